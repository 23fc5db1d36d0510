/*
 * Shows an app-open ad when the app as a whole comes to the foreground, and keeps one such ad
 * loaded ahead of time. The constructor hooks the instance into activity callbacks, which track
 * the activity to show on, and into the process lifecycle, whose start event calls
 * showAdIfAvailable(). The ad, its load callback, the application and the showing flag are static,
 * so loadAd() works without an instance once the constructor has set the application.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class COLOR_AD_AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver{
    private static AppOpenAd appOpenAd = null;
    private static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static YourApplication application;
    /**
     * Last started or resumed activity; set to null when any activity is destroyed, even one that
     * is not the current one.
     */
    private Activity currentActivity;
    /**
     * Set in onAdShowedFullScreenContent() and cleared in onAdDismissedFullScreenContent() of the
     * full-screen callback, so an ON_START while an ad is up does not start a second one.
     */
    private static boolean isShowingAd = false;
    public COLOR_AD_AppOpenManager(YourApplication myApplication) {
        // Must happen before loadAd(), which loads with this application as its context.
        COLOR_AD_AppOpenManager.application = myApplication;
        COLOR_AD_AppOpenManager.application.registerActivityLifecycleCallbacks(this);
        // The process-wide ON_START fires when the app comes to the foreground, not on moves
        // between its own activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        try {
            showAdIfAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updated on both start and resume so it follows whichever activity came to the front
        // last.
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
    /**
     * Requests an ad only when none is held. onAdLoaded() stores the result, while
     * onAdFailedToLoad() leaves appOpenAd null so the next call tries again.
     */
    public static void loadAd() {
        if(!isAdAvailable()) {
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Held for showAdIfAvailable(); the dismissal handler is the only
                            // other place that writes it.
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    };
            AppOpenAd.load(application, AdConfig.getAdmobAppOpenId(), createAdRequest(), 1, loadCallback);
        }
    }

    /**
     * Creates and returns ad request.
     */
    private static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * True from a successful load until onAdDismissedFullScreenContent() clears it.
     */
    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }


    /**
     * Example: at the first foreground start nothing is loaded, so only loadAd() runs and the ad
     * it gets is shown at the next start. While an ad is up, isShowingAd sends calls to the else
     * branch, where loadAd() does nothing because appOpenAd is still held.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // The ad that failed is dropped and a new one requested, as after a dismissal.
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleared before loadAd() so its availability check passes and a new request
                    // goes out.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }
            };
            // Set before show() so the showing and dismissal events reach this callback.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }
}
