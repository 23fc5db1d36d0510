/*
 * Binds drawable resource ids into RecyclerView rows and reports taps to the hosting activity as a
 * list position through MagicListener. Each row scales in the first time a position above any
 * earlier one is bound. lastAnimatedPosition, the highest position animated so far, is the only
 * state carried between binds.
 */
package app.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

import java.util.ArrayList;
import java.util.Random;

public class MagicAdapter extends RecyclerView.Adapter<MagicAdapter.MagicHolder> {

    Activity activity;
    MagicListener listener;
    ArrayList<Integer> items;
    /**
     * Highest position animated so far. The initial -1 lets position 0 animate on its first bind.
     */
    protected int lastAnimatedPosition = -1;

    // The hosting activity must implement MagicListener
    public MagicAdapter(Activity activity, ArrayList<Integer> items){
        this.activity = activity;
        this.items = items;
        // Throws ClassCastException here if the activity does not implement MagicListener.
        listener = (MagicListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MagicHolder holder, final int position) {
        // Called before the image is set. Positions at or below lastAnimatedPosition, such as rows
        // reached again by scrolling back, appear with no animation.
        animateItem(holder.itemView, position);
        // Makes RecyclerView discard this holder rather than reuse it for another position.
        holder.setIsRecyclable(false);
        // The list entries are drawable resource ids used directly as the row image.
        holder.image.setImageResource(items.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMagicSelected(position);
            }
        });
    }

    @Override
    public MagicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_adapter, parent, false);
        return new MagicHolder(view);
    }

    public class MagicHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public MagicHolder(View v){
            super(v);

            image = (ImageView)v.findViewById(R.id.imageView);
        }

    }

    public interface MagicListener{
        void onMagicSelected(int position);
    }

    // Scales in each item the first time it is bound, with a random duration
    protected void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            // Scales from 0 to 1 on both axes, pivoting on the view's own center (0.5, 0.5).
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // The bound is 1001 - 500 = 501, so the duration falls between 0 and 500 ms inclusive.
            animation.setDuration(new Random().nextInt(1001 - 500));
            view.startAnimation(animation);
            // Only moves upward, so a position never animates twice for this adapter.
            lastAnimatedPosition = position;
        }
    }

}
