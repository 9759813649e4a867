// Stand-in for the ByteDance applog event reporter: nothing is sent; the call is a no-op.
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
    }
}
