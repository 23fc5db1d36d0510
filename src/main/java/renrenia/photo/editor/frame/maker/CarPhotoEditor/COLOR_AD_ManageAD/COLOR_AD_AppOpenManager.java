package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication;

import o3.f_2;
import o3.j_2;
import o3.k_2;

/**
 * Holds one app-open ad in static fields and tracks the activity in front through the activity
 * callbacks. showAdIfAvailable runs on each ON_START event.
 */
public class COLOR_AD_AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver{
    private static q3.a_2 appOpenAd = null;
    private static q3.a_2.a_3 loadCallback;
    private static renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication application;
    private Activity currentActivity;
    /**
     * Set in e() and cleared in b() of the full-screen callback, so an ON_START while an ad is up
     * does not start a second one.
     */
    private static boolean isShowingAd = false;
    public COLOR_AD_AppOpenManager(renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication myApplication) {
        COLOR_AD_AppOpenManager.application = myApplication;
        // These callbacks keep currentActivity on the last started or resumed activity. It becomes
        // null after any activity is destroyed.
        COLOR_AD_AppOpenManager.application.registerActivityLifecycleCallbacks(this);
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
     * Requests an ad only when none is held. b() stores the result, while a() leaves appOpenAd
     * null so the next call tries again.
     */
    public static void loadAd() {
        if(!isAdAvailable()) {
            loadCallback =
                    new q3.a_2.a_3() {
                        @Override
                        public void b(q3.a_2 ad) {
                            appOpenAd = ad;
                        }

                        @Override
                        public void a(k_2 loadAdError) {
                        }
                    };
            q3.a_2.a(application, AdConfig.getAdmobAppOpenId(), createAdRequest(), 1, loadCallback);
        }
    }

    /**
     * Creates and returns ad request.
     */
    private static f_2 createAdRequest() {
        return new f_2.a_2().c();
    }

    /**
     * True from a successful load until b() of the full-screen callback clears it.
     */
    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }


    /**
     * With no ad held, this only starts a load, so the first ON_START after launch shows nothing.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            j_2 fullScreenContentCallback = new j_2() {
                @Override
                public void c(o3.a_2 adError) {

                }

                @Override
                public void e() {
                    isShowingAd = true;
                }

                @Override
                public void b() {
                    // Cleared before loadAd so isAdAvailable returns false and loadAd really
                    // requests a replacement.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }
            };
            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(currentActivity);
        } else {
            loadAd();
        }
    }
}
