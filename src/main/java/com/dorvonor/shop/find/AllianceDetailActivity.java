/*
 * Shows an alliance's details in an embedded AlianceDetailFragment and adds a share menu item. The
 * fragment reports the loaded AllianceInfo back through OnAlianceInfoListener. Only after that can
 * sharing fetch a title and image from allianceshare and pass them to ShareMiniProgmentUtil.
 */
package com.dorvonor.shop.find;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.ShareImgData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.utils.ShareMiniProgmentUtil;
import com.dorvonor.shop.widget.AppToolBar;

public class AllianceDetailActivity extends BaseWhiteTitleActivity {

    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";

    AllianceInfo allianceInfo;
    int allianceId;

    @Override
    protected void initView() {
        super.initView();

        setActionTitle("联盟详情");

        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);
        // 0 is the default for a missing extra and is treated as invalid. The screen closes before
        // the menu and fragment are set up.
        if (allianceId == 0) {
            showMsg("ID错误");
            finish();
            return;
        }

        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "分享", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                // Taps that arrive before the fragment has delivered its data are ignored.
                if (allianceInfo == null) {
                    return;
                }

                showLoadingProgressBar();

                LmHttpManager.getInstance().allianceshare(allianceInfo.id, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        // The loading bar is hidden on success, on error and on disconnect, so
                        // every outcome clears it.
                        hideLoadingProgressBar();

                        ShareImgData shareImgData = (ShareImgData) object;
                        if (shareImgData.errcode != 0) {
                            showMsg(shareImgData.errmsg);
                        } else {
                            // The share path uses allianceInfo.id as read when the response
                            // arrives.
                            ShareMiniProgmentUtil shareMiniProgmentUtil = new ShareMiniProgmentUtil(
                                    shareImgData.data.title, "/discover/pages/union/detail/detail?id=" + allianceInfo.id, shareImgData.data.img
                            );
                            shareMiniProgmentUtil.share();
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        super.onError(errorInfo);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            }
        });

        // replace keeps a single fragment in fragmentContent. The listener stores the loaded info
        // on this activity for the share handler.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, AlianceDetailFragment.newInstance(allianceId, 0, new OnAlianceInfoListener() {
            @Override
            public void onAlianceInfo(AllianceInfo allianceInfo) {
                AllianceDetailActivity.this.allianceInfo = allianceInfo;
            }
        })).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand;
    }

    public interface OnAlianceInfoListener {
        void onAlianceInfo(AllianceInfo allianceInfo);
    }
}
