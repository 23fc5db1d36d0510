/*
 * Feeds a list view or grid with brush color swatches, tinting each row and framing the selected
 * one. The swatch color is chosen by row position from fifteen color resources, so the Integer
 * values in items only set how many rows there are. The caller sets the framed row through
 * setSelectedIndex, and a new choice appears only when getView runs again for the affected rows.
 * Rows are inflated once and then reused through convertView.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;

import java.util.ArrayList;

public class BrushColorAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    ArrayList<Integer> items;
    ImageView colorImage;
    RelativeLayout selectedLayout;
    /**
     * Row to frame. It starts at 0 by Java default, so the first swatch is marked until
     * setSelectedIndex is called.
     */
    private int selectedIndex;

    public BrushColorAdapter(Context context, ArrayList<Integer> items){
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedIndex(int ind){
        // Only stores the index. Rows already on screen keep their old frame until getView runs
        // for them again, for example after notifyDataSetChanged.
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
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates a row only when there is no recycled one. A reused row still carries the
        // visibility and tint from its previous position, which the steps below overwrite.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.brush_color_adapter, null);
        }

        colorImage = (ImageView) convertView.findViewById(R.id.img_editing);
        selectedLayout = (RelativeLayout) convertView.findViewById(R.id.laySelect);

        // Shows the frame on exactly one row, the one equal to selectedIndex, and sets it to GONE
        // on every other row, so a recycled row never keeps a frame from its old position.
        if(position == selectedIndex)
            selectedLayout.setVisibility(View.VISIBLE);
        else
            selectedLayout.setVisibility(View.GONE);

        // Maps position to color resource one to one: position 0 uses b_color_1 and position 14
        // uses b_color_15. For position 15 or higher no branch matches, and the filter stays as it
        // was on the view.
        if (position==0)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_1));
        else if (position==1)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_2));
        else if (position==2)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_3));
        else if (position==3)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_4));
        else if (position==4)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_5));
        else if (position==5)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_6));
        else if (position==6)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_7));
        else if (position==7)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_8));
        else if (position==8)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_9));
        else if (position==9)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_10));
        else if (position==10)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_11));
        else if (position==11)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_12));
        else if (position==12)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_13));
        else if (position==13)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_14));
        else if (position==14)
            colorImage.setColorFilter(context.getResources().getColor(R.color.b_color_15));

        EditorState.refresh(colorImage);

        return convertView;
    }

}
