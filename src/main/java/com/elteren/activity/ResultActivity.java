package com.elteren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        loadingDialog.show();
        Intent intent = getIntent();
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        info.uid = SpUtils.getUserId(this);
        info.rec_p1 = intent.getStringExtra("rec_p1");
        info.rec_p2 = intent.getStringExtra("rec_p2");
        info.rec_p3 = intent.getStringExtra("rec_p3");
        info.rec_p4 = intent.getStringExtra("rec_p4");
        info.rec_match = intent.getStringExtra("rec_match");
        beanGetCode.cmd = "user.userauth_tianji";
        beanGetCode.data = info;
        beanGetCode.header = head;
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new OkHttpClient().newCall(new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            if (JsonUtil.isCodeSuccess(data, ResultActivity.this)) {
                                SpUtils.saveHt(ResultActivity.this, true);
                                toast("认证成功");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
