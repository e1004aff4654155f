/*
 * Lists stored remarks grouped by remark type in an ExpandableListView whose groups are always
 * expanded, and lets the user edit one type in a RemarksFragment2 placed over the list. getData
 * reads the types from RemarkStore and builds a RemarkGroup for each type that has remarks, then
 * setAdapter replaces the adapter. Edit taps come back from RemarksListAdapter through
 * onEditClick, which shows the fragment in fragment_container. While the fragment is attached,
 * onBackPressed removes it before it lets the activity close. fetchRemarks starts a
 * SetupQueueBuster download, and taskCompleted reloads the list on success or shows a toast on
 * failure.
 */
package com.ixvefen.application.mpos.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.RemarksListAdapter;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.RemarksFragment2;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.RemarkGroup;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RemarksActivity extends BaseSessionActivity
        implements RemarksListAdapter.OnEditIconClickListener, SetupQueueBuster.OnTaskCompleted {

    /**
     * Replaced by a new instance on every setAdapter call, so it always reflects the latest
     * remarkGroups.
     */
    private RemarksListAdapter adapter;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.remarks_list)
    ExpandableListView categoriesListView;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    private LayoutInflater inflater;
    /**
     * getData clears this list and refills it, and the same list instance is handed to each new
     * adapter.
     */
    private java.util.List<RemarkGroup> remarkGroups = new ArrayList<>();
    /**
     * Null until the first edit tap, and replaced by a new instance on each tap. onBackPressed and
     * hideRemarksFragment use isAdded on it to decide whether a fragment is on screen.
     */
    RemarksFragment2 remarksFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_remarks);
        ButterKnife.bind(this);
        // Obtained before getData runs, because setAdapter passes it into RemarksListAdapter.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupToolbar();

        // Runs after ButterKnife.bind, because setAdapter needs categoriesListView to be bound
        // already.
        getData();
    }

    private void setupToolbar() {

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getResources().getString(R.string.remarks));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar
                .getNavigationIcon()
                .setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // The shared toolbar layout includes an add-new text, and this screen hides it.
        ivAddNew.setVisibility(View.GONE);
    }


    /**
     * Called by showRemarksFragment and hideRemarksFragment to switch the title between
     * add-remarks and remarks.
     */
    public void setActionBarTitle(String title) {

        tvHeaderTitle.setText(title);
    }

    /**
     * Example: if the types are "A" and "B" and only "A" has remarks, the result is one group for
     * "A". If RemarkStore returns null or an empty list, no groups are built and the list shows
     * nothing.
     */
    public void getData() {
        remarkGroups.clear();

        List<String> remTypes = RemarkStore.getRemarkTypeList();

        if (remTypes != null && remTypes.size() > 0) {
            for (String remarkType : remTypes) {
                List<Remark> remarks = RemarkStore.getRemarkListByName(remarkType);

                if (remarks.size() > 0) {
                    // The group's type value comes from the first remark only, so all remarks of
                    // one type are treated as sharing that value.
                    RemarkGroup rmGroup = new RemarkGroup(remarkType, remarks.get(0).getRemarkTypeVal(), remarks);
                    remarkGroups.add(rmGroup);
                }
            }

        }

        setAdapter();
    }

    public void setAdapter() {
        categoriesListView.setGroupIndicator(null);
        categoriesListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.transparent1)));
        // Passing this twice makes the activity both the context and the OnEditIconClickListener
        // that receives onEditClick.
        adapter = new RemarksListAdapter(this, inflater, remarkGroups,this);
        categoriesListView.setAdapter(adapter);
        categoriesListView.setClipToPadding(false);
        categoriesListView.setChildIndicator(null);
        // This divider replaces the transparent one set a few lines above, because the later
        // setChildDivider call is the one in effect.
        categoriesListView.setChildDivider(getResources().getDrawable(R.color.mpl_dark));
        // Groups stay expanded; clicks on a group header are consumed
        categoriesListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {

                return true;
            }
        });

        // Expansion must follow setAdapter, since getGroupCount reads the new adapter. Each group
        // is expanded because group clicks are consumed above.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            categoriesListView.expandGroup(i);
        }

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * The type and value are given to the fragment before it is added, so it has them when it
     * attaches. It uses the platform android.app.FragmentManager, not the support one.
     */
    public void showRemarksFragment(String remarkType, String remarkTypeVal) {
         remarksFragment = new RemarksFragment2();

        // The container starts hidden and is shown only while a remarks fragment is on screen.
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getFragmentManager();
        remarksFragment.selectedRemarksType(remarkType,remarkTypeVal);


        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of possibly losing it on restore.
        fragmentManager.beginTransaction().add(R.id.fragment_container, remarksFragment)
                .commitAllowingStateLoss();

        setActionBarTitle(getString(R.string.add_remarks));

    }
    public void hideRemarksFragment(){

        if (remarksFragment != null && remarksFragment.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(remarksFragment).commitAllowingStateLoss();
            // Running the removal right away means the fragment is gone before the container is
            // hidden and the title is reset.
            fragmentManager.executePendingTransactions();

            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            setActionBarTitle(getString(R.string.remarks));

        }
    }

    /**
     * With the edit fragment showing, back closes only the fragment. Otherwise the normal back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (remarksFragment != null && remarksFragment.isAdded()) {
            hideRemarksFragment();
        } else {
            super.onBackPressed();
        }
    }



    /**
     * The download runs asynchronously, and its outcome arrives in taskCompleted because this
     * activity is passed as the OnTaskCompleted listener.
     */
    public void fetchRemarks() {
        SetupQueueBuster fetchSetup = new SetupQueueBuster(this,this);
        fetchSetup.execute(ApiUrls.getRemarksUrl());
    }

    @Override
    public void onEditClick(String remarkType,String remarkTypeVal) {

        showRemarksFragment(remarkType,remarkTypeVal);
    }

    /**
     * On success the list is rebuilt from RemarkStore through getData. On failure the toast shows
     * errorInResult, or the generic fetch error when that is empty.
     */
    @Override
    public void taskCompleted(boolean result, String errorInResult) {
        if (result) {
            getData();
        } else {
            CommonUtils.showToast(this, !StringUtils.isEmpty(errorInResult)
                    ? errorInResult : getString(R.string.error_in_fetching_data));
        }
    }
}
