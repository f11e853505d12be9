/*
 * Side dialog for choosing a price range in 万, either on a 0..60 seek bar or from a list of preset
 * bands; it reports the minimum and maximum to a setOnItemClike listener. The seek bar listener
 * and the list both go through setPrice, which keeps mMinPrice, mMaxPrice and the two labels in
 * step. onClick reports those fields and closes the dialog. A list tap moves the thumbs itself and
 * then calls onClick, so it reports and closes in one step.
 */
package com.elteren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jch.pro.R;

public class PriceDialog extends Dialog implements View.OnClickListener {

	private TextView mTv_Max;
	private TextView mTv_Min;

	private RangeSeekBar<Integer> seekBar;

	private LinearLayout mLl_Group;

	private TextView mTv_Btn_Reset;

	private TextView mTv_Btn_ChaKan;

	private int mMinPrice;

	private int mMaxPrice;

	private ListView mLv;

	private setOnItemClike setOnItemClike;

	/**
	 * Row i of the list maps to edges[i] and edges[i + 1], so data must have exactly one entry
	 * fewer than edges.
	 */
	private String[] data = { "3万以下", "3-5万", "5-10万", "10-15万", "15-20万",
			"20-30万", "30-60万", "60万以上" };

	/**
	 * Band edges in 万: band i runs from edges[i] to edges[i + 1]; 60 is the bar's top, shown as 不限.
	 */
	private int[] edges = { 0, 3, 5, 10, 15, 20, 30, 60, 60 };

	public PriceDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public void setOnItemClike(PriceDialog.setOnItemClike setOnItemClike) {
		this.setOnItemClike = setOnItemClike;
	}

	public interface setOnItemClike {
		void setOnItemClike(int minPrice, int maxPrice);
	}

	private void setListener() {
		// 监听值的改变
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				setPrice(minValue, maxValue);
			}
		});

	}

	private void setPrice(int min, int max) {
		mMinPrice = min;
		mMaxPrice = max;
		mTv_Min.setText("" + min);
		// The bar's top value, 60, means no upper limit: the label shows 不限 while mMaxPrice still
		// holds 60.
		mTv_Max.setText(max == 60 ? "不限" : "" + max);
	}

	private void initData(Context context) {
		// Starts at the bar's top so that a report before any change gives 0..60; mMinPrice
		// already starts at 0.
		mMaxPrice = 60;
		mLv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
		// 点击价格段：滑块移到该段，上报并关闭
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bar takes positions as fractions of 0..60. For row 2 (5-10万) this sets 5/60
				// ≈ 0.083 and 10/60 ≈ 0.167, then setPrice(5, 10) updates the fields and labels
				// directly. The last row uses edges[7] and edges[8], both 60, so both thumbs sit
				// at the top and the max label shows 不限.
				seekBar.setNormalizedMinValue(edges[position] / 60.0);
				seekBar.setNormalizedMaxValue(edges[position + 1] / 60.0);
				setPrice(edges[position], edges[position + 1]);
				// The ListView is passed as the clicked view; its id is not tv_price_reset, so
				// onClick only reports and dismisses.
				onClick(parent);
			}
		});
	}

	private void initView(Context context) {
		Window window = getWindow();
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		window.setContentView(LayoutInflater.from(context).inflate(
				R.layout.dialog_price, null));

		mLv = (ListView) window.findViewById(R.id.lv_price);
		mTv_Min = (TextView) window.findViewById(R.id.tv_price_min);
		mTv_Max = (TextView) window.findViewById(R.id.tv_price_max);
		mTv_Btn_Reset = (TextView) window.findViewById(R.id.tv_price_reset);
		mTv_Btn_Reset.setOnClickListener(this);
		mTv_Btn_ChaKan = (TextView) window.findViewById(R.id.tv_price_chakan);
		mTv_Btn_ChaKan.setOnClickListener(this);

		mLl_Group = (LinearLayout) window.findViewById(R.id.ll_group_price);
		seekBar = new RangeSeekBar<Integer>(0, 60, context);
		seekBar.setNotifyWhileDragging(true);
		mLl_Group.addView(seekBar);
		setListener();
		initData(context);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.MyDialogAnimation;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.RIGHT;
		window.setAttributes(lp);
	}

	/**
	 * 重置回到 0..60；重置、查看和价格段都上报当前区间后关闭
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_price_reset) {
			seekBar.setNormalizedMinValue(0);
			seekBar.setNormalizedMaxValue(1);
			setPrice(0, 60);
		}
		if (setOnItemClike != null) {
			setOnItemClike.setOnItemClike(mMinPrice, mMaxPrice);
		}
		dismiss();
	}

}
