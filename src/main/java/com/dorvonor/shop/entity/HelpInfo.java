/*
 * Serializable help entry with a category id, a title and a list of content strings, each tagged
 * by the type code beside the field.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class HelpInfo implements Serializable {
    public int help_cate_id;
    public String title;
    public List<Content> content_list;

    public static class Content implements Serializable {
        public int type; //1图片 2 文字
        public String content;

    }
}
