/*
 * Starts the library on a same-day launch from a cached config. The server is not asked,
 * IronSource starts with the cached key, and the banner takes the colour passed to initSDK. A
 * second initSDK with a different id is logged and starts nothing more.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.hw.example.ExampleActivity;

import org.junit.Test;

public class CachedLaunchTest extends GameHarness {

    @Test
    public void laterLaunchOnTheSameDayStartsFromTheCacheAndInitRunsOnce() {
        cachedConfig(System.currentTimeMillis()).putInt("playedGameCount", 2).commit();
        Activity activity = plainActivity();
        HwAdsInterface.initSDK(activity, ExampleActivity.GAME_ID, "apptoken", "pkg", "no", 0xFF00FF00);
        assertFalse(logged("HwAdsMain", "parseServerParams"));
        // One launch is expected to init IronSource twice with the cached key, and the count stays
        // at two after the repeat initSDK below.
        assertEquals(2, count("IronSourceStub", "init: appKey=cached-key"));
        assertTrue(HwAdsInterface.isRewardLoad());
        assertFalse(logged("AdjustStub", "token=ADJUST_INIT_TOKEN"));
        assertEquals(0xFF00FF00, ((ColorDrawable) HwAdsInterface.getBannerAdView().getBackground()).getColor());
        // This isInterLoad call is what moves playedGameCount from 2 to 3.
        HwAdsInterface.isInterLoad();
        assertEquals(3, prefs().getInt("playedGameCount", 0));

        HwAdsInterface.initSDK(activity, "another id", "apptoken", "pkg", "no");
        assertTrue(logged("HwAdsMain", "preInit: 已经初始化过了，只初始化一次"));
        assertEquals(2, count("IronSourceStub", "init: appKey=cached-key"));
    }
}
