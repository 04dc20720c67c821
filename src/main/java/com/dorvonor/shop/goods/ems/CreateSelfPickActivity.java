/*
 * Creates, edits or deletes a store record through a form that collects a name, address, phone, an
 * area from SelectAreaListActivity, business days from SelectWeekActivity and an opening time
 * range from StartEndTimeMenu. A positive store id in the launching intent turns on edit mode: the
 * delete button is shown and storeDetail prefills the form and the state fields. The fields
 * province, city, district, open_time_start, open_time_end and dayList carry the chosen values
 * between the pickers, the detail callback and the confirm handler. The confirm handler validates
 * them in order and sends them through storeAddEdit. After a successful save or delete, a
 * StoreRefresEventMsg is posted on EventBus and the screen finishes.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.SelectAreaListActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.StoreInfoData;
import com.dorvonor.shop.entity.StoreListData;
import com.dorvonor.shop.entity.event.StoreRefresEventMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.widget.bottom.StartEndTimeMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateSelfPickActivity extends BaseWhiteTitleActivity {
  /**
   * Intent extra key for the store id; when it is absent or 0 the screen creates a record, and a
   * positive value means edit.
   */
  public static final String EXTRA_ID = "extraId";

  @BindView(R.id.inputName) EditText inputName;
  @BindView(R.id.inputAddress) EditText inputAddress;
  @BindView(R.id.inputPhone) EditText inputPhone;
  @BindView(R.id.selectAreaText) TextView selectAreaText;
  @BindView(R.id.dayText) TextView dayText;
  @BindView(R.id.timeText) TextView timeText;
  @BindView(R.id.confimBtn) TextView confimBtn;
  @BindView(R.id.delBtn) View delBtn;

  /**
   * Id of the store being edited, 0 when creating; it picks the storeAddEdit mode and decides
   * whether store_id is sent.
   */
  int storeId;
  /**
   * Area ids set by the area picker or the detail load; province 0 means no area has been chosen
   * yet.
   */
  int province;
  int city;
  int district;
  /**
   * Opening range strings from the time menu or the detail response, sent unchanged.
   */
  String open_time_start;
  String open_time_end;


  /**
   * Seven day entries in which isSelect == 1 marks a business day; it is null until the week
   * picker returns or the detail load builds it.
   */
  ArrayList<CateInfo> dayList;

  @Override protected void initView() {
    super.initView();
    setActionTitle("自提点编辑");
    storeId = getIntent().getIntExtra(EXTRA_ID, 0);
    // Binding must come before any listener is attached, since the view fields are null until
    // then.
    ButterKnife.bind(that);
    confimBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        String name = inputName.getText().toString().trim();
        String address = inputAddress.getText().toString().trim();
        String phone = inputPhone.getText().toString().trim();
        // Checks run in a fixed order and return at the first missing value, so each tap shows at
        // most one message.
        if (TextUtils.isEmpty(name)) {
          showMsg("请输入自提点名称");
          return;
        }

        if (TextUtils.isEmpty(address)) {
          showMsg("请输入详细地址");
          return;
        }

        if (TextUtils.isEmpty(phone)) {
          showMsg("请输入联系电话");
          return;
        }

        if (province == 0) {
          showMsg("请选择所在区域");
          return;
        }

        // The request is only built once dayList exists, which happens after the week picker
        // returns or the detail load finishes; before that a tap asks for business days.
        if (null == dayList) {
          showMsg("请选择营业日");
          return;
        }
        if (null != dayList) {
          // Selected ids are joined with spaces, then trimmed and turned into commas; for example,
          // days 1, 3 and 5 give "1 3 5 " and then "1,3,5".
          StringBuilder builder = new StringBuilder();
          for (CateInfo cateInfo : dayList
              ) {
            if (cateInfo.isSelect == 1) {
              builder.append(cateInfo.id + " ");
            }
          }
          // A list with nothing selected is rejected the same way as a missing list.
          if (TextUtils.isEmpty(builder.toString().trim())) {
            showMsg("请选择营业日");
            return;
          }
          map.put("open_date", builder.toString().trim().replaceAll(" ", ","));

          // Only the start is checked, because the time menu and the detail load always set start
          // and end together.
          if (TextUtils.isEmpty(open_time_start)) {
            showMsg("请选择营业时间");
            return;
          }

          map.put("store_name", name);
          map.put("province", province);
          map.put("city", city);
          map.put("district", district);
          map.put("address", address);
          map.put("mobile", phone);
          map.put("open_time_start", open_time_start);
          map.put("open_time_end", open_time_end);

          // store_id goes only with an edit; a create omits it.
          if (storeId > 0) {
            map.put("store_id", storeId);
          }

          ShopHttpManager.getInstance()
              .storeAddEdit(storeId == 0 ? 1 : 2, map, new AbstractHttpRepsonse() {
                @Override public void onSucces(Object data, boolean fromCache) {
                  BaseEntity baseEntity = (BaseEntity) data;
                  // errcode 0 means success; any other value shows the server's errmsg and keeps
                  // the screen open so the user can try again.
                  if (baseEntity.errcode != 0) {
                    showMsg(baseEntity.errmsg);
                  } else {
                    showMsg("操作成功");
                    EventBus.getDefault().post(new StoreRefresEventMsg());
                    finish();
                  }
                }
              });
        }
      }
    });

    ((View) selectAreaText.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(that, SelectAreaListActivity.class);
        startActivityForResult(intent, 597);
      }
    });

    ((View) dayText.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(that, SelectWeekActivity.class);
        // The current dayList, which may still be null, is passed so the picker can show the
        // existing choice; code 598 marks the week result.
        intent.putExtra("extraSelectList", dayList);
        startActivityForResult(intent, 598);
      }
    });

    ((View) timeText.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A new menu is made on each tap; its callback stores both ends and shows them as "start -
        // end".
        StartEndTimeMenu menu = new StartEndTimeMenu(that);
        menu.setOnSelectTimeListener(new StartEndTimeMenu.OnSelectTimeListener() {
          @Override public void onTime(String startTime, String endTime) {
            open_time_start = startTime;
            open_time_end = endTime;
            timeText.setText(startTime + " - " + endTime);
          }
        });
        menu.create();
        menu.show();
      }
    });

    delBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // This code makes the button visible only when storeId > 0, so a delete always targets an
        // existing record.
        ShopHttpManager.getInstance().storeDelete(storeId, new AbstractHttpRepsonse() {
          @Override public void onSucces(Object data, boolean fromCache) {
            BaseEntity entity = (BaseEntity) data;
            if (entity.errcode != 0) {
              showMsg(entity.errmsg);
            } else {
              showMsg("删除成功");
              EventBus.getDefault().post(new StoreRefresEventMsg());
              finish();
            }
          }
        });
      }
    });

    // In edit mode the record is loaded so that a save without changes resends the stored values.
    if (storeId > 0) {
      delBtn.setVisibility(View.VISIBLE);
      ShopHttpManager.getInstance().storeDetail(storeId, new AbstractHttpRepsonse() {
        @Override public void onSucces(Object data, boolean fromCache) {
          StoreInfoData storeInfoData = (StoreInfoData) data;
          // On an error nothing is filled in, so dayList stays null and confirm keeps asking for
          // business days.
          if (storeInfoData.errcode != 0) {
            showMsg(storeInfoData.errmsg);
            return;
          }
          open_time_start = storeInfoData.data.open_time_start;
          open_time_end = storeInfoData.data.open_time_end;

          province = storeInfoData.data.province;
          city = storeInfoData.data.city;
          district = storeInfoData.data.district;
          selectAreaText.setText(storeInfoData.data.province_str + "·" + storeInfoData.data.city_str + "·" + storeInfoData.data.district_str);

          inputName.setText(storeInfoData.data.store_name);
          inputAddress.setText(storeInfoData.data.address);
          inputPhone.setText(storeInfoData.data.mobile);
          timeText.setText(storeInfoData.data.open_time_start + " - " + storeInfoData.data.open_time_end);
          StoreListData.StoreInfo info = storeInfoData.data;
          // open_date is a comma-separated id string; each digit 1–7 becomes its day label and the
          // commas become "/", so "1,3" shows as "周一/周三".
          dayText.setText(info.open_date.replace("1", "周一")
              .replace("2", "周二")
              .replace("3", "周三")
              .replace("4", "周四")
              .replace("5", "周五")
              .replace("6", "周六")
              .replace("7", "周日")
              .replaceAll(",", "/"));

          // The seven days with ids 1–7 are built only if the week picker has not already supplied
          // a list.
          if (dayList == null) {
            dayList = new ArrayList<>();
            dayList.add(new CateInfo(1, "周一"));
            dayList.add(new CateInfo(2, "周二"));
            dayList.add(new CateInfo(3, "周三"));
            dayList.add(new CateInfo(4, "周四"));
            dayList.add(new CateInfo(5, "周五"));
            dayList.add(new CateInfo(6, "周六"));
            dayList.add(new CateInfo(7, "周日"));
          }

          // Each entry of open_date_arr is a day id, and id n marks list entry n-1; for example,
          // "7" selects the seventh entry.
          for (String open : info.open_date_arr) {
            int index = Integer.parseInt(open);
            dayList.get(index - 1).isSelect = 1;
          }
        }
      });
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a RESULT_OK result with data updates the area; a cancelled picker keeps the earlier
    // selection.
    if (requestCode == 597 && resultCode == RESULT_OK && data != null) {
      CateInfo cateInfo1 = (CateInfo) data.getSerializableExtra("extraCate1");
      CateInfo cateInfo2 = (CateInfo) data.getSerializableExtra("extraCate2");
      CateInfo cateInfo3 = (CateInfo) data.getSerializableExtra("extraCate3");
      StringBuilder builder = new StringBuilder();
      // The first level is read without a null check, so the result must always carry extraCate1.
      builder.append(cateInfo1.title);
      province = cateInfo1.id;
      // When a level is missing, city or district is reset to 0 so a value from an earlier
      // selection is not sent.
      if (cateInfo2 != null) {
        builder.append("·" + cateInfo2.title);
        city = cateInfo2.id;
      } else {
        city = 0;
      }
      if (cateInfo3 != null) {
        builder.append("·" + cateInfo3.title);
        district = cateInfo3.id;
      } else {
        district = 0;
      }


      selectAreaText.setText(builder);
    } else if (requestCode == 598 && resultCode == RESULT_OK && data != null) {
      // The returned list replaces dayList entirely; if it is null, dayList becomes null and
      // confirm asks for business days again.
      ArrayList<CateInfo> list = (ArrayList<CateInfo>) data.getSerializableExtra("extraSelectList");
      dayList = list;
      if (null != list) {
        StringBuilder builder = new StringBuilder();
        for (CateInfo info : list
            ) {
          if (info.isSelect == 1) {
            builder.append(info.title + " ");
          }
        }
        // Selected titles are joined with "/", so Monday and Friday show as "周一/周五".
        dayText.setText(builder.toString().trim().replaceAll(" ", "/"));
      }
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_create_self_pick;
  }
}
