/*
 * A holder for the parent rows of an expandable RecyclerView; it only passes its view to the
 * superclass.
 */
package com.ixvefen.application.mpos.viewholders;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.holder.ParentViewHolder;

public class ParentItemHolder extends ParentViewHolder {
    public ParentItemHolder(View itemView) {
        super(itemView);
    }
}
