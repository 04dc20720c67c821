/*
 * Gives every RecyclerView item mSpace pixels of offset on its left and bottom edges, leaving top
 * and right at whatever the base class sets.
 */
package com.dorvonor.shop.find;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.bottom = mSpace;

    }



    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
