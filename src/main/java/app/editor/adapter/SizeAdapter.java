/*
 * Supplies cells for a list or grid of size choices shown as images. Each cell is one sixth of the
 * screen width, its image is loaded with Glide from a drawable resource id, and a frame drawable
 * marks the cell at the selected index. Cells come from the size_adapter layout and are reused
 * through convertView.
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

public class SizeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Integer> items;
    private LinearLayout container;
    ImageView image;
    /**
     * selectedIndex defaults to 0, so the first cell is framed until a caller sets another. width
     * is reread from the display on each getView.
     */
    private int selectedIndex, width;

    public SizeAdapter(Context context, ArrayList<Integer> items){
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the index only. The frame moves when getView runs again for the old and new cells.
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
            convertView = inflater.inflate(R.layout.size_adapter, null);
        }

        // Each cell is one sixth of the screen width (a 1440 px screen gives 240 px) with the
        // height filling the parent. It is set on every call so reused cells match.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width / 6, AbsListView.LayoutParams.MATCH_PARENT);

        convertView.setLayoutParams(params);

        container = (LinearLayout)convertView.findViewById(R.id.ll_main);
        image = (ImageView)convertView.findViewById(R.id.img_editing);

        int resource = items.get(position);
        // Glide loads the resource id into the cell's image, replacing the picture of any recycled
        // cell.
        Glide.with(context)
                .load(resource)
                .into(image);

        // Non-selected cells get background 0, which clears any frame left from a previous
        // position.
        if (position==selectedIndex)
            container.setBackgroundResource(R.drawable.shape_rectangle);
        else
            container.setBackgroundResource(0);

        return convertView;
    }

}
