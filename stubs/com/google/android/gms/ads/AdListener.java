// Stand-in for Google Mobile Ads' AdListener, which no registry here serves. No stand-in ad ever
// loads, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
