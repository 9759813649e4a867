// Stand-in for the Baidu mobads SDK's landing-page activity settings: records whether ad landing
// pages may show over the lock screen; there are no landing pages here.
package com.baidu.mobads.sdk.api;

public final class AppActivity {

    private static boolean showWhenLocked;

    private AppActivity() {
    }

    public static void canLpShowWhenLocked(boolean show) {
        showWhenLocked = show;
    }
}
