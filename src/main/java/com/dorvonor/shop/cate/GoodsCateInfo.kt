/*
 * First-level category node for the expandable tree. Its sub_list becomes the node's children, so
 * the adapter shows those second-level rows beneath it when it is expanded.
 */
package com.dorvonor.shop.cate

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

class GoodsCateInfo : BaseExpandNode(), Serializable {

    var sub_list: MutableList<BaseNode>? = null
    var id: Int = 0
    var title: String? = ""
    var del_msg: String? = ""
    var goods_num: Int = 0
    var listorder: Int = 0
    var btn_show: Int = 1
    var is_show: Int = 1//1 shown, -1 hidden


    init {
        // Every node starts collapsed.
        isExpanded = false
    }

    override val childNode: MutableList<BaseNode>?
        get() = sub_list
}
