/*
 * Runs PhotoCompleteActivity with the same extras the make screen sends, then checks the files it
 * writes. These are a JPEG resized to the entity's pixel size in the cache folder, one more cache
 * JPEG per compression preset, a DCIM copy of the last chosen file on save, and removal of the
 * cache files on destroy. The tests also cover the storage-permission dialog and results. Ad
 * loading depends on AppPreferences settings and the manifest's channel metadata; adsAsked reads
 * the activity's private ad fields by reflection to see which networks were asked.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selnotec.idphoto.activity.PhotoCompleteActivity;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.util.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/** The complete screen (exact pixels, sizes, compression presets, save to DCIM) and its ads. */
public class PhotoCompleteActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The extras PhotoMakeActivity puts: a JPEG of the frame (noisy, so presets differ) and the size. */
    private static Intent completeIntent() {
        Bitmap frame = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        // The fixed seed makes the pixels, and so the compressed file sizes, the same on every
        // run.
        Random random = new Random(7);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 600; x++) {
                // nextInt fills the colour bits and the OR forces full alpha, so every pixel is
                // opaque.
                frame.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Bundle bundle = new Bundle();
        // The keys "bitmap" and "info" must match those the activity reads; the asserts below show
        // it resizes the 600x800 frame to 295x413.
        bundle.putByteArray("bitmap", stream.toByteArray());
        bundle.putSerializable("info", new PhotoSizeEntity("一寸", 25, 35, 295, 413, 0));
        return new Intent(RuntimeEnvironment.getApplication(), PhotoCompleteActivity.class).putExtras(bundle);
    }

    private static File[] cacheJpgs() {
        // listFiles gives null when the cache path is missing or is not a folder, and callers
        // would then throw on .length. Only names ending in .jpg are counted.
        return new File(StoragePaths.getInstance().getCachePath()).listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    private static File[] dcimFiles() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // DCIM may not exist before the first save, so null becomes an empty array that counts as
        // zero.
        return files == null ? new File[0] : files;
    }

    private static String fileSizeText(PhotoCompleteActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_file_size)).getText().toString();
    }

    /**
     * Clicks a preset and waits until the size label differs from before. A preset that produced
     * the same text as before would never satisfy the wait, which the noisy frame prevents.
     */
    private static String pressAndWait(PhotoCompleteActivity activity, int buttonId, String before) {
        activity.findViewById(buttonId).performClick();
        waitFor("compressed size", () -> !fileSizeText(activity).equals(before));
        return fileSizeText(activity);
    }

    @Test
    public void completeScreenSizesCompressesAndSavesChosenFile() throws Exception {
        // Granted up front, so save writes at once instead of showing the permission explanation.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PhotoCompleteActivity> controller =
                Robolectric.buildActivity(PhotoCompleteActivity.class, completeIntent()).setup();
        PhotoCompleteActivity activity = controller.get();

        // After setup the only cache JPEG is the resized original.
        File[] saved = cacheJpgs();
        assertEquals(1, saved.length);
        Bitmap copy = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(295, copy.getWidth());
        assertEquals(413, copy.getHeight());
        String original = ImageFileUtils.formatFileSize(saved[0].length());
        assertEquals(original, fileSizeText(activity));

        Set<String> shown = new HashSet<>();
        // Each press passes the previous label as before, so a wait can end only on that preset's
        // own label.
        String q85 = pressAndWait(activity, R.id.btn_quality1, original);
        String q90 = pressAndWait(activity, R.id.btn_quality2, q85);
        activity.findViewById(R.id.btn_quality0).performClick();
        // Original quality restores the plain label at once; it is checked without waiting.
        assertEquals(original, fileSizeText(activity));
        // The label was reset to original, so that is what this preset must move away from.
        String q95 = pressAndWait(activity, R.id.btn_quality3, original);
        for (String text : new String[]{q85, q90, q95}) {
            // Each compressed label reads "original -> compressed", and adding to the set fails on
            // a repeat, so all three differ.
            assertTrue(text, text.startsWith(original + " -> "));
            assertTrue(text, shown.add(text));
        }

        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("成功下载到相册！", ShadowToast.getTextOfLatestToast());
        File[] album = dcimFiles();
        assertEquals(1, album.length);
        // Save copies the most recently chosen preset: the DCIM file's size is the right side of
        // the q95 label.
        assertEquals(q95, original + " -> " + ImageFileUtils.formatFileSize(album[0].length()));
        // Four cache JPEGs: the original plus one per pressed preset. They stay until the activity
        // is destroyed.
        assertEquals(4, cacheJpgs().length);

        // Destroy deletes every cache JPEG but leaves the album copy.
        controller.pause().stop().destroy();
        assertEquals(0, cacheJpgs().length);
        assertEquals(1, dcimFiles().length);
    }

    @Test
    public void originalQualityAfterAFailedSaveKeepsTheScreen() throws Exception {
        File cache = new File(StoragePaths.getInstance().getCachePath());
        ImageFileUtils.deleteRecursively(cache);
        assertTrue(cache.createNewFile()); // a file where the folder should be, so the save fails
        PhotoCompleteActivity activity = Robolectric.buildActivity(PhotoCompleteActivity.class, completeIntent()).setup().get();
        activity.findViewById(R.id.btn_quality0).performClick();
        // The original-quality button must not finish the screen when the cache write failed.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveAsksForStoragePermissionFirst() throws Exception {
        PhotoCompleteActivity activity = Robolectric.buildActivity(PhotoCompleteActivity.class, completeIntent()).setup().get();
        // Without the permission, save first shows an explanation dialog and writes nothing.
        activity.findViewById(R.id.btn_save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, dcimFiles().length);
        // The positive button closes the dialog and requests exactly WRITE_EXTERNAL_STORAGE.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Results are fed in directly with the request's own code: a denial gives the refusal
        // toast and no file.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("由于您拒绝开启手机存储权限，无法下载到相册。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dcimFiles().length);

        // A grant saves right away; with no preset chosen, the album copy has the size of the one
        // cache JPEG.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("成功下载到相册！", ShadowToast.getTextOfLatestToast());
        File[] album = dcimFiles();
        assertEquals(1, album.length);
        assertEquals(cacheJpgs()[0].length(), album[0].length());
    }

    /** Launches the screen and runs the ad answers; reports {CSJ asked, GDT asked}. */
    private boolean[] adsAsked() throws Exception {
        PhotoCompleteActivity activity = Robolectric.buildActivity(PhotoCompleteActivity.class, completeIntent()).setup().get();
        // Idling runs every posted ad callback; the isIdle check then shows none kept reposting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // A non-null field means the activity created that network's loader.
        return new boolean[]{field(activity, "adNative") != null, field(activity, "interstitialAd") != null};
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, and throws
        // NoSuchFieldException for the rest.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void adsFollowSettingConfigAndChannel() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setAdOpenConfig("reward_video=CSJ-Y");
        // Before setShowAd(true), no network is asked even though the config enables the first
        // one.
        assertArrayEquals(new boolean[]{false, false}, adsAsked());

        prefs.setShowAd(true);
        // CSJ answers "no ad", so the written fallback asks GDT, which answers "no ad" too and stops.
        assertArrayEquals(new boolean[]{true, true}, adsAsked());
        prefs.setAdOpenConfig("reward_video=GDT-Y");
        // Starting from the other network also ends with both asked, through the same single
        // fallback.
        assertArrayEquals(new boolean[]{true, true}, adsAsked());
        prefs.setAdOpenConfig("reward_video=CSJ-N");
        // A config entry ending in N turns off both networks.
        assertArrayEquals(new boolean[]{false, false}, adsAsked());

        prefs.setAdOpenConfig("reward_video=CSJ-Y");
        // Channel metadata set on the app's package info: with this channel, nothing is asked even
        // with ads shown and enabled.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("CHANNEL", "huawei");
        assertArrayEquals(new boolean[]{false, false}, adsAsked());
    }

    @Test
    public void bothNetworksFallBackOnceThenStop() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setAdOpenConfig("reward_video=CSJ-Y,reward_video=GDT-Y");
        PhotoCompleteActivity activity = Robolectric.buildActivity(PhotoCompleteActivity.class, completeIntent()).setup().get();
        // Showing is switched on only after setup, so the explicit showAdIfNeeded call starts the
        // requests.
        prefs.setShowAd(true);
        activity.showAdIfNeeded();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 10 tasks one by one. Fallbacks that never stopped would keep the looper
        // busy and fail the assertion, where idle() would never return.
        for (int i = 0; i < 10 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertTrue("the fallbacks stop", main.isIdle());
    }
}
