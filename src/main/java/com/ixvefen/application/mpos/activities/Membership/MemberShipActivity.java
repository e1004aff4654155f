/*
 * Shows a searchable list of memberships and opens add or edit forms over it as fragments. It
 * creates a MembershipPresenter on startup, and the presenter calls back through MembershipView to
 * build the list, refresh it or show progress. Search text is sent to the list adapter's filter.
 * Back navigation pops open fragments first and only then finishes with a refresh result. Charge
 * and tax choices made in child fragments are passed on to the open membership form.
 */
package com.ixvefen.application.mpos.activities.Membership;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.Membership.AddMembership.AddMembershipFragment;
import com.ixvefen.application.mpos.activities.Membership.Presenter.MembershipPresenter;
import com.ixvefen.application.mpos.activities.Membership.View.MembershipView;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.fragments.AddChargeDetailsFragment;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class MemberShipActivity extends BaseSessionActivity implements MembershipView {
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.membership_list_view)
    RecyclerView rvMembership;
    @BindView(R.id.ll_new)
    LinearLayout llNewMembership;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    /**
     * Set in initPresenter and later passed to the ProductAdapter that inflates list rows.
     */
    LayoutInflater layoutInflater;
    MembershipPresenter presenter;
    ProductAdapter productAdapter;
    TextWatcher searchWatcher;
    /**
     * Replaced on every showProgress call; hideProgress acts on whichever dialog was created last.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_membership);
        // Binding must happen before initPresenter, which uses etSearch. Bound fields stay null until
        // bind runs.
        ButterKnife.bind(this);
        initPresenter();
    }

    private void initPresenter() {
        // The presenter is built and attached before init, so any view callbacks that init
        // triggers find it ready.
        presenter = new MembershipPresenter<>
                (this, QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        // Set before presenter.init, so the inflater is ready if init leads to
        // initializeMembershipRecyclerView.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        presenter.init();
        etSearch.setHint(getString(R.string.membership_search_hint));
    }

    @Override
    public void setUpToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getString(R.string.membership));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null asks AddMembershipFragment for a new membership, while a list click passes
        // the chosen product for editing.
        llNewMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachFragmentToActivity(AddMembershipFragment.newInstance(null), "AddMembershipFragment");
            }
        });
        // Without removing the old watcher, each resume would add one more and filter repeatedly
        // per keystroke.
        if (searchWatcher != null) {
            etSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Filters on the whole current text after each change, so productAdapter must
               // already exist from initializeMembershipRecyclerView.
               productAdapter.getFilter().filter(s.toString());
            }
        };
        etSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Adds the fragment on top of the list instead of replacing it, and records a back stack entry
     * so onBackPressed can pop it.
     */
    public void attachFragmentToActivity(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment,tag);
        ft.addToBackStack(null).commit();
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void initializeMembershipRecyclerView() {
        final AppLinearLayoutManager mLayoutManager = new AppLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The adapter takes the presenter's membership list directly, so refreshList only needs to
        // notify it after the presenter changes that list.
        productAdapter = new ProductAdapter(this, presenter.getMembershipList(), layoutInflater, false, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product mProduct, int holder, int isAdd, int clickType, ImageView itemImage, int viewType) {
                attachFragmentToActivity(AddMembershipFragment.newInstance(mProduct), "AddMembershipFragment");
            }

            @Override
            public void onHeaderClickListener() {

            }

        });
        rvMembership.setAdapter(productAdapter);
        rvMembership.setLayoutManager(mLayoutManager);
    }

    @Override
    public void refreshList() {
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void resetMemebershipList() {
        presenter.fetchAllMembership();
    }

    @Override
    public void onBackPressed() {
        // When only one fragment is open, its container is hidden before the pop, so the list
        // shows again.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
        }
        // With one fragment open the count is 1, so it is popped. With none open the activity
        // finishes instead, broadcasting and returning REFRESH_MEMBERSHIP_COUNT = true to its
        // caller.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            CommonUtils.sendBroadCast(this);
            Intent intent = new Intent();
            intent.putExtra("REFRESH_MEMBERSHIP_COUNT", true);
            setResult(RESULT_OK,intent);
            super.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }

    public void showAddChargeDetailFragment() {
        // Begin the transaction
        AddChargeDetailsFragment mCharges = new AddChargeDetailsFragment();
        // The fragment has not been added yet, so the tag passed here comes from a fragment not
        // yet in the manager.
        attachFragmentToActivity(mCharges, mCharges.getTag());
        tvHeaderTitle.setText(R.string.add_charge);
    }


    public void showAddTaxDetailFragment() {
        // Begin the transaction
        AddTaxDetailsFragment mTax = new AddTaxDetailsFragment();
        attachFragmentToActivity(mTax, mTax.getTag());
    }

    @Override
    public void showProgress(String message, boolean cancel) {
        // A fresh dialog is never showing, so every call shows a new one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancel);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Requires showProgress to have run at least once, or progressDialog is still null.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up the form by the tag used when it was attached; does nothing if no form is currently
     * added.
     */
    public void updateCharges(AdditionalCharge mCharge) {
        AddMembershipFragment mFrag = (AddMembershipFragment) getSupportFragmentManager().findFragmentByTag("AddMembershipFragment");
        if(mFrag != null && mFrag.isAdded()){
            mFrag.updateSelectedCharge(mCharge);
        }
    }

    /**
     * Uses the same lookup as updateCharges, passing the chosen tax to the open form.
     */
    public void updateTax(Tax mTax) {
        AddMembershipFragment mFrag = (AddMembershipFragment) getSupportFragmentManager().findFragmentByTag("AddMembershipFragment");
        if(mFrag != null && mFrag.isAdded()){
            mFrag.updateTaxes(mTax);
        }
    }
}
