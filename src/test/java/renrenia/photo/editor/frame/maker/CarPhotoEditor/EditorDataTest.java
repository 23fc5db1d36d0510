/*
 * Drives the editor's data paths in Robolectric with native graphics. Each test starts from a
 * freshly built editor over a 20×20 white photo, after the shared EditorState statics are reset so
 * that picks from one test cannot leak into the next. Picker screens are tested by taking the
 * intent the editor starts for a result, building that activity from it, acting on it, and then
 * handing RESULT_OK back to the editor, whose sticker view is watched through a proxy listener.
 * Pixel checks read the editor's private filtered bitmap by reflection and allow one step per
 * channel.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import filters.BitmapFilter;
import models.EffectItem;
import palette.ColorPalette;
import photoeffects.ActivityEffectFive;
import photoeffects.ActivityEffectFour;
import photoeffects.ActivityEffectOne;
import photoeffects.ActivityEffectThree;
import photoeffects.ActivityEffectTwo;
import photoeffects.ActivityEffectZero;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageEditor;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageFeather;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_Stickers;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_TextSticker;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.CreateSticker.Custom_StickerView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.PhotoAssets;
import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextStickerView;

/** The editor's data paths: pickers, text screen, temperature, blur and the effect list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDataTest {

    /**
     * Rebuilt before every test by openEditor.
     */
    Activity_ImageEditor editor;

    @Before
    public void openEditor() {
        // EditorState fields are static and outlive each test, so a bitmap or sticker left from an
        // earlier pick would still be there when the editor handles a result.
        EditorState.colorPresets.clear();
        EditorState.backgroundPath = null;
        EditorState.pickedBitmap = null;
        EditorState.pickedSticker = null;
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // Set before the activity is built, because the editor is opened on the photo placed in
        // this static; an all-white photo gives the temperature test a known starting pixel.
        Activity_ImageFeather.resultBitmap = photo;
        editor = Robolectric.buildActivity(Activity_ImageEditor.class).setup().get();
    }

    @Test
    public void stickerCategoryTap_pickerListsItsAssets_pickLandsOnStickerView() throws Exception {
        // Opens the sticker panel; cell 1 is tapped next, so the category checked is the second
        // sticker item, not the first.
        editor.findViewById(R.id.laySticker).performClick();
        tapCell(editor.findViewById(R.id.recyclerviewSticker), 1, R.id.imageView);
        // Robolectric only records the start request, so the picker is built from that intent by
        // hand.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Stickers.class.getName(), request.getComponent().getClassName());
        String category = PhotoAssets.getStickerItems().get(1).getPath();

        Activity_Stickers picker = Robolectric.buildActivity(Activity_Stickers.class, request).setup().get();
        GridView grid = picker.findViewById(R.id.gridView);
        // Counts asset files under allsticker whose names start with the category path; requiring
        // at least one stops an empty category from passing by matching zero to zero.
        int inCategory = 0;
        for (String name : picker.getAssets().list("allsticker")) {
            if (name.startsWith(category)) inCategory++;
        }
        assertTrue(inCategory > 0);
        assertEquals(inCategory, grid.getAdapter().getCount());

        // Tapping cell 0 must finish the picker with RESULT_OK and leave the very object the
        // adapter returns for position 0 in EditorState.pickedBitmap, checked by identity rather
        // than by pixels.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertSame(grid.getAdapter().getItem(0), EditorState.pickedBitmap);

        assertTrue(stickerAddedOnResult(request) instanceof DrawableSticker);
    }

    @Test
    public void textScreen_refusesPicksWhileEmpty_doneLandsTextStickerOnStickerView() {
        editor.findViewById(R.id.layText).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity_TextSticker text = Robolectric.buildActivity(Activity_TextSticker.class, request).setup().get();
        EditText edit = text.findViewById(R.id.editText);
        Drawable background = edit.getBackground();
        int color = edit.getCurrentTextColor();

        // A baseline, because shownToastCount counts every toast shown so far in the test.
        int toasts = ShadowToast.shownToastCount();
        // With the text still empty, each of the three taps (font, colour, background) must show
        // one "Please enter text" toast and leave the text colour and the background drawable
        // unchanged.
        tapCell(text.findViewById(R.id.recyclerViewFont), 1, R.id.card);
        tapCell(text.findViewById(R.id.recyclerViewColor), 3, R.id.view);
        tapCell(text.findViewById(R.id.recyclerViewBG), 2, R.id.card);
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(color, edit.getCurrentTextColor());
        assertSame(background, edit.getBackground());

        edit.setText("Hello");
        // With text present, the same colour tap shows no toast and applies palette entry 3, the
        // index tapped in the colour list.
        tapCell(text.findViewById(R.id.recyclerViewColor), 3, R.id.view);
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertEquals(new ColorPalette().itemAt(3).color(), edit.getCurrentTextColor());

        shadowOf(text).clickMenuItem(R.id.action_done);
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(EditorState.pickedSticker instanceof TextStickerView);

        // assertSame proves the editor adds the very TextStickerView the text screen left in
        // EditorState.
        assertSame(EditorState.pickedSticker, stickerAddedOnResult(request));
    }

    /** Hands the picker's result to the editor; answers the sticker its sticker view reports added. */
    private Sticker stickerAddedOnResult(Intent request) {
        // One-element array so the lambda can record a value; it stays null, and null is returned,
        // if the editor adds no sticker.
        Sticker[] added = new Sticker[1];
        ((Custom_StickerView) editor.findViewById(R.id.stickerView)).setOnStickerOperationListener(
                (Custom_StickerView.OnStickerOperationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {Custom_StickerView.OnStickerOperationListener.class}, (proxy, method, args) -> {
                            // The proxy returns null for every listener call and records only the
                            // first argument of onStickerAdded.
                            if (method.getName().equals("onStickerAdded")) {
                                added[0] = (Sticker) args[0];
                            }
                            return null;
                        }));
        // The result reaches the editor during this call, so the sticker is already recorded when
        // it returns.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        return added[0];
    }

    @Test
    public void temperatureBar_tintsPhotoByPresetAtItsIndex() throws Exception {
        SeekBar temperature = editor.findViewById(R.id.seek_Temprature);
        // Progress 36 must give (255, 161, 72) on the white photo, 18 must leave it white, and 0
        // must give (161, 183, 255).
        temperature.setProgress(36);
        assertPixel(255, 161, 72, shownPhoto().getPixel(5, 5));
        temperature.setProgress(18);
        assertPixel(255, 255, 255, shownPhoto().getPixel(5, 5));
        temperature.setProgress(0);
        assertPixel(161, 183, 255, shownPhoto().getPixel(5, 5));
    }

    @Test
    public void blurBar_blursBitmapBackground_ignoresColourBackground() {
        editor.findViewById(R.id.layBg).performClick();
        // Picking theme 0 both stores its asset path in EditorState.backgroundPath and starts a
        // screen for a result, which is answered below without being built.
        tapCell(editor.findViewById(R.id.recyclerViewBG), 0, R.id.imageView);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PhotoAssets.getThemeItems().get(0).getPath(), EditorState.backgroundPath);
        Bitmap picked = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.WHITE);
        // Black in columns 0 to 9 and white in 10 to 19, so blur changes only the columns near
        // that one vertical edge.
        for (int x = 0; x < 10; x++) for (int y = 0; y < 4; y++) picked.setPixel(x, y, Color.BLACK);
        EditorState.pickedBitmap = picked;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);

        ImageView bg = editor.findViewById(R.id.imgBg);
        SeekBar blur = editor.findViewById(R.id.seekBlur);
        assertTrue(blur.isEnabled());
        // At progress 3 the outer columns 0 and 19 keep their colours while column 9, beside the
        // edge, mixes to grey 109; progress 0 must give back a bitmap equal in pixels to the
        // picked one.
        blur.setProgress(3);
        Bitmap blurred = ((BitmapDrawable) bg.getBackground()).getBitmap();
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        assertPixel(109, 109, 109, blurred.getPixel(9, 1));
        assertEquals(Color.WHITE, blurred.getPixel(19, 1));
        blur.setProgress(0);
        assertTrue(((BitmapDrawable) bg.getBackground()).getBitmap().sameAs(picked));

        // A plain colour disables the blur bar, and moving the bar afterwards must keep the same
        // background drawable object.
        editor.onColorSelected(0, Color.RED);
        assertFalse(blur.isEnabled());
        Drawable colour = bg.getBackground();
        blur.setProgress(5);
        assertSame(colour, bg.getBackground());
    }

    @Test
    public void effectList_givesEachThumbnailItsFilter_lookupsWithTheirImage() {
        RecyclerView list = editor.findViewById(R.id.recyclerViewFilter);
        assertEquals(15, list.getAdapter().getItemCount());
        ArrayList<EffectItem> effects = PhotoAssets.getEffects(editor);
        // Entries 0 to 5 use the six ActivityEffect classes in order; entries 6 to 14 are
        // BitmapFilters over lookup drawables, so effect 6 maps to lookups[0] (filter_1) and
        // effect 14 to lookups[8] (filter_9).
        Class<?>[] groups = {ActivityEffectZero.class, ActivityEffectOne.class, ActivityEffectTwo.class,
                ActivityEffectThree.class, ActivityEffectFour.class, ActivityEffectFive.class};
        int[] lookups = {R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4,
                R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9};
        for (int i = 0; i < 15; i++) {
            EffectItem item = effects.get(i);
            // Each item's thumbnail must be the drawable named after its index, effect_0 through
            // effect_14.
            int thumb = editor.getResources().getIdentifier("effect_" + i, "drawable", editor.getPackageName());
            assertEquals(thumb, item.getImageRes());
            if (i < 6) {
                assertEquals(groups[i], item.getFilter().getClass());
            } else {
                Bitmap lut = BitmapFactory.decodeResource(editor.getResources(), lookups[i - 6]);
                assertTrue("effect " + i, ((BitmapFilter) item.getFilter()).getBitmap().sameAs(lut));
            }
        }
    }

    /** Lays the list out and taps the view {@code id} in the cell at {@code position}. */
    static void tapCell(RecyclerView list, int position, int id) {
        // A RecyclerView binds no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for an unbound position, so the tapped
        // position must fit inside this 480×2000 layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    Bitmap shownPhoto() throws Exception {
        // filteredBitmap is private, so it is read by reflection; the temperature test checks this
        // bitmap directly instead of rendering a view.
        Field field = Activity_ImageEditor.class.getDeclaredField("filteredBitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(editor);
    }

    static void assertPixel(int r, int g, int b, int pixel) {
        // Each channel may differ by one to absorb rounding; alpha is not compared.
        assertEquals(r, Color.red(pixel), 1);
        assertEquals(g, Color.green(pixel), 1);
        assertEquals(b, Color.blue(pixel), 1);
    }
}
