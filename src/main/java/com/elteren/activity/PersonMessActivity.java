package com.elteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanPersonInfo;
import com.elteren.bean.BeanPhone;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.view.CircleImageView;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

/**
 * 个人资料
 */
public class PersonMessActivity extends BaseActivity {
    TextView tv_name, tv_phone, tv_idno;
    CircleImageView iv_head;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_person_mess;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("个人资料");
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name = getView(R.id.tv_name);
        tv_phone = getView(R.id.tv_phone);
        tv_idno = getView(R.id.tv_idno);
        iv_head = getView(R.id.iv_head);
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        beanGetCode.cmd = "user.info";
        beanGetCode.data = new BeanPhone();
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String result) throws Exception {
                BeanPersonInfo info = JsonUtil.getJsonSource(result, PersonMessActivity.this, BeanPersonInfo.class);
                if (info == null) return;
                tv_name.setText(info.name);
                // 手机号中间打码，同"我的"页
                tv_phone.setText(info.phone.replace(info.phone.substring(4, 8), "*****"));
                tv_idno.setText(info.idno);
                if (!TextUtils.isEmpty(info.photo)) {
                    ImageLoaderUtils.displayPic(info.photo, iv_head);
                }
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
