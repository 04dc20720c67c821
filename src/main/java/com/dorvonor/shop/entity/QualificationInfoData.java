/*
 * Response whose Data has an id, a name and two lists, cat_lists and img_lists, which share the
 * ImgList item type of img_id, name, content and img.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class QualificationInfoData extends BaseEntity{
    public Data data;

    public static class Data {
        public int id;

        public String name;

        public List<ImgList> cat_lists;

        public List<ImgList> img_lists;

    }

    public static class ImgList {
        public int img_id;

        public String name;

        public String content;

        public String img;

    }
}
