/*
 * Answers the leave question with two buttons that share one fade animation, started on each tap.
 * Yes only finishes this activity. No starts the start screen and then finishes this one, so the
 * exit page is not left under the start screen on the back stack.
 */
package com.velviren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Asks whether to leave: yes ends the app, no goes back to the start screen.
 */
public class Exit_page extends Activity {
    private AlphaAnimation buttonClickeffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitpage);
        buttonClickeffect = new AlphaAnimation(1f, 0.2f);
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                finish();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivity(new Intent(getApplicationContext(), Start_Page_Activity.class));
                finish();
            }
        });
    }
}
