// Stand-in for the MobMatrix app-wall ad SDK, which is not served: it shows no ads, only a plain
// strip with a word on it where the app wall would be.
package com.mobmatrix.mobmatrixappwall.AppWall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MobMatrixAppWall {

    /** Would register the app id with the ad network; the stand-in has nothing to register. */
    public void MobMatrixAppWall(Context context, String appId) {
    }

    public LinearLayout layout_recycle(Context context) {
        LinearLayout strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER);
        strip.setBackgroundColor(Color.DKGRAY);
        TextView word = new TextView(context);
        word.setText("More apps");
        word.setTextColor(Color.WHITE);
        strip.addView(word);
        return strip;
    }
}
