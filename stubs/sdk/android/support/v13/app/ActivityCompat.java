// Stand-in for support-v13's ActivityCompat (not served): the v4 one.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {}
