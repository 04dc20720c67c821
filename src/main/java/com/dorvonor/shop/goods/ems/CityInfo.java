/*
 * Leaf node of the area picker: getChildNode returns null, so a city never has rows to expand, and
 * its selection state lives only in isSelect and isEnable.
 */
package com.dorvonor.shop.goods.ems;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * A city row of the delivery-area picker, child of an AreaInfo. It has no children.
 */
public class CityInfo extends BaseNode {
    public int id;
    public String title;
    /**
     * 1 selected, 0 not.
     */
    public int isSelect;
    /**
     * True when the city is locked: shown selected and not changeable.
     */
    public boolean isEnable;

    public CityInfo() {
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
