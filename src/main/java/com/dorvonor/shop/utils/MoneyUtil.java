/*
 * Formats money for display: cents into two-decimal text, price strings into text with a ¥ sign or
 * a none/default label, and trimming of an EditText to at most one dot and two decimals. All
 * methods are static and keep no state.
 */
package com.dorvonor.shop.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.text.DecimalFormat;

public class MoneyUtil {

    /**
     * 格式化金额
     * @param price
     * @return
     */
    public static String formatMoney(long price) {
        if (price<=0){
            return "0.00";
        }else {
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // price is in cents, so 12345 becomes 123.45; zero or negative amounts return 0.00
            // without formatting.
            String p=decimalFormat.format((float)price/100);
            return p;
        }
    }

    /**
     * 让EditText只能输入2位小数
     * 这个只能在editText的TextChangedListener中完成
     */
    public static void initMoney(EditText editText) {
        String s = editText.getText().toString();
        int s_length = s.length();
        int first = s.indexOf(".");
        int last = s.lastIndexOf(".");
        // Each call removes only the last character: a second dot, or a third decimal digit as in
        // 1.234, where after = 5 − 1 = 4 > 3, giving 1.23; the cursor then moves to the end.
        if (first != last) {
            editText.setText(s.substring(0, s_length - 1));
            editText.setSelection(editText.getText().toString().length());
        }

        int after = s_length - first;
        if (first != -1 && after > 3) {
            editText.setText(s.substring(0, s_length - 1));
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * 初始化商品价格展示
     */
    public static String initPrice(String promotion_price) {
        if (TextUtils.isEmpty(promotion_price)) {
            return "无";
        } else {
            if ("0".equals(promotion_price) || "0.00".equals(promotion_price)) {
                return "无";
            } else {
                return "￥" + promotion_price;
            }
        }
    }
    
    public static String initPriceDef(String promotion_price,String def) {
        if (TextUtils.isEmpty(promotion_price)) {
            return def;
        } else {
            if ("0".equals(promotion_price) || "0.00".equals(promotion_price)) {
                return def;
            } else {
                return "￥" + promotion_price;
            }
        }
    }

    /**
     * The none label is returned only when both values are empty, both 0.00 or both 0; otherwise
     * max is printed before min.
     */
    public static String initPrice(String promotion_price_max, String promotion_price_min) {
        if (TextUtils.isEmpty(promotion_price_max) && TextUtils.isEmpty(promotion_price_min)) {
            return "无";
        } else if ("0.00".equals(promotion_price_max) && "0.00".equals(promotion_price_min)) {
            return "无";
        } else if ("0".equals(promotion_price_max) && "0".equals(promotion_price_min)) {
            return "无";
        } else {
            return "￥" + promotion_price_max + "-" + promotion_price_min;
        }
    }
}
