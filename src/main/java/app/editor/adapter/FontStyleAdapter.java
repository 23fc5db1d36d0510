/*
 * Lists fonts from FontItem entries, giving each row's label a typeface loaded from the app
 * assets. Taps on a row's card are reported to the hosting activity by position through
 * FontListener. The row text comes from the layout, not from this adapter; only the typeface
 * changes from row to row.
 */
package app.editor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import models.FontItem;

import java.io.File;
import java.util.ArrayList;

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.FontHolder> {

    ArrayList<FontItem> items;
    Activity activity;
    FontListener listener;

    // The hosting activity must implement FontListener
    public FontStyleAdapter(Activity activity, ArrayList<FontItem> items){
        this.activity = activity;
        this.items = items;
        // Throws ClassCastException at construction if the activity does not implement
        // FontListener.
        listener = (FontListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, final int position) {
        // Builds a new Typeface from assets on every bind. The path is the fontfile folder plus
        // the item's file name, so a name of x.ttf resolves to fontfile/x.ttf.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fontfile" + File.separator + items.get(position).getFileName());
        holder.label.setTypeface(typeface);
        // The tap target is the whole card, not only the label. A rebind replaces the listener, so
        // the reported position matches the current bind.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFontSelected(position);
            }
        });
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_style_adapter, parent, false);
        return new FontHolder(v);
    }

    public class FontHolder extends RecyclerView.ViewHolder {

        TextView label;
        CardView card;

        public FontHolder(View v){
            super(v);

            label = (TextView)v.findViewById(R.id.textView);
            card = (CardView)v.findViewById(R.id.card);
        }

    }

    public interface FontListener{
        void onFontSelected(int position);
    }

}
