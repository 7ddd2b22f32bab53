/*
 * Caches a row's child views by id, so each id is looked up with findViewById once per holder.
 */
package com.privevia.assemble.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row holder that finds each child view once and keeps it.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is stored as null and is searched for again on the next call.
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException in the
        // caller.
        return (V) view;
    }
}
