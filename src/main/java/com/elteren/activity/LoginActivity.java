package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanUserInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConfigureUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_phone, et_code;
    ShapeLoadingDialog loadingDialog;
    String phone;

    @Override
    public int setViewid() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("登录");
        getView(R.id.back).setOnClickListener(this);
        getView(R.id.btn_code).setOnClickListener(this);
        getView(R.id.btn_login).setOnClickListener(this);
        et_phone = getView(R.id.et_phone);
        et_code = getView(R.id.et_code);
        et_phone.setText(SpUtils.getAccount(this));
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {

    }

    //登录
    @Override
    public void requestData() {
        if (!checkPhone()) return;
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        BeanInfo info = new BeanInfo();
        info.phone = phone;
        info.code = code;
        send("user.login", info);
    }

    private boolean checkPhone() {
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return false;
        }
        if (!ConfigureUtils.isMobileNo(phone)) {
            toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void send(final String cmd, BeanInfo info) {
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        beanGetCode.cmd = cmd;
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String result) throws Exception {
                if (cmd.equals("user.getcode")) {
                    if (JsonUtil.isCodeSuccess(result, LoginActivity.this)) toast("验证码已发送");
                    return;
                }
                BeanUserInfo userInfo = JsonUtil.getLoginSource(AndroidDes3Util.decode(result), LoginActivity.this, BeanUserInfo.class);
                if (userInfo != null) {
                    SpUtils.saveUserInfo(LoginActivity.this, userInfo);
                    SpUtils.saveKey(LoginActivity.this, userInfo.header.sessionkey);
                    SpUtils.saveAccount(LoginActivity.this, phone);
                    toast("登录成功");
                    finish();
                }
            }
        });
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
            case R.id.btn_code:
                //获取验证码
                if (!checkPhone()) return;
                BeanInfo info = new BeanInfo();
                info.phone = phone;
                info.type = "login";
                info.model = "sms";
                send("user.getcode", info);
                break;
            case R.id.btn_login:
                requestData();
                break;
        }
    }
}
