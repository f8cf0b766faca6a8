/*
 * Exercises each game-facing job of HwAdsInterface after one shared launch on the test configs. It
 * checks the example game's callback log and the messages under the AdjustStub, FirebaseStub and
 * HwAdsMain tags. The @Before calls openGameOnce, so only the first test launches the game and
 * each test reads only its own log. Impression revenue is injected by calling IronSource's
 * registered impression listeners directly.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** The jobs that a started game calls, sharing one launch on the test configs (no pacing). */
public class AdsTest extends GameHarness {

    @Before
    public void launch() throws Exception {
        openGameOnce();
    }

    @Test
    public void bannerShowsAndHidesAtTheBottomOfTheContent() {
        assertTrue(HwAdsInterface.isBannerLoad());
        View banner = HwAdsInterface.getBannerAdView();
        // The IronSource banner already sits in the content frame; show and hide only switch its
        // visibility, and a hidden banner reports a height of 0.
        assertEquals(android.R.id.content, ((View) banner.getParent()).getId());
        HwAdsInterface.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(logged("AdjustStub", "token=ADJUST_BANNER_SHOW_TOKEN"));
        HwAdsInterface.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, HwAdsInterface.getBannerHeightPx());
    }

    @Test
    public void bannerReloadsTwoSecondsAfterALoadFailure() throws Exception {
        // Calls the banner view's listener field directly to play a no-fill load failure.
        BannerListener ironSource = (BannerListener) field(HwAdsInterface.getBannerAdView(), "listener");
        ironSource.onBannerAdLoadFailed(new IronSourceError("No fill"));
        assertTrue(logs("ExampleGame").contains("onBannerLoadFailed"));
        assertFalse(HwAdsInterface.isBannerLoad());
        assertTrue(logged("AdjustStub", "token=ADJUST_BANNER_NOT_LOADED_TOKEN"));
        // Stepping 1999 ms and then 1 ms pins the reload at exactly 2000 ms after the failure.
        idleFor(1999);
        assertFalse(HwAdsInterface.isBannerLoad());
        idleFor(1);
        assertTrue(HwAdsInterface.isBannerLoad());
    }

    @Test
    public void interstitialShowsAndReloadsWhenDismissed() {
        assertTrue(HwAdsInterface.isInterLoad());
        HwAdsInterface.showInter();
        // With the test configs, one showInter call shows, reloads and dismisses, so all three
        // callbacks are logged in this order before it returns.
        assertEquals(List.of("onInterstitialShown", "onInterstitialLoaded", "onInterstitialDismissed"), logs("ExampleGame"));
        assertTrue(logged("AdjustStub", "token=ADJUST_INTER_SHOW_TOKEN"));
        assertFalse(HwAdsInterface.isFacebookInter());
    }

    @Test
    public void rewardedVideoCompletesThenCloses() {
        assertTrue(HwAdsInterface.isRewardLoad());
        HwAdsInterface.showReward("bonus");
        // Completed comes before Closed, so the game grants the reward before it hears the video
        // closed.
        assertEquals(List.of("onRewardedVideoStarted", "onRewardedVideoCompleted: give the reward", "onRewardedVideoClosed"), logs("ExampleGame"));
        assertTrue(logged("AdjustStub", "token=ADJUST_REWARD_SHOW_TOKEN"));
    }

    @Test
    public void impressionRevenueGoesToAdjustAndFirebase() throws Exception {
        HwAdsInterface.setLtvAbTest("B");
        // Adjust gets the revenue rounded to six places, 0.001235, while Firebase's value keeps
        // the full double.
        impression("interstitial", 0.00123456789);
        assertTrue(logged("AdjustStub", "token=ltvToken callbackParameters={HwV1LTVRevenue=adPlatform=Ironsource&adtype=Inter&adSource=net&adRevenue=0.001235&currentTime="));
        // Checked as a separate substring because the varying currentTime lies between the two
        // parts.
        assertTrue(logged("AdjustStub", "&sdkVersion=10.1.2&appVersionCode=0&appVersionName=null&abTest=B}"));
        assertTrue(logs("FirebaseStub").stream().anyMatch(msg -> msg.startsWith("logEvent: ad_impression ")
                && msg.contains("value=0.00123456789") && msg.contains("ad_format=interstitial") && msg.contains("ad_platform=ironSource")));
        assertTrue(logged("FirebaseStub", "logEvent: Ad_Impression_Revenue1 "));
    }

    @Test
    public void impressionTypeFollowsTheAdUnitAndRevenueKeepsSixPlaces() throws Exception {
        // The ad unit selects adtype: rewarded_video gives Reward and banner gives Banner. Revenue
        // is padded to six places, so 1.25 becomes 1.250000 and 0.0 becomes 0.000000. Only the
        // banner impression also sends the banner impression token.
        impression("rewarded_video", 1.25);
        assertTrue(logged("AdjustStub", "adtype=Reward&adSource=net&adRevenue=1.250000&"));
        assertFalse(logged("AdjustStub", "token=ADJUST_BANNER_IMPRESSION_TOKEN"));
        impression("banner", 0.0);
        assertTrue(logged("AdjustStub", "adtype=Banner&adSource=net&adRevenue=0.000000&"));
        assertTrue(logged("AdjustStub", "token=ADJUST_BANNER_IMPRESSION_TOKEN"));
    }

    @SuppressWarnings("unchecked")
    private static void impression(String adUnit, double revenue) throws Exception {
        for (ImpressionDataListener listener : (List<ImpressionDataListener>) field(IronSource.class, "impressionListeners")) {
            listener.onImpressionSuccess(new ImpressionData(adUnit, "net", "instance", revenue));
        }
        idleFor(40);
    }

    @Test
    public void purchaseIsReportedToAdjustAndFirebase() {
        // A valid purchase gives four reports: an HwNoVerfy LTV event, a USD revenue event on
        // purchaseTk, the extra event token from the last argument, and a Firebase purchase event
        // whose item_name holds the order id.
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase", "4.99", "tok", "coins_100", 1, "GPA.1-2", "extraEventTk");
        assertTrue(logged("AdjustStub", "token=ltvToken callbackParameters={HwNoVerfy=productId=coins_100&orderId=GPA.1-2&money=4.99&purchaseType=1&purchaseToken=tok&sdkVersion=10.1.2&appVersion=0}"));
        assertTrue(logged("AdjustStub", "token=purchaseTk callbackParameters={HWPurchase=4.99} orderId=null revenue=4.99 currency=USD"));
        assertTrue(logged("AdjustStub", "token=extraEventTk callbackParameters={HWPurchaseEvent=4.99}"));
        assertTrue(logs("FirebaseStub").stream().anyMatch(msg -> msg.startsWith("logEvent: purchase ")
                && msg.contains("item_id=coins_100") && msg.contains("price=4.99") && msg.contains("item_name=GPA.1-2")));
    }

    @Test
    public void purchaseChecksDropWhatIsNotAVerifiedGooglePlayPurchase() {
        // Each call breaks one condition: the type is not HwPurchase, the order id does not start
        // with GPA., or the purchase token is empty. None of them reports anything.
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("Other", "4.99", "tok", "coins_100", 1, "GPA.1-2", "extraEventTk");
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase", "4.99", "tok", "coins_100", 1, "1-2", "extraEventTk");
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase", "4.99", "", "coins_100", 1, "GPA.1-2", "extraEventTk");
        assertTrue(logs("AdjustStub").isEmpty());
        assertTrue(logs("FirebaseStub").isEmpty());

        // The extra token short is not sent, yet the purchase itself still reaches purchaseTk
        // once.
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase", "4.99", "tok", "coins_100", 1, "GPA.1-2", "short");
        assertFalse(logged("AdjustStub", "token=short"));
        assertEquals(1, count("AdjustStub", "token=purchaseTk"));

        // With isAdjustPurchase at 0, the revenue event is skipped but the LTV event still goes
        // out, giving one purchaseTk and two HwNoVerfy. The flag is restored at the end because
        // the store outlives this test.
        prefs().edit().putString("isAdjustPurchase", "0").commit();
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase", "4.99", "tok", "coins_100", 1, "GPA.1-2", null);
        assertEquals(1, count("AdjustStub", "token=purchaseTk"));
        assertEquals(2, count("AdjustStub", "HwNoVerfy="));
        prefs().edit().putString("isAdjustPurchase", "1").commit();
    }

    @Test
    public void splashIsAnLtvEventWithoutRevenue() {
        HwAdsInterface.HwSplashSceenAdAnalytic();
        // The revenue is a bare 0 here, not six decimal places.
        assertTrue(logged("AdjustStub", "token=ltvToken callbackParameters={HwV1LTVRevenue=adPlatform=Admob&adtype=SP&adSource=Admob&adRevenue=0&currentTime="));
    }

    @Test
    public void actionEventCarriesItsLabel() {
        HwAdsInterface.HwAnalyticsUserNew("actionTk", "game", "level", "5");
        // The three parts are joined with underscores into game_level_5, and the token is also
        // passed as orderId.
        assertTrue(logged("AdjustStub", "token=actionTk callbackParameters={HWAEO=game_level_5} orderId=actionTk"));
        assertTrue(logged("HwAdsMain", "onFinishedEventTrackingSucceeded: eventToken=actionTk"));
    }

    @Test
    public void actionEventWithoutTokenIsRefused() {
        HwAdsInterface.HwAnalyticsUserNew("", "game", "level", "5");
        assertTrue(logs("AdjustStub").isEmpty());
        assertTrue(logged("HwAdsMain", "请检查推广AEO事件的Token"));
    }

    @Test
    public void trackingLabelJoinsThePartsThatArePresent() throws Exception {
        // Parts are joined with colons, and the first blank or empty part ends the label, so in
        // HwAds, "", open the open part is dropped too.
        HwAdsInterface.HwFacebookAnalytic("HwAds", "menu", "open");
        assertEquals("HwAds:menu:open", field(HwAdsManager.getInstance(), "trackingLabel"));
        HwAdsInterface.HwFacebookAnalytic("HwAds", "menu", " ");
        assertEquals("HwAds:menu", field(HwAdsManager.getInstance(), "trackingLabel"));
        HwAdsInterface.HwFacebookAnalytic("HwAds", "", "open");
        assertEquals("HwAds", field(HwAdsManager.getInstance(), "trackingLabel"));
    }
}
