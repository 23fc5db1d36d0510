package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Shows its image and a vignette over the whole view: clear in the middle, shading towards the
 * corners. Intensity above 0 darkens the corners, below 0 lightens them, 0 shows none. Feather
 * sets how far in the shading starts: 0 only near the corners, 1 from the centre.
 */
public class Vignette extends ImageViewTouchBase {

    private final Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int intensity = 0;
    private float feather = 0.5f;
    private int paintAlpha = 255;

    public Vignette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param intensity -100 to 100
     */
    public void setVignetteIntensity(int intensity) {
        this.intensity = intensity;
        updateShader();
    }

    /**
     * @param feather 0 to 1
     */
    public void setVignetteFeather(float feather) {
        this.feather = feather;
        updateShader();
    }

    /**
     * Alpha of the vignette, 0 to 255; 0 hides it and leaves the image.
     */
    public void setPaintAlpha(float alpha) {
        this.paintAlpha = (int) alpha;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /** Builds the gradient once per size, intensity and feather, not on every draw. */
    private void updateShader() {
        invalidate();
        if (intensity == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int rgb = intensity > 0 ? Color.BLACK : Color.WHITE;
        int edge = Color.argb(Math.abs(intensity) * 255 / 100, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        vignettePaint.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy),
                new int[]{edge & 0x00FFFFFF, edge & 0x00FFFFFF, edge},
                new float[]{0f, 0.8f * (1f - feather), 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (intensity == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        vignettePaint.setAlpha(paintAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), vignettePaint);
    }
}
