/*
 * Drives the screen that creates or edits a combo product. initData reads an existing combo from
 * the "ARG_PRODUCT_ITEM" argument, fills the selected taxes, charges, category and sub-category,
 * then loads its product sets on an IO thread. The view edits the in-memory set list through add,
 * delete and update, and validateData reports the first bad input; saveCombo does not call it
 * itself. saveCombo writes a Product row and then a Product4 carrying the groups through
 * ComboGroupRepository. It queues the Product4 as JSON for sync and starts the sync service.
 * Whether the comboProduct field is null decides between create and update in saveCombo.
 */
package com.ixvefen.application.mpos.activities.Combo.AddCombo.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Combo.AddCombo.View.AddNewComboView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.ComboGroupRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Product4;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductStorePrice;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddNewComboPresenter <V extends AddNewComboView> extends BaseMvpPresenter<V>
        implements  AddNewComboMvpPresenter<V>{

    /**
     * Used for the string resources in handleCategorySelection and to start the sync service after
     * a save.
     */
    Context context;
    /**
     * Stays null in create mode; initData sets it only when the argument key is present and the
     * parcel is non-null.
     */
    Product comboProduct;
    /**
     * Filled from the loaded product and by updateTaxes. getSelectedTaxList returns this same
     * instance, so edits made through it change the IDs saveCombo writes.
     */
    ArrayList<Tax> selectedTaxes = new ArrayList<>();
    ArrayList<AdditionalCharge> selectedCharges = new ArrayList<>();
    SubCategory subCat = new SubCategory();
    Category category = new Category();
    /**
     * Replaced in place by the async load, edited by add, delete and update, and handed by
     * reference to the Product4 built in saveCombo.
     */
    ArrayList<ComboGroup> productSets = new ArrayList<>();
    public AddNewComboPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        this.context = context;
    }

    @Override
    public void initData(Bundle arguments) {
        // The list view is set up before any data arrives, so the later async result has something
        // to refresh.
        getMvpView().initializeProductSetRecyclerView();
        // Without this key, or with a null parcel, the screen stays in create mode, but
        // setUpToolbar is still called with null.
        if (arguments.containsKey("ARG_PRODUCT_ITEM")) {
            comboProduct = arguments.getParcelable("ARG_PRODUCT_ITEM");
            if (comboProduct != null) {
                CommonUtils.setSelectedTaxAndCharge(comboProduct, selectedTaxes, selectedCharges);
                category.setCategoryName(comboProduct.getCategoryName());
                category.setCategoryID(comboProduct.getCategoryID());
                subCat.setSubName(comboProduct.getSubCategoryName());
                subCat.setSubCatID(comboProduct.getSubCategoryID());
                // Routing the rebuilt category and sub-category through handleCategorySelection
                // applies the same -1 rules as a user pick and sets the label text.
                handleCategorySelection(category, subCat);
                getMvpView().updateView(comboProduct);
                // Must run before loadProductSets, because fetchProductSets queries by the product
                // ID this step may overwrite.
                assignTempProductId();
                loadProductSets();

            }
        }

        getMvpView().setUpToolbar(comboProduct);
    }


    private void assignTempProductId() {
        // The key is "Prod" plus the current ID, so ID -7 gives "Prod-7". The returned value
        // replaces the ID here whatever its sign, whereas saveCombo only maps negative IDs.
        comboProduct.setProductID(ProductDao.getAssignTemIDList("Prod" + comboProduct.getProductID(), comboProduct.getProductID()));
    }

    private void loadProductSets() {
        // The query runs on the IO scheduler and the result is applied on the main thread. A
        // failure is only logged, leaving productSets as it was.
        Observable.fromCallable(this::fetchProductSets)
                .doOnNext(this::skipProductSets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProductSetList, throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    // No-op for each loaded batch
    private void skipProductSets(List list) throws Exception {

    }

    private List fetchProductSets() throws Exception {
        // The first argument is passed as null; the rows are selected by the combo product ID.
        return DatabaseHelper.getsInstance(getContext()).getProductSet(null, comboProduct.getProductID());
    }

    private void updateProductSetList(List categories) throws Exception {
        // clear then addAll keeps the same list instance, so references already returned by
        // getProductSetList see the new contents.
        productSets.clear();
        productSets.addAll(categories);

        // The view is told whether at least one set was loaded, so it can switch between the list
        // and an empty state.
        if (productSets != null && productSets.size() > 0) {
            getMvpView().refreshProductSetList(true);
        } else {
            getMvpView().refreshProductSetList(false);
        }
    }
    @Override
    public void handleCategorySelection(Category selectedCategory, SubCategory selectedSubCategory) {
        // Both IDs must differ from -1 for this branch. For example, "Drinks" with sub-category
        // "Cold" shows "Drinks ( Cold)".
        if (selectedSubCategory != null && selectedCategory != null && selectedSubCategory.getSubCatID() != -1 && selectedCategory.getCategoryID() != -1) {
            subCat = selectedSubCategory;
            category = selectedCategory;
            getMvpView().updateCatSubCatText(category.getCategoryName() + " ( " + subCat.getSubName() + ")");
        } else if (selectedCategory != null && selectedCategory.getCategoryID() != -1) {
            subCat = new SubCategory(-1, "NONE");
            category = selectedCategory;
            getMvpView().updateCatSubCatText(category.getCategoryName());
        } else {
            subCat = new SubCategory(-1, "NONE");
            category = new Category();
            category.setCategoryID(-1);
            category.setCategoryName("NONE");
            getMvpView().updateCatSubCatText(context.getString(R.string.none));
        }
    }

    @Override
    public ArrayList<Tax> getSelectedTaxList() {
        return selectedTaxes;
    }

    @Override
    public ArrayList<AdditionalCharge> getSelectedAdditionalChargeList() {
        return selectedCharges;
    }

    @Override
    public void addProductSet(ComboGroup comboGroup) {
        // There is no duplicate check, so the same group can be added twice.
        productSets.add(comboGroup);
    }

    @Override
    public void deleteProductSet(ComboGroup comboGroup) {
        // remove(Object) drops only the first element equal to the argument; an absent group
        // leaves the list unchanged.
        productSets.remove(comboGroup);
    }

    @Override
    public int updateProductSet(ComboGroup comboGroup) {
        int index = -1;
        // contains and indexOf both match through ComboGroup.equals, so the first equal element is
        // the one overwritten by the passed instance.
        if (productSets.contains(comboGroup)) {
            index = productSets.indexOf(comboGroup);
            productSets.set(productSets.indexOf(comboGroup), comboGroup);
        }

        return index;
    }

    @Override
    public ArrayList<ComboGroup> getProductSetList() {
        return productSets;
    }

    @Override
    public void deleteCombo() {
        // The groups, the group-to-product map and the product row are deleted, all keyed by the
        // combo product ID, before the delete is queued for sync.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("comboGroups", "comboProductID = ?", new String[]{String.valueOf(comboProduct.getProductID())});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("comboGroupsProdMap", "comboProductID = ?", new String[]{String.valueOf(comboProduct.getProductID())});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID = ?", new String[]{String.valueOf(comboProduct.getProductID())});
        // The queued delete record carries only the combo product ID.
        Product4 comboLocalRecord = new Product4();
        comboLocalRecord.setComboProductID(comboProduct.getProductID());
        String json = GsonFactory.getGson().toJson(comboLocalRecord);
        SyncQueueStore.storeComboInDb(String.valueOf(comboProduct.getProductID()), "delete", json);
        CommonUtils.showToast("Combo deleted successfully");
        getMvpView().updateComboList();
        getMvpView().closeFragment();
    }

    @Override
    public Boolean validateData() {
        // The checks run in order and stop at the first failure, so only one error is shown at a
        // time.
        if (StringUtils.isEmpty(getMvpView().getComboName())) {
            getMvpView().setComboNameError(getContext().getString(R.string.combo_name_warning));
            return false;
        } else if (StringUtils.isEmpty(getMvpView().getComboProductPrice())) {
            getMvpView().setComboPriceError(getContext().getString(R.string.prrice_empty_err));
            return false;
        } else if (StringUtils.parseDouble(getMvpView().getComboProductPrice()) == 0 || StringUtils.parseDouble(getMvpView().getComboProductPrice()) < 0) {
            getMvpView().setComboPriceError(getContext().getString(R.string.zero_price_err));
            return false;

        } else if (productSets == null || productSets.size() == 0) {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.add_product_set_warning));
            return false;
        }
        return true;
    }

    @Override
    public void saveCombo(boolean removeImage) { int productID;
        int variantID;
        // Create versus update is decided only by whether initData loaded a combo.
        boolean existingProduct = comboProduct != null;
        if (existingProduct) {
            productID = comboProduct.getProductID();
            variantID = comboProduct.getVariantID();

            // Only negative IDs are passed through the lookup, with a prefixed key; for example,
            // variant -3 uses "Var-3". Zero or positive IDs are kept as they are.
            if (productID < 0) {
                productID = ProductDao.getAssignTemIDList("Prod" + productID, productID);
            }

            if (variantID < 0) {
                variantID = ProductDao.getAssignTemIDList("Var" + variantID, variantID);
            }
        } else {
            // New combos take the next free negative temporary IDs
            productID = AppPreferences.getLastProductID(getContext()) - 1;
            variantID = AppPreferences.getLastVariantID(getContext()) - 1;
            // The stored counters are re-read and decremented to match the IDs above. For example,
            // a stored last product ID of -4 gives this combo -5 and saves -5, so the next new
            // combo gets -6.
            int LastProdID = AppPreferences.getLastProductID(getContext());
            LastProdID--;
            AppPreferences.saveLastProductID(getContext(), LastProdID);
            int LastVarID = AppPreferences.getLastVariantID(getContext());
            LastVarID--;
            AppPreferences.saveLastVariantID(getContext(), LastVarID);
        }
        Product product = new Product();

        product.setProductName(getMvpView().getComboName());
        product.setColorCode(getMvpView().getColorCode());
        product.setInitialTitle(getMvpView().getProductInitial());
        product.setProductID(productID);
        product.setCategoryID(category != null ? category.getCategoryID() : -1);
        product.setCategoryName(category != null ? category.getCategoryName() : "");
        product.setSubCategoryID(subCat.getSubCatID());
        product.setSubCategoryName(subCat.getSubName());
        product.setBarcode(getMvpView().getComboBarcode());
        product.setVariantID(variantID);
        product.setRemoveImage(removeImage);
        product.setPriceInclusive(getMvpView().getPriceInclusive());
        // Unparseable price text becomes 0.0 here instead of stopping the save.
        try {
            product.setProductPrice(Double.parseDouble(getMvpView().getComboProductPrice()));
        } catch (Exception e) {
            product.setProductPrice(0.0);
        }
        // The selected tax and charge objects are turned into ID lists by matching them against
        // the current database lists.
        List<AdditionalCharge> dbAddCharges = TaxRepository.getAdditionalChargesList();
        List<Tax> dbTaxes = TaxRepository.getTaxList();
        product.setProductType("COMBO");
        product.setTaxIds(CommonUtils.getTaxIds(selectedTaxes, dbTaxes));
        product.setAdditionalChargeIds(CommonUtils.getAdditionalChargeIDs(selectedCharges, dbAddCharges));
        // Every combo is saved as sold by the piece.
        product.setSoldInValue("Piece");
        product.setSoldIn(CommonUtils.getMeasurementUnitID("Piece"));
        // Negative category, sub-category and brand IDs are mapped before the product row is
        // written.
        assignTempIds(product);

        // An existing combo updates its row; a new one inserts a row with the fresh negative IDs.
        if (existingProduct) {
            ProductDao.updateProductItemInDB(product);
        } else {
            ProductDao.addProductItem(product);
        }

        // This local Product4 shadows the comboProduct field, which still holds the loaded
        // Product.
        Product4 comboProduct = new Product4();
        comboProduct.setProductName(getMvpView().getComboName());
        comboProduct.setCategoryID(product.getCategoryID());
        comboProduct.setSubCategoryID(product.getSubCategoryID());
        // The presenter's own list is passed, not a copy made here.
        comboProduct.setComboGroups(productSets);
        comboProduct.setPriceInclusive(product.isPriceInclusive());
        comboProduct.setComboBoxBarCode(product.getBarcode());
        comboProduct.setComboProductID(productID);
        comboProduct.setTaxList(product.getTaxIds());
        comboProduct.setChargeList(product.getAdditionalChargeIds());
        comboProduct.setSoldInValue(product.getSoldInValue());
        comboProduct.setSoldIn(product.getSoldIn());
        comboProduct.setVariantID(variantID);
        comboProduct.setProductPrice(product.getProductPrice());
        // A single store-price entry is built for the current store at the combo's price.
        List<ProductStorePrice> list = new ArrayList<>();
        ProductStorePrice price=new ProductStorePrice();
        price.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        price.setPrice(comboProduct.getProductPrice());
        list.add(price);
        comboProduct.setStorePrices(list);
        // The timezone, creation time, user ID and image are set after this call and go into the
        // queued JSON.
        ComboGroupRepository.insertComboGroup(comboProduct);
        comboProduct.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        comboProduct.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        comboProduct.setUserID(DatabaseHelper.getsInstance(getContext()).getLoggedInUserID());
        // The image is Base64-encoded only when the view reports a change; otherwise the image
        // field is not set here.
        if (getMvpView().isImageChanged()) {
            comboProduct.setImage(CommonUtils.getEncoded64ImageStringFromBitmap(getMvpView().getBitmap()));
        }
        comboProduct.setPhotoLocation(null);
        Gson gson = GsonFactory.getGson();
        String json = gson.toJson(comboProduct);
        if (existingProduct) {
            // The queue key is "Combo" plus the ID, for example "Combo-5"; the operation names
            // match the earlier insert or update of the row.
            SyncQueueStore.storeComboInDb("Combo" + comboProduct.getComboProductID(), "update", json);
            updateImageData("update", product);
            QBApp.getInstance().sendFirebaseEvent("addNewComboPresenter","combo_updated","Combo is updated");
        } else {
            SyncQueueStore.storeComboInDb("Combo" + comboProduct.getComboProductID(), "insert", json);
            updateImageData("insert", product);
            QBApp.getInstance().sendFirebaseEvent("addNewComboPresenter","combo_created","Combo is created");
        }

        // The sync service is started only after the queue entry has been written.
        CommonUtils.startServiceForeground(context, new Intent(QBApp.getInstance(), SyncAdapter.class));
        getMvpView().updateComboList();
        getMvpView().closeFragment();

    }
    public void updateImageData(String operation, Product product) {
        // The app-wide change flag is set for both insert and update.
        QBApp.getInstance().setChanges(true);
        if (operation.equalsIgnoreCase("update")) {
            try {
                // On update the stored PNG for this product ID is removed first and written again
                // by the background save below. A deletion error is only logged.
                ImageStorageManager.getInstance().deleteImageFromStorage(
                        String.valueOf(product.getProductID()),
                        GlobalEnum.ImageExtensions.PNG,
                        GlobalEnum.ImageTypesToStore.ProductImage
                );
            } catch (Exception e) {
                ErrorHelper.LogD("Exception",e.getMessage());
            }

            CommonUtils.showToast(getContext(), getContext().getString(R.string.combo_updated));
        } else {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.combo_added));
        }

        // The image is saved off the main thread; saveComboImageFor skips the save when the view
        // has no bitmap.
        new Thread(() -> saveComboImageFor(product)).start();
    }

    private void saveComboImageFor(Product product) {
        if (product != null && getMvpView().getBitmap() != null) {
            getMvpView().saveComboImage(product.getProductID());
        }
    }
    /**
     * Returns the field loaded in initData, not the Product4 local built in saveCombo.
     */
    public Product getComboItem() {
        return comboProduct;
    }
    private void assignTempIds(Product selectedProduct) {
        // The category ID is replaced by whatever the lookup returns. The sub-category and brand
        // keep their negative ID when the lookup gives 0.
        if (selectedProduct.getCategoryID() < 0) {
            selectedProduct.setCategoryID(ProductDao.getAssignTemIDList("Cat" + selectedProduct.getCategoryID(), selectedProduct.getCategoryID()));
        }

        if (selectedProduct.getSubCategoryID() < 0) {
            int subCatID = ProductDao.getAssignTemIDList("SubCat" + selectedProduct.getSubCategoryID(), selectedProduct.getSubCategoryID());
            if (subCatID != 0) {

                selectedProduct.setSubCategoryID(subCatID);
            }

        }

        if (selectedProduct.getBrandID() < 0) {
            int brandID = ProductDao.getAssignTemIDList("Brand" + selectedProduct.getBrandID(), selectedProduct.getBrandID());

            if (brandID != 0) {
                selectedProduct.setBrandID(brandID);
            }
        }
    }


    /**
     * Appends without a duplicate check, to the same list returned by getSelectedTaxList.
     */
    public void updateTaxes(Tax tax) {
        if (selectedTaxes != null) {
            selectedTaxes.add(tax);
        }

    }

    /**
     * Appends without a duplicate check, to the same list returned by
     * getSelectedAdditionalChargeList.
     */
    public void updateSelectedCharge(AdditionalCharge additionalCharge) {
        if (selectedCharges != null) {
            selectedCharges.add(additionalCharge);
        }
    }
    /**
     * Only the category changes; subCat keeps its value, yet the label shows the category name
     * alone.
     */
    public void updateCategory(Category category1) {
        this.category = category1;
        getMvpView().updateCatSubCatText(this.category.getCategoryName());
    }

}
