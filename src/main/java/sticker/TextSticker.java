/*
 * Text sticker whose size is its text layout plus a padding on every side, with the drawable
 * stretched across that whole box and the text drawn inside the padding. The setters only store
 * values; getWidth, getHeight and drawing all read the StaticLayout, so changes show only after
 * updateLayout rebuilds it. The constructor builds one, so the layout is never null.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text over a background drawable. The sticker is as big as its text plus a padding, and the
 * drawable is stretched behind it. Setters take effect at the next updateLayout().
 */
public class TextSticker extends Sticker {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        // Text size uses scaledDensity, so it follows the user's font scale; the padding uses
        // plain density.
        textPaint.setTextSize(28 * context.getResources().getDisplayMetrics().scaledDensity);
        padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        updateLayout();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void updateLayout() {
        // Laid out at the text's widest line, so lines break only at newlines; Math.max keeps the
        // width at least 1 for empty text. With density 2 the padding is 32, so text 100 px wide
        // makes the sticker 164 px wide.
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        layout = new StaticLayout(text, textPaint, Math.max(1, textWidth), alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * padding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }
}
