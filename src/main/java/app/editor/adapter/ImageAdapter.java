/*
 * Feeds a list view or grid with rows that each show one Bitmap from the given list, in list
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

public class ImageAdapter extends BaseAdapter {

    Context context;
    ArrayList<Bitmap> bitmaps;

    public ImageAdapter(Context context, ArrayList<Bitmap> bitmaps){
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
        // Inflates a new row on every call and overwrites the view argument, so recycled rows are
        // not reused and each call does a full inflate.
        view = LayoutInflater.from(this.context).inflate(R.layout.image_adapter, null, false);

        // The holder only collects the image view for this call and is not attached to the row.
        ImageHolder holder = new ImageHolder();
        holder.image = (ImageView)view.findViewById(R.id.imageView);

        holder.image.setImageBitmap(bitmaps.get(i));

        EditorState.refresh(holder.image);

        return view;
    }

    public class ImageHolder {

        ImageView image;

    }
}
