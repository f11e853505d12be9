// Stand-in for the ID-card SDK's licence (not served): the licence server refuses, so none is ever cached.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    public IDCardQualityLicenseManager(Context context) {}

    /** Expiry of the cached licence; 0 = none. */
    public long checkCachedLicense() {
        return 0;
    }
}
