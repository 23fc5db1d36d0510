/*
 * Binds LabeledDrawable items into RecyclerView rows that show an image with a text label, and
 * reports taps on the image to the hosting activity as a list position through
 * StickerMenuListener. Each row scales in the first time a new highest position is bound.
 * lastAnimatedPosition is the only state shared between binds.
 */
package app.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import models.LabeledDrawable;

import java.util.ArrayList;
import java.util.Random;

public class StickerMenuAdapter extends RecyclerView.Adapter<StickerMenuAdapter.StickerMenuHolder> {

    Activity activity;
    StickerMenuListener listener;
    ArrayList<LabeledDrawable> items;
    /**
     * Highest position already animated. Starting at -1 lets the row at position 0 animate too.
     */
    protected int lastAnimatedPosition = -1;

    // The hosting activity must implement StickerMenuListener
    public StickerMenuAdapter(Activity activity, ArrayList<LabeledDrawable> items){
        this.activity = activity;
        this.items = items;
        // Throws ClassCastException at construction if the activity does not implement
        // StickerMenuListener.
        listener = (StickerMenuListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StickerMenuHolder holder, final int position) {
        // Runs before the content is set. Positions at or below lastAnimatedPosition, such as rows
        // revisited by scrolling back, show with no animation.
        animateItem(holder.itemView, position);
        // Stops RecyclerView from reusing this holder for other positions after it scrolls away.
        holder.setIsRecyclable(false);
        holder.image.setImageResource(items.get(position).getImageRes());
        // The label is set from the same item as the image, so both always describe the same
        // position.
        holder.text.setText(items.get(position).getLabel());
        // Only the image is clickable here; a tap on the label does not reach the listener.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerSelected(position);
            }
        });
    }

    @Override
    public StickerMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_menu_adapter, parent, false);
        return new StickerMenuHolder(view);
    }

    public class StickerMenuHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;

        public StickerMenuHolder(View v){
            super(v);

            image = (ImageView)v.findViewById(R.id.imageView);
            text = (TextView)v.findViewById(R.id.textView);
        }

    }

    public interface StickerMenuListener{
        void onStickerSelected(int position);
    }

    // Scales in each item the first time it is bound, with a random duration
    protected void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            // Scales the row from nothing to full size around its center, with pivots at 0.5
            // relative to itself.
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(501) gives a duration between 0 and 500 ms inclusive.
            animation.setDuration(new Random().nextInt(1001 - 500));
            view.startAnimation(animation);
            // Only increases, so every position animates at most once during this adapter's life.
            lastAnimatedPosition = position;
        }
    }

}
