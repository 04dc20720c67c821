/*
 * Base for bottom sheets shown inside a full-screen PopupWindow: subclasses supply the sheet
 * content and the ids of its enter and exit animations, and this class hosts that content in
 * menuLayout. create() must be called before show() or dismiss(), because it builds mView,
 * menuLayout and the popup. create() calls getView(), so any state a subclass reads there has to
 * be set first. Tapping the full-screen root notifies an optional listener and then dismisses.
 * dismiss() plays the exit animation on the sheet and closes the popup only when that animation
 * ends, through the handler.
 */
package com.dorvonor.shop.widget.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorvonor.shop.R;

public abstract class BottomBaseMenu {
    private RelativeLayout menuLayout;
    private View mView;
    private PopupWindow mPopupWindow;
    private OnParentViewClick mOnParentViewClick;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private Context context;
    /**
     * Message 1 closes the popup and is sent when the exit animation ends. The handler is created
     * during field initialisation, so a menu must be constructed on a thread that has a Looper.
     */
    Handler  handler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };

    public Context getContext() {
        return context;
    }

    public BottomBaseMenu(Context context) {
        this.context = context;
    }

    public void setOnParentViewClick(OnParentViewClick onParentViewClick) {
        mOnParentViewClick = onParentViewClick;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void create() {
        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.base_bottom_menu_layout, null);
        menuLayout = (RelativeLayout) mView.findViewById(R.id.menuLayout);
        // menuLayout starts GONE, so the sheet appears only when show() makes it visible and
        // starts the enter animation.
        menuLayout.addView(getView());
        menuLayout.setVisibility(View.GONE);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.popupwindowStyle);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置点击window以外的区域关闭Popupwindow
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older Android releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Reads mOnDismissListener at dismissal time, so setOnDismissListener works whether it is
        // called before or after create().
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        // The root fills the screen, so this runs for taps that the sheet's own child views do not
        // consume.
        mView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mOnParentViewClick != null) {
                    mOnParentViewClick.onClick(mView);
                }
                dismiss();
            }
        });
    }

    protected abstract View getView();

    public View getLayoutView() {
        return menuLayout;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * The popup is shown first and the sheet is made visible afterwards; an in-animation id of 0
     * skips the animation.
     */
    public void show() {
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        menuLayout.setVisibility(View.VISIBLE);
        if (getInAnimation() != 0) {
            menuLayout.setAnimation(AnimationUtils.loadAnimation(context, getInAnimation()));
        }
    }

    protected abstract int getInAnimation();

    protected abstract int getOutAnimation();

    /**
     * Hides the sheet at once. With an out-animation id of 0 the popup also closes at once;
     * otherwise mView is disabled while the animation runs and the popup closes when it ends.
     */
    public void dismiss() {
        menuLayout.setVisibility(View.GONE);
        if (getOutAnimation() != 0) {
            Animation animation = AnimationUtils.loadAnimation(context, getOutAnimation());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // 在动画中屏蔽菜单的操作
                    mView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mView.setEnabled(true);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            menuLayout.setAnimation(animation);
        } else {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Receives the full-screen root view, not the sheet.
     */
    public interface OnParentViewClick {
        void onClick(View parent);
    }
}
