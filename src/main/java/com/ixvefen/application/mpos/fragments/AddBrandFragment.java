/*
 * Edits or creates a product brand: a Brand passed in the arguments puts the screen in edit mode,
 * otherwise it is in add mode. Products for an existing brand load on a background task into a
 * list that the RecyclerView adapter shares, and the host BrandActivity's showAssignItemFragment
 * receives three shared lists that updateNewAssignProducts later refills. Saving and deleting run
 * as AsyncTasks that write the local database on a worker thread. Then, on the main thread, they
 * resolve a temporary negative ID, queue a sync record and start the SyncAdapter service. The host
 * is either BrandActivity or ProductActivity, and several controls and calls depend on which.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.TaxProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides the fragment lifecycle, it answers three callbacks: product removal from the adapter,
 * the delete confirmation dialog, and an int/boolean action selection.
 */
public class AddBrandFragment extends Fragment implements TaxProductAdapter.OnRemoveProductClick, GlobalDialog.ItemSelectedListener, WarningDialog.OnActionButtonClick {
    private Unbinder unbinder;
    /**
     * Null means add mode. It is set from the "BRAND" argument or created in saveBrand for a new
     * brand, and checkBrandID may change its ID.
     */
    private Brand brand = null;
    private View rootView;
    @BindView(R.id.et_brand_name)
    EditText etBrandName;
    @BindView(R.id.category_item_listview)
    RecyclerView productListView;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.tv_save_brand)
    TextView tvSaveBrand;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;
    @BindView(R.id.tv_assign_new_items)
    TextView tvAssignNewProducts;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.iv_delete_brand)
    ImageView ivDeleteBrand;
    @BindView(R.id.iv_brand_cross)
    ImageView ivNameCross;
    private Activity activity;
    /**
     * Products the database holds for the brand being edited; LoadProductsTask replaces this
     * reference, and SaveBrandTask passes it to updateBrand as the brand's earlier product set.
     */
    private List<Product> brandProducts = new ArrayList<>();
    TaxProductAdapter productAdapter;
    /**
     * This same list object is handed to the adapter in setSelectedProduct, so it must be refilled
     * in place with clear/addAll rather than reassigned, or the list on screen stops following it.
     */
    List<Product> assignedProducts = new ArrayList<>();
    boolean hasAssignedProducts = false;
    /**
     * Products picked in this session that were not on the brand before; onRemoverProduct drops
     * them from here instead of marking them unassigned.
     */
    List<Product> newlyAssignedProducts = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Products taken off the brand; saveBrand passes them, together with assignedProducts, to
     * removeBrand when updating.
     */
    List<Product> unassignedProducts = new ArrayList<>();
    /**
     * Stays true until finishTask or the exit dialog sets it false; isChanges reports it only
     * under a BrandActivity host.
     */
    boolean exitAllowed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brand, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        // LoadProductsTask starts here first, but its onPostExecute runs on the main thread after
        // onCreateView returns, by which time setSelectedProduct has created productAdapter.
        initFromArguments();
        setSelectedProduct();
        setListener();

        return rootView;
    }

    private void initFromArguments() {
        if (getArguments() != null) {
            brand = (Brand) getArguments().getSerializable("BRAND");
            if (brand != null) {
                new LoadProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
        // Runs before the load finishes, so in edit mode the count shows the initial empty list's
        // size of 0 until LoadProductsTask's onPostExecute sets the loaded count.
        setBrandValues();
    }

    public void setBrandValues() {
        if (brand != null) {
            // A brand whose name equals the "none" string resource, ignoring case, keeps its name
            // read-only but can still be saved.
            if (brand.getBrandName().equalsIgnoreCase(getString(R.string.none))) {
                etBrandName.setEnabled(false);
            }

            tvItemCount.setText(brandProducts.size() + " " + getString(R.string.product));
            etBrandName.setText(brand.getBrandName());
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewProducts.setVisibility(View.GONE);
            ivDeleteBrand.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.edit_brand));

            // ID -1 turns the screen view-only: product editing, save, delete and name clearing
            // are hidden, and onPrepareOptionsMenu and LoadProductsTask also treat -1 apart.
            if (brand.getBrandID() == -1) {
                ivEditAssignProducts.setVisibility(View.GONE);
                tvSaveBrand.setVisibility(View.GONE);
                ivDeleteBrand.setVisibility(View.GONE);
                ivNameCross.setVisibility(View.GONE);
            }
        } else {
            tvItemCount.setText(brandProducts.size() + " " + getString(R.string.product));
            ivEditAssignProducts.setVisibility(View.VISIBLE);
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.VISIBLE);
            ivDeleteBrand.setVisibility(View.GONE);
            tvHeaderTitle.setText(getString(R.string.add_brand));

        }

        // ProductActivity hosts never get the assign controls, which matters because their click
        // listeners cast the host to BrandActivity.
        if (getActivity() instanceof ProductActivity) {
            ivEditAssignProducts.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.GONE);
        }
    }

    public void setListener() {
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Both assign controls open the host's assign screen with the three shared lists;
        // updateNewAssignProducts refills those same lists.
        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrandActivity) getActivity()).showAssignItemFragment(assignedProducts, newlyAssignedProducts, unassignedProducts);
            }
        });
        tvAssignNewProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrandActivity) getActivity()).showAssignItemFragment(assignedProducts, newlyAssignedProducts, unassignedProducts);
            }
        });
        ivDeleteBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteProductDialog();
            }
        });
        ivNameCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBrandName.setText("");
            }
        });
        tvSaveBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // A positive lock flag restricts saving an existing brand to users listed in a
                // comma-separated string. For "3,7,12" the list is ["3","7","12"], and an employee
                // with ID 7 matches "7" because entries are compared as exact text. New brands,
                // where brand is null, skip the check.
                if (brand != null && brand.getEnableLockPrice() > 0) {
                    List<String> myList = new ArrayList<String>(Arrays.asList(brand.getPriceChangeAuthorizedUsers().split(",")));
                    if (myList.contains(String.valueOf(EmployeeStore.getLoggedInEmployee().getID()))) {
                        saveBrand();
                        CommonUtils.sendBroadCast(getActivity());
                    } else {
                        CommonUtils.showToast(getString(R.string.unauthozied_user));

                    }


                }else {
                    saveBrand();
                    CommonUtils.sendBroadCast(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Validates the name, then either updates the existing brand or creates one with a temporary
     * negative ID, and hands the database work to SaveBrandTask with "update" or "insert". Any
     * exception is only logged.
     */
    private void saveBrand() {
        try {

            // A blank or all-space name marks the field with an error and saves nothing.
            if (etBrandName.getText().toString().trim().length() == 0) {
                etBrandName.setError(getString(R.string.enter_name));
            } else {
                if (brand != null) {
                    // Products carry the brand name too, so a rename is written to them first; a
                    // change only in letter case skips this step, though the brand itself still
                    // takes the new text.
                    if (!brand.getBrandName().equalsIgnoreCase(etBrandName.getText().toString())) {
                        ProductDao.updateBrandNameInProduct(brand.getBrandID(), etBrandName.getText().toString());
                    }
                    brand.setBrandName(etBrandName.getText().toString());
                    List<String> oldDataStrings = new ArrayList<>();
                    // The string returned by removeBrand, minus its last character, becomes the
                    // only entry of the old product list, set on the brand before createJson
                    // serializes it.
                    oldDataStrings.add(CommonUtils.removeLastChar(DatabaseHelper.getsInstance(getActivity()).removeBrand(unassignedProducts, assignedProducts, brand.getBrandID(), -1, "NONE").toString()));
                    brand.setOldProdList(oldDataStrings);
                    new SaveBrandTask().execute("update");
                } else if (brand == null) {
                    brand = new Brand();
                    // New brands get a temporary negative ID until one is assigned
                    int id = AppPreferences.getLastBrandID(getActivity());
                    // Each new brand takes one less than the last stored ID and stores that back,
                    // so IDs run downward: a stored -3 gives this brand -4 and the next one -5.
                    AppPreferences.saveLastBrandID(activity, id - 1);
                    brand.setBrandID(id - 1);
                    brand.setBrandName(etBrandName.getText().toString());
                    new SaveBrandTask().execute("insert");
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public void setSelectedProduct() {

        // The cast relies on assignedProducts being the ArrayList from its initializer; sharing
        // this instance is what lets notifyDataSetChanged show later changes.
        productAdapter = new TaxProductAdapter(activity, (ArrayList<Product>) assignedProducts, layoutInflater, this);
        productListView.setAdapter(productAdapter);
        productListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Ends the screen after a save or delete. exitAllowed is cleared first, so isChanges returns
     * false from then on. A ProductActivity host receives the brand's current ID and name, and a
     * BrandActivity host gets onBackPressed.
     */
    public void finishTask() {
        exitAllowed = false;
        if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) getActivity()).updateBrandName(brand.getBrandID(), brand.getBrandName());
        }
        if (activity != null && activity instanceof BrandActivity) {
            ((BrandActivity) getActivity()).onBackPressed();
        }
    }

    public void updateNewAssignProducts(List<Product> allProducts, List<Product> assignProducts, List<Product> unassignProducts) {
        // Lists are refilled in place, not replaced, since the adapter and the assign screen hold
        // these same instances.
        newlyAssignedProducts.clear();
        newlyAssignedProducts.addAll(assignProducts);
        unassignedProducts.clear();
        unassignedProducts.addAll(unassignProducts);
        assignedProducts.clear();
        assignedProducts.addAll(allProducts);
        productAdapter.notifyDataSetChanged();
        // For example, three products give "3 " followed by the product string and show the list
        // instead of the assign prompt; zero products reverse this.
        tvItemCount.setText(assignedProducts.size() + " " + getString(R.string.product));
        if (assignedProducts.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewProducts.setVisibility(View.GONE);
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.VISIBLE);
        }
        // Once set, hasAssignedProducts is not reset here even if a later call passes an empty
        // list.
        if (assignedProducts != null && assignedProducts.size() > 0) {
            hasAssignedProducts = true;
        }

    }

    @Override
    public void onActionSelected(int position, boolean isNeutral) {
        // Only the neutral action at position 2 closes the screen; other selections do nothing.
        if (isNeutral && position == 2) {
            finishTask();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem itemSearch = menu.findItem(R.id.action_search);
        final MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);

        // Only a BrandActivity host changes the menu. Search is hidden, and delete is shown for an
        // existing brand unless its ID is -1; it is not hidden here otherwise.
        if (activity != null && activity instanceof BrandActivity) {
            itemSearch.setVisible(false);
            if (brand != null && brand.getBrandID() != -1) {
                deleteMenuItem.setVisible(true);
            }
        }
    }

    public void showDeleteProductDialog() {
        GlobalDialog dialog = new GlobalDialog();
        // Request code 1 is what onActionSelected(boolean, int) checks before starting
        // RemoveBrandTask.
        dialog.openDialog(activity, getString(R.string.delete_brand_msg), 1, this);
    }

    @Override
    public void onActionSelected(boolean isAccepted, int requestCode) {
        // The exit dialog also uses code 1 but has its own listener, so only the delete
        // confirmation arrives here.
        if (isAccepted && requestCode == 1) {
            new RemoveBrandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Products chosen in this session are simply dropped from the new selection. Anything else was
     * on the brand before, so it is recorded in unassignedProducts for saveBrand to take off.
     */
    @Override
    public void onRemoverProduct(Product product) {
        if (newlyAssignedProducts.contains(product)) {
            newlyAssignedProducts.remove(product);
        } else {
            unassignedProducts.add(product);
        }
    }


    /**
     * Stamps the brand with the store timezone, current local time, logged-in user and device,
     * serializes it with Gson and queues it with the given operation. Then it starts SyncAdapter
     * and flags that there are changes. Requires brand to be non-null.
     */
    public void createJson(String operation) {
        Store store = StoreDbUtils.getStoreInfo();
        brand.setTimezone(store.getTimezone());
        brand.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        brand.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        brand.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        String entity = GsonFactory.getGson().toJson(brand);
        final String BRANCH = "tempBrand";
        // The queue key is "tempBrand" plus the ID, for example "tempBrand-4" for a new brand
        // still on its temporary ID.
        SyncQueueStore.storeBrandInDb(BRANCH + brand.getBrandID(), operation, entity);
        CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
    }

    /**
     * Called after RemoveBrandTask has run; deletes the brand row, queues a delete sync record,
     * refreshes a BrandActivity host's list and finishes. Does nothing when brand is null.
     */
    public void deleteItem() {

        if (brand != null) {
            BrandRepository.deleteBrand(brand.getBrandID());
            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("BRAND");
            syncEntity.setEntityID(brand.getBrandID());
            syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            String entity = GsonFactory.getGson().toJson(syncEntity);
            // The key here is "brand" plus the ID, e.g. "brand12", unlike the "tempBrand" key used
            // by createJson.
            SyncQueueStore.removeEntity("brand" + brand.getBrandID(), "brand", "delete", entity);
            a_2.make(getActivity(), getActivity().getString(R.string.brand_deleted), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            QBApp.getInstance().setChanges(true);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            if (activity != null && activity instanceof BrandActivity) {
                ((BrandActivity) getActivity()).updateBrandList();
            }
            finishTask();
        }
    }

    /**
     * Writes the product assignment on a worker thread, then on the main thread stores the brand
     * and queues its sync. The string parameter is the operation, "update" or "insert", returned
     * unchanged from doInBackground.
     */
    private class SaveBrandTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity instanceof BrandActivity)
                ((BrandActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            else if (activity instanceof ProductActivity) {
                ((ProductActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                List<Integer> intList = new ArrayList<>();
                // The returned IDs become the brand's product list, which createJson then
                // serializes. On failure the exception is only logged, and onPostExecute still
                // goes ahead.
                intList = DatabaseHelper.getsInstance(getActivity()).updateBrand(newlyAssignedProducts, brandProducts, brand.getBrandID(), brand.getBrandName());
                brand.setProdList(intList);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return voids[0];
        }

        @Override
        protected void onPostExecute(String operation) {
            try {
                if (activity instanceof BrandActivity)
                    ((BrandActivity) getActivity()).hideProgress();
                else if (activity instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).hideProgress();
                }
                // The ID is resolved before createJson and the repository call, so both use the
                // assigned ID when one exists.
                checkBrandID();
                createJson(operation);
                // Any operation other than "update", with case ignored, inserts.
                if (operation.equalsIgnoreCase("update")) {
                    BrandRepository.updateBrand(brand.getBrandName(), brand.getBrandID());
                    a_2.make(getActivity(), getActivity().getString(R.string.brand_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    BrandRepository.insertBrand(brand);
                    a_2.make(getActivity(), getActivity().getString(R.string.brand_saved), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
                if (activity != null && activity instanceof BrandActivity) {
                    ((BrandActivity) getActivity()).updateBrandList();
                }
                finishTask();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    // Replaces a temporary negative brand ID with the assigned one, if there is one
    public void checkBrandID() {
        if (brand != null && brand.getBrandID() < 0) {

            // Looks up the key "Brand" plus the temporary ID, e.g. "Brand-4"; a result of 0 keeps
            // the negative ID.
            int brandID = ProductDao.getAssignTemIDList("Brand" + brand.getBrandID(), brand.getBrandID());
            if (brandID != 0) {
                brand.setBrandID(brandID);
            }
        }
    }

    /**
     * Shows progress through whichever activity hosts the fragment.
     */
    private class RemoveBrandTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resolved on the main thread before doInBackground and deleteItem read the ID.
            checkBrandID();
            if (activity instanceof BrandActivity)
                ((BrandActivity) getActivity()).showProgress(getString(R.string.removing_brand), false);
            else if (activity instanceof ProductActivity) {
                ((ProductActivity) getActivity()).showProgress(getString(R.string.removing_brand), false);
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            // Called with -1 and "NONE", the same pair saveBrand gives removeBrand for products
            // taken off a brand.
            ProductDao.removeBrandID(brand.getBrandID(), brand.getBrandName(), -1, "NONE");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (activity instanceof BrandActivity)
                ((BrandActivity) getActivity()).hideProgress();
            else if (activity instanceof ProductActivity) {
                ((ProductActivity) getActivity()).hideProgress();
            }
            // deleteItem runs only after the background removal has completed.
            deleteItem();
        }
    }

    @Override
    public void onDestroy() {
        // Clears every ButterKnife view field; a second unbind throws IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Needs the fragment's view to exist, since it reads that view's window token.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * True only under a BrandActivity host, and only until finishTask or the exit dialog clears
     * exitAllowed; always false under ProductActivity.
     */
    public boolean isChanges() {
        if (getActivity() instanceof BrandActivity) {
            return exitAllowed;
        }
        return false;
    }

    public void showExitDialog() {
        GlobalDialog dialog = new GlobalDialog(getString(R.string.resume), getString(R.string.discard));
        dialog.openDialog(getActivity(), getString(R.string.resume_editing_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean isAccepted, int requestCode) {
                // On acceptance exitAllowed is cleared before onBackPressed, so isChanges already
                // returns false when it runs; otherwise nothing changes.
                if (isAccepted) {
                    exitAllowed = false;
                    if (getActivity() instanceof BrandActivity)
                        ((BrandActivity) getActivity()).onBackPressed();
                }
            }
        });
    }

    private class LoadProductsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isAdded();
        }

        @Override
        protected String doInBackground(String... voids) {
            // Both the name and the ID are passed to the product query.
            if (brand != null) {
                // Runs off the main thread. The adapter's list is filled and refreshed in
                // onPostExecute.
                brandProducts = DatabaseHelper.getsInstance(getActivity()).getBrandProductList(brand.getBrandName(), brand.getBrandID());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (brand != null) {
                // Appends to, rather than replaces, the list the adapter shows.
                assignedProducts.addAll(brandProducts);
            }
            // View updates and getString run only while the fragment is still attached; the list
            // itself is filled either way.
            if (isAdded()) {
                tvItemCount.setText(brandProducts.size() + " " + getString(R.string.product));
                if (brand != null && brand.getBrandID() == -1) {
                    ivEditAssignProducts.setVisibility(View.GONE);
                } else {
                    ivEditAssignProducts.setVisibility(View.VISIBLE);
                }
                productAdapter.notifyDataSetChanged();
            }
            // ProductActivity hosts hide the edit control again, overriding the branch above.
            if (getActivity() instanceof ProductActivity) {
                ivEditAssignProducts.setVisibility(View.GONE);
            }
        }
    }
}
