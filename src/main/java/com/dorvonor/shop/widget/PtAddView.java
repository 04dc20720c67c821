/*
 * A quantity stepper: jianBtn and addBtn change num by one within 0 and max, then write it into
 * the EditText, and typing into the EditText sets num directly. Both paths meet in the text
 * watcher installed by init, which parses the text and notifies OnNumChangeListener. setNum,
 * setMax and setShowActionBtn adjust the state from outside, and init must have run before them.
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

import com.dorvonor.shop.R;

public class PtAddView extends RelativeLayout {
    OnNumChangeListener onNumChangeListener;
    View jianBtn;
    View addBtn;
    View line1;
    View line2;
    EditText numText;
    int num;
    /**
     * -1 means addBtn has no upper bound.
     */
    int max=-1;
    boolean isShowActionBtn=true; // 是否显示加减按钮
    public PtAddView(Context context) {
        super(context);
        init(context);
    }

    public PtAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置输入框的宽度权重
     * @param weight
     */
    public void setInputWeight(int weight){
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
        this.num=num;
        // 0 is shown as the digit 0, and setText runs the watcher, which re-parses the value and
        // notifies the listener.
        numText.setText(String.valueOf(num));
    }

    /**
     * 设置是否显示加减按钮
     */
    public void setShowActionBtn(boolean showActionBtn){
        this.isShowActionBtn=showActionBtn;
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
        inflater.inflate(R.layout.pt_add_view_layout,this,true);
        
        jianBtn= findViewById(R.id.jianBtn);
        addBtn=  findViewById(R.id.addBtn);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        numText= findViewById(R.id.numText);
        jianBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // num is lowered before the check; at 0 it goes to -1, is reset to 0, and the
                // method returns without touching the text or the listener.
                num--;
                if (num<0){
                    num=0;
                    return;
                }
                // setText runs the watcher, which also reports num, so the listener hears of each
                // step from both the watcher and this handler.
                numText.setText(String.valueOf(num));
                if (onNumChangeListener!=null){
                    onNumChangeListener.onNumChange(num);
                }
            }
        });
        
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with max 3 and num 3: num becomes 4, is clamped back to 3, and the click
                // ends without updating the text or the listener.
                num++;
                if (max!=-1){
                    if (num>max){
                        num=max;
                        return;
                    }
                }
                numText.setText(String.valueOf(num));
                if (onNumChangeListener!=null){
                    onNumChangeListener.onNumChange(num);
                }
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
                // Only the buttons apply the 0 and max bounds; typed text is used as parsed. Text
                // such as "-" or a number beyond int range throws, the empty catch swallows it,
                // num keeps its old value and the listener is not called.
                try {
                    if (TextUtils.isEmpty(numText.getText().toString())){
                        num=0;
                    }else {
                        num=Integer.parseInt(numText.getText().toString());
                    }
                    if (onNumChangeListener!=null){
                        onNumChangeListener.onNumChange(num);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public int getNum(){
        return num;
    }

    /**
     * The single callback, reached from the watcher and from both button handlers.
     */
    public interface OnNumChangeListener{
        /**
         * 数量改变
         */
        abstract void onNumChange(int num);
    }

}
