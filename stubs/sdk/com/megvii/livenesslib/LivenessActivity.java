// Stand-in for the liveness SDK's camera screen (not served). A plain screen; whoever plays the device
// sets its result: RESULT_OK with String extras "result" (outcome text shown to the user), "rec_p1".."rec_p4"
// (the photos, Base64 text) and "rec_match" (match score text).
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("活体检测（相机）");
        setContentView(tv);
    }
}
