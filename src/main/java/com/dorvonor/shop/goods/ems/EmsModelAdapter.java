/*
 * Picks the row provider for each node of the flat list the adapter shows. The constructor
 * registers both providers before any row is bound, and getItemType reports a type by the node's
 * class.
 */
package com.dorvonor.shop.goods.ems;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Two-level tree of areas and their cities. FirstProvider binds AreaInfo rows (type 1) and
 * SecondProvider binds CityInfo rows (type 2).
 */
public class EmsModelAdapter extends BaseNodeAdapter {

    public EmsModelAdapter() {
        super();
        addNodeProvider(new FirstProvider());
        addNodeProvider(new SecondProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof AreaInfo) {
            return 1;
        } else if (node instanceof CityInfo) {
            return 2;
        }
        // Any other node class yields -1, a type that neither registered provider handles.
        return -1;
    }
}
