/*
 * Shows a grid of images in a RecyclerView, one cell per string in fileInMemories, loaded with
 * Glide. Each cell is a square a third of the screen width wide, minus its margins. The frame of
 * each cell is tagged with its string, so a click can hand that string to the callback. Rows fade
 * in the first time their position passes the highest position already animated, unless
 * stopAnimation is set.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.BeldeRa.Overlay.R;
import com.Example.gallery.utility.ICallBack;
import com.Example.gallery.utility.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomImageAdapter extends RecyclerView.Adapter<CustomImageAdapter.ViewHolder> {
    public ArrayList<String> paths;
    public boolean stopAnimation;
    protected Context mContext;
    /**
     * Backs both getItemCount and binding. The adapter keeps the caller's list reference, so
     * changes to that list show up after a notify call.
     */
    public ArrayList<String> fileInMemories;
    /**
     * Side length in pixels of every square cell, fixed once in the constructor.
     */
    protected int size;
    protected ICallBack callBack;
    /**
     * Highest position that has faded in so far. It starts at -1 so that position 0 animates on
     * its first bind.
     */
    private int lastPosition = -1;
    private Utils utils;
    private boolean isMultiSelect;
    private int padding;

    /**
     * Parameterized constructor
     *
     * @param context  context
     * @param callBack call back to ui after item click
     */
    public CustomImageAdapter(Context context, ArrayList<String> fileInMemories, ICallBack callBack, boolean isMultiSelect) {
        mContext = context;
        this.callBack = callBack;
        this.isMultiSelect = isMultiSelect;
        utils = Utils.getInstance();
        DisplayMetrics displayMetrics = utils.getDisplayMetrics(context);
        padding = utils.dipToPixels(mContext, 2);
        // Example: on a 1080 px wide screen with 6 px padding, size is 360 minus 12, or 348. The
        // two paddings subtracted here become the frame's margins on each side in ViewHolder, so
        // three cells still fill a row.
        size = displayMetrics.widthPixels / 3;
        size = size - (padding * 2);
        this.fileInMemories = fileInMemories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String fileInMemory = fileInMemories.get(position);
        // When stopAnimation is set, no fade runs and lastPosition is left unchanged.
        if (!stopAnimation) {
            animate(holder, position);
        }
        Glide.with(mContext).load(fileInMemory).fitCenter().into(holder.imageView);
        // The click listener in ViewHolder reads this tag to learn which item was clicked, without
        // needing the adapter position.
        holder.frame.setTag(fileInMemory);
        setVisibility(fileInMemory, holder.viewAlpha);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any fade still running on a view as it leaves the window.
        holder.clearAnimation();
    }

    private void animate(RecyclerView.ViewHolder viewHolder, int position) {
        // Only positions beyond the highest one already animated fade in, so scrolling back up
        // shows earlier rows without fading them again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
            viewHolder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        // Rebinding the initial position pulls lastPosition back down. Example: with 10 items,
        // after scrolling to 8, binding position 2 sets lastPosition to 2, so positions 3 and
        // later fade again. With 2 or fewer items, position 0 is used instead.
        int initialPos = 0;
        if (fileInMemories.size() > 2)
            initialPos = 2;
        if (position == initialPos) {
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }

    private void setVisibility(String fileInMemory, View view_alpha) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View viewAlpha;
        private View frame;
        private View itemView;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            frame = view.findViewById(R.id.frame);
            imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            viewAlpha = view.findViewById(R.id.view_alpha);
            // Both dimensions are forced to size, so every cell is square whatever the image's
            // aspect ratio.
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;

            // Margins are set only on API 21 and later. The cast requires the frame's layout
            // params to be FrameLayout params, or it throws ClassCastException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
            }
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null callback turns clicks into no-ops.
                    if (callBack != null) {
                        String fileInMemory = (String) view.getTag();
                        callBack.onComplete(fileInMemory);
                    }
                }
            });
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }
    }
}
