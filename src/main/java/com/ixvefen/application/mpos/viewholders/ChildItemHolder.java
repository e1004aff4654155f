/*
 * A holder for the child rows of an expandable RecyclerView; it only passes its view to the
 * superclass.
 */
package com.ixvefen.application.mpos.viewholders;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.holder.ChildViewHolder;

public class ChildItemHolder extends ChildViewHolder {



    public ChildItemHolder(View itemView) {
        super(itemView);
    }
}
