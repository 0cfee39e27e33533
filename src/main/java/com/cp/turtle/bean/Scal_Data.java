/*
 * Data holder for a response with a code, a message and one DataBean. DataBean pairs value strings
 * with separate unit strings, holds two ints and keeps a list of LsDataBean history entries. Each
 * entry holds its own value, unit and add_time as strings. Every type is Serializable so the whole
 * tree can be written out together.
 */
package com.cp.turtle.bean;

import java.io.Serializable;
import java.util.List;

public class Scal_Data implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, in which case toString prints data=null.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean has no toString of its own, so data prints as class name and hash.
     */
    @Override
    public String toString() {
        return "Scal_Data{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * Values and units are separate Strings, so showing a weight means joining jr_zl_val with
         * jr_zl_dw; no numeric parsing happens here.
         */
        private String jr_zl_val;
        private String lj_zl_val;
        private String jr_zl_dw;
        private String lj_zl_dw;
        /**
         * Both ints default to 0 when never set, which cannot be told apart from a real 0.
         */
        private int peiban;
        private int zx_val;
        /**
         * Null until set; getLs_data returns this list itself, not a copy.
         */
        private List<LsDataBean> ls_data;

        public String getJr_zl_val() {
            return jr_zl_val;
        }

        public void setJr_zl_val(String jr_zl_val) {
            this.jr_zl_val = jr_zl_val;
        }

        public String getJr_zl_dw() {
            return jr_zl_dw;
        }

        public void setJr_zl_dw(String jr_zl_dw) {
            this.jr_zl_dw = jr_zl_dw;
        }

        public String getLj_zl_val() {
            return lj_zl_val;
        }

        public void setLj_zl_val(String lj_zl_val) {
            this.lj_zl_val = lj_zl_val;
        }

        public String getLj_zl_dw() {
            return lj_zl_dw;
        }

        public void setLj_zl_dw(String lj_zl_dw) {
            this.lj_zl_dw = lj_zl_dw;
        }

        public int getZx_val() {
            return zx_val;
        }

        public void setZx_val(int zx_val) {
            this.zx_val = zx_val;
        }

        public int getPeiban() {
            return peiban;
        }

        public void setPeiban(int peiban) {
            this.peiban = peiban;
        }

        public List<LsDataBean> getLs_data() {
            return ls_data;
        }

        public void setLs_data(List<LsDataBean> ls_data) {
            this.ls_data = ls_data;
        }

        /**
         * Static and Serializable, so entries in ls_data serialize with their DataBean and can be
         * built without an outer instance.
         */
        public static class LsDataBean implements Serializable {

            private String zl_val;
            private String zl_dw;
            /**
             * Kept as the raw string given to setAdd_time, with no date parsing here.
             */
            private String add_time;

            public String getZl_val() {
                return zl_val;
            }

            public void setZl_val(String zl_val) {
                this.zl_val = zl_val;
            }

            public String getZl_dw() {
                return zl_dw;
            }

            public void setZl_dw(String zl_dw) {
                this.zl_dw = zl_dw;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }
        }
    }
}
