/*
 * Decodes the photo at EditorState.imagePath into a pan-and-zoom view fitted to the screen. Done
 * maps the view's on-screen bitmap rectangle back to photo pixels, cuts out the visible part into
 * EditorState.pickedBitmap and returns RESULT_OK.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;

/**
 * Shows the photo at EditorState.imagePath to be moved and zoomed. Done hands back the part in
 * view through EditorState.pickedBitmap.
 */
public class Activity_ImageCrop extends AppCompatActivity {
    ImageViewTouch cropView;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.crop_activity);
        this.photo = BitmapFactory.decodeFile(EditorState.imagePath);
        this.cropView = findViewById(R.id.cropView);
        this.cropView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.cropView.setImageBitmap(this.photo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        }
        // The photo's rectangle on screen, cut to the view's bounds and mapped back to photo pixels.
        RectF shown = this.cropView.getBitmapRect();
        // One factor from the widths converts screen pixels to photo pixels; for example, a
        // 1000-pixel-wide photo shown 2000 pixels wide gives scale 2.
        float scale = shown.width() / this.photo.getWidth();
        // A negative left edge is the part hanging off the left of the view; for example, left
        // -300 at scale 2 gives x 150, and a photo starting inside the view gives 0.
        int x = Math.round(Math.max(0, -shown.left) / scale);
        int y = Math.round(Math.max(0, -shown.top) / scale);
        // The on-screen span between the clamped edges in photo pixels, capped so that x + w stays
        // within the photo as createBitmap requires: view 1080, left -300, scale 2 gives min(850,
        // 540) = 540.
        int w = Math.min(this.photo.getWidth() - x, Math.round((Math.min(this.cropView.getWidth(), shown.right) - Math.max(0, shown.left)) / scale));
        int h = Math.min(this.photo.getHeight() - y, Math.round((Math.min(this.cropView.getHeight(), shown.bottom) - Math.max(0, shown.top)) / scale));
        EditorState.pickedBitmap = Bitmap.createBitmap(this.photo, x, y, w, h);
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
