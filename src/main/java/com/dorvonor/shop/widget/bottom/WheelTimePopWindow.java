/*
 * Shows a PopupWindow with a day wheel and optional hour and minute wheels, for picking a moment
 * within a span of upcoming days. Builder-style setters store the starting indexes, the label
 * format and the flags. create() reads them once to inflate the layout, build the adapters and the
 * popup, and show() calls create() only when no popup exists yet, reusing it after that.
 * DayArrayAdapter computes a "yyyy-MM-dd" string for each day at construction and caches each
 * drawn label by index. On confirm, the cached label and the date string are each joined with the
 * hour and minute and passed to the listener.
 */
package com.dorvonor.shop.widget.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.ComputingTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelTimePopWindow {
    private BaseActivity context;
    View view ;
    PopupWindow popWindow;
    private Calendar calendar ;
    private int visibleNum = 5;
    /**
     * Pattern passed to ComputingTime.getInitTime() to build each day label.
     */
    private String formatStr = "MM月dd日 EEE";
    /**
     * Two empty strings for the blank left and right spacer wheels.
     */
    private String[] lists = {"" ,""};
    private int hourIndex = 0;
    private int minsIndex = 0;
    /**
     * Index 0 is today when isShowToday is true, otherwise tomorrow.
     */
    private int dayIndex = 0;
    private boolean isShowToday = true;
    private boolean isShowHourMin = true;
    private OnSelectTimeListener mOnSelectTimeListener;
    public WheelTimePopWindow(BaseActivity context) {
        this.context = context;
        calendar = Calendar.getInstance(Locale.US);
        // Defaults the wheels to the current hour and minute; both numeric adapters start at 0, so
        // index equals value.
        hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
        minsIndex = calendar.get(Calendar.MINUTE);
    }

    public  WheelTimePopWindow setIsShowToday(boolean isShowToday){
        this.isShowToday = isShowToday;
        return this;
    }

    public WheelTimePopWindow setHourCurrentItem(int hourIndex) {
        this.hourIndex = hourIndex;
        return this;
    }

    public  WheelTimePopWindow setMinsCurrentItem(int minsIndex) {
        this.minsIndex = minsIndex;
        return  this;
    }

    /**
     * Not chainable. Like the other setters, it only affects a popup that has not been created
     * yet.
     */
    public void setShowHourMin(boolean showHourMin) {
        isShowHourMin = showHourMin;
    }

    public  WheelTimePopWindow setDayCurrentItem(int dayIndex) {
        this.dayIndex = dayIndex;
        return  this;
    }

    public WheelTimePopWindow setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
        this.mOnSelectTimeListener = onSelectTimeListener;
        return  this;
    }
    public WheelTimePopWindow setVisibleNum(int visibleNum){
        this.visibleNum = visibleNum;
        return this;
    }
    public WheelTimePopWindow setFormatStr(String formatStr){
        this.formatStr = formatStr;
        return this;
    }



    /**
     * show() calls this when no popup exists. Settings changed afterwards are not applied, because
     * the views are built only here.
     */
    public void create(){
        view = LayoutInflater.from(context).inflate(R.layout.wheel_time_layout,null);
        // Tapping the root view dismisses the popup.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        final WheelView hour = view.findViewById(R.id.hour);
        final WheelView mins = view.findViewById(R.id.mins);
        final WheelView day = view.findViewById(R.id.day);
        WheelView left = view.findViewById(R.id.left);
        WheelView right = view.findViewById(R.id.right);
        ArrayList<WheelView> lists = new ArrayList<>();
        lists.add(day);
        lists.add(mins);
        lists.add(hour);
        lists.add(left);
        lists.add(right);
        for (WheelView wheelView : lists) {
            wheelView.setVisibleItems(visibleNum);
            wheelView.setWheelBackground(R.drawable.wheel_white_bg);
            wheelView.setWheelForeground(R.drawable.wheel_center_bg);
            wheelView.setShadowColor(
                    context.getResources().getColor(R.color.start),
                    context.getResources().getColor(R.color.center),
                    context.getResources().getColor(R.color.end));
            wheelView.addClickingListener(new OnWheelClickedListener() {
                @Override
                public void onItemClicked(WheelView wheel, int itemIndex) {
                    wheel.setCurrentItem(itemIndex, true);
                }
            });
        }
        ArrayWheelAdapter<String> leftAdapter = new ArrayWheelAdapter<String>(context,this.lists);
        leftAdapter.setItemResource(R.layout.wheel_pop_item_layout);
        leftAdapter.setItemTextResource(R.id.wheelItemText);
        left.setViewAdapter(leftAdapter);
        right.setViewAdapter(leftAdapter);
        final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context,0,23,"%02d");
        hourAdapter.setItemResource(R.layout.wheel_time_item);
        hourAdapter.setItemTextResource(R.id.wheelTimeItemText);
        hour.setViewAdapter(hourAdapter);
        hour.setCyclic(true);
        final NumericWheelAdapter minsAdapter = new NumericWheelAdapter(context,0,59,"%02d");
        minsAdapter.setItemResource(R.layout.wheel_time_item);
        minsAdapter.setItemTextResource(R.id.wheelTimeItemText);
        mins.setViewAdapter(minsAdapter);
        mins.setCyclic(true);
        // GONE only hides the wheels. The confirm handler still reads their current items, so a
        // time is always appended.
        if(isShowHourMin){
            hour.setVisibility(View.VISIBLE);
            mins.setVisibility(View.VISIBLE);
        }else{
            hour.setVisibility(View.GONE);
            mins.setVisibility(View.GONE);
        }
        final DayArrayAdapter dayAdapter = new DayArrayAdapter(context,formatStr,isShowToday);
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(dayIndex);
        hour.setCurrentItem(hourIndex);
        mins.setCurrentItem(minsIndex);
        TextView wheelConfirm = view.findViewById(R.id.wheelConfirm);
        wheelConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSelectTimeListener != null){

                    // Hour index 9 and minute index 5 give " 09:05".
                    String time = " "+hourAdapter.getItemText(hour.getCurrentItem())+":"+minsAdapter.getItemText(mins.getCurrentItem());
                    // The key is the selected day's cached display label plus the time. The long
                    // is what ComputingTime.getTime() returns for the "yyyy-MM-dd" string plus the
                    // time and ":00" seconds.
                    mOnSelectTimeListener.onSelect(dayAdapter.getMapText(day.getCurrentItem())+time,ComputingTime.getTime(dayAdapter.getItemText(day.getCurrentItem())+time+":00"));
                }
                popWindow.dismiss();
            }
        });
        // Full width, with the height fitted to the content.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.popupwindowStyle);
        popWindow.update();
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // 点击其他地方消失
        BitmapDrawable dw = new BitmapDrawable();
        popWindow.setBackgroundDrawable(dw);

    }
    public void show(){
        if (popWindow != null){
            popWindow.showAtLocation(view,Gravity.NO_GRAVITY, 0, 0);
            return;
        }
        create();
        popWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Holds daysCount date strings, one per day starting today or tomorrow, plus a cache of labels
     * filled as items are drawn.
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> dateLists ;
        HashMap<Integer,String> timeMap;
        String formatStr;
        boolean isShowToday;
        /**
         * Defaults to 90, and the three-argument constructor also passes 90.
         */
        private int daysCount = 90 ;
        protected DayArrayAdapter(Context context,String formatStr,boolean isShowToday,int daysCount) {
            super(context, R.layout.wheel_pop_item_layout, NO_RESOURCE);
            setItemTextResource(R.id.wheelItemText);
            dateLists = new ArrayList<>();
            timeMap = new HashMap<>();
            this.formatStr = formatStr;
            this.isShowToday = isShowToday;
            this.daysCount = daysCount;
            // Fills dateLists from isShowToday and daysCount, so both must be assigned before this
            // call.
            getDateList();
        }
        protected DayArrayAdapter(Context context,String formatStr,boolean isShowToday) {
            this(context,formatStr,isShowToday,90);
        }
        /**
         * Changes only the label logic; dateLists keeps the dates built with the flag given at
         * construction.
         */
        public void setIsShowToday(boolean showToday) {
            this.isShowToday = showToday;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // With isShowToday false the offset starts at 1, so no item is ever labelled 今天.
            int dayOffset = index;
            if (!isShowToday){
                dayOffset++;
            }
            View item = super.getItem(index, cachedView, parent);
            TextView textView = item.findViewById(R.id.wheelItemText);
            try {
                String str = ComputingTime.getInitTime(formatStr,ComputingTime.getTime(dateLists.get(index)+" "+"00:00:00"));
                textView.setText(str);
                textView.setTextColor(0xBB111111);
                // The cache keeps the formatted date even for item 0, because 今天 is set afterwards
                // and only on the TextView.
                if(timeMap.get(index) == null){
                    timeMap.put(index,str);
                }

                if(isShowToday){
                    if(dayOffset == 0){
                        textView.setText("今天");
                    }
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
        public  ArrayList<String> getDateList() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            long todayTime = new Date().getTime();
            for (int i = 0; i < daysCount; i++) {
                int tomday;
                if(isShowToday){
                    tomday = i ;
                }else{
                    tomday = i + 1;
                }
                // Casting before multiplying keeps the product in long: 89 days is 7,689,600,000
                // ms, beyond int's maximum of 2,147,483,647.
                long time = (long) tomday*1000*60*60*24;
                // Adds whole 24-hour spans to the current instant and formats the result with
                // SimpleDateFormat's default time zone.
                String add = sdf.format(time+todayTime);
                dateLists.add(add);
            }
            return dateLists;
        }
        @Override
        public int getItemsCount() {
            return daysCount;
        }
        /**
         * Returns the label cached by getItem() for index i, or null if that item has not been
         * drawn yet.
         */
        public String getMapText(int i){
            String text = "";
            try {
                text = timeMap.get(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }
        @Override
        public String getItemText(int index) {
            return dateLists.get(index);
        }
    }
    /**
     * key is the shown day label followed by " HH:mm", and time is ComputingTime.getTime() applied
     * to the full date-time string.
     */
    public interface OnSelectTimeListener{
        void onSelect(String key,long time);
    }
}
