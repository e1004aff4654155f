/*
 * Shows a full-screen bottom dialog that lists categories, where each category can expand to show
 * its subcategories. The rows depend on the host activity and on stored data. showDialog must run
 * first: it sets the context, activity, dialog and inflated view, then calls createList, which
 * builds CategoryGroup rows and hands them to CatSubCateAdapter. The adapter reports taps back
 * through onCategoryClick and onSubCategoryClick. A choice goes to OnCategorySelectListener and
 * closes the dialog, while a category that has children only opens or closes.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.adapter.CatSubCateAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.utils.BottomSheetExpandableListView;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorySubCategoryDialog implements CatSubCateAdapter.OnCatSubCatItemClick {

    /**
     * The host activity sets the header text, where create-new leads, and which summary rows
     * appear.
     */
    private Activity activity;
    OnCategorySelectListener listener;
    LayoutInflater inflater;
    View dialogView;
    BottomSheetExpandableListView expandableList;
    CatSubCateAdapter adapter;
    List<CategoryGroup> categoryItems = new ArrayList<>();
    /**
     * Index of the one open group, or -1 before any group is expanded. Opening a different group
     * collapses this one.
     */
    private int expandedGroup = -1;
    private Context context;
    private Dialog dialog;
    private String filterType;

    /**
     * Fields are assigned before createList runs, because createList reads the dialog, view,
     * context and activity set here.
     */
    public void showDialog(Context context, final Activity activity, LayoutInflater inflater, OnCategorySelectListener listener, String filterType) {
        this.context = context;
        this.activity = activity;
        this.inflater = inflater;
        this.filterType = filterType;
        dialogView = inflater.inflate(R.layout.dialog_category_subcategory, null);
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
        // Bottom gravity, match-parent size and a transparent window background, so only the
        // inflated layout is drawn.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        this.listener = listener;
        dialog.show();

        TextView dialogText = (TextView) dialogView.findViewById(R.id.header_text);
        TextView createNew = (TextView) dialogView.findViewById(R.id.tv_create_new);

        // Service screens get their own title and no create-new row. createList hides that row
        // again for the same host.
        if (activity instanceof ServiceActivity) {
            dialogText.setText(R.string.select_service_group);
            createNew.setVisibility(View.GONE);
        }
        dialogView.findViewById(R.id.crossIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Closes this dialog before opening the add-category screen on whichever of the three
        // hosts owns it. For any other host the tap does nothing.
        createNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CategorySubCategoryDialog.this.activity instanceof ProductActivity) {
                    dialog.dismiss();

                    ((ProductActivity) CategorySubCategoryDialog.this.activity).showAddCategoryFragment();
                } else if (CategorySubCategoryDialog.this.activity instanceof ServiceActivity) {
                    dialog.dismiss();

                    ((ServiceActivity) CategorySubCategoryDialog.this.activity).showAddCategoryFragment();

                } else if (CategorySubCategoryDialog.this.activity instanceof ComboActivty) {
                    dialog.dismiss();

                    ((ComboActivty) CategorySubCategoryDialog.this.activity).showAddCategoryFragment();

                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CategorySubCategoryDialog.this.dialog.show();
            }
        });
        createList();
    }

    /**
     * Builds the groups in a fixed order: optional leading rows, then stored categories, then
     * subcategories for each. categoryItems is appended to, not replaced.
     */
    public void createList() {
        List<Category> categoryList = new ArrayList<>();
        // True only when the host is a product, service or combo screen whose add-category
        // fragment is showing. Any other host gives false.
        Boolean isNewCatShowing = (activity instanceof ProductActivity) ? ((ProductActivity) activity).isNewCategoryFragmentShowing() : (activity instanceof ServiceActivity) ? ((ServiceActivity) activity).isNewCategoryFragmentShowing() : ((activity instanceof ComboActivty) && ((ComboActivty) activity).isNewCategoryFragmentShowing());
        // While the add-category fragment is open, the list starts with a single None row instead
        // of the summary rows.
        if (isNewCatShowing) {
            dialog.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);

            Category category = new Category();
            category.setCategoryName(context.getString(R.string.none));
            categoryList.add(category);
            isNewCatShowing = true;
        } else {
            Category category = new Category();
            // On MainActivity with no open item added, the first row is All Items with type "All
            // Items". Every branch below adds it the same way.
            if (activity instanceof MainActivity && !((MainActivity) activity).isOpenItemAdded()) {
                category.setCategoryName(context.getString(R.string.all_items));
                if (activity instanceof MainActivity)
                    category.setCategoryType("All Items");
                else
                    category.setCategoryType("OTHER");
                if (activity instanceof MainActivity && !((MainActivity) activity).isOpenItemAdded())
                    categoryList.add(category);
                else
                    categoryList.add(category);
            }

//          To show other counts of items if available
            if (activity instanceof MainActivity) {
                int getProductsCount = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount(activity, new String[]{"OTHER"}, -1, -1);
                if (getProductsCount > 0) {
                    if (activity instanceof MainActivity && !((MainActivity) activity).isOpenItemAdded()) {

                        Category category1 = new Category();
                        category1.setCategoryName("All Items");
                        category1.setCategoryID(-1);
                        category1.setCategoryType("OTHER");

                        category1.setProductCount(getProductsCount);
                        categoryList.add(category1);

                    }
                }

                int getServiceCount = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount(activity, new String[]{"SERVICE"}, -1, -1);
                if (getServiceCount > 0) {
                    if (activity instanceof MainActivity && !((MainActivity) activity).isOpenItemAdded()) {

                        Category category1 = new Category();
                        category1.setCategoryName("All Items");
                        category1.setCategoryID(-1);
                        category1.setCategoryType("SERVICE");

                        category1.setProductCount(getServiceCount);

                        categoryList.add(category1);

                    }
                }
                int getComboCount = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount(activity, new String[]{"COMBO"}, -1, -1);
                if (getComboCount > 0) {
                    if (activity instanceof MainActivity && !((MainActivity) activity).isOpenItemAdded()) {

                        Category category1 = new Category();
                        category1.setCategoryName("All Items");
                        category1.setCategoryID(-1);
                        category1.setCategoryType("COMBO");

                        category1.setProductCount(getComboCount);

                        categoryList.add(category1);
                    }
                }

                int getMemCount = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount(activity, new String[]{"MEMBERSHIP"}, -1, -1);
                if (getMemCount > 0) {
                    if (activity instanceof MainActivity && !((MainActivity) activity).isOpenItemAdded()) {

                        Category category1 = new Category();
                        category1.setCategoryName("All Items");
                        category1.setCategoryID(-1);
                        category1.setCategoryType("MEMBERSHIP");

                        category1.setProductCount(getMemCount);
                        categoryList.add(category1);

                    }
                }
            }

        }

        // Service screens list only SERVICE categories. Every other host lists the "ALL" set.
        if (activity instanceof ServiceActivity) {
            dialog.findViewById(R.id.tv_create_new).setVisibility(View.GONE);
            categoryList.addAll(CategoryDao.getAllCategoryList("SERVICE"));
        } else {
            categoryList.addAll(CategoryDao.getAllCategoryList("ALL"));
        }


        // Every category gets its subcategory list. A real category (ID not -1), not of type
        // SERVICE, with at least one subcategory gets a Default Sub Category with ID -1 put first.
        // So 2 stored subcategories become 3 children. For rows with ID -1 the type is never read,
        // because the check stops at the ID. Childless categories stay childless, and
        // onCategoryClick selects them directly.
        for (Category category : categoryList) {
            List<SubCategory> subCategoryList = SubCategoryDao.getSubCategoryList(category.getCategoryID());
            if (category.getCategoryID() != -1 && !category.getCategoryType().equalsIgnoreCase("SERVICE") && subCategoryList.size() > 0) {
                SubCategory subCategory = new SubCategory();
                subCategory.setSubCatID(-1);
                subCategory.setSubName("Default Sub Category");
                subCategory.setCategoryID(category.getCategoryID());
                subCategoryList.add(0, subCategory);
            }

            CategoryGroup categoryGroup = new CategoryGroup(category, subCategoryList);
            categoryItems.add(categoryGroup);
        }


        expandableList = (BottomSheetExpandableListView) dialogView.findViewById(R.id.cat_subcat_list);
        expandableList.setGroupIndicator(null);
        expandableList.setChildDivider(new ColorDrawable(context.getResources().getColor(R.color.transparent1)));

        adapter = new CatSubCateAdapter(activity, inflater, categoryItems, CategorySubCategoryDialog.this);
        expandableList.setAdapter(adapter);
        expandableList.setClipToPadding(false);

        expandableList.setChildIndicator(null);
        expandableList.setChildDivider(context.getResources().getDrawable(R.color.mpl_dark));

        // Keeps at most one group open. On the first expand, expandedGroup is still -1.
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != expandedGroup) {
                    expandableList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });

        // Returns true, so the list treats child taps as handled. The chosen subcategory is
        // reported only by onSubCategoryClick.
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                if (categoryItems != null && categoryItems.size() > 0) {
                    SubCategory subcategory = categoryItems.get(groupPosition).getSubCategoryItems().get(childPosition);

                }

                return true;
            }
        });

        // Only tablet layouts are resized here. Phones keep the full-screen size set in
        // showDialog.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.6));

        }

        // On any dismiss, hides the soft keyboard from whatever view in the activity has focus, if
        // one does.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


            }
        });

    }

    @Override
    public void onCategoryClick(Category category, int locationONGroup) {
        if (categoryItems.get(locationONGroup).getSubCategoryItems().size() == 0) {
            listener.onCategorySelected(category, new SubCategory());
            dialog.dismiss();
        } else {
            expandableList.smoothScrollToPosition(locationONGroup);
            if (expandableList.isGroupExpanded(locationONGroup)) {
                expandableList.collapseGroup(locationONGroup);
            } else {
                expandableList.expandGroup(locationONGroup);
            }
        }
    }

    @Override
    public void onSubCategoryClick(Category category, SubCategory subCategory) {
        listener.onCategorySelected(category, subCategory);
        dialog.dismiss();
    }


    /**
     * Receives the chosen category and its subcategory. The subcategory is a new empty SubCategory
     * when the category has no children.
     */
    public interface OnCategorySelectListener {
        void onCategorySelected(Category category, SubCategory subCategory);
    }
}
