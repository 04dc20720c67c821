/*
 * Shows the user's shops in a vertical list and lets them switch the active shop. On init the
 * adapter is bound to the shared lists array, then userShoplist fills that array and refreshes the
 * adapter. Tapping a row sends changeshop with that row's id. A zero errcode saves the new shop_id
 * into the stored login account, finishes the screen and posts LoginEventMessage(true); a nonzero
 * errcode only shows errmsg. The create button opens CreateNewShopActivity.
 */
package com.dorvonor.shop.home

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseWhiteTitleActivity
import com.dorvonor.shop.config.AppConfig
import com.dorvonor.shop.entity.ChangeShopListData
import com.dorvonor.shop.entity.ShopInfo
import com.dorvonor.shop.entity.event.LoginEventMessage
import com.dorvonor.shop.http.AbstractHttpRepsonse
import com.dorvonor.shop.http.BaseEntity
import com.dorvonor.shop.http.ShopHttpManager
import com.dorvonor.shop.imageloader.ImageLoader
import com.dorvonor.shop.imageloader.glide.GlideImageConfig

import org.greenrobot.eventbus.EventBus

class ChangeShopActivity: BaseWhiteTitleActivity() {


    var recyclerView: RecyclerView? = null
    var createBtn: View? = null

    var adapter: ShopListAdapter?=null
    /**
     * Backing list passed by reference to the adapter; requestEmit changes it in place rather than
     * replacing it, so the adapter and the click handler keep indexing the same data.
     */
    var lists = ArrayList<ShopInfo>()

    class ShopListAdapter(layoutResId: Int, data: MutableList<ShopInfo>) :
        BaseQuickAdapter<ShopInfo, BaseViewHolder>(layoutResId, data) {

        // Binds one shop row: the logo through ImageLoader with a Glide config, then name,
        // introduction, a status label and a version label.
        override fun convert(holder: BaseViewHolder, item: ShopInfo) {
            val headImg = holder.getView<View>(R.id.headImg) as ImageView
            ImageLoader.getInstance().loadImage(headImg,GlideImageConfig.Builder()
                .url(item.logo)
                .imageView(headImg)
                .build())
            holder.setText(R.id.nameText,item.shop_name)

            holder.setText(R.id.desText,item.introduction)

            holder.setText(R.id.authText,if(item.status==1) "实名认证" else  "未认证")
            // Status 1 enables the label view; every other value, including 0, disables it.
            holder.setEnabled(R.id.authText,if(item.status==1) true else  false)
            // Only versions 1, 2 and 3 write brandText; any other value leaves the view as it is.
            when(item.version){
                1->{
                    holder.setText(R.id.brandText,"标准版")
                }
                2->{
                    holder.setText(R.id.brandText,"品牌版总店")
                }
                3->{
                    holder.setText(R.id.brandText,"品牌版子店")
                }
            }

        }

    }


    override fun initView() {
        super.initView()
        setActionTitle("请选择您对店铺")

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        createBtn = findViewById<View>(R.id.createBtn)
        createBtn?.setOnClickListener {
            goTargetActivity(CreateNewShopActivity::class.java)
        }

        adapter = ShopListAdapter(R.layout.item_change_shop_layout,lists)
        recyclerView?.layoutManager = LinearLayoutManager(that, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter

        // The list request is asynchronous, so rows appear only after its callback fills lists and
        // notifies the adapter.
        requestEmit()
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // Because lists is the adapter's own data list, position maps directly to the
                // tapped shop.
                ShopHttpManager.getInstance().changeshop(lists[position].id,object : AbstractHttpRepsonse<Any?>() {
                    override fun onSucces(response: Any?, isCache: Boolean) {
                        var data = response as BaseEntity

                        if(data.errcode!=0){
                            showMsg(data.errmsg)
                            return
                        }
                        showMsg("切换成功")
                        // The stored account is saved with the chosen shop id before the screen
                        // closes and before the event is posted.
                        AppConfig.setLoginAccount(AppConfig.getLoginAccount().apply { shop_id = lists[position].id })
                        finish()
                        // finish() only schedules the activity's teardown, so this post still runs
                        // within the same callback.
                        EventBus.getDefault().post(LoginEventMessage(true))
                    }
                })

            }
        })
    }

    private fun requestEmit() {
        ShopHttpManager.getInstance().userShoplist(object : AbstractHttpRepsonse<Any?>() {
            override fun onSucces(response: Any?, isCache: Boolean) {
                var data = response as ChangeShopListData

                if(data.errcode!=0){
                    showMsg(data.errmsg)
                    return
                }
                // Clearing and then adding replaces the contents without swapping the list
                // instance; an empty result leaves an empty list.
                lists.clear()
                lists.addAll(data.data)
                adapter?.notifyDataSetChanged()

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_shop
    }

}
