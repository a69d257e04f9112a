/*
 * Builds an ID photo from one picture. The picture is compressed and sent with an access token to
 * a body segmentation web service, and the returned foreground becomes sourceBitmap. Background,
 * skin smoothing, brightness, a horizontal flip and a dress sticker are then layered in the
 * preview: the background is set on the preview view and the edited portrait is drawn as its
 * image. The entry intents carry a picture path, a chosen size or a saved PhotoRecord as JSON, and
 * a saved record is restored once, on the first window focus. Confirming from the menu renders
 * photoFrame, stores a record through PhotoDetailDao and opens PhotoCompleteActivity with the JPEG
 * bytes.
 */
package com.selnotec.idphoto.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.database.PhotoDetailDao;
import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.Base64Utils;
import com.selnotec.idphoto.util.BackgroundTask;
import com.selnotec.idphoto.util.BitmapUtils;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.selnotec.idphoto.util.FormHttp;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.util.LogUtil;
import com.selnotec.idphoto.util.MenuDataProvider;
import com.selnotec.idphoto.util.OkHttpManager;
import com.selnotec.idphoto.util.PhotoLayoutUtil;
import com.selnotec.idphoto.util.StoragePaths;
import com.selnotec.idphoto.util.ToastUtils;
import com.selnotec.idphoto.widget.BackgroundView;
import com.selnotec.idphoto.widget.DressView;
import com.selnotec.idphoto.widget.LoadingDialog;
import com.selnotec.idphoto.widget.MyStickerLayout;
import com.selnotec.idphoto.widget.stickerview.ImageStickerItem;
import com.selnotec.idphoto.widget.stickerview.StickerItem;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Edit state lives in plain fields (backgroundColor, beautyLevel, brightness, dressResId,
 * stickerMatrix). saveRecord writes them into a PhotoRecord and restoreRecord reads them back, so
 * a new piece of edit state has to be added to both.
 */
public class PhotoMakeActivity extends BaseAppActivity {
    /**
     * The record and size extras hold Gson JSON strings, while the picture extra holds a plain
     * file path.
     */
    private static final String EXTRA_EDIT_ENTITY = "editEntity";
    private static final String EXTRA_PIC_PATH = "picPath";
    public static final String EXTRA_CHOOSE_SIZE = "chooseSize";

    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Drawable resource id of the chosen dress, or 0 when none is chosen; saveRecord stores it as
     * the record's dress id.
     */
    public int dressResId;
    private FrameLayout photoFrame;

    private ImageView previewImage;
    private TextView titleText, sizeNameText;
    /**
     * Comes from the intent and is replaced by the saved record after each saveRecord, so a second
     * save in the same session fills in that same record again.
     */
    public PhotoRecord editRecord;
    private LinearLayout bgLayout, beautyLayout, dressLayout;
    private MyStickerLayout stickerLayout;
    private DressView dressView;
    private SeekBar beautySeekBar, lightSeekBar;

    /**
     * Comes from the chosen-size extra if present, otherwise from the edited record. It sizes
     * photoFrame and is passed on to the record and to the completion screen.
     */
    public PhotoSizeEntity photoSize;
    private BackgroundView backgroundView;

    /**
     * Ranges from -85 to 85: the light slider's 0..170 progress minus 85.
     */
    private int brightness = 0; // 照片曝光度
    /**
     * Holds the beauty slider's raw progress, 0..300, not a smoothing step.
     */
    private int beautyLevel;// 磨皮程度
    /**
     * Handed to BitmapUtils.loadScaledResource in applyBackground; 0 means nothing is chosen.
     */
    private int backgroundColor = 0; // 背景色
    protected Dialog loadingDialog;

    /**
     * The cut-out portrait with transparent surroundings. Every beauty and brightness pass starts
     * from a copy of it, and saveRecord stores it as the origin PNG.
     */
    public Bitmap sourceBitmap = null; // 美颜操作前的图片

    private boolean firstFocus = true; // 首次获得焦点标记，用于只恢复一次编辑记录

    /**
     * The order matches selectTab's indices: background, beauty, dress. The flip tab is not in
     * this array.
     */
    private TextView[] tabs;// 标签集合
    private int tabIndex = 0; // 标签下标
    private TextView bgTab, beautyTab, dressTab; // 底部标签
    private TextView flipTab; // 底部标签

    private int normalColor = Color.parseColor("#555555");
    private int selectedColor = Color.parseColor("#13a5f7");
    /**
     * The id returned by the last PhotoDetailDao save. It is static, so it outlives this activity
     * instance.
     */
    public static int lastRecordId;

    private static PhotoRecord currentRecord;

    /**
     * Paths of the record being replaced. saveRecord collects them and deleteOldFiles removes them
     * only after the new files are written.
     */
    private List<String> oldFiles = new ArrayList<>();
    /**
     * The last dress transform, in Matrix value order. Once set, each later dress choice reuses
     * it, so a new dress keeps the previous position and scale.
     */
    public float[] stickerMatrix;
    private Bitmap backgroundBitmap; // 背景Bitmap
    /**
     * Parent sizes that getPreviewHeight and getPreviewWidth cache on their first read.
     */
    private Integer previewHeight;
    private Integer previewWidth;
    /**
     * The mirrored result of the last flip. Each flip mirrors it again, so two flips bring back
     * the first orientation.
     */
    private Bitmap flippedBitmap = null;

    /**
     * Progress goes straight into beautyLevel and re-renders the preview. fromUser is ignored, so
     * programmatic setProgress changes in flipHorizontal and restoreRecord also land here.
     */
    private SeekBar.OnSeekBarChangeListener beautyListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setBeautyLevel(progress);
        }
    };

    private SeekBar.OnSeekBarChangeListener lightListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Centres the 0..170 slider on zero: progress 85 gives brightness 0, progress 0 gives
            // -85 and progress 170 gives +85.
            setBrightness(progress - 85);
        }
    };

    /**
     * Only logs the outcome; on failure the base class handling runs before the log line.
     */
    private BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    LogUtil.logInfoWithTime("aaaa", "OpenCV 成功加载");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                    LogUtil.logInfoWithTime("aaaa", "OpenCV 加载失败");
                }
                break;
            }
        }
    };

    /**
     * Stores the value and re-renders through applyBeauty, which applies smoothing and brightness
     * together.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        applyBrightness();
    }

    /**
     * Needs both a chosen background and a portrait. The background bitmap is built at the preview
     * parent's size so that it fills the frame behind the portrait.
     */
    private void applyBackground() {
        if (backgroundColor == 0) {
            Toast.makeText(this, "请选择一种背景色!", Toast.LENGTH_SHORT).show();
            return;
        }
        Pair<Integer, Integer> sizes = getPreviewSize();
        backgroundBitmap = BitmapUtils.loadScaledResource(this, backgroundColor, sizes.first, sizes.second);
        if (sourceBitmap == null || backgroundBitmap == null) {
            Toast.makeText(this, "请先导入照片!", Toast.LENGTH_SHORT).show();
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
            previewImage.setDrawingCacheEnabled(true);
            // The background goes behind the view, and the transparent cut-out portrait is drawn
            // over it with its beauty and brightness.
            previewImage.setBackground(drawable);
            applyBeauty();
            previewImage.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Index 0 shows the background panel, 1 the beauty panel and 2 the dress panel. Any other
     * index only recolours the tabs and leaves the panels as they are.
     */
    private void selectTab(int index) {
        tabIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            if (i == tabIndex) {
                tabs[i].setTextColor(selectedColor);
                tabs[i].setSelected(true);
            } else {
                tabs[i].setTextColor(normalColor);
                tabs[i].setSelected(false);
            }
        }
        if (tabIndex == 0) {
            bgLayout.setVisibility(View.VISIBLE);
            dressLayout.setVisibility(View.GONE);
            beautyLayout.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            bgLayout.setVisibility(View.GONE);
            beautyLayout.setVisibility(View.VISIBLE);
            dressLayout.setVisibility(View.GONE);
        } else if (tabIndex == 2) {
            bgLayout.setVisibility(View.GONE);
            beautyLayout.setVisibility(View.GONE);
            dressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the previous record's origin and photo files and skips paths that no longer exist.
     */
    private void deleteOldFiles() {
        for (String path : oldFiles) {
            File file = new File(path);
            if (file.exists()) {
                ImageFileUtils.deleteRecursively(file);
            }
        }
    }

    private void smoothSkin(float level) {
        // Works on a mutable ARGB_8888 copy, so sourceBitmap itself is never changed and every
        // slider move starts again from the unsmoothed image; the brightness is drawn over the
        // result, so both edits show together.
        Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Level 0 skips OpenCV entirely and only applies brightness to the copy.
        if (level > 0) {
            // For example, level 2 (slider 200..299) gives d = 10, sigmaColor = 25 and ksize = 3
            // below, while level 3 gives d = 15 and sigmaColor = 37.5.
            int d = (int) level * 5;
            double sigmaColor = level * 12.5;
            // 输入照片Mat
            Mat oldBitmapMat = new Mat();
            // 最后磨皮Mat
            Mat skinMat = new Mat();
            // 双边滤波后的Mat
            Mat newBitmapMat = new Mat();
            // 用于offset的Mat
            Mat offsetMat = new Mat();
            // 用于高斯模糊的Mat
            Mat highPassMat = new Mat();
            // 用于线性光处理的Mat
            Mat linearLightMat = new Mat();
            // 双边滤波结果与原图之差的Mat
            Mat tempMat = new Mat();
            // 用于scale的数值
            Mat scalarMat = new Mat();
            // The share of the unsmoothed image kept in the final blend: 10% original and 90%
            // smoothed.
            double originalWeight = 0.1;
            org.opencv.android.Utils.bitmapToMat(bitmap, oldBitmapMat);
            List<Mat> mv = new ArrayList<>();
            // 分离原图的alpha通道
            Core.split(oldBitmapMat, mv);
            // Channel 3 is alpha, because bitmapToMat yields RGBA. It is set aside because the
            // filters below run on RGB only.
            Mat alpha = mv.get(3);
            Imgproc.cvtColor(oldBitmapMat, oldBitmapMat, Imgproc.COLOR_RGBA2RGB);
            // Bilateral filtering smooths flat areas such as skin while keeping edges.
            Imgproc.bilateralFilter(oldBitmapMat, newBitmapMat, d, sigmaColor, sigmaColor);
            // The smoothing delta (filtered minus original) is shifted by 128, so mid-grey means
            // no change, and is then blurred.
            Core.subtract(newBitmapMat, oldBitmapMat, tempMat);
            Core.add(tempMat, new Scalar(128d, 128d, 128d, 128d), offsetMat);
            // GaussianBlur needs an odd kernel size. Because level is a whole number, level*2-1 is
            // always odd: 1, 3 or 5.
            double ksize = level * 2 - 1;
            Imgproc.GaussianBlur(offsetMat, highPassMat, new Size(ksize, ksize), 0.0, 0.0);
            // Maps each value v to 2v-255, which undoes the 128 offset. A pixel the filter left
            // unchanged stays 128, so 2*128-255 = 1 is added to the original.
            highPassMat.convertTo(scalarMat, highPassMat.type(), 2, -255);
            Core.add(oldBitmapMat, scalarMat, linearLightMat);
            // skinMat becomes 0.1 times the original plus 0.9 times the detail-adjusted sum.
            Core.addWeighted(oldBitmapMat, originalWeight, linearLightMat, 1 - originalWeight, 0.0, skinMat);
            // 将亮度提高10
            Core.add(skinMat, new Scalar(10, 10, 10), skinMat);
            Mat output = new Mat();
            Imgproc.cvtColor(skinMat, output, Imgproc.COLOR_RGB2RGBA);
            mv.clear();
            mv.add(skinMat);
            // 将原图alpha通道赋给新图片
            mv.add(alpha);
            // merge builds four channels from skinMat's RGB and the saved alpha and replaces what
            // cvtColor put in output. Keeping the alpha leaves the cut-out transparent, so the
            // view's background still shows through.
            Core.merge(mv, output);
            Bitmap processedBitmap = Bitmap.createBitmap(output.cols(), output.rows(), Bitmap.Config.ARGB_8888);
            org.opencv.android.Utils.matToBitmap(output, processedBitmap);
            previewImage.setImageBitmap(BitmapUtils.applyColorAdjust(this, processedBitmap, 0, brightness, 1, 1));
        } else {
            previewImage.setImageBitmap(BitmapUtils.applyColorAdjust(this, bitmap, 0, brightness, 1, 1));
        }
    }

    /**
     * Mirrors the portrait left to right and makes the mirror the new sourceBitmap, so later
     * smoothing and saving use it.
     */
    private void flipHorizontal() {
        if (sourceBitmap == null) {
            return; // no portrait to mirror yet
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f); // 镜像水平翻转
        // Resets beauty to 0 and the slider to 85 (brightness 0) through the slider listeners,
        // because the mirrored image set below is shown without edits.
        beautySeekBar.setProgress(0);
        lightSeekBar.setProgress(85);
        // The first flip mirrors sourceBitmap and each later flip mirrors the previous result.
        if(flippedBitmap == null) {
            flippedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }else{
            flippedBitmap = Bitmap.createBitmap(flippedBitmap, 0, 0, flippedBitmap.getWidth(), flippedBitmap.getHeight(), matrix, true);
        }

        // Immutable copies keep sourceBitmap and the shown bitmap apart from flippedBitmap.
        sourceBitmap = flippedBitmap.copy(flippedBitmap.getConfig(), false);
        previewImage.setImageBitmap(flippedBitmap.copy(flippedBitmap.getConfig(), false));
    }


    /**
     * Each factory turns its object into Gson JSON, which initViews reads back with Gson.
     */
    public static Intent intentForRecord(Context context, PhotoRecord photoRecord) {
        return new Intent(context, PhotoMakeActivity.class)
                .putExtra(EXTRA_EDIT_ENTITY, new Gson().toJson(photoRecord));
    }

    public static Intent intentForSize(Context context, PhotoSizeEntity chooseSize) {
        return new Intent(context, PhotoMakeActivity.class)
                .putExtra(EXTRA_CHOOSE_SIZE, new Gson().toJson(chooseSize));
    }

    public static Intent intentForPicture(Context context, String picPath) {
        return new Intent(context, PhotoMakeActivity.class)
                .putExtra(EXTRA_PIC_PATH, picPath);
    }

    public static Intent intentForPictureAndSize(Context context, String picPath, PhotoSizeEntity chooseSize) {
        return new Intent(context, PhotoMakeActivity.class)
                .putExtra(EXTRA_PIC_PATH, picPath)
                .putExtra(EXTRA_CHOOSE_SIZE, new Gson().toJson(chooseSize));
    }


    /**
     * The parent height is read once and then cached for the activity's life, so later layout
     * changes are not picked up.
     */
    private Integer getPreviewHeight() {
        if (previewHeight == null) {
            // 使用预览图父布局的高度
            previewHeight = ((View) previewImage.getParent()).getHeight();
        }
        return previewHeight;
    }

    private Integer getPreviewWidth() {
        if (previewWidth == null) {
            // 使用预览图父布局的宽度
            previewWidth = ((View) previewImage.getParent()).getWidth();
        }
        return previewWidth;
    }

    /**
     * first is the width and second is the height.
     */
    private Pair<Integer, Integer> getPreviewSize() {
        return new Pair<>(getPreviewWidth(), getPreviewHeight());
    }

    /**
     * Only grantResults is checked, and an empty array counts as all granted.
     */
    private boolean allGranted(String[] permissions, int[] grantResults) {
        for (int r : grantResults)
            if (r == PackageManager.PERMISSION_DENIED)
                return false;
        return true;
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every error path can call it.
     */
    public void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs after initViews has found every tab view, because tabs is built here and selectTab
     * reads it. The default background is the first common background, which restoreRecord may
     * overwrite later. Setting progress 85 gives brightness 0 through lightListener.
     */
    private void initDefaults() {
        tabs = new TextView[]{bgTab, beautyTab, dressTab};
        selectTab(0);
        backgroundColor = MenuDataProvider.getCommonBackgrounds().get(0).getColor();
        beautySeekBar.setMax(300);
        lightSeekBar.setMax(170);
        lightSeekBar.setProgress(85);
    }

    /**
     * Fits photoFrame to photoSize within the frame dimensions from resources. photoSize has to be
     * set first, which is why initViews calls this after reading the extras.
     */
    private void resizePhotoFrame() {
        float photo_width = getResources().getDimension(R.dimen.photo_mark_width);
        float photo_height = getResources().getDimension(R.dimen.photo_mark_height);
        photoFrame.setLayoutParams(PhotoLayoutUtil.fitLayoutParams(photo_width, photo_height, photoSize));
    }

    /**
     * Views are found and listeners wired before the intent is read, because the intent handling
     * writes into titleText and sizeNameText and starts work that later updates previewImage.
     */
    public void initViews() {
        previewImage = findViewById(R.id.previewPane);
        titleText = findViewById(R.id.toolbar_title);
        sizeNameText = findViewById(R.id.tv_size_name);
        photoFrame = findViewById(R.id.mFrameLayout);
        bgLayout = findViewById(R.id.layout_bg);
        bgTab = findViewById(R.id.tv_bg);
        bgTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                selectTab(0);
            }
        });
        flipTab = findViewById(R.id.tv_flip);
        flipTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                flipHorizontal();
            }
        });
        beautyLayout = findViewById(R.id.layout_meiyan);
        beautyTab = findViewById(R.id.tv_meiyan);
        beautyTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                selectTab(1);
            }
        });
        backgroundView = findViewById(R.id.mBackgroundView);
        backgroundView.setOnViewClickListener(new BackgroundView.OnColorSelectListener() {
            @Override
            public void onSelect(int id, Object object) {
                // The selected value becomes backgroundColor and is applied at once.
                backgroundColor = (Integer) object;
                applyBackground();
            }
        });
        stickerLayout = findViewById(R.id.sl_sticker_layout);
        stickerLayout.clearStickers();
        dressView = findViewById(R.id.mDressView);
        dressView.setOnViewClickListener(new DressView.OnDressViewSelectListener() {
            @Override
            public void onSelect(int id, Object object) {
                // A positive id selects a dress, and any other value removes the current dress.
                int dressId = (int) object;
                if (dressId > 0) {
                    dressResId = dressId;
                    // The current sticker's transform is captured before it is cleared, so the new
                    // dress takes over the same place and size.
                    if (stickerLayout.getSticker() != null) {
                        float[] matrix = new float[9];
                        stickerLayout.getSticker().getMatrix().getValues(matrix);
                        stickerMatrix = matrix;
                    }
                    stickerLayout.clearStickers();
                    Bitmap dressBitmap = BitmapUtils.decodeResource(PhotoMakeActivity.this, dressId);
                    ImageStickerItem dressItem = new ImageStickerItem(PhotoMakeActivity.this, dressBitmap);
                    if (stickerMatrix != null) {
                        dressItem.getMatrix().setValues(stickerMatrix);
                    } else {
                        // Default placement: scale fits the dress to the preview width, rounded to
                        // four decimals. With a preview 600 px wide and 900 px tall and an 800x800
                        // dress, scale is 0.75, the scaled height is 600 and offsetY is 300, which
                        // puts the dress on the bottom edge.
                        float scale = 1F;
                        if (getPreviewWidth() != null) {
                            scale = (float) getPreviewWidth() / dressBitmap.getWidth();
                            scale = (float) Math.round(scale * 10000) / 10000;
                        }
                        float skew = 0.0034F;

                        float availableHeight = (getPreviewHeight() != null ? (float) getPreviewHeight() : dressBitmap.getHeight() * scale);
                        float offsetY = (availableHeight - dressBitmap.getHeight() * scale);
                        offsetY = (float) Math.round(offsetY * 10000) / 10000;

                        // android.graphics.Matrix values are stored row by row: scaleX, skewX,
                        // transX, skewY, scaleY, transY, then the perspective row. skew
                        // goes into both skew slots, and the x offset is 0.
                        stickerMatrix = new float[]{scale, skew, 0f,
                                skew, scale, offsetY,
                                0f, 0f, 1f};
                        dressItem.getMatrix().setValues(stickerMatrix);
                    }
                    stickerLayout.addSticker(dressItem);
                } else {
                    // saveRecord stores this 0 as no dress.
                    dressResId = 0;
                    stickerLayout.clearStickers();
                }
            }
        });
        dressLayout = findViewById(R.id.layout_dress);
        dressTab = findViewById(R.id.tv_hz);
        dressTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                selectTab(2);
            }
        });
        beautySeekBar = findViewById(R.id.msb_beauty);
        beautySeekBar.setOnSeekBarChangeListener(beautyListener);
        lightSeekBar = findViewById(R.id.msb_light);
        lightSeekBar.setOnSeekBarChangeListener(lightListener);
        // picPath starts the upload, and editEntity and chooseSize each set photoSize. chooseSize
        // is read last, so it wins when both are present.
        if (getIntent() != null) {
            String picPath = getIntent().getStringExtra(EXTRA_PIC_PATH);
            if (CommonUtils.isNotBlank(picPath)) {
                // The loading dialog stays up until the portrait arrives or an error path
                // dismisses it.
                showLoading("");
                compressAndSegment(picPath);
            }
            String editEntity = getIntent().getStringExtra(EXTRA_EDIT_ENTITY);
            if (CommonUtils.isNotBlank(editEntity)) {
                editRecord = new Gson().fromJson(editEntity, PhotoRecord.class);
                photoSize = editRecord.getPhotoSize();
                titleText.setText(photoSize.getPhotoName());
                sizeNameText.setText(photoSize.getWidthPx() + "x" + photoSize.getHeightPx() + "px");
            }
            String chooseSize = getIntent().getStringExtra(EXTRA_CHOOSE_SIZE);
            if (CommonUtils.isNotBlank(chooseSize)) {
                photoSize = new Gson().fromJson(chooseSize, PhotoSizeEntity.class);
                titleText.setText(photoSize.getPhotoName());
                sizeNameText.setText(photoSize.getWidthPx() + "x" + photoSize.getHeightPx() + "px");
            }
            resizePhotoFrame();
        }
        initDefaults();
    }

    /**
     * Posts the file to the segmentation endpoint on a background thread and handles the reply on
     * the main thread. A blank or missing foreground field, a null decoded bitmap or any exception
     * while parsing ends in the error dialog, which finishes the activity.
     */
    private void segmentPortrait(final File file, final String token) {
        new BackgroundTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The bytes are Base64-encoded and then URL-encoded, because they travel in a
                    // form-encoded body together with type=foreground.
                    String imgParam = URLEncoder.encode(Base64Utils.encode(ImageFileUtils.readFileBytes(file)), "UTF-8");
                    String param = "image=" + imgParam + "&type=foreground";
                    return FormHttp.postForm(AppPreferences.getInstance(PhotoMakeActivity.this).getApiHost() + "/rest/2.0/image-classify/v1/body_seg", token, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty result makes the JSON parse in onPostExecute fail, which leads to the
                // error path on the main thread.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                String foreground = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    foreground = jsonObject.getString("foreground");
                    Bitmap bitmap = null;
                    if (CommonUtils.isNotBlank(foreground)) {
                        bitmap = BitmapUtils.decodeBase64Image(foreground);
                    }
                    // 删除临时文件
                    ImageFileUtils.deleteRecursively(file);
                    dismissLoading();
                    if (bitmap != null) {
                        onPortraitReady(bitmap);
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    showErrorDialog();
                }
            }
        }.execute();
    }

    /**
     * A cached token is reused until AppPreferences reports it as expired. Otherwise a
     * client-credentials token is fetched, stored with a new expiry and then used. A failed
     * request or an unreadable reply ends in dismissLoading and the error dialog.
     */
    private void fetchTokenAndSegment(final File file) {
        if (AppPreferences.getInstance(this).isBaiduAccessTokenExpired()) {
            OkHttpManager.getInstance().getAsync(AppPreferences.getInstance(this).getApiHost() + "/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY", new OkHttpManager.ResponseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissLoading();
                    showErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.getString("access_token");
                        AppPreferences.getInstance(PhotoMakeActivity.this).setBaiduAccessToken(token);
                        AppPreferences.getInstance(PhotoMakeActivity.this).setBaiduAccessTokenExpiry();
                        segmentPortrait(file, token);
                        // Returning here skips the error handling below, which runs only when
                        // reading the token failed.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    dismissLoading();
                    showErrorDialog();

                }
            });
        } else {
            segmentPortrait(file, AppPreferences.getInstance(this).getBaiduAccessToken());
        }
    }

    /**
     * 压缩图片后进行人像抠图
     *
     * @param path 图片路径
     */
    private void compressAndSegment(String path) {
        // Nothing is compressed or uploaded without a network connection. The loading dialog is
        // closed and only a toast is shown in that case.
        if (!OkHttpManager.isNetworkConnected(PhotoMakeActivity.this)) {
            dismissLoading();
            ToastUtils.showToast(PhotoMakeActivity.this, getString(R.string.toast_048));
            return;
        }
        // Luban writes the compressed copy into the cache directory, and ignoreBy(100) leaves
        // pictures under 100 KB uncompressed.
        Luban.with(PhotoMakeActivity.this)
                .load(new File(path))
                .ignoreBy(100)
                .setQuality(90)
                .setTargetDir(StoragePaths.getInstance().getCachePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null file is treated as a failed compression.
                        if (file != null) {
                            fetchTokenAndSegment(file);
                        } else {
                            dismissLoading();
                            showErrorDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showErrorDialog();
                    }
                }).launch();
    }

    /**
     * Needs a portrait. saveRecord runs first, then photoFrame is captured again as a JPEG at
     * quality 100 and passed as bytes under bitmap, with photoSize under info, to
     * PhotoCompleteActivity.
     */
    private void savePhotoAndContinue() {
        if (sourceBitmap != null) {
            saveRecord();
            photoFrame.setDrawingCacheEnabled(true);
            Bitmap photoBitmap = photoFrame.getDrawingCache();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            photoFrame.setDrawingCacheEnabled(false);
            // Old files are removed only after saveRecord has written the new ones.
            deleteOldFiles();
            EventPoster.post(EventPoster.EVENT_PHOTO_SAVED, null);
            Bundle bundle = new Bundle();
            bundle.putByteArray("bitmap", byteArray);
            bundle.putSerializable("info", photoSize);
            startActivity(new Intent(PhotoMakeActivity.this, PhotoCompleteActivity.class).putExtras(bundle));
        } else {
            Toast.makeText(this, "证件照为空，请重新制作", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new PhotoRecord is made only when nothing is being edited. Otherwise the edited one is
     * filled in again and its old files are queued for deletion, since the new files get fresh
     * UUID names.
     */
    private void saveRecord() {
        if (editRecord == null) {
            currentRecord = new PhotoRecord();
        } else {
            currentRecord = editRecord;
            oldFiles.clear();
            oldFiles.add(editRecord.getOriginPath());
            oldFiles.add(editRecord.getPhotoPath());
        }
        // restoreRecord reads these values back through the same getters. Both methods must stay
        // in step.
        currentRecord.setBackgroundColor(backgroundColor);
        currentRecord.setBrightness(brightness);
        currentRecord.setBeautyLevel(beautyLevel);
        currentRecord.setDressId(dressResId);
        StickerItem sticker = stickerLayout.getSticker();
        // The matrix is stored as a JSON float array. With no sticker, the record's dress matrix
        // is left as it was.
        if (sticker != null) {
            float[] matrix = new float[9];
            sticker.getMatrix().getValues(matrix);
            currentRecord.setDressMatrix(new Gson().toJson(matrix));
        }
        UUID id = UUID.randomUUID();
        // Both files of one save share the same random UUID, so the origin and the photo pair up
        // by name.
        String filePath = StoragePaths.getInstance().getPhotoPath() + File.separator + id + "_origin.png";
        if (sourceBitmap != null) {
            // The origin is the portrait before smoothing and brightness, so restoreRecord can
            // redo the edits from it.
            ImageFileUtils.saveBitmapAsPng(sourceBitmap, filePath);
        }
        currentRecord.setOriginPath(filePath);
        // The drawing cache captures photoFrame as laid out on screen: background, edited portrait
        // and dress. It is encoded as JPEG, decoded back and stored as PNG.
        photoFrame.setDrawingCacheEnabled(true);
        Bitmap photoBitmap = photoFrame.getDrawingCache();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        photoFrame.setDrawingCacheEnabled(false);
        Bitmap bmpRecode = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        filePath = StoragePaths.getInstance().getPhotoPath() + File.separator + id + "_photo.png";
        ImageFileUtils.saveBitmapAsPng(bmpRecode, filePath);
        currentRecord.setPhotoPath(filePath);
        currentRecord.setPhotoSize(photoSize);
        // The returned id is kept in the static lastRecordId and set on the record, and the record
        // becomes editRecord for any further save.
        lastRecordId = PhotoDetailDao.getInstance(this).save(currentRecord);
        currentRecord.setId(lastRecordId);
        editRecord = currentRecord;
    }

    /**
     * beautyLevel / 100 is integer division: 0..99 gives 0, 100..199 gives 1, 200..299 gives 2 and
     * 300 gives 3. Without a portrait nothing happens.
     */
    private void applyBeauty() { // 磨皮
        if (sourceBitmap != null) {
            smoothSkin(beautyLevel / 100);
        }
    }

    /**
     * setSupportActionBar has to run before getSupportActionBar returns this toolbar's bar. The
     * navigation arrow then acts as back.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void applyBrightness() {
        // smoothSkin draws the brightness over the current beauty level
        applyBeauty();
    }

    /**
     * Rebuilds the editing state from editRecord. It decodes the saved origin as sourceBitmap,
     * applies the background, brightness and beauty, then sets the pickers and re-adds the dress
     * with its saved matrix. If the decode fails, the exception is printed and the rest still
     * runs.
     */
    public void restoreRecord() {
        if (editRecord != null) {
            backgroundColor = editRecord.getBackgroundColor();
            try {
                sourceBitmap = BitmapUtils.decodeFile(editRecord.getOriginPath());
                previewImage.setImageBitmap(sourceBitmap);
                applyBackground();
            } catch (Exception e) {
                e.printStackTrace();
            }
            brightness = editRecord.getBrightness();
            // brightness + 85 turns the stored value back into slider progress.
            lightSeekBar.setProgress(brightness + 85);
            applyBrightness();
            beautyLevel = editRecord.getBeautyLevel();
            beautySeekBar.setProgress(beautyLevel);
            applyBeauty();
            backgroundView.setColorValue(backgroundColor);
            // A restored matrix also becomes stickerMatrix, so the next dress choice keeps this
            // placement.
            int dressId = dressResId = editRecord.getDressId();
            dressView.setDressValue(dressId);
            stickerLayout.clearStickers();
            if(dressId>0){
                Bitmap dressBitmap = BitmapUtils.decodeResource(this, dressId);
                ImageStickerItem dressItem = new ImageStickerItem(this, dressBitmap);
                if(editRecord.getDressMatrix() != null) {
                    float[] matrix = new Gson().fromJson(editRecord.getDressMatrix(), float[].class);
                    if(matrix != null) {
                        stickerMatrix = matrix;
                        dressItem.getMatrix().setValues(stickerMatrix);
                    }
                }
                stickerLayout.addSticker(dressItem);
            }
        }
    }

    /**
     * A dialog that is already showing is kept and shown again. Otherwise a new one is created
     * with the message.
     */
    public void showLoading(String message) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.createDialog(this, message);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * sourceBitmap is set on the calling thread, and the view updates run on the UI thread.
     */
    public void onPortraitReady(final Bitmap bitmap) {
        sourceBitmap = bitmap;
        runOnUiThread(new Runnable() {
            public void run() {
                previewImage.setImageBitmap(bitmap);
                applyBackground();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and its button finishes the activity.
     */
    public void showErrorDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // OkHttp callbacks call this off the main thread
            runOnUiThread(this::showErrorDialog);
            return;
        }
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage("出错了，可能是网络问题，请稍后重试");
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.setCancelable(false).show();
    }

    /**
     * The toolbar has to be found before initToolbar uses it, and initViews then wires the views
     * and reads the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_make);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sure, menu);
        return true;
    }

    /**
     * Only the confirm item triggers a save, and every item still goes on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_sure) {
            savePhotoAndContinue();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100 the save is retried once all permissions are granted; otherwise a
        // toast asks for storage access.
        if (requestCode == 100) {
            if (allGranted(permissions, grantResults)) {
                savePhotoAndContinue();
            } else {
                Toast.makeText(this, "请开启【读写手机存储】权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * OpenCV is checked on every resume: the packaged library first, then the manager with the
     * given version. smoothSkin relies on it being loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            LogUtil.logInfoWithTime("aaaa", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.4.12", this, loaderCallback);
        } else {
            LogUtil.logInfoWithTime("aaaa", "OpenCV library found inside package. Using it!");
            loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * The record is restored only on the first focus gain, so later focus changes, such as coming
     * back from a dialog, do not reset the edits.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            restoreRecord();
            firstFocus = false;
        }
    }

    /**
     * Receives raw slider progress, 0..300; applyBeauty turns it into a smoothing step.
     */
    public void setBeautyLevel(int level) {
        this.beautyLevel = level;
        applyBeauty();
    }
}
