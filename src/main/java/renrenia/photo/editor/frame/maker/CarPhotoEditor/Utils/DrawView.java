package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Art brush: the finger leaves a trail of AnimatedSprites, one at every third touch event. Each
 * sprite draws the next of the four sticker frames, so the trail cycles through them.
 */
public class DrawView extends View {

    /** Sprites placed since the art was last chosen. */
    public static int stampCount;
    /** Touch events (down and moves) since the art was last chosen. */
    public static int touchCount;
    /** Frame the next sprite draws, 0 to 3; AnimatedSprite advances it. */
    public static int spriteFrameIndex;

    private final ArrayList<AnimatedSprite> sprites = new ArrayList<>();
    private String is_touch = "true";

    public DrawView(Context context) {
        super(context);
    }

    /**
     * "false" stops the touch input; touches then pass to the views below.
     */
    public void setIs_touch(String is_touch) {
        this.is_touch = is_touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ("false".equals(is_touch)) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (touchCount++ % 3 == 0) {
                // Sprites are drawn from their top-left corner. Frames are 40 to 70 px, and wider
                // when turned: 30 px up and left puts the finger inside each of them.
                sprites.add(new AnimatedSprite(event.getX() - 30, event.getY() - 30));
                stampCount++;
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AnimatedSprite sprite : sprites) {
            sprite.draw(canvas);
        }
    }
}
