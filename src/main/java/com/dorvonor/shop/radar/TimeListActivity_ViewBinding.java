/*
 * Binds and releases TimeListActivity's four view fields. The constructors look up each required
 * view by id under the given root view. unbind sets the fields back to null, so the activity no
 * longer holds its views.
 */
package com.dorvonor.shop.radar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class TimeListActivity_ViewBinding implements Unbinder {
    private TimeListActivity target;

    public TimeListActivity_ViewBinding(TimeListActivity target) {
        // The one-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TimeListActivity_ViewBinding(TimeListActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the field when the id is absent or the
        // view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'recyclerView\'", RecyclerView.class);
        target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.userHeadImage, "field \'userHeadImage\'", ImageView.class);
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field \'phoneText\'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field \'userName\'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeListActivity target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.userHeadImage = null;
        target.phoneText = null;
        target.userName = null;
    }
}
