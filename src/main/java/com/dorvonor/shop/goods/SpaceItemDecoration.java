/*
 * Gives each RecyclerView item a left offset of mSpace pixels, keeping the other three offsets at
 * whatever the base decoration sets.
 */
package com.dorvonor.shop.goods;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // The base call resets the offsets, so only the left edge is changed afterwards.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
