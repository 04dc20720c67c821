/*
 * Connects BaseRedTitleListActivity's three view fields to views found by id, and unbind clears
 * them. The one-argument constructor searches the window's decor view; the other searches any
 * given root.
 */
package com.dorvonor.shop.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class BaseRedTitleListActivity_ViewBinding implements Unbinder {
    private BaseRedTitleListActivity target;

    @UiThread
    public BaseRedTitleListActivity_ViewBinding(BaseRedTitleListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseRedTitleListActivity_ViewBinding(BaseRedTitleListActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type, naming the
        // field.
        target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        BaseRedTitleListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.referLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
