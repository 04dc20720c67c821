/*
 * Creates, edits or deletes one notice that belongs to an alliance. The notice id and alliance id
 * come from intent extras, and a notice id of 0 puts the screen in create mode. In edit mode the
 * current title, content and top flag are fetched first. The two-option selector keeps the chosen
 * top flag as a tag on the first layout, and that tag must be set before a save is accepted. A
 * successful save or delete posts refresh events on EventBus where they apply, sets the activity
 * result and finishes.
 */
package com.dorvonor.shop.find;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LmNoticeInfoData;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.entity.event.RefresNoticeEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditLmNoticeActivity extends BaseWhiteTitleActivity {

    public static final String EXTRA_NOTICE_ID = "extraNoticeId";
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";

    /**
     * A value of 0, which is also the default when the extra is absent, means a new notice is
     * being created.
     */
    int noticeId;
    int allianceId;
    @BindView(R.id.inputTitle) EditText inputTitle;
    @BindView(R.id.inputContent) EditText inputContent;

    @BindView(R.id.isSaleTrueLayout) LinearLayout isSaleTrueLayout;
    @BindView(R.id.isSaleFalseLayout) LinearLayout isSaleFalseLayout;

    @BindView(R.id.deleteBtn) View deleteBtn;
    @BindView(R.id.saveBtn) View saveBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_lm_notice;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("公告编辑");

        noticeId = getIntent().getIntExtra(EXTRA_NOTICE_ID, 0);
        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);

        // Binding must come before the noticeId branch below, because that branch touches
        // deleteBtn and the radio layouts.
        ButterKnife.bind(that);

        if (noticeId == 0) {
            deleteBtn.setVisibility(View.GONE);
            // Create mode starts with the second option chosen, so the tag on isSaleTrueLayout is
            // 0 and a save can go ahead at once.
            initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, 0);
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            // In edit mode the selector is set only once noticeInfo returns, so until then the tag
            // stays null and save is refused.
            noticeInfo();
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: title, then content, then the loaded top flag. Only the
                // first failing one is reported.
                String title = inputTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showMsg("请输入标题");
                    return;
                }
                String content = inputContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMsg("请输入内容");
                    return;
                }

                // A null tag means initRadioSelect has not run yet, for example because the notice
                // fetch is still pending or came back with an error.
                Object isTopTag = isSaleTrueLayout.getTag();
                if (isTopTag == null) {
                    showMsg("公告信息加载中，请稍后");
                    return;
                }
                int isTop = ((int) isTopTag);

                Map<String, Object> params = new HashMap<>();
                params.put("is_top", isTop);
                params.put("title", title);
                params.put("content", content);
                // Create sends the alliance to attach to, while edit sends the notice to change.
                // The boolean passed to noticeAddEdit uses the same noticeId == 0 test.
                if (noticeId == 0) {
                    params.put("alliance_id", allianceId);
                } else {
                    params.put("notice_id", noticeId);
                }

                LmHttpManager.getInstance().noticeAddEdit(params, noticeId == 0, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object result, boolean useCache) {
                        BaseEntity baseEntity = (BaseEntity) result;
                        if (baseEntity.errcode != 0) {
                            showMsg(baseEntity.errmsg);
                            return;
                        }

                        // Only an edit posts RefresNoticeEventMessage, but both create and edit
                        // post RefresLmInfoMessage.
                        if (noticeId == 0) {
                            showMsg("创建成功");
                        } else {
                            showMsg("编辑成功");
                            EventBus.getDefault().post(new RefresNoticeEventMessage());
                        }

                        EventBus.getDefault().post(new RefresLmInfoMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete button is visible only in edit mode, so noticeId here is the nonzero
                // id read from the intent.
                LmHttpManager.getInstance().noticeDelete(noticeId, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object result, boolean useCache) {
                        BaseEntity baseEntity = (BaseEntity) result;
                        if (baseEntity.errcode != 0) {
                            showMsg(baseEntity.errmsg);
                            return;
                        }

                        showMsg("删除成功");
                        // A caller can tell a delete from a save by the result code:
                        // RESULT_CANCELED after a delete, RESULT_OK after a save.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }
        });
    }

    private void noticeInfo() {
        // Fills the title, content and top flag from the server. On a nonzero errcode it shows the
        // message and leaves the selector tag null.
        LmHttpManager.getInstance().noticeInfo(noticeId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean useCache) {
                LmNoticeInfoData data = (LmNoticeInfoData) result;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }

                inputTitle.setText(data.data.title);
                inputContent.setText(data.data.content);

                initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, data.data.is_top);

            }
        });
    }


    /**
     * Makes two layouts act as a pair of radio options. Each layout must hold an ImageView at
     * child 0 and a TextView at child 1. Only viewGroupSelect carries the state: its tag is 1
     * after it is clicked and 0 after the other layout is clicked. The initial state is set with
     * performClick, so it runs the same listener code. For example, select = 1 clicks
     * viewGroupSelect, which sets tag 1, the checked image and the accent color on that option.
     */
    private void initRadioSelect(ViewGroup viewGroupSelect, ViewGroup viewGroupUnSelect, int select) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView isImgSale = (ImageView) viewGroupSelect.getChildAt(0);
                ImageView isImgUnSale = (ImageView) viewGroupUnSelect.getChildAt(0);
                TextView isTextSale = (TextView) viewGroupSelect.getChildAt(1);
                TextView isTextUnSale = (TextView) viewGroupUnSelect.getChildAt(1);

                // One listener serves both layouts; the clicked view decides which side is shown
                // as checked.
                if (v == viewGroupSelect) {
                    viewGroupSelect.setTag(1);

                    isImgSale.setImageResource(R.drawable.ems_check_true);
                    isTextSale.setTextColor(getResources().getColor(R.color.colorAccent));
                    isImgUnSale.setImageResource(R.drawable.ems_check_false);
                    isTextUnSale.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                } else {
                    viewGroupSelect.setTag(0);

                    isImgSale.setImageResource(R.drawable.ems_check_false);
                    isTextSale.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    isImgUnSale.setImageResource(R.drawable.ems_check_true);
                    isTextUnSale.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        };

        viewGroupSelect.setOnClickListener(onClickListener);
        viewGroupUnSelect.setOnClickListener(onClickListener);

        // Any value other than 1, including 0 and unknown values, selects the second option.
        if (select == 1) {
            viewGroupSelect.performClick();
        } else {
            viewGroupUnSelect.performClick();
        }

    }
}
