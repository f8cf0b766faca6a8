/*
 * Feeds config JSON straight to parseConfigJson after a shared launch. A config lacking required
 * keys is rejected whole and leaves the stored values untouched. A complete config from configure
 * stores its values, while keys it omits, such as appKey, keep what the launch stored.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigParseTest extends GameHarness {

    @Test
    public void configWithoutARequiredKeyIsNotStoredAndAbsentOptionalKeysKeepTheirValues() throws Exception {
        openGameOnce();
        HwAdsManager.getInstance().parseConfigJson("{conf: {aa: '9', ab: '9', ac: '9', ad: '9', ae: '9', af: '9', ce: '9'},"
                + " adjust_token: 't', hwImportantToken: 'i', hwPurchaseToken: 'p'}", true);
        assertTrue(logged("HwAdsMain", "parseJSONWithJSONObject: error"));
        assertEquals("0", prefs().getString("interadsinteral", null));
        assertEquals("ltvToken", prefs().getString("hwImportantToken", null));

        configure("1", "2", "3", "4", "5", "6");
        assertEquals("2", prefs().getString("interadsinteral", null));
        assertEquals("test-app-key", prefs().getString("appKey", null));
        assertEquals("test-interstitial", prefs().getString("ironsourceInterID", null));
        assertEquals("svcErrorTk", prefs().getString("hwServiceErrorToken", null));
        assertEquals("t", prefs().getString("adjust_token", null));
    }
}
