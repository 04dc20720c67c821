/*
 * Lets the user view and save the bank account used for withdrawals. initView binds the views and
 * then sends two requests: getAccount prefills the form with the saved account, and withset fills
 * the bank list shown in selectBankLayout. Two view tags hold the form's hidden values:
 * bankNameText carries the chosen bank's id and bankTypeText carries the account type, 1 or 2. The
 * save button checks the fields, sends them together with isShop through setAccount, and closes
 * the screen once the server accepts them.
 */
package com.dorvonor.shop.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AccountData;
import com.dorvonor.shop.entity.WithSetData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SetAccountActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.selectBankLayout)
    View selectBankLayout;
    @BindView(R.id.bankLayout)
    View bankLayout;
    @BindView(R.id.bankFirmLayout)
    View bankFirmLayout;
    @BindView(R.id.bankTypeLayout)
    View bankTypeLayout;

    @BindView(R.id.bankNameText)
    TextView bankNameText;
    @BindView(R.id.bankTypeText)
    TextView bankTypeText;

    @BindView(R.id.nameText)
    EditText nameText;
    @BindView(R.id.cardText)
    EditText cardText;
    @BindView(R.id.inputBankFirm)
    EditText inputBankFirm;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<WithSetData.BankInfo> lists = new ArrayList<>();
    BankListAdapter adapter;
    /**
     * Read from the extraIsShop extra and left at 0 when the intent has no extras. It is sent with
     * both the load request and the save request.
     */
    int isShop;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_account;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("提现账号");
        // Binding has to happen before everything below, since every listener and both prefill
        // callbacks use the bound fields.
        ButterKnife.bind(that);
        if (getIntent().getExtras() != null) {
            isShop = getIntent().getExtras().getInt("extraIsShop");
        }
        adapter = new BankListAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectBankLayout.setVisibility(View.GONE);
                bankNameText.setText(lists.get(position).title);
                // Text and tag are always set together. A non-empty bank name at save time
                // therefore means the tag holds an id from the list or from the saved account.
                bankNameText.setTag(lists.get(position).tid);
            }
        });
        // The default type 1 is set before the save listener exists, so the int cast on save
        // always finds a tag. The prefill reply may later replace it with the saved bank_type.
        bankTypeText.setTag(1);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order and stop at the first empty field, so only one
                // message is shown at a time.
                if (TextUtils.isEmpty(bankNameText.getText().toString().trim())) {
                    showMsg("请输入开户银行");
                    return;
                }
                if (TextUtils.isEmpty(nameText.getText().toString().trim())) {
                    showMsg("请输入账户名");
                    return;
                }
                if (TextUtils.isEmpty(cardText.getText().toString().trim())) {
                    showMsg("请输入卡号");
                    return;
                }
                int type = (int) bankTypeText.getTag();
                // Only type 2 requires inputBankFirm to be filled. For type 1, whatever the field
                // holds, including prefilled text, is still sent.
                if (type == 2) {
                    if (TextUtils.isEmpty(inputBankFirm.getText().toString().trim())) {
                        showMsg("请输入银联号");
                        return;
                    }
                }
                String bankNo = (String) bankNameText.getTag();
                String userName = nameText.getText().toString().trim();
                String userNo = cardText.getText().toString().trim();
                String bankPropertyNo = inputBankFirm.getText().toString().trim();
                // Only a reply with errcode 0 shows the success message and closes the activity.
                // Otherwise the server's message is shown and the form stays open.
                WalletHttpManager.getInstance().setAccount(bankNo, userName, userNo, type, bankPropertyNo,isShop, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean cached) {
                        BaseEntity entity = (BaseEntity) response;
                        if (entity.getErrcode() != 0) {
                            showMsg(entity.getErrmsg());
                            return;
                        }
                        showMsg("设置成功");
                        finish();
                    }
                });
            }
        });
        bankTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenMenu screenMenu = new ScreenMenu(that);
                screenMenu.setAdapter(new SelectAdapter(that, new String[]{"个人账户", "对公账户"}, true));
                screenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the personal account: type 1, with the bank-firm field
                        // hidden. Position 1 is the corporate account: type 2, with the field
                        // shown and required on save.
                        if (position == 0) {
                            bankTypeText.setText("个人账户");
                            bankTypeText.setTag(1);
                            bankFirmLayout.setVisibility(View.GONE);
                        } else if (position == 1) {
                            bankTypeText.setText("对公账户");
                            bankFirmLayout.setVisibility(View.VISIBLE);
                            bankTypeText.setTag(2);
                        }
                    }
                });
                // A new menu is built on every tap, so the current type is remembered only in
                // bankTypeText's text and tag.
                screenMenu.create();
                screenMenu.show();
            }
        });
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBankLayout.setVisibility(View.VISIBLE);
            }
        });
        // If this reply arrives after the user has started editing, it overwrites the bank, owner,
        // card, firm and type fields with the saved values.
        WalletHttpManager.getInstance().getAccount(isShop, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean cached) {
                AccountData accountData = (AccountData) response;
                if (accountData.getErrcode() != 0) {
                    showMsg(accountData.getErrmsg());
                    return;
                }
                bankNameText.setText(accountData.data.bank_name);
                bankNameText.setTag(accountData.data.bank_no);
                nameText.setText(accountData.data.card_owner);
                cardText.setText(accountData.data.account_no);
                inputBankFirm.setText(accountData.data.bank_firm);
                bankTypeText.setTag(accountData.data.bank_type);
                // Any bank_type other than 1 is labelled and laid out as a corporate account.
                bankTypeText.setText(accountData.data.bank_type == 1 ? "个人账户" : "对公账户");
                bankFirmLayout.setVisibility(accountData.data.bank_type == 1 ? View.GONE : View.VISIBLE);
            }
        });
        WalletHttpManager.getInstance().withset(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean cached) {
                WithSetData withSetData = (WithSetData) response;
                if (withSetData.errcode != 0) {
                    showMsg(withSetData.errmsg);
                    return;
                }
                // The bank list is replaced, not merged, each time this reply arrives.
                lists.clear();
                lists.addAll(withSetData.data.bank_list);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
