/*
 * Lets the user move and resize one sticker laid over the photo. The current StickerItem is kept
 * in a field, drawn in onDraw, and changed through its matrix as touch events arrive. lastX, lastY
 * and lastDistance carry the previous touch from one event to the next.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.selnotec.idphoto.widget.stickerview.StickerItem;

/**
 * Holds at most one sticker over the photo. One finger drags it, two fingers pinch-scale it about
 * their midpoint. Touches pass through while there is no sticker. Drawing happens in onDraw so the
 * sticker is part of the parent's drawing cache.
 */
public class MyStickerLayout extends FrameLayout {
    private StickerItem sticker;
    private float lastX;
    private float lastY;
    private float lastDistance;

    public MyStickerLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this call the sticker would never be drawn.
        setWillNotDraw(false);
    }

    public MyStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void addSticker(StickerItem item) {
        sticker = item;
        invalidate();
    }

    public StickerItem getSticker() {
        return sticker;
    }

    public void clearStickers() {
        sticker = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sticker != null) {
            // onDraw runs before the children are drawn, so any child views appear on top of the
            // sticker.
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sticker == null) {
            // Returning false on ACTION_DOWN means the later events of that gesture are not
            // delivered here.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    lastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // lastDistance is 0 right after a finger lifts, so the first two-finger move
                    // only stores a new distance; this check also avoids dividing by zero.
                    // Example: fingers 100px apart that move to 150px apart give a scale of 1.5
                    // about their midpoint.
                    if (lastDistance > 0 && d > 0) {
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        float scale = d / lastDistance;
                        sticker.getMatrix().postScale(scale, scale, midX, midY);
                        invalidate();
                    }
                    lastDistance = d;
                } else {
                    sticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一根手指后，以剩下的那根继续拖动
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                lastDistance = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // This is the distance between the first two pointers: (0,0) and (30,40) give 50.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
