/*
 * Form for opening a new sub-store: the user enters a phone number and picks an area, then submits
 * both to the brand API. ChildManagerActivity passes the quota summary in the intent as
 * EXTRA_DATA, and it is shown in the same counters as that screen's header. The area choice comes
 * back from SelectAreaListActivity through onActivityResult, which fills province, city and
 * district. On success the form finishes and posts RefresChildManagerMessage, so the manager
 * screen reloads its counts.
 */
package com.dorvonor.shop.brand.child;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.SelectAreaListActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.ChildManagerData;
import com.dorvonor.shop.entity.event.RefresChildManagerMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.BrandHttpManager;

import org.greenrobot.eventbus.EventBus;

public class OpenChildActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_DATA = "extraData";
    @BindView(R.id.menuLayout)
    View menuLayout;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @BindView(R.id.inputPhone)
    EditText inputPhone;
    @BindView(R.id.selectAreaText)
    TextView selectAreaText;
    /**
     * Ids of the chosen area; 0 means not chosen, and confirm requires a non-zero city.
     */
    int province;
    int city;
    int district;
    @BindView(R.id.allNumText)
    TextView allNumText;
    @BindView(R.id.subNumText)
    TextView subNumText;
    @BindView(R.id.syNumText)
    TextView syNumText;
    @BindView(R.id.allNumText1)
    TextView allNumText1;
    @BindView(R.id.subNumText1)
    TextView subNumText1;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    ChildManagerData.Data data;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("子店开户");
        // Without the summary the screen shows an error and returns before binding, so no bound
        // view is set and no listener is attached.
        data = (ChildManagerData.Data) getIntent().getSerializableExtra(EXTRA_DATA);
        if (data == null) {
            showMsg("数据错误");
            return;
        }
        ButterKnife.bind(that);
        menuLayout.setVisibility(View.GONE);
        ((View) selectAreaText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(that, SelectAreaListActivity.class), 0x255);
            }
        });

        allNumText.setText("/" + data.brand_sub);
        subNumText.setText("" + data.sub_num);
        syNumText.setText("" + data.brand_sub_surplus);
        // These are the same counters that ChildManagerActivity.requestInfo fills, but they come
        // from the passed-in snapshot and are not refreshed while this screen is open.
        progressBar.setMax(data.brand_sub);
        progressBar.setProgress(data.sub_num);
        allNumText1.setText("" + data.brand_sub);
        subNumText1.setText("" + data.sub_num);

        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = inputPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    showMsg("请输入手机号");
                    return;
                }

                // City is checked rather than province, so a province-only pick is rejected;
                // district may stay 0.
                if (city == 0) {
                    showMsg("请选择地区");
                    return;
                }

                BrandHttpManager.getInstance().subadd(phone, province, city, district, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        BaseEntity entity = (BaseEntity) response;
                        if (entity.errcode != 0) {
                            showMsg(entity.errmsg);
                            return;
                        }
                        showMsg("操作成功");
                        finish();
                        // Posted after finish(); ChildManagerActivity receives it and reloads its
                        // header summary.
                        EventBus.getDefault().post(new RefresChildManagerMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the area request code that came back with RESULT_OK is read; a cancel
        // keeps the previous choice.
        if (requestCode == 0x255 && resultCode == RESULT_OK) {
            if (data != null) {
                CateInfo cate1 = (CateInfo) data.getSerializableExtra("extraCate1");
                CateInfo cate2 = (CateInfo) data.getSerializableExtra("extraCate2");
                CateInfo cate3 = (CateInfo) data.getSerializableExtra("extraCate3");

                StringBuilder builder = new StringBuilder();
                // extraCate1 is read without a null check, so the picker must return it; the two
                // lower levels are optional.
                builder.append(cate1.title);
                province = cate1.id;
                // A missing lower level resets city or district to 0, so choosing a shallower area
                // clears an older, deeper one; for example, a province-only pick sets city to 0
                // and confirm then asks for an area again.
                if (cate2 != null) {
                    builder.append("·" + cate2.title);
                    city = cate2.id;
                } else {
                    city = 0;
                }

                if (cate3 != null) {
                    builder.append("·" + cate3.title);
                    district = cate3.id;
                } else {
                    district = 0;
                }
                selectAreaText.setText(builder);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_child;
    }
}
