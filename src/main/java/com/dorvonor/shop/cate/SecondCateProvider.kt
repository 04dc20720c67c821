/*
 * Binds and handles taps for second-level category rows, which sit under first-level rows in the
 * same node tree. convert indents the row, hides the arrow because these nodes have no children,
 * and shows a marker for hidden categories. It then draws either an ordinary category with its
 * goods count and a menu button, or an "add child category" placeholder row without the menu. Menu
 * choices go to the OnCateActionListener as action codes. A tap on the placeholder row goes to
 * OnAddChildCateListener.
 */
package com.dorvonor.shop.cate

import android.view.View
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

class SecondCateProvider(
        onAddChildCateListener: CateManagerAdapter.OnAddChildCateListener,
        onCateActionListener: OnCateActionListener) : BaseNodeProvider() {

    var mOnAddChildCateListener: CateManagerAdapter.OnAddChildCateListener? = onAddChildCateListener
    var mOnCateActionListener: OnCateActionListener? = onCateActionListener

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_goods_cate_layout

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val secondCateInfo = item as SecondCateInfo
        val emsText = helper.getView<TextView>(R.id.emsText)
        val grrowImg = helper.getView<View>(R.id.grrowImg)
        val menuBtn = helper.getView<View>(R.id.menuBtn)
        val hideIcon = helper.getView<View>(R.id.hideIcon)
        val layoutParams = emsText.layoutParams as LinearLayout.LayoutParams
        // The 50dp margin indents these rows deeper than the 20dp used for first-level rows.
        layoutParams.setMargins(AppUtils.dp2px(context, 50.0f), 0, 0, 0)
        hideIcon.visibility = if (secondCateInfo.is_show == -1)
            View.VISIBLE else View.GONE
        grrowImg.visibility = View.GONE
        // Placeholder rows get their own text and color and have the menu button hidden. A
        // recycled view may still carry the other state, so each branch sets text, color and
        // visibility itself.
        if (secondCateInfo.isAdd == 1) {
            emsText.setTextColor(context.resources.getColor(R.color.invite_title_text_color))
            emsText.text = "+添加子分类"
            menuBtn.visibility = View.GONE
        } else {
            // Unlike first-level rows, the count is always shown, so a category "Socks" with 0
            // goods reads "Socks(0)".
            emsText.text = "${secondCateInfo.title}(${secondCateInfo.goods_num})"
            emsText.setTextColor(context.resources.getColor(R.color.text_deep_content))
            menuBtn.visibility = View.VISIBLE
        }
        menuBtn.setOnClickListener {
            // The third item offers show or hide depending on is_show. The fourth item promotes
            // the category to first level.
            val items = if (secondCateInfo.is_show == -1) {
                arrayOf("删除", "重命名", "显示","升为一级", "管理商品")
            } else {
                arrayOf("删除", "重命名", "隐藏", "升为一级", "管理商品")
            }
            val menu = ScreenMenu(context)
            // The cast requires the adapter's context to be a BaseActivity; any other context
            // throws ClassCastException.
            menu.setAdapter(SelectAdapter(context as BaseActivity, items, true))
            menu.setOnItemClickListener { adapterView, view, i, _ ->
                val listener = mOnCateActionListener
                if (listener != null) {
                    // Each index i sends code i+1: 1 delete, 2 rename, 3 show or hide, 4 promote,
                    // 5 manage goods. These are the same codes FirstCateProvider sends.
                    when (i) {
                        0 -> listener.onAction(secondCateInfo, 1)
                        1 -> listener.onAction(secondCateInfo, 2)
                        2 -> listener.onAction(secondCateInfo, 3)
                        3 -> listener.onAction(secondCateInfo, 4)
                        4 -> listener.onAction(secondCateInfo, 5)
                    }
                }
            }
            menu.create()
            menu.show()
        }
    }


    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val secondCateInfo = data as SecondCateInfo
        // Only placeholder rows react to a tap. Ordinary second-level rows are handled through
        // their menu button.
        if (secondCateInfo.isAdd == 1) {
            mOnAddChildCateListener?.onAddChild(secondCateInfo)
        }
    }
}
