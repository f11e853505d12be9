package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.AppMD5Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.elteren.view.VerificationCodeView;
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
 * 修改支付密码：原密码与新密码各6位
 */
public class EditPassActivity extends BaseActivity {
    ShapeLoadingDialog loadingDialog;
    String oldCode, newCode;

    @Override
    public int setViewid() {
        return R.layout.activity_edit_pass;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("修改支付密码");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getView(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
        ((VerificationCodeView) getView(R.id.codeView_old)).setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                oldCode = content;
            }
        });
        ((VerificationCodeView) getView(R.id.codeView_new)).setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                newCode = content;
            }
        });
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        if (TextUtils.isEmpty(oldCode)) {
            toast("请输入原交易密码");
            return;
        }
        if (TextUtils.isEmpty(newCode)) {
            toast("请输入新交易密码");
            return;
        }
        if (oldCode.length() != 6 || newCode.length() != 6) {
            toast("交易密码为6位，请重新输入");
            return;
        }
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        info.uid = SpUtils.getUserId(this);
        info.pass = AppMD5Util.MD5(oldCode);
        info.newpass = AppMD5Util.MD5(newCode);
        beanGetCode.cmd = "user.updatePaypass";
        beanGetCode.data = info;
        beanGetCode.header = head;
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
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
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            if (JsonUtil.isCodeSuccess(str, EditPassActivity.this)) {
                                toast("修改成功");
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
