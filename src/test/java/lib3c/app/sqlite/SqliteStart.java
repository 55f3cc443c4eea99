package lib3c.app.sqlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;

import lib3c.app.sqlite.activities.sqlite_tabs;

/**
 * The start command: mvn -B test -Dtest=SqliteStart [-Ddevice.root=FOLDER] [-Drobolectric.graphicsMode=NATIVE]
 * Starts the manifest's Application and the launcher activity under Robolectric with the root shell
 * stand-in on the device folder FOLDER (default: target/sqlite-device, made with one app's database),
 * lets start-up finish and prints the view tree with its texts. With -Drobolectric.graphicsMode=NATIVE (Linux
 * x86_64 or macOS) it also writes target/sqlite-start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteStart {
    @After
    public void close() throws InterruptedException {
        SqliteDevice.closePrefs();
    }

    @Test
    public void start() throws Exception {
        String given = System.getProperty("device.root");
        if (given != null && !given.isEmpty()) {
            SqliteDevice.useFolder(new File(given).getAbsoluteFile());
        } else {
            SqliteDevice.useDevice(new File("target/sqlite-device"));
        }
        System.out.println("Device folder: " + System.getProperty("lib3c.device.root"));

        sqlite_tabs activity = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        SqliteDevice.settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder tree = new StringBuilder();
        SqliteDevice.dump(root, "", tree);
        System.out.println(tree);

        if (!ShadowView.useRealGraphics()) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/sqlite-start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }
}
