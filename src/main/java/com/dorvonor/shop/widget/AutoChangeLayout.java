/*
 * Arranges children in wrapping rows in two passes that must agree. onMeasure walks the visible
 * children in order and sums each row's width with the gaps. It starts a new row when the next
 * child would pass the inner width, and from the rows it gets the size it asks for. onLayout
 * repeats the same walk over the measured sizes and places each child. Both passes read
 * horizontalSpacing and verticalSpacing, which setSpacing changes before asking for a new layout.
 * The layout-params overrides make every child carry MarginLayoutParams, which both passes cast
 * to.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonor.shop.utils.AppUtils;

/**
 * Lays its children out left to right and starts a new row when the next child would not fit
 * the width, like tags or search-history chips. Children keep their measured size; margins are
 * honoured, and a fixed gap separates neighbours and rows.
 */
public class AutoChangeLayout extends ViewGroup {
    /**
     * Gaps in px between children of one row, and between rows.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public AutoChangeLayout(Context context) {
        this(context, null);
    }

    public AutoChangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both gaps start at AppUtils.dp2px(context, 8); setSpacing later overrides them with raw
        // values.
        horizontalSpacing = AppUtils.dp2px(context, 8);
        verticalSpacing = AppUtils.dp2px(context, 8);
    }

    /**
     * Takes px values, not dp; requestLayout makes both passes run again with the new gaps.
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit everything goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int contentWidth = 0;
        int contentHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        boolean hasLine = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The width used is 0, so each child is measured against the whole width and is not
            // shrunk to what is left of its row; a child wider than a row still sits alone on its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that does not fit goes to a new row, unless it is the first of its row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                // Example with an inner width of 300, a gap of 8 and three children 100 wide: the
                // row grows to 100, then 208. The third needs 208 + 8 + 100 = 316 > 300, so the
                // row of 208 is closed here and the third starts row two.
                contentWidth = Math.max(contentWidth, lineWidth);
                // verticalSpacing is added only between rows; the last row is added after the loop
                // without it.
                contentHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap counts only before a child that is not first in its row.
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            hasLine = true;
        }
        // hasLine keeps an empty or all-GONE layout at zero content instead of adding a row
        // height.
        if (hasLine) {
            contentWidth = Math.max(contentWidth, lineWidth);
            contentHeight += lineHeight;
        }
        int width = contentWidth + getPaddingLeft() + getPaddingRight();
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within an AT_MOST limit, takes an EXACTLY size as
        // given and uses the wanted size when UNSPECIFIED.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in this view's own coordinates; children are placed relative to the view, so
        // l and t are not added to their positions.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure, so rows break at the same children.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // left moves past the child, its margins and one gap, so the next wrap check already
            // includes the gap.
            left += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for plain LayoutParams makes addView convert them through
        // generateLayoutParams(LayoutParams), so the casts in both passes find MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
