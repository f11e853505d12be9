// Stand-in for the liveness SDK's licence (not served): the licence server refuses, so none is ever cached.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {
    public LivenessLicenseManager(Context context) {}

    /** Expiry of the cached licence; 0 = none. */
    public long checkCachedLicense() {
        return 0;
    }
}
