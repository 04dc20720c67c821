/*
 * Shows a four-tab pager of shops for one relation type read from the intent, with a count badge
 * above each tab filled from a server summary. init picks the type and the title, and for the
 * supplier type adds a bottom bar that opens a shop list. getLists defines the tabs and
 * getListFragments builds one FxShopFragment per tab. initData requests the summary and, on
 * success, adds one weighted badge column per count in tab order and hands the parent shop to the
 * first fragment from getListFragments.
 */
package com.dorvonor.shop.goods;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.FxTopData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.mark.FxShopFragment;
import com.dorvonor.shop.mark.ShopListActivity;
import com.dorvonor.shop.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DistributorManageActivity extends BasePagerActivity {

    public static final String EXTRA_TYPE = "extraType";    //类型
    public static final int TYPE_FX = 1;    //管理分销商
    public static final int TYPE_GY = 2;    //管理供应商


    int type;   //类型


    @Override
    protected void initData() {

        // type is set in init before this request. The response is cast to FxTopData, and a
        // nonzero errcode shows the server message instead of adding badges.
        ShopHttpManager.getInstance().fxGyHeadData(type, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(final Object object,boolean isCache) {
                FxTopData topData = (FxTopData) object;

                if (topData.getErrcode() == 0) {

                    // The four calls run in the same order as getLists, so the counts line up with
                    // the tabs: shopSum sits over tab 1, followSum over tab 2, and so on.
                    addLineView(true, topData.data.shopSum);
                    addLineView(true, topData.data.followSum);
                    addLineView(true, topData.data.shop_veriry_sum);
                    addLineView(true, topData.data.shop_refuse_sum);

                    ((FxShopFragment)getListFragments().get(0)).setParentShopInfo(topData.data.parentShop);

                } else {
                    showMsg(topData.getErrmsg());

                }

            }

        });

    }

    @Override
    protected void init() {
        super.init();

        // Either path yields TYPE_FX when the extra is absent. Any value other than TYPE_FX takes
        // the supplier branch below.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt(EXTRA_TYPE, TYPE_FX);
        }else{
            type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_FX);
        }



        if (type == TYPE_FX) {

            setActionTitle("关注的分销商");

        } else {
            setActionTitle("关注的供应商");

            // The bottom bar is sized to 50 dp and holds one action text view, and the whole bar
            // is the click target.
            bottomLayout.getLayoutParams().height = AppUtils.dp2px(that, 50);
            View startView = getLayoutView(R.layout.bottom_action_text);
            bottomLayout.addView(startView);
            startView.getLayoutParams().height = AppUtils.dp2px(that, 50);
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ShopListActivity and expects a result tagged with request code 598.
                    startActivityForResult(new Intent(that, ShopListActivity.class), 598);


                }
            });

        }


    }


    private void addLineView(boolean haveText, int textNum) {

        // Width 0 with weight 1, and height -1 (MATCH_PARENT), splits the row evenly; for example,
        // four calls give four quarter-width columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1;

        RelativeLayout linelayout = new RelativeLayout(that);
        linelayout.setLayoutParams(params);

        if (haveText) {
            final TextView markText = (TextView) getLayoutView(R.layout.cor_layout);
            linelayout.addView(markText);
            RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(markText.getLayoutParams());

            textparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textparams.setMargins(0, AppUtils.dp2px(that, 10), AppUtils.dp2px(that, 8), 0);
            markText.setLayoutParams(textparams);

            markText.setText(String.valueOf(textNum));

            // INVISIBLE rather than GONE keeps the badge's space, so a zero count hides the number
            // without shifting the other columns.
            if (textNum == 0) {

                markText.setVisibility(View.INVISIBLE);
            } else {

                markText.setVisibility(View.VISIBLE);

            }
        }


        corLayout.addView(linelayout);

    }


    /**
     * Builds new fragments on every call, one per CateInfo from getLists, in the same order.
     */
    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> fragments = new ArrayList<BaseMainFragment>();
        for (CateInfo cateInfo : getLists()) {
            fragments.add(FxShopFragment.newInstance(cateInfo));
        }
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> lists = new ArrayList<CateInfo>();
        // Ids 1 to 4 fix the tab order. Only the first title depends on type, and every entry
        // carries type.
        lists.add(new CateInfo(1, type == TYPE_FX ? "分销商" : "供应商", type));
        lists.add(new CateInfo(2, "关注", type));
        lists.add(new CateInfo(3, "待审核", type));
        lists.add(new CateInfo(4, "未通过", type));
        return lists;
    }
}
