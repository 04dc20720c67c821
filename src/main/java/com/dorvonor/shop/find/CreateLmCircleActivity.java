/*
 * Builds a post from typed text, picked images or a single video, optional goods and a visibility
 * choice, and sends it through LmHttpManager.sendLmCircle. The list imagePaths backs the grid
 * adapter. It mixes real media entries (ids 1 and 2) with two placeholder entries (id -1 to add
 * images, id -2 to add a video). Whether each placeholder is present decides what the user may add
 * next. Each picked file gets callUpload at once, and sending goes ahead only if every real entry
 * has a remote URL that HttpUrlUtils.isHttp accepts. On open it also fetches the current user's
 * info, to prompt for a name card and to fill the alliances shown by the visibility menu. Chosen
 * goods come back from SelectGoodsActivity through onActivityResult.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.goods.SelectImageAdapter;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.images.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateLmCircleActivity extends BaseWhiteTitleActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Handed to the adapter's constructor and edited in place by the delete, pick and send
     * handlers; each edit is followed by notifyDataSetChanged.
     */
    List<ImagePath> imagePaths = new ArrayList<>();

    AddImageAdapter selectImageAdapter;

    /**
     * Cap on the number of imagePaths entries after an image pick; once the list exceeds it, the
     * add-image placeholder is dropped. For example, 10 images plus the placeholder makes 11, so
     * the placeholder goes and 10 images remain.
     */
    int maxNum = 10;

    /**
     * The same two placeholder instances are removed and re-added throughout, and indexOf/remove
     * on them is how each handler tests whether a slot is offered.
     */
    ImagePath addImagePath;
    ImagePath addVideoImagePath;

    @BindView(R.id.selectGoodsBtn)
    View selectGoodsBtn;

    @BindView(R.id.listLayout)
    LinearLayout listLayout;

    /**
     * Goods chosen in SelectGoodsActivity; showGoods receives this same list, so its delete
     * buttons remove entries from it directly.
     */
    ArrayList<GoodsInfo> selectLists = new ArrayList<>();

    @BindView(R.id.permissionLayout)
    View permissionLayout;

    @BindView(R.id.permissionText)
    TextView permissionText;

    /**
     * Starts at 0 and takes the menu's select_pos; 1 means visible to the chosen alliances only.
     * It is sent unchanged as show_type.
     */
    int show_type;
    /**
     * Comma-joined ids of the selected alliances. It stays null until position 1 is picked in the
     * menu, and picking another position leaves the earlier value in place.
     */
    String group_id;
    /**
     * Filled from the user-info response (created alliances, then joined ones) and handed to the
     * visibility menu on each open.
     */
    List<AllianceInfo> allianceInfos = new ArrayList<>();

    @BindView(R.id.sendBtn)
    View sendBtn;

    @BindView(R.id.inputText)
    EditText inputText;

    /**
     * Set just before a send and cleared on success, error or disconnect, so taps made while a
     * request is pending do nothing.
     */
    boolean isRequest;

    public static final String EXTRA_IS_SHOW = "extraIsShow";
    /**
     * When the extra is 1 the visibility row is hidden, so show_type stays 0 and group_id stays
     * null.
     */
    int isShow = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_lm_circle;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("发布内容");
        // Must run before any @BindView field below is used, or those fields are still null.
        ButterKnife.bind(that);
        isShow = getIntent().getIntExtra(EXTRA_IS_SHOW, 0);

        // id -1：添加图片占位，id -2：添加视频占位
        addImagePath = new ImagePath(-1);
        // Both placeholders start in the list, so the grid first offers both adding images and
        // adding a video.
        imagePaths.add(addImagePath);

        addVideoImagePath = new ImagePath(-2);
        imagePaths.add(addVideoImagePath);
        if(isShow == 1){
            permissionLayout.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(that, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dp2px(that, 10)));

        // The adapter shares imagePaths itself, so the edits made in the handlers below are what
        // the grid shows after notifyDataSetChanged.
        selectImageAdapter = new AddImageAdapter(R.layout.item_add_activity_img_layout, 5, imagePaths);
        // Restores placeholders after a removal. For example, deleting the only video leaves an
        // empty list; the video branch then appends addVideoImagePath, and the size-1 check puts
        // addImagePath in front, giving the starting pair back. Deleting the last image from [img,
        // addImage] leaves [addImage], and the size-1 check appends addVideoImagePath.
        selectImageAdapter.setOnDeleteImageListener(new SelectImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDelete(int position) {//删除其中的一项
                // The type is read before removal because the entry is gone afterwards.
                boolean deleteVideo = imagePaths.get(position).getType() == ImagePath.VIDEO ? true : false;
                imagePaths.remove(position);
                // Re-offers the add-image slot once a full list drops below maxNum, but not when
                // the list has become empty.
                if (imagePaths.size() < maxNum && imagePaths.indexOf(addImagePath) == -1 && imagePaths.size() > 0) {
                    imagePaths.add(addImagePath);
                }
                // Deleting a video always brings back the add-video slot.
                if (deleteVideo) {//如果删除的是视频
                    imagePaths.add(addVideoImagePath);
                }

                if (imagePaths.size() == 1 && imagePaths.indexOf(addImagePath) != -1) {
                    imagePaths.add(addVideoImagePath);
                }
                if (imagePaths.size() == 1 && imagePaths.indexOf(addVideoImagePath) != -1) {
                    imagePaths.add(0, addImagePath);
                }

                selectImageAdapter.notifyDataSetChanged();
            }
        });
        selectImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Dispatches on the placeholder id. -1 opens the image picker, -2 the video
                // picker, and any real entry opens the gallery.
                if (imagePaths.get(position).id == -1) {//添加图片
                    // The picker limit is maxNum minus (size - 1). From the starting pair that is
                    // 10 - 1 = 9; with two images and the placeholder it is 10 - 2 = 8.
                    SelectImageDialog.create(new SelectImageDialog.Callback() {
                        @Override
                        public void onCall(List<String> list, int cmd_id) {
                            // Each new image goes just before the add-image placeholder, so the
                            // placeholder stays last. If it is absent, the image goes at the
                            // front.
                            for (String filePath : list) {
                                ImagePath newPath = new ImagePath(1);
                                newPath.img = filePath;
                                newPath.callUpload();
                                if (imagePaths.indexOf(addImagePath) != -1) {
                                    imagePaths.add(imagePaths.indexOf(addImagePath), newPath);
                                } else {
                                    imagePaths.add(0, newPath);
                                }
                                if (imagePaths.size() > maxNum)
                                    imagePaths.remove(addImagePath);
                            }
                            // After an image pick the add-video slot is removed, so a post holds
                            // images or a video, not both, until deletes empty the list again.
                            imagePaths.remove(addVideoImagePath);
                            selectImageAdapter.notifyDataSetChanged();
                        }
                    }).setMaxSelectNum(maxNum - (imagePaths.size() - 1)).setNeedCrop(false).show(getSupportFragmentManager());
                } else if (imagePaths.get(position).id == -2) {//添加视频
                    // Limited to one selection, since the list keeps at most one video.
                    SelectImageDialog.create(new SelectImageDialog.Callback() {
                        @Override
                        public void onCall(List<String> list, int cmd_id) {
                            for (String filePath : list) {
                                ImagePath newPath = new ImagePath(2);
                                newPath.img = filePath;
                                newPath.setType(ImagePath.VIDEO);
                                newPath.callUpload();
                                // A first video replaces the add-video placeholder at the end.
                                // Otherwise it replaces the existing video entry, and the break
                                // right after the remove avoids continuing a for-each over a list
                                // just changed.
                                if (imagePaths.indexOf(addVideoImagePath) != -1) {
                                    imagePaths.remove(addVideoImagePath);
                                    imagePaths.add(newPath);
                                } else {
                                    for (ImagePath imagePath : imagePaths) {
                                        if (imagePath.getType() == ImagePath.VIDEO) {
                                            imagePaths.remove(imagePath);
                                            imagePaths.add(newPath);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The mirror of the image case: once a video is picked, the add-image
                            // slot is removed.
                            imagePaths.remove(addImagePath);

                            selectImageAdapter.notifyDataSetChanged();
                        }
                    }, true).setMaxSelectNum(1).show(getSupportFragmentManager());
                } else {
                    // The gallery gets only the real entries' paths, while show_position is the
                    // tapped adapter position in imagePaths.
                    ArrayList<String> images = new ArrayList<>();
                    for (ImagePath item : imagePaths) {
                        if (item.getId() == -1 || item.getId() == -2) {//不处理
                        } else {
                            images.add(item.getImg());
                        }
                    }

                    Intent intent = new Intent(that, ImageGalleryActivity.class);

                    intent.putStringArrayListExtra("images", images);
                    intent.putExtra("show_position", position);

                    startActivityForResult(intent, 1346);
                }
            }
        });

        // Long-press dragging is enabled on the grid. The send handler reads imagePaths in its
        // current order to build the img value.
        selectImageAdapter.getDraggableModule().setDragEnabled(true);
        selectImageAdapter.getDraggableModule().setDragOnLongPressEnabled(true);

        recyclerView.setAdapter(selectImageAdapter);

        selectGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is passed so the picker receives it. The result comes back
                // under request code 599.
                Intent intent = new Intent(that, SelectGoodsActivity.class);
                intent.putExtra("extraData", selectLists);
                startActivityForResult(intent, 599);
            }
        });

        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu gets the current show_type and alliances before create() and show(), so
                // it opens with the previous choice.
                SelectLmCircleMenu menu = new SelectLmCircleMenu(that);
                menu.setOnSelectSuccListener(new SelectLmCircleMenu.OnSelectSuccListener() {
                    @Override
                    public void onSelectSucc(int select_pos, List<AllianceInfo> allianceInfos) {
                        show_type = select_pos;
                        // Joins the ids of alliances flagged isSelect == 1. For example, ids 3 and
                        // 7 give "3 7 ", then trim gives "3 7", then replace gives "3,7".
                        if(select_pos==1){
                            permissionText.setText("联盟成员可见");

                            StringBuilder stringBuilder = new StringBuilder();
                            for(AllianceInfo allianceInfo : allianceInfos){
                                if(allianceInfo.isSelect == 1){
                                    stringBuilder.append(allianceInfo.id+" ");
                                }
                            }
                            group_id = stringBuilder.toString().trim().replace(" ",",");
                        }
                        else
                            permissionText.setText("所有人可见");
                    }
                });
                menu.setShow_type(show_type);
                menu.setAllianceInfos(allianceInfos);
                menu.create();
                menu.show();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text stops the send before any media check.
                if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
                    showMsg("请输入内容");
                    return;
                }

                boolean hasImage = false;
                StringBuilder imageList = new StringBuilder();
                String video = "";
                String video_cover = "";
                // Only entries with id > 0 are real media; placeholders are skipped. Any real
                // entry without an http remote URL aborts the send with the still-uploading
                // message.
                for (ImagePath item : imagePaths) {
                    if (item.id > 0) {
                        if (HttpUrlUtils.isHttp(item.getRemoteUrl())) {

                        } else {
                            showMsg("您的图片可能正在上传");
                            return;
                        }
                        // Image URLs are gathered space-separated. A video entry supplies video
                        // and video_cover instead, and at most one such entry exists.
                        if (item.getType() == ImagePath.IMAGE) {
                            imageList.append(item.getRemoteUrl() + " ");
                        } else {
                            video = item.getRemoteUrl();
                            video_cover = item.getCoverUrl();
                        }
                        hasImage = true;
                    }
                }

                // An empty list, or one holding only placeholders, is rejected.
                if (!hasImage) {
                    showMsg("图片和视频至少上传一种");
                    return;
                }

                Map<String, Object> body = new HashMap<>();
                body.put("content", inputText.getText().toString().trim());
                // The space-separated URLs become comma-separated, e.g. "a b" becomes "a,b". With
                // no images this sends an empty string.
                body.put("img", imageList.toString().trim().replaceAll(" ", ","));

                // The video keys are added only when a video was collected.
                if (!TextUtils.isEmpty(video)) {
                    body.put("video", video);
                    body.put("video_cover", video_cover);
                }

                body.put("show_type", show_type);
                StringBuilder goodIds = new StringBuilder();
                for (GoodsInfo info : selectLists) {
                    goodIds.append(info.id + " ");
                }
                // Same join as img; with no goods selected this sends an empty string.
                body.put("goods_id", goodIds.toString().trim().replaceAll(" ", ","));
                body.put("group_id", group_id);

                // The check comes after the body is built, so a repeated tap builds a body and
                // then returns here.
                if (isRequest) return;
                isRequest = true;
                LmHttpManager.getInstance().sendLmCircle(body, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        isRequest = false;

                        BaseEntity response1 = (BaseEntity) response;
                        // errcode 30501 triggers the name-card prompt, any other non-zero code
                        // shows errmsg, and 0 means success and closes the screen.
                        if (response1.errcode != 0) {
                            if (response1.errcode == 30501) {
                                new TextDialog.Builder(that).setTitle("提示").setMessage("您还未完善名片信息，请先完善信息？").setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goTargetActivity(EditMyNameCardActivity.class);
                                    }
                                }).create().show();
                            } else {
                                showMsg(response1.errmsg);
                            }
                        } else {
                            showMsg("发布成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // Clearing the flag after a failure lets the user tap send again.
                        super.onError(s);
                        isRequest = false;
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        isRequest = false;
                    }
                });
            }
        });

        // Runs once on open, separately from sending. Its result drives the name-card prompt and
        // fills allianceInfos.
        LmHttpManager.getInstance().currentUserInfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                NameCardInfoData cardInfoData = (NameCardInfoData) response;
                if (cardInfoData.errcode != 0) {
                    showMsg(cardInfoData.errmsg);
                    return;
                } else {
                    // The prompt also appears when the data is missing, or when the name or avatar
                    // is empty.
                    if (cardInfoData.data == null || TextUtils.isEmpty(cardInfoData.data.name) || TextUtils.isEmpty(cardInfoData.data.avatar)) {
                        new TextDialog.Builder(that).setTitle("提示").setMessage("您还未完善名片信息，请先完善信息？").setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goTargetActivity(EditMyNameCardActivity.class);
                            }
                        }).create().show();
                    }


                }

                // A non-zero errcode returns above and leaves allianceInfos as it was. Otherwise
                // it is cleared and refilled with created alliances first, then joined ones.
                allianceInfos.clear();
                if (cardInfoData.data == null) return;
                if (cardInfoData.data.alliance_create != null && cardInfoData.data.alliance_create.size() > 0) {
                    allianceInfos.addAll(cardInfoData.data.alliance_create);
                }
                if (cardInfoData.data.alliance_join != null && cardInfoData.data.alliance_join.size() > 0) {
                    allianceInfos.addAll(cardInfoData.data.alliance_join);
                }
            }
        });
    }

    /**
     * Rebuilds the goods rows from scratch on each call. Each row's delete button removes both the
     * row and its entry from lists, which is the same list as selectLists.
     */
    private void showGoods(final List<GoodsInfo> lists) {
        listLayout.removeAllViews();
        // With null, the layout is simply left empty.
        if (lists == null) return;
        for (GoodsInfo goodsInfo : lists) {
            final View view = getLayoutView(R.layout.item_lm_select_goods_layout);
            final ImageView goodsImage = view.findViewById(R.id.goodsImage);
            final ImageView selectImg = view.findViewById(R.id.selectImg);
            final TextView goodsNameText = view.findViewById(R.id.goodsNameText);
            final TextView priceText = view.findViewById(R.id.priceText);
            final TextView deleteBtn = view.findViewById(R.id.deleteBtn);

            deleteBtn.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().loadImage(goodsImage, new GlideImageConfig.Builder().imageView(goodsImage).errorPic(R.drawable.empty_image).placeholder(R.drawable.empty_image).url(goodsInfo.img).setRoundEpt(5).build());
            goodsNameText.setText(goodsInfo.title);
            priceText.setText("￥" + goodsInfo.sale_price);
            ((View) selectImg.getParent()).setVisibility(View.GONE);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listLayout.removeView(view);
                    // This removes the captured entry from the shared list, so the next send and
                    // the next picker launch no longer include it.
                    lists.remove(goodsInfo);
                }
            });

            listLayout.addView(view);

            // The margins are set after addView, because the cast needs the LinearLayout params
            // the row holds once it is inside listLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(AppUtils.dp2px(that, 10), AppUtils.dp2px(that, 5), AppUtils.dp2px(that, 10), AppUtils.dp2px(that, 5));
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the goods picker result is handled, and only when it returned OK with data.
        if (requestCode == 599 && resultCode == RESULT_OK && data != null) {
            ArrayList<GoodsInfo> _selectLists = (ArrayList<GoodsInfo>) data.getSerializableExtra("extraData");
            // The list's contents are replaced rather than the reference, so the goods picker
            // intent and showGoods keep working on the same selectLists object.
            selectLists.clear();
            selectLists.addAll(_selectLists);
            showGoods(selectLists);
        }
    }
}
