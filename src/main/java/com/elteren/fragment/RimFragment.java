/*
 * Only sets up the title bar: initView writes the tab's label and hides the back button. The data,
 * request and cleanup hooks inherited from BaseFragment are all empty, so this fragment loads
 * nothing and releases nothing.
 */
package com.elteren.fragment;

import android.view.View;
import android.widget.TextView;

import com.elteren.barcarpro.BaseFragment;
import com.jch.pro.R;

/**
 * 车圈
 */
public class RimFragment extends BaseFragment {

    @Override
    public int setViewId() {
        return R.layout.fragment_rim;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("车圈");
        // 标签页无返回
        view.findViewById(R.id.back).setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void destoryResouce() {

    }
}
