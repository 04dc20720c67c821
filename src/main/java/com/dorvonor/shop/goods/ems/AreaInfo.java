/*
 * Area node of the picker's node tree: getChildNode hands back sub_list, so the cities shown on
 * expand are whatever that list holds, and a null list gives no children.
 */
package com.dorvonor.shop.goods.ems;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * An area row of the delivery-area picker. Its cities (CityInfo) are the child nodes shown when
 * the row expands; it starts collapsed.
 */
public class AreaInfo extends BaseExpandNode {
    public int id;
    public String title;
    /**
     * 1 when every city of the area is selected, else 0.
     */
    public int isSelect;
    /**
     * True when every city of the area is locked (already used by another rule).
     */
    public boolean isEnable;
    public List<BaseNode> sub_list;

    public AreaInfo() {
        // Collapsed by default, so its cities appear only after the row is expanded.
        setExpanded(false);
    }

    @Override
    public List<BaseNode> getChildNode() {
        return sub_list;
    }
}
