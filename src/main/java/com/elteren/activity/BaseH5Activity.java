package com.elteren.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.SpUtils;
import com.jch.pro.R;

/**
 * H5 页面："id" 4 授权协议、5 运营商授权（"proId"）、6 还款、7 帮助中心、8 绑定银行卡
 */
public class BaseH5Activity extends BaseActivity {
    WebView webView;
    TextView tv_title;

    @Override
    public int setViewid() {
        return R.layout.activity_base_h5;
    }

    @Override
    public void initView() {
        tv_title = getView(R.id.tv_title);
        webView = getView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String user = "?uid=" + SpUtils.getUserId(this) + "&sessionkey=" + SpUtils.getkey(this);
        String path = "";
        switch (getIntent().getIntExtra("id", 0)) {
            case 4:
                tv_title.setText("授权协议");
                path = "/agreement";
                break;
            case 5:
                tv_title.setText("运营商授权");
                path = "/operator" + user + "&proId=" + getIntent().getStringExtra("proId");
                break;
            case 6:
                tv_title.setText("还款");
                path = "/repay";
                break;
            case 7:
                tv_title.setText("帮助中心");
                path = "/help";
                break;
            case 8:
                tv_title.setText("绑定银行卡");
                path = "/bindcard" + user;
                break;
        }
        webView.loadUrl(ConstantUtils.BASE_H5 + path);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void destroyResouce() {

    }
}
