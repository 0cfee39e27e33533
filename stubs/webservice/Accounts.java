/*
 * Part of the stand-in for the app's web service (the real service can't be had): written from
 * the app's calls, not the real service.
 */
package webservice;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Users, SMS codes and tokens, and the user acts of api/user: get_code, user_dl, get_user_info,
 * eid_name, eid_about, eid_tx. The SMS gateway is not called: the code is printed to stdout.
 */
final class Accounts {

    /** How long an SMS code stays valid; the app tells the user three minutes. */
    private static final long CODE_LIFE_MS = 3 * 60 * 1000L;

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, SmsCode> mCodes = new HashMap<>();
    private final Map<String, User> mUsersByPhone = new HashMap<>();
    private final Map<String, User> mUsersByToken = new HashMap<>();
    private final Map<String, User> mUsersById = new HashMap<>();
    private int mLastUid;

    /** A user, made at the first login of a phone number. */
    static final class User {
        final String uid;
        final String phone;
        final LocalDate since;
        String name;
        String about = "";
        byte[] image;
        int imageVersion;

        User(String uid, String phone, LocalDate since) {
            this.uid = uid;
            this.phone = phone;
            this.since = since;
            this.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * The signed-in user the request's u_token names, when u_id is that user's id; else null.
     */
    User userFor(Map<String, String> params) {
        User user = mUsersByToken.get(params.get("u_token"));
        return user != null && user.uid.equals(params.get("u_id")) ? user : null;
    }

    /** The user's avatar JPEG, or null. */
    byte[] image(String uid) {
        User user = mUsersById.get(uid);
        return user == null ? null : user.image;
    }

    /**
     * Answers an act of api/user; null when the act is not one of them. base is this server's
     * address as the client reached it (for the avatar URL).
     */
    Reply act(String act, Map<String, String> params, String base) {
        switch (act) {
            case "get_code":
                return getCode(params.get("reg_mobile"));
            case "user_dl":
                return login(params.get("reg_mobile"), params.get("reg_code"));
            case "get_user_info":
            case "eid_name":
            case "eid_about":
            case "eid_tx":
                break;
            default:
                return null;
        }
        User user = userFor(params);
        if (user == null) {
            return Reply.notSignedIn();
        }
        switch (act) {
            case "get_user_info":
                return userInfo(user, base);
            case "eid_name":
                if (!params.containsKey("name_data")) {
                    return Reply.of(Reply.BAD_REQUEST, "缺少name_data");
                }
                user.name = params.get("name_data");
                return Reply.of(Reply.SUCCESS, "保存成功");
            case "eid_about":
                if (!params.containsKey("about_data")) {
                    return Reply.of(Reply.BAD_REQUEST, "缺少about_data");
                }
                user.about = params.get("about_data");
                return Reply.of(Reply.SUCCESS, "保存成功");
            default:
                return editImage(user, params.get("tx_data"));
        }
    }

    private Reply getCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return Reply.of(Reply.BAD_REQUEST, "缺少手机号");
        }
        long now = System.currentTimeMillis();
        SmsCode sent = mCodes.get(phone);
        if (sent != null && sent.expiresAt > now) {
            return Reply.of(Reply.REFUSED, "验证码已发送，3分钟内有效");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, new SmsCode(code, now + CODE_LIFE_MS));
        System.out.println("SMS code for " + phone + ": " + code);
        return Reply.of(Reply.SUCCESS, "验证码已发送");
    }

    /** Logs in with a valid code (used up by it), making the user at the first login. */
    private Reply login(String phone, String code) {
        SmsCode sent = phone == null ? null : mCodes.get(phone);
        if (sent == null || sent.expiresAt <= System.currentTimeMillis() || !sent.code.equals(code)) {
            return Reply.of(Reply.WRONG_CODE, "验证码错误");
        }
        mCodes.remove(phone);
        User user = mUsersByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(++mLastUid), phone, LocalDate.now());
            mUsersByPhone.put(phone, user);
            mUsersById.put(user.uid, user);
        }
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        mUsersByToken.put(token.toString(), user);
        return Reply.of(Reply.SUCCESS, "登录成功")
                .with("token", token.toString())
                .with("uid", user.uid);
    }

    private Reply userInfo(User user, String base) {
        Map<String, Object> data = new LinkedHashMap<>();
        // The version in the query makes a changed avatar a new URL, so image caches reload it.
        data.put("u_img", user.image == null ? "" : base + "/img/" + user.uid + ".jpg?v=" + user.imageVersion);
        data.put("u_name", user.name);
        data.put("u_mobile", user.phone);
        data.put("u_about", user.about);
        return Reply.of(Reply.SUCCESS, "ok").with("data", data);
    }

    /** Keeps the Base64 JPEG the app uploads as the avatar. */
    private Reply editImage(User user, String base64) {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(base64 == null ? "" : base64.trim());
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return Reply.of(Reply.BAD_REQUEST, "图片数据无效");
        }
        user.image = image;
        user.imageVersion++;
        return Reply.of(Reply.SUCCESS, "保存成功");
    }
}
