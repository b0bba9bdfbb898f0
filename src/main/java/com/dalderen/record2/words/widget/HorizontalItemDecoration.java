/*
 * Adds a fixed left gap before every item except the first in a RecyclerView; the gap is given in
 * dp and converted to pixels once at construction.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间距，第一项之后每一项左边留出 space（dp）
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public HorizontalItemDecoration(int space, Context context) {
        mSpace = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and RecyclerView.NO_POSITION (-1) get no offset; only later items get the
        // left gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}
