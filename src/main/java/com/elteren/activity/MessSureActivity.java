/*
 * Shows identity-card details passed in by the previous screen and submits them, with the user's
 * edited name and the two photo addresses, as a real-name request. initData reads the card bean
 * and photo addresses from the intent and fills the fields through requestData, but only when the
 * bean is present. Tapping apply checks the name and builds a nested request bean: a header with
 * the stored uid and session key, and data holding card and picture sub-objects. Its Gson JSON
 * goes through AndroidDes3Util.encode and is posted to ConstantUtils.BASE_URL with OkHttp. On a
 * success code the name and ID number are saved through SpUtils, an "smFinish" event is posted and
 * the screen closes.
 */
package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanCardinfos;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanIdCardInfo;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanPicts;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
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

public class MessSureActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView back;
    private EditText et_name;
    private TextView tv_date,tv_address,tv_num;
    private String frontPhoto;//正面图片地址
    private String backPhoto;//反面图片地址
    /**
     * Card data from the "info" intent extra; when it is null the fields stay empty and the apply
     * button does nothing.
     */
    private BeanIdCardInfo cardInfo;
    private Button btn_apply;
    private ShapeLoadingDialog loadingDialog;
    /**
     * Rebuilt on every submit in sendTjMess, so each submission gets a client with its own cookie
     * store.
     */
    OkHttpClient mOkHttpClient;

    @Override
    public void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
        back = (ImageView) getView(R.id.back);
        et_name = (EditText) getView(R.id.et_name);
        tv_date = (TextView) getView(R.id.tv_date);
        tv_address = (TextView) getView(R.id.tv_address);
        tv_num = (TextView) getView(R.id.tv_num);
        btn_apply = (Button) getView(R.id.btn_apply);
        back.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        loadingDialog=new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        tv_title.setText("信息确认");
        cardInfo = (BeanIdCardInfo) getIntent().getSerializableExtra("info");
        frontPhoto=getIntent().getStringExtra("p1");
        backPhoto=getIntent().getStringExtra("p2");
        // This guard is needed because requestData dereferences cardInfo without checking it.
        if(cardInfo!=null){
            requestData();
        }
    }

    @Override
    public void requestData() {
        // Only the name is editable; the other three values are read-only text, and sendTjMess
        // re-reads them from cardInfo rather than from these views.
        et_name.setText(cardInfo.userName);
        tv_num.setText(cardInfo.idno);
        tv_address.setText(cardInfo.issuedby);
        tv_date.setText(cardInfo.validdate);
    }

    @Override
    public void destroyResouce() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_apply:
                // Same guard as initData: without a card bean there is nothing to submit.
                if(cardInfo==null)return;
                sendTjMess();
                break;
        }
    }

    private void sendTjMess() {
        // The name typed here, not cardInfo.userName, is what gets sent and saved, so a correction
        // by the user replaces the card value.
        final String name=et_name.getText().toString();
        if(TextUtils.isEmpty(name)){
            toast("真实姓名不能为空");
            return;
        }
        // Shown before the request and dismissed in both network callbacks, so it closes on
        // failure as well as on a reply.
        loadingDialog.show();
        BeanGetCode2 code=new BeanGetCode2();
        BeanInfo info=new BeanInfo();
        BeanHead head=new BeanHead();
        head.uid= SpUtils.getUserId(this);
        head.sessionkey=SpUtils.getkey(this);
        info.uid=SpUtils.getUserId(this);
        code.cmd="user.basename_tianji";
        info.idno=cardInfo.idno;
        info.username=name;
        info.photo1=frontPhoto;
        info.photo2=backPhoto;
        // Card values are sent twice: idno and name sit flat in info and again in cardinfos, and
        // the photo addresses appear both as photo1/photo2 and inside picts.
        BeanCardinfos cardinfos=new BeanCardinfos();
        cardinfos.authority=cardInfo.issuedby;
        cardinfos.id=cardInfo.idno;
        cardinfos.name=name;
        cardinfos.validity=cardInfo.validdate;
        info.cardinfo=cardinfos;
        BeanPicts picts=new BeanPicts();
        picts.front_org=frontPhoto;
        picts.back_org=backPhoto;
        info.picts=picts;
        code.data=info;
        code.header=head;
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
            // The whole request bean is serialized to JSON and then passed through
            // AndroidDes3Util.encode; the encoded string, not raw JSON, becomes the body even
            // though the media type says JSON.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),AndroidDes3Util.encode(new Gson().toJson(code)));
        }catch (Exception e){
            e.printStackTrace();
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        // enqueue runs the call off the main thread and both callbacks arrive on an OkHttp worker
        // thread, hence the runOnUiThread wrappers before touching views or the dialog.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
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
                // The body is read into a string here on the worker thread, before switching,
                // because reading it blocks.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // Local state changes only on a success code; otherwise the dialog
                            // closes and the screen stays open for another try.
                            if(JsonUtil.isCodeSuccess(result, MessSureActivity.this)){
                                toast("实名信息提交成功");
                                // Marks the real-name step as done and stores the submitted ID
                                // number and name for later screens.
                                SpUtils.saveSm(MessSureActivity.this,true);
                                SpUtils.saveId(MessSureActivity.this,cardInfo.idno);
                                SpUtils.saveUserName(MessSureActivity.this,name);
                                // Subscribers on the default EventBus receive the "smFinish" tag
                                // before this screen closes.
                                EventBus.getDefault().post(new AnyEventType("smFinish"));
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    public int setViewid() {
        return R.layout.activity_messsure;
    }
}
