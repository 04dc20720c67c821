/*
 * Shows statistics for one record whose id arrives in the intent. initView checks the id, binds
 * the views, schedules the loading indicator and requests the detail through PtHttpManager. The
 * success callback writes the title and fills one row of four TextViews per returned item. Rows
 * are used in the order the three layouts were added to linearLayouts.
 */
package com.dorvonor.shop.pt;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.entity.PtInfoData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.PtHttpManager;

import java.util.ArrayList;
import java.util.List;

public class PtDataActivity extends BaseWhiteTitleActivity {

    /**
     * Intent key for the record id; a missing extra reads as 0, which initView rejects.
     */
    public static final String EXTRA_PT_ID = "extraPtId";

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.itemLayout1)
    LinearLayout itemLayout1;
    @BindView(R.id.itemLayout2)
    LinearLayout itemLayout2;
    @BindView(R.id.itemLayout3)
    LinearLayout itemLayout3;

    /**
     * Set once in initView; 0 means the extra was absent.
     */
    int ptId;

    List<LinearLayout> linearLayouts = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("数据明细");

        ptId = getIntent().getIntExtra(EXTRA_PT_ID, 0);
        // Checked before ButterKnife.bind, so a bad id finishes the activity without binding views
        // or sending any request.
        if(ptId == 0){
            showMsg("数据错误");
            finish();
            return;
        }
        ButterKnife.bind(that);

        // The order of these adds decides the row for each item: item 0 goes to itemLayout1, item
        // 1 to itemLayout2, item 2 to itemLayout3.
        linearLayouts.add(itemLayout1);
        linearLayouts.add(itemLayout2);
        linearLayouts.add(itemLayout3);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        },200);
        PtHttpManager.getInstance().ptDetail(ptId,new AbstractHttpRepsonse<PtInfoData>() {
            @Override
            public void onSucces(PtInfoData response, boolean cache) {
                hideLoadingProgressBar();
                // A nonzero errcode shows the server message and leaves the title and rows
                // unfilled.
                if(response.errcode != 0){
                    showMsg(response.errmsg);
                    return;
                }
                titleText.setText(response.data.act_title);

                for (int i = 0; i < response.data.item.size(); i++) {
                    PtInfo.Item item = response.data.item.get(i);
                    // Each row layout must hold TextViews as its first four children. They receive
                    // user_count, complete_count, open_count and buy_count in that order; for
                    // example, a user_count of 3 yields "3份团".
                    TextView textView1 = (TextView) linearLayouts.get(i).getChildAt(0);
                    TextView textView2 = (TextView) linearLayouts.get(i).getChildAt(1);
                    TextView textView3 = (TextView) linearLayouts.get(i).getChildAt(2);
                    TextView textView4 = (TextView) linearLayouts.get(i).getChildAt(3);
                    textView1.setText(item.user_count + "份团");
                    textView2.setText("已成团" + item.complete_count);
                    textView3.setText("已开团" + item.open_count);
                    textView4.setText("已销售" + item.buy_count);
                }
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pt_data;
    }
}
