/*
 * Runs a verification screen where the user completes checks in a fixed order: ID (real-name)
 * check, liveness, carrier authorization, a crawler-based score task, and adding contacts. On
 * start it posts an encoded "tools.settings" command, and the handler reads the reply to choose
 * the flow for each check ("2" uses AuthBuilder SDK components, "1" uses in-app screens) and to
 * show or hide lin_zm. Completion state is kept in SpUtils preferences and mirrored into flag_sm
 * and flag_ht. onResume re-reads that state, so results saved by other screens appear on return.
 * SDK results are uploaded by sendYdMess and sendYdHtMess, whose UI-thread callbacks persist
 * success.
 */
package com.elteren.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.component.AuthComponentFactory;
import com.authreal.util.Md5;
import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanCardinfos;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanPicts;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.DialogView4;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.SharedUtil;
import com.rong360.app.crawler.CrawlerCallBack;
import com.rong360.app.crawler.CrawlerManager;
import com.rong360.app.crawler.CrawlerStatus;
import com.rong360.app.crawler.Util.CommonUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's click handler checks its prerequisites before acting. Liveness needs the ID check,
 * carrier authorization needs both, and the crawler task needs all three, so a maintainer changing
 * one gate must keep the others consistent.
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code for the camera permission dialog; onRequestPermissionsResult compares against
     * it before opening the liveness screen.
     */
    public static final int CAMERA_REQ_CODE = 10;
    /**
     * Request code for LivenessActivity; onActivityResult only forwards results that carry this
     * code and RESULT_OK.
     */
    private static final int PAGE_INTO_LIVENESS = 100;


    private TextView title;
    private ImageView back;
    private LinearLayout lin_sm;
    private TextView tv_sm;
    private LinearLayout lin_rl;
    private TextView tv_yys;
    private LinearLayout lin_phone;
    private TextView tv_yhbx;
    private LinearLayout lin_add;
    private TextView tv_person;
    private TextView tv_carType;
    private LinearLayout lin_zm;
    private TextView tv_zm;
    private TextView tv_ht;
    private ShapeLoadingDialog dialog;
    private TextView tv_yqts;
    private TextView tv_pzje;

    /**
     * Sent as the proId extra when the user confirms the authorization agreement in showDialog.
     */
    private String path;
    private Gson gson;
    /**
     * True once the ID check is done. It makes later taps on lin_sm do nothing and is required
     * before liveness can start. sendYdMess sets it on success, and onResume reloads it from
     * SpUtils.getSm.
     */
    private boolean flag_sm;
    /**
     * True once liveness is done. It makes later taps on lin_rl do nothing. sendYdHtMess sets it
     * on success, and onResume reloads it from SpUtils.getHt.
     */
    private boolean flag_ht;


    /**
     * Each request method replaces this with a new client that has its own new cookie jar, so the
     * field holds only the client built most recently.
     */
    OkHttpClient mOkHttpClient;
    /**
     * Shown while an upload is in progress. Both the failure and response callbacks dismiss it on
     * the UI thread, so every show is paired with a dismiss.
     */
    private ShapeLoadingDialog loadingDialog;
    public String rec_match;
    /**
     * Living photo taken from an SDK result with code 2, then sent by sendYdHtMess.
     */
    public String rec_p1;
    /**
     * Front ID photo from an SDK result with code 0. sendYdMess sends it both as photo1 and inside
     * picts.
     */
    public String front_org;
    public String back_org;
    /**
     * Message text from the SDK liveness result, copied into the liveness upload.
     */
    public String message;

    public String idno;
    public String name;
    public String authority;
    public String validity;
    /**
     * Created in initTj. It holds the language last applied by showLanguage, which onResume
     * compares with the current locale.
     */
    private SharedUtil mSharedUtil;



    /**
     * Binds the rows and labels, and registers this activity as the click listener for each
     * tappable row (back, lin_sm, lin_rl, lin_phone, lin_add, lin_zm).
     */
    @Override
    public void initView() {
        title = (TextView) getView(R.id.tv_title);
        back = (ImageView) getView(R.id.back);
        lin_sm = (LinearLayout) getView(R.id.lin_sm);
        lin_rl = (LinearLayout) getView(R.id.lin_rl);
        lin_phone = (LinearLayout) getView(R.id.lin_phone);

        tv_person = (TextView) getView(R.id.tv_person);

        lin_phone.setOnClickListener(this);
        lin_sm.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_yys = (TextView) getView(R.id.tv_yys);
        lin_rl.setOnClickListener(this);
        tv_sm = (TextView) getView(R.id.tv_sm);
        tv_ht = (TextView) getView(R.id.tv_ht);
        lin_add = (LinearLayout) getView(R.id.lin_add);
        lin_zm = (LinearLayout) getView(R.id.lin_zm);
        lin_add.setOnClickListener(this);
        // Created here so sendYdMess and sendYdHtMess can show it as soon as any SDK result
        // arrives.
        loadingDialog = new ShapeLoadingDialog(this);
        lin_zm.setOnClickListener(this);
        tv_zm = (TextView) getView(R.id.tv_zm);

    }

    @Override
    public void initData() {
        title.setText("身份认证");
        requestData();
        // initTj must run before netWorkWarranty, because the background thread reads uuid when it
        // fetches the license.
        initTj();
        netWorkWarranty();

        initCrawlerConfig();

    }

    /**
     * Creates the preference helper and the device UUID that the liveness license fetch is keyed
     * on.
     */
    private void initTj() {
        mSharedUtil = new SharedUtil(this);
        uuid = ConUtil.getUUIDString(this);
    }

    /**
     * Fetches the liveness license on a new thread because the fetch goes over the network. It
     * registers a LivenessLicenseManager with Manager and then asks for a license for uuid. The
     * result is not reported back to this screen.
     */
    private void netWorkWarranty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(BillDetailActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(BillDetailActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
            }
        }).start();
    }

    /**
     * Posts the "tools.settings" command, with the user id and session key in the header and empty
     * model and type fields. The reply is passed to handler with id 0, which then sets
     * authThirdState and authTJZmf.
     */
    @Override
    public void requestData() {

        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo beanInfo = new BeanInfo();
        BeanHead beanHead = new BeanHead();

        beanHead.uid = SpUtils.getUserId(BillDetailActivity.this);
        beanHead.sessionkey = SpUtils.getkey(BillDetailActivity.this);
        beanInfo.uid = SpUtils.getUserId(BillDetailActivity.this);
        beanInfo.model = "" ;
        beanInfo.type = "" ;
        beanGetCode.cmd = "tools.settings";
        beanGetCode.data = beanInfo;
        beanGetCode.header = beanHead;
        // Every set of cookies received is stored under BASE_URL as well as under the response
        // URL. Lookups use only the BASE_URL key, so the last cookies received are sent with every
        // request from this client, whatever its URL. With none stored, an empty list is returned.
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
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        }).build();
        RequestBody body = null;
        try {
            // The envelope is serialized with Gson and passed through AndroidDes3Util.encode. The
            // server reply is decoded with AndroidDes3Util.decode in handleMessage.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
        //新建一个Call
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so anything that touches the UI is
        // posted through runOnUiThread or handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 交给handler在主线程处理配置结果
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                // The response body can be read only once and is read here, off the main thread.
                // It goes to the handler as a plain string under "str", with id 0 marking it as
                // the settings reply.
                bundle.putString("str", response.body().string());
                bundle.putInt("id", 0);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });


    }

    @Override
    public void destroyResouce() {

    }

    /**
     * Handles each row tap. Rows already verified return early, and missing prerequisites produce
     * a toast instead of starting the check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_sm:

                if (flag_sm) {
                    return;
                }

                // authThirdState is "1" until the settings reply arrives. With "2", the SDK OCR
                // flow starts and its result reaches the getAuthBuilder listener with code 0. With
                // "1", RealNameActivity opens. Any other value does nothing.
                if (authThirdState.equals("2")) {
                    getAuthBuilder().addFollow(AuthComponentFactory.getOcrComponent().showConfirm(true).mosaicIdName(false)
                            .mosaicIdNumber(false).setNotifyUrl("http:......")).start(this);
                }else if (authThirdState.equals("1")) {
                    startActivity(RealNameActivity.class);
                }

                break;
            case R.id.lin_rl:
                if (flag_ht) {
                    return;
                }
                // Liveness is refused until the ID check has passed, as recorded in flag_sm.
                if (!flag_sm) {
                    toast("请先进行实名认证");
                    return;
                }

                // With "2", the SDK liveness component runs and its result reaches the listener
                // with code 2. With "1", the camera permission is requested and then
                // LivenessActivity opens.
                if (authThirdState.equals("2")) {
                    getAuthBuilder().addFollow(AuthComponentFactory.getLivingComponent().setNotifyUrl("http:......")).start(this);
                }else if (authThirdState.equals("1")) {
                    requestCameraPerm();
                }

                break;
            case R.id.lin_phone:
                // Carrier authorization state 2 is the value onResume shows as verified, so the
                // row does nothing once it is reached. The ID and liveness prerequisites here are
                // read from SpUtils rather than from the flags.
                if (SpUtils.getRzState(this) == 2) {
                    return;
                }
                if (!SpUtils.getSm(BillDetailActivity.this)) {
                    toast("请先进行实名认证");
                    return;
                }
                if (!SpUtils.getHt(BillDetailActivity.this)) {
                    toast("请进行活体检测");
                    return;
                }
                //弹出授权协议的Dialog
                showDialog("授权协议确认");

                break;


            case R.id.lin_zm:
                // Crawler score state 2 is saved by getStringStatus when the crawler reports
                // status 3. This row also requires carrier state 2, making it the last step in the
                // chain.
                if (SpUtils.getZmType(this) == 2) {
                    return;
                }
                if (!SpUtils.getSm(BillDetailActivity.this)) {
                    toast("请先进行实名认证");
                    return;
                }
                if (!SpUtils.getHt(BillDetailActivity.this)) {
                    toast("请进行活体检测");
                    return;
                }
                if (SpUtils.getRzState(BillDetailActivity.this) != 2) {
                    toast("请进行运营商认证");
                    return;
                }
                startCrawlerTask("zmf");

                break;
            case R.id.lin_add:
                // Opens the contact list only while no contacts have been recorded. After that,
                // the row does nothing.
                if (!SpUtils.getPerson(this)) {
                    startActivity(PersonListActivity.class);
                }
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public int setViewid() {
        return R.layout.activity_billdetail;
    }

    /**
     * Loads the private key from assets before any crawler task can start, and points the crawler
     * at its API host with debug output turned off.
     */
    private void initCrawlerConfig () {
        mPrivateKey = CommonUtil.getFromAssets("private_key.pem");
        //关闭调试
        CrawlerManager.getInstance().setDebug(false);
        //设置接口地址
        CrawlerManager.getInstance().setHost("http://openapi.rong360.com/");

    }

    /** 注销所有爬虫回调*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the status callback registered by startCrawlerTask, along with any others, so
        // status toasts are not delivered to a destroyed activity.
        CrawlerManager.getInstance().unRegisterAllCallBack();
    }

    /**
     * Replaced by the asset key in initCrawlerConfig. It stays empty if that method has not run.
     */
    private String mPrivateKey = "";


    /**
     * 启动抓取
     * @param type： 抓取类型，如 zmf 芝麻分
     */
    private void startCrawlerTask(String type){

        // Builds the task description. The task id is the current time in milliseconds, so taps at
        // least a millisecond apart get different ids. Name and ID number come from the values
        // sendYdMess saved after a successful ID check.
        CrawlerStatus crawlerStatus = new CrawlerStatus();
        //设置登录类型
        crawlerStatus.type = type;
        //设置当前的时间戳作为任务id
        crawlerStatus.taskid = String.valueOf(System.currentTimeMillis());
        //应用包名
        crawlerStatus.appname = "com.jch.pro";
        //设置秘钥
        crawlerStatus.privatekey = mPrivateKey;
        //商户号
        crawlerStatus.merchant_id = "YOUR_MERCHANT_ID";
        //用户身份信息
        crawlerStatus.real_name = SpUtils.getUserName(this);
        crawlerStatus.id_card = SpUtils.getId(this);
        crawlerStatus.cellphone = SpUtils.getPhoneNum(this);
        //额外参数
        crawlerStatus.obtainExtraParams().put("uid",SpUtils.getUserId(this));
        crawlerStatus.obtainExtraParams().put("real_name",SpUtils.getUserName(this));
        crawlerStatus.obtainExtraParams().put("id_card",SpUtils.getId(this));
        crawlerStatus.obtainExtraParams().put("cellphone",SpUtils.getPhoneNum(this));

        // Every status change shows a toast with its text. Getting the text for status 3 also
        // saves the crawler score state, which onResume then shows as verified.
        CrawlerManager.getInstance().startCrawlerByType(new CrawlerCallBack() {
            @Override
            public void onStatus(CrawlerStatus status) {
                //显示抓取的状态
                Toast.makeText(BillDetailActivity.this,getStringStatus(status.status),Toast.LENGTH_SHORT).show();
            }
        }, crawlerStatus);
    }

    /**
     * 获取每一个状态码对应的文字
     * @param status 爬虫过程中获取的状态
     */
    private  String getStringStatus(int status) {
        // Maps crawler status codes 0 to 6 to display text. Any other code returns null.
        String text = null;
        switch (status) {
            case 0:
                text = "未初始化";
                break;
            case 1:
                text = "抓取开始";
                break;
            case 2:
                text = "登录成功";
                break;
            case 3:
                text = "抓取成功";
                // A side effect inside a text lookup: reaching status 3 marks the crawler score
                // check as done in preferences.
                SpUtils.saveZmType(this, 2);
                break;
            case 4:
                text = "失败";
                break;
            case 5:
                text = "用户返回界面";
                break;
            case 6:
                text = "打开登陆页面,支付宝和淘宝的登陆页面";
                break;
        }
        return text;
    }

    /**
     * 构建实名认证SDK的AuthBuilder
     * @return AuthBuilder
     */
    private AuthBuilder getAuthBuilder() {
        // The listener acts only when resultMsg parses as JSON with success equal to "true". Code
        // 0 carries the ID OCR fields and triggers sendYdMess. Code 2 carries the liveness message
        // and photo and triggers sendYdHtMess. Other codes are ignored. If a key is missing, a
        // JSONException is thrown, printed, and the upload is skipped.
        OnResultListener listener = new OnResultListener() {
            @Override
            public void onResult(int code, String resultMsg) {

                Log.e("MainActivity:result",  code+"//"+resultMsg);

                try {
                    JSONObject object=new JSONObject(resultMsg);
                    //验证回调是否成功
                    if (object.has("success")&&object.getString("success").equals("true")){
                        // Codes 6 and 8 are skipped even when success is "true". Any other code
                        // besides 0 and 2 reaches the empty default branch.
                        if (code != 6 && code != 8) {
                            switch (code) {
                                case 0://身份证识别结果
                                    JSONObject idCardObject = new JSONObject(resultMsg);
                                    idno = idCardObject.getString("id_number");
                                    name = idCardObject.getString("id_name");
                                    authority = idCardObject.getString("issuing_authority");
                                    validity = idCardObject.getString("validity_period");
                                    front_org = idCardObject.getString("idcard_front_photo");
                                    back_org = idCardObject.getString("idcard_back_photo");
                                    sendYdMess();
                                    break;
                                case 2://活体检测结果
                                    JSONObject livingObject=new JSONObject(resultMsg);
                                    message=livingObject.getString("message");
                                    rec_p1=livingObject.getString("living_photo");
                                    sendYdHtMess();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else {  //失败
                        // On failure only the error code and message are logged. No flag or label
                        // changes.
                        String message=object.getString("message");
                        Log.d("MainActivity", object.getString("errorcode")+":"+message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The sign time is the current local time as fourteen digits (year through seconds). The
        // same dt value goes into both the signed string and the AuthBuilder, so the two must stay
        // the same variable.
        SimpleDateFormat dtf=new SimpleDateFormat("yyyyMMddHHmmss");
        String dt=dtf.format(new Date());
        String key="YOUR_PUB_KEY";
        String partnerOrderId="orider_123123";
        String security_key="YOUR_SECURITY_KEY";

        // The signature covers pub_key, partner_order_id, sign_time and security_key, in that
        // order, joined by "|", and is passed through Md5.encrypt. Changing the order or separator
        // changes the sign.
        String sign= Md5.encrypt("pub_key=" + key + "|partner_order_id=" + partnerOrderId + "|sign_time=" + dt + "|security_key=" + security_key);

        return new AuthBuilder(partnerOrderId, key, dt, sign,listener);
    }

    /**
     * 活体检测的上传
     */
    private void sendYdHtMess() {
        loadingDialog.show();
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo beanInfo = new BeanInfo();
        BeanHead beanHead = new BeanHead();
        beanHead.uid = SpUtils.getUserId(BillDetailActivity.this);
        beanHead.sessionkey = SpUtils.getkey(BillDetailActivity.this);
        beanInfo.uid = SpUtils.getUserId(BillDetailActivity.this);
        beanGetCode.cmd = "user.userauth_youdun";
        beanInfo.message = message;
        beanInfo.state = 1;
        beanInfo.rec_p1 = rec_p1;
        beanInfo.rec_match = "1.0";
        beanGetCode.data = beanInfo;
        beanGetCode.header = beanHead;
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
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        }).build();
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
        //新建一个Call
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                // The body is read on the OkHttp thread because string() performs I/O. Only the
                // finished string is handed to the UI thread.
                final String result = response.body().string();
                BillDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // Only when JsonUtil.isCodeSuccess accepts the reply does the liveness
                            // state change. It is set in memory, in preferences, and on the label,
                            // so it survives the next onResume.
                            if (JsonUtil.isCodeSuccess(result, BillDetailActivity.this)) {
                                Log.i("tag","活体");
                                flag_ht = true;
                                SpUtils.saveHt(BillDetailActivity.this,true);
                                tv_ht.setText("已认证 ");

                            }
                        } catch (Exception e) {
                            Log.i("tag", String.valueOf(e.getMessage()));
                            e.printStackTrace();

                        }
                    }
                });

            }
        });
    }

    /**
     * 实名认证信息的上传
     */
    private void sendYdMess() {
        loadingDialog.show();
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo beanInfo = new BeanInfo();
        BeanHead beanHead = new BeanHead();


        beanHead.uid = SpUtils.getUserId(BillDetailActivity.this);
        beanHead.sessionkey = SpUtils.getkey(BillDetailActivity.this);
        beanInfo.uid = SpUtils.getUserId(BillDetailActivity.this);

        beanGetCode.cmd = "user.basename";
        beanInfo.idno = idno;
        beanInfo.username = name;
        beanInfo.photo1 = front_org;
        beanInfo.photo2 = back_org;

        BeanCardinfos beanCardinfos = new BeanCardinfos();
        beanCardinfos.authority = authority;
        beanCardinfos.id = idno;
        beanCardinfos.name = name;
        beanCardinfos.validity = validity;
        beanInfo.cardinfo = beanCardinfos;
        BeanPicts bean = new BeanPicts();
        bean.front_org = front_org;
        bean.back_org = back_org;
        beanInfo.picts = bean;
        beanGetCode.data = beanInfo;
        beanGetCode.header = beanHead;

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
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        }).build();
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
        //新建一个Call
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                BillDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // On success, the ID number and name are saved along with the flag.
                            // startCrawlerTask later reads these saved values, not the fields.
                            if (JsonUtil.isCodeSuccess(result, BillDetailActivity.this)) {
                                Log.i("tag","认证");
                                tv_sm.setText("已认证 ");
                                flag_sm = true;
                                SpUtils.saveId(BillDetailActivity.this,idno);
                                SpUtils.saveUserName(BillDetailActivity.this,name);
                                SpUtils.saveSm(BillDetailActivity.this,true);
                            }
                        } catch (Exception e) {
                            Log.i("tag", String.valueOf(e.getMessage()));
                            e.printStackTrace();

                        }
                    }
                });

            }
        });
    }




    /**
     * 弹出授权协议的Dialog
     *
     * @param msg 提示信息
     */
    private void showDialog(final String msg) {
        DialogView4 builder = new DialogView4(BillDetailActivity.this, msg, new DialogView4.setOnClickListener() {
            @Override
            public void setQueRenListener() {
                //确定
                Intent intent = new Intent(BillDetailActivity.this, BaseH5Activity.class);
                intent.putExtra("id", 5);
                intent.putExtra("proId", path);
                startActivity(intent);
            }

            @Override
            public void setQuXiaoListener() {
                //取消
            }

            @Override
            public void showXy() {
                Intent intent = new Intent(BillDetailActivity.this,BaseH5Activity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    private String authKey = "YOUR_AUTH_KEY";
    private String urlNotify = null;
    /**
     * Defaults to "1", so taps made before the settings reply arrives use the in-app ID and
     * liveness screens.
     */
    private String authThirdState = "1";
    /**
     * Replaced from the settings reply. "0" hides lin_zm and any other value shows it.
     */
    private String authTJZmf = "0";
    private String uuid;

    /**
     * Created while the activity is being constructed, so it is tied to the main looper and
     * handleMessage runs on the UI thread. That is why it can change view visibility directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle bd = msg.getData();
            int id = bd.getInt("id");
            try {
                String str = bd.getString("str");
                Log.i("tag", AndroidDes3Util.decode(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = null;
            try {
                try {
                    // The reply is decoded with AndroidDes3Util before parsing, mirroring the
                    // encoding applied to the request.
                    json = new JSONObject(AndroidDes3Util.decode(bd.getString("str")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both code and bizcode must be present. If either is missing, a JSONException is
                // thrown and the outer catch skips all handling below.
                String code = json.getString("code");
                String bizcode = json.getString("bizcode");
                if (id == 0) {
                    // Settings apply only when code and bizcode are both "0". o_ret is itself a
                    // JSON string and is parsed a second time. For example, values "2" and "1" for
                    // the two keys select the SDK flows and show lin_zm.
                    if (code.equals("0") && bizcode.equals("0")) {
                        JSONObject jsonRet = new JSONObject(json.getString("o_ret"));
                        authThirdState = jsonRet.getString("client.authThirdTool.type");
                        authTJZmf = jsonRet.getString("client.authTJZmf.open");
                        if (authTJZmf.equals("0")) {
                            lin_zm.setVisibility(View.GONE);
                        } else {
                            lin_zm.setVisibility(View.VISIBLE);
                        }

                    } else if (code.equals("1003")) {
                        toast("您的账号在异地登录，请重新登录");
                        SpUtils.clear(BillDetailActivity.this);
                        startActivity(new Intent(BillDetailActivity.this,LoginActivity.class));
                    } else if (code.equals("1001")) {
                        toast("登录过期，请重新登录");
                        SpUtils.clear(BillDetailActivity.this);
                        startActivity(new Intent(BillDetailActivity.this,LoginActivity.class));
                    } else {
                        toast(json.getString("message"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onResume() {
        // Refreshes every label from preferences each time the screen returns. This picks up
        // results saved by other screens, such as carrier authorization or contact adding.
        super.onResume();
        // Carrier and crawler states map the same way: 2 verified, 0 or -1 not verified, 4
        // expired, 1 in progress. Any other value leaves the label unchanged.
        if (SpUtils.getRzState(this) == 2) {
            tv_yys.setText("已认证 ");
        } else if (SpUtils.getRzState(this) == 0 || SpUtils.getRzState(this) == -1) {
            tv_yys.setText("未认证 ");
        } else if (SpUtils.getRzState(this) == 4) {
            tv_yys.setText("认证过期 ");
        } else if (SpUtils.getRzState(this) == 1) {
            tv_yys.setText("认证中 ");
        }
        if (SpUtils.getZmType(this) == 2) {
            tv_zm.setText("已认证 ");
        } else if (SpUtils.getZmType(this) == 0 || SpUtils.getZmType(this) == -1) {
            tv_zm.setText("未认证 ");
        } else if (SpUtils.getZmType(this) == 4) {
            tv_zm.setText("认证过期 ");
        } else if (SpUtils.getZmType(this) == 1) {
            tv_zm.setText("认证中 ");
        }
        if (SpUtils.getPerson(this)) {
            tv_person.setText("已添加 ");
        } else {
            tv_person.setText("未添加 ");
        }
        // The flags are reloaded here so the onClick gates match what other screens may have saved
        // while this one was paused.
        flag_ht = SpUtils.getHt(BillDetailActivity.this);
        flag_sm = SpUtils.getSm(BillDetailActivity.this);
        if (flag_sm) {
            tv_sm.setText("已认证 ");
        } else {
            tv_sm.setText("未认证 ");
        }
        if (flag_ht) {
            tv_ht.setText("已认证 ");
        } else {
            tv_ht.setText("未认证 ");
        }

        String language = mSharedUtil.getStringValueByKey("language");
        String languagenow = getResources().getConfiguration().locale.getLanguage();
        // 语言改变了，把整个界面刷新一下
        if (!languagenow.equals(language))
            showLanguage(languagenow);
    }


    /**
     * 语言种类的切换
     * @param languagenow
     */
    protected void showLanguage(String languagenow) {
        Resources resource = getResources();
        Configuration configuration = resource.getConfiguration();
        DisplayMetrics dm = resource.getDisplayMetrics();
        if (languagenow.equals("zh")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        resource.updateConfiguration(configuration, dm);

        mSharedUtil.saveStringValue("language", languagenow);
        freshView();
    }

    /***
     * 语言改变了，把整个界面重新启动一下
     */
    private void freshView() {
        Intent intent = new Intent(this,BillDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }


    /**
     * 请求照相权限
     */
    private void requestCameraPerm() {
        // 在android 6.0之前会默认返回PackageManager.PERMISSION_GRANTED，
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // 权限是否已经授权 GRANTED---授权  DINIED---拒绝
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // 申请授权，第一个参数为上下文，第二个参数为需要申请授权的权限，第三个参数为请求码
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQ_CODE);
                // When a request is needed, opening the liveness screen waits for
                // onRequestPermissionsResult.
                return;
            }
        }

        enterNextPage();
    }

    /**
     * 进入活体检测页面
     */
    private void enterNextPage() {
        //进入活体检测
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_REQ_CODE) {
            // An empty result array occurs when the permission dialog is interrupted, so it is
            // treated the same as a refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED ){
                // 授权未通过的操作
                ConUtil.showToast(BillDetailActivity.this, "获取相机权限失败");
            } else {
                enterNextPage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful liveness run passes its extras to ResultActivity. Nothing here sets
        // flag_ht. onResume reloads it from SpUtils when the user returns.
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK) {
            ResultActivity.startActivity(this, data.getExtras());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
