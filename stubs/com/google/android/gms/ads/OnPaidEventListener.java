// Stand-in for AdMob's paid event callback (see AdView).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
