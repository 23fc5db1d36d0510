/*
 * Content provider whose query returns a one-row cursor with a single "_data" column holding the
 * absolute path of temp_photo.jpg in the app's files dir, whatever the uri, projection or
 * selection; the other operations change nothing and return null or 0.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;

/**
 * Answers the path of the temp photo in the app's files dir, in column "_data".
 */
public class StorageContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://renrenia.photo.editor.frame.maker.CarPhotoEditor.storage");

    @Override
    public boolean onCreate() {
        // Nothing to set up, so the provider always reports a successful start.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        // Only the path is built; getAbsolutePath does not require the file to exist.
        cursor.addRow(new Object[]{new File(getContext().getFilesDir(), "temp_photo.jpg").getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
