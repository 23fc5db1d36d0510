package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;

import adsettings.AdSettingsServer;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Splash;

/**
 * Starts the app in its host, not a test of the suite (the pom leaves it out; README: mvn test -Dtest=AppStart):
 * the ad-settings stand-in on the address the app's setting names, then the launcher activity, and
 * each screen it opens, skipping the permissions and taking the first language, up to home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        URI settings = URI.create(RuntimeEnvironment.getApplication().getString(R.string.ad_settings_base_url));
        HttpServer server = AdSettingsServer.start(settings.getPort(), Paths.get("stubs/ad-settings.json"));
        try {
            Activity screen = Robolectric.buildActivity(Activity_Splash.class).setup().get();
            for (int goOn : new int[] {0, R.id.skip, R.id.done}) {
                System.out.println("AppStart: " + screen.getClass().getSimpleName());
                if (goOn != 0) {
                    screen.findViewById(goOn).performClick();
                }
                Intent next = nextStarted(screen);
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            System.out.println("AppStart: " + screen.getClass().getSimpleName());
        } finally {
            server.stop(0);
        }
    }

    /** The screen that the given one opens (the splash's fetch answers on another thread). */
    private static Intent nextStarted(Activity screen) throws InterruptedException {
        for (int tries = 0; tries < 400; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " opened no screen");
    }
}
