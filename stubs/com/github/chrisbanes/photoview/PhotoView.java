// Stand-in for PhotoView 2.x's PhotoView (not served by any registry here): the app only finds it
// in a layout and uses it as an ImageView, so it is an AppCompatImageView with the layout
// constructors.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Unlike the real PhotoView, no pinch zoom or pan handling is attached.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
