/*
 * Shows the image documents required for one item, lets the user replace each image by uploading a
 * new one, and submits the resulting image list. initView reads the id, wires the confirm button
 * and calls requestEmit. requestEmit fills the shared lists and calls createItemView, which builds
 * one row per entry. Upload callbacks write the remote url back into that row's entry and adjust
 * uploadingCount. The confirm button refuses to submit while that count is above zero; otherwise
 * it sends lists as a JSON array and finishes with RESULT_OK.
 */
package com.dorvonor.shop.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.QualificationInfoData;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资质认证
 */
public class QualificationInfoActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_ID = "extraId";
    /**
     * Item id from EXTRA_ID; 0 means it was not passed, and the screen closes.
     */
    int id;
    @BindView(R.id.listNameText)
    TextView listNameText;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    /**
     * Shared by the rows and the confirm button: each row's upload writes its url into that row's
     * entry, and submit serialises whatever the entries hold.
     */
    List<QualificationInfoData.ImgList> lists = new ArrayList<>();
    /**
     * Number of uploads in flight: raised before each upload starts, lowered on success or
     * failure.
     */
    int uploadingCount;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_qualification_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("资质认证");
        id = getIntent().getIntExtra(EXTRA_ID,0);
        if(id == 0) {
            showMsg("id错误");
            finish();
            // Returns before binding views, so nothing else in initView runs for a bad id.
            return;
        }
        ButterKnife.bind(that);

        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submit while any upload is pending, so no entry is sent with an image
                // that is still uploading.
                if (uploadingCount > 0) {
                    showMsg("图片上传中,请稍候");
                    return;
                }
                // Builds an array like [{"img_id":..., "img":...}, ...] from lists.
                JSONArray jsonArray = new JSONArray();
                try {
                    for (QualificationInfoData.ImgList imgList : lists) {
                        JSONObject object = new JSONObject();
                        object.put("img_id", imgList.img_id);
                        object.put("img",  imgList.img);
                        jsonArray.put(object);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                GoodsHttpManager.getInstance().goodsapply(id, jsonArray.toString(), new AbstractHttpRepsonse(){
                    @Override
                    public void onSucces(Object data, boolean cache) {
                        BaseEntity entity = (BaseEntity) data;
                        // A nonzero errcode shows the server message and keeps the screen open;
                        // only errcode 0 closes it with RESULT_OK.
                        if(entity.errcode != 0){
                            showMsg(entity.errmsg);
                            return;
                        }
                        showMsg("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        requestEmit();
    }
    private void requestEmit(){
        GoodsHttpManager.getInstance().goodsqualificationinfo(id, new AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object data, boolean cache) {
                QualificationInfoData infoData = (QualificationInfoData) data;
                if (infoData.errcode != 0){
                    showMsg(infoData.errmsg);
                    return;
                }

                // The screen title switches from the fixed text to the name returned for this
                // item.
                setActionTitle(infoData.data.name);
                StringBuilder stringBuilder = new StringBuilder();
                for (QualificationInfoData.ImgList  imgList :infoData.data.cat_lists){
                    // Joins category names with a trailing space after each, so names A and B show
                    // as "A B ".
                    stringBuilder.append(imgList.name + " ");
                }
                listNameText.setText(stringBuilder);
                // Clearing first means a repeated load replaces entries rather than appending
                // them.
                lists.clear();
                lists.addAll(infoData.data.img_lists);
                createItemView(lists);
            }
        });
    }
    private void createItemView(List<QualificationInfoData.ImgList> lists){
        if(lists == null){
            return;
        }
        // Rows are rebuilt from scratch, so the layout matches the list passed in.
        listLayout.removeAllViews();
        for(final QualificationInfoData.ImgList imgList : lists){
            View view = getLayoutView(R.layout.item_qualification_info_layout);
            TextView titleText = view.findViewById(R.id.titleText);
            TextView nameText = view.findViewById(R.id.nameText);
            final ImageView imageView = view.findViewById(R.id.imageView);
            final View uploadProgressView = view.findViewById(R.id.uploadProgress);
            nameText.setText(imgList.name);
            titleText.setText(imgList.content);
            if(TextUtils.isEmpty(imgList.img)){
                // An empty img shows no picture, using resource 0 to clear the view.
                imageView.setImageResource(0);
            }else{
                ImageLoader.getInstance().loadImage(imageView,new GlideImageConfig.Builder()
                        .url(imgList.img)
                        .setRoundEpt(5)
                        .imageView(imageView)
                        .build());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectImageDialog.create(new SelectImageDialog.Callback() {
                        @Override
                        public void onCall(List<String> lists, int index) {
                            // This lists is the dialog's selection, which hides the field of the
                            // same name; only its first path is used.
                            String img = lists.get(0);
                            uploadProgressView.setVisibility(View.VISIBLE);
                            // Shows the local file at once as a preview while the upload runs.
                            ImageLoader.getInstance().loadImage(imageView,new GlideImageConfig.Builder()
                                    .imageView(imageView)
                                    .url(img).build());
                            ImagePath path = new ImagePath();
                            path.img = img;
                            path.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                                @Override
                                public void onProgress(long current, long total) {

                                }

                                @Override
                                public void onSucc(String url, String filepath) {
                                    uploadingCount--;
                                    uploadProgressView.setVisibility(View.GONE);
                                    // The remote url stored in the shared entry is what the submit
                                    // will send for this row.
                                    imgList.img = url;
                                }

                                @Override
                                public void onFail() {
                                    uploadingCount--;
                                    uploadProgressView.setVisibility(View.GONE);
                                    // On failure the entry keeps its previous img value, though
                                    // the preview already shows the new local file.
                                    showMsg("图片上传失败");
                                }
                            });
                            // Counted before upload() is called, so a callback that fires quickly
                            // cannot drive the count below zero.
                            uploadingCount++;
                            UploadFileUtils uploadFileUtils = new UploadFileUtils(path);
                            uploadFileUtils.upload();
                        }
                    }).show(getSupportFragmentManager());
                }
            });

            listLayout.addView(view);
        }
    }
}
