/*
 * Real-name verification screen built on the activity_position layout. initView wires the back
 * arrow and the upload button, initData sets the title, and onClick closes the screen in both
 * cases, with the upload button first toasting that the submission is under review.
 */
package com.elteren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.jch.pro.R;

public class SmActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView tv_title;
	private Button btn_up;

	@Override
	public void requestData() {
		
	}

	@Override
	public int setViewid() {
		return R.layout.activity_position;
	}

	@Override
	public void initView() {
		tv_title = getView(R.id.tv_title);
		back = getView(R.id.back);
		btn_up = getView(R.id.btn_up);
		back.setOnClickListener(this);
		btn_up.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		tv_title.setText("实名认证");
	}

	@Override
	public void destroyResouce() {
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.btn_up:
			toast("提交成功，审核中。。。");
			finish();
			break;
		}
		
	}

}
