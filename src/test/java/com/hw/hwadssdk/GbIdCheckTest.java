/*
 * Passes initSDK an id whose appid is not the assets gb_id. It expects a RuntimeException with
 * message Test Crash, a dialog left showing the mismatch message, and no server params parsed.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.hw.example.ExampleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GbIdCheckTest extends GameHarness {

    @Test
    public void idThatIsNotTheAssetsGbIdShowsADialogThenCrashes() {
        try {
            HwAdsInterface.initSDK(plainActivity(), ExampleActivity.GAME_ID.replace("hwdemo", "other"), "apptoken", "pkg", "no");
            fail("no crash");
        } catch (RuntimeException crash) {
            assertEquals("Test Crash", crash.getMessage());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("hw-services文件的GBID和初始化传的GBID不符", shadowOf(dialog).getMessage().toString());
        assertFalse(logged("HwAdsMain", "parseServerParams"));
    }
}
