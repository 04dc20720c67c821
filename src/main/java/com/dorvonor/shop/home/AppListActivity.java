/*
 * Builds a fixed grid of shop features grouped under section headers and routes a tap on a feature
 * to its screen. initView fills lists in display order: entries created with true are full-width
 * headers, and the rest carry a numeric id. A four-column GridLayoutManager reads the same list to
 * give each header a whole row. The click listener switches on the tapped entry's id: most ids
 * open an in-app deep link through JumpUtils, and ids 15, 19 and 21 start an activity directly.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.assistance.AssistanceActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.goods.SetAmountActivity;
import com.dorvonor.shop.serviceCenter.TeamActivity;
import com.dorvonor.shop.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ShopMenuAdapter adapter;
    List<ShopMenuInfo> lists=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("全部应用");
        ButterKnife.bind(that);
        // Header entries take no id argument. Feature entries pass the id that the click switch
        // uses to pick their target, so adding a feature needs both a new entry here and a
        // matching case below.
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_invite,"店铺设置",true));
        lists.add(new ShopMenuInfo(R.drawable.menu_shop_info,"店铺信息",false,1));
        lists.add(new ShopMenuInfo(R.drawable.shop_auth_icon,"店铺认证",false,2));
        lists.add(new ShopMenuInfo(R.drawable.zz_auth_icon,"资质认证",false,3));
        // Id 21 sits here in display order, not after 20, because the switch matches by id and not
        // by position.
        lists.add(new ShopMenuInfo(R.drawable.menu_dg_icon,"导购管理",false,21));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_invite,"商品订单",true));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_manage,"自营商品",false,4));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_sp,"供销商品",false,5));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_order,"订单管理",false,6));
        lists.add(new ShopMenuInfo(R.drawable.menu_order_money,"订单收益",false,7));
        lists.add(new ShopMenuInfo(R.drawable.goods_cate_icon,"商品分类",false,8));
        lists.add(new ShopMenuInfo(R.drawable.devery_icon,"物流运费",false,9));
        lists.add(new ShopMenuInfo(R.drawable.menu_tcps_icom,"同城配送",false,10));
        lists.add(new ShopMenuInfo(R.drawable.selp_pick_icon,"到店自提",false,11));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_invite,"用户会员",true));
        lists.add(new ShopMenuInfo(R.drawable.radar_menu_icon,"营销雷达",false,12));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_vip,"会员管理",false,13));
        lists.add(new ShopMenuInfo(R.drawable.vip_rule_icon,"会员规则",false,14));
        lists.add(new ShopMenuInfo(R.drawable.menu_fx_set,"分销设置",false,15));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_invite,"营销活动",true));
        lists.add(new ShopMenuInfo(R.drawable.coupon_icon,"优惠券",false,16));
        lists.add(new ShopMenuInfo(R.drawable.pt_menu_icon,"拼团管理",false,17));
        lists.add(new ShopMenuInfo(R.drawable.live_code_icon,"群活码",false,18));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_invite,"其他",true));
        lists.add(new ShopMenuInfo(R.drawable.menu_invite_shop,"邀请的店",false,19));
        lists.add(new ShopMenuInfo(R.drawable.service_center_menu_icon,"代理中心",false,20));
        // With four columns, each header spans all 4 and every feature spans 1, so features fill
        // rows of four under their header. Example: the first header takes row one, the next four
        // features share row two, and the following header starts row three.
        GridLayoutManager manager=new GridLayoutManager(that,4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The position is used directly as an index into lists, which holds because this
                // adapter has no header or footer views.
                return lists.get(i).isLine?4:1;
            }
        });
        recyclerView.setLayoutManager(manager);
        adapter = new ShopMenuAdapter(that,lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // An id with no matching case does nothing.
                switch (lists.get(i).id){
                    case 1:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=shopInfo"));
                        break;
                    case 2:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=shopAuth"));
                        break;
                    case 3:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=zzAuth"));
                        break;
                    case 4:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=goodsManage"));
                        break;
                    case 5:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=mark"));
                        break;
                    case 6:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=order"));
                        break;
                    case 7:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=walletIncome"));
                        break;
                    case 8:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=cateManager"));
                        break;
                    case 9:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=emsModel"));
                        break;
                    case 10:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=delivery"));
                        break;
                    case 11:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=selfPick"));
                        break;
                    case 12:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=radar"));
                        break;
                    case 13:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=shopMember"));
                        break;
                    case 14:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=vipSet"));
                        break;
                    case 15:
                        // Id 15 opens SetAmountActivity directly instead of going through a deep
                        // link.
                        goTargetActivity(SetAmountActivity.class);
                        break;
                    case 16:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=couponList"));
                        break;
                    case 17:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=pt"));
                        break;
                    case 18:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=liveCode"));
                        break;
                    case 19:
                        // Id 19 opens TeamActivity with extraType 1.
                        Intent intent=new Intent(that, TeamActivity.class);
                        intent.putExtra("extraType",1);
                        startActivity(intent);
                        break;
                    case 20:
                        JumpUtils.jump(that,Uri.parse("rrds://app.example?res=user&page=serviceCenter"));
                        break;
                    case 21:
                        // Id 21 starts AssistanceActivity with no extras.
                        Intent assistance = new Intent(that, AssistanceActivity.class);
                        startActivity(assistance);
                        break;
                }
            }
        });
    }
}
