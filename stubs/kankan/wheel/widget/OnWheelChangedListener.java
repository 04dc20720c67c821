// Stand-in for android-wheel's OnWheelChangedListener (not served by any registry here): only the
// members this app calls. WheelView calls it each time its current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
