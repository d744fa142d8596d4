/* Stand-in for ShareSDK's ShortMessage platform (not served by any registry): its name, for
 * ShareSDK.getPlatform (SMS; no client installed here). */
package cn.sharesdk.system.text;

public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
