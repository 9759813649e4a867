/*
 * Exercises the tool flows, the result screen, AppKeepingService and its side prompts under
 * Robolectric with native graphics. A flow is followed by taking each started Intent off the
 * shadow application and building that activity by hand until CacheCleanActivity is reached. The
 * service's receivers are driven by sending broadcasts and advancing the main looper, and
 * started() collects whatever opens within the prompts' 3 s delay. The helpers at the end read
 * texts, class names and the last side code that was broadcast.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.common.resclean.common.CacheClean;
import com.common.resclean.ui.activity.AppSidePowerActivity;
import com.common.resclean.ui.activity.AppSideWindowActivity;
import com.common.resclean.ui.activity.CacheCleanActivity;
import com.common.resclean.ui.adapter.CacheCleanAdapter;
import com.common.resclean.utils.FileUtil;
import com.tf.speedwifi.services.AppKeepingService;
import com.tf.speedwifi.ui.activity.BaiduContAdActivity;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.anim.ScanningActivity;
import com.tf.speedwifi.ui.activity.anim.WiFiVelocityActivity;
import com.tf.speedwifi.util.WFCommonUtil;
import com.tf.speedwifi.util.WiFiCommonInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiManager;

/** Tool screens, the background service and side prompts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolScreensServiceTest extends AppTestBase {
    /**
     * The package of the animated tool screens; expected class names are built by appending to it.
     */
    private static final String ANIM = "com.tf.speedwifi.ui.activity.anim.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTileAnimatesToTheResultCardsAndACardOpensItsTool() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service must be running, because card clicks and side codes are routed through its
        // receivers.
        startService();
        main.findViewById(R.id.llCCleaner).performClick();
        // Robolectric does not launch started activities by itself, so each step is built from the
        // Intent it left behind.
        ScanningActivity denied = Robolectric.buildActivity(ScanningActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        denied.onRequestPermissionsResult(0, new String[0], new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}); // storage refused
        assertTrue(denied.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Forty small files give the scan entries in the storage root to display.
        for (int i = 0; i < 40; i++) Files.write(new File(root, "junk" + i + ".tmp").toPath(), new byte[10]);
        // Deleting 3 << 20 = 3,145,728 bytes adds 3072 KB to the cache count, which the clean
        // result shows as 3MB.
        File cache = Files.createTempDirectory("cache").toFile(); // the scan's freed size: 3 MB in KB, shown in MB
        Files.write(new File(cache, "a").toPath(), new byte[3 << 20]);
        FileUtil.Companion.delDirAllFiles(cache.getPath());
        assertEquals(0, cache.list().length);
        assertEquals(3072, WFCommonUtil.Companion.getCacheCount());
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        Map<String, String> types = new TreeMap<>();
        for (int tile : new int[]{R.id.btnAccelerate, R.id.llVelocity, R.id.llSafety, R.id.llRubbing, R.id.llAccelerate,
                R.id.llCooling, R.id.llVirusKilling, R.id.llCCleaner}) {
            main.findViewById(tile).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Every screen before the result must start the next one and finish itself.
            while (!cls(next).equals(CacheCleanActivity.class.getName())) {
                Activity screen = Robolectric.buildActivity(Class.forName(cls(next)).asSubclass(Activity.class), next).setup().get();
                next = waitForStartedActivity(screen);
                assertTrue(screen.isFinishing());
                if (screen instanceof WiFiVelocityActivity) { // the download counter ends on the measured value
                    String counted = text(screen, R.id.anim_velocity_netnum_down).replace("kbps", "");
                    // The counter text is parsed as a float and printed again, so a counter
                    // showing 1200kbps must end the toast with "1200.0kbps".
                    assertTrue(next.getStringExtra("contToast").endsWith("下载速度：" + Float.parseFloat(counted) + "kbps"));
                }
                if (screen instanceof ScanningActivity) { // the path shown last is an entry of the storage root
                    assertEquals(root.getAbsolutePath(), new File(text(screen, R.id.tvFilePath)).getParent());
                }
            }
            CacheCleanActivity result = Robolectric.buildActivity(CacheCleanActivity.class, next).setup().get();
            // Maps each result title to the contType it received, and this map is checked against
            // all eight tiles at the end.
            types.put(text(result, R.id.lose_defend_title), next.getStringExtra("contType"));
            if (tile == R.id.llCCleaner) assertEquals("已为您释放3MB空间", next.getStringExtra("contToast"));
            assertEquals(next.getStringExtra("contToast"), text(result, R.id.cache_clean_toast));
            if (tile == R.id.llCooling) { // the first card's button goes through the service to WiFi accelerate
                RecyclerView cards = result.findViewById(R.id.rvWifi);
                // The list is measured and laid out by hand so that its first card view exists and
                // can be clicked.
                cards.measure(1080, 1920);
                cards.layout(0, 0, 1080, 1920);
                cards.getChildAt(0).findViewById(R.id.item_cache_clean_handle).performClick();
                idle();
                assertTrue(result.isFinishing());
                assertEquals(ANIM + "WiFiAccelerateActivity", cls(shadowOf(app).getNextStartedActivity()));
            }
        }
        assertEquals(new TreeMap<>(Map.of("WIFI加速", "wfspeedup", "网络测速", "netcheck", "安全监测", "netDefend", "防蹭网", "rubbing",
                "极致加速", "speedup", "紧急降温", "cooling", "病毒查杀", "virus", "垃圾扫描", "clean")), types);
    }

    @Test
    public void theResultLeavesOutOnlyTheCardOfItsOwnType() {
        // Card tags in display order. A result drops only the card of its own type, so "virus",
        // which has no card, keeps all seven.
        List<String> all = List.of("wfspeedup", "netcheck", "rubbing", "netDefend", "speedup", "cooling", "clean");
        for (String type : new String[]{"wfspeedup", "netcheck", "rubbing", "netDefend", "speedup", "cooling", "clean", "virus"}) {
            Intent intent = new Intent(app, CacheCleanActivity.class).putExtra("contType", type);
            RecyclerView cards = Robolectric.buildActivity(CacheCleanActivity.class, intent).setup().get().findViewById(R.id.rvWifi);
            List<String> tags = new ArrayList<>(), expected = new ArrayList<>(all);
            for (CacheClean card : ((CacheCleanAdapter) cards.getAdapter()).getData()) tags.add(card.getCacheTag());
            expected.remove(type);
            assertEquals(type, expected, tags);
        }
        // a running result screen handed a new intent shows that intent's title and cards
        ActivityController<CacheCleanActivity> running = Robolectric.buildActivity(CacheCleanActivity.class,
                new Intent(app, CacheCleanActivity.class).putExtra("contType", "clean")).setup();
        // The running activity must rebuild both its title and its cards from the new intent.
        running.newIntent(new Intent(app, CacheCleanActivity.class).putExtra("contType", "cooling").putExtra("contTitle", "紧急降温"));
        assertEquals("紧急降温", text(running.get(), R.id.lose_defend_title));
        List<String> tags = new ArrayList<>();
        for (CacheClean card : ((CacheCleanAdapter) ((RecyclerView) running.get().findViewById(R.id.rvWifi)).getAdapter()).getData()) tags.add(card.getCacheTag());
        assertEquals(List.of("wfspeedup", "netcheck", "rubbing", "netDefend", "speedup", "clean"), tags);
    }

    @Test
    public void theAppStartsTheServiceWhoseNotificationAndReceiversOpenTheirScreens() {
        AppKeepingService service = startService();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity should request AppKeepingService; that is the started service
        // intent checked here.
        assertEquals(AppKeepingService.class.getName(), cls(shadowOf(app).getNextStartedService()));
        service.onStartCommand(null, 0, 2); // restarted by the system (START_STICKY)
        started();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainActivity.class.getName(), cls(shadowOf(notification.contentIntent).getSavedIntent()));
        FrameLayout bar = new FrameLayout(app);
        // The notification's RemoteViews are inflated into a real parent so that their buttons can
        // be clicked.
        bar.addView(notification.contentView.apply(app, bar));
        int[] buttons = {R.id.llNWiFi, R.id.llNSpeed, R.id.llNCooling, R.id.llNCheck, R.id.llNNets};
        String[] opens = {"MainActivity", "MobileAccelerateActivity", "CoolActivity", "WiFiVelocityActivity", "SafetyActivity"};
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            // Each button must open its screen within the delay; only the first start is compared.
            assertTrue(cls(started().get(0)).endsWith("." + opens[i]));
        }

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Turning the screen off opens this ad activity, which is built from the first start that
        // follows.
        BaiduContAdActivity ad = Robolectric.buildActivity(BaiduContAdActivity.class, started().get(0)).setup().get();
        // BaiduContItemFragment's layout holding the content feed
        assertTrue(((FrameLayout) ad.findViewById(R.id.baidu_cont_item_layout)).getChildAt(0) instanceof CpuAdView);
        for (String reason : new String[]{"homekey", "recentapps"}) {
            WiFiCommonInfo.INSTANCE.saveInApp(true);
            // A "homekey" or "recentapps" close of the system dialogs must clear the in-app flag.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            idle();
            assertEquals(false, WiFiCommonInfo.INSTANCE.getInApp());
        }
        for (String action : new String[]{Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED}) {
            app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.other")));
            // While the flag is false, adding or removing another package opens a side prompt of
            // type install or uninstall.
            assertEquals(action.endsWith("ADDED") ? "install" : "uninstall", started().get(0).getStringExtra("sideType"));
        }
        WiFiCommonInfo.INSTANCE.saveInApp(true);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // With the flag set back to true, the same broadcast opens nothing.
        assertTrue(started().isEmpty());
        // strong Wi-Fi, storage 90% free, good health: of the four draws only the power prompt is left
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 90, 90);
        ShadowWifiManager.setSignalLevelInPercent(1f);
        WiFiCommonInfo.INSTANCE.saveInApp(false);
        Set<String> seen = new HashSet<>();
        // Thirty draws are enough for any other prompt type to turn up; resetting the side time
        // before each one keeps the pause from suppressing a draw.
        for (int i = 0; i < 30; i++) {
            WiFiCommonInfo.INSTANCE.saveSideWTime(0); // past the 5 s pause
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
            for (Intent opened : started()) seen.add(cls(opened));
        }
        assertEquals(Set.of(AppSidePowerActivity.class.getName()), seen);
    }

    @Test
    public void sideCodesOpenTheirScreens() {
        startService();
        String[] screens = {"ClearActivity", "ClearActivity", "WiFiVelocityActivity", "ClearActivity", "CoolActivity", "CoolActivity",
                "MobileAccelerateActivity", "WiFiAccelerateActivity", "SafetyActivity", "RubbingActivity", "ScanningActivity", "ScanningActivity"};
        // Codes 0 to 12 are sent; code 12 opens nothing. Codes 10 and 11 must pass index 2, and
        // the others pass no index, so -1 is the default; e.g. code 10 is expected to give
        // "...ScanningActivity2".
        for (int code = 0; code <= 12; code++) {
            app.sendBroadcast(new Intent("app.side.type").putExtra("sideType", code));
            idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (code == 12) assertNull(opened);
            else assertEquals(ANIM + screens[code] + (code >= 10 ? 2 : -1), cls(opened) + opened.getIntExtra("index", -1));
        }
    }

    @Test
    public void sidePromptsShowTheirContentSendTheirCodeAndClose() {
        startService();
        String[] types = {"uninstall", "install", "neterror", "cacheclean", "cooling", "phoneSpeed", "netSpeed"};
        // The code each prompt type broadcasts when clicked; no type here uses code 5.
        int[] codes = {0, 1, 2, 3, 4, 6, 7};
        for (int i = 0; i < types.length; i++) {
            Intent prompt = new Intent(app, AppSideWindowActivity.class).putExtra("sideToast", "msg" + i).putExtra("sideType", types[i]);
            Activity side = Robolectric.buildActivity(AppSideWindowActivity.class, prompt).setup().get();
            assertEquals("msg" + i, text(side, R.id.app_side_toast));
            side.findViewById(R.id.app_side_applay_layout).performClick();
            assertEquals(codes[i], lastSideCode());
            // 200 ms of looper time lets the prompt finish after the click.
            later(200);
            assertTrue(side.isFinishing());
            assertNotNull(shadowOf(app).getNextStartedActivity()); // the service opened the tool
        }
        int[] buttons = {R.id.app_side_power_speed, R.id.app_side_power_clean, R.id.app_side_power_safety, R.id.app_side_power_downt};
        int[] powerCodes = {6, 3, 8, 4};
        for (int i = 0; i < buttons.length; i++) {
            // Capacity 100 must read "电量已充满" and 57 must read "57%"; each loop builds a fresh
            // power screen to pick the value up.
            shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, i == 0 ? 100 : 57);
            Activity power = Robolectric.buildActivity(AppSidePowerActivity.class).setup().get();
            String date = new SimpleDateFormat("HH:mm MM月dd日 星期").format(new Date());
            assertTrue((text(power, R.id.app_side_power_time) + " " + text(power, R.id.app_side_power_date)).startsWith(date));
            assertEquals(i == 0 ? "电量已充满" : "57%", text(power, R.id.app_side_power_level));
            power.findViewById(buttons[i]).performClick();
            assertEquals(powerCodes[i], lastSideCode());
            assertTrue(power.isFinishing());
        }
    }

    /**
     * Clicking a prompt broadcasts its code as sideType, so the newest broadcast tells which code
     * was sent; -1 means no code was attached.
     */
    private int lastSideCode() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("sideType", -1);
    }

    /** The activities started within the prompts' delay (3 s). */
    private List<Intent> started() {
        // 3100 ms is just past the 3 s delay, so starts that were scheduled after a broadcast have
        // already happened.
        later(3100);
        List<Intent> started = new ArrayList<>();
        // Drains the whole queue, so the next call to started() sees only activities started after
        // this one.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        return started;
    }

    private static void later(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private AppKeepingService startService() {
        // Runs create and then onStartCommand with flags 0 and startId 1, returning the live
        // service so its notification can be read.
        return Robolectric.buildService(AppKeepingService.class, null).create().startCommand(0, 1).get();
    }
}
