/*
 * Bottom menu that lists the strings of a SelectAdapter under an optional title. The adapter and
 * the title are read in getView(), which BottomBaseMenu.create() calls, so setAdapter and setTitle
 * must come before create(). addItem, remove and getItemCount delegate to the adapter, so an
 * adapter must be set before they are used. Selecting a row starts the dismiss animation before
 * the click is forwarded.
 */
package com.dorvonor.shop.widget.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.shop.R;

public class ScreenMenu extends BottomBaseMenu {

    private Context context;
    private SelectAdapter adapter;
    private ListView mListView;
    private OnItemClickListener listener;
    private String title;

    public ScreenMenu(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The change shows at once, because the adapter calls notifyDataSetChanged.
     */
    public void addItem(String item) {
        adapter.addItem(item);
    }

    public void remove(int position) {
        adapter.removeItem(position);
    }

    /**
     * Leaves out the trailing cancel entry when the adapter has one.
     */
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public ScreenMenu setAdapter(SelectAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ScreenMenu setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
        return this;
    }

    public ScreenMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected View getView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View settingLayout = mInflater.inflate(R.layout.screen_layout, null);
        mListView = (ListView) settingLayout.findViewById(R.id.screenList);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(1);
        // dismiss() runs first, so the caller's listener sees the menu already closing. Position i
        // counts the full list, so with a cancel entry the last position is that entry.
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(adapterView, view, i, l);
                }
            }
        });
        TextView titleTxt = (TextView) settingLayout.findViewById(R.id.menuTitle);
        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        return settingLayout;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Both animation ids are resource ids, never 0, so show() and dismiss() always animate.
     */
    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }
}
