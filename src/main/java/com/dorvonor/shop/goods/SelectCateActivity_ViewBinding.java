/*
 * Binds three RecyclerViews of a SelectCateActivity to their layout ids and releases them again. A
 * constructor looks the views up under a root view and assigns them to the activity's fields.
 * unbind later nulls those fields and may run only once.
 */
package com.dorvonor.shop.goods;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SelectCateActivity_ViewBinding implements Unbinder {
    private SelectCateActivity target;

    /**
     * Uses the window's decor view as the root, so the lookups search the activity's whole view
     * tree.
     */
    public SelectCateActivity_ViewBinding(SelectCateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectCateActivity_ViewBinding(SelectCateActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view is not a
        // RecyclerView.
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectCateActivity target = this.target;
        // The target is cleared before the fields, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView1 = null;
        target.recyclerView2 = null;
        target.recyclerView3 = null;
    }
}
