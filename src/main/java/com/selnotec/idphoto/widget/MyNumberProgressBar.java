/*
 * Draws a horizontal progress bar with the percentage as text: a reached bar on the left, the text
 * just after it, and an unreached bar filling the rest. The constructor reads sizes and colors
 * from styled attributes, with dp- and sp-based defaults, then builds the three paints from them.
 * Every onDraw recomputes the rectangles and text position from the current size, padding, max and
 * progress. Setters therefore only store a value, update a paint and call invalidate. The styled
 * values plus max and progress are saved into a Bundle around the superclass state and restored in
 * the same order.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.selnotec.idphoto.R;

public class MyNumberProgressBar extends View {
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_REACHED_BAR_HEIGHT = "reached_bar_height";
    private static final String KEY_REACHED_BAR_COLOR = "reached_bar_color";
    private static final String KEY_UNREACHED_BAR_HEIGHT = "unreached_bar_height";
    private static final String KEY_UNREACHED_BAR_COLOR = "unreached_bar_color";
    private static final String KEY_MAX = "max";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    private int reachedBarColor;
    private int unreachedBarColor;
    private int textColor;
    private float progressTextSize;
    /**
     * Pixel defaults computed once in the constructor from dp or sp, and used only when a styled
     * attribute is absent.
     */
    private final float defaultProgressTextSize;
    private final float defaultReachedBarHeight;
    private final float defaultUnreachedBarHeight;
    private float reachedBarHeight;
    private float unreachedBarHeight;
    private Paint reachedBarPaint;
    private Paint unreachedBarPaint;
    private Paint textPaint;
    private final float defaultTextOffset;
    /**
     * Gap in pixels between the reached bar and the text, and between the text and the unreached
     * bar.
     */
    private float textOffset;
    /**
     * Stays positive because setMax ignores values of zero or less; calculateDrawRects divides by
     * it.
     */
    private int max;
    /**
     * Kept within 0 to max by setProgress.
     */
    private int progress;
    private final int DEFAULT_TEXT_COLOR;
    private final int DEFAULT_REACHED_BAR_COLOR;
    private final int DEFAULT_UNREACHED_BAR_COLOR;
    private RectF unreachedBarRect;
    private RectF reachedBarRect;
    /**
     * Set by calculateDrawRects on each draw, so a bar with no progress or no room is skipped.
     */
    private boolean drawUnreachedBar;
    private boolean drawReachedBar;
    private String progressText;
    private float textWidth;
    private float textX;
    private float textY;
    private Context context;

    public MyNumberProgressBar(Context context) {
        this(context, null);
    }

    public MyNumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    private void calculateDrawRects() {
        // Integer division truncates; for example, progress 37 of max 200 gives 3700 / 200 = 18
        // and the text "18%".
        progressText = String.format("%d%%", getProgress() * 100 / getMax());
        textWidth = textPaint.measureText(progressText);
        // At zero progress there is no reached bar, and the text starts at the left padding.
        if (getProgress() == 0) {
            drawReachedBar = false;
            textX = getPaddingLeft();
        } else {
            drawReachedBar = true;
            reachedBarRect.left = getPaddingLeft();
            reachedBarRect.top = getHeight() / 2.0F - reachedBarHeight / 2.0F;
            // Scales the inner width by progress / max and stops textOffset short of the text. For
            // example, width 220 with 10 padding on each side, max 100 and progress 50 gives 200 /
            // 100 * 50 - offset + 10.
            reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0F) * getProgress() - textOffset + getPaddingLeft();
            reachedBarRect.bottom = getHeight() / 2.0F + reachedBarHeight / 2.0F;
            textX = reachedBarRect.right + textOffset;
        }
        // Centers the text vertically: ascent is negative, so subtracting the average of descent
        // and ascent from the middle puts the baseline below the center.
        textY = (int) (getHeight() / 2.0F - (textPaint.descent() + textPaint.ascent()) / 2.0F);
        // Near full progress the text would pass the right padding, so it is pinned against it and
        // the reached bar is shortened to end textOffset before it.
        if (textX + textWidth >= getWidth() - getPaddingRight()) {
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedBarRect.right = textX - textOffset;
        }
        float unreachedBarStart = textX + textWidth + textOffset;
        // If the text leaves no room before the right padding, no unreached bar is drawn.
        if (unreachedBarStart >= getWidth() - getPaddingRight()) {
            drawUnreachedBar = false;
        } else {
            drawUnreachedBar = true;
            unreachedBarRect.left = unreachedBarStart;
            unreachedBarRect.right = getWidth() - getPaddingRight();
            unreachedBarRect.top = getHeight() / 2.0F - unreachedBarHeight / 2.0F;
            unreachedBarRect.bottom = getHeight() / 2.0F + unreachedBarHeight / 2.0F;
        }
    }

    /**
     * Reads the current color and size fields, so it must run after they are set, as in the
     * constructor and onRestoreInstanceState.
     */
    private void initPaints() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);
        unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedBarPaint.setColor(unreachedBarColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(progressTextSize);
    }

    private int measureDimension(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Padding is added only to the suggested minimum, never to an exact size.
        int padding = isWidth ? this.getPaddingLeft() + this.getPaddingRight() : this.getPaddingTop() + this.getPaddingBottom();

        int result;
        // Exact sizes are used as given.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int suggestedSize = (isWidth ? this.getSuggestedMinimumWidth() : this.getSuggestedMinimumHeight()) + padding;
            // Width under AT_MOST takes the larger value, so the bar fills the offered width;
            // height takes the smaller, so it wraps its content. For example, with 300 offered and
            // 30 suggested, width is 300 and height is 30.
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(suggestedSize, size);
                } else {
                    result = Math.min(suggestedSize, size);
                }
            } else {
                // UNSPECIFIED uses the suggested size plus padding.
                result = suggestedSize;
            }
        }

        return result;
    }

    public float dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // The 0.5 stays in the float result, so dp values come out half a pixel above dp times
        // density.
        return dp * scale + 0.5F;
    }

    public void incrementProgressBy(int by) {
        // Non-positive steps are ignored, and a sum above max is rejected by setProgress; for
        // example, 95 plus 10 with max 100 leaves 95.
        if (by > 0) {
            this.setProgress(this.getProgress() + by);
        }
    }

    public float sp2px(float sp) {
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public int getMax() {
        return this.max;
    }

    public int getProgress() {
        return this.progress;
    }

    public float getProgressTextSize() {
        return this.progressTextSize;
    }

    public int getReachedBarColor() {
        return this.reachedBarColor;
    }

    public float getReachedBarHeight() {
        return this.reachedBarHeight;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The largest of the text size and the two bar heights, truncated to whole pixels.
        return Math.max((int) this.progressTextSize, Math.max((int) this.reachedBarHeight, (int) this.unreachedBarHeight));
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) this.progressTextSize;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getUnreachedBarColor() {
        return this.unreachedBarColor;
    }

    public float getUnreachedBarHeight() {
        return this.unreachedBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw, so changes to size, padding or progress take effect without
        // extra bookkeeping.
        this.calculateDrawRects();
        if (this.drawReachedBar) {
            canvas.drawRect(this.reachedBarRect, this.reachedBarPaint);
        }

        if (this.drawUnreachedBar) {
            canvas.drawRect(this.unreachedBarRect, this.unreachedBarPaint);
        }

        canvas.drawText(this.progressText, this.textX, this.textY, this.textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.measureDimension(widthMeasureSpec, true);
        int height = this.measureDimension(heightMeasureSpec, false);
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.textColor = bundle.getInt(KEY_TEXT_COLOR);
            this.progressTextSize = bundle.getFloat(KEY_TEXT_SIZE);
            this.reachedBarHeight = bundle.getFloat(KEY_REACHED_BAR_HEIGHT);
            this.unreachedBarHeight = bundle.getFloat(KEY_UNREACHED_BAR_HEIGHT);
            this.reachedBarColor = bundle.getInt(KEY_REACHED_BAR_COLOR);
            this.unreachedBarColor = bundle.getInt(KEY_UNREACHED_BAR_COLOR);
            // Paints are rebuilt because the restored colors and text size are held only in the
            // fields until this call.
            this.initPaints();
            // Max is restored before progress, so the restored progress is checked against the
            // restored max, not the current one.
            this.setMax(bundle.getInt(KEY_MAX));
            this.setProgress(bundle.getInt(KEY_PROGRESS));
            // Hands back the nested superclass state, matching how onSaveInstanceState stored it.
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so that restore can unwrap it.
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(KEY_TEXT_COLOR, this.getTextColor());
        bundle.putFloat(KEY_TEXT_SIZE, this.getProgressTextSize());
        bundle.putFloat(KEY_REACHED_BAR_HEIGHT, this.getReachedBarHeight());
        bundle.putFloat(KEY_UNREACHED_BAR_HEIGHT, this.getUnreachedBarHeight());
        bundle.putInt(KEY_REACHED_BAR_COLOR, this.getReachedBarColor());
        bundle.putInt(KEY_UNREACHED_BAR_COLOR, this.getUnreachedBarColor());
        bundle.putInt(KEY_MAX, this.getMax());
        bundle.putInt(KEY_PROGRESS, this.getProgress());
        return bundle;
    }

    public void setMax(int maxValue) {
        // Values of zero or less are ignored, which keeps the percentage division defined. A
        // progress above a new, smaller max is left as is.
        if (maxValue > 0) {
            this.max = maxValue;
            this.invalidate();
        }
    }

    public void setProgress(int progressValue) {
        // Values outside 0 to max are ignored, not clamped.
        if (progressValue <= this.getMax() && progressValue >= 0) {
            this.progress = progressValue;
            this.invalidate();
        }
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        // The paint is updated too, because onDraw draws with the paint rather than reading the
        // field.
        this.textPaint.setColor(this.textColor);
        this.invalidate();
    }

    public void setProgressTextSize(float textSize) {
        this.progressTextSize = textSize;
        this.textPaint.setTextSize(this.progressTextSize);
        this.invalidate();
    }

    public void setReachedBarColor(int barColor) {
        this.reachedBarColor = barColor;
        this.reachedBarPaint.setColor(this.reachedBarColor);
        this.invalidate();
    }

    public void setUnreachedBarColor(int barColor) {
        this.unreachedBarColor = barColor;
        this.unreachedBarPaint.setColor(this.unreachedBarColor);
        this.invalidate();
    }

    public MyNumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults apply before the styled attributes are read. The styled max is set before
        // the styled progress, so the progress is checked against it.
        this.max = 100;
        this.progress = 0;
        this.DEFAULT_TEXT_COLOR = Color.rgb(66, 145, 241);
        this.DEFAULT_REACHED_BAR_COLOR = Color.rgb(66, 145, 241);
        this.DEFAULT_UNREACHED_BAR_COLOR = Color.rgb(204, 204, 204);
        this.unreachedBarRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        this.reachedBarRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        this.drawUnreachedBar = true;
        this.drawReachedBar = true;
        this.context = context;
        // Pixel defaults depend on the display density, so they are computed here rather than held
        // as constants.
        this.defaultReachedBarHeight = this.dp2px(1.5F);
        this.defaultUnreachedBarHeight = this.dp2px(1.0F);
        this.defaultProgressTextSize = this.sp2px(10.0F);
        this.defaultTextOffset = this.dp2px(3.0F);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
        this.reachedBarColor = attributes.getColor(R.styleable.NumberProgressBar_progress_reached_color, this.DEFAULT_REACHED_BAR_COLOR);
        this.unreachedBarColor = attributes.getColor(R.styleable.NumberProgressBar_progress_unreached_color, this.DEFAULT_UNREACHED_BAR_COLOR);
        this.textColor = attributes.getColor(R.styleable.NumberProgressBar_progress_text_color, this.DEFAULT_TEXT_COLOR);
        this.progressTextSize = attributes.getDimension(R.styleable.NumberProgressBar_progress_text_size, this.defaultProgressTextSize);
        this.reachedBarHeight = attributes.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, this.defaultReachedBarHeight);
        this.unreachedBarHeight = attributes.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, this.defaultUnreachedBarHeight);
        this.textOffset = attributes.getDimension(R.styleable.NumberProgressBar_progress_text_offset, this.defaultTextOffset);
        this.setMax(attributes.getInt(R.styleable.NumberProgressBar_progress_max, 100));
        this.setProgress(attributes.getInt(R.styleable.NumberProgressBar_progress_progress, 0));
        attributes.recycle();
        // Runs last, after every styled value the paints read has been stored.
        this.initPaints();
    }
}
