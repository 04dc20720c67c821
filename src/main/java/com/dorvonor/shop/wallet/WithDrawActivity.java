/*
 * Runs the withdrawal screen: it takes the withdrawable amount and a shop flag from the intent
 * extras, previews the fee and net amount as the user types, and submits the withdrawal. Under the
 * form it lists past withdrawals, with pull-to-refresh and load-more paging. initView wires the
 * listeners, asks withset for the minimum and the fee, and loads the first page. onResume reloads
 * the bound account number each time the screen returns. State shared between the callbacks is
 * money, isShop, the fee sxf, the page number and the lists list, which the adapter also reads.
 */
package com.dorvonor.shop.wallet;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AccountData;
import com.dorvonor.shop.entity.WithDrawInfo;
import com.dorvonor.shop.entity.WithListData;
import com.dorvonor.shop.entity.WithSetData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class WithDrawActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.setAccountBtn)
    View setAccountBtn;
    @BindView(R.id.withDrawListBtn)
    View withDrawListBtn;
    @BindView(R.id.deleteLayout)
    View deleteLayout;
    @BindView(R.id.allBtn)
    View allBtn;
    @BindView(R.id.withDrawBtn)
    View withDrawBtn;
    @BindView(R.id.inputMoney)
    EditText inputMoney;
    @BindView(R.id.minText)
    TextView minText;
    @BindView(R.id.sxfText)
    TextView sxfText;
    @BindView(R.id.bankNumText)
    TextView bankNumText;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Intent extra keys; WithDrawListActivity reads the shop flag with the same literal
     * "extraIsShop".
     */
    public static final String EXTRA_MONEY = "extraMoney";
    public static final String EXTRA_IS_SHOP = "extraIsShop";
    /**
     * Withdrawable amount as passed in, kept as text so it can go straight into the hint and the
     * input field.
     */
    String money;

    WithDrawListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("去提现");
        // Binding has to come before any bound field below is touched, or the listener calls would
        // hit null views.
        ButterKnife.bind(that);
        if (getIntent().getExtras() != null) {
            money = getIntent().getExtras().getString(EXTRA_MONEY);
            // getInt gives 0 when the key is absent, so a missing flag acts like 0.
            isShop = getIntent().getExtras().getInt(EXTRA_IS_SHOP);
        }
        setAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The shop flag is passed on so the opened page works with the same account type
                // as this one.
                bundle.putInt(EXTRA_IS_SHOP, isShop);
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=setAccount"), bundle);
            }
        });
        withDrawListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_IS_SHOP, isShop);
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=withDrawList"), bundle);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney.setText("");
            }
        });
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney.setText(money);
                // Moves the cursor to the end of the filled-in amount.
                inputMoney.setSelection(money.length());
            }
        });
        inputMoney.setHint("可提现金额" + money);
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read only after MoneyUtil.initMoney runs, so the preview uses the
                // field as that call leaves it.
                MoneyUtil.initMoney(inputMoney);
                if (inputMoney.getText().toString().trim().length() > 0) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    float sourceMoney = Float.parseFloat(inputMoney.getText().toString());
                    // The fee in yuan becomes whole hundredths by truncation. For example, sxf 2.0
                    // gives 200, and an input of 100.5 gives 10050 - 200 = 9850. sxf stays 0 until
                    // the withset reply arrives, so an early preview shows no fee.
                    int shouxufei = (int) (sxf * 100);
                    sxfText.setText("手续费" + MoneyUtil.formatMoney(shouxufei) + "元，实际到账" + MoneyUtil.formatMoney((int) (sourceMoney * 100) - shouxufei) + "元");
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    sxfText.setText("");
                }
            }
        });
        withDrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input shows a prompt. Text that does not parse as a float only prints
                // the stack trace and returns, with no message.
                String input = inputMoney.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    showMsg("请输入提现金额");
                    return;
                }
                // This local shadows the money field, so the request sends the typed amount, not
                // the passed-in balance.
                float money;
                try {
                    money = Float.parseFloat(input);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                WalletHttpManager.getInstance().withDraw(money, isShop, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        BaseEntity entity = (BaseEntity) response;
                        // A non-zero errcode keeps the screen open with the server's message; only
                        // errcode 0 closes it.
                        if (entity.getErrcode() != 0) {
                            showMsg(entity.getErrmsg());
                            return;
                        }
                        showMsg("提现成功");
                        finish();
                    }
                });
            }
        });

        WalletHttpManager.getInstance().withset(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                WithSetData setData = (WithSetData) response;
                if (setData.errcode != 0) {
                    showMsg(setData.errmsg);
                    return;
                }
                // Sets the minimum-amount label and the fee that the input preview uses from now
                // on.
                minText.setText("最低提现" + setData.data.min_amount + "元");
                sxf = setData.data.fee;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the same lists instance, so requestEmit changes what it shows just by
        // editing lists and calling notifyDataSetChanged.
        adapter = new WithDrawListAdapter(that, isShop, lists);
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply clear the old rows instead of appending.
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the callbacks step it back if the load
                // fails.
                page++;
                requestEmit();
            }
        });
        requestEmit();
    }

    /**
     * 1-based page of the withdrawal list that requestEmit asks for next.
     */
    int page = 1;
    /**
     * Withdrawal fee in yuan from withset; 0 until that reply arrives.
     */
    float sxf;

    int isShop;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an account changed on the setAccount page shows when the user
        // comes back.
        WalletHttpManager.getInstance().getAccount(isShop, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                AccountData accountData = (AccountData) response;
                if (accountData.getErrcode() != 0) {
                    showMsg(accountData.getErrmsg());
                    return;
                }
                bankNumText.setText(accountData.data.account_no);
            }
        });
    }

    /**
     * Rows of the withdrawal list; the adapter reads this same list.
     */
    List<WithDrawInfo> lists = new ArrayList<>();

    /**
     * Loads the page held in page for the current shop flag. It replaces lists on page 1 and
     * appends on later pages.
     */
    private void requestEmit() {
        WalletHttpManager.getInstance().withList(1, page, isShop, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                // Both indicators are stopped first, so the spinners end on error replies too.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                WithListData listData = (WithListData) response;
                if (listData.getErrcode() != 0) {
                    // The step back makes the next load-more ask for the same page again.
                    if (page > 1) page--;
                    showMsg(listData.errmsg);
                    return;
                }
                if (listData.data.last_page == listData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or missing page ends load-more for this list.
                if (listData.data.data == null || listData.data.data.size() == 0)
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                if (page == 1) {
                    lists.clear();
                }
                if (listData.data.data != null) {
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                // Marks load-more as failed and undoes the page step, so a retry fetches the same
                // page.
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }
}
