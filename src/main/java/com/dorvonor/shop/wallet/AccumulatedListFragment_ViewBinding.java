/*
 * Binds three views of AccumulatedListFragment in ButterKnife style. The constructor looks each
 * view up by id in source and assigns it to the fragment's field, failing if a required view is
 * missing or has the wrong type. unbind nulls those fields and drops the target, so a second
 * unbind throws.
 */
package com.dorvonor.shop.wallet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class AccumulatedListFragment_ViewBinding implements Unbinder {
    private AccumulatedListFragment target;

    public AccumulatedListFragment_ViewBinding(AccumulatedListFragment target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message if the lookup fails.
        target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        AccumulatedListFragment target = this.target;
        // A null target means unbind already ran; the exception marks a second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.referLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
