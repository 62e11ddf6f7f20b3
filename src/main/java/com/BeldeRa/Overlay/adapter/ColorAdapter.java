/*
 * Shows a row of colour swatches, one per colour resource ID in images, and reports taps through
 * OperationListener. check picks the items1 or items2 layout for every row. On a tap, the adapter
 * stores the tapped position and asks RecyclerView to rebind the previously selected row. It then
 * calls the listener with the new position.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BeldeRa.Overlay.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    Context mContext;
    /**
     * Colour resource IDs resolved with ContextCompat.getColor at bind time, not ARGB values.
     */
    List<Integer> images;
    boolean check;
    /**
     * Starts at 0, so the first swatch counts as selected before any tap.
     */
    int selectedposition=0;
    OperationListener operationListener;
    public ColorAdapter(Context context, List<Integer> images, boolean check) {

        mContext = context;
        this.check=check;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row;
        if (check){
             row = LayoutInflater.from(mContext).inflate(R.layout.items1, viewGroup, false);
        }else {
             row = LayoutInflater.from(mContext).inflate(R.layout.items2, viewGroup, false);

        }

        ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        int colorId = images.get(i);
        viewHolder.button.setBackgroundColor(ContextCompat.getColor(mContext, colorId));
        // The click handler captures the position as bound and is refreshed only when this row is
        // bound again.
        final int position = i;
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with swatch 0 selected, tapping swatch 3 sets selectedposition to 3,
                // rebinds row 0 and passes 3 to the listener; only the old row is notified.
                int oldPos=selectedposition;
                selectedposition = position;
                notifyItemChanged(oldPos);
                if (operationListener != null) {
                    operationListener.onClick(ColorAdapter.this,position);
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
        RelativeLayout back1;
        View back;

        public ViewHolder(View itemView) {
            super(itemView);
            back = itemView;
            button = (ImageView) itemView.findViewById(R.id.button);
            back1=(RelativeLayout)itemView.findViewById(R.id.back);
        }
    }
    /**
     * Callback receives the adapter itself along with the tapped position.
     */
    public interface OperationListener {
        public void onClick(ColorAdapter adapter, int position);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
