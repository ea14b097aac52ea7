/*
 * Item decoration that spreads a fixed horizontal gap evenly across the columns of a grid and adds
 * a top gap to every row after the first.
 */
package com.frank.ffmpeg.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距装饰
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{

    private int spanCount,topSpacing,spacing;

    public GridSpacingDecoration(int spanCount,int topSpacing,int spacing){
        this.spanCount=spanCount;
        this.topSpacing=topSpacing;
        this.spacing=spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The column is derived from the adapter position, so spanCount must equal the span count
        // of the grid layout manager or the offsets land on the wrong columns.
        int column = position % spanCount; // item column
        // Worked example with spanCount 3 and spacing 48: column 0 gets left 0 and right 32,
        // column 1 gets left 16 and right 16, column 2 gets left 32 and right 0, so each gap
        // between neighbours sums to 48 and the outer edges get none.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Positions below spanCount form the first row, which gets no top offset.
        if (position >= spanCount) {
            outRect.top = topSpacing; // item top
        }
    }
}
