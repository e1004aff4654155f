package com.ixvefen.application.mpos.activities.Membership.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

/**
 * Contract the membership presenter calls on its screen: set up the toolbar and list, refresh or
 * reload the list, and show or hide a progress dialog.
 */
public interface MembershipView extends MVPView {
    void setUpToolbar();

    void initializeMembershipRecyclerView();

    void refreshList();

    void resetMemebershipList();

    void showProgress(String message, boolean cancel);

    void hideProgress();
}
