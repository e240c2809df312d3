/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): since no ad ever loads or
 * closes, the stand-in never calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
