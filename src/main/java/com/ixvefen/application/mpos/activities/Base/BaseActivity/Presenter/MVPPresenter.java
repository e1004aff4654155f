/*
 * Contract for a presenter bound to one view type, attached with that view and later detached.
 */
package com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

public interface MVPPresenter<V extends MVPView> {

    void onAttach(V mvpView);

    void onDetach();
}
