/*
 * Shows an about screen whose body text is read from the bundled about.txt asset into the textDes
 * view.
 */
package com.dorvonor.shop.setting;

import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.file.ReadTextFile;

public class AboutActivity extends BaseWhiteTitleActivity {

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("关于我们");

        TextView textDes = findViewById(R.id.textDes);

        // If the asset is missing or can't be read, the stack trace is printed and textDes keeps
        // its layout default.
        try {
            String aboutStr = ReadTextFile.readTextFile(getAssets().open("about.txt"));
            textDes.setText(aboutStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
