// Stands in for com.google.android.gms.ads.MobileAds (Google Mobile Ads): nothing to set up, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
