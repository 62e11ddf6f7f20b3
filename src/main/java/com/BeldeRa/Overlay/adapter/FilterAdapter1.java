/*
 * Lists filter effects as a thumbnail and a name, and highlights the one row at the selected
 * index. A click selects that row's effect and reports it to the callback. Clicks are ignored
 * while the progress indicator is visible. Clicking the row that is already selected reports again
 * only when reApplyFilter is set. setSelectedPos selects a row from code and always reports it.
 */
package com.BeldeRa.Overlay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.gpuImagePlusHelper.Effect;
import com.BeldeRa.Overlay.utility.ICallBack;
import com.wang.avi.AVLoadingIndicatorView;

public class FilterAdapter1 extends RecyclerView.Adapter<FilterAdapter1.FilterHolder> {
    /**
     * When true, clicking the row that is already selected sends its effect to the callback again.
     */
    public boolean reApplyFilter;
    /**
     * Read only when a holder is created, so it must be set before rows are inflated. Holders
     * created earlier keep their text color.
     */
    public boolean blackText;
    private Effect[] filters;
    /**
     * Index into filters. It starts at 0, so the first effect is highlighted until something else
     * is chosen.
     */
    private int selected = 0;
    private Context context;
    private ICallBack iCallBack;
    private AVLoadingIndicatorView progressBar;

    public FilterAdapter1(Context context, AVLoadingIndicatorView progressBar, Effect[] filters, ICallBack iCallBack) {
        this.filters = filters;
        this.context = context;
        this.iCallBack = iCallBack;
        this.progressBar = progressBar;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        final Effect effect = filters[position];
        holder.thumbImage.setImageResource(effect.preRes);
        holder.filterName.setText(effect.name);


        // Both branches set every view, because a recycled holder may still show a previous row's
        // highlight. Example: with selected = 2, only row 2 gets the accent background and the
        // done mark.
        if (position == selected) {
            holder.thumbSelected.setBackgroundResource(R.color.colorAccent);
            holder.filterName.setBackgroundResource(R.color.colorAccent);
            holder.thumbDone.setVisibility(View.VISIBLE);
        } else {
            holder.thumbSelected.setBackgroundResource(0);
            holder.filterName.setBackgroundResource(R.color.white_alpha);
            holder.thumbDone.setVisibility(View.GONE);
        }


        holder.filterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the progress indicator is visible, a click neither changes the selection
                // nor calls the callback.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    if (selected != position || reApplyFilter) {
                        // Selecting first means getSelectedItem already returns the new effect
                        // while the callback runs.
                        setSelected(position);
                        iCallBack.onComplete(effect);
                    }
                }
            }
        });
    }

    public void setSelected(int position) {
        this.selected = position;
        // A full refresh rebinds both the old and the new selected rows, so the highlight moves.
        notifyDataSetChanged();
    }

    public Effect getSelectedItem() {
        // Requires filters to be non-null and selected to be a valid index. An empty array throws
        // even at index 0.
        return filters[selected];
    }


    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of throwing.
        return (filters == null) ? 0 : filters.length;
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private View thumbSelected;
        private ImageView thumbDone;
        private TextView filterName;
        private FrameLayout filterRoot;

        public FilterHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            filterName = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            thumbDone = (ImageView) itemView.findViewById(R.id.done);
            filterRoot = (FrameLayout) itemView.findViewById(R.id.filter_root);
            thumbSelected = itemView.findViewById(R.id.filter_thumb_selected);
            if (blackText) {
                filterName.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Unlike a click, this skips the progress and reApplyFilter checks, so the callback is always
     * called.
     */
    public void setSelectedPos(int position) {
        setSelected(position);
        iCallBack.onComplete(getSelectedItem());
    }

}
