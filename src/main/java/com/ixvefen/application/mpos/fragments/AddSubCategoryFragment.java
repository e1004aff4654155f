/*
 * Shows a form for creating or editing a sub-category, made of a name field, a category spinner
 * and a list of assigned products, with save, delete and assign actions. The host calls
 * setSelectedSubCategory, which starts LoadProductsTask to read the sub-category's products in the
 * background and append them to assignedProducts, the list TaxProductAdapter displays. Saving runs
 * SaveSubCategoryTask, which updates product rows in the background and then, on the main thread,
 * writes the sub-category locally, queues a JSON copy in SyncQueueStore and starts the SyncAdapter
 * service. Deleting asks for confirmation through GlobalDialog and runs DeleteSubCategoryTask,
 * which detaches products before deleteItem removes the row and queues the deletion. A null
 * subCategory means create mode.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.SubCategoryActivity;
import com.ixvefen.application.mpos.adapter.TaxProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.AssignProductDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives three callbacks: onRemoverProduct from the adapter, onActionSelected(boolean, int) from
 * GlobalDialog for deletion, and onActionSelected(int, boolean) from WarningDialog for leaving the
 * form.
 */
public class AddSubCategoryFragment extends Fragment implements TaxProductAdapter.OnRemoveProductClick, GlobalDialog.ItemSelectedListener,
        WarningDialog.OnActionButtonClick {
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Null means a new sub-category is being created. An ID of -1 hides the save and assign
     * buttons and keeps the delete menu item from being shown.
     */
    private SubCategory subCategory = null;
    /**
     * LoadProductsTask replaces this reference from a background thread. The update path also
     * passes it to updateSubCategoryCategory.
     */
    private List<Product> subCategoryProducts = new ArrayList<>();
    TaxProductAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place,
     * never reassigned. It must stay an ArrayList because setSelectedProduct casts it.
     */
    List<Product> assignedProducts = new ArrayList<>();
    /**
     * onRemoverProduct takes a product out of this list if it is here. Otherwise the product goes
     * to removedProducts; a non-empty list in either case counts as a change.
     */
    List<Product> unassignedProducts = new ArrayList<>();
    List<Product> removedProducts = new ArrayList<>();
    /**
     * Set when the assign dialog opens or a non-empty assignment arrives, and never reset;
     * checkChangesMade reads it.
     */
    boolean productsChanged = false;
    /**
     * Both lists are matched by name, not by index, in setSelectedCategory and getCategoryId.
     */
    private List<Category> categories = new ArrayList<>();
    List<String> categoryNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_sub_category, container, false);
        activity = getActivity();
        this.inflater = inflater;
        // Pans the window instead of resizing it when the soft keyboard opens over the name field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        ((TextView) rootView.findViewById(R.id.item_no)).setText(getString(R.string.items) + subCategoryProducts.size());
        // Order matters here: setSelectedCategory must run after setCategorySpinner, because it
        // searches the lists that setCategorySpinner loads.
        setSubCategoryValues();
        setSelectedProduct();
        setCategorySpinner();
        setListener();
        setSelectedCategory();
        return rootView;
    }

    public void setCategorySpinner() {
        categories.clear();
        categoryNames.clear();
        // The fields end up pointing at the lists returned here, so the clear calls above only
        // empty the previous lists.
        categories = CategoryDao.getCategoryList();
        categoryNames = CommonUtils.getCategoryNames(getActivity(), categories);
        CommonUtils.setSpinner(getActivity(), categoryNames, (Spinner) rootView.findViewById(R.id.category_spinner));
    }

    /**
     * Can be called before the view exists. LoadProductsTask checks isAdded before touching views,
     * and fills assignedProducts once the background load finishes.
     */
    public void setSelectedSubCategory(SubCategory subCategory) {
        this.subCategory=subCategory;
        if (subCategory!=null){
            // Only an existing sub-category starts a load, so passing null leaves the form in
            // create mode with no products.
            new LoadProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Maps the sub-category's category ID to a name and selects that name in the spinner. For
     * example, if category 7 is named "Drinks" and "Drinks" sits at index 1 of categoryNames,
     * position 1 is selected. With no match, categoryName stays "" and the spinner normally keeps
     * its current selection.
     */
    public void setSelectedCategory() {
        String categoryName = "";
        if (subCategory!=null){
        for (Category category : categories) {
            int catID = category.getCategoryID();
            if (subCategory.getCategoryID() == catID) {
                categoryName = category.getCategoryName();
                break;
            }
        }
        if (categoryNames.contains(categoryName)) {
            int position = categoryNames.indexOf(categoryName);
            Spinner spinner = (Spinner) rootView.findViewById(R.id.category_spinner);
            spinner.setSelection(position);
        }}
    }

    public void setSubCategoryValues() {
        if (subCategory != null) {
            // An ID of -1 shows the sub-category without the assign or save buttons.
            if (subCategory.getSubCatID()==-1) {
                rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
                rootView.findViewById(R.id.category_save).setVisibility(View.GONE);
            }
            EditText editTextView = (EditText) rootView.findViewById(R.id.et_category_name);
            editTextView.setText(subCategory.getSubName());
            TextView textView = (TextView) rootView.findViewById(R.id.category_header_txt);
            textView.setText(R.string.edit_subcategory);
        } else {
            // Create mode starts no load, so the spinner that LoadProductsTask would hide is
            // hidden here instead.
            rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
            rootView.findViewById(R.id.assign_new).setVisibility(View.VISIBLE);
        }
        // A ProductActivity host never gets the assign button, whatever the mode.
        if (getActivity() instanceof ProductActivity)
            rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
    }

    public void setListener() {
        View view = rootView.findViewById(R.id.main_layout);
        // An empty listener makes the layout clickable, so taps on blank areas are consumed and do
        // not reach views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rootView.findViewById(R.id.assign_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set as soon as the dialog opens, even if the user then assigns nothing.
                productsChanged = true;
                // The dialog receives the live assignedProducts list but only copies of the
                // unassigned and removed lists.
                new AssignProductDialog().showDialog(activity, activity, assignedProducts, inflater
                        , new ArrayList<Product>(unassignedProducts), new ArrayList<Product>(removedProducts));
            }
        });
        rootView.findViewById(R.id.category_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a blank or whitespace-only name sets a field error, the
                // placeholder spinner entry shows a toast, and only then is anything saved.
                if (((EditText) rootView.findViewById(R.id.et_category_name)).getText().toString()
                        .trim().length()== 0){
                    ((EditText) rootView.findViewById(R.id.et_category_name)).setError(getString(R.string.enter_name));
                }  else  if(((Spinner) rootView.findViewById(R.id.category_spinner)).getSelectedItem().toString().equalsIgnoreCase("Choose Category (NONE)")){
                    CommonUtils.showToast(getActivity(),getString(R.string.select_category));
                }else {
                    try {
                        // In update mode the product rows are changed right away on the main
                        // thread, before SaveSubCategoryTask starts.
                        if (subCategory != null) {
                            if (!subCategory.getSubName().equals(((EditText) rootView.findViewById(R.id.et_category_name)).getText().toString())) {
                                ProductDao.updateSubCategoryNameInProduct(subCategory.getSubCatID(), ((EditText) rootView.findViewById(R.id.et_category_name)).getText().toString());
                            }
                            // getCategoryId returns -1 when no category name matches the spinner
                            // text, and that -1 is then compared and stored.
                            if (subCategory.getCategoryID() != getCategoryId()) {
                                ProductDao.updateCategoryIDNameInProduct(subCategory.getCategoryID(), subCategory.getSubCatID(),
                                        getCategoryId(), ((Spinner) rootView.findViewById(R.id.category_spinner)).getSelectedItem().toString());
                            }
                            // These setters must come after the two comparisons above, which rely
                            // on the old name and category ID.
                            subCategory.setSubName(((EditText) rootView.findViewById(R.id.et_category_name)).getText().toString());
                            subCategory.setCategoryID(getCategoryId());
                            List<String > oldProdList = new ArrayList<>();
                            // removeSubCategoryFromProduct is called with -1 and "NONE" for the
                            // removed products. Its returned text, minus its last character,
                            // becomes the only entry of oldProdList.
                            oldProdList.add(CommonUtils.removeLastChar(DatabaseHelper.getsInstance(getActivity()).removeSubCategoryFromProduct(removedProducts, assignedProducts, subCategory.getSubCatID(), -1, "NONE").toString()));
                            subCategory.setOldProdList(oldProdList);
                            new SaveSubCategoryTask().execute("update");
                        } else if (subCategory == null) {
                            subCategory = new SubCategory();
                            // The new ID is one less than the last stored ID, and it is saved back
                            // at once so the next new sub-category gets a different value. For
                            // example, a stored -3 gives -4. checkSubCategoryID may later replace
                            // it.
                            int subID = AppPreferences.getLastSubCategoryID(getActivity()) - 1;
                            AppPreferences.saveLastSubCategoryID(activity, subID);
                            subCategory.setCategoryID(getCategoryId());
                            subCategory.setSubCatID(subID);
                            subCategory.setSubName(((EditText) rootView.findViewById(R.id.et_category_name)).getText().toString());
                            new SaveSubCategoryTask().execute("insert");
                        }
                    } catch (Exception e) {
                        // Any failure is only logged, and the form stays open.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Compares each category name with the spinner text, ignoring case, and returns the first
     * match's ID. It returns -1 when nothing matches, for example when the placeholder is
     * selected, and also when an exception occurs, such as a null selected item.
     */
    public int getCategoryId() {
        try {
            for (Category categpry : categories) {
                String pcategoryName = categpry.getCategoryName();
                String catname = ((Spinner) rootView.findViewById(R.id.category_spinner)).getSelectedItem().toString();
                if (pcategoryName.equalsIgnoreCase(catname)) {
                    return categpry.getCategoryID();
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSelectedProduct() {
        // The adapter shares assignedProducts by reference, so later changes to that list only
        // need notifyDataSetChanged.
        adapter = new TaxProductAdapter(activity, (ArrayList<Product>) assignedProducts, inflater, this);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.category_item_listview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void finishTask() {
        // Only a SubCategoryActivity host is asked to hide the fragment; with any other host
        // nothing happens.
        if (activity != null) {
            if (activity instanceof SubCategoryActivity)
                ((SubCategoryActivity) getActivity()).hideItemFragment();
        }
    }

    public void updateNewAssignProducts(List<Product> assignedProducts, List<Product> unassignedProducts, List<Product> removedProducts) {
        // Copies into the existing lists so the adapter's reference to assignedProducts stays
        // valid.
        this.assignedProducts.clear();
        this.assignedProducts.addAll(assignedProducts);
        this.unassignedProducts.clear();
        this.removedProducts.clear();
        this.unassignedProducts.addAll(unassignedProducts);
        this.removedProducts.addAll(removedProducts);
        adapter.notifyDataSetChanged();
        ((TextView) rootView.findViewById(R.id.item_no)).setText(getString(R.string.item) + this.assignedProducts.size());
        if (this.assignedProducts!=null ){
            if(this.assignedProducts.size()>0){
                // Only a non-empty assignment sets the flag; an empty one leaves it unchanged.
                productsChanged = true;
            }
        }
    }

    public boolean checkChangesMade() {
        //check If subcategory name change
        if (subCategory != null) {
            // The name comparison applies only in edit mode. A new sub-category counts as changed
            // only through the product flag or the pending lists.
            if (!((EditText) rootView.findViewById(R.id.et_category_name)).getText().toString().equals(subCategory.getSubName()))
                return true;
        }
        if (productsChanged) {
            return true;
        }
        //Check If Products Changed
        if (isCategoryProductChanged()) {
            return true;
        }
        return false;
    }

    public boolean isCategoryProductChanged() {

        // Either pending list being non-empty means the product set differs from what was loaded.
        if (unassignedProducts.size() > 0 || removedProducts.size() > 0)
            return true;
        return false;
    }

    public void showWarningDialog() {
        // The 2 passed here is the ID that onActionSelected(int, boolean) checks before closing
        // the form.
        new WarningDialog().showDialog(activity, 2, this);
    }

    @Override
    public void onActionSelected(int id, boolean isTrue) {
        // The form closes only when the user confirms and the dialog ID is 2.
        if (isTrue) {
            if (id == 2) {
                finishTask();
            }
        }
    }

    @Override
    public void onRemoverProduct(Product product) {
        // This relies on Product equality. A product already in unassignedProducts is simply
        // dropped from it. Any other product is recorded in removedProducts, which the update path
        // passes to removeSubCategoryFromProduct.
        if (unassignedProducts.contains(product)) {
            unassignedProducts.remove(product);
        } else {
            removedProducts.add(product);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem delete = menu.findItem(R.id.action_delete);
        // Search is hidden and delete is shown only for a SubCategoryActivity host editing a
        // sub-category whose ID is not -1.
        if (activity != null) {
            if (activity instanceof SubCategoryActivity) {
                item.setVisible(false);
                if (subCategory != null) {
                    if (subCategory.getSubCatID() != -1) {
                        delete.setVisible(true);
                    }
                }
            }
        }
    }

    public void showDeleteProductDialog() {
        String msg = getString(R.string.subcategory_delete_warnning);
        // Action ID 1 is what onActionSelected(boolean, int) matches to start the deletion.
        new GlobalDialog().openDialog(activity, msg, 1, this);
    }

    @Override
    public void onActionSelected(boolean isConfirm, int actionId) {
        if (isConfirm) {
            if (actionId == 1) {
                new DeleteSubCategoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Runs on the main thread after DeleteSubCategoryTask finishes. The steps are: resolve the ID,
     * delete the local row, queue a SyncEntity JSON under the key "SubCat" plus the ID, flag
     * changes, start the sync service, refresh the host list, and close.
     */
    public void deleteItem() {
        // DeleteSubCategoryTask already resolved the ID, so once the ID is no longer negative this
        // call does nothing.
        checkSubCategoryID();
        if (subCategory != null) {
            SubCategoryDao.deleteSubCategory(subCategory.getSubCatID());
            SyncEntity entity = new SyncEntity();
            entity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            entity.setEntityType("SUB_CATEGORY");
            entity.setEntityID(subCategory.getSubCatID());
            entity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            String jsonString = GsonFactory.getGson().toJson(entity);
            SyncQueueStore.removeEntity("SubCat" + subCategory.getSubCatID(), "subCategory", "delete", jsonString);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.subcategory_deleted), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            QBApp.getInstance().setChanges(true);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            if (activity != null) {
                if (activity instanceof SubCategoryActivity)
                    ((SubCategoryActivity) getActivity()).updateCategoryList();
            }
            finishTask();
        }
    }

    /**
     * Requires subCategory to be set. It stamps the timezone, local creation time, user and device
     * before serialising, and queues the JSON under "tempSubCat" plus the ID, with action "insert"
     * or "update".
     */
    public void createJson(String action) {
        Store store = StoreDbUtils.getStoreInfo();
        subCategory.setTimezone(store.getTimezone());
        subCategory.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        subCategory.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        subCategory.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        String jsonString = GsonFactory.getGson().toJson(subCategory);
        SyncQueueStore.storeSubCategoryInDB("tempSubCat" + subCategory.getSubCatID(), action, jsonString);
        CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
    }

    /**
     * Only negative IDs are looked up. A result of 0 leaves the ID unchanged. For example, ID -4
     * with a lookup result of 152 becomes 152, while a result of 0 keeps -4.
     */
    public void checkSubCategoryID() {
        if (subCategory != null) {
            if (subCategory.getSubCatID() < 0) {
                int temiTemID = ProductDao.getAssignTemIDList("SubCat" + subCategory.getSubCatID(), subCategory.getSubCatID());
                if (temiTemID != 0)
                    subCategory.setSubCatID(temiTemID);
            }
        }
    }


    /**
     * Takes "update" or "insert" as its parameter. doInBackground returns that value unchanged so
     * onPostExecute can pick the DAO call.
     */
    private class SaveSubCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity instanceof SubCategoryActivity)
                ((SubCategoryActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            if (activity instanceof ProductActivity)
                ((ProductActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                List<Integer> assignProdIDList = new ArrayList<>();
                // The returned product IDs become prodList. If this throws, the error is logged
                // and the save still goes ahead without a prodList.
                assignProdIDList = DatabaseHelper.getsInstance(getActivity()).updateSubCategoryCategory(unassignedProducts, subCategoryProducts, subCategory.getCategoryID(), ((Spinner) rootView.findViewById(R.id.category_spinner)).getSelectedItem().toString(), subCategory.getSubCatID(), subCategory.getSubName());
                subCategory.setProdList(assignProdIDList);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return strings[0];
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (activity instanceof SubCategoryActivity)
                    ((SubCategoryActivity) getActivity()).hideProgress();
                if (activity instanceof ProductActivity)
                    ((ProductActivity) getActivity()).hideProgress();
                // Resolving the ID before createJson makes the queued JSON and the DAO write use
                // the same ID.
                checkSubCategoryID();
                createJson(result);
                // Any value other than "update" leads to an insert.
                if (result.equalsIgnoreCase("update")) {
                    SubCategoryDao.updateSubCategory(subCategory);
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.subcategory_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    SubCategoryDao.insertSubCategory(subCategory);
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.subcategory_saved), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }

                if (activity != null) {
                    if (activity instanceof SubCategoryActivity)
                        ((SubCategoryActivity) getActivity()).updateCategoryList();
                }
                finishTask();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    private class DeleteSubCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resolves a negative ID on the main thread, before doInBackground uses it to detach
            // products.
            checkSubCategoryID();
            if (activity instanceof SubCategoryActivity)
                ((SubCategoryActivity) getActivity()).showProgress(getString(R.string.removing_subcategory), false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Called with -1 and "" for the products that currently carry this sub-category.
            ProductDao.removeSubCategoryID(subCategory.getSubCatID(), subCategory.getSubName(), -1, "");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (activity instanceof SubCategoryActivity)
                ((SubCategoryActivity) getActivity()).hideProgress();
            deleteItem();
        }
    }

    private class ProgressTask extends AsyncTask<String, Void, List<Product>> {
        AddSubCategoryFragment owner;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<Product> items) {
            owner.rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        }

        @Override
        protected List<Product> doInBackground(String... strings) {
            return null;
        }
    }

    /**
     * The background step replaces subCategoryProducts. onPostExecute appends those products to
     * assignedProducts even when the fragment is not added, so a view created later shows them and
     * its item count.
     */
    private class LoadProductsTask extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()){
                rootView.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
            }}

        @Override
        protected String doInBackground(String... strings) {
            if (subCategory != null) {
                subCategoryProducts=DatabaseHelper.getsInstance(getActivity()).getProductInfoListForSubCategory(subCategory.getSubName(), subCategory.getSubCatID());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // This appends to the list rather than replacing its contents.
            if (subCategory != null)
                assignedProducts.addAll(subCategoryProducts);
            if (isAdded()){
                ((TextView) rootView.findViewById(R.id.item_no)).setText(getString(R.string.items) + subCategoryProducts.size());
                rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
                // A -1 ID keeps the assign button hidden after loading; any other ID shows it.
                if (subCategory!=null && subCategory.getSubCatID()==-1)
                    rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
                else
                    rootView.findViewById(R.id.assign_new).setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();}
            // This check runs outside the isAdded guard and overrides the visibility set just
            // above for a ProductActivity host.
            if (getActivity() instanceof ProductActivity)
                rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
        }
    }
}
