// Stand-in for android-wheel's OnWheelClickedListener (not served by any registry here): only the
// members this app calls. WheelView calls it with the index of the item tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
