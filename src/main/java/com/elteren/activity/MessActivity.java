package com.elteren.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.MessAdapter;
import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanMessInfo;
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
 * 消息中心
 */
public class MessActivity extends BaseActivity {
    ListView lv_mess;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_mess;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("消息中心");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_mess = getView(R.id.lv_mess);
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        info.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "user.message";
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
                            BeanMessInfo messInfo = JsonUtil.getJsonSource(str, MessActivity.this, BeanMessInfo.class);
                            if (messInfo != null) {
                                lv_mess.setAdapter(new MessAdapter(messInfo.list, MessActivity.this));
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
