/*
 * Displays image assets from one asset folder in a RecyclerView, like CategoryListAdapter but
 * without selection tracking. Each bind decodes folder/name into a Drawable, and a tap only passes
 * the row position to the OnItemClickListener. Rows use layout_item3 and are stretched to the
 * list's width. When sizecheck is set, each image is resized to a square whose side is the width
 * dimension. add and remove edit the caller's list in place and notify the RecyclerView.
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

import com.BeldeRa.Overlay.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CategoryListAdapter1 extends RecyclerView.Adapter<CategoryListAdapter1.ItemHolder> {
    private LayoutInflater layoutInflater;
    Context mContext;
    /**
     * Held by reference, not copied, so the caller and this adapter share one list.
     */
    ArrayList<String> itemsName;
    String folder;
    private CategoryListAdapter1.OnItemClickListener onItemClickListener;
    /**
     * Read only while a holder is being built, so it is effectively fixed by the constructor.
     */
    boolean sizecheck = false;

    public CategoryListAdapter1(Context context, ArrayList<String> data, String folder, boolean sizecheck) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.itemsName = data;
        this.folder = folder;
        this.sizecheck = sizecheck;
    }

    @Override
    public CategoryListAdapter1.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item3, parent, false);
        CategoryListAdapter1.ItemHolder holder = new CategoryListAdapter1.ItemHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryListAdapter1.ItemHolder holder, int position) {
        holder.setItemName(mContext, folder, itemsName.get(position));
    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    //set click listener
    public void setOnItemClickListener(CategoryListAdapter1.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //get click listener
    public CategoryListAdapter1.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * location may equal the size to append; notifyItemInserted updates only the new row.
     */
    public void add(int location, String iName) {
        itemsName.add(location, iName);
        notifyItemInserted(location);
    }

    /**
     * Positions at or beyond the size are skipped without notifying; for example, with 3 items
     * remove(3) returns at once.
     */
    public void remove(int location) {
        if (location >= itemsName.size())
            return;
        itemsName.remove(location);
        notifyItemRemoved(location);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CategoryListAdapter1 parent;
        Drawable drawable;
        InputStream inputstream = null;
        ImageView textItemName;
        LinearLayout parentmain;

        public ItemHolder(View itemView, CategoryListAdapter1 parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            textItemName = (ImageView) itemView.findViewById(R.id.item_name);
            parentmain = (LinearLayout) itemView.findViewById(R.id.parentmain);
            // Each row stretches to the width of the list.
            parentmain.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;

            // getDimension returns pixels for the current density as a float, and the cast drops
            // the fraction, so 60.75 becomes 60. Height and width get the same value, which makes
            // the image square.
            if (parent.sizecheck){
                textItemName.getLayoutParams().height= (int) parent.mContext.getResources().getDimension(R.dimen.width);
                textItemName.getLayoutParams().width= (int) parent.mContext.getResources().getDimension(R.dimen.width);

            }
        }

        /**
         * Decodes on the calling thread each time the row is bound; the stream is closed right
         * after decoding because the Drawable no longer reads from it.
         */
        public void setItemName(Context context, String folder, String name) {
            try {
                inputstream = context.getAssets().open(folder + "/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // createFromStream returns null when the data cannot be decoded, and
            // setImageDrawable(null) then leaves the row without an image.
            drawable = Drawable.createFromStream(inputstream, null);
            try {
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
                // The position comes from getPosition at tap time, so it reflects inserts and
                // removals made since the row was bound.
                parent.getOnItemClickListener().onItemClick(this, getPosition());
            }
        }
    }

    //click listener interface
    public interface OnItemClickListener {
        void onItemClick(CategoryListAdapter1.ItemHolder viewHolder, int position);
    }
}
