/*
 * Shows the redemption figures for the order whose id arrives as the "oid" intent extra, then
 * takes the user through password check and payment. initData registers on EventBus and calls
 * requestData, which posts "instal.prestart" and fills six text views from the reply through
 * initViewData. The apply button opens a password popup; its text goes into pass, checkPass sends
 * "user.checkPaypass", and only a success code leads to pay, which sends "instal.prepay" and shows
 * the returned cards in a PopCard that opens PayActivity2. A "payFinish" event closes the screen.
 * Every request is Gson JSON of a BeanGetCode3 envelope, passed through AndroidDes3Util.encode and
 * posted to ConstantUtils.BASE_URL.
 */
package com.elteren.activity;

import android.content.Intent;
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
import com.elteren.bean.BeanSdInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.AppMD5Util;
import com.elteren.utils.ConfigureUtils;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.PopCard;
import com.elteren.view.PopEditPhone;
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

public class SdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only by initViewData, once the first request has returned data.
     */
    TextView tv_money1, tv_date, tv_sdDate, tv_zqNum, tv_zqMoney, tv_payMoney;
    ImageView back;
    TextView tv_title;
    /**
     * Order id from the launching intent, sent by both requestData and pay.
     */
    String oid;
    /**
     * Stays null until requestData gets a parsable reply; initViewData reads it only after a null
     * check.
     */
    BeanSdInfo info;
    Button btn_apply;
    /**
     * Replaced by a new client on every request, each with its own empty cookie store, so cookies
     * saved during one call are not offered to the next client.
     */
    OkHttpClient mOkHttpClient;
    private ShapeLoadingDialog loadingDialog;
    private PopEditPhone editPhone;
    /**
     * Plain text typed in the popup; checkPass and pay each send its MD5 hash rather than the text
     * itself.
     */
    private String pass;
    PopCard card;
    private String orderId;

    @Override
    public int setViewid() {
        return R.layout.activity_sd;
    }

    @Override
    public void initView() {
        tv_money1 = (TextView) getView(R.id.tv_money1);
        tv_date = (TextView) getView(R.id.tv_date);
        tv_sdDate = (TextView) getView(R.id.tv_sdDate);
        tv_zqNum = (TextView) getView(R.id.tv_zqNum);
        tv_zqMoney = (TextView) getView(R.id.tv_zqMoney);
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
        // Needed for onEventMainThread to receive events; destroyResouce unregisters it.
        EventBus.getDefault().register(this);
        oid = getIntent().getStringExtra("oid");
        tv_title.setText("赎当");
        requestData();
    }

    @Override
    public void requestData() {
        // Dismissed in both the failure and the response callbacks.
        loadingDialog.show();
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone phone = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        head.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "instal.prestart";
        phone.oid = oid;
        beanGetCode.data = phone;
        beanGetCode.header = head;
        // saveFromResponse files cookies under the response URL and also under BASE_URL, and
        // loadForRequest reads only the BASE_URL entry, so any request from this client gets the
        // latest cookies whatever its path, or an empty list before any arrive.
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
            // The body is the encoded JSON string, sent with a JSON media type.
            requestBody = RequestBody.create(jsonType, AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
            requestBody = null;
        }
        Request request = new Request.Builder().url(ConstantUtils.BASE_URL)
                .post(requestBody).build();
        // OkHttp runs these callbacks on a background thread, so each view or dialog change is
        // wrapped in runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the network thread, and the finished string is handed
                // to the UI thread.
                final String result = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // Only a non-null parse result fills the views; any exception,
                            // including one thrown in initViewData, is caught below and leaves the
                            // screen as it was.
                            info = JsonUtil.getJsonSource(result, SdActivity.this, BeanSdInfo.class);
                            if (null != info) {
                                initViewData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * EventBus delivers events to a method of this name on the main thread, so finish can be
     * called directly; other messages are ignored.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getMess().equals("payFinish")) {
            finish();
        }
    }

    private void initViewData() {
        // Each value is shown with a unit appended by string concatenation, so a null field prints
        // as the text null followed by the unit.
        tv_money1.setText(info.money + "元");
        tv_date.setText(info.peroid + "天");
        // endtime must be a numeric string; Long.parseLong throws on null or other text, and the
        // try in requestData's callback catches it.
        tv_sdDate.setText(ConfigureUtils.formatDate5(Long.parseLong(info.endtime)));
        tv_zqNum.setText(info.overdays + "天");
        tv_zqMoney.setText(info.overfee + "元");
        tv_payMoney.setText(info.totalmoney + "元");
    }


    @Override
    public void destroyResouce() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_apply:
                // A new popup is built on every tap of the apply button.
                editPhone = new PopEditPhone(SdActivity.this);
                editPhone.showAtLocation(tv_date, Gravity.CENTER, 0, 0);
                editPhone.setCallBack(new PopEditPhone.callBack() {
                    @Override
                    public void changePhone(String content) {
                        // The changePhone callback carries the entered password; it is stored
                        // before checkPass reads it.
                        pass = content;
                        checkPass();
                    }

                    @Override
                    public void getCode(String code) {

                    }
                });
                break;
        }

    }


    //判断支付密码
    private void checkPass() {
        // Shown here and dismissed in both callbacks below.
        loadingDialog.show();
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone phone = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        head.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "user.checkPaypass";
        // The check sends type 0 with the MD5 of pass.
        phone.type = 0;
        phone.pass = AppMD5Util.MD5(pass);
        beanGetCode.data = phone;
        beanGetCode.header = head;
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
                final String result = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // pay is reached only through this branch, so no payment request goes
                            // out unless the server accepts the password.
                            if (JsonUtil.isCodeSuccess(result, SdActivity.this)) {
                                pay();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the other two requests, no loading dialog is shown here, and failure only shows a
     * toast.
     */
    private void pay() {
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone phone = new BeanPhone();
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        head.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "instal.prepay";
        phone.oid = oid;
        // The same MD5 hash of pass that checkPass sent is sent again as paypass.
        phone.paypass = AppMD5Util.MD5(pass);
        beanGetCode.data = phone;
        beanGetCode.header = head;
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
                            // A null list shows nothing; otherwise the cards are shown in a
                            // PopCard centred on the screen.
                            ArrayList<BeanCardList> list = JsonUtil.getJsonSourceList(result, BeanCardList.class, SdActivity.this);
                            if (null != list) {
                                SdActivity.this.card = new PopCard(SdActivity.this, list);
                                SdActivity.this.card.showAtLocation(tv_date, Gravity.CENTER, 0, 0);
                                SdActivity.this.card.setCallBack(new PopCard.callBack() {
                                    @Override
                                    public void changePhone(String url) {
                                        Intent intent = new Intent(SdActivity.this, PayActivity2.class);
                                        // The uid and session key are appended with a leading
                                        // ampersand, so the url given by the callback must already
                                        // carry a query string.
                                        intent.putExtra("url", url + "&uid=" + SpUtils.getUserId(SdActivity.this) + "&sessionkey=" + SpUtils.getkey(SdActivity.this));
                                        intent.putExtra("id", 4);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // String.valueOf logs the text null when the exception has no message.
                            Log.i("tag", String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


}
