/*
 * Drives the editor opened on a chosen solid or two-coloured photo only through its own views:
 * clicks, seek bar progress, synthetic touch strokes and the back key, then renders views into
 * bitmaps to check the pixels that result. The photo is handed in through
 * Activity_ImageFeather.resultBitmap before the activity is built, and the main looper is drained
 * after every action so that posted work has run before any pixel is read. Colours are compared
 * per channel, alpha included, within two steps, and drawing state is read from the static
 * DrawView.stampCount and EditorState.imagePath.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageEditor;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageFeather;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ShareImage;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.DrawView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;

/** The editor as the home screen opens it, driven through its own buttons, seek bars and touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The photo colour used by most tests; each brightness, contrast and saturation expectation
     * below is worked out from these channel values.
     */
    private static final int PHOTO = Color.rgb(100, 150, 200);

    private static void idle() {
        // Drains the main looper five times over; callers run this after every action that may
        // post work.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Activity_ImageEditor open(Bitmap photo) {
        // The editor is opened on whatever bitmap is placed in this static, so it must be set
        // before buildActivity.
        Activity_ImageFeather.resultBitmap = photo;
        Activity_ImageEditor editor = Robolectric.buildActivity(Activity_ImageEditor.class).setup().get();
        idle();
        return editor;
    }

    private static Bitmap solid(int color) {
        return solid(color, 60);
    }

    private static Bitmap solid(int color, int width) {
        // Every photo is 60 px tall; the two-argument form lets the first test use a photo
        // narrower than it is tall.
        Bitmap bitmap = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void click(Activity_ImageEditor editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private static void seek(Activity_ImageEditor editor, int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
        idle();
    }

    private static Bitmap render(View view) {
        // Needs a view that is already laid out; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The photo view's pixel at dx quarter-sides right of its centre (the photo is fitted and centred). */
    private static int photoPixel(Activity_ImageEditor editor, int dx) {
        Bitmap shot = render(((ViewGroup) editor.findViewById(R.id.relImage)).getChildAt(0));
        int side = Math.min(shot.getWidth(), shot.getHeight());
        // For a 400×300 shot the side is 300, so dx = -1 reads x = 200 - 75 = 125 and dx = 1 reads
        // x = 275, one point inside each half of the square photo.
        return shot.getPixel(shot.getWidth() / 2 + dx * side / 4, shot.getHeight() / 2);
    }

    private static void assertColor(int expected, int actual) {
        // Hex values are put into the message so a failure shows both colours in full.
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.alpha(expected), Color.alpha(actual), 2);
        assertEquals(message, Color.red(expected), Color.red(actual), 2);
        assertEquals(message, Color.green(expected), Color.green(actual), 2);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 2);
    }

    /** A finger down at the first point, moved through the others and lifted at the last. */
    private static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        // last is the index of the final x, so xy must hold at least one pair; a single pair gives
        // a down and an up at the same point.
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times grow with i, and the up time, t + xy.length, is later than any move,
            // keeping the events in order.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    /** A tap on the row's item at index; a second apart, so two taps are never a double tap. */
    private static void tapItem(ViewGroup row, int index) {
        // Item bounds are in the row's own coordinates, and the touch is sent to the row, so its x
        // lands on the item's centre; y is fixed at 10.
        View item = row.getChildAt(index);
        float x = (item.getLeft() + item.getRight()) / 2f;
        SystemClock.sleep(1000);
        // Down, one move at the same point, then up, which the row treats as a tap.
        stroke(row, x, 10, x, 10);
    }

    @Test
    public void opensWithTheHomeScreensPhotoOverTheSeventhBgBackground() throws Exception {
        // The photo is 30 × 60, narrower than it is tall, so a fitted photo leaves background
        // showing on either side.
        Activity_ImageEditor editor = open(solid(PHOTO, 30));
        assertNull("full screen, no title bar", editor.getSupportActionBar());
        assertColor(PHOTO, photoPixel(editor, 0));

        ArrayList<String> bg = new ArrayList<>();
        // Only asset names beginning with BG are kept, in list order, and bg.get(6) is the seventh
        // of them.
        for (String name : editor.getAssets().list("background")) {
            if (name.startsWith("BG")) {
                bg.add(name);
            }
        }
        int expected;
        try (InputStream in = editor.getAssets().open("background/" + bg.get(6))) {
            expected = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        BitmapDrawable background = (BitmapDrawable) editor.findViewById(R.id.imgBg).getBackground();
        assertColor(expected, background.getBitmap().getPixel(0, 0));
        // seen beside the narrow photo
        Bitmap picture = render(editor.findViewById(R.id.layCapture));
        // x = 1 lies outside the narrow photo, so this pixel must come from the background.
        assertColor(expected, picture.getPixel(1, picture.getHeight() / 2));
    }

    @Test
    public void brightnessContrastAndSaturationChangeThePhotoAsTheirCommentsSay() {
        Activity_ImageEditor editor = open(solid(PHOTO));
        click(editor, R.id.layHdrview);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layHDR).getVisibility());

        click(editor, R.id.layBrightness);
        // Worked from PHOTO (100, 150, 200): +100 gives (200, 250, 300), with blue clamped to 255;
        // at -105 red clamps to 0, green is 45 and blue 95.
        seek(editor, R.id.seek_Bright, 205);              // offset progress - 105 = +100
        assertColor(Color.rgb(200, 250, 255), photoPixel(editor, 0));
        seek(editor, R.id.seek_Bright, 0);                // -105
        assertColor(Color.rgb(0, 45, 95), photoPixel(editor, 0));
        seek(editor, R.id.seek_Bright, 105);              // neutral
        assertColor(PHOTO, photoPixel(editor, 0));

        click(editor, R.id.layContrast);
        // Only red is scaled: 100 × 128 / 255 ≈ 50, with green and blue left at 150 and 200; at
        // 255 the scale is 1 and the photo is unchanged.
        seek(editor, R.id.seek_Contrast, 128);            // red scale 128 / 255
        assertColor(Color.rgb(50, 150, 200), photoPixel(editor, 0));
        seek(editor, R.id.seek_Contrast, 255);
        assertColor(PHOTO, photoPixel(editor, 0));

        click(editor, R.id.laySaturation);
        seek(editor, R.id.seek_Saturation, 0);            // grey
        // Saturation 0 must give equal channels within two steps; 256 must return PHOTO.
        int grey = photoPixel(editor, 0);
        assertEquals(Color.red(grey), Color.green(grey), 2);
        assertEquals(Color.green(grey), Color.blue(grey), 2);
        seek(editor, R.id.seek_Saturation, 256);          // unchanged
        assertColor(PHOTO, photoPixel(editor, 0));
    }

    @Test
    public void flipMirrorsThePhotoAndALaterAdjustmentKeepsTheMirror() {
        Bitmap photo = solid(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        // The clip limits drawColor to columns 0 to 29, so the left half is red and the right half
        // stays blue.
        canvas.clipRect(0, 0, 30, 60);
        canvas.drawColor(Color.RED);
        Activity_ImageEditor editor = open(photo);
        assertColor(Color.RED, photoPixel(editor, -1));
        assertColor(Color.BLUE, photoPixel(editor, 1));

        click(editor, R.id.layFlip);
        assertColor(Color.BLUE, photoPixel(editor, -1));
        assertColor(Color.RED, photoPixel(editor, 1));

        click(editor, R.id.layHdrview);
        click(editor, R.id.layBrightness);
        // +50 on the mirrored photo: blue (0, 0, 255) becomes (50, 50, 255) on the left and red
        // becomes (255, 50, 50) on the right, showing the adjustment is applied to the flipped
        // image.
        seek(editor, R.id.seek_Bright, 155);              // +50
        assertColor(Color.rgb(50, 50, 255), photoPixel(editor, -1));
        assertColor(Color.rgb(255, 50, 50), photoPixel(editor, 1));
    }

    @Test
    public void artBrushStampsSpritesWhereTheFingerMovesAndArtZeroClearsThem() {
        Activity_ImageEditor editor = open(solid(PHOTO));
        click(editor, R.id.layArt);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.recyclerViewMagic).getVisibility());
        View picture = editor.findViewById(R.id.stickerView);
        // art zero before any style, with no sprite frames loaded yet: nothing to reload or stamp
        Activity_ImageEditor.stickerBitmap1 = Activity_ImageEditor.stickerBitmap2 = null;
        Activity_ImageEditor.stickerBitmap3 = Activity_ImageEditor.stickerBitmap4 = null;
        editor.onMagicSelected(0);
        stroke(picture, 60, 60, 90, 60, 120, 60);
        assertEquals(0, DrawView.stampCount);

        editor.onMagicSelected(1);
        idle();

        // A stroke along y = 60 in 10 px steps; style 1 must leave more than one stamp and opaque
        // pixels at both ends of the line, while y = 150 stays transparent.
        stroke(picture, 60, 60, 70, 60, 80, 60, 90, 60, 100, 60, 110, 60, 120, 60);
        assertTrue(DrawView.stampCount > 1);
        View brushLayer = editor.findViewById(R.id.fl_Magic_Brush_Container);
        Bitmap stamps = render(brushLayer);
        assertEquals(255, Color.alpha(stamps.getPixel(60, 60)));
        assertEquals(255, Color.alpha(stamps.getPixel(120, 60)));
        assertEquals(0, Color.alpha(stamps.getPixel(60, 150)));

        // another tool stops the art brush: the finger then leaves nothing
        click(editor, R.id.layFilter);
        int before = DrawView.stampCount;
        stroke(picture, 60, 150, 90, 150, 120, 150);
        assertEquals(before, DrawView.stampCount);

        // Art zero, now with frames loaded, must clear the stamped layer at both ends of the first
        // line.
        editor.onMagicSelected(0);
        idle();
        stamps = render(brushLayer);
        assertEquals(0, Color.alpha(stamps.getPixel(60, 60)));
        assertEquals(0, Color.alpha(stamps.getPixel(120, 60)));
    }

    @Test
    public void drawingBrushPaintsInTheChosenColourTheEraserClearsAndClearEmpties() {
        Activity_ImageEditor editor = open(solid(PHOTO));
        click(editor, R.id.layBrush);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layBrushDraw).getVisibility());

        click(editor, R.id.tv_B_Color);
        // Child 2 is the third swatch, which the test expects to be b_color_3.
        tapItem(editor.findViewById(R.id.ll_B_Coler_Panel), 2);   // b_color_3

        View picture = editor.findViewById(R.id.stickerView);
        View strokes = editor.findViewById(R.id.fl_Main_Image_Containrs2);
        int red = editor.getResources().getColor(R.color.b_color_3);
        // The line runs along y = 80 from 40 to 160, so (100, 80) is on it and (100, 120) is 40 px
        // away and must stay clear.
        stroke(picture, 40, 80, 100, 80, 160, 80);
        assertColor(red, render(strokes).getPixel(100, 80));
        assertEquals(0, Color.alpha(render(strokes).getPixel(100, 120)));

        click(editor, R.id.tv_B_Eraser);
        // Erasing 90 to 110 clears the middle of the line while x = 50 keeps its red.
        stroke(picture, 90, 80, 110, 80);
        Bitmap erased = render(strokes);
        assertEquals(0, Color.alpha(erased.getPixel(100, 80)));
        assertColor(red, erased.getPixel(50, 80));

        click(editor, R.id.tv_B_Style);                   // painting again
        stroke(picture, 40, 80, 160, 80);
        assertColor(red, render(strokes).getPixel(100, 80));
        click(editor, R.id.tv_B_Clear);
        Bitmap cleared = render(strokes);
        assertEquals(0, Color.alpha(cleared.getPixel(100, 80)));
        assertEquals(0, Color.alpha(cleared.getPixel(50, 80)));

        // At the default size, dashes cover about three quarters of a line and dots about a quarter.
        for (int[] style : new int[][]{{2, 65, 80}, {3, 20, 35}}) {
            tapItem(editor.findViewById(R.id.ll_B_Style_Panel), style[0]);
            // The stroke runs from 20 to 220 but coverage is counted only over x 40 to 199, away
            // from the line's ends.
            stroke(picture, 20, 80, 220, 80);
            Bitmap line = render(strokes);
            int covered = 0;
            for (int px = 40; px < 200; px++) {
                covered += Color.alpha(line.getPixel(px, 80)) > 0 ? 1 : 0;
            }
            // Integer form of the percentage check: style 2 needs 104 to 128 of the 160 px
            // covered, style 3 needs 32 to 56.
            assertTrue(covered + " of 160 px", covered * 100 >= style[1] * 160 && covered * 100 <= style[2] * 160);
            click(editor, R.id.tv_B_Clear);
        }
    }

    @Test
    public void aPickedStickerLandsInTheMiddleAndADragPastTheEdgeKeepsItInside() {
        Activity_ImageEditor editor = open(solid(PHOTO));
        // A 60 × 60 green sticker handed over as if a picker had chosen it; the result is answered
        // directly from the recorded request.
        EditorState.pickedBitmap = solid(Color.GREEN);
        editor.onStickerSelected(0);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        View picture = editor.findViewById(R.id.stickerView);
        int w = picture.getWidth();
        int h = picture.getHeight();
        assertColor(Color.GREEN, render(picture).getPixel(w / 2, h / 2));

        // The finger starts on the sticker's centre, moves 40 px, then ends far past the right
        // edge at three widths.
        stroke(picture, w / 2f, h / 2f, w / 2f + 40, h / 2f, w * 3f, h / 2f);
        Bitmap moved = render(picture);
        // Column w - 3 still being green shows the sticker was kept inside the view rather than
        // following the finger off it.
        assertColor(Color.GREEN, moved.getPixel(w - 3, h / 2));
        assertColor(PHOTO, moved.getPixel(w / 3, h / 2));  // the photo did not move with it
    }

    @Test
    public void vignetteDarkensTheCornersAndNotTheCentre() {
        Activity_ImageEditor editor = open(solid(PHOTO));
        View picture = editor.findViewById(R.id.layCapture);
        Bitmap before = render(picture);
        click(editor, R.id.layVignette);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_Vignette_Panel).getVisibility());

        // The picture is rendered before the vignette panel opens, so before holds the untouched
        // image.
        seek(editor, R.id.seekBar_Vignette1, 100);        // intensity 100
        Bitmap after = render(picture);
        int w = after.getWidth();
        int h = after.getHeight();
        assertColor(before.getPixel(w / 2, h / 2), after.getPixel(w / 2, h / 2));
        for (int[] corner : new int[][]{{1, 1}, {w - 2, h - 2}}) {
            int was = before.getPixel(corner[0], corner[1]);
            int now = after.getPixel(corner[0], corner[1]);
            // Each corner's channel sum must fall below a quarter of what it was, while the centre
            // pixel stays within two steps.
            assertTrue(Integer.toHexString(now), Color.red(now) + Color.green(now) + Color.blue(now)
                    < (Color.red(was) + Color.green(was) + Color.blue(was)) / 4);
        }
    }

    @Test
    public void backClosesTheOpenPanelFirstAndWithNoneOpenLeaves() {
        Activity_ImageEditor editor = open(solid(PHOTO));
        click(editor, R.id.layBg);
        // Opening a tool panel hides lay1; back must show it again and hide layClose and
        // bottomLay, not leave the screen.
        assertEquals(View.GONE, editor.findViewById(R.id.lay1).getVisibility());
        editor.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layClose).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bottomLay).getVisibility());

        click(editor, R.id.layFilter);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.recyclerViewFilter).getVisibility());
        editor.onBackPressed();
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.recyclerViewFilter).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bottomLay).getVisibility());
        assertFalse(editor.isFinishing());

        // With no panel open, back finishes the editor.
        editor.onBackPressed();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesAPngOfThePictureAndOpensTheShareScreenOnIt() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures folder is created first; the saved file is expected in its subfolder
        // named after the app.
        pictures.mkdirs();
        Activity_ImageEditor editor = open(solid(PHOTO));
        File folder = new File(pictures, editor.getString(R.string.app_name));
        View picture = editor.findViewById(R.id.layCapture);
        click(editor, R.id.laySaveImg);

        Intent next = null;
        // Polls up to 100 times, 20 ms apart, because the share screen may not be started straight
        // after the click.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            idle();
            next = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(Activity_ShareImage.class.getName(), next.getComponent().getClassName());
        File[] saved = folder.listFiles();
        assertNotNull(saved);
        // Exactly one file must be there, a .png whose absolute path is also left in
        // EditorState.imagePath.
        assertEquals(Arrays.toString(saved), 1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(saved[0].getAbsolutePath(), EditorState.imagePath);
        Bitmap png;
        try (InputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        // The PNG has the size of layCapture, the whole composed picture, and PHOTO at its centre.
        assertEquals(picture.getWidth(), png.getWidth());
        assertEquals(picture.getHeight(), png.getHeight());
        assertColor(PHOTO, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }
}
