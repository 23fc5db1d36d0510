/*
 * Loads and shows AdMob interstitial and native ads, taking unit ids and on/off switches from
 * AdConfig and sharing all state in static fields. loadInterstitialAd() preloads into
 * interstitialAd and falls through interstitial ids 1 to 3 on failure. The show methods either
 * show that ad or call the caller's AdCallback at once, and a shown preloaded ad runs the stored
 * adCallback when it is dismissed or fails to show. loadNativeAd() fetches into nativeAd and
 * loadNativeAdInto() draws it into the rlAdvertisement container, while loadBannerAd() draws a
 * native ad straight into a given container. When IsAdShow is not 1, every show method calls back
 * at once and the loaders do nothing.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

@SuppressLint("WrongConstant")
public class AdManager {


    /**
     * One callback object reused for every retry, so its onAdFailedToLoad can pass itself to the
     * next InterstitialAd.load.
     */
    public static InterstitialAdLoadCallback interstitialCallback;
    /**
     * Which interstitial id, 1, 2 or 3, the current preload is on; set back to 1 after a success
     * or after id 3 fails.
     */
    public static int interstitialStep = 1;
    /**
     * The preloaded interstitial, or null while none is ready or once it has been shown.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set by each loadNativeAdInto call to the rlAdvertisement container it drew into.
     */
    public static  RelativeLayout adContainer;
    public static  NativeAd nativeAd;
    /**
     * Filled once when AdManager is first loaded, so AdConfig.init() must have run by then, and
     * later saves to the native keys do not change these entries.
     */
    public static  String[] nativeAdIds = {
            AdConfig.getAdmobNative1Id(),
            AdConfig.getAdmobNative2Id(),
            AdConfig.getAdmobNative3Id()
    };
    /**
     * Index into nativeAdIds for the next native request: 0 after a success, raised by one on each
     * failure.
     */
    public static int nativeAdIdIndex;

    /**
     * Raised by every showInterstitialByCount call that gets past the switches and by every
     * successful load in showInterstitialWithCallback, so either one shifts the other's cadence.
     */
    public static int showCount;
    public static void loadInterstitialAd() {
        try {
            if (AdConfig.getIsAdShow() == 1) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Assigned before the load below so the retries inside it can refer to this same
                // object.
                interstitialCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Cleared so the show methods see no ready ad and call back at once.
                        interstitialAd = null;
                        // Example: ids 1 and 2 fail and id 3 loads, so interstitialStep goes 1, 2,
                        // 3 and onAdLoaded sets it back to 1. If id 3 fails too it returns to 1
                        // and no request is made until the next call.
                        if (interstitialStep == 1) { //fail on first id, load second
                            interstitialStep = 2;
                            InterstitialAd.load(YourApplication.getInstance(), AdConfig.getAdmobInterstitial2Id(), adRequest, interstitialCallback);
                        } else if (interstitialStep == 2) { //fail on second id, load third
                            interstitialStep = 3;
                            InterstitialAd.load(YourApplication.getInstance(), AdConfig.getAdmobInterstitial3Id(), adRequest, interstitialCallback);
                        } else if (interstitialStep == 3) {
                            interstitialStep = 1;
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialStep = 1; //success, back to first id for next time
                        interstitialAd = ad;
                        // onAdShowedFullScreenContent() clears interstitialAd so the same object is
                        // not reused. onAdDismissedFullScreenContent() runs the stored adCallback,
                        // then preloads again from id 1. A failed show drops the ad and goes on
                        // the same way.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (adCallback != null) {
                                    adCallback.onComplete();
                                }
                                InterstitialAd.load(YourApplication.getInstance(), AdConfig.getAdmobInterstitial1Id(), adRequest, interstitialCallback);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    }
                };
                // The first request always uses id 1; ids 2 and 3 are only tried from the failure
                // callback.
                InterstitialAd.load(YourApplication.getInstance(), AdConfig.getAdmobInterstitial1Id(), adRequest, interstitialCallback);
            }
        } catch (Exception e) {
            // A failure here, including one thrown while reading prefs, is only printed and leaves
            // no ad preloaded.
            e.printStackTrace();
        }
    }

    // shows a progress dialog while an interstitial loads; if loading fails, falls back to the preloaded interstitial
    public static void showInterstitialWithCallback(Activity activity, AdCallback callback) {
        try {
            // Stored first so the dismissal of the preloaded ad still finds a callback; if the
            // fresh load fails, showInterstitialIfLoaded replaces it with the wrapper below.
            adCallback = callback;
            // With ads switched off the caller is released at once and no progress dialog appears.
            if (AdConfig.getIsAdShow() != 1) {
                callback.onComplete();
                return;
            }
            // The dialog covers the wait for the fresh load, and both load outcomes below dismiss
            // it.
            DialogUtils.showProgressDialog(activity);
            AdRequest adRequest = new AdRequest.Builder().build();
            // One-slot array so the anonymous callbacks can set and clear the loaded ad, since a
            // captured local must be effectively final.
            final InterstitialAd[] loadedAd = new InterstitialAd[1];

            // A fresh request on id 1 each time, apart from the preloaded interstitialAd and the
            // interstitialStep chain.
            InterstitialAd.load(YourApplication.getInstance(), AdConfig.getAdmobInterstitial1Id(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadedAd[0] = null;
                    DialogUtils.dismissProgressDialog();
                    // Falls back to the preloaded ad if one is ready; otherwise that method starts
                    // a preload and the wrapper calls callback right away.
                    showInterstitialIfLoaded(activity, new AdCallback() {
                        @Override
                        public void onComplete() {
                            callback.onComplete();
                        }
                    });
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    loadedAd[0] = ad;
                    // This ad gets its own full-screen callback, so its dismissal runs the
                    // callback passed to this call rather than the shared adCallback.
                    loadedAd[0].setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (callback != null) {
                                callback.onComplete();
                            }
                            // This request passes no load callback, so nothing here updates
                            // interstitialAd from it.
                            InterstitialAd.load(YourApplication.getInstance(), AdConfig.getAdmobInterstitial1Id(), adRequest, null);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            loadedAd[0] = null;
                        }
                    });
                    if (loadedAd[0] != null) {
                        loadedAd[0].show(activity);
                    } else {
                        callback.onComplete();
                    }
                    // Counted on each successful load here, which also moves the
                    // showInterstitialByCount cadence.
                    showCount++;
                    DialogUtils.dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If an ad is preloaded, callback runs later from that ad's onAdDismissedFullScreenContent()
     * through adCallback. Otherwise a preload starts and callback runs at once, so the caller is
     * not left waiting.
     */
    public static void showInterstitialIfLoaded(Activity activity, AdCallback callback) {
        try {
            adCallback = callback;
            if (AdConfig.getIsAdShow() != 1) {
                callback.onComplete();
                return;
            }
            // A ready ad calls back later, from the dismissal handler set in loadInterstitialAd,
            // through the adCallback just stored.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                loadInterstitialAd();
                callback.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the preloaded interstitial only when both IsAdShow and IsAdOnBack are 1 and showCount
     * is a multiple of AdCountBack; every other path calls back at once.
     */
    public static void showInterstitialByCount(Activity activity, AdCallback callback) {
        try {
            adCallback = callback;
            if (AdConfig.getIsAdShow() != 1 || AdConfig.getIsAdOnBack() != 1) {
                callback.onComplete();
                return;
            }
            // show an ad only on every n-th back click (n = AdCountBack)
            if (showCount % AdConfig.getAdCountBack() == 0) {
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    loadInterstitialAd();
                    callback.onComplete();
                }
            } else {
                callback.onComplete();
            }
            // Raised after the check, so with AdCountBack 3 and showCount starting at 0, calls 1,
            // 4 and 7 try to show an ad while calls 2, 3, 5 and 6 call back at once.
            showCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads from native id 1 only, with no fallback to ids 2 and 3. The result replaces the
     * children of the RelativeLayout with id containerId. On failure the container keeps what it
     * had.
     */
    public static void loadBannerAd(Activity activity, int containerId) {
        try {
            if (AdConfig.getIsAdShow() == 1) {
                RelativeLayout adContainerBanner = activity.findViewById(containerId);
                AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.getAdmobNative1Id());
                builder.forNativeAd(ad -> {
                    // A new view is inflated for each loaded ad, and populateBannerAd binds it
                    // before it replaces the container's children.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.vidply_layout_banner_ad, null);
                    populateBannerAd(ad, adView);
                    adContainerBanner.removeAllViews();
                    adContainerBanner.addView(adView);
                });
                AdLoader adLoader = builder
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                            }
                        })
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadNativeAd(Activity activity) {
        try {
            if (AdConfig.getIsAdShow() == 1) {
                // Tries nativeAdIds[nativeAdIdIndex]. On success the ad is kept in nativeAd for the next
                // loadNativeAdInto, and nativeAdIdIndex returns to 0.
                AdLoader.Builder builder = new AdLoader.Builder(activity, nativeAdIds[nativeAdIdIndex]);
                Log.e("#builder", String.valueOf(builder));
                builder.forNativeAd(ad -> {
                    Log.e("#adloding", String.valueOf(ad));
                    // Reset on success so the next fetch starts again from native id 1.
                    nativeAdIdIndex = 0;
                    Log.e("#dst", String.valueOf(nativeAdIdIndex));
                    // Replaces any earlier ad; the container keeps showing the earlier one until
                    // loadNativeAdInto next runs.
                    nativeAd = ad;
                });
                AdLoader adLoader = builder
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                Log.e("#erroes", String.valueOf(adError));
                                // Example: ids 1 and 2 fail and id 3 loads, so nativeAdIdIndex goes 0,
                                // 1, 2 and then back to 0. After a third failure it resets without
                                // another request.
                                if (nativeAdIdIndex == 2) { // error on all three ids
                                    nativeAdIdIndex = 0;
                                    Log.e("#rels", String.valueOf(nativeAdIdIndex));
                                    Log.e("#cutrom", "AdManager.customNativeAd(activity)");
                                } else {
                                    // On failure the index moves on and loadNativeAdInto is
                                    // called, which redraws the container from whatever nativeAd
                                    // still holds and then calls this method again with the new
                                    // id.
                                    nativeAdIdIndex++;
                                    loadNativeAdInto(activity);
                                }
                            }
                        })
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the ad kept in nativeAd from an earlier fetch, then fetches the next one. Example: on
     * the first call ever nativeAd is null, so the container is hidden and only the fetch starts;
     * the ad it gets shows on the following call.
     */
    public static void loadNativeAdInto(Activity activity) {
        try {
            if (AdConfig.getIsAdShow() == 1) {
                    // The activity's layout must hold a RelativeLayout with id rlAdvertisement;
                    // without one the null lookup throws in either branch and the outer catch
                    // skips both drawing and fetching.
                    adContainer = activity.findViewById(R.id.rlAdvertisement);
                    if (nativeAd != null) {
                        adContainer.setVisibility(View.VISIBLE);
                        @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.vidply_layout_native_ad, null);
                        populateNativeAd(nativeAd, adView);
                        // A failure clearing old views is printed and ignored so the new ad is
                        // still added.
                        try {
                            adContainer.removeAllViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adContainer.addView(adView);
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                    // Runs in both branches, so each draw attempt also starts the next fetch.
                    loadNativeAd(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the headline, body, call-to-action and icon views of a banner layout to one native ad,
     * hiding each part the ad lacks. Every view id must exist in the inflated layout; a missing
     * one makes a cast or call throw, the catch prints it, and setNativeAd is then skipped.
     */
    public static void populateBannerAd(NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // INVISIBLE keeps the body's space so the layout does not shift, while a missing icon
            // below uses GONE and gives up its space.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                ((Button) adView.getCallToActionView()).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdConfig.getNativeButtonColor())));
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Registered last, after every asset view has been set and filled.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public static void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                // Only style 1 copies the ad's call-to-action text; other styles keep the button
                // text from the layout, though tint and white text are still applied.
                if (AdConfig.getNativeAdStyle() == 1) {
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                ((Button) adView.getCallToActionView()).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdConfig.getNativeButtonColor())));
                ((Button) adView.getCallToActionView()).setTextColor(Color.parseColor("#FFFFFF"));
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            // getStarRating() returns a Double, so the null check has to come before floatValue().
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwritten by every show method, so the interstitial's onAdDismissedFullScreenContent()
     * runs whichever callback was set last.
     */
    public static AdCallback adCallback;

    /**
     * Single method the show methods call when the caller may carry on, whether or not an ad
     * appeared.
     */
    public interface AdCallback {
        void onComplete();
    }
}
