/*
 * Reads the app folder's file list once, in onCreate, into savedImages. The grid adapter and the
 * empty message both work from that array, so a picture saved while this screen is open appears
 * only when it is opened again.
 */
package com.velviren;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the pictures that the editor saved under the app folder, or a message when there are none.
 */
public class MySavedImages extends Activity {
    File[] savedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysavedimages);
        File folder = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name);
        // listFiles returns null when the folder does not exist or cannot be listed. Swapping in
        // an empty array lets the count and the message check run without a null test.
        savedImages = folder.listFiles();
        if (savedImages == null) {
            savedImages = new File[0];
        }
        findViewById(R.id.noimages).setVisibility(savedImages.length == 0 ? View.VISIBLE : View.GONE);
        ((GridView) findViewById(R.id.savedgrid)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return savedImages.length;
            }

            @Override
            public Object getItem(int position) {
                return savedImages[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.tatooitemview, parent, false);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each file is decoded at a quarter of its width and height, a sixteenth of the
                // pixels, so 4000x3000 becomes 1000x750. A file BitmapFactory cannot decode gives
                // null, and its row shows no picture.
                options.inSampleSize = 4;
                ((ImageView) convertView.findViewById(R.id.tatooimageview)).setImageBitmap(
                        BitmapFactory.decodeFile(savedImages[position].getPath(), options));
                return convertView;
            }
        });
    }
}
