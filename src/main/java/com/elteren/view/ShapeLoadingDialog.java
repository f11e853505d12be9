/*
 * Builds its content in code: a horizontal LinearLayout holding an indeterminate spinner and a
 * label, padded by 16dp on every side, which is 32px at density 2. The label gets the same amount
 * as left padding only, which sets it apart from the spinner.
 */
package com.elteren.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加文字
 */
public class ShapeLoadingDialog extends Dialog {

    public ShapeLoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(p, p, p, p);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(p, 0, 0, 0);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE); // 对话框面板是黑色的
        layout.addView(text);
        setContentView(layout);
    }
}
