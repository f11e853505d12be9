package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanPersonInfo;
import com.elteren.bean.BeanPhone;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.CircleImageView;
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
 * 个人资料
 */
public class PersonMessActivity extends BaseActivity {
    TextView tv_name, tv_phone, tv_idno;
    CircleImageView iv_head;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_person_mess;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("个人资料");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name = getView(R.id.tv_name);
        tv_phone = getView(R.id.tv_phone);
        tv_idno = getView(R.id.tv_idno);
        iv_head = getView(R.id.iv_head);
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        beanGetCode.cmd = "user.info";
        beanGetCode.data = new BeanPhone();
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
                            BeanPersonInfo info = JsonUtil.getJsonSource(str, PersonMessActivity.this, BeanPersonInfo.class);
                            if (info == null) return;
                            tv_name.setText(info.name);
                            // 手机号中间打码，同"我的"页
                            tv_phone.setText(info.phone.replace(info.phone.substring(4, 8), "*****"));
                            tv_idno.setText(info.idno);
                            if (!TextUtils.isEmpty(info.photo)) {
                                ImageLoaderUtils.displayPic(info.photo, iv_head);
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
