/*
 * Runs a custom camera screen that either captures a photo from a live preview or takes one from a
 * gallery picker, crops it with UCrop and hands the result, with an optional photo size, to
 * PhotoMakeActivity before finishing. onCreate binds the views and waits for the first layout
 * pass, then checks camera permission, then startPreview builds a CameraPreview sized to the
 * measured TextureView. A capture reaches onCaptureResult as a file path, is shown for
 * confirmation, and is passed to startCrop on confirm; onActivityResult then routes picker, crop
 * and settings results. useFrontCamera and flashOn are read each time startPreview rebuilds the
 * preview, and photoPath is shared by capture, cancel, confirm and crop handling.
 */
package com.selnotec.idphoto.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnotec.idphoto.R;
import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.selnotec.idphoto.util.GlideImageLoader;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.widget.camera.CameraCallback;
import com.selnotec.idphoto.widget.camera.CameraPreview;
import com.selnotec.idphoto.widget.camera.PictureTakenCallback;
import com.cjs.easyphotos.EasyPhotos;
import com.cjs.easyphotos.models.album.entity.Photo;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 自定义相机页面
 */
public class CameraActivity extends BaseAppActivity implements ViewTreeObserver.OnGlobalLayoutListener, android.hardware.Camera.AutoFocusCallback{

    /**
     * showShootingControls keeps these two layouts mutually exclusive: one is VISIBLE while the
     * other is GONE.
     */
    private LinearLayout confirmLayout;
    private RelativeLayout operationLayout;

    //相机权限请求码
    private static final int REQUEST_OPEN_CAMERA = 200;
    /**
     * Handled in onActivityResult, where a RESULT_OK return re-checks the camera permission and
     * restarts the preview if it is now granted.
     */
    private static final int REQUEST_OPEN_CAMERA_SETTING = 10002;

    private TextureView previewTexture;//预览
    private ImageView backButton;//后退
    private ImageView flashButton;//闪光灯开关
    private ImageView choosePicButton;//打开相册
    private ImageView takePicButton;//拍照
    private ImageView switchButton;//转换前后摄像头
    private ImageView resultImage;//快门（拍照）结果
    private ImageView confirmButton;//确认照片是否合格
    private ImageView cancelButton;//拍摄结果不满意，取消
    /**
     * Reassigned by each of the three rationale dialogs; the reference is kept so the positive
     * button can be styled after show() has created it.
     */
    private AlertDialog permissionDialog;

    //存储权限请求码
    private static final int REQUEST_OPEN_GALLERY = 100;
    /**
     * Handled in onActivityResult, where a RESULT_OK return re-checks write storage permission and
     * reopens the picker through checkStoragePermission if it is granted.
     */
    private static final int REQUEST_OPEN_GALLERY_SETTING = 10001;
    //EasyPhotos选择图片请求码
    private static final int REQUEST_EASY_PHOTOS = 188;
    /**
     * Results for this code go straight to PhotoMakeActivity with the resolved file path, without
     * passing through the crop step.
     */
    private static final int REQUEST_PICK_IMAGE = 513;
    //拍照得到的图片路径
    private String photoPath;
    //当前使用的摄像头是否是前置摄像头，默认不是
    private boolean useFrontCamera = false;
    //当前闪光灯标记，默认关闭
    private boolean flashOn = false;

    //设备所使用的预览大小
    public Camera.Size previewSize;

    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Null until the first layout pass finds camera permission granted; each startPreview call
     * replaces it, and onDestroy releases it and sets it back to null.
     */
    private CameraPreview cameraPreview;
    //个性尺寸
    private PhotoSizeEntity photoSize;

    /**
     * Only onCameraOpened does any work here; the closed, frame, error and offset hooks have no
     * effect.
     */
    private CameraCallback cameraCallback = new CameraCallback() {

        @Override
        public void onCameraOpened(Camera camera, int displayOrientation, int layoutOrientation) {
            // Records the size the opened camera actually uses, which can differ from the
            // TextureView size that startPreview asked for.
            previewSize = camera.getParameters().getPreviewSize();
        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

        }

        @Override
        public void onCameraError(Exception e) {

        }

        @Override
        public void onPreviewOffset(int top, int left) {

        }
    };

    /**
     * Launches without the chooseSize extra, so photoSize stays null and null is what gets passed
     * on to PhotoMakeActivity.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, CameraActivity.class);
    }

    /**
     * The size travels as a JSON string under "chooseSize"; initViews decodes it back with Gson,
     * so both sides must use the same key.
     */
    public static Intent newIntentWithSize(Context packageContext, PhotoSizeEntity size) {
        Intent intent = new Intent(packageContext, CameraActivity.class);
        intent.putExtra("chooseSize", new Gson().toJson(size));
        return intent;
    }

    /**
     * 剪裁失败提示
     */
    private void handleCropError(@NonNull Intent result) {
        // UCrop stores any crop failure in the result intent; its message is shown when present,
        // otherwise a fixed fallback text is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "toast_unexpected_error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On a usable output URI this opens PhotoMakeActivity with the cropped file and photoSize,
     * then finishes this screen.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            // startCrop builds the output with Uri.fromFile, so getPath() gives the local path of
            // the cropped JPEG in the cache directory.
            String path = new File(resultUri.getPath()).getAbsolutePath();
            if (path != null) {
                startActivity(PhotoMakeActivity.intentForPictureAndSize(CameraActivity.this, path, photoSize));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_anim);
                // Finishing keeps this camera screen off the back stack behind PhotoMakeActivity.
                finish();
            } else {
                Toast.makeText(this, "请重新拍照", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "toast_cannot_retrieve_cropped_image", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not a cropped image came back, deleting the file photoPath still holds;
        // the cropped output is a separate file and is not touched.
        if (photoPath!=null){
            try {
                ImageFileUtils.deleteRecursively(new File(photoPath));
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    private void refreshPreviewSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Rebuilds the CameraPreview from the current texture size and settings; every caller runs
        // this only once camera permission is known to be granted.
        startPreview();
    }

    private void setupToolbar(){
        // toolbar must already be found in onCreate, because getSupportActionBar returns the
        // action bar set here and its title is hidden.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle("");
    }

    /**
     * 开始剪裁照片
     * @param selectedPath 待剪裁的图片路径
     */
    private void startCrop(String selectedPath) {
        // The source file is turned into a Uri for UCrop's input, while the output goes to a new
        // cache file with a random UUID name, so every crop gets its own file.
        Uri uri = ImageFileUtils.getUriForFile(this, new File(selectedPath));

        String destinationFileName = UUID.randomUUID() + ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        // Freestyle crop is enabled below, so 3:4 is only the starting frame and the user can
        // still resize it to other proportions.
        uCrop.withAspectRatio(3, 4);
        //UCrop配置
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Quality 100 keeps the JPEG re-encode during cropping from adding visible compression
        // loss before PhotoMakeActivity gets the file.
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        // The cropped result arrives in onActivityResult under UCrop.REQUEST_CROP, as RESULT_OK or
        // as RESULT_ERROR.
        uCrop.start(CameraActivity.this);
    }

    /**
     * 检查是否有存储权限
     */
    private void checkStoragePermission() {
        // From Android M on, a missing write permission shows a rationale dialog whose button
        // requests it under REQUEST_OPEN_GALLERY; the grant is handled in
        // onRequestPermissionsResult, which opens the picker.
        if (CommonUtils.isAndroidMOrLater()) {
            //android 6.0检查内存卡读写权限
            int hasWriteStoragePermission =
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionDialog = new AlertDialog.Builder(CameraActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("需要允许读写手机存储权限(读写设备上的照片及文件)")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.iknow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_OPEN_GALLERY);
                            }
                        })
                        .show();
                // getButton only returns the button once show() has built the dialog, so the
                // styling must come after show().
                permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
                permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.dialogSureBg));
            }else{
                openEasyPhotos();
            }
        } else {
            openEasyPhotos();
        }
    }

    /**
     * 打开EasyPhotos相册，选择一张图片
     */
    private void openEasyPhotos() {
        // Opens the picker with a single-selection limit and an image filter; the chosen photo
        // returns to onActivityResult under REQUEST_EASY_PHOTOS.
        EasyPhotos.createAlbum(this,false,false, GlideImageLoader.getInstance())
                .setFileProviderAuthority("com.selnotec.idphoto.fileprovider")
                .setCount(1)
                .r(false)
                .w(false)
                .o(false)
                .filter("image")
                .start(REQUEST_EASY_PHOTOS);
    }

    /**
     * Measured width and height are zero before layout, which is why onCreate defers the first
     * call to onGlobalLayout. Facing and flash are read from useFrontCamera and flashOn at build
     * time, so any change to them needs a rebuild.
     */
    private void startPreview() {
        cameraPreview = new CameraPreview.Builder()
                .previewSize(new Point(previewTexture.getMeasuredWidth(), previewTexture.getMeasuredHeight()))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .facing(useFrontCamera ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
                        : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK)
                .flashOn(flashOn)
                .textureView(previewTexture)
                .callback(cameraCallback)
                .build();
        // Callers such as switchCamera, toggleFlash and the permission handlers call resume() on
        // the new preview right after this.
        cameraPreview.start();
    }

    /**
     * Must run before onCreate registers the layout listener, because previewTexture is assigned
     * here.
     */
    public void initViews(){
        //back
        backButton = (ImageView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        //闪光灯开关
        flashButton = (ImageView)findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                toggleFlash();
            }
        });

        //预览
        previewTexture = (TextureView)findViewById(R.id.texture_preview);

        //拍摄布局
        operationLayout = (RelativeLayout)findViewById(R.id.rl_operation);

        //照片确认布局
        confirmLayout = (LinearLayout)findViewById(R.id.ll_confirm);

        //打开相册
        choosePicButton = (ImageView)findViewById(R.id.iv_choose_pic);
        choosePicButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Without write permission this requests it directly, without the rationale
                // dialog; with it, checkStoragePermission finds it granted and opens the picker.
                // Below M, checkStoragePermission opens the picker at once.
                if (CommonUtils.isAndroidMOrLater()){
                    if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_OPEN_GALLERY);
                    }else{
                        //有存储权限
                        checkStoragePermission();
                    }
                }else{
                    checkStoragePermission();
                }

            }
        });

        //拍照按钮
        takePicButton = (ImageView)findViewById(R.id.iv_take_pic);
        takePicButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // On M and later without camera permission, the dialog leads to
                // REQUEST_OPEN_CAMERA, whose grant handler only starts the preview, so the user
                // has to tap the shutter again.
                if (CommonUtils.isAndroidMOrLater()){
                    if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED){
                        //申请权限
                        permissionDialog = new AlertDialog.Builder(CameraActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("制作证件照要拍照，需要使用相机拍摄权限")
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.iknow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_OPEN_CAMERA);
                                    }
                                })
                                .show();
                        permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
                        permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.dialogSureBg));
                    }else{
                        //有摄像头权限
                        takePhoto();
                    }
                }else{
                    takePhoto();
                }

            }
        });


        //切换摄像头
        switchButton = (ImageView)findViewById(R.id.iv_switch);
        switchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                switchCamera();
            }
        });

        //快门结果显示
        resultImage = (ImageView)findViewById(R.id.iv_shooting_result);

        //照片确认
        confirmButton = findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmPhoto();
            }
        });

        //照片取消
        cancelButton = findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                cancelPhoto();
            }
        });

        // With no chooseSize extra, photoSize stays null.
        if (getIntent()!=null){
            String sizeStr = getIntent().getStringExtra("chooseSize");
            if (sizeStr!=null){
                photoSize = new Gson().fromJson(sizeStr,PhotoSizeEntity.class);
            }
        }
    }

    /**
     * true shows the shooting controls and hides the confirm buttons; false does the reverse.
     */
    public void showShootingControls(boolean show){
        if(show){
            operationLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
        }else{
            operationLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing if no preview or camera exists yet, for example after camera permission was
     * refused. The controls switch to confirm as soon as the picture is requested, before the file
     * path arrives in onCaptureResult.
     */
    public void takePhoto(){
        try{
            if(cameraPreview!=null && cameraPreview.getCamera()!=null) {
                // The path of the saved picture comes back through PictureTakenCallback as an
                // EVENT_PICTURE_TAKEN result in onCaptureResult.
                cameraPreview.getCamera().takePicture(null, null, new PictureTakenCallback(cameraPreview));
                showShootingControls(false);
            }
        }catch (Exception e){
            // If takePicture throws, showShootingControls(false) is skipped and the shooting
            // controls stay visible.
            e.printStackTrace();
        }
    }

    /**
     * Stores the delivered path in photoPath for confirmPhoto and cancelPhoto, then loads the
     * image into resultImage asynchronously. A null result only shows a failure toast and leaves
     * the confirm layout showing.
     */
    @Override
    public void onCaptureResult(int type, Object result) {
        //1002：拍照结果为图片路径
        if (type == EventPoster.EVENT_PICTURE_TAKEN) {
            if (result!=null){
                try{
                    photoPath = (String) result;
                    Glide.with(CameraActivity.this)
                            .asBitmap()
                            .load(photoPath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The bitmap can arrive after the user has left, so the view
                                    // is only updated while the activity is not finishing.
                                    if (!isFinishing() && resultImage != null) {
                                        resultImage.setVisibility(View.VISIBLE);
                                        resultImage.setImageBitmap(resource);
                                    }
                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(CameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The API level is read into sdkVersion so the settings branches below can gate
        // checkSelfPermission, which exists only from Android M on.
        int sdkVersion = Build.VERSION.SDK_INT;
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is reported; other results than RESULT_OK, including a cancelled pick or
        // crop, are ignored without a message.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        // Only successful results are routed; each case below matches the request code used when
        // its screen was launched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //用户拒绝开启权限，用户主动开启权限
                case REQUEST_OPEN_GALLERY_SETTING:
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            checkStoragePermission();
                        } else {
                            //无法访问相册
                            Toast.makeText(this, "无法访问相册，请开启【读写手机存储】的权限", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case REQUEST_OPEN_CAMERA_SETTING:
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            // Returning from settings with the camera now allowed rebuilds the
                            // preview, because none was built while permission was missing.
                            refreshPreviewSize();
                            if (cameraPreview != null) {
                                cameraPreview.resume();
                            }
                        } else {
                            Toast.makeText(this, "相机无法启动，请开启【相机】使用权限", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                //从系统相册选择的图片
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        if (data.getData() != null) {
                            // A null path means the picked Uri could not be mapped to a file, and
                            // the user is asked to choose again.
                            String path = ImageFileUtils.getFilePathFromUri(this, data.getData());
                            if (path == null) {
                                Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
                            } else {
                                startActivity(PhotoMakeActivity.intentForPictureAndSize(CameraActivity.this, path, photoSize));
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_anim);
                                finish();
                            }
                        }
                    }
                    break;
                case REQUEST_EASY_PHOTOS:
                    // The picker returns a list under this key; only the first entry is used,
                    // matching setCount(1).
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos != null && resultPhotos.get(0) != null) {
                        // Gallery photos go through the same crop step as captured ones, but
                        // photoPath is not set from them.
                        startCrop(resultPhotos.get(0).path);
                    } else{
                        Toast.makeText(this, "cannot selected image", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // A successful crop goes on to PhotoMakeActivity; crop errors were already
                    // handled above.
                    handleCropResult(data);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in this method or in initViews.
        setContentView(R.layout.activity_camera);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setupToolbar();

        initViews();
        // Defers camera start until the TextureView has a measured size; the callback is
        // onGlobalLayout.
        previewTexture.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        // Setting the field to null keeps later callbacks such as onPause from using the released
        // preview.
        if (cameraPreview!=null) {
            cameraPreview.release();
            cameraPreview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the check runs only once; later layout passes, such as the control
        // swaps in showShootingControls, do not rebuild the preview.
        previewTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (CommonUtils.isAndroidMOrLater()){
            if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
                //申请权限
                permissionDialog = new AlertDialog.Builder(CameraActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("需要允许相机权限(拍摄照片和录制视频)")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.iknow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_OPEN_CAMERA);
                            }
                        })
                        .show();
                permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
                permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(CameraActivity.this, R.color.dialogSureBg));
            }else{
                //有摄像头权限
                refreshPreviewSize();
                if (cameraPreview != null) {
                    cameraPreview.resume();
                }
            }
        }else{
            // Below M permissions are granted at install time, so the preview starts without any
            // check.
            refreshPreviewSize();
            if (cameraPreview != null) {
                cameraPreview.resume();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_OPEN_GALLERY:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and shows the refusal toast.
                if (grantResults.length>0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openEasyPhotos();
                }else{
                    Toast.makeText(this, "由于您拒绝开启手机存储权限，无法访问。", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_OPEN_CAMERA:
                // Exactly one result is required here; any other length is ignored with no preview
                // and no message.
                if (grantResults.length>0 && grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        refreshPreviewSize();
                        if (cameraPreview != null) {
                            cameraPreview.resume();
                        }
                    } else {
                        Toast.makeText(CameraActivity.this, "由于您拒绝开启相机权限，无法启动相机。", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume comes before layout, when cameraPreview is still null; later ones
        // restart the preview that onPause paused.
        if (cameraPreview != null) {
            cameraPreview.resume();
        }
    }

    /**
     * Autofocus results have no effect here.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
    }


    /**
     * Discards the pending capture: hides the result image, restores the shooting controls,
     * deletes the file and clears photoPath so confirmPhoto does nothing until the next capture,
     * then resumes the preview.
     */
    public void cancelPhoto(){
        if(resultImage != null){
            resultImage.setVisibility(View.GONE);
        }
        showShootingControls(true);
        if (photoPath!=null){
            try {
                ImageFileUtils.deleteRecursively(new File(photoPath));
            }catch (Exception e){
                e.printStackTrace();
            }
            photoPath = null;
        }
        if (cameraPreview!=null){
            cameraPreview.resume();
        }
    }

    /**
     * Facing is a build parameter, so switching pauses the current preview, flips useFrontCamera
     * and builds a new one. Moving to the front camera also forces flashOn to false and resets the
     * icon, since toggleFlash refuses the front camera.
     */
    public void switchCamera() {
        if (cameraPreview != null) {
            cameraPreview.pause();
            useFrontCamera = !useFrontCamera;
            if (useFrontCamera){
                flashOn = false;
                flashButton.setImageResource(R.drawable.icon_flash_close);
            }
        }
        startPreview();
        cameraPreview.resume();
    }

    /**
     * Flash is also a build parameter. With the back camera and flash off, flashOn becomes true,
     * the open icon is shown and a new preview is built with flashOn(true).
     */
    public void toggleFlash() {
        if (useFrontCamera) {
            Toast.makeText(CameraActivity.this, "前置摄像头不能使用闪光灯", Toast.LENGTH_LONG).show();
            return;
        }
        if (cameraPreview != null) {
            cameraPreview.pause();
            flashOn = !flashOn;
            if (flashOn) {
                flashButton.setImageResource(R.drawable.icon_flash_open);
            } else {
                flashButton.setImageResource(R.drawable.icon_flash_close);
            }
        }
        startPreview();
        cameraPreview.resume();
    }

    public void confirmPhoto(){
        // photoPath holds the file from the most recent capture, or null before one arrives; the
        // crop writes its own output, and handleCropResult then deletes this file.
        if (photoPath != null) {
            startCrop(photoPath);
        }
    }
}
