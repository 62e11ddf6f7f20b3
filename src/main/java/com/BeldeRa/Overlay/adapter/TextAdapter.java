/*
 * Lists font names, each drawn in its own typeface except at position 0, which uses the default.
 * It tracks the selected position. A click reads the typeface and position stored in the frame's
 * tags, moves the selection, refreshes the rows and passes both values to the callback.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.utility.AppUtilityMethods;
import com.BeldeRa.Overlay.utility.ICallBack1;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    /**
     * Parallel to typeface by index. The item count follows typeface, so this list must be at
     * least as long.
     */
    ArrayList<String> typefaceName;
    ArrayList<Typeface> typeface;
    int selectedPosition = 0;
    private Context context;
    private int padding;
    private ICallBack1 iCallBack;

    public TextAdapter(Context context, ArrayList<Typeface> typeface, ArrayList<String> typefaceName, int selectedPosition, ICallBack1 iCallBack) {
        this.context = context;
        this.iCallBack = iCallBack;
        this.typeface = typeface;
        this.typefaceName = typefaceName;
        this.selectedPosition = selectedPosition;
        padding = AppUtilityMethods.getInstance().dipToPixels(context, 15);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Typeface res = typeface.get(position);
        // Row 0 is drawn with the default typeface, but its own list entry is still stored in the
        // tag and sent on click.
        if (position == 0)
            holder.imageView.setTypeface(null);
        else
            holder.imageView.setTypeface(res);
        holder.imageView.setText(typefaceName.get(position));
        // Two tags keyed by string resource ids carry the typeface and the position, which onClick
        // reads back.
        holder.frame.setTag(R.string.zero, res);
        holder.frame.setTag(R.string.one, position);
    }

    @Override
    public int getItemCount() {
        return typeface.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        TextView imageView;
        @BindView(R.id.frame)
        RelativeLayout frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(ViewHolder.this, view);
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // The position comes from the tag, meaning the value set at the last bind, not the
            // holder's current adapter position.
            int position = (int) view.getTag(R.string.one);
            // Notifying the old and the new selected rows before and after the update makes both
            // rebind. notifyDataSetChanged then rebinds every row.
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            notifyDataSetChanged();
            // The callback receives the typeface as a plain Object together with its list
            // position.
            iCallBack.onComplete(view.getTag(R.string.zero), (Integer) view.getTag(R.string.one));

        }
    }
}
