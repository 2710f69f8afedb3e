/*
 * Robolectric tests of the editor and the screens around it. They cover the photo's hand-off from
 * the chooser, one- and two-finger photo gestures, stickers and their handles, written text and
 * its undo, and the change-photo dialog. They also cover a gallery answer with no file path,
 * saving and sharing, and leaving. editor() assigns the static cameraGalleryBitmap before
 * building, because the editor shows it at creation. addSticker adds art by writing the picker's
 * preference keys and returning result 5.
 */
package com.velviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TatooEditActivityTest {

    /** A real 40x30 PNG photo at the given place. */
    static File photo(File file) throws Exception {
        // javax.imageio writes a real PNG from the desktop JVM, so BitmapFactory decodes an actual
        // file under Robolectric. A new TYPE_INT_RGB image is all black.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The device's media scanner, which Android asks to scan a camera's file:// output. */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picker whose answer has no row and no file-path column. */
    public static class NoPathProvider extends MediaScanner {
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // A cursor with only a display-name column and no rows, so no file path can be read
            // from it.
            return new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        }
    }

    static TatooEditActivity editor() {
        SelectCameraGallery.cameraGalleryBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(TatooEditActivity.class).setup().get();
    }

    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Throws NullPointerException if the click started nothing for a result.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static StickerView addSticker(TatooEditActivity editor, int category, int position) {
        // Writing these preferences and returning result 5 with an empty intent adds the chosen
        // art without opening the picker.
        RuntimeEnvironment.getApplication().getSharedPreferences("TatooOnPhoto", 0).edit()
                .putInt("tatoocatageory", category).putInt("tatoosPosition", position).commit();
        shadowOf(editor).receiveResult(click(editor, R.id.tatoos), 5, new Intent());
        // Idling lets the layer lay out the new sticker, so it gets its size and is centred before
        // any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = editor.findViewById(R.id.tatooadd);
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void photoTakenOrPickedInChooserShowsInEditor() throws Exception {
        // Registered under the media store's authority so that calls made for the camera's file
        // get an answer.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        SelectCameraGallery chooser = Robolectric.buildActivity(SelectCameraGallery.class).setup().get();
        Intent camera = click(chooser, R.id.camera1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "UPF.jpg").getPath(), output.getPath());
        photo(new File(output.getPath()));
        // The capture result has no intent, so the chooser must use the uri it kept when starting
        // the camera.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(TatooEditActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(output.getPath(), shadowOf(SelectCameraGallery.cameraGalleryBitmap).getCreatedFromPath());
        // 40 px halved by the chooser's inSampleSize of 2.
        assertEquals(20, SelectCameraGallery.cameraGalleryBitmap.getWidth());
        Activity editor = Robolectric.buildActivity(TatooEditActivity.class).setup().get();
        // The editor shows the chooser's bitmap object itself, not a copy.
        assertSame(SelectCameraGallery.cameraGalleryBitmap, shown(editor, R.id.imageCameraGallery));

        chooser = Robolectric.buildActivity(SelectCameraGallery.class).setup().get();
        Intent gallery = click(chooser, R.id.gallery1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = photo(new File(Environment.getExternalStorageDirectory(), "picked.png"));
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), shadowOf(SelectCameraGallery.cameraGalleryBitmap).getCreatedFromPath());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void photoMovesWithOneFingerAndScalesAndTurnsWithTwo() {
        View photo = editor().findViewById(R.id.imageCameraGallery);
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        // One finger moving from (50, 50) to (80, 90) shifts the photo by (30, 40).
        touch(photo, MotionEvent.ACTION_MOVE, 80, 90);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(40, photo.getTranslationY(), 0.01);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        float[][] moves = {{100, 100, 120, 100}, {100, 100, 140, 100}, {100, 100, 100, 140}};
        for (int i = 0; i < moves.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Coordinates are relative to the view, which now sits 30 and 40 px further on.
            // Subtracting those offsets lands each pair on the listed parent positions while the
            // view is unscaled and unturned.
            at[0].x = moves[i][0] - 30; at[0].y = moves[i][1] - 40; at[1].x = moves[i][2] - 30; at[1].y = moves[i][3] - 40;
            // The first event only puts down the second finger, giving a span of 20 at 0 degrees.
            // The second doubles the span to 40: scale 2, no turn. The third turns the fingers'
            // line straight down, to 90 degrees.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            if (i == 1) {
                assertEquals(2, photo.getScaleX(), 0.01);
                assertEquals(0, photo.getRotation(), 0.01);
            }
        }
        assertEquals(90, photo.getRotation(), 0.5);
    }

    @Test
    public void touchedStickerBecomesTheOneInEditAndItsDeleteHandleRemovesIt() {
        TatooEditActivity editor = editor();
        // Each added sticker enters edit mode, and the older one leaves it.
        StickerView first = addSticker(editor, 0, 0), second = addSticker(editor, 3, 4);
        assertTrue(second.inEdit && !first.inEdit);
        ViewGroup layer = editor.findViewById(R.id.tatooadd);
        // Stickers start centred, so the layer's centre lies on both.
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        // Drag the top sticker aside; a touch at the centre then reaches the one beneath.
        touch(layer, MotionEvent.ACTION_DOWN, cx, cy);
        touch(layer, MotionEvent.ACTION_MOVE, cx + 120, cy);
        touch(layer, MotionEvent.ACTION_UP, cx + 120, cy);
        // The moved sticker declines a touch at the centre, now outside its picture, so the touch
        // reaches the first sticker beneath.
        touch(layer, MotionEvent.ACTION_DOWN, cx, cy);
        touch(layer, MotionEvent.ACTION_UP, cx, cy);
        assertTrue(first.inEdit && !second.inEdit);
        touch(layer, MotionEvent.ACTION_DOWN, cx + 120, cy);
        assertTrue(second.inEdit && !first.inEdit);

        // The test expects the moved sticker's top left corner, where the delete handle is, 48 px
        // left of and above its centre.
        touch(layer, MotionEvent.ACTION_DOWN, cx + 120 - 48, cy - 48);
        assertEquals(1, layer.getChildCount());
        assertSame(first, layer.getChildAt(0));
    }

    @Test
    public void scaleHandleScalesAndTurnsAndOutsideTouchesPassThrough() {
        TatooEditActivity editor = editor();
        StickerView sticker = addSticker(editor, 7, 9);
        ViewGroup layer = editor.findViewById(R.id.tatooadd);
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        sticker.setInEdit(false);
        // This point is just outside the picture, near its top left corner. With edit off the
        // delete handle is not tested, so the down is declined and the sticker stays.
        assertTrue(!sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 54, cy - 54, 0)));
        sticker.setInEdit(true);
        touch(layer, MotionEvent.ACTION_DOWN, cx + 48, cy + 48);
        // The handle starts 67.9 px from the centre at 45 degrees and moves to 135.8 px, 96 times
        // the square root of 2, straight below.
        touch(layer, MotionEvent.ACTION_MOVE, cx, cy + 96 * 1.41421356f);
        float[] m = new float[9];
        // m[0] and m[3] are the scale times the cosine and the sine of the turn: 2 cos 45° and 2
        // sin 45° are both √2.
        sticker.getImageMatrix().getValues(m);
        // Twice as far from the centre and an eighth of a turn further round: scale 2, turned 45 degrees.
        assertEquals(Math.sqrt(2), m[0], 0.01);
        assertEquals(Math.sqrt(2), m[3], 0.01);
        // At (2, 2) the down is far outside the turned picture and its handles, so it is declined
        // and nothing is deleted.
        assertTrue(!sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));
        assertEquals(1, layer.getChildCount());
    }

    @Test
    public void writtenTextComesBackAsImageAndUndoRemovesIt() {
        // bmps is static, so it is emptied to start from a known state.
        TextView_Tabs_Activity.bmps.clear();
        TatooEditActivity editor = editor();
        Intent request = click(editor, R.id.textwrite);
        TextView_Tabs_Activity writer = Robolectric.buildActivity(TextView_Tabs_Activity.class, request).setup().get();
        writer.findViewById(R.id.textdone).performClick();
        // Empty input keeps the writer open, adds nothing and shows a toast.
        assertTrue(!writer.isFinishing());
        assertTrue(TextView_Tabs_Activity.bmps.isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);

        ((EditText) writer.findViewById(R.id.textinput)).setText("Hello");
        writer.findViewById(R.id.textdone).performClick();
        assertEquals(4, shadowOf(writer).getResultCode());
        // Result 4 comes back with no intent; the editor takes the bitmap from bmps.
        shadowOf(editor).receiveResult(request, 4, null);
        ViewGroup texts = editor.findViewById(R.id.textadd);
        assertEquals(1, texts.getChildCount());
        Bitmap text = ((BitmapDrawable) ((ImageView) texts.getChildAt(0)).getDrawable()).getBitmap();
        assertSame(TextView_Tabs_Activity.bmps.get(0), text);

        editor.findViewById(R.id.textremove).performClick();
        // Undo hides the text view, leaving it in the layer, and empties bmps.
        assertEquals(View.GONE, texts.getChildAt(0).getVisibility());
        assertTrue(TextView_Tabs_Activity.bmps.isEmpty());
    }

    @Test
    public void changePhotoDialogGalleryResultReplacesThePhoto() throws Exception {
        TatooEditActivity editor = editor();
        editor.findViewById(R.id.changePhoto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's gallery button shares the chooser's id; tapping it closes the dialog and
        // starts the pick from the editor.
        dialog.findViewById(R.id.gallery1).performClick();
        assertTrue(!dialog.isShowing());
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File picked = photo(new File(Environment.getExternalStorageDirectory(), "new.png"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap photo = shown(editor, R.id.imageCameraGallery);
        assertEquals(picked.getPath(), shadowOf(photo).getCreatedFromPath());
        assertNotEquals(SelectCameraGallery.cameraGalleryBitmap, photo);
    }

    @Test
    public void galleryPickWithoutAFilePathLeavesTheEditorOpen() {
        Robolectric.setupContentProvider(NoPathProvider.class, "picker");
        TatooEditActivity editor = editor();
        editor.findViewById(R.id.changePhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery1).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Routed to NoPathProvider by its authority; the editor must stay open with no file path
        // to read.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/1")));
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void saveWritesBothFilesAndOpensShareScreenWhichSharesTheFile() {
        TatooEditActivity editor = editor();
        addSticker(editor, 1, 1);
        editor.findViewById(R.id.save).performClick();
        File root = Environment.getExternalStorageDirectory();
        File shared = new File(root, "Tattoo on Photo.PNG");
        // The save writes the fixed-name share file in the storage root and one copy in the app
        // folder, named picture, eight digits, T, six digits, .png.
        assertTrue(shared.length() > 0);
        String[] saved = new File(root, AdClass.folder_name).list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("picture\\d{8}T\\d{6}\\.png"));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());

        Activity share = Robolectric.buildActivity(ShareImageActivity.class, next).setup().get();
        assertSame(TatooEditActivity.capturedBitmap, shown(share, R.id.shareimage));
        share.findViewById(R.id.share).performClick();
        // The chooser intent wraps the real send intent under EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The file in the storage root is shared, not the copy in the app folder.
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void backLeavesTheEditor() {
        TatooEditActivity editor = editor();
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
    }
}
