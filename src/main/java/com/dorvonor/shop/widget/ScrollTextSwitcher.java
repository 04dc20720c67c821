/*
 * Ticker built on TextSwitcher's two text views. setList copies the lines and shows the first.
 * start posts switchRunnable on a main-thread Handler, and each run advances currentIndex,
 * animates the next line in and posts itself again. stop, setList and detaching all remove the
 * pending run. isRunning decides whether the loop picks up again after re-attaching. Clicks read
 * currentIndex, so the reported position matches the line that the last switch showed.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorvonor.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker: shows the lines given to setList one at a time, and after start() rolls to the
 * next line every few seconds, the new line coming in from below. A tap reports the position of
 * the line on show. android:textSize and android:textColor set in XML style the lines.
 */
public class ScrollTextSwitcher extends TextSwitcher {
    /**
     * Time each line stays on screen, in ms.
     */
    private static final long SWITCH_INTERVAL = 3000L;

    /**
     * A copy of the caller's lines, so later changes to the caller's list do not reach the ticker.
     */
    private final List<String> lists = new ArrayList<>();
    /**
     * Position in lists of the line on show.
     */
    private int currentIndex;
    /**
     * Set by start and cleared by stop and setList; detaching leaves it unchanged.
     */
    private boolean isRunning;
    private OnItemClickListener onItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two lines there is nothing to switch to, and the run ends without
            // posting itself again.
            if (!isRunning || lists.size() < 2) {
                return;
            }
            // Wraps to the start: with 3 lines, index 2 becomes (2 + 1) % 3 = 0.
            currentIndex = (currentIndex + 1) % lists.size();
            // setText plays the in and out animations, unlike the setCurrentText in setList.
            setText(lists.get(currentIndex));
            handler.postDelayed(this, SWITCH_INTERVAL);
        }
    };

    private float textSizePx;
    private int textColor;

    public ScrollTextSwitcher(Context context) {
        this(context, null);
    }

    public ScrollTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework attributes must be listed in ascending id order: textSize before textColor.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // getDimension returns px; the default is 13sp turned into px for this display.
        textSizePx = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
        textColor = a.getColor(1, ContextCompat.getColor(context, R.color.text_deep_content));
        a.recycle();

        // setFactory builds both of the switcher's views at once, so textSizePx and textColor must
        // be read above first.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The size is already in px, so it is set as px to avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                textView.setTextColor(textColor);
                return textView;
            }
        });
        setInAnimation(context, R.anim.view_bottom_in);
        setOutAnimation(context, R.anim.view_top_out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentIndex is 0 even for an empty list, so the size check keeps an empty
                // ticker from reporting a tap.
                if (onItemClickListener != null && currentIndex < lists.size()) {
                    onItemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    /**
     * Replaces the lines and shows the first one without animation. Rolling stops until start()
     * is called again.
     */
    public void setList(List<String> list) {
        // Removes any queued switch before the lines change, so an old run cannot index into the
        // new list.
        stop();
        lists.clear();
        if (list != null) {
            lists.addAll(list);
        }
        currentIndex = 0;
        setCurrentText(lists.isEmpty() ? "" : lists.get(0));
    }

    /**
     * Starts rolling from the line on show. A single line or an empty list stays still.
     */
    public void start() {
        // Clearing first keeps one queued run at most, so calling start twice does not switch
        // twice as fast.
        handler.removeCallbacks(switchRunnable);
        isRunning = true;
        if (lists.size() > 1) {
            handler.postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    public void stop() {
        isRunning = false;
        handler.removeCallbacks(switchRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rolling that was running when the view left the window, e.g. a list header
        // scrolled away and back.
        if (isRunning && lists.size() > 1) {
            // Removing first keeps a single pending run when an attach follows a start with no
            // detach between them.
            handler.removeCallbacks(switchRunnable);
            handler.postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No callback outlives the window; isRunning is kept so a re-attach resumes.
        handler.removeCallbacks(switchRunnable);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * @param position index in the list given to setList of the line that was on show
         */
        void onItemClick(int position);
    }
}
