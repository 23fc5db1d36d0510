/*
 * Stand-in for lal.adhish.gifprogressbar.GifView (the gifprogressbar library, not served from Maven
 * Central): a view that plays the GIF resource given to setImageResource and takes clicks as any
 * View does; where Movie cannot decode it (as in Robolectric), it shows the GIF's first frame, decoded
 * by BitmapFactory. Only what Activity_ShareImage calls.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private Movie movie;
    private Bitmap firstFrame;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws on software canvases only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setImageResource(int resId) {
        this.movie = Movie.decodeStream(getResources().openRawResource(resId));
        this.firstFrame = this.movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        this.start = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.firstFrame != null) {
            setMeasuredDimension(resolveSize(this.firstFrame.getWidth(), widthMeasureSpec), resolveSize(this.firstFrame.getHeight(), heightMeasureSpec));
        } else if (this.movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(this.movie.width(), widthMeasureSpec), resolveSize(this.movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.firstFrame != null) {
            canvas.drawBitmap(this.firstFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
            return;
        }
        if (this.movie == null || this.movie.width() <= 0 || this.movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (this.start == 0) {
            this.start = now;
        }
        int duration = this.movie.duration();
        this.movie.setTime(duration > 0 ? (int) ((now - this.start) % duration) : 0);
        canvas.scale(getWidth() / (float) this.movie.width(), getHeight() / (float) this.movie.height());
        this.movie.draw(canvas, 0, 0);
        invalidate();
    }
}
