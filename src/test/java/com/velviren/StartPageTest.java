/*
 * Robolectric tests of the start screen, launched as the manifest's launcher. They cover which
 * button set and ad strip show online and offline, and after the network changes while the screen
 * is stopped. They also check where the start, photo and rate buttons lead, the double tap that
 * finishes, and the back button's exit page with its two answers. The network is switched through
 * the ConnectivityManager shadow's active network info.
 */
package com.velviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /** Starts the launcher activity that the manifest names, as the home screen would. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Taking the class from the launch intent makes these tests fail if the manifest names
        // another launcher; asSubclass throws ClassCastException for a class that is not an
        // Activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Holds the network info found when going offline, so going online restores it. Calling
     * setOnline(true) first would set null, which reads as offline.
     */
    static NetworkInfo connected;

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            connected = cm.getActiveNetworkInfo();
        }
        // A null active network info means no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? connected : null);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Intent click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so the assert also checks that
        // the button is wired. getNextStartedActivity takes the started intent off the queue, or
        // gives null.
        assertTrue(activity.findViewById(id).performClick());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Prints the words on the start screen's shown buttons and strip: what a user would see. */
    static void print(View view) {
        // A hidden view is skipped along with everything inside it, matching what a user sees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            // Button extends TextView, so both land here and only the label tells them apart. The
            // output is for reading and is not asserted.
            System.out.println((view instanceof Button ? "[button] " : "") + ((android.widget.TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void launchOnlineShowsOnlineSetAndAppWallStrip() throws Exception {
        Activity activity = launch().get();
        assertTrue(activity instanceof Start_Page_Activity);
        print(activity.findViewById(R.id.relativelayout));
        assertTrue(shown(activity, R.id.withinternet));
        assertTrue(!shown(activity, R.id.withoutinternet));
        assertTrue(shown(activity, R.id.recyclerView_layout));
        // The strip holds exactly one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.recyclerView_layout)).getChildCount());
    }

    @Test
    public void launchOfflineShowsOfflineSetWithoutStrip() throws Exception {
        setOnline(false);
        Activity activity = launch().get();
        assertTrue(shown(activity, R.id.withoutinternet));
        assertTrue(!shown(activity, R.id.withinternet));
        assertTrue(!shown(activity, R.id.recyclerView_layout));
    }

    @Test
    public void returnAfterNetworkChangeShowsTheOtherSet() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        // The network changes only while the screen is stopped, so the new set must come from a
        // check made on coming back, not at creation.
        controller.pause().stop();
        setOnline(false);
        controller.restart().start().resume();
        assertTrue(shown(controller.get(), R.id.withoutinternet));
        assertTrue(!shown(controller.get(), R.id.recyclerView_layout));
        controller.pause().stop();
        setOnline(true);
        controller.restart().start().resume();
        assertTrue(shown(controller.get(), R.id.withinternet));
        assertTrue(shown(controller.get(), R.id.recyclerView_layout));
    }

    @Test
    public void startButtonsOpenAboutPageWhichOpensPhotoChooser() throws Exception {
        Activity activity = launch().get();
        // Both start buttons must lead the same way.
        for (int id : new int[] {R.id.start, R.id.start1}) {
            Intent about = click(activity, id);
            assertEquals(About_Page.class.getName(), about.getComponent().getClassName());
            Activity aboutPage = Robolectric.buildActivity(About_Page.class, about).setup().get();
            assertEquals(SelectCameraGallery.class.getName(), click(aboutPage, R.id.next).getComponent().getClassName());
        }
    }

    @Test
    public void myPhotosShowSavedPicturesOrSaysThereAreNone() throws Exception {
        Activity activity = launch().get();
        // The app folder holds no files yet, so the empty message shows.
        Activity empty = Robolectric.buildActivity(MySavedImages.class, click(activity, R.id.myphoto)).setup().get();
        assertTrue(shown(empty, R.id.noimages));

        File folder = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name);
        folder.mkdirs();
        for (String name : new String[] {"picture1.jpg", "picture2.jpg"}) {
            // Empty files are enough: the screen counts what the folder lists, whether or not a
            // file decodes.
            new FileOutputStream(new File(folder, name)).close();
        }
        Activity saved = Robolectric.buildActivity(MySavedImages.class, click(activity, R.id.myphoto1)).setup().get();
        assertTrue(!shown(saved, R.id.noimages));
        GridView grid = saved.findViewById(R.id.savedgrid);
        assertEquals(2, grid.getAdapter().getCount());
        // Both rows are laid out, not only counted by the adapter.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void rateMeOpensTheStorePage() throws Exception {
        Intent store = click(launch().get(), R.id.rateme);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package name, here com.velviren.
        assertEquals("market://details?id=com.velviren", store.getDataString());
    }

    @Test
    public void doubleTapFinishesAndSingleTapDoesNot() throws Exception {
        Activity activity = launch().get();
        View layout = activity.findViewById(R.id.relativelayout);
        // A down and an up at 0 and 50 ms do not finish the screen; a second down at 150 ms does.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(!activity.isFinishing());
        layout.dispatchTouchEvent(MotionEvent.obtain(150, 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensExitPageWhoseAnswersLeaveOrReturn() throws Exception {
        Activity activity = launch().get();
        // Back both finishes the start screen and starts the exit page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Exit_page.class.getName(), exit.getComponent().getClassName());

        Activity no = Robolectric.buildActivity(Exit_page.class, exit).setup().get();
        assertEquals(Start_Page_Activity.class.getName(), click(no, R.id.no).getComponent().getClassName());
        assertTrue(no.isFinishing());

        Activity yes = Robolectric.buildActivity(Exit_page.class, exit).setup().get();
        assertTrue(yes.findViewById(R.id.yes).performClick());
        assertTrue(yes.isFinishing());
        // The yes answer starts nothing.
        assertEquals(null, shadowOf(yes).getNextStartedActivity());
    }
}
