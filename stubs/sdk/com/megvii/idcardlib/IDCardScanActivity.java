// Stand-in for the ID-card SDK's camera scan screen (not served). A plain screen; whoever plays the
// device sets its result: RESULT_OK with extras "side" (int, 0 front / 1 back) and "idcardImg" (byte[], the image).
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IDCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("身份证扫描（相机）");
        setContentView(tv);
    }
}
