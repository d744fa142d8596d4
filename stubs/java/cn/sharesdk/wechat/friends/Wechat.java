/* Stand-in for ShareSDK's Wechat platform (not served by any registry): its name, for
 * ShareSDK.getPlatform (WeChat friends; no client installed here). */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
