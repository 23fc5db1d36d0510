/*
 * Binds EffectItem thumbnails into RecyclerView rows and reports taps to the hosting activity as a
 * list position through FilterListener. Each row is scaled in the first time a new highest
 * position is bound. lastAnimatedPosition is the only state kept between binds: it records the
 * highest position animated so far.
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
import models.EffectItem;

import java.util.ArrayList;
import java.util.Random;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    Activity activity;
    FilterListener listener;
    ArrayList<EffectItem> items;
    /**
     * Highest position already animated. Starting at -1 lets position 0 animate on the first bind.
     */
    protected int lastAnimatedPosition = -1;

    // The hosting activity must implement FilterListener
    public FilterAdapter(Activity activity, ArrayList<EffectItem> items){
        this.activity = activity;
        this.items = items;
        // Throws ClassCastException at construction if the activity does not implement
        // FilterListener.
        listener = (FilterListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        // Runs before the image is set. Binding a position at or below lastAnimatedPosition, such
        // as when scrolling back, shows the row with no animation.
        animateItem(holder.itemView, position);
        // Keeps RecyclerView from reusing this holder for another position once it leaves the
        // screen.
        holder.setIsRecyclable(false);
        holder.image.setImageResource(items.get(position).getImageRes());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(position);
            }
        });
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_adapter, parent, false);
        return new FilterHolder(view);
    }

    public class FilterHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public FilterHolder(View v){
            super(v);

            image = (ImageView)v.findViewById(R.id.imageView);
        }

    }

    public interface FilterListener{
        void onFilterSelected(int position);
    }

    // Scales in each item the first time it is bound, with a random duration
    protected void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            // Grows the row from zero to full size on both axes around its own center, with pivots
            // at 0.5 relative to itself.
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(1001 - 500) is nextInt(501), so the duration is 0 to 500 ms inclusive. A
            // result of 0 makes the row appear at once.
            animation.setDuration(new Random().nextInt(1001 - 500));
            view.startAnimation(animation);
            // This value only rises, so each position animates at most once while this adapter
            // exists.
            lastAnimatedPosition = position;
        }
    }

}
