/*
 * Robolectric tests of the tattoo picker: its eight categories and the first category's ten items
 * on opening, a category tap, a pick carried into the editor, a pick with no category tap, and the
 * back button. The choice is checked in the "TatooOnPhoto" preferences under tatoocatageory and
 * tatoosPosition, which the editor acts on when it receives result 5.
 */
package com.velviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectTatooTest {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TatooOnPhoto", 0);

    static View row(SelectTatoo picker, int list, int position) {
        // Running pending main-thread work lets the RecyclerView lay out before a holder is looked
        // up. findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // positions on screen can be asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) picker.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int art(View image) {
        // Art is compared by the drawable resource it was made from, not by its pixels.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static int nameColour(SelectTatoo picker, int position) {
        return ((TextView) row(picker, R.id.tatooCatageroies, position).findViewById(R.id.catageroyname)).getCurrentTextColor();
    }

    static SelectTatoo open() {
        return Robolectric.buildActivity(SelectTatoo.class).setup().get();
    }

    @Test
    public void opensWithEightNamedCategoriesAndTheCaps() {
        SelectTatoo picker = open();
        // A child count of eight means every category row is laid out at once.
        assertEquals(8, ((ViewGroup) picker.findViewById(R.id.tatooCatageroies)).getChildCount());
        for (int i = 0; i < 8; i++) {
            View category = row(picker, R.id.tatooCatageroies, i);
            assertEquals(picker.tatoocatageroryNames[i], ((TextView) category.findViewById(R.id.catageroyname)).getText().toString());
            assertEquals(Color.WHITE, nameColour(picker, i));
        }
        assertEquals(10, ((RecyclerView) picker.findViewById(R.id.tatoos)).getAdapter().getItemCount());
        // Item n shows art number n+1: position 0 is cap_01 and position 2 is cap_03.
        assertEquals(R.drawable.cap_01, art(row(picker, R.id.tatoos, 0)));
        assertEquals(R.drawable.cap_03, art(row(picker, R.id.tatoos, 2)));
    }

    @Test
    public void tappingACategoryStoresItMarksItsRowAndShowsItsItems() {
        SelectTatoo picker = open();
        row(picker, R.id.tatooCatageroies, 3).performClick();
        assertEquals(3, prefs.getInt("tatoocatageory", -1));
        // Only the tapped row turns red and gets the select background; the others stay white.
        assertEquals(Color.RED, nameColour(picker, 3));
        assertEquals(Color.WHITE, nameColour(picker, 2));
        assertEquals(R.drawable.select, shadowOf(row(picker, R.id.tatooCatageroies, 3).getBackground()).getCreatedFromResId());
        assertEquals(10, ((RecyclerView) picker.findViewById(R.id.tatoos)).getAdapter().getItemCount());
        assertEquals(R.drawable.gun_01, art(row(picker, R.id.tatoos, 0)));
    }

    @Test
    public void pickedItemEndsWithResult5AndTheEditorAddsThatArt() {
        SelectCameraGallery.cameraGalleryBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        TatooEditActivity editor = Robolectric.buildActivity(TatooEditActivity.class).setup().get();
        editor.findViewById(R.id.tatoos).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SelectTatoo.class.getName(), request.getComponent().getClassName());

        SelectTatoo picker = Robolectric.buildActivity(SelectTatoo.class, request).setup().get();
        row(picker, R.id.tatooCatageroies, 3).performClick();
        row(picker, R.id.tatoos, 4).performClick();
        // Category 3, position 4 is gun_05, the art checked in the editor below.
        assertEquals(4, prefs.getInt("tatoosPosition", -1));
        assertEquals(5, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        // The picker's result code and intent are handed to the editor the way the system would.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ViewGroup stickers = editor.findViewById(R.id.tatooadd);
        assertEquals(1, stickers.getChildCount());
        assertEquals(R.drawable.gun_05, art(stickers.getChildAt(0)));
    }

    @Test
    public void pickWithoutCategoryTapStoresCategoryZero() {
        // A category left from an earlier pick. Picking without a tap must store 0, the category
        // shown on opening.
        prefs.edit().putInt("tatoocatageory", 5).commit();
        SelectTatoo picker = open();
        row(picker, R.id.tatoos, 2).performClick();
        assertEquals(0, prefs.getInt("tatoocatageory", -1));
        assertEquals(2, prefs.getInt("tatoosPosition", -1));
    }

    @Test
    public void backButtonFinishes() {
        SelectTatoo picker = open();
        picker.findViewById(R.id.back).performClick();
        assertTrue(picker.isFinishing());
    }
}
