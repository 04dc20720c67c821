/*
 * Loads the live-code settings, shows the first code image when its flag is 1, and lets the user
 * toggle the live-code switch, open child screens for display settings or code images, save the QR
 * image to storage and save the switch. requestEmit stores the successful reply in liveCodeData,
 * which every button reads; until that reply arrives the buttons return without acting. Results
 * from the child screens come back through onActivityResult: display settings are written into
 * liveCodeData and saved without closing, while edited images trigger a fresh fetch.
 */
package com.dorvonor.shop.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.LiveCodeData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveCodeActivity extends BaseTitleActivity {

    /**
     * Request codes that tell the two child screens apart in onActivityResult.
     */
    public static final int REQUEST_SET_CODE = 1144;
    public static final int REQUEST_EDIT_CODE = 1145;
    @BindView(R.id.displayBtn)
    View displayBtn;
    @BindView(R.id.editBtn)
    View editBtn;
    @BindView(R.id.codeLayout)
    View codeLayout;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.saveCodeBtn)
    View saveCodeBtn;
    @BindView(R.id.qrcodeImage)
    ImageView qrcodeImage;
    @BindView(R.id.fycheckBox)
    ImageView fycheckBox;
    @BindView(R.id.endTimeText)
    TextView endTimeText;
    @BindView(R.id.countNumText)
    TextView countNumText;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("群活码设置");
        // Binds the annotated fields before the listeners below use them.
        ButterKnife.bind(that);

        displayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveCodeData == null) {
                    return;
                }
                Intent intent = new Intent(that, LiveCodeDisplaySetActivity.class);
                // Copies the set list into an ArrayList so it travels as a Serializable extra; the
                // result comes back under the same key.
                ArrayList setInfos = new ArrayList<>();
                setInfos.addAll(liveCodeData.data.set_lists);
                intent.putExtra("extraSetInfo", setInfos);
                startActivityForResult(intent, REQUEST_SET_CODE);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveCodeData == null) {
                    return;
                }
                Intent intent = new Intent(that, EditLiveCodeActivity.class);
                ArrayList<LiveCodeData.ImageCodeInfo> imageCodeInfos = new ArrayList<>();
                // When img_lists is null, an empty list is sent instead.
                if (liveCodeData.data.img_lists != null) {
                    imageCodeInfos.addAll(liveCodeData.data.img_lists);
                }
                intent.putExtra("extraList", imageCodeInfos);
                startActivityForResult(intent, REQUEST_EDIT_CODE);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the switch state and closes the screen once the server accepts it.
                save(true);
            }
        });
        saveCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved until the data has loaded and holds a live-code URL.
                if (liveCodeData == null || TextUtils.isEmpty(liveCodeData.data.livecode)) {
                    return;
                }
                // Downloads the bitmap by URL instead of reading qrcodeImage; only completion is
                // handled, so a failed download shows nothing.
                ImageLoader.getInstance().loadImage(liveCodeData.data.livecode,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                try {
                                    // The file name is the md5 of the URL, so saving the same code
                                    // twice targets the same path.
                                    String path = RootFile.createImagePath(
                                            RootFile.md5(liveCodeData.data.livecode) + ".jpg");

                                    RootFile.saveToSD(path, bitmap, 0);
                                    RootFile.notifySystemImageUpdate(that, path);
                                    AppConfig.showMsg("图片已保存在：" + path);
                                } catch (Exception e) {
                                    // Any save error is only logged, and the success message is
                                    // then skipped.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            }
        });

        requestEmit();
    }

    /**
     * isFinish chooses whether a successful save shows a message and closes the screen;
     * onActivityResult passes false so the user stays here.
     */
    private void save(boolean isFinish) {
        if (liveCodeData == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only the switch value is sent; set_lists and img_lists are not part of this request.
        params.put("if_livecode", liveCodeData.data.if_livecode);
        UserHttpManager.getInstance().savelivecode(params, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean cached) {
                BaseEntity entity = (BaseEntity) response;
                if (entity.getErrcode() != 0) {
                    showMsg(entity.errmsg);
                } else if (isFinish) {
                    showMsg("保存成功");
                    finish();
                }
            }
        });
    }

    private void requestEmit() {
        UserHttpManager.getInstance().livecodeinfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean cached) {
                // This local shadows the field, which is assigned only after errcode is 0, so an
                // error reply keeps the previous data.
                LiveCodeData liveCodeData = (LiveCodeData) response;
                if (liveCodeData.getErrcode() != 0) {
                    showMsg(liveCodeData.errmsg);
                    return;
                }
                LiveCodeActivity.this.liveCodeData = liveCodeData;
                if (liveCodeData.data.img_lists != null && liveCodeData.data.img_lists.size() > 0) {
                    LiveCodeData.ImageCodeInfo imageCodeInfo = liveCodeData.data.img_lists.get(0);
                    // Only the first image decides the code panel: flag 1 shows it, while any
                    // other flag or an empty list hides it.
                    if (imageCodeInfo.flag == 1) {
                        codeLayout.setVisibility(View.VISIBLE);
                        endTimeText.setText(imageCodeInfo.end_time);
                        // Shows stock over scan_all; for example, 3 and 10 display as 3/10.
                        countNumText.setText(imageCodeInfo.stock + "/"+imageCodeInfo.scan_all);
                        com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(qrcodeImage, new GlideImageConfig.Builder()
                                .url(imageCodeInfo.img).imageView(qrcodeImage).build());
                    } else {
                        codeLayout.setVisibility(View.GONE);
                    }
                } else {
                    codeLayout.setVisibility(View.GONE);
                }

                // A value of 0 shows the close image; any other value shows the open image.
                if (liveCodeData.data.if_livecode == 0) {
                    fycheckBox.setImageResource(R.drawable.close);
                } else {
                    fycheckBox.setImageResource(R.drawable.open);
                }
                // Reattached on every successful fetch; it changes if_livecode only in memory on
                // the object from this reply, and the value reaches the server when save runs.
                fycheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A value of 1 flips to 0, and any other value flips to 1.
                        if (liveCodeData.data.if_livecode == 1) {
                            liveCodeData.data.if_livecode = 0;
                            fycheckBox.setImageResource(R.drawable.close);
                        } else {
                            liveCodeData.data.if_livecode = 1;
                            fycheckBox.setImageResource(R.drawable.open);

                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_CODE && resultCode == RESULT_OK && data != null) {
            // Replaces the settings with those returned by the child screen, then saves without
            // closing.
            liveCodeData.data.set_lists= (ArrayList) data.getSerializableExtra("extraSetInfo");
            save(false);
        } else if (requestCode == REQUEST_EDIT_CODE && resultCode == RESULT_OK && data != null) {
            // After the image list is replaced, requestEmit fetches the current state from the
            // server again.
            liveCodeData.data.img_lists= (ArrayList<LiveCodeData.ImageCodeInfo>) data.getSerializableExtra("extraList");
            requestEmit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_code;
    }

    /**
     * Holds the last successful reply; it is null until the first fetch succeeds, which is why
     * each button checks it.
     */
    LiveCodeData liveCodeData;
}
