/*
 * Shows stickers, each as an image plus a label, taken from resource ids at the same index in two
 * parallel lists. A click passes the holder and its position to the registered listener. It then
 * records that position and label view as the current selection. add and remove change the image
 * list and animate just the affected row.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeldeRa.Overlay.R;

import java.io.InputStream;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ItemHolder> {

    /**
     * Drawable resource ids. The item count comes from this list.
     */
    List<Integer> itemsName;
    /**
     * String resource ids for the labels, read at the same index as itemsName, so this list must
     * be at least as long.
     */
    List<Integer> itemsName1;
    /**
     * Label view of the selected item, set when that row is bound or clicked.
     */
    TextView selectedTextView;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    Context mContext;
    private int selectedItem = 0;


    public StickerAdapter(Context context, List<Integer> data, List<Integer> data1) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        itemsName = data;
        itemsName1 = data1;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.row_sticker, parent,false);
        return new ItemHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.setItemName(mContext, itemsName.get(position), itemsName1.get(position));
        // When the selected row is rebound, its holder's label becomes selectedTextView.
        if (selectedItem == position) {
            selectedTextView = holder.done;
        }
    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * location must lie between 0 and the current size. Only the inserted row is notified.
     */
    public void add(int location, Integer iName) {
        itemsName.add(location, iName);
        notifyItemInserted(location);
    }

    public void remove(int location) {
        // A location at or past the end is ignored, with no notification.
        if (location >= itemsName.size())
            return;
        itemsName.remove(location);
        notifyItemRemoved(location);
    }


    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView textItemName;
        TextView done;
        Drawable drawable;

        LinearLayout parentmain;
        InputStream inputstream = null;
        private StickerAdapter parent;

        public ItemHolder(View itemView, StickerAdapter parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            textItemName = (ImageView) itemView.findViewById(R.id.sticker);
            done = (TextView) itemView.findViewById(R.id.txt);
            parentmain = (LinearLayout) itemView.findViewById(R.id.cont);
        }

        public void setItemName(Context context, Integer name, Integer name1) {
            textItemName.setImageResource(name);
            done.setText(context.getString(name1));
        }

        @Override
        public void onClick(View v) {
            final OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                // getPosition gives the holder's position when the click happens. With no listener
                // registered, a click changes nothing.
                listener.onItemClick(this, getPosition());

                // Updated after the listener returns, so the listener still sees the previous
                // selectedItem.
                parent.selectedItem = getPosition();
                parent.selectedTextView = done;

            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

}
