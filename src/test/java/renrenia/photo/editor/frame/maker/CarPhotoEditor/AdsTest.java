/*
 * Robolectric tests for the ad flow: the splash storing settings fetched from a local HTTP server
 * into AdConfig.prefs, interstitial gating and id fallback, native ad id rotation and binding, the
 * app-open ad on return to the front, and the offline dialog on the home screen. AdManager's
 * static fields and the prefs are shared by all tests, so each test starts from cleared prefs and
 * reset counters and ends with the native ids and network restored. Ad loads arrive as main-looper
 * tasks: idle runs all of them, runOneAdDelivery exactly one, so a test can check each step of a
 * fallback.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

import adsettings.AdSettingsServer;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Language;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Permission;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Splash;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.MainActivity;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdConfig;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.COLOR_AD_AppOpenManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.RetrofitClient;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Settings the server serves; the first test compares the stored prefs against this same file.
     */
    private static final Path SETTINGS = Paths.get("stubs/ad-settings.json");
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    @Before
    public void resetAdState() {
        // commit writes synchronously, so the getters see only their defaults from the start of
        // each test.
        AdConfig.prefs.edit().clear().commit();
        AdManager.interstitialAd = null;
        AdManager.interstitialStep = 1;
        AdManager.showCount = 0;
        AdManager.nativeAd = null;
        AdManager.nativeAdIdIndex = 0;
        // Runs tasks an earlier test left queued so they cannot change the fresh state later.
        idle();
    }

    @After
    public void restoreNativeIds() {
        // loadNativeAdWalksFailCountThroughTheThreeIds replaces the array, and the offline tests
        // leave the network off; both are put back for the next test.
        AdManager.nativeAdIds = new String[]{AdConfig.getAdmobNative1Id(), AdConfig.getAdmobNative2Id(), AdConfig.getAdmobNative3Id()};
        setOnline(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runOneAdDelivery() {
        // Fails with a message when nothing is queued, so a wrong count of expected deliveries
        // shows up at once.
        assertFalse("an ad load is pending", shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is how the shadow ConnectivityManager reports being offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Points the splash at a server and drops the Retrofit client that an earlier test built. */
    private static void useSettingsServer(int port) throws Exception {
        Activity_Splash.baseUrl = "http://127.0.0.1:" + port + "/";
        Field client = RetrofitClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Runs the splash until it starts the next screen (the fetch answers on another thread). */
    private static Intent runSplash() throws InterruptedException {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Up to 200 rounds of 25 ms, about five seconds: the sleep gives the fetch thread time to
        // answer, and idle runs the main-thread tasks queued meanwhile.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // Going on to the next screen must also finish the splash.
                assertTrue(splash.isFinishing());
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the splash never went on");
    }

    @Test
    public void splashStoresFetchedSettingsAndOpensPermission() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server's address.
        HttpServer server = AdSettingsServer.start(0, SETTINGS);
        try {
            useSettingsServer(server.getAddress().getPort());
            Intent next = runSplash();
            assertEquals(Activity_Permission.class.getName(), next.getComponent().getClassName());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(SETTINGS), "UTF-8"));
        Map<String, ?> stored = AdConfig.prefs.getAll();
        // Equal counts plus equal values for each key mean every fetched key was stored and
        // nothing else was.
        assertEquals(settings.length(), stored.size());
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, settings.get(key), stored.get(key));
        }
        assertEquals(settings.getInt("AdCountBack"), AdConfig.getAdCountBack());
        assertEquals(settings.getString("NativeButtonColor"), AdConfig.getNativeButtonColor());
    }

    @Test
    public void splashGoesOnWithStoredValuesWhenServerIsDownOrOffline() throws Exception {
        // A stored value that must survive the failed fetch.
        AdConfig.saveInt("AdCountBack", 5);
        HttpServer server = AdSettingsServer.start(0, SETTINGS);
        // Started, then stopped: the port is known but nothing listens on it, so the fetch fails.
        server.stop(0);
        useSettingsServer(server.getAddress().getPort());

        assertEquals(Activity_Permission.class.getName(), runSplash().getComponent().getClassName());
        assertEquals(5, AdConfig.getAdCountBack());
        // NativeButtonColor was never stored, so the getter's default is returned.
        assertEquals("#A47DFC", AdConfig.getNativeButtonColor());

        setOnline(false);
        assertEquals(Activity_Permission.class.getName(), runSplash().getComponent().getClassName());
        // Offline, the prefs still hold only the AdCountBack saved above: nothing fetched was
        // written.
        assertEquals(1, AdConfig.prefs.getAll().size());
    }

    @Test
    public void showInterstitialByCountShowsOnEveryNthCallAndAlwaysCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.saveInt("AdCountBack", 3);
        AdManager.loadInterstitialAd();
        idle();
        int[] callbacks = {0};
        StringBuilder shown = new StringBuilder();
        // With AdCountBack 3 the seven calls show an ad on calls 1, 4 and 7, giving S--S--S;
        // showCount counts every call, shown or not, and the callback runs once per call.
        for (int i = 0; i < 7; i++) {
            assertNotNull(AdManager.interstitialAd);
            AdManager.showInterstitialByCount(activity, () -> callbacks[0]++);
            // A shown ad clears interstitialAd until its replacement is delivered.
            shown.append(AdManager.interstitialAd == null ? 'S' : '-');
            assertEquals(i + 1, callbacks[0]);
            // Lets the replacement ad load before the next call checks that one is held.
            idle();
        }
        assertEquals("S--S--S", shown.toString());
        assertEquals(7, AdManager.showCount);

        // Either flag at 0 blocks the ad: the callback still runs once, the held ad is kept and
        // showCount stays at 0.
        for (String flag : new String[]{"IsAdShow", "IsAdOnBack"}) {
            AdManager.showCount = 0;
            AdConfig.saveInt("IsAdShow", 1);
            AdConfig.saveInt("IsAdOnBack", 1);
            AdConfig.saveInt(flag, 0);
            Object held = AdManager.interstitialAd;
            int before = callbacks[0];
            AdManager.showInterstitialByCount(activity, () -> callbacks[0]++);
            assertEquals(flag, before + 1, callbacks[0]);
            assertSame(flag, held, AdManager.interstitialAd);
            assertEquals(flag, 0, AdManager.showCount);
        }
    }

    @Test
    public void interstitialThatFailsToShowStillCallsBackAndIsReplaced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A finished activity makes the show fail.
        activity.finish();
        int[] callbacks = {0};
        AdManager.loadInterstitialAd();
        idle();
        Object preloaded = AdManager.interstitialAd;
        AdManager.showInterstitialIfLoaded(activity, () -> callbacks[0]++);
        assertEquals(1, callbacks[0]);
        assertNull("the ad that failed to show is dropped", AdManager.interstitialAd);
        idle();
        assertNotNull("and a new one loaded", AdManager.interstitialAd);
        assertNotSame(preloaded, AdManager.interstitialAd);

        // the ad that showInterstitialWithCallback loads for itself
        AdManager.showInterstitialWithCallback(activity, () -> callbacks[0]++);
        // Its callback comes only after its own load is delivered, so the count is checked after
        // idle.
        idle();
        assertEquals(2, callbacks[0]);
    }

    @Test
    public void emptyInterstitialIdsFallOverToTheNextIdThenBackToStepOne() {
        // Id 1 empty: the first delivery is its failure, which moves the step to 2; id 2 then
        // succeeds and the step goes back to 1.
        AdConfig.saveString("AdmobInterstitial1", "");
        AdManager.loadInterstitialAd();
        runOneAdDelivery();
        assertEquals(2, AdManager.interstitialStep);
        idle();
        assertNotNull("id 2 delivered the ad", AdManager.interstitialAd);
        assertEquals(1, AdManager.interstitialStep);

        AdConfig.saveString("AdmobInterstitial2", "");
        AdManager.interstitialAd = null;
        AdManager.loadInterstitialAd();
        runOneAdDelivery();
        // Two failures, ids 1 and 2, before the step reaches 3.
        runOneAdDelivery();
        assertEquals(3, AdManager.interstitialStep);
        idle();
        assertNotNull("id 3 delivered the ad", AdManager.interstitialAd);

        AdConfig.saveString("AdmobInterstitial3", "");
        AdManager.interstitialAd = null;
        AdManager.loadInterstitialAd();
        // All three ids empty: idle ends with no ad held, and the step is back at 1.
        idle();
        assertNull(AdManager.interstitialAd);
        assertEquals(1, AdManager.interstitialStep);

        // Restoring id 1 shows that a later load starts over from the first id.
        AdConfig.saveString("AdmobInterstitial1", INTERSTITIAL_ID);
        AdManager.loadInterstitialAd();
        idle();
        assertNotNull("the next load starts again from id 1", AdManager.interstitialAd);
    }

    @Test
    public void loadNativeAdWalksFailCountThroughTheThreeIds() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AdManager.nativeAd = null;
        // All three ids fail: each delivery advances the index from 0 to 1 to 2, and the third
        // wraps it to 0 and stops requesting.
        AdManager.nativeAdIds = new String[]{"", "", ""};
        AdManager.loadNativeAd(home);
        runOneAdDelivery();
        assertEquals(1, AdManager.nativeAdIdIndex);
        runOneAdDelivery();
        assertEquals(2, AdManager.nativeAdIdIndex);
        runOneAdDelivery();
        assertEquals(0, AdManager.nativeAdIdIndex);
        assertTrue("no request after the third failure", shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(AdManager.nativeAd);

        // Only id 3 is valid: idle runs the two failures and the success, and the index ends back
        // at 0.
        AdManager.nativeAdIds[2] = AdConfig.getAdmobNative3Id();
        AdManager.loadNativeAd(home);
        idle();
        assertNotNull(AdManager.nativeAd);
        assertEquals(0, AdManager.nativeAdIdIndex);
        // The next call shows the held ad in rlAdvertisement.
        AdManager.loadNativeAdInto(home);
        // The held ad is bound into a NativeAdView that becomes the container's first child, and
        // the container is shown.
        assertEquals(View.VISIBLE, AdManager.adContainer.getVisibility());
        assertTrue(AdManager.adContainer.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void languageBindsTheNativeAdAndCollapsesItOffline() {
        Activity_Language language = Robolectric.buildActivity(Activity_Language.class).setup().get();
        idle();
        FrameLayout placeholder = language.findViewById(R.id.fl_adplaceholder);
        // Online, the ad section is visible and the placeholder holds one bound NativeAdView.
        assertEquals(View.VISIBLE, language.findViewById(R.id.linerdata).getVisibility());
        assertEquals(1, placeholder.getChildCount());
        NativeAdView adView = (NativeAdView) placeholder.getChildAt(0);
        // A fresh NativeAd supplies the texts the bound views are expected to show.
        NativeAd ad = new NativeAd();
        assertEquals(ad.getHeadline(), ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals(ad.getCallToAction(), ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals(ad.getStore(), ((TextView) adView.getStoreView()).getText().toString());

        setOnline(false);
        Activity_Language offline = Robolectric.buildActivity(Activity_Language.class).setup().get();
        idle();
        // Offline, the section is gone and nothing is added to the placeholder.
        assertEquals(View.GONE, offline.findViewById(R.id.linerdata).getVisibility());
        assertEquals(0, ((FrameLayout) offline.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void appOpenAdShowsOnNextStartAndIsReplacedAfterDismissalOrAFailedShow() {
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        // Preloads the ad that the process start will show.
        COLOR_AD_AppOpenManager.loadAd();
        idle();
        assertTrue(COLOR_AD_AppOpenManager.isAdAvailable());

        // The process comes back to the front: the manager YourApplication registered shows the ad.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The ad is used up during ON_START, before idle runs; idle then delivers the replacement.
        assertFalse("shown and dismissed", COLOR_AD_AppOpenManager.isAdAvailable());
        idle();
        assertTrue("a new ad was loaded", COLOR_AD_AppOpenManager.isAdAvailable());

        // with no activity left to show in, the show fails: that ad is dropped and replaced too
        front.pause().stop().destroy();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse("the ad that failed to show is dropped", COLOR_AD_AppOpenManager.isAdAvailable());
        idle();
        assertTrue("a new ad was loaded", COLOR_AD_AppOpenManager.isAdAvailable());
    }

    @Test
    public void homeShowsNoInternetDialogWhileOfflineUntilDestroyed() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Online at launch, no dialog has been shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        setOnline(false);
        // The broadcast reaches the home screen's receiver, and with the network off the dialog is
        // shown.
        home.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        setOnline(true);
        home.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Back online, the same dialog is dismissed.
        assertFalse(dialog.isShowing());

        home.pause().stop().destroy();
        setOnline(false);
        // Sent from the application after destroy: the home screen no longer receives it, so the
        // dialog stays hidden.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse("unregistered with the home screen", dialog.isShowing());
    }
}
