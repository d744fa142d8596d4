/* Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in user of a platform. No
 * platform can be signed in to here, so it holds no user. */
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
