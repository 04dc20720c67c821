/*
 * Shows and edits the operator or legal-person identity section of a shop authentication form, and
 * hands the edited record back to its host. The host builds it with newInstance, passing a shared
 * AuthInfoData.Data record and a view-only flag. initView sizes the photo frames, normalises the
 * certificate type, fills the views from the record, then wires the pickers, upload dialogs and
 * text dialogs. Each handler writes straight into that one record. When uploads finish for a
 * mainland ID card, server OCR fills the name, number and validity fields. getData validates the
 * current inputs and returns the same record, or null.
 */
package com.dorvonor.shop.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.setting.AgreementActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.SimpleClickableSpan;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;
import com.dorvonor.shop.widget.bottom.WheelBornMenu;

/**
 * The record passed in is the only model; every listener reads and mutates it directly, so the
 * host sees edits in its own reference even before getData.
 */
public class ManagerInfoFragment extends BaseMainFragment {

    /**
     * Set only through newInstance; initView and getData dereference it without a null check.
     */
    AuthInfoData.Data data;
    @BindView(R.id.authTitleText2)
    TextView authTitleText2;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.nameTipText)
    TextView nameTipText;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.idCodeText)
    TextView idCodeText;
    @BindView(R.id.startTimeText)
    TextView startTimeText;
    @BindView(R.id.endTimeText)
    TextView endTimeText;
    @BindView(R.id.isTimeShortLayout)
    LinearLayout isTimeShortLayout;
    @BindView(R.id.isTimeLongLayout)
    LinearLayout isTimeLongLayout;
    @BindView(R.id.secText)
    TextView secText;
    @BindView(R.id.idImageLayout1)
    View idImageLayout1;
    @BindView(R.id.idImageLayout2)
    View idImageLayout2;
    @BindView(R.id.companyTypeText)
    TextView companyTypeText;
    @BindView(R.id.companyTipText)
    TextView companyTipText;
    @BindView(R.id.idTypeText)
    TextView idTypeText;
    @BindView(R.id.idTipText)
    TextView idTipText;
    /**
     * Certificate labels are indexed by operator_cert_type minus one: type 1 is the
     * second-generation ID card, 2 the passport, 3 the Hong Kong/Macau/Taiwan permit.
     */
    String[] idTypes = {"二代身份证", "护照", "港澳台通行证"};
    /**
     * A value of 1 means view-only: initData disables the editable views.
     */
    int isHideAction;

    /**
     * Both values are assigned to fields, not to Bundle arguments, so they exist only on this
     * instance.
     */
    public static ManagerInfoFragment newInstance(AuthInfoData.Data data, int isHideAction) {
        ManagerInfoFragment fragment = new ManagerInfoFragment();
        fragment.data = data;
        fragment.isHideAction = isHideAction;
        return fragment;
    }

    @Override
    protected void initialize() {
        // Binds the annotated view fields; initView and initData use them, so this binding has to
        // happen before either runs.
        ButterKnife.bind(this, fragmentView);
    }

    /**
     * Copies the record into the views, sets the view-only state and builds the privacy notice;
     * any exception is printed and the remaining steps are skipped.
     */
    private void initData() {
        try {
            // Auth type 2 and 3 only change the tip line; any other type relabels the section
            // heading, name label and number label as operator fields instead.
            if (data.auth_type == 2)
                companyTipText.setText("请注意本页信息为营业执照上经营者/投资人信息");
            else if (data.auth_type == 3)
                companyTipText.setText("请注意本页信息为营业执照上法人信息");
            else {
                companyTypeText.setText("经营者信息");
                nameTipText.setText("经营者姓名");
                idTipText.setText("经营者证件号");
            }

            nameText.setText(data.operator_name);
            idCodeText.setText(data.operator_code);

            startTimeText.setText(data.operator_cert_stime);
            endTimeText.setText(data.operator_cert_etime);

            // Relies on initView having already turned type 0 into 1; type 0 here would index -1
            // and throw into the catch.
            idTypeText.setText(idTypes[data.operator_cert_type - 1]);

            ImageLoader.getInstance().loadImage(imageView1, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView1)
                    .url(data.operator_cert_z_img).build());
            // Only the mainland ID card has a back side, so only type 1 loads the second photo.
            if (data.operator_cert_type == 1) {
                ImageLoader.getInstance().loadImage(imageView2, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView2)
                        .url(data.operator_cert_f_img).build());
            }

            isTimeShortLayout.setTag(data.operator_cert_time_type);//0有限 1长期
            initRadioSelect(isTimeShortLayout, isTimeLongLayout, data.operator_cert_time_type);
            //仅查看时禁止编辑
            if (isHideAction == 1) {
                // Disabled views do not fire their click listeners, so the pickers and dialogs
                // wired later in initView stay inert in view-only mode.
                nameText.setEnabled(false);
                idCodeText.setEnabled(false);
                startTimeText.setEnabled(false);
                endTimeText.setEnabled(false);
                idTypeText.setEnabled(false);
                imageView1.setEnabled(false);
                imageView2.setEnabled(false);
                isTimeShortLayout.setEnabled(false);
                isTimeLongLayout.setEnabled(false);
            }
            // The clickable span covers characters 26 to 36 of this 36-character text: the opening
            // bracket through the closing bracket around the policy title.
            SpannableString spannableString = new SpannableString("认证资料仅用于店铺认证和支付申请，请您放心提交。附录《示例商城隐私声明》");
            spannableString.setSpan(new SimpleClickableSpan(ContextCompat.getColor(baseActivity, R.color.invite_shallow_text_color),
                    false, new SimpleClickableSpan.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the agreement screen with a Source extra holding the page kind, title
                    // and address.
                    baseActivity.startActivity(new Intent(view.getContext(), AgreementActivity.class)
                            .putExtra("extra_load_source", new AgreementActivity.Source(2, "示例商城隐私声明", "https://www.shop-privacy.example/page/u3.html")));
                }
            }), 26, 36, 18);
            secText.setText(spannableString);
            // Without a link movement method the span would be drawn but taps on it would not
            // reach SimpleClickableSpan.
            secText.setMovementMethod(new LinkMovementMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the inputs in a fixed order: front photo, back photo for type 1 only, name, number,
     * start date, then end date for time type 0 only. The first failure shows a prompt and returns
     * null. Fields that passed earlier have already been copied into the record.
     */
    public AuthInfoData.Data getData() {
        if (TextUtils.isEmpty(data.operator_cert_z_img)) {
            showMessage("请上传证件正面照");
            return null;
        } else if (data.operator_cert_type == 1 && TextUtils.isEmpty(data.operator_cert_f_img)) {
            showMessage("请上传证件反面照");
            return null;
        }
        // Name, number and dates are read from the views rather than trusted from the record,
        // because the dialogs and wheels write only to the views.
        if (TextUtils.isEmpty(nameText.getText().toString())) {
            showMessage("请填写证件姓名");
            return null;
        } else data.operator_name = nameText.getText().toString();
        if (TextUtils.isEmpty(idCodeText.getText().toString())) {
            showMessage("请填写证件号");
            return null;
        } else data.operator_code = idCodeText.getText().toString();
        if (TextUtils.isEmpty(startTimeText.getText().toString())) {
            showMessage("请选择证件开始时间");
            return null;
        } else data.operator_cert_stime = startTimeText.getText().toString();
        // For long-term certificates (time type 1) no end date is required, and the record keeps
        // whatever end date it held.
        if (data.operator_cert_time_type == 0)
            if (TextUtils.isEmpty(endTimeText.getText().toString())) {
                showMessage("请选择证件过期时间");
                return null;
            } else data.operator_cert_etime = endTimeText.getText().toString();

        // Returns the shared record itself, not a copy.
        return data;
    }

    @Override
    protected void initView() {
        // Each photo frame takes half the screen width after a 30dp margin, at a 0.55 height
        // ratio. For example, 1080px width and 90px margin give (1080 - 90) / 2 = 495px wide and
        // 495 * 0.55 = 272px high.
        int width = (int) ((baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 30)) / 2f);
        idImageLayout1.getLayoutParams().width = width;
        idImageLayout2.getLayoutParams().width = width;
        // The variable is reused: from here on width holds the computed height.
        idImageLayout1.getLayoutParams().height = width = (int) (width * 0.55f);
        idImageLayout2.getLayoutParams().height = width;
        // An unset type (0) is treated as the ID card and written back, so later code never sees
        // 0.
        if (data.operator_cert_type == 0 || data.operator_cert_type == 1) {
            idTypeText.setText(idTypes[0]);
            data.operator_cert_type = 1;
            authTitleText2.setText("证件反面照");
        } else idTypeText.setText(idTypes[data.operator_cert_type - 1]);
        // Fills the views before any listeners are attached; the time-type selection inside
        // initData writes the time type back into the record.
        initData();
        idTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenMenu screenMenu = new ScreenMenu(baseActivity);
                screenMenu.setAdapter(new SelectAdapter(baseActivity, idTypes, true));
                screenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking the current type again keeps existing uploads. Any real change
                        // clears both images and URLs, so a photo uploaded for one certificate
                        // type cannot be submitted under another.
                        if (data.operator_cert_type == (position + 1)) return;
                        idTypeText.setText(idTypes[position]);
                        data.operator_cert_type = position + 1;
                        if (position == 0) authTitleText2.setText("证件反面照");
                        imageView1.setImageResource(0);
                        imageView2.setImageResource(0);
                        data.operator_cert_z_img = "";
                        data.operator_cert_f_img = "";
                    }
                });
                screenMenu.create();
                screenMenu.show();

            }
        });
        // The front upload always stores the URL, but runs OCR (kind 2) only for the ID card,
        // filling the name and number fields.
        imageView1.setOnClickListener(new View.OnClickListener() {//正面
            @Override
            public void onClick(View v) {
                new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("身份证人像面")
                        .setMessage("此处上传为企业法人/所有人证件\n请上传身份证人像面\n请确保上传的图片上文字清晰可见")
                        .setWidthAndHeight(176, 115)
                        .setImgId(R.drawable.auth_id_card_z_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String pictureDomain) {
                                data.operator_cert_z_img = pictureDomain;
                                if (data.operator_cert_type == 1) { //ocr
                                    ConfigManage.getInstance().ocr(2, pictureDomain, new AbstractHttpRepsonse() {
                                        @Override
                                        public void onSucces(Object obj, boolean isCache) {
                                            // This local named data shadows the field, which is
                                            // why the back-side handler uses
                                            // ManagerInfoFragment.this.data to reach the record.
                                            OcrData data = (OcrData) obj;
                                            if (data.errcode != 0) {
                                                showMessage(data.errmsg);
                                                return;
                                            }
                                            nameText.setText(data.data.name);
                                            idCodeText.setText(data.data.idcard);
                                        }
                                    });
                                }
                            }
                        }, imageView1))
                        .create().show();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {//反面
            @Override
            public void onClick(View v) {
                new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("身份证国徽面")
                        .setMessage("此处上传为企业法人/所有人证件\n请上传身份证国徽面\n请确保上传的图片上文字清晰可见")
                        .setWidthAndHeight(176, 115)
                        .setImgId(R.drawable.auth_id_card_f_icon)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String pictureDomain) {
                                // For types other than the ID card, a back upload is neither
                                // stored nor recognised.
                                if (data.operator_cert_type == 1) {
                                    data.operator_cert_f_img = pictureDomain;
                                    ConfigManage.getInstance().ocr(3, pictureDomain, new AbstractHttpRepsonse() {
                                        @Override
                                        public void onSucces(Object obj, boolean isCache) {
                                            OcrData data = (OcrData) obj;
                                            if (data.errcode != 0) {
                                                showMessage(data.errmsg);
                                                return;
                                            }
                                            startTimeText.setText(data.data.start);
                                            // OCR date_type 1 means a limited validity with an end
                                            // date (record time type 0). Anything else is stored
                                            // as long-term (time type 1) and leaves the end-date
                                            // field untouched.
                                            if (data.data.date_type == 1) {
                                                ManagerInfoFragment.this.data.operator_cert_time_type = 0;
                                                endTimeText.setText(data.data.end);
                                            } else ManagerInfoFragment.this.data.operator_cert_time_type = 1;
                                            isTimeShortLayout.setTag(ManagerInfoFragment.this.data.operator_cert_time_type);
                                            // Re-running the radio setup with the recognised type
                                            // re-binds both listeners and replays a click, which
                                            // syncs the record, the radio icons and the end-date
                                            // row.
                                            initRadioSelect(isTimeShortLayout, isTimeLongLayout, ManagerInfoFragment.this.data.operator_cert_time_type);

                                        }
                                    });
                                }
                            }
                        }, imageView2))
                        .create().show();
            }
        });
        // Both date wheels are built once here and only shown on click.
        initTimeMenu();
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog setup for the name and number; each dialog writes its result back
                // only into the TextView passed in.
                showDialog("姓名", 50, nameText, 291);
            }
        });
        idCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("证件号码", 50, idCodeText, 291);
            }
        });
    }

    WheelBornMenu startMenu;
    WheelBornMenu endMenu;

    /**
     * Two identical wheel menus, one writing the start field and one the end field, both limited
     * to years 1970 through 2050.
     */
    private void initTimeMenu() {
        startMenu = new WheelBornMenu(baseActivity);
        startMenu.setMinYear(1970);
        startMenu.setMaxYear(2050);
        // Today's day and month are read from the system time and converted from 1-based to
        // 0-based before being handed to the wheel.
        startMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
        startMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);
        startMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
            @Override
            public void onBornChange(int year, int month, int day) {

            }

            @Override
            public void onConfimAge(int age, int year, int month, int day) {
                // Pads month and day to two digits: month 3 gives "03" and day 12 stays "12",
                // producing yyyy-MM-dd text that getData later copies verbatim.
                startTimeText.setText(year + "-" + (month <= 9 ? "0" : "") + month + "-" + (day > 9 ? "" : "0") + day);
            }
        });
        startMenu.create();
        endMenu = new WheelBornMenu(baseActivity);
        endMenu.setMinYear(1970);
        endMenu.setMaxYear(2050);
        endMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
        endMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);
        endMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
            @Override
            public void onBornChange(int year, int month, int day) {

            }

            @Override
            public void onConfimAge(int age, int year, int month, int day) {
                endTimeText.setText(year + "-" + (month <= 9 ? "0" : "") + month + "-" + (day > 9 ? "" : "0") + day);
            }
        });
        endMenu.create();
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenu.show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endMenu.show();
            }
        });
    }

    /**
     * The dialog opens pre-filled with the field's current text. Only the edit listener writes the
     * result back into tv; both button handlers are empty.
     */
    private void showDialog(String title, int InputHeight, TextView tv, int inputType) {
        new TextDialog.Builder(baseActivity)
                .setTitle(title)
                .setInputHeight(InputHeight)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIsText(false)
                .setInputType(inputType)
                .setText(tv.getText().toString())
                .setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String text) {
                        tv.setText(text);
                    }
                })
                .create().show();
    }

    /**
     * Child 0 of each layout must be the ImageView and child 1 the TextView; the casts below
     * depend on that order.
     */
    private void initRadioSelect(final ViewGroup shortLayout, final ViewGroup longLayout, int timeType) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView isTimeShortImage = (ImageView) shortLayout.getChildAt(0);
                ImageView isTimeLongImage = (ImageView) longLayout.getChildAt(0);
                TextView isTimeShortText = ((TextView) shortLayout.getChildAt(1));
                TextView isTimeLongText = (TextView) longLayout.getChildAt(1);
                // Choosing long-term sets time type 1, clears the end date and hides its whole
                // row. Choosing the short option sets 0 and shows the row again.
                if (v == longLayout) {//isTimeLongLayout
                    data.operator_cert_time_type = 1;
                    isTimeShortImage.setImageResource(R.drawable.ems_check_false);
                    isTimeShortText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    isTimeLongImage.setImageResource(R.drawable.ems_check_true);
                    isTimeLongText.setTextColor(getResources().getColor(R.color.colorAccent));
                    endTimeText.setText("");
                    ((ViewGroup) endTimeText.getParent()).setVisibility(View.GONE);
                } else {//shortLayout
                    data.operator_cert_time_type = 0;
                    isTimeShortImage.setImageResource(R.drawable.ems_check_true);
                    isTimeShortText.setTextColor(getResources().getColor(R.color.colorAccent));
                    isTimeLongImage.setImageResource(R.drawable.ems_check_false);
                    isTimeLongText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    ((ViewGroup) endTimeText.getParent()).setVisibility(View.VISIBLE);
                }
            }
        };
        // Both layouts share one listener, which tells them apart by identity.
        shortLayout.setOnClickListener(listener);
        longLayout.setOnClickListener(listener);
        // The initial state is applied by performing a click, so the same listener updates the
        // record and the icons. The explicit visibility call then repeats the row state.
        if (timeType == 1) {
            isTimeLongLayout.performClick();
            ((ViewGroup) endTimeText.getParent()).setVisibility(View.GONE);
        } else {
            isTimeShortLayout.performClick();//点击
            ((ViewGroup) endTimeText.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound above, or ButterKnife binding fails.
        return R.layout.fragment_manager_info;
    }
}
