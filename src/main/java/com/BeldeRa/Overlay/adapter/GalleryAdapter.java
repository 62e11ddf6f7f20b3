/*
 * Feeds a RecyclerView with Gallery items, loading each picture through Glide into a square cell
 * and showing a marker view on selected ones. Taps and long presses arrive at the ViewHolder,
 * which reads the item back from the view tag set at bind time. toggle keeps each item's
 * isSelected flag and the public selectedPaths list in step, redraws every cell and then reports
 * to the callback, so the callback always sees the updated list.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.model.Gallery;
import com.BeldeRa.Overlay.utility.ICallBackClick;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Three-column grid of the saved pictures. A tap opens a picture (onClick) unless a selection
 * exists; then, like a long press, it toggles the picture in selectedPaths and calls onLongClick.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * Kept in step with isSelected by toggle. Its size decides whether a plain tap opens a picture
     * or toggles it, so clearing the last selection switches taps back to opening.
     */
    public ArrayList<Gallery> selectedPaths = new ArrayList<>();
    private Context context;
    private ArrayList<Gallery> galleryList;
    private ICallBackClick callBack;
    private int size;

    public GalleryAdapter(Context context, ArrayList<Gallery> galleryList, ICallBackClick callBack) {
        this.context = context;
        this.galleryList = galleryList;
        this.callBack = callBack;
        // The cell side is a third of the screen width with integer division. For example, a width
        // of 1080 gives 360, and 1081 also gives 360.
        size = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_gallery, parent, false);
        // Forcing the height to that third gives every cell a height equal to a third of the
        // screen width, whatever height row_gallery declares.
        view.getLayoutParams().height = size;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gallery gallery = galleryList.get(position);
        Glide.with(context).load(gallery.getImgPath()).centerCrop().into(holder.imageView);
        holder.selected.setVisibility(gallery.isSelected ? View.VISIBLE : View.GONE);
        // The tag lets both click handlers get the item straight from the tapped view, without
        // looking up an adapter position.
        holder.itemView.setTag(gallery);
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    private void toggle(Gallery gallery) {
        gallery.isSelected = !gallery.isSelected;
        // remove goes by equals, which Gallery does not override, so only the same instance that
        // was added here is taken out.
        if (gallery.isSelected) selectedPaths.add(gallery);
        else selectedPaths.remove(gallery);
        // A whole-list refresh, so every cell's marker matches its flag. The callback runs
        // afterwards, so it sees the new selection.
        notifyDataSetChanged();
        callBack.onLongClick(gallery);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView imageView;
        private View selected;

        ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.ivGalleryItem);
            selected = view.findViewById(R.id.vGallerySelected);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Gallery gallery = (Gallery) v.getTag();
            if (selectedPaths.size() > 0) toggle(gallery);
            else callBack.onClick(gallery);
        }

        @Override
        public boolean onLongClick(View v) {
            toggle((Gallery) v.getTag());
            // Returning true consumes the press, so no plain click follows it and the item is not
            // also opened.
            return true;
        }
    }
}
