/*
 * Holds shared string keys for stored user data, the record extra and sorting, plus the WeChat app
 * id and secret settings.
 */
package com.dalderen.record2.words.base;

public class Constants {

    public final static String USER_KEY = "user_key";

    public static final String KEY_RECORD_EXTRA = "key_record_extra";

    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APPSECRET = "YOUR_WECHAT_APP_SECRET";

    public final static String SORT_KEY = "sort_key";
}
