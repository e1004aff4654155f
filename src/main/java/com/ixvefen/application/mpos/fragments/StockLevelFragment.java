/*
 * Shows server inventory levels for a chosen source in a RecyclerView, where the source is the
 * whole chain, one warehouse or one store. onCreateView wires the store, category and brand
 * spinners, and their listeners update sourceId, sourceType and the two filter strings held in
 * fields. Tapping the generate-report view starts InventoryLevelTask, which posts the source to
 * the inventory-level endpoint, parses the reply through InventoryLevelDb into inventoryLevels,
 * and then tells StockLevelAdapter to show and filter the new rows. For chains whose industry is
 * INFLIGHT the spinners are hidden and the report always covers the current store.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.StockLevelAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.InventoryLevelDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StockLevelFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    MaterialSpinner storeSpinner;
    MaterialSpinner categorySpinner;
    MaterialSpinner brandSpinner;
    List<Brand> brands = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Warehouse> warehouses = new ArrayList<>();
    List<Store> stores = new ArrayList<>();
    /**
     * Defaults only; setStoreSpinner overwrites sourceId with ALL or ALL_STORES before any request
     * can be made, and the task sends sourceType upper-cased.
     */
    String sourceType = "CHAIN";
    String sourceId = "All";
    List<Product3> inventoryLevels = new ArrayList<>();
    StockLevelAdapter inventoryAdapter;
    boolean searchOpen;
    /**
     * Filter values passed to sortCategoryWise; the spinner listeners replace them with the
     * selected item text, which at position 0 is the localized all-category or all-brand label.
     */
    String categoryFilter = "All Category";
    String brandFilter = "All Brand";
    /**
     * Evaluated once, when the fragment object is constructed, for the employee logged in at that
     * moment; it decides both the first store-spinner entry and whether warehouses are listed.
     */
    boolean canManageWarehouses = CommonUtils.checkPermissions(
            "MANAGE_WAREHOUSES", EmployeeStore.getLoggedInEmployee());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stock_level, container,
                false);
        activity = getActivity();
        // Stored before setStoreSpinner runs, because that method reads the inflater's context for
        // the all-stores label.
        this.inflater = inflater;
        storeSpinner = (MaterialSpinner) rootView.findViewById(R.id.spinner_store_list);
        brandSpinner = (MaterialSpinner) rootView.findViewById(R.id.spinner_brand_list);
        categorySpinner = (MaterialSpinner) rootView.findViewById(R.id.spinner_category_list);

        rootView.findViewById(R.id.refresh_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Order matters: the adapter must exist before updateView, which calls
        // notifyDataSetChanged on it.
        setAdapter();
        setStoreSpinner();
        setCategorySpinner();
        setBrandSpinner();
        updateView();

        storeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                // Position 0 is the all-sources entry that setStoreSpinner adds first, and its id
                // must match the one set there: ALL with warehouse permission, ALL_STORES without.
                // Other positions resolve the name back to a warehouse or a store.
                if (position == 0) {
                    if (canManageWarehouses) {
                        sourceId = "ALL";

                    } else {
                        sourceId = "ALL_STORES";
                    }
                    sourceType = "CHAIN";
                } else {
                    getSourceIDAndType(item);

                }
            }
        });

        categorySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {

                // Re-filters only the rows already loaded; no new request is made until the report
                // is generated again.
                categoryFilter = item;

                if (inventoryAdapter != null) {
                    inventoryAdapter.sortCategoryWise(categoryFilter, brandFilter);
                }
            }
        });

        brandSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {

                brandFilter = item;
                if (inventoryAdapter != null) {
                    inventoryAdapter.sortCategoryWise(categoryFilter, brandFilter);
                }
            }
        });


        rootView.findViewById(R.id.tv_generate_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chain chain = ChainReceiptSync.getChainInfo();
                // INFLIGHT chains always report on the current store, whatever the spinners hold,
                // and the existing rows are not cleared first.
                if (chain.getIndustry().equalsIgnoreCase("INFLIGHT")) {
                    sourceId = "" + StoreDbUtils.getStoreInfo().getStoreID();
                    sourceType = "Store";

                    new InventoryLevelTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {

                    if (searchOpen) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).closeSearch();
                        }
                    }

                    // The removal is notified with the adapter's current size before the backing
                    // list is cleared, so RecyclerView sees the list shrink to empty, and the
                    // later notifyItemRangeInserted from position 0 then matches.
                    inventoryAdapter.notifyItemRangeRemoved(0, inventoryAdapter.listSize());
                    inventoryLevels.clear();
                    ((RecyclerView) rootView.findViewById(R.id.stock_level_listview)).getRecycledViewPool().clear();

                    new InventoryLevelTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        return rootView;
    }

    /**
     * For INFLIGHT chains, hides all three spinners and relabels the report view as refresh;
     * nothing changes when chain info is null or the industry differs.
     */
    public void updateView() {
        Chain chain = ChainReceiptSync.getChainInfo();
        if (chain != null) {
            if (chain.getIndustry().equalsIgnoreCase("INFLIGHT")) {
                rootView.findViewById(R.id.spinner_store_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.spinner_category_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.spinner_brand_list).setVisibility(View.GONE);

                ((TextView) rootView.findViewById(R.id.tv_generate_report)).setText(getString(R.string.refresh));
                inventoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setAdapter() {
        inventoryAdapter = new StockLevelAdapter(getActivity(), inventoryLevels, inflater);
        RecyclerView inventory = (RecyclerView) rootView.findViewById(R.id.stock_level_listview);
        inventory.setAdapter(inventoryAdapter);
        inventory.setLayoutManager(new AppLinearLayoutManager(getActivity()));

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem bill = menu.findItem(R.id.action_open_bill);     // Not to show menu options
        MenuItem print = menu.findItem(R.id.action_printer);       // Not to show menu options
        MenuItem crash_data = menu.findItem(R.id.action_showdb);  // Not to show menu options
        MenuItem generate_token = menu.findItem(R.id.action_token);  // Not to show menu options
        MenuItem calender = menu.findItem(R.id.action_calender);  // Not to show menu options
        MenuItem mail = menu.findItem(R.id.action_mail);          // Not to show menu options
        MenuItem report_print = menu.findItem(R.id.action_report_printer);
        MenuItem itemBill = menu.findItem(R.id.action_open_item);        // Not to show menu options

        // Each item is null-checked because the host menu may not contain every id; on this screen
        // only search stays visible.
        if (item != null)
            item.setVisible(true);
        if (bill != null)
            bill.setVisible(false);
        if (print != null)
            print.setVisible(false);
        if (crash_data != null)
            crash_data.setVisible(false);
        if (generate_token != null)
            generate_token.setVisible(false);
        if (calender != null)
            calender.setVisible(false);
        if (mail != null)
            mail.setVisible(false);
        if (report_print != null)
            report_print.setVisible(false);
        if (itemBill != null)
            itemBill.setVisible(false);

        // The report printer action is hidden above and shown again only for INFLIGHT chains.
        if (report_print != null
                && ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("INFLIGHT")) {
            report_print.setVisible(true);
        }
    }

    /**
     * Builds the store spinner items: an all-sources label first, then warehouse names when the
     * employee may manage warehouses, then the names of stores the employee is assigned to. It
     * also resets sourceId to match the all-sources entry.
     */
    public void setStoreSpinner() {


        List<String> list = new ArrayList<>();
        if (canManageWarehouses) {
            list.add(getContext().getString(R.string.all_store_warehouse));
            this.sourceId = "ALL";
        } else {
            list.add(inflater.getContext().getString(R.string.all_stores));
            this.sourceId = "ALL_STORES";
        }

        // Kept in fields because getSourceIDAndType later maps a selected name back to these
        // lists.
        warehouses = VendorRecords.getWarehouseList();
        stores = StoreDbUtils.getListOfStores();

        if (canManageWarehouses) {
            for (Warehouse warehouse : warehouses) {
                list.add(warehouse.getWarehouseName());
            }
        }
        String employeeStoreIds = EmployeeStore.getEmployeeStoreList(EmployeeStore.getLoggedInEmployee().getUserName());
        // The employee's store list is a comma-separated string of store IDs. For example, "3,7"
        // admits only stores whose ID prints as exactly "3" or "7", so a store with ID 12 is left
        // out.
        List<String> permittedStoreIds = Arrays.asList(employeeStoreIds.split(","));
        if (stores != null && stores.size() > 0) {


            //loop through the stores in the company and only add those allowed for this employee to sell in.
            for (Store store : stores) {
                if (permittedStoreIds.contains(String.valueOf(store.getStoreID()))) {
                    list.add(store.getStoreName());
                }
            }
        }

        storeSpinner.setItems(list);
    }

    public void setBrandSpinner() {
        List<String> list = new ArrayList<>();

        // Index 0 is always the all-brand label, and the brands follow in the order
        // BrandRepository returns them.
        list.add(getString(R.string.all_brand));
        brands = BrandRepository.getBrandList();
        if (brands != null && brands.size() > 0) {
            for (Brand brand : brands) {
                list.add(brand.getBrandName());
            }
        }
        brandSpinner.setItems(list);
    }

    public void setCategorySpinner() {
        List<String> list = new ArrayList<>();
        // Built like the brand spinner: the all-category label first, then the names returned by
        // CategoryDao.getCategoryList for "OTHER".
        list.add(getString(R.string.all_category));
        categories = CategoryDao.getCategoryList("OTHER");
        if (categories != null && categories.size() > 0) {
            for (Category category : categories) {
                list.add(category.getCategoryName());
            }
        }
        categorySpinner.setItems(list);
    }

    /**
     * Maps a spinner label back to a source by name, ignoring case, checking warehouses before
     * stores and stopping at the first match. For example, if no warehouse is named "Main Store"
     * and store 7 is, sourceId becomes "7" and sourceType "Store", which is later sent as STORE.
     * If nothing matches, both fields keep their previous values.
     */
    public void getSourceIDAndType(String item) {
        boolean found = false;
        for (Warehouse warehouse : warehouses) {
            if (warehouse.getWarehouseName().equalsIgnoreCase(item)) {
                found = true;
                this.sourceId = String.valueOf(warehouse.getWarehouseID());
                this.sourceType = "Warehouse";
                break;
            }
        }
        if (!found) {
            for (Store store : stores) {
                if (store.getStoreName().equalsIgnoreCase(item)) {
                    this.sourceId = String.valueOf(store.getStoreID());
                    this.sourceType = "Store";
                    break;
                }
            }
        }

    }

    /**
     * Loads inventory levels off the main thread and shows the circular progress bar while the
     * load runs.
     */
    private class InventoryLevelTask extends AsyncTask<String, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rootView.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                JSONObject json = new JSONObject();
                json.put("sourceID", sourceId);
                json.put("sourceType", sourceType.toUpperCase());
                HashMap<Integer, String> data = HttpClient.postRequestForMap(
                        ApiUrls.getPathInventoryLevel(), null,
                        ApiUrls.getHeaders(), json.toString());

                // On 401 or 403 the token is refreshed through ApiUrls.setOAuthToken and the same
                // request is sent once more; a second auth failure is not retried.
                if (ErrorHelper.getStatusCode(data) == 403
                        || ErrorHelper.getStatusCode(data) == 401) {
                    ApiUrls.setOAuthToken();
                    data = HttpClient.postRequestForMap(
                            ApiUrls.getPathInventoryLevel(), null,
                            ApiUrls.getHeaders(), json.toString());
                }
                if (ErrorHelper.isResponseValid(data)) {
                    inventoryLevels.clear();
                    // The response map is keyed by status code, so the body is read with the code
                    // itself as the key, parsed to JSON and turned into Product3 rows for the
                    // current sourceId. The list is replaced only on a valid response.
                    inventoryLevels.addAll(InventoryLevelDb
                            .getInventoryLevelList(
                                    ErrorHelper.stringToJson(data.get(ErrorHelper.getStatusCode(data))), sourceId));
                }

                return ErrorHelper.isResponseValid(data);
            } catch (Exception e) {
                // Any exception, whether from building the JSON or from the network call, reports
                // failure, so onPostExecute shows the generic error toast.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
            if (result) {
                QBApp.getInstance().setChanges(true);
                // The rows are announced as inserted from position 0, then stored as the adapter's
                // unfiltered copy, and finally narrowed by the current category and brand filters.
                inventoryAdapter.notifyItemRangeInserted(0, inventoryLevels.size());
                inventoryAdapter.updateOriginalValues(inventoryLevels);
                inventoryAdapter.sortCategoryWise(categoryFilter, brandFilter);
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }
        }
    }
}
