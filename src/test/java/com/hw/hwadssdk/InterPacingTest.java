/*
 * Reconfigures pacing after a shared launch and checks isInterLoad under each setting. Each
 * configure replaces all the values set before it.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InterPacingTest extends GameHarness {

    @Test
    public void interstitialWaitsForInstallGraceMinimumGapAndIntervalOrGameCount() throws Exception {
        openGameOnce();
        configure("120", "0", "0", "0", "0", "0");
        assertFalse("install grace", HwAdsInterface.isInterLoad());

        configure("0", "0", "1", "20", "0", "0");
        // Records an impression at the current time just before asking.
        HwAdsManager.getInstance().recordAdImpressionTime();
        assertFalse("minimum gap", HwAdsInterface.isInterLoad());

        configure("0", "0", "0", "0", "0", "0");
        assertTrue("interval passed", HwAdsInterface.isInterLoad());

        configure("0", "3600", "0", "0", "0", "0");
        assertFalse("interval not passed, game count off", HwAdsInterface.isInterLoad());
        int played = prefs().getInt("playedGameCount", 0);
        // At played+2, the first isInterLoad call falls one game short and the second reaches the
        // count, because each call counts a game.
        configure("0", "3600", String.valueOf(played + 2), "0", "0", "0");
        assertFalse("one game short", HwAdsInterface.isInterLoad());
        assertTrue("game count reached", HwAdsInterface.isInterLoad());
    }
}
