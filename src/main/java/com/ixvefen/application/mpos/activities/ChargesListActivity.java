/*
 * Lists the store's additional charges, opens an editor fragment to add or edit one, and assigns
 * charges not yet on the store through the server. With the boolean extra "showAddChargePage" set,
 * it opens straight into the add editor and back ends the activity; otherwise it loads the list
 * from TaxRepository. Assigning runs in order: FetchDataTask returns non-store charges to
 * onCompleteSync, which opens a checklist dialog; Done posts the chosen IDs with
 * PostDataAsyncTask, and taskCompleted writes each charge's assigned flag locally and reloads the
 * list. Fragments sit in fragmentContainer over the list, with the toolbar, add button and title
 * toggled by hand.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.TaxAndChargeAdapter;
import com.ixvefen.application.mpos.adapter.TaxChargeCheckAdapter;
import com.ixvefen.application.mpos.connections.FetchDataTask;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddChargeDetailsFragment;
import com.ixvefen.application.mpos.fragments.AssignProductsFragment;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for both network tasks and the login dialog: onCompleteSync handles the
 * non-store charge fetch, taskCompleted handles the assign post, and successPermission handles the
 * permission check.
 */
public class ChargesListActivity extends BaseSessionActivity implements FetchDataTask.OnTaskCompleted, PostDataAsyncTask.OnTaskCompleted, UserLoginDialog.onSuccessPermissions {

    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.charges_listview)
    ListView chargeListview;
    @BindView(R.id.tv_assign_tax)
    TextView tvAssignCharge;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    /**
     * Rebuilt on every list reload; the search watcher forwards text to whichever instance is
     * current.
     */
    TaxAndChargeAdapter chargeAdapter;
    /**
     * showProgress creates a new dialog on each call, so hideProgress dismisses only the one
     * created last.
     */
    ProgressDialog progressDialog7;

    LayoutInflater layoutInflater;

    /**
     * Row positions from the list view index into this list, so it must stay the same list the
     * adapter was given.
     */
    List<AdditionalCharge> charges = new ArrayList<>();

    /**
     * True only in add-only mode, where it stops list loading and makes back finish the activity
     * with a result.
     */
    public boolean showAddChargePage = false;
    /**
     * Set when a reload is requested in add-only mode; back then returns RESULT_OK, and
     * RESULT_CANCELED otherwise.
     */
    boolean resultChanged = false;

    /**
     * Kept as a field so taskCompleted can dismiss it once the server confirms the assignment.
     */
    Dialog assignDialog;

    /**
     * Captured at Done and read again in taskCompleted, because the database update must wait for
     * the server's answer.
     */
    List<Integer> selectedChargeIds = new ArrayList<>();
    /**
     * Filled by onCompleteSync; both the checklist dialog and updateTaxListInDb read it, so it
     * must not change between the fetch and the assign response.
     */
    List<AdditionalCharge> nonStoreCharges = new ArrayList<>();

    Boolean chargesUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them; the click listeners and search are wired
        // after the mode is chosen, in both modes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_charges);
        ButterKnife.bind(this);
        setupToolbar();
        tvAssignCharge.setText(getString(R.string.assign_charge));
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A missing extra and an extra set to false both lead to list mode.
        if (getIntent() != null && getIntent().hasExtra("showAddChargePage") &&
                getIntent().getBooleanExtra("showAddChargePage", false)) {
            showAddChargePage = true;
            // A null charge tells the editor to create a new one.
            showItemFragment(null);
        } else {
            showAddChargePage = false;
            setAdapterList();
        }
        setupClickListeners();
        setupSearch();
    }

    /**
     * The toolbar arrow calls onBackPressed, so it follows the same fragment and result rules as
     * the hardware back key.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.charges));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        chargeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // checkCharegID may swap a temporary negative ID for a server ID on this same
                // object before the editor receives it, so the editor works with the resolved ID.
                checkCharegID(charges.get(position));
                showItemFragment(charges.get(position));
            }
        });

        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemFragment(null);
            }
        });


        tvAssignCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigning needs connectivity; offline, only a toast is shown and no request
                // starts.
                if (CommonUtils.isConnectedToInternet(ChargesListActivity.this)) {
                    HashMap<String, String> apiMap = new HashMap<>();
                    apiMap.put("Fetching", ApiUrls.getNoneStoreTaxes());
                    // The single URL is sent under the key "Fetching"; its response comes back
                    // through onCompleteSync.
                    new FetchDataTask(ChargesListActivity.this, ChargesListActivity.this).execute(apiMap);
                } else {
                    CommonUtils.showToast(ChargesListActivity.this, getString(R.string.no_internet));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);

        MenuItem search = menu.findItem(R.id.action_search);
        // Search and delete are both hidden here; the delete icon is still tinted blue.
        menu.findItem(R.id.action_delete).setVisible(false);
        search.setVisible(false);

        Drawable drawable = menu.findItem(R.id.action_delete).getIcon();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.blue));
        menu.findItem(R.id.action_delete).setIcon(drawable);
        return true;
    }

    /**
     * Delete goes to the editor fragment found by its tag, which shows its own confirmation;
     * returning false leaves the item unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_delete) {
            AddChargeDetailsFragment addChargeDetailsFragment = (AddChargeDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddChargeDetailsFragment");
            if (addChargeDetailsFragment != null && addChargeDetailsFragment.isAdded()) {
                addChargeDetailsFragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * Puts the charge in the bundle under the key from R.string.charges; null sets the "add" title
     * and anything else the "edit" title.
     */
    public void showItemFragment(AdditionalCharge additionalCharge) {
        AddChargeDetailsFragment addChargeDetailsFragment = new AddChargeDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.charges), additionalCharge);
        // Each call adds a new editor on top of the container instead of replacing an existing
        // one.
        addFragment("AddChargeDetailsFragment", bundle, addChargeDetailsFragment);
        if (additionalCharge == null) {
            tvHeaderTitle.setText(R.string.add_charge);
        } else {
            tvHeaderTitle.setText(R.string.edit_charge);
        }
        ivAddNew.setVisibility(View.GONE);
    }

    /**
     * The three lists go to the assign fragment as Serializable; each cast throws if the list
     * passed is not Serializable.
     */
    public void showAssignItemFragment(List<Product> selectedProductID, List<Product> newProductsAssignList, List<Product> unselectedProducts) {
        AssignProductsFragment assignProductsFragment = new AssignProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ASSIGN_PRODUCTS", (Serializable) selectedProductID);
        bundle.putSerializable("NEW_ASSIGN_PRODUCTS", (Serializable) newProductsAssignList);
        bundle.putSerializable("REMOVED_PRODUCTS", (Serializable) unselectedProducts);
        addFragment("AssignProductsFragment", bundle, assignProductsFragment);
        // The toolbar stays hidden while the assign fragment is open; updateSelectedProductList
        // shows it again.
        mToolbar.setVisibility(View.GONE);
    }

    private void addFragment(String TAG, Bundle bundle, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        // The fragment is added with a tag so that findFragmentByTag can find it later for delete,
        // back handling and product updates.
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, TAG).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);
        ivAddNew.setVisibility(View.GONE);
    }

    /**
     * In list mode, reloads from the repository into a fresh adapter; in add-only mode, it only
     * records that something changed, so back reports RESULT_OK.
     */
    public void setAdapterList() {
        if (!showAddChargePage) {
            resultChanged = false;
            charges.clear();
            // The field now points to the repository's list, which is the one the adapter and the
            // row click handler use from here on.
            charges = TaxRepository.getAdditionalChargesList();
            chargeAdapter = new TaxAndChargeAdapter(this, layoutInflater);
            chargeListview.setAdapter(chargeAdapter);
            chargeAdapter.updateValues(2, null, charges);
        } else {
            resultChanged = true;
        }
    }

    /**
     * Reload entry point used after local changes, including the assignment write in
     * updateTaxListInDb.
     */
    public void updateChargeList() {
        chargesUpdated = true;
        setAdapterList();
    }

    @Override
    public void successPermission(boolean success, String tag) {
        // Only a successful check for the "MANAGE_CHARGES" tag, in any letter case, opens a blank
        // editor; anything else does nothing.
        if (success && tag.equalsIgnoreCase("MANAGE_CHARGES")) {
            showItemFragment(null);
        }
    }

    /**
     * Undoes showAssignItemFragment: passes the three product lists to the open editor, if there
     * is one, then pops the assign fragment and shows the toolbar again.
     */
    public void updateSelectedProductList(List<Product> selectedProductID,
                                          List<Product> newProductsAssignList,
                                          List<Product> unselectedProducts) {
        AddChargeDetailsFragment addChargeDetailsFragment = (AddChargeDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddChargeDetailsFragment");
        if (addChargeDetailsFragment != null && addChargeDetailsFragment.isAdded()) {
            addChargeDetailsFragment.updateAssignProduct(selectedProductID, newProductsAssignList, unselectedProducts);
        }
        getSupportFragmentManager().popBackStack();
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> hashMapString, HashMap<String, String> fileMap) {

    }

    @Override
    public void hideProgress() {
        if (progressDialog7.isShowing()) {
            progressDialog7.dismiss();
        }
    }

    @Override
    public void showProgress(String msg, boolean cancelableFlag) {
        progressDialog7 = new ProgressDialog(ChargesListActivity.this);
        progressDialog7.setCancelable(cancelableFlag);
        progressDialog7.setMessage(msg);
        if (!progressDialog7.isShowing()) {
            progressDialog7.show();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key-downs are consumed for the whole activity, so Enter never reaches the search
        // box or any fragment; key-ups and other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getUnicodeChar();
            int keyCode = event.getKeyCode();
            // Swallow the enter key
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a full-width, bottom-aligned checklist dialog from the store list layout, hides its
     * add-store row, and fills it with nonStoreCharges through a check adapter.
     */
    private void showChargeSelectionDialog() {
        final View dialogView = layoutInflater.inflate(R.layout.dialog_list_stores, null);
        assignDialog = new Dialog(ChargesListActivity.this, R.style.AppTheme_Dialog_NoFloating);
        assignDialog.getWindow().setGravity(Gravity.BOTTOM);
        assignDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        assignDialog.setContentView(dialogView);
        assignDialog.setCanceledOnTouchOutside(true);
        TextView headertxt;
        assignDialog.findViewById(R.id.add_store_container).setVisibility(View.GONE);
        headertxt = (TextView) assignDialog.findViewById(R.id.header_txt);
        headertxt.setText(getString(R.string.assign_charge));
        final TaxChargeCheckAdapter checkAdapter = new TaxChargeCheckAdapter(ChargesListActivity.this, null, nonStoreCharges, layoutInflater);
        ((ListView) assignDialog.findViewById(R.id.store_list)).setAdapter(checkAdapter);
        assignDialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after Done; only a confirmed assignment in taskCompleted
                // closes it.
                selectedChargeIds = checkAdapter.getSelectedChargeID();
                sendDataToServer(selectedChargeIds);
            }
        });
        assignDialog.findViewById(R.id.list_store_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent, and selectedChargeIds keeps its
                // earlier value.
                assignDialog.dismiss();
            }
        });


        assignDialog.show();
        assignDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                assignDialog.show();
            }
        });

        // On tablet layouts, CommonUtils resizes the window using a 0.6 factor.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            assignDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(assignDialog, getApplicationContext(), 0.6));
        }
    }


    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> hashMapString, String flag) {
        try {
            if (ErrorHelper.getStatusCode(hashMapString) == 404) {
                com.h.a.a.a.a_2.make(ChargesListActivity.this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(hashMapString) == 422) {
                // The response body is stored in the map under the status code itself, so the code
                // is used again as the lookup key.
                JSONObject jsonObject = ErrorHelper.stringToJson(hashMapString.get(ErrorHelper.getStatusCode(hashMapString)));
                if (jsonObject != null && jsonObject.has("message")) {
                    CommonUtils.showToast(this, jsonObject.getString("message"));
                } else {
                    CommonUtils.showToast(ChargesListActivity.this, getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(hashMapString)) {
                JSONObject jsonObject = ErrorHelper.stringToJson(hashMapString.get(ErrorHelper.getStatusCode(hashMapString)));
                if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("true")) {
                    // On success the steps run in order: close the dialog, broadcast, write the
                    // database, then toast; a database exception skips the toast and is only
                    // logged.
                    assignDialog.dismiss();
                    CommonUtils.sendBroadCast(ChargesListActivity.this);
                    updateTaxListInDb(selectedChargeIds);
                    CommonUtils.showToast(ChargesListActivity.this, getString(R.string.charge_has_been_assigned));
                } else {
                    CommonUtils.showToast(ChargesListActivity.this, getString(R.string.something_went_wrong));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onCompleteSync(HashMap<Integer, String> hashMapString) {
        try {
            if (ErrorHelper.getStatusCode(hashMapString) == 404) {
                com.h.a.a.a.a_2.make(ChargesListActivity.this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(hashMapString) == 422) {
                JSONObject jsonObject = ErrorHelper.stringToJson(hashMapString.get(ErrorHelper.getStatusCode(hashMapString)));
                if (jsonObject != null && jsonObject.has("message")) {
                    CommonUtils.showToast(this, jsonObject.getString("message"));
                } else {
                    CommonUtils.showToast(ChargesListActivity.this, getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(hashMapString)) {
                JSONObject jsonObject = ErrorHelper.stringToJson(hashMapString.get(ErrorHelper.getStatusCode(hashMapString)));
                nonStoreCharges = TaxRepository.getNonStoreChargeList(jsonObject);
                // A null or empty result shows a toast instead of an empty dialog.
                if (nonStoreCharges != null && nonStoreCharges.size() > 0) {
                    showChargeSelectionDialog();
                } else {
                    CommonUtils.showToast(ChargesListActivity.this, getString(R.string.no_charge_available));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds the assign payload: storeID, an empty taxList, modify "CHARGE", the chosen IDs as
     * chargeList, and userID. For example, IDs [3, 7] give chargeList [3,7] and taxList [].
     */
    public void sendDataToServer(List<Integer> selectedChargeIds) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            JSONArray jsonArray = new JSONArray(selectedChargeIds);
            jsonObject.put("taxList", new JSONArray());
            jsonObject.put("modify", "CHARGE");
            jsonObject.put("chargeList", jsonArray);
            jsonObject.put("userID", DatabaseHelper.getsInstance(this).getLoggedInUserID());
            HashMap<String, String> apiMap = new HashMap<>();
            // The URL and the body share the key "Assign", which is how the two maps are paired
            // for the post.
            apiMap.put("Assign", ApiUrls.assignTaxes());

            HashMap<String, String> objectMap = new HashMap<>();
            objectMap.put("Assign", jsonObject.toString());

            new PostDataAsyncTask(ChargesListActivity.this, ChargesListActivity.this, getString(R.string.saving_data), true).execute(apiMap, objectMap);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sets the assigned flag on every fetched non-store charge, then updates it if it already
     * exists locally or inserts it otherwise. For example, fetched 3, 7 and 9 with 3 and 7
     * selected mark 3 and 7 assigned and 9 unassigned.
     */
    public void updateTaxListInDb(List<Integer> selectedChargeIDList) throws Exception {
        for (int i = 0; i < nonStoreCharges.size(); i++) {
            AdditionalCharge charge = nonStoreCharges.get(i);
            // The int ID is boxed to an Integer, so contains compares by value.
            if (selectedChargeIDList.contains(charge.getAdditionalChargeID())) {
                charge.setAssignedToStore(true);
            } else {
                charge.setAssignedToStore(false);
            }
            if (TaxRepository.isChargeExist(charge.getAdditionalChargeID())) {
                TaxRepository.updateCharges(charge);
            } else {
                TaxRepository.insertCharges(charge);
            }
        }
        // Reloads the list so the new assignments appear; any exception before this point goes to
        // taskCompleted's catch.
        updateChargeList();
    }

    /**
     * Changes the given charge in place, which is the list element itself. The lookup key is
     * "Charge" followed by the ID, so ID -5 gives "Charge-5"; a result of 0 leaves the charge
     * unchanged.
     */
    public void checkCharegID(AdditionalCharge charges){
        // Negative IDs are temporary ones that may have been replaced by a server ID
        if (charges != null && charges.getAdditionalChargeID() < 0){
            int temID = ProductDao.getAssignTemIDList("Charge" +charges.getAdditionalChargeID(),charges.getAdditionalChargeID());
            if (temID != 0){
                charges.setAdditionalChargeID(temID);
                // After the ID is replaced, the account ID and name are copied from the stored
                // record for the new ID, if one exists.
                AdditionalCharge additionalCharge = TaxRepository.getChargeDetails(temID);
                if (additionalCharge != null) {
                    charges.setAccountID(additionalCharge.getAccountID());
                    charges.setAccountName(additionalCharge.getAccountName());
                }
            }
        }
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_charge_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable textString) {
                String searchedText = textString.toString();
                chargeAdapter.onSearch(searchedText);
            }

            @Override
            public void beforeTextChanged(CharSequence inputText, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence inputText, int start,
                                      int before, int count) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        if (showAddChargePage) {
            if (resultChanged) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
            return;
        }
        AssignProductsFragment assignProductsFragment = (AssignProductsFragment)
                getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
        AddChargeDetailsFragment addChargeDetailsFragment = (AddChargeDetailsFragment)
                getSupportFragmentManager().findFragmentByTag("AddChargeDetailsFragment");
        if (assignProductsFragment == null &&
                addChargeDetailsFragment != null &&
                addChargeDetailsFragment.isAdded() &&
                addChargeDetailsFragment.isChanges()) {
            addChargeDetailsFragment.showExitDialog();
            return;
        }
        // A count of 1 means the editor is the last fragment, so the list, add button and title
        // are restored before it is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.charges));
        }

        // Above 1, the assign fragment sits over the editor, so the toolbar it hid comes back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1){
            mToolbar.setVisibility(View.VISIBLE);
        }

        // At 0 no fragment is left and super finishes the activity, so the result with
        // REFRESH_CHARGES_COUNT must be set first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0){
            chargesUpdated = true;
            Intent backIntent = new Intent();
            backIntent.putExtra("REFRESH_CHARGES_COUNT", true);
            ChargesListActivity.this.setResult(RESULT_OK, backIntent);
        }
        super.onBackPressed();
    }

}
