/*
 * Callback to refresh views for a SplitListAdapter item at a position.
 */
package com.ixvefen.application.mpos;

public interface Listener {
    public void updateViews(SplitListAdapter adapter,int position);
}
