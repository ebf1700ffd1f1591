/*
 * Runs the app under Robolectric on a fixed 360x640dp xhdpi screen, reports what the first screen
 * shows and saves a PNG of it. The single test reads an optional url system property and starts
 * the app through AppHarness. It then prints the activity class, the bottom-bar tab titles, the
 * selected tab, the shown page with its model title and the WebView's last loaded URL. Finally it
 * draws the decor view into a bitmap and writes it to disk, asserting nothing along the way.
 */
package io.weltavik.android.app.sytadex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.popup.web.AppWebViewFragmentBase;
import ui.bottomtabbar.BottomTabBarItem;

/**
 * The README start: {@code mvn -B -q test -Dtest=AppStart [-Durl=<url extra>]} starts the app from
 * SplashActivity as the launcher does, prints what the screen holds and saves target/app-start.png.
 * Its name does not end in Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // An unset or empty property both become null, so the harness starts without a url extra
        // rather than with an empty one.
        String url = System.getProperty("url", "");
        AppHarness app = AppHarness.start(url.isEmpty() ? null : url);

        List<String> titles = new ArrayList<>();
        for (BottomTabBarItem tab : app.root().getBottomBar().tabs) {
            titles.add(tab.titleView.getText().toString());
        }
        int selected = app.root().selectedIndex;
        AppWebViewFragmentBase page = app.page();
        System.out.println("activity:     " + app.activity.getClass().getName());
        System.out.println("tabs:         " + titles);
        // selectedIndex is used directly as an index into the collected titles, so get throws if
        // it falls outside the tab list.
        System.out.println("selected tab: " + selected + " (" + titles.get(selected) + ")");
        System.out.println("page:         " + page.getClass().getSimpleName() + " for " + page.getUrl());
        View topBar = page.getTopBarView();
        // The toolbar's own title is appended only when the page's top bar is a Toolbar; any other
        // view prints the model title alone.
        System.out.println("page title:   " + page.getPageModel().parameter.title
                + (topBar instanceof Toolbar ? " (toolbar shows \"" + ((Toolbar) topBar).getTitle() + "\")" : ""));
        System.out.println("page URL:     " + shadowOf(app.webView()).getLastLoadedUrl());

        View screen = app.activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out by the time this runs.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the stream fails to open
        // if the target folder does not exist.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:   " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + "; the WebView draws blank)");
    }
}
