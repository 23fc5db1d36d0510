package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.graphics.Bitmap;
import android.view.View;

import models.RgbColor;

import sticker.Sticker;

import java.util.ArrayList;

/**
 * Values the editor and its pickers hand to each other. The editor sets imagePath (cropper input,
 * then the saved file for the share screen) and backgroundPath (the asset-name prefix the
 * background and sticker pickers list); the pickers leave their pick in pickedBitmap
 * (background, crop, sticker) or pickedSticker (text) before finishing with RESULT_OK.
 */
public class EditorState {

    /**
     * Temperature presets, indexed by the temperature seek bar's progress.
     */
    public static ArrayList<RgbColor> colorPresets = new ArrayList<>();
    public static String imagePath;
    public static String backgroundPath;
    public static Bitmap pickedBitmap;
    public static Sticker pickedSticker;

    /**
     * Redraws a list cell's view after its image was set.
     */
    public static void refresh(View view) {
        view.invalidate();
    }
}
