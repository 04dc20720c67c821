/*
 * A custom Toolbar that inflates view_toolbar into itself and drives a title plus a left and a
 * right slot, each shown either as text or as an image. An ActionMenuItem carries the id, text,
 * color and icon for a slot, and its listener is attached when the item is set. Empty text selects
 * the image view; otherwise the text view is used. init installs a default left item that shows
 * the go-back icon and forwards its clicks to whatever setGoBackBtnListener stored, so that
 * listener can be set later. The setters that touch the inner views depend on init, which both
 * constructors call.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvonor.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ActionBar
 * <ol>
 * 有两种情况：
 * <li>左边文字，右边图片</li>
 * <li>左边图片，右边也是图片</li>
 * </ol>
 */
public class AppToolBar extends Toolbar{
    /**
     * Id of the default go-back item created in init.
     */
    private static final int GOBACK_MENU_ID = Integer.MAX_VALUE;

    /** 单个菜单项 */
    public static class ActionMenuItem
    {
        /** 唯一Id */
        public int Id;
        /** 要显示的文字 */
        public String text;
        /**
         * A raw color int passed straight to setTextColor; it is used only when text is non-empty.
         */
        public int textColor;

        /** 图片Id */
        public int iconResId;

        /** 事件监听器 */
        private ActionMenuOnClickListener mListener;

        public ActionMenuItem(int id, String text, int textColor,
                              int iconResId)
        {
            this.Id = id;
            this.text = text;
            this.textColor = textColor;
            this.iconResId = iconResId;
        }

        /**
         * Leaves text null, which TextUtils.isEmpty treats as empty, so this item always renders
         * as an image.
         */
        public ActionMenuItem(int id, int iconResId)
        {
            this.Id = id;
            this.iconResId = iconResId;
        }

        /**
         * Leaves iconResId at 0; with non-empty text the icon is never read, because the text view
         * is chosen.
         */
        public ActionMenuItem(int id, String text, int textColor)
        {
            this.Id = id;
            this.text = text;
            this.textColor = textColor;
        }

        /**
         * Package-private: the listener is attached by setLeftMenuItem or setRightMenuItem, not by
         * callers building the item.
         */
        void setListener(ActionMenuOnClickListener listener)
        {
            this.mListener = listener;
        }

        ActionMenuOnClickListener getListener()
        {
            return this.mListener;
        }
    }

    public interface ActionMenuOnClickListener
    {
        void onItemClick(ActionMenuItem item);
    }

    private TextView mLeftTextMenu;
    private ImageView mGobackBtn;

        private ImageView mRightImageMenu;
    private TextView mRightTextMenu;

    private TextView mTitleView;

    /** 所有右边菜单项集合 */
    private List<ActionMenuItem> mRightMenuItems = new ArrayList<>();

    /**goback menu item*/
    private ActionMenuItem mLeftMenuItem;

    /** Toolbar返回键点击监听器 */
    private OnClickListener mGobackListener;



    public void setBackGroundColor(int color){
        setBackGroundColor(color,false);
    }

    /**
     * When isColor is true, colorId is already an ARGB value. When it is false, colorId is a color
     * resource looked up through getResources, which is the route setBackGroundColor(int) always
     * takes.
     */
    public void setBackGroundColor(int colorId,boolean isColor){
        if(isColor){
            setBackgroundColor(colorId);
        }else{
            setBackgroundColor(getResources().getColor(colorId));
        }
        this.invalidate();
    }

    public void setActionBackGroundResources(int colorId){
        setBackgroundResource(colorId);
    }

    public void setBgColorByString(String color){
        // The caller passes hex digits without '#', so "FF6600" becomes "#FF6600";
        // Color.parseColor throws IllegalArgumentException for malformed input.
        setBackGroundColor(Color.parseColor("#"+color),true);
    }

    public AppToolBar(Context context) {
        super(context);
        init();
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Removes the Toolbar's default start and end content insets so the inflated layout can
        // reach both edges.
        setContentInsetsRelative(0, 0);
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_toolbar, null, false);

        // The layout is inflated with a null root, so the layout params are supplied here to make
        // the custom view fill the toolbar.
        addView(v, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mLeftTextMenu = (TextView) v.findViewById(R.id.btn_left_text_menu);
        mGobackBtn = (ImageView) v.findViewById(R.id.btn_left_image_menu);
        mRightImageMenu = (ImageView) v.findViewById(R.id.btn_right_image_menu);
        mRightTextMenu = (TextView) v.findViewById(R.id.btn_right_text_menu);
        mTitleView = (TextView) v.findViewById(R.id.tv_action_title);
        //default go-back menu item, forwards its clicks to mGobackListener
        setLeftMenuItem(new ActionMenuItem(GOBACK_MENU_ID, "",-1,R.drawable.ic_action_go_back),new ActionMenuOnClickListener() {
            @Override
            public void onItemClick(ActionMenuItem item) {
                // mGobackListener is read at click time, so it may be set after construction; with
                // none set, the click does nothing.
                if(mGobackListener!=null){
                    mGobackListener.onClick(mGobackBtn);
                }
            }
        });
    }


    public void setGoBackBtnListener(OnClickListener listener){
        // Only the default go-back item calls this listener; once setLeftMenuItem installs another
        // item, it is no longer used.
        mGobackListener = listener;
    }
    
    public void setTitleText(String name){
        mTitleView.setText(name);
    }

    public void setLeftMenuEnable(boolean enable){
        // Sets both left views to the same visibility, whichever one the current item uses.
        mLeftTextMenu.setVisibility(enable?VISIBLE:GONE);
        mGobackBtn.setVisibility(enable?VISIBLE:GONE);
    }

    public void setRightMenuTextColor(int color){
        // The color is applied only while the view is visible; a hidden text menu keeps its old
        // color even if it is shown later.
        if(mRightTextMenu.getVisibility()==VISIBLE)mRightTextMenu.setTextColor(color);
    }
    public void setLeftMenuTextColor(int color){
        if(mLeftTextMenu.getVisibility()==VISIBLE)mLeftTextMenu.setTextColor(color);
    }

    // ====================================Menu''s====================================

    public void setLeftMenuClickable(boolean clickable){
        mLeftTextMenu.setClickable(clickable);
        mGobackBtn.setClickable(clickable);
    }
    public void setRightMenuClickable(boolean clickable){
        mRightTextMenu.setClickable(clickable);
        mRightImageMenu.setClickable(clickable);
    }

    /**
     * 设置左上角文字+背景Action的具体内容
     *
     * @param item     左上角actionitem
     * @param listener 监听事件
     */
    public void setLeftMenuItem(ActionMenuItem item,ActionMenuOnClickListener listener)
    {
        // A null item is ignored, and the previous left item stays.
        if(item==null){
            return;
        }
        mLeftMenuItem = item;
        mLeftMenuItem.setListener(listener);

        // Empty or null text selects the image view, as for the default go-back item; any text
        // selects the text view with its textColor.
        if(TextUtils.isEmpty(mLeftMenuItem.text)){
            mGobackBtn.setVisibility(VISIBLE);
            mLeftTextMenu.setVisibility(GONE);
            mGobackBtn.setImageResource(mLeftMenuItem.iconResId);
            mGobackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mLeftMenuItem at click time, so a click goes to the latest item. Its
                    // listener is called without a null check, so a non-null one is expected.
                    mLeftMenuItem.getListener().onItemClick(mLeftMenuItem);
                }
            });
        }else{
            mGobackBtn.setVisibility(GONE);
            mLeftTextMenu.setVisibility(VISIBLE);
            mLeftTextMenu.setTextColor(mLeftMenuItem.textColor);
            mLeftTextMenu.setText(mLeftMenuItem.text);
            mLeftTextMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLeftMenuItem.getListener().onItemClick(mLeftMenuItem);
                }
            });
        }



    }

    /**
     * 设置ToolBar右边显示内容
     *
     * @param items    菜单项列表，要显示的文字和背景图片必须有一个，如果文字字符串都为空，则代表menu显示为图片
     * @param listener 点击事件的监听器，供调用者重写菜单项点击事件
     */
    public void setRightMenuItem( final List<ActionMenuItem> items,
                                    final ActionMenuOnClickListener listener)
    {
        // A null or empty list returns before anything changes, so it doesn't hide a right menu
        // already shown; removeRightMenu does that.
        if (items == null || items.size() == 0)
        {
            return;
        }
        if (mRightMenuItems.size() > 0) mRightMenuItems.clear();
        // The items are copied into mRightMenuItems, but the item objects are shared, so setting
        // listeners below also changes the caller's items.
        mRightMenuItems.addAll(items);
        for (ActionMenuItem iten : mRightMenuItems)
        {
            iten.setListener(listener);
        }
        ActionMenuItem item;
        int size = mRightMenuItems.size();

        // Only a single item is rendered. With two or more items, they are stored and given the
        // listener, but neither right view changes.
        if (size == 1)
        {
            item = mRightMenuItems.get(0);
            if (TextUtils.isEmpty(item.text))
            {
                mRightTextMenu.setVisibility(View.GONE);
                mRightImageMenu.setVisibility(View.VISIBLE);
                mRightImageMenu.setImageResource(item.iconResId);
                mRightImageMenu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The size is checked again at click time because a later call may have
                        // replaced the stored items.
                        if(mRightMenuItems.size()==1)mRightMenuItems.get(0).getListener().onItemClick(mRightMenuItems.get(0));
                    }
                });
            } else {
                mRightTextMenu.setVisibility(View.VISIBLE);
                mRightImageMenu.setVisibility(View.GONE);
                mRightTextMenu.setTextColor(item.textColor);
                mRightTextMenu.setText(item.text);
                mRightTextMenu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(mRightMenuItems.size()==1)mRightMenuItems.get(0).getListener().onItemClick(mRightMenuItems.get(0));
                    }
                });
            }
        }
    }

    //隐藏右侧菜单
    public void removeRightMenu(){
        // Only hides the views; the stored items and click handlers remain, and setRightMenuItem
        // makes one visible again.
        mRightImageMenu.setVisibility(GONE);
        mRightTextMenu.setVisibility(GONE);
    }
    public void setBackResource(int backRes){
        // Changes only the icon; the left click handler is kept.
        mGobackBtn.setImageResource(backRes);
    }

    public void setTitleColor(int ResId){
        // Takes a color resource id, unlike setRightMenuTextColor and setLeftMenuTextColor, which
        // take a color int.
        mTitleView.setTextColor(getResources().getColor(ResId));
    }

    public void removeLeftMenu(){
        mLeftTextMenu.setVisibility(GONE);
        mGobackBtn.setVisibility(GONE);
    }
}
