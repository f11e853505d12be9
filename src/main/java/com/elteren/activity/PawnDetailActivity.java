/*
 * Loads one pawn order's detail from the server and shows its period, amount and history list.
 * initData reads the order id from the "id" intent extra and then calls requestData. That method
 * builds a header from the stored user id and session key plus the order id, encodes the JSON with
 * AndroidDes3Util and posts it to ConstantUtils.BASE_URL. On reply, JsonUtil.getJsonSource turns
 * the result into a BeanPawnInfo. A non-null result fills the two text views and binds pawnlist to
 * the ListView through PawnAdapter.
 */
package com.elteren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.PawnAdapter;
import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanPawnInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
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

/**
 * 典当详情类
 */
public class PawnDetailActivity extends com.elteren.barcarpro.BaseActivity implements View.OnClickListener {
    TextView tv_title;
    ImageView back;
    private PawnAdapter adapter;
    private BeanPawnInfo pawnInfo;
    private ListView lv_log;
    private ArrayList<String> list;
    TextView tv_date, tv_money;
    /**
     * Order id from the "id" extra; it is sent as info.oid and is null if the extra is absent.
     */
    private String oid;
    OkHttpClient mOkHttpClient;

    @Override
    public void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
        back = (ImageView) getView(R.id.back);
        back.setOnClickListener(this);
        lv_log = (ListView) getView(R.id.lv_log);
        tv_money = (TextView) getView(R.id.tv_money);
        tv_date = (TextView) getView(R.id.tv_date);
        tv_title.setText("典当详情");
    }

    @Override
    public void initData() {
        oid = getIntent().getStringExtra("id");
        list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add("");
        }
        // The request starts as soon as data is initialised; no loading dialog is shown, so the
        // fields stay empty until the reply arrives.
        requestData();
    }

    @Override
    public void requestData() {
        BeanGetCode2 code = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        info.oid = oid;
        code.cmd = "instal.orderdetail";
        code.header = head;
        code.data = info;
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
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
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
        RequestBody body = null;
        try {
            // The request bean's JSON, passed through AndroidDes3Util.encode, becomes the body.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(code)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Failure only shows a toast; nothing is retried and the views keep their previous
                // text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null result leaves all views untouched; exceptions while parsing
                            // or binding are caught and printed, so the UI thread does not crash.
                            pawnInfo = JsonUtil.getJsonSource(result, PawnDetailActivity.this, BeanPawnInfo.class);
                            if (pawnInfo != null) {
                                // The period is shown as days and the amount in yuan, e.g. 30 and
                                // 5000 become "30天" and "5000元".
                                tv_date.setText(pawnInfo.period + "天");
                                tv_money.setText(pawnInfo.money + "元");
                                // Each reply creates a new adapter, replacing any earlier one on
                                // the list.
                                adapter = new PawnAdapter(pawnInfo.pawnlist, PawnDetailActivity.this);
                                lv_log.setAdapter(adapter);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public int setViewid() {
        return R.layout.activity_pawn;
    }
}
