// Stand-in for Google Mobile Ads' BaseAdView (the SDK is not served): a plain FrameLayout that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
