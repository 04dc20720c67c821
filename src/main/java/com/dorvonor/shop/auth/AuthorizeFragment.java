/*
 * Shows the authorization QR code held as Base64 in Data.auth_qrcode and lets the user save it as
 * a JPEG. All of this happens in initialize: binding views, sizing the card, decoding the image
 * and wiring the save button. initView does nothing.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.BitmapCondense;

public class AuthorizeFragment extends BaseMainFragment {


    @BindView(R.id.tipTitleText)
    TextView tipTitleText;
    @BindView(R.id.parentLayout)
    View parentLayout;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.qrcodeImage)
    ImageView qrcodeImage;

    AuthInfoData.Data data;

    public static AuthorizeFragment newInstance(AuthInfoData.Data data){
        AuthorizeFragment fragment = new AuthorizeFragment();
        fragment.data = data;
        return fragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
        int width = baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 20.0f);
        // The card height is 1.13 times the screen width less 20 dp; for example, 1020 px of
        // usable width gives (int)1152.6 = 1152 px.
        parentLayout.getLayoutParams().height = (int)(width * 1.13f);
        qrcodeImage.setImageBitmap(BitmapCondense.base64ToBitmap(data.auth_qrcode));
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The file name comes from RootFile.md5 over a fixed prefix plus the current
                    // milliseconds, so repeated saves use different inputs; the Base64 text is
                    // decoded again rather than reusing the displayed bitmap.
                    String path = RootFile.createImagePath(RootFile.md5("xcx_qrcode" + System.currentTimeMillis()) + ".jpg");
                    RootFile.saveToSD(path, BitmapCondense.base64ToBitmap(data.auth_qrcode), 0);
                    RootFile.notifySystemImageUpdate(baseActivity, path);
                    AppConfig.showMsg("图片已保存在："+path);
                    // The host closes only after a successful save; on any exception the trace is
                    // printed and the screen stays open with no message.
                    baseActivity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authorize;
    }

    @Override
    protected void initView() {

    }
}
