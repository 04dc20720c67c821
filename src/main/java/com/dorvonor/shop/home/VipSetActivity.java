/*
 * Lets the user view and edit one membership level: it loads the level through
 * UserHttpManager.memberlevel, shows its name, amount and rate values, and sends edits back
 * through editmemberlevel. requestEmit drives each load; a non-cached response merges the level's
 * goods ids into selectMap, then requestData fills the shared lists and refreshes
 * SelectListAdapter. selectMap, keyed by goods id, is the one selection record read by the
 * row-click, select-all and confirm handlers and by the adapter when binding rows. join_type comes
 * from the server and from the two mode options wired in createView, and decides whether the save
 * sends an amount or a goods id list.
 */
package com.dorvonor.shop.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.dorvonor.shop.entity.VipSetData;
import com.dorvonor.shop.goods.SetAmountActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Screen is populated by initView, which wires every fixed listener and then calls requestEmit for
 * the first load.
 */
public class VipSetActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.blSetBtn)
    View blSetBtn;
    @BindView(R.id.allSelectBtn)
    View allSelectBtn;
    @BindView(R.id.allSelectText)
    TextView allSelectText;
    @BindView(R.id.allSelectImg)
    ImageView allSelectImg;
    @BindView(R.id.selectLayout)
    View selectLayout;
    @BindView(R.id.emsCheckFalseText)
    TextView emsCheckFalseText;
    @BindView(R.id.emsCheckFalseImage)
    ImageView emsCheckFalseImage;
    @BindView(R.id.emsCheckFalseLayout)
    View emsCheckFalseLayout;
    @BindView(R.id.emsCheckTrueText)
    TextView emsCheckTrueText;
    @BindView(R.id.emsCheckTrueImage)
    ImageView emsCheckTrueImage;
    @BindView(R.id.emsCheckTrueLayout)
    View emsCheckTrueLayout;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.nameLayout)
    View nameLayout;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.zdLayout)
    View zdLayout;
    @BindView(R.id.zdText)
    TextView zdText;
    @BindView(R.id.discountText)
    TextView discountText;
    @BindView(R.id.recommLayout1)
    View recommLayout1;
    @BindView(R.id.commission_firstText)
    TextView commission_firstText;
    @BindView(R.id.recommLayout2)
    View recommLayout2;
    @BindView(R.id.commission_secondText)
    TextView commission_secondText;
    @BindView(R.id.ghLayout)
    View ghLayout;
    @BindView(R.id.ghText)
    TextView ghText;
    @BindView(R.id.fycheckBox)
    ImageView fycheckBox;
    @BindView(R.id.fxSetLayout)
    View fxSetLayout;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @BindView(R.id.zgLayout)
    View zgLayout;

    /**
     * Holds the ids of selected goods; values are always "" and only key presence matters, so the
     * adapter tests membership with get(id) != null.
     */
    Map<Integer, String> selectMap = new HashMap<Integer, String>();
    /**
     * Overwritten with the server's value in requestEmit and changed by the mode options in
     * createView; the confirm handler branches on it.
     */
    int join_type = 1;//1自定义；2选择商品
    /**
     * Only assigned here, so every requestData call fetches page 1 and replaces the list.
     */
    int page = 1;
    /**
     * Backing list shared with the adapter; handlers change items here and then notify the
     * adapter.
     */
    List<GoodsInfo> lists = new ArrayList<GoodsInfo>();
    SelectListAdapter adapter;
    /**
     * Last level response, kept so createView can read its data block.
     */
    VipSetData vipSetData;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("会员等级设置");
        // Binding must happen before any view field below is touched, or they are still null.
        ButterKnife.bind(that);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter = new SelectListAdapter(lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Flips the row's flag and mirrors it into selectMap, so the map stays the source
                // the adapter re-reads in convert.
                lists.get(i).isSelect = !lists.get(i).isSelect;
                if (lists.get(i).isSelect) {
                    selectMap.put(lists.get(i).id, "");
                } else {
                    selectMap.remove(lists.get(i).id);
                }
                // Select-all state is decided by count alone: with 3 rows and 3 ids in the map the
                // button shows "取消", whichever ids they are.
                if (selectMap.size() == lists.size()) {
                    allSelectText.setTag(true);
                    allSelectText.setText("取消");
                    allSelectImg.setImageResource(R.drawable.send_ems_check_true);
                } else {
                    allSelectText.setTag(false);
                    allSelectText.setText("全选");
                    allSelectImg.setImageResource(R.drawable.send_ems_check_false);
                }
                // Rebinds just this row; convert re-derives isSelect from the map once
                // setSelectMap has run.
                adapter.notifyItemChanged(i);
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the level, which in turn reloads the goods list for
                // non-cached responses.
                requestEmit();
            }
        });
        blSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, SetAmountActivity.class);
                // Opens the amount screen with the hideDes extra set to 1; nothing is read back
                // here on return.
                intent.putExtra("hideDes", 1);
                startActivity(intent);
            }
        });
        // The tag holds the current all-selected state as a Boolean; it must be set before the
        // click below, which casts it without a null check.
        allSelectText.setTag(false);
        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelect is the state before this tap; the new state is its negation, applied to
                // every item in lists.
                boolean isSelect = (boolean) allSelectText.getTag();
                allSelectText.setTag(!isSelect);
                allSelectText.setText(!isSelect ? "取消" : "全选");
                allSelectImg.setImageResource(!isSelect ? R.drawable.send_ems_check_true : R.drawable.send_ems_check_false);
                for (GoodsInfo goodsInfo : lists) {
                    goodsInfo.isSelect = !isSelect;
                    // Deselecting removes only the ids of rows now in lists; ids in selectMap from
                    // the level but not listed stay in the map.
                    if (isSelect) {
                        selectMap.remove(goodsInfo.id);
                    } else {
                        selectMap.put(goodsInfo.id, "");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the goods selection overlay hides it; it is shown again only by choosing
                // the goods mode in createView.
                selectLayout.setVisibility(View.GONE);
            }
        });

        fycheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stays null until requestEmit has stored if_commission, so taps before
                // the first load do nothing.
                if (v.getTag() == null) {
                    return;
                }
                // Toggles between 1 (open icon) and 0 (close icon); the value is later sent as the
                // second argument of editmemberlevel.
                int state = (int) v.getTag();
                if (state == 1) {
                    fycheckBox.setTag(0);
                    fycheckBox.setImageResource(R.drawable.close);
                } else {
                    fycheckBox.setTag(1);
                    fycheckBox.setImageResource(R.drawable.open);
                }
            }
        });

        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // Saving is blocked until a level has loaded and set the tag.
                if (fycheckBox.getTag() == null) {
                    return;
                }
                // Fields are validated and added only when the switch is 1; with 0, params stays
                // empty and only the flag goes to the server.
                if ((int) fycheckBox.getTag() == 1) {
                    // The same values are put once per child of listLayout, so the result matches
                    // a single pass; if listLayout has no children, params stays empty.
                    for (int i = 0; i < listLayout.getChildCount(); i++) {
                        // An empty level name stops the save before any field is added.
                        if (TextUtils.isEmpty(titleText.getText().toString())) {
                            showMsg("请输入会员别称");
                            return;
                        }
                        try {
                            // Rates are sent as the raw text of their views, as typed in the
                            // dialogs or as loaded from the server.
                            params.put("level_name", titleText.getText().toString());
                            params.put("buy_rate", discountText.getText().toString());
                            params.put("commission_first", commission_firstText.getText().toString());
                            params.put("commission_second", commission_secondText.getText().toString());
                            params.put("agent_rate", ghText.getText().toString());
                            params.put("join_type", join_type);
                            if (join_type == 2) {
                                JSONArray jsonArray = new JSONArray();
                                // Goods mode sends the selected ids as a JSON array string, for
                                // example "[12,15]", in map key order.
                                for (int id : selectMap.keySet()) {
                                    jsonArray.put(id);
                                }
                                // Goods mode with nothing selected shows a message and does not
                                // send the request.
                                if (jsonArray.length() == 0) {
                                    showMsg("请指定商品");
                                    return;
                                }
                                params.put("goods_ids", jsonArray.toString());
                                params.remove("amount");
                            } else {
                                params.remove("goods_ids");
                                // Amount mode rejects an empty field and the exact texts "0" and
                                // "0.00"; "5" or "12.50" passes and is sent as amount.
                                if (TextUtils.isEmpty(zdText.getText().toString()) || "0".equals(zdText.getText().toString()) || "0.00".equals(zdText.getText().toString())) {
                                    showMsg("请输入指定金额");
                                    return;
                                }
                                params.put("amount", zdText.getText().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The switch state goes as a separate argument; on errcode 0 a success message is
                // shown and the screen closes, otherwise the server message is shown.
                UserHttpManager.getInstance().editmemberlevel(params, (int) fycheckBox.getTag(), new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object baseEntity, boolean cache) {
                        BaseEntity entity = (BaseEntity) baseEntity;
                        if (entity.getErrcode() != 0) {
                            showMsg(entity.getErrmsg());
                            return;
                        }
                        showMsg("编辑成功");
                        finish();
                    }
                });
            }
        });
        requestEmit();
    }

    /**
     * Fetches the current level and applies it to selectMap, join_type, the switch tag and the
     * field views.
     */
    private void requestEmit() {
        UserHttpManager.getInstance().memberlevel(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object baseEntity, boolean cache) {
                // Stops the refresh spinner before the error check, so it also stops when the
                // server returns an error.
                referLayout.setRefreshing(false);
                vipSetData = (VipSetData) baseEntity;
                if (vipSetData.getErrcode() != 0) {
                    showMsg(vipSetData.errmsg);
                    return;
                }
                // Only a non-cached response changes selectMap and triggers the goods request; a
                // cached one just fills the fields.
                if (!cache) {
                    if (vipSetData.data.goods_ids != null) {
                        // An empty id list clears the selection; a non-empty one is added onto the
                        // existing keys without clearing them first.
                        if (vipSetData.data.goods_ids.size() == 0) {
                            selectMap.clear();
                        } else {
                            for (int id : vipSetData.data.goods_ids) {
                                selectMap.put((id), "");
                            }
                        }
                    }
                    // Goods are requested after selectMap is filled, so the select-all state
                    // computed in requestData already sees the level's ids.
                    requestData();
                }
                // Server mode replaces any option the user picked since the last load, and
                // createView below draws its highlight.
                join_type = vipSetData.data.join_type;
                // Setting the tag here is what enables the switch and confirm handlers.
                fycheckBox.setTag(vipSetData.data.if_commission);
                fycheckBox.setImageResource(vipSetData.data.if_commission == 1 ? R.drawable.open : R.drawable.close);
                createView(vipSetData, vipSetData.data.if_commission);
            }
        });
    }

    /**
     * Runs after each successful level load; it reassigns all field listeners and overwrites the
     * field texts with the server values.
     */
    private void createView(VipSetData vipSetData, int size) {
        VipSetData.Data data = vipSetData.data;
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field row opens the same input dialog bound to its own TextView, with its
                // own title and input type.
                showDialog("会员别称", 50, titleText, 291);
            }
        });
        zdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount accepts decimal input; the rate fields below use plain numeric input.
                showDialog("指定金额", 50, zdText, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        zgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("会员价比例", 50, discountText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        recommLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("一级奖励比例", 50, commission_firstText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        recommLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("二级奖励比例", 50, commission_secondText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        ghLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("供货价比例", 50, ghText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Values typed in dialogs but not yet saved are lost here whenever a new load arrives.
        titleText.setText(data.level_name);
        zdText.setText(data.amount);
        discountText.setText(data.buy_rate);
        commission_firstText.setText(data.commission_first);
        commission_secondText.setText(data.commission_second);
        ghText.setText(data.agent_rate);
        // Mode 1 highlights the "true" option and shows the amount row; any other value highlights
        // the other option and hides it.
        if (join_type == 1) {
            emsCheckTrueImage.setImageResource(R.drawable.ems_check_true);
            emsCheckTrueText.setTextColor(getResources().getColor(R.color.colorAccent));
            emsCheckFalseImage.setImageResource(R.drawable.ems_check_false);
            emsCheckFalseText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
            zdLayout.setVisibility(View.VISIBLE);
        } else {
            emsCheckTrueImage.setImageResource(R.drawable.ems_check_false);
            emsCheckTrueText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
            emsCheckFalseImage.setImageResource(R.drawable.ems_check_true);
            emsCheckFalseText.setTextColor(getResources().getColor(R.color.colorAccent));
            zdLayout.setVisibility(View.GONE);
        }
        // One listener serves both options and tells them apart by view id, redrawing the same
        // highlight as above.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.emsCheckTrueLayout) {
                    emsCheckTrueImage.setImageResource(R.drawable.ems_check_true);
                    emsCheckTrueText.setTextColor(getResources().getColor(R.color.colorAccent));
                    emsCheckFalseImage.setImageResource(R.drawable.ems_check_false);
                    emsCheckFalseText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    zdLayout.setVisibility(View.VISIBLE);
                    join_type = 1;
                } else {
                    emsCheckTrueImage.setImageResource(R.drawable.ems_check_false);
                    emsCheckTrueText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    emsCheckFalseImage.setImageResource(R.drawable.ems_check_true);
                    emsCheckFalseText.setTextColor(getResources().getColor(R.color.colorAccent));
                    // Choosing goods mode also opens the selection overlay so the user can pick
                    // goods right away.
                    join_type = 2;
                    selectLayout.setVisibility(View.VISIBLE);
                    zdLayout.setVisibility(View.GONE);
                }
            }
        };
        emsCheckTrueLayout.setOnClickListener(onClickListener);
        emsCheckFalseLayout.setOnClickListener(onClickListener);
    }

    /**
     * Builds an editable TextDialog pre-filled with the target view's current text; the entered
     * value goes back only through the edit listener.
     */
    private void showDialog(String title, int editLines, TextView textView, int inputType) {
        new TextDialog.Builder(that)
                .setTitle(title)
                .setInputHeight(editLines)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIsText(false)//设置是否为纯输入框
                .setInputType(inputType)//输入类型
                .setText(textView.getText().toString())//文本内容
                .setHint("请输入")//提示文字
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String text) {
                        // Writes the entered text straight into the field view, which the confirm
                        // handler later reads as the value to send.
                        textView.setText(text);
                    }
                })
                .create().show();
    }

    /**
     * Loads up to 50 goods for the current page into lists and syncs the select-all control with
     * selectMap.
     */
    private void requestData() {
        // Page size is 50; the other arguments are passed as fixed filter values.
        GoodsHttpManager.getInstance().getGoodsManagerList(page, 50, 1, 1, -1, "", 0, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object baseEntity, boolean cache) {
                // As in requestEmit, the spinner stops before the error check.
                referLayout.setRefreshing(false);
                GoodsListData data = (GoodsListData) baseEntity;
                if (data.getErrcode() != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                int totalPage = data.data.last_page;
                int currentPage = data.data.current_page;
                // An empty page shows the empty view based on the old list; the check at the end
                // repeats it for the updated list.
                if (data.data.data == null || data.data.data.size() == 0) {
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 replaces the list rather than appending to it.
                if (page == 1) {
                    lists.clear();
                }
                if (data.data.data != null) {
                    lists.addAll(data.data.data);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                // Same count comparison as the row-click handler: equal sizes mark all as
                // selected.
                if (selectMap.size() == lists.size()) {
                    allSelectText.setTag(true);
                    allSelectText.setText("取消");
                    allSelectImg.setImageResource(R.drawable.send_ems_check_true);
                } else {
                    allSelectText.setTag(false);
                    allSelectText.setText("全选");
                    allSelectImg.setImageResource(R.drawable.send_ems_check_false);
                }
                // Gives the adapter the same map instance, so later changes by the click handlers
                // are seen without calling this again; until then the adapter keeps each item's
                // own flag.
                adapter.setSelectMap(selectMap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_set;
    }

    /**
     * Binds goods rows with image, title, price and a check icon whose state comes from the shared
     * selection map.
     */
    class SelectListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        /**
         * Shared reference to the activity's selectMap, not a copy; null until setSelectMap is
         * first called.
         */
        public Map<Integer, String> selectMap;

        public SelectListAdapter(List<GoodsInfo> data) {
            super(R.layout.item_vip_select_goods_layout, data);
        }

        public void setSelectMap(Map<Integer, String> selectMap) {
            this.selectMap = selectMap;
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsInfo item) {
            ImageView goodsImage = helper.getView(R.id.goodsImage);
            ImageView selectImg = helper.getView(R.id.selectImg);
            TextView nameText = helper.getView(R.id.goodsNameText);
            TextView priceText = helper.getView(R.id.priceText);
            // Loads the goods image with 5 as the rounded-corner value and uses empty_image both
            // as placeholder and on error.
            ImageLoader.getInstance().loadImage(goodsImage,
                    new GlideImageConfig.Builder()
                            .imageView(goodsImage)
                            .errorPic(R.drawable.empty_image)
                            .placeholder(R.drawable.empty_image)
                            .url(item.img)
                            .setRoundEpt(5)
                            .build());
            nameText.setText(item.title);
            priceText.setText("￥" + item.sale_price);
            // With a map present, membership decides the flag and overwrites whatever isSelect the
            // item had; without one the item's own flag is used.
            if (selectMap != null) {
                if (selectMap.get(item.id) == null) {
                    item.isSelect = false;
                } else {
                    item.isSelect = true;
                }
            }
            // The icon always follows the flag just computed, so the row matches selectMap after
            // every rebind.
            selectImg.setImageResource(item.isSelect ? R.drawable.send_ems_check_true : R.drawable.send_ems_check_false);
        }
    }

}
