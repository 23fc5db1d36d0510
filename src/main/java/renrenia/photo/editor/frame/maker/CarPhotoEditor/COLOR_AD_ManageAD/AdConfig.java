/*
 * Keeps ad settings in one private preference file. init() opens the file and one shared editor,
 * the save methods write through that editor, and each getter reads one key with a built-in
 * default when the key is absent. init() must run before any other call, because every method uses
 * the static prefs or editor and both stay null until then. The getters read the file on each
 * call, so a saved value is seen by the next read.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import android.content.Context;
import android.content.SharedPreferences;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication;

public class AdConfig {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static void init() {
        prefs = YourApplication.getInstance().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after sees the new value.
     */
    public static void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }


    public static String getAdmobAppOpenId() {
        return prefs.getString("AdmobAppOpen", "ca-app-pub-3940256099942544/3419835294");
    }

    public static String getAdmobInterstitial1Id() {
        return prefs.getString("AdmobInterstitial1", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobInterstitial2Id() {
        return prefs.getString("AdmobInterstitial2", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobInterstitial3Id() {
        return prefs.getString("AdmobInterstitial3", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobNative1Id() {
        return prefs.getString("AdmobNative1", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getAdmobNative2Id() {
        return prefs.getString("AdmobNative2", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getAdmobNative3Id() {
        return prefs.getString("AdmobNative3", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getNativeButtonColor() {
        return prefs.getString("NativeButtonColor", "#A47DFC");
    }

    /**
     * Read by populateNativeAd: only style 1 copies the ad's call-to-action text onto the button.
     */
    public static int getNativeAdStyle() {
        return prefs.getInt("NativeAdStyle", 1);
    }
    public static int getAdCountBack() {
        return prefs.getInt("AdCountBack", 3);
    }

    public static int getIsAdOnBack() {
        return prefs.getInt("IsAdOnBack", 1);
    }

    public static int getIsAdShow() {
        return prefs.getInt("IsAdShow", 1);
    }
}
