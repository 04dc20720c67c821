/*
 * Plain holder for one category as received; sub_list holds its second-level entries.
 */
package com.dorvonor.shop.cate

class GoodsCateHttpInfo {
    var id: Int = 0
    var sub_list: List<SecondCateInfo>? = null
    var del_msg: String? = ""
    var title: String? = ""
    var goods_num: Int = 0
    var listorder: Int = 0
    var btn_show: Int = 1
    var is_show: Int = 1//1 shown, -1 hidden
}
