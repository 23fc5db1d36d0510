package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * An ImageView the user can zoom and move by touch.
 */
public class TouchImageView extends ImageViewTouch {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
