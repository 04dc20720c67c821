/*
 * Bottom menu with two share actions and a cancel button. The share buttons pass TYPE_WX or
 * TYPE_POSTER to the callback set through the chainable setOnActionCallBack and leave the menu
 * open, while cancel only dismisses it.
 */
package com.dorvonor.shop.find;

import android.view.LayoutInflater;
import android.view.View;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;

public class ShareActivityMenu extends BottomBaseMenu {
    public static final int TYPE_WX = 1;
    public static final int TYPE_POSTER = 2;

    BaseActivity baseActivity;
    OnActionCallBack mOnActionCallBack;

    public interface OnActionCallBack {
        void onAction(int type);
    }

    public ShareActivityMenu(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    public ShareActivityMenu setOnActionCallBack(OnActionCallBack onActionCallBack) {
        this.mOnActionCallBack = onActionCallBack;
        return this;
    }


    @Override
    protected View getView() {
        // Inflated with a null parent, so layout params on the item layout's root are not taken
        // from a parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_share_activity_menu_layout, null);
        View cancelBtn = view.findViewById(R.id.cancenBtn);
        View shareWxBtn = view.findViewById(R.id.shareWxBtn);
        View sharePosterBtn = view.findViewById(R.id.sharePosterBtn);
        shareWxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap does nothing and the menu stays open.
                if (mOnActionCallBack != null) {
                    mOnActionCallBack.onAction(TYPE_WX);
                }
            }
        });

        sharePosterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionCallBack != null) {
                    mOnActionCallBack.onAction(TYPE_POSTER);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Appends the current time in milliseconds to type, or returns only the time when type is
     * null; for example, "img" at time 1000 gives "img1000".
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }
}
