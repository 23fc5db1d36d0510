// Stand-in for Google Mobile Ads' AdManagerAdView (the SDK is not served): a plain view usable in layouts.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
