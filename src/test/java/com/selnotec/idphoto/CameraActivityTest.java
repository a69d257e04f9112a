/*
 * Drives CameraActivity under Robolectric with a shadowed Camera whose shutter hands back a
 * prepared JPEG synchronously. Each test sets the camera permission, opens the screen for a fixed
 * size, then clicks through shoot, confirm and crop, cancel, camera switch, flash and album. It
 * checks visibility, the started activities, toasts and the files in the cache folder. Fixed
 * camera infos make the opened camera id show which facing was picked.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.selnotec.idphoto.activity.CameraActivity;
import com.selnotec.idphoto.util.StoragePaths;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The camera screen: permission, preview, shutter, confirm (crop), cancel, switch, flash, album. */
@Config(shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest extends AppTestBase {

    /** Robolectric's camera, except that the shutter hands over {@link #picture} as a device's JPEG. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static byte[] picture = new byte[0];

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs on the clicking thread with a null camera, so the shot file
            // exists as soon as performClick returns.
            jpeg.onPictureTaken(picture, null);
        }
    }

    @Before
    public void device() throws Exception {
        // The loop registers ids 0 and 1 with facing equal to the id, so the back camera is id 0
        // and the front is id 1. This is why tests compare getLastOpenedCameraId with the facing
        // constants.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // A real JPEG, so later decoding and cropping get a valid image.
        DeviceCamera.picture = SpecDetailActivityTest.jpeg();
    }

    static CameraActivity open(String camera) {
        // A null permission leaves the permission state as the test has already set it.
        if (camera != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        }
        CameraActivity activity = (CameraActivity) SpecDetailActivityTest.open(CameraActivity.class,
                CameraActivity.newIntentWithSize(RuntimeEnvironment.getApplication(), SpecDetailActivityTest.SIZE));
        // Runs the tasks posted while the activity was created and laid out before the test
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static File[] shots() {
        // shots()[0] relies on the cache folder holding only this test's shot; AppTestBase gives
        // each test new folders.
        return new File(StoragePaths.getInstance().getCachePath()).listFiles();
    }

    static int shownIcon(Activity activity) {
        // The resource id the drawable was created from shows which flash icon is on screen.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_flash)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shootShowsThePictureAndConfirmCropsIntoPhotoMake() {
        CameraActivity activity = open(Manifest.permission.CAMERA);
        // previewSize is set only once the camera has been started with permission granted.
        assertNotNull(activity.previewSize);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(R.id.iv_take_pic).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_confirm).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_operation).getVisibility());
        // Showing the shot happens after a background step, so the looper is pumped until the
        // image view appears.
        waitFor("the shot shown", () -> activity.findViewById(R.id.iv_shooting_result).getVisibility() == View.VISIBLE);
        File shot = shots()[0];

        activity.findViewById(R.id.bt_confirm).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        SpecDetailActivityTest.assertPhotoMake(SpecDetailActivityTest.crop(activity, crop));
        // Confirming also deletes the raw shot from the cache folder.
        assertFalse(shot.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPermissionIsAskedOnLayout() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = open(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        String[] camera = {Manifest.permission.CAMERA};
        // 200 is the request code the activity expects for the camera permission.
        activity.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("由于您拒绝开启相机权限，无法启动相机。", ShadowToast.getTextOfLatestToast());
        assertNull(activity.previewSize);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.previewSize);

        // A shot that brings no data is reported.
        DeviceCamera.picture = new byte[0];
        activity.findViewById(R.id.iv_take_pic).performClick();
        // Clicking the shutter with an empty picture gives a null path and a failure toast instead
        // of the confirm view.
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.bt_confirm).performClick(); // nothing to crop
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelDeletesTheShotAndSwitchToFrontTurnsFlashOff() {
        CameraActivity activity = open(Manifest.permission.CAMERA);
        // Flash starts off, so one click turns it on.
        activity.findViewById(R.id.btn_flash).performClick();
        assertEquals(R.drawable.icon_flash_open, shownIcon(activity));

        activity.findViewById(R.id.iv_take_pic).performClick();
        File shot = shots()[0];
        activity.findViewById(R.id.bt_cancel).performClick();
        // Cancelling deletes the shot and brings back the shooting controls.
        assertFalse(shot.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_operation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_confirm).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_shooting_result).getVisibility());

        activity.findViewById(R.id.iv_switch).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // Switching to the front camera turns the flash off.
        assertEquals(R.drawable.icon_flash_close, shownIcon(activity));
        long switched = System.currentTimeMillis();
        // Clicks soon after the switch are ignored, so the test waits 700 ms before tapping the
        // flash button.
        waitFor("the click debounce", () -> System.currentTimeMillis() - switched > 700);
        activity.findViewById(R.id.btn_flash).performClick();
        assertEquals("前置摄像头不能使用闪光灯", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_flash_close, shownIcon(activity));
    }

    @Test
    public void albumAsksForStorageThenPicksAndCrops() throws Exception {
        SpecDetailActivityTest.pictureOnDevice();
        CameraActivity activity = open(Manifest.permission.CAMERA);
        activity.findViewById(R.id.iv_choose_pic).performClick();
        // The album button asks for the storage permission first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 100 is the storage request code; a denial shows a toast and starts no picker.
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("由于您拒绝开启手机存储权限，无法访问。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the picture is picked from the device and cropped, which leads to the
        // photo-making screen.
        SpecDetailActivityTest.assertPhotoMake(SpecDetailActivityTest.crop(activity, SpecDetailActivityTest.pick(activity)));
        assertTrue(activity.isFinishing());
    }
}
