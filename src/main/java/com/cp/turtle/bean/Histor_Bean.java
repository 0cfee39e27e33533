package com.cp.turtle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's weighing history (act cheng_data), its entries have the same
 * form as the recent weighings of Scal_Data.
 */
public class Histor_Bean implements Serializable {

    /**
     * Stays null unless the parsed answer holds a data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the history entries.
     */
    public static class DataBean implements Serializable {

        /**
         * Same entries as Scal_Data, so Scal_Scroll_Adpater and Scal_Histor_Adpater can show them.
         */
        private List<Scal_Data.DataBean.LsDataBean> ls_data;

        public List<Scal_Data.DataBean.LsDataBean> getLs_data() {
            return ls_data;
        }
    }
}
