/*
 * Gives every screen fragment one order for creation and teardown. onCreateView inflates the
 * subclass's layout id without attaching it, hands the new view to initView, and runs initData
 * before returning the view. onDestroy calls destoryResouce before the framework's own teardown.
 * requestData is declared for subclasses, but this class never calls it. The helpers show a short
 * toast, post work to the main thread, and start an activity by its class.
 */
package com.elteren.barcarpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类：setViewId() 的布局，然后 initView(view)、initData()；销毁时 destoryResouce()
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setViewId(), container, false);
        initView(view);
        initData();
        return view;
    }

    public abstract int setViewId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void requestData();

    public abstract void destoryResouce();

    @Override
    public void onDestroy() {
        destoryResouce();
        super.onDestroy();
    }

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Runs r on the main thread while this fragment is still attached; a reply that comes after it has left is dropped. */
    public void runOnUiThread(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    r.run();
                }
            }
        });
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
