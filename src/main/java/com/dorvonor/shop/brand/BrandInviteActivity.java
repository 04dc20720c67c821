/*
 * Shows invite entry cards whose visibility and header depend on the shop's version. initView
 * binds the views, sizes the three card layouts from the screen width and wires their clicks, then
 * fetches shop info. That reply sets which cards are shown. For versions 2 and 3 it also starts a
 * second request for the alliance brand, whose background image, logo and name fill the header.
 * Two cards open InviteShopActivity with an image URL taken from freshly requested user data, and
 * the third opens InviteSetActivity.
 */
package com.dorvonor.shop.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceDetailData;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.home.InviteShopActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;

public class BrandInviteActivity extends BaseWhiteTitleActivity {

    /**
     * Bound to R.id.imageLayouy1. This card opens InviteSetActivity and is shown only for versions
     * 2 and 3.
     */
    @BindView(R.id.imageLayouy1) View imageLayout1;
    @BindView(R.id.imageLayout2) View imageLayout2;
    @BindView(R.id.imageLayout3) View imageLayout3;
    @BindView(R.id.imageView1) ImageView imageView1;
    @BindView(R.id.imageView2) ImageView imageView2;
    @BindView(R.id.imageView3) ImageView imageView3;
    @BindView(R.id.brandHeadImg) ImageView brandHeadImg;
    @BindView(R.id.nameText) TextView nameText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_invite;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("邀请开店");
        // Binds the annotated fields before any of them is used below; without this call the size
        // and listener setup would hit null fields.
        ButterKnife.bind(that);
        // Card width is the screen width minus 20dp of margin. The two lower cards use a 35:20
        // ratio and the top card uses 6:4. Example: on a 1080px screen where 20dp is 60px the
        // width is 1020, so imageLayout2 and imageLayout3 get 1020 / 35 * 20 = 582 after
        // truncation, and imageLayout1 gets 680.
        float screenWidth = getScreenWidth() - AppUtils.dp2px(that,20);
        int height = (int) ((screenWidth / 35.f) * 20.f);
        imageLayout2.getLayoutParams().height = height;
        imageLayout3.getLayoutParams().height = height;
        imageLayout1.getLayoutParams().height = (int) ((screenWidth / 6.f) * 4.f);
        imageLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User data is requested again on every tap, so the URL passed on comes from the
                // latest reply. A non-zero errcode shows errmsg and opens nothing.
                UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse(){
                    @Override
                    public void onSucces(Object obj, boolean isCache) {
                        debugError("isCache = " + isCache);
                        LoginData data = (LoginData) obj;
                        if(data.getErrcode() != 0) {
                            showMsg(data.errmsg);
                            return;
                        }
                        Intent intent = new Intent(that,InviteShopActivity.class);
                        Bundle bundle = new Bundle();
                        // The URL is stored under the extra key extraCodeUrl, and this card sends
                        // invite_bill.
                        bundle.putString("extraCodeUrl",data.data.invite_bill);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
        imageLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTargetActivity(InviteSetActivity.class);
            }
        });
        imageLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the imageLayout2 card, but it passes brand_invite_bill instead of
                // invite_bill.
                UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse(){
                    @Override
                    public void onSucces(Object obj, boolean isCache) {
                        debugError("isCache = " + isCache);
                        LoginData data = (LoginData) obj;
                        if(data.getErrcode() != 0) {
                            showMsg(data.errmsg);
                            return;
                        }
                        Intent intent = new Intent(that,InviteShopActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("extraCodeUrl",data.data.brand_invite_bill);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });

        // The progress bar must be hidden on success, error and disconnect alike, which is why
        // each overridden callback below calls hideLoadingProgressBar.
        showLoadingProgressBar();
        UserHttpManager.getInstance().getShopInfo(new AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object obj, boolean isCache) {
                hideLoadingProgressBar();
                ShopInfoData data = (ShopInfoData) obj;
                // A non-zero errcode leaves the cards as the layout defines them and skips the
                // brand lookup.
                if (data.errcode != 0) return;
                // Version 1 shows only the two invite cards, version 3 shows only the
                // invite-settings card, and version 2 shows all three. Any other version leaves
                // visibility unchanged.
                if (data.data.version == 1) {
                    imageLayout1.setVisibility(View.GONE);
                    imageLayout2.setVisibility(View.VISIBLE);
                    imageLayout3.setVisibility(View.VISIBLE);
                }else if (data.data.version == 3) {
                    imageLayout1.setVisibility(View.VISIBLE);
                    imageLayout2.setVisibility(View.GONE);
                    imageLayout3.setVisibility(View.GONE);
                } else if (data.data.version == 2) {
                    imageLayout1.setVisibility(View.VISIBLE);
                    imageLayout2.setVisibility(View.VISIBLE);
                    imageLayout3.setVisibility(View.VISIBLE);
                }
                if (data.data.version == 2 || data.data.version == 3) {
                    // The brand header is filled only for versions 2 and 3. Inside the callback,
                    // the local data variable shadows the outer shop-info one.
                    LmHttpManager.getInstance().allianceDetail(data.data.alliance_brand_id,new AbstractHttpRepsonse(){
                        @Override
                        public void onSucces(Object object, boolean isCache) {
                            AllianceDetailData data = (AllianceDetailData) object;
                            if (data.errcode != 0) {
                                showMsg(data.errmsg);
                                return;
                            }
                            AllianceInfo info = data.data;
                            // Loads back_img into imageView1 with setRoundEpt(10), then logo into
                            // brandHeadImg with no extra options, then sets the brand name.
                            ImageLoader.getInstance().loadImage(imageView1,new GlideImageConfig.Builder()
                                    .imageView(imageView1).url(info.back_img).setRoundEpt(10).build());
                            ImageLoader.getInstance().loadImage(brandHeadImg,new GlideImageConfig.Builder()
                                    .imageView(brandHeadImg).url(info.logo).build());
                            nameText.setText(info.name);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                hideLoadingProgressBar();
                // Calling super after hiding the bar keeps the base response's own error handling.
                super.onError(msg);
            }

            @Override
            public void onNetDisconnect() {
                hideLoadingProgressBar();
                super.onNetDisconnect();
            }
        });
    }
}
