package com.elteren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanCardList;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanPhone;
import com.elteren.bean.BeanZqInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConfigureUtils;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.PopCard;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;

import de.greenrobot.event.EventBus;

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
 * Shows the extension terms of the order passed in as "oid", then on apply runs two chained
 * requests: instal.doExt returns a new order id, and instal.prepay for that id returns the card
 * list shown in a PopCard.
 */
public class ApplyZqActivity extends BaseActivity implements View.OnClickListener{
    OkHttpClient mOkHttpClient;
    ShapeLoadingDialog loadingDialog;
    String oid;

    BeanZqInfo info;

    TextView tv_money1, tv_date, tv_sdDate, tv_zqNum, tv_zqMoney, tv_zqToDate, tv_payMoney;

    TextView tv_title;

    ImageView back;

    Button btn_apply;
    @Override
    public void initView() {
        tv_money1 = (TextView) getView(R.id.tv_money1);
        tv_date = (TextView) getView(R.id.tv_date);
        tv_sdDate = (TextView) getView(R.id.tv_sdDate);
        tv_zqNum = (TextView) getView(R.id.tv_zqNum);
        tv_zqMoney = (TextView) getView(R.id.tv_zqMoney);
        tv_zqToDate = (TextView) getView(R.id.tv_zqToDate);
        tv_payMoney = (TextView) getView(R.id.tv_payMoney);

        tv_title = (TextView) getView(R.id.tv_title);

        back = (ImageView) getView(R.id.back);

        btn_apply = (Button) getView(R.id.btn_apply);
        back.setOnClickListener(this);

        btn_apply.setOnClickListener(this);

        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in destroyResouce, so the two calls must stay paired or
        // events reach a finished screen.
        EventBus.getDefault().register(this);
        oid = getIntent().getStringExtra("oid");
        tv_title.setText("申请展期");

        requestData();
    }

    @Override
    public void destroyResouce() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the "payFinish" message closes this screen. Every other event is ignored, so a payment
     * started from here ends by finishing this activity.
     */
    public void onEventMainThread(AnyEventType anyEventType){
        if (anyEventType.getMess().equals("payFinish")){
            finish();
        }
    }

    @Override
    public int setViewid() {
        return R.layout.activity_zq;
    }

    @Override
    public void requestData() {
        // Dismissed in both onFailure and onResponse, always on the UI thread.
        loadingDialog.show();

        final BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone phone = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(ApplyZqActivity.this);
        head.sessionkey = SpUtils.getkey(ApplyZqActivity.this);
        head.uid = SpUtils.getUserId(ApplyZqActivity.this);
        beanGetCode.cmd = "instal.ext";
        phone.oid = oid;
        beanGetCode.data = phone;
        beanGetCode.header = head;

        // Every request builds its own client with a fresh in-memory cookie jar, so cookies never
        // carry over between requests or to other screens.
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                        // Cookies are also filed under BASE_URL, and loadForRequest reads only
                        // that key. So whatever the last response set is sent on every request
                        // from this client, whatever the URL.
                        cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);
                        for(Cookie c : cookies){
                            System.out.println("cookie Name:" + c.name());
                            System.out.println("cookie Path:" + c.path());
                        }

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(HttpUrl.parse(ConstantUtils.BASE_URL));
                        if(cookies == null){
                            System.out.println("没加载到cookie");
                        }
                        return cookies !=null ? cookies : new ArrayList<Cookie>();
                    }
                }).build();

        RequestBody body = null;
        try {
            // The bean is serialized with Gson and then encoded by AndroidDes3Util. The encoded
            // string, not raw JSON, is the posted body, even though the type says JSON.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp runs callbacks on a background thread, so dialog and toast calls go
                // through runOnUiThread.
                ApplyZqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                ApplyZqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            loadingDialog.dismiss();
                            // Views are filled only when parsing yields a bean. Otherwise they
                            // keep their layout text.
                            info = JsonUtil.getJsonSource(result, ApplyZqActivity.this, BeanZqInfo.class);
                            if (info != null){
                                initViewData();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
    private void initViewData(){

        tv_money1.setText(info.money + "元");
        tv_date.setText(info.ext_days + "天");
        // endtime and ext_endtime are numeric strings parsed to long for formatDate5. A
        // non-numeric value throws NumberFormatException, and an empty datempList throws on index
        // 0. Either is caught in onResponse and leaves the remaining fields unset.
        tv_sdDate.setText(ConfigureUtils.formatDate5(Long.parseLong(info.endtime)));
        tv_zqNum.setText(info.datempList[0] + "天");
        tv_zqMoney.setText(info.ext_money + "元");
        tv_zqToDate.setText(ConfigureUtils.formatDate5(Long.parseLong(info.ext_endtime)));
        tv_payMoney.setText(info.paymoney + "元");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_apply:
                applyZq();
                break;

        }
    }
    /**
     * Sends instal.doExt for the same oid. A non-empty id in the reply starts pay(), while an
     * empty or failed reply stops the flow silently.
     */
    private void applyZq(){
        loadingDialog.show();
        final BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone phone = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(ApplyZqActivity.this);
        head.sessionkey = SpUtils.getkey(ApplyZqActivity.this);
        head.uid = SpUtils.getUserId(ApplyZqActivity.this);
        beanGetCode.cmd = "instal.doExt";
        phone.oid = oid;
        beanGetCode.data = phone;
        beanGetCode.header = head;

        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                        cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);
                        for(Cookie c : cookies){
                            System.out.println("cookie Name:" + c.name());
                            System.out.println("cookie Path:" + c.path());
                        }

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(HttpUrl.parse(ConstantUtils.BASE_URL));
                        if(cookies == null){
                            System.out.println("没加载到cookie");
                        }
                        return cookies !=null ? cookies : new ArrayList<Cookie>();
                    }
                }).build();

        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ApplyZqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("网络不佳，请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                ApplyZqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            loadingDialog.dismiss();
                            // Held in a field because pay() sends it in place of the original oid.
                            orderId = JsonUtil.getString(result, ApplyZqActivity.this);
                            if (!TextUtils.isEmpty(orderId)){
                                pay();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    private String orderId;
    /**
     * Requests the card list for orderId. The loading dialog is shown here and dismissed in both
     * callbacks.
     */
    private void pay(){
        loadingDialog.show();
        final BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone phone = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(ApplyZqActivity.this);
        head.sessionkey = SpUtils.getkey(ApplyZqActivity.this);
        head.uid = SpUtils.getUserId(ApplyZqActivity.this);
        beanGetCode.cmd = "instal.prepay";
        phone.oid = orderId;
        beanGetCode.data = phone;
        beanGetCode.header = head;

        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                        cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);
                        for(Cookie c : cookies){
                            System.out.println("cookie Name:" + c.name());
                            System.out.println("cookie Path:" + c.path());
                        }

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(HttpUrl.parse(ConstantUtils.BASE_URL));
                        if(cookies == null){
                            System.out.println("没加载到cookie");
                        }
                        return cookies !=null ? cookies : new ArrayList<Cookie>();
                    }
                }).build();

        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ApplyZqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        toast("网络不佳，请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                ApplyZqActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            loadingDialog.dismiss();
                            // A null list means nothing to pick from, so no popup is shown.
                            ArrayList<BeanCardList> array = JsonUtil.getJsonSourceList(result, BeanCardList.class, ApplyZqActivity.this);

                            if(array != null){
                                card = new PopCard(ApplyZqActivity.this, array);
                                card.showAtLocation(tv_date,
                                        Gravity.CENTER, 0, 0);
                                card.setCallBack(new PopCard.callBack() {
                                    @Override
                                    public void changePhone(String url) {
                                        Intent intent = new Intent(ApplyZqActivity.this, PayActivity2.class);
                                        // The chosen URL gets uid and sessionkey appended with
                                        // "&", so it must already carry a query string. For
                                        // example, "…?a=1" becomes "…?a=1&uid=…&sessionkey=…".
                                        intent.putExtra("url", url + "&uid=" + SpUtils.getUserId(ApplyZqActivity.this) + "&sessionkey=" + SpUtils.getkey(ApplyZqActivity.this));
                                        intent.putExtra("id", 4);
                                        startActivity(intent);
                                    }
                                });
                            }

                        }catch (Exception e){
                            // String.valueOf turns a null message into the text "null" before it
                            // reaches Log.i.
                            Log.i("tag", String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    PopCard card;
}
