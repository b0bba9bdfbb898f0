// Stand-in for the ShareSDK share service's WeChat friends platform (cn.sharesdk.wechat.friends), not rebuilt here: only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
