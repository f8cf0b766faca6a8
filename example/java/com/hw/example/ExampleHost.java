/*
 * Runs the example game end to end under Robolectric and prints each HwAdsInterface result to
 * standard output. The config server binds to the port in ExampleActivity.GAME_ID. The package
 * gets a signature before the Activity starts. A loop then sleeps and drains the main looper until
 * the rewarded video reports loaded. The server is stopped in finally, so a failing call does not
 * leave the port bound.
 */
package com.hw.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.hw.hwadssdk.HwAdsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import adconfig.AdConfigServer;

/**
 * The host that runs the example game: Robolectric plays Android. It starts the stand-in config server,
 * gives the app a signing certificate, opens the game's Activity, waits for the ads, then calls each job
 * of HwAdsInterface once and prints what it returned. Run it with -Drobolectric.logging=stdout to see the
 * callbacks and events.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void playTheGame() throws Exception {
		// The configs path is relative, so it resolves against the working directory of the run.
		AdConfigServer server = new AdConfigServer(URI.create(ExampleActivity.GAME_ID).getPort(), new File("stubs/adconfig/configs.json"));
		try {
			Application app = RuntimeEnvironment.getApplication();
			// Set before buildActivity, so the signature is already in place when the game starts
			// the library.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
					new Signature[] {new Signature("hwdemo debug certificate".getBytes(StandardCharsets.UTF_8))};
			Robolectric.buildActivity(ExampleActivity.class).setup();
			// Runs at most 100 rounds of 100 ms, about ten seconds. Sleeping lets background work
			// finish, and idle then runs what that work posted to the main looper. If the video
			// never loads, the loop ends anyway and the calls below still run.
			for (int i = 0; i < 100 && !HwAdsInterface.isRewardLoad(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			print("isBannerLoad", HwAdsInterface.isBannerLoad());
			print("getBannerAdView", HwAdsInterface.getBannerAdView());
			HwAdsInterface.showBanner();
			print("showBanner, banner visible", HwAdsInterface.getBannerAdView().isShown());
			print("getBannerHeightPx", HwAdsInterface.getBannerHeightPx());
			HwAdsInterface.hideBanner();
			print("hideBanner, banner visible", HwAdsInterface.getBannerAdView().isShown());
			print("isInterLoad", HwAdsInterface.isInterLoad());
			HwAdsInterface.showInter();
			print("isFacebookInter", HwAdsInterface.isFacebookInter());
			print("isRewardLoad", HwAdsInterface.isRewardLoad());
			HwAdsInterface.showReward("demo_bonus");
			HwAdsInterface.setLtvAbTest("B");
			HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase", "4.99", "demo-purchase-token", "coins_100", 1, "GPA.1234-5678", "demoExtraEvent");
			HwAdsInterface.HwSplashSceenAdAnalytic();
			HwAdsInterface.HwAnalyticsUserNew("demoActionTk", "game", "level", "5");
			HwAdsInterface.HwFacebookAnalytic("HwAds", "menu", "open");
			// Drains what the calls above posted, so their callbacks are logged before done is
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			print("done", "see the log above");
		} finally {
			server.stop();
		}
	}

	private static void print(String call, Object result) {
		System.out.println("HwAdsInterface." + call + " -> " + result);
	}
}
