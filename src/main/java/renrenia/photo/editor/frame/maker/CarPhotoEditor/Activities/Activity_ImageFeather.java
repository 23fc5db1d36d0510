package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the photo the home screen picked. Activity_ImageEditor reads it as its input.
 */
public class Activity_ImageFeather extends AppCompatActivity {
    public static Bitmap resultBitmap;
}
