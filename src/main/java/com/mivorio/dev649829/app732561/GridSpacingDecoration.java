/*
 * Adds an equal pixel inset on all four sides of every cell, computed once in the constructor.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between grid cells: half of R.dimen.grid_spacing on each side of a cell, so that
 * neighbouring cells are the whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context) {
        // Integer division: 16px gives 8 per side and 16 between cells, but 15px gives 7 per side
        // and only 14 between them. The outer edges of the grid get only the half.
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
