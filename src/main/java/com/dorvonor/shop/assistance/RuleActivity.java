/*
 * Loads the guide's current rule settings from the server, shows them in a two-option selector and
 * two text fields, and saves the edited values back. initView binds the views and selects option 1
 * as a default. It then requests the stored settings and, on errcode 0, overwrites the defaults
 * with them. initRadioSelect makes the two option layouts act as one radio choice and keeps the
 * chosen value (1 or 2) as a tag on the first layout. The save button reads that tag and the
 * trimmed texts, requires both texts, and closes the screen when the server accepts them.
 */
package com.dorvonor.shop.assistance;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.assistance.vo.GuideSetInfo;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.retrofit.AssistanceHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 规则设置
 */
public class RuleActivity extends BaseTitleActivity {

    /**
     * Each option layout is expected to hold an ImageView at child 0 and a TextView at child 1,
     * because initRadioSelect casts the children that way.
     */
    @BindView(R.id.isSaleTrueLayout)
    ViewGroup isSaleTrueLayout;
    @BindView(R.id.isSaleFalseLayout)
    ViewGroup isSaleFalseLayout;
    @BindView(R.id.inputName)
    EditText inputName;
    @BindView(R.id.inputCommission)
    EditText inputCommission;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.specialSetLayout)
    View specialSetLayout;

    /**
     * Created once in initView, then shared by the initial load and the save request.
     */
    AssistanceHttpService assistanceHttpService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to happen before any bound field is used; the calls below touch the views
        // right away.
        ButterKnife.bind(that);
        setActionTitle("规则设置");

        assistanceHttpService = RetrofitUntils.getInstance().retrofit.create(AssistanceHttpService.class);
        // Selecting option 1 before the request goes out means the tag that the save handler reads
        // is already set while the reply is pending, or if it never arrives.
        initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, 1);
        assistanceHttpService.guidesetinfo().enqueue(new Callback<GuideSetInfo>() {
            @Override
            public void onResponse(Call<GuideSetInfo> call, Response<GuideSetInfo> response) {
                // A null body, as when the response was not successful, is ignored and the default
                // selection stays.
                GuideSetInfo guideSetInfo = response.body();
                if (guideSetInfo == null) {
                    return;
                }
                if (guideSetInfo.errcode != 0) {
                    showMsg(guideSetInfo.errmsg);
                    return;
                }

                // A guide_band of 1 selects the first option; any other value selects the second
                // and stores 2 in the tag.
                initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, guideSetInfo.data.guide_band);
                inputName.setText(guideSetInfo.data.guide_name);
                inputCommission.setText(guideSetInfo.data.guide_commission);
            }

            @Override
            public void onFailure(Call<GuideSetInfo> call, Throwable t) {

            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Integer tag put there by initRadioSelect is unboxed to 1 or 2.
                int guide_band = (int) isSaleTrueLayout.getTag();
                String guide_name = inputName.getText().toString().trim();
                String guide_commission = inputCommission.getText().toString().trim();

                // The texts were trimmed above, so input made only of spaces counts as empty and
                // is rejected with a prompt.
                if (TextUtils.isEmpty(guide_name)) {
                    showMsg("请输入导购别名");
                    return;
                }
                if (TextUtils.isEmpty(guide_commission)) {
                    showMsg("请输入提成比例");
                    return;
                }

                assistanceHttpService.guidesetsave(guide_band, guide_name, guide_commission)
                        .enqueue(new Callback<BaseEntity>() {
                            @Override
                            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                                BaseEntity baseEntity = response.body();
                                if (baseEntity == null) {
                                    return;
                                }
                                if (baseEntity.errcode != 0) {
                                    showMsg(baseEntity.errmsg);
                                    return;
                                }

                                // The screen closes only on errcode 0; on an error message the
                                // user stays on the form to correct it.
                                showMsg("保存成功");
                                finish();
                            }

                            @Override
                            public void onFailure(Call<BaseEntity> call, Throwable t) {

                            }
                        });
            }
        });

        specialSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that manages goods with their own guide commission.
                goTargetActivity(SpecialGoodsActivity.class);
            }
        });
    }

    /**
     * One listener serves both layouts. A click on the first layout stores 1 in its tag and
     * highlights it. A click on any other view, meaning the second layout, stores 2 in the same
     * tag and highlights that one. The parameters shadow the fields of the same name. Calling this
     * method again replaces the listeners on both layouts instead of stacking them.
     */
    private void initRadioSelect(ViewGroup isSaleTrueLayout, ViewGroup isSaleFalseLayout, int isSale) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iconTrue, iconFalse;
                TextView textTrue, textFalse;

                iconTrue = (ImageView) isSaleTrueLayout.getChildAt(0);
                iconFalse = (ImageView) isSaleFalseLayout.getChildAt(0);
                textTrue = (TextView) isSaleTrueLayout.getChildAt(1);
                textFalse = (TextView) isSaleFalseLayout.getChildAt(1);

                // Compared by reference, so only the exact first layout counts as the "true"
                // choice.
                if (v == isSaleTrueLayout) {
                    isSaleTrueLayout.setTag(1);
                    iconTrue.setImageResource(R.drawable.ems_check_true);
                    textTrue.setTextColor(getResources().getColor(R.color.colorAccent));
                    iconFalse.setImageResource(R.drawable.ems_check_false);
                    textFalse.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                } else {
                    isSaleTrueLayout.setTag(2);
                    iconTrue.setImageResource(R.drawable.ems_check_false);
                    textTrue.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    iconFalse.setImageResource(R.drawable.ems_check_true);
                    textFalse.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        };
        isSaleTrueLayout.setOnClickListener(onClickListener);
        isSaleFalseLayout.setOnClickListener(onClickListener);

        // performClick runs the listener at once, so the tag and the highlight are set before this
        // method returns; for example, isSale 2 clicks the second layout and leaves tag 2.
        if (isSale == 1) {
            isSaleTrueLayout.performClick();
        } else {
            isSaleFalseLayout.performClick();
        }
    }
}
