package com.elteren.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.MessAdapter;
import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanInfo;
import com.elteren.bean.BeanMessInfo;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

/**
 * 消息中心
 */
public class MessActivity extends BaseActivity {
    ListView lv_mess;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_mess;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("消息中心");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_mess = getView(R.id.lv_mess);
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        BeanInfo info = new BeanInfo();
        info.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "user.message";
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String result) throws Exception {
                BeanMessInfo messInfo = JsonUtil.getJsonSource(result, MessActivity.this, BeanMessInfo.class);
                if (messInfo != null) {
                    lv_mess.setAdapter(new MessAdapter(messInfo.list, MessActivity.this));
                }
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
