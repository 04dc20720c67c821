// Stand-in for android-wheel's ArrayWheelAdapter (not served by any registry here): only the
// members this app calls. The items are the array's elements as text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, NO_RESOURCE, NO_RESOURCE);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= mItems.length) {
            return null;
        }
        T item = mItems[index];
        // A null element gives null text here. android-wheel calls toString on it and throws.
        if (item == null) {
            return null;
        }
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }
}
