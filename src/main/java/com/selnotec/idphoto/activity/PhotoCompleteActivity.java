/*
 * Shows a finished ID photo passed in by intent and lets the user compress it and save it to the
 * phone's DCIM folder. It may also show a full-screen ad. onCreate sets up the toolbar, then
 * initViews decodes the photo, writes a JPEG copy resized to the chosen size into the cache and
 * wires the buttons, then showAdIfNeeded runs. savedPath and compressedFile are shared between
 * compression and saving, and together decide which file saveToAlbum copies. tempFiles collects
 * every cache file made here so that onDestroy can delete them. Saving goes through a runtime
 * storage-permission check first, and the permission result callback continues the save.
 */
package com.selnotec.idphoto.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.selnotec.idphoto.R;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.AdManager;
import com.selnotec.idphoto.util.BitmapUtils;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.util.AppInfo;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.selnotec.idphoto.util.StoragePaths;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Extends BaseAppActivity; everything it needs arrives in the starting intent as the "info" and
 * "bitmap" extras.
 */
public class PhotoCompleteActivity extends BaseAppActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private Button saveButton;
    /**
     * Kept only so the positive button can be styled right after show().
     */
    private AlertDialog dialog;

    /**
     * Decoded from the intent's "bitmap" byte array; it stays null if decoding fails, and then no
     * cache copy is written.
     */
    private Bitmap bitmap = null;
    /**
     * Read from the "info" extra; its pixel size sets the saved file's dimensions and its names
     * and sizes fill the info labels.
     */
    private PhotoSizeEntity sizeInfo = null;
    /**
     * Set once in saveCroppedBitmap; while it is null, compressImage does nothing and saveToAlbum
     * reports failure.
     */
    private String savedPath = null;  // 保存原始裁剪图片的路径
    /**
     * Holds the latest successful Luban output and is cleared by quality 100, so saveToAlbum
     * copies it instead of savedPath whenever it is non-null.
     */
    private File compressedFile = null;  // 压缩后的文件
    /**
     * Cache files are added here as they are made and deleted in onDestroy; this list is their
     * only cleanup path.
     */
    private List<String> tempFiles = new ArrayList<>();  // 临时文件

    private ImageView imageView;
    private TextView fileSizeText;
    private TextView sizeNameText, sizePxText;

    /**
     * Checked in onActivityResult to re-run the save after the user returns from a settings
     * screen.
     */
    private static final int REQUEST_OPEN_SETTING_CODE = 10001;
    /**
     * Ties the permission request in saveWithPermission to its handling in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 100;

    // ========== 广告视频相关 ==========
    private TTAdNative adNative;
    /**
     * Non-null once loadGdtAd has run; the fallback in loadCsjAd checks it so the two loaders
     * never call each other a second time.
     */
    private UnifiedInterstitialAD interstitialAd;

    // 检查权限
    private void saveWithPermission() {
        // Below Android M, storage permission is granted at install time, so the method saves
        // right away.
        if (CommonUtils.isAndroidMOrLater()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is only sent after the user taps the dialog button, and the dialog
                // cannot be cancelled, so that tap is the only way forward.
                dialog = new AlertDialog
                        .Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("下载到手机相册，需要读写手机存储权限")
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.iknow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermissions(new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, REQUEST_PERMISSION_CODE);
                            }
                        })
                        .show();
                // AlertDialog only creates its buttons once shown, so the styling has to come
                // after show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.dialogSureBg));
            }else {
                // 已有存储权限
                saveToAlbum();
            }
        } else {
            // 无需动态申请存储权限
            saveToAlbum();
        }
    }


    // 加载穿山甲广告
    private void loadCsjAd() {
        // 创建TTAdNative对象
        String VIDEO_CODE_ID = CommonUtils.trimOrEmpty(AppInfo.getChannel(this)).equals("oppo")
                ? this.getResources().getString(R.string.csj_home_chaping_oppo)
                : this.getResources().getString(R.string.csj_home_chaping);
        // Storing adNative also marks that this loader has been tried, which the fallback check in
        // loadGdtAd relies on.
        adNative = AdManager.getInstance().createAdNative(this);
        // 创建全屏视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(VIDEO_CODE_ID) //广告位id
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(500,500)//期望模板广告view的size
                .build();
        // 请求广告，对请求回调的广告作一些处理
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Falls back to loadGdtAd only when the config holds "reward_video=CSJ-Y" and GDT
                // has not been asked yet; otherwise a failed load shows nothing.
                if(interstitialAd == null && AppPreferences.getInstance(PhotoCompleteActivity.this).isAdOpenConfigContainingAny("reward_video=CSJ-Y")){//  穿山甲失败时改用广点通
                    loadGdtAd();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // All interaction callbacks are empty; a load only attaches this listener and does
                // not display the ad.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The video is shown as soon as it is cached, with no extra custom scene string.
                ad.showFullScreenVideoAd(PhotoCompleteActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        });
    }

    // 加载广点通广告
    private void loadGdtAd() {
        String posID = this.getResources().getString(R.string.gdt_home_chaping);//插屏广告位ID
        // Assigning interstitialAd here also tells loadCsjAd's fallback that this loader has
        // already been used.
        interstitialAd = new UnifiedInterstitialAD(PhotoCompleteActivity.this, posID, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                // Mirror of the TTAdNative fallback: retries with loadCsjAd only when the config
                // holds "reward_video=GDT-Y" and CSJ has not been asked yet.
                if(adNative == null && AppPreferences.getInstance(PhotoCompleteActivity.this).isAdOpenConfigContainingAny("reward_video=GDT-Y")){//  广点通失败时改用穿山甲
                    loadCsjAd();
                }
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onRenderSuccess() {
                // The interstitial is shown as soon as it renders; a render failure shows nothing.
                interstitialAd.show();
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADClosed() {

            }
        });
        // Both autoplay and the detail page are muted before loadAD starts the request.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();
        interstitialAd.setVideoOption(option);
        interstitialAd.loadAD();
    }

    // 保存裁剪后的图片
    private void saveCroppedBitmap() {
        if (bitmap != null) {
            // The image is scaled to the exact pixel size of the selected spec, ignoring the
            // source aspect ratio, so the saved file matches the requested dimensions.
            Bitmap savedBitmap = Bitmap.createScaledBitmap(bitmap, sizeInfo.getWidthPx(), sizeInfo.getHeightPx(), true);
            // The name is built from the current time in milliseconds, so each run writes a new
            // file in the cache directory.
            savedPath = BitmapUtils.saveBitmapToPath(this, savedBitmap, StoragePaths.getInstance().getCachePath() + File.separator + System.currentTimeMillis() + ".jpg");
            if (savedPath != null) {
                // Shows the size of the uncompressed file; this needs fileSizeText, so initViews
                // must look it up before calling this method.
                fileSizeText.setText(ImageFileUtils.formatFileSize(new File(savedPath).length()));
                tempFiles.add(savedPath);
            }
        }
    }

    private void initToolbar() {
        // getSupportActionBar only returns this toolbar after setSupportActionBar, so the order of
        // these two lines matters.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false); // 设置不显示标题
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back); // 设置返回键图标
        actionBar.setDisplayHomeAsUpEnabled(true); // 显示返回箭头
        actionBar.setTitle(""); // 清空标题
        // The toolbar's back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Files that no longer exist are skipped, so repeated or already deleted paths cause no
     * trouble.
     */
    private void deleteTempFiles() {
        for (String path : tempFiles) {
            File file = new File(path);
            if (file.exists()) {
                ImageFileUtils.deleteRecursively(file);
            }
        }
    }

    // 使用Luban进行压缩
    private void compressImage(int quality) {
        // Nothing is compressed until saveCroppedBitmap has produced a source file.
        if (savedPath == null) return;

        // Quality 100 means the original file: clearing compressedFile makes saveToAlbum fall back
        // to savedPath, and the label shows only the original size.
        if (quality >= 100) {
            compressedFile = null;
            fileSizeText.setText(ImageFileUtils.formatFileSize(new File(savedPath).length()));
            return;
        }

        // Every run compresses from savedPath, not from an earlier result, so switching levels
        // never compresses twice. ignoreBy(20) sets the size threshold below which Luban leaves
        // the file uncompressed.
        Luban.with(this)
                .load(new File(savedPath))
                .ignoreBy(20)
                .setQuality(quality)
                .setTargetDir(StoragePaths.getInstance().getCachePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            // The newest result replaces compressedFile, but earlier outputs stay
                            // in tempFiles until onDestroy.
                            compressedFile = file;
                            // The label shows both sizes with an arrow, original first and
                            // compressed second.
                            fileSizeText.setText(ImageFileUtils.formatFileSize(new File(savedPath).length()) + " -> " + ImageFileUtils.formatFileSize(file.length()));
                            tempFiles.add(file.getAbsolutePath());
                        } else {
                            Toast.makeText(PhotoCompleteActivity.this, "压缩失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed run leaves compressedFile unchanged, so a later save copies
                        // whatever the last successful run produced.
                        Toast.makeText(PhotoCompleteActivity.this, "压缩失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .launch();
    }

    public void initViews() {
        saveButton = findViewById(R.id.btn_save);
        // The listener is debounced, so a quick double tap starts only one save.
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                saveWithPermission();
            }
        });
        imageView = findViewById(R.id.iv);
        fileSizeText = findViewById(R.id.tv_file_size);
        sizeNameText = findViewById(R.id.tv_size_name);
        sizePxText = findViewById(R.id.tv_size_px);

        // Both extras are read as they are with no fallback; everything below assumes the starting
        // screen supplied them.
        sizeInfo = (PhotoSizeEntity) getIntent().getSerializableExtra("info");
        byte[] bitmapBytes = getIntent().getByteArrayExtra("bitmap");
        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        // 保存裁剪后的图片
        saveCroppedBitmap();

        // 设置尺寸信息
        sizeNameText.setText(sizeInfo.getPhotoName());
        // With widthPx 295 and heightPx 413, this gives "295x413", shown before the millimetre
        // size.
        String pixelSize = sizeInfo.getWidthPx() + "x" + sizeInfo.getHeightPx();
        String mmSize = sizeInfo.getWidthMm() + "x" + sizeInfo.getHeightMm();
        sizePxText.setText(pixelSize + " px | " + mmSize + " mm");

        // 压缩按钮监听
        findViewById(R.id.btn_compress).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 默认压缩
                compressImage(90);
            }

        });

        // 0. 原画
        findViewById(R.id.btn_quality0).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((TextView)findViewById(R.id.quality0_text)).setBackgroundResource(R.drawable.bg_cricle_quality_sel);
                ((TextView)findViewById(R.id.quality0_text)).setTextColor(Color.parseColor("#FFFFFFFF"));

                ((TextView)findViewById(R.id.quality1_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality1_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality2_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality2_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality3_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality3_text)).setTextColor(Color.parseColor("#FF606060"));
                // 原画（不压缩）
                compressImage(100);
            }

        });

        // 1. 压缩级别按钮监听
        findViewById(R.id.btn_quality1).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((TextView)findViewById(R.id.quality0_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality0_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality1_text)).setBackgroundResource(R.drawable.bg_cricle_quality_sel);
                ((TextView)findViewById(R.id.quality1_text)).setTextColor(Color.parseColor("#FFFFFFFF"));

                ((TextView)findViewById(R.id.quality2_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality2_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality3_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality3_text)).setTextColor(Color.parseColor("#FF606060"));
                // 85% 质量
                compressImage(85);
            }

        });

        // 2. 压缩级别按钮监听
        findViewById(R.id.btn_quality2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((TextView)findViewById(R.id.quality0_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality0_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality1_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality1_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality2_text)).setBackgroundResource(R.drawable.bg_cricle_quality_sel);
                ((TextView)findViewById(R.id.quality2_text)).setTextColor(Color.parseColor("#FFFFFFFF"));

                ((TextView)findViewById(R.id.quality3_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality3_text)).setTextColor(Color.parseColor("#FF606060"));
                // 90% 质量
                compressImage(90);
            }

        });

        // 3. 压缩级别按钮监听
        findViewById(R.id.btn_quality3).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((TextView)findViewById(R.id.quality0_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality0_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality1_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality1_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality2_text)).setBackgroundResource(R.drawable.bg_cricle_quality);
                ((TextView)findViewById(R.id.quality2_text)).setTextColor(Color.parseColor("#FF606060"));

                ((TextView)findViewById(R.id.quality3_text)).setBackgroundResource(R.drawable.bg_cricle_quality_sel);
                ((TextView)findViewById(R.id.quality3_text)).setTextColor(Color.parseColor("#FFFFFFFF"));
                // 95% 质量
                compressImage(95);
            }

        });

    }

    /**
     * Ads appear only when preferences allow them, and never for one specific channel value. If
     * both config flags are set, the first loader is chosen. Trace with both flags: loadCsjAd
     * fails, interstitialAd is still null, so loadGdtAd runs. If that fails too, adNative is
     * already set, so nothing more is tried.
     */
    public void showAdIfNeeded() {
        if(AppPreferences.getInstance(PhotoCompleteActivity.this).isShowAd()){
            String channel = CommonUtils.trimOrEmpty(AppInfo.getChannel(PhotoCompleteActivity.this));
            if (channel.equals("huawei")) {
                return;
            }

            // 检查广告配置
            if (AppPreferences.getInstance(PhotoCompleteActivity.this).isAdOpenConfigContainingAny("reward_video=CSJ-Y")) {
                // 穿山甲
                loadCsjAd();
            } else if (AppPreferences.getInstance(PhotoCompleteActivity.this).isAdOpenConfigContainingAny("reward_video=GDT-Y")) {
                // 广点通
                loadGdtAd();
            }
        }
    }

    /**
     * 将压缩后（或原始）的图片复制到相册目录
     */
    public void saveToAlbum() {
        // The target is a new file in DCIM named from the current time in milliseconds, so
        // repeated saves never overwrite each other.
        int sdkInt = Build.VERSION.SDK_INT;
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + ".jpg";

        // The compressed file wins over the original. The two branches otherwise do the same copy,
        // toast and media scan.
        if(compressedFile != null){
            ImageFileUtils.copyFile(compressedFile.getAbsolutePath(), path);
            Toast.makeText(this, "成功下载到相册！", Toast.LENGTH_SHORT).show();
            // 刷新媒体库
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                // Scanning the new file makes it appear in the gallery without waiting for a full
                // media rescan.
                MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            } else {
                // 4.4以下使用广播
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            }
        }else{
            // savedPath is null only when the photo could not be decoded or written, so there is
            // nothing to copy.
            if(savedPath != null){
                ImageFileUtils.copyFile(savedPath, path);
                Toast.makeText(this, "成功下载到相册！", Toast.LENGTH_SHORT).show();
                // 刷新媒体库
                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
                } else {
                    // 4.4以下使用广播
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
                }
            }else{
                Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for the settings request code is handled; the permission is
        // checked again before retrying, so a denied result just shows a hint.
        if (resultCode == RESULT_OK && requestCode == REQUEST_OPEN_SETTING_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveWithPermission();
                } else {
                    Toast.makeText(this, "无法访问相册，请开启【读写手机存储】的权限", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and views are looked up below.
        setContentView(R.layout.activity_photo_complete);

        // 初始化 Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.initToolbar();

        // Ads are requested after the views are set up, so a failed ad load cannot keep the photo
        // from showing.
        this.initViews();

        this.showAdIfNeeded();
    }

    @Override
    public void onDestroy() {
        // 删除所有临时文件
        deleteTempFiles();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Only one permission is requested, so the first result alone decides; an empty
                // array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveToAlbum();
                } else {
                    Toast.makeText(this, "由于您拒绝开启手机存储权限，无法下载到相册。", Toast
                            .LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }
}
