/*
 * Backs a RecyclerView with a list of items and one row layout. onCreateViewHolder inflates
 * getLayoutId into a RecyclerViewHolder, and onBindViewHolder hands each position to the
 * subclass's bindView, which can look the item up through getData.
 */
package com.privevia.assemble.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout; subclasses name the layout and bind each row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount works before setData is ever called.
     */
    private List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(RecyclerViewHolder holder, int position);

    /**
     * Replaces the rows; null shows an empty list.
     */
    public void setData(List<T> data) {
        // A non-null list is kept as passed, not copied, so changes the caller makes to it later
        // appear only after another notify.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView adds the row itself.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
