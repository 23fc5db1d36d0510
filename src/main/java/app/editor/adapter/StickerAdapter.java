/*
 * Feeds a list view or grid with sticker rows, each showing one Bitmap from the given list in list
 * order, with item ids equal to positions.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    Context context;
    ArrayList<Bitmap> bitmaps;

    public StickerAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int i) {
        return bitmaps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the view argument is overwritten, so no recycled
        // row is reused.
        view = LayoutInflater.from(this.context).inflate(R.layout.sticker_adapter, null, false);

        // The holder only gathers the image view for this call and is not stored on the row.
        StickerHolder holder = new StickerHolder();
        holder.image = (ImageView) view.findViewById(R.id.imageView);

        holder.image.setImageBitmap(bitmaps.get(i));

        EditorState.refresh(holder.image);

        return view;
    }

    public class StickerHolder {

        ImageView image;

    }
}
