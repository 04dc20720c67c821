/*
 * Second-level leaf node with no children. When isAdd is 1, the row is a placeholder for adding a
 * child category rather than a real category.
 */
package com.dorvonor.shop.cate

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

class SecondCateInfo : BaseNode(), Serializable {

    override val childNode: MutableList<BaseNode>?
        get() = null
    var id: Int = 0
    var title: String = ""
    var goods_num: Int = 0
    var listorder: Int = 0
    var isAdd = 0 // 1 is add will add child cate
    var del_msg: String? = ""
    var is_show: Int = 1//1 shown, -1 hidden
}
