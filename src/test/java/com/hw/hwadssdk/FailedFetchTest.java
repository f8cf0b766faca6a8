/*
 * Runs with a server that returns 404 and a locale with no country. The library falls back to the
 * local file, sends a service error to Adjust, and retries. After each failure a retry is
 * scheduled, and 15 s of looper time lets it run, until todayRequestTimes reaches 5 and nothing
 * more is queued.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The server holds no config for the game, and the locale names no country. */
@Config(qualifiers = "en")
public class FailedFetchTest extends GameHarness {

    @Test
    public void failedFetchFallsBackToTheLocalFileAndRetriesWithinADailyBudget() throws Exception {
        serve("src/test/resources/no-configs.json");
        openGame();
        // country=-1 is what the request carries for a locale with no country, and hwABtest is 0
        // when initSDK gets no A/B value.
        assertTrue(logged("AdConfigServer", "GET /advertise/tab_json?appid=hwdemo&country=-1&hwABtest=0 -> 404"));
        assertEquals(1, prefs().getInt("todayRequestTimes", 0));
        assertFalse(prefs().getBoolean("hasMaxServerParams", false));
        assertTrue(logged("IronSourceStub", "init: appKey=demo-ironsource-app"));
        assertTrue(logged("AdjustStub", "token=demoSvcError callbackParameters={serviceErrorMessage=10.1.2_Not Found_404, serviceErrorType=2001}"));

        for (int failures = 1; failures < 5; failures++) {
            int counted = failures;
            // Copies the loop variable, because a lambda can only capture effectively final
            // locals.
            idleUntil(() -> prefs().getInt("todayRequestTimes", 0) == counted && retryScheduled());
            idleFor(15000);
        }
        idleUntil(() -> prefs().getInt("todayRequestTimes", 0) == 5);
        assertEquals(2, count("AdConfigServer", "-> 404"));
        assertTrue(logged("AdjustStub", "_4001, serviceErrorType=2001}"));
        // The real sleep lets background work finish; idleFor(0) then runs what it posted before
        // the check that no retry remains.
        Thread.sleep(500);
        idleFor(0);
        assertFalse(retryScheduled());
    }

    private static boolean retryScheduled() {
        // A retry is pending when the next main-looper task is due after the current uptime.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis();
    }
}
