/*
 * ViewPager adapter that builds one view per list item through createItemView, adds it at full
 * size and removes it when the pager drops the page. The list is held by reference, so the page
 * count follows its current size.
 */
package com.dorvonor.shop.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePageAdapter<T> extends PagerAdapter {

    private List<T> data;

    public BasePageAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(data.get(position));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public abstract View createItemView(T item);
}
