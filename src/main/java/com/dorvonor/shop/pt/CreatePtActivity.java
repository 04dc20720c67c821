/*
 * Builds the screen that either creates a new pt activity for the GoodsInfo passed in EXTRA_INFO
 * or shows, and then allows editing of, an existing one loaded by the id in EXTRA_ID. initView
 * binds the views and groups the three tier rows into parallel lists. It then goes either to
 * initCreateData or to a ptDetail request whose result feeds initEditData. Both paths request
 * goods info, and goodsInfoListener then calls createRuleView to add one row per SKU to
 * listLayout. The shared onClickListener checks the form, fills paramsMap, and calls createPt when
 * goodsInfo is set or editPt otherwise.
 */
package com.dorvonor.shop.pt;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsInfoData;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.entity.PtInfoData;
import com.dorvonor.shop.entity.RuleListData;
import com.dorvonor.shop.entity.event.EventCreatePtMsg;
import com.dorvonor.shop.goods.GoodsRuleSetActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.PtHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.widget.PtAddView;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.WheelTimePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The create and edit modes share one layout and one submit listener; goodsInfo being non-null is
 * what separates them.
 */
public class CreatePtActivity extends BaseWhiteTitleActivity {


    /**
     * Key of the Serializable GoodsInfo extra; when present the screen runs in create mode.
     */
    public static final String EXTRA_INFO = "extraInfo";
    /**
     * Key of the int extra holding an existing activity id; 0, the getIntExtra default, means no
     * id was passed.
     */
    public static final String EXTRA_ID = "extraId";
    // 商品详情
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.priceText)
    TextView priceText;
    /**
     * Shows the goods sale_price labelled as the original price, next to priceText which shows the
     * same value.
     */
    @BindView(R.id.yjPriceText)
    TextView yjPriceText;
    /**
     * Filled by goodsInfoListener with the recommended price range returned for the goods.
     */
    @BindView(R.id.ptPriceText)
    TextView ptPriceText;
    @BindView(R.id.xlAndKcText)
    TextView xlAndKcText;

    /**
     * Spacers placed beside the delete or finish button; which one is visible follows the activity
     * state in initEditData.
     */
    @BindView(R.id.space1)
    View space1;
    @BindView(R.id.space2)
    View space2;

    /**
     * In edit mode the text of this button doubles as state: the click handler compares it with
     * "编辑活动" and "保存" to decide what to do.
     */
    @BindView(R.id.createBtn)
    TextView createBtn;
    @BindView(R.id.deleteBtn)
    TextView deleteBtn;
    @BindView(R.id.finishBtn)
    TextView finishBtn;

    // 拼团信息
    @BindView(R.id.inputTitle)
    EditText inputTitle;

    @BindView(R.id.startTimeText)
    TextView startTimeText;

    @BindView(R.id.endTimeText)
    TextView endTimeText;

    @BindView(R.id.inputDes)
    EditText inputDes;

    @BindView(R.id.inputXgNum)
    EditText inputXgNum;

    /**
     * Activity-wide stock, used only when the goods has no SKU rows; each SKU row has its own
     * stock view.
     */
    @BindView(R.id.sotckAddView)
    PtAddView sotckAddView;

    @BindView(R.id.inputShareDes)
    EditText inputShareDes;

    /**
     * Member count per tier; index 0..2 here lines up with the same index in timeViews, priceViews
     * and the other tier lists.
     */
    @BindView(R.id.countAddView1)
    PtAddView countAddView1;
    @BindView(R.id.countAddView2)
    PtAddView countAddView2;
    @BindView(R.id.countAddView3)
    PtAddView countAddView3;

    /**
     * The use_time value per tier, submitted next to user_count.
     */
    @BindView(R.id.timeAddView1)
    PtAddView timeAddView1;
    @BindView(R.id.timeAddView2)
    PtAddView timeAddView2;
    @BindView(R.id.timeAddView3)
    PtAddView timeAddView3;


    /**
     * Price per tier in single mode; each input's tag holds the item id sent back as "id" on
     * submit.
     */
    @BindView(R.id.inputCountPrice1)
    EditText inputCountPrice1;
    @BindView(R.id.inputCountPrice2)
    EditText inputCountPrice2;
    @BindView(R.id.inputCountPrice3)
    EditText inputCountPrice3;
    /**
     * Container of one tier; a GONE tier is skipped when the item JSON is built.
     */
    @BindView(R.id.ptItemLayout1)
    View ptItemLayout1;
    @BindView(R.id.ptItemLayout2)
    View ptItemLayout2;
    @BindView(R.id.ptItemLayout3)
    View ptItemLayout3;

    /**
     * Exactly one of these two is visible after createRuleView: singleLayout when the goods has no
     * SKUs, listLayout with one row per SKU otherwise.
     */
    @BindView(R.id.singleLayout)
    LinearLayout singleLayout;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;

    /**
     * Price rows of the three tiers in single mode, shown and hidden together with their tier
     * containers.
     */
    @BindView(R.id.singleMoneyLayout1)
    View singleMoneyLayout1;
    @BindView(R.id.singleMoneyLayout2)
    View singleMoneyLayout2;
    @BindView(R.id.singleMoneyLayout3)
    View singleMoneyLayout3;

    @BindView(R.id.countTitle1)
    TextView countTitle1;
    @BindView(R.id.countTitle2)
    TextView countTitle2;
    @BindView(R.id.countTitle3)
    TextView countTitle3;

    /**
     * Parallel lists filled in initView in tier order, so get(i) on any of them refers to tier
     * i+1.
     */
    List<PtAddView> countViews = new ArrayList<>();
    List<PtAddView> timeViews = new ArrayList<>();
    List<EditText> priceViews = new ArrayList<>();
    List<TextView> priceTitleViews = new ArrayList<>();
    List<View> itemParentView = new ArrayList<>();
    List<View> singleMoneyLayouts = new ArrayList<>();

    /**
     * Reveals the next hidden tier; hidden in view-only edit mode by initActionTouch.
     */
    @BindView(R.id.ptAddBtn)
    View ptAddBtn;
    @BindView(R.id.deleteItemBtn2)
    View deleteItemBtn2;
    @BindView(R.id.deleteItemBtn3)
    View deleteItemBtn3;

    /**
     * Set only from the intent; non-null means create mode for isCreate, createRuleView and the
     * submit branch.
     */
    GoodsInfo goodsInfo;

    /**
     * Date pickers built by initTimeMenu; the selected values end up in the tags of startTimeText
     * and endTimeText.
     */
    WheelTimePopWindow startTimeMenu;
    WheelTimePopWindow endTimeMenu;

    /**
     * Request body built up by the submit listener; it is not cleared between attempts, so keys
     * put by an earlier click stay unless overwritten or removed.
     */
    Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Id of the activity being viewed, 0 in create mode.
     */
    int ptId;
    /**
     * Set from a successful ptDetail response; when non-null, createRuleView builds rows from its
     * saved sku list instead of the goods SKUs.
     */
    PtInfo ptInfo;

    @Override
    protected void initView() {
        // Views must be bound before any field below is touched.
        super.initView();
        setActionTitle("设置规则");
        ButterKnife.bind(that);

        // Either extra is enough; with neither the screen has nothing to show, so it closes right
        // away.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        ptId = getIntent().getIntExtra(EXTRA_ID, 0);
        if (goodsInfo == null && ptId == 0) {
            showMsg("商品错误");
            finish();
            return;
        }

        // The add order fixes the index alignment that loops in initEditData and the submit
        // listener rely on.
        countViews.add(countAddView1);
        countViews.add(countAddView2);
        countViews.add(countAddView3);

        timeViews.add(timeAddView1);
        timeViews.add(timeAddView2);
        timeViews.add(timeAddView3);

        priceViews.add(inputCountPrice1);
        priceViews.add(inputCountPrice2);
        priceViews.add(inputCountPrice3);

        priceTitleViews.add(countTitle1);
        priceTitleViews.add(countTitle2);
        priceTitleViews.add(countTitle3);

        itemParentView.add(ptItemLayout1);
        itemParentView.add(ptItemLayout2);
        itemParentView.add(ptItemLayout3);

        singleMoneyLayouts.add(singleMoneyLayout1);
        singleMoneyLayouts.add(singleMoneyLayout2);
        singleMoneyLayouts.add(singleMoneyLayout3);


        // Stock is read with getNum at submit time, so the change listener here does nothing.
        sotckAddView.setInputWeight(2);
        sotckAddView.setOnNumChangeListener(new PtAddView.OnNumChangeListener() {
            @Override
            public void onNumChange(int num) {

            }
        });

        // The three rule lists are the same objects as the fields declared further down; field
        // initialisers run before initView, so they are non-null here, and rows that
        // createRuleView adds later reach these listeners. The int gives the tier column each
        // listener updates.
        countAddView1.setOnNumChangeListener(new NumChangeListener(countTitle1, inputCountPrice1, 0, ruleSingleMoneyLayouts, ruleCountTitles, ruleInputCountPrices));
        countAddView2.setOnNumChangeListener(new NumChangeListener(countTitle2, inputCountPrice2, 1, ruleSingleMoneyLayouts, ruleCountTitles, ruleInputCountPrices));
        countAddView3.setOnNumChangeListener(new NumChangeListener(countTitle3, inputCountPrice3, 2, ruleSingleMoneyLayouts, ruleCountTitles, ruleInputCountPrices));

        // One watcher serves all three price inputs, so editing any of them re-reads all three.
        TextChangeListener changeListener = new TextChangeListener(ptPriceText, inputCountPrice1, inputCountPrice2, inputCountPrice3);
        inputCountPrice1.addTextChangedListener(changeListener);
        inputCountPrice2.addTextChangedListener(changeListener);
        inputCountPrice3.addTextChangedListener(changeListener);

        // Provisional item ids for new tiers, the current system time plus 1, 2 or 3; if that time
        // were 1000 the tags would be 1001, 1002 and 1003. initEditData replaces them with server
        // ids for saved tiers.
        inputCountPrice1.setTag(AppUtils.getCurTimeBySystem() + 1);
        inputCountPrice2.setTag(AppUtils.getCurTimeBySystem() + 2);
        inputCountPrice3.setTag(AppUtils.getCurTimeBySystem() + 3);

        ptAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiers are revealed in order 1, 2, 3, taking the first one that is GONE. For
                // example, with tier 1 and tier 3 visible a click shows tier 2. The matching price
                // column is revealed in every SKU row too.
                if (ptItemLayout1.getVisibility() == View.GONE) {
                    ptItemLayout1.setVisibility(View.VISIBLE);
                    singleMoneyLayout1.setVisibility(View.VISIBLE);
                    if (ruleSingleMoneyLayouts.size() > 0) {
                        for (int i = 0; i < ruleSingleMoneyLayouts.size(); i++) {
                            ruleSingleMoneyLayouts.get(i).get(0).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (ptItemLayout2.getVisibility() == View.GONE) {
                    ptItemLayout2.setVisibility(View.VISIBLE);
                    singleMoneyLayout2.setVisibility(View.VISIBLE);
                    if (ruleSingleMoneyLayouts.size() > 0) {
                        for (int i = 0; i < ruleSingleMoneyLayouts.size(); i++) {
                            ruleSingleMoneyLayouts.get(i).get(1).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (ptItemLayout3.getVisibility() == View.GONE) {
                    ptItemLayout3.setVisibility(View.VISIBLE);
                    singleMoneyLayout3.setVisibility(View.VISIBLE);
                    if (ruleSingleMoneyLayouts.size() > 0) {
                        for (int i = 0; i < ruleSingleMoneyLayouts.size(); i++) {
                            ruleSingleMoneyLayouts.get(i).get(2).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // All three tiers are already visible, so nothing can be added.
                    showMsg("最少只能三层");
                }
            }
        });

        deleteItemBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides tier 2 and column 2 of every SKU row. The count stays in countAddView2,
                // and submit skips the tier only because it is GONE.
                ptItemLayout2.setVisibility(View.GONE);
                singleMoneyLayout2.setVisibility(View.GONE);
                if (ruleSingleMoneyLayouts.size() > 0) {
                    for (int i = 0; i < ruleSingleMoneyLayouts.size(); i++) {
                        ruleSingleMoneyLayouts.get(i).get(1).setVisibility(View.GONE);
                    }
                }
            }
        });

        deleteItemBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the tier 2 handler, applied to tier 3 and column index 2.
                ptItemLayout3.setVisibility(View.GONE);
                singleMoneyLayout3.setVisibility(View.GONE);
                if (ruleSingleMoneyLayouts.size() > 0) {
                    for (int i = 0; i < ruleSingleMoneyLayouts.size(); i++) {
                        ruleSingleMoneyLayouts.get(i).get(2).setVisibility(View.GONE);
                    }
                }
            }
        });

        // 默认隐藏
        deleteBtn.setVisibility(View.GONE);
        // initEditData shows the right buttons once the activity state is known; create mode keeps
        // them hidden.
        finishBtn.setVisibility(View.GONE);
        space1.setVisibility(View.GONE);
        space2.setVisibility(View.GONE);

        // 显示参数
        if (goodsInfo != null) {
            // Create mode: header and form come from the intent's GoodsInfo.
            initCreateData();
        } else {
            if (ptId != 0) {
                // Edit mode starts read-only; the inputs unlock only after the "编辑活动" button is
                // pressed.
                setActionTitle("拼团详情");
                initActionTouch(false);
                // The progress bar is shown 200 ms after the request is started, through
                // postDelayed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingProgressBar();
                    }
                }, 200);
                PtHttpManager.getInstance().ptDetail(ptId, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        hideLoadingProgressBar();
                        PtInfoData infoData = (PtInfoData) response;
                        // On a non-zero errcode the message is shown and the form stays empty and
                        // locked.
                        if (infoData.errcode != 0) {
                            showMsg(infoData.errmsg);
                            return;
                        }
                        // ptInfo must be set before initEditData runs, because it starts the goods
                        // request whose listener reads ptInfo in createRuleView.
                        ptInfo = infoData.data;
                        initEditData(infoData);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            }
        }
    }

    private boolean isCreate() {
        // Create mode is decided only by the intent's GoodsInfo, never by ptId.
        return goodsInfo != null;
    }

    /**
     * 点击功能
     */
    private void initActionTouch(boolean isOpen) {
        // One switch for every main-form control, called with false when details load and with
        // true when editing starts; controls inside the SKU rows are not covered here.
        sotckAddView.setShowActionBtn(isOpen);

        countAddView1.setShowActionBtn(isOpen);
        countAddView2.setShowActionBtn(isOpen);
        countAddView3.setShowActionBtn(isOpen);

        timeAddView1.setShowActionBtn(isOpen);
        timeAddView2.setShowActionBtn(isOpen);
        timeAddView3.setShowActionBtn(isOpen);

        inputCountPrice1.setEnabled(isOpen);
        inputCountPrice2.setEnabled(isOpen);
        inputCountPrice3.setEnabled(isOpen);

        inputTitle.setEnabled(isOpen);
        inputDes.setEnabled(isOpen);
        inputXgNum.setEnabled(isOpen);
        inputShareDes.setEnabled(isOpen);
        startTimeText.setEnabled(isOpen);
        endTimeText.setEnabled(isOpen);

        // Tier delete buttons and the add button are removed from layout, not just disabled, while
        // the form is read-only.
        deleteItemBtn2.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        deleteItemBtn3.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        ptAddBtn.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    private void initEditData(PtInfoData ptInfo) {
        // Goods info is requested first so the SKU rows and header stats arrive while the rest of
        // the form is filled below.
        GoodsHttpManager.getInstance().getGoodsInfo(ptInfo.data.goods_id, goodsInfoListener);
        // 初始化进行中未开始的参数
        int startTime = ComputingTime.getTime(ptInfo.data.act_start_time);
        int endTime = ComputingTime.getTime(ptInfo.data.act_end_time);
        int curTime = AppUtils.getCurTimeBySystem();

        // The pickers are built in both modes; they only open once initActionTouch(true) enables
        // the time views.
        initTimeMenu();

        // 是否可点击
        if (ptInfo.data.status != 1) {
            // Any status other than 1 shows the ended label no matter what the dates are.
            createBtn.setText("已结束");
        } else if (curTime < startTime) {
            // Before the start time the activity can be edited or deleted.
            createBtn.setText("编辑活动");
            deleteBtn.setVisibility(View.VISIBLE);
            finishBtn.setVisibility(View.GONE);

            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.GONE);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A confirmation dialog guards the delete; the negative button just closes it.
                    new TextDialog.Builder(that)
                            .setTitle("提示")
                            .setMessage("确定要删除活动吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoadingProgressBar();
                                    // Delete and early finish use the same endpoint; the second
                                    // argument is -1 here and 0 for early finish.
                                    PtHttpManager.getInstance().delete(ptId, -1, new AbstractHttpRepsonse() {
                                        @Override
                                        public void onSucces(Object response, boolean isCache) {
                                            hideLoadingProgressBar();
                                            BaseEntity infoData = (BaseEntity) response;
                                            if (infoData.getErrcode() != 0) {
                                                showMsg(infoData.getErrmsg());
                                                return;
                                            }
                                            showMsg("删除成功");
                                            finish();
                                            // The event is posted after finish so subscribers
                                            // elsewhere can react to the changed activity.
                                            EventBus.getDefault().post(new EventCreatePtMsg());
                                        }

                                        @Override
                                        public void onError(String message) {
                                            super.onError(message);
                                            hideLoadingProgressBar();
                                        }

                                        @Override
                                        public void onNetDisconnect() {
                                            super.onNetDisconnect();
                                            hideLoadingProgressBar();
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();

                }
            });
        } else if (curTime > startTime && curTime < endTime) {
            // Strictly between start and end the activity is running and can only be finished
            // early. When curTime equals startTime neither strict test holds, so the last branch
            // shows the ended label.
            createBtn.setText("进行中");
            deleteBtn.setVisibility(View.GONE);
            finishBtn.setVisibility(View.VISIBLE);

            space1.setVisibility(View.GONE);
            space2.setVisibility(View.VISIBLE);

            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new TextDialog.Builder(that)
                            .setTitle("提示")
                            .setMessage("确定要提前结束活动吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoadingProgressBar();
                                    // Second argument 0 marks the early-finish call on the delete
                                    // endpoint.
                                    PtHttpManager.getInstance().delete(ptId, 0, new AbstractHttpRepsonse() {
                                        @Override
                                        public void onSucces(Object response, boolean isCache) {
                                            hideLoadingProgressBar();
                                            BaseEntity infoData = (BaseEntity) response;
                                            if (infoData.getErrcode() != 0) {
                                                showMsg(infoData.getErrmsg());
                                                return;
                                            }
                                            showMsg("结束成功");
                                            finish();
                                            EventBus.getDefault().post(new EventCreatePtMsg());
                                        }

                                        @Override
                                        public void onError(String message) {
                                            super.onError(message);
                                            hideLoadingProgressBar();
                                        }

                                        @Override
                                        public void onNetDisconnect() {
                                            super.onNetDisconnect();
                                            hideLoadingProgressBar();
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();

                }
            });
        } else {
            createBtn.setText("已结束");
        }


        // Set in every state, but a click acts only when the text is "编辑活动" or "保存"; the running
        // and ended labels make it do nothing.
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("编辑活动".equals(createBtn.getText().toString())) {
                    // 开启编辑功能
                    initActionTouch(true);
                    // The goods id and activity id go into paramsMap only at this point, and
                    // editPt depends on both being present.
                    paramsMap.put("goods_id", ptInfo.data.goods_id);
                    paramsMap.put("pt_activity_id", ptId);
                    sotckAddView.setInputEnalbed(true);
                    // Changing the label makes the next click run the shared submit listener.
                    createBtn.setText("保存");
                } else if ("保存".equals(createBtn.getText().toString())) {
                    // 保存
                    onClickListener.onClick(v);
                }
            }
        });

        startTimeText.setText(ptInfo.data.act_start_time);
        // The tags hold int times, because the submit listener casts them to Integer; a tag of
        // another type would fail there.
        startTimeText.setTag(ComputingTime.getTime(ptInfo.data.act_start_time));
        endTimeText.setText(ptInfo.data.act_end_time);
        endTimeText.setTag(ComputingTime.getTime(ptInfo.data.act_end_time));
        inputTitle.setText(ptInfo.data.act_title);
        inputDes.setText(ptInfo.data.act_desc);
        // Appending "" passes a String, since setText with an int would be taken as a resource id.
        inputXgNum.setText(ptInfo.data.buy_limit + "");
        inputShareDes.setText(ptInfo.data.share_desc);


        titleText.setText(ptInfo.data.goods_title);
        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                .imageView(imageView).placeholder(R.drawable.empty_image).errorPic(R.drawable.empty_image)
                .url(ptInfo.data.goods_img).setRoundEpt(5).build());

        sotckAddView.setNum(ptInfo.data.act_stock);
        // Each saved item is written into the tier at the same index, so this expects at most
        // three items. An item with user_count 0 hides its tier.
        for (int i = 0; i < ptInfo.data.item.size(); i++) {
            if (ptInfo.data.item.get(i).user_count == 0) {
                itemParentView.get(i).setVisibility(View.GONE);
                singleMoneyLayouts.get(i).setVisibility(View.GONE);
                continue;
            }
            itemParentView.get(i).setVisibility(View.VISIBLE);
            singleMoneyLayouts.get(i).setVisibility(View.VISIBLE);
            countViews.get(i).setNum(ptInfo.data.item.get(i).user_count);
            timeViews.get(i).setNum(ptInfo.data.item.get(i).use_time);
            priceViews.get(i).setText(ptInfo.data.item.get(i).price);
            priceTitleViews.get(i).setText(ptInfo.data.item.get(i).user_count + "份团价格：");
            // The saved item id becomes the tag so editPt sends it back as "id" for this tier.
            priceViews.get(i).setTag(ptInfo.data.item.get(i).id);
        }
    }

    private void initCreateData() {
        // Requests full goods info, mainly for the SKU list and recommended price range used by
        // goodsInfoListener.
        GoodsHttpManager.getInstance().getGoodsInfo(goodsInfo.id, goodsInfoListener);
        titleText.setText(goodsInfo.title);
        priceText.setText("￥" + goodsInfo.sale_price);
        yjPriceText.setText("原价" + goodsInfo.sale_price + "元");
        xlAndKcText.setText("销量" + goodsInfo.csale + "  |  库存" + goodsInfo.stock);
        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                .imageView(imageView).placeholder(R.drawable.empty_image).errorPic(R.drawable.empty_image)
                .url(goodsInfo.img).setRoundEpt(5).build());

        // Stock is editable from the start in create mode; in edit mode it waits for the edit
        // click.
        sotckAddView.setInputEnalbed(true);
        paramsMap.put("goods_id", goodsInfo.id);

        // In create mode the button submits straight away, with no edit or save labels.
        createBtn.setOnClickListener(onClickListener);

        // Defaults for tier 1: count 4 and use_time 24; createRuleView titles each SKU row's first
        // column with the same 4.
        countAddView1.setNum(4);
        timeAddView1.setNum(24);

        initTimeMenu();
    }

    private void initTimeMenu() {
        // Both pickers use a day-only format; the chosen value is kept as text for display and as
        // an int tag for submit.
        startTimeMenu = new WheelTimePopWindow(that);
        startTimeMenu.setDayCurrentItem(0);
        startTimeMenu.setFormatStr("yyyy-MM-dd");
        startTimeMenu.setIsShowToday(true);
        startTimeMenu.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
            @Override
            public void onSelect(String dateStr, long timeValue) {
                startTimeText.setText(dateStr);
                // The long time value is cast to int because the submit listener reads the tag as
                // an Integer.
                startTimeText.setTag((int) timeValue);
            }
        });
        startTimeMenu.create();

        endTimeMenu = new WheelTimePopWindow(that);
        endTimeMenu.setDayCurrentItem(0);
        endTimeMenu.setFormatStr("yyyy-MM-dd");
        endTimeMenu.setIsShowToday(true);
        endTimeMenu.setOnSelectTimeListener(new WheelTimePopWindow.OnSelectTimeListener() {
            @Override
            public void onSelect(String dateStr, long timeValue) {
                endTimeText.setText(dateStr);
                endTimeText.setTag((int) timeValue);
            }
        });
        endTimeMenu.create();

        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is closed before the picker opens.
                hideInputMethod();
                startTimeMenu.show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                endTimeMenu.show();
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 拼团信息
            String title = inputTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showMsg("请输入活动标题");
                return;
            }
            paramsMap.put("act_title", title);
            String des = inputDes.getText().toString().trim();
            if (TextUtils.isEmpty(des)) {
                showMsg("请输入商家说明");
                return;
            }
            paramsMap.put("act_desc", des);
            String num = inputXgNum.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                showMsg("请输入可参与份数");
                return;
            }
            // buy_limit is sent as the trimmed text, not parsed to a number.
            paramsMap.put("buy_limit", num);

            String shareDes = inputShareDes.getText().toString().trim();
            if (TextUtils.isEmpty(shareDes)) {
                // 可以为空
                paramsMap.remove("share_desc");
            } else {
                paramsMap.put("share_desc", shareDes);
            }

            // A tag is null until a picker selection or initEditData sets it.
            if (startTimeText.getTag() == null) {
                showMsg("请选择开始时间");
                return;
            }
            if (endTimeText.getTag() == null) {
                showMsg("请选择结束时间");
                return;
            }
            int startTimeInt = (Integer) startTimeText.getTag();
            int endTimeInt = (Integer) endTimeText.getTag();

            // Equal times are rejected as well; for example start 1000 and end 1000 fail because
            // 1000 >= 1000.
            if (startTimeInt >= endTimeInt) {
                showMsg("结束时间不能早于开始时间");
                return;
            }

            // Times are sent as full "yyyy-MM-dd HH:mm:ss" strings rebuilt from the int tags.
            paramsMap.put("act_start_time", ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss", startTimeInt));
            paramsMap.put("act_end_time", ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss", endTimeInt));

            // No SKU rows means single mode: tier prices come from the main inputs and stock from
            // sotckAddView.
            if (ruleSingleMoneyLayouts.size() == 0) {
                try {

                    // 规格信息
                    if (countAddView1.getNum() == 0 && countAddView2.getNum() == 0 && countAddView3.getNum() == 0) {
                        showMsg("请输入拼团规格数据");
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    // 判断是否填写
                    for (int i = 0; i < countViews.size(); i++) {
                        // The count-of-one check runs before the visibility check, so a hidden
                        // tier left at 1 still blocks submission.
                        if (countViews.get(i).getNum() == 1) {
                            showMsg("拼团份数至少需要2份，请重新设置");
                            return;
                        }
                        if (itemParentView.get(i).getVisibility() == View.GONE) {
                            continue;
                        }

                        // 判断数据是否都存在
                        if ((countViews.get(i).getNum() == 0) && (timeViews.get(i).getNum() == 0) && (TextUtils.isEmpty(priceViews.get(i).getText().toString().trim()) || "0.00".equals(priceViews.get(i).getText().toString().trim()))) {
                            debugError("所有数据都不填 index = " + i);
                        } else {
                            // A partly filled tier is rejected; for example count 4 with use_time
                            // 0 gives the incomplete message.
                            if ((countViews.get(i).getNum() == 0) || (timeViews.get(i).getNum() == 0) || (TextUtils.isEmpty(priceViews.get(i).getText().toString().trim()))) {
                                debugError("数据没有填写完整 index = " + i);
                                showMsg("拼团参数不完整，请完善");
                                return;
                            }
                            debugError("数据全部填写完整 index = " + i);
                        }
                        JSONObject item = new JSONObject();
                        item.put("user_count", countViews.get(i).getNum());
                        item.put("use_time", timeViews.get(i).getNum());
                        item.put("price", priceViews.get(i).getText().toString().trim());
                        // The id is either a provisional time-based tag from initView or a saved
                        // item id from initEditData.
                        item.put("id", priceViews.get(i).getTag());// 哪个条目

                        jsonArray.put(item);
                    }
                    // The tiers are sent as one JSON string under "item".
                    paramsMap.put("item", jsonArray.toString());

                } catch (Exception ex) {
                    // A JSON error is only printed; the flow then goes on to the stock check and
                    // the request.
                    ex.printStackTrace();
                }

                // Stock is required only in single mode; each SKU row checks its own stock below.
                if (sotckAddView.getNum() == 0) {
                    showMsg("请输入库存");
                    return;
                }
                paramsMap.put("act_stock", sotckAddView.getNum());
            } else {
                try {
                    // 规格信息
                    if (countAddView1.getNum() == 0 && countAddView2.getNum() == 0 && countAddView3.getNum() == 0) {
                        showMsg("请输入拼团规格数据");
                        return;
                    }
                    // 拼团配置
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < countViews.size(); i++) {
                        if (countViews.get(i).getNum() == 1) {
                            showMsg("拼团份数至少需要2份，请重新设置");
                            return;
                        }
                        if (itemParentView.get(i).getVisibility() == View.GONE) {
                            continue;
                        }

                        // 判断数据是否都存在
                        if ((countViews.get(i).getNum() == 0) && (timeViews.get(i).getNum() == 0)) {
                            debugError("所有数据都不填 index = " + i);
                        } else {
                            if ((countViews.get(i).getNum() == 0) || (timeViews.get(i).getNum() == 0)) {
                                debugError("数据没有填写完整 index = " + i);
                                showMsg("拼团参数不完整，请完善");
                                return;
                            }
                            debugError("数据全部填写完整 index = " + i);
                        }
                        JSONObject item = new JSONObject();
                        item.put("user_count", countViews.get(i).getNum());
                        item.put("use_time", timeViews.get(i).getNum());
                        item.put("id", priceViews.get(i).getTag());// 哪个条目
                        jsonArray.put(item);
                    }
                    paramsMap.put("item", jsonArray.toString());

                    // 规格配置
                    JSONArray jsonSkuArray = new JSONArray();
                    for (int i = 0; i < listLayout.getChildCount(); i++) {
                        // Each row's tag is the PtItemDataInfo that createRuleView attached and
                        // its listeners keep up to date.
                        PtItemDataInfo ptItemDataInfo = (PtItemDataInfo) listLayout.getChildAt(i).getTag();
                        // A row whose stock was never changed through its listener keeps the
                        // default 0 and blocks submission.
                        if(ptItemDataInfo.act_stock == 0) {
                            showMsg("请输入库存");
                            return;
                        }
                        if(TextUtils.isEmpty(ptItemDataInfo.price)) {
                            showMsg("请输入价格");
                            return;
                        }
                        JSONObject item = new JSONObject();
                        item.put("sku_id", ptItemDataInfo.sku_id);
                        // The price is the colon-joined string of that row's non-zero tier prices.
                        item.put("price", ptItemDataInfo.price);
                        item.put("act_stock", ptItemDataInfo.act_stock);
                        item.put("id", ptItemDataInfo.id);
                        jsonSkuArray.put(item);
                    }
                    paramsMap.put("sku", jsonSkuArray.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 创建操作
            showLoadingProgressBar();
            // The same mode test as isCreate chooses between creating and editing.
            if(goodsInfo != null) {
                PtHttpManager.getInstance().createPt(paramsMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        hideLoadingProgressBar();
                        BaseEntity baseEntity = (BaseEntity) response;
                        if (baseEntity.getErrcode() != 0) {
                            showMsg(baseEntity.getErrmsg());
                            return;
                        }
                        showMsg("创建成功");
                        // If the goods-selection screen is still registered in the application's
                        // activity map it is closed too.
                        if(application.getActivityMap().get(SelectPtGoodsActivity.class.getSimpleName()) != null) {
                            ((Activity)application.getActivityMap().get(SelectPtGoodsActivity.class.getSimpleName())).finish();
                        }
                        finish();
                        EventBus.getDefault().post(new EventCreatePtMsg());
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            } else {
                PtHttpManager.getInstance().editPt(paramsMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        hideLoadingProgressBar();
                        BaseEntity baseEntity = (BaseEntity) response;
                        if (baseEntity.getErrcode() != 0) {
                            showMsg(baseEntity.getErrmsg());
                            return;
                        }
                        showMsg("编辑成功");
                        finish();
                        EventBus.getDefault().post(new EventCreatePtMsg());
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            }
        }
    };

    /**
     * Keeps one tier column's price title and price input in line with that tier's count, in the
     * main form or across all SKU rows.
     */
    class NumChangeListener implements PtAddView.OnNumChangeListener {

        TextView textView;
        EditText editText;
        /**
         * Tier column 0..2 used to pick the matching view inside each SKU row's lists.
         */
        int index;
        /**
         * These defaults are replaced in the constructor by the activity's shared lists.
         */
        List<List<View>> ruleSingleMoneyLayouts = new ArrayList<>();
        List<List<TextView>> ruleCountTitles = new ArrayList<>();
        List<List<EditText>> ruleInputCountPrices = new ArrayList<>();

        public NumChangeListener(TextView textView, EditText editText, int index, List<List<View>> ruleSingleMoneyLayouts, List<List<TextView>> ruleCountTitles, List<List<EditText>> ruleInputCountPrices) {
            this.textView = textView;
            this.editText = editText;
            this.index = index;
            this.ruleSingleMoneyLayouts = ruleSingleMoneyLayouts;
            this.ruleCountTitles = ruleCountTitles;
            this.ruleInputCountPrices = ruleInputCountPrices;
        }

        @Override
        public void onNumChange(int num) {

            // With no SKU rows only the main title and input change. Otherwise every row's column
            // at index changes; for example, setting the second count to 5 gives each row's second
            // title "5份团价格：" and enables its second price input.
            if (ruleSingleMoneyLayouts.size() == 0) {
                textView.setText(num + "份团价格：");
                // A price can only be typed while the tier's count is above zero.
                editText.setEnabled(num > 0);
            } else {
                for (int i = 0; i < ruleSingleMoneyLayouts.size(); i++) {
                    ruleCountTitles.get(i).get(index).setText(num + "份团价格：");
                    ruleInputCountPrices.get(i).get(index).setEnabled(num > 0);
                }
            }

        }
    }

    /**
     * Reacts to any edit of one of three price inputs by re-reading all three; createRuleView
     * subclasses it to also record a row's prices.
     */
    class TextChangeListener implements TextWatcher {

        EditText inputCountPrice1;
        EditText inputCountPrice2;
        EditText inputCountPrice3;
        TextView minMaxText;

        public TextChangeListener(TextView minMaxText, EditText inputCountPrice1, EditText inputCountPrice2, EditText inputCountPrice3) {
            this.minMaxText = minMaxText;
            this.inputCountPrice1 = inputCountPrice1;
            this.inputCountPrice2 = inputCountPrice2;
            this.inputCountPrice3 = inputCountPrice3;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Each input goes through MoneyUtil.initMoney before its text is parsed.
            MoneyUtil.initMoney(inputCountPrice1);
            MoneyUtil.initMoney(inputCountPrice2);
            MoneyUtil.initMoney(inputCountPrice3);
            float countPrice1 = 0;
            try {
                // Text that is empty or does not parse leaves the price at 0.
                countPrice1 = Float.parseFloat(inputCountPrice1.getText().toString());
            } catch (Exception ex) {

            }
            float countPrice2 = 0;
            try {
                countPrice2 = Float.parseFloat(inputCountPrice2.getText().toString());
            } catch (Exception ex) {

            }
            float countPrice3 = 0;
            try {
                countPrice3 = Float.parseFloat(inputCountPrice3.getText().toString());
            } catch (Exception ex) {

            }

            // The TreeMap keeps the prices sorted and merges duplicates, so iteration finds the
            // smallest positive value first; prices 0, 3.5 and 2 give keys 0, 2, 3.5 and min 2.
            TreeMap<Float, String> morePrice = new TreeMap<>();
            morePrice.put(countPrice1, "");
            morePrice.put(countPrice2, "");
            morePrice.put(countPrice3, "");

            float min = 0;
            float max = 0;
            if (countPrice1 == 0 && countPrice2 == 0 && countPrice3 == 0) {
                min = 0;
            } else {
                for (Float key : morePrice.keySet()) {
                    if (key > 0) {
                        min = key;
                        break;
                    }
                }
                // max is taken as Math.max(0, min), so it equals min whenever min is positive.
                max = Math.max(0, min);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_create_pt;
    }

    /**
     * One entry per SKU row in listLayout order, each a three-element list in tier order. A
     * non-empty ruleSingleMoneyLayouts is the sign of SKU mode used by the add and delete buttons,
     * NumChangeListener and submit.
     */
    List<List<View>> ruleSingleMoneyLayouts = new ArrayList<>();
    List<List<TextView>> ruleCountTitles = new ArrayList<>();
    List<List<EditText>> ruleInputCountPrices = new ArrayList<>();


    /**
     * Per-row data for one SKU, written by that row's stock and price listeners and read at submit
     * through the row's tag.
     */
    class PtItemDataInfo {
        public int sku_id;
        /**
         * Stays 0 until the row's stock view reports a change.
         */
        public int act_stock;
        /**
         * Saved row id in edit mode, or a provisional time-based value for new rows.
         */
        public int id;
        /**
         * Colon-joined non-zero tier prices, for example "12.5:10.0".
         */
        public String price;

        @Override
        public String toString() {
            // Renders all four fields on one line for debug output.
            return "PtItemDataInfo{" +
                    "sku_id=" + sku_id +
                    ", act_stock=" + act_stock +
                    ", id=" + id +
                    ", price='" + price + '\'' +
                    '}';
        }
    }

    /**
     * 监听规则商品列表信息的网络请求
     */
    AbstractHttpRepsonse goodsInfoListener = new AbstractHttpRepsonse() {

        @Override
        public void onSucces(Object response, boolean isCache) {
            // A non-zero errcode is ignored with no message, so neither SKU rows nor the price
            // range appear.
            GoodsInfoData goodsInfoData = (GoodsInfoData) response;
            if (goodsInfoData.getErrcode() != 0) {
                return;
            }
            // Rows are built before the header texts are set; createRuleView picks its data source
            // from ptInfo.
            createRuleView(goodsInfoData.data.sku_list);
            ptPriceText.setText("拼团建议价格范围：￥" + goodsInfoData.data.rec_min_price + "~￥" + goodsInfoData.data.rec_max_price);

            // In edit mode no GoodsInfo came with the intent, so sales, stock and prices come from
            // this response instead.
            if (!isCreate()) {
                xlAndKcText.setText("销量" + goodsInfoData.data.csale + "  |  库存" + goodsInfoData.data.stock);
                priceText.setText("￥" + goodsInfoData.data.sale_price);
                yjPriceText.setText("原价" + goodsInfoData.data.sale_price + "元");
            }
        }
    };

    /**
     * 根据规则信息，创建拼团item信息
     */
    private void createRuleView(List<?> skuInfoList) {

        // Old rows are removed first so the list is rebuilt from scratch.
        listLayout.removeAllViews();
        if (skuInfoList == null || skuInfoList.size() == 0) {
            // No SKUs: the main single-mode tier form is used.
            singleLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            return;
        }

        singleLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        // In edit mode rows come from the saved per-SKU settings in ptInfo.sku; in create mode
        // they come from the goods SKU list. Element types differ by source and pick the branch
        // further down.
        List<?> tempList = null;
        if (ptInfo != null) {
            tempList = ptInfo.sku;
        } else {
            tempList = skuInfoList;
        }
        for (Object object : tempList) {

            PtItemDataInfo ptItemDataInfo = new PtItemDataInfo();

            // Each row is inflated from its own layout, so the ids looked up below refer to that
            // row's views.
            View childRule = getLayoutView(R.layout.item_create_pt_rule_layout);

            View lineView = childRule.findViewById(R.id.lineView);
            View imageParentLayout = childRule.findViewById(R.id.imageParentLayout);
            View singleMoneyLayout1 = childRule.findViewById(R.id.singleMoneyLayout1);
            View singleMoneyLayout2 = childRule.findViewById(R.id.singleMoneyLayout2);
            View singleMoneyLayout3 = childRule.findViewById(R.id.singleMoneyLayout3);

            TextView saleNumText = childRule.findViewById(R.id.saleNumText);
            TextView ptMinMaxPriceText = childRule.findViewById(R.id.ptMinMaxPriceText);

            TextView ruleTitle = childRule.findViewById(R.id.ruleTitle);
            TextView countTitle1 = childRule.findViewById(R.id.countTitle1);
            TextView countTitle2 = childRule.findViewById(R.id.countTitle2);
            TextView countTitle3 = childRule.findViewById(R.id.countTitle3);
            EditText inputCountPrice1 = childRule.findViewById(R.id.inputCountPrice1);
            EditText inputCountPrice2 = childRule.findViewById(R.id.inputCountPrice2);
            EditText inputCountPrice3 = childRule.findViewById(R.id.inputCountPrice3);

            ImageView ruleImage = childRule.findViewById(R.id.ruleImage);
            PtAddView sotckAddView = childRule.findViewById(R.id.sotckAddView);

            imageParentLayout.setVisibility(View.VISIBLE);
            sotckAddView.setInputWeight(2);
            sotckAddView.setInputEnalbed(true);
            // The row's stock reaches its PtItemDataInfo only through this listener.
            sotckAddView.setOnNumChangeListener(new PtAddView.OnNumChangeListener() {
                @Override
                public void onNumChange(int num) {
                    ptItemDataInfo.act_stock = num;
                }
            });

            // The row's three price columns are added to the shared lists so the add and delete
            // buttons and NumChangeListener can reach them.
            List<View> singleMoneyLayoutList = new ArrayList<>();
            singleMoneyLayoutList.add(singleMoneyLayout1);
            singleMoneyLayoutList.add(singleMoneyLayout2);
            singleMoneyLayoutList.add(singleMoneyLayout3);
            ruleSingleMoneyLayouts.add(singleMoneyLayoutList);

            List<TextView> countTitles = new ArrayList<>();
            countTitles.add(countTitle1);
            countTitles.add(countTitle2);
            countTitles.add(countTitle3);
            ruleCountTitles.add(countTitles);

            List<EditText> inputCountPrices = new ArrayList<>();
            inputCountPrices.add(inputCountPrice1);
            inputCountPrices.add(inputCountPrice2);
            inputCountPrices.add(inputCountPrice3);
            ruleInputCountPrices.add(inputCountPrices);

            // The base class normalises and parses the three inputs; the override then rebuilds
            // the row's price string.
            TextWatcher watcher = new TextChangeListener(ptMinMaxPriceText, inputCountPrice1, inputCountPrice2, inputCountPrice3) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    float countPrice1 = 0;
                    try {
                        countPrice1 = Float.parseFloat(inputCountPrice1.getText().toString());
                    } catch (Exception ex) {

                    }

                    float countPrice2 = 0;
                    try {
                        countPrice2 = Float.parseFloat(inputCountPrice2.getText().toString());
                    } catch (Exception ex) {

                    }

                    float countPrice3 = 0;
                    try {
                        countPrice3 = Float.parseFloat(inputCountPrice3.getText().toString());
                    } catch (Exception ex) {

                    }
                    // Zero or unparseable prices are dropped, so only non-zero ones are joined.
                    // For example 12.5, empty and 10 give "12.5 10.0 ", which after trim and
                    // replace becomes "12.5:10.0".
                    ptItemDataInfo.price = (countPrice1 == 0 ? "" : countPrice1 + " ")
                            + (countPrice2 == 0 ? "" : countPrice2 + " ")
                            + (countPrice3 == 0 ? "" : countPrice3 + " ");

                    ptItemDataInfo.price = ptItemDataInfo.price.trim().replaceAll(" ", ":");
                }
            };
            inputCountPrice1.addTextChangedListener(watcher);
            inputCountPrice2.addTextChangedListener(watcher);
            inputCountPrice3.addTextChangedListener(watcher);

            // The first row hides its top divider.
            if (tempList.indexOf(object) == 0) {
                lineView.setVisibility(View.GONE);
            }
            if (object instanceof GoodsRuleSetActivity.RuleInfo) {
                // New rows get a provisional id of system time plus position plus 20; at time 1000
                // the second row gets 1021.
                ptItemDataInfo.id = AppUtils.getCurTimeBySystem() + tempList.indexOf(object) + 20;
                GoodsRuleSetActivity.RuleInfo ruleInfo = (GoodsRuleSetActivity.RuleInfo) object;
                // The first column is titled and enabled for 4, matching the default tier 1 count
                // set in initCreateData.
                countTitle1.setText("4" + "份团价格：");
                inputCountPrice1.setEnabled(true);
                saleNumText.setText("库存：" + ruleInfo.stock);
                ptItemDataInfo.sku_id = ruleInfo.id;

                String ruleTitleStr = "";
                for (RuleListData.TagInfo tagInfo : ruleInfo.selectTags) {
                    // Tag titles are joined with ";", so tags "Red" and "XL" would read "Red;XL".
                    ruleTitleStr += (ruleInfo.selectTags.indexOf(tagInfo) == 0 ? "" : ";") + tagInfo.title;
                }
                ruleTitle.setText(ruleTitleStr);

                // Without an image URL a local placeholder is shown instead of loading.
                if (TextUtils.isEmpty(ruleInfo.img)) {
                    ruleImage.setImageResource(R.drawable.empty_image);
                } else {
                    ImageLoader.getInstance().loadImage(ruleImage, new GlideImageConfig.Builder()
                            .imageView(ruleImage).setRoundEpt(5)
                            .url(ruleInfo.img).build());
                }

            } else if (object instanceof PtInfo.SkuList) {
                PtInfo.SkuList skuInfo = (PtInfo.SkuList) object;
                ruleTitle.setText(skuInfo.goods_sku_title_str);
                saleNumText.setText("库存：" + skuInfo.goods_sku_stock);
                ptItemDataInfo.sku_id = skuInfo.goods_sku_id;
                // The saved row id is kept so editPt updates this row instead of adding one.
                ptItemDataInfo.id = skuInfo.id;

                // In edit mode each row shows its own recommended range from the saved sku data.
                ptMinMaxPriceText.setText("拼团建议价格范围：￥" + skuInfo.rec_min_price + "~￥" + skuInfo.rec_max_price);

                if (TextUtils.isEmpty(skuInfo.goods_sku_img)) {
                    ruleImage.setImageResource(R.drawable.empty_image);
                } else {
                    ImageLoader.getInstance().loadImage(ruleImage, new GlideImageConfig.Builder()
                            .imageView(ruleImage).setRoundEpt(5)
                            .url(skuInfo.goods_sku_img).build());
                }

                // Restores the saved stock for this SKU into the row's stock view.
                sotckAddView.setNum(skuInfo.act_stock);

                // Saved tier prices fill the columns in order, so at most three entries are
                // expected; each filled column is made visible.
                if (skuInfo.ptCountItems != null) {
                    for (int i = 0; i < skuInfo.ptCountItems.size(); i++) {
                        singleMoneyLayoutList.get(i).setVisibility(View.VISIBLE);
                        countTitles.get(i).setText(skuInfo.ptCountItems.get(i).user_count + "份团价格：");
                        inputCountPrices.get(i).setText(skuInfo.ptCountItems.get(i).price + "");
                    }
                }
            }

            // The tag is how submit finds the row's data later, so it must be set before the row
            // is added.
            childRule.setTag(ptItemDataInfo);
            listLayout.addView(childRule);
        }
    }
}
