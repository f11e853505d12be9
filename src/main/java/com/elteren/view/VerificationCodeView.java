/*
 * Stacks a transparent, cursorless number EditText over a row of six bordered cells inside a
 * FrameLayout, so touches and typing go to the EditText. As its TextWatcher, this view redraws the
 * cells in afterTextChanged. Apart from mReported, which decides when the listener hears about
 * changes, the EditText holds all the state.
 */
package com.elteren.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位数字输入：一个透明的 EditText 盖在六个格子上，输满六位回调 onComplete，
 * 之后每次改动（含删掉的位数）都回调，调用方检查的就是格子里显示的内容
 */
public class VerificationCodeView extends FrameLayout implements TextWatcher {
    /**
     * Six display cells whose text is rebuilt from the EditText on every change.
     */
    private final TextView[] mBoxes = new TextView[6];
    private OnCodeFinishListener mListener;
    /**
     * Set by the first six-digit report and never cleared, so every later edit keeps reaching the
     * listener.
     */
    private boolean mReported;

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cell height of 45dp, which the overlay EditText shares so that it covers the cells; the
        // cell margins are one eighth of it.
        int h = (int) (45 * getResources().getDisplayMetrics().density);
        LinearLayout boxes = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            TextView box = mBoxes[i] = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xff333333);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(2, 0xff999999);
            box.setBackground(bg);
            // Zero width with weight 1 splits the row into six equal cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, h, 1);
            lp.setMargins(h / 8, 0, h / 8, 0);
            boxes.addView(box, lp);
        }
        addView(boxes);
        EditText edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six digits, so the text never outgrows the cells.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edit.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and a hidden cursor leave only the cells' dots visible.
        edit.setTextColor(Color.TRANSPARENT);
        edit.setCursorVisible(false);
        edit.addTextChangedListener(this);
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, h));
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 密码类输入，格子里显示圆点
        for (int i = 0; i < 6; i++) {
            mBoxes[i].setText(i < s.length() ? "●" : "");
        }
        // If no listener is set when the sixth digit arrives, mReported stays false. Example:
        // typing 123456 reports it, and deleting back to 12345 then reports 12345 too.
        if ((s.length() == 6 || mReported) && mListener != null) {
            mReported = true;
            mListener.onComplete(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
