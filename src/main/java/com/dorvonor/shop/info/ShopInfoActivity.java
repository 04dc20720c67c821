/*
 * Edits the shop profile. On start, requestEmit loads the name, introduction, customer-service
 * phone and WeChat, three image URLs and the list style from the server and fills the screen. Text
 * rows open an input dialog through showDialog that writes straight back into their TextView.
 * Image rows pick a picture, show it at once and upload it, keeping the returned URL in logo,
 * cover_img or share_img. The three list-style rows act as one choice held in list_style by
 * initStyleData. Save checks the required fields, sends the texts, URLs and style, and on success
 * closes and posts a RefresHomeEventMessage on EventBus.
 */
package com.dorvonor.shop.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.event.RefresHomeEventMessage;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺信息
 */

public class ShopInfoActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.shopNameText)
    TextView shopNameText;
    @BindView(R.id.themeImageView)
    ImageView themeImageView;
    @BindView(R.id.uploadProgressTheme)
    View uploadProgressTheme;
    @BindView(R.id.themeLayout)
    View themeLayout;
    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    @BindView(R.id.uploadProgressLogo)
    View uploadProgressLogo;
    @BindView(R.id.logoLayout)
    View logoLayout;
    @BindView(R.id.phoneText)
    TextView phoneText;
    @BindView(R.id.phoneLayout)
    View phoneLayout;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.shareImageView)
    ImageView shareImageView;
    @BindView(R.id.uploadProgressShare)
    View uploadProgressShare;
    @BindView(R.id.shareLayout)
    View shareLayout;
    /**
     * Server URLs of the images, set by requestEmit and replaced only when an upload succeeds;
     * save sends these URLs, never the local picked paths.
     */
    String logo;
    String cover_img;
    String share_img;
    @BindView(R.id.shopLbLayout)
    View shopLbLayout;
    @BindView(R.id.listType1)
    LinearLayout listType1;
    @BindView(R.id.listType2)
    LinearLayout listType2;
    @BindView(R.id.listType3)
    LinearLayout listType3;
    /**
     * Holds listType1 to listType3 in that order; a row's index here plus one is its list_style
     * value.
     */
    List<LinearLayout> listTypes = new ArrayList<>();
    /**
     * Style number from 1 to 3 sent on save; it is 1 until requestEmit or a tap changes it.
     */
    int list_style = 1;
    @BindView(R.id.shopDesLayout)
    View shopDesLayout;
    @BindView(R.id.shopDesText)
    TextView shopDesText;
    @BindView(R.id.shopWxText)
    TextView shopWxText;
    @BindView(R.id.shopWxLayout)
    View shopWxLayout;

    @Override
    protected void initView() {
        super.initView();
        // Binding has to come before the listTypes calls below, since the bound fields are null
        // until then.
        ButterKnife.bind(this);
        setActionTitle("店铺信息");
        listTypes.add(listType1);
        listTypes.add(listType2);
        listTypes.add(listType3);
        findViewById(R.id.shopNameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 50 is the height of the dialog's input box; the introduction uses 100.
                showDialog("店铺名称", 50, shopNameText);
            }
        });
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cover picker: the image is cropped to at most 750 by 342 before onCall receives
                // its path.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> bitmaps, int type) {
                        // Only the first picked path is used.
                        final String path = bitmaps.get(0);
                        uploadProgressTheme.setVisibility(View.VISIBLE);
                        // Shows the local file right away while the upload runs, before any server
                        // URL exists.
                        ImageLoader.getInstance().loadImage(themeImageView, new GlideImageConfig.Builder().imageView(themeImageView).url(path).build());
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = path;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String picAbs, String picRel) {
                                uploadProgressTheme.setVisibility(View.GONE);
                                // cover_img changes only on upload success, and then holds the
                                // absolute URL; until then it keeps its earlier value. If the
                                // upload fails, the progress view is hidden and the earlier image shows again.
                                cover_img = picAbs;
                            }

                            @Override
                            public void onFail() {
                                uploadProgressTheme.setVisibility(View.GONE);
                                showMsg("图片上传失败，请重新选择");
                                // Reloads the last loaded or uploaded cover URL; when that is
                                // empty or fails, the empty theme image shows.
                                ImageLoader.getInstance().loadImage(that, themeImageView, GlideImageConfig.builder().errorPic(R.drawable.empty_theme_icon)
                                        .placeholder(R.drawable.empty_theme_icon)
                                        .imageView(themeImageView).url(cover_img).build());
                            }

                            @Override
                            public void onProgress(long currentBytes, long contentLength) {

                            }
                        });
                        UploadFileUtils uploadFileUtils = new UploadFileUtils(imagePath);
                        uploadFileUtils.upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(750, 342).show(getSupportFragmentManager());
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the cover, but cropped to at most 800 by 640, with the result
                // stored in share_img.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> bitmaps, int type) {
                        final String path = bitmaps.get(0);
                        uploadProgressShare.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(shareImageView, new GlideImageConfig.Builder().imageView(shareImageView).url(path).build());
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = path;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String picAbs, String picRel) {
                                uploadProgressShare.setVisibility(View.GONE);
                                share_img = picAbs;
                            }

                            @Override
                            public void onFail() {
                                uploadProgressShare.setVisibility(View.GONE);
                                showMsg("图片上传失败，请重新选择");
                                // Restores the previous share image, or the empty logo image when
                                // share_img is empty or fails to load.
                                ImageLoader.getInstance().loadImage(that, shareImageView, GlideImageConfig.builder().errorPic(R.drawable.empty_logo_icon)
                                        .placeholder(R.drawable.empty_logo_icon)
                                        .imageView(shareImageView).url(share_img).build());
                            }

                            @Override
                            public void onProgress(long currentBytes, long contentLength) {

                            }
                        });
                        UploadFileUtils uploadFileUtils = new UploadFileUtils(imagePath);
                        uploadFileUtils.upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(800, 640).show(getSupportFragmentManager());
            }
        });

        logoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logo picker sets no crop options, unlike the cover and share pickers.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> bitmaps, int type) {
                        final String path = bitmaps.get(0);
                        uploadProgressLogo.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(logoImageView, new GlideImageConfig.Builder().imageView(logoImageView).url(path).build());
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = path;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String picAbs, String picRel) {
                                uploadProgressLogo.setVisibility(View.GONE);
                                // Until this runs, logo keeps its earlier URL, so the save check
                                // catches a pending upload only when no logo URL existed yet.
                                logo = picAbs;
                            }

                            @Override
                            public void onFail() {
                                uploadProgressLogo.setVisibility(View.GONE);
                                showMsg("图片上传失败，请重新选择");
                                // Falls back to the previous logo URL, or the empty logo image.
                                ImageLoader.getInstance().loadImage(that, logoImageView, GlideImageConfig.builder().errorPic(R.drawable.empty_logo_icon)
                                        .placeholder(R.drawable.empty_logo_icon)
                                        .imageView(logoImageView).url(logo).build());
                            }

                            @Override
                            public void onProgress(long currentBytes, long contentLength) {

                            }
                        });
                        UploadFileUtils uploadFileUtils = new UploadFileUtils(imagePath);
                        uploadFileUtils.upload();
                    }
                }).show(getSupportFragmentManager());
            }
        });

        // The introduction dialog gets a taller input box of 100.
        shopDesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("店铺简介", 100, shopDesText);
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("客服电话", 50, phoneText);
            }
        });

        shopWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("客服微信", 50, shopWxText);
            }
        });

        // Each style row reports its own position; indexOf finds it because the clicked view is
        // the same object as the list element.
        for (LinearLayout linearLayout : listTypes) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initStyleData(listTypes.indexOf(view));
                }
            });
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                // Checks run in order and stop at the first gap: name, then introduction, then
                // logo, then share image. Phone, WeChat and cover may be empty.
                if (TextUtils.isEmpty(shopNameText.getText().toString().trim())) {
                    showMsg("请输入店铺名称");
                    return;
                }
                if (TextUtils.isEmpty(shopDesText.getText().toString().trim())) {
                    showMsg("请输入店铺简介");
                    return;
                }
                if (TextUtils.isEmpty(logo)) {
                    showMsg("请选择logo图片，如您已选择，请稍后，图片正在上传");
                    return;
                }
                if (TextUtils.isEmpty(share_img)) {
                    showMsg("请选择分享片，如您已选择，请稍后，图片正在上传");
                    return;
                }
                // Texts are trimmed before sending, and a name or introduction that is only spaces
                // was rejected above.
                params.put("shop_name", shopNameText.getText().toString().trim());
                params.put("introduction", shopDesText.getText().toString().trim());
                params.put("kf_mobile", phoneText.getText().toString().trim());
                params.put("kf_wx", shopWxText.getText().toString().trim());
                params.put("logo", logo);
                params.put("list_style", list_style);
                // cover_img is added only when it is non-empty, so a shop with no cover is saved
                // without that key.
                if (TextUtils.isEmpty(cover_img)) {
                    params.remove("cover_img");
                } else {
                    params.put("cover_img", cover_img);
                }

                if (TextUtils.isEmpty(share_img)) {
                    params.remove("share_img");
                } else {
                    params.put("share_img", share_img);
                }

                UserHttpManager.getInstance().updateShopInfo(params, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object data, boolean fromCached) {
                        BaseEntity shopInfoData = (BaseEntity) data;
                        // errcode 0 means updated; otherwise the server's errmsg is shown and the
                        // screen stays open.
                        if (shopInfoData.getErrcode() != 0) {
                            showMsg(shopInfoData.errmsg);
                        } else {
                            showMsg("更新成功");
                            finish();
                            // Tells EventBus subscribers of RefresHomeEventMessage that the shop
                            // data changed.
                            EventBus.getDefault().post(new RefresHomeEventMessage());
                        }
                    }
                });
            }
        });

        shopLbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, EditLbImageActivity.class);
                // Opens EditLbImageActivity with request code 1380.
                startActivityForResult(intent, 1380);
            }
        });

        // Loads the current data after all listeners are set; the views fill in when the response
        // arrives.
        requestEmit();
    }

    /**
     * Clears the check image in all three rows, then checks the chosen one, whose first child must
     * be an ImageView. Expects position 0 to 2; for example, position 2 checks listType3 and sets
     * list_style to 3.
     */
    private void initStyleData(int position) {
        for (LinearLayout container : listTypes) {
            ((ImageView) container.getChildAt(0)).setImageResource(R.drawable.ems_check_false);
        }
        ((ImageView) listTypes.get(position).getChildAt(0)).setImageResource(R.drawable.ems_check_true);
        list_style = position + 1;
    }

    /**
     * Opens an input dialog prefilled with the TextView's current text; the entered text replaces
     * it through onEdit. The cancel and confirm handlers do nothing themselves.
     */
    private void showDialog(String title, int height, final TextView view) {
        new TextDialog.Builder(that).setTitle(title).setInputHeight(height).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setIsText(false).setText(view.getText().toString()).setHint("请输入").setOnEditListener(new TextDialog.Builder.OnEditListener() {
            @Override
            public void onEdit(String text) {
                view.setText(text);
            }
        }).create().show();
    }

    private void requestEmit() {
        UserHttpManager.getInstance().getShopInfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean fromCached) {
                ShopInfoData shopInfoData = (ShopInfoData) data;
                // A nonzero errcode shows errmsg and leaves the fields as they were.
                if (shopInfoData.errcode != 0) {
                    showMsg(shopInfoData.errmsg);
                } else {
                    shopNameText.setText(shopInfoData.data.shop_name);
                    shopDesText.setText(shopInfoData.data.introduction);
                    phoneText.setText(shopInfoData.data.kf_mobile);
                    shopWxText.setText(shopInfoData.data.kf_wx);
                    // Keeps the server URLs so save can resend unchanged images without a new
                    // upload.
                    logo = shopInfoData.data.logo;
                    cover_img = shopInfoData.data.cover_img;
                    share_img = shopInfoData.data.share_img;
                    // An empty or failing URL shows the placeholder image instead.
                    ImageLoader.getInstance().loadImage(that, themeImageView, GlideImageConfig.builder().errorPic(R.drawable.empty_theme_icon)
                            .placeholder(R.drawable.empty_theme_icon)
                            .imageView(themeImageView).url(shopInfoData.data.cover_img).build());
                    ImageLoader.getInstance().loadImage(that, logoImageView, GlideImageConfig.builder().errorPic(R.drawable.empty_logo_icon)
                            .placeholder(R.drawable.empty_logo_icon)
                            .imageView(logoImageView).url(shopInfoData.data.logo).build());
                    ImageLoader.getInstance().loadImage(that, shareImageView, GlideImageConfig.builder().errorPic(R.drawable.empty_logo_icon)
                            .placeholder(R.drawable.empty_logo_icon)
                            .imageView(shareImageView).url(shopInfoData.data.share_img).build());
                    // The server style, expected to be 1 to 3, becomes row index 0 to 2; for
                    // example, style 2 checks listType2.
                    list_style = shopInfoData.data.list_style;
                    initStyleData(list_style - 1);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds all the ids bound above.
        return R.layout.activity_shop_info;
    }
}
