// Stand-in for android-wheel's AbstractWheelTextAdapter (not served by any registry here): only the
// members this app calls. Items are the itemResource layout (or a plain TextView when there is
// none) with getItemText put in the itemTextResource TextView (or the item itself).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds each wheel row as a view showing getItemText. Unlike android-wheel, where NO_RESOURCE
 * makes getItem return null, this stub falls back to a centred TextView of its own.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View item = cachedView;
        if (item == null) {
            item = itemResourceId != NO_RESOURCE ? inflater.inflate(itemResourceId, parent, false)
                    : newTextView();
        }
        View text = itemTextResourceId != NO_RESOURCE ? item.findViewById(itemTextResourceId) : item;
        if (text instanceof TextView) {
            CharSequence value = getItemText(index);
            ((TextView) text).setText(value == null ? "" : value);
        }
        return item;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLines(1);
        return view;
    }
}
