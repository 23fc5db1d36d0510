/*
 * Runs at launch. With a network, it asks the ad-settings service through Retrofit for this
 * package's settings, copies the named string and int fields of the JSON reply into AdConfig, then
 * opens Activity_Permission. Without a network it opens that screen at once. An exception while
 * reading the reply stops the copying at that point, and keys saved before it stay saved; both a
 * failed request and a read reply lead on to the next screen.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdConfig;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.ApiService;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.RetrofitClient;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: fetches the ad settings, stores them where AdConfig reads them, then opens
 * Activity_Permission. Offline or on a failed fetch the stored (or default) settings stay.
 */
public class Activity_Splash extends AppCompatActivity {
    /**
     * The ad-settings server, from R.string.ad_settings_base_url unless set before the splash starts.
     */
    public static String baseUrl;

    /**
     * Read with getString and stored with AdConfig.saveString, in this order; a missing key
     * throws, so the keys after it, including all the int keys, are not saved.
     */
    private static final String[] STRING_KEYS = {"AdmobAppOpen", "AdmobInterstitial1", "AdmobInterstitial2",
            "AdmobInterstitial3", "AdmobNative1", "AdmobNative2", "AdmobNative3", "NativeButtonColor"};
    /**
     * Read with getInt and stored with AdConfig.saveInt after all the string keys.
     */
    private static final String[] INT_KEYS = {"NativeAdStyle", "AdCountBack", "IsAdOnBack", "IsAdShow"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Being static, the value survives for the life of the process, and a value set earlier
        // wins over the string resource.
        if (baseUrl == null) {
            baseUrl = getString(R.string.ad_settings_base_url);
        }
        if (DialogUtils.isNetworkAvailable(this)) {
            fetchAdSettings();
        } else {
            openPermission();
        }
    }

    private void fetchAdSettings() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // enqueue runs the request off the calling thread, and both callbacks end by opening the
        // next screen.
        apiService.fetchCarData("ad-settings", getPackageName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject settings = new JSONObject(response.body().string());
                    for (String key : STRING_KEYS) {
                        AdConfig.saveString(key, settings.getString(key));
                    }
                    for (String key : INT_KEYS) {
                        AdConfig.saveInt(key, settings.getInt(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Off Android, Retrofit calls back on its own thread: go on from the main thread.
                runOnUiThread(() -> openPermission());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(() -> openPermission());
            }
        });
    }

    private void openPermission() {
        startActivity(new Intent(this, Activity_Permission.class));
        // The splash is removed, so going back from the permission screen does not return to it.
        finish();
    }
}
