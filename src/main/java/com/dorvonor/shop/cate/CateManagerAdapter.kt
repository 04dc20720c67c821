/*
 * Registers FirstCateProvider and SecondCateProvider as full-span node providers, passing them the
 * action and add-child listeners, and gives GoodsCateInfo nodes view type 1 and all other nodes
 * type 2.
 */
package com.dorvonor.shop.cate

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule

class CateManagerAdapter(onAddChildCateListener: OnAddChildCateListener
                         , onCateActionListener: OnCateActionListener) : BaseNodeAdapter(), DraggableModule, LoadMoreModule {

    interface OnAddChildCateListener {
        fun onAddChild(secondCateInfo: SecondCateInfo)
    }

    init {
        addFullSpanNodeProvider(FirstCateProvider(onCateActionListener))
        addFullSpanNodeProvider(SecondCateProvider(onAddChildCateListener, onCateActionListener))
    }

    /**
     * Any node that is not a GoodsCateInfo falls to type 2.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return if (data[position] is GoodsCateInfo) {
            1
        } else {
            2;
        }
    }
}
