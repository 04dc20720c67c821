/*
 * Connects the activity's listLayout and saveBtn fields to views found by id in a source view, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class LiveCodeDisplaySetActivity_ViewBinding implements Unbinder {
    private LiveCodeDisplaySetActivity target;

    public LiveCodeDisplaySetActivity_ViewBinding(LiveCodeDisplaySetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LiveCodeDisplaySetActivity_ViewBinding(LiveCodeDisplaySetActivity target, View source) {
        this.target = target;

        // Utils.findRequiredView throws, naming the field, if the id is not in source, so the
        // layout has to contain both ids.
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
        target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    }

    @Override
    public void unbind() {
        LiveCodeDisplaySetActivity target = this.target;
        // unbind works once; a second call throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listLayout = null;
        target.saveBtn = null;
    }
}
