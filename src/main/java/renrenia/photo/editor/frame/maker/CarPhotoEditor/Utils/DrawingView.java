package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

/**
 * Free-hand brush. Finished strokes are kept in a bitmap of the view's size; the stroke under the
 * finger is drawn on top until the finger lifts. In erase mode the stroke clears the bitmap as it
 * goes.
 */
public class DrawingView extends View {

    private static final int[] COLORS = {
            R.color.b_color_1, R.color.b_color_2, R.color.b_color_3, R.color.b_color_4, R.color.b_color_5,
            R.color.b_color_6, R.color.b_color_7, R.color.b_color_8, R.color.b_color_9, R.color.b_color_10,
            R.color.b_color_11, R.color.b_color_12, R.color.b_color_13, R.color.b_color_14, R.color.b_color_15
    };

    private final Path drawPath = new Path();
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    private boolean erase;
    /** 3 while dashed, 4 while dotted, else 0: their spacing follows the brush size. */
    private int dashStyle;

    public DrawingView(Context context) {
        super(context);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        setPaintColor(0);
        setBrushSize(10f);
    }

    /**
     * @param index position in the colour list, 0 to 14 for b_color_1 to b_color_15
     */
    public void setPaintColor(int index) {
        drawPaint.setColor(getResources().getColor(COLORS[index]));
    }

    /**
     * @param size stroke width in dp
     */
    public void setBrushSize(float size) {
        drawPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
        if (dashStyle != 0) {
            drawPaint.setPathEffect(dashes(dashStyle));
        }
    }

    public void setErase(boolean erase) {
        this.erase = erase;
        drawPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void clearCanvas() {
        if (drawCanvas != null) {
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    /** Plain stroke. */
    public void setStyle1() {
        setStyle(null, null);
    }

    /** Soft, blurred stroke. */
    public void setStyle2() {
        setStyle(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL), null);
    }

    /** Dashed stroke. */
    public void setStyle3() {
        setStyle(null, dashes(3));
        dashStyle = 3;
    }

    /** Dotted stroke. */
    public void setStyle4() {
        setStyle(null, dashes(4));
        dashStyle = 4;
    }

    /**
     * Round caps stretch each dash by the stroke width, so the intervals are multiples of it: dashes
     * of two widths with gaps of two, dots with gaps of four, whatever the brush size.
     */
    private PathEffect dashes(int style) {
        float width = drawPaint.getStrokeWidth();
        return new DashPathEffect(style == 3 ? new float[]{2f * width, 2f * width} : new float[]{1f, 4f * width}, 0f);
    }

    /** Glowing outline. */
    public void setStyle5() {
        setStyle(new BlurMaskFilter(8f, BlurMaskFilter.Blur.OUTER), null);
    }

    /** Rough, jagged stroke. */
    public void setStyle6() {
        setStyle(null, new DiscretePathEffect(10f, 6f));
    }

    private void setStyle(MaskFilter maskFilter, PathEffect pathEffect) {
        dashStyle = 0;
        drawPaint.setMaskFilter(maskFilter);
        drawPaint.setPathEffect(pathEffect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
        }
        if (!erase) {
            canvas.drawPath(drawPath, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(x, y);
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                drawCanvas.drawPath(drawPath, drawPaint);
                drawPath.reset();
                break;
            default:
                return true;
        }
        if (erase && drawCanvas != null) {
            drawCanvas.drawPath(drawPath, drawPaint);
        }
        invalidate();
        return true;
    }
}
