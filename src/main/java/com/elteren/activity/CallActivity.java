package com.elteren.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.view.DialogCallView;
import com.jch.pro.R;

/**
 * 联系客服：QQ 与客服电话
 */
public class CallActivity extends BaseActivity implements View.OnClickListener {
    String phone;

    @Override
    public int setViewid() {
        return R.layout.activity_call;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("联系客服");
        getView(R.id.back).setOnClickListener(this);
        getView(R.id.tv_phone).setOnClickListener(this);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        ((TextView) getView(R.id.tv_qq)).setText(getIntent().getStringExtra("qq"));
        ((TextView) getView(R.id.tv_phone)).setText(phone);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void destroyResouce() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_phone:
                if (TextUtils.isEmpty(phone)) break; // 设置还没返回客服电话
                new DialogCallView(this, "拨打客服电话", phone, new DialogCallView.setOnClickListener() {
                    @Override
                    public void setQuXiaoListener() {

                    }

                    @Override
                    public void setQueRenListener() {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).create();
                break;
        }
    }
}
