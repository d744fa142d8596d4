/* Stand-in for ShareSDK's WechatMoments platform (not served by any registry): its name, for
 * ShareSDK.getPlatform (WeChat moments; no client installed here). */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
