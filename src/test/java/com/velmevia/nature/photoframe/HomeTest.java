/*
 * Robolectric tests for MainActivity, the start screen: its buttons, its launch counter with the
 * interstitial tied to it, and the links the rate button opens. The first test launches the
 * activity twice within one test, so the counter that PrefsHelper keeps under ads grows between
 * launches. The second test checks which URI the rate button opens, depending on what can handle
 * it.
 */
package com.velmevia.nature.photoframe;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void startShowsButtonsFallsBackToLogoAndCountsLaunches() {
        // Preferences persist across both launches within the test, so the ads counter reads 1 and
        // then 2.
        for (int launch = 1; launch <= 2; launch++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.gallerybtn).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.albumbtn).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ratebtn).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.txtLoading).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imageLogo).getVisibility());
            assertEquals(launch, new PrefsHelper(activity).getInt("ads"));
            // The private interstitialAd field must be set only on even launches: null on launch 1
            // and present on launch 2.
            Object interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
            if (launch % 2 == 0) {
                assertNotNull(interstitial);
            } else {
                assertNull(interstitial);
            }
        }
    }

    @Test
    public void rateOpensTheStoreElseThePlayPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // By default Robolectric does not check whether anything can handle an intent, so the
        // store intent is recorded as started.
        activity.findViewById(R.id.ratebtn).performClick();
        assertEquals(Uri.parse("market://details?id=com.velmevia.nature.photoframe"), shadowOf(activity).getNextStartedActivity().getData());

        // Nothing handles market: here, only a browser for http.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), startActivity throws when no activity resolves the intent. A
        // browser registered only for http VIEW leaves the store intent unresolved, so the rate
        // button must fall back to the web store page.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        activity.findViewById(R.id.ratebtn).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.velmevia.nature.photoframe"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
