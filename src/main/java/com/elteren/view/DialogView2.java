/*
 * A builder whose create() shows a custom dialog with a title, a repayment date line and two
 * clickable text views. Cancel and confirm each call the listener from the three-argument
 * constructor and then close the dialog.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jch.pro.R;

import java.util.Calendar;

public class DialogView2 extends AlertDialog.Builder{

    private AlertDialog alertDialog;
    private TextView quxiao;
    private TextView queRen;
    private TextView tV_title;
    private TextView tv_date;
    private Context context;
    private String title;

    public DialogView2(Context context) {
        super(context);
    }

    public DialogView2(Context context, String title, setOnClickListener setOnClickListener) {
        this(context);
        this.context = context;
        this.title =title;
        this.setOnClickListener = setOnClickListener;
    }

    @Override
    public AlertDialog create() {
        alertDialog = super.create();
        // show() comes before setContentView so the custom layout lands on the dialog's live
        // window.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.activity_alertdialog2);
        quxiao = (TextView) window.findViewById(R.id.calcel_bu);
        queRen = (TextView) window.findViewById(R.id.ok_bu);
        tv_date = (TextView)window.findViewById(R.id.tv_date);
        tV_title = (TextView)window.findViewById(R.id.yiwen_tv);
        tV_title.setText(title);

        // The month and day come from the device clock at the moment create() runs, not when the
        // dialog is clicked.
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1: on 5 March MONTH is 2, so the text reads
        // 3月5日.
        tv_date.setText("请在"+(c.get(Calendar.MONTH)+1)+"月"+(c.get(Calendar.DAY_OF_MONTH))+"日进行分期还款");

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then dismiss only if the dialog is still showing.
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
        // Valid only after create(), where the two text views are looked up.
        quxiao.setText(left);
        queRen.setText(right);
    }
}
