/*
 * Shows a wallet screen by loading the user's balance and a block of wallet statistics through two
 * separate HTTP requests, filling summary text views, and building one card per income category
 * inside listLayout. Each card holds four rows of figures (yesterday, today, this week, this
 * month) and a row of period tabs that swaps which row is shown. A set of four period labels at
 * the top drives every card at once by clicking the matching tab in each card, so the label order
 * and the tab order inside every card must stay aligned. Pull-to-refresh reruns both requests, and
 * the withdraw button forwards the balance cached in its tag.
 */
package com.dorvonor.shop.wallet;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.WalletData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every BindView field below stays null until ButterKnife.bind runs in initView, so nothing may
 * touch them before that call.
 */
public class WalletActivity extends BaseTitleActivity {

    @BindView(R.id.balanceText)
    TextView balanceText;
    @BindView(R.id.tradeIncomeText)
    TextView tradeIncomeText;
    @BindView(R.id.shopIncomeText)
    TextView shopIncomeText;
    /**
     * Besides opening the withdraw page, this view's tag holds the last balance string received
     * from getUserData, and the click handler reads it from there.
     */
    @BindView(R.id.withDrawBtn)
    View withDrawBtn;
    /**
     * Container for the category cards; each successful wallet response empties it and refills it
     * through createItemView.
     */
    @BindView(R.id.listLayout)
    ViewGroup listLayout;

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.incomeText)
    TextView incomeText;
    @BindView(R.id.incomeBtn)
    View incomeBtn;
    /**
     * Opens the accumulate page through the shared onClickListener.
     */
    @BindView(R.id.ljjyeBtn)
    View ljjyeBtn;
    @BindView(R.id.recommShopBtn)
    View recommShopBtn;
    /**
     * The four period labels are collected into textViews in the order yesterday, today, week,
     * month, and that position is the tab index each card receives.
     */
    @BindView(R.id.yestodayText)
    TextView yestodayText;
    @BindView(R.id.todayText)
    TextView todayText;
    @BindView(R.id.weekText)
    TextView weekText;
    @BindView(R.id.monthText)
    TextView monthText;
    /**
     * Top period labels, indexed 0 to 3; index i is forwarded as child i of every card's tab row.
     */
    List<TextView> textViews = new ArrayList<>();
    /**
     * Tab rows of the cards built so far, appended by createItemView in card order, so the top
     * labels can reach every card.
     */
    List<ViewGroup> titleViews = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("收入资产");
        // Binding has to precede the listener setup below, since the bound fields are null before
        // it.
        ButterKnife.bind(that);
        ljjyeBtn.setOnClickListener(onClickListener);
        incomeBtn.setOnClickListener(onClickListener);
        recommShopBtn.setOnClickListener(onClickListener);
        withDrawBtn.setOnClickListener(onClickListener);

        // The recommend-shop entry stays registered with the click listener but is hidden, so it
        // cannot be tapped on this screen.
        recommShopBtn.setVisibility(View.GONE);

        // The add order sets the index each label passes to the cards, so it must match the order
        // of rows built in requestEmit.
        textViews.add(yestodayText);
        textViews.add(todayText);
        textViews.add(weekText);
        textViews.add(monthText);

        // A pull on referLayout reruns both requests; the spinner is stopped in the wallet
        // callback.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });

        for (int i = 0; i < textViews.size(); i++) {
            // The loop variable is copied into a final local because the anonymous listener needs
            // an effectively final value and its own inner loop reuses the name i.
            final int index = i;
            textViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All four labels are first reset to the unselected colour and background, so
                    // only the tapped one ends up highlighted.
                    for (int i = 0; i < textViews.size(); i++) {
                        textViews.get(i).setTextColor(getResources().getColor(R.color.text_shallow_content));
                        textViews.get(i).setBackgroundResource(R.drawable.wallet_date_bg_false);
                    }
                    ((TextView)view).setTextColor(getResources().getColor(R.color.colorAccent));
                    ((TextView)view).setBackgroundResource(R.drawable.wallet_date_bg_true);
                    // Apply the selected period to every item section
                    for (ViewGroup viewGroup : titleViews) {
                        // performClick runs the card's own tab listener, so each card highlights
                        // its tab and shows the matching row as if tapped directly; each card
                        // needs at least four tab children, because getChildAt returns null past
                        // the end.
                        viewGroup.getChildAt(index).performClick();
                    }
                }
            });
        }

        // Initial load when the screen is built; later loads come only from pull-to-refresh.
        requestEmit();
    }

    /**
     * Routes the four buttons by view id; three open fixed deep-link URIs through JumpUtils, and
     * the withdraw branch adds a Bundle built from the cached balance.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.incomeBtn) {
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=walletIncome"));
            } else if (view.getId() == R.id.ljjyeBtn) {
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=accumulate"));
            } else if (view.getId() == R.id.recommShopBtn) {
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=recommShop"));
            } else if (view.getId() == R.id.withDrawBtn) {
                // The tag is null until the user-data request has succeeded, so tapping withdraw
                // before that does nothing.
                if (withDrawBtn.getTag() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The tag is cast to String, so whatever the user-data callback stores there must
                // be a String.
                bundle.putString("extraMoney", (String) withDrawBtn.getTag());
                // The balance shown here is the shop's, so the withdrawal goes to the shop paths.
                bundle.putInt("extraIsShop", 1);
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=withDraw"), bundle);
            }
        }
    };

    /**
     * Fires the user-data request and the wallet-data request back to back; each callback updates
     * its own views and neither waits for the other, so they may arrive in either order.
     */
    private void requestEmit() {
        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object obj, boolean iscache) {
                // The loading bar is hidden before the error check, so it also goes away when the
                // server returns an error code.
                hideLoadingProgressBar();
                debugError("isCache = " + iscache);
                LoginData loginData = (LoginData) obj;
                // A nonzero errcode shows the server message and leaves the previous balance text
                // and withdraw tag unchanged.
                if (loginData.getErrcode() != 0) {
                    showMsg(loginData.errmsg);
                    return;
                }
                UserInfo data = loginData.data;
                balanceText.setText("￥" + data.balance);
                // Caching the balance here is what enables the withdraw button.
                withDrawBtn.setTag(data.balance);
            }
        });
        WalletHttpManager.getInstance().walletHomeData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object obj, boolean iscache) {
                // The refresh spinner is stopped before the error check, so a failed response
                // still ends the pull-to-refresh.
                referLayout.setRefreshing(false);
                WalletData data = (WalletData) obj;
                if (data.getErrcode() != 0) {
                    showMsg(data.getErrmsg());
                    return;
                }
                // Old cards are removed first so that a refresh rebuilds the list instead of
                // appending a second copy of every section.
                listLayout.removeAllViews();
                incomeText.setText("￥"+data.data.shop_amount);
                tradeIncomeText.setText("￥"+data.data.amount_total);
                shopIncomeText.setText("￥"+data.data.shop_income);
                // Each section gets four rows in label order (yesterday, today, week, month); a
                // row alternates value and caption, so six entries give three columns and four
                // entries give two, as createItemView expects.
                List<List<String>> datas = new ArrayList<>();

                // Row for yesterday: order count with its caption, commission with a currency
                // sign, then trade amount with a currency sign, giving six entries and three
                // columns.
                List<String> list = new ArrayList<>();
                list.add(data.data.order_count_yesterday);
                list.add("昨日订单数");
                list.add("￥"+data.data.order_commission_yesterday);
                list.add("昨日收益");
                list.add("￥"+data.data.order_amount_yesterday);
                list.add("昨日交易额");
                datas.add(list);

                list = new ArrayList<>();
                list.add(data.data.order_count_today);
                list.add("今日订单数");
                list.add("￥"+data.data.order_commission_today);
                list.add("今日收益");
                list.add("￥"+data.data.order_amount_today);
                list.add("今日交易额");
                datas.add(list);

                list = new ArrayList<>();
                list.add(data.data.order_count_week);
                list.add("本周订单数");
                list.add("￥"+data.data.order_commission_week);
                list.add("本周收益");
                list.add("￥"+data.data.order_amount_week);
                list.add("本周交易额");
                datas.add(list);

                list = new ArrayList<>();
                list.add(data.data.order_count_month);
                list.add("本月订单数");
                list.add("￥"+data.data.order_commission_month);
                list.add("本月收益");
                list.add("￥"+data.data.order_amount_month);
                list.add("本月交易额");
                datas.add(list);
                // First card; every card is appended below the previous one, so the call order
                // here is the on-screen order.
                createItemView("自营商品", R.drawable.wallet_sale_icon, datas);

                // Same six-entry row layout as the previous section, filled from the fx-prefixed
                // fields.
                datas = new ArrayList<>();
                list = new ArrayList<>();
                list.add(data.data.order_count_fx_yesterday);
                list.add("昨日订单数");
                list.add("￥"+data.data.order_fx_yesterday);
                list.add("昨日收益");
                list.add("￥"+data.data.order_amount_fx_yesterday);
                list.add("昨日交易额");
                datas.add(list);
                list = new ArrayList<>();
                list.add(data.data.order_count_fx_today);
                list.add("今日订单数");
                list.add("￥"+data.data.order_fx_today);
                list.add("今日收益");
                list.add("￥"+data.data.order_amount_fx_today);
                list.add("今日交易额");
                datas.add(list);
                list = new ArrayList<>();
                list.add(data.data.order_count_fx_week);
                list.add("本周订单数");
                list.add("￥"+data.data.order_fx_week);
                list.add("本周收益");
                list.add("￥"+data.data.order_amount_fx_week);
                list.add("本周交易额");
                datas.add(list);
                list = new ArrayList<>();
                list.add(data.data.order_count_fx_month);
                list.add("本月订单数");
                list.add("￥"+data.data.order_fx_month);
                list.add("本月收益");
                list.add("￥"+data.data.order_amount_fx_month);
                list.add("本月交易额");
                datas.add(list);
                // Second card, with the same period rows as the first.
                createItemView("分销商品", R.drawable.wallet_sale_icon, datas);

                // Same six-entry row layout again, filled from the market-prefixed fields.
                datas = new ArrayList<>();
                list = new ArrayList<>();
                list.add(data.data.order_count_market_yesterday);
                list.add("昨日订单数");
                list.add("￥"+data.data.order_market_yesterday);
                list.add("昨日收益");
                list.add("￥"+data.data.order_amount_market_yesterday);
                list.add("昨日交易额");
                datas.add(list);
                list = new ArrayList<>();
                list.add(data.data.order_count_market_today);
                list.add("今日订单数");
                list.add("￥"+data.data.order_market_today);
                list.add("今日收益");
                list.add("￥"+data.data.order_amount_market_today);
                list.add("今日交易额");
                datas.add(list);
                list = new ArrayList<>();
                list.add(data.data.order_count_market_week);
                list.add("本周订单数");
                list.add("￥"+data.data.order_market_week);
                list.add("本周收益");
                list.add("￥"+data.data.order_amount_market_week);
                list.add("本周交易额");
                datas.add(list);
                list = new ArrayList<>();
                list.add(data.data.order_count_market_month);
                list.add("本月订单数");
                list.add("￥"+data.data.order_market_month);
                list.add("本月收益");
                list.add("￥"+data.data.order_amount_market_month);
                list.add("本月交易额");
                datas.add(list);
                // Third card, and the last one that is always shown.
                createItemView("供货商品", R.drawable.wallet_get_icon, datas);

                // The following sections are built only when their flag equals exactly 1; their
                // rows hold four entries, so createItemView hides the third column.
                if (data.data.sponsor_show == 1) {
                    datas = new ArrayList<>();
                    list = new ArrayList<>();
                    list.add(data.data.shop_count_yesterday);
                    list.add("昨日店铺数");
                    list.add("￥" + data.data.shop_amount_yesterday);
                    list.add("昨日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.shop_count_today);
                    list.add("今日店铺数");
                    list.add("￥" + data.data.shop_amount_today);
                    list.add("今日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.shop_count_week);
                    list.add("本周店铺数");
                    list.add("￥" + data.data.shop_amount_week);
                    list.add("本周收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.shop_count_month);
                    list.add("本月店铺数");
                    list.add("￥" + data.data.shop_amount_month);
                    list.add("本月收益");
                    datas.add(list);
                    createItemView("推荐店铺", R.drawable.wallet_get_icon, datas);
                }

                // Built only when team_show equals 1, with four-entry rows of shop count and
                // amount.
                if (data.data.team_show == 1) {
                    datas = new ArrayList<>();
                    list = new ArrayList<>();
                    list.add(data.data.team_count_yesterday);
                    list.add("昨日店铺数");
                    list.add("￥" + data.data.team_amount_yesterday);
                    list.add("昨日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.team_count_today);
                    list.add("今日店铺数");
                    list.add("￥" + data.data.team_amount_today);
                    list.add("今日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.team_count_week);
                    list.add("本周店铺数");
                    list.add("￥" + data.data.team_amount_week);
                    list.add("本周收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.team_count_month);
                    list.add("本月店铺数");
                    list.add("￥" + data.data.team_amount_month);
                    list.add("本月收益");
                    datas.add(list);
                    createItemView("掌门津贴", R.drawable.wallet_money_icon, datas);
                }

                // Built only when area_show equals 1; rows keep the same four-entry shape.
                if (data.data.area_show == 1) {
                    datas = new ArrayList<>();
                    list = new ArrayList<>();
                    list.add(data.data.area_count_yesterday);
                    list.add("昨日店铺数");
                    list.add("￥" + data.data.area_amount_yesterday);
                    list.add("昨日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.team_count_today);
                    list.add("今日店铺数");
                    list.add("￥" + data.data.team_amount_today);
                    list.add("今日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.team_count_week);
                    list.add("本周店铺数");
                    list.add("￥" + data.data.team_amount_week);
                    list.add("本周收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.team_count_month);
                    list.add("本月店铺数");
                    list.add("￥" + data.data.team_amount_month);
                    list.add("本月收益");
                    datas.add(list);
                    createItemView("城市运营商津贴", R.drawable.wallet_money_icon, datas);
                }

                // Built only when sponsor_show equals 1; the count here is a number of income
                // events and not a number of shops.
                if (data.data.sponsor_show == 1) {
                    datas = new ArrayList<>();
                    list = new ArrayList<>();
                    list.add(data.data.sponsor_count_yesterday);
                    list.add("昨日收益次数");
                    list.add("￥" + data.data.sponsor_amount_yesterday);
                    list.add("昨日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.sponsor_count_today);
                    list.add("今日收益次数");
                    list.add("￥" + data.data.sponsor_amount_today);
                    list.add("今日收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.sponsor_count_week);
                    list.add("本周收益次数");
                    list.add("￥" + data.data.sponsor_amount_week);
                    list.add("本周收益");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add(data.data.sponsor_count_month);
                    list.add("本月收益次数");
                    list.add("￥" + data.data.sponsor_amount_month);
                    list.add("本月收益");
                    datas.add(list);
                    createItemView("发起人津贴", R.drawable.wallet_money_icon, datas);
                }

                // Built only when alliance_show equals 1; unlike the other sections, both values
                // in each row are currency amounts, each prefixed with a currency sign.
                if (data.data.alliance_show == 1) {
                    datas = new ArrayList<>();
                    list = new ArrayList<>();
                    list.add("￥" + data.data.alliance_fee_amount_yesterday);
                    list.add("昨日联盟会费");
                    list.add("￥" + data.data.alliance_book_amount_yesterday);
                    list.add("昨日活动门票");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add("￥" + data.data.alliance_fee_amount_today);
                    list.add("今日联盟会费");
                    list.add("￥" + data.data.alliance_book_amount_today);
                    list.add("今日活动门票");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add("￥" + data.data.alliance_fee_amount_week);
                    list.add("本周联盟会费");
                    list.add("￥" + data.data.alliance_book_amount_week);
                    list.add("本周活动门票");
                    datas.add(list);
                    list = new ArrayList<>();
                    list.add("￥" + data.data.alliance_fee_amount_month);
                    list.add("本月联盟会费");
                    list.add("￥" + data.data.alliance_book_amount_month);
                    list.add("本月活动门票");
                    datas.add(list);
                    createItemView("联盟", R.drawable.wallet_money_icon, datas);
                }
            }
        });
    }

    /**
     * Inflates one card, shows row 0 of datas, wires its tabs to swap rows, and appends the card
     * to listLayout; datas must hold one row per tab child, each row with at least four entries.
     */
    private void createItemView(String title, int resId, final List<List<String>> datas) {
        // Each call inflates a fresh view, so the finds below return that card's own children.
        View view = getLayoutView(R.layout.item_wallet_layout);
        TextView titleText = view.findViewById(R.id.titleText);
        final ImageView tipImage = view.findViewById(R.id.tipImage);
        final LinearLayout titleLayout = view.findViewById(R.id.titleLayout);
        final TextView inTitleText1 = view.findViewById(R.id.inTitleText1);
        final TextView inTitleText2 = view.findViewById(R.id.inTitleText2);
        final TextView inTitleText3 = view.findViewById(R.id.inTitleText3);
        final TextView inDesText1 = view.findViewById(R.id.inDesText1);
        final TextView inDesText2 = view.findViewById(R.id.inDesText2);
        final TextView inDesText3 = view.findViewById(R.id.inDesText3);
        // Registering the tab row lets the top period labels drive this card through performClick.
        titleViews.add(titleLayout);
        tipImage.setImageResource(resId);
        titleText.setText(title);
        List<TextView> tvs = new ArrayList<>();
        tvs.add(inTitleText1);
        tvs.add(inTitleText2);
        tvs.add(inTitleText3);
        List<TextView> sds = new ArrayList<>();
        sds.add(inDesText1);
        sds.add(inDesText2);
        sds.add(inDesText3);
        // A new card always starts on row 0, the yesterday figures, whichever top label is
        // highlighted.
        inTitleText1.setText(datas.get(0).get(0));
        inDesText1.setText(datas.get(0).get(1));
        inTitleText2.setText(datas.get(0).get(2));
        inDesText2.setText(datas.get(0).get(3));
        // Entries with only two value/label pairs hide the third column
        if (datas.get(0).size() == 4) {
            ((View)inTitleText3.getParent()).setVisibility(View.GONE);
        } else {
            // Six-entry rows fill the third column from entries 4 and 5.
            inTitleText3.setText(datas.get(0).get(4));
            inDesText3.setText(datas.get(0).get(5));
        }
        // Every child of titleLayout gets a listener, and each child is cast to TextView inside
        // it, so the tab row must contain only TextViews.
        for (int i = 0; i < titleLayout.getChildCount(); i ++) {
            titleLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets every tab in this card to the unselected style before highlighting
                    // the tapped one, the same pattern the top labels use.
                    for (int i = 0; i < titleLayout.getChildCount(); i ++) {
                        ((TextView) titleLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_shallow_content));
                        (titleLayout).getChildAt(i).setBackgroundResource(R.drawable.wallet_date_bg_false);
                    }
                    ((TextView) view).setTextColor(getResources().getColor(R.color.colorAccent));
                    // The tapped tab's position picks the row; for example, tapping the third tab
                    // gives indexOfChild 2, which shows the week row built third in requestEmit.
                    view.setBackgroundResource(R.drawable.wallet_date_bg_true);
                    // indexOfChild is looked up again on each line; any tab beyond the number of
                    // rows in datas would overrun the list.
                    inTitleText1.setText(datas.get(titleLayout.indexOfChild(view)).get(0));
                    inDesText1.setText(datas.get(titleLayout.indexOfChild(view)).get(1));
                    inTitleText2.setText(datas.get(titleLayout.indexOfChild(view)).get(2));
                    inDesText2.setText(datas.get(titleLayout.indexOfChild(view)).get(3));
                    // All rows of one card are built with the same length, so this check gives the
                    // same answer as the one at creation and the third column's visibility stays
                    // stable.
                    if (datas.get(titleLayout.indexOfChild(view)).size() == 4) {
                        ((View)inTitleText3.getParent()).setVisibility(View.GONE);
                    } else {
                        // Only reached for six-entry rows, whose third column was never hidden.
                        inTitleText3.setText(datas.get(titleLayout.indexOfChild(view)).get(4));
                        inDesText3.setText(datas.get(titleLayout.indexOfChild(view)).get(5));
                    }
                }
            });
        }
        // Cards appear in the order createItemView is called, which matches their position in
        // titleViews for that load.
        listLayout.addView(view);
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the views bound in initView.
        return R.layout.activity_wallet;
    }
}
