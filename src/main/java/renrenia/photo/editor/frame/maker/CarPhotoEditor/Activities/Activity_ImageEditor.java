/*
 * Runs a photo editing screen that starts from Activity_ImageFeather.resultBitmap, shows it in a
 * PhotoSortrView over a background, and offers colour adjustments, GPUImage effects, mirroring,
 * vignette, freehand and art brushes, stickers and text. Each colour or effect change renders from
 * sourceBitmap into a new filteredBitmap and hands it to photoSortView, while the shared
 * colorMatrixValues array carries channel scales and offsets from one brightness, red-scale or
 * preset call to the next. Tool buttons toggle panels inside bottomLayout, and most of them first
 * flatten freehand strokes by capturing mainImageContainer into brushImage and detaching
 * drawingView. Picker, camera, crop, sticker and text screens are started with request codes 1 to
 * 6 and pass their bitmaps back through static EditorState fields, which onActivityResult reads.
 * Saving renders captureLayout's drawing cache to a PNG on an AsyncTask and then opens the share
 * screen.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.CreateSticker.Custom_StickerView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Images.PhotoSortrView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.DrawView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.DrawingView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.HorizontalListView;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.PhotoAssets;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.StorageContentProvider;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.Vignette;

import app.editor.adapter.BackgroundAdapter;
import app.editor.adapter.BrushColorAdapter;
import app.editor.adapter.BrushStyleAdapter;
import app.editor.adapter.BrushStyleGridAdapter;
import app.editor.adapter.FilterAdapter;
import app.editor.adapter.MagicAdapter;
import app.editor.adapter.SizeAdapter;
import app.editor.adapter.StickerMenuAdapter;

import blur.BlurUtil;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import models.EffectItem;
import models.RgbColor;

import sticker.DrawableSticker;
import sticker.Sticker;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The four listener interfaces route callbacks from the magic, filter, background and sticker-menu
 * adapters, and from the colour picker dialog, into this activity. Each adapter is built with this
 * activity as its first argument in initViews.
 */
public class Activity_ImageEditor extends AppCompatActivity implements MagicAdapter.MagicListener,
        FilterAdapter.FilterListener, ColorPickerDialogListener,
        BackgroundAdapter.BackgroundListener,
        StickerMenuAdapter.StickerMenuListener {

    /**
     * Composite snapshot of the image area. It starts as the feathered input bitmap and is
     * replaced by a capture of mainImageContainer each time a tool flattens the freehand drawing.
     * Because it is public and static, it outlives this instance and other classes can read it.
     */
    public static Bitmap capturedBitmap;
    /**
     * The four art-brush bitmaps that loadStickerBitmaps prepares: each call scales them to 70,
     * 45, 60 and 40 pixels square and rotates them through rotationMatrix. They are static, so
     * they can be read without a reference to this activity.
     */
    public static Bitmap stickerBitmap1;
    public static Bitmap stickerBitmap2;
    public static Bitmap stickerBitmap3;
    public static Bitmap stickerBitmap4;

    /**
     * Latest rendered result shown in photoSortView. Every colour or effect handler overwrites it
     * with a render of sourceBitmap, so a new adjustment replaces the previous one instead of
     * stacking on top of it.
     */
    Bitmap filteredBitmap;
    Custom_StickerView stickerView;
    ImageView backgroundImage;
    FrameLayout mainImageContainer;
    TextView seekTitle;
    LinearLayout backgroundPanel;
    /**
     * Random non-negative id drawn on every art-brush selection. Only the switches to positions 1,
     * 2 and 4 to 8 push it onto undoStack.
     */
    int undoId;
    LinearLayout themePanel;
    /**
     * Last art style chosen in onMagicSelected. A value of 0 means no style has been picked yet,
     * and position 0 then skips reloading bitmaps.
     */
    int brushStyleIndex;
    LinearLayout closePanel;
    LinearLayout hdrPanel;
    /**
     * Capture of the art-brush layer taken while switching styles. It is shown in magicImage
     * beneath the new empty DrawView, so stamps made with the earlier style stay visible.
     */
    Bitmap snapshotBitmap;
    LinearLayout brushPanel;
    ImageView magicImage;
    LinearLayout vignettePanel;
    ImageView brushImage;
    LinearLayout stickerPanel;
    FrameLayout magicBrushContainer;
    ScrollView mainPanel;
    RelativeLayout bottomLayout;
    /**
     * Art-brush layer. It stays null until the first onMagicSelected call creates it, which is why
     * every handler checks it before calling setIs_touch.
     */
    DrawView drawView;
    RelativeLayout imageLayout;
    RelativeLayout captureLayout;
    RecyclerView bgList;
    RecyclerView stickerList;
    Bitmap rotatedStickerBitmap;
    RecyclerView filterList;
    RecyclerView magicList;

    BackgroundAdapter backgroundAdapter;
    FilterAdapter filterAdapter;
    StickerMenuAdapter stickerMenuAdapter;
    MagicAdapter magicAdapter;

    SeekBar blurSeek;
    SeekBar brightnessSeek;
    SeekBar contrastSeek;
    SeekBar saturationSeek;
    SeekBar temperatureSeek;

    TextView styleTab;
    TextView colorTab;
    TextView sizeTab;
    TextView eraserTab;
    TextView clearTab;

    HorizontalListView stylePanel;
    HorizontalListView colorPanel;
    HorizontalListView sizePanel;
    HorizontalListView eraserPanel;
    SeekBar vignetteIntensitySeek;
    SeekBar vignetteFeatherSeek;

    ArrayList<Integer> shadowIds;
    BrushStyleGridAdapter shadowAdapter;
    ArrayList<Integer> colorIds;
    BrushColorAdapter colorAdapter;
    BrushStyleAdapter sizeAdapter;
    SizeAdapter eraserAdapter;
    ArrayList<Integer> brushThumbs;
    /**
     * Freehand layer. It is created once in initViews, added to mainImageContainer when the brush
     * tool opens, and detached again by most other tool buttons after they capture the container.
     */
    DrawingView drawingView;
    PhotoSortrView photoSortView;
    Vignette vignetteView;
    /**
     * Scratch file shared by the gallery and camera paths. Both write the chosen picture here, and
     * launchCropper passes its path to the crop screen.
     */
    File tempFile;
    /**
     * Unfiltered base image that every colour adjustment and effect reads from. Only the flip
     * button replaces it.
     */
    Bitmap sourceBitmap;

    Activity activity = this;

    /**
     * Unblurred picture background. The blur seek blurs this original on every move, so blur
     * levels never compound. Null means the background is a solid colour or nothing, and the blur
     * listener then does nothing.
     */
    Bitmap backgroundBitmap = null;
    /**
     * A 4x5 colour matrix in row-major order, shared by applyBrightness, applyRedScale and
     * applyColorPreset. Indexes 0, 6 and 12 hold the red, green and blue scales, and 4, 9 and 14
     * hold their offsets. Each method changes only some entries and the rest carry over. For
     * example, after the preset (255, 204, 153) sets index 12 to 0.6, a later brightness render
     * still draws blue at 0.6.
     */
    float[] colorMatrixValues = new float[]{
            1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F
    };

    /**
     * Collects one undoId per art-style switch to positions 1, 2 and 4 to 8.
     */
    ArrayList<Integer> undoStack = new ArrayList<>();

    /**
     * Cumulative rotation used by loadStickerBitmaps. It is never reset, so each call adds 180
     * degrees and random angles on top of whatever earlier calls left in it.
     */
    Matrix rotationMatrix = new Matrix();

    Random random = new Random();

    /**
     * Index into rotationAngles drawn on the last loadStickerBitmaps call. Its raw value is also
     * added to rotationMatrix as degrees, both at the end of that method and in onMagicSelected.
     */
    int rotationIndex = 0;
    /**
     * Angle table in degrees. The draws use randomInRange(0, 12), so only the first 13 entries, 0
     * through 360, are ever picked.
     */
    Integer[] rotationAngles = new Integer[]{
            Integer.valueOf(0),
            Integer.valueOf(30),
            Integer.valueOf(60),
            Integer.valueOf(90),
            Integer.valueOf(150),
            Integer.valueOf(180),
            Integer.valueOf(210),
            Integer.valueOf(240),
            Integer.valueOf(270),
            Integer.valueOf(300),
            Integer.valueOf(330),
            Integer.valueOf(360),
            Integer.valueOf(150),
            Integer.valueOf(180),
            Integer.valueOf(200)
    };


    /**
     * Renders sourceBitmap through a scale-only matrix built from one preset: each channel is
     * multiplied by its preset value over 255, with zero offsets. For index 30, (255, 204, 153),
     * the scales are 1.0, 0.8 and 0.6, which shifts the image toward orange. Index 18, (255, 255,
     * 255), leaves it unchanged. An index outside the preset list makes get throw
     * IndexOutOfBoundsException.
     */
    private Bitmap applyColorPreset(final int index) {
        final int red = EditorState.colorPresets.get(index).getRed();
        final int green = EditorState.colorPresets.get(index).getGreen();
        final int blue = EditorState.colorPresets.get(index).getBlue();

        final ColorMatrix colorMatrix = new ColorMatrix();
        // The assignments inside the array literal build this matrix and also store the three
        // scales in the shared array. Later brightness or red-scale renders therefore keep the
        // preset's tint.
        colorMatrix.set(new float[] {
                (this.colorMatrixValues[0] = red / 255.0F), 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, (this.colorMatrixValues[6] = green / 255.0F), 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, (this.colorMatrixValues[12] = blue / 255.0F), 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        });

        // Draws into a new bitmap of the same size and config, so sourceBitmap itself is never
        // modified and every seek move starts from the same pixels.
        final Bitmap dstBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        final Canvas canvas = new Canvas(dstBitmap);

        final Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, paint);
        return dstBitmap;
    }

    @Override
    public void onColorSelected(final int dialogId, final int selectedColor) {
        this.backgroundBitmap = null;
        this.backgroundImage.setBackgroundColor(selectedColor);

        this.blurSeek.setProgress(0);
        this.blurSeek.setEnabled(false);
    }

    // region File/IO Utils
    public void copyStream(final InputStream input, final OutputStream output)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
        // Empty input writes nothing. Neither stream is closed here; the caller's
        // try-with-resources closes them.
        final byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    // endregion

    // region Image Filters
    private Bitmap applyBrightness(final int level) {
        // Subtracting 255 turns the shifted seek value into a signed offset, which is added to
        // each colour channel on its 0 to 255 scale.
        final float offset = level - 255;
        final float[] values = this.colorMatrixValues;
        // Writes one offset to the red, green and blue rows. With level = progress + 150 the offset is
        // progress - 105: progress 0 gives -105 (darker), 105 leaves the image unchanged, and 255
        // gives +150.
        values[14] = (values[9] = (values[4] = offset));
        // The filter is built from the whole shared array, so scales left by earlier red-scale or
        // preset renders apply here as well.
        final ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrixValues);
        final Bitmap dstBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        final Canvas canvas = new Canvas(dstBitmap);
        final Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, paint);
        return dstBitmap;
    }

    /**
     * Called from contrastSeek's listener with the raw progress. It renders sourceBitmap through
     * the shared matrix after updating only the red scale.
     */
    private Bitmap applyRedScale(final int level) {
        // Red scale is level / 255: 255 gives 1.0 (unchanged) and 128 about 0.5. Green, blue and the
        // offsets keep whatever the shared array last held.
        this.colorMatrixValues[0] = level / 255.0f;
        final ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(this.colorMatrixValues);
        final Bitmap dstBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        final Canvas canvas = new Canvas(dstBitmap);
        final Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, paint);
        return dstBitmap;
    }

    // endregion

    // region Image Conversion

    // View to bitmap convert
    private Bitmap captureView(final View view) {
        // Enabling the cache makes getDrawingCache render the view. The copy is taken before the
        // cache is turned off again, because disabling the cache discards the cached bitmap.
        view.setDrawingCacheEnabled(true);
        final Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        bitmap.setConfig(Bitmap.Config.ARGB_8888);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Same capture as captureView, fixed to the art-brush container. The result includes
     * magicImage and the current DrawView, and onMagicSelected uses it to keep earlier stamps
     * before swapping DrawView.
     */
    private Bitmap captureBrushLayer() {
        this.magicBrushContainer.setDrawingCacheEnabled(true);
        final Bitmap bitmap = Bitmap.createBitmap(this.magicBrushContainer.getDrawingCache());
        bitmap.setConfig(Bitmap.Config.ARGB_8888);
        this.magicBrushContainer.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Both ends are inclusive: for (0, 12) the bound is 13, so nextInt returns 0 to 12 and adding
     * min keeps that range. If max is less than min, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInRange(final int min, final int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    // endregion

    // region Mirror


    public Bitmap flipBitmap(final Bitmap source) {
        // A negative x scale mirrors left to right. createBitmap returns a new bitmap of the same
        // size with filtering on and leaves the source as it was.
        final Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    // endregion


    private Bitmap applySaturation(float progress) {

        // setSaturation(0) gives greyscale, 1 leaves colours unchanged, and values above 1 boost
        // them. This matrix is independent of the shared array, so tints or offsets from the other
        // adjustments are not part of this result.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(progress);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        Bitmap bitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Clicks mark the tapped item as selected and pass its position, not a colour value, to
     * drawingView.setPaintColor. The colour chosen therefore depends only on the index.
     */
    private void setupBrushColorPanel() {
        fillColorList();
        this.colorAdapter = new BrushColorAdapter(this, this.colorIds);
        this.colorPanel.setAdapter(this.colorAdapter);

        this.colorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity_ImageEditor.this.colorAdapter.setSelectedIndex(position);
                Activity_ImageEditor.this.colorAdapter.notifyDataSetChanged();
                Activity_ImageEditor.this.drawingView.setPaintColor(position);
            }
        });
    }

    /**
     * Positions 0 to 5 map to brush widths 2, 6, 10, 15, 20 and 25. Any other position updates the
     * selection highlight but leaves the width unchanged.
     */
    private void setupSizePanel() {
        fillSizeThumbs();
        this.sizeAdapter = new BrushStyleAdapter(this, this.brushThumbs);
        this.sizePanel.setAdapter(this.sizeAdapter);
        this.sizePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity_ImageEditor.this.sizeAdapter.setSelectedIndex(position);
                Activity_ImageEditor.this.sizeAdapter.notifyDataSetChanged();
                if (position == 0) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(2.0f);
                } else if (position == 1) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(6.0f);
                } else if (position == 2) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(10.0f);
                } else if (position == 3) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(15.0f);
                } else if (position == 4) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(20.0f);
                } else if (position == 5) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(25.0f);
                }
            }
        });
    }

    /**
     * Uses the same six widths as the size panel. Eraser mode itself is switched on by eraserTab;
     * this panel only sets the width.
     */
    private void setupEraserPanel() {
        fillEraserThumbs();
        this.eraserAdapter = new SizeAdapter(this, this.brushThumbs);
        this.eraserPanel.setAdapter(this.eraserAdapter);

        this.eraserPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity_ImageEditor.this.eraserAdapter.setSelectedIndex(position);
                Activity_ImageEditor.this.eraserAdapter.notifyDataSetChanged();
                if (position == 0) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(2.0f);
                } else if (position == 1) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(6.0f);
                } else if (position == 2) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(10.0f);
                } else if (position == 3) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(15.0f);
                } else if (position == 4) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(20.0f);
                } else if (position == 5) {
                    Activity_ImageEditor.this.drawingView.setBrushSize(25.0f);
                }
            }
        });
    }

    /**
     * Positions 0 to 5 select setStyle1 to setStyle6 on the freehand view. Other positions only
     * move the highlight.
     */
    private void setupStylePanel() {
        fillShadowList();
        this.shadowAdapter = new BrushStyleGridAdapter(this, this.shadowIds);
        this.stylePanel.setAdapter(this.shadowAdapter);

        this.stylePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity_ImageEditor.this.shadowAdapter.setSelectedIndex(position);
                Activity_ImageEditor.this.shadowAdapter.notifyDataSetChanged();
                if (position == 0) {
                    Activity_ImageEditor.this.drawingView.setStyle1();
                } else if (position == 1) {
                    Activity_ImageEditor.this.drawingView.setStyle2();
                } else if (position == 2) {
                    Activity_ImageEditor.this.drawingView.setStyle3();
                } else if (position == 3) {
                    Activity_ImageEditor.this.drawingView.setStyle4();
                } else if (position == 4) {
                    Activity_ImageEditor.this.drawingView.setStyle5();
                } else if (position == 5) {
                    Activity_ImageEditor.this.drawingView.setStyle6();
                }
            }
        });
    }

    /**
     * Gives the colour adapter 15 entries that all use the same drawable. The colour actually used
     * comes from the index passed to setPaintColor.
     */
    private void fillColorList() {
        this.colorIds = new ArrayList<>();
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
        colorIds.add(Integer.valueOf(R.drawable.white));
    }

    /**
     * Assigns a fresh list of six thumbnails to brushThumbs. Because it runs after fillSizeThumbs,
     * the field ends up holding this list, while the size adapter keeps its own list.
     */
    private void fillEraserThumbs() {
        this.brushThumbs = new ArrayList<>();
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb6));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb5));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb4));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb3));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb2));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb1));
    }

    /**
     * Six thumbnails, ordered bthumb6 down to bthumb1, one for each width position in
     * setupSizePanel.
     */
    private void fillSizeThumbs() {
        this.brushThumbs = new ArrayList<>();
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb6));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb5));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb4));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb3));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb2));
        this.brushThumbs.add(Integer.valueOf(R.drawable.bthumb1));
    }

    /**
     * Six shadow drawables, one for each style position handled in setupStylePanel.
     */
    private void fillShadowList() {
        this.shadowIds = new ArrayList<>();
        this.shadowIds.add(Integer.valueOf(R.drawable.bshadow1));
        this.shadowIds.add(Integer.valueOf(R.drawable.bshadow2));
        this.shadowIds.add(Integer.valueOf(R.drawable.bshadow3));
        this.shadowIds.add(Integer.valueOf(R.drawable.bshadow4));
        this.shadowIds.add(Integer.valueOf(R.drawable.bshadow5));
        this.shadowIds.add(Integer.valueOf(R.drawable.bshadow6));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; calling it after content has
        // been added makes the framework throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.edit_image_activity);

        this.initViews();
    }

    /**
     * Binds every view, builds the adapters and wires all listeners. It expects
     * Activity_ImageFeather.resultBitmap to already hold the image to edit.
     */
    private void initViews() {
        // Color presets used by the temperature seek bar
        this.fillColorPresets();

        // Uses the public Pictures directory when external storage is mounted, and the app's
        // private files directory otherwise. openCamera makes the same check to decide which file
        // the camera writes.
        this.tempFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(
                (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)),
                "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");

        // The vignette view starts at full paint alpha. SaveImageTask drops it to 0 during capture
        // and restores 255 afterwards.
        this.vignetteView = (Vignette) this.findViewById(R.id.iv_ImageView_Vignette);
        this.vignetteView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        this.vignetteView.setPaintAlpha(255f);

        this.vignetteIntensitySeek = (SeekBar) this.findViewById(R.id.seekBar_Vignette1);
        this.vignetteFeatherSeek = (SeekBar) this.findViewById(R.id.seekBar_Vignette2);
        this.magicBrushContainer = (FrameLayout) this.findViewById(R.id.fl_Magic_Brush_Container);
        this.brushImage = (ImageView) this.findViewById(R.id.brush_image);
        this.magicImage = (ImageView) this.findViewById(R.id.magic_image);

        this.seekTitle = (TextView) this.findViewById(R.id.textSeek);

        this.mainPanel = (ScrollView) this.findViewById(R.id.lay1);
        this.backgroundPanel = (LinearLayout) this.findViewById(R.id.lay2);
        this.stickerPanel = (LinearLayout) this.findViewById(R.id.laysticker);
        this.themePanel = (LinearLayout) this.findViewById(R.id.lay3);
        this.closePanel = (LinearLayout) this.findViewById(R.id.layClose);
        this.hdrPanel = (LinearLayout) this.findViewById(R.id.layHDR);

        this.vignettePanel = (LinearLayout) this.findViewById(R.id.ll_Vignette_Panel);
        this.brushPanel = (LinearLayout) this.findViewById(R.id.layBrushDraw);

        this.bottomLayout = (RelativeLayout) this.findViewById(R.id.bottomLay);

        this.imageLayout = (RelativeLayout) this.findViewById(R.id.relImage);
        this.captureLayout = (RelativeLayout) this.findViewById(R.id.layCapture);

        this.backgroundImage = (ImageView) this.findViewById(R.id.imgBg);

        this.bgList = (RecyclerView) this.findViewById(R.id.recyclerViewBG);
        this.stickerList = (RecyclerView) this.findViewById(R.id.recyclerviewSticker);

        this.filterList = (RecyclerView) this.findViewById(R.id.recyclerViewFilter);
        this.magicList = (RecyclerView) this.findViewById(R.id.recyclerViewMagic);

        this.blurSeek = (SeekBar) this.findViewById(R.id.seekBlur);
        this.mainImageContainer = (FrameLayout) this.findViewById(R.id.fl_Main_Image_Containrs2);

        this.brightnessSeek = (SeekBar) this.findViewById(R.id.seek_Bright);
        this.contrastSeek = (SeekBar) this.findViewById(R.id.seek_Contrast);
        this.saturationSeek = (SeekBar) this.findViewById(R.id.seek_Saturation);
        this.temperatureSeek = (SeekBar) this.findViewById(R.id.seek_Temprature);

        // Drawing view
        this.styleTab = (TextView) this.findViewById(R.id.tv_B_Style);
        this.colorTab = (TextView) this.findViewById(R.id.tv_B_Color);
        this.sizeTab = (TextView) this.findViewById(R.id.tv_B_Size);
        this.eraserTab = (TextView) this.findViewById(R.id.tv_B_Eraser);
        this.clearTab = (TextView) this.findViewById(R.id.tv_B_Clear);

        this.stylePanel = (HorizontalListView) this.findViewById(R.id.ll_B_Style_Panel);
        this.colorPanel = (HorizontalListView) this.findViewById(R.id.ll_B_Coler_Panel);
        this.sizePanel = (HorizontalListView) this.findViewById(R.id.ll_B_Size_Panel);
        this.eraserPanel = (HorizontalListView) this.findViewById(R.id.ll_B_Eraser_Panel);

        // The style tab and panel start selected. Each tab listener below keeps exactly one brush
        // panel visible and one tab highlighted.
        this.stylePanel.setVisibility(View.VISIBLE);
        this.colorPanel.setVisibility(View.GONE);
        this.sizePanel.setVisibility(View.GONE);
        this.eraserPanel.setVisibility(View.GONE);

        this.styleTab.setTextColor(this.getResources().getColor(R.color.colorAccent));
        this.colorTab.setTextColor(Color.WHITE);
        this.sizeTab.setTextColor(Color.WHITE);
        this.eraserTab.setTextColor(Color.WHITE);

        // fillSizeThumbs and fillEraserThumbs each assign a new list, so the size and eraser
        // adapters do not share one.
        this.setupStylePanel();
        this.setupBrushColorPanel();
        this.setupSizePanel();
        this.setupEraserPanel();

        // Created after the panel setups, which causes no problem because their listeners only use
        // drawingView when an item is clicked.
        this.drawingView = new DrawingView(this);


        // The default background is the seventh bitmap loaded from the "BG" assets. It is kept in
        // backgroundBitmap so the blur seek works on it straight away.
        this.backgroundBitmap = PhotoAssets.loadAssetBitmaps(this, "BG", "background").get(6);
        Drawable backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
        this.backgroundImage.setBackground(backgroundDrawable);

        // Initialize Photo Sort View
        this.imageLayout.removeAllViews();
        // The container is emptied before the PhotoSortrView is added in code, so it holds only
        // this one view.
        this.photoSortView = new PhotoSortrView(this, null);
        this.imageLayout.addView(photoSortView);

        // All three references start as the same bitmap object. The first adjustment gives
        // filteredBitmap a new object, while sourceBitmap keeps pointing at the original.
        Bitmap featherBitmap = Activity_ImageFeather.resultBitmap;
        this.filteredBitmap = featherBitmap;
        Activity_ImageEditor.capturedBitmap = featherBitmap;
        this.sourceBitmap = featherBitmap;

        Drawable resultDrawable = new BitmapDrawable(getResources(), this.filteredBitmap);

        this.photoSortView.loadImage(this.getApplicationContext(), resultDrawable);

        this.seekTitle.setText("Saturation");
        // The background and sticker menus scroll vertically, and the filter and magic strips
        // scroll horizontally.
        this.bgList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.backgroundAdapter = new BackgroundAdapter(this, PhotoAssets.getThemeItems());
        this.bgList.setAdapter(this.backgroundAdapter);

        this.stickerList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.stickerMenuAdapter = new StickerMenuAdapter(this, PhotoAssets.getStickerItems());
        this.stickerList.setAdapter(this.stickerMenuAdapter);

        this.filterList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        this.filterAdapter = new FilterAdapter(activity, PhotoAssets.getEffects(activity));
        this.filterList.setAdapter(this.filterAdapter);

        this.magicList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        this.magicAdapter = new MagicAdapter(this, PhotoAssets.getArtIds());
        this.magicList.setAdapter(this.magicAdapter);

        // Stickers sit on a white background, start unlocked and are constrained by the view. All
        // the operation callbacks below are empty, so sticker edits cause no side effects in this
        // activity.
        this.stickerView = (Custom_StickerView) this.findViewById(R.id.stickerView);
        this.stickerView.setBackgroundColor(Color.WHITE);
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        this.stickerView.setOnStickerOperationListener(new Custom_StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(final Sticker sticker) {

            }

            @Override
            public void onStickerClicked(final Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(final Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(final Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(final Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(final Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(final Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(final Sticker sticker) {

            }
        });

        // Style, colour and size tabs switch erase mode off, and the eraser tab switches it on.
        // Moving between tabs therefore toggles between drawing and erasing without clearing
        // anything.
        this.styleTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.styleTab.setTextColor(Activity_ImageEditor.this.getResources().getColor(R.color.colorAccent));
                Activity_ImageEditor.this.colorTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.sizeTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.eraserTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.drawingView.setErase(false);
                Activity_ImageEditor.this.stylePanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.colorPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.sizePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.eraserPanel.setVisibility(View.GONE);
            }
        });
        this.colorTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.styleTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.colorTab.setTextColor(Activity_ImageEditor.this.getResources().getColor(R.color.colorAccent));
                Activity_ImageEditor.this.sizeTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.eraserTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.drawingView.setErase(false);
                Activity_ImageEditor.this.stylePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.colorPanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.sizePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.eraserPanel.setVisibility(View.GONE);
            }
        });
        // Clears both the flattened strokes held in brushImage and the live strokes on the canvas,
        // so earlier captured drawing disappears along with the current one.
        this.clearTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.brushImage.setImageBitmap(null);
                Activity_ImageEditor.this.drawingView.clearCanvas();
            }
        });
        this.sizeTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.styleTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.colorTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.sizeTab.setTextColor(Activity_ImageEditor.this.getResources().getColor(R.color.colorAccent));
                Activity_ImageEditor.this.eraserTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.drawingView.setErase(false);
                Activity_ImageEditor.this.stylePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.colorPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.sizePanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.eraserPanel.setVisibility(View.GONE);
            }
        });
        this.eraserTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.styleTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.colorTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.sizeTab.setTextColor(Color.WHITE);
                Activity_ImageEditor.this.eraserTab.setTextColor(Activity_ImageEditor.this.getResources().getColor(R.color.colorAccent));
                Activity_ImageEditor.this.drawingView.setErase(true);
                Activity_ImageEditor.this.stylePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.colorPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.sizePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.eraserPanel.setVisibility(View.VISIBLE);
            }
        });
        // The four adjustment buttons only change which seek bar is visible and its title. They do
        // not reset values, so the last adjustment stays in filteredBitmap until another seek
        // moves.
        this.findViewById(R.id.laySaturation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.seekTitle.setText("Saturation");
                Activity_ImageEditor.this.brightnessSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.contrastSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.saturationSeek.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.temperatureSeek.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layContrast).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.seekTitle.setText("Contrast");
                Activity_ImageEditor.this.brightnessSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.contrastSeek.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.saturationSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.temperatureSeek.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layBrightness).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.seekTitle.setText("Brightness");
                Activity_ImageEditor.this.brightnessSeek.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.contrastSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.saturationSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.temperatureSeek.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layTemprature).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.seekTitle.setText("Temprature");
                Activity_ImageEditor.this.brightnessSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.contrastSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.saturationSeek.setVisibility(View.GONE);
                Activity_ImageEditor.this.temperatureSeek.setVisibility(View.VISIBLE);
            }
        });
        // Returns from the background or sticker menus to the main tool panel, hiding bottomLayout
        // and the close bar as well.
        this.findViewById(R.id.layClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.bottomLayout.setVisibility(View.GONE);
                Activity_ImageEditor.this.themePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.closePanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.mainPanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.backgroundPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.stickerPanel.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layVignette).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flattening first means the vignette is applied over the current composite,
                // including the strokes that were just drawn.
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                // Toggle: a second press hides the panel and the vignette overlay. Opening it
                // loads capturedBitmap into vignetteView and hides every other tool panel.
                if (Activity_ImageEditor.this.vignettePanel.getVisibility() == View.VISIBLE) {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.GONE);
                    Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
                } else {
                    Activity_ImageEditor.this.vignetteView.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.vignetteView.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.vignettePanel.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.filterList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.stickerList.setVisibility(View.GONE);

                    Activity_ImageEditor.this.themePanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.hdrPanel.setVisibility(View.GONE);

                }
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
            }
        });

        this.findViewById(R.id.layBrush).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Adding a view that already has a parent throws IllegalStateException. This
                // happens when the button is pressed while drawingView is still attached, so the
                // exception is caught and the attached view is kept.
                try {
                    Activity_ImageEditor.this.mainImageContainer.addView(Activity_ImageEditor.this.drawingView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing the brush panel captures the container with the strokes and then
                // detaches drawingView, so the drawing stays visible in brushImage.
                if (Activity_ImageEditor.this.brushPanel.getVisibility() == View.VISIBLE) {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.GONE);
                    Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);

                    if (Activity_ImageEditor.this.mainImageContainer != null) {
                        Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                        Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                        Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                    }

                } else {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.brushPanel.setVisibility(View.VISIBLE);

                    Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.filterList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.stickerList.setVisibility(View.GONE);

                    Activity_ImageEditor.this.themePanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.hdrPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                }
                // The vignette overlay is hidden whether the brush panel opens or closes.
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
            }
        });
        this.findViewById(R.id.layArt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.toggleArtPanel();
            }
        });
        this.findViewById(R.id.layFilter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Toggles the effect strip. Opening it hides the other tool panels, and in both
                // cases the freehand drawing is flattened afterwards.
                if (Activity_ImageEditor.this.filterList.getVisibility() == View.VISIBLE) {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.GONE);
                    Activity_ImageEditor.this.filterList.setVisibility(View.GONE);
                } else {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.filterList.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.stickerList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.themePanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.hdrPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                }
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layHdrview).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Toggles the HDR panel the same way the filter button toggles its strip,
                // including the flatten step.
                if (Activity_ImageEditor.this.hdrPanel.getVisibility() == View.VISIBLE) {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.GONE);
                    Activity_ImageEditor.this.hdrPanel.setVisibility(View.GONE);
                } else {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.hdrPanel.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.stickerList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.filterList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.themePanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                }
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.onBackPressed();
            }
        });
        this.findViewById(R.id.layBg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Not a toggle: it always opens the background menu with its close bar and hides
                // the main panel and every tool panel.
                Activity_ImageEditor.this.bottomLayout.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.themePanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.closePanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.mainPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.backgroundPanel.setVisibility(View.VISIBLE);
                Activity_ImageEditor.this.stickerPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.stickerList.setVisibility(View.GONE);
                Activity_ImageEditor.this.filterList.setVisibility(View.GONE);
                Activity_ImageEditor.this.hdrPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);

                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layFlip).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both bitmaps are mirrored. The current look stays on screen, and later
                // adjustments, which render from sourceBitmap, keep the mirrored orientation.
                Activity_ImageEditor.this.filteredBitmap = flipBitmap(Activity_ImageEditor.this.filteredBitmap);
                Activity_ImageEditor.this.sourceBitmap = flipBitmap(Activity_ImageEditor.this.sourceBitmap);
                Activity_ImageEditor.this.photoSortView.setFilterProgress(Activity_ImageEditor.this.filteredBitmap);

                Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.laySticker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (Activity_ImageEditor.this.stickerList.getVisibility() == View.VISIBLE) {
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.GONE);
                    Activity_ImageEditor.this.stickerList.setVisibility(View.GONE);
                } else {
                    Activity_ImageEditor.this.closePanel.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.mainPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.bottomLayout.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.stickerPanel.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.stickerList.setVisibility(View.VISIBLE);
                    Activity_ImageEditor.this.filterList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.themePanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.hdrPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                    Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                    Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                }
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
            }
        });
        this.findViewById(R.id.layText).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flattens the drawing and then opens the text screen with request code 6. The
                // sticker it produces is added in onActivityResult.
                Activity_ImageEditor.this.magicList.setVisibility(View.GONE);
                Activity_ImageEditor.this.brushPanel.setVisibility(View.GONE);
                Activity_ImageEditor.this.vignettePanel.setVisibility(View.GONE);
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                if (Activity_ImageEditor.this.mainImageContainer != null) {
                    Activity_ImageEditor.capturedBitmap = Activity_ImageEditor.this.captureView(Activity_ImageEditor.this.mainImageContainer);
                    Activity_ImageEditor.this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                    Activity_ImageEditor.this.mainImageContainer.removeView(Activity_ImageEditor.this.drawingView);
                }
                Activity_ImageEditor.this.vignetteView.setVisibility(View.GONE);
                Activity_ImageEditor.this.startActivityForResult(new Intent(Activity_ImageEditor.this.getApplicationContext(), Activity_TextSticker.class), 6);
            }
        });
        this.findViewById(R.id.laySave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // An AsyncTask instance can run only once, so each press creates a new task.
                new Activity_ImageEditor.SaveImageTask().execute();
            }
        });
        this.findViewById(R.id.laySaveImg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                new Activity_ImageEditor.SaveImageTask().execute();
            }
        });
        this.findViewById(R.id.layNone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Removes the background entirely and disables blur, because there is no bitmap
                // left to blur.
                Activity_ImageEditor.this.backgroundBitmap = null;
                Activity_ImageEditor.this.backgroundImage.setBackground(null);
                Activity_ImageEditor.this.blurSeek.setProgress(0);
                Activity_ImageEditor.this.blurSeek.setEnabled(false);
            }
        });
        this.findViewById(R.id.layColor).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens a custom colour picker starting at black with an alpha slider. The chosen
                // colour arrives in onColorSelected and dismissal in onDialogDismissed.
                ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setDialogId(0).setShowAlphaSlider(true).setColor(Color.BLACK).show(Activity_ImageEditor.this);
            }
        });
        this.findViewById(R.id.layGallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.openGallery();
            }
        });
        this.findViewById(R.id.layCamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Activity_ImageEditor.this.openCamera();
            }
        });

        this.blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each move blurs the stored original with progress as the level, so moving back down
            // gives a lighter blur. Calls to setProgress(0) elsewhere also reach this listener.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Activity_ImageEditor.this.backgroundBitmap != null) {
                    Bitmap blurBitmap = BlurUtil.blur(Activity_ImageEditor.this.backgroundBitmap, progress);
                    Drawable newBackground = new BitmapDrawable(Activity_ImageEditor.this.getResources(), blurBitmap);
                    Activity_ImageEditor.this.backgroundImage.setBackground(newBackground);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.vignetteIntensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Maps progress around a centre: 0 gives -100, 50 gives 0 and 100 gives 100.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                Activity_ImageEditor.this.vignetteView.setVignetteIntensity(progress * 2 - 100);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.vignetteFeatherSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress in hundredths: 50 gives a feather of 0.5.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                Activity_ImageEditor.this.vignetteView.setVignetteFeather(progress / 100.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Each move re-renders from sourceBitmap, so dragging the thumb back restores the
                // earlier look instead of piling on changes.
                Activity_ImageEditor.this.filteredBitmap = Activity_ImageEditor.this.applyBrightness(progress + 150);
                Activity_ImageEditor.this.photoSortView.setFilterProgress(Activity_ImageEditor.this.filteredBitmap);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Passes the raw progress as the red level, which applyRedScale divides by 255.
                Activity_ImageEditor.this.filteredBitmap = Activity_ImageEditor.this.applyRedScale(progress);
                Activity_ImageEditor.this.photoSortView.setFilterProgress(Activity_ImageEditor.this.filteredBitmap);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.saturationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Progress 256 gives 1.0 (no change), 128 gives 0.5 (half saturation) and 0 gives
                // greyscale.
                float f = progress / 256.0f;
                Activity_ImageEditor.this.filteredBitmap = Activity_ImageEditor.this.applySaturation(f);
                Activity_ImageEditor.this.photoSortView.setFilterProgress(Activity_ImageEditor.this.filteredBitmap);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.temperatureSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Progress is used directly as an index into the preset list, so the seek bar's
                // maximum must stay within that list. Progress 18 selects (255, 255, 255), which
                // leaves the image unchanged.
                Activity_ImageEditor.this.filteredBitmap = Activity_ImageEditor.this.applyColorPreset(progress);
                Activity_ImageEditor.this.photoSortView.setFilterProgress(Activity_ImageEditor.this.filteredBitmap);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Ids 1 to 8 pick a family of four drawables; any other id keeps the bitmaps from the previous
     * call. The bitmaps are then scaled and rotated, and drawView is added to magicBrushContainer.
     * That means drawView must be a fresh view without a parent, which onMagicSelected ensures by
     * creating one just before calling this method.
     */
    public void loadStickerBitmaps(int id) {

        switch (id) {
            case 1:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.hrt2);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.hrt1);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.hrt3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.hrt4);
                break;
            case 2:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bub2);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bub1);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bub3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bub4);
                break;
            case 3:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.star1);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.star2);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.star3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.star4);
                break;
            case 4:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sun1);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sun2);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sun3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sun4);
                break;
            case 5:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frz1);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frz2);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frz3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frz4);
                break;
            case 6:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.mppl1);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.mppl2);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.mppl3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.mppl4);
                break;
            case 7:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.butfy1);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.butfy2);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.butfy3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.butfy4);
                break;
            case 8:
                Activity_ImageEditor.stickerBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.cupck1);
                Activity_ImageEditor.stickerBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.cupck2);
                Activity_ImageEditor.stickerBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.cupck3);
                Activity_ImageEditor.stickerBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.cupck4);
                break;
            default:
                break;
        }

        // Each bitmap gets a fixed square size (70, 45, 60 and 40 pixels), so the stamps differ in
        // scale regardless of their source resolution.
        Activity_ImageEditor.stickerBitmap1 = Bitmap.createScaledBitmap(Activity_ImageEditor.stickerBitmap1, 70, 70, true);
        Activity_ImageEditor.stickerBitmap2 = Bitmap.createScaledBitmap(Activity_ImageEditor.stickerBitmap2, 45, 45, true);
        Activity_ImageEditor.stickerBitmap3 = Bitmap.createScaledBitmap(Activity_ImageEditor.stickerBitmap3, 60, 60, true);
        Activity_ImageEditor.stickerBitmap4 = Bitmap.createScaledBitmap(Activity_ImageEditor.stickerBitmap4, 40, 40, true);

        // The first bitmap is rotated by the matrix as it stood before this call. On the very
        // first call that is the identity, leaving it upright.
        Activity_ImageEditor.stickerBitmap1 = Bitmap.createBitmap(Activity_ImageEditor.stickerBitmap1, 0, 0, Activity_ImageEditor.stickerBitmap1.getWidth(), Activity_ImageEditor.stickerBitmap1.getHeight(), this.rotationMatrix, true);

        // Random angle from the table for the second and third bitmaps
        this.rotationIndex = randomInRange(0, 12);
        final int firstAngle = this.rotationAngles[this.rotationIndex];

        // Adds 180 degrees plus the first random angle. On a first call with index 3 (90 degrees),
        // the second and third bitmaps end up turned 270 degrees.
        this.rotationMatrix.postRotate(180.0F);
        this.rotationMatrix.postRotate(firstAngle);

        this.rotatedStickerBitmap = Bitmap.createBitmap(Activity_ImageEditor.stickerBitmap2, 0, 0, Activity_ImageEditor.stickerBitmap2.getWidth(), Activity_ImageEditor.stickerBitmap2.getHeight(), this.rotationMatrix, true);
        Activity_ImageEditor.stickerBitmap3 = Bitmap.createBitmap(Activity_ImageEditor.stickerBitmap3, 0, 0, Activity_ImageEditor.stickerBitmap3.getWidth(), Activity_ImageEditor.stickerBitmap3.getHeight(), this.rotationMatrix, true);

        // A second independent draw, applied on top of the first for the fourth bitmap only.
        // Continuing the example, 60 degrees more turns it 330 degrees.
        final int secondAngle = this.rotationAngles[randomInRange(0, 12)];

        this.rotationMatrix.postRotate(secondAngle);
        Activity_ImageEditor.stickerBitmap4 = Bitmap.createBitmap(Activity_ImageEditor.stickerBitmap4, 0, 0, Activity_ImageEditor.stickerBitmap4.getWidth(), Activity_ImageEditor.stickerBitmap4.getHeight(), this.rotationMatrix, true);
        // Adds the index value itself as degrees. The result carries into the next call through
        // rotationMatrix.
        this.rotationMatrix.postRotate(this.rotationIndex);

        this.magicBrushContainer.addView(this.drawView);
    }

    /**
     * Appends 37 RGB presets to the static EditorState list. They run from blue-tinted entries
     * (blue at 255, red rising) through white at index 18 to orange-tinted entries (red at 255,
     * blue falling). Each call appends another 37 entries, but get(index) for indexes below 37
     * still returns the first set.
     */
    public void fillColorPresets() {
        EditorState.colorPresets.add(new RgbColor(161, 183, 255));
        EditorState.colorPresets.add(new RgbColor(166, 187, 255));
        EditorState.colorPresets.add(new RgbColor(171, 191, 255));
        EditorState.colorPresets.add(new RgbColor(176, 195, 255));
        EditorState.colorPresets.add(new RgbColor(181, 199, 255));
        EditorState.colorPresets.add(new RgbColor(186, 203, 255));
        EditorState.colorPresets.add(new RgbColor(191, 207, 255));
        EditorState.colorPresets.add(new RgbColor(196, 210, 255));
        EditorState.colorPresets.add(new RgbColor(201, 214, 255));
        EditorState.colorPresets.add(new RgbColor(206, 217, 255));
        EditorState.colorPresets.add(new RgbColor(211, 221, 255));
        EditorState.colorPresets.add(new RgbColor(216, 224, 255));
        EditorState.colorPresets.add(new RgbColor(221, 228, 255));
        EditorState.colorPresets.add(new RgbColor(227, 232, 255));
        EditorState.colorPresets.add(new RgbColor(236, 238, 255));
        EditorState.colorPresets.add(new RgbColor(241, 241, 255));
        EditorState.colorPresets.add(new RgbColor(247, 245, 255));
        EditorState.colorPresets.add(new RgbColor(254, 250, 255));
        EditorState.colorPresets.add(new RgbColor(255, 255, 255));
        EditorState.colorPresets.add(new RgbColor(255, 248, 248));
        EditorState.colorPresets.add(new RgbColor(255, 244, 242));
        EditorState.colorPresets.add(new RgbColor(255, 243, 234));
        EditorState.colorPresets.add(new RgbColor(255, 240, 228));
        EditorState.colorPresets.add(new RgbColor(255, 235, 220));
        EditorState.colorPresets.add(new RgbColor(255, 232, 213));
        EditorState.colorPresets.add(new RgbColor(255, 231, 204));
        EditorState.colorPresets.add(new RgbColor(255, 223, 194));
        EditorState.colorPresets.add(new RgbColor(255, 219, 186));
        EditorState.colorPresets.add(new RgbColor(255, 215, 177));
        EditorState.colorPresets.add(new RgbColor(255, 209, 163));
        EditorState.colorPresets.add(new RgbColor(255, 204, 153));
        EditorState.colorPresets.add(new RgbColor(255, 199, 143));
        EditorState.colorPresets.add(new RgbColor(255, 193, 132));
        EditorState.colorPresets.add(new RgbColor(255, 187, 120));
        EditorState.colorPresets.add(new RgbColor(255, 177, 101));
        EditorState.colorPresets.add(new RgbColor(255, 169, 87));
        EditorState.colorPresets.add(new RgbColor(255, 161, 72));
    }

    /**
     * Switches art-brush style. Position 0 clears the layer, and the other handled positions
     * flatten the current stamps into magicImage and start a new DrawView loaded with that
     * family's bitmaps.
     */
    @Override
    public void onMagicSelected(final int position) {
        // Resets the static counters on DrawView so the new layer starts counting from zero.
        DrawView.stampCount = 0;
        DrawView.touchCount = 0;
        this.undoId = new Random().nextInt();
        // Negate to keep the id positive
        if (this.undoId < 0) {
            this.undoId = -this.undoId;
        }

        switch (position) {
            // Position 0 discards the current strokes and magicImage snapshot, then reloads the
            // last chosen style. Before any style is picked, brushStyleIndex is 0 and there is
            // no style to reload, so the art brush stays off.
            case 0:
                if (Activity_ImageEditor.this.drawView != null) {
                    Activity_ImageEditor.this.drawView.setIs_touch("false");
                }
                DrawView.touchCount = 0;
                Activity_ImageEditor.this.magicImage.setImageBitmap(null);
                Activity_ImageEditor.this.magicBrushContainer.invalidate();
                // The old DrawView is detached, and its strokes are lost because magicImage was
                // just cleared. The new DrawView is attached only if loadStickerBitmaps runs.
                Activity_ImageEditor.this.magicBrushContainer.removeView(Activity_ImageEditor.this.drawView);
                System.gc();
                Activity_ImageEditor.this.drawView = new DrawView(this);
                if (Activity_ImageEditor.this.brushStyleIndex != 0) {
                    Activity_ImageEditor.this.loadStickerBitmaps(Activity_ImageEditor.this.brushStyleIndex);
                }
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                DrawView.touchCount = 0;
                // Only this branch records undoId; position 3 goes through the same steps without
                // pushing it.
                Activity_ImageEditor.this.undoStack.add(Integer.valueOf(Activity_ImageEditor.this.undoId));
                // Captures the container before the DrawView holding the stamps is removed, so
                // magicImage keeps them visible under the new empty layer.
                Activity_ImageEditor.this.snapshotBitmap = Activity_ImageEditor.this.captureBrushLayer();
                Activity_ImageEditor.this.magicImage.setImageBitmap(Activity_ImageEditor.this.snapshotBitmap);
                Activity_ImageEditor.this.magicBrushContainer.invalidate();
                Activity_ImageEditor.this.magicBrushContainer.removeView(Activity_ImageEditor.this.drawView);
                // Adds rotationIndex as degrees before the reload, so this family starts from a
                // further turned matrix.
                Activity_ImageEditor.this.rotationMatrix.postRotate(Activity_ImageEditor.this.rotationIndex);

                Activity_ImageEditor.this.drawView = new DrawView(this);
                Activity_ImageEditor.this.loadStickerBitmaps(position);
                Activity_ImageEditor.this.brushStyleIndex = position;
                break;
            // Same swap as positions 1 to 8 but without recording undoId or adding extra rotation.
            case 3:
                DrawView.touchCount = 0;
                Activity_ImageEditor.this.snapshotBitmap = Activity_ImageEditor.this.captureBrushLayer();
                Activity_ImageEditor.this.magicImage.setImageBitmap(Activity_ImageEditor.this.snapshotBitmap);
                Activity_ImageEditor.this.magicBrushContainer.invalidate();
                Activity_ImageEditor.this.magicBrushContainer.removeView(Activity_ImageEditor.this.drawView);

                Activity_ImageEditor.this.drawView = new DrawView(this);
                Activity_ImageEditor.this.loadStickerBitmaps(position);
                Activity_ImageEditor.this.brushStyleIndex = position;
                break;
            default:
                break;
        }

    }

    /**
     * Toggles the art strip. Closing it also turns DrawView's touch flag off, and in both cases
     * the freehand drawing is flattened and the vignette overlay hidden.
     */
    private void toggleArtPanel() {
        if (this.magicList.getVisibility() == View.VISIBLE) {
            this.bottomLayout.setVisibility(View.GONE);
            this.magicList.setVisibility(View.GONE);
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
        } else {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.magicList.setVisibility(View.VISIBLE);
            this.filterList.setVisibility(View.GONE);
            this.stickerList.setVisibility(View.GONE);
            this.themePanel.setVisibility(View.GONE);
            this.hdrPanel.setVisibility(View.GONE);
            this.brushPanel.setVisibility(View.GONE);
            this.vignettePanel.setVisibility(View.GONE);
        }
        if (this.mainImageContainer != null) {
            capturedBitmap = this.captureView(this.mainImageContainer);
            this.brushImage.setImageBitmap(capturedBitmap);
            this.mainImageContainer.removeView(this.drawingView);
        }
        this.vignetteView.setVisibility(View.GONE);
    }

    @Override
    public void onDialogDismissed(final int dialogId) {
    }

    @Override
    public void onStickerSelected(final int position) {
        this.openStickerPicker(position);
    }

    @Override
    public void onFilterSelected(int filterIndex) {
        // Builds a new GPUImage on each selection and renders sourceBitmap with the chosen effect.
        // Picking another effect replaces this one instead of layering on it.
        GPUImage gpuImage = new GPUImage(activity);

        gpuImage.setImage(this.sourceBitmap);

        // filterIndex indexes the list from getEffects, the same source the filter adapter was
        // built from in initViews.
        EffectItem effect = PhotoAssets.getEffects(activity).get(filterIndex);
        gpuImage.setFilter(effect.getFilter());

        this.filteredBitmap = gpuImage.getBitmapWithFilterApplied();

        photoSortView.setFilterProgress(this.filteredBitmap);
    }

    @Override
    public void onBackgroundSelected(final int position) {
        this.openBackgroundPicker(position);
    }

    /**
     * Closes the innermost open panel, in this order: background/sticker menu, sticker list,
     * filter strip, HDR panel, art strip, brush panel (with flattening) and vignette panel. Only
     * when none is open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        LinearLayout panel;
        if (this.closePanel.getVisibility() == View.VISIBLE) {
            this.bottomLayout.setVisibility(View.GONE);
            this.themePanel.setVisibility(View.GONE);
            this.closePanel.setVisibility(View.GONE);
            this.mainPanel.setVisibility(View.VISIBLE);
            this.backgroundPanel.setVisibility(View.GONE);
            // Reached only from the menu branch; the sticker panel is hidden by the shared call at
            // the end.
            panel = this.stickerPanel;
        } else {
            if (this.stickerList.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                return;
            }
            if (this.filterList.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.GONE);
                return;
            }
            if (this.hdrPanel.getVisibility() != View.VISIBLE) {
                if (this.magicList.getVisibility() == View.VISIBLE) {
                    this.bottomLayout.setVisibility(View.GONE);
                    this.magicList.setVisibility(View.GONE);
                    if (this.drawView != null) {
                        this.drawView.setIs_touch("false");
                        return;
                    }
                    return;
                }
                if (this.brushPanel.getVisibility() == View.VISIBLE) {
                    this.bottomLayout.setVisibility(View.GONE);
                    this.brushPanel.setVisibility(View.GONE);
                    if (this.mainImageContainer != null) {
                        Activity_ImageEditor.capturedBitmap = this.captureView(this.mainImageContainer);
                        this.brushImage.setImageBitmap(Activity_ImageEditor.capturedBitmap);
                        this.mainImageContainer.removeView(this.drawingView);
                        return;
                    }
                    return;
                }
                if (this.vignettePanel.getVisibility() == View.VISIBLE) {
                    this.bottomLayout.setVisibility(View.GONE);
                    this.vignettePanel.setVisibility(View.GONE);
                    this.vignetteView.setVisibility(View.GONE);
                    return;
                }
                // Requests an interstitial by count and then calls super.onBackPressed right away
                // rather than inside the callback, whose finish runs whenever the ad flow
                // completes.
                AdManager.showInterstitialByCount(this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Activity_ImageEditor.this.finish();
                    }
                });
                super.onBackPressed();
                return;
            }
            // HDR panel case; it reaches the shared hide call at the end through the panel
            // variable.
            this.bottomLayout.setVisibility(View.GONE);
            panel = this.hdrPanel;
        }
        panel.setVisibility(View.GONE);
    }

    private void openGallery() {
        // Lets the user pick any image; the result comes back under request code 2.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.startActivityForResult(intent, 2);
    }

    private void openCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera is told to write into tempFile when storage is mounted, and otherwise
            // into the path resolved from StorageContentProvider. getUriForFile throws
            // IllegalArgumentException if no provider with this authority covers the file. Only
            // ActivityNotFoundException is caught, and it is swallowed without a message.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext().getPackageName() + ".my.package.name.provider", Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? this.tempFile : new File(this.getRealPathFromUri(StorageContentProvider.CONTENT_URI))));
            this.startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Queries the "_data" column and returns the first row's value, or null when the resolver
     * returns no cursor. getColumnIndexOrThrow throws IllegalArgumentException if the column is
     * missing.
     */
    public String getRealPathFromUri(final Uri uri) {
        final String[] projection = {"_data"};
        final Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        final int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        final String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    private void launchCropper() {
        // The crop screen reads the image from EditorState.imagePath, so the path must be set
        // before it starts. Its result arrives as request code 4.
        EditorState.imagePath = this.tempFile.getPath();
        this.startActivityForResult(new Intent(this.getApplicationContext(), Activity_ImageCrop.class), 4);
    }

    private void openBackgroundPicker(final int position) {
        // The assignment inside the Log.e call stores the chosen theme path in
        // EditorState.backgroundPath before the background screen (request code 1) starts.
        Log.e("#BG_PATHff", EditorState.backgroundPath = PhotoAssets.getThemeItems().get(position).getPath());
        this.startActivityForResult(new Intent(this.getApplicationContext(), Activity_ImageBg.class), 1);
    }

    private void openStickerPicker(final int position) {
        // Stores the sticker path in the same EditorState.backgroundPath field before opening the
        // sticker screen with request code 5.
        Log.e("#BG_PATH", EditorState.backgroundPath = PhotoAssets.getStickerItems().get(position).getPath());
        this.startActivityForResult(new Intent(this.getApplicationContext(), Activity_Stickers.class), 5);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing. Only RESULT_OK goes through the switch
        // below.
        if (resultCode == Activity.RESULT_OK) {
            Drawable background = null;
            switch (requestCode) {
                case 1:
                    // The background screen returns its bitmap through EditorState.pickedBitmap;
                    // null leaves the current background as it is.
                    if (EditorState.pickedBitmap != null) {
                        this.backgroundBitmap = EditorState.pickedBitmap;
                        background = new BitmapDrawable(this.getResources(), this.backgroundBitmap);
                        break;
                    } else
                        return;
                case 2:
                    // Copies the picked image into tempFile, so the cropper reads the same path the
                    // camera writes. Any failure returns without cropping; both streams close.
                    try (final InputStream openInputStream = this.getContentResolver().openInputStream(data.getData());
                         final FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile)) {
                        this.copyStream(openInputStream, fileOutputStream);
                        this.launchCropper();
                        return;
                    } catch (Exception ex) {
                        return;
                    }
                case 3: {
                    // The camera wrote straight into the file passed as the EXTRA_OUTPUT extra, so
                    // only the crop step remains.
                    this.launchCropper();
                    return;
                }
                case 4: {
                    // The cropped gallery or camera picture becomes the new background through the
                    // same static field, reaching the shared tail below.
                    if (EditorState.pickedBitmap != null) {
                        this.backgroundBitmap = EditorState.pickedBitmap;
                        background = new BitmapDrawable(this.getResources(), this.backgroundBitmap);
                        break;
                    } else
                        return;
                }
                case 5: {
                    if (EditorState.pickedBitmap != null) {
                        // A picked sticker bitmap is wrapped as a DrawableSticker and added to
                        // stickerView. The background does not change.
                        this.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(this.getResources(), EditorState.pickedBitmap)));
                        return;
                    }
                    return;
                }
                case 6: {
                    if (EditorState.pickedSticker != null) {
                        // The text screen hands back a ready-made sticker, which is added as it
                        // is.
                        this.stickerView.addSticker(EditorState.pickedSticker);
                        return;
                    }
                    return;
                }
                default:
                    return;
            }
            // Only cases 1 and 4 break out to here. Setting the progress to 0 and enabling blur
            // makes the new background start unblurred but blurrable.
            this.backgroundImage.setBackground(background);
            this.blurSeek.setProgress(0);
            this.blurSeek.setEnabled(true);
        }
    }


    /**
     * Saves the composed image. onPreExecute prepares the views and builds the cache on the UI
     * thread, doInBackground writes the PNG, and onPostExecute restores the views and moves on to
     * the share screen.
     */
    private class SaveImageTask extends AsyncTask<File, String, File> {


        ProgressDialog progressDialog;

        protected File doInBackground(final File... array) {
            // Reads the cache that onPreExecute built, so the bitmap already reflects the locked
            // stickers and the zero vignette alpha.
            final Bitmap drawingCache = Activity_ImageEditor.this.captureLayout.getDrawingCache();
            // Writes to Pictures/<app name>/ with a second-resolution timestamp as the name. A
            // second save within the same second overwrites the first file.
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + Activity_ImageEditor.this.getResources().getString(R.string.app_name) + File.separator, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
            final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + Activity_ImageEditor.this.getResources().getString(R.string.app_name) + File.separator);
            // mkdir creates only the last folder level. If the folder is still missing, opening
            // the stream fails and the task returns null.
            if (!folder.exists()) {
                folder.mkdir();
            }
            try (final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception ex) {
                // Nothing was saved: no path is stored and the share screen does not open.
                return null;
            }
            // Stored in EditorState.imagePath, the same static field launchCropper uses for the
            // crop source.
            EditorState.imagePath = file.getAbsolutePath();
            return file;
        }

        protected void onPostExecute(final File file) {
            // Runs on the UI thread whether the save worked or not, so the dialog, sticker lock
            // and vignette alpha are always restored before the result is checked.
            this.progressDialog.dismiss();
            Activity_ImageEditor.this.captureLayout.setDrawingCacheEnabled(false);

            Activity_ImageEditor.this.stickerView.setLocked(false);
            Activity_ImageEditor.this.vignetteView.setPaintAlpha(255.0f);
            if (file == null) {
                Toast.makeText(Activity_ImageEditor.this, "Image not saved.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Asks the media scanner to index the new file so it appears in gallery apps; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(Activity_ImageEditor.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(final String path, final Uri uri) {
                }
            });

            // Show interstitial ad before navigating to share screen
            AdManager.showInterstitialByCount(Activity_ImageEditor.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    // The share screen starts only after the ad flow calls onComplete.
                    Activity_ImageEditor.this.startActivity(new Intent(Activity_ImageEditor.this.getApplicationContext(), Activity_ShareImage.class));

                }
            });
        }

        /**
         * Order matters: the vignette alpha is set to 0 and stickers are locked before
         * buildDrawingCache, so the capture reflects that state. onPostExecute undoes all three.
         */
        protected void onPreExecute() {
            (this.progressDialog = new ProgressDialog(Activity_ImageEditor.this)).setTitle("Please wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            Activity_ImageEditor.this.vignetteView.setPaintAlpha(0.0f);
            Activity_ImageEditor.this.stickerView.setLocked(true);
            Activity_ImageEditor.this.captureLayout.buildDrawingCache();
        }
    }


}
