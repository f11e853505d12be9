/*
 * Shows device details: a fixed city label plus brand, model, OS version and IMEI read through
 * SystemUtil. After the views are bound, READ_PHONE_STATE is handled. If the system says a
 * rationale should be shown, the fields are filled at once. Otherwise permission is requested
 * under code 0, and the fields are filled when any answer arrives, granted or not.
 */
package com.elteren.activity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v13.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.utils.SystemUtil;
import com.jch.pro.R;

public class SbMessageActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_title;

    TextView tv_city;

    TextView tv_phoneName;

    TextView tv_phoneCode;

    TextView tv_phoneSys;

    TextView tv_sysCode;

    TextView tv_code;

    ImageView iv_back;

    @Override
    public int setViewid() {
        return R.layout.activity_sbmess;
    }

    @Override
    public void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
        tv_city = (TextView) getView(R.id.tv_city);
        tv_phoneName = (TextView) getView(R.id.tv_phoneName);
        tv_phoneCode = (TextView) getView(R.id.tv_phoneCode);
        tv_phoneSys = (TextView) getView(R.id.tv_phoneSys);
        tv_sysCode = (TextView) getView(R.id.tv_sysCode);
        tv_code = (TextView) getView(R.id.tv_code);
        iv_back = (ImageView) getView(R.id.iv_back);
        tv_title.setText("设备信息");
        // Reassigns iv_back to the R.id.back view, so the close listener goes on that view, not on
        // R.id.iv_back.
        iv_back = (ImageView) getView(R.id.back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called last in initView because requestData writes into the views bound above.
        requestReadPhonePermission();
    }

    private void requestReadPhonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            requestData();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is not inspected, so requestData runs whether or not the permission was
        // granted.
        if (requestCode == 0) {
            requestData();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void requestData() {
        // The city is a fixed label, not looked up from the device.
        tv_city.setText("北京");
        //手机名称
        tv_phoneName.setText(SystemUtil.getDeviceBrand());
        //手机编号
        tv_phoneCode.setText(SystemUtil.getSystemModel());
        //手机系统
        tv_sysCode.setText(SystemUtil.getSystemVersion());
        //IMEI
        tv_code.setText(SystemUtil.getIMEI(this));


    }

    @Override
    public void destroyResouce() {

    }

    @Override
    public void onClick(View v) {
    }

}
