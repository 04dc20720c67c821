/*
 * Receives menu actions from both category levels, each with a numeric type code.
 */
package com.dorvonor.shop.cate

interface OnCateActionListener {
    fun onAction(goodsCateInfo: GoodsCateInfo, type: Int)
    fun onAction(secondCateInfo: SecondCateInfo, type: Int)
}
