/*
 * Drives the WiFi tab's connect flow against Robolectric's WifiManager. A tapped row either opens
 * the password dialog or re-enables a saved network. An accepted password adds a WifiConfiguration
 * whose quoting, protocol and key settings follow the scan capabilities. The helpers from
 * WifiTabTest build the scan list and open the tab, while tapConnect, enter and lastJoined wrap a
 * row tap, a password submit and a read of the last enabled configuration. Each test first clears
 * WiFiUtil's cached instance and connects to "Home", so the tab has a current network and location
 * permission.
 */
package com.tf.speedwifi;

import static com.tf.speedwifi.WifiTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.common.resclean.ui.activity.CacheCleanActivity;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.anim.WifiConnectActivity;
import com.tf.speedwifi.util.WiFiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining a listed network from the WiFi tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiJoinTest extends AppTestBase {

    @Before
    public void wifiOn() throws Exception {
        // WiFiUtil keeps the WifiManager of the first application; each test has a new one
        java.lang.reflect.Field instance = WiFiUtil.class.getDeclaredField("instance");
        // The field is private, so it has to be opened before it can be cleared.
        instance.setAccessible(true);
        instance.set(null, null);
        // Home is the current network and is left out of the rows, so row 0 is the first other
        // scanned network.
        connectTo("Home");
    }

    /** Taps row i's connect button; gives the password dialog if one opened. */
    private static Dialog tapConnect(MainActivity main, int i) {
        rows(main).getChildAt(i).findViewById(R.id.tvConnect).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a showing dialog is returned;
        // null means no password was asked for.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Types the password and presses btnYes; callers check themselves whether the dialog closed.
     */
    private static void enter(Dialog dialog, String pwd) {
        ((EditText) dialog.findViewById(R.id.etPwd)).setText(pwd);
        dialog.findViewById(R.id.btnYes).performClick();
        idle();
    }

    private static WifiConfiguration lastJoined() {
        // getLastEnabledNetwork gives a pair whose first value is the network id last enabled; the
        // configuration saved under that id is returned.
        return shadowOf(wifi()).getWifiConfiguration(shadowOf(wifi()).getLastEnabledNetwork().first);
    }

    @Test
    public void passwordJoinsTheNetworkAndShowsTheResult() throws Exception {
        scans(scan("Cafe", "[WPA2-PSK-CCMP][ESS]"));
        MainActivity main = openTab();
        Dialog dialog = tapConnect(main, 0);
        EditText pwd = dialog.findViewById(R.id.etPwd);
        // ivPwdVisible toggles: the first tap shows the password as plain text and the second
        // hides it again.
        dialog.findViewById(R.id.ivPwdVisible).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        dialog.findViewById(R.id.ivPwdVisible).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        enter(dialog, "secret12");
        assertFalse(dialog.isShowing());
        WifiConfiguration joined = lastJoined();
        // The SSID and key are stored wrapped in double quotes, as WifiConfiguration takes text
        // values.
        assertEquals("\"Cafe\"", joined.SSID);
        assertEquals("\"secret12\"", joined.preSharedKey);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiConnectActivity.class.getName(), next.getComponent().getClassName());
        // The connect page is built from the forwarded intent. The next activity it starts must be
        // CacheCleanActivity, carrying the success text in contToast.
        Intent result = waitForStartedActivity(Robolectric.buildActivity(WifiConnectActivity.class, next).setup().get());
        assertEquals(CacheCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("WiFi连接成功", result.getStringExtra("contToast"));
    }

    @Test
    public void savedNetworkIsRejoinedWithoutTheDialog() {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Cafe\"";
        // addNetwork returns the id that the tap must re-enable; the SSID is quoted like the ones
        // the app writes.
        int id = wifi().addNetwork(saved);
        scans(scan("Cafe", "[WPA2-PSK-CCMP][ESS]"));
        MainActivity main = openTab();
        // No dialog means the saved configuration was used instead of asking for a password.
        assertNull(tapConnect(main, 0));
        assertEquals(id, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
    }

    @Test
    public void cipherComesFromTheCapabilities() {
        // Rows follow scan order. Row 0 (A) has both WPA2 and WPA caps and must get RSN. Row 1
        // (Bb) has only WPA-TKIP and gets WPA without RSN. Row 2 (Ccc) is WEP and gets the key in
        // wepKeys[0] with key management NONE.
        scans(scan("A", "[WPA2-PSK-CCMP][WPA-PSK-TKIP][ESS]"), scan("Bb", "[WPA-PSK-TKIP][ESS]"), scan("Ccc", "[WEP][ESS]"));
        MainActivity main = openTab();
        enter(tapConnect(main, 0), "secret12");
        assertTrue(lastJoined().allowedProtocols.get(WifiConfiguration.Protocol.RSN));
        enter(tapConnect(main, 1), "secret12");
        assertTrue(lastJoined().allowedProtocols.get(WifiConfiguration.Protocol.WPA));
        assertFalse(lastJoined().allowedProtocols.get(WifiConfiguration.Protocol.RSN));
        enter(tapConnect(main, 2), "secret12");
        assertEquals("\"secret12\"", lastJoined().wepKeys[0]);
        assertTrue(lastJoined().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void emptyAndShortPasswordsAreRefused() {
        scans(scan("Cafe", "[WPA2-PSK-CCMP][ESS]"));
        MainActivity main = openTab();
        Dialog dialog = tapConnect(main, 0);
        // An empty password and a five-character one each give their own toast.
        enter(dialog, "");
        assertEquals("请输入无线密码", ShadowToast.getTextOfLatestToast());
        // Five characters are refused here, while the eight characters of "secret12" are accepted
        // in the other tests.
        enter(dialog, "12345");
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        // After both refusals the dialog stays open, nothing is added to the configured networks
        // and no activity starts.
        assertTrue(dialog.isShowing());
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
