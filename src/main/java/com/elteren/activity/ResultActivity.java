package com.elteren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

/**
 * 活体检测结果：显示结果并提交 user.userauth_tianji
 */
public class ResultActivity extends BaseActivity {
    ShapeLoadingDialog loadingDialog;

    public static void startActivity(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, ResultActivity.class).putExtras(bundle));
    }

    @Override
    public int setViewid() {
        return R.layout.activity_result;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("活体认证");
        ((TextView) getView(R.id.tv_result)).setText(getIntent().getStringExtra("result"));
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        Intent intent = getIntent();
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        info.uid = SpUtils.getUserId(this);
        info.rec_p1 = intent.getStringExtra("rec_p1");
        info.rec_p2 = intent.getStringExtra("rec_p2");
        info.rec_p3 = intent.getStringExtra("rec_p3");
        info.rec_p4 = intent.getStringExtra("rec_p4");
        info.rec_match = intent.getStringExtra("rec_match");
        beanGetCode.cmd = "user.userauth_tianji";
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String data) throws Exception {
                if (JsonUtil.isCodeSuccess(data, ResultActivity.this)) {
                    SpUtils.saveHt(ResultActivity.this, true);
                    toast("认证成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
