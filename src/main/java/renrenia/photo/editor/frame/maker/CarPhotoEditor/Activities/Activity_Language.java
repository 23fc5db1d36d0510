/*
 * Lets the user mark one of five language icons as chosen and, when the network is up, shows a
 * native ad above them. onCreate binds the views, starts loadNativeAd if a network is available,
 * and gives each icon a click listener. loadNativeAd runs asynchronously, and its callback fills
 * an inflated ad layout through populateAdView before placing it in adPlaceholder. Each language
 * listener swaps the drawables so exactly one icon shows the checked image, and the choice is held
 * only in those drawables. The done icon asks AdManager for a counted interstitial and opens
 * MainActivity once that callback fires.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdConfig;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class Activity_Language extends AppCompatActivity {
    /**
     * The five language icons work as one radio group by hand: each listener sets its own drawable
     * to checked and the other four to unchecked, so adding a language means editing every
     * listener.
     */
    ImageView englishIcon, hindiIcon, gujaratiIcon, spanishIcon, germanIcon, doneIcon;
    /**
     * Wrapper around the ad area. onCreate shows it only when a network is available and hides it
     * with GONE otherwise, so no empty space is left offline.
     */
    LinearLayout adContainer;
    /**
     * Frame that receives the inflated ad view. It must be bound before loadNativeAd runs, since
     * the load callback writes into it.
     */
    private FrameLayout adPlaceholder;


    /**
     * Copies each asset of a loaded ad into the matching child of adView, then hands the ad to the
     * view. The child views are registered with NativeAdView first so the ads library knows which
     * view shows which asset. The casts below need the ad_unified layout to use a TextView for
     * headline, body, price, store and advertiser, a Button for the call to action, an ImageView
     * for the icon and a RatingBar for the stars.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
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

        // An optional asset that is absent is hidden with INVISIBLE, which keeps its space in the
        // layout; only the icon below uses GONE, so its space collapses.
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

        // Runs after every asset view is filled, so the ad is bound to a view whose content is
        // already set.
        adView.setNativeAd(nativeAd);

        // The video callback is attached only when the media content has video, and its end
        // handler does nothing beyond the base call.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Requests one native ad for the id from AdConfig and returns at once; the result arrives
     * later in one of two callbacks. On success the ad layout is inflated without a parent, filled
     * by populateAdView and swapped into adPlaceholder. On failure only the error message is
     * logged, and the placeholder keeps whatever it held.
     */
    private void loadNativeAd() {
        Log.println(Log.ASSERT, "native_load--", "bnnnn");
        new AdLoader.Builder(this, AdConfig.getAdmobNative1Id())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.println(Log.ASSERT, "native_load--2", "bnnnn");
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateAdView(nativeAd, adView);
                        // Clearing first means a second successful load replaces the earlier ad
                        // instead of stacking a second view under it.
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                        Log.println(Log.ASSERT, "native_load", "bnnnn");
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.println(Log.ASSERT, "native_errror", adError.getMessage()+"bnnnn");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Bound before the network check because loadNativeAd's success callback adds the ad into
        // this frame.
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adContainer = findViewById(R.id.linerdata);

        // When online, the container is made visible straight away, before any ad has arrived.
        if (DialogUtils.isNetworkAvailable(this)) {
            loadNativeAd();
            adContainer.setVisibility(View.VISIBLE);
        } else
            adContainer.setVisibility(View.GONE);
        englishIcon = (ImageView) findViewById(R.id.english);
        hindiIcon = (ImageView) findViewById(R.id.hindi);
        gujaratiIcon = (ImageView) findViewById(R.id.gujarati);
        spanishIcon = (ImageView) findViewById(R.id.spanish);
        germanIcon = (ImageView) findViewById(R.id.gearman);
        doneIcon = (ImageView) findViewById(R.id.done);
        englishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_checked));
                hindiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                gujaratiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                spanishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                germanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
            }
        });
        hindiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hindiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_checked));
                englishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                gujaratiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                spanishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                germanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
            }
        });
        gujaratiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gujaratiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_checked));
                englishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                hindiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                spanishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                germanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
            }
        });
        spanishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spanishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_checked));
                englishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                hindiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                gujaratiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                germanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
            }
        });
        germanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                germanIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_checked));
                englishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                hindiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                gujaratiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
                spanishIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_redia_unchecked));
            }
        });
        // Leaving the screen waits for AdManager's callback, so MainActivity starts only after the
        // interstitial step completes. This activity is not finished and stays on the back stack.
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitialByCount(Activity_Language.this,
                        new AdManager.AdCallback() {
                            @Override
                            public void onComplete() {
                                startActivity(new Intent(Activity_Language.this, MainActivity.class));

                            }
                        });
            }
        });

    }
}
