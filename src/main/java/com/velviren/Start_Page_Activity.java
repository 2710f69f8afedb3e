/*
 * Serves as the app's start screen. Based on network status, it shows one of two button layouts:
 * online, it also starts an app-wall library and adds its strip once in onCreate; offline, it
 * hides the strip container. onResume checks the network again and only switches visibility. The
 * buttons open About_Page or MySavedImages and then trigger a full-page ad through AdClass.
 * Double-tapping the root layout closes the screen, and Back opens Exit_page.
 */
package com.velviren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class Start_Page_Activity extends Activity {
    RelativeLayout relativeLayout;
    private AlphaAnimation buttonClickeffect;
    LinearLayout buttonlayout,buttonlayout1;
    /**
     * Shared helper behind the rate button and the ads that each navigation button triggers.
     */
    AdClass ads = new AdClass();
    MobMatrixAppWall mobMatrixAppWall = new MobMatrixAppWall();
    /**
     * Only onResume sets this value, resetting it to 0.
     */
    int valback;
    LinearLayout layout_ad;
    LinearLayout layout,strip_ad,strip1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startpage);
        buttonClickeffect = new AlphaAnimation(1f, 0.2f);
        buttonlayout = (LinearLayout) findViewById(R.id.withinternet);
        buttonlayout1 = (LinearLayout) findViewById(R.id.withoutinternet);


        // Connectivity is checked here once, to decide whether the app-wall strip gets built and
        // which button layout is visible.
        if (AppStatus.getInstance(this).isOnline()) {
            mobMatrixAppWall.MobMatrixAppWall(this,"YOUR_APP_ID");
            layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            // The strip is added to the container only here, so later visibility changes in
            // onResume never add or remove it.
            strip_ad= mobMatrixAppWall.layout_recycle(this);
            layout_ad.addView(strip_ad);
            buttonlayout.setVisibility(View.VISIBLE);
            buttonlayout1.setVisibility(View.GONE);

        } else {
            LinearLayout layout = (LinearLayout) findViewById(R.id.admobAD);
            buttonlayout1.setVisibility(View.VISIBLE);
            buttonlayout.setVisibility(View.GONE);
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            layout_ad.setVisibility(View.GONE);

        }

        relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        // Returning true from onTouch claims every touch on the root layout, so the gesture
        // detector receives complete tap sequences and can detect a double tap, which finishes the
        // activity.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetector gestureDetector = new GestureDetector(Start_Page_Activity.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Start_Page_Activity.this.finish();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs each raw touch action with its screen coordinates under the "TEST" tag.
                Log.d("TEST", "Raw event: " + event.getAction() + ", (" + event.getRawX() + ", " + event.getRawY() + ")");
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // The start and myphoto buttons belong to the online layout, and start1 and myphoto1 to
        // the offline one; they open the same screens.
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivity(new Intent(getApplicationContext(), About_Page.class));
                // The next activity is started first, and then the ad call is made.
                ads.StartAppFullPage(Start_Page_Activity.this);
            }
        });
        findViewById(R.id.myphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivity(new Intent(getApplicationContext(), MySavedImages.class));
                // This online button uses AdMobInterstitial1, while its offline counterpart
                // myphoto1 uses StartAppFullPage.
                ads.AdMobInterstitial1(Start_Page_Activity.this);
            }
        });
        findViewById(R.id.rateme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                ads.rateMe(Start_Page_Activity.this);
            }
        });
        findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivity(new Intent(getApplicationContext(), About_Page.class));
                ads.StartAppFullPage(Start_Page_Activity.this);
            }
        });
        findViewById(R.id.myphoto1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivity(new Intent(getApplicationContext(), MySavedImages.class));
                ads.StartAppFullPage(Start_Page_Activity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        valback = 0;
        // Connectivity is checked again on every resume, so the visible button set and strip
        // container follow the current network state.
        if (AppStatus.getInstance(this).isOnline()) {
            buttonlayout.setVisibility(View.VISIBLE);
            buttonlayout1.setVisibility(View.GONE);
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            layout_ad.setVisibility(View.VISIBLE);

        } else {
            buttonlayout1.setVisibility(View.VISIBLE);
            buttonlayout.setVisibility(View.GONE);
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            layout_ad.setVisibility(View.GONE);

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and Exit_page is then started with CLEAR_TOP
        // and SINGLE_TOP, so an Exit_page already in the task is brought forward instead of being
        // created again.
        startActivity(new Intent(getApplicationContext(),Exit_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }
}
