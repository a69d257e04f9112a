/*
 * Adds the same gap under every item of a RecyclerView, the last item included.
 */
package com.selnotec.idphoto.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a fixed gap (in px) below each item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView passes outRect in zeroed, so only the bottom side gets a gap.
        outRect.bottom = space;
    }
}
