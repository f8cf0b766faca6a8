/*
 * Runs the game under Robolectric against the stub SDKs and checks what they log. On a first
 * launch the game must fetch the US config for hwdemo, save its app key, start IronSource and
 * Adjust, and load all three ad kinds. The key hash helper must log the Base64 SHA-1 of each
 * signing certificate.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

public class StartTest extends GameHarness {

    @Test
    public void firstLaunchFetchesTheConfigAndStartsTheAds() throws Exception {
        // serve and openGame come from GameHarness. The config is served before the game opens
        // because the launch asserted below fetches it.
        serve(TEST_CONFIGS);
        openGame();
        assertTrue(logged("AdConfigServer", "GET /advertise/tab_json?appid=hwdemo&country=US&hwABtest=0 -> 200"));
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
        assertEquals("test-app-key", prefs().getString("appKey", null));
        assertTrue(logged("IronSourceStub", "init: appKey=test-app-key"));
        // containsAll ignores order, so the rewarded video, interstitial and banner may load in
        // any order.
        assertTrue(logs("ExampleGame").containsAll(List.of("onRewardedVideoLoadSuccess", "onInterstitialLoaded", "onBannerLoadSuccess")));
        assertTrue(logged("AdjustStub", "onCreate: appToken=demoadjusttk"));
        assertTrue(logged("AdjustStub", "onResume"));
        assertTrue(logged("AdjustStub", "token=ADJUST_INIT_TOKEN"));
        assertTrue(logged("AdjustStub", "token=ltvToken callbackParameters={hw_open=0}"));
    }

    @Test
    public void keyHashIsLoggedForEachSigningCertificateAndFailuresAreSwallowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No signing certificate is set yet, so this call only has to log its name and return
        // without throwing.
        HwAdsInterface.printFacebookHashCode(app);
        assertTrue(logged("HwAdsInterface", "printFacebookHashCode"));

        byte[] certificate = "test certificate".getBytes(StandardCharsets.UTF_8);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(certificate)};
        HwAdsInterface.printFacebookHashCode(app);
        // java.util.Base64 adds no line break, so the newline is appended to match the logged
        // value exactly.
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate));
        // One certificate must give exactly one line under this tag.
        assertEquals(List.of(hash + "\n"), logs("facebook HashCode: "));
    }
}
