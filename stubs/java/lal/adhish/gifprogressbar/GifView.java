/*
 * Stand-in for lal.adhish.gifprogressbar.GifView (the gifprogressbar library, not served from Maven
 * Central): a view that plays the GIF resource given to setImageResource and takes clicks as any
 * View does. Only what Activity_ShareImage calls.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private Movie movie;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws on software canvases only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setImageResource(int resId) {
        this.movie = Movie.decodeStream(getResources().openRawResource(resId));
        this.start = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(this.movie.width(), widthMeasureSpec), resolveSize(this.movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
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
