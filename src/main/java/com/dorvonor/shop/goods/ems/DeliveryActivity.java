/*
 * Lets a store edit its same-city delivery settings: a default distance and price, a maximum
 * range, and a list of distance tiers with a price each. On start, initView wires the listeners,
 * reads the on/off flag through getUserData and calls requestEmit, which fills the inputs and
 * rebuilds one row per tier through createItem. Each row's text watchers write straight into its
 * DeliverInfo, so the shared lists field always holds what the rows show. The confirm handler
 * checks that the tiers chain from the default distance to the range, then sends storeId and the
 * JSON through deliveryEdit. storeId starts from the "extraId" extra and is replaced by the loaded
 * data or by a store picked in SelfPickActivity.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.DeliverInfo;
import com.dorvonor.shop.entity.DeliveryInfoData;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.StoreListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.checkBox)
    ImageView checkBox;
    @BindView(R.id.addBtn)
    View addBtn;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @BindView(R.id.selectStoreLayout)
    View selectStoreLayout;
    @BindView(R.id.selectStoreText)
    TextView selectStoreText;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.inputDefaultMin)
    EditText inputDefaultMin;
    @BindView(R.id.inputDefaultMoney)
    EditText inputDefaultMoney;
    @BindView(R.id.inputOut)
    EditText inputOut;

    /**
     * Store whose settings are sent on save; set from the intent extra (0 if absent), then from
     * the server data or the picker result, whichever arrives last.
     */
    int storeId;
    /**
     * Tiers in screen order, shared with the row views; requestEmit replaces it with the server's
     * list, which may be null.
     */
    List<DeliverInfo> lists = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("同城配送");
        ButterKnife.bind(that);
        storeId = getIntent().getIntExtra("extraId",0);
        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse(){

            @Override
            public void onSucces(Object httpResponse, boolean isCache) {
                LoginData getUserdataResponse= (LoginData) httpResponse;
               if (getUserdataResponse.errcode!=0){
                   showMsg(getUserdataResponse.errmsg);
                   return;
               }
                // The tag holds the current 0/1 flag so the click handler can read the state
                // without another request.
                checkBox.setTag(getUserdataResponse.data.is_delivery);
               checkBox.setImageResource(getUserdataResponse.data.is_delivery==1?R.drawable.open:R.drawable.close);
            }
        });
       checkBox.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // A missing tag counts as off, so the first click asks to turn delivery on.
               int state=checkBox.getTag()==null?0:(int) checkBox.getTag();
               // Sends the opposite of the current state; the tag and icon only change after the
               // server accepts, so a failed call leaves the toggle as it was.
               ShopHttpManager.getInstance().pickOnOff(state==0?1:0, 1, new AbstractHttpRepsonse() {
                   @Override
                   public void onSucces(Object httpResponse, boolean isCache) {
                       BaseEntity baseEntity = (BaseEntity) httpResponse;
                       if (baseEntity.errcode != 0) {
                           showMsg(baseEntity.errmsg);
                           return;
                       }
                       checkBox.setTag(state==0?1:0);
                       checkBox.setImageResource(state==1?R.drawable.close:R.drawable.open);
                   }
               });
           }
       });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank tier has zero distances and no price, so createItem leaves all three of
                // its fields empty.
                DeliverInfo deliverInfo = new DeliverInfo();
                if (lists == null) {
                    lists = new ArrayList<>();
                }
                lists.add(deliverInfo);
                createItem(deliverInfo);
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
        selectStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, SelfPickActivity.class);
                intent.putExtra("isDelivery", 1);
                // Request code 1110 is matched in onActivityResult to take the chosen store.
                startActivityForResult(intent, 1110);
            }
        });
        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The three top fields must be filled before any tier is checked; a
                    // non-numeric distance later throws from parseInt and is swallowed by the
                    // catch below, so nothing is saved and no message is shown.
                    if (inputDefaultMin.getText().toString().trim().length() == 0) {
                        showMsg("请输入默认距离");
                        return;
                    }
                    if (inputDefaultMoney.getText().toString().trim().length() == 0) {
                        showMsg("请输入默认价格");
                        return;
                    }
                    if (inputOut.getText().toString().trim().length() == 0) {
                        showMsg("请输入最大配送范围");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("default_distance", inputDefaultMin.getText().toString().trim());
                    jsonObject.put("default_price", inputDefaultMoney.getText().toString().trim());
                    jsonObject.put("out_distanc", inputOut.getText().toString().trim());
                    // With no tiers, the "list" key is left out of the request.
                    if (lists != null && lists.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < lists.size(); i++) {
                            DeliverInfo deliverInfo = lists.get(i);
                            // Each tier must cover a positive span, e.g. start 5 and end 5 is
                            // refused.
                            if (deliverInfo.step_distance_start >= deliverInfo.step_distance_end) {
                                showMsg("起始公里必须小于终点公里");
                                return;
                            }
                            // The tiers must chain without gaps: the first starts at the default
                            // distance and each later one at the previous end. With default 3 and
                            // range 10, the tiers [3,6] and [6,10] pass, while [3,6] and [7,10]
                            // fail at the second.
                            if (i == 0) {
                                if (Integer.parseInt(inputDefaultMin.getText().toString().trim()) != deliverInfo.step_distance_start) {
                                    showMsg("增加距离必须等于前一个");
                                    return;
                                }
                            } else {
                                if (deliverInfo.step_distance_start != lists.get(i - 1).step_distance_end) {
                                    showMsg("增加起始公里必须等于前一个终点公里");
                                    return;
                                }
                            }
                            // The last tier, a single tier included, has its end compared with
                            // the range.
                            if (i == lists.size() - 1) {
                                int end = inputOut.getText().toString().trim().length() == 0 ? 0 : Integer.parseInt(inputOut.getText().toString().trim());
                                if (end != deliverInfo.step_distance_end) {
                                    showMsg("不配送范围必须等于终点公里");
                                    return;
                                }
                            }
                            JSONObject object = new JSONObject();
                            object.put("step_distance_start", deliverInfo.step_distance_start);
                            object.put("step_distance_end", deliverInfo.step_distance_end);
                            object.put("step_distance_price", deliverInfo.step_distance_price);
                            jsonArray.put(object);
                        }
                        jsonObject.put("list", jsonArray);
                    }
                    // The range is also compared with the default distance, so default 5 with
                    // range 3 is refused even when there are no tiers.
                    int end = inputOut.getText().toString().trim().length() == 0 ? 0 : Integer.parseInt(inputOut.getText().toString().trim());
                    int min = inputDefaultMin.getText().toString().trim().length() == 0 ? 0 : Integer.parseInt(inputDefaultMin.getText().toString().trim());
                    if (end < min) {
                        showMsg("不配送范围必须小于默认范围");
                        return;
                    }
                    ShopHttpManager.getInstance().deliveryEdit(storeId, jsonObject, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object httpResponse, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) httpResponse;
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                                return;
                            }
                            // The screen closes only after the server confirms the save.
                            showMsg("保存成功");
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        requestEmit();
    }

    /**
     * Loads the saved settings and rebuilds the form; it runs on start and on each
     * pull-to-refresh.
     */
    private void requestEmit() {
        ShopHttpManager.getInstance().deliveryInfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object httpResponse, boolean isCache) {
                // The refresh indicator is stopped before the error check, so it also stops when
                // the server reports an error.
                referLayout.setRefreshing(false);
                DeliveryInfoData deliveryInfoData = (DeliveryInfoData) httpResponse;
                if (deliveryInfoData.errcode != 0) {
                    showMsg(deliveryInfoData.errmsg);
                    return;
                }
                DeliveryInfoData.DInfo dInfo = deliveryInfoData.data;
                storeId = dInfo.id;
                selectStoreText.setText(dInfo.store_name);
                // Old rows are cleared first so a refresh does not duplicate them.
                listLayout.removeAllViews();
                inputDefaultMin.setText(dInfo.delivery_setting_arr.default_distance);
                inputDefaultMoney.setText(dInfo.delivery_setting_arr.default_price);
                inputOut.setText(dInfo.delivery_setting_arr.out_distanc);
                // The rows below wrap these same objects, so edits made in them change lists
                // directly.
                lists = dInfo.delivery_setting_arr.list;
                if (dInfo.delivery_setting_arr.list != null) {
                    for (DeliverInfo deliverInfo : dInfo.delivery_setting_arr.list) {
                        createItem(deliverInfo);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1110 && resultCode == RESULT_OK) {
            if (data != null) {
                StoreListData.StoreInfo storeInfo = (StoreListData.StoreInfo) data.getSerializableExtra("storeInfo");
                if (storeInfo != null) {
                    storeId = storeInfo.id;
                    selectStoreText.setText(storeInfo.store_name);
                }
            }
        }
    }

    /**
     * Adds one editable tier row bound to deliverInfo. Its delete button drops both the object and
     * the view, which keeps lists and the screen in step.
     */
    private void createItem(final DeliverInfo deliverInfo) {
        final View view = getLayoutView(R.layout.item_set_delivert_layout);
        view.findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lists.remove(deliverInfo);
                listLayout.removeView(view);
            }
        });
        final EditText inputMin = (EditText) view.findViewById(R.id.inputMin);
        final EditText inputMax = (EditText) view.findViewById(R.id.inputMax);
        final EditText inputMoney = (EditText) view.findViewById(R.id.inputMoney);
        // An empty field stores 0 rather than failing to parse; the same holds for the end field.
        inputMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    deliverInfo.step_distance_start = 0;
                } else {
                    deliverInfo.step_distance_start = Integer.parseInt(s.toString());
                }
            }
        });
        inputMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    deliverInfo.step_distance_end = 0;
                } else {
                    deliverInfo.step_distance_end = Integer.parseInt(s.toString());
                }
            }
        });
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price is stored as "0", so a tier always sends a price string.
                if (s.toString().trim().length() == 0) {
                    deliverInfo.step_distance_price = "0";
                } else {
                    deliverInfo.step_distance_price = s.toString();
                }
            }
        });
        // The listeners are already attached, so these setText calls also write the parsed values
        // back into deliverInfo. Zero values are left blank so a new row shows empty fields.
        if (deliverInfo.step_distance_start != 0) {
            inputMin.setText(deliverInfo.step_distance_start + "");
        }
        if (deliverInfo.step_distance_end != 0) {
            inputMax.setText(deliverInfo.step_distance_end + "");
        }
        if (!TextUtils.isEmpty(deliverInfo.step_distance_price)) {
            inputMoney.setText(deliverInfo.step_distance_price + "");
        } else {
            inputMoney.setText("");
        }
        listLayout.addView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery;
    }
}
