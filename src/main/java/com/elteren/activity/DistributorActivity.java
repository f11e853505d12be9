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
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        BeanHead head = new BeanHead();
        head.uid = SpUtils.getUserId(this);
        head.sessionkey = SpUtils.getkey(this);
        info.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "instal.orderlist";
        beanGetCode.data = info;
        beanGetCode.header = head;
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        new OkHttpClient().newCall(new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            list = JsonUtil.getJsonSourceList(str, BeanDdList.class, DistributorActivity.this);
                            if (list != null) {
                                lv_order.setAdapter(new CollectionAdapter(list, DistributorActivity.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
