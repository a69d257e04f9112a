/*
 * Launches whatever activity the manifest names as the launcher, then checks which fragment is
 * visible after tab clicks and what the back key does. launchFromManifest and visibleFragment are
 * shared by both tests. After every click the main looper is idled so that fragment transactions
 * commit before visibleFragment looks at the manager. start() points the API host at a local
 * BodySegServer before launching, stops the server in finally, and writes a PNG of the decor view
 * under target/screenshots.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnotec.idphoto.fragment.ConfirmQuitDialog;
import com.selnotec.idphoto.fragment.HomeFragment;
import com.selnotec.idphoto.fragment.WorksFragment;

import bodyseg.BodySegServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app starts from its manifest on home, the bottom bar switches tabs, back asks to quit.
 * start() is also the README's start command: it saves a screenshot of the main screen.
 */
public class MainActivityTest extends AppTestBase {

    /**
     * The cast is unchecked, so a launcher that is not a FragmentActivity fails only where the
     * built activity is used as one.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<FragmentActivity> launchFromManifest() throws Exception {
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and the
        // next line would then throw a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<FragmentActivity> type = (Class<FragmentActivity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before any click.
        return Robolectric.buildActivity(type, launch).setup();
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null. A null result makes
     * the instanceof assertions fail.
     */
    static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        BodySegServer server = new BodySegServer();
        try {
            // Set before launch, so any request the home screen makes on creation goes to the
            // local server.
            com.selnotec.idphoto.util.AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setApiHost(server.url());
            FragmentActivity activity = launchFromManifest().get();
            // Runs the posted tasks so that the initial fragment transaction has committed.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(visibleFragment(activity) instanceof HomeFragment);

            activity.findViewById(R.id.tv_tab_works).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(visibleFragment(activity) instanceof WorksFragment);
            activity.findViewById(R.id.tv_tab_home).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(visibleFragment(activity) instanceof HomeFragment);

            // The decor view has been laid out by setup(); createBitmap throws if either width or
            // height is zero.
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/screenshots/main.png");
            // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
            // constructor throws instead.
            file.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(file)) {
                // For PNG the quality argument has no effect, because the format is lossless.
                assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("main screen " + shot.getWidth() + "x" + shot.getHeight() + " -> " + file.getAbsolutePath());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        FragmentActivity activity = launchFromManifest().get();
        // The first back press must show ConfirmQuitDialog under the tag "quit" rather than finish
        // the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmQuitDialog dialog = (ConfirmQuitDialog) activity.getSupportFragmentManager().findFragmentByTag("quit");
        assertNotNull(dialog);
        // Cancel dismisses the dialog, and after the idle the tag no longer resolves.
        dialog.getDialog().findViewById(R.id.bt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("quit"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup is repeated because the dismissed instance is gone and back shows a new one.
        dialog = (ConfirmQuitDialog) activity.getSupportFragmentManager().findFragmentByTag("quit");
        dialog.getDialog().findViewById(R.id.bt_confirm).performClick();
        // This is checked without idling, so the confirm click must mark the activity finishing
        // synchronously.
        assertTrue(activity.isFinishing());
    }
}
