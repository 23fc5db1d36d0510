/*
 * Sticker sized to its drawable's intrinsic width and height; each draw resets the drawable's
 * bounds to that box, which Sticker.draw has already mapped through the matrix.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker (the sticker screen's pick) at the drawable's own size.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
