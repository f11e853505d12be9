/*
 * A builder whose create() shows a dialog built from its own layout, with a title and clickable
 * cancel and confirm text views. Each click calls the listener from the three-argument
 * constructor, then dismisses the dialog if it is still open.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jch.pro.R;

public class DialogView3 extends AlertDialog.Builder{

    private AlertDialog alertDialog;
    private TextView quxiao;
    private TextView queRen;
    private TextView tV_title;
    private Context context;
    private String title;

    public DialogView3(Context context) {
        super(context);
    }

    public DialogView3(Context context, String title, setOnClickListener setOnClickListener) {
        this(context);
        this.context = context;
        this.title =title;
        this.setOnClickListener = setOnClickListener;
    }

    @Override
    public AlertDialog create() {
        alertDialog = super.create();
        // Showing first lets the window accept the custom content view and the lookups that
        // follow.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.activity_alertdialog3);
        quxiao = (TextView) window.findViewById(R.id.calcel_bu);
        queRen = (TextView) window.findViewById(R.id.ok_bu);
        tV_title = (TextView)window.findViewById(R.id.yiwen_tv);
        tV_title.setText(title);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss.
                setOnClickListener.setQuXiaoListener();
                if(alertDialog.isShowing()){
                    alertDialog.dismiss();
                }

            }
        });
        queRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListener.setQueRenListener();
                if(alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });
        return alertDialog;
    }
    public interface setOnClickListener{
        void setQuXiaoListener();
        void setQueRenListener();

    }
    private setOnClickListener setOnClickListener;

    //自定义按钮文字
    public void setButtonText(String left,String right){
        // Must follow create(), which assigns both text views.
        quxiao.setText(left);
        queRen.setText(right);
    }
}
