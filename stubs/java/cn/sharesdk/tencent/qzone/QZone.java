// Stand-in for the ShareSDK share service's QQ zone platform (cn.sharesdk.tencent.qzone), not rebuilt here: only its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
