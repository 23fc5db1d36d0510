/*
 * Lists the stickers for the current EditorState.backgroundPath in a grid and hands back the
 * tapped one through shared state. onCreate removes the title bar before inflating the layout. It
 * then sets up the toolbar, titled with backgroundPath, and the grid.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.adapter.StickerAdapter;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.PhotoAssets;

import java.util.ArrayList;

/**
 * Grid of sticker bitmaps for EditorState.backgroundPath. Picking one stores it in
 * EditorState.pickedBitmap, and the caller reads it from there rather than from an intent
 * extra.
 */
public class Activity_Stickers extends AppCompatActivity {
    GridView gridView;
    StickerAdapter stickerAdapter;
    ArrayList<Bitmap> stickers = new ArrayList<>();

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(EditorState.backgroundPath);
    }

    private void setupGrid() {
        // The old list is cleared before the field is replaced by the list PhotoAssets loads for
        // the allsticker group. The adapter and the click handler both use this new list, so a
        // grid position indexes the list the adapter was given.
        this.stickers.clear();
        this.stickers = PhotoAssets.loadAssetBitmaps(this, EditorState.backgroundPath, "allsticker");
        this.gridView = findViewById(R.id.gridView);
        this.stickerAdapter = new StickerAdapter(this, this.stickers);
        this.gridView.setAdapter(this.stickerAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private void onStickerSelected(int position) {
                EditorState.pickedBitmap = Activity_Stickers.this.stickers.get(position);
                // RESULT_OK tells the caller a bitmap is waiting in EditorState.pickedBitmap.
                Activity_Stickers.this.setResult(RESULT_OK);
                Activity_Stickers.this.finish();
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onStickerSelected(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sticker_activity);
        setupToolbar();
        setupGrid();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The home arrow acts as back, which finishes with the default RESULT_CANCELED and leaves
        // EditorState.pickedBitmap unchanged.
        onBackPressed();
        return true;
    }
}
