package com.elteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanCardInfo;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanPhone;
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
 * Shows the first bound card with its number masked. The button opens BaseH5Activity with id 8.
 * The list is reloaded in onResume, so returning from that screen shows current data.
 */
public class BankActivity extends BaseActivity implements View.OnClickListener{
    OkHttpClient mOkHttpClient;
    private TextView title,tv_bankName, tv_bankNum;
    private ImageView back;
    Button btn_set;
    ArrayList<BeanCardInfo> cardInfo;
    @Override
    public int setViewid() {
        return R.layout.activity_card_list;
    }

    @Override
    public void destroyResouce() {

    }

    @Override
    public void initView() {
        tv_bankName = (TextView) getView(R.id.tv_bankName);
        tv_bankNum = (TextView) getView(R.id.tv_bankNum);
        title = (TextView) getView(R.id.tv_title);
        back = (ImageView) getView(R.id.back);
        back.setOnClickListener(this);

        btn_set = (Button) getView(R.id.btn_set);
        btn_set.setOnClickListener(this);

        title.setText("银行卡列表");
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }
    /**
     * Fetches the user's card list with cmd user.cardlist. The data bean is sent with no fields
     * set.
     */
    private void loadCardList(){

        final BeanGetCode3 beanGetCode =new BeanGetCode3();
        BeanPhone phone =new BeanPhone();
        BeanHead head =new BeanHead();
        head.uid= SpUtils.getUserId(BankActivity.this);
        head.sessionkey=SpUtils.getkey(BankActivity.this);
        head.uid= SpUtils.getUserId(BankActivity.this);
        beanGetCode.cmd="user.cardlist";
        beanGetCode.data=phone;
        beanGetCode.header=head;

        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                        cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL),cookies);
                        for(Cookie c : cookies){
                            System.out.println("cookie Name:" +c.name());
                            System.out.println("cookie Path:" +c.path());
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

        RequestBody body =null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        }catch (Exception e){
            e.printStackTrace();
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                BankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                BankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try{
                            cardInfo = JsonUtil.getJsonSourceList(result, BeanCardInfo.class, BankActivity.this);
                            if (cardInfo != null){
                                // Only the first card is shown. An empty list throws on get(0) and
                                // is caught below, leaving both views unchanged.
                                String  card =cardInfo.get(0).card;
                                tv_bankName.setText(cardInfo.get(0).bank);

                                // Keeps the first and last four characters with ten asterisks
                                // between them, so "6222123456789012" becomes
                                // "6222**********9012". A number shorter than four characters
                                // throws and is caught.
                                tv_bankNum.setText(card.substring(0, 4)+"**********"+card.substring(card.length()-4, card.length()));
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                BankActivity.this.finish();
                break;
            case R.id.btn_set:
                Intent intent = new Intent(BankActivity.this, BaseH5Activity.class);
                intent.putExtra("id", 8);
                startActivity(intent);

                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first start, so the card list is refreshed each time
        // the screen comes back into view.
        loadCardList();
        super.onResume();
    }
}
