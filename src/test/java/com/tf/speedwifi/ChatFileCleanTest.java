/*
 * Drives the chat-file cleanup screens end to end on Robolectric, against real files under the
 * fixed chat folders and media rows in AppTestBase's provider. Each test writes its files, opens a
 * screen and polls with waitFor and waitForStart, because sizes and lists fill in after setup and
 * started activities are only recorded. The test then builds the next activity from the recorded
 * intent itself. The tall screen qualifier keeps every list row laid out, so getChildAt reaches
 * each row. Afterwards the files and any emptied parent folders are removed.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.ui.activity.CacheCleanActivity;
import com.common.resclean.ui.activity.WXFileRepetition;
import com.common.resclean.utils.FileUtil;
import com.tf.speedwifi.services.AppKeepingService;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.WXImageRepetition;
import com.tf.speedwifi.ui.activity.WXRepetitionActivity;
import com.tf.speedwifi.ui.activity.WXVideoRepetition;
import com.tf.speedwifi.ui.activity.anim.ClearActivity;
import com.tf.speedwifi.ui.activity.anim.ScanningActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Chat-file cleanup from the Home tab, on files under the chat app's fixed folders. */
@RunWith(RobolectricTestRunner.class)
// LEGACY: NATIVE BitmapFactory.decodeFile needs java.io opened on Java 17
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w400dp-h1400dp")
public class ChatFileCleanTest extends AppTestBase {
    /**
     * Root of every test path. CACHE, PICS and DOWN are the folders the cleanup screens read, as
     * the tests show.
     */
    static final String SD = "/storage/emulated/0/";
    static final String CACHE = SD + "Android/data/com.tencent.mm/cache/";
    static final String PICS = SD + "Pictures/WeiXin/";
    static final String DOWN = SD + "Android/data/com.tencent.mm/MicroMsg/Download/";
    /**
     * Base DATE_ADDED in seconds. Rows are placed relative to it: 60 s and 120 s earlier for the
     * same day, and 3 × 86400 s (three days) earlier for another.
     */
    static final long DAY = 1700049600L; // DATE_ADDED seconds

    @After
    public void removeFiles() {
        // Deleting the chat app's data tree and the pictures folder undoes every write of these
        // tests.
        deleteTree(new File(SD + "Android/data/com.tencent.mm"));
        deleteTree(new File(PICS));
        // parents only when empty: other tests may use them
        for (String p : new String[]{SD + "Android/data", SD + "Android", SD + "Pictures", SD, "/storage/emulated", "/storage"}) {
            new File(p).delete();
        }
    }

    @Test
    public void cacheCleanFromHomeTabEmptiesCacheAndShowsFreedSize() throws Exception {
        // 3 × 1024 × 1024 bytes is exactly 3.0MB, the size the screen should then show.
        write(CACHE + "a/img.cache", 3 * 1024 * 1024);
        // With storage access granted, the scan path runs permissionRequest at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Robolectric records started services without running them, so the test creates the
        // service and delivers a start command itself.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(AppKeepingService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppKeepingService.class, service).create().startCommand(0, 1);
        main.findViewById(R.id.llHome).performClick();
        idle();
        main.findViewById(R.id.tvHomeWXClean).performClick();
        WXRepetitionActivity wx = Robolectric.buildActivity(WXRepetitionActivity.class, waitForStart(WXRepetitionActivity.class)).setup().get();
        // The total fills in later, so the test polls until it reads 3.0MB.
        waitFor(() -> "3.0MB".equals(text(wx.findViewById(R.id.wx_res_count))));
        // Before the box is ticked the cache row reads 未选中 (not selected); ticking it makes the
        // row show the cache size.
        assertEquals("未选中", text(wx.findViewById(R.id.wx_res_cache_right)));
        ((CheckBox) wx.findViewById(R.id.wx_res_cache_check)).setChecked(true);
        assertEquals("3.0MB", text(wx.findViewById(R.id.wx_res_cache_right)));

        wx.findViewById(R.id.wx_res_clear).performClick();
        // The clear tap finishes this screen and starts the scanning screen with index 2.
        assertTrue(wx.isFinishing());
        Intent scanIntent = waitForStart(ScanningActivity.class);
        assertEquals(2, scanIntent.getIntExtra("index", 0));
        Robolectric.buildActivity(ScanningActivity.class, scanIntent).setup();
        Intent clearIntent = waitForStart(ClearActivity.class);
        // The cache folder is already empty by the time the clear screen starts.
        assertEquals(0, new File(CACHE).list().length);
        Robolectric.buildActivity(ClearActivity.class, clearIntent).setup();
        // The freed amount is shown as a whole number of MB: 3MB here.
        assertEquals("已为您释放3MB空间", waitForStart(CacheCleanActivity.class).getStringExtra("contToast"));
    }

    @Test
    public void categorySizesSumTheirFilesByExtension() throws Exception {
        write(PICS + "1.jpg", 1000);
        write(PICS + "old/2.jpg", 24);
        write(PICS + "3.mp4", 5120);
        write(PICS + "4.png", 7);
        write(DOWN + "doc.pdf", 2000);
        write(DOWN + "sub/b.txt", 48);
        write(CACHE + "c.tmp", 1536);
        WXRepetitionActivity wx = Robolectric.buildActivity(WXRepetitionActivity.class).setup().get();
        // The header total is the cache alone: c.tmp's 1536 bytes read 1.5KB.
        waitFor(() -> "1.5KB".equals(text(wx.findViewById(R.id.wx_res_count))));
        RecyclerView rows = wx.findViewById(R.id.wx_res_recycler);
        // Row 1 sums 1.jpg and the nested old/2.jpg: 1000 + 24 = 1024 bytes, or 1.0KB. Row 2 is
        // 3.mp4 at 5120 bytes, or 5.0KB. Row 5 sums doc.pdf and sub/b.txt: 2000 + 48 = 2048 bytes,
        // or 2.0KB. Files in subfolders therefore count.
        String[] expected = {"0B", "1.0KB", "5.0KB", "0B", "0B", "2.0KB"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(rows.getChildAt(i).findViewById(R.id.item_wx_res_size)));
        }
    }

    @Test
    public void emptyCacheUntickedBoxAndEmptyCategoryGiveToasts() throws Exception {
        ActivityController<WXRepetitionActivity> c = Robolectric.buildActivity(WXRepetitionActivity.class).setup();
        WXRepetitionActivity wx = c.get();
        // With no files the cache size reads 0B, and clearing gives the nothing-to-clean toast.
        waitFor(() -> "0B".equals(wx.getDPathSize()));
        wx.findViewById(R.id.wx_res_clear).performClick();
        assertToast("没有可以清理的垃圾~");
        ((RecyclerView) wx.findViewById(R.id.wx_res_recycler)).getChildAt(1).performClick();
        // Tapping the empty images row toasts 未发现 (not found) and opens nothing.
        assertToast("未发现");
        assertNull(shadowOf(wx).getNextStartedActivity());

        write(CACHE + "c.tmp", 10);
        // Pausing and resuming makes the screen measure again, picking up the new 10-byte file.
        c.pause().resume();
        waitFor(() -> "10B".equals(wx.getDPathSize()));
        wx.findViewById(R.id.wx_res_clear).performClick();
        // There is now cache, but the box is unticked, so a different toast asks for a selection
        // and the screen stays open.
        assertToast("请选择需要清理的垃圾~");
        assertFalse(wx.isFinishing());
    }

    @Test
    public void imagesGroupedByDayAndSelectedOnesDeletedWithTheirRows() throws Exception {
        // Row 1 is the image category; the video test below uses row 2.
        mediaCleanup(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".jpg", 1, WXImageRepetition.class, R.id.wx_photo_recycler, R.id.wx_res_images_clear);
    }

    @Test
    public void videosGroupedByDayAndSelectedOnesDeletedWithTheirRows() throws Exception {
        mediaCleanup(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ".mp4", 2, WXVideoRepetition.class, R.id.album_video_recycler, R.id.wx_res_videos_clear);
    }

    @Test
    public void downloadsListedAndSelectedOnesDeleted() throws Exception {
        write(DOWN + "doc.pdf", 2000);
        write(DOWN + "sub/b.txt", 48);
        // Row 5 is the downloads category. Both files are listed, including the one in a
        // subfolder.
        RecyclerView list = openDetail(5, WXFileRepetition.class, R.id.wx_files_recycler, R.id.wx_res_files_clear);
        View row = list.getChildAt(0);
        String name = text(row.findViewById(R.id.item_album_photos_name));
        row.performClick();
        list.getRootView().findViewById(R.id.wx_res_files_clear).performClick();
        waitFor(() -> list.getChildCount() == 1);
        // Which file comes first depends on listing order, so the deleted path is chosen from the
        // name the row shows.
        assertFalse(new File(name.startsWith("doc.pdf") ? DOWN + "doc.pdf" : DOWN + "sub/b.txt").exists());
        // Only one of the two files is left under the downloads folder.
        assertEquals(1, FileUtil.Companion.getFilesByPath(DOWN).size());
    }

    @Test
    public void freedSizeUnder2MbIsShownInKb() throws Exception {
        // 1500 × 1024 bytes is under 2MB, so the message gives 1500KB rather than MB.
        write(CACHE + "c.tmp", 1500 * 1024);
        FileUtil.Companion.delDirAllFiles(CACHE);
        // Built without extras: the freed size comes from the earlier delDirAllFiles call, not
        // from the intent.
        Robolectric.buildActivity(ClearActivity.class).setup();
        assertEquals("已为您释放1500KB空间", waitForStart(CacheCleanActivity.class).getStringExtra("contToast"));
    }

    /** Opens category row [row], waits for the two-entry list, checks the empty-selection toast. */
    RecyclerView openDetail(int row, Class<? extends Activity> cls, int listId, int clearId) throws Exception {
        WXRepetitionActivity wx = Robolectric.buildActivity(WXRepetitionActivity.class).setup().get();
        ((RecyclerView) wx.findViewById(R.id.wx_res_recycler)).getChildAt(row).performClick();
        // The detail screen is built from the intent that the row tap recorded.
        Activity detail = Robolectric.buildActivity(cls, waitForStart(cls)).setup().get();
        RecyclerView list = detail.findViewById(listId);
        waitFor(() -> list.getChildCount() == 2);
        detail.findViewById(clearId).performClick();
        assertToast("请选择要删除的文件~");
        return list;
    }

    /** Two days of chat media and a row outside the chat folder; deletes the first item of each day. */
    void mediaCleanup(Uri uri, String ext, int row, Class<? extends Activity> cls, int listId, int clearId) throws Exception {
        // Rows 1 and 2 share DAY's day and 3 is three days earlier, while DCIM/x lies outside the
        // chat folder. The detail list therefore opens with two day groups, {1, 2} and {3}.
        mediaRows(uri, PICS + "1" + ext, DAY, PICS + "2" + ext, DAY - 60, PICS + "3" + ext, DAY - 3 * 86400, SD + "DCIM/x" + ext, DAY);
        RecyclerView groups = openDetail(row, cls, listId, clearId);
        insertRows(uri, PICS + "4" + ext, DAY - 120); // taken while the screen is open: joins its day once
        // The late row 4 adds one item to the first group, making three, without adding a group.
        waitFor(() -> groups.getChildCount() == 2
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.item_image_group_grid)).getChildCount() == 3);
        // The first item of each group is selected: 1 in the first group, and 3, the only one, in
        // the second.
        for (int g = 0; g < 2; g++) {
            ((RecyclerView) groups.getChildAt(g).findViewById(R.id.item_image_group_grid)).getChildAt(0).performClick();
        }
        groups.getRootView().findViewById(clearId).performClick();
        // With 3 gone its group empties and disappears, leaving one group holding 2 and 4.
        waitFor(() -> groups.getChildCount() == 1);
        assertEquals(2, ((RecyclerView) groups.getChildAt(0).findViewById(R.id.item_image_group_grid)).getChildCount());
        assertFalse(new File(PICS + "1" + ext).exists() || new File(PICS + "3" + ext).exists());
        assertTrue(new File(PICS + "2" + ext).exists());
        assertEquals(3, count(uri)); // the kept two and the row outside the chat folder
    }

    /** Pairs of path, DATE_ADDED: writes the file (if in PICS) and inserts its media row. */
    static void mediaRows(Uri uri, Object... pathAndTime) throws IOException {
        // Registers the provider under the authority media, the authority of the MediaStore
        // content URIs, so the app's queries reach this SQLite copy.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        insertRows(uri, pathAndTime);
    }

    static void insertRows(Uri uri, Object... pathAndTime) throws IOException {
        // Steps over path/time pairs. A file at pair offset i gets 100 + i bytes: 100, 102, 104
        // and so on.
        for (int i = 0; i < pathAndTime.length; i += 2) {
            String path = (String) pathAndTime[i];
            // Paths outside PICS get a row but no file.
            if (path.startsWith(PICS)) write(path, 100 + i);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, path);
            v.put(MediaStore.MediaColumns.DATE_ADDED, (Long) pathAndTime[i + 1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
        }
    }

    static int count(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** The next started activity of that class, passing over others (permission requests). */
    static Intent waitForStart(Class<?> cls) throws InterruptedException {
        Intent[] hit = {null};
        waitFor(() -> {
            Intent n;
            // Drains recorded starts until one of this class is found; the starts passed over are
            // consumed.
            while (hit[0] == null && (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (n.getComponent() != null && n.getComponent().getClassName().equals(cls.getName())) hit[0] = n;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        // Runs at most 200 rounds of 100 ms looper time plus a 20 ms real sleep for background
        // work, then fails the assertion if the condition still does not hold.
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("condition not reached", c.getAsBoolean());
    }

    static void assertToast(String expected) {
        idle();
        assertEquals(expected, toast());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void write(String path, int size) throws IOException {
        File f = new File(path);
        // Missing parent folders are created, and the file holds size zero bytes.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }

    static void deleteTree(File f) {
        File[] list = f.listFiles();
        // Children go first, since File.delete leaves a folder that is not empty.
        if (list != null) for (File c : list) deleteTree(c);
        f.delete();
    }
}
