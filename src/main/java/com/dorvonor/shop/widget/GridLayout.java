/*
 * A RelativeLayout that measures itself as a square whose side equals the width it is given, and
 * makes its children measure against that square.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 一个正方形的 继承于RelativeLayout
 * 这个View的主要功能就是为我们提供一个宽高一样大的正方形布局View
 */
public class GridLayout extends RelativeLayout {
	public GridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
		// an unbounded width gives a 0 by 0 square.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		
		// 获得GridView的实际大小
		int gridWidth = getMeasuredWidth();
		getMeasuredHeight();
		// 设置子View的大小
		int childWidthSize = gridWidth;//高度与宽度相同，因此不需要去获得gridHeight
		// Force the children to take exactly the size of the container
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// Using the width spec for both dimensions is what makes the view square; a 360 px wide
		// slot yields 360 by 360, whatever height was offered.
		heightMeasureSpec = widthMeasureSpec;

		// super.onMeasure measures the children with these exact specs and records the final size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);/////最后执行
	}
}
