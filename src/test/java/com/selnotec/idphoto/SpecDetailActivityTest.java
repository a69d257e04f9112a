/*
 * Runs SpecDetailActivity for one fixed size and follows its two routes out. The upload route
 * passes through the storage permission, then the EasyPhotos picker, then uCrop, and ends in
 * PhotoMakeActivity. The shoot route goes straight to CameraActivity. pictureOnDevice puts a
 * 600x600 JPEG where the picker looks. pick, crop and assertPhotoMake then chain together: each
 * one takes the intent the activity started last, runs the started activity for real, and feeds
 * its result back through receiveResult. The size travels between screens as JSON in chooseSize,
 * and the tests also cover denied permission, cancelled results and having no network.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cjs.easyphotos.ui.EasyPhotosActivity;
import com.google.gson.Gson;
import com.selnotec.idphoto.activity.CameraActivity;
import com.selnotec.idphoto.activity.PhotoMakeActivity;
import com.selnotec.idphoto.activity.SpecDetailActivity;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The size screen, its "upload" route (permission, picker, crop) and its "shoot" route. */
public class SpecDetailActivityTest extends AppTestBase {

    /**
     * 25x35 mm and 295x413 px are the figures the tests expect on screen and after they pass
     * through intents.
     */
    static final PhotoSizeEntity SIZE = new PhotoSizeEntity("一寸", 25, 35, 295, 413, 1);

    static Activity open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A 600x600 JPEG in the public Pictures folder, where the album picker looks. As on a device,
     * that folder is put inside the external storage (Robolectric keeps the two apart).
     */
    static void pictureOnDevice() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pictures' parent becomes the external storage root, so the picture lies inside external
        // storage as on a device.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        dir.mkdirs();
        // try-with-resources closes the file before any picker reads it.
        try (OutputStream os = new FileOutputStream(new File(dir, "face.jpg"))) {
            os.write(jpeg());
        }
    }

    /** A 600x600 JPEG, as a camera or an album would have it. */
    static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 90 only affects the encoding; the tests check the decoded bounds and the MIME
        // type, not the pixel colours.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        return os.toByteArray();
    }

    /** Taps the first image in the picker the activity started and feeds it back; returns the crop intent. */
    static Intent pick(Activity activity) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(EasyPhotosActivity.class.getName(), picker.getComponent().getClassName());
        // Starts the picker from the very intent the activity sent, so it runs with the activity's
        // own options.
        Activity album = open(EasyPhotosActivity.class, picker);
        // The picker's list is taken as the first child of its content view, and item 0 is the
        // picture pictureOnDevice wrote.
        ListView list = (ListView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Hands the picker's result code and data back as onActivityResult would; the activity
        // must answer by starting uCrop.
        shadowOf(activity).receiveResult(picker, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** Confirms the crop screen and feeds its result back; returns the activity then started. */
    static Intent crop(Activity activity, Intent crop) {
        Activity cropper = open(UCropActivity.class, crop);
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // A RESULT_OK result code is required before the crop result is passed back.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Returns whatever the activity started after the crop, for assertPhotoMake or a null
        // check to inspect.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts the intent opens PhotoMakeActivity with a 3:4 JPEG crop of the picture and the size. */
    static void assertPhotoMake(Intent make) {
        assertEquals(PhotoMakeActivity.class.getName(), make.getComponent().getClassName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read, which fills outMimeType, outWidth and
        // outHeight without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(make.getStringExtra("picPath"), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(450, bounds.outWidth);
        // 450x600 is 3:4 taken from the 600x600 source at full height, since 600 * 3 / 4 = 450.
        assertEquals(600, bounds.outHeight);
        // A height of 413 px shows the chosen size arrived in PhotoMakeActivity along with the
        // picture.
        assertEquals(413, new Gson().fromJson(make.getStringExtra("chooseSize"), PhotoSizeEntity.class).getHeightPx());
    }

    @Test
    public void uploadPicksCropsAndOpensPhotoMake() throws Exception {
        pictureOnDevice();
        // With the permission already granted, the upload tap goes straight to the picker without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open(SpecDetailActivity.class,
                SpecDetailActivity.createIntentFromSize(RuntimeEnvironment.getApplication(), SIZE));
        // The screen shows the name, then mm, then px, with " x " between the two numbers.
        assertEquals("一寸", ((TextView) activity.findViewById(R.id.tv_spe)).getText().toString());
        assertEquals("25 x 35 mm", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("295 x 413 px", ((TextView) activity.findViewById(R.id.tv_pixel)).getText().toString());

        activity.findViewById(R.id.bt_upload).performClick();
        assertPhotoMake(crop(activity, pick(activity)));
        // The activity finishes once it has handed off to PhotoMakeActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadAsksForStorageAndIgnoresCancelledResults() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open(SpecDetailActivity.class,
                SpecDetailActivity.createIntentFromSize(RuntimeEnvironment.getApplication(), SIZE));
        activity.findViewById(R.id.bt_upload).performClick();
        // With the permission denied, the upload tap first shows a dialog, and only its positive
        // button leads to the request.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the permission request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drops anything started so far, so the null checks below see only what the permission
        // results start.
        shadowOf(activity).clearNextStartedActivities();

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 100 is passed straight in, as the system would after the dialog; a denial
        // must only show a toast.
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启【读写手机存储】权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granted: the picker opens; a cancelled pick and a cancelled crop are ignored.
        pictureOnDevice();
        // A grant must open the picker, and the cancelled pick that follows must not start a crop.
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // The second grant goes through pick to obtain a real crop intent, then cancels the crop,
        // which must start nothing.
        shadowOf(activity).receiveResult(pick(activity), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither cancellation closes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shootOpensCameraAndNoNetworkOnlyToasts() {
        Intent intent = SpecDetailActivity.createIntentFromSize(RuntimeEnvironment.getApplication(), SIZE);
        Activity activity = open(SpecDetailActivity.class, intent);
        activity.findViewById(R.id.bt_shot).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera gets the same chooseSize JSON the screen was opened with, unchanged.
        assertEquals(intent.getStringExtra("chooseSize"), camera.getStringExtra("chooseSize"));
        assertTrue(activity.isFinishing());

        // The record only carries the size, yet the record route must show and pass on the same
        // figures as the size route.
        PhotoRecord record = new PhotoRecord();
        record.setPhotoSize(SIZE);
        Activity fromRecord = open(SpecDetailActivity.class,
                SpecDetailActivity.createIntentFromRecord(RuntimeEnvironment.getApplication(), record));
        assertEquals("295 x 413 px", ((TextView) fromRecord.findViewById(R.id.tv_pixel)).getText().toString());
        fromRecord.findViewById(R.id.bt_shot).performClick();
        assertEquals(intent.getStringExtra("chooseSize"), shadowOf(fromRecord).getNextStartedActivity().getStringExtra("chooseSize"));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the connectivity service reports is marked disconnected.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // The storage permission is granted, so any toast comes from the network check and not
        // from the permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = open(SpecDetailActivity.class, intent);
        // The expected text is read from resources, so the check follows whatever toast_048 holds.
        String offline = activity.getString(R.string.toast_048);
        activity.findViewById(R.id.bt_upload).performClick();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // The reset makes sure the second check sees a toast from the shoot tap, not the one left
        // by the upload tap.
        ShadowToast.reset();
        activity.findViewById(R.id.bt_shot).performClick();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // Without a network, neither button starts an activity or closes the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
