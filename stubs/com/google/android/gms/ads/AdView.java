// Stand-in for Google Mobile Ads' AdView, which no registry here serves: an empty banner that
// loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * loadAd here fetches nothing, unlike the real AdView, which requests a banner.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads no ad: the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Holds nothing to release.
     */
    public void destroy() {
    }
}
