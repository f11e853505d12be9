// Stand-in for the licence manager of the ID-card and liveness SDKs (not served). The licence server
// is an outside service that always refuses here: nothing is fetched or cached, no key is made.
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {
    public Manager(Context context) {}

    public void registerLicenseManager(Object licenseManager) {}

    public void takeLicenseFromNetwork(String uuid) {}
}
