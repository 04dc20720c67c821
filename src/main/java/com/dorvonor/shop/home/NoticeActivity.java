/*
 * Shows one notice's title, start time and content. The data comes either from a serialized object
 * passed in the launching intent or, when only an id is passed, from a server request by that id.
 * The object takes precedence, and the id is fetched only when the object is missing.
 */
package com.dorvonor.shop.home;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ActivityDetailData;
import com.dorvonor.shop.entity.ActivityInfoData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;

public class NoticeActivity extends BaseWhiteTitleActivity {

    /**
     * Intent keys for callers: EXTRA_ACTIVITY carries a serialized ActivityInfoData.ActivityInfo
     * and EXTRA_ID carries an int id.
     */
    public static final String EXTRA_ACTIVITY = "extraActivity";
    public static final String EXTRA_ID = "extraId";

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.contentText)
    TextView contentText;

    ActivityInfoData.ActivityInfo activityInfo;
    int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binds the annotated TextViews, which has to happen before any setText call below.
        ButterKnife.bind(that);
        setActionTitle("公告");

        activityInfo = (ActivityInfoData.ActivityInfo) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
        // A default of 0 doubles as "no id", so a real id of 0 is treated as missing.
        id = getIntent().getIntExtra(EXTRA_ID,0);

        // With neither source available the screen stays blank after the message.
        if(activityInfo == null && id == 0){
            showMsg("数据错误");
            return;
        }

        if(activityInfo != null){
            titleText.setText(activityInfo.name);
            contentText.setText(activityInfo.content);
            timeText.setText(activityInfo.start_time);
        }else {
            ShopHttpManager.getInstance().activityinfo(id, new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object obj, boolean isCache) {
                    ActivityDetailData response = (ActivityDetailData) obj;
                    // A nonzero errcode means the server refused the request; its message is shown
                    // and the text views keep their layout defaults.
                    if (response.errcode != 0) {
                        showMsg(response.errmsg);
                    } else {
                        activityInfo = response.data;
                        titleText.setText(activityInfo.name);
                        contentText.setText(activityInfo.content);
                        timeText.setText(activityInfo.start_time);
                    }
                }
            });
        }
    }
}
