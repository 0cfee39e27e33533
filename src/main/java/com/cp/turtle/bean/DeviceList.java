/*
 * Data holder for a device listing response, made of a status code, a message and two lists of
 * nested beans. TypeListBean entries supply TypeAdpater, which shows only their shebei_type_title.
 * ListDataBean entries carry a title, an image string, several ints and an add time. Getters
 * return the stored lists themselves, so a caller's changes to them change this object too.
 */
package com.cp.turtle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can travel in an Intent or Bundle; every nested bean type is
 * Serializable too, or writing the lists would throw NotSerializableException.
 */
public class DeviceList implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set; TypeAdpater treats a null list as zero rows.
     */
    private List<TypeListBean> type_list;
    /**
     * Null until set, like type_list, so readers need their own null check.
     */
    private List<ListDataBean> list_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public void setType_list(List<TypeListBean> type_list) {
        this.type_list = type_list;
    }

    public List<ListDataBean> getList_data() {
        return list_data;
    }

    public void setList_data(List<ListDataBean> list_data) {
        this.list_data = list_data;
    }

    /**
     * The nested beans do not override toString, so list entries print as class name and hash
     * rather than field values.
     */
    @Override
    public String toString() {
        return "DeviceList{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", type_list=" + type_list +
                ", list_data=" + list_data +
                '}';
    }

    /**
     * One type entry; the ints default to 0 when never set.
     */
    public static class TypeListBean implements Serializable {

        private int shebei_type_id;
        private String shebei_type_title;
        private int shebei_type_px;
        /**
         * Kept as a plain int; no code here limits its values.
         */
        private int shebei_type_select;

        public int getShebei_type_id() {
            return shebei_type_id;
        }

        public void setShebei_type_id(int shebei_type_id) {
            this.shebei_type_id = shebei_type_id;
        }

        public String getShebei_type_title() {
            return shebei_type_title;
        }

        public void setShebei_type_title(String shebei_type_title) {
            this.shebei_type_title = shebei_type_title;
        }

        public int getShebei_type_px() {
            return shebei_type_px;
        }

        public void setShebei_type_px(int shebei_type_px) {
            this.shebei_type_px = shebei_type_px;
        }

        public int getShebei_type_select() {
            return shebei_type_select;
        }

        public void setShebei_type_select(int shebei_type_select) {
            this.shebei_type_select = shebei_type_select;
        }
    }

    /**
     * One device entry; shebei_img and shebei_addtime are kept as raw Strings and are not parsed
     * here.
     */
    public static class ListDataBean implements Serializable {

        private int shebei_lxid;
        private String shebei_title;
        private String shebei_img;
        /**
         * An int with no range check here; any mapping of its values lies with the code that reads
         * it.
         */
        private int shebei_link_type;
        private int shebei_px;
        private String shebei_addtime;

        public int getShebei_lxid() {
            return shebei_lxid;
        }

        public void setShebei_lxid(int shebei_lxid) {
            this.shebei_lxid = shebei_lxid;
        }

        public String getShebei_title() {
            return shebei_title;
        }

        public void setShebei_title(String shebei_title) {
            this.shebei_title = shebei_title;
        }

        public String getShebei_img() {
            return shebei_img;
        }

        public void setShebei_img(String shebei_img) {
            this.shebei_img = shebei_img;
        }

        public int getShebei_link_type() {
            return shebei_link_type;
        }

        public void setShebei_link_type(int shebei_link_type) {
            this.shebei_link_type = shebei_link_type;
        }

        public int getShebei_px() {
            return shebei_px;
        }

        public void setShebei_px(int shebei_px) {
            this.shebei_px = shebei_px;
        }

        public String getShebei_addtime() {
            return shebei_addtime;
        }

        public void setShebei_addtime(String shebei_addtime) {
            this.shebei_addtime = shebei_addtime;
        }
    }
}
