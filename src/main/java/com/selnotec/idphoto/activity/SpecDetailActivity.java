/*
 * Shows one chosen photo size and starts the two ways to a finished photo: taking a shot with the
 * camera, or picking a gallery image that is then cropped. The size arrives as JSON in the
 * "chooseSize" extra and is parsed in initViews into chosenSize, which both ways pass on. The
 * gallery way runs a storage-permission check, then the one-image picker, then a 3:4 UCrop into
 * the cache dir. onActivityResult then hands the cropped file path with chosenSize to
 * PhotoMakeActivity and closes this screen. Both buttons first need a network connection.
 */
package com.selnotec.idphoto.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.AppInfo;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.selnotec.idphoto.util.GlideImageLoader;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.util.OkHttpManager;
import com.selnotec.idphoto.util.ToastUtils;
import com.cjs.easyphotos.EasyPhotos;
import com.cjs.easyphotos.models.album.entity.Photo;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class SpecDetailActivity extends BaseAppActivity {
    /**
     * Sent with the picker launch and matched in onActivityResult to tell picker results from crop
     * results.
     */
    private static final int REQUEST_CODE_EASY_PHOTOS = 188;
    private static final String KEY_EXTRA = "key";
    private Button uploadButton;
    private LinearLayout shotLayout;
    private Button shotButton;
    private TextView specNameView, sizeView, pixelView;
    /**
     * Stays null when the intent has no "chooseSize" extra; it is passed as is to the camera and
     * photo-making screens.
     */
    public PhotoSizeEntity chosenSize;
    private AlertDialog permissionDialog;
    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * The count is set to 1 and only images are listed, so onActivityResult only needs the first
     * photo in the result list.
     */
    private void launchImagePicker() {
        EasyPhotos.createAlbum(SpecDetailActivity.this, false, false, GlideImageLoader.getInstance())
                .setFileProviderAuthority("com.selnotec.idphoto.fileprovider")
                .setCount(1)
                .r(false)
                .w(false)
                .o(false)
                .filter("image")
                .start(REQUEST_CODE_EASY_PHOTOS);
    }

    /**
     * Record JSON is stored under "key" and its size JSON under "chooseSize", the extra that
     * initViews reads.
     */
    public static Intent createIntentFromRecord(Context context, PhotoRecord record) {
        Intent intent = new Intent(context, SpecDetailActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(record);
        intent.putExtra(KEY_EXTRA, json);
        intent.putExtra("chooseSize", gson.toJson(record.getPhotoSize()));
        return intent;
    }

    /**
     * Only the size extra is set here, with no record under "key".
     */
    public static Intent createIntentFromSize(Context context, PhotoSizeEntity sizeEntity) {
        Intent intent = new Intent(context, SpecDetailActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(sizeEntity);
        intent.putExtra("chooseSize", json);
        return intent;
    }

    /**
     * Shows UCrop's own error message when there is one, and a fixed text otherwise.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(SpecDetailActivity.this, cropError.getMessage(), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(SpecDetailActivity.this, "toast_unexpected_error", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The output is the file Uri built in startCrop, so getPath yields the cache file path handed
     * to PhotoMakeActivity.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            File file = new File(resultUri.getPath());
            String path = file.getAbsolutePath();
            if (path != null) {
                startActivity(PhotoMakeActivity.intentForPictureAndSize(SpecDetailActivity.this, path, chosenSize));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_anim);
                // Finishing here means back from photo making skips this screen.
                finish();
            } else {
                Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(SpecDetailActivity.this, "toast_cannot_retrieve_cropped_image", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void startCrop(Uri sourceUri) {
        // A random name gives each crop its own cache file, so earlier crops are not overwritten.
        String destinationFileName = UUID.randomUUID() + ".jpg";
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        // The crop opens at 3:4, but free-style cropping is enabled, so the user can change the
        // ratio; the output is full-quality JPEG.
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), destinationFileName))).withAspectRatio(3, 4).withOptions(options).start(this);
    }

    /**
     * Three outcomes: before Android M, or with the permission already granted, the picker opens;
     * otherwise a dialog explains the need and then asks.
     */
    private void checkStoragePermission() {
        if (CommonUtils.isAndroidMOrLater()) {
            int granted = ContextCompat.checkSelfPermission(SpecDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                permissionDialog = new AlertDialog.Builder(SpecDetailActivity.this).setTitle("温馨提示")
                        .setMessage("需要允许读写手机存储权限(读写设备上的照片及文件)")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.iknow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Request code 100 is the one onRequestPermissionsResult waits
                                // for.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            }
                        })
                        .show();
                // The dialog's buttons exist only after show(), so they are styled after it.
                permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
                permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SpecDetailActivity.this, R.color.dialogSureBg));

            } else {
                launchImagePicker();
            }
        } else {
            launchImagePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is reported; other results than RESULT_OK are ignored.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EASY_PHOTOS:
                    // The picker returns its choice under this key.
                    ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (photos != null && photos.get(0) != null) {
                        Photo photo = photos.get(0);
                        File file = new File(photo.path);
                        // The file is turned into a Uri through ImageFileUtils before it goes to
                        // the cropper.
                        startCrop(ImageFileUtils.getUriForFile(SpecDetailActivity.this, file));
                    } else {
                        Toast.makeText(this, "cannot selected image", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case 513:
                    // Resolves a file path from the returned data Uri and goes straight to photo
                    // making, with no crop step.
                    if (data != null && data.getData() != null) {
                        String imagePath = ImageFileUtils.getFilePathFromUri(SpecDetailActivity.this, data.getData());
                        if (imagePath != null) {
                            startActivity(PhotoMakeActivity.intentForPictureAndSize(SpecDetailActivity.this, imagePath, chosenSize));
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_anim);
                            finish();
                        } else {
                            Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
                case 10001:
                    // On Android M and later the permission is checked again: if granted,
                    // checkStoragePermission opens the picker; if not, a toast asks for it.
                    // Earlier versions do nothing here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "无法访问，请开启【读写手机存储】的权限", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            checkStoragePermission();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_spec);
        toolbar = findViewById(R.id.toolbar);
        initToolbar();
        initViews();
    }

    public void initViews() {
        shotLayout = findViewById(R.id.ll_shot);
        // The shot layout is hidden only when the channel, trimmed, is "huawei" and the ad flag is
        // off; on every other channel it stays.
        if (CommonUtils.trimOrEmpty(AppInfo.getChannel(SpecDetailActivity.this)).equals("huawei")) {
            if (!AppPreferences.getInstance(SpecDetailActivity.this).isShowAd()) {
                shotLayout.setVisibility(View.GONE);
            }
        }
        uploadButton = findViewById(R.id.bt_upload);
        uploadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!OkHttpManager.isNetworkConnected(SpecDetailActivity.this)) {
                    ToastUtils.showToast(SpecDetailActivity.this, getString(R.string.toast_048));
                    return;
                }
                checkStoragePermission();
            }
        });
        shotButton = findViewById(R.id.bt_shot);
        shotButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!OkHttpManager.isNetworkConnected(SpecDetailActivity.this)) {
                    ToastUtils.showToast(SpecDetailActivity.this, getString(R.string.toast_048));
                    return;
                }
                // The camera screen gets chosenSize, and this screen closes.
                startActivity(CameraActivity.newIntentWithSize(SpecDetailActivity.this, chosenSize));
                finish();
            }
        });
        specNameView = findViewById(R.id.tv_spe);
        sizeView = findViewById(R.id.tv_size);
        pixelView = findViewById(R.id.tv_pixel);
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("chooseSize");
            if (json != null) {
                Gson gson = new Gson();
                // Example: a size of 25 by 35 mm and 295 by 413 px shows as "25 x 35 mm" and "295
                // x 413 px".
                chosenSize = gson.fromJson(json, PhotoSizeEntity.class);
                specNameView.setText(chosenSize.getPhotoName());
                sizeView.setText(chosenSize.getWidthMm() + " x " + chosenSize.getHeightMm() + " mm");
                pixelView.setText(chosenSize.getWidthPx() + " x " + chosenSize.getHeightPx() + " px");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grant array, as when the request is interrupted, is handled like a denial;
            // only the first result counts.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                launchImagePicker();
            } else {
                Toast.makeText(this, "请开启【读写手机存储】权限", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
