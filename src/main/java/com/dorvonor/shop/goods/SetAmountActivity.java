/*
 * Lets the user set four rates (supply, member, first-level and second-level reward) and explains
 * them in a table of six rows. initView connects a dialog to each rate row, then requestEmit loads
 * the stored rates into the text views. Every edit and every load rebuilds the table through
 * initMoney from those texts. Saving first checks that the rates leave the selling shop a margin,
 * then asks whether to overwrite existing goods prices and sends the texts. On success the
 * activity returns the supply rate as its result and closes.
 */
package com.dorvonor.shop.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.VipSetData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetAmountActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.ghLayout)
    View ghLayout;
    @BindView(R.id.hyLayout)
    View hyLayout;
    @BindView(R.id.desLayout)
    View desLayout;
    @BindView(R.id.recommLayout1)
    View recommLayout1;
    @BindView(R.id.recommLayout2)
    View recommLayout2;
    @BindView(R.id.ghText)
    TextView ghText;
    @BindView(R.id.hyText)
    TextView hyText;
    @BindView(R.id.commission_firstText)
    TextView commission_firstText;
    @BindView(R.id.commission_secondText)
    TextView commission_secondText;
    @BindView(R.id.saveBtn)
    View saveBtn;
    @BindView(R.id.listLayout)
    ViewGroup listLayout;
    /**
     * Read from the "hideDes" intent extra; 1 hides the description block and switches the title.
     */
    int hideDes;
    @BindView(R.id.desText)
    TextView desText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_amount;
    }

    /**
     * titles, contents and the moneys list in initMoney are matched by index, so all three must
     * keep six entries in the same order; a shorter moneys list throws inside the loop.
     */
    String[] titles = new String[]{"供应商(您)", "会员", "一级奖励", "二级奖励", "销售店铺\r\n(最小利润)", "销售店铺\r\n(最大利润)"};
    /**
     * Each #0# is replaced with that row's worked formula.
     */
    String[] contents = new String[]{"市场中上架此商品的店铺，每销售一笔，您可获得#0#元成本",
            "销售此商品的店铺的会员，可享受#0#元的会员优惠价",
            "购买者的推荐人，可获得#0#元的推荐奖励",
            "购买者推荐人的上级推荐人，可获得#0#元的推荐奖励",
            "在有会员、一二级推荐情况下，利润最少，为#0#元。",
            "如过程中未产生推荐佣金和会员折扣，空缺利润归售卖商品店铺所有。均未发放情况，利润最多，为#0#元。"
    };
    public static final int REQUEST_SET_AMOUNT_CODE = 546;

    private void initMoney() {
        // Empty text counts as 0; text that is not a whole number makes parseInt throw
        // NumberFormatException.
        int ghtext = TextUtils.isEmpty(ghText.getText().toString()) ? 0 : Integer.parseInt(ghText.getText().toString());
        int hytext = TextUtils.isEmpty(hyText.getText().toString()) ? 0 : Integer.parseInt(hyText.getText().toString());
        int commission_firsttext = TextUtils.isEmpty(commission_firstText.getText().toString()) ? 0 : Integer.parseInt(commission_firstText.getText().toString());
        int commission_secondtext = TextUtils.isEmpty(commission_secondText.getText().toString()) ? 0 : Integer.parseInt(commission_secondText.getText().toString());

        // Rates are worked on a base of 100. Example: with gh 30, hy 80, first 10 and second 5,
        // the rows read "100*30%=30", "100*80%=80" and so on, then "80-30-10-5=35" for the minimum
        // profit and "100-30=70" for the maximum.
        List<String> moneys = new ArrayList<>();
        moneys.add("100*" + ghtext + "%=" + ghtext);
        moneys.add("100*" + hytext + "%=" + hytext);
        moneys.add("100*" + commission_firsttext + "%=" + commission_firsttext);
        moneys.add("100*" + commission_secondtext + "%=" + commission_secondtext);
        //hy-gh-yj1-yj2
        moneys.add(hytext + "-" + ghtext + "-" + commission_firsttext + "-" + commission_secondtext + "=" + (hytext - ghtext - commission_firsttext - commission_secondtext));
        //100-gh
        moneys.add("100-" + ghtext + "=" + (100 - ghtext));
        // Old rows are cleared first, because initMoney runs after every edit and every load and
        // would otherwise add duplicate rows.
        listLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            View view = getLayoutView(R.layout.item_set_amount_table_layout);
            TextView titleText = view.findViewById(R.id.titleText);
            TextView contentText = view.findViewById(R.id.contentText);
            View line = view.findViewById(R.id.line);
            titleText.setText(titles[i]);
            contentText.setText(contents[i].replace("#0#", moneys.get(i)));
            // The divider is hidden on the last row only.
            if (i == titles.length - 1) {
                line.setVisibility(View.GONE);
            }
            listLayout.addView(view);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before any bound view field below is used.
        ButterKnife.bind(that);
        setActionTitle("统一推广佣金设置");
        // Both branches set the title again, so the call above is replaced.
        hideDes=getIntent().getIntExtra("hideDes",0);
        if(hideDes==1){
            setActionTitle("默认奖励规则");
            desLayout.setVisibility(View.GONE);
        }else{
            setActionTitle("统一推广佣金设置");
        }
        // desText is hidden in both cases.
        desText.setVisibility(View.GONE);

        ghLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row opens the same numeric input dialog, which writes back into that row's
                // TextView; 50 is the input height passed to the dialog.
                showDialog("供货价比例", 50, ghText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        hyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("会员折扣比例", 50, hyText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        recommLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("一级奖励比例", 50, commission_firstText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        recommLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("二级奖励比例", 50, commission_secondText, InputType.TYPE_CLASS_NUMBER);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reward texts are parsed as floats here, while initMoney parses all four
                // texts as ints.
                int gh = TextUtils.isEmpty(ghText.getText().toString()) ? 0 : Integer.parseInt(ghText.getText().toString());
                int hy = TextUtils.isEmpty(hyText.getText().toString()) ? 0 : Integer.parseInt(hyText.getText().toString());
                float first = TextUtils.isEmpty(commission_firstText.getText().toString()) ? 0 : Float.parseFloat(commission_firstText.getText().toString());
                float second = TextUtils.isEmpty(commission_secondText.getText().toString()) ? 0 : Float.parseFloat(commission_secondText.getText().toString());
                // The check runs only when a member rate is set; with hy 0 any values pass.
                // Example: gh 50, first 20 and second 20 sum to 90, which is more than hy 80, so
                // saving is blocked; hy 95 would pass.
                if (hy > 0 && gh + first + second > hy) {
                    showMsg("会员价 必须大于供货价、一二级奖励之和，否则销售店铺会亏损");
                    return;
                }
                // The negative choice saves with if_cover 0 and the positive with 1; saving
                // happens only through one of these buttons.
                new TextDialog.Builder(that)
                        .setTitle("提示")
                        .setMessage("是否使用新规则覆盖原有商品价格")
                        .setNegativeButton("不覆盖", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveData(0);
                            }
                        })
                        .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveData(1);
                            }
                        })
                        .create().show();
            }
        });
        // Loads the stored rates after the listeners are in place.
        requestEmit();
    }

    /**
     * Sends the raw texts, so an empty field is sent as an empty string, not 0.
     */
    private void saveData(int iscover) {
        Map<String, Object> map = new HashMap<>();
        map.put("commission_first", commission_firstText.getText().toString());
        map.put("commission_second", commission_secondText.getText().toString());
        map.put("agent_rate", ghText.getText().toString());
        map.put("buy_rate", hyText.getText().toString());
        map.put("if_cover", iscover);

        UserHttpManager.getInstance().editmemberlevel(map, -1, new AbstractHttpRepsonse() {

            @Override
            public void onSucces(Object obj, boolean isCache) {
                BaseEntity baseEntity = (BaseEntity) obj;
                // A nonzero errcode shows the server message and leaves the screen open.
                if (baseEntity.getErrcode() != 0) {
                    showMsg(baseEntity.getErrmsg());
                    return;
                }
                Intent intent = new Intent();
                // The caller receives the supply rate text under "agent_rate" with RESULT_OK.
                intent.putExtra("agent_rate", ghText.getText().toString());
                setResult(RESULT_OK, intent);
                showMsg("编辑成功");
                finish();
            }
        });
    }

    /**
     * The positive button does nothing by itself. The field changes only when the edit listener
     * fires, which writes the text back and rebuilds the table.
     */
    private void showDialog(String title, int feight, TextView editText, int inputFlag) {
        TextDialog.Builder builder = new TextDialog.Builder(that)
                .setTitle(title).setInputHeight(feight)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIsText(false).setInputType(inputFlag)
                .setText(editText.getText().toString()).setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String text) {
                        editText.setText(text);
                        initMoney();
                    }
                });
        builder.create().show();
    }

    private void requestEmit() {
        UserHttpManager.getInstance().memberlevel(new AbstractHttpRepsonse() {

            @Override
            public void onSucces(Object obj, boolean isCache) {
                VipSetData baseEntity = (VipSetData) obj;
                // On error no field is filled and the table stays as it was.
                if (baseEntity.getErrcode() != 0) {
                    showMsg(baseEntity.errmsg);
                    return;
                }
                ghText.setText(baseEntity.data.agent_rate);
                hyText.setText(baseEntity.data.buy_rate);
                commission_firstText.setText(baseEntity.data.commission_first);
                commission_secondText.setText(baseEntity.data.commission_second);
                // Rebuilds the table from the values just loaded.
                initMoney();
            }
        });
    }
}
