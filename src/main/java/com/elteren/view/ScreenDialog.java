/*
 * Side filter dialog that collects car types, a transmission choice and three ranges (公里, 车龄 and
 * 排量), and reports them together through a setScreenData listener. Toggle buttons keep their
 * on/off state in their view tag (0 off, 1 on). The seek bars carry tags 1 to 3, which the shared
 * change listener uses to copy each range into the matching min/max fields and labels. The reset
 * button restores every button, label and field to its starting value before reporting. The 查看
 * button builds a comma-joined type string from the selected codes and reports the current fields,
 * and both buttons then close the dialog.
 */
package com.elteren.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jch.pro.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenDialog extends Dialog implements View.OnClickListener,
		RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

	/**
	 * Codes of the selected car types, "1" to "6", in tap order; a code is added when its button
	 * turns on and removed when it turns off.
	 */
	private List<String> list;

	private int mMinGongLi;

	/**
	 * Each maximum starts at its bar's top (15 for 公里, 10 for 车龄), so an untouched bar reports its
	 * full range; mMaxPaiLiang starts at 100 instead of its bar's top of 5.
	 */
	private int mMaxGongLi = 15;

	private int mMinCheLing;

	private int mMaxCheLing = 10;

	private int mMinPaiLiang;

	private int mMaxPaiLiang = 100;

	/**
	 * Transmission choice: 0 for none, 1 for 手动, 2 for 自动.
	 */
	private int mBianSu;

	private String mCarType;

	private RangeSeekBar<Integer> mSeekGongLi;

	private RangeSeekBar<Integer> mSeekCheLing;

	private RangeSeekBar<Integer> mSeekPaiLiang;

	private TextView mTv_Btn_Reset;

	private TextView mTv_Btn_ChaKan;

	private LinearLayout mLl_Group_Gongli;

	private LinearLayout mLl_Group_CheLing;

	private LinearLayout mLl_Group_PaiLiang;

	private TextView mTv_GongLi_Max;

	private TextView mTv_GongLi_Min;

	private TextView mTv_CheLing_Max;

	private TextView mTv_CheLing_Min;

	private TextView mTv_PaiLiang_Max;

	private TextView mTv_PaiLiang_Min;

	private setScreenData setScreenData;

	private TextView mTv_Suv;

	private TextView mTv_Pao;

	private TextView mTv_Jiao;

	private TextView mTv_Mpv;

	private TextView mTv_Mian;

	private TextView mTv_Pi;

	private TextView mTv_ShouDong;

	private TextView mTv_ZiDong;

	public ScreenDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		Window window = getWindow();
		// Window features must be requested before the content view is set, so this call comes
		// first.
		window.requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

		window.setContentView(LayoutInflater.from(context).inflate(
				R.layout.pop_screen, null));
		initView(window, context);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.MyDialogAnimation;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.RIGHT;

		window.setAttributes(lp);

		// The list is first used by a click handler, so creating it after the views are wired is
		// enough.
		list = new ArrayList<>();
	 }

	private void initView(Window window, Context context) {
		mTv_Suv = (TextView) window.findViewById(R.id.tv_btn_suv);//suv
		// Every clickable view gets tag 0, because onClick unboxes the tag before it checks the
		// id, and a null tag would throw there.
		mTv_Suv.setTag(0);
		mTv_Suv.setOnClickListener(this);
		mTv_Pao = (TextView) window.findViewById(R.id.tv_btn_pao);//跑车
		mTv_Pao.setTag(0);
		mTv_Pao.setOnClickListener(this);
		mTv_Jiao = (TextView) window.findViewById(R.id.tv_btn_jiao);//轿车
		mTv_Jiao.setTag(0);
		mTv_Jiao.setOnClickListener(this);
		mTv_Mpv = (TextView) window.findViewById(R.id.tv_btn_mpv);//mpv
		mTv_Mpv.setTag(0);
		mTv_Mpv.setOnClickListener(this);
		mTv_Mian = (TextView) window.findViewById(R.id.tv_btn_mian);//面包
		mTv_Mian.setTag(0);
		mTv_Mian.setOnClickListener(this);
		mTv_Pi = (TextView) window.findViewById(R.id.tv_btn_pika);//皮卡
		mTv_Pi.setTag(0);
		mTv_Pi.setOnClickListener(this);
		mTv_ShouDong = (TextView) window.findViewById(R.id.tv_btn_shou);//手动
		mTv_ShouDong.setTag(0);
		mTv_ShouDong.setOnClickListener(this);
		mTv_ZiDong = (TextView) window.findViewById(R.id.tv_btn_zidong);//自动
		mTv_ZiDong.setTag(0);
		mTv_ZiDong.setOnClickListener(this);
		mTv_Btn_Reset = (TextView) window.findViewById(R.id.tv_reset);
		mTv_Btn_Reset.setTag(0);
		mTv_Btn_Reset.setOnClickListener(this);
		mTv_Btn_ChaKan = (TextView) window.findViewById(R.id.tv_chakan);//查看
		mTv_Btn_ChaKan.setTag(0);
		mTv_Btn_ChaKan.setOnClickListener(this);

		// 设置拖动布局
		mLl_Group_Gongli = (LinearLayout) window
				.findViewById(R.id.ll_group_gonglishu);
		mSeekGongLi = new RangeSeekBar<Integer>(0, 15, context);
		// Tags 1, 2 and 3 choose the branch in onRangeSeekBarValuesChanged, which all three bars
		// share.
		mSeekGongLi.setTag(1);
		mSeekGongLi.setNotifyWhileDragging(true);
		mSeekGongLi.setOnRangeSeekBarChangeListener(this);
		mLl_Group_Gongli.addView(mSeekGongLi);

		mLl_Group_CheLing = (LinearLayout) window
				.findViewById(R.id.ll_group_cheling);
		mSeekCheLing = new RangeSeekBar<Integer>(0, 10, context);
		mSeekCheLing.setTag(2);
		mSeekCheLing.setNotifyWhileDragging(true);
		mSeekCheLing.setOnRangeSeekBarChangeListener(this);
		mLl_Group_CheLing.addView(mSeekCheLing);

		mLl_Group_PaiLiang = (LinearLayout) window
				.findViewById(R.id.ll_group_pailiang);
		mSeekPaiLiang = new RangeSeekBar<Integer>(0, 5, context);
		mSeekPaiLiang.setTag(3);
		mSeekPaiLiang.setNotifyWhileDragging(true);
		mSeekPaiLiang.setOnRangeSeekBarChangeListener(this);
		mLl_Group_PaiLiang.addView(mSeekPaiLiang);

		mTv_GongLi_Min = (TextView) window.findViewById(R.id.tv_s_tishi);
		mTv_GongLi_Max = (TextView) window.findViewById(R.id.tv_s_tishi_max);
		mTv_CheLing_Min = (TextView) window.findViewById(R.id.tv_s_chelingtishi);
		mTv_CheLing_Max = (TextView) window
				.findViewById(R.id.tv_s_chelingtishi_max);
		mTv_PaiLiang_Min = (TextView) window
				.findViewById(R.id.tv_s_pailiangtishi);
		mTv_PaiLiang_Max = (TextView) window
				.findViewById(R.id.tv_s_pailiangtishi_max);

	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();

		// The cast holds because every view registered with this listener is a TextView.
		TextView tv = (TextView) v;
		
		switch (v.getId()) {
		// Tapping a transmission button while it is off turns it on and the other one off, so at
		// most one is selected; tapping it while it is on clears the choice back to 0.
		case R.id.tv_btn_shou:
			// 手动自动逻辑
			if (tag == 0) {
				mBianSu = 1;
				setDataAndBg(mTv_ShouDong, mTv_ZiDong);
			} else {
				mBianSu = 0;
				setDataAndBg(null, mTv_ShouDong);
			}
			break;

		case R.id.tv_btn_zidong:
			// 手动自动逻辑
			if (tag == 0) {
				mBianSu = 2;
				setDataAndBg(mTv_ZiDong, mTv_ShouDong);
			} else {
				mBianSu = 0;
				setDataAndBg(null, mTv_ZiDong);
			}
			break;
			// 重置
		case R.id.tv_reset:
			// The views are reset first, and the fields below are set to the same starting values,
			// so the report matches what the dialog shows.
			setResetLayout();

			list.clear();
			mCarType = null;
			mBianSu = 0;

			mMinGongLi = 0;
			mMaxGongLi = 15;
			mMinCheLing = 0;
			mMaxCheLing = 10;
			mMinPaiLiang = 0;
			mMaxPaiLiang = 100;

			if (setScreenData != null) {
				setScreenData.setScreenData(mCarType, mBianSu, mMinGongLi,
						mMaxGongLi, mMinCheLing, mMaxCheLing, mMinPaiLiang,
						mMaxPaiLiang);
			}

			dismiss();
			break;

		// 点击查看
		case R.id.tv_chakan:

			if (setScreenData != null) {
				// mCarType is rebuilt from list on each 查看, so it reflects the current selection.
				if (list.size() == 0) {
					mCarType = null;
				} else {
					mCarType = "";
					for (int i = 0; i < list.size(); i++) {
						// Each code is put in front of the string built so far, which reverses the
						// order and leaves a trailing comma: list ["1", "3"] gives "1," and then
						// "3,1,".
						mCarType = list.get(i) + "," + mCarType;
					}
				}

				setScreenData.setScreenData(mCarType, mBianSu, mMinGongLi,
						mMaxGongLi, mMinCheLing, mMaxCheLing, mMinPaiLiang,
						mMaxPaiLiang);
			}

			dismiss();
			break;
		default:
			// Car type buttons: the tag flips between 0 and 1, the look changes to match, and the
			// button's label picks the code to add to or remove from list. A label that matches
			// none of the six leaves list unchanged. A code is added only while its button is off,
			// so the same code is not added twice.
			if (tag == 0) {
				tv.setTag(1);
				tv.setBackgroundResource(R.drawable.border_ea5_10);
				tv.setTextColor(Color.WHITE);
				String carType = tv.getText().toString();
				if (carType.equals("SUV")) {
					list.add("1");
				} else if (carType.equals("跑车")) {
					list.add("2");
				} else if (carType.equals("轿车")) {
					list.add("3");
				} else if (carType.equals("MPV")) {
					list.add("4");
				} else if (carType.equals("面包车")) {
					list.add("5");
				} else if (carType.equals("皮卡")) {
					list.add("6");
				} 
			} else {
				tv.setTag(0);
				tv.setBackgroundResource(R.drawable.cornors_bg_gray);
				tv.setTextColor(Color.BLACK);
				String carType = tv.getText().toString();
				if (carType.equals("SUV")) {
					// With a String argument, remove(Object) is called, so it removes the matching
					// code, not an index.
					list.remove("1");
				} else if (carType.equals("跑车")) {
					list.remove("2");
				} else if (carType.equals("轿车")) {
					list.remove("3");
				} else if (carType.equals("MPV")) {
					list.remove("4");
				} else if (carType.equals("面包车")) {
					list.remove("5");
				} else if (carType.equals("皮卡")) {
					list.remove("6");
				}
			}

			break;
		}
	}

	/**
	 * Turns the eight toggle buttons off and restores their look, repositions the three bars and
	 * sets the labels to their starting text. The fields are left to the reset branch of onClick.
	 */
	private void setResetLayout() {
		mTv_Suv.setTag(0);
		mTv_Suv.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_Suv.setTextColor(Color.BLACK);

		mTv_Pao.setTag(0);
		mTv_Pao.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_Pao.setTextColor(Color.BLACK);

		mTv_Jiao.setTag(0);
		mTv_Jiao.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_Jiao.setTextColor(Color.BLACK);

		mTv_Mpv.setTag(0);
		mTv_Mpv.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_Mpv.setTextColor(Color.BLACK);

		mTv_Mian.setTag(0);
		mTv_Mian.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_Mian.setTextColor(Color.BLACK);

		mTv_Pi.setTag(0);
		mTv_Pi.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_Pi.setTextColor(Color.BLACK);

		mTv_ShouDong.setTag(0);
		mTv_ShouDong.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_ShouDong.setTextColor(Color.BLACK);

		mTv_ZiDong.setTag(0);
		mTv_ZiDong.setBackgroundResource(R.drawable.cornors_bg_gray);
		mTv_ZiDong.setTextColor(Color.BLACK);

		mSeekGongLi.setNormalizedMinValue(0);
		mSeekGongLi.setNormalizedMaxValue(15);
		mSeekCheLing.setNormalizedMinValue(0);
		mSeekCheLing.setNormalizedMaxValue(10);
		mSeekPaiLiang.setNormalizedMinValue(0);
		mSeekPaiLiang.setNormalizedMaxValue(5);

		mTv_GongLi_Min.setText("" + 0);
		mTv_GongLi_Max.setText("" + 15);
		mTv_CheLing_Min.setText("" + 0);
		mTv_CheLing_Max.setText("" + 10);
		mTv_PaiLiang_Min.setText("" + 0);
		mTv_PaiLiang_Max.setText("不限");
	}

	/**
	 * Turns onBgTv on (tag 1, highlighted) when it is not null, and always turns outBgTv off.
	 * Passing null for onBgTv only clears outBgTv, which is how a selected transmission is
	 * switched off.
	 */
	private void setDataAndBg(TextView onBgTv, TextView outBgTv) {
		// 设置点击颜色的变化
		if (onBgTv != null) {
			onBgTv.setTag(1);
			onBgTv.setBackgroundResource(R.drawable.border_ea5_10);
			onBgTv.setTextColor(Color.WHITE);
		}

		// 设置恢复操作
		outBgTv.setTag(0);
		outBgTv.setBackgroundResource(R.drawable.cornors_bg_gray);
		outBgTv.setTextColor(Color.BLACK);
	}

	public interface setScreenData {
		void setScreenData(String carType, int bianSu, int minGongLi,
				int maxGongLi, int minCheLing, int maxCheLing, int minPaiLiang,
				int maxPaiLiang);
	}

	public void setScreenData(ScreenDialog.setScreenData setScreenData) {
		this.setScreenData = setScreenData;
	}

	@Override
	public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
			Integer minValue, Integer maxValue) {
		// The bar's tag picks which range it updates; an untagged bar would fail to unbox here,
		// and any other tag is ignored.
		int tag = (Integer) bar.getTag();
		switch (tag) {
		case 1:
			mTv_GongLi_Min.setText("" + minValue);
			mTv_GongLi_Max.setText("" + maxValue);

			mMinGongLi = minValue;
			mMaxGongLi = maxValue;

			break;
		case 2:
			mTv_CheLing_Min.setText("" + minValue);
			mTv_CheLing_Max.setText("" + maxValue);

			mMinCheLing = minValue;
			mMaxCheLing = maxValue;

			break;
		case 3:
			mTv_PaiLiang_Min.setText("" + minValue);

			mMinPaiLiang = minValue;
			// The 排量 bar's top value means no limit. It is shown as 不限 and stored as 100, as on
			// reset.
			if (maxValue == 5) {
				mTv_PaiLiang_Max.setText("不限");
				mMaxPaiLiang = 100;
			} else {
				mTv_PaiLiang_Max.setText("" + maxValue);

				mMaxPaiLiang = maxValue;
			}

			break;

		default:
			break;
		}
	}
}
