/*
 * Builds the settlement-card step of a shop verification form and copies what the user enters into
 * a shared AuthInfoData.Data object. The caller's data.auth_type picks the personal layout or the
 * enterprise layout. In the enterprise layout, two selectors (account type and member type) decide
 * which image slots and text rows checkView shows. Each image slot opens an upload dialog whose
 * success callback stores the returned URL on data. Text fields are filled through input dialogs,
 * and the bank comes back from SelectBankListActivity through onActivityResult. getData then
 * checks the active layout's required items in a fixed order and either returns the filled object
 * or shows a message and returns null.
 */
package com.dorvonor.shop.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.setting.AgreementActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.SimpleClickableSpan;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

public class CardInfoFragment extends BaseMainFragment {

    /**
     * The object passed to newInstance is held by reference, so every upload callback,
     * onActivityResult and getData write straight into the caller's instance.
     */
    AuthInfoData.Data data;

    @BindView(R.id.cardTitleText)
    TextView cardTitleText;
    @BindView(R.id.accountTypeText)
    TextView accountTypeText;
    @BindView(R.id.memberTypeText)
    TextView memberTypeText;
    @BindView(R.id.cardNumberText)
    TextView cardNumberText;
    @BindView(R.id.bankText)
    TextView bankText;
    @BindView(R.id.phoneText)
    TextView phoneText;
    @BindView(R.id.imageText1)
    TextView imageText1;
    @BindView(R.id.sqWordText)
    TextView sqWordText;
    @BindView(R.id.memberNameText)
    TextView memberNameText;
    @BindView(R.id.memberIdText)
    TextView memberIdText;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.agreeBtn)
    ImageView agreeBtn;
    @BindView(R.id.secText)
    TextView secText;
    @BindView(R.id.idImageLayout2)
    View idImageLayout2;
    @BindView(R.id.idImageLayout3)
    View idImageLayout3;
    @BindView(R.id.idImageLayout4)
    View idImageLayout4;
    @BindView(R.id.idImageLayout5)
    View idImageLayout5;
    @BindView(R.id.idImageLayout6)
    View idImageLayout6;
    @BindView(R.id.idImageLayout1)
    View idImageLayout1;
    @BindView(R.id.agreeLayout)
    View agreeLayout;

    /**
     * The position in these arrays plus one gives the stored type value: for accountTypes,
     * personal is 1 and enterprise is 2; for memberTypes, legal person is 1 and non-legal person
     * is 2. initData and the selectors rely on this index-minus-one mapping.
     */
    String[] accountTypes = {"个人", "企业"};
    String[] memberTypes = {"法人", "非法人"};

    /**
     * Both start at 1, meaning a personal account settled by the legal person. initData replaces
     * them with saved values when data.settle_account_type is non-zero.
     */
    int settle_account_type = 1;
    int settle_type = 1;
    boolean isAgree;

    /**
     * When this equals 1, initData disables every input and image, so the page only displays saved
     * data.
     */
    int isHideAction;

    /**
     * Sets fields directly instead of using an arguments Bundle; data must be non-null because
     * initView and every handler dereference it.
     */
    public static CardInfoFragment newInstance(AuthInfoData.Data data ,int isHideAction) {
        CardInfoFragment fragment = new CardInfoFragment();
        fragment.data = data;
        fragment.isHideAction = isHideAction;
        return fragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_info;
    }

    @Override
    protected void initView() {
        // Two image slots share a row: the screen width minus 30dp, halved. For example, with a
        // 1080px screen and dp2px returning 90, the width is (1080 - 90) / 2 = 495, and the
        // heights below become (int)(495 * 0.55) = 272.
        int imageWidth = (int) ((baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 30)) / 2f);
        // auth_type 1 is the personal form. It hides both type selectors, sizes only slot 1 and
        // hides slots 2 to 6 for good, because checkView never shows them again in this mode.
        if (data.auth_type == 1) {//个人
            ((ViewGroup) accountTypeText.getParent()).setVisibility(View.GONE);
            ((ViewGroup) memberTypeText.getParent()).setVisibility(View.GONE);
            cardTitleText.setText("结算卡信息（个人）");

            idImageLayout1.getLayoutParams().width = imageWidth;
            idImageLayout1.getLayoutParams().height = (int) (imageWidth * 0.55f);
            imageText1.setText("银行卡正面照片");


            idImageLayout2.setVisibility(View.GONE);
            idImageLayout3.setVisibility(View.GONE);
            idImageLayout4.setVisibility(View.GONE);
            idImageLayout5.setVisibility(View.GONE);
            idImageLayout6.setVisibility(View.GONE);
        } else {
            // In the enterprise form all six slots get the same size up front; checkView later
            // decides which of them are visible.
            idImageLayout1.getLayoutParams().width = imageWidth;
            idImageLayout2.getLayoutParams().width = imageWidth;
            idImageLayout3.getLayoutParams().width = imageWidth;
            idImageLayout4.getLayoutParams().width = imageWidth;
            idImageLayout5.getLayoutParams().width = imageWidth;
            idImageLayout6.getLayoutParams().width = imageWidth;


            idImageLayout1.getLayoutParams().height = (int) (imageWidth * 0.55f);
            idImageLayout2.getLayoutParams().height = (int) (imageWidth * 0.55f);
            idImageLayout3.getLayoutParams().height = (int) (imageWidth * 0.55f);
            idImageLayout4.getLayoutParams().height = (int) (imageWidth * 0.55f);
            idImageLayout5.getLayoutParams().height = (int) (imageWidth * 0.55f);
            idImageLayout6.getLayoutParams().height = (int) (imageWidth * 0.55f);
        }


        // Only visible in non-legal mode. It shows the auth_book download text and can copy it to
        // the clipboard so the user can open it in a browser.
        sqWordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button has an empty handler, so it only closes the dialog.
                new TextDialog.Builder(baseActivity)
                        .setTitle("提示")
                        .setMessage("点击复制下载链接至浏览器下载" + data.auth_book + "【复制】")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Copies data.auth_book as plain text under the label "auth_book",
                                // then confirms with a toast.
                                ClipboardManager myClipboard = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("auth_book", data.auth_book);
                                myClipboard.setPrimaryClip(myClip);
                                showMessage("复制成功");
                            }
                        }).create().show();
            }
        });

        // Shows the first entries to match the defaults of 1 in settle_account_type and
        // settle_type; initData overwrites them when saved types exist.
        accountTypeText.setText(accountTypes[0]);
        memberTypeText.setText(memberTypes[0]);

        accountTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ScreenMenu is built on each tap, so the listener always reads the current
                // field values.
                ScreenMenu menu = new ScreenMenu(baseActivity);
                menu.setAdapter(new SelectAdapter(baseActivity, accountTypes, true));
                menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking the already active entry does nothing, so the layout and the
                        // previews are not reset needlessly.
                        if (settle_account_type == i + 1) return;
                        accountTypeText.setText(accountTypes[i]);
                        // Maps menu position i to the stored value: position 0 becomes 1
                        // (personal) and position 1 becomes 2 (enterprise).
                        settle_account_type = 1 + i;

                        // Re-lays the form for the new account type, then clears the six previews
                        // so images from the previous layout don't stay in slots that now mean
                        // something else.
                        checkView();
                        imageView1.setImageResource(0);
                        imageView2.setImageResource(0);
                        imageView3.setImageResource(0);
                        imageView4.setImageResource(0);
                        imageView5.setImageResource(0);
                        imageView6.setImageResource(0);
                    }
                });
                menu.create();
                menu.show();
            }
        });
        memberTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenMenu menu = new ScreenMenu(baseActivity);
                menu.setAdapter(new SelectAdapter(baseActivity, memberTypes, true));
                menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Same early return as the account selector: re-selecting the current
                        // member type keeps the form unchanged.
                        if (settle_type == i + 1) return;
                        memberTypeText.setText(memberTypes[i]);
                        // Updates the card title to name the member type. checkView overrides it
                        // with the corporate title when the account type is 2.
                        cardTitleText.setText("结算卡信息（" + memberTypes[i] + "）");
                        settle_type = 1 + i;


                        // Here the previews are cleared before checkView rather than after; both
                        // orders leave the same final state because checkView only changes
                        // visibility and labels.
                        imageView1.setImageResource(0);
                        imageView2.setImageResource(0);
                        imageView3.setImageResource(0);
                        imageView4.setImageResource(0);
                        imageView5.setImageResource(0);
                        imageView6.setImageResource(0);

                        checkView();
                    }
                });
                menu.create();
                menu.show();
            }
        });




        // Toggles the agreement flag and its checkbox icon; getData refuses to return data until
        // this is true.
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAgree = !isAgree;
                agreeBtn.setImageResource(isAgree ? R.drawable.select_check_true : R.drawable.select_check_false);
            }
        });

        // These four rows share showDialog, which writes the confirmed text back into the clicked
        // TextView; getData reads the values from these views later.
        cardNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("银行卡号", 50, cardNumberText, 291);
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("银行预留手机号", 50, phoneText, 291);
            }
        });


        memberNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("结算人姓名", 50, memberNameText, 291);
            }
        });

        memberIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("结算人身份证号", 50, memberIdText, 291);
            }
        });

        bankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dataIntent = new Intent(baseActivity, SelectBankListActivity.class);
                // Request code 598 must match the check in onActivityResult, which reads the three
                // picked bank levels.
                startActivityForResult(dataIntent, 598);
            }
        });
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 1 means a different document in each mode, so the success callback chooses
                // the field to fill. It reads the mode fields when the upload finishes, not when
                // the slot was tapped.
                OnUploadImageListener onUploadImageListener = new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                    @Override
                    public void onSucc(String imageUrl) {
                        // Personal form, or enterprise with a legal person: bank card front.
                        // Enterprise with a non-legal person: authorization letter. Account type
                        // 2: account-opening permit. These are the same fields getData checks for
                        // slot 1 in each mode.
                        if (data.auth_type == 1) {
                            data.settle_bankcard_z_img = imageUrl;
                        } else {
                            if (settle_account_type == 1) {
                                if (settle_type == 1)
                                    data.settle_bankcard_z_img = imageUrl;
                                else
                                    data.settle_notlegal_img = imageUrl;
                            } else {
                                data.settle_permit_img = imageUrl;
                            }
                        }
                    }
                }, imageView1);

                // The personal form uploads straight away without a guidance dialog; the
                // enterprise branches first show a dialog with sample artwork, and the upload
                // listener is its click target.
                if (data.auth_type == 1) {
                    onUploadImageListener.onClick(view);
                } else {
                    // The nested test repeats the outer condition, so the inner block always runs
                    // when this branch is taken.
                    if (settle_account_type == 1) {
                        if (settle_account_type == 1) {
                            if (settle_type == 1) {//法人
                                AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                                        .setTitle("银行卡正面")
                                        .setMessage("银行卡正面为包含卡号一面\n请确保上传的图片上文字/数字清晰可见")
                                        .setWidthAndHeight(194, 116)
                                        .setImgId(R.drawable.auth_bank_z_icon)
                                        .setOnClickListener(onUploadImageListener);
                                builder.create().show();
                            } else {//非法人
                                AuthSqDialog.Builder builder = new AuthSqDialog.Builder(baseActivity)
                                        .setTitle("非法人结算授权书")
                                        .setMessage("请确保上传的图片上文字清晰可见\n" +
                                                "请确保信息填写完成，并加盖公章和签名")
                                        .setAuthBook(data.auth_book)
                                        .setWidthAndHeight(194, 116)
                                        .setImgId(R.drawable.auth_bank_z_icon)
                                        .setOnClickListener(onUploadImageListener);
                                builder.create().show();
                            }
                        }

                    } else {
                        // Account type 2: slot 1 takes the permit image, with a larger sample size
                        // than the bank card dialogs.
                        AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                                .setTitle("开户许可证/开户证明")
                                .setMessage("国家2019年5月份取消开户许可证明，之后办理对公账户的公司，银行会开具开户证明\n" +
                                        "请确保上传的图片上文字/数字清晰可见")
                                .setWidthAndHeight(220, 130)
                                .setImgId(R.drawable.auth_kaihu_icon)
                                .setOnClickListener(onUploadImageListener);
                        builder.create().show();
                    }
                }


            }
        });


        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slots 2 to 6 are visible only in non-legal mode, so each of them writes a fixed
                // field with no branching.
                AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("银行卡正面")
                        .setMessage("银行卡正面为包含卡号一面\n请确保上传的图片上文字/数字清晰可见")
                        .setWidthAndHeight(194, 116)
                        .setImgId(R.drawable.auth_bank_z_icon)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String imageUrl) {
                                data.settle_bankcard_z_img = imageUrl;
                            }
                        }, imageView2));
                builder.create().show();
            }
        });

        // Identity card portrait side. After a successful upload it also runs OCR to fill in the
        // settler's name and ID number.
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("身份证人像面")
                        .setMessage("此处上传为结算人/所有人证件\n请上传身份证人像面\n请确保上传的图片上文字清晰可见")
                        .setWidthAndHeight(176, 115)
                        .setImgId(R.drawable.auth_id_card_z_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String imageUrl) {
                                data.settle_notlegal_z_img = imageUrl;
                                // OCR request type 2 with the uploaded URL. The result is cast to
                                // OcrData, so the repository must return that type for this call.
                                ConfigManage.getInstance().ocr(2, imageUrl, new AbstractHttpRepsonse() {
                                    @Override
                                    public void onSucces(Object object, boolean isCached) {
                                        OcrData ocrData = (OcrData) object;
                                        // A non-zero errcode shows the server message and leaves
                                        // both text rows as they were; otherwise the recognised
                                        // name and ID replace whatever the user typed.
                                        if (ocrData.errcode != 0) {
                                            showMessage(ocrData.errmsg);
                                            return;
                                        }
                                        memberNameText.setText(ocrData.data.name);
                                        memberIdText.setText(ocrData.data.idcard);
                                    }
                                });
                            }
                        }, imageView3));
                builder.create().show();
            }
        });
        // The emblem side uses the same sample drawable as the portrait side but stores into
        // settle_notlegal_f_img.
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("身份证国徽面")
                        .setMessage("此处上传为结算人/所有人证件\n请上传身份证国徽面\n请确保上传的图片上文字清晰可见")
                        .setWidthAndHeight(176, 115)
                        .setImgId(R.drawable.auth_id_card_z_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String imageUrl) {
                                data.settle_notlegal_f_img = imageUrl;
                            }
                        }, imageView4));
                builder.create().show();
            }
        });
        // Guidance for the hand-held ID photo; the result goes to settle_notlegal_hand_idcard_img,
        // which getData requires in non-legal mode.
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("手持身份证上传标准")
                        .setMessage("请由被拍摄者本人手持身份证,并露出整个胳膊;\n" +
                                "证件拍摄完整且字迹清晰，不出现缺角;\n" +
                                "图片中无反光、无遮挡、无水印、无LOGO")
                        .setWidthAndHeight(165, 165)
                        .setImgId(R.drawable.auth_hand_id_card_ts_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String imageUrl) {
                                data.settle_notlegal_hand_idcard_img = imageUrl;
                            }
                        }, imageView5));
                builder.create().show();
            }
        });
        // Guidance for the hand-held bank card photo; the result goes to
        // settle_notlegal_hand_bank_img, also required in non-legal mode.
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthUploadDialog.Builder builder = new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("手持银行卡上传标准")
                        .setMessage("请由被拍摄者本人手持银行卡,并露出整个胳膊;\n" +
                                "证件拍摄完整且卡号清晰，不出现缺角;\n" +
                                "图片中无反光、无遮挡、无水印、无LOGO")
                        .setWidthAndHeight(162, 162)
                        .setImgId(R.drawable.auth_hand_bank_card_ts_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String imageUrl) {
                                data.settle_notlegal_hand_bank_img = imageUrl;
                            }
                        }, imageView6));
                builder.create().show();
            }
        });


        SpannableString spannableStringBuilder = new SpannableString("认证资料仅用于店铺认证和支付申请，请您放心提交。附录《人人电商隐私声明》");
        SimpleClickableSpan simpleClickableSpan = new SimpleClickableSpan(ContextCompat.getColor(baseActivity, R.color.invite_shallow_text_color), false, new SimpleClickableSpan.OnClickListener() {
            @Override
            public void onClick(View textView) {
                baseActivity.startActivity(new Intent(textView.getContext(), AgreementActivity.class)
                        .putExtra("extra_load_source", new AgreementActivity.Source(2, "人人电商隐私声明", "https://www.shop.example/page/u3.html")));

            }
        });

        // Offsets 26 to 36 run from the opening bracket to the end of the 36-character sentence,
        // so only the bracketed title is clickable. Any change to the sentence needs new offsets.
        spannableStringBuilder.setSpan(simpleClickableSpan, 26, 36, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        secText.setText(spannableStringBuilder);
        // Without a LinkMovementMethod the TextView would not pass taps to the clickable span.
        secText.setMovementMethod(new LinkMovementMethod());

        // Runs last, after all listeners are attached, so the saved values and the read-only state
        // apply on top of the default layout.
        initData();
    }

    /**
     * Called by the host when the user moves on. It checks items in a fixed order, shows a message
     * for the first missing one and returns null, or returns the same data object.
     */
    public AuthInfoData.Data getData() {
        // The personal form needs only the bank card front and stores both type fields as 0,
        // telling initData on a later load not to restore selector values.
        if (data.auth_type == 1) {
            if (TextUtils.isEmpty(data.settle_bankcard_z_img)) {
                showMessage("请上传银行卡正面照");
                return null;
            }
            // These writes, and the type copy in the enterprise branch, happen before the shared
            // checks below, so data is already changed even when a later check returns null.
            data.settle_account_type = 0;
            data.settle_type = 0;
        } else {
            // Copies the selector state into data before validating, so the returned object
            // records which layout its images belong to.
            data.settle_account_type = settle_account_type;
            data.settle_type = settle_type;
            // Legal mode needs only the bank card front. Non-legal mode checks, in this order:
            // authorization letter, bank card front, both ID sides, both hand-held photos, then
            // the typed name and ID.
            if (settle_account_type == 1) {
                if (settle_type == 1) {
                    if (TextUtils.isEmpty(data.settle_bankcard_z_img)) {
                        showMessage("请上传银行卡正面照");
                        return null;
                    }
                } else {
                    if (TextUtils.isEmpty(data.settle_notlegal_img)) {
                        showMessage("请上传非法人结算授权书照片");
                        return null;
                    }
                    if (TextUtils.isEmpty(data.settle_bankcard_z_img)) {
                        showMessage("请上传银行卡正面照");
                        return null;
                    }


                    if (TextUtils.isEmpty(data.settle_notlegal_z_img)) {
                        showMessage("请上传结算人身份证正面照");
                        return null;
                    }
                    if (TextUtils.isEmpty(data.settle_notlegal_f_img)) {
                        showMessage("请上传结算人身份证反面照");
                        return null;
                    }
                    if (TextUtils.isEmpty(data.settle_notlegal_hand_idcard_img)) {
                        showMessage("请上传结算非法人手持身份证照片图片");
                        return null;
                    }
                    if (TextUtils.isEmpty(data.settle_notlegal_hand_bank_img)) {
                        showMessage("请上传结算非法人手持银行卡照片图片");
                        return null;
                    }

                    // The name and ID come from the TextViews, not from data, so OCR results and
                    // typed edits are both captured here at submit time.
                    if (TextUtils.isEmpty(memberNameText.getText().toString())) {
                        showMessage("请输入结算人姓名");
                        return null;
                    }
                    data.settle_notlegal_name = memberNameText.getText().toString();

                    if (TextUtils.isEmpty(memberIdText.getText().toString())) {
                        showMessage("请输入结算人身份证号");
                        return null;
                    }

                    data.settle_notlegal_code = memberIdText.getText().toString();
                }


            } else {
                // Account type 2 needs only the permit image among the uploads; name, ID and phone
                // rows are hidden for it.
                if (TextUtils.isEmpty(data.settle_permit_img)) {
                    showMessage("请上传开户许可照");
                    return null;
                }
            }
        }


        // settle_bank_one is set only by onActivityResult or by saved data, so 0 means no bank has
        // been chosen yet.
        if (data.settle_bank_one == 0) {
            showMessage("请选择开户行");
            return null;
        }

        if (TextUtils.isEmpty(cardNumberText.getText().toString())) {
            showMessage("请输入银行卡号");
            return null;
        }

        // The phone is required only while its row is visible. checkView hides it for account type
        // 2, so corporate submissions may leave it empty.
        if (((ViewGroup) phoneText.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneText.getText().toString())) {
            showMessage("请输入银行预留手机号");
            return null;
        }



        // Stores the card number and phone even when the phone row is hidden, in which case any
        // earlier saved phone text is kept.
        data.settle_bank_card = cardNumberText.getText().toString();
        data.settle_bank_mobile = phoneText.getText().toString();

        // The agreement check comes last, so the user first sees every missing field before being
        // asked to agree.
        if (!isAgree) {
            showMessage("请认证阅读并同意支付服务协议");
            return null;
        }
        return data;
    }

    /**
     * Restores saved data into the views after initView has set the default layout. Any exception
     * inside is caught and printed, which skips the rest of the restore.
     */
    private void initData() {
        try {

            // Read-only mode disables the views, so their click listeners no longer fire. The
            // agreement row is not disabled, so it can still be toggled.
            if (this.isHideAction == 1) {
                this.cardNumberText.setEnabled(false);
                this.memberTypeText.setEnabled(false);
                this.cardTitleText.setEnabled(false);
                this.bankText.setEnabled(false);
                this.phoneText.setEnabled(false);

                this.imageView1.setEnabled(false);
                this.imageView2.setEnabled(false);
                this.imageView3.setEnabled(false);
                this.imageView4.setEnabled(false);
                this.imageView5.setEnabled(false);
                this.imageView6.setEnabled(false);

                this.memberNameText.setEnabled(false);
                this.memberIdText.setEnabled(false);
                this.accountTypeText.setEnabled(false);
            }


            // A saved settle_account_type of 0 means the personal form or a new record, so the
            // defaults of 1 stay. The same test also guards restoring settle_type.
            if (data.settle_account_type != 0) {
                settle_account_type = data.settle_account_type;
            }
            if (data.settle_account_type != 0) {
                settle_type = data.settle_type;
            }

            // Uses the stored values as array positions minus one. For example,
            // settle_account_type 2 and settle_type 1 show enterprise and legal person. A value
            // outside 1..2 throws, and the catch below stops the restore there.
            if (data.settle_account_type != 0) {
                accountTypeText.setText(accountTypes[settle_account_type - 1]);
                memberTypeText.setText(memberTypes[settle_type - 1]);
                cardTitleText.setText("结算卡信息（" + memberTypes[settle_type - 1] + "）");
            }

            // Called after the types are restored, so the visible slots and rows match the saved
            // mode before images are loaded into them.
            checkView();

            // Rebuilds the bank label from the three saved titles, joined the same way
            // onActivityResult joins them.
            if (data.settle_bank_one != 0) {
                bankText.setText(data.settle_bank_one_title + "·" + data.settle_bank_two_title + "·" + data.settle_bank_three_title);
            }


            cardNumberText.setText(data.settle_bank_card);
            phoneText.setText(data.settle_bank_mobile);

            // Loads saved images only into the slots that the current mode uses, choosing fields
            // with the same mapping as the slot 1 upload callback.
            if (data.auth_type == 1) {
                ImageLoader.getInstance().loadImage(imageView1, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView1).url(data.settle_bankcard_z_img).build());
            } else {
                // Writes the resolved types back, so an enterprise record with no saved type still
                // ends up with the default of 1 and 1 in data.
                data.settle_account_type = settle_account_type;
                data.settle_type =  settle_type;

                if (settle_account_type == 1) {
                    if (settle_type == 1) {
                        ImageLoader.getInstance().loadImage(imageView1, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView1).url(data.settle_bankcard_z_img).build());
                    } else {
                        ImageLoader.getInstance().loadImage(imageView1, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView1).url(data.settle_notlegal_img).build());
                        ImageLoader.getInstance().loadImage(imageView2, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView2).url(data.settle_bankcard_z_img).build());
                        ImageLoader.getInstance().loadImage(imageView3, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView3).url(data.settle_notlegal_z_img).build());
                        ImageLoader.getInstance().loadImage(imageView4, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView4).url(data.settle_notlegal_f_img).build());
                        ImageLoader.getInstance().loadImage(imageView5, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView5).url(data.settle_notlegal_hand_idcard_img).build());
                        ImageLoader.getInstance().loadImage(imageView6, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView6).url(data.settle_notlegal_hand_bank_img).build());
                        memberNameText.setText(data.settle_notlegal_name);
                        memberIdText.setText(data.settle_notlegal_code);
                    }
                } else {
                    ImageLoader.getInstance().loadImage(imageView1, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView1).url(data.settle_permit_img).build());
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the fragment stays usable with whatever state it had
            // reached.
            e.printStackTrace();
        }
    }

    /**
     * Shows and hides rows and image slots for the current auth_type and selector values. It
     * changes nothing in data and is called again after every selector change.
     */
    private void checkView() {
        // In the personal form only the phone row needs forcing visible; initView has already
        // hidden the selectors and slots 2 to 6.
        if (data.auth_type == 1) {
            ((ViewGroup) phoneText.getParent()).setVisibility(View.VISIBLE);
        } else {
            // A personal account inside the enterprise form shows the member type and phone rows,
            // then splits on settle_type.
            if (settle_account_type == 1) {
                ((ViewGroup) memberTypeText.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup) phoneText.getParent()).setVisibility(View.VISIBLE);
                // A settle_type other than 1 or 2 changes no slots, keeping whatever layout was
                // shown before.
                if (settle_type == 1) {
                    imageText1.setText("银行卡正面");
                    idImageLayout2.setVisibility(View.GONE);
                    idImageLayout3.setVisibility(View.GONE);
                    idImageLayout4.setVisibility(View.GONE);
                    idImageLayout5.setVisibility(View.GONE);
                    idImageLayout6.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the download hint's space, so nearby views
                    // don't shift when the member type changes.
                    sqWordText.setVisibility(View.INVISIBLE);
                    ((ViewGroup) memberIdText.getParent()).setVisibility(View.GONE);
                    ((ViewGroup) memberNameText.getParent()).setVisibility(View.GONE);
                } else if (settle_type == 2) {
                    imageText1.setText("非法人结算授权书");
                    idImageLayout2.setVisibility(View.VISIBLE);
                    idImageLayout3.setVisibility(View.VISIBLE);
                    idImageLayout4.setVisibility(View.VISIBLE);
                    idImageLayout5.setVisibility(View.VISIBLE);
                    idImageLayout6.setVisibility(View.VISIBLE);
                    sqWordText.setVisibility(View.VISIBLE);
                    ((ViewGroup) memberIdText.getParent()).setVisibility(View.VISIBLE);
                    ((ViewGroup) memberNameText.getParent()).setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewGroup) memberTypeText.getParent()).setVisibility(View.GONE);
                ((ViewGroup) memberIdText.getParent()).setVisibility(View.GONE);
                ((ViewGroup) memberNameText.getParent()).setVisibility(View.GONE);
                ((ViewGroup) phoneText.getParent()).setVisibility(View.GONE);
                // Account type 2 reuses slot 1 for the permit, hides the member type, name, ID and
                // phone rows, and sets the corporate card title.
                imageText1.setText("开户许可证");
                idImageLayout2.setVisibility(View.GONE);
                idImageLayout3.setVisibility(View.GONE);
                idImageLayout4.setVisibility(View.GONE);
                idImageLayout5.setVisibility(View.GONE);
                idImageLayout6.setVisibility(View.GONE);
                sqWordText.setVisibility(View.INVISIBLE);
                cardTitleText.setText("结算卡信息（对公）");
            }
        }
    }


    /**
     * Opens an input dialog prefilled with the TextView's current text. The edit listener writes
     * the entered text back to that view, and both buttons have empty handlers. inputHeight and
     * inputTag are passed straight to TextDialog.Builder.
     */
    private void showDialog(String title, int inputHeight, TextView textView, int inputTag) {
        new TextDialog.Builder(baseActivity)
                .setTitle(title)
                .setInputHeight(inputHeight)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setIsText(false)
                .setInputType(inputTag)
                .setText(textView.getText().toString())
                .setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String text) {
                        textView.setText(text);
                    }
                }).create().show();
    }

    /**
     * The Intent parameter shadows the data field, which is why the bank IDs below are stored
     * through this.data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank picker result (request 598) is handled; any other request code just goes
        // to the superclass.
        if (requestCode == 598) {
            if (resultCode == baseActivity.RESULT_OK && data != null) {
                CateInfo cate1 = (CateInfo) data.getSerializableExtra("extraCate1");
                CateInfo cate2 = (CateInfo) data.getSerializableExtra("extraCate2");
                CateInfo cate3 = (CateInfo) data.getSerializableExtra("extraCate3");
                // Builds a label such as "A·B·C" from the levels that came back; a missing level
                // is skipped together with its separator.
                StringBuilder sb = new StringBuilder();
                if (cate1 != null) {
                    sb.append(cate1.title);
                    // Stores only the IDs here. The level titles are not written to data, so
                    // initData's restored label depends on the server filling them.
                    this.data.settle_bank_one = cate1.id;
                }
                if (cate2 != null) {
                    sb.append("·" + cate2.title);
                    this.data.settle_bank_two = cate2.id;
                }
                if (cate3 != null) {
                    sb.append("·" + cate3.title);
                    this.data.settle_bank_three = cate3.id;
                }
                // The label is set even when no level came back, in which case it becomes empty
                // and settle_bank_one keeps its old value.
                bankText.setText(sb);
            }
        }
    }
}
