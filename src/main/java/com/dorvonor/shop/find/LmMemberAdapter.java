/*
 * Binds alliance member rows with the avatar, name with mobile, and company with position, all
 * taken from each member's shop_id_info. When isOwn is 1, a remove button appears on every member
 * except the one whose merchant_id matches the alliance owner's. Tapping it asks for confirmation,
 * sends allianceApplycheck for that member's id, and on errcode 0 removes the member from the
 * list. Other isOwn values never show the button.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.LmMemberListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.TextDialog;

import java.util.List;

public class LmMemberAdapter extends BaseQuickAdapter<LmMemberListData.LmMemberInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * 1 marks the viewer as this alliance's owner; any other value hides every remove button.
     */
    int isOwn;
    BaseActivity baseActivity;
    /**
     * The alliance being listed; its shop_id_info.merchant_id identifies the owner's own row.
     */
    AllianceInfo allianceInfo;
    /**
     * The same list that is passed to super, also kept as a field.
     */
    List<LmMemberListData.LmMemberInfo> data;
    public LmMemberAdapter(BaseActivity baseActivity,List<LmMemberListData.LmMemberInfo> data,int isOwn,AllianceInfo allianceInfo) {
        super(R.layout.item_lm_member_list_layout, data);
        this.isOwn = isOwn;
        this.baseActivity = baseActivity;
        this.allianceInfo = allianceInfo;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LmMemberListData.LmMemberInfo lmMemberInfo) {
        // Any exception while binding, for example a member without shop_id_info, is only logged.
        // The row is cleared first, so nothing from a previously bound member remains.
        baseViewHolder.setImageDrawable(R.id.headImage, null);
        baseViewHolder.setText(R.id.nameText, "");
        baseViewHolder.setText(R.id.jobText, "");
        baseViewHolder.setGone(R.id.clearText, true);
        baseViewHolder.getView(R.id.clearText).setOnClickListener(null);
        try{
          ImageView headImage =   baseViewHolder.getView(R.id.headImage);
          ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().url(lmMemberInfo.shop_id_info.avatar).imageView(headImage).build());
          // Name and mobile share one line, joined by a space; a null part appears as the text
          // null.
          baseViewHolder.setText(R.id.nameText,lmMemberInfo.shop_id_info.name+" "+lmMemberInfo.shop_id_info.mobile);
          baseViewHolder.setText(R.id.jobText,lmMemberInfo.shop_id_info.company_name+" "+lmMemberInfo.shop_id_info.postion);
          TextView clearText = baseViewHolder.getView(R.id.clearText);
          // Only the alliance owner may remove members, and not themselves
          if(isOwn==1){
              // Merchant ids are compared as values; the owner's own row matches and keeps the
              // button hidden.
              if(allianceInfo.shop_id_info.merchant_id==lmMemberInfo.merchant_id){
                  clearText.setVisibility(View.GONE);
              }else{
                  clearText.setVisibility(View.VISIBLE);
              }

          }else{
              clearText.setVisibility(View.GONE);
          }

          // The listener is attached on every row, but a button set to GONE takes no taps, so only
          // rows that show it can start a removal.
          clearText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  new TextDialog.Builder(baseActivity)
                          .setTitle("提示")
                          .setMessage("确定清退该用户吗?")
                          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {

                              }
                          })
                          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  // Uses the member bound when the button was tapped, and passes
                                  // that record's id rather than its merchant_id.
                                  LmHttpManager.getInstance().allianceApplycheck(lmMemberInfo.id,-1,new AbstractHttpRepsonse() {
                                      @Override
                                      public void onSucces(Object object, boolean isCache) {
                                          BaseEntity entity = (BaseEntity)object;
                                          // On any nonzero errcode the server message is shown and
                                          // the row stays in the list.
                                          if(entity.errcode!=0){
                                              baseActivity.showMsg(entity.errmsg);
                                              return;
                                          }
                                          // The adapter's own remove takes the member out of
                                          // data (the list given to super) and notifies past the
                                          // header, and past the footer once the list is empty.
                                          remove(lmMemberInfo);

                                      }
                                  });
                              }
                          }).create().show();
              }
          });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
