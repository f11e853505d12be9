/*
 * Sets the user's six-digit payment password. The VerificationCodeView hands completed input to
 * code, and the set button calls requestData, which checks code and then posts a "user.setPaypass"
 * command with its MD5 hash, encoded and sent like the app's other requests. On a success code it
 * shows a toast, records the state with SpUtils.savePassState, and closes the screen.
 */
package com.elteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SetPassActivity extends BaseActivity {
    Button btn_set;
    TextView tv_title;
    ImageView iv_back;
    VerificationCodeView codeView;
    OkHttpClient mOkHttpClient;
    ShapeLoadingDialog loadingDialog;
    /**
     * Null until the code view reports completed input, which requestData rejects.
     */
    String code;

    @Override
    public int setViewid() {
        return R.layout.activity_set_pass;
    }

    @Override
    public void initView() {
        btn_set = (Button) getView(R.id.btn_set);
        tv_title = (TextView) getView(R.id.tv_title);
        iv_back = (ImageView) getView(R.id.back);
        tv_title.setText("设置支付密码");
        codeView = (VerificationCodeView) getView(R.id.codeView);
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置密码
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The request runs only from this button; initData does nothing.
              requestData();
            }
        });
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
          // Overwritten on each completed entry, so the last full input is what gets sent.
          code=content;
            }
        });
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // TextUtils.isEmpty covers both null and an empty string, so tapping set before any input
        // stops here with a toast.
        if(TextUtils.isEmpty(code)){
            toast("请输入交易密码");
            return;
        }
        // Exactly six characters are required; for example "12345" or "1234567" is rejected before
        // any network call.
        if(code.length()!=6){
            toast("交易密码为6位，请重新输入");
            return;
        }
        loadingDialog.show();
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        // The user id goes both in the header and in the data payload.
        info.uid = SpUtils.getUserId(this);
        // Only the MD5 hash of the code leaves the device.
        info.pass= AppMD5Util.MD5(code);
        beanGetCode.cmd = "user.setPaypass";
        beanGetCode.data = info;
        beanGetCode.header = head;
        // A fresh client and cookie store are built on each tap; the cookie jar files every cookie
        // under BASE_URL and hands those back on later requests from this client.
        mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {

            private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
                cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);
                for (Cookie cookie : cookies) {
                    System.out.println("cookie Name:" + cookie.name());
                    System.out.println("cookie Path:" + cookie.path());
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(HttpUrl.parse(ConstantUtils.BASE_URL));
                if (cookies == null)
                    System.out.println("没加载到cookie");
                return cookies != null ? cookies : new ArrayList<>();
            }
        }).build();
        RequestBody requestBody;
        try {
            final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            requestBody = RequestBody.create(jsonType, AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
            requestBody = null;
        }
        Request request = new Request.Builder().url(ConstantUtils.BASE_URL)
                .post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("网络不佳，请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's background thread before the UI work is posted.
                final String result = response.body().string();
                loadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                           // Only a success code saves the password state and closes the screen;
                           // otherwise the screen stays open so the user can try again.
                           if(JsonUtil.isCodeSuccess(result,SetPassActivity.this)){
                               toast("设置成功");
                               // Records that a payment password now exists, for other screens to
                               // read through SpUtils.
                               SpUtils.savePassState(SetPassActivity.this,true);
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


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            try {
                Log.i("tag", AndroidDes3Util.decode(bundle.getString("str")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(bundle.getString("str")));
                if (jsonObject.getInt("code") != 0) {
                    toast("请重新提交");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };
}
