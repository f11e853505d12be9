/*
 * Shows a full-screen popup where the user types a verification code and passes it to an optional
 * callBack. When the code view reports completion, its listener stores the text in code, sends it
 * through changePhone and closes the popup. The tv_com button sends the stored code again but
 * leaves the popup open, and iv_shot only closes it. Both reporting paths read callBack when the
 * event fires and skip the report while it is null, so the callBack can be set before or after
 * construction.
 */
package com.elteren.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jch.pro.R;

public class PopEditPhone extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View mContentView;
    private ImageView iv_shot;
    private VerificationCodeView codeView;
    private String code;
    private TextView tv_com;
    private EditText et_phone;
    private LinearLayout lin_block2;
    private callBack callBack;

    public void setCallBack(PopEditPhone.callBack callBack) {
       this.callBack = callBack;
    }

    public interface callBack{
        void getCode(String date);
        void changePhone(String code);
    }

    public PopEditPhone(Context context){
        this.context = context;

        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_bd, null);
        iv_shot = (ImageView) mContentView.findViewById(R.id.iv_shot);
        codeView = (VerificationCodeView) mContentView.findViewById(R.id.codeView);

        tv_com = (TextView) mContentView.findViewById(R.id.tv_com);
        tv_com.setOnClickListener(this);

        lin_block2 = (LinearLayout) mContentView.findViewById(R.id.lin_block2);

        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener(){
            @Override
            public void onComplete(String content){
                // Kept so that a later tap on tv_com can send the same code again.
                code = content;
                if (callBack != null){
                    callBack.changePhone(code);
                }

                dismiss();
            }
        });
        iv_shot.setOnClickListener(this);

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with setFocusable(true), this lets the soft keyboard open for code entry and
        // resize the layout instead of covering it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_shot:
                dismiss();
                break;

            case R.id.tv_com:
                // Until a code has been completed, code is null and TextUtils.isEmpty returns
                // true, so a tap only shows a toast and reports nothing.
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(context, "验证码为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (callBack != null){
                    callBack.changePhone(code);
                }

                break;
        }
    }
}
