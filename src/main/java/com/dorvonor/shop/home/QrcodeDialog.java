/*
 * Builds a dialog that shows the current user's name, the shop owner, an address and a QR code for
 * the shop. Builder.create inflates the layout and sizes it to the screen width less 40dp. It
 * returns the dialog at once and fills the views later, when the attention-code request succeeds.
 * Because the caller shows the dialog, it may appear without data until the response arrives.
 */
package com.dorvonor.shop.home;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.shop.QRCode.encoding.EncodingHandler;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.AttentionQrcodeData;
import com.dorvonor.shop.entity.QRcodeInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.utils.AppUtils;

public class QrcodeDialog extends Dialog {


    public QrcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        /**
         * Typed as BaseActivity rather than Context because create needs getScreenWidth.
         */
        BaseActivity context;
        public Builder(BaseActivity context) {
            this.context = context;
        }

        public QrcodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            QrcodeDialog dialog = new QrcodeDialog(context,
                    R.style.copyDialogBg);
            View layout = inflater.inflate(R.layout.dialog_qrcode, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View widthLayout = layout.findViewById(R.id.widthLayout);
            // Example: if dp2px(context, 40) returns 120 on a 1080px-wide screen, the content is
            // 960px wide.
            widthLayout.getLayoutParams().width = context.getScreenWidth() - AppUtils.dp2px(context, 40);

            ImageView qrcodeImage = layout.findViewById(R.id.qrcodeImage);
            TextView userName = layout.findViewById(R.id.userName);
            TextView shopNameText = layout.findViewById(R.id.shopNameText);
            TextView addressText = layout.findViewById(R.id.addressText);

            UserHttpManager.getInstance().getAttentionCode(new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object obj, boolean isCache) {
                    AttentionQrcodeData data = (AttentionQrcodeData) obj;
                    // On a nonzero errcode the server message is shown and the views keep their
                    // layout defaults.
                    if(data.getErrcode() != 0){
                        AppConfig.showMsg(data.errmsg);
                        return;
                    }
                    userName.setText(data.data.name);
                    shopNameText.setText("开店人："+data.data.shop_name);
                    // The parts are joined with no separator, in province, city, district, street
                    // order.
                    addressText.setText(data.data.province + data.data.city + data.data.district + data.data.address);

                    try {
                        // The QR payload is the JSON form of a QRcodeInfo built from the shop id
                        // and 1, drawn at a size of dp2px(180). Encoding errors are only logged,
                        // so the image stays empty.
                        qrcodeImage.setImageBitmap(EncodingHandler.createQRCode(QRcodeInfo.tojson(new QRcodeInfo(data.data.shop_id,1)), AppUtils.dp2px(Builder.this.context,180)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return dialog;
        }


    }
}
