package sticker;

import android.content.Context;

/**
 * The text sticker as the text screen builds it: the same thing as TextSticker, so the sticker it
 * hands back is added to the editor's sticker view like any other.
 */
public class TextStickerView extends TextSticker {

    public TextStickerView(Context context) {
        super(context);
    }
}
