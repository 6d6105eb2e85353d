// Stands in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads): show() toasts "Advertisement".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Toast.makeText(context, "Advertisement", Toast.LENGTH_SHORT).show();
        // Reports closing at once, whereas the real ad calls onAdClosed only after the user
        // dismisses it.
        if (listener != null)
            listener.onAdClosed();
    }
}
