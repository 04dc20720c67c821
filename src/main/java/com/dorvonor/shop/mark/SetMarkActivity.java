/*
 * Supplier settings screen. On start it loads the current settings from the server and shows the
 * shop name, logo, introduction, rate and distribution choice; it keeps the image list in
 * paramsMap as a JSON string. Tapping a text row opens an input dialog that writes straight into
 * that TextView. The image button opens EditGoodsInfoActivity with the current images, and the
 * returned value is stored on result. Save copies both texts and the selected distribution tag
 * into paramsMap, sends it, and closes the screen on success. paramsMap is the single request body
 * shared by all these steps.
 */
package com.dorvonor.shop.mark;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ShopSaleSetData;
import com.dorvonor.shop.goods.EditGoodsInfoActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.TextDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetMarkActivity extends BaseWhiteTitleActivity {

    /**
     * Request code that onActivityResult checks before accepting edited image content.
     */
    public static final int REQUEST_EDIT_INFO = 596;

    /**
     * Request body for suppliersetedit. It is filled from the load reply, from the image editor
     * result and from the form at save time.
     */
    Map<String, Object> paramsMap = new HashMap<>();

    @BindView(R.id.shopNameText)
    TextView shopNameText;

    @BindView(R.id.shopImage)
    ImageView shopImage;

    @BindView(R.id.desText)
    TextView desText;

    @BindView(R.id.ghText)
    TextView ghText;

    @BindView(R.id.desLayout)
    View desLayout;

    @BindView(R.id.ghLayout)
    View ghLayout;

    @BindView(R.id.saveBtn)
    View saveBtn;

    @BindView(R.id.editInfoBtn)
    View editInfoBtn;

    @BindView(R.id.trueView)
    LinearLayout trueView;

    @BindView(R.id.falseView)
    LinearLayout falseView;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("设置");
        // Views are bound before the listeners below are attached to them.
        ButterKnife.bind(that);
        desLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments are the title, the input height, the TextView that receives the
                // result and an input type passed unchanged to the dialog.
                showDialog("供货资质", 100, desText, 291);
            }
        });
        ghLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("默认供货价", 50, ghText, 2);
            }
        });

        editInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(that, EditGoodsInfoActivity.class);
                i.putExtra("EXTRA_IS_HIDE_TEXT", true);
                // Turns the stored flat JSON array of image paths into the item format sent as
                // extraContent; ["a.jpg"] becomes [{"types":2,"content":{"img":"a.jpg"}}]. If
                // parsing fails, the stack trace is printed and the editor opens without
                // extraContent.
                if (paramsMap.get("supplier_img_json") != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(paramsMap.get("supplier_img_json").toString());
                        JSONArray imgArray = new JSONArray();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            String path = jsonArray.getString(l);
                            JSONObject j = new JSONObject();
                            JSONObject ci = new JSONObject();
                            j.put("types", 2);
                            ci.put("img", path);
                            j.put("content", ci);
                            imgArray.put(j);
                        }
                        i.putExtra("extraContent", imgArray.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startActivityForResult(i, REQUEST_EDIT_INFO);
            }
        });
        // Loads asynchronously. Until the reply arrives, paramsMap has no images and the
        // distribution views have no listeners or tag.
        ShopHttpManager.getInstance().suppliersetinfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean fromCache) {
                ShopSaleSetData data = (ShopSaleSetData) response;
                if (data.getErrcode() != 0) {
                    showMsg(data.errmsg);
                } else {
                    // Attaches the radio listeners and selects the option given by the server,
                    // which also sets the trueView tag that save reads.
                    initRadioSelect(trueView, falseView, data.data.distribution_type);
                    // Concatenating with an empty string turns the numeric rate into display text.
                    ghText.setText(data.data.agent_rate + "");
                    shopNameText.setText(data.data.shop_name);
                    desText.setText(data.data.supplier_introduction);
                    ImageLoader.getInstance().loadImage(shopImage, new GlideImageConfig.Builder().imageView(shopImage).url(data.data.logo).errorPic(R.drawable.empty_image).placeholder(R.drawable.empty_image).build());
                    // Stored as a JSON array string, the same form the image button parses.
                    JSONArray jsonArray = new JSONArray();
                    for (String path : data.data.supplier_img_json_list) {
                        jsonArray.put(path);
                    }
                    paramsMap.put("supplier_img_json", jsonArray.toString());
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from the TextViews at save time, so edits made through the
                // dialogs are sent. distribution_type comes from the trueView tag: 1 for the first
                // option, 2 for the second, or null if no option was ever set.
                paramsMap.put("agent_rate", ghText.getText().toString());
                paramsMap.put("supplier_introduction", desText.getText().toString());
                paramsMap.put("distribution_type", trueView.getTag());
                ShopHttpManager.getInstance().suppliersetedit(paramsMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean fromCache) {
                        BaseEntity data = (BaseEntity) response;
                        if (data.getErrcode() != 0) {
                            showMsg(data.errmsg);
                        } else {
                            showMsg("设置成功");
                            finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * Makes two layouts act as a radio pair. Each must hold an ImageView at child 0 and a TextView
     * at child 1. The chosen state lives only in viewGroupTrue's tag, 1 or 2, whichever layout was
     * clicked. A select of 1 picks the first option; any other value, 0 included, picks the
     * second.
     */
    private void initRadioSelect(final ViewGroup viewGroupTrue, final ViewGroup viewGroupFalse, int select) {
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView view1 = (ImageView) viewGroupTrue.getChildAt(0);
                ImageView view2 = (ImageView) viewGroupFalse.getChildAt(0);
                TextView tv = (TextView) viewGroupTrue.getChildAt(1);
                TextView tv2 = (TextView) viewGroupFalse.getChildAt(1);
                if (view == viewGroupTrue) {
                    viewGroupTrue.setTag(1);
                    view1.setImageResource(R.drawable.ems_check_true);
                    tv.setTextColor(getResources().getColor(R.color.colorAccent));
                    view2.setImageResource(R.drawable.ems_check_false);
                    tv2.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                } else {
                    viewGroupTrue.setTag(2);
                    view1.setImageResource(R.drawable.ems_check_false);
                    tv.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    view2.setImageResource(R.drawable.ems_check_true);
                    tv2.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        };
        viewGroupTrue.setOnClickListener(o);
        viewGroupFalse.setOnClickListener(o);
        if (select == 1) {
            // performClick runs the listener just attached, so the initial colours and tag are set
            // exactly as a user tap would set them.
            viewGroupTrue.performClick();
        } else {
            viewGroupFalse.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that returns data replaces the stored images. Cancelling keeps
        // the previous value. The returned string is stored as it is.
        if (requestCode == REQUEST_EDIT_INFO && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("EXTRA_CONTENT_PATH");
            paramsMap.put("supplier_img_json", path);
        }
    }

    /**
     * Opens a text input dialog filled with the TextView's current text. The result reaches the
     * TextView only through onEdit, since both button handlers are empty.
     */
    private void showDialog(String title, int height, final TextView textView, int inputType) {
        TextDialog.Builder builder = new TextDialog.Builder(that)
                .setTitle(title)
                .setInputHeight(height)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIsText(false)
                .setInputType(inputType)
                .setText(textView.getText().toString())
                .setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String content) {
                        textView.setText(content);
                    }
                });
        builder.create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_mark;
    }
}
