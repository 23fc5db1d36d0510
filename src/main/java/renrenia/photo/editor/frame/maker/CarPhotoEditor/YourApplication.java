/*
 * Runs when the process starts: it records the application for getInstance, sets up AdConfig, then
 * creates the app-open ad manager.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import android.app.Application;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdConfig;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.COLOR_AD_AppOpenManager;

public class YourApplication extends Application {
    private static YourApplication instance;

    public static YourApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null before this line.
        instance = this;
        AdConfig.init();
        new COLOR_AD_AppOpenManager(this);
    }
}
