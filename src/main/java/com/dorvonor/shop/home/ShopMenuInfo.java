/*
 * Holds one menu entry's icon resource, label, title flag and optional id, and tells the
 * multi-type adapter which layout to use for it. The two-argument constructor leaves isLine false
 * and id 0, so it creates an ordinary menu item.
 */
package com.dorvonor.shop.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShopMenuInfo implements MultiItemEntity {

    public ShopMenuInfo(int drawableId,String name, boolean isLine){
        this.drawableId = drawableId;
        this.name = name;
        this.isLine = isLine;
    }

    public ShopMenuInfo(int drawableId,String name){
        this.drawableId = drawableId;
        this.name = name;
    }

    public ShopMenuInfo(int drawableId,String name, boolean isLine,int id){
        this.drawableId = drawableId;
        this.name = name;
        this.isLine = isLine;
        this.id = id;
    }

    int drawableId;
    String name;
    public boolean isLine;
    /**
     * Stays 0 unless the four-argument constructor is used.
     */
    public int id;
    @Override
    public int getItemType() {
        // 1: title row, 2: menu item
        return isLine ? 1 : 2;
    }

    /**
     * Leaves out id.
     */
    @Override
    public String toString() {
        return "ShopMenuInfo{" +
                "drawableId=" + drawableId +
                ", name='" + name + '\'' +
                ", isLine=" + isLine +
                '}';
    }
}
