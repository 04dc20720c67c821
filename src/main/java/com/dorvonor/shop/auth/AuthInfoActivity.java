/*
 * Runs a four-step merchant authentication wizard covering company, manager or operator, shop and
 * card or settlement details, with one fragment per step. initView reads the intent extras and
 * builds all four fragments around one shared Data object. It also builds a pager adapter that is
 * used only to attach a single fragment at a time into mFragmentContent. The step field drives the
 * rest: the highlighted header image, which fields the next button uploads through
 * updateCompanyData, and where the previous button goes back to. The last step asks for
 * confirmation, uploads, fetches a QR code and shows a dialog whose button closes the activity.
 */
package com.dorvonor.shop.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.http.retrofit.AuthHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.notice.GzhQrcodeData;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 认证信息
 */
public class AuthInfoActivity extends BaseTitleActivity {

    /**
     * Intent extra keys read in initView. A hide-action value of 1 hides actionLayout and is
     * passed to every fragment. A step value of 0 means "use the default start step for the type".
     */
    public static final String EXTRA_HIDE_ACTION = "extraHideAction";
    public static final String EXTRA_STEP = "extraStep";
    public static final String EXTRA_AUTH_DATA = "extraAuthData";
    public static final String EXTRA_TYPE = "extraType";
    /**
     * Values for EXTRA_TYPE. Only 2 and 3 are tested explicitly; any other value, including the
     * default 1, takes the branch that hides the company step and starts at step 2.
     */
    public static final int EXTRA_GR_TYPE = 1;
    public static final int EXTRA_GT_TYPE = 2;
    public static final int EXTRA_GS_TYPE = 3;

    @BindView(R.id.actionLayout)
    View actionLayout;
    @BindView(R.id.companyView)
    View companyView;
    @BindView(R.id.nextBtn)
    View nextBtn;
    @BindView(R.id.preBtn)
    View preBtn;

    @BindView(R.id.stepImage1)
    ImageView stepImage1;
    @BindView(R.id.stepImage2)
    ImageView stepImage2;
    @BindView(R.id.stepImage3)
    ImageView stepImage3;
    @BindView(R.id.stepImage4)
    ImageView stepImage4;
    /**
     * Check marks over each step header, shown only when the matching step flag in data equals 1.
     */
    @BindView(R.id.stepGou4)
    ImageView stepGou4;
    @BindView(R.id.stepGou3)
    ImageView stepGou3;
    @BindView(R.id.stepGou2)
    ImageView stepGou2;
    @BindView(R.id.stepGou1)
    ImageView stepGou1;
    @BindView(R.id.managerMemberText)
    TextView managerMemberText;
    @BindView(R.id.fragmentContent)
    RelativeLayout mFragmentContent;
    /**
     * Used only by the adapter and addFragment; fetched once in initView.
     */
    private FragmentManager mFragmentManager;
    private FragmentPagerAdapter mFpAdapter;
    int isHideAction;
    /**
     * The one Data instance handed to all four fragments. The next button reads the fields to
     * upload straight from it, and initView overwrites its auth_type with the intent type.
     */
    AuthInfoData.Data data;
    CompanyInfoFragment companyInfoFragment;
    ManagerInfoFragment managerInfoFragment;
    ShopInfoFragment shopInfoFragment;
    CardInfoFragment cardInfoFragment;
    /**
     * Keys are step numbers 1 to 4, not 0-based positions. getItem looks the position up directly,
     * so addFragment must be given a step number; position 0 would return null.
     */
    private Map<Integer, Fragment> mTabToFragmentMap = new HashMap<>();
    /**
     * Filled in initView in header order, so index i belongs to step i + 1; initStepTitle relies
     * on this.
     */
    List<ImageView> stepImages = new ArrayList<>();
    /**
     * Current step, 1 to 4 once initView has applied the per-type default.
     */
    int step;
    int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing the support library's saved-fragment key before super.onCreate leaves the
        // FragmentManager nothing to restore. The four fragments are then always the fresh
        // instances created in initView.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            dropSavedFragments(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        isHideAction = getIntent().getIntExtra(AuthInfoActivity.EXTRA_HIDE_ACTION, 0);
        type = getIntent().getIntExtra(AuthInfoActivity.EXTRA_TYPE, 1);
        step = getIntent().getIntExtra(AuthInfoActivity.EXTRA_STEP, 0);
        // A missing extra yields null, which is replaced by an empty Data so the fragments and
        // uploads never see null.
        data = (AuthInfoData.Data) getIntent().getSerializableExtra(AuthInfoActivity.EXTRA_AUTH_DATA);
        if (data == null) {
            data = new AuthInfoData.Data();
        }
        data.auth_type = type;
        mFragmentManager = getSupportFragmentManager();
        // All four fragments get the same data reference and hide flag. An edit made in any step
        // is therefore visible to the upload code for every step.
        companyInfoFragment = CompanyInfoFragment.newInstance(data, isHideAction);
        managerInfoFragment = ManagerInfoFragment.newInstance(data, isHideAction);
        shopInfoFragment = ShopInfoFragment.newInstance(data, isHideAction);
        cardInfoFragment = CardInfoFragment.newInstance(data, isHideAction);
        mTabToFragmentMap.put(1, companyInfoFragment);
        mTabToFragmentMap.put(2, managerInfoFragment);
        mTabToFragmentMap.put(3, shopInfoFragment);
        mTabToFragmentMap.put(4, cardInfoFragment);

        // FragmentPagerAdapter reuses a fragment already tagged for a position and otherwise calls
        // getItem. getCount reports the map size, which is 4.
        mFpAdapter = new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public int getCount() {
                return mTabToFragmentMap.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mTabToFragmentMap.get(position);
            }
        };


        stepImages.add(stepImage1);
        stepImages.add(stepImage2);
        stepImages.add(stepImage3);
        stepImages.add(stepImage4);
        // A flag equal to 1 marks that step as already completed; any other value hides its check
        // mark.
        stepGou1.setVisibility(data.step_company == 1 ? View.VISIBLE : View.GONE);
        stepGou2.setVisibility(data.step_operator == 1 ? View.VISIBLE : View.GONE);
        stepGou3.setVisibility(data.step_shop == 1 ? View.VISIBLE : View.GONE);
        stepGou4.setVisibility(data.step_settle == 1 ? View.VISIBLE : View.GONE);

        // Tapping a header jumps straight to that step with no upload. For example, tapping the
        // third header (index 2) sets step 3, attaches shopInfoFragment, shows preBtn and
        // highlights the third image.
        for (int i = 0; i < stepImages.size(); i++) {
            final int index = i;
            ((View) stepImages.get(i).getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    step = index + 1;
                    addFragment(step);
                    if (step == 1) {
                        preBtn.setVisibility(View.GONE);
                    } else {
                        preBtn.setVisibility(View.VISIBLE);
                    }
                    initStepTitle();
                }
            });
        }
        // Company and individual-business types start at step 1 when no step was passed. Every
        // other type hides the company header, relabels the manager header and starts at step 2.
        if (type == EXTRA_GS_TYPE) {
            setActionTitle("公司认证");
            if (step == 0) {
                step = 1;
            }
        } else if (type == EXTRA_GT_TYPE) {
            setActionTitle("个体户认证");
            if (step == 0) {
                step = 1;
            }
        } else {
            setActionTitle("小微认证");
            managerMemberText.setText("经营者信息");
            companyView.setVisibility(View.GONE);
            stepImage2.setImageResource(R.drawable.auth_true_bg);
            if (step == 0) {
                step = 2;
            }
        }

        // The header is drawn before the first fragment is attached, using the step chosen above.
        initStepTitle();
        addFragment(step);
        if (isHideAction == 1) {
            actionLayout.setVisibility(View.GONE);
        }
        // Each branch first checks that the current fragment's getData is non-null, and otherwise
        // only logs data and stops. It then posts that step's fields together with auth_type and
        // step. The step advances only inside a successful response, so while a request is in
        // flight, or after an error, the user stays on the same step.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    if (companyInfoFragment.getData() == null) {
                        debugError("auth data = " + AuthInfoActivity.this.data.toString());
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("auth_type", type);
                    map.put("step", step);
                    map.put("business_license_img", AuthInfoActivity.this.data.business_license_img);
                    map.put("company", AuthInfoActivity.this.data.company);
                    map.put("company_code", AuthInfoActivity.this.data.company_code);
                    map.put("company_address", AuthInfoActivity.this.data.company_address);
                    map.put("business_license_stime", AuthInfoActivity.this.data.business_license_stime);
                    map.put("business_license_time_type", AuthInfoActivity.this.data.business_license_time_type);
                    map.put("business_license_etime", AuthInfoActivity.this.data.business_license_etime);

                    // Removing through the values view deletes every entry whose value is null.
                    // Unset fields are therefore left out of the request instead of being sent as
                    // nulls; for example, a null company_code leaves 8 keys instead of 9.
                    map.values().removeAll(Collections.singleton(null));
                    RetrofitUntils.getInstance().retrofit.create(AuthHttpService.class).updateCompanyData(map).enqueue(new Callback<BaseEntity>() {
                        @Override
                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                            BaseEntity entity = response.body();
                            // Retrofit gives a null body for non-2xx responses; the callback then
                            // returns without any message and the step stays unchanged.
                            if (entity == null) {
                                return;
                            }
                            // A nonzero errcode shows the server's errmsg and keeps the user on
                            // this step.
                            if (entity.errcode != 0) {
                                showMsg(entity.errmsg);
                                return;
                            }
                            // The next fragment is attached before step changes, and initStepTitle
                            // runs last so the header matches the new step.
                            addFragment(2);
                            preBtn.setVisibility(View.VISIBLE);
                            step = 2;
                            initStepTitle();
                        }

                        @Override
                        public void onFailure(Call<BaseEntity> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });

                } else if (step == 2) {
                    if (managerInfoFragment.getData() == null) {
                        debugError("auth data = " + AuthInfoActivity.this.data.toString());
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("auth_type", type);
                    map.put("step", step);
                    map.put("operator_cert_z_img", AuthInfoActivity.this.data.operator_cert_z_img);
                    map.put("operator_cert_f_img", AuthInfoActivity.this.data.operator_cert_f_img);
                    map.put("operator_name", AuthInfoActivity.this.data.operator_name);
                    map.put("operator_code", AuthInfoActivity.this.data.operator_code);
                    map.put("operator_cert_stime", AuthInfoActivity.this.data.operator_cert_stime);
                    map.put("operator_cert_time_type", AuthInfoActivity.this.data.operator_cert_time_type);
                    map.put("operator_cert_etime", AuthInfoActivity.this.data.operator_cert_etime);

                    // Same null filtering as step 1, applied to the operator fields.
                    map.values().removeAll(Collections.singleton(null));
                    RetrofitUntils.getInstance().retrofit.create(AuthHttpService.class).updateCompanyData(map).enqueue(new Callback<BaseEntity>() {
                        @Override
                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                            BaseEntity entity = response.body();
                            if (entity == null) {
                                return;
                            }
                            if (entity.errcode != 0) {
                                showMsg(entity.errmsg);
                                return;
                            }
                            addFragment(3);
                            step = 3;
                            preBtn.setVisibility(View.VISIBLE);
                            initStepTitle();
                        }

                        @Override
                        public void onFailure(Call<BaseEntity> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                } else if (step == 3) {
                    if (shopInfoFragment.getData() == null) {
                        debugError("auth data = " + AuthInfoActivity.this.data.toString());
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("auth_type", type);
                    map.put("step", step);
                    map.put("shop_img", AuthInfoActivity.this.data.shop_img);
                    map.put("shop_door_img", AuthInfoActivity.this.data.shop_door_img);
                    map.put("shop_name", AuthInfoActivity.this.data.shop_name);
                    map.put("industry_one", AuthInfoActivity.this.data.industry_one);
                    map.put("industry_two", AuthInfoActivity.this.data.industry_two);
                    map.put("industry_three", AuthInfoActivity.this.data.industry_three);
                    map.put("province", AuthInfoActivity.this.data.province);
                    map.put("city", AuthInfoActivity.this.data.city);
                    map.put("district", AuthInfoActivity.this.data.district);
                    map.put("shop_address", AuthInfoActivity.this.data.shop_address);
                    map.put("shop_contacts", AuthInfoActivity.this.data.shop_contacts);
                    map.put("shop_contacts_mobile", AuthInfoActivity.this.data.shop_contacts_mobile);
                    map.put("shop_mobile", AuthInfoActivity.this.data.shop_mobile);
                    map.put("shop_contacts_type", AuthInfoActivity.this.data.shop_contacts_type);
                    map.put("shop_contacts_idcard", AuthInfoActivity.this.data.shop_contacts_idcard);

                    // Same null filtering, applied to the fifteen shop fields.
                    map.values().removeAll(Collections.singleton(null));
                    RetrofitUntils.getInstance().retrofit.create(AuthHttpService.class).updateCompanyData(map).enqueue(new Callback<BaseEntity>() {
                        @Override
                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                            BaseEntity entity = response.body();
                            if (entity == null) {
                                return;
                            }
                            if (entity.errcode != 0) {
                                showMsg(entity.errmsg);
                                return;
                            }
                            addFragment(4);
                            step = 4;
                            preBtn.setVisibility(View.VISIBLE);
                            initStepTitle();
                        }

                        @Override
                        public void onFailure(Call<BaseEntity> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                } else if (step == 4) {
                    if (cardInfoFragment.getData() == null) {
                        debugError("auth data = " + AuthInfoActivity.this.data.toString());
                        return;
                    }
                    // The final upload waits for the confirm dialog's positive button. Cancel does
                    // nothing, so the user stays on step 4.
                    preBtn.setVisibility(View.VISIBLE);
                    new TextDialog.Builder(that).setTitle("提示").setMessage("请仔细检查确保填写的信息真实无误，连续多次审核失败将永久无法认证。")
                            .setPositiveBtnColor(getResources().getColor(R.color.colorAccent)).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("auth_type", type);
                            map.put("step", step);
                            map.put("settle_account_type", AuthInfoActivity.this.data.settle_account_type);
                            map.put("settle_type", AuthInfoActivity.this.data.settle_type);
                            map.put("settle_bankcard_z_img", AuthInfoActivity.this.data.settle_bankcard_z_img);
                            map.put("settle_permit_img", AuthInfoActivity.this.data.settle_permit_img);
                            map.put("settle_notlegal_img", AuthInfoActivity.this.data.settle_notlegal_img);
                            map.put("settle_notlegal_z_img", AuthInfoActivity.this.data.settle_notlegal_z_img);
                            map.put("settle_notlegal_f_img", AuthInfoActivity.this.data.settle_notlegal_f_img);
                            map.put("settle_notlegal_hand_idcard_img", AuthInfoActivity.this.data.settle_notlegal_hand_idcard_img);
                            map.put("settle_notlegal_hand_bank_img", AuthInfoActivity.this.data.settle_notlegal_hand_bank_img);
                            map.put("settle_notlegal_name", AuthInfoActivity.this.data.settle_notlegal_name);
                            map.put("settle_notlegal_code", AuthInfoActivity.this.data.settle_notlegal_code);
                            map.put("settle_bank_one", AuthInfoActivity.this.data.settle_bank_one);
                            map.put("settle_bank_two", AuthInfoActivity.this.data.settle_bank_two);
                            map.put("settle_bank_three", AuthInfoActivity.this.data.settle_bank_three);
                            map.put("settle_bank_card", AuthInfoActivity.this.data.settle_bank_card);
                            map.put("settle_bank_mobile", AuthInfoActivity.this.data.settle_bank_mobile);

                            // Same null filtering, applied to the settlement fields.
                            map.values().removeAll(Collections.singleton(null));
                            RetrofitUntils.getInstance().retrofit.create(AuthHttpService.class).updateCompanyData(map).enqueue(new Callback<BaseEntity>() {
                                @Override
                                public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                                    BaseEntity entity = response.body();
                                    if (entity == null) {
                                        return;
                                    }
                                    if (entity.errcode != 0) {
                                        showMsg(entity.errmsg);
                                        return;
                                    }
                                    // Runs only after the final upload succeeds. The QR code
                                    // request's result is cast to GzhQrcodeData, and its data
                                    // field is used as the dialog's image URL.
                                    ShopHttpManager.getInstance().getGzhQrcode(new AbstractHttpRepsonse() {
                                        @Override
                                        public void onSucces(Object result, boolean isFromCache) {
                                            // This local data shadows the activity's data field
                                            // inside this callback.
                                            GzhQrcodeData data = (GzhQrcodeData) result;
                                            if (data.errcode != 0) {
                                                showMsg(data.errmsg);
                                                return;
                                            }
                                            new TextDialog.Builder(that).setTitle("提交").setImageUrl(data.data)
                                                    .setMessage("审核，审核结果将于APP、微信公众号和短信形式通知您，请关注！")
                                                    .setPositiveBtnColor(getResources().getColor(R.color.colorAccent))
                                                    .setPositiveButton("立即关注公众号绑定消息通知", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Finishing the activity is the only exit the wizard
                                                            // itself provides after a successful final submit.
                                                            finish();
                                                        }
                                                    }).create().show();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Call<BaseEntity> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        }
                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                }
                // Runs synchronously right after the request is queued, before any response
                // arrives. It therefore redraws the header for the unchanged step; the response
                // callbacks call it again after advancing.
                initStepTitle();
            }
        });
        // Moves back one step and attaches that step's fragment. preBtn is hidden on the first
        // step of the flow, which is step 1 for company and individual types and step 2 for the
        // default type.
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    preBtn.setVisibility(View.GONE);
                } else if (step == 2) {
                    step = 1;
                    preBtn.setVisibility(View.GONE);
                    // For the default type there is no company step to show. step becomes 1, but
                    // the operator fragment stays attached.
                    if (type != AuthInfoActivity.EXTRA_GR_TYPE) {
                        addFragment(1);
                    }
                } else if (step == 3) {
                    step = 2;
                    addFragment(2);
                    // For the default type, step 2 is where the flow starts, so the back button is
                    // hidden again.
                    if (type == AuthInfoActivity.EXTRA_GR_TYPE) {
                        preBtn.setVisibility(View.GONE);
                    } else {
                        preBtn.setVisibility(View.VISIBLE);
                    }
                } else if (step == 4) {
                    step = 3;
                    addFragment(3);
                    preBtn.setVisibility(View.VISIBLE);
                }
                initStepTitle();
            }
        });
    }

    /**
     * Attaches the fragment for a step number into mFragmentContent through the pager adapter.
     * instantiateItem adds the fragment, or re-attaches an existing one, in a pending transaction.
     * finishUpdate commits that transaction; without it the fragment would not appear.
     */
    private void addFragment(int position) {
        Fragment fragment = (Fragment) mFpAdapter.instantiateItem(mFragmentContent, position);
        // Passes 0 as the position while handing over the fragment obtained for the given step.
        mFpAdapter.setPrimaryItem(mFragmentContent, 0, fragment);
        mFpAdapter.finishUpdate(mFragmentContent);
    }

    /**
     * Highlights the header image at index step - 1 and resets all others. For example, step 3
     * highlights stepImage3. A step of 0 or greater than 4 matches no index, so every image shows
     * the unselected drawable.
     */
    private void initStepTitle() {
        for (int i = 0; i < stepImages.size(); i++) {
            if (step - 1 == i) {
                stepImages.get(i).setImageResource(R.drawable.auth_bg_tip_true);
            } else {
                stepImages.get(i).setImageResource(R.drawable.auth_bg_tip_false);
            }
        }
    }


    /**
     * Layout used by the base class; it must contain every id bound by the ViewBinding class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_info;
    }


}
