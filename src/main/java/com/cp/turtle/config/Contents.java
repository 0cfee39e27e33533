package com.cp.turtle.config;

/**
 * Web service addresses and the preference keys the user's data is stored under.
 */
public class Contents {

    /** Base address of the web service (the stand-in server on this machine). */
    public static final String BASE_URL = "http://127.0.0.1:8086/";

    /** User service: SMS code, login, user info, name/signature/avatar changes. */
    public static final String USER = BASE_URL + "api/user";
    /** Device service: device list, device types, adding a device. */
    public static final String get_device = BASE_URL + "api/device";
    /** Scale service: uploading a weight, scale home data, history. */
    public static final String add_Scale_data = BASE_URL + "api/scale";

    /**
     * Preference keys: changing a value leaves data stored under the old key unread, and each must
     * stay distinct or two values overwrite each other.
     */
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String USER_NAME = "name";
    public static final String IMAGE = "image";
    public static final String PHONE = "phone";
    public static final String AUTOGRAPH = "autograph";
}
