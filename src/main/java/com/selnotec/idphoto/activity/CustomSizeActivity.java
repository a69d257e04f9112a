/*
 * Lets the user enter a custom photo size in either millimetres or pixels, checks it as it is
 * typed, and opens SpecDetailActivity with a size entity holding both units. onCreate inflates the
 * layout and installs the toolbar as the action bar, then initViews looks up the views and
 * attaches a debounced confirm listener, four text watchers and the unit radio listener. The radio
 * listener decides which pair of inputs can be edited, and the watchers color each edited field
 * and toggle the shared warning layout. onConfirm reads that layout's visibility and the checked
 * radio to decide whether to reject the input, convert it or proceed. The view fields stay null
 * until initViews has run, so the listeners depend on onCreate finishing first.
 */
package com.selnotec.idphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.selnotec.idphoto.util.PhotoSheetUtil;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * The type Custom size activity.
 */
public class CustomSizeActivity extends BaseAppActivity
        implements RadioGroup.OnCheckedChangeListener, CancelAdapt {

    /**
     * Millimetre height input; its watcher accepts 10 to 99, and it can only be edited while the
     * millimetre radio is checked.
     */
    private EditText mmHeightInput;
    private EditText mmWidthInput;
    /**
     * Pixel height input; its watcher accepts 70 to 1920, a wider range than the 70 to 1080
     * applied to the pixel width.
     */
    private EditText pxHeightInput;
    private EditText pxWidthInput;
    private Button confirmButton;
    /**
     * Its checked state decides in onConfirm whether millimetres are converted to pixels or the
     * reverse.
     */
    private RadioButton mmRadio;
    private RadioButton pxRadio;
    /**
     * Reports unit changes to onCheckedChanged, which this activity implements.
     */
    private RadioGroup unitRadioGroup;
    private Toolbar toolbar;

    /**
     * Create intent intent.
     *
     * @param context the context
     * @return the intent
     */
    public static Intent createIntent(Context context) {
        // Carries no extras; the size is entered on this screen rather than passed in.
        return new Intent(context, CustomSizeActivity.class);
    }

    // Gets the ActionBar instance of this Activity
    // 获取此Activity的ActionBar实例
    private ActionBar actionBar;
    /**
     * Shared by all four watchers: any out-of-range value makes it visible, and while it is shown
     * onConfirm refuses to continue.
     */
    private RelativeLayout warningLayout;
    private ImageView warningIcon;

    /**
     * Must run after toolbar is assigned, since it installs that toolbar as the support action bar
     * and then dereferences the result.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        // Get the ActionBar here to configure the way it behaves.
        // 在这里获取ActionBar，从而控制ActionBar的行为
        actionBar = getSupportActionBar();
        // 去掉左上角的标题
        actionBar.setDisplayShowTitleEnabled(false);
        // Replaces the default up arrow with the app's back drawable, which only appears because
        // home-as-up is enabled next.
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // Handles the navigation icon directly, so tapping it acts like the back key and leaves
        // this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 切换单位：启用所选单位的输入框，禁用并清空另一单位的输入框
     *
     * @param radioGroup the radioGroup
     * @param checkedId  the id of the checked radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each input is disabled before it is cleared, so the clearing setText calls reach
        // watchers that exit at their enabled check without touching color or the warning. For
        // example, switching from mm to px with a width of 35 typed empties and locks both mm
        // fields and leaves only the px pair editable. An id matching neither radio changes
        // nothing.
        if (checkedId == R.id.rb_mm) {
            mmWidthInput.setEnabled(true);
            mmHeightInput.setEnabled(true);
            pxWidthInput.setEnabled(false);
            pxHeightInput.setEnabled(false);
            pxWidthInput.setText("");
            pxHeightInput.setText("");
        } else if (checkedId == R.id.rb_px) {
            pxHeightInput.setEnabled(true);
            pxWidthInput.setEnabled(true);
            mmHeightInput.setEnabled(false);
            mmWidthInput.setEnabled(false);
            mmHeightInput.setText("");
            mmWidthInput.setText("");
        }

    }

    /**
     * Order matters: toolbar must be found before setupActionBar uses it, and initViews wires the
     * inputs that every listener reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_size);
        toolbar = findViewById(R.id.toolbar);
        setupActionBar();
        initViews();
    }

    /**
     * On confirm.
     */
    public void onConfirm() {
        //验证
        if (warningLayout.isShown()) {
            // isShown is true only while the warning and all its ancestors are visible, so
            // confirmation is blocked for as long as any watcher has left the warning showing.
            Toast.makeText(this, "请输入符合要求的尺寸", Toast.LENGTH_SHORT).show();
        } else if (mmRadio.isChecked()) { //mm单位折射  px
            // Both fields must be non-empty; contentEquals compares the Editable's characters with
            // the empty string, so a blank field shows the toast below instead of being parsed.
            if (!"".contentEquals(mmWidthInput.getText()) && !"".contentEquals(mmHeightInput.getText())) {
                int mmWidth = CommonUtils.parseIntSafe(mmWidthInput.getText().toString());
                int mmHeight = CommonUtils.parseIntSafe(mmHeightInput.getText().toString());
                // The typed millimetres are kept as entered and the pixel values are derived from
                // them through the activity context; the px branch reverses this direction.
                int pxWidth = PhotoSheetUtil.mmToPx(this, mmWidth);
                int pxHeight = PhotoSheetUtil.mmToPx(this, mmHeight);
                // The same label and trailing 3 are used in both branches, so a mm entry and a px
                // entry differ only in their measurements.
                PhotoSizeEntity entity = new PhotoSizeEntity("自定义", mmWidth, mmHeight, pxWidth, pxHeight, 3);
                startActivity(SpecDetailActivity.createIntentFromSize(this, entity));
            } else {
                Toast.makeText(this, "请输入自定义尺寸", Toast.LENGTH_SHORT).show();
            }
        } else {//px  折射 mm
            if (!"".contentEquals(pxWidthInput.getText()) && !"".contentEquals(pxHeightInput.getText())) {
                int pxWidth = CommonUtils.parseIntSafe(pxWidthInput.getText().toString());
                int pxHeight = CommonUtils.parseIntSafe(pxHeightInput.getText().toString());
                // Pixel values are kept exactly as typed and only the millimetres are derived; for
                // example 295 by 413 px passes the 70 to 1080 and 70 to 1920 limits and proceeds.
                int mmWidth = PhotoSheetUtil.pxToMm(this, pxWidth);
                int mmHeight = PhotoSheetUtil.pxToMm(this, pxHeight);
                PhotoSizeEntity entity = new PhotoSizeEntity("自定义", mmWidth, mmHeight, pxWidth, pxHeight, 3);
                startActivity(SpecDetailActivity.createIntentFromSize(this, entity));
            } else {
                Toast.makeText(this, "请输入自定义尺寸", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Init views.
     */
    public void initViews() {
        // Clicks go through the debounced callback straight into onConfirm, which does all the
        // checking before starting the detail screen.
        confirmButton = findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onConfirm();
            }
        });
        mmHeightInput = findViewById(R.id.et_mm_height);
        mmHeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {

                // Disabled fields are skipped, which keeps the clearing in onCheckedChanged from
                // coloring them. Empty text is also ignored, so deleting a value leaves its last
                // color and the warning as they were. Example: typing 5 turns the field red and
                // shows the warning; typing 0 after it gives 50, inside 10 to 99, which restores
                // the normal color and hides the warning unless the width is still red.
                if (mmHeightInput.isEnabled()) {
                    if (!e.toString().equals("")) {
                        int value = Integer.parseInt(e.toString());
                        if (value < 10 || value > 99) {
                            mmHeightInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.red));
                            // All four watchers share this one warning layout; a valid edit hides
                            // it only while the other field of the same unit is not red.
                            warningLayout.setVisibility(View.VISIBLE);
                        } else {
                            mmHeightInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.title_color));
                            // The sibling check compares against the red color value set above, so
                            // the warning stays up while either mm field is out of range.
                            if (mmWidthInput.getCurrentTextColor() != ContextCompat.getColor(CustomSizeActivity.this, R.color.red)) {
                                warningLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        mmWidthInput = findViewById(R.id.et_mm_width);
        mmWidthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {

                // Mirrors the height watcher: it accepts 10 to 99 and hides the warning only when
                // the height field is not red.
                if (mmWidthInput.isEnabled()) {
                    if (!e.toString().equals("")) {
                        int value = Integer.parseInt(e.toString());
                        if (value < 10 || value > 99) {
                            mmWidthInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.red));
                            warningLayout.setVisibility(View.VISIBLE);
                        } else {
                            mmWidthInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.title_color));
                            if (mmHeightInput.getCurrentTextColor() != ContextCompat.getColor(CustomSizeActivity.this, R.color.red)) {
                                warningLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        pxHeightInput = findViewById(R.id.et_px_height);
        pxHeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {

                if (pxHeightInput.isEnabled()) {
                    if (!e.toString().equals("")) {
                        int value = Integer.parseInt(e.toString());
                        // Pixel height limits are 70 to 1920; for example 2000 turns the field red
                        // and shows the warning, while 1500 clears it unless the width is red.
                        if (value < 70 || value > 1920) {
                            pxHeightInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.red));
                            warningLayout.setVisibility(View.VISIBLE);
                        } else {
                            pxHeightInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.title_color));
                            if (pxWidthInput.getCurrentTextColor() != ContextCompat.getColor(CustomSizeActivity.this, R.color.red)) {
                                warningLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        pxWidthInput = findViewById(R.id.et_px_width);
        pxWidthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (pxWidthInput.isEnabled()) {
                    if (!e.toString().equals("")) {
                        int value = Integer.parseInt(e.toString());
                        // Pixel width has a lower upper limit than height, so 1500 is accepted as
                        // a height but rejected here as a width.
                        if (value < 70 || value > 1080) {

                            pxWidthInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.red));
                            warningLayout.setVisibility(View.VISIBLE);
                        } else {
                            pxWidthInput.setTextColor(ContextCompat.getColor(CustomSizeActivity.this, R.color.title_color));
                            if (pxHeightInput.getCurrentTextColor() != ContextCompat.getColor(CustomSizeActivity.this, R.color.red)) {
                                warningLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }
        });
        // These lookups come after the watcher setup, which works because the watchers only read
        // warningLayout when text later changes, by which time it has been assigned.
        warningIcon = findViewById(R.id.iv_warning);
        mmRadio = findViewById(R.id.rb_mm);
        pxRadio = findViewById(R.id.rb_px);
        unitRadioGroup = findViewById(R.id.rg_custom);
        // Registering here means only later selections call onCheckedChanged; which inputs start
        // out enabled comes from the layout itself.
        unitRadioGroup.setOnCheckedChangeListener(this);
        warningLayout = findViewById(R.id.rl_warning);
    }


}
