/*
 * A bottom sheet menu offering text, image, camera and video entries. getView inflates the layout
 * through the host BaseActivity and wires each button to dismiss the menu, then report its TYPE_
 * constant to the listener. It also shows or hides the text and video buttons according to
 * isHideText.
 */
package com.dorvonor.shop.goods;

import android.view.View;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;

public class SelectAddContentMenu extends BottomBaseMenu {
    /**
     * Values passed to OnMenuClickListener.onClick to say which button was tapped.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_VIDEO = 4;
    BaseActivity baseActivity;
    boolean isHideText;

    /**
     * Returns this for chaining. The flag is read only when getView builds the view, so it must be
     * set before then to take effect.
     */
    public SelectAddContentMenu setHideText(boolean hideText) {
        isHideText = hideText;
        return this;
    }

    OnMenuClickListener onMenuClickListener;

    /**
     * Receives one of the TYPE_ constants after the menu has been dismissed.
     */
    public interface OnMenuClickListener {
        void onClick(int index);
    }

    public SelectAddContentMenu(BaseActivity baseActivity, OnMenuClickListener onMenuClickListener) {
        super(baseActivity);
        this.baseActivity = baseActivity;
        this.onMenuClickListener = onMenuClickListener;

    }

    @Override
    protected View getView() {
        View contentView = baseActivity.getLayoutView(R.layout.select_add_content_menu_layout);
        View textBtn = contentView.findViewById(R.id.textBtn);
        View imageBtn = contentView.findViewById(R.id.imageBtn);
        View cameBtn = contentView.findViewById(R.id.cameraBtn);
        View videoBtn = contentView.findViewById(R.id.videoBtn);
        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes before the listener runs. With a null listener, a tap only
                // closes the menu.
                dismiss();
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(TYPE_TEXT);
                }

            }
        });

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(TYPE_VIDEO);
                }

            }
        });

        // The hide flag covers both the text and the video buttons. The image and camera buttons
        // are not touched here.
        if (isHideText) {
            textBtn.setVisibility(View.GONE);
            videoBtn.setVisibility(View.GONE);
        } else {
            textBtn.setVisibility(View.VISIBLE);
            videoBtn.setVisibility(View.VISIBLE);
        }
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(TYPE_IMAGE);
                }
            }
        });
        cameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClick(TYPE_CAMERA);
                }
            }
        });
        return contentView;
    }

    @Override
    protected int getInAnimation() {
        // Animation resources that BottomBaseMenu uses when the menu enters and leaves.
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }
}
