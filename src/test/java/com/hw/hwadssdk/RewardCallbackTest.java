/*
 * Checks the rewarded-video callback guard. A second showReward within three seconds reaches the
 * game only as a too-fast log line. After the wait, a show failure gives Closed, and a reward
 * arriving after the close still gives Completed and leaves isRewardShow false.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class RewardCallbackTest extends GameHarness {

    @Test
    public void rewardCallbacksComeAtMostOnceInThreeSecondsAndARewardAfterTheCloseStillCompletes() throws Exception {
        openGameOnce();
        HwAdsInterface.showReward("bonus");
        assertEquals("HwAds:RewardShowSuccess:bonus", field(HwAdsManager.getInstance(), "trackingLabel"));
        HwAdsInterface.showReward("bonus");
        assertEquals(1, count("ExampleGame", "onRewardedVideoCompleted"));
        assertEquals(1, count("ExampleGame", "onRewardedVideoClosed"));
        assertTrue(logged("HwAdsMain", "send callback too fast"));

        // Waits three real seconds to clear the guard's window, then clears the log so only the
        // calls below are checked.
        Thread.sleep(3000);
        ShadowLog.clear();
        RewardedVideoListener ironSource = (RewardedVideoListener) field(IronSource.class, "rewardedVideoListener");
        ironSource.onRewardedVideoAdShowFailed(new IronSourceError("Show Fail"));
        assertEquals(List.of("onRewardedVideoClosed"), logs("ExampleGame"));

        ironSource.onRewardedVideoAdOpened();
        ironSource.onRewardedVideoAdClosed();
        ironSource.onRewardedVideoAdRewarded(new Placement());
        assertEquals(List.of("onRewardedVideoClosed", "onRewardedVideoClosed", "onRewardedVideoCompleted: give the reward"), logs("ExampleGame"));
        assertEquals(false, field(HwAdsManager.getInstance(), "isRewardShow"));
    }
}
