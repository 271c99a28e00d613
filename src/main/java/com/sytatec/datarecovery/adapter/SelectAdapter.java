/*
 * Draws a fixed array of names as a row of text tabs. The tab at selectedPosition is white on the
 * title-bar colour and the rest are dark grey on a clear background. Taps go to the listener as
 * positions, and the highlight moves only when setSelectedPosition is called, which redraws every
 * tab.
 */
package com.sytatec.datarecovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatec.datarecovery.R;

/**
 * A row of filter tabs with one highlighted. A tap only reports the tab: the screen decides
 * whether to move the highlight with setSelectedPosition.
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.Holder> {
    private Context context;
    private String[] names;
    /**
     * A value outside the array, such as -1, leaves no tab highlighted.
     */
    private int selectedPosition;
    private OnTypeSelectListener listener;

    public SelectAdapter(Context context, String[] names, int selectedPosition) {
        this.context = context;
        this.names = names;
        this.selectedPosition = selectedPosition;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all tabs, so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The root of item_select must be a TextView, because the whole row is cast to one.
        TextView text = (TextView) holder.itemView;
        text.setText(names[position]);
        boolean selected = position == selectedPosition;
        text.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        text.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.title_bar) : Color.TRANSPARENT);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when tapped, not captured at bind time, so it stays
                    // correct for a recycled holder.
                    listener.onTypeSelect(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public interface OnTypeSelectListener {
        void onTypeSelect(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
