// Stand-in for Google Mobile Ads' NativeAd (the SDK is not served): the plain test ad that the
// stand-in AdLoader delivers, with fixed assets and no video.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

/**
 * Hands back fixed test assets for every ad, where the real NativeAd gives each served ad's own
 * assets, any of which may be null.
 */
public class NativeAd {
    private final MediaContent mediaContent = VideoController::new;

    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return "A plain test ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(255, 152, 0));
            }
        };
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getPrice() {
        return "Free";
    }

    public Double getStarRating() {
        return 4.5;
    }

    public String getStore() {
        return "Test Store";
    }

    public String getAdvertiser() {
        return "Test Advertiser";
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
