// Stand-in for IronSource's integration check (see IronSource): there are no adapters to check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IronSourceStub", "validateIntegration: no network adapters in the stand-in");
    }
}
