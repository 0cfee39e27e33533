package com.cp.turtle.bean;

import java.io.Serializable;

/**
 * Plain service answer: status code and a message for the user.
 */
public class CpResponse implements Serializable {

    public int code;
    public String msg;

    @Override
    public String toString() {
        // Both fields on one line, for logging.
        return "CpResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
