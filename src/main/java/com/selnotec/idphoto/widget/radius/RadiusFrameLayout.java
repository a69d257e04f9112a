/*
 * Rounds a FrameLayout's corners by giving it an outline that covers its full bounds and clipping
 * drawing to that outline. The radius is fixed when the view is built.
 */
package com.selnotec.idphoto.widget.radius;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * FrameLayout clipped to rounded corners of a fixed radius (20dp).
 */
public class RadiusFrameLayout extends FrameLayout {
    private static final float RADIUS_DP = 20F;

    public RadiusFrameLayout(Context context) {
        super(context);
        init();
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // dp are converted to pixels once; at a density of 3, for example, the radius is 60 px.
        final float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline takes the view's size each time it is asked for, so it follows
                // layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow; children would still draw
        // with square corners.
        setClipToOutline(true);
    }
}
