/*
 * Shows a loan-amount form under the title "audit result". The submit button only checks that the
 * amount field is not empty, toasts that the application was submitted and closes; the back arrow
 * just closes.
 */
package com.elteren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.timeselector.TextUtil;
import com.jch.pro.R;

/**
 * Description:进件功能
 * 
 */

public class ShouXinActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private Button btn;
	private ImageView back;
	private EditText et_money;

	@Override
	public int setViewid() {
		return R.layout.activity_business;
	}

	@Override
	public void initView() {
		title = getView(R.id.tv_title);
		back = getView(R.id.back);
		btn = getView(R.id.btn);
		et_money = getView(R.id.et_money);
		btn.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		title.setText("审核结果");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			// An empty amount keeps the screen open with a prompt. Any other text, whatever its
			// value, is accepted without parsing.
			if (TextUtil.isEmpty(et_money.getText().toString())) {
				toast("请输入借款金额");
				return;
			} else {
				toast("申请已提交，请耐心等待~");
				finish();
			}
			break;
		case R.id.back:
			finish();
			break;
		}

	}

	@Override
	public void requestData() {
	}

	@Override
	public void destroyResouce() {

	}

}
