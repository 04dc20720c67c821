/*
 * Hosts one of three child screens in R.id.fragmentContent, chosen from the login state and the
 * shop-info reply: FindFragment, CreateBrandFragment or AlianceDetailFragment. initView makes the
 * first choice. Later, EventBus events for login changes and for brand creation run the choice
 * again, so the fragment has to stay registered between initialize and onDestroy. It also switches
 * to the light status bar when its page is shown and to the dark one when another page is shown.
 */
package com.dorvonor.shop.brand;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.event.CreateBrandEventMessage;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.find.AlianceDetailFragment;
import com.dorvonor.shop.find.FindFragment;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrandFragment extends BaseMainFragment {


    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    @Override
    protected void initialize() {
        // This registration is paired with the unregister in onDestroy, and both onEvent handlers
        // are delivered only while it is in place.
        EventBus.getDefault().register(this);
        if (baseActivity != null)
            baseActivity.setLightStatusBar();
    }

    @Subscribe
    public void onEvent(CreateBrandEventMessage msg) {
        // CreateBrandFragment posts this after a brand is created, and fetching shop info again
        // lets the child switch away from the create form.
        requestEmit();
    }

    @Subscribe
    public void onEvent(LoginEventMessage msg) {
        System.out.println("---->>>> BrandFragment");
        // On login the choice depends on a fresh shop-info request. On logout the find screen is
        // shown straight away, with no request.
        if (msg.isLogin) {
            requestEmit();
        } else { // 退出登录
            // commitAllowingStateLoss lets the swap go through even if the event arrives after the
            // fragment state has been saved, at the cost of the swap possibly being lost on
            // restore.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContent,FindFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Users who are not logged in never trigger the network request.
        if (UserHelper.isLogin(baseActivity,false)) {
            requestEmit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContent,FindFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Fetches shop info and swaps the child by version and alliance_brand_id. Version 1 gets
     * FindFragment. Version 2 with id 0 gets the create form. Version 2 or 3 with an id above 0
     * gets the detail screen for that brand. Any other combination, such as version 3 with id 0,
     * or a non-zero errcode, leaves the current child in place.
     */
    private void requestEmit() {
        UserHttpManager.getInstance().getShopInfo(new AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object obj, boolean isCache) {
                ShopInfoData data = (ShopInfoData) obj;
                if (data.errcode != 0) return;

                if (data.data.version == 1) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragmentContent,FindFragment.newInstance())
                            .commitAllowingStateLoss();
                } else if (data.data.version == 2 && data.data.alliance_brand_id == 0){
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragmentContent,CreateBrandFragment.newInstance())
                            .commitAllowingStateLoss();
                } else if ((data.data.version == 2 || data.data.version == 3) && data.data.alliance_brand_id > 0){
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragmentContent, AlianceDetailFragment.newInstance(data.data.alliance_brand_id,1,null))
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // 切换到当前fragment
            if (baseActivity!=null)baseActivity.setLightStatusBar();
        }else {
            // 切换到其他fragment
            if (baseActivity!=null)baseActivity.setDarkStatusBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand;
    }
}
