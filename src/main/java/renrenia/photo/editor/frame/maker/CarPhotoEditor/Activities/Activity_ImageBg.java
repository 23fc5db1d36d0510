/*
 * Lets the user pick one background bitmap from a grid. onCreate loads the bitmaps for
 * EditorState.backgroundPath and shows them through an ImageAdapter. A tap stores the chosen
 * bitmap in the static EditorState.pickedBitmap and returns RESULT_OK. The caller must set
 * backgroundPath before starting this screen and read pickedBitmap once the result arrives.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.adapter.ImageAdapter;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.PhotoAssets;

import java.util.ArrayList;

/**
 * Grid of the background bitmaps whose asset names start with EditorState.backgroundPath. The
 * picked one goes back through EditorState.pickedBitmap.
 */
public class Activity_ImageBg extends AppCompatActivity {
    GridView gridView;
    ArrayList<Bitmap> backgrounds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.background_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(EditorState.backgroundPath);
        // The list is loaded once, before the adapter is built, and the adapter and the click
        // handler index this same list, so a grid position maps straight to a list entry.
        this.backgrounds = PhotoAssets.loadAssetBitmaps(this, EditorState.backgroundPath, "background");
        this.gridView = findViewById(R.id.gridView);
        this.gridView.setAdapter(new ImageAdapter(this, this.backgrounds));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bitmap goes back through static state rather than the result intent, so
                // setResult carries only the status code.
                EditorState.pickedBitmap = Activity_ImageBg.this.backgrounds.get(position);
                Activity_ImageBg.this.setResult(RESULT_OK);
                Activity_ImageBg.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
