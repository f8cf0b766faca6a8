/*
 * Serves a config that lacks required keys. The 200 answer still counts as one request, nothing is
 * cached as server params, and IronSource starts with the local file's app key.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The server answers, but with a config that lacks required keys. */
public class BrokenConfigTest extends GameHarness {

    @Test
    public void unparsableServerConfigIsRetriedAndFallsBackToTheLocalFile() throws Exception {
        serve("src/test/resources/broken-configs.json");
        openGame();
        assertTrue(logged("AdConfigServer", "-> 200"));
        assertEquals(1, prefs().getInt("todayRequestTimes", 0));
        assertFalse(prefs().getBoolean("hasMaxServerParams", false));
        assertTrue(logged("IronSourceStub", "init: appKey=demo-ironsource-app"));
    }
}
