// Stand-in for android-wheel's WheelViewAdapter (not served by any registry here): what WheelView
// asks of the app's adapters.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of item index, reusing cachedView when it is not null. */
    View getItem(int index, View cachedView, ViewGroup parent);
}
