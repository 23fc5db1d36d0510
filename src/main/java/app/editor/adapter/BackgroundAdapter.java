/*
 * Binds a list of LabeledDrawable items into RecyclerView rows, each showing one image, and
 * reports a tap on an image back to the hosting activity as a list position. The activity also
 * acts as the BackgroundListener, so that callback is the adapter's only output; the adapter never
 * changes the list.
 */
package app.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import models.LabeledDrawable;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {

    Activity activity;
    BackgroundListener listener;
    ArrayList<LabeledDrawable> items;

    // The hosting activity must implement BackgroundListener
    public BackgroundAdapter(Activity activity, ArrayList<LabeledDrawable> items){
        this.activity = activity;
        this.items = items;
        // The cast throws ClassCastException here if the activity does not implement
        // BackgroundListener, so a wrong host fails when the adapter is built rather than on the
        // first tap.
        listener = (BackgroundListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BackgroundHolder holder, final int position) {
        // Marks this holder as not recyclable, so RecyclerView drops it instead of reusing it for
        // another position after it scrolls off screen.
        holder.setIsRecyclable(false);
        holder.image.setImageResource(items.get(position).getImageRes());

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound; the listener has to map
                // it back into the same list it passed to the adapter.
                listener.onBackgroundSelected(position);
            }
        });

        EditorState.refresh(holder.image);
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_adapter, parent, false);
        return new BackgroundHolder(view);
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public BackgroundHolder(View v){
            super(v);
            image = (ImageView)v.findViewById(R.id.imageView);
        }

    }

    public interface BackgroundListener{
        void onBackgroundSelected(int position);
    }

}
