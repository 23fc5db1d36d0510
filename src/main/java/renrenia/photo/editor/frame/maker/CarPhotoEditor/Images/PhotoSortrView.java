package renrenia.photo.editor.frame.maker.CarPhotoEditor.Images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo, first centred and fitted to the view. One finger moves it, two fingers move and
 * scale it. A new bitmap from setFilterProgress keeps the place and scale of the old one.
 */
public class PhotoSortrView extends View {

    private Drawable image;
    private boolean placed;
    private float centerX, centerY, scale;
    private float lastX, lastY, lastSpan;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(Context context, Drawable drawable) {
        this.image = drawable;
        this.placed = false;
        invalidate();
    }

    public void setFilterProgress(Bitmap bitmap) {
        this.image = new BitmapDrawable(getResources(), bitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || getWidth() == 0) {
            return;
        }
        int w = image.getIntrinsicWidth();
        int h = image.getIntrinsicHeight();
        if (!placed) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            scale = Math.min(getWidth() / (float) w, getHeight() / (float) h);
            placed = true;
        }
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        image.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        image.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        // Focus and span of the fingers that stay down; a lifting finger is left out.
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float x = sumX / count;
        float y = sumY / count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                span += Math.hypot(event.getX(i) - x, event.getY(i) - y);
            }
        }
        if (action == MotionEvent.ACTION_MOVE) {
            centerX += x - lastX;
            centerY += y - lastY;
            if (count > 1 && lastSpan > 0) {
                float factor = span / lastSpan;
                // Scale about the fingers' focus, so the point under them stays put.
                centerX = x + (centerX - x) * factor;
                centerY = y + (centerY - y) * factor;
                scale *= factor;
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastSpan = count > 1 ? span : 0;
        return true;
    }
}
