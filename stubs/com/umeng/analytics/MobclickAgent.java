// Stand-in for the Umeng analytics SDK: nothing is collected or sent; it only keeps the signed-in
// user id the app reports.
package com.umeng.analytics;

public final class MobclickAgent {

    private static String profileId;

    private MobclickAgent() {
    }

    /**
     * Only stores the id; Umeng reports the sign-in.
     */
    public static void onProfileSignIn(String id) {
        profileId = id;
    }
}
