package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Splash;

import r8.u_2;

public class RetrofitClient {
    private static u_2 client = null;

    /**
     * Built once on first use. Activity_Splash.baseUrl is read only then, so later changes to it
     * do not reach the cached client.
     */
    public static u_2 getClient() {
        if (client == null) {
            client = new u_2.b_2()
                    .c(Activity_Splash.baseUrl)
                    .a(s8.a_2.f())
                    .d();
        }
        return client;
    }

}
