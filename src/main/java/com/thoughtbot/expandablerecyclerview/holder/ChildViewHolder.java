package com.thoughtbot.expandablerecyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 子项的ViewHolder
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {
    /**
     * 子项的ViewHolder构造函数
     * @param view 根view
     */
    public ChildViewHolder(View view) { super(view); }
}
