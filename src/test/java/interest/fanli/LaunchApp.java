/*
 * Boots the app, lets it settle, prints each visible non-empty text by walking the view tree, and
 * writes a PNG of the main window, with NATIVE graphics mode so Canvas drawing yields real pixels.
 */
package interest.fanli;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import interest.fanli.ui.MainActivity;

/**
 * The start, not part of `mvn test`: boots the app against the API stand-in, walks to the main
 * screen, prints its visible texts and writes a screenshot.
 *   mvn -q test -Dtest=LaunchApp [-Dshot=target/screenshots/main.png]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {
    @Test
    public void launch() throws Exception {
        MainActivity main = startApp();
        // The condition is never true, so the call only gives queued work and pending replies time
        // to finish before the screen is read.
        idleUntil(() -> false);
        View root = main.getWindow().getDecorView();
        System.out.println("Visible texts:");
        dump(root);
        // The bitmap matches the decor view's laid-out size, so drawing the root into it captures
        // the whole window.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The shot system property overrides the default path. getAbsoluteFile makes getParentFile
        // non-null even for a relative name.
        File out = new File(System.getProperty("shot", "target/screenshots/main.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out);
    }

    private static void dump(View v) {
        // A hidden or fully off-screen view is skipped together with its whole subtree, so only
        // texts a user could see get printed.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }
}
