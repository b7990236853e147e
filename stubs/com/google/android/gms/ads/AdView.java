// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it shows no ads and
// calls no server, so that the app's own ad code can run.
// The banner takes no room and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
