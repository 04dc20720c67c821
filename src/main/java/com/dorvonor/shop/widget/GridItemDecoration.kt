/*
 * Adds spacing between the cells of a RecyclerView grid by filling each child's offset rect in
 * getItemOffsets. It draws nothing.
 */
package com.dorvonor.shop.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration : RecyclerView.ItemDecoration {
    /**
     * Size of each inner gap, in the pixel units that RecyclerView uses for item offsets.
     */
    private var mSpace: Int = 0
    /**
     * When true, layout position 0 counts as a header and keeps the rect as passed in.
     */
    internal var isHaveHeader = false

    constructor(space: Int) {
        this.mSpace = space
    }

    constructor(mSpace: Int, isHaveHeader: Boolean) {
        this.mSpace = mSpace
        this.isHaveHeader = isHaveHeader
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) =
        Unit

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildLayoutPosition(view)
        // The header item gets no offsets
        if (isHaveHeader && position == 0) {
            return
        }
        val layoutParams = view.layoutParams
        // Offsets are set only for children that carry grid layout params.
        if (layoutParams is GridLayoutManager.LayoutParams) {
            val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            val itemCount = parent.adapter?.itemCount ?: 0
            val adapterPosition = layoutParams.viewAdapterPosition
            // Space only between items, none along the grid's outer edges
            val left = if (adapterPosition % spanCount == 0) 0 else mSpace
            val top = if (adapterPosition < spanCount) 0 else mSpace
            val right = if ((adapterPosition + 1) % spanCount == 0) 0 else mSpace
            // Bottom gap only when at least spanCount items remain from here. With 10 items and
            // spanCount 3, position 7 gets mSpace and position 8 gets 0.
            val bottom = if (itemCount - adapterPosition >= spanCount) mSpace else 0
            outRect.set(left, top, right, bottom)
        }
    }

}
