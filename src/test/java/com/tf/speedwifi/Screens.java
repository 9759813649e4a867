/*
 * Renders a view tree to target/start/<name>.png and writes the non-empty texts of its visible
 * TextViews, one per line, to <name>.txt beside it. save first lays out a root that has never been
 * laid out, then draws it, and collect walks the tree depth-first in child order.
 */
package com.tf.speedwifi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Leaves a screenshot and the visible texts of a window in target/start/. */
final class Screens {
    static void save(String name, View root) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        // Each side falls back on its own when it is not positive, so a root that was never laid
        // out becomes 1080×1920.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        // Only a zero width triggers measure and layout; a root that already has a size is drawn
        // as it stands.
        if (root.getWidth() == 0) {
            // EXACTLY specs force the root to w×h, so its children lay out as they would on a
            // full-size screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // Files.write creates or truncates the file, so a repeated name overwrites the earlier
        // dump.
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not shown, or that is clipped entirely off-screen, is dropped together
        // with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are skipped so that the dump contains no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
