/*
 * Category node holding id and title, int codes for the request and goods types, tag data, two
 * child lists, and menu and selection fields. Each constructor sets a different subset of id,
 * title, isShowMenu, selectIndex and requestType. Every other field keeps its default, apart from
 * if_guide and isMarket, which start at 0 and 1.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class CateInfo implements Serializable {
    public int id;
    public String title;
    public int prop_id;
    public int requestType;
    //    1 -新品上架,
//2 -热销推荐,
//3 -打折特卖,
//4 -分销商品,
//5- 仓库中的商品
    public int goodsType;


    public int if_guide = 0; //goodsType==2 推广商品情况下 代表该商品引导购买
    public int isMarket = 1; //上下架状态 0 下架状态 1 上架状态

    public List<RuleListData.TagInfo> data;
    /**
     * Two separate child lists exist, sub_list and sub_lists; the getter and setter below reach
     * only sub_list.
     */
    public List<CateInfo> sub_list;
    public boolean isShowMenu;
    public List<CateInfo> sub_lists;
    public int isSelect;
    public int selectIndex;
    public int maxSelect;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        // Never returns null: a null title becomes the empty string, while toString still prints
        // the raw field.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CateInfo> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<CateInfo> sub_list) {
        this.sub_list = sub_list;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public CateInfo(int id, String title) {
        // Delegates with isShowMenu set to false.
        this(id, title, false);
    }

    public CateInfo(int id, String title, boolean isShowMenu) {
        this.id = id;
        this.title = title;
        this.isShowMenu = isShowMenu;
    }

    public CateInfo(int id, String title, boolean isShowMenu, int selectIndex) {
        this.id = id;
        this.title = title;
        this.isShowMenu = isShowMenu;
        this.selectIndex = selectIndex;
    }

    /**
     * Leaves goodsType at 0, which is none of the codes listed above it.
     */
    public CateInfo(int id, String title, int requestType) {
        this.id = id;
        this.title = title;
        this.requestType = requestType;
    }

    public CateInfo() {

    }

    @Override
    public String toString() {
        return "CateInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }

}
