// Stand-in for the ShareSDK share service's QQ platform (cn.sharesdk.tencent.qq), not rebuilt here: only its name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
