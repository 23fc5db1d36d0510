/*
 * Lets the user type text and pick a font, colour and background, previewing each choice on the
 * EditText, and then builds a sticker view from them. The activity implements the listener
 * interfaces of the font, colour and background adapters. Each callback forwards to an apply
 * method that refuses the choice with a toast while the text is empty and otherwise stores it in a
 * field. The done menu item calls saveSticker, which reads those fields, and the home arrow simply
 * goes back.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.FontStyleAdapter;
import app.editor.adapter.PickColorAdapter;
import app.editor.adapter.TextBgAdapter;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.PhotoAssets;

import java.io.File;

import palette.ColorPalette;

import sticker.TextStickerView;

/**
 * Builds a TextStickerView from the typed text and the chosen font, colour and background. The
 * sticker is handed back through EditorState.pickedSticker with RESULT_OK.
 */
public class Activity_TextSticker extends AppCompatActivity implements FontStyleAdapter.FontListener, PickColorAdapter.ColorPickListener, TextBgAdapter.TextBgListener {
    Activity activity = this;
    FontStyleAdapter fontAdapter;
    TextBgAdapter textBgAdapter;
    PickColorAdapter colorAdapter;
    /**
     * 0 in bgIcon and selectedColor means nothing was chosen, so saveSticker uses the defaults.
     * Picking background position 0 therefore gives the default drawable.
     */
    int bgIcon = 0;
    EditText editText;
    RecyclerView fontList;
    RecyclerView colorList;
    RecyclerView backgroundList;
    int selectedColor = 0;
    /**
     * This class never changes it, so saveSticker builds a fresh TextStickerView on every save
     * that has text.
     */
    int stickerItem = 0;
    TextStickerView stickerTextView;
    /**
     * Null until a font is picked. While it stays null, saveSticker leaves the view's own typeface
     * in place.
     */
    Typeface typeface = null;

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Text");
    }

    private void setupViews() {
        this.editText = findViewById(R.id.editText);
        this.fontList = findViewById(R.id.recyclerViewFont);
        // Fonts and colours are laid out three per row, backgrounds two per row.
        this.fontList.setLayoutManager(new GridLayoutManager(this, 3));
        this.fontAdapter = new FontStyleAdapter(this.activity, PhotoAssets.getFonts());
        this.fontList.setAdapter(this.fontAdapter);
        this.colorList = findViewById(R.id.recyclerViewColor);
        this.colorList.setLayoutManager(new GridLayoutManager(this, 3));
        this.colorAdapter = new PickColorAdapter(this.activity, new ColorPalette());
        this.colorList.setAdapter(this.colorAdapter);
        this.backgroundList = findViewById(R.id.recyclerViewBG);
        this.backgroundList.setLayoutManager(new GridLayoutManager(this, 2));
        // The background adapter gets the same PhotoAssets.getTextBackgroundIds list that
        // applyTextBackground and saveSticker index, so a tapped position maps to the same
        // drawable in all three.
        this.textBgAdapter = new TextBgAdapter(this.activity, PhotoAssets.getTextBackgroundIds());
        this.backgroundList.setAdapter(this.textBgAdapter);
    }

    /**
     * With empty text nothing is built, yet the screen still closes with RESULT_OK.
     * EditorState.pickedSticker then gets whatever stickerTextView already holds, which is null if
     * no sticker was created before.
     */
    private void saveSticker() {
        if (!this.editText.getText().toString().equals("")) {
            if (this.stickerItem == 0) {
                this.stickerTextView = new TextStickerView(this.activity);
            }
            if (this.bgIcon != 0) {
                // bgIcon is a position, not a resource id: position 3 loads the fourth entry of
                // getTextBackgroundIds.
                this.stickerTextView.setDrawable(ContextCompat.getDrawable(this.activity, PhotoAssets.getTextBackgroundIds().get(this.bgIcon)));
            } else {
                this.stickerTextView.setDrawable(ContextCompat.getDrawable(this.activity, R.drawable.vector_stickerbg));
            }
            this.stickerTextView.setText(this.editText.getText().toString());
            this.stickerTextView.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            if (this.typeface != null) {
                this.stickerTextView.setTypeface(this.typeface);
            }
            // 0 is also the int for fully transparent black, so picking that colour counts as
            // unset and gives opaque black.
            if (this.selectedColor != 0) {
                this.stickerTextView.setTextColor(this.selectedColor);
            } else {
                this.stickerTextView.setTextColor(Color.BLACK);
            }
            // updateLayout runs last, after the text, alignment, typeface and colour are set.
            this.stickerTextView.updateLayout();
        }
        EditorState.pickedSticker = this.stickerTextView;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each apply method checks for empty text first, so a choice made before typing is dropped and
     * must be made again.
     */
    private void applyTextColor(int color) {
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        this.editText.setTextColor(color);
        this.selectedColor = color;
    }

    private void applyFont(int position) {
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        // The font is loaded from the fontfile assets folder, joined with the platform separator,
        // using the file name of the entry at the tapped position in PhotoAssets.getFonts.
        Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "fontfile" + File.separator + PhotoAssets.getFonts().get(position).getFileName());
        this.editText.setTypeface(font);
        this.typeface = font;
    }

    private void applyTextBackground(int position) {
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
        } else {
            this.editText.setBackgroundResource(PhotoAssets.getTextBackgroundIds().get(position));
            this.bgIcon = position;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.text_activity);
        setupToolbar();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back without a result, action_done saves the sticker, and any other item goes
        // to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        } else {
            saveSticker();
            return true;
        }
    }

    @Override
    public void onFontSelected(int position) {
        applyFont(position);
    }

    @Override
    public void onTextBgSelected(int position) {
        applyTextBackground(position);
    }

    @Override
    public void onColorPicked(int color) {
        applyTextColor(color);
    }
}
