/*
 * Stand-in for the ads service's listener (see AdView.java): no ad opens, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
