// Stands in for com.google.android.gms.ads.AdListener (Google Mobile Ads).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
