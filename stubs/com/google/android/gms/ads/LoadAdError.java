// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it shows no ads.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String mMessage;

    public LoadAdError(final String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return this.mMessage;
    }
}
