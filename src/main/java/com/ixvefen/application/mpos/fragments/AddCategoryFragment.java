/*
 * Adds, edits or deletes a product category or sub-category, inside whichever host activity shows
 * it. The CATEGORY and SUB_CATEGORY arguments choose edit or add mode, and LoadProductsTask fills
 * assignedProducts, the same list the TaxProductAdapter shows. Saving checks the name and does
 * some product updates on the main thread. SaveCategoryTask then reassigns products in the
 * background and, on the main thread, resolves temporary IDs, queues the JSON for sync, writes the
 * local table and calls finishTask to hand control back to the host. Deleting goes through
 * GlobalDialog, DeleteCategoryTask and deleteItem, and ends at the same finishTask.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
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
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four callback interfaces. Only product removal, the category pick from
 * SelectionDialog and the two onActionSelected variants do any work; the other selection callbacks
 * are empty because this screen never asks for taxes, units, brands and the like.
 */
public class AddCategoryFragment extends Fragment implements TaxProductAdapter.OnRemoveProductClick,
        GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.category_item_listview)
    RecyclerView productListView;
    @BindView(R.id.tv_save_category)
    TextView tvSaveCategory;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.et_category_name)
    EditText etCategoryName;
    @BindView(R.id.tv_assign_new_items)
    TextView tvAssignNewProducts;
    @BindView(R.id.iv_delete_category)
    ImageView ivDeleteCategory;
    @BindView(R.id.iv_category_cross)
    ImageView ivNameCross;
    @BindView(R.id.layout_category_view)
    RelativeLayout layoutCategory;
    @BindView(R.id.layout_parent_category)
    LinearLayout layoutParentCategory;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_header)
    RelativeLayout header;
    @BindView(R.id.cb_is_subcategory)
    CheckBox cbIsSubCcattegory;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    private Activity activity;
    private View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;
    private Category category = null;
    private SubCategory subCategory = null;
    /**
     * Products currently stored under the category or sub-category being edited. LoadProductsTask
     * replaces this list, and SaveCategoryTask passes it to the database as the current
     * membership. In add mode it stays the initial empty list.
     */
    private List<Product> fetchedProducts = new ArrayList<Product>();
    /**
     * Shared by reference with productAdapter, so it is only ever changed in place (clear/addAll)
     * and never reassigned. setSelectedProduct casts it to ArrayList, so it must stay an
     * ArrayList.
     */
    List<Product> assignedProducts = new ArrayList<>();
    /**
     * Products not yet committed to this category. onRemoverProduct drops entries from here
     * instead of recording them as removed.
     */
    List<Product> unassignedProducts = new ArrayList<>();
    /**
     * Products that were in the category and have been taken out. On save they are moved to the ID
     * -1 / "NONE" pair.
     */
    List<Product> removedProducts = new ArrayList<>();
    TaxProductAdapter productAdapter;
    boolean productsAssigned = false;
    /**
     * Defaults to "OTHER". A host can change it through setCategoryType before saving. It is
     * stamped on new categories and passed to the parent picker dialog.
     */
    private String categoryType = "OTHER";
    /**
     * Parent category ID and name used when saving a sub-category. They come from the CATEGORY
     * argument when a SUB_CATEGORY is edited, or from onCategorySelection when the user picks a
     * parent.
     */
    private int categoryId;
    private String categoryName;
    /**
     * Starts true, so a CategoryActivity host treats the screen as dirty until finishTask or the
     * discard choice in showExitDialog clears it.
     */
    boolean hasChanges = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework attaches it.
        // Views are bound here, so the listeners and arguments can only be applied later, in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        activity = getActivity();
        this.inflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        // Adjust-pan moves the window so the focused name field stays visible above the keyboard,
        // without resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before the adapter is built, but LoadProductsTask's onPostExecute is
        // posted to the main thread. It cannot run until this callback returns, so productAdapter
        // already exists when that method refreshes it.
        setListener();
        loadArguments();
        setSelectedProduct();
        applyTypeface();
    }


    private void loadArguments() {
        // With no arguments both stay null and the screen opens in add-category mode.
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("CATEGORY");
            subCategory = (SubCategory) getArguments().getSerializable("SUB_CATEGORY");
        }
        setCategoryValues();
    }

    /**
     * Sets up the views for one of three modes: edit category, edit sub-category or add. A
     * host-specific pass then hides controls that the host does not support.
     */
    public void setCategoryValues() {
        if (category != null) {
            // Edit mode loads the current products in the background. LoadProductsTask itself
            // picks the sub-category query when subCategory is set.
            new LoadProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The "NONE" bucket, matched without regard to case, can be shown but not renamed.
            if (category.getCategoryName().equalsIgnoreCase("NONE"))
                etCategoryName.setEnabled(false);
            etCategoryName.setText(category.getCategoryName());
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewProducts.setVisibility(View.GONE);
            ivDeleteCategory.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.edit_category));
            // ID -1 is the bucket that products fall into when their category is deleted. It is
            // read-only, so every editing control is hidden.
            if (category.getCategoryID() == -1) {
                ivEditAssignProducts.setVisibility(View.GONE);
                tvSaveCategory.setVisibility(View.GONE);
                ivDeleteCategory.setVisibility(View.GONE);
                ivNameCross.setVisibility(View.GONE);
                cbIsSubCcattegory.setVisibility(View.GONE);
            }
        } else {
            // In add mode fetchedProducts is still the empty initial list, so this reads "0 "
            // followed by the product label.
            tvItemCount.setText(fetchedProducts.size() + " " + getString(R.string.product));
            ivEditAssignProducts.setVisibility(View.VISIBLE);
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.VISIBLE);
            ivDeleteCategory.setVisibility(View.GONE);
            tvHeaderTitle.setText(getString(R.string.add_category));
        }
        // Editing a sub-category needs the CATEGORY argument as well, because the parent ID and
        // name are read from category here. The checkbox is locked so the sub-category cannot be
        // turned back into a category.
        if (subCategory != null) {
            etCategoryName.setText(subCategory.getSubName());
            categoryId = category.getCategoryID();
            categoryName = category.getCategoryName();
            tvCategoryName.setText(categoryName);
            cbIsSubCcattegory.setChecked(true);
            cbIsSubCcattegory.setEnabled(false);
        }

        // ProductActivity keeps the header but hides assignment. ServiceActivity and ComboActivty
        // hide both header and assignment.
        if (getActivity() instanceof ProductActivity) {
            ivEditAssignProducts.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.GONE);
        } else if (getActivity() instanceof ServiceActivity) {
            header.setVisibility(View.GONE);
            ivEditAssignProducts.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.GONE);
        } else if (getActivity() instanceof ComboActivty) {
            header.setVisibility(View.GONE);
            ivEditAssignProducts.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.GONE);
        }
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Wires every click and check listener. It must run after ButterKnife binding in onCreateView,
     * because it touches all bound views.
     */
    public void setListener() {

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ProductActivity and CategoryActivity hosts react to the close icon. In
                // other hosts it does nothing.
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CategoryActivity) {
                    ((CategoryActivity) getActivity()).onBackPressed();
                }

            }
        });

        // Both assignment controls cast the host to CategoryActivity. The other hosts checked in
        // setCategoryValues hide these controls. The three field lists are handed over, and the
        // result returns through updateNewAssignProducts.
        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CategoryActivity) getActivity()).showAssignItemFragment(assignedProducts, unassignedProducts, removedProducts);
            }
        });

        tvAssignNewProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CategoryActivity) getActivity()).showAssignItemFragment(assignedProducts, unassignedProducts, removedProducts);
            }
        });

        ivDeleteCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteProductDialog();
            }
        });

        ivNameCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCategoryName.setText("");
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the parent-category picker. The current category and categoryType go
                // along, and the choice comes back through onCategorySelection.
                new SelectionDialog(AddCategoryFragment.this).showCategoryDialog(getActivity(), inflater, category, categoryType);
            }
        });

        tvSaveCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // An unchecked box saves a category. A checked box needs a parent whose displayed
                // name is not "none" in any case, and then saves a sub-category. The broadcast is
                // sent in all three branches, including the one that only shows the toast.
                if (!cbIsSubCcattegory.isChecked()) {
                    saveCategory();
                } else if (tvCategoryName.getText().toString().equalsIgnoreCase("none")) {
                    CommonUtils.showToast("Can't Save Data Without Parent Category");
                } else
                    saveSubCategory();
                CommonUtils.sendBroadCast(getActivity());

            }
        });

        cbIsSubCcattegory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parent-category row is shown only while the sub-category box is checked.
                layoutParentCategory.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Validates the name, then either updates the existing category or builds a new one with a
     * temporary ID. Either way SaveCategoryTask does the rest. Any exception is logged and no task
     * is started.
     */
    private void saveCategory() {

        // Names that are empty after trimming, such as "   ", are rejected with a field error and
        // nothing is saved.
        if (etCategoryName.getText().toString().trim().length() == 0) {
            etCategoryName.setError(getString(R.string.enter_name));
        } else {
            try {
                if (category != null) {
                    // Product rows are renamed only when the name differs without regard to case.
                    // A change of case alone, such as "Food" to "food", updates the category
                    // object but leaves product rows as they are.
                    if (!category.getCategoryName().equalsIgnoreCase(etCategoryName.getText().toString()))
                        ProductDao.updateCategoryNameInProduct(category.getCategoryID(), etCategoryName.getText().toString());
                    category.setCategoryName(etCategoryName.getText().toString());
                    // Removed products are moved to the ID -1 / "NONE" bucket. The string form of
                    // the helper's result, minus its last character, becomes the single entry of
                    // the old-product list sent with the sync record.
                    List<String> oldList = new ArrayList<>();
                    oldList.add(CommonUtils.removeLastChar(DatabaseHelper.getsInstance(getActivity()).removeCategoryFromProduct(removedProducts,
                            assignedProducts, category.getCategoryID(), -1, "NONE").toString()));
                    category.setOldProdList(oldList);
                    new SaveCategoryTask().execute("update");
                } else if (category == null) {
                    category = new Category();
                    // New categories get the next negative temporary ID
                    int nextID = AppPreferences.getLastCategoryID(getActivity());
                    // The decremented ID is stored before it is used, so the next new category
                    // gets a different one. For example, a stored -3 gives this category -4 and
                    // the next one -5.
                    AppPreferences.saveLastCategoryID(activity, --nextID);
                    category.setCategoryID(nextID);
                    category.setCategoryName(etCategoryName.getText().toString());
                    category.setCategoryType(categoryType);
                    new SaveCategoryTask().execute("insert");
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

    }

    /**
     * Does the same work as saveCategory for sub-categories. It also moves products when the
     * parent changes, and it converts an edited category into a sub-category when the box was
     * checked on it.
     */
    private void saveSubCategory() {

        if (etCategoryName.getText().toString().trim().length() == 0) {
            etCategoryName.setError(getString(R.string.enter_name));
        } else {
            try {
                if (subCategory != null) {
                    // Unlike the category path, this name comparison is case-sensitive, so a
                    // change of case alone also renames the product rows.
                    if (!subCategory.getSubName().equals(etCategoryName.getText().toString()))
                        ProductDao.updateSubCategoryNameInProduct(subCategory.getSubCatID(), etCategoryName.getText().toString());
                    // categoryId holds the parent currently chosen, so a difference means the
                    // sub-category moved. Its products get the new parent ID and name.
                    if (subCategory.getCategoryID() != categoryId)
                        ProductDao.updateCategoryIDNameInProduct(subCategory.getCategoryID(), subCategory.getSubCatID(), categoryId, categoryName);
                    subCategory.setSubName(etCategoryName.getText().toString());
                    subCategory.setCategoryID(categoryId);
                    List<String> oldList = new ArrayList<>();
                    oldList.add(CommonUtils.removeLastChar(DatabaseHelper.getsInstance(getActivity()).removeSubCategoryFromProduct(removedProducts,
                            assignedProducts, subCategory.getSubCatID(), -1, "NONE").toString()));
                    subCategory.setOldProdList(oldList);
                    new SaveCategoryTask().execute("update");
                } else if (subCategory == null) {
                    subCategory = new SubCategory();
                    // New sub categories get the next negative temporary ID
                    int nextID = AppPreferences.getLastSubCategoryID(getActivity());
                    AppPreferences.saveLastSubCategoryID(activity, --nextID);
                    // The parent comes from the dialog selection or the arguments. The save
                    // listener has already rejected a parent shown as "none".
                    subCategory.setCategoryID(categoryId);
                    subCategory.setSubCatID(nextID);
                    subCategory.setSubName(etCategoryName.getText().toString());
                    new SaveCategoryTask().execute("insert");
                    // With a category passed in, this path turns that category into the new
                    // sub-category. The old category row is deleted right away, while
                    // SaveCategoryTask is still running. Because subCategory is now set, the task
                    // takes the sub-category branch.
                    if (category != null)
                        CategoryDao.deleteCategory(category.getCategoryID());
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSelectedProduct() {
        // Passes the field list itself, not a copy, so later in-place changes to assignedProducts
        // only need notifyDataSetChanged.
        productAdapter = new TaxProductAdapter(activity, (ArrayList<Product>) assignedProducts, inflater, this);
        productListView.setAdapter(productAdapter);
        productListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Marks the screen clean and returns control to the host. CategoryActivity, ServiceActivity
     * and ComboActivty are closed with onBackPressed. ProductActivity is only given the new names
     * and stays open. With no activity, nothing happens.
     */
    public void finishTask() {
        hasChanges = false;
        if (activity != null && activity instanceof CategoryActivity) {
            ((CategoryActivity) getActivity()).setCategoryAdapter();
            ((CategoryActivity) getActivity()).onBackPressed();
        } else if (activity != null && activity instanceof ProductActivity) {
            // For a sub-category the host receives the parent's ID and name plus the sub-category.
            // Otherwise it receives the category with -1 and "" as the empty sub-category pair.
            if (subCategory != null)
                ((ProductActivity) getActivity()).updateCategoryName(categoryId, categoryName, subCategory.getSubCatID(), subCategory.getSubName());
            else
                ((ProductActivity) getActivity()).updateCategoryName(category.getCategoryID(), category.getCategoryName(), -1, "");
        } else if (activity != null && activity instanceof ServiceActivity) {
            if (subCategory != null)
                ((ServiceActivity) getActivity()).updateCategoryName(categoryId, categoryName, subCategory.getSubCatID(), subCategory.getSubName());
            else
                ((ServiceActivity) getActivity()).updateCategoryName(category.getCategoryID(), category.getCategoryName(), -1, "");
            ((ServiceActivity) getActivity()).onBackPressed();
        } else if (activity != null && activity instanceof ComboActivty) {
            ((ComboActivty) getActivity()).updateCategory(category);
            ((ComboActivty) getActivity()).onBackPressed();
        }
    }


    /**
     * Receives the result of the assignment screen. The three field lists are refilled in place so
     * the adapter keeps its reference. The field is named through this. because the third
     * parameter shadows it.
     */
    public void updateNewAssignProducts(List<Product> assignProducts, List<Product> unassignProducts,
                                        List<Product> removedProducts) {
        assignedProducts.clear();
        assignedProducts.addAll(assignProducts);
        unassignedProducts.clear();
        this.removedProducts.clear();
        unassignedProducts.addAll(unassignProducts);
        this.removedProducts.addAll(removedProducts);
        productAdapter.notifyDataSetChanged();
        tvItemCount.setText(assignedProducts.size() + " " + getString(R.string.product));
        // An empty assignment swaps the product list for the "assign new items" prompt. A
        // non-empty one does the reverse.
        if (assignedProducts.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewProducts.setVisibility(View.GONE);
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewProducts.setVisibility(View.VISIBLE);
        }
        if (assignedProducts != null && assignedProducts.size() > 0) {
            productsAssigned = true;
        }
    }

    /**
     * This (int, boolean) callback belongs to one of the other dialog interfaces. Only a confirmed
     * dialog of type 2 closes the screen.
     */
    @Override
    public void onActionSelected(int dialogType, boolean status) {
        if (status && dialogType == 2) {
            finishTask();
        }
    }

    @Override
    public void onRemoverProduct(Product unassignedProduct) {
        if (unassignedProducts.contains(unassignedProduct))
            unassignedProducts.remove(unassignedProduct);
        else
            removedProducts.add(unassignedProduct);
    }

    public void showDeleteProductDialog() {
        // Type 1 here matches the buttonType 1 check in the GlobalDialog callback, which starts
        // the delete.
        new GlobalDialog().openDialog(activity, getString(R.string.category_delete_warnning),
                1, this);
    }

    @Override
    public void onActionSelected(boolean status, int buttonType) {
        // Only a confirmed press of button 1 deletes. The exit dialog uses its own anonymous
        // listener, so its answers never reach this method.
        if (status && buttonType == 1) {
            new DeleteCategoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {
        this.categoryId = categoryID;
        this.categoryName = categoryName;
        tvCategoryName.setText(this.categoryName);
    }

    @Override
    public void onTaxSelection(List<Tax> taxList) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit unit) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isAll) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroup) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupList) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String employeeName) {

    }

    /**
     * Resolves temporary IDs first so the local delete and the queued sync entry use the assigned
     * ID when one exists. The sub-category branch is taken whenever subCategory is set. Otherwise
     * category must be non-null.
     */
    public void deleteItem() {
        checkCategoryID();
        checkSubCategoryID();
        if (subCategory != null) {
            SubCategoryDao.deleteSubCategory(subCategory.getSubCatID());
            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("SUB_CATEGORY");
            syncEntity.setEntityID(subCategory.getSubCatID());
            syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            String json = GsonFactory.getGson().toJson(syncEntity);
            // The queue key is the prefix plus the ID. For example, sub-category 57 gives
            // "SubCat57", and a sub-category still on a temporary ID gives "SubCat-4".
            SyncQueueStore.removeEntity("SubCat" + subCategory.getSubCatID(), "subCategory",
                    "delete", json);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.subcategory_deleted),
                    getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            // The app-wide change flag is set and the sync service started, so the delete is sent
            // without waiting for another trigger.
            QBApp.getInstance().setChanges(true);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            if (activity != null && activity instanceof SubCategoryActivity) {
                ((SubCategoryActivity) getActivity()).updateCategoryList();
            }
            finishTask();
        } else {
            // Products were already moved to "NONE" by DeleteCategoryTask before this local row is
            // removed.
            CategoryDao.deleteCategory(category.getCategoryID());
            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("CATEGORY");
            syncEntity.setEntityID(category.getCategoryID());
            syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            String json = GsonFactory.getGson().toJson(syncEntity);
            SyncQueueStore.removeEntity("Cat" + category.getCategoryID(), "category",
                    "delete", json);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.category_deleted),
                    getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            QBApp.getInstance().setChanges(true);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            if (activity != null && activity instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).setCategoryAdapter();
            }
            finishTask();
        }
    }

    /**
     * Stamps the category with store time zone, current time, user and device, then queues its
     * JSON under "tempCat" plus its ID with the insert or update flag. For example, ID -4 gives
     * "tempCat-4". It runs after checkCategoryID, so an ID already assigned is used instead.
     */
    public void createJson(String updateFlag) {
        Store store = StoreDbUtils.getStoreInfo();
        category.setTimeZone(store.getTimezone());
        category.setCreationTime(CommonUtils.getCurrentDateTime());
        category.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        category.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        String categoryJson = GsonFactory.getGson().toJson(category);
        SyncQueueStore.storeCategoryInDB("tempCat" + category.getCategoryID(), updateFlag, categoryJson);
        CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
    }

    /**
     * Does the same as createJson for sub-categories, with the key "tempSubCat" plus the
     * sub-category ID.
     */
    public void createSubCategory(String updateFlag) {
        Store store = StoreDbUtils.getStoreInfo();
        subCategory.setTimezone(store.getTimezone());
        subCategory.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        subCategory.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        subCategory.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        String subCategoryJson = GsonFactory.getGson().toJson(subCategory);
        SyncQueueStore.storeSubCategoryInDB("tempSubCat" + subCategory.getSubCatID(), updateFlag, subCategoryJson);
        CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
    }


    // Swaps a temporary negative ID for the assigned one, if there is one
    public void checkCategoryID() {
        // Only negative, temporary IDs are looked up, under "Cat" plus the ID, such as "Cat-4". A
        // result of 0 means no ID has been assigned yet, so the temporary one is kept.
        if (category != null && category.getCategoryID() < 0) {
            int categoryID = ProductDao.getAssignTemIDList("Cat" + category.getCategoryID(), category.getCategoryID());
            if (categoryID != 0)
                category.setCategoryID(categoryID);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Takes "insert" or "update" as its only parameter and returns it unchanged to onPostExecute,
     * which uses it to choose the table operation.
     */
    private class SaveCategoryTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress is shown only for CategoryActivity, ProductActivity and ComboActivty hosts,
            // so a ServiceActivity host saves without a progress view.
            if (activity instanceof CategoryActivity)
                ((CategoryActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            if (activity instanceof ProductActivity)
                ((ProductActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            if (activity instanceof ComboActivty)
                ((ComboActivty) getActivity()).showProgress(getString(R.string.saving_data), false);
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Moves products in and out of the category or sub-category, and keeps the
                // returned ID list as the product list for the sync record. Any exception is
                // swallowed, so the save goes on with whatever product list the object already
                // had.
                if (subCategory != null) {
                    List<Integer> list = new ArrayList<>();
                    list = DatabaseHelper.getsInstance(getActivity()).updateSubCategoryCategory(unassignedProducts,
                            fetchedProducts, subCategory.getCategoryID(),
                            tvCategoryName.getText().toString(), subCategory.getSubCatID(), subCategory.getSubName());
                    subCategory.setProdList(list);
                } else {
                    List<Integer> list = new ArrayList<>();
                    list = DatabaseHelper.getsInstance(getActivity()).updateCategory(unassignedProducts,
                            fetchedProducts, category.getCategoryID(), category.getCategoryName());
                    category.setProdList(list);
                }
            } catch (Exception e) {

            }
            return voids[0];
        }

        @Override
        protected void onPostExecute(String flag) {
            try {
                if (activity instanceof CategoryActivity)
                    ((CategoryActivity) getActivity()).hideProgress();
                if (activity instanceof ProductActivity)
                    ((ProductActivity) getActivity()).hideProgress();
                if (activity instanceof ComboActivty)
                    ((ComboActivty) getActivity()).hideProgress();
                // IDs are resolved before the JSON is built, so the queued record and the local
                // update refer to the same ID.
                checkCategoryID();
                checkSubCategoryID();
                if (subCategory != null)
                    createSubCategory(flag);
                else
                    createJson(flag);
                // The flag chooses update or insert for the local row. A category update writes
                // only its name and ID.
                if (flag.equalsIgnoreCase("update")) {
                    if (subCategory != null) {
                        SubCategoryDao.updateSubCategory(subCategory);
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.subcategory_updated),
                                getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    } else {
                        CategoryDao.updateCategory(category.getCategoryName(), category.getCategoryID());
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.category_updated),
                                getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } else {
                    if (subCategory != null) {
                        SubCategoryDao.insertSubCategory(subCategory);
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.subcategory_saved),
                                getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    } else {
                        CategoryDao.insertCategory(category);
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.category_saved),
                                getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }

                }

                // The CategoryActivity list is rebuilt before finishTask closes the screen. Any
                // exception in this method is logged, and the screen then stays open.
                if (activity != null && activity instanceof CategoryActivity) {
                    ((CategoryActivity) getActivity()).setCategoryAdapter();
                }
                finishTask();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    private class DeleteCategoryTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The ID is resolved on the main thread, before doInBackground reads it.
            checkCategoryID();
            if (activity instanceof CategoryActivity)
                ((CategoryActivity) getActivity()).showProgress(getString(R.string.removing_category), false);
        }

        @Override
        protected String doInBackground(String... voids) {
            // When a category is deleted, its products are moved to ID -1 named NONE. That is the
            // same pair setCategoryValues shows read-only.
            if (subCategory == null)
                ProductDao.removeCategoryID(category.getCategoryID(), category.getCategoryName(), -1, "NONE");
            return null;
        }

        @Override
        protected void onPostExecute(String flag) {
            // deleteItem runs here on the main thread, after products have been moved, because it
            // shows messages and talks to the host.
            if (activity instanceof CategoryActivity)
                ((CategoryActivity) getActivity()).hideProgress();
            deleteItem();
        }
    }

    /**
     * Loads the products of the category or sub-category being edited. Started from
     * setCategoryValues only in edit mode.
     */
    private class LoadProductsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() instanceof CategoryActivity)
                ((CategoryActivity) getActivity()).showProgress(getString(R.string.fetching_product), false);

            isAdded();
        }

        @Override
        protected String doInBackground(String... urls) {
            if (subCategory != null) {
                // onPostExecute appends the fetched products to assignedProducts, which starts
                // empty, and refreshes the adapter that shares that list.
                fetchedProducts = DatabaseHelper.getsInstance(getActivity())
                        .getProductInfoListForSubCategory(subCategory.getSubName(), subCategory.getSubCatID());
            } else {
                fetchedProducts = DatabaseHelper.getsInstance(getActivity())
                        .getProductInfoListForCategory(category.getCategoryName(), category.getCategoryID());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is appended to even if the fragment has been detached, but the views are
            // touched only while it is still added.
            assignedProducts.addAll(fetchedProducts);
            if (isAdded()) {
                tvItemCount.setText(fetchedProducts.size() + " " + getString(R.string.product));
                // The read-only ID -1 bucket never offers the edit-assignment button.
                if (category != null && category.getCategoryID() == -1) {
                    ivEditAssignProducts.setVisibility(View.GONE);
                } else
                    ivEditAssignProducts.setVisibility(View.VISIBLE);
                productAdapter.notifyDataSetChanged();
            }
            // Hosts other than CategoryActivity never show the edit-assignment button, even after
            // the block above made it visible.
            if (getActivity() instanceof ProductActivity || getActivity() instanceof ServiceActivity
                    || getActivity() instanceof ComboActivty) {
                ivEditAssignProducts.setVisibility(View.GONE);
            }
            if (getActivity() instanceof CategoryActivity)
                ((CategoryActivity) getActivity()).hideProgress();
        }
    }

    public void checkSubCategoryID() {
        // Does the same lookup as checkCategoryID, with the "SubCat" prefix and the sub-category
        // ID.
        if (subCategory != null && subCategory.getSubCatID() < 0) {
            int catID = ProductDao.getAssignTemIDList("SubCat" + subCategory.getSubCatID(), subCategory.getSubCatID());
            if (catID != 0)
                subCategory.setSubCatID(catID);
        }
    }

    public void hideKeyBoard() {
        // Uses the fragment root's window token, so this needs the view to still exist.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void applyTypeface() {
        // The semi-bold font is loaded from assets on each call and applied only to the
        // sub-category checkbox.
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        cbIsSubCcattegory.setTypeface(typeFace);
    }

    /**
     * Only a CategoryActivity host is told about unsaved changes. Every other host gets false, so
     * it can leave without a prompt.
     */
    public boolean isChanges() {
        if (getActivity() instanceof CategoryActivity) {
            return hasChanges;
        }
        return false;
    }

    public void showExitDialog() {
        // The two labels replace the dialog's default buttons. A positive result discards the
        // edit: the flag is cleared first so the back press is not stopped by the prompt again.
        new GlobalDialog(getString(R.string.resume), getString(R.string.discard))
                .openDialog(getActivity(), getString(R.string.resume_editing_txt),
                        1, new GlobalDialog.ItemSelectedListener() {
                            @Override
                            public void onActionSelected(boolean status, int buttonType) {
                                if (status) {
                                    hasChanges = false;
                                    if (getActivity() instanceof CategoryActivity)
                                        ((CategoryActivity) getActivity()).onBackPressed();
                                }

                            }
                        });
    }

}
