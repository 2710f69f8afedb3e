package com.velviren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture the editor just saved and shares the fixed-name copy in the storage root.
 */
public class ShareImageActivity extends Activity {
    private AlphaAnimation buttonClickeffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        buttonClickeffect = new AlphaAnimation(1f, 0.2f);
        ((ImageView) findViewById(R.id.shareimage)).setImageBitmap(TatooEditActivity.capturedBitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                Intent share = new Intent(Intent.ACTION_SEND);
                // The PNG type matches the file's extension. The chooser makes the system list the
                // apps that accept it on every tap instead of going to a default.
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(), "Tattoo on Photo.PNG")));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                finish();
            }
        });
    }
}
