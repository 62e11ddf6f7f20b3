/*
 * Lists captioned images, each built from a drawable resource and a string resource at the same
 * index, and reports taps through OperationListener. Every row uses the items3 layout. A tap
 * stores the new position and asks RecyclerView to rebind the previously selected row. It then
 * calls the listener.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeldeRa.Overlay.R;

import java.util.List;

public class ColorAdapter1 extends RecyclerView.Adapter<ColorAdapter1.ViewHolder> {

    Context mContext;
    /**
     * Drawable resource IDs shown in the image view; the size of this list sets the item count.
     */
    List<Integer> images;
    /**
     * String resource IDs paired with images by index; this list needs at least as many entries as
     * images, or binding a later row throws IndexOutOfBoundsException.
     */
    List<Integer> names;
    boolean check;
    /**
     * -1 means no row has been tapped yet.
     */
    int selectedposition=-1;
    OperationListener operationListener;
    public ColorAdapter1(Context context, List<Integer> images ,List<Integer> names, boolean check) {

        mContext = context;
        this.check=check;
        this.images = images;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row;
             row = LayoutInflater.from(mContext).inflate(R.layout.items3, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        int imageId = images.get(i);

        viewHolder.button.setImageResource(imageId);

        // getString resolves the ID against the current configuration's resources, so the caption
        // follows the device language.
        viewHolder.text.setText(mContext.getResources().getString(names.get(i)));

        final int position = i;
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after tapping row 2 and then row 5, oldPos is 2, selectedposition
                // becomes 5, row 2 is rebound and the listener receives 5.
                int oldPos=selectedposition;
                selectedposition = position;
                notifyItemChanged(oldPos);
                if (operationListener != null) {
                    operationListener.onClick(ColorAdapter1.this,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView button;
        LinearLayout back1;
        TextView text;
        View back;

        public ViewHolder(View itemView) {
            super(itemView);
            back = itemView;
            button = (ImageView) itemView.findViewById(R.id.button);
            text = (TextView) itemView.findViewById(R.id.text);
            back1=(LinearLayout)itemView.findViewById(R.id.back1);
        }
    }
    /**
     * Callback receives the adapter itself along with the tapped position.
     */
    public interface OperationListener {
        public void onClick(ColorAdapter1 adapter, int position);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
