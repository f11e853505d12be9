/*
 * Shows a sort-choice dialog with three rows, anchored to the right edge at full screen height.
 * Tapping a row clears every row, then highlights and checks the tapped one. It passes a sort
 * factor (null, "asc" or "desc") to the registered listener and then dismisses itself. The
 * constructor requests the window feature, sets the content view, wires the rows and only then
 * applies window size and position.
 */
package com.elteren.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jch.pro.R;

public class SortDialog extends Dialog implements OnClickListener {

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
	 * Receives the chosen factor; while null, a tap only updates the rows and closes the dialog.
	 */
	private setSortFactor setSortFactor;

	public SortDialog(Context context, int theme) {
		super(context, theme);
		Window dialogWindow = getWindow();
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);// 去除dialog title
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sort,
				null);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.windowAnimations = R.style.MyDialogAnimation;
		dialogWindow.setContentView(view);
		// Runs after setContentView so that the window's findViewById can find the inflated rows
		// and checkboxes.
		initView(dialogWindow);
		// Width wraps the content while height fills the screen, and with right gravity the dialog
		// shows as a panel along the right edge.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.RIGHT; // 此处可以设置dialog显示的位置
		dialogWindow.setAttributes(lp);
	}

	private void initView(Window dialogWindow) {
		mRl_MoRen = (RelativeLayout) dialogWindow.findViewById(R.id.rl_moren);
		mRl_MoRen.setTag(1);
		mRl_MoRen.setOnClickListener(this);
		mRl_Di = (RelativeLayout) dialogWindow.findViewById(R.id.rl_di);
		mRl_Di.setTag(0);
		mRl_Di.setOnClickListener(this);
		mRl_Gao = (RelativeLayout) dialogWindow.findViewById(R.id.rl_gao);
		mRl_Gao.setTag(0);
		mRl_Gao.setOnClickListener(this);

		mTv_MoRen = (TextView) dialogWindow.findViewById(R.id.tv_d_moren);
		mTv_Di = (TextView) dialogWindow.findViewById(R.id.tv_d_di);
		mTv_Gao = (TextView) dialogWindow.findViewById(R.id.tv_d_gao);

		mCb_MoRen = (CheckBox) dialogWindow.findViewById(R.id.cb_d_moren);
		mCb_Di = (CheckBox) dialogWindow.findViewById(R.id.cb_d_di);
		mCb_Gao = (CheckBox) dialogWindow.findViewById(R.id.cb_d_gao);
	}

	@Override
	public void onClick(View v) {
		// Every row is reset to black and unchecked first, so at most the tapped row ends up
		// highlighted.
		mTv_MoRen.setTextColor(Color.BLACK);
		mTv_Di.setTextColor(Color.BLACK);
		mTv_Gao.setTextColor(Color.BLACK);

		mCb_MoRen.setChecked(false);
		mCb_Di.setChecked(false);
		mCb_Gao.setChecked(false);
		String sortFactor = "asc";
		switch (v.getId()) {

		case R.id.rl_moren:
			// The first row reports null instead of a string, so the listener must accept null as
			// one of the choices.
			sortFactor = null;
			mTv_MoRen.setTextColor(0xff4fc3bc);
			mCb_MoRen.setChecked(true);
			break;
		case R.id.rl_di:
			sortFactor = "asc";
			mTv_Di.setTextColor(0xff4fc3bc);
			mCb_Di.setChecked(true);
			break;
		case R.id.rl_gao:
			sortFactor = "desc";
			mTv_Gao.setTextColor(0xff4fc3bc);
			mCb_Gao.setChecked(true);
			break;
		default:
			break;
		}
		// The listener runs before dismissal, so it sees the dialog still showing.
		if (setSortFactor != null) {
			setSortFactor.setSortFactor(sortFactor);
		}
		if (isShowing()) {
			dismiss();
		}

	}

	public void setSorFactor(setSortFactor setSortFactor) {
		this.setSortFactor = setSortFactor;
	}

	/**
	 * Implemented by the host to receive the chosen factor: null, "asc" or "desc".
	 */
	public interface setSortFactor {
		void setSortFactor(String sortFactor);
	}
}
