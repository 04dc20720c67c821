/*
 * A quantity input box with two mode buttons beside it. Pressing addBtn or jianBtn picks a mode in
 * isFlag, restyles both buttons, enables the EditText and strips sign characters from its text.
 * The text watcher set up in init is the only place num is parsed from the text. It notifies
 * OnNumChangeListener after every edit, including edits made by setNum, setAdd, setJian and clean
 * themselves. The max cap is applied only while isFlag is 2, and init must run before any setter,
 * since every setter touches the inflated child views.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonor.shop.R;

public class ChangeStockView extends RelativeLayout {
    OnNumChangeListener onNumChangeListener;
    TextView jianBtn;
    TextView addBtn;
    View line1;
    View line2;
    EditText numText;
    /**
     * Last value parsed by the text watcher or passed to setNum; it keeps its previous value when
     * parsing fails.
     */
    int num;
    /**
     * -1 turns the cap off; any other value limits typed input, but only in the mode set by
     * setJian.
     */
    int max=-1;
    boolean isShowActionBtn=true; // 是否显示加减按钮
    /**
     * -1 is the idle mode that clean restores and that the constructors start in.
     */
    int isFlag=-1; // 判断当前是加还是减 1=加，2=减
    public ChangeStockView(Context context) {
        super(context);
        init(context);
    }

    public ChangeStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置输入框的宽度权重
     * @param weight
     */
    public void setInputWeight(int weight){
        // The cast needs numText's parent in the inflated layout to be a LinearLayout; the weight
        // is written into the params object the view already holds.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) numText.getLayoutParams();
        params.weight=weight;
    }
    /**
     * 设置输入框 是否可编辑
     * @param enable
     */
    public void setInputEnalbed(boolean enable){
        numText.setEnabled(enable);
    }
    /**
     * 设置最大数
     * @param max
     */
    public void setMax(int max){
        this.max=max;
    }

    /**
     * 设置当前数量
     * @param num
     */
    public void setNum(int num){
        // num is set first, but setText runs the watcher, which re-parses the text and reports the
        // value to the listener; 0 is shown as empty text, which the watcher also reads as 0.
        this.num=num;
        if (num==0){
            numText.setText("");
        }else {
            numText.setText(String.valueOf(num));
        }
    }

    /**
     * 设置是否显示加减按钮
     */
    public void setShowActionBtn(boolean showActionBtn){
        this.isShowActionBtn=showActionBtn;
        // Hiding uses GONE, so the buttons and divider lines give up their space, and the
        // background drawable is swapped to match.
        if (isShowActionBtn){
            jianBtn.setVisibility(VISIBLE);
            addBtn.setVisibility(VISIBLE);
            line1.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.pt_add_view_bg);
        }else {
            jianBtn.setVisibility(GONE);
            addBtn.setVisibility(GONE);
            line1.setVisibility(GONE);
            line2.setVisibility(GONE);
            setBackgroundResource(R.drawable.pt_add_view_disenable_bg);
        }
    }

    /**
     * 设置加减按钮和输入框是否可用
     */
    public void setActionEnable(boolean enable){
        jianBtn.setEnabled(enable);
        addBtn.setEnabled(enable);
        numText.setEnabled(enable);
    }

    /**
     * 设置当数量发生改变的回调
     */
    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener){
        this.onNumChangeListener=onNumChangeListener;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.change_stock_layout,this,true);
        
        jianBtn=  findViewById(R.id.jianBtn);
        addBtn=   findViewById(R.id.addBtn);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        numText= findViewById(R.id.numText);
        jianBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setJian();
            }
        });
        
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdd();
            }
        });

        numText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                        // Empty text gives 0; otherwise every '-' and '+' is removed before
                        // parsing, so "-7" reads as 7 and a text of only signs reads as 0.
                        try {
                            if (TextUtils.isEmpty(numText.getText().toString())) {
                                num = 0;
                            } else {
                                String s_str=numText.getText().toString();
                                s_str=s_str.replaceAll("-","");
                                s_str=s_str.replaceAll("\\+","");
                                if (TextUtils.isEmpty(s_str)){
                                    num = 0;
                                }else {
                                    num = Integer.parseInt(s_str);
                                }
                                // Example with max 5 after setJian: typing 12 sets num to 5 and
                                // rewrites the text, which runs this watcher again with 5; that
                                // pass does not exceed max, so the re-entry stops after one level.
                                if(isFlag==2){
                                    if (max!=-1){
                                        if (num>max){
                                            num=max;
                                            numText.setText(""+num);
                                            //设置光标移动到最后面（即改为Text的总长度即可）
                                            numText.setSelection(numText.getText().toString().length());
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A NumberFormatException, for instance from a number beyond int
                            // range, leaves num at its earlier value.
                            e.printStackTrace();
                        }
                // This sits outside the try, so the listener is told num even after a parse
                // failure, and once for each pass of the watcher.
                if (onNumChangeListener!=null){
                    onNumChangeListener.onNumChange(num);
                }
            }
        });
    }

    /**
     * 加按事件
     */
    public void setAdd(){
        // In this mode no max cap is applied to typed text.
        isFlag=1;
        setInputEnalbed(true);
        addBtn.setTextColor(getResources().getColor(R.color.white));
        addBtn.setBackgroundResource(R.drawable.change_btn_bg_true);

        jianBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
        jianBtn.setBackgroundResource(R.drawable.change_btn_bg);
        String s_str=numText.getText().toString();
        s_str=s_str.replaceAll("-","");
        s_str=s_str.replaceAll("\\+","");
        // Rewriting the text runs the watcher, so onNumChange fires before onAdd.
        numText.setText(""+s_str);
        //设置光标移动到最后面（即改为Text的总长度即可）
        numText.setSelection(numText.getText().toString().length());

        if (onNumChangeListener!=null){
            onNumChangeListener.onAdd();
        }
    }

    /**
     * 减按事件
     */
    public void setJian(){
        // Mode 2 turns on the max cap in the text watcher.
        isFlag=2;
        setInputEnalbed(true);
        jianBtn.setTextColor(getResources().getColor(R.color.white));
        jianBtn.setBackgroundResource(R.drawable.change_btn_bg_true);

        addBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
        addBtn.setBackgroundResource(R.drawable.change_btn_bg);
        String s_str=numText.getText().toString();
        s_str=s_str.replaceAll("-","");
        s_str=s_str.replaceAll("\\+","");
        // As in setAdd, the rewrite runs the watcher first; because isFlag is already 2, a value
        // above max is clamped during this rewrite too.
        numText.setText(""+s_str);
        //设置光标移动到最后面（即改为Text的总长度即可）
        numText.setSelection(numText.getText().toString().length());

        if (onNumChangeListener!=null){
            onNumChangeListener.onJian();
        }
    }

    /**
     * 恢复原状态
     */
    public void clean(){
        isFlag=-1;
        addBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
        addBtn.setBackgroundResource(R.drawable.change_btn_bg);

        jianBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
        jianBtn.setBackgroundResource(R.drawable.change_btn_bg);
        // Clearing runs the watcher, which sets num to 0 and reports it, before the input is
        // disabled.
        numText.setText("");
        setInputEnalbed(false);
    }

    public int getNum(){
        return num;
    }

    /**
     * onNumChange comes from the text watcher; onAdd and onJian come after the matching button's
     * restyling and text rewrite.
     */
    public interface OnNumChangeListener{
        /**
         * 数量改变
         */
        abstract void onNumChange(int num);

        /**
         * 加
         */
        abstract void onAdd();

        /**
         * 减
         */
        abstract void onJian();
    }

}
