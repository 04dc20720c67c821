/*
 * Changes how an AppBarLayout settles while a nested scroll or fling runs. When inflated from XML,
 * it swaps in its own OverScroller for the one the header behavior uses for flings, through
 * reflection, and keeps a handle to that same scroller. On each nested pre-scroll it first aborts
 * any fling still running on that scroller. For non-touch scrolling with a zero offset, it also
 * stops the child's nested scroll before the normal handling runs.
 */
package com.dorvonor.shop.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * Stays null when the no-argument constructor is used, which turns off the fling-abort step in
     * onNestedPreScroll.
     */
    private OverScroller mScroller;

    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor installs the shared scroller, so a behavior created in code keeps
        // the base class's own scroller.
        getParentScroller(context);
    }

    /**
     * Replaces the scroller of HeaderBehavior, AppBarLayout.Behavior's grandparent class, via reflection so it can be stopped here.
     */
    private void getParentScroller(Context context){
        // Guards against building and injecting a second scroller if this is ever called again.
        if (mScroller != null) {
            return;
        }
        mScroller = new OverScroller(context);

        try {
            // The field is declared in HeaderBehavior, above AppBarLayout.Behavior and its base class; the
            // lookup starts from CustomBehavior.class so subclasses do not shift it.
            Class<?> mClassP = CustomBehavior.class.getSuperclass().getSuperclass().getSuperclass();
            Field scrollerField = mClassP.getDeclaredField("scroller");
            scrollerField.setAccessible(true);
            // If any reflective step throws, the exception is swallowed and the base keeps its own
            // scroller, so aborting mScroller then has no effect on it.
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true only while an animation is in progress, so abort is
        // called only for a live fling.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }

        // A non-touch scroll is the fling phase of the child; with the header offset at 0, that
        // fling is ended here rather than passed on.
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();

        // Touch handling is left entirely to the base behavior.
        return super.onTouchEvent(parent, child, ev);
    }
}
