package com.cp.turtle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's device list, with status code and msg; also cached in preferences as JSON.
 */
public class Home_data implements Serializable {

    /**
     * Have no getters here; only the list is read.
     */
    private int code;
    private String msg;
    private List<ListDataBean> list_data;

    /**
     * May be null; HomeItemAdpater shows a null list as empty.
     */
    public List<ListDataBean> getList_data() {
        return list_data;
    }

    /**
     * One device tile: title, image address and link type.
     */
    public static class ListDataBean implements Serializable {

        private String shebei_title;
        private String shebei_img;
        /**
         * Read only through its getter; there is no setter, so it keeps the parsed value.
         */
        private int link_type;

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

        public int getLink_type() {
            return link_type;
        }

    }
}
