/*
 * Shows one order's details to the shop side and lets the user ship, verify a pickup, edit the
 * delivery address, copy the recipient details, call the buyer or shop, and open logistics or
 * refund screens. initView reads the order id, wires the listeners and calls requestEmit, which
 * fetches the order and its logistics entries. The order response is stored in orderInfo and
 * rendered by initData, which fills the text views, decides which actions show and builds the
 * goods rows through createGoodsView. province, city and district are shared between initData, the
 * area picker result in onActivityResult and the save handler. The screen reloads on
 * pull-to-refresh, after a successful address save, and on each UpdateOrderDetailEventMsg posted
 * on the default EventBus while it is registered.
 */
package com.dorvonor.shop.order;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.SelectAreaListActivity;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.LogisListData;
import com.dorvonor.shop.entity.OrderInfo;
import com.dorvonor.shop.entity.OrderInfoData;
import com.dorvonor.shop.entity.event.UpdateOrderDetailEventMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc : 订单详情
 */
public class OrderDetailActivty extends BaseTitleActivity {
    public static final String EXTRA_ORDER_ID = "extraOrderId";//订单id
    @BindView(R.id.parentOrderIdText)
    TextView parentOrderIdText;//主订单号
    @BindView(R.id.childOrderIdText)
    TextView childOrderIdText;//子订单号
    @BindView(R.id.emsMoneyText)
    TextView emsMoneyText;//运费
    @BindView(R.id.allPriceText)
    TextView allPriceText;//总价
    @BindView(R.id.memberName)
    TextView memberName;//买家昵称
    @BindView(R.id.memberMessageText)
    TextView memberMessageText;//买家留言
    @BindView(R.id.shopNameText)
    TextView shopNameText;//店铺名字
    @BindView(R.id.shopPhoneText)
    TextView shopPhoneText;//店铺电话
    @BindView(R.id.hxTimeText)
    TextView hxTimeText;//核销时间
    @BindView(R.id.balanceTime)
    TextView balanceTime;//结算时间
    /**
     * Its visibility is set in initData in three steps: order status, then shop ownership, then
     * the pickup-verification rule, which is applied last and so decides the outcome.
     */
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.sendEmsBtn)
    TextView sendEmsBtn;//发件按钮
    @BindView(R.id.orderTimeText)
    TextView orderTimeText;//下单时间
    @BindView(R.id.payTimeText)
    TextView payTimeText;//支付时间
    @BindView(R.id.memberRealNameText)
    TextView memberRealNameText;//收货人姓名
    @BindView(R.id.addressText)
    TextView addressText;//收货地址
    @BindView(R.id.memberPhone)
    TextView memberPhone;//收货人电话
    @BindView(R.id.statusText)
    TextView statusText;//订单状态
    @BindView(R.id.changeEmsBtn)
    View changeEmsBtn;//修改地址按钮
    @BindView(R.id.addressLayout)
    View addressLayout;//收货地址项
    @BindView(R.id.phoneLayout)
    View phoneLayout;//收货人电话项
    @BindView(R.id.pickAddressText)
    TextView pickAddressText;//上门自提的取货地址
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.emsTypeText)
    TextView emsTypeText;//配送方式
    @BindView(R.id.changeEmsLayout)
    View changeEmsLayout;//修改物流弹窗
    @BindView(R.id.selectAreaText)
    TextView selectAreaText;//选择好的地区
    @BindView(R.id.changeAddressText)
    EditText changeAddressText;//要修改的具体地址
    @BindView(R.id.saveText)
    View saveText;//保存修改按钮

    @BindView(R.id.listLayout)
    ViewGroup listLayout;//商品列表

    @BindView(R.id.logisListLayout)
    ViewGroup logisListLayout;//物流列表布局


    /**
     * Stays 0 only when the intent carries no usable id, and in that case initView finishes before
     * any request is sent.
     */
    int orderId;//订单id
    /**
     * Latest order returned by the server; it is null until the first successful load, so the shop
     * phone handler that reads it is attached only inside initData.
     */
    OrderInfo orderInfo;
    /**
     * Region ids sent by the address save. They are filled from post_info on each load and
     * overwritten by the area picker; 0 means that level was not chosen.
     */
    int province;
    int city;
    int district;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;

    }

    /**
     * Runs the one-time setup: binds views, registers for update events, validates the order id,
     * attaches listeners and starts the first load. Listeners that depend on loaded order data are
     * attached later, in initData.
     */
    @Override
    protected void initView() {
        super.initView();
        setActionTitle("订单详情");
        ButterKnife.bind(that);
        // Registration happens before the id check, so the early finish path also relies on
        // onDestroy to unregister.
        EventBus.getDefault().register(that);
        // Both branches read the same key; the second covers an intent with no extras bundle,
        // where getIntExtra returns the default 0.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getInt(EXTRA_ORDER_ID, 0);
        } else {
            orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        }
        // 0 is the default for a missing key, so it stands for no id; the screen closes with an
        // error message instead of requesting order 0.
        if (orderId == 0) {
            showMsg("数据错误");
            finish();
            return;
        }
        //得到了订单id,发货
        sendEmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initial ship action: opens the shipping page through JumpUtils' deep link with
                // the order id in a bundle. For unverified pickup orders, initData replaces this
                // listener with the verify action.
                Bundle bundle=new Bundle();
                bundle.putInt(EXTRA_ORDER_ID,orderId);
                //发货
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=sendEms"),bundle);
            }
        });
        //点击修改物流
        changeEmsBtn.setOnClickListener(v -> {
            // Shows the address edit panel, which initData prefills with the current area and
            // street address.
            changeEmsLayout.setVisibility(View.VISIBLE);
        });
        //点击保存修改
        saveText.setOnClickListener(v -> {
            // province stays 0 until an order with post_info loads or the picker returns a region,
            // so 0 means no area has been chosen.
            if (province == 0) {
                showMsg("请选择区域");
                return;
            }
            // Whitespace-only input counts as empty; the trimmed text is what gets sent.
            if (changeAddressText.getText().toString().trim().length()==0) {
                showMsg("请输入详细地址");
                return;
            }
            // On errcode 0 the panel closes and the order reloads so the new address shows. A
            // non-zero errcode keeps the panel open and shows the server message. onError is not
            // overridden here.
            ShopHttpManager.getInstance().addressedit(orderId, province, city, district, changeAddressText.getText().toString().trim(), new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object object, boolean fromCache) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if (baseEntity.errcode != 0) {
                        showMsg(baseEntity.errmsg);
                        return;
                    }
                    showMsg("修改成功");
                    changeEmsLayout.setVisibility(View.GONE);
                    requestEmit();
                }
            });
        });
        //点击背景 关闭修改物流的弹窗
        changeEmsLayout.setOnClickListener(v -> {
            // Tapping the panel's backdrop closes it without saving; the entered text and
            // province/city/district keep their values.
            changeEmsLayout.setVisibility(View.GONE);
        });
        //点击选择地区
        ((View) selectAreaText.getParent()).setOnClickListener(v -> {
            // Request code 597 is matched in onActivityResult to read the chosen region.
            startActivityForResult(new Intent(that, SelectAreaListActivity.class), 597);
        });

        // First load. Later loads come from the refresh callback, the address save and the update
        // event.
        requestEmit();
        referLayout.setColorSchemeColors(ContextCompat.getColor(that, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The pull spinner stops at once, and requestEmit shows its own loading indicator
                // instead.
                referLayout.setRefreshing(false);
                requestEmit();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies "name,phone,address" from the tags set in initData rather than from the
                // labels, so the copied text has no field captions and no call hint.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("address", memberRealNameText.getTag() + "," + memberPhone.getTag() + "," + addressText.getTag()));
                showMsg("复制成功");
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the bare number and stays null until an order with post_info has
                // loaded, so taps before that do nothing.
                if (memberPhone.getTag() == null) {
                    return;
                }
                // With CALL_PHONE granted, a confirmation dialog places the call through
                // ACTION_CALL. Without it, the permission is requested with code 2 and this tap
                // places no call, so the user must tap again after granting.
                if (AppUtils.checkSelfPermission(Manifest.permission.CALL_PHONE)) {
                    new TextDialog.Builder(that).setTitle("提示").setMessage("是否拨打该电话").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + memberPhone.getTag()));
                            startActivity(intent);
                        }
                    }).create().show();
                } else {
                    AppUtils.requestPermissions(that, 2, Manifest.permission.CALL_PHONE);
                    showMsg("请确认是否允许拨打电话权限");
                }
            }
        });
    }

    /**
     * Receives the area picker result. The first level is read unconditionally and the second and
     * third are optional; a missing level resets city or district to 0, so ids from an earlier
     * pick are not sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 597 && resultCode == RESULT_OK && data != null) {

            CateInfo s = (CateInfo) data.getSerializableExtra("extraCate1");
            CateInfo s2 = (CateInfo) data.getSerializableExtra("extraCate2");
            CateInfo s3 = (CateInfo) data.getSerializableExtra("extraCate3");
            // Builds the label by joining titles with "·". For example, three levels titled A, B
            // and C give "A·B·C" with ids s.id, s2.id and s3.id, while a two-level pick gives
            // "A·B" with district 0.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(s.title);
            province = s.id;
            if (s2 != null) {
                stringBuilder.append("·" + s2.title);
                city = s2.id;
            } else {
                city = 0;
            }
            if (s3 != null) {
                stringBuilder.append("·" + s3.title);
                this.district = s3.id;
            } else {
                this.district = 0;
            }
            selectAreaText.setText(stringBuilder);
        }
    }

    /**
     * Any UpdateOrderDetailEventMsg on the default bus reloads this order; the message's contents
     * are not read.
     */
    @Subscribe
    public void onEvent(UpdateOrderDetailEventMsg updateOrderDetailEventMsg) {
        requestEmit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(that);
    }

    /**
     * Fires two independent requests for the same order: the order info, which drives initData,
     * and the logistics list, which rebuilds logisListLayout. Neither waits for the other, so they
     * can finish in either order.
     */
    final void requestEmit() {
        // The loading indicator is scheduled for 200 ms later instead of being shown at once; each
        // order-info callback hides it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        ShopHttpManager.getInstance().orderInfo(orderId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean fromCache) {
                hideLoadingProgressBar();
                OrderInfoData orderInfoData = (OrderInfoData) object;
                // A non-zero errcode shows the server message and leaves orderInfo and the
                // displayed data unchanged.
                if (orderInfoData.getErrcode() != 0) {
                    showMsg(orderInfoData.getErrmsg());
                    return;
                }
                // orderInfo is replaced before initData, so all of its reads and the handlers it
                // attaches see the new order.
                orderInfo = orderInfoData.data;
                initData();
            }

            @Override
            public void onError(String errmsg) {
                super.onError(errmsg);
                hideLoadingProgressBar();
            }

            @Override
            public void onNetDisconnect() {
                super.onNetDisconnect();
                hideLoadingProgressBar();
            }
        });
        ShopHttpManager.getInstance().logisList(orderId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean fromCache) {
                // This request has no loading indicator, and a non-zero errcode leaves the current
                // logistics list as it was.
                LogisListData logisListData = (LogisListData) object;
                if (logisListData.errcode != 0) {
                    return;
                }
                // The list is cleared before rebuilding so repeated reloads don't append duplicate
                // rows.
                logisListLayout.removeAllViews();
                if (logisListData.data != null && logisListData.data.size() > 0) {
                    // Adds one row per logistics entry with the carrier name and tracking number;
                    // tapping a row passes that entry to LogisInfoActivity. A null or empty list
                    // hides the section.
                    for (LogisListData.LogisInfo logisInfo : logisListData.data) {
                        View view = getLayoutView(R.layout.item_logis_layout);
                        TextView nameText = view.findViewById(R.id.nameText);
                        TextView codeText = view.findViewById(R.id.codeText);
                        nameText.setText(logisInfo.logis_name);
                        codeText.setText(logisInfo.logis_no);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(that, LogisInfoActivity.class);
                                intent.putExtra("extraLogisData", logisInfo);
                                startActivity(intent);
                            }
                        });
                        logisListLayout.addView(view);
                    }
                    logisListLayout.setVisibility(View.VISIBLE);
                } else {
                    logisListLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Renders orderInfo into the views and decides which actions are available; it runs after
     * every successful order-info response.
     */
    private void initData() {
        parentOrderIdText.setText("主订单号：" + orderInfo.order_member_sn);
        childOrderIdText.setText("子订单号：" + orderInfo.order_sn);
        emsMoneyText.setText("运费￥" + orderInfo.shipment_fee);
        allPriceText.setText("总价￥" + orderInfo.amount);
        if (orderInfo.member_info != null) {
            memberName.setText("买家：        " + orderInfo.member_info.name);
            memberName.setTag(orderInfo.member_info.name);
        }
        // Reset to empty first, so the copied text has an empty name when the order has no
        // post_info.
        memberRealNameText.setTag("");
        // post_info feeds both the display and the edit panel. Its region ids overwrite
        // province/city/district and its names prefill the area label, so a reload discards a
        // picker choice that was not saved.
        if (orderInfo.post_info != null) {
            memberRealNameText.setTag(orderInfo.post_info.name);
            memberRealNameText.setText("收货人：    " + orderInfo.post_info.name);
            addressText.setText("收货地址：" + orderInfo.post_info.province_name + orderInfo.post_info.city_name + orderInfo.post_info.district_name + orderInfo.post_info.address);
            // The tag keeps the joined address without its caption for the clipboard copy.
            addressText.setTag(orderInfo.post_info.province_name + orderInfo.post_info.city_name + orderInfo.post_info.district_name + orderInfo.post_info.address);
            memberPhone.setText(orderInfo.post_info.mobile + "  (点击拨打)");
            memberPhone.setTag(orderInfo.post_info.mobile);
            province = orderInfo.post_info.province;
            city = orderInfo.post_info.city;
            district = orderInfo.post_info.district;
            changeAddressText.setText(orderInfo.post_info.address);
            selectAreaText.setText(orderInfo.post_info.province_name + orderInfo.post_info.city_name + orderInfo.post_info.district_name);
        }
        // delivery_type 1 and 2 show the recipient address. Any other value is treated as pickup:
        // the pickup point from store_info is shown instead, and the address, phone and recipient
        // rows are hidden, which requires store_info to be non-null.
        if (orderInfo.delivery_type == 1) {
            emsTypeText.setText("配送方式：物流配送");
            addressLayout.setVisibility(View.VISIBLE);
            pickAddressText.setVisibility(View.GONE);
        } else if (orderInfo.delivery_type == 2) {
            emsTypeText.setText("配送方式：同城配送");
            addressLayout.setVisibility(View.VISIBLE);
            pickAddressText.setVisibility(View.GONE);
        } else {
            emsTypeText.setText("配送方式：上门自提");
            addressLayout.setVisibility(View.GONE);
            pickAddressText.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            memberRealNameText.setVisibility(View.GONE);
            pickAddressText.setText("提货点： " + orderInfo.store_info.province_str + orderInfo.store_info.city_str + orderInfo.store_info.district_str + orderInfo.store_info.address);
        }
        // Settlement and verification times show only when the server sends a non-empty string;
        // TextUtils.isEmpty treats null as empty too.
        if (!TextUtils.isEmpty(orderInfo.balance_time)) {
            balanceTime.setText("结算时间：" + orderInfo.balance_time);
            balanceTime.setVisibility(View.VISIBLE);
        } else {
            balanceTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderInfo.hx_time)) {
            hxTimeText.setText("核销时间：" + orderInfo.hx_time);
            hxTimeText.setVisibility(View.VISIBLE);
        } else {
            hxTimeText.setVisibility(View.GONE);
        }
        memberMessageText.setText("买家留言：" + orderInfo.remark);
        orderTimeText.setText("下单时间：" + orderInfo.c_time);
        // Pay time shows only when pay_status is 1.
        if (orderInfo.pay_status == 1) {
            payTimeText.setText("支付时间：" + orderInfo.pay_time);
            payTimeText.setVisibility(View.VISIBLE);
        } else {
            payTimeText.setVisibility(View.GONE);
        }

        // The shop name, phone and call handler appear only when from_shop_info is present. The
        // handler reads the orderInfo field at tap time, so it uses the most recently loaded
        // order.
        if (orderInfo.from_shop_info != null) {
            shopNameText.setText("店铺：        " + orderInfo.from_shop_info.shop_name);
            shopPhoneText.setText("手机号：     " + orderInfo.from_shop_info.mobile + "  (点击拨打)");
            shopPhoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same call flow as the recipient phone: a confirmation dialog when CALL_PHONE
                    // is granted, otherwise a permission request with code 2.
                    if (orderInfo.from_shop_info.mobile == null) {
                        return;
                    }
                    if (AppUtils.checkSelfPermission(Manifest.permission.CALL_PHONE)) {
                        new TextDialog.Builder(that).setTitle("提示").setMessage("是否拨打该电话").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + orderInfo.from_shop_info.mobile));
                                startActivity(intent);
                            }
                        }).create().show();
                    } else {
                        AppUtils.requestPermissions(that, 2, Manifest.permission.CALL_PHONE);
                        showMsg("请确认是否允许拨打电话权限");
                    }
                }
            });
        }

        // The ship action is offered only for status 2; unlisted statuses get a blank label and no
        // action.
        if (orderInfo.status == 1) {
            statusText.setText("待付款");
            bottomLayout.setVisibility(View.GONE);
        } else if (orderInfo.status == 2) {
            statusText.setText("待发货");
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (orderInfo.status == 3) {
            statusText.setText("已发货");
            bottomLayout.setVisibility(View.GONE);
        } else if (orderInfo.status == 4) {
            statusText.setText("已完成");
            bottomLayout.setVisibility(View.GONE);
        } else if (orderInfo.status == 7) {
            statusText.setText("已关闭");
            bottomLayout.setVisibility(View.GONE);
        } else if (orderInfo.status == 8) {
            statusText.setText("已退款");
            bottomLayout.setVisibility(View.GONE);
        } else {
            statusText.setText("");
            bottomLayout.setVisibility(View.GONE);
        }
        // Applied after the status check, so orders from another shop don't show the ship action
        // even when status is 2.
        if (orderInfo.shop_id != AppConfig.getLoginAccount().shop_id) {//不是此店铺
            bottomLayout.setVisibility(View.GONE);
        }
        // Applied last, so it overrides both checks above. An unverified pickup order (is_hx 0,
        // delivery_type exactly 3) shows the action, relabelled to verify, with the ship listener
        // replaced. For example, a status 4 order from another shop with is_hx 0 and delivery_type
        // 3 still gets the verify button.
        if (orderInfo.is_hx == 0 && orderInfo.delivery_type == 3) {//核销
            bottomLayout.setVisibility(View.VISIBLE);
            sendEmsBtn.setText("核销订单");
            sendEmsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On errcode 0 the screen closes. A non-zero errcode shows the server message
                    // and leaves the button in place.
                    GoodsHttpManager.getInstance().hexiao(orderId, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean fromCache) {
                            BaseEntity baseEntity = (BaseEntity) object;
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                                return;
                            }
                            showMsg("核销完成");
                            bottomLayout.setVisibility(View.GONE);
                            finish();
                        }
                    });
                }
            });
        }
        // Goods rows are rebuilt last, from the same order.
        createGoodsView(orderInfo.goods_list);
    }

    /**
     * Rebuilds the goods rows. A null list returns before clearing, so rows from an earlier load
     * stay on screen. The loop reads orderInfo.goods_list, which is what initData passes in.
     */
    private void createGoodsView(List<GoodsInfo> goodsLists) {
        if (goodsLists == null) {
            return;
        }
        listLayout.removeAllViews();
        for (GoodsInfo goodsInfo : orderInfo.goods_list) {
            View view = getLayoutView(R.layout.item_order_detail_child_layout);
            ImageView goodsImage = view.findViewById(R.id.goodsImage);
            TextView goodsNameText = view.findViewById(R.id.goodsNameText);
            TextView moneyText = view.findViewById(R.id.moneyText);
            TextView picsText = view.findViewById(R.id.picsText);
            TextView refundBtn = view.findViewById(R.id.refundBtn);
            TextView ruleText = view.findViewById(R.id.ruleText);
            goodsNameText.setText(goodsInfo.goods_name);
            moneyText.setText(goodsInfo.price);
            // The spec line shows only when is_sku is 1.
            if (goodsInfo.is_sku == 1) {//规格
                ruleText.setVisibility(View.VISIBLE);
                ruleText.setText(goodsInfo.goods_sku_str);
            } else {
                ruleText.setVisibility(View.GONE);
            }
            // Uses the empty-image drawable both as the placeholder and when loading fails.
            ImageLoader.getInstance().loadImage(goodsImage,
                    new GlideImageConfig.Builder()
                            .imageView(goodsImage)
                            .url(goodsInfo.goods_img)
                            .setRoundEpt(5)
                            .placeholder(R.drawable.empty_image)
                            .errorPic(R.drawable.empty_image)
                            .build());
            picsText.setText("x" + goodsInfo.quantity);
            // is_refund 1 shows the refund button. refund_status 2 to 5 gets the muted details
            // style; any other value gets the highlighted handle style. Both open
            // RefundInfoActivity with the line item id.
            if (goodsInfo.is_refund == 1) {//显示退款按钮
                refundBtn.setVisibility(View.VISIBLE);
                if (goodsInfo.refund_status == 2 || goodsInfo.refund_status == 3 ||
                        goodsInfo.refund_status == 4 || goodsInfo.refund_status == 5) {
                    refundBtn.setText("维权详情");
                    refundBtn.setTextColor(getResources().getColor(R.color.text_shallow_content));
                    refundBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                } else {
                    refundBtn.setText("维权处理");
                    refundBtn.setTextColor(getResources().getColor(R.color.white));
                    refundBtn.setBackgroundResource(R.drawable.round_btn_bg);
                }
            } else {
                refundBtn.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is GONE, but a GONE view receives no
            // taps.
            refundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(that, RefundInfoActivity.class);
                    intent.putExtra("extraOrderItemId", goodsInfo.id);
                    startActivity(intent);
                }
            });
            listLayout.addView(view);
        }
    }
}
