/* Stand-in for Tencent MTA's StatReportStrategy (not served by any registry). */
package com.tencent.stat;

public enum StatReportStrategy {
    APP_LAUNCH
}
