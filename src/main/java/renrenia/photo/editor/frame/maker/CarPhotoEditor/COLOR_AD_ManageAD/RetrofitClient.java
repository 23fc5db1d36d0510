/*
 * Builds one Retrofit client on the first call, with Gson conversion and the base URL read from
 * Activity_Splash.baseUrl at that moment; later calls return the same client, so a later change to
 * baseUrl is not seen.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Splash;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit client = null;

    public static Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl(Activity_Splash.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }

}
