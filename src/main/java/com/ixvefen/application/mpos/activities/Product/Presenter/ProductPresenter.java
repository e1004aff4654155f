/*
 * Backs the product detail screen: it loads either a catalogue Product or an existing cart
 * OrderItem from the launch bundle, fills the view, and on confirm writes the result into the cart
 * held by QBApp. initData must run first, because it picks the mode and decides whether modifier
 * groups or combo sets are loaded. That choice (modifierMode) later routes addItemToCart to
 * saveModifier or saveProductToCart. Combo state is shared by selectedComboProducts,
 * comboSetStatus, selectedComboIndex and the pending fields, which view taps and modifier dialog
 * callbacks update in turn. Saving validates and checks stock, then updates prices, units and
 * modifiers, may queue a price update for sync, and asks the host MainActivity to recalculate and
 * close the screen.
 */
package com.ixvefen.application.mpos.activities.Product.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Product.View.ProductView;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.BatchVariantDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.PriceUpdateRequest;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductAssignment;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class ProductPresenter<V extends ProductView> extends BaseMvpPresenter<V> implements ProductMvpPresenter<V> {
    /**
     * Quantity in the unit shown on screen. It is seeded by initData and overwritten by
     * updateQuantity. saveModifier and checkInventoryFromProductBatch read this field, while the
     * rest of saveProductToCart re-reads the view's quantity text instead.
     */
    Double quantity = 0.0;
    Context appContext;
    Product product;
    OrderItem orderItem;
    private ArrayList<ModifierGroup> modifierGroups = new ArrayList<>();
    ArrayList<ComboGroup> productSets = new ArrayList<>();
    ArrayList<OrderItem2> selectedComboProducts = new ArrayList<>();
    /**
     * Keyed by the row index the view passes to comboProductSelected. True means that row
     * currently has a selection. Entries never written read as false, which comboProductSelected
     * uses to treat an untouched row as "select".
     */
    SparseBooleanArray comboSetStatus = new SparseBooleanArray();
    /**
     * Field initialisers run right after the super constructor returns. Whatever getContext()
     * yields at that moment must already be a MainActivity, or the cast throws ClassCastException
     * while the presenter is being built.
     */
    Store store = ((MainActivity) getContext()).getStoreInfo();
    Employee loggedInEmployee = ((MainActivity) getContext()).getLoggedInEmployee();
    /**
     * canChangeModifier and canChangeCombo become false only when an existing order item is opened
     * in fine-dine mode. modifierMode is set by loadModifierGroups and makes addItemToCart take
     * the saveModifier path.
     */
    Boolean comboLoading = false, canChangeModifier = true, canChangeCombo = true, modifierMode = false;
    ArrayList<Modifier> selectedModifiers = new ArrayList<>();
    /**
     * A combo product whose modifiers must be chosen first is parked here, together with its set.
     * The item is built later, when the dialog calls createComboProductItem with null product and
     * set.
     */
    Product pendingProduct;
    ComboGroup pendingProductSet;
    /**
     * Dialog mode as used in this class: 0 is a new combo entry that needs modifiers, 1 is an add
     * on an entry that already has modifiers, 2 is a decrement of such an entry, and 3 edits
     * modifiers of an existing entry. selectedComboIndex is -1 when no row is waiting to be
     * marked.
     */
    int modifierDialogMode = 1, selectedComboIndex = -1;
    /**
     * Filled by checkQuantityNew during saveProductToCart and cleared at the start of every
     * addItemToCart, so names from an earlier attempt never reappear in the dialog.
     */
    ArrayList<Product> lowStockProducts = new ArrayList<>();
    private Boolean promotional = false;
    /**
     * Loaded once when the presenter is built. It is used to map a display unit name to a unit id
     * and to a base quantity when saving.
     */
    private List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();
    private Customer customer;
    private CustomerAddress customerAddress;

    public ProductPresenter(Context context, StorageHolder holder) {
        super(context, holder);
        // appContext holds the same context, and it is used for string lookups and preference
        // reads in the validation toasts.
        appContext=context;
    }

    /**
     * The bundle must be non-null and carry one of two keys. ARG_PRODUCT_ITEM adds a new catalogue
     * product, and ARG_ORDER_ITEM edits a line already in the cart. If neither key is present,
     * product and orderItem stay null and nothing is loaded.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        selectedComboProducts = new ArrayList<>();
        if (savedInstanceState.containsKey("ARG_PRODUCT_ITEM")) {
            product = savedInstanceState.getParcelable("ARG_PRODUCT_ITEM");
            promotional = product.getIsPromotionalProduct();

            // Piece-sold products start at 1. For other units the start quantity is the product's
            // own quantity when the weighing-scale label preference is on, which carries a weight
            // already read from the label, and 0 otherwise.
            if(product.getSoldInValue().equalsIgnoreCase("PIECE")) {
                quantity = 1.0;
            }else {
                quantity = AppPreferences.getEnableDigiLabelingWeighingScale() ? product.getQuantity() : 0;
            }

            getMvpView().updateHeader(product.getProductName(), product.getProductID(), product.getInitialTitle(), product.getProductPrice(), quantity, getExtras(product, null));
            // The first flag is false for a new product and true when editing a cart line, and the
            // second flag tells the view whether to show combo controls.
            getMvpView().updateBottomView(false, product.getProductType().equalsIgnoreCase("COMBO") ? true : false);
            getMvpView().updateProductImage(product);
            // A positive bundle id makes the view fetch the bundle's contents. An id of zero or
            // less means the product is not part of a bundle.
            if(product.getBundleID() > 0) {
                getMvpView().getBundlesProductInfo(product.getBundleID());
            }
        } else if (savedInstanceState.containsKey("ARG_ORDER_ITEM")) {
            orderItem = savedInstanceState.getParcelable("ARG_ORDER_ITEM");
            promotional = orderItem.getIsPromotionalProduct();
            // The catalogue record is looked up again because the order item does not carry the
            // image or initial title. It may be null, which the header call below allows for by
            // falling back to an empty title.
            Product product = DatabaseHelper.getsInstance(getContext()).getProduct((Activity)getContext(), orderItem.getProductID());

            // Editing starts from the quantity the line was displayed with, not from the base-unit
            // quantity ordered.
            quantity = orderItem.getDisplayQuantity();
            getMvpView().getReservationProductInfo(orderItem,product,false);
            getMvpView().updateProductImage(product);

            getMvpView().updateHeader(orderItem.getProductName(), orderItem.getProductID(),
                    product != null ? product.getInitialTitle() : "", orderItem.getProductActualPrice(), quantity, getExtras(null, orderItem));

            getMvpView().updateBottomView(true, orderItem.getProductType().equalsIgnoreCase("COMBO") ? true : false);
            if (Objects.equals(orderItem.getProductType(), "BUNDLE")) {
                getMvpView().getBundlesProductInfo(orderItem.getBundleSubID());
            }
        }
        // Modifiers take priority over combos. A product that has modifiers loads modifier groups
        // here and never loads combo sets, even if its type is COMBO.
        if (product != null && ModifierDao.hasModifier(product.getProductID())) {
            loadModifierGroups();
        } else if (orderItem != null && ModifierDao.hasModifier(orderItem.getProductID())) {
            if (((MainActivity) getContext()).isFineDine()) {
                canChangeModifier = false;
            }
            // Seeding the selection with the line's stored modifiers keeps them ticked, so saving
            // without changes writes back the same set.
            selectedModifiers = (ArrayList<Modifier>) orderItem.getOrderModifierList();
            loadModifierGroups();
        } else if (product != null && product.getProductType().equalsIgnoreCase("COMBO")) {
            loadProductSets();
        } else if (orderItem != null && orderItem.getProductType().equalsIgnoreCase("COMBO")) {
            if (((MainActivity) getContext()).isFineDine()) {
                canChangeCombo = false;
            }
            // Editing a combo line starts from its saved selections, so the group counts checked
            // later in validateComboSelection already include them.
            selectedComboProducts = orderItem.getComboProductsList();

            loadProductSets();
        }
    }

    /**
     * Builds the multi-line info text shown under the header by appending one "label: value" line
     * per non-empty field. Fields that are empty are skipped without leaving blank lines. The
     * order item branch also refreshes the promotional flag as a side effect.
     */
    public String getExtras(Product product, OrderItem orderItem) {
        String extraString = "";
        if (product != null) {
            // MRP is omitted for promotional products. It is the only line built with a trailing
            // newline, while the later lines begin with one. For example, MRP 120, size L and
            // category Drinks give "MRP: <symbol> 120\nSize: L\nCategory: Drinks".
            extraString = !StringUtils.isEmpty(product.getMRP()) && !product.getIsPromotionalProduct() ? getContext().getString(R.string.mrp) + ": " + QBApp.getInstance().getCurrencySymbol() + " " + product.getMRP() + "\n" : ""; // MRP
            extraString = !StringUtils.isEmpty(product.getVariantName()) ? extraString + getContext().getString(R.string.size) + ": " + product.getVariantName() + "\n" : extraString; // Size
            extraString = !StringUtils.isEmpty(product.getCategoryName()) ? extraString + getContext().getString(R.string.category) + ": " + product.getCategoryName() : extraString; // Category
            extraString = !StringUtils.isEmpty(product.getBarcode()) ? extraString + "\n" + getContext().getString(R.string.barcode) + ": " + product.getBarcode() : extraString; // Barcode
            // IMEI and serial lines appear only for chains whose industry is ELECTRONIC, compared
            // case-insensitively.
            if (((MainActivity) getContext()).getChainInfo().getIndustry().equalsIgnoreCase("ELECTRONIC")){
                extraString = !StringUtils.isEmpty(product.getImei()) ? extraString + "\n" + getContext().getString(R.string.imei) + ": " + product.getImei() : extraString; // IMEI
                extraString = !StringUtils.isEmpty(product.getSerial()) ? extraString + "\n" + getContext().getString(R.string.serial_no) + ": " + product.getSerial() : extraString; // Serial
            }
            extraString = !StringUtils.isEmpty(product.getSkus()) ? extraString + "\n" + getContext().getString(R.string.sku) + ": " + product.getSkus() : extraString; // SKU
            extraString = !StringUtils.isEmpty(product.getLongDescription()) ? extraString + "\n" + getContext().getString(R.string.description) + ": " + product.getLongDescription() : extraString; // Description
        } else if (orderItem != null) {
            promotional = orderItem.getIsPromotionalProduct();
            extraString = !StringUtils.isEmpty(orderItem.getMRP()) && !orderItem.getIsPromotionalProduct() ? getContext().getString(R.string.mrp) + ": " + QBApp.getInstance().getCurrencySymbol() + " " + orderItem.getMRP() + "\n" : "";
            extraString = !StringUtils.isEmpty(orderItem.getVariantName()) ? extraString + getContext().getString(R.string.size) + ": " + orderItem.getVariantName() + "\n" : extraString; // Size
            extraString = !StringUtils.isEmpty(orderItem.getCategoryName()) ? extraString + getContext().getString(R.string.category) + ": " + orderItem.getCategoryName() : extraString; // Category
            // For electronic chains the plain barcode line is skipped here. The block below writes
            // the group barcode instead, or falls back to the item barcode, so at most one barcode
            // line appears.
            extraString = !CommonUtils.isIndustryElectronic(((MainActivity) getContext()).getChainInfo()) && !StringUtils.isEmpty(orderItem.getBarcode()) ? extraString + "\n" + getContext().getString(R.string.barcode) + ": " + orderItem.getBarcode() : extraString; // Barcode
            if (((MainActivity) getContext()).getChainInfo().getIndustry().equalsIgnoreCase("ELECTRONIC")) {
                extraString = !StringUtils.isEmpty(orderItem.getProductGroupBarcode()) ? extraString + "\n" + getContext().getString(R.string.barcode) + ": " + orderItem.getProductGroupBarcode() : !StringUtils.isEmpty(orderItem.getBarcode()) ? extraString + "\n" + getContext().getString(R.string.barcode) + ": " + orderItem.getBarcode() : extraString; // Barcode
                extraString = !StringUtils.isEmpty(orderItem.getImeiNumber()) ? extraString + "\n" + getContext().getString(R.string.imei) + ": " + orderItem.getImeiNumber() : extraString; // IMEI
                extraString = !StringUtils.isEmpty(orderItem.getSerialNumber()) ? extraString + "\n" + getContext().getString(R.string.serial_no) + ": " + orderItem.getSerialNumber() : extraString; // Serial
            }

            extraString = !StringUtils.isEmpty(orderItem.getSku()) ? extraString + "\n" + getContext().getString(R.string.sku) + ": " + orderItem.getSku() : extraString; // SKU
        }
        return extraString;
    }

    public boolean isPromotionalProduct() {
        return promotional;
    }

    /**
     * Loads the combo sets for the current product off the main thread. The database query runs on
     * the io scheduler, and the results are copied into productSets on the main thread before the
     * view builds its list and the progress dialog is hidden.
     */
    private void loadProductSets() {
        ((MainActivity) getContext()).showProgress("Fetching..", true);
        ErrorHelper.LogD("COMBO_START1", "" + System.currentTimeMillis());

        comboLoading = true;
        getMvpView().updateComboProductView(comboLoading);

        Observable.fromCallable(new Callable<List<ComboGroup>>() {
            @Override
            public List<ComboGroup> call() throws Exception {
                // The product id wins when both product and orderItem are present. Otherwise
                // orderItem must be non-null, or the lambda throws inside the io thread.
                return DatabaseHelper.getsInstance(getContext()).
                        getProductSet(null, product != null ? product.getProductID() : orderItem.getProductID());
            }
        }).doOnNext(new Consumer<List<ComboGroup>>() {
            @Override
            public void accept(List<ComboGroup> databaseEntities) throws Exception {

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<ComboGroup>>() {
                            @Override
                            public void accept(List<ComboGroup> databaseEntities) {
                                ErrorHelper.LogD("COMBO_START4", "" + System.currentTimeMillis());
                                // The list is cleared before refilling, so a second load replaces
                                // the sets rather than doubling them. Each group is copied with
                                // ComboGroup's copy constructor, so edits made here do not write
                                // into the list the database helper returned.
                                productSets.clear();
                                for (ComboGroup p : databaseEntities) {
                                    productSets.add(new ComboGroup(p));
                                }
                                ErrorHelper.LogD("COMBO_START5", "" + System.currentTimeMillis());
                                getMvpView().initializeProductSetRecyclerView();
                                ((MainActivity) getContext()).hideProgress();
                            }
                        });
    }

    /**
     * Collects modifier groups for the current product into modifierGroups and tells the view to
     * build its list. Modifiers not in any group come first, in a pseudo-group named "None". No
     * groups are gathered when the host is a ProductActivity.
     */
    private void loadModifierGroups() {
        modifierMode = true;
        getMvpView().updateModifierView(true);

        ArrayList<ModifierGroup> modifierGroupList = new ArrayList<>();

        ModifierGroup modifierGroup = new ModifierGroup();

        modifierGroup.setModifierGroupName("None");

        if (!(getContext() instanceof ProductActivity) && (product != null || orderItem != null)) {
            modifierGroup.setModifiers(ModifierDao.getNonGroupModifiers(orderItem != null ? orderItem.getProductID() : product.getProductID()));


            // The "None" group is added only if it holds at least one modifier, so products whose
            // modifiers all belong to groups show no empty header.
            if (modifierGroup.getModifiers().size() > 0) {
                modifierGroupList.add(modifierGroup);
            }

            modifierGroupList.addAll(ModifierDao.getModifierGroups(orderItem != null ? orderItem.getProductID() : product.getProductID(), true));
        }
        // Groups with no modifiers are dropped, and each kept group is copied. modifierGroups is
        // appended to without being cleared first.
        for (ModifierGroup m : modifierGroupList) {
            if (m.getModifiers().size() > 0) {
                modifierGroups.add(new ModifierGroup(m));
            }
        }
        getMvpView().initializeRecyclerView();
    }

    @Override
    public ArrayList<ModifierGroup> getModifierGroups() {
        return modifierGroups;
    }

    @Override
    public void modifierSelected(Modifier modifier, Boolean checkStatus, ModifierGroup modifierGroup) {
        if (checkStatus) {
            selectedModifiers.add(modifier);
        } else {
            if (selectedModifiers.contains(modifier)) {
                selectedModifiers.remove(modifier);
            }
        }
        getMvpView().refreshModifierList();
    }

    @Override
    public void updateQuantity(String quantityString) {
        quantity = StringUtils.parseDouble(quantityString);
    }

    @Override
    public double getQuantityOrdered() {
        return quantity;
    }

    /**
     * Returns the modifiers stored on the cart line being edited. This is not the live selection
     * in selectedModifiers, so a new product always gets an empty list.
     */
    @Override
    public ArrayList<Modifier> getSelectedModifier() {
        if (orderItem != null) {
            return (ArrayList<Modifier>) orderItem.getOrderModifierList();
        } else {
            return new ArrayList<>();
        }
    }

    /* Combo Product Code....*/

    @Override
    public ArrayList<ComboGroup> getProductSets() {
        // The list is reversed in place on each call. Calls alternate the order: [A,B,C] comes
        // back as [C,B,A], and a second call restores [A,B,C].
        Collections.reverse(productSets);
        return productSets;
    }

    @Override
    public void createComboProductItem(Product product, ComboGroup productSet, ArrayList<Modifier> modifierList) {
        OrderItem2 orderItem2 = null;
        if (product != null && productSet != null) {
            orderItem2 = new OrderItem2(product, productSet, 1.0);
            orderItem2.setModifierArrayList(modifierList);
        } else {
            if (modifierDialogMode == 3) {
                orderItem2 = findComboProduct(pendingProduct);
            } else if (pendingProduct != null && pendingProductSet != null) {
                orderItem2 = new OrderItem2(pendingProduct, pendingProductSet, 1.0);
            }
            if (orderItem2 != null) {
                orderItem2.setModifierArrayList(modifierList);
                // Only the dialog path sums modifier prices here. For example, modifiers priced 10
                // and 5 give a total modifier value of 15. saveProductToCart recomputes this total
                // against the quantities at save time.
                double totalModifierValue = 0.0;
                for (Modifier modifier : modifierList) {
                    totalModifierValue += modifier.getModifierPrice();
                }
                orderItem2.setTotalModifierValue(totalModifierValue);
            }
        }
        if (orderItem2 != null) {
            // Matching uses OrderItem2's equals. A match gains one unit, except in mode 3, where
            // the entry keeps its quantity and only its modifiers are replaced.
            if (selectedComboProducts.contains(orderItem2)) {
                int index = selectedComboProducts.indexOf(orderItem2);
                OrderItem2 temp = selectedComboProducts.get(index);
                if (modifierDialogMode != 3) {
                    temp.setQuantity(temp.getQuantity() + 1);
                }
                selectedComboProducts.set(selectedComboProducts.indexOf(orderItem2), temp);
            } else {
                selectedComboProducts.add(orderItem2);
            }
        }
        // Marks the tapped row as selected once the entry exists, then clears the index so a later
        // dialog result cannot mark the same row again.
        if (selectedComboIndex != -1) {
            comboSetStatus.put(selectedComboIndex, true);
            selectedComboIndex = -1;
        }
        getMvpView().refreshComboProductItems();
    }

    @Override
    public void updateExistingComboProductItems(Product product, ComboGroup productSet, ArrayList<OrderItem2> comboProductlist) {
        ArrayList<OrderItem2> temoList = new ArrayList<>();
        temoList.addAll(getSelectedComboProducts());
        for (OrderItem2 orderItem2 : temoList) {
            if (StringUtils.isEmpty(orderItem2.getQuantity())) {
                if (selectedComboIndex != -1) {
                    comboSetStatus.put(selectedComboIndex, false);
                    selectedComboIndex = -1;
                }
                getSelectedComboProducts().remove(orderItem2);
            }
        }
        getMvpView().refreshComboProductItems();
    }

    @Override
    public void comboProductSelected(Product product, int index, ComboGroup productSet) {
        Boolean checkStatus = false;
        selectedComboIndex = index;
        if (!comboSetStatus.get(index, checkStatus)) {
            checkStatus = true;
        }
        if (checkStatus) {
            // The set's quota must still have room. Products with modifiers wait in the pending
            // fields until the dialog returns; others are added at once.
            if (isQuantityWithinGroupLimit(product, productSet.getQuantity())) {
                if (ModifierDao.hasModifier(product.getProductID())) {
                    pendingProduct = product;
                    pendingProductSet = productSet;
                    modifierDialogMode = 0;
                    getMvpView().showModifierDialog(product, modifierDialogMode,
                            findComboProductsInGroup(productSet.getComboGroupID(), product));
                } else {
                    createComboProductItem(product, productSet, new ArrayList<>());
                }
            } else {
                // Refreshing redraws the rows from presenter state, undoing the check the user
                // just made, before the toast states the set's quota. The non-English message uses
                // a different resource and word order.
                getMvpView().refreshComboProductItems();
                if (LocaleHelper.getLanguage(appContext).equals("en")) {
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.you_can_select_only) + " " + productSet.getQuantity() + " " + getContext().getString(R.string.from_this_set));
                } else {
                    CommonUtils.showToast(getContext(), appContext.getString(R.string.आप_इस_प्रोडक्ट_सेट_से_केव) + productSet.getQuantity() + " आइटम का चयन कर सकते हैं");
                }
            }
        } else {
            // Deselect only acts when an entry for this product exists. Only that one row is
            // redrawn.
            if (findComboProduct(product) != null) {
                removeComboProduct(product, productSet, index);
                getMvpView().refreshSingleComboProductItems(index);
            }
        }
    }

    /**
     * Removes every entry with this product id in this set's combo group and unmarks the row. It
     * iterates a copy because it removes from the live list.
     */
    private void removeComboProduct(Product product, ComboGroup productSet, int index) {
        ArrayList<OrderItem2> temoList = new ArrayList<>();
        temoList.addAll(selectedComboProducts);

        for (OrderItem2 orderItem2 : temoList) {
            if (orderItem2.getProductID() == product.getProductID() &&
                    orderItem2.getComboGroupID() == productSet.getComboGroupID()) {
                selectedComboProducts.remove(orderItem2);
                comboSetStatus.put(index, false);
            }
        }
    }

    @Override
    public ArrayList<OrderItem2> getSelectedComboProducts() {
        return selectedComboProducts;
    }

    public SparseBooleanArray getComboSetStatus() {
        return comboSetStatus;
    }

    @Override
    public void onProductQuantityUpdate(Product product, Boolean isAddMode, double quantity, ComboGroup productSet, int index) {
        if (isAddMode) {
            if (isQuantityWithinGroupLimit(product, productSet.getQuantity())) {
                if (ModifierDao.hasModifier(product.getProductID())) {
                    // If this product already has an entry with modifiers, mode 1 shows those
                    // entries. Otherwise the product is parked, and mode 0 asks for modifiers for
                    // a new entry.
                    if (hasModifierSelected(product)) {
                        modifierDialogMode = 1;
                        getMvpView().showModifierDialog(product, modifierDialogMode,
                                findComboProductsInGroup(productSet.getComboGroupID(), product));
                    } else {
                        pendingProduct = product;
                        pendingProductSet = productSet;
                        modifierDialogMode = 0;
                        getMvpView().showModifierDialog(product, modifierDialogMode,
                                findComboProductsInGroup(productSet.getComboGroupID(), product));
                    }
                } else {
                    // Without modifiers, an existing entry grows by the given amount. A new entry
                    // always starts at 1 through createComboProductItem, whatever amount was
                    // passed.
                    OrderItem2 orderItem2 = findComboProduct(product);
                    if (orderItem2 != null) {
                        orderItem2.setQuantity(orderItem2.getQuantity() + quantity);
                    } else {
                        createComboProductItem(product, productSet, new ArrayList<>());
                    }
                    getMvpView().refreshComboProductItems();
                }
            } else {
                getMvpView().refreshComboProductItems();
                if (LocaleHelper.getLanguage(appContext).equals("en")) {
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.you_can_select_only) + " " + productSet.getQuantity() + " " + getContext().getString(R.string.from_this_set));
                } else {
                    CommonUtils.showToast(getContext(), appContext.getString(R.string.product_set_1) + productSet.getQuantity() + " आइटम का चयन कर सकते हैं");
                }
            }
        } else {
            if (ModifierDao.hasModifier(product.getProductID())) {
                if (hasModifierSelected(product)) {
                    modifierDialogMode = 2;
                    selectedComboIndex = index;
                    getMvpView().showModifierDialog(product, modifierDialogMode,
                            findComboProductsInGroup(productSet.getComboGroupID(), product));
                    return;
                }
            }

            // An entry can fall to zero or below and stays in the list until
            // updateExistingComboProductItems prunes it. The group sums used for quota checks
            // count it as it stands.
            OrderItem2 orderItem2 = findComboProduct(product);
            if (orderItem2 != null) {
                orderItem2.setQuantity(orderItem2.getQuantity() - quantity);
            }
            getMvpView().refreshComboProductItems();

        }
    }

    /**
     * Stores the chosen staff member on the first combo entry matching the product.
     * saveProductToCart needs this for SERVICE entries in spa chains.
     */
    public void onUserSelect(Product product, ComboGroup productSet, int qty, String userName, int userId) {

        OrderItem2 orderItem2 = findComboProduct(product);
        if (orderItem2 != null) {
            orderItem2.setUserName(userName);
            orderItem2.setUserId(userId);
        }
        getMvpView().refreshComboProductItems();
    }

    /**
     * True when any entry for this product carries at least one modifier. Matching is delegated to
     * OrderItem2.isProductMatches.
     */
    private Boolean hasModifierSelected(Product product) {

        for (OrderItem2 orderItem2 : selectedComboProducts) {
            if (orderItem2.isProductMatches(product) && orderItem2.getModifierArrayList().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first non-null entry that matches the product, or null. When a product has
     * several entries with different modifiers, only the first one is seen here.
     */
    private OrderItem2 findComboProduct(Product product) {

        for (OrderItem2 orderItem2 : selectedComboProducts) {
            if (orderItem2 != null && orderItem2.isProductMatches(product)) {
                return orderItem2;
            }
        }
        return null;
    }

    /**
     * Returns true while the quota is strictly greater than what is already chosen, meaning there
     * is room for one more. With quota 2, a current sum of 1 passes and a sum of 2 fails.
     */
    private Boolean isQuantityWithinGroupLimit(Product product,
                                               double quantity) {
        return quantity > getGroupQuantity(product.getComboGroupID()) ? true : false;
    }

    /**
     * Sums entry quantities for one combo group. Compound assignment narrows each running sum to
     * int, so fractional quantities are cut: 0 plus 1.5 gives 1.
     */
    private int getGroupQuantity(int comboGroupID) {
        int groupQty = 0;
        for (OrderItem2 orderItem2 : selectedComboProducts) {
            if (orderItem2 != null && comboGroupID == orderItem2.getComboGroupID()) {
                groupQty += orderItem2.getQuantity();
            }
        }
        return groupQty;
    }

    /**
     * Collects the entries of one group whose combo product id equals the product's id. The
     * modifier dialog receives these so it can show what is already chosen.
     */
    private ArrayList<OrderItem2> findComboProductsInGroup(int comboGroupID, Product product) {
        ArrayList<OrderItem2> orderItem2List = new ArrayList<>();
        for (OrderItem2 orderItem2 : selectedComboProducts) {
            if (orderItem2 != null
                    && orderItem2.getComboGroupID() == comboGroupID
                    && orderItem2.getComboProductID() == product.getProductID()) {
                orderItem2List.add(orderItem2);
            }
        }
        return orderItem2List;
    }


    /* Combo Product Code End*/

    @Override
    public void addItemToCart() {
        lowStockProducts.clear();
        if (modifierMode) {
            saveModifier();
        } else {
            saveProductToCart();
        }
    }

    @Override
    public void saveModifier() {
        ErrorHelper.LogI("TIME_START1", "" + System.currentTimeMillis());
        double modifierTotalPrice = 0;
        // Each modifier's quantity is the whole part of the item quantity, and its price is its
        // actual price times the full quantity. With actual price 20 and quantity 1.5, the
        // modifier gets quantity 1 and price 30. Because the price is recomputed from the actual
        // price, saving again does not compound it.
        for (Modifier modifier : selectedModifiers) {
            modifier.setModifierQuantity((int) (double) quantity);
            modifier.setModifierPrice(modifier.getModifierActualPrice() * quantity);
            modifierTotalPrice += modifier.getModifierActualPrice() * quantity;
        }
        if (checkQuantity(product, orderItem, CommonUtils.getQuantity(getMvpView().getDisplayUnitName(),
                quantity, measurementUnits))) {
            if (product != null) {
                product.setProductPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                product.setRemarks(getMvpView().getProductInstructions());
                int unitId = product.getSoldIn();
                String unitName = product.getSoldInValue();
                double unitQty = quantity;
                String displayUnit = "";
                // Products with a sold-in unit take the unit chosen in the view. The cart receives
                // the quantity converted to the base unit, while the display quantity keeps the
                // number the user typed.
                if (!StringUtils.isEmpty(unitName)) {
                    displayUnit = getMvpView().getDisplayUnitName();
                    unitId = CommonUtils.getDisplayUnitID(displayUnit, measurementUnits);
                    unitQty = CommonUtils.getQuantity(displayUnit, (double) quantity, measurementUnits);
                    product.setDisplayUnitID(unitId);
                    product.setDisplayUnitName(displayUnit);
                    product.setDisplayQuantity((double) quantity);
                }

                // The modifier list is copied into a new ArrayList, so later ticks on this screen
                // cannot change the cart line. The billing user is the one picked in the view when
                // the preference asks for it, and otherwise the logged-in employee.
                OrderItem orderItem = QBApp.getInstance()
                        .addItemToCart(product,
                                unitQty, -1, "", new ArrayList(selectedModifiers),
                                modifierTotalPrice, new ArrayList<>(), store,
                                AppPreferences.getShowBillingUserOnProduct(getContext()) ?
                                        getMvpView().getSelectedUser() : loggedInEmployee.getUserName(), "", "",
                                "", getMvpView().getAttributeList(), false);

                if(getMvpView().getSaveProductPriceCheck()) {
                    recordProductPrice(orderItem);
                }

                // On the device model this string names, the saved line is also written out as
                // product JSON.
                if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                    CommonUtils.createProductJson(getContext(), orderItem);
                }

                // In fine-dine mode the line is moved to the end of the not-yet-printed kitchen
                // list. Removing it first keeps a single entry, matched by OrderItem equality.
                if (((MainActivity) getContext()).isFineDine()) {
                    List<OrderItem> list = QBApp.getInstance().getNonKotPrintedItems();
                    if (list != null && list.size() > 0 && list.contains(orderItem)) {
                        list.remove(orderItem);
                    }
                    QBApp.getInstance().getNonKotPrintedItems().add(orderItem);
                }

            } else if (orderItem != null) {

                int unitId = orderItem.getSoldIn();
                String unitName = orderItem.getSoldInValue();
                double unitQty = quantity;
                String displayUnit = "";

                if (!StringUtils.isEmpty(unitName)) {
                    displayUnit = getMvpView().getDisplayUnitName();
                    unitId = CommonUtils.getDisplayUnitID(displayUnit, measurementUnits);
                    unitQty = CommonUtils.getQuantity(displayUnit, (double) quantity, measurementUnits);
                    orderItem.setDisplayUnitID(unitId);
                    orderItem.setDisplayUnitName(displayUnit);
                    orderItem.setDisplayQuantity((double) quantity);
                }

                // In this branch orderItem is the field, the cart line being edited. It is changed
                // in place and then handed to editOrderItem with the base quantity.
                orderItem.setQuantityOrdered(unitQty);
                // For tax-inclusive prices the discount is reset to zero before the reverse tax
                // calculation. The discount is then recomputed on the new taxable amount, so an
                // old discount is not applied twice.
                if (orderItem.getPriceIncludesTaxes()) {
                    orderItem.setProductBasePrice(StringUtils.parseDouble(getMvpView().getPrice()));
                    orderItem.setProductOriginalPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                    orderItem.setDiscountValues(0.0);
                    OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, QBApp.getInstance().
                            getmTaxInfoList());
                    CommonUtils.calculateDiscountValue(orderItem);

                } else {
                    orderItem.setProductBasePrice(StringUtils.parseDouble(getMvpView().getPrice()));
                    orderItem.setProductOriginalPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                }
                Receipt receipt = ((MainActivity) getContext()).getReceiptInfo();
                // When the receipt shows tax-inclusive item prices, the actual price is set to the
                // entered price as well.
                if (receipt != null && receipt.isShowItemPriceIncludesTaxes())
                    orderItem.setProductActualPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                orderItem.setOrderModifierList(new ArrayList<>(selectedModifiers));
                orderItem.setKotRemarks(getMvpView().getProductInstructions());
                orderItem.setBillingUsername(AppPreferences.getShowBillingUserOnProduct(getContext()) ?
                        getMvpView().getSelectedUser() : loggedInEmployee.getUserName());
                QBApp.getInstance().editOrderItem(getContext(), orderItem, unitQty);

                if(getMvpView().getSaveProductPriceCheck()) {
                    recordProductPrice(orderItem);
                }
            }
            // Discount is updated before totals are recalculated, and both happen before the
            // screen is popped, so the cart the user returns to is current.
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).updateDiscount();
                ((MainActivity) getContext()).recalculateCartValues();
                ((MainActivity) getContext()).onBackPressed();
            }
        }
    }

    /**
     * Saves a plain or combo product. Checks run in order, and the first failure aborts with its
     * own message: combo set counts, quantity limits, price range, then batch inventory. The batch
     * check uses the quantity field, while later steps re-read the view's quantity text.
     */
    private void saveProductToCart() {
        ErrorHelper.LogD("DATA_SAVE-1", "" + System.currentTimeMillis());
        if (!validateComboSelection()) {
            return;
        }
        if (!validateQuantityLimits()) {
            return;
        }
        if (!validatePrice()) {
            return;
        }

        if (checkInventoryFromProductBatch(quantity)) {
            return;
        }

        // Gathers the distinct products offered across all combo sets, by Product equality, so
        // each selected entry can be stock-checked against its catalogue record.
        ArrayList<Product> productList = new ArrayList<>();
        for (int i = 0; i < productSets.size(); i++) {
            for (int j = 0; j < productSets.get(i).getProducts().size(); j++) {
                if (!productList.contains(productSets.get(i).getProducts().get(j))) {
                    productList.add(productSets.get(i).getProducts().get(j));
                }
            }
        }

        // Each selected entry is matched by product id. checkQuantityNew records any entry whose
        // quantity exceeds stock.
        for (int i = 0; i < selectedComboProducts.size(); i++) {
            for (int j = 0; j < productList.size(); j++) {
                if (selectedComboProducts.get(i).getProductID() == productList.get(j).getProductID()) {
                    checkQuantityNew(productList.get(j), selectedComboProducts.get(i).getQuantity());
                }
            }
        }
        ErrorHelper.LogD("DATA_SAVE-2", "" + System.currentTimeMillis());

        StringBuilder sb = new StringBuilder();
        // If any combo product is short, one dialog lists all their names joined by " ," and
        // nothing is saved.
        if (lowStockProducts.size() > 0) {
            for (int i = 0; i < lowStockProducts.size(); i++) {
                if (sb.length() > 0) {
                    sb.append(" ,");
                }
                sb.append(lowStockProducts.get(i).getProductName());
            }

            AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                    getContext().getString(R.string.low_quantity_message_new) + " " + sb.toString()
                    , R.drawable.ic_info);
            return;
        }
        String quantityString = getMvpView().getQuantityOrdered();
        // The stock check uses the typed quantity converted from the chosen display unit to the
        // base unit.
        boolean isQtyAvailable = checkQuantity(product, orderItem, CommonUtils.getQuantity(getMvpView().getDisplayUnitName(),
                StringUtils.parseDouble(quantityString), measurementUnits));
        if (product != null) {
            if (isQtyAvailable) {
                product.setProductPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                product.setRemarks(getMvpView().getProductInstructions());
                String displayUnitValue = product.getSoldInValue();
                int displayUnitID = product.getSoldIn();
                double quantityNumber = StringUtils.parseDouble(quantityString);
                // The display unit is replaced only when the product has a sold-in unit. The
                // display quantity always stays as typed, while the stored quantity is the
                // converted one.
                if (!StringUtils.isEmpty(displayUnitValue)) {
                    displayUnitValue = getMvpView().getDisplayUnitName();
                    displayUnitID = CommonUtils.getDisplayUnitID(displayUnitValue, measurementUnits);
                    quantityNumber = CommonUtils.getQuantity(displayUnitValue, StringUtils.parseDouble(quantityString)
                            , measurementUnits);
                }
                product.setDisplayUnitID(displayUnitID);
                product.setDisplayUnitName(displayUnitValue);
                product.setDisplayQuantity(StringUtils.parseDouble(quantityString));
                product.setQuantity(quantityNumber);
                product.setRemarks(getMvpView().getProductInstructions());
                // Each combo entry's modifier total is unit modifier price times entry quantity
                // times item quantity. For example, 10 times 2 times 3 gives 60. Entries without
                // modifiers keep whatever total they had.
                for (OrderItem2 orderItem2 : selectedComboProducts) {
                    double totalModifierPrice = 0;
                    if (orderItem2.getModifierArrayList().size() > 0) {
                        for (Modifier modifier : orderItem2.getModifierArrayList()) {
                            if (orderItem2.getUnitName().equalsIgnoreCase("Piece")) {
                                orderItem2.getItemQuantity();
                            }
                            totalModifierPrice += modifier.getModifierPrice()
                                    * orderItem2.getQuantity()
                                    * (quantityNumber);
                        }
                        orderItem2.setTotalModifierValue(totalModifierPrice);
                    }
                }
                ErrorHelper.LogI("TIME_END0", "" + System.currentTimeMillis());
                // In spa chains every SERVICE entry must have a staff member. A missing one aborts
                // with a dialog before the cart is touched, although the product object has
                // already been updated above.
                if (CommonUtils.isIndustrySpa(((MainActivity) getContext()).getChainInfo())) {
                    for (OrderItem2 orderItem2 : selectedComboProducts) {
                        if (orderItem2.getProductType().equalsIgnoreCase("SERVICE")) {
                            if (StringUtils.isEmpty(orderItem2.getUserName())) {
                                AlertDialogWindow.showDialog(getContext(), "User not selected",
                                        "Please select user for " + orderItem2.getProductName(),
                                        R.drawable.ic_info);
                                return;
                            }
                        }
                    }
                }
                // Combo lines go to the cart with an empty modifier list and zero modifier total;
                // their modifier cost lives on the combo entries passed alongside.
                OrderItem orderItem = QBApp.getInstance()
                        .addItemToCart(product,
                                quantityNumber, -1, "", new ArrayList(),
                                0.000000000, selectedComboProducts, store,
                                AppPreferences.getShowBillingUserOnProduct(getContext()) ?
                                        getMvpView().getSelectedUser() : loggedInEmployee.getUserName(), "", "",
                                "", getMvpView().getAttributeList(), false);

                if(getMvpView().getSaveProductPriceCheck()) {
                    recordProductPrice(orderItem);
                }

                if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                    CommonUtils.createProductJson(getContext(), orderItem);
                }

                if (CommonUtils.isIndustryFineDine(((MainActivity) getContext()).getChainInfo())) {
                    List<OrderItem> list = QBApp.getInstance().getNonKotPrintedItems();
                    if (list != null && list.size() > 0 && list.contains(orderItem)) {
                        list.remove(orderItem);
                    }
                    QBApp.getInstance().getNonKotPrintedItems().add(orderItem);
                }
                ErrorHelper.LogI("TIME_END1", "" + System.currentTimeMillis());
            }
        } else if (orderItem != null) {
            if (isQtyAvailable) {
                String priceString = getMvpView().getPrice();
                // An empty price text stops the edit with a field error instead of saving a zero
                // price.
                if (priceString.length() == 0) {
                    getMvpView().setPriceError("Enter Price");
                    return;
                }
                String displayUnitValue = orderItem.getSoldInValue();
                int displayUnitID = orderItem.getSoldIn();
                double quantityNumber = StringUtils.parseDouble(quantityString);

                if (!StringUtils.isEmpty(displayUnitValue)) {
                    displayUnitValue = getMvpView().getDisplayUnitName();
                    displayUnitID = CommonUtils.getDisplayUnitID(displayUnitValue, measurementUnits);
                    quantityNumber = CommonUtils.getQuantity(displayUnitValue, StringUtils.parseDouble(quantityString)
                            , measurementUnits);
                }
                ErrorHelper.LogD("DATA_SAVE-3", "" + System.currentTimeMillis());
                orderItem.setDisplayUnitID(displayUnitID);
                orderItem.setDisplayUnitName(displayUnitValue);
                orderItem.setDisplayQuantity(StringUtils.parseDouble(getMvpView().getQuantityOrdered()));

                orderItem.setQuantityOrdered(quantityNumber);
                orderItem.setKotRemarks(getMvpView().getProductInstructions());
                // Same total as for a new product: unit modifier price times item quantity times
                // entry quantity. Null entries are skipped here.
                for (OrderItem2 orderItem2 : selectedComboProducts) {
                    if (orderItem2 != null && orderItem2.getModifierArrayList().size() > 0) {
                        double totalModifierPrice = 0;
                        for (Modifier modifier : orderItem2.getModifierArrayList()) {
                            totalModifierPrice += modifier.getModifierPrice()
                                    * (quantityNumber)
                                    * orderItem2.getQuantity();
                        }
                        orderItem2.setTotalModifierValue(totalModifierPrice);
                    }
                }
                // Tax-inclusive lines reset the discount and run the reverse tax calculation.
                // Other lines take the typed price directly, and the receipt setting decides
                // whether the actual price follows it.
                if (orderItem.getPriceIncludesTaxes()) {
                    orderItem.setProductBasePrice(StringUtils.parseDouble(getMvpView().getPrice()));
                    orderItem.setProductOriginalPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                    orderItem.setDiscountValues(0.0);
                    OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, QBApp.getInstance().
                            getmTaxInfoList());
                    CommonUtils.calculateDiscountValue(orderItem);

                } else {
                    orderItem.setProductBasePrice(StringUtils.parseDouble(priceString));
                    orderItem.setProductOriginalPrice(StringUtils.parseDouble(priceString));

                    Receipt receipt = ((MainActivity) getContext()).getReceiptInfo();
                    if (receipt != null && receipt.isShowItemPriceIncludesTaxes())
                        orderItem.setProductActualPrice(StringUtils.parseDouble(getMvpView().getPrice()));
                }
                ErrorHelper.LogD("DATA_SAVE-4", "" + System.currentTimeMillis());
                // The edited combo list and quantity are written before setAttribute. setAttribute
                // reads the quantity and may override it, and editOrderItem then receives the
                // quantity computed here.
                orderItem.setComboProductsList(selectedComboProducts);
                orderItem.setQuantityOrdered(quantityNumber);
                orderItem.setBillingUsername(AppPreferences.getShowBillingUserOnProduct(getContext()) ?
                        getMvpView().getSelectedUser() : loggedInEmployee.getUserName());
                setAttribute();
                QBApp.getInstance().editOrderItem(getContext(), orderItem, quantityNumber);
                ErrorHelper.LogD("DATA_SAVE-5", "" + System.currentTimeMillis());
                if(getMvpView().getSaveProductPriceCheck()) {
                    recordProductPrice(orderItem);
                }
            }

        }
        // The host is updated and the screen closed only when the stock check passed. A bundle
        // with neither a product nor an order item also passes this check and closes the screen.
        // Early returns above skip this block entirely.
        if (getContext() instanceof MainActivity && isQtyAvailable) {
            ErrorHelper.LogD("DATA_SAVE0", "" + System.currentTimeMillis());
            ((MainActivity) getContext()).updateDiscount();
            ErrorHelper.LogD("DATA_SAVE1", "" + System.currentTimeMillis());
            ((MainActivity) getContext()).recalculateCartValues();
            ErrorHelper.LogD("DATA_SAVE2", "" + System.currentTimeMillis());
            ((MainActivity) getContext()).onBackPressed();
            ErrorHelper.LogD("DATA_SAVE3", "" + System.currentTimeMillis());
        }
    }


    /**
     * Applies the view's custom attributes to the cart line being edited, so orderItem must be
     * non-null. System-linked attributes, those with isSystem above zero, override selling price,
     * MRP, cost, quantity and customer details, and a later attribute with the same link wins. It
     * also builds a customer from those details.
     */
    public void setAttribute() {
        double qty = orderItem.getQuantityOrdered();
        double sellingPrice = 0, mrpPrice = 0, costPrice = 0;
        String customerName = "", customerMobile = "", customerAddressLine = "", customerPanCardNum = "", customerEmailID = "";
        double punjabTax = 0.0;
        // With no attributes the line keeps its prices and quantity, and no customer is built.
        if (getMvpView().getAttributeList() != null && getMvpView().getAttributeList().size() > 0) {
            sellingPrice = orderItem.getProductBasePrice();
            mrpPrice = orderItem.getMRP();
            costPrice = orderItem.getCostPrice();
            for (CustomAttributes customAttributes : getMvpView().getAttributeList()) {
                if (customAttributes.getLinkedTo().equalsIgnoreCase("sellingPrice") && customAttributes.getIsSystem() > 0) {
                    sellingPrice = StringUtils.parseDouble(customAttributes.getAttibuteValue());
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("MRP") && customAttributes.getIsSystem() > 0) {
                    mrpPrice = StringUtils.parseDouble(customAttributes.getAttibuteValue());
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("costPrice") && customAttributes.getIsSystem() > 0) {
                    costPrice = StringUtils.parseDouble(customAttributes.getAttibuteValue());
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("customerName") && customAttributes.getIsSystem() > 0) {
                    customerName = customAttributes.getAttibuteValue();
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("customerPhone") && customAttributes.getIsSystem() > 0) {
                    customerMobile = customAttributes.getAttibuteValue();
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("customerAddress") && customAttributes.getIsSystem() > 0) {
                    customerAddressLine = customAttributes.getAttibuteValue();
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("customerPan") && customAttributes.getIsSystem() > 0) {
                    customerPanCardNum = customAttributes.getAttibuteValue();
                }
                if (customAttributes.getLinkedTo().equalsIgnoreCase("customerEmail") && customAttributes.getIsSystem() > 0) {
                    customerEmailID = customAttributes.getAttibuteValue();
                }
                // A quantity attribute that parses to zero shows a toast and leaves before
                // anything is written to the line. The caller still saves the line afterwards.
                if (customAttributes.getLinkedTo().equalsIgnoreCase("quantity") && customAttributes.getIsSystem() > 0) {
                    qty = StringUtils.parseDouble(customAttributes.getAttibuteValue());
                    if (qty == 0) {
                        CommonUtils.showToast("Enter valid quantity");
                        return;
                    }
                }
                // In the Punjab municipal mode, attributes named tax, cgst, sgst and fee are
                // summed by name whatever their link or system flag. For example, 100 plus 9, 9
                // and 2 gives 120, which then replaces base, actual and original price.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                    if (customAttributes.getName().equalsIgnoreCase("tax"))
                        punjabTax += StringUtils.parseDouble(customAttributes.getAttibuteValue());

                    if (customAttributes.getName().equalsIgnoreCase("cgst"))
                        punjabTax += StringUtils.parseDouble(customAttributes.getAttibuteValue());

                    if (customAttributes.getName().equalsIgnoreCase("sgst"))
                        punjabTax += StringUtils.parseDouble(customAttributes.getAttibuteValue());

                    if (customAttributes.getName().equalsIgnoreCase("fee"))
                        punjabTax += StringUtils.parseDouble(customAttributes.getAttibuteValue());
                }
            }
            orderItem.setProductBasePrice(sellingPrice);
            orderItem.setMRP(mrpPrice);
            orderItem.setCostPrice(costPrice);
            orderItem.setQuantityOrdered(qty);
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                orderItem.setProductBasePrice(punjabTax);
                orderItem.setProductActualPrice(punjabTax);
                orderItem.setProductOriginalPrice(punjabTax);
            }
            orderItem.setAttributes(getMvpView().getAttributeList());

            // The customer gets a single address built from the attribute values. Fields with no
            // matching attribute stay as empty strings.
            customer = new Customer();
            customerAddress = CustomerAddress.Companion.empty();
            customerAddress.setAddressLine1(customerAddressLine);
            customerAddress.setCustomerPhoneNumber(customerMobile);

            List<CustomerAddress> customerAddressList = new ArrayList<>();
            customerAddressList.add(customerAddress);

            customer.setFirstName(customerName);
            customer.setPhone(customerMobile);
            customer.setPanNumber(customerPanCardNum);
            customer.setEmail(customerEmailID);
            customer.setAddressList(customerAddressList);

            storeCustomer(customer);
        }
    }

    /**
     * A customer is handed on only when it has a non-empty phone. It goes to QBApp as a
     * one-element list; with no phone nothing is passed.
     */
    private void storeCustomer(Customer customer){
        List<Customer> customers = new ArrayList<>();
        if(customer != null && customer.getPhone().length() > 0){
            customers.add(customer);
            QBApp.getInstance().setCustomerList(customers);
        }
    }

    /**
     * Checks the typed price only under IEMS integration and only for items that allow dynamic
     * pricing; everything else passes. A new product needs a price above cost and at most the MRP,
     * while an edited line also accepts a price equal to cost. With cost 50 and MRP 80, a price of
     * 50 is rejected when adding and accepted when editing.
     */
    private boolean validatePrice() {
        if (AppPreferences.getEnableIEMSIntegration()) {
            if (product != null) {
                if (product.getAllowDynamicPricing()) {
                    double productPrice = StringUtils.parseDouble(getMvpView().getPrice());
                    double costPrice = product.getCostPrice();
                    double mrp = product.getMRP();
                    if (productPrice > costPrice && productPrice <= mrp)
                        return true;
                    else {
                        CommonUtils.showToast(appContext.getString(R.string.price_range_should_be) + " " +
                                product.getCostPrice() + " to " + product.getMRP());
                        return false;
                    }
                }
            } else if (orderItem != null && orderItem.getAllowDynamicPricing()) {
                double productPrice = StringUtils.parseDouble(getMvpView().getPrice());
                double costPrice = orderItem.getCostPrice();
                double mrp = orderItem.getMRP();
                if (productPrice >= costPrice && productPrice <= mrp)
                    return true;
                else {
                    CommonUtils.showToast(appContext.getString(R.string.price_range_should_be) + " " +
                            orderItem.getCostPrice() + " to " + orderItem.getMRP());
                    return false;
                }
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * Enforces the per-item maximum and returns false after a toast. Under IEMS the limit is
     * compared with quantity times weight; otherwise it is compared with a plain count.
     */
    private boolean validateQuantityLimits() {
        if (AppPreferences.getEnableIEMSIntegration()) {
            if (product != null) {
                if (product.getMaxSaleableQuantity() > 0) {
                    double qty = StringUtils.parseDouble(getMvpView().getQuantityOrdered());
                    List<OrderItem> orderItemList = QBApp.getInstance().getCartItems();
                    // A cart lookup with a Product relies on equality between cart lines and
                    // products. When found, the quantity already in the cart is added first, then
                    // multiplied by the cart line's weight. For example, 2 typed, 3 in the cart
                    // and weight 0.5 give 2.5.
                    if (orderItemList.contains(product)) {
                        OrderItem orderItem2 = orderItemList.get(orderItemList.indexOf(product));
                        double secQty = totalWeight(qty + orderItem2.getQuantityOrdered(),
                                StringUtils.parseDouble(orderItem2.getWeight()));
                        if (secQty > product.getMaxSaleableQuantity()) {
                            CommonUtils.showToast(appContext.getString(R.string.qty_cannot_be_greater) +
                                    product.getMaxSaleableQuantity() + " " + product.getSoldInValue());
                            return false;
                        }
                        return true;
                    }
                    double secQty = totalWeight(qty, StringUtils.parseDouble(product.getWeight()));
                    if (secQty > product.getMaxSaleableQuantity()) {
                        CommonUtils.showToast(appContext.getString(R.string.qty_cannot_be_greater) +
                                product.getMaxSaleableQuantity() + " " + product.getSoldInValue());
                        return false;
                    }
                    return true;
                }
            } else if (orderItem != null && orderItem.getMaxSaleableQuantity() > 0) {
                // An edited line is checked on the typed quantity alone, since it replaces the
                // line's own quantity rather than adding to it.
                double secQty = totalWeight(StringUtils.parseDouble(getMvpView().getQuantityOrdered()),
                        StringUtils.parseDouble(orderItem.getWeight()));

                if (secQty > orderItem.getMaxSaleableQuantity()) {
                    CommonUtils.showToast(appContext.getString(R.string.qty_cannot_be_greater) +
                            orderItem.getMaxSaleableQuantity() + " " + orderItem.getSoldInValue());
                    return false;
                }
                return true;
            }
        } else {
            if (product != null) {
                if (product.getMaxItemSaleableQuantity() > 0) {
                    double qty = StringUtils.parseDouble(getMvpView().getQuantityOrdered());
                    List<OrderItem> orderItemList = QBApp.getInstance().getCartItems();
                    // Without IEMS the cart quantity plus the typed quantity must not exceed the
                    // maximum. With maximum 10, 7 in the cart and 4 typed, the sum of 11 is
                    // rejected.
                    if (orderItemList.contains(product)) {
                        OrderItem orderItem2 = orderItemList.get(orderItemList.indexOf(product));
                        if (orderItem2.getQuantityOrdered() + qty > product.getMaxItemSaleableQuantity()) {
                            CommonUtils.showToast(appContext.getString(R.string.qty_cannot_be_greater) +
                                    product.getMaxItemSaleableQuantity() + " " + product.getSoldInValue());
                            return false;
                        }
                    } else if (qty > product.getMaxItemSaleableQuantity()) {
                        CommonUtils.showToast(appContext.getString(R.string.qty_cannot_be_greater) +
                                product.getMaxItemSaleableQuantity() + " " + product.getSoldInValue());
                        return false;
                    }
                }
            } else if (orderItem != null && orderItem.getMaxItemSaleableQuantity() > 0) {
                if (StringUtils.parseDouble(getMvpView().getQuantityOrdered()) > orderItem.getMaxItemSaleableQuantity()) {
                    CommonUtils.showToast(appContext.getString(R.string.qty_cannot_be_greater) +
                            orderItem.getMaxItemSaleableQuantity() + " " + orderItem.getSoldInValue());
                    return false;
                }
            }
        }
        return true;
    }

    public double totalWeight(double caseQty, double caseWeight) {
        return caseQty * caseWeight;
    }

    /**
     * Records a combo product as short, at most once, when all of these hold: it is inventory
     * managed, stock alerts are on, its type is "Other", it is not an open item, its low-stock
     * alert is on, and the quantity exceeds stock. It shows nothing itself; saveProductToCart
     * reports the whole list.
     */
    public void checkQuantityNew(Product product, double quantity) {
        if (product.isInventryManaged()) {
            if (AppPreferences.getEnableStockAlert(getContext())) {
                if (product.getProductType().equalsIgnoreCase("Other") && !product.isOpenItem()) {
                    if (quantity > product.getInventoryAmount() && product.isEnableLowStockAlertProduct()) {
                        if (!lowStockProducts.contains(product)) {
                            lowStockProducts.add(product);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows a low-stock dialog when the quantity would exceed stock. The check
     * applies only to inventory-managed "Other" items that are not open items, with stock alerts
     * on globally and for the item. The hide-stock-level preference picks the message that omits
     * the amount.
     */
    public boolean checkQuantity(Product product, OrderItem orderItem, double quantity) {
        if (product != null) {
            if (product.getProductType().equalsIgnoreCase("Other") && product.isInventryManaged()) {
                if (AppPreferences.getEnableStockAlert(getContext())) {
                    if (product.isEnableLowStockAlertProduct()) {
                        List<OrderItem> orderItemList = QBApp.getInstance().getCartItems();
                        if (orderItemList.contains(product)) {
                            OrderItem orderItem2 = orderItemList.get(orderItemList.indexOf(product));
                            if (product.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !product.isOpenItem()) {
                                // A new product already in the cart counts the cart quantity too.
                                // With stock 5, 3 in the cart and 3 more requested, 6 exceeds 5
                                // and the add is refused.
                                if ((orderItem2.getQuantityOrdered() + quantity) > product.getInventoryAmount()) {
                                    if (AppPreferences.getHideStockLevel(appContext)) {
                                        AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                                getContext().getString(R.string.low_quantity_message_without_quantity)
                                                , R.drawable.ic_info);
                                    } else {
                                        AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                                getContext().getString(R.string.low_quantity_message) + " " +
                                                        CommonUtils.removeLastFromDouble(product.getInventoryAmount())
                                                , R.drawable.ic_info);
                                    }
                                    return false;
                                }
                            }
                        } else if (product.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !product.isOpenItem()) {
                            if (quantity > product.getInventoryAmount()) {
                                if (AppPreferences.getHideStockLevel(appContext)) {
                                    AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                            getContext().getString(R.string.low_quantity_message_without_quantity)
                                            , R.drawable.ic_info);
                                } else {
                                    AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                            getContext().getString(R.string.low_quantity_message) + " " +
                                                    CommonUtils.removeLastFromDouble(product.getInventoryAmount())
                                            , R.drawable.ic_info);
                                }
                                return false;
                            }
                        }
                    }
                }
            }
        } else if (orderItem != null && orderItem.getProductType().equalsIgnoreCase("Other") && orderItem.getInventoryManaged()) {
            if (AppPreferences.getEnableStockAlert(getContext())) {
                if (orderItem.isEnableLowStockAlertProduct()) {
                    List<OrderItem> orderItemList = QBApp.getInstance().getCartItems();
                    if (orderItemList.contains(orderItem)) {
                        OrderItem orderItem2 = orderItemList.get(orderItemList.indexOf(orderItem));
                        if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !orderItem.isOpenItem()) {
                            // An edited line compares only the new quantity with stock, whether or
                            // not the line is found in the cart, since the new quantity replaces
                            // the old one.
                            if (quantity > orderItem.getInventoryAmount()) {
                                if (AppPreferences.getHideStockLevel(appContext)) {
                                    AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                            getContext().getString(R.string.low_quantity_message_without_quantity)
                                            , R.drawable.ic_info);
                                } else {
                                    AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                            getContext().getString(R.string.low_quantity_message) + " " +
                                                    CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount())
                                            , R.drawable.ic_info);
                                }
                                return false;
                            }
                        }
                    } else if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !orderItem.isOpenItem()) {
                        if (quantity > orderItem.getInventoryAmount()) {
                            if (AppPreferences.getHideStockLevel(appContext)) {
                                AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message_without_quantity)
                                        , R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message) + " " +
                                                CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount())
                                        , R.drawable.ic_info);
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void EditModifierGroup(Product product, int position) {
        modifierDialogMode = 3;
        if (!hasGroupModifiers(product.getComboGroupID(), product)) {
            CommonUtils.showToast(getContext().getString(R.string.no_modiifier_available));
            return;
        }
        getMvpView().showModifierDialog(product, modifierDialogMode,
                findComboProductsInGroup(product.getComboGroupID(), product));
    }

    /**
     * True when any entry in this group for this combo product carries modifiers. Unlike
     * hasModifierSelected, it matches by group and combo product id.
     */
    private Boolean hasGroupModifiers(int comboGroupID, Product product) {
        Boolean hasSelectedModifier = false;
        for (OrderItem2 orderItem2 : selectedComboProducts) {
            if (orderItem2 != null && orderItem2.getComboGroupID() == comboGroupID
                    && orderItem2.getComboProductID() == product.getProductID()) {
                if (orderItem2.getModifierArrayList().size() > 0) {
                    hasSelectedModifier = true;
                }
            }
        }
        return hasSelectedModifier;
    }

    /**
     * Every combo set must hold exactly its quota, neither fewer nor more. With no sets loaded, as
     * for a non-combo product, this passes. The non-English toast puts the same two resources in
     * the opposite order.
     */
    private Boolean validateComboSelection() {
        for (ComboGroup group : productSets) {
            if (group.getQuantity() != getGroupQuantity(group.getComboGroupID())) {
                if (LocaleHelper.getLanguage(appContext).equals("en")) {
                CommonUtils.showToast(getContext().getString(R.string.select_product_from) + " " + group.getComboGroupName() + " " + getContext().getString(R.string.product_set));
                } else {
                    CommonUtils.showToast(getContext().getString(R.string.product_set) + " " + group.getComboGroupName() + " " + getContext().getString(R.string.select_product_from));
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public void onModifierSelection(OrderItem2 orderItem2) {
    }

    @Override
    public void showSelectedComboDetails() {
        ArrayList<OrderItem2> productList = new ArrayList<>();
        for (OrderItem2 item : selectedComboProducts) {
            // header row for the combo group, marked by variant id -99999
            OrderItem2 orderItem2 = new OrderItem2();
            orderItem2.setComboGroupID(item.getComboGroupID());
            orderItem2.setComboGroupName(item.getComboGroupName());
            orderItem2.setVariantID(-99999);
            if (!containsGroupPlaceholder(productList, orderItem2) ) {
                productList.add(orderItem2);
            }
            productList.add(item);
        }

        getMvpView().initlizeComboProductDetailsRecyclerView(productList);
    }

    /**
     * A header row is recognised by the marker variant id together with the group id, so each
     * group gets at most one header.
     */
    private Boolean containsGroupPlaceholder(ArrayList<OrderItem2> productList, OrderItem2 orderItem2) {
        for (OrderItem2 item : productList){
            if (item.getVariantID() == -99999 && item.getComboGroupID() == orderItem2.getComboGroupID()){
                return true;
            }
        }
        return false;
    }

    public Product getSelectedProduct() {
        return product;
    }

    public OrderItem getSelectedOrderItem() {
        return orderItem;
    }

    @Override
    public Boolean canChangeModifierItem() {
        return canChangeModifier;
    }

    @Override
    public Boolean canChangeComboItem() {
        return canChangeCombo;
    }

    @Override
    public Employee getLoggedInEmployee() {
        return loggedInEmployee;
    }

    @Override
    public boolean shouldChangePrice() {

        if (AppPreferences.getEnableIEMSIntegration()) {
            if (product != null && !product.getAllowDynamicPricing())
                return false;
            else if (orderItem != null && !orderItem.getAllowDynamicPricing())
                return false;
        } else {
            if (product != null && !product.getAllowVariablePricing())
                return false;
            else if (orderItem != null && !orderItem.getAllowVariablePricing())
                return false;
        }
        return true;
    }

    /**
     * Makes the saved price the item's new catalogue price. It copies the original price into the
     * actual price, queues a one-product price update as JSON keyed by the product id, and writes
     * the same price to the local product table.
     */
    private void recordProductPrice(OrderItem orderItem) {
        ProductAssignment productAssignment = new ProductAssignment();
        productAssignment.setProductID(orderItem.getProductID());
        productAssignment.setVariantID(orderItem.getVariantID());
        orderItem.setProductActualPrice(orderItem.getProductOriginalPrice());
        productAssignment.setPrice(orderItem.getProductOriginalPrice());
        productAssignment.setStoreMRP(orderItem.getMRP());
        // The assignment takes its user id from EmployeeStore, and the request takes its user id
        // from DatabaseHelper.
        productAssignment.setUserID(EmployeeStore.getLoggedInEmployee().getID());
        productAssignment.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        List<ProductAssignment> productAssignmentList = new ArrayList<>();
        productAssignmentList.add(productAssignment);
        PriceUpdateRequest priceUpdateRequest = new PriceUpdateRequest();
        priceUpdateRequest.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        priceUpdateRequest.setUserID(DatabaseHelper.getsInstance(getContext()).getLoggedInUserID());
        priceUpdateRequest.setProductList(productAssignmentList);
        String jsonReq = GsonFactory.getGson().toJson(priceUpdateRequest);
        SyncQueueStore.storeProductPriceINDb(""+orderItem.getProductID(),jsonReq);
        ProductDao.updateProductPrice(orderItem.getProductID(), orderItem.getProductActualPrice());
    }

    /**
     * Returns true, meaning block the save, only for an edited line with a positive batch variant
     * id and low-stock alerts on, when the quantity exceeds that batch's inventory. Every other
     * case returns false.
     */
    public boolean checkInventoryFromProductBatch(double qtyCount) {
        if (orderItem != null && orderItem.getBatchVariantID()>0 && orderItem.isEnableLowStockAlertProduct()) {
            if (qtyCount > BatchVariantDao.getBatchVariantInventoryAmount(orderItem.getBatchVariantID())) {
                CommonUtils.showToast("Quantity can not be greater than available inventory");
                return true;
            }
        }
        return false;
    }
}
