/*
 * Lists self-pickup stores in one of two modes set by the "isDelivery" intent extra. Mode 1 lets
 * the user pick a store and hands it back to the caller as the activity result. Any other value
 * shows a pickup on/off toggle and opens CreateSelfPickActivity from a tapped store or the confirm
 * button. The store list is shared with StoreListAdapter and is refilled in place by requestEmit
 * on start, on pull-to-refresh and on each StoreRefresEventMsg. The activity is registered on the
 * default EventBus from initView until onDestroy.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.StoreListData;
import com.dorvonor.shop.entity.event.StoreRefresEventMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelfPickActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.checkBox)
    ImageView checkBox;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @BindView(R.id.checkLayout)
    View checkLayout;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    StoreListAdapter adapter;
    List<StoreListData.StoreInfo> lists=new ArrayList<>();

    /**
     * 1 means store-selection mode that returns a result; any other value, including the default 0
     * when the extra is absent, means managing stores.
     */
    int isDelivery=0; //选择外卖:1

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_pick;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy; without this, onEvent never receives
        // refresh messages.
        EventBus.getDefault().register(that);
        // Binding must happen before checkLayout and the other bound views are used below,
        // otherwise they are still null.
        ButterKnife.bind(that);
        isDelivery=getIntent().getIntExtra("isDelivery",0);
        if(isDelivery==1){
            setActionTitle("选择门店");
            checkLayout.setVisibility(View.GONE);
        }else{
            setActionTitle("到店自提");
            checkLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.VERTICAL,false));
        adapter=new StoreListAdapter(lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In selection mode the tapped StoreInfo goes back to the caller under "storeInfo"
                // with RESULT_OK and the screen closes. Otherwise the store's id is passed as
                // "extraId" to CreateSelfPickActivity and this screen stays open.
                if(isDelivery==1){
                    Intent intent=new Intent();
                    intent.putExtra("storeInfo",lists.get(position));
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    Intent intent=new Intent(that, CreateSelfPickActivity.class);
                    intent.putExtra("extraId",lists.get(position).id);
                    startActivity(intent);
                }
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
        // The toggle's tag holds the current is_home value (1 shows the open image), so the click
        // handler below can read the state without another request. On an errcode other than 0 the
        // tag stays unset.
        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean cache) {
                LoginData loginData= (LoginData) data;
                if(loginData.errcode!=0){
                    showMsg(loginData.errmsg);
                    return;
                }
                checkBox.setTag(loginData.data.is_home);
                checkBox.setImageResource(loginData.data.is_home==1?R.drawable.open:R.drawable.close);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing tag (user data not loaded yet, or rejected) counts as 0, so a tap then
                // asks to turn it on. Example: tag 1 sends 0, and on success the tag becomes 0 and
                // the close image is shown.
                int isTag=checkBox.getTag()==null?0:(int)checkBox.getTag();
                ShopHttpManager.getInstance().pickOnOff(isTag==0?1:0, 2, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object data, boolean cache) {
                        BaseEntity entity= (BaseEntity) data;
                        if(entity.errcode!=0){
                            showMsg(entity.errmsg);
                            return;
                        }
                        // The tag and image change only after the server answers with errcode 0,
                        // so a rejected request leaves the toggle showing its old state.
                        checkBox.setTag(isTag==0?1:0);
                        checkBox.setImageResource(isTag==1?R.drawable.close:R.drawable.open);
                    }
                });
            }
        });
        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike a list tap, this opens CreateSelfPickActivity with no "extraId".
                goTargetActivity(CreateSelfPickActivity.class);
            }
        });
        requestEmit();
    }

    /**
     * Fetches the store list and replaces the contents of lists in place. Using clear plus addAll
     * keeps the same list object the adapter was built with, so notifyDataSetChanged shows the new
     * rows. The refresh spinner is stopped before the errcode check, so it also stops on an error
     * response.
     */
    private void requestEmit(){
        ShopHttpManager.getInstance().storeList(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean cache) {
                referLayout.setRefreshing(false);
                StoreListData storeListData= (StoreListData ) data;
                if(storeListData.errcode!=0){
                    showMsg(storeListData.errmsg);
                    return;
                }
                lists.clear();
                lists.addAll(storeListData.data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    class StoreListAdapter extends  BaseQuickAdapter<StoreListData.StoreInfo,BaseViewHolder>{

        public StoreListAdapter(List<StoreListData.StoreInfo> data) {
            super(R.layout.item_store_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreListData.StoreInfo item) {
            helper.setText(R.id.nameText,item.store_name);
            // Each weekday digit 1 to 7 in open_date becomes its day name. The day names contain
            // no digits, so a later replace never rewrites an earlier result. Example: "1,3,5"
            // becomes "周一,周三,周五".
            helper.setText(R.id.openDateText,item.open_date
                .replace("1","周一")
                                                .replace("2","周二")
                                                .replace("3","周三")
                                                .replace("4","周四")
                                                .replace("5","周五")
                                                .replace("6","周六")
                                                .replace("7","周日"));
            helper.setText(R.id.phoneText,item.mobile);
            helper.setText(R.id.openTimeText,item.open_time_start+"-"+item.open_time_end);
            // Province, city, district and street are joined with no separator.
            helper.setText(R.id.addressText,item.province_str+item.city_str+item.district_str+ item.address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(that);
    }

    /**
     * Any StoreRefresEventMsg reloads the whole store list.
     */
    @Subscribe
    public void onEvent(StoreRefresEventMsg msg){
        requestEmit();
    }
}
