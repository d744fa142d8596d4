/* Stand-in for Tencent MTA's StatConfig (not served by any registry): keeps the settings; nothing is sent. */
package com.tencent.stat;

public class StatConfig {

    static boolean debugEnable;
    static boolean autoExceptionCaught;
    static StatReportStrategy sendStrategy;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        sendStrategy = strategy;
    }
}
