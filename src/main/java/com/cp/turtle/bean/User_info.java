/*
 * Holds the user-info reply that Gson fills from JSON: a status code, a message and a nested
 * profile. Only the profile has a getter, so code and msg are read only through toString.
 */
package com.cp.turtle.bean;

import java.io.Serializable;

/**
 * The user's profile, with status code and msg.
 */
public class User_info implements Serializable {

    /**
     * Gson fills these by name, so each field name must match its JSON key; a renamed field is
     * simply left at its default.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }


    @Override
    public String toString() {
        // DataBean has no toString of its own, so data prints as its class name and hash, or as
        // null.
        return "User_info{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Avatar address, name, mobile number and signature.
     */
    public static class DataBean implements Serializable {

        private String u_img;
        private String u_name;
        private String u_mobile;
        private String u_about;

        public String getU_img() {
            return u_img;
        }


        public String getU_name() {
            return u_name;
        }


        public String getU_mobile() {
            return u_mobile;
        }


        public String getU_about() {
            return u_about;
        }

    }
}
