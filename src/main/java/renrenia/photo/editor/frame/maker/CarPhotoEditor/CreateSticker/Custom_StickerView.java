/*
 * Keeps a list of stickers drawn in list order over the frame's children, plus one handled sticker
 * that gestures act on. A down touch tests the handled sticker's corner handles first, then the
 * stickers from the topmost down, and sets a mode that later move and up events follow. Each move
 * rebuilds the sticker's matrix from a copy taken when the gesture started, so changes do not pile
 * up. The listener hears of each step.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.CreateSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

import sticker.Sticker;

/**
 * Frame whose stickers are drawn over its children. When unlocked, the sticker last touched shows
 * a frame with three handles: top-left deletes it, top-right flips it, bottom-right scales it.
 * A sticker is dragged with one finger and scaled with two. Locked, it only draws the stickers.
 */
public class Custom_StickerView extends FrameLayout {

    /**
     * Each callback is called only when a listener has been set.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    /**
     * Values of mode: NONE is idle, DRAG and ZOOM come from touching a sticker's body, and the
     * HANDLE values come from findHandle.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int HANDLE_ZOOM = 3;
    private static final int HANDLE_DELETE = 4;
    private static final int HANDLE_FLIP = 5;

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each move resets the sticker to this copy and applies the whole offset or scale since the
     * gesture began.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * The radius of each drawn handle and also the hit distance for a handle: 12 dp, which is 36
     * pixels at density 3.
     */
    private final float handleRadius;
    private final int touchSlop;
    private Sticker handlingSticker;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    private float downX, downY, pivotX, pivotY, oldDistance;
    private long lastClickTime;

    public Custom_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.rgb(255, 64, 129));
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * When set, a moved or scaled sticker is pushed back inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker centred and scaled to half the view, and makes it the handled one.
     */
    public void addSticker(Sticker sticker) {
        // The smaller of the two ratios, halved: a 400x200 sticker in a 1000x800 view gets
        // min(2.5, 4) / 2 = 1.25 and is drawn at 500x250.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2f;
        sticker.getMatrix().setScale(scale, scale);
        // Centres the scaled size; in the same example that is (1000 - 500) / 2 = 250 across and
        // (800 - 250) / 2 = 275 down.
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        // The end of the list is the top, both in drawing and in findSticker's search.
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The frame and handles follow the mapped bound that findHandle also tests, so what is
        // drawn matches what a touch hits.
        if (handlingSticker != null && !locked) {
            RectF bound = handlingSticker.getMappedBound();
            canvas.drawRect(bound, framePaint);
            drawHandle(canvas, bound.left, bound.top, Color.rgb(244, 67, 54));
            drawHandle(canvas, bound.right, bound.top, Color.rgb(33, 150, 243));
            drawHandle(canvas, bound.right, bound.bottom, Color.rgb(76, 175, 80));
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    private int findHandle(float x, float y) {
        if (handlingSticker == null) {
            return NONE;
        }
        RectF bound = handlingSticker.getMappedBound();
        // Tested as delete, then flip, then zoom, so where the circles overlap on a tiny sticker,
        // delete wins.
        if (Math.hypot(x - bound.left, y - bound.top) <= handleRadius) {
            return HANDLE_DELETE;
        }
        if (Math.hypot(x - bound.right, y - bound.top) <= handleRadius) {
            return HANDLE_FLIP;
        }
        if (Math.hypot(x - bound.right, y - bound.bottom) <= handleRadius) {
            return HANDLE_ZOOM;
        }
        return NONE;
    }

    private Sticker findSticker(float x, float y) {
        // Searching from the end means the sticker drawn last wins a touch where stickers overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        RectF bound = sticker.getMappedBound();
        sticker.getMatrix().postTranslate(shift(bound.left, bound.right, getWidth()), shift(bound.top, bound.bottom, getHeight()));
    }

    /**
     * How far to move the span [start, end] so it lies inside [0, size]; one wider than the view
     * is centred.
     */
    private static float shift(float start, float end, float size) {
        // Too wide to fit, so its midpoint moves to size / 2: span 100..1300 in size 1000 shifts
        // by -200 to -100..1100.
        if (end - start > size) {
            return (size - start - end) / 2f;
        }
        // Otherwise only one side can overflow: a start of -50 moves right by 50, and an end of
        // 1050 in size 1000 moves left by 50.
        if (start < 0) {
            return -start;
        }
        return end > size ? size - end : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes the gesture from the children only on a down that hits a handle or a sticker, so
        // other touches still reach the child views.
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findHandle(event.getX(), event.getY()) != NONE || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A touch on empty space clears the handled sticker and returns false, so this
                // view gets no more events of that gesture.
                mode = findHandle(downX, downY);
                if (mode == NONE) {
                    handlingSticker = findSticker(downX, downY);
                    if (handlingSticker == null) {
                        invalidate();
                        return false;
                    }
                    mode = DRAG;
                }
                // The sticker's centre is the pivot, and the finger's distance from it is the
                // reference that handle zoom compares with later.
                downMatrix.set(handlingSticker.getMatrix());
                RectF bound = handlingSticker.getMappedBound();
                pivotX = bound.centerX();
                pivotY = bound.centerY();
                oldDistance = (float) Math.hypot(downX - pivotX, downY - pivotY);
                if (listener != null) {
                    listener.onStickerTouchedDown(handlingSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch zoom only when exactly two pointers are down,
                // and it replaces any handle mode.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    downMatrix.set(handlingSticker.getMatrix());
                    pivotX = (event.getX(0) + event.getX(1)) / 2f;
                    pivotY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    // The current finger distance over the distance when the second finger went
                    // down, about their midpoint at that time: 150 over 100 gives 1.5.
                    scaleFromDown((float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)));
                } else if (mode == HANDLE_ZOOM) {
                    // The finger's distance from the centre over its distance at the down, so
                    // pulling the corner outward grows the sticker about its centre.
                    scaleFromDown((float) Math.hypot(event.getX() - pivotX, event.getY() - pivotY));
                } else {
                    // In delete, flip and idle modes moves are ignored, so those modes act only on
                    // the up, wherever the finger ends.
                    return true;
                }
                constrain(handlingSticker);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // In NONE mode, the moves and the final up of the remaining finger do nothing
                // more.
                if (mode == ZOOM) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(handlingSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishGesture(event);
                mode = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Skipped when the start distance was 0, for example when a handle was touched exactly at the
     * sticker's centre.
     */
    private void scaleFromDown(float distance) {
        if (oldDistance > 0) {
            float scale = distance / oldDistance;
            handlingSticker.getMatrix().set(downMatrix);
            handlingSticker.getMatrix().postScale(scale, scale, pivotX, pivotY);
        }
    }

    private void finishGesture(MotionEvent event) {
        Sticker sticker = handlingSticker;
        if (mode == DRAG) {
            if (Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                // A second click soon after the first is a double tap; a third starts anew.
                boolean doubleTap = lastClickTime != 0 && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
                // With a 300 ms timeout, clicks at 1000 and 1200 make a double tap and reset to 0,
                // so a third click at 1350 starts a new pair.
                lastClickTime = doubleTap ? 0 : event.getEventTime();
                if (listener != null) {
                    listener.onStickerClicked(sticker);
                    if (doubleTap) {
                        listener.onStickerDoubleTapped(sticker);
                    }
                }
            } else if (listener != null) {
                listener.onStickerDragFinished(sticker);
            }
        } else if (mode == HANDLE_ZOOM) {
            if (listener != null) {
                listener.onStickerZoomFinished(sticker);
            }
        } else if (mode == HANDLE_DELETE) {
            // Once it is removed nothing is handled, so the next redraw shows no frame.
            stickers.remove(sticker);
            handlingSticker = null;
            if (listener != null) {
                listener.onStickerDeleted(sticker);
            }
        } else if (mode == HANDLE_FLIP) {
            sticker.flip();
            if (listener != null) {
                listener.onStickerFlipped(sticker);
            }
        }
    }
}
