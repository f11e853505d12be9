/*
 * Shows a full-screen popup with the given text and two ways out: the tv_btnUp button and the
 * iv_shot image. Each closes the popup first and then notifies the optional callBack. The button
 * calls update and the image calls exit; with no callBack set, either one only closes the popup.
 */
package com.elteren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jch.pro.R;

public class PopUpdate extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View mContentView;
    private ImageView iv_shot;
    private TextView tv_gg;
    private Button tv_btnUp;
    private String code;
    private PopUpdate.callBack callBack;
    private String text;

    public void setCallBack(PopUpdate.callBack callBack) {
       this.callBack = callBack;
    }

    public interface callBack{
        void update();
        void exit();
    }

    public PopUpdate(Context context, String text){
        this.context = context;
        this.text = text;

        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_update, null);
        iv_shot = (ImageView) mContentView.findViewById(R.id.iv_shot);

        tv_gg = (TextView) mContentView.findViewById(R.id.tv_gg);
        tv_btnUp = (Button) mContentView.findViewById(R.id.tv_btnUp);
        // The text is set only here and tv_gg has no setter, so showing different text needs a new
        // PopUpdate.
        tv_gg.setText(text);

        iv_shot.setOnClickListener(this);
        tv_btnUp.setOnClickListener(this);

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_shot:
                dismiss();
                if (callBack != null){
                    callBack.exit();
                }
                break;

            case R.id.tv_btnUp:
                // In both branches dismiss runs before the callback, so the listener is called
                // after the popup has closed.
                dismiss();
                if (callBack != null){
                    callBack.update();
                }
                break;
        }
    }
}
