/*
 * Passes a link and a target platform name to the share SDK, always with the context from App
 * rather than one supplied by the caller.
 */
package com.dalderen.record2.words.utils;

import cn.sharesdk.framework.ShareSDK;

import com.dalderen.record2.words.App;

/**
 * 分享工具：把链接交给分享服务，分享到指定平台
 */
public class ShareUtils {

    /**
     * @param platformName 平台名，如 Wechat.NAME、WechatMoments.NAME、QQ.NAME、QZone.NAME
     * @param link         要分享的链接
     */
    public static void share(String platformName, String link) {
        ShareSDK.share(App.getContext(), platformName, link);
    }
}
