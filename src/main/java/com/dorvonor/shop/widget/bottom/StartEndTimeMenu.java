/*
 * Builds a bottom menu with four numeric wheels for a start time and an end time, each as an hour
 * and a minute, and reports the chosen pair when the confirm view is tapped. getView() inflates
 * the layout through the BaseActivity, styles and fills each wheel with initWheel(), and wires the
 * confirm click, which calls the listener if one is set and then dismisses. Set the listener
 * before confirm is tapped, or no result is delivered.
 */
package com.dorvonor.shop.widget.bottom;

import android.view.View;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class StartEndTimeMenu extends BottomBaseMenu {
    /**
     * Kept alongside the superclass context because getLayoutView() and getResources() are called
     * on it.
     */
    BaseActivity baseActivity;
    WheelView startHour,startMin;
    WheelView endHour,endMin;
    OnSelectTimeListener onSelectTimeListener;

    public StartEndTimeMenu( BaseActivity context) {
        super(context);
        baseActivity = context;
    }

    public StartEndTimeMenu setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
        this.onSelectTimeListener = onSelectTimeListener;
        return this;
    }

    @Override
    protected View getView() {
        View view = baseActivity.getLayoutView(R.layout.start_end_time_menu);
        startHour = view.findViewById(R.id.startHour);
        startMin = view.findViewById(R.id.startMin);
        endHour = view.findViewById(R.id.endHour);
        endMin = view.findViewById(R.id.endMin);
        View wheelTimeActionLayout = view.findViewById(R.id.wheelTimeActionLayout);
        View wheelConfirm = view.findViewById(R.id.wheelConfirm);
        // An empty listener still makes this layout clickable, so taps on it are consumed here
        // instead of reaching views beneath it.
        wheelTimeActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The hour wheels start at 1, so index 7 shows "08" and index 17 shows "18". The minute
        // wheels start at 0, so index 30 shows "30".
        initWheel(startHour,1,23,7);
        initWheel(startMin,0,59,30);
        initWheel(endHour,1,23,17);
        initWheel(endMin,0,59,30);
        wheelConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectTimeListener != null){
                    // An hour wheel's value is its index plus 1, its minimum, while a minute index
                    // equals its value. Minutes are not padded, so hour index 8 and minute index 5
                    // give "9:5".
                    onSelectTimeListener.onTime(startHour.getCurrentItem()+1+":"+startMin.getCurrentItem(),endHour.getCurrentItem()+1+":"+endMin.getCurrentItem());
                }
                dismiss();
            }
        });

        return view;
    }
    private void initWheel(WheelView view,int min,int max,int currentItem){
        // Shared setup for all four wheels: five visible rows, cyclic scrolling, and a tapped row
        // scrolls to the centre.
        view.setVisibleItems(5);
        view.setWheelBackground(R.drawable.wheel_white_bg);
        view.setWheelForeground(R.drawable.wheel_center_bg);
        view.setCyclic(true);
        view.setShadowColor(
                baseActivity.getResources().getColor(R.color.start),
                baseActivity.getResources().getColor(R.color.center),
                baseActivity.getResources().getColor(R.color.end));
        view.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        view.setCyclic(true);
        // Items run from min to max formatted with "%02d", so index i shows min + i.
        NumericWheelAdapter adapter = new NumericWheelAdapter(baseActivity,min,max,"%02d");
        adapter.setItemResource(R.layout.wheel_pop_item_layout);
        adapter.setItemTextResource(R.id.wheelItemText);
        view.setViewAdapter(adapter);
        view.setCurrentItem(currentItem);
    }
    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }
    public interface OnSelectTimeListener{
        void onTime(String startTime,String endTime);
    }
}
