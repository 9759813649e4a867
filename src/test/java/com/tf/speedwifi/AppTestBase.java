package com.tf.speedwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;

import com.tf.speedwifi.util.WFCommonUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stub server for each test and points the app's base URL at it. */
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        WFCommonUtil.Companion.setBaseUrl(server.baseUrl());
        // a device answers an empty scan list before the first scan; Robolectric's answers null
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until it is empty. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests finish and the main looper run until the activity starts another. */
    protected static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        throw new AssertionError("no activity started by " + activity);
    }
}
