/*
 * Declares what the combo list screen asks of its presenter: set up the screen, load the combo
 * list, run a search on typed text and expose its suggestions, and remove a combo from the shown
 * list.
 */
package com.ixvefen.application.mpos.activities.Combo.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Combo.View.ComboView;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;
import java.util.List;

interface ComboMvpPresenter<V extends ComboView> extends MVPPresenter<V> {

    void init();

    void permissionRequestResult(int requestCode, String[] permissions, int[] grantResults);

    List<Product> getComboList();

    void fetchComboList();

    /**
     * In ComboPresenter, empty text stops searching, and results arriving for outdated text are
     * dropped.
     */
    void searchQuery(String searchText);

    ArrayList<Product> getSearchSuggestions();

    void deleteCombo(Product combo);

}
