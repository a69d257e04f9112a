/*
 * Base for the app's Robolectric tests. Before each test it clears the static singletons by
 * reflection, creates the preferences again, empties FileProvider's cached roots, and installs a
 * new default EventBus with the generated subscriber index. waitFor lets tests wait on work that
 * runs on real background threads while it keeps running the main looper.
 */
package com.selnotec.idphoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.selnotec.idphoto.database.PhotoDB;
import com.selnotec.idphoto.database.PhotoDetailDao;
import com.selnotec.idphoto.database.PhotoSizeDao;
import com.selnotec.idphoto.database.SearchHistoryDao;
import com.selnotec.idphoto.event.EventBusIndex;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.StoragePaths;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric gives every test a new Application and new folders, while the app's singletons
 * (database, preferences, storage paths, FileProvider roots, the default EventBus) are static and would keep the
 * previous test's. They are reset here, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshProcess() throws Exception {
        // Each listed class must keep a static field named "instance"; renaming it makes
        // getDeclaredField throw and fails every test.
        for (Class<?> type : new Class<?>[]{PhotoDB.class, PhotoDetailDao.class, PhotoSizeDao.class,
                SearchHistoryDao.class, AppPreferences.class, StoragePaths.class}) {
            setStatic(type, "instance", null);
        }
        // Preferences are created again right away on the new Application, before any test code
        // runs.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // FileProvider caches its roots, i.e. the folders of the first test that used it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // EventBus refuses to install a default bus while one exists, so the old one is cleared
        // first.
        setStatic(EventBus.class, "defaultInstance", null);
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; Rx io, BackgroundTask and Luban use real threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds from the first call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs the tasks that background threads posted to the main looper, which is
            // often where the condition becomes true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that holds at the last
            // pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep lets background threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
