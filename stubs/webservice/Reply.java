/*
 * Part of the stand-in for the app's web service (the real service can't be had): written from
 * the app's calls, not the real service.
 */
package webservice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer: the HTTP status, which is also the "code" in the JSON body (the app compares one
 * or the other), a "msg", and whatever other fields are added.
 */
final class Reply {

    static final int SUCCESS = 200;
    /** Login: the SMS code is wrong or expired. */
    static final int WRONG_CODE = 201;
    /** Refused: unknown token, or an SMS code is already out and still valid. */
    static final int REFUSED = 202;
    static final int BAD_REQUEST = 400;

    final int code;
    final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(int code, String msg) {
        this.code = code;
        body.put("code", code);
        body.put("msg", msg);
    }

    static Reply of(int code, String msg) {
        return new Reply(code, msg);
    }

    /** The answer to a request whose u_token / u_id name no signed-in user. */
    static Reply notSignedIn() {
        return of(REFUSED, "登录已失效，请重新登录");
    }

    Reply with(String key, Object value) {
        body.put(key, value);
        return this;
    }
}
