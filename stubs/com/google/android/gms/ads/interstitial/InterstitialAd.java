// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it shows no ads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    /** Hands back an ad on the main looper. */
    public static void load(final Context context, final String adUnitId, final AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /** Displays nothing here. */
    public void show(final Activity activity) {
    }
}
