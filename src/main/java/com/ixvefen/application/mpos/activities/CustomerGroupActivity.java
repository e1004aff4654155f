/*
 * Shows customer groups from CustomerGroupDatabase in a searchable RecyclerView and opens editing
 * screens as fragments stacked over it. Tapping a row or the add button adds
 * AddCustomerGroupFragment to fragmentContainer; from there AssignCustomersFragment can be stacked
 * on top. Its result comes back through updateSelectedCustomerList, which forwards it to the group
 * fragment and pops the assign fragment. showFragment and onBackPressed share the job of toggling
 * the container and the add button. The customerGroups list is shared with the adapter, so changes
 * to it are followed by a notify call. ButterKnife.bind must run before any setup step that
 * touches a bound view.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.CustomerGroupsAdapter;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.fragments.AddCustomerGroupFragment;
import com.ixvefen.application.mpos.fragments.AssignCustomersFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnCustomerGroupClick lets the adapter, which receives this activity as its
 * listener, send row taps to onCustomerClick.
 */
public class CustomerGroupActivity extends BaseSessionActivity implements CustomerGroupsAdapter.OnCustomerGroupClick {

  @BindView(R.id.et_item_search)
  EditText etSearch;

  @BindView(R.id.iv_search_cross)
  ImageView ivSearchCross;

  @BindView(R.id.tv_add_new)
  TextView ivAddNew;

  @BindView(R.id.toolbar_title)
  TextView tvHeaderTitle;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.fragment_container)
  FrameLayout fragmentContainer;

  @BindView(R.id.customer_group_listview)
  RecyclerView customerGroupsListview;

  private LayoutInflater inflater;
  /**
   * The same list instance is handed to the adapter, so it is refilled in place and appended to
   * rather than reassigned.
   */
  private List<CustomerGroup> customerGroups = new ArrayList<>();

  /**
   * Null until showProgress first runs.
   */
  ProgressDialog progressDialog9;

  private CustomerGroupsAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_group);

    // Must run before setupToolbar, setupClickListeners and setupSearch, which all use the bound view
    // fields.
    ButterKnife.bind(this);
    // Handed to the adapter for inflating rows.
    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    setupToolbar();
    setupClickListeners();
    setCustomerGroupsAdapter();
    setupSearch();

    // Keeps the soft keyboard closed when the screen opens, even though the search field is on
    // screen.
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    tvHeaderTitle.setText(getResources().getString(R.string.customer_groups));

    mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
    mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));

    mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));

    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Routing the arrow through onBackPressed makes the visibility reset there run for toolbar
        // taps as well.
        CustomerGroupActivity.this.onBackPressed();
      }
    });
  }

  private int selectedPosition = -1;

  private void setupClickListeners() {
    ivAddNew.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A null group is put into the bundle, which the fragment receives as the create-new case,
        // unlike a tapped row.
        showCustomerGroupFragment(null);
      }
    });

    ivSearchCross.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the text fires afterTextChanged, which hides this cross and re-filters with an
        // empty query.
        etSearch.setText("");
      }
    });

  }

  /**
   * Clearing before addAll keeps repeated calls from duplicating rows. A new adapter is built on
   * each call, replacing the one search filters through.
   */
  public void setCustomerGroupsAdapter() {
    customerGroups.clear();

    customerGroups.addAll(CustomerGroupDatabase.getCustomerGroupList());
    adapter = new CustomerGroupsAdapter(
      this,
      customerGroups,
      inflater,
      this
    );
    customerGroupsListview.setAdapter(adapter);
    customerGroupsListview.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.product_item, menu);
    MenuItem menuItem = menu.findItem(R.id.action_search);
    MenuItem deleteMenu = menu.findItem(R.id.action_delete);
    // Both items of the shared product_item menu are hidden, so the action bar shows none of them
    // here.
    deleteMenu.setVisible(false);
    menuItem.setVisible(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();

    // Returning false leaves every menu item to default framework handling.
    return false;
  }

  @Override
  public void onBackPressed() {
    // A count of 1 means the entry about to be popped is the last overlay, so the list chrome is
    // restored. With two entries (group plus assign) the container stays visible.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      fragmentContainer.setVisibility(View.GONE);
      ivAddNew.setVisibility(View.VISIBLE);
      mToolbar.setVisibility(View.VISIBLE);
    }
    // Pops the top back-stack entry, or finishes the activity when the stack is empty.
    super.onBackPressed();
  }

  @Override
  public void hideProgress() {
    // Expects showProgress to have run first, since progressDialog9 is only assigned there. dismiss()
    // releases its window.
    if (progressDialog9.isShowing()) {
      progressDialog9.dismiss();
    }
  }

  @Override
  public void showProgress(String message, boolean cancelable) {
    // A fresh dialog is built on every call, replacing the field. hideProgress can only dismiss
    // the most recent one.
    progressDialog9 = new ProgressDialog(this,
      R.style.AppCompatAlertDialogStyle);
    progressDialog9.setCancelable(cancelable);
    progressDialog9.setMessage(message);
    if (!progressDialog9.isShowing()) {
      progressDialog9.show();
    }

  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
      event.getUnicodeChar();
      // Swallow the enter key
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        // Only the key-down of Enter is consumed. Other keys and the key-up event still reach the
        // default dispatch.
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  private void setupSearch() {
    etSearch.setHint(getString(R.string.search_by_group_name));
    etSearch.clearFocus();
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        final String searchData = s.toString();
        applySearchText(searchData);
      }
    });
  }

  private void applySearchText(String searchData) {
    // Example: typing "a" shows the cross; deleting back to "" hides it.
    if (searchData.length() > 0) {
      ivSearchCross.setVisibility(View.VISIBLE);
    } else {
      ivSearchCross.setVisibility(View.GONE);
    }
    if (adapter != null) {
      // The adapter's Filter filters on a worker thread and posts results back to the UI thread,
      // so the list updates shortly after the keystroke.
      adapter.getFilter().filter(searchData);
    }
  }

  public void hideAssignFragment() {
    // Pops synchronously and bypasses onBackPressed, so container visibility is left as is, which
    // suits the case where the group fragment stays underneath.
    getSupportFragmentManager().popBackStackImmediate();
  }

  public void showCustomerGroupFragment(CustomerGroup customerModel) {

    Bundle bundle = new Bundle();
    // The key matches the tag that updateSelectedCustomerList looks up.
    bundle.putSerializable("CUSTOMER_GROUP", customerModel);
    showFragment("CUSTOMER_GROUP", bundle, new AddCustomerGroupFragment());
  }

  private void showFragment(String tag, Bundle bundle, Fragment newFragment) {
    fragmentContainer.setVisibility(View.VISIBLE);
    // Example: a group tap puts that group into the bundle; the add button puts null.
    newFragment.setArguments(bundle);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    // add rather than replace keeps earlier fragments underneath, which is how the assign fragment
    // sits over the group fragment.
    ft.add(R.id.fragment_container, newFragment, tag);
    // The unnamed back-stack entry lets Back remove one fragment at a time.
    // commitAllowingStateLoss permits committing after state is saved, at the cost of losing the
    // transaction if the activity is restored.
    ft.addToBackStack(null).commitAllowingStateLoss();
    ivAddNew.setVisibility(View.GONE);
  }

  public void showAssignItemFragment(List<Customer> customers, List<Customer> newAssignCustomer, List<Customer> removeAllBefore) {

    Fragment newFragment = new AssignCustomersFragment();
    Bundle bundle = new Bundle();
    // The casts need Serializable list implementations such as ArrayList; any other List throws
    // ClassCastException here.
    bundle.putSerializable("ASSIGN_CUSTOMERS", (Serializable) customers);
    bundle.putSerializable("NEW_ASSIGN_CUSTOMERS", (Serializable) newAssignCustomer);
    bundle.putSerializable("REMOVED_CUSTOMERS", (Serializable) removeAllBefore);
    showFragment("ASSIGN_PRODUCTS", bundle, newFragment);
  }

  @Override
  public void onCustomerClick(CustomerGroup customerGroup) {
    showCustomerGroupFragment(customerGroup);
  }

  public void updateSelectedCustomerList(List<Customer> customerList, List<Customer> addedCustomers,
                                         List<Customer> removedCustomers) {

    // The cast assumes the fragment tagged "CUSTOMER_GROUP" is always an AddCustomerGroupFragment,
    // which holds because showCustomerGroupFragment is the only caller using that tag.
    final AddCustomerGroupFragment newAssignCustomers = (AddCustomerGroupFragment) getSupportFragmentManager().findFragmentByTag("CUSTOMER_GROUP");
    // The update is skipped when the group fragment is gone or detached, but the pop below still
    // runs.
    if (newAssignCustomers != null &&
      newAssignCustomers.isAdded()) {
      newAssignCustomers.updateNewAssignCustomers(customerList, addedCustomers, removedCustomers);
    }
    // Assumes the assign fragment is on top of the stack; whatever entry is topmost gets popped.
    hideAssignFragment();

  }

  public void updateCustomerGroups(CustomerGroup customerModel) {
    customerGroups.contains(customerModel);
    // Appends unconditionally, so passing a group already in the list shows it twice.
    customerGroups.add(customerModel);
    // Redraws every row, since no position is tracked for the new entry.
    adapter.notifyDataSetChanged();
  }

}
