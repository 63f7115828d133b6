/*
 * Tests the home screen's list of other apps against the local AppListServer. The JVM HTTP proxy
 * properties are pointed at that server before MainActivity starts. Each test starts the server on
 * port 0, which picks a free port, and then polls the main looper until the list has loaded. The
 * tests check the shown names and icon colours, and that a tap opens the store page or falls back
 * to the web. They also check that a malformed entry or a stopped server leaves the list with no
 * adapter. tearDown stops the server and puts back the proxy values that were read when the test
 * object was built.
 */
package com.velmevia.nature.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppListServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test instance is created, before launch() overwrites them.
     */
    private final String proxyHost = System.getProperty("http.proxyHost");
    private final String proxyPort = System.getProperty("http.proxyPort");
    private AppListServer server;
    private MainActivity activity;

    /**
     * Every test must have assigned server before this runs, because stop() is called on it.
     */
    @After
    public void tearDown() {
        server.stop();
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    /**
     * A null value means the property was absent, so it is cleared; System.setProperty throws on a
     * null value.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private RecyclerView launch() {
        // Both properties are set before the activity is built, so the app's requests go through
        // the stub.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (RecyclerView) activity.findViewById(R.id.listAppListFooter);
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 s in all, idling the main looper each time
     * so responses posted there are delivered. The final call lets a success on the last round
     * count.
     */
    private static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.call();
    }

    /**
     * Done only when there is at least one row and every row's icon drawable is set, so the colour
     * checks never see an empty image.
     */
    private RecyclerView shownList() throws Exception {
        server = AppListServer.start(0);
        final RecyclerView list = launch();
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (((ImageView) list.getChildAt(i).findViewById(R.id.appIcon)).getDrawable() == null) {
                        return false;
                    }
                }
                return list.getChildCount() > 0;
            }
        }));
        return list;
    }

    @Test
    public void listsServedAppsButNotThisOne() throws Exception {
        RecyclerView list = shownList();
        String[] names = {"Forest Frames", "Ocean Frames", "Sunset Frames", "Flower Frames"};
        // Opaque ARGB colours expected at pixel (10, 10) of each icon, in the order the rows are
        // shown.
        int[] colours = {0xFF2E7D32, 0xFF1565C0, 0xFFEF6C00, 0xFFC2185B};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.appName)).getText().toString());
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.appIcon);
            assertEquals(colours[i], ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10));
        }
    }

    @Test
    public void tapOpensStorePage() throws Exception {
        RecyclerView list = shownList();
        // Row 1 is Ocean Frames; by default its tap starts a market: URI.
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.velmevia.ocean.frames",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // Without a store app the tap falls back to the web page.
        String web = "http://play.google.com/store/apps/details?id=com.velmevia.ocean.frames";
        // Only the web URL gets a resolving activity. With checkActivities on, starting an intent
        // nothing resolves throws, so the market intent can no longer succeed.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void malformedEntryOrServerDownShowsNoList() throws Exception {
        // The middle entry has no PackageName.
        String json = "[{\"Name\":\"A\",\"Icon\":\"a\",\"PackageName\":\"p.a\"},{\"Name\":\"B\",\"Icon\":\"b\"},"
                + "{\"Name\":\"C\",\"Icon\":\"c\",\"PackageName\":\"p.c\"}]";
        File dir = tmp.newFolder();
        Files.write(new File(dir, "apps.json").toPath(), json.getBytes("UTF-8"));
        server = AppListServer.start(0, dir);
        // apps is static and survives earlier launches, so it is cleared to make the count below
        // mean this load only.
        MainActivity.apps.clear();
        RecyclerView list = launch();
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MainActivity.apps.isEmpty();
            }
        }));
        // Only A remains. C is well formed but is not added either, so parsing ends at B, and no
        // adapter is set.
        assertEquals(1, MainActivity.apps.size());
        assertEquals("A", MainActivity.apps.get(0).name);
        assertNull(list.getAdapter());

        // After the server stops, a fresh launch cannot reach the proxy.
        server.stop();
        list = launch();
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The failure is detected by the "Error: " message the app logs under tag "DD".
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DD")) {
                    if (item.msg.startsWith("Error: ")) {
                        return true;
                    }
                }
                return false;
            }
        }));
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }
}
