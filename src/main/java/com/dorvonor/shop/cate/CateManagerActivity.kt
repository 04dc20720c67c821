/*
 * Shows and edits a two-level list of goods categories: parent nodes, each holding its child nodes
 * plus a trailing placeholder node for adding a child. requestEmit fetches the list, rebuilds
 * lists as GoodsCateInfo parents and hands it to the adapter. Adding a child, deleting and action
 * type 4 reload the whole list on success; renames and show toggles patch the tapped node and
 * redraw; a new top-level category is appended locally. The adapter reports taps through an
 * add-child listener and an action listener whose integer type picks the operation. A sort button
 * switches drag mode on and, on the next tap, posts the dragged order as JSON.
 */
package com.dorvonor.shop.cate

import android.content.DialogInterface
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseWhiteTitleActivity
import com.dorvonor.shop.entity.BaseIdData
import com.dorvonor.shop.entity.GoodsCateListData
import com.dorvonor.shop.http.AbstractHttpRepsonse
import com.dorvonor.shop.http.BaseEntity
import com.dorvonor.shop.http.ConfigManage
import com.dorvonor.shop.http.retrofit.CateHttpService
import com.dorvonor.shop.http.retrofit.RetrofitUntils
import com.dorvonor.shop.widget.ReferLayout
import com.dorvonor.shop.widget.TextDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CateManagerActivity : BaseWhiteTitleActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: CateManagerAdapter
    lateinit var sortBtn: TextView
    lateinit var addBtn: TextView
    lateinit var goodsManagerBtn: TextView
    lateinit var noCateText: TextView
    /**
     * Parent nodes in the order the server returned them, plus any top-level categories added
     * since; every element is put here as a GoodsCateInfo, which the casts below rely on.
     */
    var lists: MutableList<BaseExpandNode> = ArrayList()
    /**
     * Flipped on every tap of the sort button, so it decides whether a tap starts dragging or
     * submits the order.
     */
    var isSort = false;
    lateinit var referLayout: ReferLayout
    override fun getLayoutId(): Int {
        return R.layout.activity_cate_manger
    }

    /**
     * Any EventRefresCateMessage posted on the default EventBus reloads the list; the subscription
     * exists from initView until onDestroy.
     */
    @Subscribe
    fun onEvent(eventRefresCateMessage: EventRefresCateMessage) {
        requestEmit();
    }

        override fun onDestroy() {
        super.onDestroy()
            // Pairs with the register call in initView so the bus does not keep delivering events
            // to a destroyed activity.
            EventBus.getDefault().unregister(this);
    }

    override fun initView() {
        super.initView()
        // Registration happens here, before the first load, so refresh events sent while the
        // screen is open are not missed.
        EventBus.getDefault().register(this);
        setActionTitle("商品分类");
        recyclerView = findViewById(R.id.recyclerView);
        referLayout = findViewById(R.id.referLayout)
        goodsManagerBtn = findViewById(R.id.goodsManagerBtn);
        sortBtn = findViewById(R.id.sortBtn);
        addBtn = findViewById(R.id.addBtn);
        noCateText = findViewById(R.id.noCateText);
        referLayout.setOnRefreshCallBack(object : ReferLayout.OnRefreshCallBack{
            override fun onRefresh() {
                // The pull indicator is dismissed at once rather than when the request finishes;
                // the list updates later when the response arrives.
                referLayout.isRefreshing = false;
                requestEmit()
            }
        });

        // The first listener handles taps on a child placeholder, the second handles category
        // actions for parents and children separately.
        adapter = CateManagerAdapter(object : CateManagerAdapter.OnAddChildCateListener {
            override fun onAddChild(secondCateInfo: SecondCateInfo) {
                TextDialog.Builder(this@CateManagerActivity)
                        .setIsText(false)
                        .setHint("请输入分类名称")
                        .setInputHeight(40)
                        .setInputGravite(Gravity.CENTER_VERTICAL)
                        .setTitle("新增分类")
                        .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->  })
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which -> })
                        .setOnEditListener(object : TextDialog.Builder.OnEditListener {
                            // The server needs the parent id, but the tapped node is a child, so
                            // every parent's sub_list is scanned for it.
                            override fun onEdit(msg: String?) {
                                // find the parent category that owns the clicked "add" node
                                for (item in lists) {
                                    val items = item as GoodsCateInfo;
                                    if (items.sub_list != null) {
                                        for (data in items.sub_list!!) {
                                            // Matching uses equals on the child node, and the
                                            // first parent containing it is the one sent with the
                                            // new name.
                                            if (data == secondCateInfo) {
                                                // Uses the two-argument addCate, parent id plus
                                                // name, unlike the one-argument call in addCateInfo
                                                // that creates a top-level category.
                                                RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).addCate(items.id, msg!!).enqueue(object : Callback<BaseIdData> {
                                                    override fun onFailure(call: Call<BaseIdData>, t: Throwable) {

                                                    }

                                                    override fun onResponse(call: Call<BaseIdData>, response: Response<BaseIdData>) {
                                                        val res = response.body()
                                                        if (res == null || res.errcode != 0) {
                                                            showMsg(res?.errmsg);
                                                        } else {
                                                            // The reload rebuilds every parent with its new
                                                            // child and a fresh trailing placeholder.
                                                            requestEmit();
                                                        }
                                                    }
                                                })
                                                // Ends onEdit after the first match so only one
                                                // request is sent even if the node were found again.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }).create().show();
            }
        }, object : OnCateActionListener {
            // type 1 deletes, 2 renames, 3 toggles visibility and 5 opens the category's goods;
            // any other value does nothing for a parent.
            override fun onAction(goodsCateInfo: GoodsCateInfo, type: Int) {

                if (type == 1) {
                    var msg: String;
                    // Picks the confirmation text: with goods_num 0 a plain question, otherwise
                    // one that embeds the count, for example 3 products.
                    if (goodsCateInfo.goods_num == 0) {
                        msg = "是否删除当前分类";
                    } else {
                        msg = "当前分类包含${goodsCateInfo.goods_num}款商品，删除分类将转入待分类中";
                    }
                    TextDialog.Builder(this@CateManagerActivity)
                            .setMessage(msg)
                            .setTitle("提示")
                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->  })
                            .setPositiveButton("删除",  DialogInterface.OnClickListener { dialog, which ->
                                RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).cateDelete(goodsCateInfo.id).enqueue(object : Callback<BaseEntity> {
                                    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                                    }

                                    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                                        var res = response.body();
                                        if (res == null || res.errcode != 0) {
                                            showMsg(res?.errmsg);
                                        } else {
                                            // A reload follows a delete because the deleted
                                            // parent's goods may move elsewhere and counts change
                                            // on the server.
                                            requestEmit();
                                        }
                                    }
                                })

                            })
                            .create()
                            .show();


                } else if (type == 2) {
                    TextDialog.Builder(this@CateManagerActivity)
                            .setIsText(false)
                            .setHint("请输入分类名称")
                            .setInputHeight(40)
                            .setInputGravite(Gravity.CENTER_VERTICAL)
                            .setText(goodsCateInfo.title)
                            .setTitle("分类重命名")
                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->  })
                            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which -> })
                            .setOnEditListener(object : TextDialog.Builder.OnEditListener {
                                override fun onEdit(msg: String?) {
                                    // The rename request uses the parent's id; the dialog starts
                                    // pre-filled with the current title.
                                    RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).reName(goodsCateInfo.id, msg!!).enqueue(object : Callback<BaseEntity> {
                                        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                                        }

                                        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                                            val res = response.body()
                                            if (res == null || res.errcode != 0) {
                                                showMsg(res?.errmsg)
                                            } else {
                                                // Only after errcode 0 is the new title written into
                                                // the node, so a rejected rename leaves the row
                                                // unchanged.
                                                goodsCateInfo.title = msg
                                                adapter.notifyDataSetChanged()
                                            }
                                        }
                                    })

                                }
                            }).create().show();
                } else if (type == 3) {

                    // Visibility is treated as two states: is_show 1 sends -1, and any other
                    // value, such as 0 or -1, sends 1.
                    RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).cateShow(goodsCateInfo.id, if (goodsCateInfo.is_show == 1) -1 else 1).enqueue(object : Callback<BaseEntity> {
                        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                        }

                        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                            var res = response.body();
                            if (res == null || res.errcode != 0) {
                                showMsg(res?.errmsg);
                            } else {
                                // The same expression as the request is recomputed from the
                                // unchanged is_show, so the node stores the value the server
                                // accepted.
                                goodsCateInfo.is_show = if (goodsCateInfo.is_show == 1) -1 else 1
                                adapter.notifyDataSetChanged();
                            }
                        }
                    })
                }else if (type == 5){
                    CateGoodsActivity.startActivity(this@CateManagerActivity,goodsCateInfo.id);
                }
            }

            // Same type codes as for parents, plus type 4, which sends cateUp for the child and
            // then reloads.
            override fun onAction(secondCateInfo: SecondCateInfo, type: Int) {
                if (type == 1) {
                    var msg:String;
                    if (secondCateInfo.goods_num == 0) {
                        msg = "是否删除当前分类";
                    } else {
                        msg = "当前分类包含${secondCateInfo.goods_num}款商品，删除分类将转入待分类中";
                    }
                    TextDialog.Builder(this@CateManagerActivity)
                            .setMessage(msg)
                            .setTitle("提示")
                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->  })
                            .setPositiveButton("删除",  DialogInterface.OnClickListener { dialog, which ->
                                RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).cateDelete(secondCateInfo.id).enqueue(object : Callback<BaseEntity> {
                                    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                                    }

                                    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                                        var res = response.body();
                                        if (res == null || res.errcode != 0) {
                                            showMsg(res?.errmsg);
                                        } else {
                                            requestEmit();
                                        }
                                    }
                                })

                            })
                            .create()
                            .show();
                } else if (type == 2) {

                    // The rename dialog opens only when the child is found under some parent; if
                    // no parent lists it, nothing is shown.
                    for (item in lists) {
                        val items = item as GoodsCateInfo;
                        if (items.sub_list != null) {
                            for (data in items.sub_list!!) {
                                if (data == secondCateInfo) {
                                    TextDialog.Builder(this@CateManagerActivity)
                                            .setIsText(false)
                                            .setHint("请输入分类名称")
                                            .setInputHeight(40)
                                            .setInputGravite(Gravity.CENTER_VERTICAL)
                                            .setText(secondCateInfo.title)
                                            .setTitle("分类重命名")
                                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->  })
                                            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which -> })
                                            .setOnEditListener(object : TextDialog.Builder.OnEditListener {
                                                override fun onEdit(msg: String?) {
                                                    RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).reName(secondCateInfo.id, msg!!).enqueue(object : Callback<BaseEntity> {
                                                        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                                                        }

                                                        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                                                            var res = response.body()
                                                            if (res == null || res.errcode != 0) {
                                                                showMsg(res?.errmsg)
                                                            } else {
                                                                secondCateInfo.title = msg
                                                                adapter.notifyDataSetChanged()
                                                            }
                                                        }
                                                    })
                                                }
                                            })
                                            .create()
                                            .show();
                                    // Returns after showing one dialog so a duplicate match cannot
                                    // open a second one.
                                    return;
                                }
                            }
                        }
                    }
                } else if (type == 4) {
                    RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).cateUp(secondCateInfo.id).enqueue(object : Callback<BaseEntity> {
                        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                        }

                        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                            var res = response.body();
                            if (res == null || res.errcode != 0) {
                                showMsg(res?.errmsg)
                            } else {
                                // A full reload is used here, so the new position comes from the
                                // server's list rather than a local reorder.
                                requestEmit()
                            }
                        }
                    })

                }else if (type == 5){
                    CateGoodsActivity.startActivity(this@CateManagerActivity,secondCateInfo.id);
                }else if (type == 3){
                    // Same two-state toggle as for parents: is_show 1 sends -1, anything else
                    // sends 1, and the node is updated only on errcode 0.
                    RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).cateShow(secondCateInfo.id, if (secondCateInfo.is_show == 1) -1 else 1).enqueue(object : Callback<BaseEntity> {
                        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {

                        }

                        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                            var res = response.body();
                            if (res == null || res.errcode != 0) {
                                showMsg(res?.errmsg);
                            } else {
                                secondCateInfo.is_show = if (secondCateInfo.is_show == 1) -1 else 1
                                adapter.notifyDataSetChanged();
                            }
                        }
                    })

                }
            }

        });
        // A vertical linear layout shows parents and their expanded children as one flat row list.
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Long-press dragging is armed here, but rows only move while isDragEnabled is true in
        // sort mode.
        adapter.draggableModule.isDragOnLongPressEnabled = true;

        // The first tap enters sort mode. The next tap sends the order the rows were dragged into
        // and leaves sort mode only if the server returns errcode 0.
        sortBtn.setOnClickListener {
            isSort = !isSort;
            if (isSort) {
                showMsg("长按移动分类进行排序")
                sortBtn.text = "完成"
                adapter.draggableModule.isDragEnabled = true

                // Parents are taken in the adapter's current order, which a drag may have changed,
                // and each position is looked up in the adapter's rows at the time of collapsing.
                for (item in adapter.data.filterIsInstance<GoodsCateInfo>()) {
                    if (item.isExpanded) {
                        // indexOf is evaluated per parent because each collapse removes child rows
                        // and shifts the positions of later parents.
                        adapter.collapse(adapter.data.indexOf(item))
                    }
                }
                // Forces a full redraw after the collapses so every row is rebound in sort mode.
                adapter.notifyDataSetChanged();


            } else {
                // Builds the sort payload from the adapter's rows, which the drag reorders (lists
                // keeps the loaded order), for example
                // [{"id":7,"listorder":1,"sub_lists":[{"id":9,"listorder":1}]},{"id":4,"listorder":2,"sub_lists":[]}].
                // Parents get their 1-based position among the rows, and children get their 1-based
                // position in sub_list.
                val sorted = adapter.data.filterIsInstance<GoodsCateInfo>()
                var jsonArray = JSONArray();
                // Example: three parents give listorder 1, 2 and 3 in that visual order.
                for (i in 0 until sorted.size) {
                    var items = sorted.get(i);
                    var obj = JSONObject();
                    obj.put("id", items.id);
                    obj.put("listorder", i + 1);
                    var secondArray = JSONArray();
                    if (items.sub_list != null) {
                        for (j in 0 until items.sub_list!!.size) {
                            // Every child entry is cast to SecondCateInfo, including the
                            // placeholder, which is then filtered out by isAdd.
                            val item = items.sub_list!![j] as SecondCateInfo
                            // the trailing "add sub-category" placeholder is not a real category
                            if(item.isAdd != 1) {

                                val subObj = JSONObject()
                                subObj.put("id", item.id)
                                // j counts from the start of sub_list, and the placeholder is
                                // appended last, so real children keep 1 to n; two children get 1
                                // and 2.
                                subObj.put("listorder", j + 1)
                                secondArray.put(subObj)
                            }
                        }
                    }
                    // A parent with only the placeholder still sends an empty sub_lists array.
                    obj.put("sub_lists", secondArray);
                    jsonArray.put(obj);
                }
                System.out.println("jsonArray = " + jsonArray.toString());
                // The whole order goes in one call as a JSON string; the callback receives an
                // untyped response.
                ConfigManage.getInstance().sortCate(jsonArray.toString(), object : AbstractHttpRepsonse<Any?>() {
                    override fun onSucces(response: Any?, isCache: Boolean) {
                        // The response is cast to BaseEntity so errcode and errmsg can be read.
                        response as BaseEntity;
                        if (response.errcode != 0) {
                            showMsg(response.errmsg);
                        } else {
                            sortBtn.text = "排序";
                            // Dragging is switched off only on success; on failure the button
                            // keeps its sort-mode label and rows stay draggable.
                            adapter.draggableModule.isDragEnabled = false;
                        }
                    }
                })

            }
        }
        addBtn.setOnClickListener {
            TextDialog.Builder(this@CateManagerActivity)
                    .setIsText(false)
                    .setHint("请输入分类名称")
                    .setInputHeight(40)
                    .setInputGravite(Gravity.CENTER_VERTICAL)
                    .setTitle("新增分类")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->  })
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which -> })
                    .setOnEditListener(object : TextDialog.Builder.OnEditListener {
                        override fun onEdit(msg: String?) {
                            // The entered name goes straight to addCateInfo, which creates a
                            // top-level category.
                            addCateInfo(msg!!)
                        }
                    })
                    .create()
                    .show();
        }

        goodsManagerBtn.setOnClickListener {

            // Passes 0 as the category id.
            CateGoodsActivity.startActivity(this@CateManagerActivity,0);
        }

        // Initial load; runs after the adapter is attached so the response has a target.
        requestEmit();
    }

    /**
     * Builds a parent node for a newly created category: id and title from the add call and a
     * sub_list with only the placeholder child (id 0, isAdd 1), the shape requestEmit produces for
     * a parent with no children.
     */
    private fun addCateData(id: Int, title: String): GoodsCateInfo {
        val bean = GoodsCateInfo()
        bean.id = id
        bean.title = title
        val subBean = SecondCateInfo()
        subBean.id = 0
        subBean.isAdd = 1
        subBean.title = "添加子分类"
        val subList: MutableList<BaseNode> = ArrayList()
        subList.add(subBean)
        bean.sub_list = subList
        return bean
    }

    /**
     * Creates a top-level category and, on errcode 0, appends it locally without a reload, so its
     * goods_num, is_show and other fields keep whatever GoodsCateInfo starts with.
     */
    fun addCateInfo(title: String) {
        RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).addCate(title).enqueue(object : Callback<BaseIdData> {
            override fun onFailure(call: Call<BaseIdData>, t: Throwable) {
                t.printStackTrace();
            }

            override fun onResponse(call: Call<BaseIdData>, response: Response<BaseIdData>) {
                var res = response.body();
                if (res == null || res.errcode != 0) {
                    showMsg(res?.errmsg)
                } else {
                    // data in the add response is used as the new category's id.
                    lists.add(addCateData(res!!.data, title));
                    adapter.setList(lists);
                }
            }
        })
    }
    /**
     * Loads the category tree and replaces the contents of lists with freshly built parent nodes,
     * then gives them to the adapter; called on start, pull to refresh, the EventBus event and
     * after structural edits.
     */
    fun requestEmit() {
        RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java).goodscatlist().enqueue(object : Callback<GoodsCateListData?> {
            override fun onFailure(call: Call<GoodsCateListData?>, t: Throwable) {
                t.printStackTrace();
                System.out.println(Unit);
            }

            override fun onResponse(call: Call<GoodsCateListData?>, response: Response<GoodsCateListData?>) {
                try{
                    val res = response.body()
                    if (res == null || res.errcode != 0) {
                        showMsg(res?.errmsg)
                    } else {
                        // Shows the uncategorized goods count from the same response, for example
                        // 5 when no_cat_num is 5.
                        noCateText.text = "未分类(${res.data.no_cat_num})";
                        // lists is emptied before the refill so parents are not duplicated across
                        // reloads.
                        lists!!.clear()
                        // Each server parent is copied field by field into a new GoodsCateInfo, so
                        // the adapter works on local nodes.
                        for (parent in res.data.lists) {
                            val info = GoodsCateInfo()
                            info.id = parent.id
                            info.title = parent.title
                            info.goods_num = parent.goods_num
                            info.is_show = parent.is_show;
                            info.btn_show = parent.btn_show
                            info.listorder = parent.listorder
                            info.del_msg = parent.del_msg

                            val subList: MutableList<BaseNode> = ArrayList()
                            if (parent.sub_list != null) {
                                for (sub in parent.sub_list!!) {
                                    // Children from the server are added as they are, as BaseNode,
                                    // so the adapter can show them under the parent.
                                    val temp: BaseNode = sub;
                                    subList.add(temp)
                                }
                            }
                            info.sub_list = subList
                            if (info.sub_list == null) {
                                info.sub_list = ArrayList();
                            }
                            // trailing placeholder node used to add a sub-category
                            val subBean = SecondCateInfo()
                            subBean.id = 0
                            subBean.isAdd = 1
                            subBean.title = "添加子分类"
                            // Every parent, even one with no children, ends with exactly one
                            // placeholder, which the sort payload and the add-child flow rely on.
                            info.sub_list!!.add(subBean);
                            lists.add(info)
                        }
                        // setList hands the rebuilt nodes to the adapter, which refreshes the
                        // rows.
                        adapter.setList(lists);
                    }}catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }

}
