/*
 * A builder whose create() shows a dialog with a custom call layout, fills in a title and phone
 * number, and wires cancel and confirm views. Each click reports to the single listener passed to
 * the four-argument constructor and then closes the dialog.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jch.pro.R;

/**
 *
 *拨打电话问题按钮
 *
 */
public class DialogCallView extends AlertDialog.Builder{

    private AlertDialog alertDialog;
    private TextView quxiao;
    private TextView queRen;
    private TextView tV_title;
    private TextView tv_phone;
    private TextView tv_tip;
    private Context context;
    private String phone;
    private String title;

    public DialogCallView(Context context) {
        super(context);
    }

    public DialogCallView(Context context, String title, String phone, setOnClickListener setOnClickListener) {
        this(context);
        this.context = context;
        this.title =title;
        this.phone = phone;
        this.setOnClickListener = setOnClickListener;
    }

    @Override
    public AlertDialog create() {
        alertDialog = super.create();
        // show() runs first so the dialog's window is set up before its content is replaced with
        // the custom layout; the views are looked up only after that.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.activity_alertcalldialog);
        tv_phone = (TextView) window.findViewById(R.id.tv_phone);
        quxiao = (TextView) window.findViewById(R.id.calcel_bu);
        queRen = (TextView) window.findViewById(R.id.ok_bu);
        tV_title = (TextView)window.findViewById(R.id.yiwen_tv);
        tv_tip = (TextView)window.findViewById(R.id.tv_tip);

        tV_title.setText(title);
        // The literal string "false" means there is no number to show: the tip line is hidden and
        // the number field is blanked. Any other value is shown as given.
        if(phone.equals("false")){
            tv_tip.setVisibility(View.GONE);
            tv_phone.setText("");
        }else{
            tv_phone.setText(phone);
        }

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the dismiss, and the dismiss is skipped if the
                // dialog is already closed.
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
        // Works only after create(), because the two button fields are assigned there.
        quxiao.setText(left);
        queRen.setText(right);
    }
}
