/*
 * Bottom menu that shows the given goods in a vertical list through SelectListAdapter (created
 * with false) and, on confirm, calls the optional agree listener and then dismisses itself. Both
 * setters return this so they can be chained after construction. The list is read only when
 * getView builds the layout, so setLists has to be called before that point to be shown.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 同意商品上架菜单
 */

public class UpGoodsMenu extends BottomBaseMenu{

    OnAgreeUpGoodsListener onAgreeUpGoodsListener;

    public UpGoodsMenu setOnAgreeUpGoodsListener(OnAgreeUpGoodsListener onAgreeUpGoodsListener) {
        this.onAgreeUpGoodsListener = onAgreeUpGoodsListener;
        return this;
    }

    List<GoodsInfo> lists = new ArrayList<>();

    BaseActivity baseActivity;

    public UpGoodsMenu setLists(List<GoodsInfo> lists) {
        // This swaps the reference rather than copying items, and the adapter made in getView
        // receives whichever list is set at that moment.
        this.lists = lists;
        return this;
    }

    public UpGoodsMenu(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    protected View getView() {
        // The layout is inflated through the hosting activity kept from the constructor, which
        // also serves as the context for the layout manager.
        View shareMenuLayout = baseActivity.getLayoutView(R.layout.up_goods_menu_layout);


        RecyclerView recyclerView = shareMenuLayout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(new SelectListAdapter(lists,false));

        shareMenuLayout.findViewById(R.id.confimBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the menu dismisses on confirm whether or not one was
                // set.
                if(onAgreeUpGoodsListener!=null){
                    onAgreeUpGoodsListener.onAgree();
                }
                dismiss();
            }
        });
        return shareMenuLayout;
    }

    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }

    public interface OnAgreeUpGoodsListener {
        void onAgree();
    }

}
