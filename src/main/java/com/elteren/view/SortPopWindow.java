/*
 * Shows the same three-row sort choice as a popup window, plus a bottom area that acts as a cancel
 * control. A row tap highlights and checks that row, unchecks the other two, and reports null,
 * "asc" or "desc" to the sort listener. A bottom-area tap calls only the cancel listener. Both
 * kinds of tap then dismiss the window. Width is taken from the activity's default display, and
 * height fills the parent.
 */
package com.elteren.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jch.pro.R;

public class SortPopWindow extends PopupWindow implements OnClickListener {

	private View contentView;

	private RelativeLayout mRl_MoRen;
	private RelativeLayout mRl_Di;
	private RelativeLayout mRl_Gao;

	private TextView mTv_MoRen;
	private TextView mTv_Di;
	private TextView mTv_Gao;

	private CheckBox mCb_MoRen;
	private CheckBox mCb_Di;
	private CheckBox mCb_Gao;
	/**
	 * Optional; while null, row taps only update the rows and dismiss the window.
	 */
	private setSortFactor setSortFactor;
	private LinearLayout mLl_Bottom;
	/**
	 * Optional; while null, a bottom-area tap simply dismisses the window.
	 */
	private setCancleListener setCancleListener;

	public SortPopWindow(Activity context) {

		// The view is inflated with no parent, so the root's XML layout size is not applied, and
		// the window size is set explicitly below.
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_sort,
				null);
		// Searches the inflated view directly, so it can run before setContentView.
		initView(contentView);
		setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
	}

	private void initView(View popView) {
		mRl_MoRen = (RelativeLayout) popView.findViewById(R.id.rl_moren);
		mRl_MoRen.setTag(1);
		mRl_MoRen.setOnClickListener(this);
		mRl_Di = (RelativeLayout) popView.findViewById(R.id.rl_di);
		mRl_Di.setTag(0);
		mRl_Di.setOnClickListener(this);
		mRl_Gao = (RelativeLayout) popView.findViewById(R.id.rl_gao);
		mRl_Gao.setTag(0);
		mRl_Gao.setOnClickListener(this);

		mTv_MoRen = (TextView) popView.findViewById(R.id.tv_d_moren);
		mTv_Di = (TextView) popView.findViewById(R.id.tv_d_di);
		mTv_Gao = (TextView) popView.findViewById(R.id.tv_d_gao);

		mCb_MoRen = (CheckBox) popView.findViewById(R.id.cb_d_moren);
		mCb_Di = (CheckBox) popView.findViewById(R.id.cb_d_di);
		mCb_Gao = (CheckBox) popView.findViewById(R.id.cb_d_gao);
		mLl_Bottom = (LinearLayout) popView.findViewById(R.id.ll_bottom);
		// The bottom area shares this click handler, and onClick tells it apart from the rows by
		// its id.
		mLl_Bottom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Text colors reset on every tap, including a cancel. Checkboxes change only in the row
		// cases, so a cancel keeps the previous row checked while its text turns black.
		mTv_MoRen.setTextColor(Color.BLACK);
		mTv_Di.setTextColor(Color.BLACK);
		mTv_Gao.setTextColor(Color.BLACK);

		String sortFactor = "asc";
		switch (v.getId()) {

		case R.id.rl_moren:
			// Null stands for the first row's choice, so the listener must handle a null factor.
			sortFactor = null;
			mTv_MoRen.setTextColor(0xff4fc3bc);
			mCb_MoRen.setChecked(true);
			mCb_Di.setChecked(false);
			mCb_Gao.setChecked(false);
			break;
		case R.id.rl_di:
			sortFactor = "asc";
			mTv_Di.setTextColor(0xff4fc3bc);
			mCb_Di.setChecked(true);
			mCb_MoRen.setChecked(false);
			mCb_Gao.setChecked(false);
			break;
		case R.id.rl_gao:
			sortFactor = "desc";
			mTv_Gao.setTextColor(0xff4fc3bc);
			mCb_Gao.setChecked(true);
			mCb_MoRen.setChecked(false);
			mCb_Di.setChecked(false);
			break;
		// A bottom-area tap calls the cancel listener and dismisses the window without a sort
		// callback.
		case R.id.ll_bottom:
			if(setCancleListener!=null){
				setCancleListener.setCancleListener();
			}

			break;
		default:
			break;
		}
		// The id check stops a cancel tap from reporting the initial "asc" value to the sort
		// listener.
		if (setSortFactor != null && v.getId() != R.id.ll_bottom) {
			setSortFactor.setSortFactor(sortFactor);
		}
		// Runs after whichever callback fired, so listeners see the window still showing.
		if (isShowing()) {
			dismiss();
		}

	}

	public void setSorFactor(setSortFactor setSortFactor) {
		this.setSortFactor = setSortFactor;
	}

	/**
	 * Passing null turns the cancel callback off.
	 */
	public void setOnCancleListener(setCancleListener cancle) {
		this.setCancleListener = cancle;
	}

	/**
	 * Implemented by the host to receive the chosen factor: null, "asc" or "desc".
	 */
	public interface setSortFactor {
		void setSortFactor(String sortFactor);
	}

	/**
	 * Called on a bottom-area tap, in place of the sort callback and before dismissal.
	 */
	public interface setCancleListener {
		void setCancleListener();
	}

}
