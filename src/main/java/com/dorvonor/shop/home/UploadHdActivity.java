/*
 * Screen for creating an activity entry: the user enters a name and content, picks start and end
 * dates from two wheel pickers, and chooses up to five images in a three-column grid. Each picked
 * image is downscaled, recompressed into its own file and has its upload started as it is added.
 * The toolbar's right menu then checks every field, requires each image to have an http remote
 * URL, and sends the form through ConfigManage. The pickers pass their timestamps to the submit
 * handler through the tags of the two text views. A placeholder ImagePath with id -1, kept at the
 * end of imagePaths, stands for the add-image cell.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.ActivityInfo;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.goods.SelectImageAdapter;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.BitmapCondense;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.AppToolBar;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.bottom.WheelTimePopWindow;
import com.dorvonor.shop.widget.images.ImageGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class UploadHdActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared by the grid and the submit handler; holds picked images in order plus the id -1
     * placeholder, which the insert and delete logic keep last while fewer than maxNum images are
     * chosen.
     */
    SelectImageAdapter selectImageAdapter;
    List<ImagePath> imagePaths = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_hd;
    }
    @BindView(R.id.inputContent) EditText inputContent;
    @BindView(R.id.inputName) EditText inputName;
    @BindView(R.id.startTimeText) TextView startTimeText;
    @BindView(R.id.endTimeText) TextView endTimeText;
    /**
     * Created once in initView; each picker writes its chosen timestamp as an Integer tag on its
     * text view, so a null tag means no date has been picked yet.
     */
    WheelTimePopWindow startTimeMenu,endTimeMenu;
    @Override
    protected void initView() {
        super.initView();
        setActionTitle("上传活动");
        ButterKnife.bind(that);
        setActionRightMenu(new AppToolBar.ActionMenuItem(0,
                        "上传",getResources().getColor(R.color.white))
                , new AppToolBar.ActionMenuOnClickListener() {
                    @Override
                    public void onItemClick(AppToolBar.ActionMenuItem actionMenuItem) {
                        // Checks run in order and stop at the first failure with a message, so
                        // nothing is sent unless the name, both dates, the content and at least
                        // one uploaded image are all present.
                        Map<String,Object> paramsMap = new HashMap<>();
                        String name = inputName.getText().toString().trim();
                        if (TextUtils.isEmpty(name)){
                            showMsg("请输入活动名称");
                            return;
                        }
                        paramsMap.put("name",name);
                        if (startTimeText.getTag() == null){
                            showMsg("请选择开始时间");
                            return;
                        }

                        if (endTimeText.getTag() == null){
                            showMsg("请选择结束时间");
                            return;
                        }
                        // The picker listeners set these tags, so the casts read back Integer
                        // values; an end equal to the start is rejected as well.
                        int startTime = (int) startTimeText.getTag();
                        int endTime = (int) endTimeText.getTag();
                        if (startTime >= endTime){
                            showMsg("结束时间不能早于开始时间");
                            return;
                        }
                        // The pickers display only yyyy-MM-dd, but both times are sent with the
                        // full yyyy-MM-dd HH:mm:ss pattern built from the stored timestamps.
                        paramsMap.put("start_time",ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",startTime));
                        paramsMap.put("end_time",ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",endTime));

                        String content = inputContent.getText().toString().trim();
                        if (TextUtils.isEmpty(content)){
                            showMsg("请输入活动内容");
                            return;
                        }
                        paramsMap.put("content",content);
                        // Collects the remote URLs of the real images; any image whose remote URL
                        // is not yet http stops submission with a please-wait message, so the
                        // request waits until every upload has produced a URL.
                        JSONArray array = new JSONArray();
                        try{
                            for (ImagePath imagePath: imagePaths){
                                // skip the "add image" placeholder item
                                if (imagePath.id == -1){
                                    continue;
                                }
                                if (!HttpUrlUtils.isHttp(imagePath.getRemoteUrl())){
                                    showMsg("请稍后，正在努力上传图片");
                                    return;
                                }
                                array.put(imagePath.getRemoteUrl());
                            }
                        }catch (Exception e){

                        }
                        // Also reached when only the placeholder is in the list, because it is
                        // skipped above.
                        if (array.length() == 0){
                            showMsg("请选择活动图片");
                            return;
                        }
                        paramsMap.put("img_json",array.toString());
                        debugError("paramsMap = "+paramsMap);
                        // A non-zero errcode shows the server's errmsg and keeps the screen open
                        // so the user can retry.
                        ConfigManage.getInstance().addActivityItem(paramsMap, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object entity, boolean isCache) {
                                BaseEntity baseEntity = (BaseEntity)entity;
                                if (baseEntity.getErrcode() != 0){
                                    showMsg(baseEntity.errmsg);
                                }else{
                                    showMsg("添加成功");
                                    // The event carries the name and the already formatted start
                                    // time string, so subscribers on the default EventBus get the
                                    // new item before this screen finishes.
                                    ActivityInfo activityInfo =  new ActivityInfo(name,String.valueOf(paramsMap.get("start_time")));
                                    EventBus.getDefault().post(activityInfo);
                                    finish();
                                }
                            }
                        });
                    }
                }
        );
        // Both pickers are set up the same way: first day item selected, today shown, dates
        // displayed as yyyy-MM-dd; create() is called before any show().
        startTimeMenu = new WheelTimePopWindow(that);
        startTimeMenu.setDayCurrentItem(0);
        startTimeMenu.setFormatStr("yyyy-MM-dd");
        startTimeMenu.setIsShowToday(true);
        startTimeMenu.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
            @Override
            public void onSelect(String time, long timeStamp) {
                startTimeText.setText(time);
                // The long timestamp is narrowed to int before being stored, and the submit
                // handler reads it back with an int cast.
                startTimeText.setTag((int)timeStamp);
            }
        });
        startTimeMenu.create();
        endTimeMenu = new WheelTimePopWindow(that);
        endTimeMenu.setDayCurrentItem(0);
        endTimeMenu.setFormatStr("yyyy-MM-dd");
        endTimeMenu.setIsShowToday(true);
        endTimeMenu.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
            @Override
            public void onSelect(String time, long timeStamp) {
                endTimeText.setText(time);
                endTimeText.setTag((int)timeStamp);
            }
        });
        endTimeMenu.create();
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so it is not left open over the picker popup.
                hideInputMethod();
                startTimeMenu.show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputMethod();
                endTimeMenu.show();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(that,3));
        // The placeholder starts as the only entry, so a new screen shows just the add cell.
        addImagePath = new ImagePath(-1);
        imagePaths.add(addImagePath);
        recyclerView.addItemDecoration(new HdSpaceItemDecoration(AppUtils.dp2px(that,10)));
        selectImageAdapter = new SelectImageAdapter(R.layout.item_add_activity_img_layout,imagePaths);
        selectImageAdapter.setOnDeleteImageListener(new SelectImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDelete(int position) {
                imagePaths.remove(position);
                // After a delete, the placeholder is appended again if it had been dropped, e.g.
                // five images and no placeholder, delete one, giving four images plus the add cell
                // at the end.
                if (imagePaths.size() < maxNum && imagePaths.indexOf(addImagePath) == -1){
                    imagePaths.add(addImagePath);
                }
                selectImageAdapter.notifyDataSetChanged();
            }
        });
        selectImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the placeholder opens the image chooser; tapping a real image opens the
                // gallery.
                if(imagePaths.get(position).id == -1){
                    SelectImageDialog.create(new SelectImageDialog.Callback() {
                        @Override
                        public void onCall(List<String> imgPath, int requestCode) {
                            for (String imgpath: imgPath){
                                // Reads the original dimensions and computes a smaller target size
                                // with 1000 as the bound passed in, then decodes the bitmap at
                                // that size.
                                int[] arr = BitmapCondense.computOriginalSize(imgpath);
                                int[] size = BitmapCondense.computThumSize(arr,1000);
                                int w = size[0];
                                int h = size[1];
                                Bitmap bitmap = BitmapCondense.getAdaptiveBitmap(imgpath,
                                        w,h);
                                File file = new File(imgpath);
                                // Writes the scaled bitmap back into the picked file at quality
                                // 50, so img.img points at the recompressed file when callUpload
                                // runs.
                                BitmapCondense.compressBitmap(bitmap,file,50);
                                ImagePath img = new ImagePath(1);
                                img.img = imgpath;
                                img.callUpload();
                                // insert before the "add image" item so it stays last
                                if (imagePaths.indexOf(addImagePath) != -1){
                                    imagePaths.add(imagePaths.indexOf(addImagePath),img);
                                }else{
                                    imagePaths.add(0,img);
                                }
                                // Once the list would show more than maxNum cells the placeholder
                                // is dropped, e.g. four images plus placeholder, add one, six
                                // entries, placeholder removed, five images remain.
                                if (imagePaths.size() > maxNum){
                                    imagePaths.remove(addImagePath);
                                }
                            }
                            selectImageAdapter.notifyDataSetChanged();
                        }
                    }).setMaxSelectNum(maxNum - (imagePaths.size() - 1)).show(getSupportFragmentManager());
                }else{
                    // Since the placeholder is always last, skipping it leaves real images at the
                    // same indexes, so the tapped adapter position is also the right start index
                    // in the gallery list.
                    ArrayList<String> images = new ArrayList<>();
                    for (ImagePath imagePath: imagePaths){
                        if (imagePath.getId() == -1){
                            continue;
                        }
                        images.add(imagePath.getImg());
                    }
                    Intent intent = new Intent(that, ImageGalleryActivity.class);
                    intent.putStringArrayListExtra("images",images);
                    intent.putExtra("show_position",position);
                    startActivityForResult(intent,1346);
                }
            }
        });
        recyclerView.setAdapter(selectImageAdapter);
    }
    int maxNum = 5;
    ImagePath addImagePath;
    /**
     * Puts mSpace pixels to the left of and above every cell; the right and bottom offsets stay as
     * the base class sets them.
     */
    public static class HdSpaceItemDecoration extends RecyclerView.ItemDecoration{
        int mSpace;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.top = mSpace;
        }
        public HdSpaceItemDecoration(int space){
            this.mSpace = space;
        }
    }
}
