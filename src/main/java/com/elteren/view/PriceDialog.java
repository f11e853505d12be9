package com.elteren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PriceDialog extends Dialog implements View.OnClickListener {

	private TextView mTv_Max;
	private TextView mText;

	private RangeSeekBar<Integer> seekBar;

	private LinearLayout mLl_Group;

	private TextView mTv_Btn_Reset;

	private TextView mTv_Btn_ChaKan;

	private int mMinPrice;

	private int mMaxPrice;

	private ListView mLv;

	private setOnItemClike setOnItemClike;

	/**
	 * Eight price band labels in units of 万 (ten thousand), from under 3 to over 60.
	 */
	private String[] data = { "3万以下", "3-5万", "5-10万", "10-15万", "15-20万",
			"20-30万", "30-60万", "60万以上" };

	/**
	 * theme is handed to Dialog as its style resource.
	 */
	public PriceDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public void setOnItemClike(PriceDialog.setOnItemClike setOnItemClike) {
		this.setOnItemClike = setOnItemClike;
	}

	/**
	 * Receives the chosen price range as a min and max pair.
	 */
	public interface setOnItemClike {
		void setOnItemClike(int minPrice, int maxPrice);
	}

	private void setListener() {
		// 监听值的改变
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
			}
		});

	}

	private void initData(Context context) {
	}

	private void initView(Context context) {
	}

	@Override
	public void onClick(View v) {
	}

}
