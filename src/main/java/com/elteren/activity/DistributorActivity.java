package com.elteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.CollectionAdapter;
import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanDdList;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

import java.util.ArrayList;

/**
 * 我的典当记录，点击进入典当详情
 */
public class DistributorActivity extends BaseActivity {
    ListView lv_order;
    ArrayList<BeanDdList> list;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_distributor;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("典当记录");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_order = getView(R.id.lv_order);
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(DistributorActivity.this, PawnDetailActivity.class).putExtra("id", list.get(position).oid));
            }
        });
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
        beanGetCode.cmd = "instal.orderlist";
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String result) throws Exception {
                list = JsonUtil.getJsonSourceList(result, BeanDdList.class, DistributorActivity.this);
                if (list != null) {
                    lv_order.setAdapter(new CollectionAdapter(list, DistributorActivity.this));
                }
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
