/*
 * ButterKnife view binding for UploadHdActivity: a constructor looks up the five required views by
 * id, by default in the activity's decor view, and stores them into the activity's fields, and
 * unbind() clears those fields again.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class UploadHdActivity_ViewBinding implements Unbinder {
    private UploadHdActivity target;

    public UploadHdActivity_ViewBinding(UploadHdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup requires the view to exist with the given type, and the field name string labels
     * it if the lookup fails.
     */
    public UploadHdActivity_ViewBinding(UploadHdActivity target, View sources) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(sources, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.inputContent = Utils.findRequiredViewAsType(sources, R.id.inputContent, "field 'inputContent'", EditText.class);
        target.inputName = Utils.findRequiredViewAsType(sources, R.id.inputName, "field 'inputName'", EditText.class);
        target.startTimeText = Utils.findRequiredViewAsType(sources, R.id.startTimeText, "field 'startTimeText'", TextView.class);
        target.endTimeText = Utils.findRequiredViewAsType(sources, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    }

    /**
     * Can be called once; a second call finds target null and throws IllegalStateException, and
     * after unbind the activity's view fields are null.
     */
    @Override
    public void unbind() {
        UploadHdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.inputContent = null;
        target.inputName = null;
        target.startTimeText = null;
        target.endTimeText = null;
    }
}
