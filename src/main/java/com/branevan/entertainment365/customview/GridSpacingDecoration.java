/*
 * Adds fixed spacing around every RecyclerView item through its item offsets: full spacing left
 * and right, half spacing on top and bottom.
 */
package com.branevan.entertainment365.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;


    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public GridSpacingDecoration(Context context, int spacingResourceId, int spanCount) {
        this(context.getResources().getDimensionPixelSize(spacingResourceId),
                spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: spacing 16 gives 16 on each side and 8 above and below, so two stacked rows end
        // up 16 apart.
        outRect.set(spacing, spacing / 2, spacing, spacing / 2);
    }

}
