/*
 * Binds and handles taps for first-level category rows in a node-tree list. convert writes the
 * title, indents it, turns the arrow to match the expanded state and shows a marker for hidden
 * categories. The row's menu button opens a popup, and each choice is passed to the
 * OnCateActionListener as a numeric action code. Tapping the row itself asks the owning adapter to
 * expand or collapse the children, then turns the arrow to match the new state.
 */
package com.dorvonor.shop.cate

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseActivity
import com.dorvonor.shop.utils.AppUtils
import com.dorvonor.shop.widget.bottom.ScreenMenu
import com.dorvonor.shop.widget.bottom.SelectAdapter

class FirstCateProvider(onCateActionListener: OnCateActionListener) : BaseNodeProvider() {

    var mOnCateActionListener: OnCateActionListener? = onCateActionListener

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_goods_cate_layout

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val goodsCateInfo = item as GoodsCateInfo
        // The count is appended only when positive: title "Shoes" with 3 goods shows "Shoes(3)",
        // and with 0 goods shows just "Shoes".
        if (goodsCateInfo.goods_num > 0) {
            helper.setText(R.id.emsText, "${goodsCateInfo.title}(${goodsCateInfo.goods_num})")
        } else
            helper.setText(R.id.emsText, "${goodsCateInfo.title}")
        val emsText = helper.getView<TextView>(R.id.emsText)
        val grrowImg = helper.getView<View>(R.id.grrowImg)
        val menuBtn = helper.getView<View>(R.id.menuBtn)
        val hideIcon = helper.getView<View>(R.id.hideIcon)
        val layoutParams = emsText.layoutParams as LinearLayout.LayoutParams
        // A 20dp left margin sets the first-level indent; second-level rows use the same layout
        // with 50dp.
        layoutParams.setMargins(AppUtils.dp2px(context, 20.0f), 0, 0, 0)
        // 270 degrees marks an expanded node and 90 a collapsed one; onClick uses the same two
        // angles.
        if (goodsCateInfo.isExpanded) {
            grrowImg.rotation = 270f
        } else {
            grrowImg.rotation = 90f
        }
        // The hide marker is visible only when is_show is -1, meaning the category is hidden.
        hideIcon.visibility = if (goodsCateInfo.is_show != -1)
            View.GONE else View.VISIBLE
        menuBtn.setOnClickListener {
            // Only the third item changes: it offers show for a hidden category and hide for a
            // shown one, so the one action code toggles visibility.
            val items = if (goodsCateInfo.is_show == -1) {
                arrayOf("删除", "重命名", "显示", "管理商品")
            } else {
                arrayOf("删除", "重命名", "隐藏", "管理商品")
            }
            val menu = ScreenMenu(context)
            // The cast requires the adapter's context to be a BaseActivity; any other context
            // throws ClassCastException when the menu opens.
            menu.setAdapter(SelectAdapter(context as BaseActivity, items, true))
            menu.setOnItemClickListener { adapterView, view, i, _ ->
                val listener = mOnCateActionListener
                // With no listener set, menu choices are ignored.
                if (listener != null) {
                    // Menu indexes map to the action codes shared with SecondCateProvider. This
                    // menu has no promote item, so code 4 is skipped: index 3 (manage goods) sends
                    // 5.
                    when (i) {
                        0 -> listener.onAction(goodsCateInfo, 1)
                        1 -> listener.onAction(goodsCateInfo, 2)
                        2 -> listener.onAction(goodsCateInfo, 3)
                        3 -> listener.onAction(goodsCateInfo, 5)
                    }
                }
            }
            menu.create()
            menu.show()
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // expandOrCollapse flips the node's isExpanded, so the check below reads the state after
        // the toggle.
        getAdapter()?.expandOrCollapse(position, animate = true, notify = true, parentPayload = 110)
        if ((data as GoodsCateInfo).isExpanded) {
            helper.getView<ImageView>(R.id.grrowImg).rotation = 270f
        } else {
            helper.getView<ImageView>(R.id.grrowImg).rotation = 90f
        }
    }
}
