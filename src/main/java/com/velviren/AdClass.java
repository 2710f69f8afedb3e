package com.velviren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's ad and store helpers. The two ad methods stand in for the ad networks and show no
 * ad; rateMe really opens this app's store page.
 */
public class AdClass {
    /** The folder under external storage where the editor saves its pictures. */
    public static String folder_name = "TattooOnPhoto";

    public void StartAppFullPage(Activity activity) {
    }

    public void AdMobInterstitial1(Activity activity) {
    }

    public void rateMe(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
