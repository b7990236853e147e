// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it shows no ads and
// calls no server, so that the app's own ad code can run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
