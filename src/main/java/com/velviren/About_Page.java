package com.velviren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Tells how the app is used; its button opens the photo chooser that leads to the editor.
 */
public class About_Page extends Activity {
    private AlphaAnimation buttonClickeffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutpage);
        buttonClickeffect = new AlphaAnimation(1f, 0.2f);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivity(new Intent(getApplicationContext(), SelectCameraGallery.class));
            }
        });
    }
}
