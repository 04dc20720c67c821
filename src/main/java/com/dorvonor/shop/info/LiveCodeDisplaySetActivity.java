/*
 * Lets the user edit the display settings of a live code. The list of settings arrives in the
 * launching Intent. createItemView builds one row per title, each with an editable text and an
 * on/off toggle. The row listeners change the SetInfo objects in lists directly, so lists is the
 * state that both the rows and the save handler read. Save posts the whole list to the server. On
 * success the same list goes back to the caller as the activity result under EXTRA_SET_INFO, and
 * the screen closes.
 */
package com.dorvonor.shop.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LiveCodeData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活码显示设置
 */

public class LiveCodeDisplaySetActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.saveBtn)
    View saveBtn;
    public static final String EXTRA_SET_INFO = "extraSetInfo";
    /**
     * Row labels by position: entry i of lists is shown under titles[i], so lists is read as
     * holding at least three settings in this order.
     */
    String[] titles = new String[]{"支付完成页/订单详情页显示", "购物车显示", "个人中心显示"};

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("显示设置");
        ButterKnife.bind(that);

        // The extra is cast to an ArrayList of SetInfo; when the extra is absent, lists stays null
        // and createItemView adds no rows.
        lists = (ArrayList<LiveCodeData.SetInfo>) getIntent().getSerializableExtra(EXTRA_SET_INFO);
        // Any exception while building rows, such as a list shorter than titles, is printed, and
        // the rows already added stay on screen.
        try {
            this.createItemView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                debugError("lists = " + lists.toString());

                // Each setting becomes an object with type, content and if_show, and the array is
                // sent as set_lists; a JSON error leaves params without set_lists.
                Map<String, Object> params = new HashMap<>();
                JSONArray jsonArray = new JSONArray();
                try {
                    for (LiveCodeData.SetInfo setInfo : lists) {
                        JSONObject object = new JSONObject();
                        object.put("type", setInfo.type);
                        object.put("content", setInfo.content);
                        object.put("if_show", setInfo.if_show);
                        jsonArray.put(object);
                    }
                    params.put("set_lists", jsonArray);
                } catch (Exception e) {
                }
                UserHttpManager.getInstance().savelivecode(params, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object data, boolean fromCached) {
                        BaseEntity baseEntity = (BaseEntity) data;
                        // errcode 0 means saved; any other code shows the server's errmsg and
                        // keeps the screen open so the user can press save again.
                        if (baseEntity.getErrcode() != 0) {
                            showMsg(baseEntity.errmsg);
                        } else {
                            showMsg("保存成功");
                            Intent result = new Intent();
                            // Returns the edited list, including the user's content and if_show
                            // changes, under the same key it was received with.
                            result.putExtra(EXTRA_SET_INFO, lists);
                            setResult(RESULT_OK, result);

                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_code_display;
    }

    ArrayList<LiveCodeData.SetInfo> lists;

    private void createItemView() {
        if (lists == null) {
            return;
        }

        for (int i = 0; i < titles.length; i++) {
            final LiveCodeData.SetInfo setInfo = lists.get(i);
            View layout = getLayoutView(R.layout.item_set_display_layout);

            TextView titleText = (TextView) layout.findViewById(R.id.titleText);
            final ImageView fycheckBox = (ImageView) layout.findViewById(R.id.fycheckBox);
            View desLayout = layout.findViewById(R.id.desLayout);
            final TextView desText = (TextView) layout.findViewById(R.id.desText);
            titleText.setText(titles[i]);
            desText.setText(setInfo.content);
            // Final copy of i, so the dialog listener can pick the title for this row.
            final int index = i;
            desLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TextDialog.Builder(that).setTitle(titles[index]).setInputHeight(80).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setIsText(false).setText(desText.getText().toString()).setHint("请输入").setOnEditListener(new TextDialog.Builder.OnEditListener() {
                        @Override
                        public void onEdit(String text) {
                            // Updates both the visible text and the SetInfo, so the next save
                            // sends the new content.
                            desText.setText(text);
                            setInfo.content = text;
                        }
                    }).create().show();
                }
            });

            // if_show 0 shows the closed image; any other value shows the open image.
            if (setInfo.if_show == 0) {
                fycheckBox.setImageResource(R.drawable.close);
            } else {
                fycheckBox.setImageResource(R.drawable.open);
            }
            fycheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A value of 1 becomes 0, and 0 or any other value becomes 1; the image is
                    // switched in step with the field.
                    if (setInfo.if_show == 1) {
                        setInfo.if_show = 0;
                        fycheckBox.setImageResource(R.drawable.close);
                    } else {
                        setInfo.if_show = 1;
                        fycheckBox.setImageResource(R.drawable.open);
                    }
                }
            });


            listLayout.addView(layout);
        }
    }


}
