/*
 * PagerAdapter for a ViewPager over a list of items, where subclasses only turn an item into a
 * View. Each page view is created on demand, added to the container at full size and returned as
 * its own page key. That makes isViewFromObject an identity check and lets destroyItem simply
 * remove the view.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePageAdapter<T> extends PagerAdapter {

    private List<T> data;

    public abstract View createItemView(T item);

    /**
     * The list is kept by reference, so getCount reflects changes the caller makes to it once
     * notifyDataSetChanged is called.
     */
    public BasePageAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built every time a page is instantiated; nothing is cached between calls.
        View view = createItemView(this.data.get(position));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
