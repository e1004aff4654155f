/*
 * Callbacks SpinnerDialog calls with the search text during and after each edit.
 */
package com.ixvefen.application.mpos.views.searchableSpinner;

public interface SearchQueryListener {
    void onQueryChanged(String query);
    void afterQueryChanged(String query);

}
