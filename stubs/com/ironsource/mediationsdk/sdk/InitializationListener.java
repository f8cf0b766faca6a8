// Stand-in for IronSource's init callback (see IronSource).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
