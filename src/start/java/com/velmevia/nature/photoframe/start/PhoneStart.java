package com.velmevia.nature.photoframe.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmevia.nature.photoframe.MainActivity;
import com.velmevia.nature.photoframe.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppListServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric is the phone here. It brings up the app-list stub server, points the
 * JVM's HTTP proxy at it, launches MainActivity the way the launcher does (AppController is created
 * first, as the manifest's application) and writes the home screen as drawn to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
    public static void main(String[] args) throws Exception {
        AppListServer server = AppListServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Result result = JUnitCore.runClasses(PhoneStart.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView appList = activity.findViewById(R.id.listAppListFooter);
        // Volley answers on its own threads and delivers on the main looper.
        for (int i = 0; i < 100 && (appList.getAdapter() == null || appList.getChildCount() < appList.getAdapter().getItemCount()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screens/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen drawn to " + out.getAbsolutePath());
    }
}
