package com.elteren.barcarpro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.elteren.bean.BeanHead;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.SpUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 页面基类：setViewid() 的布局，然后 initView()、initData()；销毁时 destroyResouce()
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setViewid());
        initView();
        initData();
    }

    public abstract int setViewid();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void destroyResouce();

    @Override
    protected void onDestroy() {
        destroyResouce();
        super.onDestroy();
    }

    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 请求返回：在主线程调用，result 为未解密的返回内容
     */
    public interface OnReply {
        void onReply(String result) throws Exception;
    }

    /**
     * 当前用户的请求头
     */
    public BeanHead head() {
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        return head;
    }

    /**
     * 加密提交 bean，显示 dialog；返回后关闭 dialog 并交给 reply
     */
    public void post(Object bean, final Dialog dialog, final OnReply reply) {
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(bean)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        new OkHttpClient().newCall(new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            reply.onReply(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
