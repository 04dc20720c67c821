package com.dorvonor.shop.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span with a fixed colour and optional underline, replacing the default link styling.
 */
public class SimpleClickableSpan extends ClickableSpan {
    private int mTextColor;
    private OnClickListener mOnClickListener;
    private boolean hasUnderline;
    public SimpleClickableSpan(int textColor, boolean hasUnderline, OnClickListener onClickListener) {
        mTextColor = textColor;
        this.hasUnderline=hasUnderline;
        mOnClickListener = onClickListener;
    }

    /**
     * Performs the click action associated with this span.
     *
     * @param widget
     */
    @Override
    public void onClick(View widget) {
        // The listener is called without a null check, so it must be supplied.
        mOnClickListener.onClick(widget);
    }

    /**
     * Sets the text color and whether the text is underlined.
     *
     * @param ds
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mTextColor);
        ds.setUnderlineText(hasUnderline);
    }

    public interface OnClickListener {
        void onClick(View v);
    }
}
