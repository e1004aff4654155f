/*
 * Loads the categories for a product type off the main thread, attaches each category's
 * subcategories and hands the result to the view. initData chooses the starting type, has the view
 * build its type selector, then calls fetchCategory. fetchCategory stores the type and runs the
 * load on the io scheduler. buildCategoryList then refills the shared categories list on the main
 * thread and asks the view to create or refresh its list.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.Presenter;

import android.content.Context;
import android.util.Log;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.CategorySubCategory.View.CatSubCatView;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CatSubCatPresenter <V extends CatSubCatView> extends BaseMvpPresenter<V>
implements CatSubCatMvpPresenter<V> {

    ArrayList<String> productTypes = new ArrayList<>();
    /**
     * Current product type, read by loadCategories on the io thread and by buildCategoryList when
     * naming the placeholder.
     */
    String productType = "ALL";
    /**
     * The same list object is cleared and refilled on every load, so whatever getAllCategory
     * returned earlier sees the new result.
     */
    ArrayList<Category> categories = new ArrayList<>();

    public CatSubCatPresenter(Context mContext, StorageHolder storageHolder) {
        super(mContext, storageHolder);
    }

    @Override
    public void initData(ArrayList<String> productTypeList) {
        productTypes = productTypeList;

        // With two or more types an "ALL" choice is appended to the caller's list, which
        // productTypes also refers to, and is selected. For example, [SERVICE, OTHER] becomes
        // [SERVICE, OTHER, ALL]. A single type is selected directly, and an empty list throws
        // IndexOutOfBoundsException at get(0).
        if (productTypeList.size() > 1) {
            productTypeList.add("ALL");
            productType = "ALL";
        } else {
            productType = productTypeList.get(0);
        }

        getMvpView().setUpProductTypeLayout(productTypeList);
        fetchCategory(productType, true);
    }

    @Override
    public void fetchCategory(String productType, Boolean isFirstLoad) {
        // Stored before the load starts because loadCategories reads the field, not the parameter.
        this.productType = productType;
        // The database read runs on Schedulers.io() and the result arrives on the Android main
        // thread, where the view is called. A failure is only logged, so the view is not
        // refreshed.
        Observable.fromCallable(this::loadCategories)
                .doOnNext(CatSubCatPresenter::checkCategoryList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> buildCategoryList(isFirstLoad, list),
                        throwable -> Log.e("CatSubCatPresenter", "Failed to load categories", throwable));
    }

    private List loadCategories() throws Exception {
        return CategoryDao.getCategoryList(productType);
    }

    private static void checkCategoryList(List list) throws Exception {

    }

    private void buildCategoryList(Boolean isFirstLoad, List list) throws Exception {
        categories.clear();
        // A placeholder with ID -1 always goes first. It is named All Items, All Services or All
        // Products for ALL, SERVICE or OTHER, ignoring case.
        Category dummy = new Category();
        dummy.setCategoryID(-1);
        if(productType.equalsIgnoreCase("ALL"))
        dummy.setCategoryName("All Items");
        else if(productType.equalsIgnoreCase("SERVICE"))
            dummy.setCategoryName("All Services");
        else if(productType.equalsIgnoreCase("OTHER"))
            dummy.setCategoryName("All Products");
        categories.add(dummy);

        for (Category cat : (List<Category>) list) {
            List<SubCategory> subCategoryList = SubCategoryDao.getSubCategoryList(cat.getCategoryID());
            // Only a non-service category whose ID is not -1 and that has at least one subcategory
            // gets a Default Sub Category entry with ID -1 at index 0.
            if (cat.getCategoryID() != -1 && !cat.getCategoryType().equalsIgnoreCase("SERVICE") && subCategoryList.size()>0) {
                SubCategory scdummy = new SubCategory();
                scdummy.setSubCatID(-1);
                scdummy.setSubName("Default Sub Category");
                scdummy.setCategoryID(cat.getCategoryID());
                subCategoryList.add(0,scdummy);
            }
            cat.setSubCategoryList(subCategoryList);
            categories.add(new Category(cat));
        }

        if(isFirstLoad){
            getMvpView().initializeRecyclerView();
        }
        else {
            getMvpView().refreshList();
        }
    }

    @Override
    public ArrayList<Category> getAllCategory() {
        return categories;
    }

    @Override
    public String getProductType() {
        return productType;
    }
}
