/*
 * Supplies grid cells for brush style images. Each cell is one sixth of the screen width, its
 * image is loaded with Glide from a drawable resource id, and a frame drawable marks the cell at
 * the selected index. Cells are inflated from the brush_style_adapter layout and reused through
 * convertView, so each call resets both the image and the frame.
 */
package app.editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BrushStyleGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Integer> items;
    private LinearLayout container;
    ImageView image;
    /**
     * selectedIndex defaults to 0, which frames the first cell until setSelectedIndex runs. width
     * is refreshed from the display metrics on each getView.
     */
    private int selectedIndex, width;

    public BrushStyleGridAdapter(Context context, ArrayList<Integer> items){
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Assignment only; cells already drawn keep their frame until the grid asks for them again.
     */
    public void setSelectedIndex(int ind){
        selectedIndex = ind;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.brush_style_adapter, null);
        }

        // Each cell's width is screen width divided by 6 (a 720 px screen gives 120 px), and its
        // height matches the parent. This is reapplied on every call, so reused cells also get the
        // size.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width / 6, AbsListView.LayoutParams.MATCH_PARENT);

        convertView.setLayoutParams(params);

        container = (LinearLayout)convertView.findViewById(R.id.ll_main);
        image = (ImageView)convertView.findViewById(R.id.img_editing);

        int resource = items.get(position);
        // Loads the drawable resource id through Glide into the cell image, replacing any image a
        // recycled cell still held.
        Glide.with(context)
                .load(resource)
                .into(image);

        // Clears the background with resource 0 on every cell that is not selected, so a frame
        // never lingers on a reused cell.
        if (position==selectedIndex)
            container.setBackgroundResource(R.drawable.shape_rectangle);
        else
            container.setBackgroundResource(0);

        return convertView;
    }

}
