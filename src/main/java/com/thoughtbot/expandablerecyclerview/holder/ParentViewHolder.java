/*
 * A RecyclerView holder for a group row that turns a tap anywhere on the row into an
 * OnGroupClickListener call with the holder's adapter position. expand and collapse do nothing
 * here and serve as hooks for subclasses.
 */
package com.thoughtbot.expandablerecyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * 父项Holder
 */
public abstract class ParentViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private OnGroupClickListener listener;
    /**
     * 父项Holder的构造
     * @param view 根view
     */
    public ParentViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    public void expand() { }

    public void collapse() { }

    @Override
    public void onClick(View view) {
        // Taps do nothing until setOnGroupClickListener is called. The position passed can be
        // RecyclerView.NO_POSITION (-1) while an adapter update is still pending.
        if (listener != null)
            listener.onGroupClick(getAdapterPosition());
    }

    public void setOnGroupClickListener(OnGroupClickListener listener){
        this.listener = listener;
    }

}
