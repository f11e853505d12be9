package com.elteren.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.AnyEventType;
import com.jch.pro.R;

import de.greenrobot.event.EventBus;

/**
 * 支付页："url" 的网页；跳到 /pay/done 即支付完成，通知续期/赎当页关闭
 */
public class PayActivity2 extends BaseActivity {
    WebView webView;

    @Override
    public int setViewid() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("支付");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = getView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.contains("/pay/done")) {
                    EventBus.getDefault().post(new AnyEventType("payFinish"));
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void requestData() {

    }

    @Override
    public void destroyResouce() {

    }
}
