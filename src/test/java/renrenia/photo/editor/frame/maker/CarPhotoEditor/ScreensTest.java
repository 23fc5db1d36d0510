/*
 * Robolectric tests open each screen around the editor, click its views and check what it leaves
 * behind: started intents, permission requests, toasts, static EditorState fields, result codes
 * and files. The helpers click a view and then idle the looper, read the next started intent, and
 * write test PNGs whose left half is red and right half blue. setUp clears the static picked
 * bitmap and the toast and dialog shadows, because static state and shadows would otherwise carry
 * over from one test to the next. Several tests use native graphics mode so that decoding,
 * compressing and pixel reads act on real bitmap data.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageBg;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageCrop;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageEditor;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageFeather;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Language;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_MyAlbum;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Permission;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ShareImage;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.MainActivity;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;

/** The start screens and the screens around the editor, driven through their own views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The order matters, because the request is compared as a list, in this order, with what the
     * permission screen asks for.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Compared exactly with the toast text the share screen shows when the target app cannot be
     * opened.
     */
    private static final String NOT_INSTALLED = "Sorry You have No Application Installed";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // pickedBitmap is static, so a value left by an earlier test could make assertSame or the
        // size checks pass on stale data.
        EditorState.pickedBitmap = null;
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    private static void idle() {
        // The main looper is idled several times in a row, as a margin for tasks that queue
        // further tasks.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The component of the next activity the given one started. */
    private static String next(Activity activity) {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean shows(Activity activity, int viewId, int drawableId) {
        ImageView view = activity.findViewById(viewId);
        // Drawables loaded from the same resource share one ConstantState, so comparing the states
        // by identity shows which resource the view is displaying.
        return view.getDrawable().getConstantState() == activity.getDrawable(drawableId).getConstantState();
    }

    private static File savePng(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Left half red, right half blue. */
    private static Bitmap halves(int width, int height) {
        // For example, halves(30, 20) leaves x = 0 to 14 red and sets x = 15 to 29 to blue in
        // every row.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        return bitmap;
    }

    @Test
    public void permissionAllowRequestsTheMissingPermissionsThenOpensLanguage() {
        Activity_Permission activity = Robolectric.buildActivity(Activity_Permission.class).setup().get();
        click(activity, R.id.allow);
        // A single click on allow both requests the permissions, with request code 1, and starts
        // the language screen.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        assertEquals(Activity_Language.class.getName(), next(activity));

        // Once all three are granted, allow asks for nothing and still goes on.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity_Permission granted = Robolectric.buildActivity(Activity_Permission.class).setup().get();
        click(granted, R.id.allow);
        // No request is recorded, because each permission is already granted.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(Activity_Language.class.getName(), next(granted));
    }

    @Test
    public void permissionSkipOpensLanguageAndTheResultToastSaysGrantedOrDenied() {
        Activity_Permission activity = Robolectric.buildActivity(Activity_Permission.class).setup().get();
        click(activity, R.id.skip);
        assertEquals(Activity_Language.class.getName(), next(activity));

        // 0 and -1 are PackageManager's granted and denied values: all granted gives the granted
        // toast, while any denial or an empty result gives the denied toast.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, -1, 0});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[0]);
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChecksOneIconAtATimeAndDoneOpensHome() {
        Activity_Language activity = Robolectric.buildActivity(Activity_Language.class).setup().get();
        int[] icons = {R.id.english, R.id.hindi, R.id.gujarati, R.id.spanish, R.id.gearman};
        for (int picked : icons) {
            click(activity, picked);
            // After each pick, exactly the picked language shows the checked icon and the other
            // four show the unchecked one.
            for (int icon : icons) {
                assertTrue(shows(activity, icon, icon == picked ? R.drawable.ic_redia_checked : R.drawable.ic_redia_unchecked));
            }
        }
        click(activity, R.id.done);
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homePicksAPhotoForTheEditorAndOpensTheAlbum() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.rlAdvertisement));

        click(activity, R.id.btnPickPhoto);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File photo = savePng(new File(app.getCacheDir(), "picked.png"), halves(30, 20));
        // The result carries a file URI to the 30 by 20 PNG. The screen is expected to decode it
        // at full size into Activity_ImageFeather.resultBitmap and then open the editor; pixel
        // (25, 10) is blue because 25 is at least 15.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap input = Activity_ImageFeather.resultBitmap;
        assertEquals(30, input.getWidth());
        assertEquals(20, input.getHeight());
        assertEquals(Color.BLUE, input.getPixel(25, 10));
        assertEquals(Activity_ImageEditor.class.getName(), next(activity));

        click(activity, R.id.btnMyAlbum);
        assertEquals(Activity_MyAlbum.class.getName(), next(activity));
    }

    @Test
    public void backgroundPickerShowsTheThemeAndHandsBackTheTappedBitmap() throws IOException {
        // The theme name selects the asset files in background whose names start with it. The grid
        // must show exactly that many, and the action bar title must be the name.
        EditorState.backgroundPath = "BG";
        int expected = 0;
        for (String name : app.getAssets().list("background")) {
            if (name.startsWith("BG")) {
                expected++;
            }
        }
        Activity_ImageBg activity = Robolectric.buildActivity(Activity_ImageBg.class).setup().get();
        assertEquals("BG", activity.getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.gridView);
        // At least two matches are needed, so that position 1 exists for the click below.
        assertTrue(expected > 1);
        assertEquals(expected, grid.getAdapter().getCount());

        // Clicking position 1 should hand back that same bitmap object through EditorState, set
        // RESULT_OK and finish the screen.
        grid.performItemClick(null, 1, 1);
        assertSame(grid.getAdapter().getItem(1), EditorState.pickedBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropperHandsBackThePartInView() throws IOException {
        EditorState.imagePath = savePng(new File(app.getFilesDir(), "temp_photo.jpg"), halves(700, 500)).getPath();
        Activity_ImageCrop whole = Robolectric.buildActivity(Activity_ImageCrop.class).setup().get();
        // Idling lets the crop view lay out and receive the image before Done is pressed.
        idle();
        // Done at the fitted scale returns the whole image, 700 by 500.
        assertTrue(shadowOf(whole).clickMenuItem(R.id.action_done));
        assertEquals(700, EditorState.pickedBitmap.getWidth());
        assertEquals(500, EditorState.pickedBitmap.getHeight());

        Activity_ImageCrop activity = Robolectric.buildActivity(Activity_ImageCrop.class).setup().get();
        idle();
        ImageViewTouch view = activity.findViewById(R.id.cropView);
        assertTrue(view.getWidth() > 0);
        // Twice the fitted size, centred: the middle half of the width stays in view.
        view.zoomTo(view.getScale() * 2, 100);
        // Advancing the clock 500 ms lets the 100 ms zoom animation finish before the visible part
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
        Bitmap part = EditorState.pickedBitmap;
        // At twice the fitted scale, centred, the visible part is x = 175 to 525 of 700, so its
        // width is 350, give or take 2. Its left edge (about x 180) lies in the red half and its
        // right edge (about x 520) in the blue half.
        assertEquals(350, part.getWidth(), 2);
        assertEquals(Color.RED, part.getPixel(5, part.getHeight() / 2));
        assertEquals(Color.BLUE, part.getPixel(part.getWidth() - 5, part.getHeight() / 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private Activity_ShareImage openShare() throws IOException {
        EditorState.imagePath = savePng(new File(app.getFilesDir(), "saved.png"), halves(40, 40)).getPath();
        return Robolectric.buildActivity(Activity_ShareImage.class).setup().get();
    }

    private static String sentPackage(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A send that goes through a chooser carries the actual ACTION_SEND intent as
        // EXTRA_INTENT. That intent is unwrapped, checked for an attached stream, and its target
        // package is returned.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        return intent.getPackage();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareShowsTheSavedImageAndSendsItToEachApp() throws IOException {
        Activity_ShareImage activity = openShare();
        assertNull(activity.getSupportActionBar());
        assertEquals(EditorState.imagePath, ((TextView) activity.findViewById(R.id.txtPath)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.shareImg)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.blurImg)).getDrawable());

        // No target app installed: each button says so and sends nothing.
        shadowOf(app).checkActivities(true);
        for (int id : new int[]{R.id.fb_btn, R.id.instagram_btn, R.id.sharebtn, R.id.whatsapp_btn}) {
            // Clearing the toast on each pass keeps one button's toast from satisfying the check
            // for the next button.
            ShadowToast.reset();
            click(activity, id);
            assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        shadowOf(app).checkActivities(false);

        // The packages are installed one at a time, so at each click only the app that button
        // targets is present; the share button targets the Twitter package.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp"};
        int[] buttons = {R.id.fb_btn, R.id.instagram_btn, R.id.sharebtn, R.id.whatsapp_btn};
        for (int i = 0; i < packages.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            click(activity, buttons[i]);
            assertEquals(packages[i], sentPackage(activity));
        }
        click(activity, R.id.imgMore);
        // The "more" button sends with no target package, leaving the choice of app to the user.
        assertNull(sentPackage(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareGifOpensTheStorePageAndHomeGoesHome() throws IOException {
        Activity_ShareImage activity = openShare();
        click(activity, R.id.gifView);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Without a store app the page opens on the web, and without either nothing breaks.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        click(activity, R.id.gifView);
        // Neither the store intent nor the web intent resolves yet, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once only the web page resolves, the click should fall back to the store's https
        // address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        click(activity, R.id.gifView);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(false);

        click(activity, R.id.imgHome);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home clears the activities above MainActivity and finishes the share screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumListsAndOpensSavedImagesAndBackReturnsToTheGrid() throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        savePng(new File(dir, "a.png"), halves(20, 20));
        savePng(new File(dir, "b.png"), halves(20, 20));
        Activity_MyAlbum activity = Robolectric.buildActivity(Activity_MyAlbum.class).setup().get();
        idle();
        assertNull(activity.getSupportActionBar());
        RecyclerView grid = activity.findViewById(R.id.recyclerview_myAlbum);
        // The two PNGs in the album folder give two grid items, and the "no images" text stays
        // hidden.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_img).getVisibility());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_share).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_big)).getDrawable());

        // While the large image is open, back returns to the grid instead of finishing the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_share).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
