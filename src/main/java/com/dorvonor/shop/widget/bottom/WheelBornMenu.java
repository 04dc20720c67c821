/*
 * Shows a bottom menu for picking a birth date, with year, month and day wheels flanked by two
 * blank spacer wheels. Setters store the year range, the starting indexes and the row count, and
 * getView() reads them when it builds the wheels, so call them before the view is created.
 * Scrolling any of the three date wheels runs updateTime(), which rebuilds the day wheel for the
 * chosen month and reports the date through onBornChange. The confirm view reports an age and the
 * date through onConfimAge, then dismisses. The isCanScrolling flag is cleared on confirm and set
 * again in show(), and it gates onBornChange.
 */
package com.dorvonor.shop.widget.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.utils.ComputingTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelBornMenu extends BottomBaseMenu{
    private Context context;
    /**
     * Two empty strings, so the left and right spacer wheels show blank rows.
     */
    private String[] lists = {"" ,""};
    private  WheelView year;
    private  WheelView month;
    private  WheelView day;
    private int visibleNum = 5;
    private int monthNum = 0;
    private int dayNum = 0;
    /**
     * -1 means no year index was given, and getView() then centres the year wheel.
     */
    private int yearNum = -1;
    public int minYear = 1970;
    /**
     * YearArrayAdapter excludes this bound, so the default range ends at the current year.
     */
    private int maxYear = Calendar.getInstance(Locale.US).get(Calendar.YEAR) + 1;
    private OnBornDateChangeListener mOnBornDateChangeListener;
    public WheelBornMenu(Context context) {
        super(context);
        this.context = context;
    }
    public WheelBornMenu setVisibleNum(int visibleNum){
        this.visibleNum = visibleNum;
        return this;
    }
    public void setOnBornDateChangeListener(OnBornDateChangeListener onBornDateChangeListener) {
        mOnBornDateChangeListener = onBornDateChangeListener;
    }
    public WheelBornMenu setMinYear(int min){
        this.minYear = min;
        return this;
    }

    public WheelBornMenu setMaxYear(int max){
        this.maxYear = max;
        return this;
    }
    /**
     * The month index is 0-based, so 0 is the first month.
     */
    public WheelBornMenu setMonthNum(int month){
        this.monthNum = month;
        return this;
    }

    /**
     * The day index is 0-based, so 0 is the first day.
     */
    public WheelBornMenu setDayNum(int day){
        this.dayNum = day;
        return this;
    }
    public WheelBornMenu setYearNum(int year){
        this.yearNum =year;
        return this;
    }
    @Override
    protected View getView() {
        View parent = LayoutInflater.from(context).inflate(R.layout.wheel_date_layout,null);
         year = parent.findViewById(R.id.dateYear);
         month = parent.findViewById(R.id.dateMonth);
         day = parent.findViewById(R.id.dateDay);
        WheelView left = parent.findViewById(R.id.dateLeft);
        WheelView right = parent.findViewById(R.id.dateRight);
        TextView wheelConfirm = parent.findViewById(R.id.wheelConfirm);
        // This local list shadows the field of the same name, so the spacer adapter below names
        // this.lists explicitly.
        ArrayList<WheelView> lists = new ArrayList<>();
        lists.add(year);
        lists.add(month);
        lists.add(day);
        lists.add(left);
        lists.add(right);
        for (WheelView wheelView : lists) {
            wheelView.setVisibleItems(visibleNum);
            wheelView.setWheelBackground(R.drawable.wheel_white_bg);
            wheelView.setWheelForeground(R.drawable.wheel_center_bg);
            wheelView.setCyclic(true);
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
        // The year wheel is made non-cyclic after the loop, so it cannot wrap from the last year
        // back to the first.
        year.setCyclic(false);
        ArrayWheelAdapter<String> leftAdapter = new ArrayWheelAdapter<String>(context,this.lists);
        leftAdapter.setItemResource(R.layout.wheel_pop_item_layout);
        leftAdapter.setItemTextResource(R.id.wheelItemText);
        left.setViewAdapter(leftAdapter);
        right.setViewAdapter(leftAdapter);

        final YearArrayAdapter yearAdapter = new YearArrayAdapter(context,minYear,maxYear);

        year.setViewAdapter(yearAdapter);
        // With minYear 1970 and maxYear 2000 the adapter has 30 items, so the default index is 15,
        // which shows 1985.
        if(this.yearNum < 0) {
            yearNum = (yearAdapter.getItemsCount())/2;
        }
        year.setCurrentItem(yearNum);
        final MonthArrayAdapter monthAdapter = new MonthArrayAdapter(context);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(monthNum);

        // One listener serves all three wheels and always reads the current year and month, so a
        // change on any of them recomputes the day count.
        final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateTime(yearAdapter.getItemNum(year.getCurrentItem()),month.getCurrentItem());
            }
        };

        // Until the first wheel change, the day wheel offers 31 days whatever month is shown.
        final DayArrayAdapter dayAdapter = new DayArrayAdapter(context,31);
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(dayNum);

        year.addChangingListener(changedListener);
        month.addChangingListener(changedListener);
        day.addChangingListener(changedListener);
        wheelConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the dismiss so that onBornChange stays silent until show() runs
                // again.
                isCanScrolling = false;
                if (mOnBornDateChangeListener != null){
                    int date = yearAdapter.getItemNum(year.getCurrentItem());
                    int m = month.getCurrentItem();
                    int d = day.getCurrentItem();
                    // ComputingTime.getAge() receives only the year, and a result of zero or less
                    // is raised to 1.
                    int age = ComputingTime.getAge(date);
                    if(age <= 0){
                        age = 1;
                    }
                    // Month and day go out 1-based, so indexes 0 and 0 arrive as 1 and 1.
                    mOnBornDateChangeListener.onConfimAge(age,date,m+1,d+1);
                }
                dismiss();
            }
        });
        return  parent;
    }

    /**
     * Finds the month length by moving to day 1 of the given month, adding one month and stepping
     * back one day. Starting from day 1 keeps the added month from rolling past the target. For
     * month index 1 in a leap year this yields 29, and a selected day index of 30 is clamped to
     * day 29, which is index 28.
     */
    private void updateTime(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH,1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int daysCount = calendar.get(Calendar.DAY_OF_MONTH);
        int day_value = Math.min(this.day.getCurrentItem() + 1, daysCount);
        // A new adapter is installed on each call because DayArrayAdapter fixes its count at
        // construction.
        DayArrayAdapter dayArrayAdapter = new DayArrayAdapter(context, daysCount);
        this.day.setViewAdapter(dayArrayAdapter);
        this.day.setCurrentItem(day_value-1,true);
        // The reported month and day are 1-based, and the day is the clamped value.
        if(mOnBornDateChangeListener != null && isCanScrolling){
            mOnBornDateChangeListener.onBornChange(year,month+1,day_value);
        }
    }
    private boolean isCanScrolling = true;
    @Override
    public void show() {
        super.show();
        isCanScrolling = true;
    }

    /**
     * 年份适配器
     */
    private class YearArrayAdapter extends AbstractWheelTextAdapter {
        int minYear = 1970;
        int currentYear = 0;
        protected YearArrayAdapter(Context context,int minYear,int currentYear) {
            super(context, R.layout.wheel_pop_item_layout, NO_RESOURCE);
            setItemTextResource(R.id.wheelItemText);
            this.minYear = minYear;
            this.currentYear = currentYear;
        }

        @Override
        public int getItemsCount() {
            // The upper bound is excluded, so minYear 1970 and currentYear 2000 give 30 items,
            // 1970 through 1999.
            return currentYear - minYear;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View item = super.getItem(index, cachedView, parent);
            TextView textView = item.findViewById(R.id.wheelItemText);
            // minYear and index are added as ints before the string is joined, so index 3 with
            // base 1970 shows "1973年".
            textView.setText(minYear+index+"年");
            return item;
        }
        protected int getItemNum(int index){
            return minYear+index;
        }
        @Override
        protected CharSequence getItemText(int minYear) {
            // The parameter is an item index despite its name. The two ints are summed before "年"
            // is appended, so index 5 with base 1970 gives "1975年".
            return minYear + this.minYear+"年";
        }
    }
    /**
     * 月份适配器
     */
    private class MonthArrayAdapter extends AbstractWheelTextAdapter {
        protected MonthArrayAdapter(Context context) {
            super(context, R.layout.wheel_pop_item_layout, NO_RESOURCE);
            setItemTextResource(R.id.wheelItemText);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View item = super.getItem(index, cachedView, parent);
            TextView textView = item.findViewById(R.id.wheelItemText);
            // Index 0 shows 1月 and index 11 shows 12月.
            textView.setText((index+1)+"月");
            return item;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (index+1)+"月";
        }
        @Override
        public int getItemsCount() {
            return 12;
        }
    }



    /**
     * 日期适配器
     * */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        int counts ;
        protected DayArrayAdapter(Context context,int counts) {
            super(context, R.layout.wheel_pop_item_layout, NO_RESOURCE);
            setItemTextResource(R.id.wheelItemText);
            this.counts = counts;
        }

        @Override
        public int getItemsCount() {
            // Fixed per instance: getView() passes 31, and updateTime() passes the month length.
            return counts;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View item =  super.getItem(index, cachedView, parent);
            TextView textView = item.findViewById(R.id.wheelItemText);
            textView.setText((index+1)+"日");
            return item;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (index+1)+"日";
        }
    }

    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }


    /**
     * onBornChange fires on wheel changes and onConfimAge fires on confirm; both take 1-based
     * months and days.
     */
    public interface OnBornDateChangeListener {
        void onBornChange(int y,int m,int d);
        void onConfimAge(int age,int year,int month,int day);
    }

}
