package com.elteren.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.BeanInfo;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.PermissionsUtils;
import com.elteren.utils.PhoneUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.jch.pro.R;

/**
 * 紧急联系人：直系亲属和其他联系人，有通讯录权限时连同通讯录提交 user.contact
 */
public class PersonListActivity extends BaseActivity {
    EditText et_kindname, et_kindphone, et_contact, et_contactphone;
    RadioGroup rg_kindtype, rg_contacttype;
    ShapeLoadingDialog loadingDialog;

    @Override
    public int setViewid() {
        return R.layout.activity_person_list;
    }

    @Override
    public void initView() {
        ((TextView) getView(R.id.tv_title)).setText("紧急联系人");
        et_kindname = getView(R.id.et_kindname);
        et_kindphone = getView(R.id.et_kindphone);
        et_contact = getView(R.id.et_contact);
        et_contactphone = getView(R.id.et_contactphone);
        rg_kindtype = getView(R.id.rg_kindtype);
        rg_contacttype = getView(R.id.rg_contacttype);
        getView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void initData() {
        if (!PermissionsUtils.checkIsAskPermission(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void requestData() {
        BeanInfo info = new BeanInfo();
        info.kindname = et_kindname.getText().toString();
        info.kindphone = et_kindphone.getText().toString();
        info.contact = et_contact.getText().toString();
        info.contactphone = et_contactphone.getText().toString();
        if (TextUtils.isEmpty(info.kindname) || TextUtils.isEmpty(info.kindphone) || TextUtils.isEmpty(info.contact) || TextUtils.isEmpty(info.contactphone)) {
            toast("请完整填写联系人信息");
            return;
        }
        info.kindtype = ((RadioButton) getView(rg_kindtype.getCheckedRadioButtonId())).getText().toString();
        info.contacttype = ((RadioButton) getView(rg_contacttype.getCheckedRadioButtonId())).getText().toString();
        if (PermissionsUtils.checkIsAskPermission(this, Manifest.permission.READ_CONTACTS)) {
            info.addresslist = new PhoneUtil(this).getPhone();
        }
        BeanGetCode2 beanGetCode = new BeanGetCode2();
        info.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "user.contact";
        beanGetCode.data = info;
        beanGetCode.header = head();
        post(beanGetCode, loadingDialog, new OnReply() {
            @Override
            public void onReply(String data) throws Exception {
                if (JsonUtil.isCodeSuccess(data, PersonListActivity.this)) {
                    SpUtils.savePerson(PersonListActivity.this, true);
                    toast("提交成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void destroyResouce() {

    }
}
