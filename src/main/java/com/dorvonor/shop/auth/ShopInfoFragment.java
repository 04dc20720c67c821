/*
 * Shows and edits the shop section of an authentication form, held in one AuthInfoData.Data object
 * that the caller supplies and later reads back through getData. initView sizes the three photo
 * frames, fills the views from that object through initData, and wires each row. Text rows open an
 * input dialog that writes back into the row. The industry and area rows start picker activities
 * whose results arrive in onActivityResult. Photo taps start uploads that store the returned value
 * on the object. Pickers, uploads, the contact-type menu and getData all write straight into that
 * same object, so it acts as the fragment's shared state.
 */
package com.dorvonor.shop.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.setting.AgreementActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.SimpleClickableSpan;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

public class ShopInfoFragment extends BaseMainFragment {

    /**
     * Sets the fields directly, with no arguments bundle. data must be non-null before initView
     * runs, because the click handlers and getData dereference it without checks; initData catches
     * the failure instead.
     */
    public static ShopInfoFragment newInstance(AuthInfoData.Data data,int isHideAction) {
        ShopInfoFragment fragment = new ShopInfoFragment();
        fragment.data = data;
        fragment.isHideAction = isHideAction;
        return fragment;
    }

    @BindView(R.id.idImageLayout1)
    View idImageLayout1;
    @BindView(R.id.idImageLayout2)
    View idImageLayout2;
    @BindView(R.id.idImageLayout3)
    View idImageLayout3;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.selectJobText)
    TextView selectJobText;
    @BindView(R.id.shopNameText)
    TextView shopNameText;
    @BindView(R.id.shopAddressText)
    TextView shopAddressText;
    @BindView(R.id.phoneText)
    TextView phoneText;
    @BindView(R.id.areaText)
    TextView areaText;
    @BindView(R.id.contactsText)
    TextView contactsText;
    @BindView(R.id.contactsPhoneText)
    TextView contactsPhoneText;
    @BindView(R.id.secText)
    TextView secText;
    @BindView(R.id.qyTypeText)
    TextView qyTypeText;
    @BindView(R.id.shopContactIdText)
    TextView shopContactIdText;
    @BindView(R.id.contactsTipText)
    TextView contactsTipText;
    /**
     * When 1, initData disables the shop name, industry, area, address, service phone and three
     * photo views; any other value leaves them editable.
     */
    int isHideAction;
    /**
     * The same object is returned by getData; it is mutated in place and never replaced.
     */
    AuthInfoData.Data data;
    @Override
    protected void initialize() {
        // The bound view fields stay null until this binding runs against the inflated
        // fragmentView.
        ButterKnife.bind(this,fragmentView);
    }

    @Override
    protected void initView() {
        // Each frame gets half the screen width minus 30dp. For example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px.
        int widthAvr =(int) ((baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity,30))/2f);
        idImageLayout1.getLayoutParams().width = widthAvr;
        idImageLayout2.getLayoutParams().width = widthAvr;
        idImageLayout3.getLayoutParams().width = widthAvr;

        // The height is 55% of that width, so 495px gives 272px after truncation.
        int widthAvr2 =(int)(widthAvr * 0.55f);
        idImageLayout1.getLayoutParams().height = widthAvr2;
        idImageLayout2.getLayoutParams().height = widthAvr2;
        idImageLayout3.getLayoutParams().height = widthAvr2;

        // Fills the views before the listeners are attached, so loading the initial values
        // triggers no handlers.
        initData();
        selectJobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 596 is matched in onActivityResult to read the chosen industry
                // levels; 597 below is matched for the area.
                startActivityForResult(new Intent(baseActivity,SelectJobListActivity.class),596);
            }
        });
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(baseActivity,SelectAreaListActivity.class),597);

            }
        });
        shopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Every text row uses input height 50 and input type 291, both passed unchanged to
               // TextDialog; the dialog writes the confirmed text back into the tapped row.
               showDialog("商户简称",50,shopNameText,291);
            }
        });
        shopAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("详细地址",50,shopAddressText,291);

            }
        });
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("客服电话",50,phoneText,291);

            }
        });
        contactsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("联系人",50,contactsText,291);
            }
        });
        contactsPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("联系人电话",50,contactsPhoneText,291);
            }
        });
        shopContactIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("联系人身份证号",50,shopContactIdText,291);
            }
        });
        qyTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A two-option bottom menu whose choice sets shop_contacts_type, and with it which
                // fields getData requires.
                ScreenMenu screenMenu = new ScreenMenu(baseActivity);
                screenMenu.setAdapter(new SelectAdapter(baseActivity,new String[]{"法人","其他联系人"},true));
                screenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Option 0 selects type 1, hides the rows holding the contact name and ID
                        // number, and clears the name. Option 1 selects type 2 and shows both rows
                        // again, keeping whatever text they hold.
                        if(position==0){
                            qyTypeText.setText("法人");
                            data.shop_contacts_type = 1;
                            contactsTipText.setText("法人手机号");
                            ((View)contactsText.getParent()).setVisibility(View.GONE);
                            ((View)shopContactIdText.getParent()).setVisibility(View.GONE);
                            contactsText.setText("");

                        }else if(position==1){
                            qyTypeText.setText("其他联系人");
                            data.shop_contacts_type = 2;
                            contactsTipText.setText("联系人手机号");
                            ((View)contactsText.getParent()).setVisibility(View.VISIBLE);
                            ((View)shopContactIdText.getParent()).setVisibility(View.VISIBLE);
                        }
                    }
                });
                screenMenu.create();
                screenMenu.show();
            }
        });
        imageView1.setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
            @Override
            public void onSucc(String shop_img) {
                data.shop_img = shop_img;
            }
        }));
        // Shows a guidance dialog first; its button starts the upload, and the ImageView passed as
        // the last argument is the target the listener receives. The returned value lands in
        // data.shop_img.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("经营场所照片")
                        .setMessage("尽量包含室内全部经营，收银区，经营区等")
                        .setWidthAndHeight(286,172)
                        .setImgId(R.drawable.auth_shop_in_ts_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String shop_img) {
                                data.shop_img = shop_img;
                            }
                        },imageView1)).create().show();
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AuthUploadDialog.Builder(baseActivity)
                        .setTitle("门头照")
                        .setMessage("尽量包含店铺照片和整体正门")
                        .setWidthAndHeight(287,178)
                        .setImgId(R.drawable.auth_shop_ts_icom)
                        .setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
                            @Override
                            public void onSucc(String shop_door_img) {
                                data.shop_door_img = shop_door_img;
                            }
                        },imageView2)).create().show();
            }
        });
        // The cashier photo starts the upload directly, with no guidance dialog, and stores the
        // result in data.shop_cashier_img.
        imageView3.setOnClickListener(new OnUploadImageListener(getChildFragmentManager(), new OnUploadImageListener.OnUploadSucc() {
            @Override
            public void onSucc(String shop_cashier_img) {
                data.shop_cashier_img = shop_cashier_img;
            }
        }));
        SpannableString spannableString = new SpannableString("认证资料仅用于店铺认证和支付申请，请您放心提交。附录《人人电商隐私声明》");
        // The clickable span covers the fixed character offsets 26 to 36 of the text above; if
        // that text changes, these offsets must move with it or the link will cover the wrong
        // characters.
        spannableString.setSpan(new SimpleClickableSpan(ContextCompat.getColor(baseActivity, R.color.invite_shallow_text_color), false, new SimpleClickableSpan.OnClickListener() {
            @Override
            public void onClick(View widget) {
                baseActivity.startActivity(new Intent(widget.getContext(), AgreementActivity.class)
                        .putExtra("extra_load_source", new AgreementActivity.Source(2, "人人电商隐私声明", "https://www.app.example/page/u3.html")));
            }
        }),26,36, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        secText.setText(spannableString);
        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        secText.setMovementMethod(new LinkMovementMethod());

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_info;
    }
    /**
     * Copies the stored values into the views. If data is null, the first access throws, the
     * exception is caught below, and the views keep their layout defaults.
     */
    private void initData(){
        try{
            shopNameText.setText(data.shop_name);

            // The joined industry path is shown only when the first-level title is present;
            // otherwise the row keeps its layout text. The area row follows the same rule.
            if(!TextUtils.isEmpty(data.industry_one_title)){
                selectJobText.setText(data.industry_one_title + "·" + data.industry_two_title +"·"+ data.industry_three_title);
            }
            if(!TextUtils.isEmpty(data.province_title)){
                areaText.setText(data.province_title + "·" + data.city_title + "·" + data.district_title);
            }
            shopAddressText.setText(data.shop_address);
            phoneText.setText(data.shop_mobile);
            contactsText.setText(data.shop_contacts);
            contactsPhoneText.setText(data.shop_contacts_mobile);
            // Type 1 hides the contact name and ID rows, and type 2 shows them with the stored ID.
            // Any other value leaves row visibility as the layout defines it.
            if(data.shop_contacts_type == 1){
                qyTypeText.setText("法人");
                contactsTipText.setText("法人手机号");

                ((View)contactsText.getParent()).setVisibility(View.GONE);
                ((View)shopContactIdText.getParent()).setVisibility(View.GONE);
            }else if(data.shop_contacts_type == 2){
                qyTypeText.setText("其他联系人");
                contactsTipText.setText("联系人手机号");
                shopContactIdText.setText(data.shop_contacts_idcard);

                ((View)contactsText.getParent()).setVisibility(View.VISIBLE);
                ((View)shopContactIdText.getParent()).setVisibility(View.VISIBLE);
            }

            // Each photo loads from its stored value with a rounding setting of 5.
            ImageLoader.getInstance().loadImage(imageView1, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView1).url(data.shop_img).build());
            ImageLoader.getInstance().loadImage(imageView2, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView2).url(data.shop_door_img).build());
            ImageLoader.getInstance().loadImage(imageView3, new GlideImageConfig.Builder().setRoundEpt(5).imageView(imageView3).url(data.shop_cashier_img).build());
            // A disabled view does not fire its click listener, so these rows stop opening dialogs
            // or pickers.
            if(isHideAction==1){
                shopNameText.setEnabled(false);
                selectJobText.setEnabled(false);
                areaText.setEnabled(false);
                shopAddressText.setEnabled(false);
                phoneText.setEnabled(false);
                imageView1.setEnabled(false);
                imageView2.setEnabled(false);
                imageView3.setEnabled(false);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Checks fields in a fixed order and returns null after the first missing one, once its
     * message is shown. Values read before that point have already been written into data. For
     * example, with a name present and an empty address, shop_name is updated and null is
     * returned.
     */
    public AuthInfoData.Data getData(){
        if(TextUtils.isEmpty(shopNameText.getText().toString())){
            showMessage("请输入商户简称");
            return null;
        }else{
            data.shop_name = shopNameText.getText().toString();
        }
        if(TextUtils.isEmpty(shopAddressText.getText().toString())){
            showMessage("请输入详细地址");
            return null;
        }else{
            data.shop_address = shopAddressText.getText().toString();
        }

        if(TextUtils.isEmpty(phoneText.getText().toString())){
            showMessage("请输入客服电话");
            return null;
        }else{
            data.shop_mobile = phoneText.getText().toString();
        }

        // A zero id means no choice was made. Only the initial data or onActivityResult sets these
        // ids.
        if(data.industry_one==0){
            showMessage("请选择行业分类");
            return null;
        }
        if(data.province==0){
            showMessage("请选择地区");
            return null;
        }
        // Type 1 needs only the contact phone. Every other type, including 0, also needs the
        // contact name and ID number.
        if(data.shop_contacts_type==1){
            data.shop_contacts_mobile = contactsPhoneText.getText().toString();
            if(TextUtils.isEmpty(data.shop_contacts_mobile)){
                showMessage("请输入法人手机号");
                return null;
            }
        }else{
            data.shop_contacts = contactsText.getText().toString();
            if(TextUtils.isEmpty(data.shop_contacts)){
                showMessage("请输入联系人");
                return null;
            }
            data.shop_contacts_mobile = contactsPhoneText.getText().toString();
            if(TextUtils.isEmpty(data.shop_contacts_mobile)){
                showMessage("请输入联系电话");
                return null;
            }
            data.shop_contacts_idcard = shopContactIdText.getText().toString();
            if(TextUtils.isEmpty(data.shop_contacts_idcard)){
                showMessage("请输入联系人身份证号");
                return null;
            }

        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter named data shadows the field, hence this.data below. The two request codes
        // differ, so at most one branch runs.
        if (requestCode == 596&& baseActivity.RESULT_OK==resultCode&&data!=null) {
            CateInfo cateInfo1 = (CateInfo) data.getSerializableExtra("extraCate1");
            CateInfo cateInfo2 = (CateInfo) data.getSerializableExtra("extraCate2");
            CateInfo cateInfo3 = (CateInfo) data.getSerializableExtra("extraCate3");
            StringBuilder builder = new StringBuilder();
            builder.append(cateInfo1.title);
            // Missing deeper levels reset their ids to 0 so stale values do not survive. For
            // example, picking two levels shows "A·B" and sets industry_three to 0.
            this.data.industry_one = cateInfo1.id;
            if (cateInfo2 != null) {
                builder.append("·" + cateInfo2.title);
                this.data.industry_two = cateInfo2.id;
            }else{
                this.data.industry_two = 0;
            }
            if (cateInfo3 != null) {
                builder.append("·" + cateInfo3.title);
                this.data.industry_three = cateInfo3.id;
            }else{
                this.data.industry_three = 0;
            }
            selectJobText.setText(builder);

        }if (requestCode == 597 && baseActivity.RESULT_OK==resultCode&&data!=null) {
            // The area picker returns the same three extras as the industry picker and maps them
            // to province, city and district.
            CateInfo cateInfo1 = (CateInfo) data.getSerializableExtra("extraCate1");
            CateInfo cateInfo2 = (CateInfo) data.getSerializableExtra("extraCate2");
            CateInfo cateInfo3 = (CateInfo) data.getSerializableExtra("extraCate3");
            StringBuilder builder = new StringBuilder();
            builder.append(cateInfo1.title);
            this.data.province = cateInfo1.id;
            if (cateInfo2 != null) {
                builder.append("·" + cateInfo2.title);
                this.data.city = cateInfo2.id;
            }else{
                this.data.city = 0;
            }
            if (cateInfo3 != null) {
                builder.append("·" + cateInfo3.title);
                this.data.district = cateInfo3.id;
            }else{
                this.data.district = 0;
            }
            areaText.setText(builder);
        }
    }
    /**
     * Pre-fills the dialog with the row's current text and uses both height and inputType
     * unchanged. The two buttons do nothing themselves; only the edit listener changes the row.
     */
    private void showDialog(String tipString,int height, TextView outputText,int inputType) {
        new TextDialog.Builder(baseActivity)
                .setTitle(tipString)
                .setInputHeight(height)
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
                .setText(outputText.getText().toString())
                .setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String text) {
                        // Writes the confirmed text into the row only; getData later copies it
                        // into data.
                        outputText.setText(text);
                    }
                })
                .create().show();
    }

}
