package com.ixvefen.application.mpos.utils;

/**
 * Callbacks for drag-to-reorder and swipe-to-dismiss of list items.
 */
public interface ItemTouchHelperAdapter {
    //Called when an item has been moved from one position to another.
    void onItemMove(int fromPosition, int toPosition);
    //called when an item has been dismissed
    void onItemDismiss(int position);
}
