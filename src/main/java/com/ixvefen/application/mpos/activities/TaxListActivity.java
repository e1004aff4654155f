/*
 * Shows the store's taxes in a list and opens a detail form fragment to add or edit one, stacking
 * fragments over the list inside fragmentContainer. When launched with showAddTaxPage, it goes
 * straight to an empty form and finishes with a result when that form closes. The assign button
 * fetches taxes from the server's non-store list, lets the user tick them in a dialog and posts
 * the selection. It then writes the new state to the local database and reloads the list.
 * taxChanged, selectedTaxIds and nonStoreTaxes carry state between these asynchronous steps, and
 * onBackPressed unwinds the fragment stack while restoring the toolbar, title and add button.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.TaxAndChargeAdapter;
import com.ixvefen.application.mpos.adapter.TaxChargeCheckAdapter;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.FetchDataTask;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.AssignProductsFragment;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.h.a.a.a.a_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for both network task types and for the permission dialog, so
 * responses arrive on the methods below rather than at the call sites.
 */
public class TaxListActivity extends BaseSessionActivity implements FetchDataTask.OnTaskCompleted, PostDataAsyncTask.OnTaskCompleted,
        UserLoginDialog.onSuccessPermissions {

    /**
     * Rows shown by the adapter; updateChargeList reloads it from TaxRepository and then rebuilds
     * the adapter around the new list.
     */
    List<Tax> taxes = new ArrayList<>();
    TaxAndChargeAdapter taxAdapter;
    /**
     * True when the activity was opened only to add one tax; back and form close then finish the
     * activity instead of returning to the list.
     */
    public boolean addTaxMode = false;
    /**
     * Set once an assignment or reload has happened; read on the final back press to return
     * REFRESH_TAX_COUNT to the caller.
     */
    Boolean taxChanged = false;
    /**
     * Kept from the dialog's Done click until the post succeeds, so taskCompleted can mark those
     * IDs as assigned.
     */
    List<Integer> selectedTaxIds = new ArrayList<>();
    /**
     * Parsed from the fetch response and shared by the checklist adapter and updateTaxListInDb.
     */
    List<Tax> nonStoreTaxes = new ArrayList<>();
    LayoutInflater inflater;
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
    @BindView(R.id.charges_listview)
    ListView taxListview;
    @BindView(R.id.tv_assign_tax)
    TextView tvAssignTax;
    /**
     * Kept so the success branch of taskCompleted can dismiss it, since the Done button itself
     * leaves it open.
     */
    Dialog storeDialog;
    /**
     * Recreated on each showProgress call, so hideProgress dismisses only the latest dialog.
     */
    ProgressDialog progressDialog29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_charges);
        // Binds the annotated views; every later step uses them, so this must follow
        // setContentView and precede the setup calls.
        ButterKnife.bind(this);
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        setupSearch();

        // An add-only launch opens the empty form at once and never loads the list, so taxes stays
        // empty under the form.
        if (getIntent() != null && getIntent().hasExtra("showAddTaxPage") && getIntent().getBooleanExtra("showAddTaxPage", false)) {
            addTaxMode = true;
            showItemFragment(null);
        } else {
            addTaxMode = false;
            taxes = TaxRepository.getTaxList();
        }
        // Runs in both modes so the adapter exists before any search text or list click reaches
        // it.
        setAdapterList();
        setupClickListeners();
        // While StringUtils.isImark() holds, the add button is kept hidden here and in each later
        // place that would show it again.
        if (StringUtils.isImark()) {
            ivAddNew.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        taxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // checkTaxID may swap a negative local ID for the server one on the same Tax
                // object before it is handed to the form.
                checkTaxID(taxes.get(position));
                showItemFragment(taxes.get(position));
            }
        });

        ivAddNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showItemFragment(null);
            }
        });

        tvAssignTax.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the assignable taxes first; the checklist dialog opens only from
                // onCompleteSync once the response arrives.
                if (CommonUtils.isConnectedToInternet(TaxListActivity.this)) {
                    HashMap<String, String> hmap = new HashMap<>();
                    hmap.put("Fetching", ApiUrls.getNoneStoreTaxes());
                    new FetchDataTask(TaxListActivity.this, TaxListActivity.this).execute(hmap);
                } else {
                    CommonUtils.showToast(TaxListActivity.this, getString(R.string.no_internet));
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.taxes));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start hidden here; the delete icon is still tinted blue in advance.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem item  = menu.findItem(R.id.action_search);
        MenuItem action_delete  = menu.findItem(R.id.action_delete);
        item.setVisible(false);
        action_delete.setVisible(false);
        Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_delete).getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.blue));
        menu.findItem(R.id.action_delete).setIcon(drawable);
        return true;
    }

    /**
     * Closes the detail form. In add-only mode it finishes with shouldLoad set to isUpdate;
     * otherwise it removes the tagged fragment, pops its back stack entry and restores the list
     * header and add button, doing nothing when no form is attached.
     */
    public void removeTaxDetails(boolean isUpdate) {
        if (addTaxMode) {
            Intent intent = new Intent();
            intent.putExtra("shouldLoad", isUpdate);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            AddTaxDetailsFragment fragment = (AddTaxDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddTaxDetailsFragment");
            if (fragment == null) {
                return;
            }
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
                fragmentManager.popBackStack();
                fragmentContainer.setVisibility(View.GONE);
                if(!StringUtils.isImark())
                    ivAddNew.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(getString(R.string.taxes));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An add-only launch has no list to return to, so back always cancels the activity.
        if (addTaxMode) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
            AssignProductsFragment assignProductsFragment = (AssignProductsFragment) getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
            AddTaxDetailsFragment addTaxDetailsFragment = (AddTaxDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddTaxDetailsFragment");
            // Unsaved form edits get a confirmation dialog instead of closing, but only when the
            // product picker is not stacked on top.
            if (assignProductsFragment == null && addTaxDetailsFragment != null && addTaxDetailsFragment.isAdded() && addTaxDetailsFragment.isChanges()) {
                addTaxDetailsFragment.showExitDialog();
                return;
            }
        // One entry means only the form is open, so the list UI is restored before super pops it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            if(!StringUtils.isImark())
                ivAddNew.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.taxes));
        }
        // More than one entry means the product picker is on top and hid the toolbar; popping it
        // reveals the form, which needs the toolbar again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        // With nothing stacked, super finishes the activity, so the refresh flag must be set
        // before that call.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && taxChanged) {
            Intent intent = new Intent();
            intent.putExtra("REFRESH_TAX_COUNT", true);
            setResult(RESULT_OK, intent);
        }

        // Pops the top fragment if an entry remains, otherwise finishes the activity.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete is handled by the open form; returning false leaves the event unconsumed.
        if (id == R.id.action_delete) {
            AddTaxDetailsFragment cashOutfragment = (AddTaxDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddTaxDetailsFragment");
            if (cashOutfragment != null && cashOutfragment.isAdded()) {
                cashOutfragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * Builds a fresh adapter each time around the current taxes list, so callers that replace the
     * list must call this again.
     */
    public void setAdapterList() {
        taxAdapter = new TaxAndChargeAdapter(this, inflater);
        ListView list = (ListView) findViewById(R.id.charges_listview);
        list.setAdapter(taxAdapter);
        taxAdapter.updateValues(1, taxes, null);
    }

    /**
     * Reloads from the repository and marks the screen changed so the caller is told to refresh on
     * exit.
     */
    public void updateChargeList() {
        taxChanged = true;
        taxes.clear();
        taxes = TaxRepository.getTaxList();
        setAdapterList();
    }

    @Override
    public void successPermission(boolean isSuccess, String userActionType) {
        if (isSuccess) {
            // Only the MANAGE_CHARGES grant, compared ignoring case, opens the add form; other
            // action types and failures are ignored.
            if (userActionType.equalsIgnoreCase("MANAGE_CHARGES")) {
                showItemFragment(null);
            }
        }
    }

    /**
     * Called with the picker's result: hands the three lists to the form if it is still attached,
     * then pops the picker and shows the toolbar it had hidden.
     */
    public void updateSelectedProductList(List<Product> checkedProducts, List<Product> newlyAssignedProduct, List<Product> removedProducts) {
        AddTaxDetailsFragment cashOutfragment = (AddTaxDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddTaxDetailsFragment");
        if (cashOutfragment != null && cashOutfragment.isAdded()) {
            cashOutfragment.updateAssignProduct(checkedProducts, newlyAssignedProduct, removedProducts);
        }
        getSupportFragmentManager().popBackStack();
        mToolbar.setVisibility(View.VISIBLE);
    }


    @Override
    public void taskCompletedWithMultipleResponse(boolean bool, HashMap<String, HashMap<Integer, String>> respMap, HashMap<String, String> classNameMap) {

    }

    @Override
    public void hideProgress() {
        if (progressDialog29.isShowing()) {
            progressDialog29.dismiss();
        }
    }

    @Override
    public void showProgress(String message, boolean isCancelable) {
        // Creates a new dialog on every call, replacing the one held in the field.
        progressDialog29 = new ProgressDialog(this);
        progressDialog29.setCancelable(isCancelable);
        progressDialog29.setMessage(message);
        if (!progressDialog29.isShowing())
            progressDialog29.show();
    }

    /**
     * For a tax with a negative ID, asks ProductDao for a mapped ID under the key "Tax" plus that
     * ID, so -5 gives "Tax-5". A nonzero result replaces the ID on the passed object and, if the
     * repository has details for it, copies their account ID and name; zero leaves the tax as it
     * was. Null taxes and IDs of zero or more are skipped.
     */
    public void checkTaxID(Tax tax) {
        if (tax != null && tax.getTaxID() < 0) {
            int serverTaxID = ProductDao.getAssignTemIDList("Tax" + tax.getTaxID(), tax.getTaxID());
            if (serverTaxID != 0) {
                tax.setTaxID(serverTaxID);
                Tax taxDetail = TaxRepository.getTaxDetails(serverTaxID);
                if (taxDetail != null) {
                    tax.setAccountID(taxDetail.getAccountID());
                    tax.setAccountName(taxDetail.getAccountName());
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows Enter key presses
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getUnicodeChar();
            // Only the key-down of Enter is consumed; its key-up and every other key still go to
            // super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            } else
                return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reuses the store list layout as a checklist of nonStoreTaxes, hiding its add-store area and
     * changing the header to the assign title.
     */
    private void showAssignTaxDialog() {
        View rowView = inflater.inflate(R.layout.dialog_list_stores, null);
        storeDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        // Anchored to the bottom and stretched to full size; on tablets the size is then replaced
        // by CommonUtils with a 0.6 factor.
        storeDialog.getWindow().setGravity(Gravity.BOTTOM);
        storeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        storeDialog.setContentView(rowView);
        storeDialog.setContentView(R.layout.dialog_list_stores);
        storeDialog.setCanceledOnTouchOutside(true);
        storeDialog.findViewById(R.id.add_store_container).setVisibility(View.GONE);
        ((TextView) storeDialog.findViewById(R.id.header_txt)).setText(getString(R.string.assign_taxes));
        final TaxChargeCheckAdapter taxCheckAdapter = new TaxChargeCheckAdapter(this, nonStoreTaxes,null, inflater);
        ListView list = (ListView) storeDialog.findViewById(R.id.store_list);
        list.setAdapter(taxCheckAdapter);
        // Done posts the ticked IDs but leaves the dialog open; taskCompleted dismisses it only
        // after the server reports success, so after a failed post the ticks are still there to
        // send again.
        storeDialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTaxIds = taxCheckAdapter.getSelectedTaxList();
                sendDataToServer(selectedTaxIds);
            }
        });
        storeDialog.findViewById(R.id.list_store_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeDialog.dismiss();
            }
        });
        storeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                storeDialog.show();
            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            storeDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(storeDialog, this, 0.6));
        }
        storeDialog.show();
    }

    @Override
    public void taskCompleted(boolean isSuccess, HashMap<Integer, String> respMap, String portValue) {
        try {
            if (ErrorHelper.getStatusCode(respMap) == 404) {
                a_2.make(this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(respMap) == 422) {
                // The response body is looked up in respMap by its own status code.
                JSONObject respObj = ErrorHelper.stringToJson(respMap.get(ErrorHelper.getStatusCode(respMap)));
                if (respObj != null && respObj.has("message")) {
                    CommonUtils.showToast(this, respObj.getString("message"));
                } else {
                    CommonUtils.showToast(this, getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(respMap)) {
                JSONObject respObj = ErrorHelper.stringToJson(respMap.get(ErrorHelper.getStatusCode(respMap)));
                if (respObj.has("status") && respObj.getString("status").equalsIgnoreCase("true")) {
                    storeDialog.dismiss();
                    CommonUtils.sendBroadCast(this);
                    // Saving runs before the success toast, so an exception thrown while writing
                    // the database or reloading the list skips the toast.
                    updateTaxListInDb(selectedTaxIds);
                    CommonUtils.showToast(this, getString(R.string.tax_has_been_assigned));
                } else {
                    CommonUtils.showToast(this, getString(R.string.something_went_wrong));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onCompleteSync(HashMap<Integer, String> respMap) {
        try {
            if (ErrorHelper.getStatusCode(respMap) == 404) {
                a_2.make(this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(respMap) == 422) {
                JSONObject respObj = ErrorHelper.stringToJson(respMap.get(ErrorHelper.getStatusCode(respMap)));
                if (respObj != null && respObj.has("message")) {
                    CommonUtils.showToast(this, respObj.getString("message"));
                } else {
                    CommonUtils.showToast(this, getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(respMap)) {
                JSONObject respObj = ErrorHelper.stringToJson(respMap.get(ErrorHelper.getStatusCode(respMap)));
                nonStoreTaxes = TaxRepository.getNonStoreTaxList(respObj);
                if (nonStoreTaxes != null && nonStoreTaxes.size() > 0) {
                    showAssignTaxDialog();
                } else {
                    CommonUtils.showToast(this, getString(R.string.no_tax_avail_to_assign));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Posts the selection as one JSON body: IDs [4, 7] give taxList [4,7], an empty chargeList and
     * modify "TAX", alongside the store and user IDs. The URL and the body share the key "Assign"
     * so the task can pair them. An error while building the body is logged and nothing is sent.
     */
    public void sendDataToServer(List<Integer> taxesIds) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeID",  StoreDbUtils.getStoreInfo().getStoreID());
            JSONArray jsonArray = new JSONArray(taxesIds);
            jsonObject.put("taxList", jsonArray);
            jsonObject.put("chargeList", new JSONArray());
            jsonObject.put("userID", DatabaseHelper.getsInstance(this).getLoggedInUserID());
            jsonObject.put("modify", "TAX");
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("Assign", ApiUrls.assignTaxes());
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("Assign", jsonObject.toString());
            // Shows the saving message while the post runs; the result comes back through
            // taskCompleted.
            PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(this, this, getString(R.string.saving_data), true);
            postDataAsyncTask.execute(reqMap, dataMap);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Stores every fetched non-store tax, flagging it assigned only if its ID was selected. With
     * fetched IDs 4, 7 and 9 and selection [4, 7], taxes 4 and 7 are stored as assigned and 9 as
     * not. It then reloads the visible list, which also sets taxChanged.
     */
    public void updateTaxListInDb(List<Integer> updatedItems) throws Exception {
        for (int j = 0; j < nonStoreTaxes.size(); j++) {
            Tax tax = nonStoreTaxes.get(j);
            if (updatedItems.contains(tax.getTaxID())) {
                tax.setAssignedToStore(true);
            } else {
                tax.setAssignedToStore(false);
            }
            // A tax already stored locally is updated rather than inserted a second time.
            if (TaxRepository.isTaxExist(tax.getTaxID())) {
                TaxRepository.updateTax(tax);
            } else {
                TaxRepository.insertTax(tax);
            }
        }
    updateChargeList();
    }


    /**
     * A null tax opens the form in add mode, otherwise in edit mode for that tax. The bundle key
     * is the text of R.string.taxes, so the form must read its argument under the same resource.
     */
    public void showItemFragment(Tax tax) {
        AddTaxDetailsFragment cashOutfragment = new AddTaxDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.taxes), tax);
        addFragment("AddTaxDetailsFragment", bundle, cashOutfragment);
        tvHeaderTitle.setText(getString(tax == null ? R.string.add_tax : R.string.edit_tax));
        ivAddNew.setVisibility(View.GONE);
    }

    /**
     * Opens the product picker over the form with three product lists. Each list must be
     * Serializable, as ArrayList is, or the cast throws. The toolbar stays hidden until the picker
     * is popped.
     */
    public void showAssignItemFragment(List<Product> checkProducts, List<Product> productList, List<Product> removedProducts) {
        AssignProductsFragment assignProductsFragment = new AssignProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ASSIGN_PRODUCTS", (Serializable) checkProducts);
        bundle.putSerializable("NEW_ASSIGN_PRODUCTS", (Serializable) productList);
        bundle.putSerializable("REMOVED_PRODUCTS", (Serializable) removedProducts);
        addFragment("AssignProductsFragment", bundle, assignProductsFragment);
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Adds rather than replaces, so the list and any earlier fragment stay underneath, and each
     * call pushes one back stack entry that onBackPressed counts. commitAllowingStateLoss lets
     * this run even after state has been saved, though such a transaction is not kept if that
     * state is later restored.
     */
    private void addFragment(String tagname, Bundle bundle, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, tagname);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        ivAddNew.setVisibility(View.GONE);

    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.searchby_tax));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Each edit goes to whichever adapter is current, since taxAdapter is read at every
            // change and setAdapterList may have replaced it.
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                taxAdapter.onSearch(text);
            }
        });

    }
}
