/* Stand-in for ShareSDK's QQ platform (not served by any registry): its name, for
 * ShareSDK.getPlatform (QQ; no client installed here). */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
