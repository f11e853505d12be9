package com.elteren.barcarpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * 页面基类：setViewid() 的布局，然后 initView()、initData()；销毁时 destroyResouce()
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setViewid());
        initView();
        initData();
    }

    public abstract int setViewid();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void destroyResouce();

    @Override
    protected void onDestroy() {
        destroyResouce();
        super.onDestroy();
    }

    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }
}
