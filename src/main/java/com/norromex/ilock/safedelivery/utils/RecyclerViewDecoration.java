/*
 * Spacing is applied as top offsets, so each gap between rows belongs to the lower row; the flags
 * add the same gap at the outer edges.
 */
package com.norromex.ilock.safedelivery.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距；可选在第一项上方、最后一项下方也留出同样的间距
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean topSpace;
    private boolean bottomSpace;

    public RecyclerViewDecoration(int space) {
        this.space = space;
    }

    public void setTopSpace(boolean topSpace) {
        this.topSpace = topSpace;
    }

    public void setBottomSpace(boolean bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed report NO_POSITION and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With topSpace false, position 0 gets 0 and every later position gets space.
        outRect.top = position > 0 || topSpace ? space : 0;
        // With 5 items and bottomSpace set, only position 4 gets a bottom offset.
        outRect.bottom = bottomSpace && position == state.getItemCount() - 1 ? space : 0;
    }
}
