/*
 * Adds the same pixel margin on both sides of every RecyclerView item along the list's scrolling
 * axis, so two neighbouring items end up twice the margin apart. Each getItemOffsets call reads
 * the orientation from the list's layout manager, and a layout manager that is not a
 * LinearLayoutManager makes it throw.
 */
package com.coloros.shortcuts.banner.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration that sets the recyclerview item margin
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel amount applied unchanged to each of the two sides of an item.
     */
    private int mMarginPx;

    public MarginDecoration(int marginPx) {
        mMarginPx = marginPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView recyclerView, RecyclerView.State state) {
        LinearLayoutManager mLinearLayoutManager = findLinearLayoutManager(recyclerView);
        int itemSpace = mMarginPx;
        // Example: with marginPx 8 in a vertical list, top and bottom become 8 and rows sit 16
        // apart; left and right stay at the values RecyclerView passed in.
        if (mLinearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.top = itemSpace;
            outRect.bottom = itemSpace;
        } else {
            outRect.left = itemSpace;
            outRect.right = itemSpace;
        }
    }

    /**
     * @param recyclerView recyclerView
     * @return The LayoutManager that must be LinearLayoutManager.
     */
    private LinearLayoutManager findLinearLayoutManager(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A missing (null) layout manager also fails this check, so it throws as well.
        if (layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) layoutManager;
        } else {
            throw new IllegalStateException("The layoutManager must be LinearLayoutManager");
        }
    }
}
