/*
 * Bottom menu that shows the time-picker layout, inflated through the host BaseActivity. Both
 * animation getters return 0 for its enter and exit transitions.
 */
package com.dorvonor.shop.widget;

import android.view.View;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;

public class SelectTimePicker extends BottomBaseMenu {



    BaseActivity baseActivity;

    public SelectTimePicker(BaseActivity baseActivity ) {
        super(baseActivity);
        this.baseActivity=baseActivity;
    }

    @Override
    protected View getView() {
        return baseActivity.getLayoutView( R.layout.layout_select_time_picker);
    }

    @Override
    protected int getInAnimation() {
        return 0;
    }

    @Override
    protected int getOutAnimation() {
        return 0;
    }



}
