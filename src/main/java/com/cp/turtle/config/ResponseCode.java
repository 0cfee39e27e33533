package com.cp.turtle.config;

/**
 * Result codes of the web service, as the HTTP status and as "code" in login's body.
 */
public class ResponseCode {

    /** Request done. */
    public static final int SUCCESS = 200;
    /** Login: the SMS code is wrong. */
    public static final int CODE_201 = 201;
    /** Refused: a code was already sent and is still valid, or a change was not saved. */
    public static final int CODE_202 = 202;
}
