/*
 * Draws a drawable divider between RecyclerView items, either as a vertical strip to the right of
 * each child or as a horizontal strip below it. getItemOffsets reserves the divider's intrinsic
 * size after each item, so onDraw can paint into that gap. onDraw picks drawHorizontal or
 * drawVertical from the orientation fixed through setOrientation. showLastDivider decides whether
 * the last child, or for grids the last row, also gets a divider.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.idphoto.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    private Drawable divider;
    private int orientation;
    private boolean showLastDivider;

    public DividerItemDecoration(Context context, int orientation, boolean showLastDivider) {
        // The divider's intrinsic width or height sets both the reserved gap and the painted
        // thickness.
        divider = ContextCompat.getDrawable(context, R.drawable.recyclerview_divider);
        setOrientation(orientation);
        this.showLastDivider = showLastDivider;
    }

    /**
     * Changes the alpha of the shared divider drawable, so it applies to every divider this
     * decoration draws from then on.
     */
    public void setAlpha(int alpha) {
        divider.setAlpha(alpha);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        // Counts only the currently attached children, not all adapter items. Dropping one when
        // showLastDivider is false skips the last attached child; with no children the count
        // becomes -1 and the loop does nothing.
        int childCount = parent.getChildCount();
        if (!showLastDivider) {
            childCount--;
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts after the child's right margin, so the divider fills the gap that
            // getItemOffsets reserved.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int rowCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // For grids, the divider count is rounded up to whole rows. For example, 7 children with
        // span 3 give 3 rows. Without the last divider that drops to 2 rows, so dividers are drawn
        // under the first 6 children; with it, under all 7, as a partly filled last row has no
        // more children.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int childCountOfLastLine;
            int spanCount = gridLayoutManager.getSpanCount();
            childCountOfLastLine = childCount % spanCount;
            rowCount = childCount / spanCount;
            if (childCountOfLastLine != 0) {
                rowCount++;
            }

            if (!showLastDivider) {
                rowCount--;
            }
            // Caps the count for grids; for example, 7 children with span 3 and no last divider
            // give rowCount 2 and min(7, 6) = 6.
            childCount = Math.min(childCount, rowCount * spanCount);
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (!showLastDivider) {
                childCount--;
            }
        } else {
            // Layout managers that are neither grid nor linear get no dividers drawn, though
            // getItemOffsets still reserves space.
            childCount = 0;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Space is reserved after every item, including the last, whatever showLastDivider says.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // the field changes.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
