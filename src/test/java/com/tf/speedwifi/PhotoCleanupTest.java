/*
 * Tests the duplicate-photo scan, the burst scan and the album grouping against a media store the
 * test fills. setUpMedia registers MediaProvider under the MediaStore authority and creates
 * DCIM/Camera and Pictures in a temporary folder. image writes a real 64×64 picture and inserts
 * its row, while row inserts a row alone. Native graphics mode makes Bitmap encode and decode real
 * pixels, so the grey-ramp images can be compared. The scans run on a loader and worker threads,
 * so waitUntil keeps running the main looper and sleeping until the screen's labels show the scans
 * are done.
 */
package com.tf.speedwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.ui.activity.AlbumPhotos;
import com.common.resclean.ui.activity.PhotosRepetitionActivity;
import com.common.resclean.ui.adapter.ImageSiAdapter;
import com.tf.speedwifi.ui.activity.AlbumPhotosRepetitionActivity;
import com.tf.speedwifi.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Photo cleanup on media-store rows and image files the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCleanupTest extends AppTestBase {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File camera, pictures;
    /**
     * A base for DATE_ADDED in seconds; every row is placed at an offset from it.
     */
    private static final long T = 1_700_000_000L;

    @Before
    public void setUpMedia() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Camera shots are the files under DCIM/Camera; the burst test shows that a close-in-time
        // file in Pictures is not counted.
        camera = tmp.newFolder("DCIM", "Camera");
        pictures = tmp.newFolder("Pictures");
    }

    /** Writes a 64×64 grey ramp (rising left to right, or falling) and inserts its media row. */
    private File image(File dir, String name, boolean rising, long dateAdded) throws Exception {
        File file = new File(dir, name);
        int[] pixels = new int[64 * 64];
        for (int i = 0; i < pixels.length; i++) {
            // The value depends only on the column: rising gives column*4 (0 to 252), falling
            // gives 255 - column*4. For example, column 10 is 40 rising and 215 falling, the same
            // in every row.
            int v = rising ? (i % 64) * 4 : 255 - (i % 64) * 4;
            // Puts the same v in red, green and blue at full alpha, giving an opaque grey.
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension; JPEG is lossy at quality 80, while PNG is lossless
            // and ignores the quality.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 80, out);
        }
        // The row's SIZE is the written file's length, so the savings label can be matched against
        // the files' lengths.
        row(file.getPath(), dateAdded, file.length());
        return file;
    }

    private static void row(String path, long dateAdded, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.SIZE, size);
        // DISPLAY_NAME is the bare file name, which the burst test matches through getFileName.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static int mediaRows() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Runs the main looper while the loader and the scan threads work, until done holds. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 turns of 100 ms looper time plus a 20 ms real sleep. It returns without
        // failing if done never holds and leaves the following assertions to report.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A last idle runs whatever the final turn posted.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int items(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** Opens MainActivity, goes to the Home tab and taps the entry; returns the intent it starts. */
    private static Intent fromHomeTab(int entryId) {
        // Each call builds a new MainActivity and never destroys it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.llHome).performClick();
        idle();
        main.findViewById(entryId).performClick();
        // No idle is needed here: the started intent is queued as soon as the click handler runs.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the scan screen and waits for both scans (each data set here holds a burst). */
    private static AlbumPhotosRepetitionActivity scan(Intent intent) throws InterruptedException {
        AlbumPhotosRepetitionActivity screen = Robolectric.buildActivity(AlbumPhotosRepetitionActivity.class, intent).setup().get();
        // The wait ends only when the remaining-count label has reached zero, which ends the
        // duplicate scan, and the burst label is non-zero, which shows the burst scan has
        // reported.
        waitUntil(() -> text(screen, R.id.redundance_photos_finish_time).startsWith("0张")
                && !text(screen, R.id.redundance_photos_ccount).equals("0张连拍图片"));
        return screen;
    }

    @Test
    public void repetitionScreenFindsDuplicatesAndBurstsFromTheHomeTab() throws Exception {
        File a1 = image(camera, "a1.png", true, T);            // newest row: must be scanned too
        File a2 = image(camera, "a2.png", true, T - 100);
        image(pictures, "b.png", false, T - 5000);
        Intent intent = fromHomeTab(R.id.tvHomeRepetition);
        assertEquals(AlbumPhotosRepetitionActivity.class.getName(), intent.getComponent().getClassName());

        AlbumPhotosRepetitionActivity screen = scan(intent);
        // All three rows are counted. a1 and a2 hold the same rising ramp next to each other, so
        // they are the two duplicates and their lengths add up to the savings; b falls and
        // differs.
        assertEquals("3", text(screen, R.id.redundance_photos_count));
        assertEquals("0张图片待分析，还需0秒", text(screen, R.id.redundance_photos_finish_time));
        assertEquals("2张重复图片", text(screen, R.id.redundance_photos_rcount));
        assertEquals("清理后可节省" + screen.formatFileSize(a1.length() + a2.length()) + "空间",
                text(screen, R.id.redundance_photos_rlength));
        // a1 and a2 are camera shots 100 s apart, so they also form a burst of two.
        assertEquals("2张连拍图片", text(screen, R.id.redundance_photos_ccount));
        assertEquals(2, items(screen, R.id.redundance_photos_recycler));
        assertEquals(2, items(screen, R.id.redundance_continuous_photos_recycler));

        screen.findViewById(R.id.redundance_photos_rcount).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotosRepetitionActivity.class.getName(), list.getComponent().getClassName());
        // intentType 1 opens the list of duplicates; the burst list below uses 2.
        assertEquals(1, list.getIntExtra("intentType", 0));
        PhotosRepetitionActivity photos = Robolectric.buildActivity(PhotosRepetitionActivity.class, list).setup().get();
        assertEquals("重复照片清理", text(photos, R.id.photosi_title));
        assertEquals(2, items(photos, R.id.redundance_photosi_recycler));
    }

    @Test
    public void burstListDeletesTheSelectedImageWithItsMediaRowAndTheScanScreenRescans() throws Exception {
        File c1 = image(camera, "c1.png", true, T);
        File c2 = image(camera, "c2.png", false, T - 60);
        image(pictures, "p.png", true, T - 5000);  // same picture as c1, next to it once c2 is gone
        AlbumPhotosRepetitionActivity screen = scan(new Intent());
        // c1 rises and c2 falls, so the only neighbouring pair differs and there are no duplicates
        // yet.
        assertEquals("0张重复图片", text(screen, R.id.redundance_photos_rcount));
        screen.findViewById(R.id.redundance_photos_ccount).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("intentType", 0));

        PhotosRepetitionActivity photos = Robolectric.buildActivity(PhotosRepetitionActivity.class, intent).setup().get();
        idle();
        assertEquals("连拍照片清理", text(photos, R.id.photosi_title));
        photos.findViewById(R.id.photo_clear).performClick();
        idle();
        // Clearing with nothing selected deletes nothing and only shows a toast.
        assertEquals("请选择要删除的文件~", toast());

        RecyclerView grid = photos.findViewById(R.id.redundance_photosi_recycler);
        // c2's place in the grid is not fixed, so its position is looked up by path.
        int c2At = ((ImageSiAdapter) grid.getAdapter()).getData().get(0).getFilePath().equals(c2.getPath()) ? 0 : 1;
        grid.findViewHolderForAdapterPosition(c2At).itemView.performClick();
        photos.findViewById(R.id.photo_clear).performClick();
        assertFalse(c2.exists());  // before the looper runs: Robolectric's open() creates a missing file
        assertTrue(c1.exists());
        idle();
        // Deleting c2 also removes its media row, taking the count from three to two.
        assertEquals(2, mediaRows());
        assertEquals(1, grid.getAdapter().getItemCount());

        // the media store's change reloads the scan screen: it scans the two images left, afresh
        waitUntil(() -> text(screen, R.id.redundance_photos_count).equals("2")
                && text(screen, R.id.redundance_photos_finish_time).startsWith("0张")
                && text(screen, R.id.redundance_photos_ccount).equals("0张连拍图片"));
        assertEquals("2", text(screen, R.id.redundance_photos_count));
        // With c2 gone, c1 and p are neighbours with the same picture, so both are duplicates; the
        // one camera shot left cannot form a burst.
        assertEquals("2张重复图片", text(screen, R.id.redundance_photos_rcount));
        assertEquals("0张连拍图片", text(screen, R.id.redundance_photos_ccount));
        assertEquals(0, items(screen, R.id.redundance_continuous_photos_recycler));
    }

    @Test
    public void onlyNeighbouringImagesWithCorrelatedGreyLevelsAreDuplicates() throws Exception {
        File a = image(camera, "a.png", true, T);
        File b = image(pictures, "b.png", false, T - 10);
        File aJpeg = image(camera, "a.jpg", true, T - 20); // same picture, but not next to a
        AlbumPhotosRepetitionActivity screen = scan(new Intent());
        assertEquals("0张重复图片", text(screen, R.id.redundance_photos_rcount));
        screen.findViewById(R.id.redundance_photos_rcount).performClick();
        idle();
        // Tapping the count with no duplicates shows a toast instead of opening the list.
        assertEquals("没有发现重复的照片", toast());
        // isSamePhotos compares the pictures themselves, so the PNG and JPEG of the same ramp
        // match while the rising and falling ramps do not.
        assertTrue(screen.isSamePhotos(a.getPath(), aJpeg.getPath()));
        assertFalse(screen.isSamePhotos(a.getPath(), b.getPath()));
    }

    @Test
    public void burstsAreCameraShotsAtMost300SecondsApart() throws Exception {
        String dir = camera.getPath() + "/";
        // Size 0 and no file: the burst scan uses only the path and DATE_ADDED.
        row(dir + "c1.jpg", T, 0);
        row(dir + "c2.jpg", T - 300, 0);     // 300 s before c1: a burst
        row(dir + "c3.jpg", T - 601, 0);     // 301 s: not
        row(pictures.getPath() + "/x.jpg", T - 650, 0); // near c3 but not a camera shot
        AlbumPhotosRepetitionActivity screen = scan(new Intent());
        // c1 and c2 are exactly 300 s apart and count; c3 is 301 s from c2 and does not; x is
        // outside Camera.
        assertEquals("2张连拍图片", text(screen, R.id.redundance_photos_ccount));
        assertEquals(2, screen.getFileContinueInfos().size());
        assertTrue(screen.getFileContinueInfos().stream().allMatch(i -> i.getFileName().matches("c[12].jpg")));
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void albumScreenGroupsPhotosByDayFromTheHomeTab() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // m is today's local midnight in seconds. today0 falls exactly on it and counts as today,
        // while yesterday lies one second before it.
        long m = midnight.getTimeInMillis() / 1000;
        image(pictures, "today1.png", true, m + 3600);
        image(pictures, "today0.png", false, m);
        image(pictures, "yesterday.png", true, m - 1);
        image(pictures, "old.png", true, 1583373600L); // 2020-03-05
        Intent intent = fromHomeTab(R.id.tvHomeAlbum);
        assertEquals(AlbumPhotos.class.getName(), intent.getComponent().getClassName());

        ActivityController<AlbumPhotos> album = Robolectric.buildActivity(AlbumPhotos.class, intent).setup();
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) album.recreate(); // rotated: the loader hands over the same cursor again
            RecyclerView groups = album.get().findViewById(R.id.album_photos_recycler);
            // The tall screen set by the qualifier lets all three groups be laid out at once, so
            // the child count reaches 3 and each view holder can be found.
            waitUntil(() -> groups.getAdapter() != null && groups.getChildCount() == 3);
            // Groups are listed newest first; counts are 2 for today, then 1 and 1.
            String[] days = {"今天", "昨天", "2020年03月05日"};
            int[] counts = {2, 1, 1};
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder group = groups.findViewHolderForAdapterPosition(i);
                assertEquals(days[i], ((TextView) group.itemView.findViewById(R.id.item_image_group_time)).getText().toString());
                assertEquals(counts[i], ((RecyclerView) group.itemView.findViewById(R.id.item_image_group_grid)).getAdapter().getItemCount());
            }
        }
    }
}
