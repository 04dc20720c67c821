/*
 * RecyclerView decoration that puts a gap of mSpace pixels to the left of every item.
 */
package com.dorvonor.shop.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;
    public SpaceItemDecoration(int _space) {
        this.mSpace = _space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
            // Top, right and bottom keep the zero from super, so the first item is inset too.
            outRect.left = mSpace;
    }


}
