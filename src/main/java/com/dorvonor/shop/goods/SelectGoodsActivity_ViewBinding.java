/*
 * Binds the RecyclerView and ReferLayout of a SelectGoodsActivity to their layout ids and nulls
 * them again on unbind. Binding without a root view searches the activity window's decor view.
 */
package com.dorvonor.shop.goods;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SelectGoodsActivity_ViewBinding implements Unbinder {
    private SelectGoodsActivity target;

    public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    }

    @Override
    public void unbind() {
        SelectGoodsActivity target = this.target;
        // Unbinding twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.referLayout = null;
    }
}
