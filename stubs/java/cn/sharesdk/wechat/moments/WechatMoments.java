// Stand-in for the ShareSDK share service's WeChat moments platform (cn.sharesdk.wechat.moments), not rebuilt here: only its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
