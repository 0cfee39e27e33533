package com.cp.turtle.bean;

import java.io.Serializable;

/**
 * Login answer: status code, message, and the token and user id to keep for later requests.
 */
public class ResponseLogin implements Serializable {

    private int code;
    private String msg;
    private String token;
    private String uid;

    public int getCode() {
        return code;
    }


    public String getMsg() {
        return msg;
    }


    public String getToken() {
        return token;
    }


    public String getUid() {
        return uid;
    }


    @Override
    public String toString() {
        return "ResponseLogin{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
