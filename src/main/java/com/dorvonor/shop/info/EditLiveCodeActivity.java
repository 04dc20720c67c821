/*
 * Lets the user review and extend a list of QR-code entries passed in through the EXTRA_LIST
 * intent extra, then saves the whole list to the server. initView reads the list, draws one row
 * per entry through createView, and wires up inputs for a code image, an end date and a scan
 * count. The add button turns those three inputs into a new entry, which it appends both to
 * imageCodeInfos and to listLayout. That list field is the shared state: each row's delete button
 * removes from it, and the save menu serializes every entry into an img_lists JSON array. On a
 * zero error code the save returns the same list to the caller under EXTRA_LIST with RESULT_OK.
 */
package com.dorvonor.shop.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LiveCodeData;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.AppToolBar;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.WheelTimePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditLiveCodeActivity extends BaseWhiteTitleActivity {

    /**
     * Key for the entry list in both the starting intent and the result intent, so the caller
     * reads the edited list back under the same name.
     */
    public static final String EXTRA_LIST = "extraList";
    @BindView(R.id.codeImage)
    ImageView codeImage;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.countText)
    TextView countText;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.addBtn)
    View addBtn;

    /**
     * Entries drawn as rows. It is null when the starting intent had no EXTRA_LIST, and the add
     * button then creates it on first use. Row delete buttons remove their own entry from it.
     */
    ArrayList<LiveCodeData.ImageCodeInfo> imageCodeInfos;
    /**
     * Date picker for the end date, built once in initView and shown again on every tap of
     * timeText.
     */
    WheelTimePopWindow endTimeMenu;
    /**
     * URL of the last uploaded code image. It is set only when an upload succeeds and reset to
     * empty after each add, so every new entry needs its own upload.
     */
    String codeUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_live_code;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("编辑二维码");
        // Every bound field used below depends on this bind call having run first.
        ButterKnife.bind(that);

        // Unchecked cast of the serializable extra. When it is null, the initial row drawing at
        // the end of initView is skipped.
        imageCodeInfos = (ArrayList<LiveCodeData.ImageCodeInfo>) getIntent().getSerializableExtra(EXTRA_LIST);

        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "保存", getResources().getColor(R.color.colorAccent)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                debugError("imageCodeInfos = " + imageCodeInfos.toString());
                Map<String, Object> objectMap = new HashMap<>();
                JSONArray jsonArray = new JSONArray();

                try {
                    // Only id, img, stock and end_time are sent; flag and scan_all stay on the
                    // device.
                    for (LiveCodeData.ImageCodeInfo info : imageCodeInfos) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", info.id);
                        obj.put("img", info.img);
                        obj.put("stock", info.stock);
                        obj.put("end_time", info.end_time);

                        jsonArray.put(obj);
                    }
                    // img_lists holds the JSONArray object itself rather than a string, so the
                    // encoding is left to savelivecode.
                    objectMap.put("img_lists", jsonArray);
                } catch (Exception e) {
                }

                UserHttpManager.getInstance().savelivecode(objectMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object o, boolean isCache) {
                        BaseEntity result = (BaseEntity) o;
                        // A non-zero errcode keeps the screen open and shows the server message.
                        // Zero returns the list to the caller and closes the screen.
                        if (result.getErrcode() != 0) {
                            showMsg(result.errmsg);
                        } else {
                            showMsg("保存成功");
                            Intent intent = new Intent();
                            // The result carries the in-memory list, which includes the rows added
                            // on this screen and leaves out the rows deleted here.
                            intent.putExtra(EXTRA_LIST, imageCodeInfos);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        });

        //结束时间
        endTimeMenu = new WheelTimePopWindow(that);
        // The picker starts at today, shows dates formatted as yyyy-MM-dd, and has no hour or
        // minute wheels.
        endTimeMenu.setDayCurrentItem(0);
        endTimeMenu.setFormatStr("yyyy-MM-dd");
        endTimeMenu.setIsShowToday(true);
        endTimeMenu.setShowHourMin(false);
        endTimeMenu.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
            @Override
            public void onSelect(String time, long timeMillis) {
                // The formatted date becomes timeText's text, which the add button checks and
                // copies into end_time.
                timeText.setText(ComputingTime.getInitTime("yyyy-MM-dd", (int) timeMillis));
                timeText.setTag((int) timeMillis);
            }
        });
        endTimeMenu.create();

        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> sholds, int selectIndex) {
                        // Only the first selected path is used.
                        String mImage = sholds.get(0);
                        final ImagePath img = new ImagePath();
                        img.img = mImage;
                        // codeImage and codeUrl change only in onSucc, so an upload that does not
                        // succeed leaves the previous image and URL in place.
                        img.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String url, String img) {
                                ImageLoader.getInstance().loadImage(codeImage, new GlideImageConfig.Builder().imageView(codeImage).url(url).build());
                                codeUrl = url;
                            }

                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void onProgress(long total, long current) {

                            }
                        });
                        // The listener is attached to img before the upload starts.
                        new UploadFileUtils(img).upload();
                    }
                })
                        .setNeedCrop(false)
                        .show(getSupportFragmentManager());

            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimeMenu.show();
            }
        });

        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a numeric text dialog filled with the current count. The typed value
                // reaches countText through OnEditListener, not through the positive button
                // handler.
                new TextDialog.Builder(that).setTitle("可扫次数")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setIsText(false)
                        .setText(countText.getText().toString())
                        .setHint("请输入")
                        .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                            @Override
                            public void onEdit(String text) {
                                countText.setText(text);
                            }
                        })
                        .create().show();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: end date, then scan count, then uploaded image. The
                // first missing one is reported and nothing is added.
                if (TextUtils.isEmpty(timeText.getText().toString())) {
                    showMsg("请选择有效期");
                    return;
                }

                if (TextUtils.isEmpty(countText.getText().toString())) {
                    showMsg("请输入扫码次数");
                    return;
                }

                if (TextUtils.isEmpty(codeUrl)) {
                    showMsg("请上传二维码");
                    return;
                }

                // New entries get flag 2, which createView shows as the not-yet-used state. stock
                // starts equal to scan_all, so a count of 5 draws as "5/5".
                final LiveCodeData.ImageCodeInfo info = new LiveCodeData.ImageCodeInfo();
                info.flag = 2;
                info.img = codeUrl;
                info.stock = countText.getText().toString();
                info.scan_all = countText.getText().toString();
                info.end_time = timeText.getText().toString();

                // The list is created lazily when the screen was opened without one, so the save
                // can send entries added here.
                if (imageCodeInfos == null) {
                    imageCodeInfos = new ArrayList<>();
                }

                imageCodeInfos.add(info);
                createView(info);

                // Clearing all three inputs makes the next entry need a fresh date, count and
                // upload.
                countText.setText("");
                timeText.setText("");
                codeUrl = "";
            }
        });

        //初始化页面
        if (imageCodeInfos != null) {
            // Draws the rows passed in by the caller, in list order, below any controls in
            // listLayout.
            for (LiveCodeData.ImageCodeInfo imageCodeInfo : imageCodeInfos) {
                createView(imageCodeInfo);
            }
        }
    }


    /**
     * Inflates one row for an entry and fills in its end date, its count as stock/scan_all, a
     * status label picked by flag, and its image, then appends the row to listLayout. Flag 1 gets
     * the accent colour, flag 2 the deep text colour, and any other value the shallow colour with
     * a third label. The delete listener holds both the entry and its row, so one tap removes it
     * from the saved list and from the screen together.
     */
    private void createView(final LiveCodeData.ImageCodeInfo imageCodeInfo) {
        final View itemView = getLayoutView(R.layout.item_image_code_info_layout);
        TextView titleText = itemView.findViewById(R.id.titleText);
        TextView endTimeText = itemView.findViewById(R.id.endTimeText);
        TextView countNumText = itemView.findViewById(R.id.countNumText);
        ImageView qrcodeImage = itemView.findViewById(R.id.qrcodeImage);
        View deleteBtn = itemView.findViewById(R.id.deleteBtn);

        endTimeText.setText(imageCodeInfo.end_time);
        countNumText.setText(imageCodeInfo.stock + "/" + imageCodeInfo.scan_all);

        if (imageCodeInfo.flag == 1) {
            titleText.setText("使用中");
            titleText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (imageCodeInfo.flag == 2) {
            titleText.setText("未使用");
            titleText.setTextColor(getResources().getColor(R.color.text_deep_content));
        } else {
            titleText.setText("已失效");
            titleText.setTextColor(getResources().getColor(R.color.text_shallow_content));
        }

        ImageLoader.getInstance().loadImage(qrcodeImage, new GlideImageConfig.Builder().url(imageCodeInfo.img).imageView(qrcodeImage).build());

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCodeInfos.remove(imageCodeInfo);
                listLayout.removeView(itemView);
            }
        });

        listLayout.addView(itemView);
    }

}
