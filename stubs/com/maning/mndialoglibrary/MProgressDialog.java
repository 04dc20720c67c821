// Stand-in for MNProgressHUD's MProgressDialog (not served by any registry here): only the members
// this app calls. A platform Dialog: a spinning ring in a rounded box over a window of the given
// colour, drawn with the colours and widths set on the Builder (widths and radius in dp).
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class MProgressDialog extends Dialog {

    public static class Builder {

        private final Context mContext;
        private boolean mCanceledOnTouchOutside = true;
        private int mWindowColor = Color.TRANSPARENT;
        private int mViewColor = 0xB3000000;
        private float mCornerRadius = 6;
        private int mStrokeColor = Color.TRANSPARENT;
        private float mStrokeWidth;
        private int mProgressColor = Color.WHITE;
        private float mProgressWidth = 3;
        private int mProgressRimColor = Color.TRANSPARENT;
        private int mProgressRimWidth;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setBackgroundWindowColor(int color) {
            mWindowColor = color;
            return this;
        }

        public Builder setBackgroundViewColor(int color) {
            mViewColor = color;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            mCornerRadius = radius;
            return this;
        }

        public Builder setStrokeColor(int color) {
            mStrokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            mStrokeWidth = width;
            return this;
        }

        public Builder setProgressColor(int color) {
            mProgressColor = color;
            return this;
        }

        public Builder setProgressWidth(float width) {
            mProgressWidth = width;
            return this;
        }

        public Builder setProgressRimColor(int color) {
            mProgressRimColor = color;
            return this;
        }

        public Builder setProgressRimWidth(int width) {
            mProgressRimWidth = width;
            return this;
        }

        /** The app never gives this dialog a message, so there is no text for the colour. */
        public Builder setTextColor(int color) {
            return this;
        }

        public MProgressDialog build() {
            return new MProgressDialog(this);
        }
    }

    private MProgressDialog(final Builder b) {
        super(b.mContext);
        float dp = b.mContext.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout root = new FrameLayout(b.mContext);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.mCanceledOnTouchOutside) {
                    cancel();
                }
            }
        });
        FrameLayout box = new FrameLayout(b.mContext);
        GradientDrawable boxBackground = new GradientDrawable();
        boxBackground.setColor(b.mViewColor);
        boxBackground.setCornerRadius(b.mCornerRadius * dp);
        boxBackground.setStroke(Math.round(b.mStrokeWidth * dp), b.mStrokeColor);
        box.setBackground(boxBackground);
        box.setClickable(true);
        int padding = Math.round(20 * dp);
        box.setPadding(padding, padding, padding, padding);
        int ringSize = Math.round(40 * dp);
        box.addView(new RingView(b.mContext, b, dp), new FrameLayout.LayoutParams(ringSize, ringSize));
        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(b.mWindowColor));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCanceledOnTouchOutside(b.mCanceledOnTouchOutside);
    }

    /** A rim circle with a turning arc over it, redrawn each frame while shown. */
    private static class RingView extends View {

        private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        private float mStartAngle;

        RingView(Context context, Builder b, float dp) {
            super(context);
            mRimPaint.setStyle(Paint.Style.STROKE);
            mRimPaint.setColor(b.mProgressRimColor);
            mRimPaint.setStrokeWidth(b.mProgressRimWidth * dp);
            mArcPaint.setStyle(Paint.Style.STROKE);
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
            mArcPaint.setColor(b.mProgressColor);
            mArcPaint.setStrokeWidth(b.mProgressWidth * dp);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = Math.max(mArcPaint.getStrokeWidth(), mRimPaint.getStrokeWidth()) / 2f;
            mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            if (mRimPaint.getStrokeWidth() > 0) {
                canvas.drawOval(mOval, mRimPaint);
            }
            canvas.drawArc(mOval, mStartAngle, 270, false, mArcPaint);
            mStartAngle = (mStartAngle + 6) % 360;
            if (isShown()) {
                postInvalidateOnAnimation();
            }
        }
    }
}
