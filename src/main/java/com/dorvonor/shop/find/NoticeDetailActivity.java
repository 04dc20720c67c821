/*
 * Shows one notice, fetched by the id passed in the intent, and lets its owner open the editor for
 * it. initView rejects a missing id, then binds views, loads the notice and wires the edit button.
 * noticeInfo fills the texts and shows the edit button only when is_own is 1. The editor's result
 * either reloads the notice or closes this screen and posts a RefresNoticeEventMessage.
 */
package com.dorvonor.shop.find;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LmNoticeInfoData;
import com.dorvonor.shop.entity.event.RefresNoticeEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;

import org.greenrobot.eventbus.EventBus;

public class NoticeDetailActivity extends BaseWhiteTitleActivity {

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("公告");

        // 0 is the default when the extra is absent and is treated as invalid; returning here
        // skips both binding and loading.
        noticeId = getIntent().getIntExtra(EXTRA_NOTICE_ID, 0);
        if (noticeId == 0) {
            showMsg("ID错误");
            finish();
            return;
        }

        ButterKnife.bind(that);

        noticeInfo();
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(that, EditLmNoticeActivity.class);
                intent.putExtra(EXTRA_NOTICE_ID, noticeId);
                // The same request code, 1432, is matched in onActivityResult to pick up the
                // editor's outcome.
                startActivityForResult(intent, 1432);
            }
        });
    }

    private void noticeInfo() {
        LmHttpManager.getInstance().noticeInfo(noticeId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                LmNoticeInfoData data = (LmNoticeInfoData) object;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }

                titleText.setText(data.data.title);
                timeText.setText(data.data.c_time);
                contentText.setText(data.data.content);
                if (data.data.is_own == 1) {
                    editBtn.setVisibility(View.VISIBLE);
                } else {
                    editBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.contentText)
    TextView contentText;
    @BindView(R.id.editBtn)
    TextView editBtn;

    public static final String EXTRA_NOTICE_ID = "extraNoticeId";
    int noticeId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_CANCELED and RESULT_OK fall through both branches and
        // leave the screen as it is.
        if (requestCode == 1432) {
            if (resultCode == RESULT_CANCELED) {
                finish();
                // finish does not stop this method, so the refresh event is still posted after the
                // close is requested.
                EventBus.getDefault().post(new RefresNoticeEventMessage());
            } else if (resultCode == RESULT_OK) {
                noticeInfo();
            }
        }
    }

}
