/*
 * FrameLayout that forces itself and its children into a square whose side is the smaller measured
 * dimension.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // E.g. a 300 by 200 measurement gives size 200, and the children are measured again at
        // exactly 200 by 200.
        int size=Math.min(getMeasuredWidth(),getMeasuredHeight());
        measureChildren(MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY));

        setMeasuredDimension(size,size);
    }
}
