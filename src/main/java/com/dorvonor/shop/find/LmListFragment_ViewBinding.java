/*
 * ButterKnife view binding: the constructor looks up the fragment's views in source and writes
 * them into its fields, and unbind sets those fields back to null so the fragment lets go of its
 * views. unbind may run only once; a second call throws.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

/**
 * Binds the list and the empty view of LmListFragment. A missing id or a view of another type
 * throws at bind time, naming the field.
 */
public class LmListFragment_ViewBinding implements Unbinder {
    private LmListFragment target;

    public LmListFragment_ViewBinding(LmListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        LmListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind fails the check above.
        this.target = null;

        target.recyclerView = null;
        target.emptyView = null;
    }
}
