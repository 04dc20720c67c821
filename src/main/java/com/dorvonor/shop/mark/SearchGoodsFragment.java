/*
 * The goods tab of the search screen. It loads the user's search history from the server and shows
 * it as clickable chips, and lists recommended goods by title. Submitting a search records the
 * term in the locally stored history, which is capped at 10 entries, and opens ListMarkActivity
 * with that term. Tapping a recommended title opens that goods item's detail page.
 */
package com.dorvonor.shop.mark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.SearchHisData;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.AutoChangeLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsFragment extends BaseMainFragment {
  CateInfo cateInfo;

  public static SearchGoodsFragment newInstance(CateInfo cateInfo) {
    SearchGoodsFragment fragment = new SearchGoodsFragment();
    fragment.cateInfo = cateInfo;
    return fragment;
  }

  @BindView(R.id.searchHisLayout)
  AutoChangeLayout searchHisLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  /**
   * hotLists holds the titles the adapter shows. lists holds the matching GoodsInfo objects, which
   * a tap uses to look up the goods id.
   */
  HotSearchAdapter hotSearchAdapter;
  List<String> hotLists = new ArrayList<>();
  List<GoodsInfo> lists = new ArrayList<>();
  @Override
  public void setMenuVisibility(boolean menuVisible) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_search_goods;
  }

  @Override
  public void search(String cateTitle) {
    // The term is recorded before navigating, so the history chips are already updated when the
    // user comes back.
    addRecord(cateTitle);
    goSearchGoods(cateTitle);
  }

  @Override
  protected void initialize() {

  }

  @Override
  protected void initView() {
    ButterKnife.bind(this, fragmentView);
      hotSearchAdapter = new HotSearchAdapter(baseActivity, hotLists);
      recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
      recyclerView.setAdapter(hotSearchAdapter);
      // On success, the server's goods history replaces the local record and is drawn as chips. If
      // log_goods is null, neither the stored record nor the layout changes.
      ConfigManage.getInstance().searchHis(new AbstractHttpRepsonse() {
          @Override
          public void onSucces(Object t, boolean fromCache) {
              SearchHisData searchHisData = (SearchHisData) t;
              if (searchHisData.getErrcode() != 0) {
                  showMessage(searchHisData.errmsg);
                  return;
              }
              List<String> listHis = new ArrayList<>();
              if (searchHisData.data.log_goods != null) {
                  for (SearchHisData.HisInfo hisInfo : searchHisData.data.log_goods) {
                      listHis.add(hisInfo.value);
                  }
                  AppConfig.saveSearchRecord(listHis);
                  createHisItem(listHis);
              }
          }
      });
      hotSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
              Intent intent = new Intent(baseActivity, GoodsDetailActivity.class);
              // Position i indexes lists. Both lists and hotLists are filled in the same order
              // from the same response.
              intent.putExtra("extraGoodsId", lists.get(i).goods_id);
              baseActivity.startActivity(intent);
          }
      });
      GoodsHttpManager.getInstance().recommendgoodslist(1, new AbstractHttpRepsonse() {
          @Override
          public void onSucces(Object t, boolean fromCache) {
              GoodsListData goodsListData = (GoodsListData) t;
              if (goodsListData.getErrcode() != 0) {
                  showMessage(goodsListData.errmsg);
                  return;
              }
              // When the recommendation list is empty, the titles shown earlier are kept
              // unchanged.
              if (goodsListData.data.data == null || goodsListData.data.data.size() == 0) {
                  return;
              }
              hotLists.clear();
              for(GoodsInfo goodsInfo : goodsListData.data.data) {
                  hotLists.add(goodsInfo.title);
              }
              lists.addAll(goodsListData.data.data);
              hotSearchAdapter.notifyDataSetChanged();
          }
      });
  }
  private void goSearchGoods(String cateTitle) {
        // Finishes any ListMarkActivity that the application's activity map still holds before
        // starting a new one with the new term.
        if (application.getActivityMap().get(ListMarkActivity.class.getSimpleName()) != null) {
            ((Activity)application.getActivityMap().get(ListMarkActivity.class.getSimpleName())).finish();
        }
        Intent intent = new Intent(baseActivity, ListMarkActivity.class);
        // The search term is passed under this key, and an empty term is still sent when the term
        // is empty.
        intent.putExtra("EXTRA_SEARCH_TITLE", cateTitle);
        baseActivity.startActivity(intent);
  }
  public void addRecord(String str){
    // Empty terms are not recorded, but search still navigates with them.
    if (AppUtils.isEmpty(str))
      return;

    List<String> list = AppConfig.getSearchRecord();
    if(list==null)
      list=new ArrayList<>();

    // Removing the term first moves a repeated term to the front instead of duplicating it. For
    // example, with 10 entries that include the term, the removal leaves 9, nothing else is
    // dropped, and re-adding brings the list back to 10.
    list.remove(str);
    // Drops the oldest entry, which is at the end, when 10 remain after removing the term. Adding
    // the new term at the front then keeps the record at 10.
    if (list.size()>=10){
      list.remove(list.size()-1);
    }
    list.add(0, str);
    AppConfig.saveSearchRecord(list);
      // The stored record is re-read and drawn, so the chips reflect what was saved.
      List<String> ll = AppConfig.getSearchRecord();
    createHisItem(ll);
  }
  private void createHisItem(List<String> list){
    // The layout is cleared before the checks, so a null or empty list leaves no chips on screen.
    searchHisLayout.removeAllViews();
    if(list==null)
      return;
    if (list.size()==0)
      return;
    for (int i=0;i<list.size();i++){
      View view=baseActivity.getLayoutView(R.layout.his_item);
      TextView textView=(TextView) view.findViewById(R.id.textTitle);
      textView.setText(list.get(i));
      textView.setBackgroundResource(R.drawable.his_hot_text_bg);
      textView.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
      searchHisLayout.addView(view);
      // The tag carries the term to the click handler. Clicking a chip navigates directly, without
      // recording the term again.
      view.setTag(list.get(i));
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String type = (String) v.getTag();
          goSearchGoods(type);
        }
      });
    }
  }
}
