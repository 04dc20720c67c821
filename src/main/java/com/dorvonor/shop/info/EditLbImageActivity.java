/*
 * Edits the shop's home-page carousel. Each banner is a row view in listLayout whose tag is the
 * MarkBannerData.Banner it edits, so row order is save order. Rows come from the banners loaded at
 * start or from the add button. Each row lets the user pick an image, which is cropped and
 * uploaded, a link type (goods or group-buy detail) and a target item from a picker list in
 * selectLayout. The goods and group-buy candidates are fetched once into goodsLists and ptLists,
 * which every row shares. Saving walks the rows in order and sends them as one JSON array.
 */
package com.dorvonor.shop.info;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.LbBannerData;
import com.dorvonor.shop.entity.MarkBannerData;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.entity.PtInfoListData;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.PtHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑主页轮播图
 */
public class EditLbImageActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.addBtn)
    View addBtn;
    @BindView(R.id.selectLayout)
    View selectLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.saveBtn)
    View saveBtn;


    @Override
    protected void initView() {
        super.initView();
        setActionTitle("轮播图设置");
        ButterKnife.bind(that);
        // Both candidate requests run in the background. Until they answer, the picker shows
        // emptyView for an empty list.
        requestData();
        requestPtData();

        // The layout manager is set once. Each row's link picker later swaps in its own adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.VERTICAL,false));
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createItemView(new MarkBannerData.Banner());
            }
        });
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choices are written into the banner as soon as an item is tapped, so closing the
                // overlay needs no extra step.
                selectLayout.setVisibility(View.GONE);
            }
        });

        //保存
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JSON building sits in this try. An exception is only printed, and nothing is
                // sent.
                try{
                    JSONArray array=new JSONArray();
                    for(int i=0;i<listLayout.getChildCount();i++){
                        // Every child comes from createItemView, which sets the Banner as the
                        // view's tag before adding it.
                        MarkBannerData.Banner banner=(MarkBannerData.Banner)listLayout.getChildAt(i).getTag();
                        // banner.img is set only after an upload succeeds. One row without an
                        // uploaded image therefore stops the whole save, and nothing is sent.
                        if(TextUtils.isEmpty(banner.img)){
                            showMsg("请上传图片");
                            return;
                        }
                        JSONObject object=new JSONObject();
                        object.put("url_type",banner.url_type);
                        object.put("type_id",banner.type_id);
                        object.put("img",banner.img);
                        object.put("id",banner.id);
                        // listorder is the row's place on screen. The top row gets 0, so moving a
                        // row up changes the order that is saved.
                        object.put("listorder",i);
                        array.put(object);
                    }
                    ShopHttpManager.getInstance().saveshopbanner(array.toString(), new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object entity, boolean isCache) {
                            BaseEntity data=(BaseEntity)entity;
                            if(data.errcode!=0){
                                showMsg(data.errmsg);
                                return;
                            }
                            showMsg("保存成功");
                            // The screen closes only when errcode is 0. Otherwise the message is
                            // shown and the edits stay.
                            finish();
                        }
                    });
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        });

        //请求主页轮播图
        ShopHttpManager.getInstance().shopbannerlist(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object entity, boolean isCache) {
                LbBannerData data=(LbBannerData)entity;
                if(data.getErrcode()!=0){
                    showMsg(data.errmsg);
                    return;
                }
                // With no banners the list starts empty, and rows can still be added.
                if(data.data.data!=null){
                    for(MarkBannerData.Banner banner:data.data.data){
                        createItemView(banner);
                    }
                }
            }
        });
    }

    /**
     * Builds one editable row for banner. Its handlers capture banner and the row's views and
     * write their choices straight into banner, the same object that save reads from the tag. The
     * row is appended at the end.
     */
    private void createItemView(MarkBannerData.Banner banner) {
        View itemView=getLayoutView(R.layout.item_add_lb_view);
        View deleteBtn=itemView.findViewById(R.id.deleteBtn);
        View imgTypeLayout=itemView.findViewById(R.id.imgTypeLayout);
        View linkLayout=itemView.findViewById(R.id.linkLayout);
        View uploadProgress=itemView.findViewById(R.id.uploadProgress);
        View moveUpBtn=itemView.findViewById(R.id.moveUpBtn);
        ImageView lbImage=itemView.findViewById(R.id.lbImage);
        TextView imgTypeText=itemView.findViewById(R.id.imgTypeText);
        TextView linkTitleText=itemView.findViewById(R.id.linkTitleText);
        TextView linkTypeText=itemView.findViewById(R.id.linkTypeText);
        // A url_type of 0 becomes 1. Any value other than 1 is then shown as group-buy detail.
        if(banner.url_type==0)banner.url_type=1;//默认是商品详情

        //设置图片类型
        if(banner.url_type==1){
            imgTypeText.setText("商品详情");
        }else{
            imgTypeText.setText("拼团详情");
        }
        //设置向上按钮
        if(listLayout.getChildCount()==0){
            moveUpBtn.setVisibility(View.GONE);
        }

        //初始化其他数据
        linkTypeText.setText("链接地址");
        // An empty or null title shows as blank.
        linkTitleText.setText(TextUtils.isEmpty(banner.title)?"":banner.title);
        if(!TextUtils.isEmpty(banner.img)){
            ImageLoader.getInstance().loadImage(lbImage,new GlideImageConfig.Builder()
                    .imageView(lbImage)
                    .errorPic(R.drawable.empty_image)
                    .placeholder(R.drawable.empty_image)
                    .url(banner.img)
                    .setRoundEpt(5)
                    .build());
        }


        //删除按钮
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TextDialog.Builder(that).setTitle("提示")
                        .setMessage("是否删除该图片?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listLayout.removeView(itemView);
                        // After a delete, whichever row is now first loses its up button. The
                        // other rows keep theirs.
                        if(listLayout.getChildCount()>0){
                            listLayout.getChildAt(0).findViewById(R.id.moveUpBtn).setVisibility(View.GONE);
                        }
                    }
                }).create().show();
            }
        });

        //选择类型
        imgTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenMenu menu=new ScreenMenu(that);
                menu.setAdapter(new SelectAdapter(that,new String[]{"商品详情", "拼团详情"},true));
                menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 2 returns without any change.
                        if(position==2)return;
                        // Picking the type already set does nothing. Picking the other type clears
                        // type_id and the shown title, since the old target belonged to the other
                        // list. url_type is position+1: position 0 gives 1 (goods) and position 1
                        // gives 2 (group-buy).
                        if(banner.url_type==position+1)return;
                        banner.type_id=0;
                        linkTitleText.setText("");
                        banner.url_type=position+1;
                        if(position==0){
                            imgTypeText.setText("商品详情");
                        }else{
                            imgTypeText.setText("拼团详情");
                        }
                    }
                });

                menu.create();
                menu.show();
            }
        });

        //向上按钮
        moveUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up button is hidden on row 0, so index is at least 1. For example, a row at
                // index 2 is removed and put back at 1, and then every row's button is reset so
                // only the new first row hides it.
                int index=listLayout.indexOfChild(itemView);
                listLayout.removeView(itemView);
                listLayout.addView(itemView,index-1);
                for(int i=0;i<listLayout.getChildCount();i++){
                    if(i==0)listLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.GONE);
                    else listLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.VISIBLE);
                }
            }
        });


        //跳转链接
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker over goodsLists or ptLists, chosen by the banner's current
                // url_type. A new adapter is made for each opening.
                selectLayout.setVisibility(View.VISIBLE);
                SelectListAdapter adapter;
                if(banner.url_type==1){
                    emptyView.setVisibility(goodsLists.size()==0?View.VISIBLE:View.GONE);
                    adapter=new SelectListAdapter(goodsLists);
                }else{
                    emptyView.setVisibility(ptLists.size()==0?View.VISIBLE:View.GONE);
                    adapter=new SelectListAdapter(ptLists);
                }
                // type_id is an item id, not a position. The item whose id matches it shows the
                // check mark.
                adapter.setSelectIndex(banner.type_id);
                recyclerView.setAdapter(adapter);
                // The click callback's own parameter is also named adapter, so this second name is
                // how it reaches the SelectListAdapter.
                SelectListAdapter finalAdapter = adapter;
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The item's id is stored, not its position, and the same id then moves
                        // the check mark.
                        banner.type_id= finalAdapter.getItemData(position).id;
                        finalAdapter.setSelectIndex(banner.type_id);
                        linkTitleText.setText(finalAdapter.getItemData(position).title);
                    }
                });
            }
        });

        //选择图片
        lbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> images, int index) {
                        // Only the first chosen image is used. The local file is shown at once
                        // while the upload runs.
                        String imagePath=images.get(0);
                        uploadProgress.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(lbImage,new GlideImageConfig.Builder()
                                .imageView(lbImage).url(imagePath).build());
                        //上传图片
                        ImagePath imagePath1=new ImagePath();
                        imagePath1.img=imagePath;
                        // banner.img changes only in onSucc. Until an upload succeeds, the row
                        // keeps its earlier img, or none, which blocks saving.
                        imagePath1.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String filePath, String thumbPath) {
                                uploadProgress.setVisibility(View.GONE);
                                banner.img=filePath;
                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onProgress(long progress, long total) {

                            }
                        });
                        new UploadFileUtils(imagePath1).upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(702,284)
                        .show(getSupportFragmentManager());
            }
        });


        // The tag is set before the row is added, so save can always read a Banner from every
        // child.
        itemView.setTag(banner);
        listLayout.addView(itemView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_lb_image;
    }

    //获取商品数据
    List<GoodsInfo> goodsLists=new ArrayList<>();
    /**
     * Fetches one page of goods with a size argument of 50 and replaces goodsLists with it. Only
     * this one request is made.
     */
    private void requestData() {
        GoodsHttpManager.getInstance().getGoodsManagerList(1,50,1,1,-1,"",
                0, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object entity, boolean isCache) {
                GoodsListData data=(GoodsListData)entity;
                if(data.getErrcode()!=0){
                    showMsg(data.errmsg);
                    return;
                }
                int totalPage=data.data.last_page;
                int currentPage=data.data.current_page;
                int total=data.data.data==null?0:data.data.data.size();
                goodsLists.clear();
                if(data.data.data!=null){
                    goodsLists.addAll(data.data.data);
                }
            }
        });
    }

    /**
     * Group-buy items are converted into GoodsInfo so the same SelectListAdapter can show both
     * kinds.
     */
    List<GoodsInfo> ptLists=new ArrayList<>();
    //获取拼团商品数据
    private void requestPtData() {
        PtHttpManager.getInstance().ptList(1,50,"",1,new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object entity, boolean isCache) {
                // Only this callback hides the loading bar.
                hideLoadingProgressBar();
                PtInfoListData data=(PtInfoListData)entity;
                if(data.getErrcode()!=0){
                    showMsg(data.errmsg);
                    return;
                }
                int totalPage=data.data.last_page;
                int currentPage=data.data.current_page;
                int total=data.data.data==null?0:data.data.data.size();
                ptLists.clear();
                // With no data, ptLists stays empty after the clear.
                if(data.data.data==null)return;
                for(PtInfo info:data.data.data){
                    GoodsInfo gi=new GoodsInfo();
                    // The group-buy item's own id becomes the id, so a type-2 banner's type_id is
                    // that item's id.
                    gi.id=info.id;
                    gi.img=info.goods_img;
                    gi.title=info.act_title;
                    gi.sale_price=info.sale_price;
                    ptLists.add(gi);
                }
            }
        });
    }

    /**
     * Shows candidate items with an image, title and price. Each row is checked when its id equals
     * selectIndex.
     */
    class SelectListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        List<GoodsInfo> data;
        public SelectListAdapter(List<GoodsInfo> data){
            super(R.layout.item_vip_select_goods_layout,data);
            this.data=data;
        }

        /**
         * Despite its name, this holds an item id. -1 matches no item unless an item really has
         * that id.
         */
        public int selectIndex=-1;
        public void setSelectIndex(int selectIndex){
            this.selectIndex=selectIndex;
            // A full refresh redraws every row, so the old check mark clears and the new one
            // appears.
            notifyDataSetChanged();
        }

        public GoodsInfo getItemData(int i){
            return data.get(i);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsInfo goodsInfo) {
            ImageView goodsImage=holder.getView(R.id.goodsImage);
            ImageView selectImg=holder.getView(R.id.selectImg);
            TextView goodsNameText=holder.getView(R.id.goodsNameText);
            TextView priceText=holder.getView(R.id.priceText);

            ImageLoader.getInstance().loadImage(goodsImage,new GlideImageConfig.Builder()
                    .imageView(goodsImage)
                    .errorPic(R.drawable.empty_image)
                    .placeholder(R.drawable.empty_image)
                    .url(goodsInfo.img)
                    .setRoundEpt(5)
                    .build());
            goodsNameText.setText(goodsInfo.title);
            priceText.setText("￥"+goodsInfo.sale_price);

            // The comparison uses the item id, which matches what setSelectIndex receives from
            // banner.type_id.
            if(selectIndex==goodsInfo.id){
                //选中
                selectImg.setImageResource(R.drawable.send_ems_check_true);
            }else{
                //未选中
                selectImg.setImageResource(R.drawable.send_ems_check_false);
            }
        }
    }
}
