package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.AppMD5Util;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.elteren.view.VerificationCodeView;
import com.jch.pro.R;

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
        info.uid = SpUtils.getUserId(this);
        info.pass = AppMD5Util.MD5(oldCode);
        info.newpass = AppMD5Util.MD5(newCode);
        beanGetCode.cmd = "user.updatePaypass";
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String result) throws Exception {
                if (JsonUtil.isCodeSuccess(result, EditPassActivity.this)) {
                    toast("修改成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
