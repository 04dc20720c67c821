/*
 * Fills the fragment's three view fields from its inflated root view and clears them again on
 * unbind. Each lookup is required, so binding fails at once if an id is missing or has the wrong
 * view type.
 */
package com.dorvonor.shop.serviceCenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class ServiceListMoenyFragment_ViewBinding implements Unbinder {
    private ServiceListMoenyFragment target;

    public ServiceListMoenyFragment_ViewBinding(ServiceListMoenyFragment target, View source) {
        this.target = target;

        target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    /**
     * May run only once: the target is cleared first, so a second call throws instead of touching
     * a detached fragment.
     */
    @Override
    public void unbind() {
        ServiceListMoenyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.referLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
