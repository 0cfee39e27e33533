package com.cp.turtle.bean;

import java.io.Serializable;

/**
 * Login answer: status code, and the token and user id to keep for later requests.
 */
public class ResponseLogin implements Serializable {

    /**
     * Result code from the login body, compared with the ResponseCode constants such as SUCCESS
     * and CODE_201.
     */
    private int code;
    private String token;
    private String uid;

    public int getCode() {
        return code;
    }


    public String getToken() {
        return token;
    }


    public String getUid() {
        return uid;
    }
}
