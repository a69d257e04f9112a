/*
 * Drives PhotoMakeActivity against a fresh local BodySegServer, set as the API host before each
 * test and stopped after it. The screen is opened with a synthetic picture and size, with a size
 * alone, or with a saved record. A portrait counts as ready once the preview's background becomes
 * a BitmapDrawable. Helpers read preview pixels and send multi-pointer touch events to the sticker
 * layer. Token expiry is written straight into the "ilikeidphoto" preferences to force or skip a
 * token request. The tests cover segmentation, errors, every edit control, saving through
 * PhotoDetailDao into StoragePaths, restoring a record, BackgroundTask cancellation and a failing
 * insert.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selnotec.idphoto.activity.PhotoCompleteActivity;
import com.selnotec.idphoto.activity.PhotoMakeActivity;
import com.selnotec.idphoto.database.PhotoDB;
import com.selnotec.idphoto.database.PhotoDetailDao;
import com.selnotec.idphoto.event.MessageEvent;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.BackgroundTask;
import com.selnotec.idphoto.util.StoragePaths;
import com.selnotec.idphoto.widget.MyStickerLayout;
import com.sun.net.httpserver.HttpServer;

import bodyseg.BodySegServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/** Making, editing, saving and reopening a photo. */
public class PhotoMakeActivityTest extends AppTestBase {
    private static final PhotoSizeEntity ONE_INCH = new PhotoSizeEntity("一寸", 25, 35, 295, 413, 0);
    private final Context app = RuntimeEnvironment.getApplication();
    private BodySegServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so its token-request count covers that test alone.
        server = new BodySegServer();
        AppPreferences.getInstance(app).setApiHost(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A light, slightly noisy backdrop with a dark figure left of the centre, as a JPEG file. */
    private File picture(int w, int h) throws Exception {
        // The fixed seed keeps the picture, and so the JPEG, identical from run to run.
        Random random = new Random(7);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The figure spans x from w/5 to 3w/5 and y from h/4 to 9h/10. For 400x500 that is
                // x 81..239 and y 126..449, which holds the point (130, 250) used later.
                boolean figure = x > w / 5 && x < w * 3 / 5 && y > h / 4 && y < h * 9 / 10;
                // Figure grey levels run 0x30..0x3f and backdrop levels 0xe0..0xef, so the two are
                // easy to tell apart after JPEG loss.
                int v = (figure ? 0x30 : 0xe0) + random.nextInt(16);
                // Shifts bind tighter than |, so v goes to red and green. The figure's blue gets
                // an extra 0x30, at most 0x6f, which still fits in a byte.
                pixels[y * w + x] = 0xff000000 | v << 16 | v << 8 | (figure ? v + 0x30 : v);
            }
        }
        // nanoTime keeps several pictures made in one test from overwriting each other.
        File file = new File(app.getCacheDir(), "picture" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        return file;
    }

    private PhotoMakeActivity open(File picture, PhotoSizeEntity size) {
        return Robolectric.buildActivity(PhotoMakeActivity.class,
                PhotoMakeActivity.intentForPictureAndSize(app, picture.getPath(), size)).setup().get();
    }

    /** Opens the record for editing; restoreRecord runs on the first window focus. */
    private PhotoMakeActivity reopen(PhotoRecord record) {
        PhotoMakeActivity activity = Robolectric.buildActivity(PhotoMakeActivity.class,
                PhotoMakeActivity.intentForRecord(app, record)).setup().get();
        // Idling first lets the work posted during setup finish before the focus callback restores
        // the record.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onWindowFocusChanged(true);
        return activity;
    }

    private PhotoMakeActivity portrait(File picture, PhotoSizeEntity size) {
        PhotoMakeActivity activity = open(picture, size);
        // The background turns into a BitmapDrawable only once the cut-out portrait is shown.
        waitFor("portrait", () -> preview(activity).getBackground() instanceof BitmapDrawable);
        return activity;
    }

    private static ImageView preview(PhotoMakeActivity activity) {
        return activity.findViewById(R.id.previewPane);
    }

    private static Bitmap shown(PhotoMakeActivity activity) {
        // This throws ClassCastException if the preview holds no BitmapDrawable yet.
        return ((BitmapDrawable) preview(activity).getDrawable()).getBitmap();
    }

    private int backgroundPixel(PhotoMakeActivity activity) {
        // (2, 2) is a corner the figure never covers, so this reads the background alone;
        // presetPixel reads the same spot of a preset resource.
        return ((BitmapDrawable) preview(activity).getBackground()).getBitmap().getPixel(2, 2);
    }

    private int presetPixel(int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(2, 2);
    }

    private static void expireToken(long expiry) {
        // commit() writes synchronously, so the activity reads the new expiry when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("ilikeidphoto", 0).edit()
                .putLong(AppPreferences.KEY_BAIDU_ACCESS_TOKEN_EXPIRE_TIME, expiry).commit();
    }

    private static long tokenExpiry() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ilikeidphoto", 0)
                .getLong(AppPreferences.KEY_BAIDU_ACCESS_TOKEN_EXPIRE_TIME, 0);
    }

    /**
     * The first id must be VISIBLE and every other one GONE, not merely INVISIBLE.
     */
    private static void visible(PhotoMakeActivity activity, int shown, int... hidden) {
        assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
        for (int id : hidden) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    /** One touch event with a pointer at each (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x, y pairs; an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indexes, which the pointer-index bits of an action refer to.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event uses time 0, no meta or button state, precision 1 and device, edge, source
        // and flags 0; only action and pointers vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Public and static so EventBus can reach the subscriber method; it records event types in
     * arrival order.
     */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            types.add(event.getType());
        }
    }

    private static void clickErrorButtonAndExpectClose(PhotoMakeActivity activity, String what) {
        // The loading dialog is not an AlertDialog, so this waits for the error dialog
        // specifically.
        waitFor(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, activity.isFinishing());
    }

    @Test
    public void cutsOutThePortraitOverTheFirstBackgroundWithACachedToken() throws Exception {
        // A stale token with an expiry a second in the past forces exactly one token request.
        AppPreferences.getInstance(app).setBaiduAccessToken("stale");
        expireToken(System.currentTimeMillis() - 1000);
        File picture = picture(1600, 2000);
        // The picture must be over 100 KB; the 1600-wide source ends up as an 800-wide portrait.
        assertTrue(picture.length() > 100 * 1024);
        PhotoSizeEntity small = new PhotoSizeEntity("上海中考网报名", 14, 20, 168, 240, 1);
        PhotoMakeActivity activity = open(picture, small);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor("portrait", () -> preview(activity).getBackground() instanceof BitmapDrawable);
        assertFalse(loading.isShowing());

        assertEquals(1, server.tokenRequests());
        assertNotEquals("stale", AppPreferences.getInstance(app).getBaiduAccessToken());
        // The new expiry is about now plus 20 days (1,728,000,000 ms), within a minute.
        assertEquals(System.currentTimeMillis() + 20 * 24 * 3600_000L, tokenExpiry(), 60_000);
        Bitmap portrait = activity.sourceBitmap;
        assertEquals(800, portrait.getWidth()); // sampled down by the compression
        // (10, 10) is backdrop and must be fully transparent. (300, 600) at half scale is (600,
        // 1200) in the source, inside the figure, and must be opaque.
        assertEquals(0, portrait.getPixel(10, 10) >>> 24);
        assertEquals(0xff, portrait.getPixel(300, 600) >>> 24);
        assertTrue(shown(activity).sameAs(portrait));
        // A new portrait starts on the white preset.
        assertEquals(presetPixel(R.drawable.bg_color_white), backgroundPixel(activity));
        View frame = activity.findViewById(R.id.mFrameLayout);
        // The frame keeps the size's ratio, 168/240 = 0.7.
        assertEquals(168f / 240, (float) frame.getWidth() / frame.getHeight(), 0.01);

        // A second screen in the same test reuses the cached token: the request count stays 1.
        portrait(picture(400, 500), ONE_INCH);
        assertEquals(1, server.tokenRequests());
    }

    @Test
    public void failuresShowTheErrorDialogThatClosesTheScreen() throws Exception {
        File picture = picture(400, 500);
        AppPreferences preferences = AppPreferences.getInstance(app);
        // A fresh expiry means no token is fetched, so the request goes out with this token and
        // must end in the error dialog.
        preferences.setBaiduAccessToken("unknown");
        preferences.setBaiduAccessTokenExpiry();
        clickErrorButtonAndExpectClose(open(picture, ONE_INCH), "unknown token");

        // Port 0 picks a free loopback port. Every request gets a 500 status, and -1 means no
        // body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            preferences.setApiHost("http://127.0.0.1:" + failing.getAddress().getPort());
            // The cached token is still fresh, so this failure comes from segmentation;
            // expireToken(0) then makes the token request itself fail.
            clickErrorButtonAndExpectClose(open(picture, ONE_INCH), "server error on segmentation");
            expireToken(0);
            clickErrorButtonAndExpectClose(open(picture, ONE_INCH), "server error on the token");
        } finally {
            failing.stop(0);
        }
        // The stopped server's URL now points at a closed port.
        server.stop();
        preferences.setApiHost(server.url());
        clickErrorButtonAndExpectClose(open(picture, ONE_INCH), "unreachable host");
        // With a cached token the upload itself fails: one error dialog after the loading one.
        preferences.setBaiduAccessTokenExpiry();
        int shown = ShadowDialog.getShownDialogs().size();
        clickErrorButtonAndExpectClose(open(picture, ONE_INCH), "unreachable host on upload");
        // Two more dialogs: the loading one and the error one.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutNetworkOnlyToasts() throws Exception {
        // With no active network, only a toast appears: no error dialog, no token request, and the
        // screen stays open.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        PhotoMakeActivity activity = open(picture(400, 500), ONE_INCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.toast_048), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is closed
        assertEquals(0, server.tokenRequests());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editsBackgroundBeautyBrightnessFlipAndDress() throws Exception {
        PhotoMakeActivity activity = portrait(picture(400, 500), ONE_INCH);
        Bitmap source = activity.sourceBitmap;
        visible(activity, R.id.layout_bg, R.id.layout_meiyan, R.id.layout_dress);

        ((TabLayout) activity.findViewById(R.id.mBackgroundView).findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(R.id.mGridView2)).getChildAt(1).performClick();
        assertEquals(presetPixel(R.drawable.bg_color_orange), backgroundPixel(activity));

        activity.findViewById(R.id.tv_meiyan).performClick();
        visible(activity, R.id.layout_meiyan, R.id.layout_bg, R.id.layout_dress);
        SeekBar beauty = activity.findViewById(R.id.msb_beauty);
        // Levels 100 and 300 each change the image differently.
        beauty.setProgress(100);
        Bitmap level1 = shown(activity);
        beauty.setProgress(300);
        Bitmap level3 = shown(activity);
        assertFalse(level1.sameAs(source));
        assertFalse(level3.sameAs(level1));
        beauty.setProgress(0);
        // Level 0 gives back the source bitmap exactly.
        assertTrue(shown(activity).sameAs(source));

        int x = 130, y = 250; // inside the figure, left of the centre
        SeekBar light = activity.findViewById(R.id.msb_light);
        light.setProgress(170);
        // The low byte is blue. Progress 170 adds 85 and progress 0 subtracts 85, clamped at 0, so
        // 85 is the neutral point; the tolerance is 2.
        assertEquals((source.getPixel(x, y) & 0xff) + 85, shown(activity).getPixel(x, y) & 0xff, 2);
        light.setProgress(0);
        assertEquals(Math.max(0, (source.getPixel(x, y) & 0xff) - 85), shown(activity).getPixel(x, y) & 0xff, 2);
        // Beauty, brightness and background each keep the other edits.
        beauty.setProgress(100);
        // Beauty level 1 with brightness still at 0 gives level1's blue minus 85.
        assertEquals(Math.max(0, (level1.getPixel(x, y) & 0xff) - 85), shown(activity).getPixel(x, y) & 0xff, 2);
        light.setProgress(170);
        // Brightening clamps at 255.
        int both = Math.min(255, (level1.getPixel(x, y) & 0xff) + 85);
        assertEquals(both, shown(activity).getPixel(x, y) & 0xff, 2);
        ((ViewGroup) activity.findViewById(R.id.mGridView2)).getChildAt(0).performClick();
        // Changing the background keeps the beauty and brightness result at this pixel.
        assertEquals(both, shown(activity).getPixel(x, y) & 0xff, 2);

        activity.findViewById(R.id.tv_flip).performClick();
        // Flipping resets brightness to the neutral 85.
        assertEquals(85, light.getProgress());
        Bitmap flipped = shown(activity);
        // For a 400-wide source, x = 130 mirrors to 269, right of the figure's edge at 240. The
        // flipped pixel at 130 is therefore transparent backdrop.
        assertEquals(source.getPixel(x, y), flipped.getPixel(source.getWidth() - 1 - x, y));
        assertEquals(0, flipped.getPixel(x, y) >>> 24);

        activity.findViewById(R.id.tv_hz).performClick();
        visible(activity, R.id.layout_dress, R.id.layout_bg, R.id.layout_meiyan);
        ((TabLayout) activity.findViewById(R.id.mDressView).findViewById(R.id.tabs)).getTabAt(1).select();
        // Dress tab 1 shows the second item view and hides the other two.
        visible(activity, R.id.mDressItemView2, R.id.mDressItemView1, R.id.mDressItemView3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView dresses = activity.findViewById(R.id.mDressItemView2).findViewById(R.id.mRecyclerView);
        // Item 1 places a dress sticker, and item 0 (below) removes it.
        dresses.getChildAt(1).performClick();
        MyStickerLayout stickers = activity.findViewById(R.id.sl_sticker_layout);
        Bitmap dress = stickers.getSticker().getBitmap();
        View frame = activity.findViewById(R.id.mFrameLayout);
        float[] placed = values(stickers.getSticker().getMatrix());
        // The dress is scaled to the frame width and aligned to the bottom: translateY + height ×
        // scale = frame height.
        float scale = (float) frame.getWidth() / dress.getWidth();
        assertEquals(scale, placed[Matrix.MSCALE_X], 0.001);
        assertEquals(frame.getHeight(), placed[Matrix.MTRANS_Y] + dress.getHeight() * scale, 0.5); // bottom aligned

        touch(stickers, MotionEvent.ACTION_DOWN, 100, 100);
        // A one-finger drag from (100, 100) to (130, 150) moves the sticker by (+30, +50).
        touch(stickers, MotionEvent.ACTION_MOVE, 130, 150);
        // A second pointer goes down at index 1, encoded in the bits above
        // ACTION_POINTER_INDEX_SHIFT; the fingers are 100 apart.
        touch(stickers, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 150, 230, 150);
        // The fingers spread to 200 apart about the midpoint (180, 150), so the scale doubles. A
        // point at x maps to 180 + 2(x - 180) = 2x - 180, and y to 2y - 150.
        touch(stickers, MotionEvent.ACTION_MOVE, 80, 150, 280, 150);
        float[] moved = values(stickers.getSticker().getMatrix());
        assertEquals(2 * scale, moved[Matrix.MSCALE_X], 0.001);
        assertEquals(2 * (placed[Matrix.MTRANS_X] + 30) - 180, moved[Matrix.MTRANS_X], 0.5);
        assertEquals(2 * (placed[Matrix.MTRANS_Y] + 50) - 150, moved[Matrix.MTRANS_Y], 0.5);

        dresses.getChildAt(0).performClick();
        assertNull(stickers.getSticker());
        // the bottom tab: the background grid's items reuse the id tv_bg and come first
        ((ViewGroup) activity.findViewById(R.id.tv_meiyan).getParent()).getChildAt(0).performClick();
        visible(activity, R.id.layout_bg, R.id.layout_meiyan, R.id.layout_dress);
    }

    @Test
    public void aSizeAloneGivesAFrameInsideTheBoxAndNothingToFlip() {
        // A size with no picture: the frame is photo_mark_height tall, and its width follows
        // 1080/1920 = 0.5625.
        PhotoSizeEntity tall = new PhotoSizeEntity("自定义", 91, 163, 1080, 1920, 3);
        PhotoMakeActivity activity = Robolectric.buildActivity(PhotoMakeActivity.class,
                PhotoMakeActivity.intentForSize(app, tall)).setup().get();
        ViewGroup.LayoutParams frame = activity.findViewById(R.id.mFrameLayout).getLayoutParams();
        assertEquals(activity.getResources().getDimension(R.dimen.photo_mark_height), frame.height, 1);
        assertEquals(1080f / 1920, (float) frame.width / frame.height, 0.01);
        // With no source image, flip does nothing and sourceBitmap stays null.
        activity.findViewById(R.id.tv_flip).performClick();
        assertNull(activity.sourceBitmap);
    }

    @Test
    public void cancelledBackgroundTaskDropsItsResult() throws Exception {
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        List<String> calls = new ArrayList<>();
        BackgroundTask<Void, Void, String> task = new BackgroundTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Signals that work has begun, then blocks until the test has cancelled the task.
                running.countDown();
                try {
                    cancelled.await();
                } catch (InterruptedException e) {
                    // cancel interrupts the thread; the work still returns its result
                }
                return "result";
            }

            @Override
            protected void onPostExecute(String result) {
                calls.add(result);
            }

            @Override
            protected void onCancelled() {
                calls.add("cancelled");
            }
        };
        task.execute();
        running.await();
        // cancel(true) comes while doInBackground is blocked, so the work still returns "result"
        // after cancellation.
        task.cancel(true);
        cancelled.countDown();
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the task to post its completion to the main looper, then runs it.
        // Only onCancelled may be called, never onPostExecute.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancelled"), calls);
    }

    @Test
    public void aFailedInsertGivesNoIdAndLeavesTheOtherRecord() {
        PhotoDetailDao dao = PhotoDetailDao.getInstance(app);
        PhotoRecord first = new PhotoRecord();
        first.setPhotoSize(ONE_INCH);
        int id = dao.save(first);
        PhotoDB.getInstance(app).getWritableDatabase().execSQL(
                "CREATE TRIGGER full BEFORE INSERT ON photo_details BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        PhotoRecord second = new PhotoRecord();
        second.setPhotoSize(ONE_INCH);
        // A failed save returns 0 rather than a row id, and the earlier row is untouched.
        assertEquals(0, dao.save(second));
        assertEquals(1, dao.getAll().size());
        assertEquals(id, dao.getAll().get(0).getId());
    }

    @Test
    public void savesTheRecordAndItsFilesThenOpensTheCompleteScreen() throws Exception {
        PhotoMakeActivity activity = portrait(picture(400, 500), ONE_INCH);
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Confirming saves one row and two files, the original and the photo, and posts one event
        // of type 1004.
        shadowOf(activity).clickMenuItem(R.id.menu_sure);

        List<PhotoRecord> rows = PhotoDetailDao.getInstance(app).getAll();
        assertEquals(1, rows.size());
        PhotoRecord saved = rows.get(0);
        File folder = new File(StoragePaths.getInstance().getPhotoPath());
        List<String> files = Arrays.asList(folder.list());
        assertEquals(2, files.size());
        assertTrue(files.contains(new File(saved.getOriginPath()).getName()));
        assertTrue(files.contains(new File(saved.getPhotoPath()).getName()));
        // The saved original decodes to exactly the cut-out source.
        assertTrue(BitmapFactory.decodeFile(saved.getOriginPath()).sameAs(activity.sourceBitmap));
        assertEquals(Arrays.asList(1004), events.types);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCompleteActivity.class.getName(), next.getComponent().getClassName());
        byte[] jpeg = next.getByteArrayExtra("bitmap");
        // The second byte of a JPEG's start-of-image marker is 0xd8.
        assertEquals(0xd8, jpeg[1] & 0xff);
        Bitmap framed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View frame = activity.findViewById(R.id.mFrameLayout);
        assertEquals(frame.getWidth(), framed.getWidth());
        assertEquals(frame.getHeight(), framed.getHeight());
        // The framed image is the frame's size, and its corner matches the white preset's blue
        // within 6, allowing for JPEG loss.
        assertEquals(presetPixel(R.drawable.bg_color_white) & 0xff, framed.getPixel(2, 2) & 0xff, 6);
        assertEquals(413, ((PhotoSizeEntity) next.getSerializableExtra("info")).getHeightPx());

        // Confirming again updates the same row with a new photo path, deletes both old files, and
        // leaves two files in the folder.
        shadowOf(activity).clickMenuItem(R.id.menu_sure);
        rows = PhotoDetailDao.getInstance(app).getAll();
        assertEquals(1, rows.size());
        assertEquals(saved.getId(), rows.get(0).getId());
        assertNotEquals(saved.getPhotoPath(), rows.get(0).getPhotoPath());
        assertFalse(new File(saved.getOriginPath()).exists());
        assertFalse(new File(saved.getPhotoPath()).exists());
        assertEquals(2, folder.list().length);
    }

    @Test
    public void reopeningARecordRestoresItsEdits() throws Exception {
        PhotoMakeActivity first = portrait(picture(400, 500), ONE_INCH);
        ((ViewGroup) first.findViewById(R.id.mGridView1)).getChildAt(1).performClick();
        ((SeekBar) first.findViewById(R.id.msb_light)).setProgress(120);
        ((SeekBar) first.findViewById(R.id.msb_beauty)).setProgress(200);
        first.findViewById(R.id.tv_hz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) first.findViewById(R.id.mDressItemView1).findViewById(R.id.mRecyclerView)).getChildAt(2).performClick();
        MyStickerLayout stickers = first.findViewById(R.id.sl_sticker_layout);
        touch(stickers, MotionEvent.ACTION_DOWN, 100, 100);
        touch(stickers, MotionEvent.ACTION_MOVE, 120, 90);
        float[] matrix = values(stickers.getSticker().getMatrix());
        shadowOf(first).clickMenuItem(R.id.menu_sure);

        PhotoRecord record = PhotoDetailDao.getInstance(app).getAll().get(0);
        PhotoMakeActivity second = reopen(record);
        assertEquals(presetPixel(R.drawable.bg_color_blue), backgroundPixel(second));
        assertEquals(120, ((SeekBar) second.findViewById(R.id.msb_light)).getProgress());
        assertEquals(200, ((SeekBar) second.findViewById(R.id.msb_beauty)).getProgress());
        // The reopened screen restores background, both sliders, the shown image, the dress and
        // the sticker's bitmap and matrix.
        assertTrue(shown(second).sameAs(shown(first)));
        assertEquals(first.dressResId, second.dressResId);
        MyStickerLayout restored = second.findViewById(R.id.sl_sticker_layout);
        assertTrue(restored.getSticker().getBitmap().sameAs(stickers.getSticker().getBitmap()));
        assertArrayEquals(matrix, values(restored.getSticker().getMatrix()), 0.0001f);
    }

    @Test
    public void reopeningABrightnessOnlyRecordShowsAndKeepsItsBrightness() throws Exception {
        PhotoMakeActivity first = portrait(picture(400, 500), ONE_INCH);
        ((SeekBar) first.findViewById(R.id.msb_light)).setProgress(150);
        shadowOf(first).clickMenuItem(R.id.menu_sure);
        PhotoRecord record = PhotoDetailDao.getInstance(app).getAll().get(0);
        // The photo file written by the first save, to compare with a re-save later.
        Bitmap photo = BitmapFactory.decodeFile(record.getPhotoPath());

        PhotoMakeActivity second = reopen(record);
        assertEquals(150, ((SeekBar) second.findViewById(R.id.msb_light)).getProgress());
        // The restored brightness is applied to the shown image, not only to the slider.
        assertFalse(shown(second).sameAs(second.sourceBitmap));
        assertTrue(shown(second).sameAs(shown(first)));
        shadowOf(second).clickMenuItem(R.id.menu_sure);
        // Saving again without changes writes a photo identical to the first one.
        assertTrue(BitmapFactory.decodeFile(PhotoDetailDao.getInstance(app).getAll().get(0).getPhotoPath()).sameAs(photo));
    }
}
