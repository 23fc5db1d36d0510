/*
 * Binds drawable resource ids into RecyclerView rows, each inside a card, and reports a tap on the
 * card to the hosting activity as a position through TextBgListener. Unlike the animated adapters,
 * these rows stay recyclable and are never animated.
 */
package app.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

import java.util.ArrayList;

public class TextBgAdapter extends RecyclerView.Adapter<TextBgAdapter.TextBgHolder> {

    ArrayList<Integer> items;
    Activity activity;
    TextBgListener listener;

    // The hosting activity must implement TextBgListener
    public TextBgAdapter(Activity activity, ArrayList<Integer> items){
        this.activity = activity;
        this.items = items;
        // Throws ClassCastException here if the activity does not implement TextBgListener.
        listener = (TextBgListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final TextBgHolder holder, final int position) {
        // Sets the image on each bind, so a recycled holder shows the drawable for its new
        // position.
        holder.image.setImageResource(items.get(position));
        // Rebinding replaces the previous listener, so a tap always reports the position of the
        // current bind.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTextBgSelected(position);
            }
        });
    }

    @Override
    public TextBgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_bg_adapter, parent, false);
        return new TextBgHolder(v);
    }

    public class TextBgHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;

        public TextBgHolder(View v){
            super(v);

            image = (ImageView)v.findViewById(R.id.imageView);
            card = (CardView)v.findViewById(R.id.card);
        }

    }

    public interface TextBgListener{
        void onTextBgSelected(int position);
    }

}
