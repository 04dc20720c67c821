/*
 * Collects the shipping details for an order. The screen reads an order id and a map of selected
 * goods from its launch extras, loads the list of courier companies, and lets the user either pick
 * a company and type a tracking code or choose the not-posted option. The is_post flag, set by the
 * two toggle rows, decides which fields are shown and whether a company is required. Confirming
 * sends everything through ShopHttpManager.sendEms. On success it posts an
 * UpdateOrderDetailEventMsg on the default EventBus, sets RESULT_OK and closes.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.EmsInfo;
import com.dorvonor.shop.entity.EmsListData;
import com.dorvonor.shop.entity.event.UpdateOrderDetailEventMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.ShopHttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EmsActivity extends BaseTitleActivity {
    public static final String EXTRA_ORDER_ID = "extraOrderId";
    public static final String EXTRA_SELECT_GOODS = "extraSelectGoods";

    /**
     * Required order id. 0 means the extra was missing, and initView then closes the screen.
     */
    int orderId;
    /**
     * Passed whole to sendEms; the caller sets what its keys and values mean. Null closes the
     * screen in initView.
     */
    Map<Integer, Integer> selectGoods;

    @BindView(R.id.emsCommpanyLayout)
    View emsCommpanyLayout;
    @BindView(R.id.selectEmsLayout)
    View selectEmsLayout;
    @BindView(R.id.emsCodeLayout)
    View emsCodeLayout;
    @BindView(R.id.emsCheckTrueLayout)
    View emsCheckTrueLayout;
    @BindView(R.id.emsCheckFalseLayout)
    View emsCheckFalseLayout;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @BindView(R.id.emsCheckTrueImage)
    ImageView emsCheckTrueImage;
    @BindView(R.id.emsCheckFalseImage)
    ImageView emsCheckFalseImage;
    @BindView(R.id.emsCheckTrueText)
    TextView emsCheckTrueText;
    @BindView(R.id.emsCheckFalseText)
    TextView emsCheckFalseText;
    @BindView(R.id.emsCommpanyText)
    TextView emsCommpanyText;
    @BindView(R.id.emsCodeText)
    EditText emsCodeText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    EmsListAdapter emsListAdapter;
    /**
     * The same list instance is handed to emsListAdapter, so getEmsList refills it in place
     * instead of replacing it. The item click handler reads positions from this list.
     */
    List<EmsInfo> emsInfoList = new ArrayList<>();
    /**
     * 1 while the posted option is chosen, which shows the company and code rows and makes a
     * company required. 0 after the other option. Starts at 1.
     */
    int is_post = 1;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("填快递单");

        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getInt(EXTRA_ORDER_ID, 0);
            selectGoods = (Map<Integer, Integer>) getIntent().getExtras().getSerializable(EXTRA_SELECT_GOODS);
        }
        // Validation runs before ButterKnife.bind. On bad extras no views are bound and no
        // listeners are set, and the method returns right after finish().
        if (orderId == 0 || selectGoods == null) {
            showMsg("数据错误");
            finish();
            return;
        }
        ButterKnife.bind(that);

        emsCheckTrueLayout.setOnClickListener(checkClick);
        emsCheckFalseLayout.setOnClickListener(checkClick);
        // Tapping the company row only reveals the picker list; the item click handler below hides
        // it again.
        emsCommpanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEmsLayout.setVisibility(View.VISIBLE);
            }
        });

        emsListAdapter = new EmsListAdapter(emsInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(emsListAdapter);
        emsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                emsCommpanyText.setText(emsInfoList.get(position).name);
                // The tag holds the chosen company id and also marks that a company was picked,
                // which confirm checks. It stays null until a row is tapped.
                emsCommpanyText.setTag(emsInfoList.get(position).id);
                selectEmsLayout.setVisibility(View.GONE);
            }
        });

        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A company is only demanded when is_post is 1. String.valueOf turns whatever the
                // tag holds into the company value that is sent.
                if (is_post == 1 && emsCommpanyText.getTag() == null) {
                    showMsg("请选择物流公司");
                    return;
                }
                ShopHttpManager.getInstance().sendEms(orderId, selectGoods, String.valueOf(emsCommpanyText.getTag()), emsCodeText.getText().toString().trim(), is_post, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object t, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) t;
                        // A non-zero errcode shows the server message and keeps the screen open,
                        // so the user can confirm again.
                        if(baseEntity.getErrcode() != 0){
                            showMsg(baseEntity.getErrmsg());
                            return;
                        }
                        // Broadcast so subscribers of UpdateOrderDetailEventMsg can refresh.
                        // setResult also lets a caller that started this screen for a result see
                        // the success.
                        EventBus.getDefault().post(new UpdateOrderDetailEventMsg());
                        showMsg("填写成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        getEmsList();
    }

    /**
     * Shared by both toggle rows, with the clicked view's id picking the branch. Any view other
     * than emsCheckTrueLayout is treated as the not-posted choice. Each branch swaps the check
     * images and text colours, shows or hides the company and code rows, and sets is_post.
     */
    View.OnClickListener checkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.emsCheckTrueLayout) {
                emsCheckTrueImage.setImageResource(R.drawable.ems_check_true);
                emsCheckTrueText.setTextColor(getResources().getColor(R.color.colorAccent));
                emsCheckFalseImage.setImageResource(R.drawable.ems_check_false);
                emsCheckFalseText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                emsCommpanyLayout.setVisibility(View.VISIBLE);
                emsCodeLayout.setVisibility(View.VISIBLE);
                is_post = 1;
            } else {
                emsCheckTrueImage.setImageResource(R.drawable.ems_check_false);
                emsCheckTrueText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                emsCheckFalseImage.setImageResource(R.drawable.ems_check_true);
                emsCheckFalseText.setTextColor(getResources().getColor(R.color.colorAccent));
                emsCommpanyLayout.setVisibility(View.GONE);
                emsCodeLayout.setVisibility(View.GONE);
                is_post = 0;
            }
        }
    };

    /**
     * Fetches the courier list through ConfigManage. On errcode 0 it clears and refills
     * emsInfoList and notifies the adapter. Otherwise it only shows the error message and leaves
     * the list as it was.
     */
    private void getEmsList() {
        ConfigManage.getInstance().getEmsList(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object t, boolean isCache) {
                EmsListData emsListData = (EmsListData) t;
                if (emsListData.getErrcode() != 0) {
                    showMsg(emsListData.errmsg);
                    return;
                }
                emsInfoList.clear();
                emsInfoList.addAll(emsListData.data);
                emsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ems;
    }
}
