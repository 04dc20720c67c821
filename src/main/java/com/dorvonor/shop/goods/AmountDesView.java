/*
 * Shows a bottom sheet whose body text is read from a bundled asset file, with a close button that
 * dismisses the sheet. The base menu calls getView for the content and the two animation overrides
 * for entry and exit.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.file.ReadTextFile;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;

public class AmountDesView extends BottomBaseMenu{

    public AmountDesView(BaseActivity context) {
        super(context);
    }

    @Override
    protected View getView() {
        final View view = ((BaseActivity)getContext()).getLayoutView(R.layout.set_amount_rule_layout);
        TextView contentText = view.findViewById(R.id.contentText);
        View closeBtn = view.findViewById(R.id.closeBtn);
        try{
            // Any failure to open or read the asset is only printed. The text view then keeps
            // whatever its layout defines, and the sheet still opens.
            String s = ReadTextFile.readTextFile(getContext().getAssets().open("set_mount_des_info.txt"));
            contentText.setText(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmountDesView.this.dismiss();
            }
        });
        return view;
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
