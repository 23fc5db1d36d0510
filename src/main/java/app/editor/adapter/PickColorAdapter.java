/*
 * Shows one swatch per color supplied by a ColorSource and reports the tapped swatch's color
 * value, not its position, to the hosting activity through ColorPickListener. The count and each
 * item are read from the ColorSource on every call, so the adapter keeps no copy of the colors.
 */
package app.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import palette.ColorItem;
import palette.ColorSource;

public class PickColorAdapter extends RecyclerView.Adapter<PickColorAdapter.ColorHolder> {

    Activity activity;
    ColorPickListener listener;
    ColorSource colorSource;

    // The hosting activity must implement ColorPickListener
    public PickColorAdapter(Activity activity, ColorSource colorSource){
        this.activity = activity;
        this.colorSource = colorSource;
        // The cast throws ClassCastException at construction if the activity does not implement
        // ColorPickListener.
        listener = (ColorPickListener) activity;
    }

    @Override
    public int getItemCount() {
        return colorSource.count();
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, final int position) {
        // item is final, so the click listener below captures the ColorItem bound to this row and
        // reports its color when tapped.
        final ColorItem item = colorSource.itemAt(position);

        // The color fills the swatch background, which is all this adapter sets on the row.
        holder.colorView.setBackgroundColor(item.color());
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onColorPicked(item.color());
            }
        });
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_color_adapter, parent, false);
        return new ColorHolder(view);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {

        View colorView;

        public ColorHolder(View v){
            super(v);
            colorView = v.findViewById(R.id.view);
        }

    }

    public interface ColorPickListener{
        void onColorPicked(int color);
    }
}
