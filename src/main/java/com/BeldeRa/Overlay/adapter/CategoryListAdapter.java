/*
 * Displays image assets from one asset folder in a RecyclerView, decoding each file into a
 * Drawable when its row is bound. The adapter keeps the caller's list of file names by reference,
 * so add and remove change that list as well as the view. Each ItemHolder passes taps to the
 * adapter's OnItemClickListener with the row position. Once a listener exists, it also records the
 * tapped row as the selection, along with that row's done image. sizecheck picks a white or black
 * backdrop behind every image.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BeldeRa.Overlay.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    Context mContext;
    /**
     * The done image of the row last bound or tapped at the selected position.
     */
    ImageView selectedTextView;
    /**
     * The same list object the caller passed in, holding only file names that are joined to folder
     * when opened.
     */
    ArrayList<String> itemsName;
    String folder;
    /**
     * Position of the selected row, starting at the first row; it changes only on taps that reach
     * a listener.
     */
    private int selectedItem = 0;
    boolean sizecheck = false;
    private OnItemClickListener onItemClickListener;

    public CategoryListAdapter(Context context, ArrayList<String> data, String folder, boolean sizecheck) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.itemsName = data;
        this.folder = folder;
        this.sizecheck = sizecheck;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item1, parent, false);
        ItemHolder holder = new ItemHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.setItemName(mContext, folder, itemsName.get(position));

        // Rebinding the selected position refreshes selectedTextView, so the field follows
        // whichever view currently shows that position.
        if (selectedItem == position) {
            selectedTextView = holder.done;
        }
    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    //set click listener
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //get click listener
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * location may equal the current size to append; notifyItemInserted lets RecyclerView animate
     * just that row instead of rebinding all of them.
     */
    public void add(int location, String iName) {
        itemsName.add(location, iName);
        notifyItemInserted(location);
    }

    /**
     * Positions at or past the end are ignored, for example remove(5) with five items does
     * nothing; a negative location still reaches ArrayList.remove and throws.
     */
    public void remove(int location) {
        if (location >= itemsName.size())
            return;
        itemsName.remove(location);
        notifyItemRemoved(location);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CategoryListAdapter parent;
        ImageView textItemName, done;
        RelativeLayout parentmain;
        Drawable drawable;
        InputStream inputstream = null;

        public ItemHolder(View itemView, CategoryListAdapter parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            textItemName = (ImageView) itemView.findViewById(R.id.item_name);
            done = (ImageView) itemView.findViewById(R.id.done);
            parentmain=(RelativeLayout)itemView.findViewById(R.id.parentmain);
            // The backdrop is chosen once, when the holder is built, from the adapter's flag.
            if (parent.sizecheck){
                textItemName.setBackgroundColor(ContextCompat.getColor(parent.mContext,R.color.white));
            }else {
                textItemName.setBackgroundColor(ContextCompat.getColor(parent.mContext,R.color.black));
            }

        }

        /**
         * Opens folder/name from the assets and decodes it synchronously on the calling thread,
         * then closes the stream and shows the result. This repeats on every bind, including
         * rebinds of recycled rows.
         */
        public void setItemName(Context context, String folder, String name) {
            try {
                inputstream = context.getAssets().open(folder + "/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawable = Drawable.createFromStream(inputstream, null);
            try {
                // The null check covers an open that failed before this holder ever held a stream.
                if (inputstream != null) inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            textItemName.setImageDrawable(drawable);
        }

        @Override
        public void onClick(View v) {
            //If onItemClickListener is not null, call click listener
            if (parent.getOnItemClickListener() != null) {
                // getPosition gives the row's current adapter position; the listener runs first
                // and the selection moves to this row afterwards.
                parent.getOnItemClickListener().onItemClick(this, getPosition());
                parent.selectedItem = getPosition();
                parent.selectedTextView = done;
            }
        }
    }

    //click listener interface
    public interface OnItemClickListener {
        void onItemClick(ItemHolder viewHolder, int position);
    }
}
