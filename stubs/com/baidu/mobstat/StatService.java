// Stand-in for the Baidu mobile statistics SDK: nothing is collected or sent; it only keeps the
// consent state the app reports.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

    private static boolean authorized;

    private StatService() {
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }
}
