/*
 * Shared fixture for the Robolectric tests. Before each test it starts a stub server, points the
 * app's base URL at it, and resets Wi-Fi and preference state that would otherwise carry over;
 * after the test it stops the server. It also offers a SQLite-backed media provider and helpers
 * that drive the main looper, wait for an activity start and read the latest toast.
 */
package com.tf.speedwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

import com.tf.speedwifi.util.WFCommonUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stub server for each test and points the app's base URL at it. */
public abstract class AppTestBase {
    /**
     * A new server for each test, so no request state passes between tests.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // This runs before any activity is built, so the app's first request already goes to the
        // stub.
        WFCommonUtil.Companion.setBaseUrl(server.baseUrl());
        // a device answers an empty scan list before the first scan; Robolectric's answers null
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<>());
        // the util library keeps its preferences in a static map that outlives a test: start empty
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The device's media store (Robolectric has none): one SQLite table per media type. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate and held in memory, so rows last only as long as this provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String t : new String[]{"images", "video"}) {
                // Column names match the MediaStore columns the app queries, such as _data and
                // date_added.
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, _size INTEGER, _display_name TEXT)");
            }
            return true;
        }
        private static String table(Uri uri) { return uri.getPathSegments().get(1); }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            Cursor c = db.query(table(uri), p, sel, args, null, null, sort);
            c.setNotificationUri(getContext().getContentResolver(), uri);  // loaders reload on a change
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) {
            Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, v));
            // Observers of the table URI are told of the new row, so an open screen reloads and
            // sees it.
            getContext().getContentResolver().notifyChange(uri, null);
            return row;
        }
        @Override public int delete(Uri uri, String sel, String[] args) {
            int rows = db.delete(table(uri), sel, args);
            getContext().getContentResolver().notifyChange(uri, null);
            return rows;
        }
        /**
         * Updates send no change notification, unlike insert and delete.
         */
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return db.update(table(uri), v, sel, args); }
        @Override public String getType(Uri uri) { return null; }
    }

    /** The text of the latest toast: ToastUtils shows it in its own view. */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until it is empty. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests finish and the main looper run until the activity starts another. */
    protected static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        // Runs at most 200 rounds of 100 ms looper time plus a 25 ms real sleep, which lets
        // background threads deliver results; that is about 5 s of real sleep before it fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Takes the start off the queue, so a later call sees only starts after it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        throw new AssertionError("no activity started by " + activity);
    }
}
