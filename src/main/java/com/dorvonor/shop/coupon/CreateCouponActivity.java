/*
 * Runs a form screen for creating or editing one coupon. When started with a positive id, it loads
 * the coupon from the server, fills in most fields, locks them and shows a delete button;
 * otherwise it starts blank with default radio choices. Save checks the inputs, packs them into a
 * map and sends it through couponedit, while delete asks for confirmation and calls coupondel; on
 * an errcode of 0 both post a RefresCouponListMessage and close the screen. selectLists is shared
 * state: it is sent to SelectGoodsActivity, replaced by that screen's result or by the loaded
 * coupon's goods, drawn by showGoods and read at save time.
 */
package com.dorvonor.shop.coupon;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CouponInfo;
import com.dorvonor.shop.entity.CouponInfoData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.event.RefresCouponListMessage;
import com.dorvonor.shop.find.SelectGoodsActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.WheelTimePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CreateCouponActivity extends BaseWhiteTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_coupon;
    }

    /**
     * Intent key for the coupon id; a missing or non-positive value puts the screen in create
     * mode.
     */
    public static final String EXTRA_ID = "extraId";

    @BindView(R.id.startTimeText)
    TextView startTimeText;
    @BindView(R.id.endTimeText)
    TextView endTimeText;
    @BindView(R.id.selectGoodsLayout)
    View selectGoodsLayout;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.deleteBtn)
    View deleteBtn;
    //输入的优惠券面值
    @BindView(R.id.inputVal)
    EditText inputVal;
    //匹配的面值
    @BindView(R.id.inputMatchVal)
    EditText inputMatchVal;
    //优惠券发放数量
    @BindView(R.id.inputNumText)
    EditText inputNumText;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    /**
     * Goods chosen for the coupon. showGoods draws this same list, and each row's delete button
     * removes its item from it, so save sees those removals.
     */
    ArrayList<GoodsInfo> selectLists = new ArrayList<>();

    @BindView(R.id.isMarkTrueLayout)
    LinearLayout isMarkTrueLayout;
    @BindView(R.id.isMarkFalseLayout)
    LinearLayout isMarkFalseLayout;
    @BindView(R.id.isAllTrueLayout)
    LinearLayout isAllTrueLayout;
    @BindView(R.id.isAllFalseLayout)
    LinearLayout isAllFalseLayout;
    /**
     * Coupon id from the intent. It is 0 in create mode and is only added to the save request when
     * positive.
     */
    int id;
    /**
     * Coupon loaded by requestInfo; it stays null in create mode.
     */
    CouponInfo couponInfo;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("编辑优惠");
        ButterKnife.bind(that);

        id = getIntent().getIntExtra(EXTRA_ID, 0);
        if (id > 0) {
            // In edit mode the radio pairs are only set up in initData, after the info response
            // arrives, so their tags exist only from then on.
            requestInfo();
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
            // New coupons default to the first option of the mark pair (tag 1) and to the second
            // option of the goods pair, so isAllFalseLayout gets tag 0 and the goods picker row
            // stays hidden.
            initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, 1);
            initRadioSelect(isAllFalseLayout, isAllTrueLayout, 0);
        }
        MoneyUtil.initMoney(inputVal);
        MoneyUtil.initMoney(inputMatchVal);
        initTimeMenu();

        selectGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, SelectGoodsActivity.class);
                // Passes the current selection so the picker can start from it; the result comes
                // back in onActivityResult under request code 599.
                intent.putExtra("extraData", selectLists);
                intent.putExtra("extraIsAlliance", false);
                intent.putExtra("extraAllianceId", 0);
                intent.putExtra("extraHideSecondMenu", 1);
                startActivityForResult(intent, 599);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first empty field, so only one
                // message shows per tap.
                String couponVal = inputVal.getText().toString().trim();
                if (TextUtils.isEmpty(couponVal)) {
                    showMsg("请输入优惠券面值");
                    return;
                }

                String startTime = startTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    showMsg("请选择优惠券开始时间");
                    return;
                }
                String endTime = endTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(endTime)) {
                    showMsg("请选择优惠券结束时间");
                    return;
                }
                String num = inputNumText.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    showMsg("请输入发放数量");
                    return;
                }

                String conditionVal = inputMatchVal.getText().toString().trim();

                Map<String, Object> map = new HashMap<>();
                if (id > 0) {
                    map.put("id", id);
                }
                // An empty threshold is sent as the number 0, while the other values are sent as
                // trimmed strings.
                map.put("condition_val", TextUtils.isEmpty(conditionVal) ? 0 : conditionVal);
                map.put("coupon_val", couponVal);
                // The date picker writes only the displayed text, so a fixed ":00" suffix is added
                // to each time before sending.
                map.put("start_time", startTime + ":00");
                map.put("end_time", endTime + ":00");
                map.put("num", num);
                // These tags are the integers set by initRadioSelect: 1 when the first layout of
                // the pair was last chosen, 0 otherwise.
                map.put("if_open", isMarkTrueLayout.getTag());

                int selecAll = (int) isAllFalseLayout.getTag();
                map.put("goods_type", selecAll);
                // Goods ids are only required and sent when the goods pair is on its first option;
                // for ids 3 and 7 the field becomes the string "[3,7]".
                if (selecAll == 1) {
                    if (selectLists.size() == 0) {
                        showMsg("请选择商品");
                        return;
                    }
                    JSONArray goodsId = new JSONArray();
                    for (GoodsInfo data :
                            selectLists) {
                        goodsId.put(data.id);
                    }
                    map.put("goods_ids", goodsId.toString());
                }

                GoodsHttpManager.getInstance().couponedit(map, new AbstractHttpRepsonse<BaseEntity>() {
                    @Override
                    public void onSucces(BaseEntity response, boolean isCache) {
                        // errcode 0 means success; the posted message lets subscribers reload
                        // their coupon list before this screen closes.
                        if (response.getErrcode() == 0) {
                            showMsg("编辑成功");
                            EventBus.getDefault().post(new RefresCouponListMessage());
                            finish();
                        } else {
                            showMsg(response.errmsg);
                        }
                    }
                });
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the positive button of the confirmation dialog; the
                // negative listener is empty.
                TextDialog.Builder builder = new TextDialog.Builder(that);
                builder.setTitle("提示").setMessage("确定删除该优惠券吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the id from the intent, which is positive here because the delete
                        // button is only visible in edit mode.
                        GoodsHttpManager.getInstance().coupondel(id, new AbstractHttpRepsonse<BaseEntity>() {
                            @Override
                            public void onSucces(BaseEntity response, boolean isCache) {
                                if (response.getErrcode() == 0) {
                                    showMsg("删除成功");
                                    EventBus.getDefault().post(new RefresCouponListMessage());
                                    finish();
                                } else {
                                    showMsg(response.errmsg);
                                }
                            }
                        });
                    }
                }).create().show();
            }
        });
    }

    /**
     * Fetches the coupon for id and hands it to initData on errcode 0; any other code only shows
     * the server message.
     */
    private void requestInfo() {
        GoodsHttpManager.getInstance().couponinfo(id, new AbstractHttpRepsonse<CouponInfoData>() {
            @Override
            public void onSucces(CouponInfoData response, boolean isCache) {
                if (response.getErrcode() == 0) {
                    couponInfo = response.data;
                    initData();
                } else {
                    showMsg(response.errmsg);
                }
            }
        });
    }

    /**
     * Fills the form from couponInfo, then disables the value, threshold and both dates, so only
     * the count, the two radio pairs and the goods can still change.
     */
    private void initData() {
        if (couponInfo == null) {
            return;
        }
        inputVal.setText(couponInfo.coupon_val);
        // Numbers are joined to an empty string because TextView.setText with an int would treat
        // the value as a string resource id.
        inputMatchVal.setText(couponInfo.condition_val + "");
        startTimeText.setText(couponInfo.start_time);
        endTimeText.setText(couponInfo.end_time);
        inputNumText.setText(couponInfo.num + "");

        inputVal.setEnabled(false);
        inputMatchVal.setEnabled(false);
        startTimeText.setEnabled(false);
        endTimeText.setEnabled(false);

        inputVal.setTextColor(getResources().getColor(R.color.text_shallow_content));
        inputMatchVal.setTextColor(getResources().getColor(R.color.text_shallow_content));

        // Calling initRadioSelect again replaces the click listeners and applies the loaded
        // if_open and goods_type values.
        initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, couponInfo.if_open);
        initRadioSelect(isAllFalseLayout, isAllTrueLayout, couponInfo.goods_type);

        // A null goods list leaves the current selection and rows as they are.
        if (couponInfo.goods_list != null) {
            selectLists.clear();
            selectLists.addAll(couponInfo.goods_list);
            showGoods(selectLists);
        }
    }

    /**
     * Both date fields share one listener; the view that was clicked decides which field receives
     * the picked date.
     */
    private void initTimeMenu() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelTimePopWindow mWheelTimePopWindow = new WheelTimePopWindow(that);
                mWheelTimePopWindow = new WheelTimePopWindow(that);
                mWheelTimePopWindow.setDayCurrentItem(0);
                mWheelTimePopWindow.setFormatStr("yyyy-MM-dd");
                mWheelTimePopWindow.setIsShowToday(true);
                mWheelTimePopWindow.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
                    @Override
                    public void onSelect(String calendarStr, long timeStamp) {
                        TextView textView = (TextView) v;
                        textView.setText(calendarStr);
                        // Save reads only the text; the tag keeps the picked timestamp.
                        textView.setTag((int) timeStamp);
                    }
                });
                mWheelTimePopWindow.create();
                mWheelTimePopWindow.show();
            }
        };
        startTimeText.setOnClickListener(onClickListener);
        endTimeText.setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the goods picker result is handled; a cancelled picker or missing data leaves the
        // selection unchanged.
        if (requestCode == 599 && resultCode == RESULT_OK && data != null) {
            // The returned list replaces the whole selection rather than being merged with it.
            ArrayList<GoodsInfo> list = (ArrayList<GoodsInfo>) data.getSerializableExtra("extraData");
            selectLists.clear();
            selectLists.addAll(list);
            showGoods(selectLists);
        }

    }

    /**
     * Rebuilds listLayout from scratch with one row per item, so calling it twice never duplicates
     * rows; a null list leaves it empty.
     */
    private void showGoods(final List<GoodsInfo> lists) {
        listLayout.removeAllViews();
        if (lists == null) return;
        for (final GoodsInfo data :
                lists) {
            View view = getLayoutView(R.layout.item_lm_select_goods_layout);
            ImageView goodsImage = view.findViewById(R.id.goodsImage);
            ImageView selectImg = view.findViewById(R.id.selectImg);
            TextView goodsNameText = view.findViewById(R.id.goodsNameText);
            TextView priceText = view.findViewById(R.id.priceText);
            // This local row button shadows the activity's deleteBtn field.
            TextView deleteBtn = view.findViewById(R.id.deleteBtn);
            deleteBtn.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(goodsImage, new GlideImageConfig.Builder()
                    .imageView(goodsImage).errorPic(R.drawable.empty_image).placeholder(R.drawable.empty_image)
                    .url(data.img).setRoundEpt(5).build());

            goodsNameText.setText(data.title);
            priceText.setText("￥" + data.sale_price);

            ((View) selectImg.getParent()).setVisibility(View.GONE);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes both the row and the item, keeping the shown rows and the list
                    // passed in (selectLists in both callers) in step.
                    listLayout.removeView(view);
                    lists.remove(data);
                }
            });

            listLayout.addView(view);

            // Layout params are read after addView, when listLayout has given the row LinearLayout
            // params, so the cast holds; the margins are 10dp left and right and 5dp top and
            // bottom.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(AppUtils.dp2px(that, 10), AppUtils.dp2px(that, 5), AppUtils.dp2px(that, 10), AppUtils
                    .dp2px(that, 5));
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Wires two layouts as a single choice and records it only on viewGroup1: tag 1 when
     * viewGroup1 is chosen, 0 when viewGroup2 is. Each layout needs an ImageView as child 0 and a
     * TextView as child 1, or the casts fail on click. defVal 1 selects viewGroup1 and any other
     * value selects viewGroup2; for example, defVal 0 for the goods pair leaves isAllFalseLayout
     * tagged 0.
     */
    private void initRadioSelect(ViewGroup viewGroup1, ViewGroup viewGroup2, int defVal) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView1 = (ImageView) viewGroup1.getChildAt(0);
                ImageView imageView2 = (ImageView) viewGroup2.getChildAt(0);
                TextView textView1 = (TextView) viewGroup1.getChildAt(1);
                TextView textView2 = (TextView) viewGroup2.getChildAt(1);
                if (v == viewGroup1) {
                    viewGroup1.setTag(1);
                    imageView1.setImageResource(R.drawable.ems_check_true);
                    textView1.setTextColor(getResources().getColor(R.color.colorAccent));
                    imageView2.setImageResource(R.drawable.ems_check_false);
                    textView2.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    // For the goods pair only, the goods picker row follows the choice: it is
                    // shown when isAllFalseLayout is chosen and hidden otherwise.
                    if (viewGroup1.getId() == R.id.isAllFalseLayout) {
                        selectGoodsLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    viewGroup1.setTag(0);
                    imageView1.setImageResource(R.drawable.ems_check_false);
                    textView1.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    imageView2.setImageResource(R.drawable.ems_check_true);
                    textView2.setTextColor(getResources().getColor(R.color.colorAccent));
                    if (viewGroup1.getId() == R.id.isAllFalseLayout) {
                        selectGoodsLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        viewGroup1.setOnClickListener(onClickListener);
        viewGroup2.setOnClickListener(onClickListener);
        // performClick runs the listener at once, so the tag and visuals are set before this
        // method returns.
        if (defVal == 1) {
            viewGroup1.performClick();
        } else {
            viewGroup2.performClick();
        }
    }
}
