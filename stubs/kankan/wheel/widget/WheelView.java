// Stand-in for android-wheel's WheelView (not served by any registry here): only the members this
// app calls. A View that draws the adapter's item views around the current one (visibleItems of
// them fill its height when it wraps its content), moves on vertical drags and flings a whole
// item at a time (wrapping round when cyclic), and reports taps on items to the clicking
// listeners and every change of the current item to the changing listeners. The wheel background
// is its View background, the foreground is drawn over the centre item and the shadow colours
// fade the items above and below it.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

    private static final int SCROLL_DURATION = 400;
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;

    private Drawable mCenterDrawable;
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    /** Views of the positions from mFirstPosition on (null where there is no item). */
    private final List<View> mItems = new ArrayList<>();
    private int mFirstPosition;
    private boolean mItemsDirty = true;
    /** Only the parent the adapter inflates items against; never shown. */
    private final FrameLayout mItemsParent;
    private int mItemHeight;

    /** How far, in pixels, the items are moved down from their place at rest. */
    private int mScrollOffset;
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private int mLastScrollY;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int dy = y - mLastScrollY;
            mLastScrollY = y;
            if (dy != 0) {
                doScroll(dy);
            }
            if (more && !mScroller.isFinished()) {
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemsParent = new FrameLayout(context);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll(Math.round(-distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                stopScrolling();
                mLastScrollY = 0;
                mScroller.fling(0, 0, 0, Math.round(velocityY), 0, 0,
                        -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(mScrollStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight > 0) {
                    int position = mCurrentItem
                            + Math.round((e.getY() - centerY() - mScrollOffset) / mItemHeight);
                    int index = indexOf(position);
                    if (index >= 0) {
                        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mItems.clear();
        int count = itemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mItemsDirty = true;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        mItemsDirty = true;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        mItemsDirty = true;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index past either end wraps round on a cyclic wheel and is ignored on another. Animated,
     * the wheel scrolls there the short way, passing (and reporting) the items between.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = indexOf(index);
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated && mItemHeight > 0) {
            int delta = index - mCurrentItem;
            if (mCyclic) {
                if (delta > count / 2) {
                    delta -= count;
                } else if (delta < -count / 2) {
                    delta += count;
                }
            }
            startScroll(-delta * mItemHeight - mScrollOffset, SCROLL_DURATION);
        } else {
            stopScrolling();
            mScrollOffset = 0;
            changeCurrent(index);
            invalidate();
        }
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        mCenterDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        int itemWidth = 0;
        View probe = itemsCount() > 0 ? mAdapter.getItem(mCurrentItem, null, mItemsParent) : null;
        if (probe != null) {
            int itemWidthSpec = widthMode == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - horizontalPadding), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureItem(probe, itemWidthSpec);
            itemWidth = probe.getMeasuredWidth();
        }

        int width = itemWidth + horizontalPadding;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemsDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        if (mItemsDirty) {
            buildItems();
        }
        float centerY = centerY();
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        for (int i = 0; i < mItems.size(); i++) {
            View item = mItems.get(i);
            if (item == null) {
                continue;
            }
            float top = centerY + (mFirstPosition + i - mCurrentItem) * mItemHeight + mScrollOffset
                    - item.getMeasuredHeight() / 2f;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        int bandTop = Math.round(centerY - mItemHeight / 2f);
        int bandBottom = bandTop + mItemHeight;
        if (mCenterDrawable != null) {
            mCenterDrawable.setBounds(0, bandTop, getWidth(), bandBottom);
            mCenterDrawable.draw(canvas);
        }
        if (mTopShadow != null) {
            mTopShadow.setBounds(0, 0, getWidth(), Math.max(0, bandTop));
            mTopShadow.draw(canvas);
            mBottomShadow.setBounds(0, Math.min(getHeight(), bandBottom), getWidth(), getHeight());
            mBottomShadow.draw(canvas);
        }
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The item index at a position counted from item 0, or -1 where a non-cyclic wheel has none. */
    private int indexOf(int position) {
        int count = itemsCount();
        if (count == 0) {
            return -1;
        }
        if (mCyclic) {
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : -1;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private void measureItem(View item, int widthSpec) {
        ViewGroup.LayoutParams params = item.getLayoutParams();
        if (params == null) {
            // A laid-out TextView reads its params when its text is set again.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
        }
        int heightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED && params.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        }
        item.measure(widthSpec, heightSpec);
        item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
        if (item.getMeasuredHeight() > 0) {
            mItemHeight = item.getMeasuredHeight();
        }
    }

    /** Gets from the adapter the views of the items shown around the current one. */
    private void buildItems() {
        List<View> recycled = new ArrayList<>();
        for (View item : mItems) {
            if (item != null) {
                recycled.add(item);
            }
        }
        mItems.clear();
        int widthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int half = mVisibleItems / 2 + 1;
        mFirstPosition = mCurrentItem - half;
        for (int position = mFirstPosition; position <= mCurrentItem + half; position++) {
            int index = indexOf(position);
            View item = null;
            if (index >= 0) {
                View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                item = mAdapter.getItem(index, cached, mItemsParent);
                if (item != null) {
                    measureItem(item, widthSpec);
                }
            }
            mItems.add(item);
        }
        if (mItemHeight == 0) {
            mItemHeight = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / mVisibleItems);
        }
        mItemsDirty = false;
    }

    /** Moves the items by dy pixels, making current each item whose place they pass. */
    private void doScroll(int dy) {
        int count = itemsCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        mScrollOffset += dy;
        int passed = mScrollOffset / mItemHeight;
        mScrollOffset -= passed * mItemHeight;
        int position = mCurrentItem - passed;
        if (mCyclic) {
            position = indexOf(position);
        } else if (position <= 0 && (position < 0 || mScrollOffset > 0)) {
            position = 0;
            mScrollOffset = 0;
            mScroller.forceFinished(true);
        } else if (position >= count - 1 && (position > count - 1 || mScrollOffset < 0)) {
            position = count - 1;
            mScrollOffset = 0;
            mScroller.forceFinished(true);
        }
        invalidate();
        changeCurrent(position);
    }

    /** Settles the items on the nearest whole item. */
    private void justify() {
        if (mItemHeight == 0 || mScrollOffset == 0) {
            return;
        }
        int target = 0;
        if (Math.abs(mScrollOffset) > mItemHeight / 2) {
            target = mScrollOffset > 0 ? mItemHeight : -mItemHeight;
        }
        startScroll(target - mScrollOffset, JUSTIFY_DURATION);
    }

    private void startScroll(int distance, int duration) {
        stopScrolling();
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, duration);
        postOnAnimation(mScrollStep);
    }

    private void stopScrolling() {
        mScroller.forceFinished(true);
        removeCallbacks(mScrollStep);
    }

    private void changeCurrent(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        mItemsDirty = true;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }
}
