/*
 * Shows the shipping state of one order: packages already sent, and goods not yet sent that the
 * user can pick to pass on to EmsActivity. initView reads the order id, wires the button and
 * pull-to-refresh, then calls requestEmit, whose response rebuilds the sent list through
 * createSendView and the unsent list through createUnSendView. selectGoods maps goods id to
 * remaining quantity for each checked unsent item; createUnSendView fills it, row clicks toggle
 * entries, and checkNum sums it into the count label and button state. A successful result from
 * EmsActivity clears the map and reloads.
 */
package com.dorvonor.shop.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.SendEmsListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.HashMap;
import java.util.List;

public class SendEmsActivity extends BaseTitleActivity {

    /**
     * Key for the order id in both the incoming intent and the bundle handed to EmsActivity.
     */
    public static final String EXTRA_ORDER_ID = "extraOrderId";

    @BindView(R.id.writeEmsBtn)
    View writeEmsBtn;

    /**
     * Order id taken from the intent; 0 means it was missing.
     */
    int orderId;
    @BindView(R.id.bottomMenu)
    View bottomMenu;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.unSendListLayout)
    ViewGroup unSendListLayout;
    @BindView(R.id.sendGoodsListLayout)
    ViewGroup sendGoodsListLayout;
    @BindView(R.id.sendNumText)
    TextView sendNumText;
    @BindView(R.id.sendParentLayout)
    View sendParentLayout;
    @BindView(R.id.unSendParentLayout)
    View unSendParentLayout;
    /**
     * Set true by createUnSendView once it builds at least one unsent row; requestEmit reads it
     * afterwards to show or hide the unsent section and the bottom menu.
     */
    boolean isShowUnSend = false;

    /**
     * 商品id,数量
     */
    HashMap<Integer, Integer> selectGoods = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("发货详情");
        // Binding must come before the listeners below, which dereference writeEmsBtn and
        // referLayout.
        ButterKnife.bind(that);
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getInt(EXTRA_ORDER_ID, 0);
        }
        // A missing extras bundle and a missing key both leave orderId at 0, so the screen closes
        // before any request is made.
        if (orderId == 0) {
            showMsg("数据错误");
            finish();
            return;
        }

        writeEmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNum disables the button when the sum is zero; this guard also stops the
                // launch when no goods are selected at all.
                if (selectGoods.size() == 0) {
                    showMsg("请输入需要发货的商品件数");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_ORDER_ID, orderId);
                // HashMap is Serializable, so the whole id-to-quantity map travels in the bundle
                // under this key.
                bundle.putSerializable("extraSelectGoods", selectGoods);
                Intent intent = new Intent(that, EmsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SEND_EMS);
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner stops at once; requestEmit shows its own loading bar
                // instead.
                referLayout.setRefreshing(false);
                requestEmit();
            }
        });
        requestEmit();
    }

    private void requestEmit() {

        // The loading bar is posted to appear 200 ms later rather than right away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        ShopHttpManager.getInstance().sendEmsInfo(orderId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                hideLoadingProgressBar();
                // Reset before createUnSendView, which sets it true only when it builds a row.
                isShowUnSend = false;
                SendEmsListData data = (SendEmsListData) response;
                // A nonzero errcode shows the server message and leaves both lists as they were.
                if (data.getErrcode() != 0) {
                    showMsg(data.getErrmsg());
                } else {
                    if (data.data.packages == null || data.data.packages.size() == 0) {
                        sendParentLayout.setVisibility(View.GONE);
                    } else {
                        sendParentLayout.setVisibility(View.VISIBLE);
                        createSendView(data.data.packages);
                    }
                    // Runs whether or not packages exist, so the unsent list is rebuilt on every
                    // successful response.
                    createUnSendView(data.data.goods_list);
                    if (isShowUnSend) {
                        unSendParentLayout.setVisibility(View.VISIBLE);
                    } else {
                        unSendParentLayout.setVisibility(View.GONE);
                        bottomMenu.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds one row per goods item across all packages, reusing the unsent row layout with the
     * input field hidden; old rows are removed first so repeated refreshes do not stack.
     */
    private void createSendView(List<SendEmsListData.Package> packages) {
        sendGoodsListLayout.removeAllViews();
        if (packages == null || packages.size() == 0) {
            return;
        }
        for (SendEmsListData.Package pack : packages) {
            for (SendEmsListData.GoodsList goods : pack.good_list) {
                View itemView = getLayoutView(R.layout.item_send_ems_layout);
                TextView titleText = itemView.findViewById(R.id.emsTitleText);
                TextView nameText = itemView.findViewById(R.id.goodsNameText);
                TextView allNumText = itemView.findViewById(R.id.allNumText);
                TextView sendText = itemView.findViewById(R.id.sendText);
                EditText inputNumText = itemView.findViewById(R.id.inputNumText);
                ImageView imageView = itemView.findViewById(R.id.goodsImage);
                inputNumText.setVisibility(View.GONE);

                // Only the first goods of each package carries the carrier name and tracking
                // number, so a package holding 3 goods gives one header row followed by two plain
                // rows.
                if (pack.good_list.indexOf(goods) == 0) {
                    titleText.setText(pack.logis_name + "  " + pack.logis_no);
                } else {
                    titleText.setVisibility(View.GONE);
                }

                // Any exception while filling the spec text is printed and the rest of the row is
                // still built.
                try {
                    TextView rule = itemView.findViewById(R.id.ruleText);
                    if (goods.goods_info.is_sku == 1) {
                        rule.setVisibility(View.VISIBLE);
                        rule.setText(goods.goods_sku_str);
                    } else {
                        rule.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                        .imageView(imageView).errorPic(R.drawable.empty_image)
                        .placeholder(R.drawable.empty_image).url(goods.goods_info.img).setRoundEpt(5).build());
                nameText.setText(goods.goods_info.title);
                // Quantity of this goods shipped in this package.
                sendText.setText("已发" + goods.quantity);
                sendGoodsListLayout.addView(itemView);
            }
        }
    }


    /**
     * Builds one checkable row per unsent goods, each starting checked with its remaining quantity
     * already in selectGoods; a null or empty list hides the section and the bottom menu and
     * leaves isShowUnSend false.
     */
    private void createUnSendView(List<GoodsInfo> unSendList) {
        unSendListLayout.removeAllViews();
        if (unSendList == null || unSendList.size() == 0) {
            unSendListLayout.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
            isShowUnSend = false;
        } else {
            for (GoodsInfo goods : unSendList) {
                isShowUnSend = true;
                View itemView = getLayoutView(R.layout.item_send_ems_layout);
                TextView titleText = itemView.findViewById(R.id.emsTitleText);
                TextView nameText = itemView.findViewById(R.id.goodsNameText);
                TextView allNumText = itemView.findViewById(R.id.allNumText);
                TextView sendText = itemView.findViewById(R.id.sendText);
                EditText inputNumText = itemView.findViewById(R.id.inputNumText);
                ImageView checkImage = itemView.findViewById(R.id.checkImage);
                checkImage.setVisibility(View.VISIBLE);

                try {
                    TextView rule = itemView.findViewById(R.id.ruleText);
                    if (goods.is_sku == 1) {
                        rule.setVisibility(View.VISIBLE);
                        rule.setText(goods.goods_sku_str);
                    } else {
                        rule.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                titleText.setVisibility(View.GONE);
                sendText.setText("发");
                sendText.setVisibility(View.GONE);
                inputNumText.setVisibility(View.GONE);
                ImageView imageView = itemView.findViewById(R.id.goodsImage);
                ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                        .imageView(imageView).errorPic(R.drawable.empty_image)
                        .placeholder(R.drawable.empty_image).url(goods.goods_img).setRoundEpt(5).build());
                nameText.setText(goods.goods_name);

                // Remaining quantity is quantity minus send_count: 5 ordered and 2 sent shows X3
                // and stores 3 for this goods id.
                allNumText.setText("X" + (goods.quantity - goods.send_count));
                inputNumText.setText((goods.quantity - goods.send_count) + "");
                selectGoods.put(goods.id, (goods.quantity - goods.send_count));
                checkImage.setImageResource(R.drawable.send_ems_check_true);
                // The tag holds the check state, 1 checked and 0 unchecked, and the click handler
                // reads it back.
                checkImage.setTag(1);
                // Recomputed after every row, so after the loop the label and button reflect all
                // rows.
                checkNum();

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click removes the goods id or puts back its full remaining quantity;
                        // with the input field hidden no partial count can be chosen.
                        if ((int) checkImage.getTag() == 1) {
                            checkImage.setImageResource(R.drawable.send_ems_check_false);
                            checkImage.setTag(0);
                            selectGoods.remove(goods.id);
                        } else {
                            checkImage.setImageResource(R.drawable.send_ems_check_true);
                            checkImage.setTag(1);
                            selectGoods.put(goods.id, goods.quantity - goods.send_count);
                        }
                        checkNum();
                    }
                });

                unSendListLayout.addView(itemView);
            }
        }


    }

    /**
     * Sums the quantities of all selected goods, e.g. {12:3, 15:1} gives 4, writes the total to
     * the label and enables the button only when it is nonzero.
     */
    private void checkNum() {
        int sendNum = 0;
        for (Integer key : selectGoods.keySet()) {
            sendNum += selectGoods.get(key);
        }
        sendNumText.setText("发" + sendNum + "件");
        if (sendNum == 0) {
            writeEmsBtn.setEnabled(false);
        } else {
            writeEmsBtn.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from EmsActivity reloads; the map is cleared first because
        // createUnSendView only adds entries, so ids of goods just shipped would otherwise stay
        // selected.
        if (requestCode == REQUEST_SEND_EMS && resultCode == RESULT_OK) {
            selectGoods.clear();
            requestEmit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_ems;
    }


    /**
     * Request code for launching EmsActivity, matched again in onActivityResult.
     */
    public static final int REQUEST_SEND_EMS = 322;
}
