/*
 * Two Robolectric tests drive real screens through their views to check the code that calls into
 * dialog libraries: the editor's colour picker, which opens as a fragment dialog, and the album's
 * MaterialDialog delete confirmation. Each test seeds its input before building the activity,
 * either a static bitmap for the editor or a PNG in the album folder, and idles the main looper
 * after clicks so that posted work runs before the asserts.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageEditor;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageFeather;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_MyAlbum;

import static org.robolectric.Shadows.shadowOf;

/** The calls written against served libraries: the colour picker and the album's delete dialog. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void pickedColourBecomesTheBackgroundAndDisablesBlur() {
        // Set before the editor is built, so the static bitmap is already in place when the
        // editor's setup runs.
        Activity_ImageFeather.resultBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Activity_ImageEditor editor = Robolectric.buildActivity(Activity_ImageEditor.class).setup().get();
        SeekBar blur = editor.findViewById(R.id.seekBlur);
        assertTrue(blur.isEnabled());

        editor.findViewById(R.id.layColor).performClick();
        // Idling lets the fragment transaction commit, so the picker is in the fragment manager
        // before the loop below searches it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = null;
        // Every fragment is cast, so a fragment that is not a DialogFragment would throw here; the
        // last one in the list is taken as the picker.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            picker = (DialogFragment) fragment;
        }
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ColorDrawable background = (ColorDrawable) editor.findViewById(R.id.imgBg).getBackground();
        // Confirmed without choosing anything, the picker's starting colour, opaque black, is
        // expected to become the background unchanged.
        assertEquals(0xFF000000, background.getColor());
        // Once a plain colour is the background, the blur seek bar is expected to be switched off.
        assertFalse(blur.isEnabled());
    }

    @Test
    public void albumDeletesOnlyAfterThePositiveButton() throws Exception {
        // The album screen is expected to list this folder: the app's name under the public
        // Pictures directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        album.mkdirs();
        File photo = new File(album, "one.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<Activity_MyAlbum> controller = Robolectric.buildActivity(Activity_MyAlbum.class).setup();
        Activity_MyAlbum albumScreen = controller.get();
        RecyclerView grid = albumScreen.findViewById(R.id.recyclerview_myAlbum);
        // Without a measure and a layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        albumScreen.findViewById(R.id.delete).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cancelling has to leave the file on disk. The second round below reopens the dialog and
        // confirms, which deletes the file and empties the grid.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(photo.exists());

        albumScreen.findViewById(R.id.delete).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(photo.exists());
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
