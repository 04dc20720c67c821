/*
 * Provides a builder that assembles a payment confirmation dialog showing an amount and a remark.
 * Cancel only dismisses the dialog; confirm calls an optional OnAgreePayListener and then
 * dismisses. create returns a QrcodeDialog using the copyDialogBg style, and the caller must show
 * it.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.home.QrcodeDialog;
import com.dorvonor.shop.utils.AppUtils;

public class JoinPayDialog extends Dialog {
    public JoinPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setter values are read only when create runs, so changing them afterwards does not affect a
     * dialog that is already built.
     */
    public static class Builder {

        private BaseActivity context;
        private OnAgreePayListener onAgreePayListener;
        private String money;
        private String remark;

        public Builder setOnAgreePayListener(OnAgreePayListener onAgreePayListener) {
            this.onAgreePayListener = onAgreePayListener;
            return this;
        }

        public Builder setMoney(String money) {
            this.money = money;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder(BaseActivity context) {
            this.context = context;
        }

        public QrcodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    //获取LayoutInflater实例
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QrcodeDialog dialog = new QrcodeDialog(context, R.style.copyDialogBg);
            View layout = inflater.inflate(R.layout.join_pay_dialog, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
                // Width is the screen width minus AppUtils.dp2px(context, 40). For example, a 1080
                // px screen where that call returns 120 gives 960 px.
                layout.findViewById(R.id.widthLayout).getLayoutParams().width = context.getScreenWidth() - AppUtils.dp2px(context, 40);
            TextView remarkText = layout.findViewById(R.id.remarkText);
            TextView moneyText = layout.findViewById(R.id.moneyText);
            View negativeButton = layout.findViewById(R.id.dialogNegativeButton);
            View positiveButton = layout.findViewById(R.id.dialogPositiveButton);
            // A money or remark that was never set is null and shows as empty text.
            moneyText.setText(money);
            remarkText.setText(remark);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss. A null listener just closes the dialog.
                    if (onAgreePayListener != null) {
                        onAgreePayListener.onPay();
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }

    public interface OnAgreePayListener {
        void onPay();
    }
}
