/*
 * Creates or edits one freight template made of a name, a list of fee rules (each shown as an
 * inflated row) and a set of excluded areas. initView wires the buttons; when the intent carries
 * an id, it loads the template and builds one row per rule. createItemView keeps each row's
 * ModelInfo in lists and in the row's tag, and keeps it in sync with the row's four text fields.
 * Area pickers are started for results, and onActivityResult writes each pick back into a row's
 * ModelInfo or into the excluded fields. Saving turns lists and the excluded ids into JSON, posts
 * them, and hands the outcome back to the caller.
 */
package com.dorvonor.shop.goods.ems;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.BaseIdData;
import com.dorvonor.shop.entity.EmsModelDetailData;
import com.dorvonor.shop.entity.EmsModelListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditEmsModelActivity extends BaseWhiteTitleActivity {


    /**
     * Custom result code sent back after a successful delete, with the deleted id under
     * EXTRA_MODEL_DATA; the list screen checks for it next to RESULT_OK.
     */
    public static final int RESULT_DELETE = 327;
    /**
     * Key for the result payload: the deleted id as an int after a delete, or an
     * EmsModelListData.Data after a save.
     */
    public static final String EXTRA_MODEL_DATA = "extraModelData";
    /**
     * Key for the id of the template to edit; if it is absent or 0, the screen runs in create
     * mode.
     */
    public static final String EXTRA_MODEL_ID = "extraModelId";

    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.addBtn)
    View addBtn;
    @BindView(R.id.deleteBtn)
    View deleteBtn;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.noPsText)
    TextView noPsText;
    @BindView(R.id.noPsLayout)
    View noPsLayout;

    /**
     * Rule entries kept in the same order as the rows in listLayout; the area-picker click handler
     * pairs child i with entry i, so entries and rows must be added and removed together.
     */
    List<ModelInfo> lists = new ArrayList<>();
    /**
     * Display names of the excluded areas, shown in noPsText and sent on save; null until loaded
     * or picked.
     */
    String except_city_str;
    /**
     * Ids of the excluded areas; null until loaded or picked, and sent as an empty JSON array in
     * that case.
     */
    ArrayList<Integer> except_district_json;
    /**
     * Template id taken from the intent; 0 means create, and the delete and save calls pass it to
     * the server unchanged.
     */
    int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_ems_model;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to run before any listener below touches the @BindView fields.
        ButterKnife.bind(that);
        id = getIntent().getIntExtra(EXTRA_MODEL_ID, 0);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added rows start from ModelInfo(0), unlike the ModelInfo(1) row seeded in create
                // mode; the delete button and area picker appear only for rows whose is_default is
                // 0.
                createItemView(new ModelInfo(0));
            }
        });
        noPsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1111 sends the result to the excluded-area branch of
                // onActivityResult; the current excluded ids go along as the preselection.
                Intent intent = new Intent(that, SelectEmsAreaActivity.class);
                intent.putExtra("extraSelectData", except_district_json);
                startActivityForResult(intent, 1111);
            }
        });

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both button listeners are empty, so the name field changes only through the
                // OnEditListener callback.
                TextDialog.Builder builder = new TextDialog.Builder(that);
                builder.setTitle("运费模板名称")
                        .setInputHeight(50).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }) .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        .setIsText(false).setInputType(291)
                        .setText(nameText.getText().toString()).setHint("请输入").setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String name) {
                        nameText.setText(name);
                    }
                }).create().show();
            }
        });


        // Create mode seeds a single row and hides delete; edit mode fills the rows asynchronously
        // from the detail request.
        if (id == 0) {
            setActionTitle("创建运费模板");
            createItemView(new ModelInfo(1));
            deleteBtn.setVisibility(View.GONE);
        } else {
            setActionTitle("编辑运费模板");
            //请求详情
            deleteBtn.setVisibility(View.VISIBLE);
            GoodsHttpManager.getInstance().emsModelDetail(id, new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object data, boolean fromCache) {
                    EmsModelDetailData emsModelDetailData = (EmsModelDetailData) data;
                    // A nonzero errcode shows the server message and leaves the form unchanged.
                    if (emsModelDetailData.errcode != 0) {
                        showMsg(emsModelDetailData.errmsg);
                        return;
                    }
                    nameText.setText(emsModelDetailData.data.temp_name);
                    except_city_str = emsModelDetailData.data.except_city_str;
                    except_district_json = emsModelDetailData.data.except_district_json_arr;
                    // Rules from the server go through createItemView, so each one lands in lists
                    // and gets text watchers just like a newly added row.
                    for (int i = 0; i < emsModelDetailData.data.item_list.size(); i++) {
                        createItemView(emsModelDetailData.data.item_list.get(i));
                    }
                    // noPsText keeps its existing text when no excluded areas came back.
                    if (!TextUtils.isEmpty(except_city_str)) {
                        noPsText.setText(except_city_str);
                    }
                }
            });
        }

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This can only run in edit mode, because the button is hidden when id is 0.
                GoodsHttpManager.getInstance().deleteEmsModel(id, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object data, boolean fromCache) {
                        BaseEntity baseEntity = (BaseEntity) data;
                        if (baseEntity.getErrcode() != 0) {
                            showMsg(baseEntity.errmsg);
                            return;
                        }
                        showMsg("删除成功");
                        Intent intent = new Intent();
                        // The list screen reads this back with getIntExtra and removes the
                        // matching entry without reloading.
                        intent.putExtra(EXTRA_MODEL_DATA, id);
                        setResult(RESULT_DELETE, intent);
                        finish();
                    }
                });
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the only field checked up front; the row checks run inside the loop.
                if (TextUtils.isEmpty(nameText.getText().toString())) {
                    showMsg("请输入模板名称");
                    return;
                }
                JSONArray array = new JSONArray();
                for (ModelInfo modelInfo : lists) {
                    // A row with no id gets one built from AppUtils.getCurTimeBySystem() plus its
                    // position plus one, so new rows saved together get distinct values from the
                    // same base: with base B, rows 0 and 1 get B+1 and B+2.
                    if (modelInfo.id == 0) {
                        modelInfo.id = AppUtils.getCurTimeBySystem() + lists.indexOf(modelInfo) + 1;
                    }
                    // A non-default row with no picked area aborts the whole save; rows before it
                    // have already had ids and zero defaults written into their ModelInfo.
                    if (modelInfo.is_default == 0 && TextUtils.isEmpty(modelInfo.city_str)) {
                        showMsg("请选择指定区域");
                        return;
                    }
                    // Empty fields are stored as "0" in the ModelInfo itself, so these defaults
                    // stay in place if the save is retried.
                    if (TextUtils.isEmpty(modelInfo.first_unit)) {
                        modelInfo.first_unit = "0";
                    }

                    if (TextUtils.isEmpty(modelInfo.first_free)) {
                        modelInfo.first_free = "0";
                    }
                    if (TextUtils.isEmpty(modelInfo.step_count)) {
                        modelInfo.step_count = "0";
                    }
                    if (TextUtils.isEmpty(modelInfo.step_free)) {
                        modelInfo.step_free = "0";
                    }

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", modelInfo.id);
                        jsonObject.put("is_default", modelInfo.is_default);
                        jsonObject.put("first_free", modelInfo.first_free);
                        jsonObject.put("first_unit", modelInfo.first_unit);
                        jsonObject.put("step_count", modelInfo.step_count);
                        jsonObject.put("step_free", modelInfo.step_free);
                        jsonObject.put("city_str", modelInfo.city_str);
                        // district_json is left out of the object entirely when the row has no
                        // picked areas.
                        if (modelInfo.district_json != null) {
                            JSONArray array1 = new JSONArray();
                            for (Integer id : modelInfo.district_json) array1.put(id.intValue());
                            jsonObject.put("district_json", array1);
                        }
                        array.put(jsonObject);
                    } catch (Exception e) {
                        // A row whose JSON building throws is skipped, and the remaining rows are
                        // still sent.
                        e.printStackTrace();
                    }
                }
                // Sent as "[]" when there are no excluded ids.
                JSONArray array1 = new JSONArray();
                if (except_district_json != null && except_district_json.size() > 0) {
                    for (Integer id : except_district_json) array1.put(id.intValue());
                }
                GoodsHttpManager.getInstance().addAndEditEmsModel(id,
                        nameText.getText().toString(), array.toString(), except_city_str, array1.toString(), new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object data, boolean fromCache) {
                                BaseIdData baseIdData = (BaseIdData) data;
                                if (baseIdData.errcode != 0) {
                                    showMsg(baseIdData.errmsg);
                                    return;
                                }
                                // id is still the screen's template id, which stays 0 in create
                                // mode, so the message matches the mode.
                                if (id == 0) showMsg("创建成功");
                                else showMsg("编辑成功");
                                // The caller gets a Data holding the id returned by the server,
                                // the name and this screen's lists object; the list screen only
                                // checks RESULT_OK and reloads.
                                EmsModelListData.Data entity = new EmsModelListData.Data();
                                entity.id = baseIdData.data;
                                entity.temp_name = nameText.getText().toString();
                                entity.item_list = lists;
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_MODEL_DATA, entity);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

            }
        });

    }

    /**
     * Inflates one rule row, fills its four fields from modelInfo, and keeps modelInfo updated as
     * the user types. The same object is set as the view's tag and appended to lists right after
     * the view goes into listLayout, which keeps row index and list index aligned. Rows with
     * is_default 1 get a fixed title, no delete button and no area picker.
     */
    private void createItemView(ModelInfo modelInfo) {
        View itemView = getLayoutView(R.layout.item_ems_model_layout);
        View deleteBtn = itemView.findViewById(R.id.deleteBtn);
        View titleLayout = itemView.findViewById(R.id.titleLayout);
        View grrowImg = itemView.findViewById(R.id.grrowImg);
        TextView titleText = (TextView) itemView.findViewById(R.id.titleText);
        EditText stockText = (EditText) itemView.findViewById(R.id.stockText);
        EditText stockMoneyText = (EditText) itemView.findViewById(R.id.stockMoneyText);
        EditText addStockText = (EditText) itemView.findViewById(R.id.addStockText);
        EditText addStockMoneyText = (EditText) itemView.findViewById(R.id.addStockMoneyText);


        // The fields are filled before the watchers are attached, so this initial text does not
        // pass through them.
        stockText.setText(modelInfo.first_unit);
        stockMoneyText.setText(modelInfo.first_free);
        addStockText.setText(modelInfo.step_count);
        addStockMoneyText.setText(modelInfo.step_free);


        stockText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher writes the raw text, including an empty string, straight into
                // modelInfo; save later replaces empty values with "0".
                modelInfo.first_unit = s.toString();
            }
        });
        stockMoneyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modelInfo.first_free = s.toString();
            }
        });
        addStockText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modelInfo.step_count = s.toString();
            }
        });
        addStockMoneyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modelInfo.step_free = s.toString();
            }
        });

        // The default row covers everything outside the picked areas and cannot be removed.
        if (modelInfo.is_default == 1) {
            deleteBtn.setVisibility(View.GONE);
            titleText.setText("默认运费（除指定区域外）");
        } else {
            if (TextUtils.isEmpty(modelInfo.city_str)) titleText.setText("请选择区域");
            else titleText.setText(modelInfo.city_str);
            deleteBtn.setVisibility(View.VISIBLE);
        }

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing from both the layout and lists keeps their indices aligned for the
                // picker's child lookup.
                listLayout.removeView(itemView);
                lists.remove(modelInfo);
            }
        });

        if (modelInfo.is_default == 0) {
            grrowImg.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the ids already taken elsewhere, namely the excluded areas plus
                    // every other row's picks, and sends them as "extraData"; this row's own picks
                    // go as the preselection. With three rows and the picker opened on row 1, rows
                    // 0 and 2 contribute their ids.
                    if (modelInfo.is_default == 0) {
                        int index = listLayout.indexOfChild(itemView);
                        Intent intent1 = new Intent(that, SelectEmsAreaActivity.class);
                        // The picker is expected to echo this position back, so that
                        // onActivityResult can find the right row.
                        intent1.putExtra("extraPosition", index);
                        intent1.putExtra("extraSelectData", modelInfo.district_json);
                        ArrayList<Integer> list = new ArrayList<>();
                        if (except_district_json != null) list.addAll(except_district_json);
                        for (int i = 0; i < lists.size(); i++) {
                            if (index != i) {
                                View view1 = listLayout.getChildAt(i);
                                ModelInfo modelInfo1 = (ModelInfo) view1.getTag();
                                if (modelInfo1.district_json != null) {
                                    list.addAll(modelInfo1.district_json);
                                }
                            }
                        }
                        intent1.putExtra("extraData", list);
                        // Request code 1110 sends the result to the row branch of
                        // onActivityResult.
                        startActivityForResult(intent1, 1110);
                    }
                }
            });
        } else {
            grrowImg.setVisibility(View.GONE);
        }
        itemView.setTag(modelInfo);
        listLayout.addView(itemView);
        lists.add(modelInfo);
    }

    /**
     * Handles both area pickers: 1110 updates one row's title, city_str and district_json at the
     * echoed position, and 1111 updates the excluded names and ids. A cancelled result or a null
     * intent changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1110 && resultCode == RESULT_OK && data != null) {
            ArrayList<Integer> selectIds = (ArrayList<Integer>) data.getSerializableExtra("extraIds");
            String selectNames = data.getStringExtra("extraNames");
            int position = data.getIntExtra("extraPosition", -1);
            // A missing position, which defaults to -1, leaves every row untouched.
            if (position != -1) {
                View view = listLayout.getChildAt(position);
                TextView titleText = (TextView) view.findViewById(R.id.titleText);
                titleText.setText(selectNames);
                ModelInfo modelInfo = (ModelInfo) view.getTag();
                modelInfo.city_str = selectNames;
                modelInfo.district_json = selectIds;
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            ArrayList<Integer> selectIds = (ArrayList<Integer>) data.getSerializableExtra("extraIds");
            String selectNames = data.getStringExtra("extraNames");
            noPsText.setText(selectNames);
            except_city_str = selectNames;
            except_district_json = selectIds;
        }
    }
}
