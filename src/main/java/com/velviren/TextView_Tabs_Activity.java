/*
 * Draws the trimmed text in black at 48 density-independent pixels onto a transparent bitmap just
 * large enough to hold it. The bitmap reaches the editor through the static list, not through an
 * intent. Text that is empty after trimming gets a toast and keeps the screen open.
 */
package com.velviren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user writes a text; on confirm it is drawn into a bitmap, added to bmps, and the activity
 * ends with result code 4, on which the editor shows the newest bitmap.
 */
public class TextView_Tabs_Activity extends Activity {
    /**
     * Static and shared with the editor, so bitmaps stay in it until something removes them.
     */
    public static List<Bitmap> bmps = new ArrayList<Bitmap>();
    private AlphaAnimation buttonClickeffect;
    EditText textinput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view_tabs);
        buttonClickeffect = new AlphaAnimation(1f, 0.2f);
        textinput = (EditText) findViewById(R.id.textinput);
        findViewById(R.id.textdone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                String text = textinput.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Write a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                bmps.add(textBitmap(text));
                setResult(4);
                finish();
            }
        });
    }

    private Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + 1;
        // Ascent is negative, so descent minus ascent is the full line height. With measureText
        // 201.3, ascent -134 and descent 35, the bitmap is 203 by 170: each side is rounded up,
        // then one pixel is added.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline at minus ascent puts the tallest glyph's top at row 0. An ARGB_8888 bitmap
        // starts transparent, so only the glyphs show.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
