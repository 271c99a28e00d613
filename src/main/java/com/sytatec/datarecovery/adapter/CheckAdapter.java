/*
 * Base adapter for lists whose rows carry a check mark. It inflates each row from one layout, lets
 * the subclass fill it through bind, and draws and toggles the check itself. Checked state is one
 * flag for the whole list plus the set of items tapped since the flag was last set, so selecting
 * all needs no work per item. Taps on the check and on the row reach the subclass only as
 * positions.
 */
package com.sytatec.datarecovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytatec.datarecovery.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Items that carry a check mark (view id check) which the adapter draws itself: an item is checked
 * while all are selected, unless it was tapped since, and the other way round.
 */
abstract class CheckAdapter<T> extends RecyclerView.Adapter<CheckAdapter.Holder> {
    protected Context context;
    protected List<T> items;
    private int layoutId;
    private boolean allSelected;
    /**
     * Items whose check was tapped an odd number of times since the last setAllSelected; lookups
     * rely on the items' equals and hashCode.
     */
    private Set<T> toggled = new HashSet<>();

    CheckAdapter(Context context, List<T> items, int layoutId, boolean allSelected) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.allSelected = allSelected;
    }

    /**
     * Clearing toggled makes every item follow the new flag again.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        toggled.clear();
        notifyDataSetChanged();
    }

    /** Shows the item in its view. */
    abstract void bind(View view, T item);

    abstract void onItemClick(int position);

    abstract void onItemSelect(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final T item = items.get(position);
        bind(holder.itemView, item);
        ImageView check = holder.itemView.findViewById(R.id.check);
        // Checked when exactly one of the two holds. With allSelected true, a tapped item is in
        // toggled, so true != true is false and it shows select_bg0.
        check.setImageResource(allSelected != toggled.contains(item) ? R.drawable.choose_icon1 : R.drawable.select_bg0);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the item was absent, so a first tap adds it and a
                // second tap takes it out again.
                if (!toggled.remove(item)) {
                    toggled.add(item);
                }
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after rows move.
                notifyItemChanged(holder.getAdapterPosition());
                // Only the position is reported, so a listener that counts the choice must keep
                // its own state in step.
                onItemSelect(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
