/*
 * Seeds a cache last used two days ago and checks that initSDK resets the daily counters. It
 * expects IronSource to start at once from the cached key and the init token to be sent. The
 * server config is then fetched with country US and A/B value B, and IronSource starts a second
 * time with the new key.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hw.example.ExampleActivity;

import org.junit.Test;

public class NewDayTest extends GameHarness {

    @Test
    public void firstLaunchOfADayResetsTheCountersAndRefetchesTheConfig() throws Exception {
        // The 2 * 24 * 3600 * 1000L is two days in milliseconds; the L keeps the product in long
        // arithmetic.
        cachedConfig(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).putInt("playedGameCount", 5)
                .putInt("todayWatchTimes", 2).putInt("todayRequestTimes", 3).commit();
        serve(TEST_CONFIGS);
        HwAdsInterface.initSDK(plainActivity(), ExampleActivity.GAME_ID, "apptoken", "pkg", "yes", 0, "B");
        assertEquals(0, prefs().getInt("playedGameCount", -1));
        assertEquals(0, prefs().getInt("todayWatchTimes", -1));
        assertEquals(0, prefs().getInt("todayRequestTimes", -1));
        assertTrue(logged("IronSourceStub", "init: appKey=cached-key"));
        assertTrue(logged("AdjustStub", "token=ADJUST_INIT_TOKEN"));

        idleUntil(() -> "test-app-key".equals(prefs().getString("appKey", null)));
        assertTrue(logged("AdConfigServer", "&country=US&hwABtest=B -> 200"));
        assertEquals(2, count("IronSourceStub", "init: appKey="));
    }
}
