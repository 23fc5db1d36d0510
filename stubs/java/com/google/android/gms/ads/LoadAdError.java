// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served): what a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
