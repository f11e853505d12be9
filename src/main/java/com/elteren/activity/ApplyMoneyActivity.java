package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanApply;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanPhone;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConfigureUtils;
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
        loadingDialog.show();
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone info = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        info.money = et_money.getText().toString();
        info.peroid = et_day.getText().toString();
        beanGetCode.cmd = cmd;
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
