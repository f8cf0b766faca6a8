/*
 * Checks that showInter plays a rewarded video instead, under these configs. The first call shows
 * a video, dismisses the interstitial and counts todayWatchTimes. The second call falls back to an
 * interstitial. Values 5 and 3 in the last two slots still give an interstitial.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class InterToRewardTest extends GameHarness {

    @Test
    public void interstitialTurnsIntoARewardedVideoWithinTheDailyCountAndInterval() throws Exception {
        openGameOnce();
        configure("0", "0", "0", "0", "1", "0");
        HwAdsInterface.showInter();
        assertTrue(logged("IronSourceStub", "showRewardedVideo"));
        assertEquals(List.of("onRewardedVideoStarted", "onInterstitialDismissed"), logs("ExampleGame"));
        assertEquals(1, prefs().getInt("todayWatchTimes", 0));

        HwAdsInterface.showInter();
        assertEquals(1, count("IronSourceStub", "showRewardedVideo"));
        assertEquals(1, count("IronSourceStub", "showInterstitial"));

        configure("0", "0", "0", "0", "5", "3");
        HwAdsInterface.showInter();
        assertEquals(1, count("IronSourceStub", "showRewardedVideo"));
        assertEquals(2, count("IronSourceStub", "showInterstitial"));
    }
}
