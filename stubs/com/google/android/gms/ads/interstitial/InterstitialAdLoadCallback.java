// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it shows no ads.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(final InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(final LoadAdError loadAdError) {
    }
}
