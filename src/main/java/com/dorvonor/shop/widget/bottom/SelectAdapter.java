/*
 * Adapter that holds strings in titles and renders each as a row; when hasCancle is true, a fixed
 * trailing entry is appended. addItem keeps new items in front of that entry and getItemCount
 * leaves it out, while getCount, getItem and getView see the full list. Each getView call inflates
 * a fresh row, and the last row always uses a separate layout and the default text colour.
 */
package com.dorvonor.shop.widget.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {

    BaseActivity activity;
    ArrayList<String> titles;
    /**
     * 0 means rows use text_deep_content; getView reads it, so a new colour applies only to rows
     * built after it is set.
     */
    int color;
    private boolean hasCancle;
    /**
     * Set only by the array constructors, as the source that init() copies into titles.
     */
    private String[] title;

    public SelectAdapter(BaseActivity activity, String[] str) {
        this.activity = activity;
        this.title = str;
        init(false);
    }

    /**
     * Copies the caller's list, so later changes to that list do not reach the adapter.
     */
    public SelectAdapter(BaseActivity activity, ArrayList<String> list) {
        this.activity = activity;
        titles = new ArrayList<>();
        titles.addAll(list);
    }

    /**
     * init runs twice: this(...) builds the list without the trailing entry, then init(hasCancle)
     * rebuilds it from the array and appends the entry when asked.
     */
    public SelectAdapter(BaseActivity activity, String[] str, boolean hasCancle) {
        this(activity, str);
        this.hasCancle = hasCancle;
        init(hasCancle);
    }


    public SelectAdapter(BaseActivity activity, ArrayList<String> list, boolean hasCancle) {
        this(activity, list);
        this.hasCancle = hasCancle;
        if (hasCancle) {
            titles.add("取消");
        }
    }

    public void addItem(String str) {
        if (hasCancle) {
            // Example: titles [A, B, cancel] with addItem(C) inserts at index 2, giving [A, B, C,
            // cancel].
            titles.add(titles.size() - 1, str);
        } else {
            titles.add(str);
        }
        notifyDataSetChanged();
    }

    public String getItemText(int position) {
        return titles.get(position);
    }

    /**
     * Positions count the full list, so this can also remove the trailing entry.
     */
    public void removeItem(int position) {
        titles.remove(position);
        notifyDataSetChanged();
    }

    /**
     * In the example above this returns 3 while getCount returns 4.
     */
    public int getItemCount() {
        if (hasCancle) {
            return titles.size() - 1;
        } else {
            return titles.size();
        }
    }

    private void init(boolean hasCancle) {
        titles = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            titles.add(title[i]);
        }
        if (hasCancle) {
            titles.add("取消");
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        TextView title;
        // The last position uses select_atten_item_last and always the default colour, whether or
        // not it is the trailing entry; other rows use color when it is non-zero.
        if (position == titles.size() - 1) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.select_atten_item_last, null);
            title = (TextView) itemView.findViewById(R.id.attenDesTitle);
            title.setTextColor(activity.getResources().getColor(R.color.text_deep_content));
        } else {
            itemView = LayoutInflater.from(activity).inflate(R.layout.select_atten_item, null);
            title = (TextView) itemView.findViewById(R.id.attenDesTitle);
            if (color != 0) {
                title.setTextColor(color);
            } else {
                title.setTextColor(activity.getResources().getColor(R.color.text_deep_content));
            }
        }
        title.setText(titles.get(position));
        return itemView;
    }
}
