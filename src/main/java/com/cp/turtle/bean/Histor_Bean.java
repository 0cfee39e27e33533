package com.cp.turtle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's weighing history, with status code and msg.
 */
public class Histor_Bean implements Serializable {

    private int code;
    private String msg;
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

    @Override
    public String toString() {
        return "Histor_Bean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the history entries.
     */
    public static class DataBean {

        private List<LsDataBean> ls_data;

        public List<LsDataBean> getLs_data() {
            return ls_data;
        }

        public void setLs_data(List<LsDataBean> ls_data) {
            this.ls_data = ls_data;
        }

        /**
         * One history entry: a value, its unit and the time added, all kept as text.
         */
        public static class LsDataBean {

            private String zl_val;
            private String zl_dw;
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
