/*
 * Drives WFApiPresenter against the inherited stub server and checks both what reaches the screen
 * callbacks and what every request carried. ViewDouble records all callbacks in one list, and
 * await runs the main looper until the expected number of answers has arrived. Tests either go
 * through a real first launch with consent, which logs the device in and stores a token, or point
 * the app straight at the server. They then read server.requestLog() for routes, headers, token
 * use and the re-login path.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import com.live.appbase.base.YXBaseMvpView;
import com.live.appbase.common.AdCode;
import com.live.appbase.common.AppConfig;
import com.live.appbase.common.UserStayInfo;
import com.live.appbase.common.UserToken;
import com.live.appbase.netreq.load.JsonData;
import com.live.appbase.presenter.MainAbstractView;
import com.live.appbase.utils.CommonInfo;
import com.live.appbase.utils.CommonUtil;
import com.live.appbase.utils.Utils;
import com.tf.speedwifi.net.WFApiPresenter;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.SplashActivity;
import com.tf.speedwifi.util.WFCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** WFApiPresenter's calls through RetrofitManagerUtils and WFCommonInterceptor to the server and back. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only POST requests are expected to carry this Content-Type; GET requests carry none.
     */
    private static final String JSON = "application/json; charset=utf-8";

    /** A screen that keeps what the presenter hands it. */
    static class ViewDouble implements MainAbstractView.SplashView, MainAbstractView.ADConfigView, YXBaseMvpView {
        /**
         * Every kind of answer goes into this one list in arrival order, so await(n) counts across
         * all callbacks.
         */
        final List<Object> got = new ArrayList<>();
        public void onUserToken(UserToken t) { got.add(t); }
        public void onConfig(AppConfig c) { got.add(c); }
        public void userStayInfo(UserStayInfo s) { got.add(s); }
        public void allAdCode(ArrayList<AdCode> d) { got.add(d); }
        public void adPlotByAdCode(JsonData<Object> r) { got.add(r); }
        public void buryPoint(JsonData<Object> r) { got.add(r); }
        public MainAbstractView getAbstractView() { return new MainAbstractView(); }

        /** Waits until the view has had n answers and returns the last. */
        Object await(int n) throws InterruptedException {
            // Up to 200 rounds of 100 ms looper time plus a 25 ms real sleep, about 5 s of real
            // time, before the count is asserted.
            for (int i = 0; i < 200 && got.size() < n; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(25);
            }
            // The check is for an exact count, so one unexpected extra answer also fails it.
            assertEquals(n, got.size());
            return got.get(n - 1);
        }
    }


    /** First launch with consent, up to MainActivity. */
    private void agreeOnFirstLaunch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = LaunchConsentTest.launch();
        // Clicking agree on the consent dialog is what lets the splash screen carry on to
        // MainActivity.
        LaunchConsentTest.consent(splash).getDialog().findViewById(R.id.dialog_protocol_agree).performClick();
        LaunchConsentTest.assertStarts(MainActivity.class, waitForStartedActivity(splash));
    }

    /**
     * This is the same hash that ends the User-Agent and that starts the plaintext of the login
     * sign.
     */
    private String md5DeviceId() {
        return CommonUtil.Companion.string2MD5(Utils.INSTANCE.getDeviceId(app));
    }

    @Test
    public void everyCallCarriesTheHeadersAndItsAnswerReachesTheView() throws Exception {
        agreeOnFirstLaunch();
        WFApiPresenter presenter = new WFApiPresenter();
        ViewDouble view = new ViewDouble();
        int userId = Integer.parseInt(CommonInfo.INSTANCE.userId());
        // Records a login for this user one day earlier (24*3600*1000 ms), so the stay info comes
        // back with a next-day stay and a week stay of 1.
        server.addLogin(userId, System.currentTimeMillis() - 24 * 3600 * 1000L);
        // Its request appears in the log as api/ad/plots, yet the await below expects the stay
        // info to be the first answer the view records.
        presenter.allAdPlot(app, view);
        presenter.userStayInfo(app, view);
        UserStayInfo stay = (UserStayInfo) view.await(1);
        assertEquals(1, stay.getNextDayStay());
        assertEquals(1, stay.getWeekDayStay());
        presenter.reqAdPlotByAdCode(1002, view, app);
        // Ad code 1002 answers with a data list of two plots.
        assertEquals(2, ((List<?>) ((JsonData<?>) view.await(2)).getData()).size());
        presenter.buryPoint(1002, "feed-a", 1, 3, "video", 1, 1500L, "sign", 7L, view, app);
        assertEquals(200, ((JsonData<?>) view.await(3)).getCode());
        assertEquals(1, server.events().size());
        // The server keeps the body of each event POST, and the ad id is expected to arrive as a
        // JSON string.
        assertTrue(server.events().get(0).contains("\"adId\":\"feed-a\""));

        String channel = app.getString(R.string.app_channel_ua);
        // The User-Agent joins "SPEEDWF_" plus the channel, the app version, "Android" plus the
        // release, "Android", the channel again and the device hash, separated by commas. For
        // example, channel x, version 1.0 and release 13 give
        // "SPEEDWF_x,1.0,Android13,Android,x,<hash>".
        String userAgent = "SPEEDWF_" + channel + "," + WFCommonUtil.Companion.getAppVersion() + ",Android"
                + Build.VERSION.RELEASE + ",Android," + channel + "," + md5DeviceId();
        List<Map<String, String>> log = server.requestLog();
        // The first three requests come from the launch, in this fixed order.
        assertEquals(List.of("GET api/config/video", "POST api/user/deviceLogin", "GET api/ad/codes"),
                LaunchConsentTest.routes(log, 0).subList(0, 3));
        // The four calls made in this test are compared after sorting, since the order in which
        // they arrive is not fixed; routes(log, 3) skips the launch.
        assertEquals(List.of("GET api/ad/plot", "GET api/ad/plots", "GET api/user/stayInfo", "POST api/event/point"),
                LaunchConsentTest.routes(log, 3).stream().sorted().toList());
        for (int i = 0; i < log.size(); i++) {
            Map<String, String> r = log.get(i);
            assertEquals(userAgent, r.get("User-Agent"));
            assertEquals("app-host.example", r.get("refer"));
            // The ts header holds encrypted epoch milliseconds, which must decrypt to a time
            // within one minute of now.
            long ts = Long.parseLong(StubServer.cbcDecrypt(r.get("ts")));
            assertTrue(Math.abs(System.currentTimeMillis() - ts) < 60_000);
            // The config call and the device login go out before any token exists, so they carry
            // no token or userId; every later request carries the stored values.
            assertEquals(i < 2 ? null : CommonInfo.INSTANCE.userToken(), r.get("token"));
            assertEquals(i < 2 ? null : "" + userId, r.get("userId"));
            assertEquals(r.get("method").equals("POST") ? JSON : null, r.get("Content-Type"));
        }
    }

    @Test
    public void anUnauthorisedCallLogsInAgainAndIsRetried() throws Exception {
        agreeOnFirstLaunch();
        String oldToken = CommonInfo.INSTANCE.userToken();
        // From here the server refuses the tokens it issued earlier, so the next authorised call
        // fails.
        server.expireTokens();
        // This index is where the relaunch's requests begin in the log.
        int before = server.requestLog().size();
        SplashActivity splash = LaunchConsentTest.launch();
        LaunchConsentTest.assertStarts(MainActivity.class, waitForStartedActivity(splash));
        List<Map<String, String>> log = server.requestLog();
        // The expected sequence is config, then ad codes refused with the old token, then a fresh
        // device login, then the ad-codes call retried.
        assertEquals(List.of("GET api/config/video", "GET api/ad/codes", "POST api/user/deviceLogin", "GET api/ad/codes"),
                LaunchConsentTest.routes(log, before));
        assertEquals(oldToken, log.get(before + 1).get("token"));
        assertEquals(JSON, log.get(before + 2).get("Content-Type"));
        // A new token has been stored, and the retried call at the end of the log used it.
        assertNotEquals(oldToken, CommonInfo.INSTANCE.userToken());
        assertEquals(CommonInfo.INSTANCE.userToken(), log.get(log.size() - 1).get("token"));
    }

    @Test
    public void aWrongOrStaleSignIsRefused() throws Exception {
        // No launch happens here, so the presenter reaches the server only through this saved base
        // URL.
        CommonInfo.INSTANCE.saveBaseUrl(server.baseUrl());
        WFApiPresenter presenter = new WFApiPresenter();
        ViewDouble view = new ViewDouble();
        long now = System.currentTimeMillis();
        // The sign is the encrypted device hash followed by a timestamp; here both the sign and
        // the timestamp are 11 minutes old.
        String stale = "" + (now - 11 * 60 * 1000L);
        presenter.deviceIdLogin(Utils.INSTANCE.CBCEncrypt(md5DeviceId() + stale, CommonUtil.AESKEY), 0, "", stale, view, app);
        // The sign embeds now-1 while the timestamp parameter is now, so the two disagree.
        presenter.deviceIdLogin(Utils.INSTANCE.CBCEncrypt(md5DeviceId() + (now - 1), CommonUtil.AESKEY), 0, "", "" + now, view, app);
        presenter.deviceIdLogin(Utils.INSTANCE.CBCEncrypt(md5DeviceId() + now, CommonUtil.AESKEY), 0, "", "" + now, view, app);
        view.await(1);
        // After the first answer arrives, the extra wait and idle let any late answer to the
        // refused calls show up and be counted.
        Thread.sleep(300);
        idle();
        assertEquals("only the right sign gets a token", 1, view.got.size());
        assertEquals(10001, ((UserToken) view.got.get(0)).getUserId());
    }
}
