// Stands in for com.google.android.gms.ads.AdView (Google Mobile Ads): a banner showing the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    /**
     * Does nothing here, unlike the real AdView, which requests a banner over the network.
     */
    public void loadAd(AdRequest request) {
    }
}
