/*
 * Checks the AdMob banner path on a same-day launch from a cached config. The first
 * getBannerAdView call gives null and the next gives an AdView. Showing it attaches it and reports
 * revenue to Adjust and Firebase. A load failure clears the loaded flag until a retry two seconds
 * later.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.hw.example.ExampleActivity;

import org.junit.Test;

/** A cached config whose cj is "1" puts the AdMob banner in place of IronSource's. */
public class AdmobBannerTest extends GameHarness {

    @Test
    public void admobBannerEarnsOnItsFirstShowingAndReloadsAfterAFailure() throws Exception {
        // A login time of now makes this a same-day launch, so the cache is used and no server is
        // started.
        cachedConfig(System.currentTimeMillis()).putString("isBannerMaxOrAdmob", "1").putString("admobBannerID", "test-admob-unit").commit();
        HwAdsInterface.initSDK(plainActivity(), ExampleActivity.GAME_ID, "apptoken", "pkg", "yes");
        assertNull(HwAdsInterface.getBannerAdView());
        View banner = HwAdsInterface.getBannerAdView();
        assertTrue(banner instanceof AdView);
        assertTrue(HwAdsInterface.isBannerLoad());
        float density = banner.getResources().getDisplayMetrics().density;
        // Expects a 50 dp height rounded to pixels; for example, density 2.625 gives 131.25, which
        // Math.round makes 131.
        assertEquals(Math.round(50 * density), HwAdsInterface.getBannerHeightPx());

        HwAdsInterface.showBanner();
        assertTrue(banner.isAttachedToWindow());
        assertTrue(logged("AdjustStub", "adPlatform=Admob&adtype=Banner&adSource=com.google.ads.mediation.admob.AdMobAdapter&adRevenue=0.000000&"));
        assertTrue(logs("FirebaseStub").stream().anyMatch(msg -> msg.startsWith("logEvent: Ad_Impression_Revenue1 ") && msg.contains("adNetwork=Admob")));
        HwAdsInterface.hideBanner();
        assertNull(banner.getParent());

        ((AdListener) field(banner, "adListener")).onAdFailedToLoad(new LoadAdError(3));
        assertFalse(HwAdsInterface.isBannerLoad());
        // The reload comes 2000 ms of looper time after the failure, so loadAd is counted twice:
        // the first load and the retry.
        idleFor(2000);
        assertTrue(HwAdsInterface.isBannerLoad());
        assertEquals(2, count("AdMobStub", "loadAd: adUnitId=test-admob-unit"));

        // Shown while not loaded, the banner is built anew, and the new AdView needs its size too.
        ((AdListener) field(banner, "adListener")).onAdFailedToLoad(new LoadAdError(3));
        HwAdsManager.getInstance().showBannerAd();
        assertNotSame(banner, HwAdsInterface.getBannerAdView());
        assertTrue(HwAdsInterface.isBannerLoad());
    }
}
