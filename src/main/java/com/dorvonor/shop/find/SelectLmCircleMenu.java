/*
 * Bottom menu that chooses between two modes, show_type 0 or 1; mode 1 also lets the user tick
 * entries in a list of AllianceInfo. The caller sets show_type and the list before the view is
 * built. getView draws both radio images and the list, and clicking an entry flips its isSelect
 * and also forces mode 1 by clicking the second option. Picking mode 0 clears every entry's
 * isSelect and redraws the list. The bottom button reports the final show_type and the same list,
 * changed in place, to the listener, then closes the menu.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;

import java.util.List;

public class SelectLmCircleMenu extends BottomBaseMenu {

    BaseActivity baseActivity;
    /**
     * 0 selects the first option and any other value the second. It is read when the view is built
     * and updated by the option clicks.
     */
    int show_type;

    public void setOnSelectSuccListener(OnSelectSuccListener onSelectSuccListener) {
        this.onSelectSuccListener = onSelectSuccListener;
    }

    OnSelectSuccListener onSelectSuccListener;

    public interface OnSelectSuccListener{
        void onSelectSucc(int show_type,List<AllianceInfo> allianceInfos);
    }

    public SelectLmCircleMenu(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    /**
     * Kept by reference, and its isSelect values are changed in place. It must be set before
     * getView, which iterates it without a null check.
     */
    public void setAllianceInfos(List<AllianceInfo> allianceInfos) {
        this.allianceInfos = allianceInfos;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    List<AllianceInfo> allianceInfos;

    @Override
    protected View getView() {
        View view = baseActivity.getLayoutView(R.layout.select_lm_circle_permission);
        LinearLayout listLayout = view.findViewById(R.id.listLayout);
        View checkLayout = view.findViewById(R.id.checkLayout);
        View lmPermissionLayout = view.findViewById(R.id.lmPermissionLayout);
        ImageView checkImg = view.findViewById(R.id.checkImg);
        ImageView lmCheckImg = view.findViewById(R.id.lmCheckImg);
        // Sets the starting radio state: 0 marks checkImg, and anything else marks lmCheckImg.
        if(show_type==0){
            checkImg.setImageResource(R.drawable.send_ems_check_true);
            lmCheckImg.setImageResource(R.drawable.send_ems_check_false);
        }else{
            lmCheckImg.setImageResource(R.drawable.send_ems_check_true);
            checkImg.setImageResource(R.drawable.send_ems_check_false);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both option layouts share this listener and are told apart by id; any view other
                // than checkLayout selects mode 1.
                if (v.getId() == checkLayout.getId()) {
                    show_type = 0;
                    checkImg.setImageResource(R.drawable.send_ems_check_true);
                    lmCheckImg.setImageResource(R.drawable.send_ems_check_false);
                    // Switching to mode 0 clears all ticks and rebuilds the rows so their images
                    // match.
                    for(AllianceInfo allianceInfo:allianceInfos){
                        allianceInfo.isSelect = 0;
                    }
                    setLmView(listLayout,lmPermissionLayout,allianceInfos);
                } else {
                    show_type = 1;
                    lmCheckImg.setImageResource(R.drawable.send_ems_check_true);
                    checkImg.setImageResource(R.drawable.send_ems_check_false);
                }
            }
        };
        checkLayout.setOnClickListener(onClickListener);
        lmPermissionLayout.setOnClickListener(onClickListener);
        View cancelBtn = view.findViewById(R.id.cancenBtn);
        setLmView(listLayout,lmPermissionLayout,allianceInfos);
        // Passes show_type and allianceInfos to the listener, if one is set, and dismisses either
        // way.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectSuccListener != null) {
                    onSelectSuccListener.onSelectSucc(show_type,allianceInfos);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Rebuilds all rows from scratch, so it can run again after isSelect values change. isSelect 1
     * means ticked and any other value unticked.
     */
    private void setLmView(LinearLayout listLayout,View lmPermissionLayout, List<AllianceInfo> allianceInfos) {
        listLayout.removeAllViews();
        for(AllianceInfo cityInfo:allianceInfos){
            View view = baseActivity.getLayoutView(R.layout.item_select_area_layout);
            TextView nameText = view.findViewById(R.id.emsText);
            ImageView img = view.findViewById(R.id.checkImg);
            view.findViewById(R.id.checkLayout);
            nameText.setText(cityInfo.name);
            if(cityInfo.isSelect==1){
                img.setImageResource(R.drawable.select_check_true);
            }else{
                img.setImageResource(R.drawable.select_check_false);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row first switches the menu to mode 1 through the second option's
                    // listener, then toggles that row's isSelect between 0 and 1.
                    lmPermissionLayout.performClick();
                    if(cityInfo.isSelect==1){
                        cityInfo.isSelect = 0;
                        img.setImageResource(R.drawable.select_check_false);
                    }else{
                        cityInfo.isSelect = 1;
                        img.setImageResource(R.drawable.select_check_true);
                    }
                }
            });
            listLayout.addView(view);
        }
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
