package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanApply;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanPhone;
import com.elteren.utils.ConfigureUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

/**
 * 申请借款：金额和天数，instal.prerent 试算，instal.rent 提交
 */
public class ApplyMoneyActivity extends BaseActivity implements View.OnClickListener {
    EditText et_money, et_day;
    TextView tv_rent, tv_fee, tv_real, tv_end, tv_card;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_apply_money;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("申请借款");
        et_money = getView(R.id.et_money);
        et_day = getView(R.id.et_day);
        tv_rent = getView(R.id.tv_rent);
        tv_fee = getView(R.id.tv_fee);
        tv_real = getView(R.id.tv_real);
        tv_end = getView(R.id.tv_end);
        tv_card = getView(R.id.tv_card);
        getView(R.id.back).setOnClickListener(this);
        getView(R.id.btn_count).setOnClickListener(this);
        getView(R.id.btn_apply).setOnClickListener(this);
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        send("instal.prerent");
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
            case R.id.btn_count:
                requestData();
                break;
            case R.id.btn_apply:
                send("instal.rent");
                break;
        }
    }

    private void send(final String cmd) {
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            toast("请输入借款金额");
            return;
        }
        if (TextUtils.isEmpty(et_day.getText().toString())) {
            toast("请输入借款天数");
            return;
        }
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone info = new BeanPhone();
        info.money = et_money.getText().toString();
        info.peroid = et_day.getText().toString();
        beanGetCode.cmd = cmd;
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String data) throws Exception {
                if (cmd.equals("instal.rent")) {
                    //返回新订单号
                    if (!TextUtils.isEmpty(JsonUtil.getString(data, ApplyMoneyActivity.this))) {
                        toast("申请成功");
                        finish();
                    }
                } else {
                    BeanApply apply = JsonUtil.getJsonSource(data, ApplyMoneyActivity.this, BeanApply.class);
                    if (apply != null) {
                        tv_rent.setText(apply.rent + "元");
                        tv_fee.setText(apply.paymoney + "元");
                        tv_real.setText(apply.realmoney + "元");
                        tv_end.setText(ConfigureUtils.formatDate5(Long.parseLong(apply.endtime)));
                        tv_card.setText(apply.cardno);
                    }
                }
            }
        });
    }
}
