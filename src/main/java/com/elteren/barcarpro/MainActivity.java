/*
 * Main screen with three tabs (home, car circle, mine), each showing its fragment in the fl_home
 * container. initView binds the three tab views and sets this activity as their click listener.
 * initData reads the "flag" extra to pick the first tab, and it uses the bound views, so initView
 * must run before it. Each tab tap marks exactly one tab as selected and swaps in a fragment that
 * is created once and then reused. The car tab needs a login when tapped, but initData can open it
 * without that check.
 */
package com.elteren.barcarpro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elteren.activity.LoginActivity;
import com.elteren.fragment.HomePageFragment;
import com.elteren.fragment.MyFragment;
import com.elteren.fragment.RimFragment;
import com.elteren.utils.SpUtils;
import com.jch.pro.R;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout frame;
    private LinearLayout lin_home;
    private LinearLayout lin_carShow;
    private LinearLayout lin_my;
    private HomePageFragment homeFragment;// 主页
    private String mPosition;
    private RimFragment carFragment;// 车圈
    private MyFragment myFragment;// 我的
    private FragmentManager manager;//获取fragmentmanager对象
    /**
     * Copied from the launching intent; it chooses which tab opens first.
     */
    private boolean flag;
    //记录用户首次点击返回键的时间
    private long firstBackTime = 0;

    @Override
    public int setViewid() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        frame = (FrameLayout) getView(R.id.fl_home);
        lin_home = (LinearLayout) getView(R.id.ll_home);
        lin_carShow = (LinearLayout) getView(R.id.ll_car_show);
        lin_my = (LinearLayout) getView(R.id.ll_home_my);

        lin_home.setOnClickListener(this);
        lin_carShow.setOnClickListener(this);
        lin_my.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra gives false, so the car circle tab is the default start.
        flag = getIntent().getBooleanExtra("flag", false);
        homeFragment = new HomePageFragment();
        manager = getSupportFragmentManager();//获取SupportFragmentManger
        if (null == homeFragment) {
            homeFragment = new HomePageFragment();
        }
        if (null == carFragment) {
            carFragment =new RimFragment();
        }
        if (flag) {
            setTagModel(lin_home, lin_carShow, lin_my);
            setFragment(homeFragment);
        } else {
            setTagModel(lin_carShow, lin_home, lin_my);
            setFragment(carFragment);
        }

    }

    @Override
    public void requestData() {

    }

    @Override
    public void destroyResouce() {

    }

    /**
     * Fragments are created on first use and kept in fields, so returning to a tab reuses the same
     * instance.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                if (null == homeFragment) {
                    homeFragment = new HomePageFragment();
                }
                setTagModel(lin_home, lin_carShow, lin_my);
                setFragment(homeFragment);
                break;
            case R.id.ll_car_show:
                // Returning here leaves the selected tab and the fragment as they were, and the
                // login screen opens instead.
                if (!SpUtils.isLogin(this)){
                    toast("请您先登录");
                    startActivity(LoginActivity.class);
                    return;
                }
                if (null == carFragment) {
                    carFragment = new RimFragment();
                }
                setTagModel(lin_carShow, lin_home, lin_my);
                setFragment(carFragment);
                break;
            case R.id.ll_home_my:
                if (null == myFragment) {
                    myFragment = new MyFragment();
                }
                setTagModel(lin_my,lin_carShow,lin_home);
                setFragment(myFragment);
                break;
        }
    }

    /**
     * The first argument gets the selected state and the other two are cleared, so only one tab
     * appears selected.
     */
    private void setTagModel(LinearLayout lin_select,LinearLayout lin_no_select,LinearLayout lin_no_select_two) {
        lin_select.setSelected(true);
        lin_no_select.setSelected(false);
        lin_no_select_two.setSelected(false);
    }

    //执行某一个Fragment
    private void setFragment(Fragment fragment) {
        // Tapping the tab that is already showing does nothing, because its fragment is already
        // added. Otherwise replace removes whatever fragment fl_home held before adding this one.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.fl_home, fragment);
            ft.commit();
        }
    }

    // 双击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms end the process; the first press only records the time
        // and shows a hint. firstBackTime starts at 0, so the first press is always more than 2000 ms
        // after it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {    // 表示按返回键 时的操作
                // 获取当前系统时间milisecond
                long currentMilli = System.currentTimeMillis();
                if (currentMilli - firstBackTime < 2000) {
                    // 小于2秒退出整个应用
                    System.exit(0);
                } else {
                    firstBackTime = currentMilli;
                    toast("再次点击退出程序");
                }
                // Returning true consumes the back key, so the default handling never finishes the
                // activity on the first press.
                return true;
            }
        }
        // Keys other than back, and events that are not ACTION_DOWN, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
