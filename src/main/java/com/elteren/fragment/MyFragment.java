/*
 * Shows the logged-in user's account page and keeps its status labels current. On each resume with
 * a stored login, getSetInfo posts an encrypted "tools.settings" request, and the handler reads
 * its reply into the contact fields and authTJZmf. Only on success does the handler call
 * getUserInfo, whose reply is a comma-separated states string that is split into per-step codes,
 * saved through SpUtils and shown as the bank and completeness labels. onClick later reads those
 * saved values and the fields bankState, authTJZmf, str_qq and str_phone to decide where each tap
 * leads. onResume and getUserInfo use the views and dialog set in initView and initData, so those
 * must have run first.
 */
package com.elteren.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.activity.BankActivity;
import com.elteren.activity.BaseH5Activity;
import com.elteren.activity.BillDetailActivity;
import com.elteren.activity.CallActivity;
import com.elteren.activity.DistributorActivity;
import com.elteren.activity.LoginActivity;
import com.elteren.activity.MessActivity;
import com.elteren.activity.PersonMessActivity;
import com.elteren.activity.SettingActivity;
import com.elteren.barcarpro.BaseFragment;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanPersonInfo;
import com.elteren.bean.BeanPhone;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.CircleImageView;
import com.elteren.view.RedPointView;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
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
 * Serves as the click listener for every tappable view registered in initView, so all navigation
 * passes through onClick.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout lin_rz;
    private TextView tv_set, tv_call, tv_is, tv_bank, tv_callback, tv_login, tv_phone;
    private static final int RESULT_UPLOAD_IMAGE = 1;
    private static final int RESULT_PAUSEABLEUPLOAD_IMAGE = 2;
    private EditText et_yqm;
    private LinearLayout lin_card;
    private CircleImageView heads;
    private ImageView iv_mess;
    private RedPointView pointView;
    /**
     * Sent as the "qq" extra by the call entry until a successful settings reply overwrites it.
     */
    private String str_qq = "123456789";
    private ShapeLoadingDialog dialog;
    private ShapeLoadingDialog loadingDialog;
    /**
     * bankState starts at 0, so until a user-info reply arrives the card entry treats the bank as
     * unbound; the other codes are written only inside the user-info reply.
     */
    private int bankState = 0, smState, htState, rzState, personState, passState, zmState;
    /**
     * Stays null until a successful settings reply sets it, so the call entry can pass a null
     * "phone" extra before then.
     */
    private String str_phone;
    /**
     * Chooses how many steps count toward a complete profile: with "0" the user-info reply checks
     * four saved flags, with "1" it also requires the extra step state to be 2. Any other value
     * leaves tv_is unchanged there.
     */
    private String authTJZmf = "0";//1--开启
    private BeanPersonInfo personInfo;
    private String photo;
    private Bitmap bm;
    private Gson gson;
    /**
     * Rebuilt by each request method, so this field only holds the client from the most recent
     * request.
     */
    OkHttpClient mOkHttpClient;

    @Override
    public void destoryResouce() {

    }

    @Override
    public void requestData() {

    }

    /**
     * Supplies the layout resource whose views initView looks up.
     */
    @Override
    public int setViewId() {
        return R.layout.fragment_my;
    }

    /**
     * Runs on every resume, so the settings and then user-info chain is repeated each time the
     * page is shown while logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SpUtils.isLogin(getActivity())) {
            getSetInfo();
            tv_login.setText(SpUtils.getUserName(getContext()));
            tv_login.setClickable(false);
            // The stored number must have at least 8 characters for substring(4, 8). For
            // "13812345678" the slice is "2345", giving "1381*****678". replace swaps every
            // occurrence of that 4-character slice, not just the one at index 4.
            String phone = SpUtils.getPhoneNum(getActivity());
            tv_phone.setText(phone.replace(phone.substring(4, 8), "*****"));

        } else {
            tv_login.setText("登录/注册");
            tv_phone.setText("昵称");
            tv_login.setClickable(true);
            tv_bank.setText("未绑定  ");
            tv_is.setText("未完善  ");
            heads.setImageDrawable(getResources().getDrawable(R.mipmap.head));
        }
    }

    /**
     * Asks the server for the user profile. The data part is an empty BeanPhone, so only the
     * header's uid and session key identify the user. It is called only from the handler, after a
     * settings reply with code and bizcode both "0".
     */
    private void getUserInfo() {

        final BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone beanphone = new BeanPhone();
        BeanHead beanHead = new BeanHead();

        beanHead.uid = SpUtils.getUserId(getActivity());
        beanHead.sessionkey = SpUtils.getkey(getActivity());
        beanHead.uid = SpUtils.getUserId(getActivity());
        beanGetCode.cmd = "user.info";
        beanGetCode.data = beanphone;
        beanGetCode.header = beanHead;

        // Shown before the request and dismissed in both callbacks, so every finished call closes
        // it.
        dialog.show();
        // The cookie jar files each response's cookies under both the response URL and BASE_URL,
        // and loadForRequest reads only the BASE_URL entry. So every request made by this client
        // gets the cookies saved last. The store belongs to this client instance and starts empty
        // for each new call.
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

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

                        if (cookies == null) {
                            System.out.println("没加载到cookie");
                        }
                        // OkHttp needs a non-null list, so an empty list stands for "no cookies".
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }

                }).build();


        RequestBody requestBody = null;
        try {
            // The body is the Gson JSON of the request bean, encrypted by AndroidDes3Util.encode
            // and labelled with a JSON media type; the server reply is decoded the same way.
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取请求对象
        Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(requestBody)
                .build();
        //获取响应体
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("网络不佳，请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread before switching threads, because string()
                // blocks and can consume the body only once.
                final String result = response.body().string();
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // JsonUtil.getJsonSource turns the raw reply into a BeanPersonInfo; if
                            // it throws, the exception is only printed.
                            personInfo = JsonUtil.getJsonSource(result, getActivity(), BeanPersonInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (personInfo == null) return;
                        SpUtils.saveId(getActivity(),personInfo.idno);
                        // states is read by position: index 4 is the password flag, 5 bank, 15 sm,
                        // 16 zm, 17 rz, 18 person and 19 ht, so the string needs at least 20
                        // entries. For example, a 1 at index 5 gives bankState 1, shows "已绑定" and
                        // saves true. A code outside the listed cases, such as 1 for personState,
                        // leaves the saved flag as it was.
                        bankState = Integer.parseInt(personInfo.states.split(",")[5]);
                        personState = Integer.parseInt(personInfo.states.split(",")[18]);
                        if (bankState == 0 || bankState == -1) {
                            tv_bank.setText("未绑定  ");
                            SpUtils.saveBank(getActivity(), false);
                        } else if (bankState == 1) {
                            SpUtils.saveBank(getActivity(), true);
                            tv_bank.setText("已绑定  ");
                        }
                        if (personState == 0 || personState == -1) {
                            SpUtils.savePerson(getActivity(), false);
                        } else if (personState == 2) {
                            SpUtils.savePerson(getActivity(), true);
                        }

                        smState = Integer.parseInt(personInfo.states.split(",")[15]);
                        if (smState == 0 || smState == -1) {
                            SpUtils.saveSm(getActivity(), false);
                        } else if (smState == 2) {
                            SpUtils.saveSm(getActivity(), true);
                        }

                        htState = Integer.parseInt(personInfo.states.split(",")[19]);
                        if (htState == 0 || htState == -1) {
                            SpUtils.saveHt(getActivity(), false);
                        } else if (htState == 2) {
                            SpUtils.saveHt(getActivity(), true);
                        }

                        rzState = Integer.parseInt(personInfo.states.split(",")[17]);
                        // Saved as the raw code rather than a boolean, because later checks
                        // compare it with 2.
                        SpUtils.saveRzState(getActivity(), rzState);

                        passState = Integer.parseInt(personInfo.states.split(",")[4]);
                        if (passState == 0) {
                            SpUtils.savePassState(getActivity(), false);
                        } else if (passState == 1) {
                            SpUtils.savePassState(getActivity(), true);
                        }

                        photo = personInfo.photo;

                        // The photo path is saved and loaded only when non-empty; otherwise the
                        // head image keeps whatever it last showed.
                        if (!TextUtils.isEmpty(photo)) {
                            Log.i("tag", photo);
                            SpUtils.savePath(getActivity(), photo);
                            ImageLoaderUtils.displayPic(photo, heads);
                        }
                        zmState = Integer.parseInt(personInfo.states.split(",")[16]);
                        SpUtils.saveZmType(getActivity(), zmState);
                        // Completeness is judged from the SpUtils values just written, not the
                        // local fields. With authTJZmf "1", sm, ht and person true, rz 2 but zm 1,
                        // the label reads "未完善".
                        if (authTJZmf.equals("0")) {
                            if (SpUtils.getSm(getActivity()) && SpUtils.getHt(getActivity())
                                    && SpUtils.getRzState(getActivity()) == 2 && SpUtils.getPerson(getActivity())) {
                                tv_is.setText("已完善  ");
                            } else {
                                tv_is.setText("未完善  ");
                            }
                        } else if (authTJZmf.equals("1")) {
                            if (SpUtils.getSm(getActivity()) && SpUtils.getHt(getActivity())
                                    && SpUtils.getRzState(getActivity()) == 2
                                    && SpUtils.getZmType(getActivity()) == 2 && SpUtils.getPerson(getActivity())) {
                                tv_is.setText("已完善  ");
                            } else {
                                tv_is.setText("未完善  ");
                            }
                        }

                    }
                });

            }
        });

    }

    /**
     * Binds the page views and registers this fragment as their click listener. tv_is, tv_bank and
     * tv_phone are display-only and get no listener.
     */
    @Override
    public void initView(View view) {
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_callback = (TextView) view.findViewById(R.id.tv_callback);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        lin_card = (LinearLayout) view.findViewById(R.id.lin_card);
        tv_is = (TextView) view.findViewById(R.id.tv_is);
        tv_bank = (TextView) view.findViewById(R.id.tv_bank);
        iv_mess = (ImageView) view.findViewById(R.id.iv_mess);

        tv_callback.setOnClickListener(this);
        tv_login.setOnClickListener(this);

        heads = (CircleImageView) view.findViewById(R.id.iv_head);

        heads.setOnClickListener(this);
        tv_set = (TextView) view.findViewById(R.id.tv_set);
        tv_set.setOnClickListener(this);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_call.setOnClickListener(this);
        lin_rz = (LinearLayout) view.findViewById(R.id.lin_rz);
        lin_rz.setOnClickListener(this);
        lin_card.setOnClickListener(this);

        iv_mess.setOnClickListener(this);
    }

    /**
     * Creates the loading dialog once and reuses it on later calls, so repeated initData calls do
     * not replace a dialog that may be showing.
     */
    @Override
    public void initData() {
        if (dialog == null) {
            dialog = new ShapeLoadingDialog(getActivity());
        }
    }

    /**
     * Fetches client settings with cmd "tools.settings", blank model and type, and the uid in both
     * header and data. Unlike getUserInfo, it shows no dialog and hands the reply to the handler
     * instead of runOnUiThread.
     */
    private void getSetInfo() {
        //创建请求体并封装数据
        final BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo beanInfo = new BeanInfo();
        BeanHead beanHead = new BeanHead();

        beanHead.uid = SpUtils.getUserId(getActivity());
        beanHead.sessionkey = SpUtils.getkey(getActivity());

        beanInfo.uid = SpUtils.getUserId(getActivity());
        beanInfo.model = "";
        beanInfo.type = "";
        beanGetCode.cmd = "tools.settings";
        beanGetCode.data = beanInfo;
        beanGetCode.header = beanHead;

        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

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

                        if (cookies == null) {
                            System.out.println("没加载到cookie");
                        }
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }

                }).build();


        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取请求对象
        Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(requestBody)
                .build();
        //获取响应体
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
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
            public void onResponse(Call call, Response response) throws IOException {
                // The raw, still encrypted body is packed into a Bundle under "str", with "id" 0
                // marking it as a settings reply for the handler.
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("str", response.body().string());
                bundle.putInt("id", 0);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

    }

    /**
     * A Handler built with the no-argument constructor attaches to the Looper of the thread that
     * creates the fragment, and handleMessage runs there. It decrypts the reply and branches on
     * code and bizcode. Any exception, such as a decrypt failure or a missing key, is caught and
     * printed, so such a reply changes nothing on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int id = data.getInt("id");
            String str = null;
            try {
                str = data.getString("str");
                Log.i("tag", AndroidDes3Util.decode(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(AndroidDes3Util.decode(str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String code = jsonObject.getString("code");
                String bizcode = jsonObject.getString("bizcode");
                // Only id 0 is ever sent, so this is the single branch that acts.
                if (id == 0) {
                    if (code.equals("0") && bizcode.equals("0")) {
                        // o_ret carries JSON as a text string, so it is parsed a second time. Keys
                        // like "client.link.qq" are single flat names containing dots, not nested
                        // paths.
                        JSONObject js = new JSONObject(jsonObject.getString("o_ret"));
                        authTJZmf = js.getString("client.authTJZmf.open");
                        str_qq = js.getString("client.link.qq");
                        str_phone = js.getString("client.link.phone");
                        // Called only after the settings fields are set, so the completeness check
                        // in the user-info reply sees the current authTJZmf.
                        getUserInfo();
                    } else if (code.equals("1003")) {
                        toast("您的账号在异地登录，请重新登录");
                        SpUtils.clear(getActivity());
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (code.equals("1001")) {
                        toast("登录过期，请重新登录");
                        SpUtils.clear(getActivity());
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        toast(jsonObject.getString("message"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Removes this fragment from the default EventBus when it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses the destination by view id. Every entry except tv_login and tv_set first checks
     * isLogin and sends logged-out users to LoginActivity with a toast. tv_login only responds
     * while logged out, because onResume makes it unclickable otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mess:
                if (!SpUtils.isLogin(getActivity())) {
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MessActivity.class);
                }
                break;
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.iv_head:
                if (SpUtils.isLogin(getActivity())) {
                    startActivity(PersonMessActivity.class);
                } else {
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.lin_rz:
                if (!SpUtils.isLogin(getActivity())) {
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(BillDetailActivity.class);
                }
                break;
            case R.id.tv_call:
                if (!SpUtils.isLogin(getActivity())) {
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                } else {
                    // Passes the contact values from the settings reply; before one arrives, "qq"
                    // holds the default and "phone" is null.
                    startActivity(new Intent(getActivity(), CallActivity.class)
                            .putExtra("qq", str_qq)
                            .putExtra("phone", str_phone));
                }
                break;
            // Checks the saved steps in a fixed order: real-name, liveness, carrier authorization,
            // the extra step only when authTJZmf is "1", then emergency contact. The first unmet
            // step shows a toast and opens BillDetailActivity, and later steps are not checked.
            case R.id.lin_card:
                if (!SpUtils.isLogin(getActivity())) {
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                } else if (!SpUtils.getSm(getActivity())) {
                    toast("请进行实名认证");
                    startActivity(BillDetailActivity.class);
                } else if (!SpUtils.getHt(getActivity())) {
                    toast("请进行活体认证");
                    startActivity(BillDetailActivity.class);
                } else if (SpUtils.getRzState(getActivity()) != 2) {
                    toast("请进行运营商授权");
                    startActivity(BillDetailActivity.class);
                } else if (authTJZmf.equals("1") && SpUtils.getZmType(getActivity()) != 2) {
                    toast("请进行芝麻认证");
                    startActivity(BillDetailActivity.class);
                } else if (!SpUtils.getPerson(getActivity())) {
                    toast("请添加紧急联系人");
                    startActivity(BillDetailActivity.class);
                } else {
                    // bankState comes from the last user-info reply in this fragment instance. 0
                    // opens BaseH5Activity with id 8 and 1 opens BankActivity, while -1 or any
                    // other code opens nothing.
                    if (bankState == 0) {
                        startActivity(new Intent(getActivity(), BaseH5Activity.class).putExtra("id", 8));
                    } else if (bankState == 1) {
                        startActivity(BankActivity.class);
                    }
                }
                break;
            case R.id.tv_callback:
                if (SpUtils.isLogin(getActivity())) {
                    startActivity(DistributorActivity.class);
                } else {
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                }
                break;
            // Settings opens without a login check, unlike the other account entries.
            case R.id.tv_set:
                startActivity(SettingActivity.class);
                break;

        }

    }

}
