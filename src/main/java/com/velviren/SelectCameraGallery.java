/*
 * Each button starts another app for a result: either the camera, told to write into a fixed file
 * in the storage root, or the gallery picker. onActivityResult settles which uri to read, decodes
 * that file at half size into the static cameraGalleryBitmap, then starts the editor, which reads
 * the field, and finishes. The request codes are constants of TatooEditActivity.
 */
package com.velviren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.io.File;

/**
 * Takes the photo to edit, from the camera or the gallery, the same way the editor's "change
 * photo" does, and opens the editor with it.
 */
public class SelectCameraGallery extends Activity {
    /**
     * The hand-off to the editor: it has to be assigned before the editor is started.
     */
    public static Bitmap cameraGalleryBitmap;
    private AlphaAnimation buttonClickeffect;
    Uri selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameragalleydialogbox);
        buttonClickeffect = new AlphaAnimation(1f, 0.2f);
        findViewById(R.id.camera1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture result may carry no intent, so the output uri is kept here and read
                // back when the result comes in.
                selectedImage = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "UPF.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
                startActivityForResult(intent, TatooEditActivity.IMAGE_CAPTURE);
            }
        });
        findViewById(R.id.gallery1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TatooEditActivity.pick_gallery);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result brings its uri in the intent, and a capture result falls through with
        // the uri stored when the camera was started. A gallery result without an intent ends
        // here, as does any other request code.
        if (requestCode == TatooEditActivity.pick_gallery && intent != null) {
            selectedImage = intent.getData();
        } else if (requestCode != TatooEditActivity.IMAGE_CAPTURE) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Half the width and height: a 40x30 photo comes out 20x15.
        options.inSampleSize = 2;
        cameraGalleryBitmap = BitmapFactory.decodeFile(
                TatooEditActivity.getRealPathFromURI(getContentResolver(), selectedImage), options);
        startActivity(new Intent(getApplicationContext(), TatooEditActivity.class));
        finish();
    }
}
