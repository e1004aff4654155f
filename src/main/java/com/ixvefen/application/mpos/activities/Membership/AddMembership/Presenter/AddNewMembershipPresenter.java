/*
 * Creates or edits a membership, which is stored as a Product of type MEMBERSHIP that carries
 * discounted member items. initData reads an optional product from the arguments; when one is
 * present it seeds taxes, charges and category, fills the view, and loads the item rows in the
 * background into selectedItems. validateData checks the view's input. saveMembership turns that
 * input into the product and its items, writes them to the local database and queues the JSON for
 * server sync as an insert or an update. Whether product is null decides between creating and
 * editing, and deleteMembership needs an existing product.
 */
package com.ixvefen.application.mpos.activities.Membership.AddMembership.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Membership.AddMembership.View.AddNewMembershipView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.MembershipItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductStorePrice;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AddNewMembershipPresenter<V extends AddNewMembershipView> extends BaseMvpPresenter<V> implements AddNewMembershipMvpPresenter<V> {

    /**
     * Null while creating; set from the arguments when editing, or created in saveMembership. Its
     * nullness at save time picks insert or update.
     */
    Product product;
    /**
     * getSelectedItems hands out this same instance, so changes the view makes to it are seen by
     * validateData and saveMembership.
     */
    private ArrayList<Product> selectedItems = new ArrayList<>();
    Category category = new Category();
    SubCategory subCategory = new SubCategory();

    /**
     * Filled from the stored product in initData or through updateTaxes and updateSelectedCharge,
     * then turned into IDs on save.
     */
    ArrayList<Tax> selectedTaxes=new ArrayList<>();
    ArrayList<AdditionalCharge> selectedCharges=new ArrayList<>();

    public AddNewMembershipPresenter(Context context, StorageHolder holder) {
        super(context, holder);
    }

    @Override
    public void initData(Bundle data) {
        // data must be non-null. Without ARG_PRODUCT_ITEM, product stays null and the screen works
        // in create mode.
        if (data.containsKey("ARG_PRODUCT_ITEM")) {
           product = (Product) data.getParcelable("ARG_PRODUCT_ITEM");

           if(product!=null){

               CommonUtils.setSelectedTaxAndCharge(product,selectedTaxes,selectedCharges);

               // Rebuilds the category pair from the product and routes it through
               // handleCategorySelection, so the same -1 checks and label text apply as for a
               // user's pick.
               category.setCategoryName(product.getCategoryName());
               category.setCategoryID(product.getCategoryID());
               subCategory.setSubName(product.getSubCategoryName());
               subCategory.setSubCatID(product.getSubCategoryID());
               handleCategorySelection(category,subCategory);
               getMvpView().updateView(product);
               // Called only here, after the null check, because the query reads product's IDs.
               loadMembershipItems();

           }

        }

        // In create mode the toolbar receives null.
        getMvpView().setupToolbar(product);
        getMvpView().initializeMembershipProductRecyclerView();
    }


    private void loadMembershipItems() {

         // The query runs on an io thread, and its result is delivered on the main thread.
         Observable.fromCallable(new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {

                // Looks up item rows by the membership's product ID and variant ID.
                return  DatabaseHelper.getsInstance(getContext()).getMembershipItems(null,product.getProductID(),product.getVariantID());

            }
        }).doOnNext(new Consumer<List<Product>>() {
            @Override
            public void accept(List<Product> products) throws Exception {

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Product>>() {
            @Override
            public void accept(List<Product> products){
                // Clearing and refilling keeps the same list instance that getSelectedItems
                // already handed out.
                selectedItems.clear();
                selectedItems.addAll(products);
                // The view is detached once the fragment's view is destroyed.
                if (isViewAttached()) {
                    getMvpView().refreshMembershipItemList();
                }
            }
        });



    }

    @Override
    public void handleCategorySelection(Category category, SubCategory subCategory) {

        // -1 marks "none". For example, with both IDs valid the label reads "Drinks ( Juice)";
        // with only the category valid it reads "Drinks"; otherwise it reads "NONE".
        if(subCategory!=null && category!=null && subCategory.getSubCatID() != -1 && category.getCategoryID() != -1){
            this.subCategory=subCategory;
            this.category=category;

            getMvpView().updateCatSubCatText(this.category.getCategoryName()+" ( "+this.subCategory.getSubName()+")");

        }else if(category!=null && category.getCategoryID()!=-1){
            // Resets the sub-category to the (-1, "NONE") placeholder, so a save stores -1 for it.
            this.subCategory = new SubCategory(-1,"NONE");
            this.category=category;

            getMvpView().updateCatSubCatText(this.category.getCategoryName());

        }else {
            // A valid sub-category without a valid category is dropped as well, and both become
            // placeholders with ID -1.
            this.subCategory = new SubCategory(-1,"NONE");
            this.category=new Category();
            this.category.setCategoryID(-1);
            this.category.setCategoryName("NONE");

            getMvpView().updateCatSubCatText("NONE");
        }
    }

    @Override
    public ArrayList<Product> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public Boolean validateData() {

        // Checks run in order and stop at the first failure: empty name, empty validity, then
        // validity parsing to 0. Only one field error is shown per call.
        if (StringUtils.isEmpty(getMvpView().getMembershipName())) {
            getMvpView().setMembershipNameError(getContext().getString(R.string.enter_membership_name_warning));
            return false;
        } else if (StringUtils.isEmpty(getMvpView().getMembershipValidity())) {
            getMvpView().setMembershipValidityError(getContext().getString(R.string.enter_membership_validity_warning));
            return false;
        }else if (StringUtils.parseInt(getMvpView().getMembershipValidity())==0) {
                getMvpView().setMembershipValidityError(getContext().getString(R.string.enter_membership_validity_zero_warning));
                return false;
        }

        // Runs only after the field checks pass, so field errors take precedence over this toast.
        if(selectedItems.size() == 0){
            CommonUtils.showToast(getContext().getString(R.string.no_membership_items));
            return false;
        }


        return true;
    }

    @Override
    public void saveMembership() {

        Boolean update= false;

        // generate membership ID
        if(product==null){
            // Decrements the stored last product and variant IDs and saves them back before use,
            // so the next new record gets a fresh value. For example, a stored -4 gives this
            // membership -5 and leaves -5 stored, so the next one gets -6.
            product = new Product();
            int id = AppPreferences.getLastProductID(getContext());
            id--;
            AppPreferences.saveLastProductID(getContext(), id);

            int variantId = AppPreferences.getLastVariantID(getContext());
            variantId--;
            AppPreferences.saveLastVariantID(getContext(), variantId);

            product.setProductID(id);
            product.setVariantID(variantId);
        }else {

            update = true;
        }

        // update memberships
        product.setProductName(getMvpView().getMembershipName());
        product.setCategoryID(category.getCategoryID());
        product.setCategoryName(category.getCategoryName());
        product.setSubCategoryID(subCategory.getSubCatID());
        product.setSubCategoryName(subCategory.getSubName());
        product.setValidityDuration(StringUtils.parseInt(getMvpView().getMembershipValidity()));
        product.setValidityDurationUnit("DAYS");
        product.setProductPrice(StringUtils.parseDouble(getMvpView().getSellingPrice()));
        product.setPriceInclusive(getMvpView().getPriceInclusive());

        List<AdditionalCharge> additionalChargeList = TaxRepository.getAdditionalChargesList();
        List<Tax> taxesList = TaxRepository.getTaxList();

        // Turns the selected taxes and charges into IDs by matching them against the full lists
        // from TaxRepository.
        product.setTaxIds(CommonUtils.getTaxIds(selectedTaxes,taxesList));
        product.setAdditionalChargeIds(CommonUtils.getAdditionalChargeIDs(selectedCharges,additionalChargeList));
        product.setSoldInValue("Piece");
        product.setSoldIn(CommonUtils.getMeasurementUnitID("Piece"));
        product.setProductType("MEMBERSHIP");
        product.setBarcode(getMvpView().getMembershipBarcode());
        product.setAvailWhilePurchase(getMvpView().getAvailWhilePurchase());




        // Each selected product becomes a MembershipItem that links the membership's product and
        // variant IDs to the item's own IDs, discount and quantity.
        ArrayList<MembershipItem> membershipItemList = new ArrayList<>();

            for (Product membershipProduct:selectedItems ){
               MembershipItem item = new MembershipItem();

               item.setDiscountType(membershipProduct.getDiscountType());

               item.setMembershipId(product.getProductID());
               item.setDiscountValue(membershipProduct.getDiscountValue());
               item.setQuantity(membershipProduct.getQuantity());
               item.setProductID(membershipProduct.getProductID());
               item.setProductName(membershipProduct.getProductName());
               item.setVariantID(membershipProduct.getVariantID());
               item.setMembershipVariantID(product.getVariantID());

               membershipItemList.add(item);

           }

        product.setProductsList(membershipItemList);

        // Runs before the database writes, so the category IDs stored are the assigned ones
        // whenever a mapping exists.
        resolveTemporaryIds();

        // Old items are removed here and the current list is inserted below, so an edit replaces
        // the items rather than merging them.
        if(update){
            ProductDao.updateProductItemInDB(product);
            MembershipDao.deleteMembershipItem(product);

        }else {
            ProductDao.addProductItem(product);
        }

        // add membership items to database
        MembershipDao.insertMembershipItem(membershipItemList);

        // Store prices, store list, user, timezone and tax/charge lists are set after the database
        // writes. They go into the JSON that syncMembership serializes, priced for the current
        // store only.
        List<ProductStorePrice> storePricesList = new ArrayList<>();
        ProductStorePrice productStorePrice =  new ProductStorePrice();
        productStorePrice.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        productStorePrice.setPrice(product.getProductPrice());
        storePricesList.add(productStorePrice);
        product.setStorePrices(storePricesList);

        ArrayList<Integer> stories = new ArrayList<>();
        stories.add(StoreDbUtils.getStoreInfo().getStoreID());

        product.setStoreList(stories);
        product.setUserID(DatabaseHelper.getsInstance(getContext()).getLoggedInUserID());
        product.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        product.setTaxList(product.getTaxIds());
        product.setChargeList(product.getAdditionalChargeIds());



        // The action string picks the sync action and the success toast.
        if(update){
            syncMembership("update");
        }else {
            syncMembership("insert");
        }

        // The list is refreshed before the fragment closes.
        getMvpView().refreshList();
        getMvpView().closeFragment();
    }

    private void syncMembership(String action) {

        // Serializes the whole product with Gson, including its items and store prices. The sync
        // key is "Prod" followed by the ID, for example "Prod-5".
        String json = GsonFactory.getGson().toJson(product);

        if(action.equalsIgnoreCase("update")){
            MembershipDao.syncWithServer("Prod"+product.getProductID(), action, json);
            CommonUtils.showToast(getContext().getString(R.string.membership_updated_succ));
        }else {
            MembershipDao.syncWithServer("Prod"+product.getProductID(), action, json);
            CommonUtils.showToast(getContext().getString(R.string.membership_added_succ));

        }


    }


    // Replaces temporary (negative) category and sub-category IDs with their assigned ones.
    private void resolveTemporaryIds() {
        // The category ID is looked up keyed as e.g. "Cat-3".
        if (product.getCategoryID() < 0) {
            // Fetch the real Category.

            int catID = ProductDao.getAssignTemIDList("Cat"+product.getCategoryID(),product.getCategoryID());

            // 0 means no assigned ID, so the temporary category ID is kept.
            if(catID!=0){
                product.setCategoryID(catID);
            }
        }
        // Same lookup for the sub-category, keyed as e.g. "SubCat-2". If -2 maps to 57 the product
        // gets 57; if the lookup returns 0 it keeps -2.
        if (product.getSubCategoryID() < 0) {

            int subCatID=ProductDao.getAssignTemIDList("SubCat"+product.getSubCategoryID(),product.getSubCategoryID());
            if(subCatID!=0){
                product.setSubCategoryID(subCatID);
            }


        }
    }

    /**
     * Returns the live list, so a caller's changes alter what saveMembership converts into tax
     * IDs.
     */
    @Override
    public ArrayList<Tax> getSelectedTaxList() {
        return selectedTaxes;
    }

    @Override
    public ArrayList<AdditionalCharge> getSelectedAdditionalChargeList() {
        return selectedCharges;
    }

    /**
     * Needs an existing product. Deletes the product row by ID and queues a PRODUCT delete record
     * for the current store and user under the "Prod"+ID key. It then starts SyncAdapter in the
     * foreground to upload the queued change.
     */
    public void deleteMembership(){
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID = ?", new String[] { String.valueOf(product.getProductID()) });

        SyncEntity queueRecord = new SyncEntity();
        queueRecord.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        queueRecord.setEntityType("PRODUCT");
        queueRecord.setEntityID(product.getProductID());
        queueRecord.setUserID(DatabaseHelper.getsInstance(getContext()).getLoggedInUserID());
        ProductDao.removeVariantID(product.getVariantID());

        String json = GsonFactory.getGson().toJson(queueRecord);

        SyncQueueStore.removeEntity("Prod"+ product.getProductID(), "products", "delete", json);

        CommonUtils.showToast("Membership Deleted Successfully");
        CommonUtils.startServiceForeground(getContext(),new Intent(QBApp.getInstance(), SyncAdapter.class));

        getMvpView().closeFragment();
        getMvpView().refreshList();

    }

    /**
     * Appends without checking for duplicates, so adding the same tax twice keeps two entries.
     */
    public void updateTaxes(Tax tax){
        if(selectedTaxes !=null){
            selectedTaxes.add(tax);
        }
    }

    /**
     * Like updateTaxes, this appends the charge without checking for duplicates.
     */
    public void updateSelectedCharge(AdditionalCharge charge){
        if(selectedCharges !=null){
            selectedCharges.add(charge);
        }
    }
}
