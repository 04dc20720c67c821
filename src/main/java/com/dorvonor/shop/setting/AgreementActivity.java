/*
 * Displays a titled document described by a Source passed in the launching intent. Plain text goes
 * into the tv_content view, while HTML content is handed to goWeb with the title and this screen
 * then closes. Source is an immutable Serializable holder of type, title and content, so it can
 * travel as an intent extra.
 */
package com.dorvonor.shop.setting;

import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;

import java.io.Serializable;

public class AgreementActivity extends BaseActivity {
    /**
     * Intent extra key whose value must be a Source; SettingActivity builds one for each of its
     * two agreement rows.
     */
    public static final String EXTRA_LOAD_SOURCE = "extra_load_source";

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.app_backgroud_color;
    }

    @Override
    protected void initView() {
        showStatusBarView();
        setLightStatusBar();

        TextView contentView=findViewById(R.id.tv_content);

        Source source= (Source) getIntent().getSerializableExtra(EXTRA_LOAD_SOURCE);
        // Without a Source the screen stays open with no title and an empty content view.
        if(source==null){
            return;
        }
        setActionTitle(source.title);
        // A type other than TYPE_TEXT or TYPE_HTML sets only the title.
        if(source.type==Source.TYPE_TEXT){
            contentView.setText(source.content);
        }else if(source.type==Source.TYPE_HTML){
            goWeb(source.content,source.title);
            // Finishing right after goWeb keeps this blank screen out of the back stack, so going
            // back from the opened page skips it.
            finish();
        }
    }

    public static class Source implements Serializable {
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_HTML = 2;

        /**
         * @see #TYPE_TEXT
         * @see #TYPE_HTML
         */
        public final int type;
        public final String title;
        public final String content;

        public Source(int type, String title, String content) {
            this.type = type;
            this.title = title;
            this.content = content;
        }
    }
}
