/*
 * Binds forum posts into grid cells sized from the screen width, each showing an image or video
 * cover, the author, the text and the time. A cell can also offer a per-post delete or settings
 * action. The cover is picked in this order: the first image, the server video cover, a cached
 * cover file, or a cover pulled from the video in the background. `isHaveHead` and `margin` are
 * fixed by the constructor, while `isShowType`, `allianceId` and the listener are set afterwards
 * and read again at click time. Server replies from `LmHttpManager` either show an error message
 * or update the local data with matching item notifications.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.BbsListData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

import java.io.File;
import java.util.List;

public class FindAdapter extends BaseQuickAdapter<BbsListData.BbsInfo, BaseViewHolder> implements LoadMoreModule {
    BaseActivity baseActivity;
    boolean isHaveHead;
    /**
     * Width in dp of the outer spacer beside a cell; zero or less hides that spacer instead.
     */
    int margin;
    /**
     * Zero or less hides the action button, 1 turns it into delete and 2 into the pin/hide menu;
     * other positive values show the button with no label or action set here.
     */
    int isShowType;
    /**
     * Sent unchanged with every pin, unpin or hide request.
     */
    int allianceId;
    /**
     * Hears only of successful pin (1) and unpin (2) requests; hidden posts are removed here and
     * not reported.
     */
    OnActionListener onActionListener;

    public void setIsShowType(int isShowType) {
        this.isShowType = isShowType;
    }

    public void setAllianceId(int allianceId) {
        this.allianceId = allianceId;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Cells built this way never get their side spacers adjusted, since `isHaveHead` is false.
     */
    public FindAdapter(BaseActivity baseActivity, List<BbsListData.BbsInfo> datas) {
        this(baseActivity, datas, false, 0);
    }

    public FindAdapter(BaseActivity baseActivity, List<BbsListData.BbsInfo> datas, boolean isHaveHead, int margin) {
        super(R.layout.item_lm_adapter_layout, datas);
        this.baseActivity = baseActivity;
        this.isHaveHead = isHaveHead;
        this.margin = margin;
    }

    @Override
    protected void convert(BaseViewHolder holder, BbsListData.BbsInfo bean) {
        View imageParentLayout = holder.getView(R.id.imageParentLayout);
        View videoPlayBtn = holder.getView(R.id.videoPlayBtn);
        TextView deleteBtn = holder.getView(R.id.deleteBtn);
        ImageView imageView = holder.getView(R.id.imageView);
        ImageView userHeadImage = holder.getView(R.id.userHeadImage);
        // Tagging the view with the bound post lets the late cover callback check that the
        // recycled view still shows this post.
        imageView.setTag(R.id.imageView, bean);
        if (TextUtils.isEmpty(bean.video)) {
            videoPlayBtn.setVisibility(View.GONE);
            // With no video, the post's `img` list must hold at least one entry, as its first item
            // is loaded unconditionally.
            ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder().url(bean.img.get(0)).setRoundEpt(5).imageView(imageView).build());
        } else {
            videoPlayBtn.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.video_cover)) {
                // The cached cover path is derived from the video URL alone, so the same video
                // maps to the same file for every post and bind.
                String videoImagePath = RootFile.createImagePathNoMakeDir(bean.video);
                File file = new File(videoImagePath);
                if (file.exists()) {
                    ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder().url(file.getPath()).setRoundEpt(5).imageView(imageView).build());
                } else {
                    // Only the cover file from this callback is used; the width, height, duration
                    // and rotation it also gets are ignored.
                    VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                        @Override
                        public void dealWithVideoInformation(float videoWidth, float videoHeight, float videSeconds, int videoRortation, File coverImagePath) {
                            // The cover load is posted through baseActivity instead of being run
                            // inside the VideoUtils callback. A null cover file, or a view now
                            // bound to another post, leaves the view as it was.
                            baseActivity.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (coverImagePath != null && imageView.getTag(R.id.imageView) == bean) {
                                        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder().url(coverImagePath.getPath()).setRoundEpt(5).imageView(imageView).build());
                                    }
                                }
                            }, 0);
                        }
                    });
                    // The result arrives later, possibly after this holder was rebound, which is
                    // why the tag check guards the load.
                    videoUtils.getVideoWidthAndHeightAndVideoTimes(bean.video);
                }
            } else {
                ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder().url(bean.video_cover).setRoundEpt(5).imageView(imageView).build());
            }
        }
        // Half the screen width after removing 20dp, e.g. a 1080px screen at density 3 gives (1080
        // - 60) / 2 = 510px.
        int width = (baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 5 * 4f)) / 2;
        ViewGroup.LayoutParams params = imageParentLayout.getLayoutParams();
        // The cell at adapter position 0 is 40dp taller, e.g. 510 + 120 = 630px at density 3;
        // others are square.
        params.height = width + (holder.getAdapterPosition() == 0 ? AppUtils.dp2px(baseActivity, 40) : 0);
        params.width = width;
        imageParentLayout.setLayoutParams(params);
        View leftSpace = holder.getView(R.id.leftSpace);
        View rightSpace = holder.getView(R.id.rightSpace);
        // Even positions get the 5dp inner gap on the left and the margin on the right, odd ones
        // the reverse; with margin 10, position 2 gets 5dp/10dp and position 3 gets 10dp/5dp.
        // Position 0 keeps the layout's spacers.
        if (isHaveHead) {
            // The adapter position counts any header views, so parity follows the on-screen index
            // rather than the data index.
            int posint = holder.getAdapterPosition();
            if (posint != 0) {

                if (posint % 2 == 0) {
                    leftSpace.setVisibility(View.VISIBLE);
                    leftSpace.getLayoutParams().width = AppUtils.dp2px(baseActivity, 5);
                    if (margin > 0) {
                        rightSpace.setVisibility(View.VISIBLE);
                        rightSpace.getLayoutParams().width = AppUtils.dp2px(baseActivity, margin);
                    } else {
                        rightSpace.setVisibility(View.GONE);
                    }
                } else {
                    if (margin > 0) {
                        leftSpace.setVisibility(View.VISIBLE);
                        leftSpace.getLayoutParams().width = AppUtils.dp2px(baseActivity, margin);
                    } else {
                        leftSpace.setVisibility(View.GONE);
                    }
                    rightSpace.setVisibility(View.VISIBLE);
                    rightSpace.getLayoutParams().width = AppUtils.dp2px(baseActivity, 5);
                }
            }
        }
        holder.setText(R.id.titleText, bean.content);
        holder.setText(R.id.timeText, bean.c_time_str);
        // Without a user, the nickname and avatar are left as they are on the view.
        if (bean.user != null) {
            holder.setText(R.id.nicknameText, bean.user.name);
            if (TextUtils.isEmpty(bean.user.avatar)) {
                userHeadImage.setImageResource(R.drawable.ic_head_unknown);
            } else {
                ImageLoader.getInstance().loadImage(userHeadImage, new GlideImageConfig.Builder().url(bean.user.avatar).imageView(userHeadImage).build());

            }
        }
        // Any positive type shows the button, but only types 1 and 2 give it a label.
        deleteBtn.setVisibility(isShowType > 0 ? View.VISIBLE : View.GONE);
        if (isShowType == 1) {
            deleteBtn.setText("删除");
        } else if (isShowType == 2) {
            deleteBtn.setText("设置");
        }
        // The click reads `isShowType` when tapped, so a later `setIsShowType` changes the action
        // even before the cell is rebound and its label updated.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowType == 1) {
                    // Only the positive button sends the delete; the negative one does nothing of
                    // its own.
                    new TextDialog.Builder(baseActivity).setTitle("提示").setMessage("确认删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LmHttpManager.getInstance().deleteLmCircle(bean.id, new AbstractHttpRepsonse() {
                                @Override
                                public void onSucces(Object data, boolean isCache) {
                                    // The reply is taken to be a `BaseEntity`, and any non-zero
                                    // `errcode` shows the server message and leaves the list
                                    // untouched.
                                    BaseEntity entity = (BaseEntity) data;
                                    if (entity.errcode != 0) {
                                        baseActivity.showMsg(entity.errmsg);
                                        return;
                                    }
                                    baseActivity.showMsg("删除成功");
                                    // The post is removed by its current index in the data, and
                                    // the notification uses that same index.
                                    int index = getData().indexOf(bean);
                                    if (index >= 0) {
                                        getData().remove(index);
                                        // Header views precede the data, so their count is added
                                        // to turn the data index into the adapter position.
                                        notifyItemRemoved(index + getHeaderLayoutCount());
                                    }
                                }

                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else if (isShowType == 2) {
                    ScreenMenu screenMenu = new ScreenMenu(baseActivity);
                    // The first entry's label toggles on `top_time`, matching the pin or unpin
                    // type chosen on click.
                    screenMenu.setAdapter(new SelectAdapter(baseActivity, new String[]{bean.top_time > 0 ? "取消置顶" : "置顶", "不显示"}, true));
                    screenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 2 sends nothing; positions 0 and 1 map to the two menu
                            // entries.
                            if (position == 2) {
                            } else {
                                // 1: pin to top, 2: unpin, 3: hide
                                int type;
                                // For example, `top_time` 0 tapped at position 0 gives type 1
                                // (pin), `top_time` above 0 gives 2 (unpin), and position 1 gives
                                // 3 (hide).
                                if (position == 0) {
                                    type = (bean.top_time > 0 ? 2 : 1);
                                } else if (position == 1) {
                                    type = 3;
                                } else {
                                    type = 1;
                                }
                                // The effectively final copy lets the response callback see the
                                // chosen type.
                                int finalType = type;
                                LmHttpManager.getInstance().bbsDeal(bean.id, allianceId, type, new AbstractHttpRepsonse() {
                                    @Override
                                    public void onSucces(Object data, boolean isCache) {
                                        BaseEntity entity = (BaseEntity) data;
                                        if (entity.errcode != 0) {
                                            baseActivity.showMsg(entity.errmsg);
                                            return;
                                        }
                                        // A hidden post is removed locally as with delete, while
                                        // pin and unpin leave the data as is and only tell the
                                        // listener.
                                        if (finalType == 3) {
                                            int index = getData().indexOf(bean);
                                            if (index >= 0) {
                                                getData().remove(index);
                                                notifyItemRemoved(index + getHeaderLayoutCount());
                                            }
                                        } else {
                                            if (onActionListener != null) {
                                                onActionListener.onAction(finalType);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The menu is created before it is shown.
                    screenMenu.create();
                    screenMenu.show();
                }
            }
        });
    }

    /**
     * Receives the successful pin (1) or unpin (2) type from the settings menu.
     */
    public interface OnActionListener {
        void onAction(int type);
    }
}
