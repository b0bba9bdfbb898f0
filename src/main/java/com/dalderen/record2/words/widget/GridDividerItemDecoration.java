/*
 * RecyclerView decoration for a GridLayoutManager grid that splits spacing between neighbouring
 * columns so every cell loses the same width. It also forces each item's height to the computed
 * cell width. The gaps are set as item offsets, and the height is written straight into the item's
 * layout params on every offset pass.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间留 spacing 像素，各格等宽；
 * width 为列表可用宽度，每格高度设为与格宽相同（正方形）；includeEdge 为 true 时四周也留间距
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int width;
    private int spacing;
    private boolean includeEdge;

    public GridDividerItemDecoration(Context context, int width, int spacing, boolean includeEdge) {
        this.width = width;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast needs a GridLayoutManager; the column comes from the adapter position modulo
        // the span count.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3, spacing 12: column 0 gets left 12, right 4; column 1 gets
            // 8 and 8; column 2 gets 4 and 12. Every column gives up 16 px.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // Same example without edges: the columns get 0/8, 4/4 and 8/0, so each gives up 8 px
            // and the outer edges stay flush. Only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
        // 格宽 = 可用宽度减去间距后均分
        int edges = includeEdge ? spanCount + 1 : spanCount - 1;
        // Example: width 1080, spanCount 3, spacing 12 with edges gives (1080 - 4 * 12) / 3 = 344
        // px.
        view.getLayoutParams().height = (width - edges * spacing) / spanCount;
    }
}
