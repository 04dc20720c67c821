// Stand-in for android-wheel's NumericWheelAdapter (not served by any registry here): only the
// members this app calls. The items are the numbers minValue..maxValue, written with format.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, NO_RESOURCE, NO_RESOURCE);
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMinValue + index;
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }
}
