/*
 * Drives the home product screen of a point-of-sale app. It keeps the selected category and
 * subcategory, pages products from local storage in batches through FetchProductTask, and passes
 * the growing list to the view. It also works on the shared cart held by the application
 * singleton: adding and deleting items, clearing the whole order and totalling amounts for the
 * view and the payment page. Most entry points reset the paging state (offset, item count, product
 * list) before calling fetchProducts, and a generation counter drops results from a superseded
 * fetch. initData runs first: after a short delay it checks product availability and calls
 * loadData, which installs the adapters before showCategoriesOnHome starts the first fetch.
 */
package com.ixvefen.application.mpos.activities.Home.HomePresenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiClient;
import com.ixvefen.application.mpos.database.BatchVariantDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.BundleSearchFragment;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view call casts getMvpView() to HomeView and most host calls cast getContext() to
 * MainActivity, so this presenter expects to be attached to that activity and view.
 */
public class HomePresenterImpl<V extends HomeView> extends BaseMvpPresenter<V>
        implements HomeMvpPresenter<V> {
    /**
     * Backing list handed to the product adapter in loadData. Because the field is final, the
     * adapter keeps the same instance while resets clear it and appendProducts grows it.
     */
    private final List<Product> productList = new ArrayList<>();
    /**
     * Handed to the search adapter in loadData; nothing in this class fills it, so callers reach
     * it through getSearchProductList.
     */
    private final List<Product> searchProductList = new ArrayList<>();
    /**
     * Set from the layout manager during scrolling, replaced by the product list size in
     * loadMoreProduct, and reset to 0 on category or filter changes; updateListItems receives it.
     */
    private int totalItemCount = 0;

    /**
     * Guards against starting a second load-more before the first returns: set in
     * onVerticalScrollDirection and cleared in appendProducts.
     */
    boolean isLoading = false;
    /**
     * Chosen in loadData and flipped by updateProductDisplay; it also decides which layout manager
     * the scroll handler reads.
     */
    boolean isGridLayout = false;
    Context context;
    private Category selectedCategory;
    private SubCategory selectedSubCategory = new SubCategory();
    private ArrayList<Tax> taxList = new ArrayList<>();
    /**
     * Default of 3 until loadData replaces it with the column_count integer resource.
     */
    public int columnCount = 3;
    ArrayList<Category> categoryList = new ArrayList<>();
    /**
     * Set to true only on a first-page load while the open-item preference is on; nothing here
     * sets it back to false.
     */
    boolean isOpenItemAllowed = false;
    boolean productsAvailable = false;
    /**
     * Uses the literal "All Items" rather than the resource string; it is passed as the fourth
     * argument to the fetch task.
     */
    String selectedCategoryType = "All Items";
    /**
     * One debounce timestamp shared by several click branches, on the elapsedRealtime clock, so a
     * click within 1000 ms of the last accepted one is ignored whichever branch took it.
     */
    private long lastClickTime = 0;
    /**
     * Paging offset passed to FetchProductTask. It grows by 30 after each non-empty batch (0, 30,
     * 60, ...) and goes back to 0 whenever the list is rebuilt.
     */
    int productOffset;
    /**
     * Incremented on every fresh fetch. Each callback compares the value it captured with the
     * current one, so results from an older request are discarded.
     */
    private int fetchGeneration = 0;
    private int visibleItemCount, firstVisibleItem;
    /**
     * Starts on the all-items category with sort order 1, so getSelectedCatagory and fetchProducts
     * have a non-null category before loadData runs.
     */
    public HomePresenterImpl(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        this.context = context;
        selectedCategory = new Category(this.context.getString(R.string.all_items));
        selectedCategory.setSortOrder(1);
    }

    @Override
    public void initData() {
        ((HomeView) getMvpView()).setListener();
        // The no-argument Handler posts to the calling thread's looper. The 200 ms delay holds
        // back the fine-dine recycler setup, the availability check and the first load until after
        // the current pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(((MainActivity)getContext()).isFineDine())
                    ((HomeView) getMvpView()).initializeNonKotItemRecyclerView();
                // The result is kept in productsAvailable, which isProductAvailable reports; until
                // this runnable runs that field stays false.
                productsAvailable =  ProductDao.isProductsAvailable();
                if (productsAvailable)
                    loadData();
                else
                    ((HomeView) getMvpView()).showEmptyView();
            }
        }, 200);

    }

    /**
     * Prepare data to be displayed to user
     */
    public void loadData() {
        // The column count is read from resources here, so a configuration-specific value takes
        // effect each time data is loaded.
        columnCount = getContext().getResources().getInteger(R.integer.column_count);
        selectedCategory.setCategoryName(context.getString(R.string.all_items));
        // ID -1 for the category and -1 for the subcategory is the catch-all selection that
        // fetchProducts sends to the task as string arguments.
        selectedCategory.setCategoryID(-1);
        selectedCategory.setSortOrder(1);
        selectedCategory.setCategoryType(context.getString(R.string.all_items));
        selectedSubCategory.setSubCatID(-1);
        selectedSubCategory.setSubName("ALL");
        // List layout for DLF integration on tablets, grid layout otherwise
        if(AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet))
            isGridLayout = false;
        else
            isGridLayout = true;

        // Only tab layouts get the category view set up before the adapters are attached.
        if (getContext().getResources().getBoolean(R.bool.isTabLayout))
            ((HomeView) getMvpView()).setCategoryView();
        ((HomeView) getMvpView()).setAdapter(isGridLayout, productList);
        ((HomeView) getMvpView()).setSearchAdapter(isGridLayout, searchProductList);
        // Totals are calculated before setViews so the amount shown is current when the views are
        // set up.
        calculateAmount();
        ((HomeView) getMvpView()).setViews();
        // Starts either the first product fetch or the category load, depending on layout and
        // preference.
        showCategoriesOnHome();
        ErrorHelper.LogI("RENDERING:995", "" + System.currentTimeMillis());
    }

    /**
     * Reloads taxes from the repository. The shared tax-ID map is cleared first so taxes that no
     * longer exist do not stay in it; the additional-charge map is filled over its current
     * contents.
     */
    public void updateTaxes() {
        taxList = (ArrayList<Tax>) TaxRepository.getTaxList();
        QBApp.getInstance().getmTaxIdMap().clear();
        CommonUtils.setTaxes(taxList, QBApp.getInstance().getmTaxIdMap());
        CommonUtils.setAdditionalCharge(TaxRepository.getProductAdditionalChargesListWithOnline(), QBApp.getInstance().getmAdditionalChargeIdMap());
    }

    /**
     * returns searched product list.
     *
     * @return
     */
    @Override
    public List<Product> getSearchProductList() {
        // Returns the same list instance given to the search adapter, so changes made by callers
        // show up in that adapter.
        return searchProductList;
    }

    /**
     * sets selected {@link Category} after user performed category by some action like clicking on Nav Item, Home Item
     *
     * @param category
     */
    @Override
    public void updateSelectedCategory(Category category) {
        // Only stores the category; the caller must start a fetch itself for the list to change.
        selectedCategory = category;
    }

    /**
     * sets selected {@link SubCategory} after user performed category by some action like clicking on Nav Item, Home Item
     *
     * @param subCategory
     */
    @Override
    public void updateSelectedSubCategory(SubCategory subCategory) {
        // Only stores the subcategory; no fetch or reset of the offset happens here.
        selectedSubCategory = subCategory;
    }

    /**
     * calculates total order amount and prepares it for displaying
     */
    @Override
    public void calculateAmount() {
        // Runs only on non-tab layouts; on tab layouts nothing is computed or sent to the view.
        if (!getContext().getResources().getBoolean(R.bool.isTabLayout)) {
            double totalOrderAmount = 0.0;
            // A fixed-price open bill from the host, when present, replaces the cart sum as the
            // order base.
            OpenBill openBillItem = ((MainActivity) getContext()).getFixedPriceValues();
            if (openBillItem != null) {
                double taxableAmount = 0.0;
                double taxAmount = 0.0;
                // For a price-inclusive bill, the amount already contains tax, so the taxable part
                // is derived from it first and the tax is then worked out on that part.
                if (openBillItem.getPriceInclusive()) {
                    taxableAmount = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(openBillItem.getAmount(), (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
                    taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount(taxableAmount, (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
                } else {
                    // For an exclusive bill, the whole amount is taxable and the tax is added on
                    // top.
                    taxableAmount = openBillItem.getAmount();
                    taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount(taxableAmount, (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
                }
                totalOrderAmount = taxableAmount + taxAmount;

            } else {
                // Without an open bill, the base is the sum of each cart line's product value.
                for (OrderItem item : QBApp.getInstance().getCartItems()) {
                    totalOrderAmount += item.getProductValue();
                }
            }
            // Computes order-level charges into CommonUtils state using an empty map and the
            // current tax list; it must run before the next line, which reads those values back
            // through the getters.
            OrderTaxCalculator.calculateOrderLevelAdditionalChargeAmount(new HashMap<>(), taxList);
            // The order-level charge and tax are each rounded to ROUNDING_NUMBER places before
            // being added. With the round-final-amount preference on, a total of 249.5 is shown as
            // 250.
            totalOrderAmount = totalOrderAmount + StringUtils.roundDouble(CommonUtils.getOrderLevelAdditionalCharge(), CommonUtils.ROUNDING_NUMBER) + StringUtils.roundDouble(CommonUtils.getOrderLevelTaxAmount(), CommonUtils.ROUNDING_NUMBER);
            ((HomeView) getMvpView()).setCalculatedAmount(AppPreferences.getRoundFinalAmount(getContext()) ? Math.round(totalOrderAmount) : totalOrderAmount);
        }
    }

    /*Handle Directional Scrolling*/
    @Override
    public void onVerticalScrollDirection(int dy, AppLinearLayoutManager mLinearLayoutManager, GridLayoutManager mGridLayoutManager) {
        // Only downward scrolls (positive dy) can trigger paging.
        if (dy > 0) //check for scroll down
        {
            // All three counts come from whichever manager matches isGridLayout, so that flag must
            // agree with the manager the recycler actually uses.
            visibleItemCount = isGridLayout ? mGridLayoutManager.getChildCount() : mLinearLayoutManager.getChildCount();
            totalItemCount = isGridLayout ? mGridLayoutManager.getItemCount() : mLinearLayoutManager.getItemCount();
            firstVisibleItem = isGridLayout ? mGridLayoutManager.findFirstVisibleItemPosition() : mLinearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading) {
                // The end is reached when first visible position plus visible count meets the
                // total. For example, first visible 25 with 5 visible and 30 items gives 30 >= 30,
                // so a load starts.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    isLoading = true;
                    loadMoreProduct();
                }
            }
        }
    }

    /*When scroll approaches the end of list then load more paging*/
    public void loadMoreProduct() {
        // Overwrites the scroll-derived count with the real list size before fetching the next
        // page.
        totalItemCount = productList.size();
        // Passes true, so the generation is not incremented and the current offset continues the
        // same listing.
        fetchProducts(true);
    }

    @Override
    public void addItemToCart(Product product, double quantity, int quantityType, String productNote, List<Modifier> selectedModifiers, double discountableAmount,
                              ArrayList<OrderItem2> selectedNonKOTItems, ArrayList<CustomAttributes> orderAttributes) {
        // Uses the product's own serial and IMEI with empty extra info, then runs the shared
        // post-add steps.
        OrderItem item =   QBApp.getInstance().addItemToCart(product, quantity, quantityType, productNote, selectedModifiers, discountableAmount, selectedNonKOTItems, ((MainActivity) getContext()).getStoreInfo(), ((MainActivity) getContext()).getLoggedInEmployee().getUserName(),product.getSerial(), product.getImei(), "",orderAttributes, false) ;
        onItemAddedToCart(item);
    }
    @Override
    public void addProductBatchToCart(Product product, double quantity, int quantityType, String productNote, List<Modifier> selectedModifiers, double discountableAmount,
                                      ArrayList<OrderItem2> selectedNonKOTItems, String serial, String imei, String extraInfo, ArrayList<CustomAttributes> orderAttributes){
        // Same as addItemToCart except that the serial, IMEI and extra info come from the caller,
        // for batch selections.
        OrderItem item =   QBApp.getInstance().addItemToCart(product, quantity, quantityType, productNote, selectedModifiers, discountableAmount, selectedNonKOTItems, ((MainActivity) getContext()).getStoreInfo(), ((MainActivity) getContext()).getLoggedInEmployee().getUserName(),serial, imei, extraInfo,orderAttributes, false) ;
        onItemAddedToCart(item);
    }

    /**
     * Post-add steps shared by both add paths: non-KOT tracking, total refresh, cart refresh and
     * the device-specific export.
     */
    private void onItemAddedToCart(OrderItem item){
        if(((MainActivity)getContext()).isFineDine()) {
            // In fine-dine mode the new line is also recorded in the non-KOT printed items list.
            QBApp.getInstance().getNonKotPrintedItems().add(item);
        }
        // calculateAmount itself does nothing on tab layouts, so the check only skips a no-op
        // call.
        if(!context.getResources().getBoolean(R.bool.isTabLayout))
            calculateAmount();
        ((MainActivity)getContext()).updateOrderDetailCart();
        // The discount refresh on item add happens only on tab layouts.
        if(getContext().getResources().getBoolean(R.bool.isTabLayout))
            ((MainActivity) getContext()).updateDiscountOnItemAdd();
        // On one specific manufacturer and model string, the added item is also written out as
        // product JSON.
        if(CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700"))
            CommonUtils.createProductJson(getContext(),item);
    }

    /**
     * Sends the current layout flag with the list, then flips it, so the next call and the scroll
     * handler use the other layout.
     */
    public void updateProductDisplay(){
        ((HomeView) getMvpView()).updateProductDisplay(isGridLayout, productList);
        isGridLayout = !isGridLayout;
    }
    /**
     * Resets count, list and offset, then starts a fresh fetch, which also invalidates any
     * in-flight page.
     */
    public void updateFilterData() {
        totalItemCount = 0;
        productList.clear();
        productOffset = 0;
        fetchProducts(false);
    }

    /*Add product to main products*/
    private void appendProducts(List<Product> newProducts, Boolean isLoadingMore) {
        // New rows are appended rather than replacing the list, because load-more pages extend the
        // same listing.
        productList.addAll(newProducts);
        // The open-item preference is read only on a first-page load, not on later pages.
        if (!isLoadingMore) {
            if (AppPreferences.getAllowOpenItem(getContext()))
                isOpenItemAllowed = true;
        }
        // Clearing the flag here lets the next scroll to the end request another page.
        isLoading = false;
        ((HomeView) getMvpView()).updateOpenItem(isOpenItemAllowed);
        ((HomeView) getMvpView()).updateListItems(productList, totalItemCount, isLoadingMore);
    }

    /**
     * Switches to a category and refetches from the first page.
     */
    public void onCategoryClick(Category category, SubCategory subCategory) {

        // The count and offset are zeroed before the name check, so a category with a null name
        // still resets them but keeps the old list and starts no fetch.
        totalItemCount = 0;
        productOffset = 0;
        if (category.getCategoryName() != null) {
            selectedCategory = category;
            productList.clear();
            // A null subcategory becomes a fresh SubCategory with its default ID rather than
            // keeping the previous selection.
            if (subCategory != null) {
                selectedSubCategory = subCategory;
            }else{
                selectedSubCategory = new SubCategory();
            }

            // An empty type, or one equal to the all-items resource string, becomes the literal
            // "All Items"; any other type is passed through as is.
            selectedCategoryType = "All Items";
            if (StringUtils.isEmpty(category.getCategoryType())){
                selectedCategoryType = "All Items";
            }else{
                if (category.getCategoryType().equals(context.getString(R.string.all_items))){
                    selectedCategoryType = "All Items";
                }else{
                    selectedCategoryType = category.getCategoryType();
                }
            }
            fetchProducts(false);
        }
    }

    /**
     * if any changes are made by user to change the number of products that can fit in grid view
     * like switch grid-list view etc.
     */
    public void reloadProducts() {
        // Unlike the category paths, totalItemCount is not reset here.
        productOffset = 0;
        productList.clear();
        fetchProducts(false);
    }

    private void fetchProducts(Boolean isLoadingMore) {
        ErrorHelper.LogI("RENDERING Start-1", "" + System.currentTimeMillis());
        // A category name equal to that localized resource string is sent to the task as the
        // literal "All Items".
        String categoryName = selectedCategory.getCategoryName();
        if (categoryName.equalsIgnoreCase(context.getString(R.string.सभी_आइटम))) {
            categoryName = "All Items";
        }
        // Only fresh fetches advance the generation. A load-more shares the generation of the
        // listing it extends, so a category change during paging makes its result be dropped.
        if (!isLoadingMore)
            fetchGeneration++;
        final int generation = fetchGeneration;
        FetchProductTask productTask = new FetchProductTask((Activity) getContext(),
                new FetchProductTask.OnProductFetched() {
                    @Override
                    public void onProductLoaded(List<Product> products) {
                        ErrorHelper.LogI("RENDERING Start0", "" + System.currentTimeMillis());
                        // Stale callback: a newer fresh fetch has started, so these products
                        // belong to a previous selection.
                        if (generation != fetchGeneration)
                            return;
                        // The offset advances by 30 only for a non-empty batch. An empty batch
                        // leaves it unchanged, so a later scroll asks for the same offset again.
                        if (products.size() > 0) {
                            productOffset += 30;
                        }
                        appendProducts(products, isLoadingMore);
                    }
                }, null, productOffset);
        // Arguments in order: category name, category ID, subcategory ID, category type and the
        // string "false".
        productTask.execute(categoryName, "" + selectedCategory.getCategoryID(), String.valueOf(selectedSubCategory.getSubCatID()), selectedCategoryType, String.valueOf(false));
    }

    /**
     * It will clean/empty the products from cart items
     */
    public void clearCart() {
        // Resets every piece of order state on the app singleton, then the host's order flags, so
        // the next order starts empty.
        QBApp.getInstance().setCustomerList(new ArrayList<>());
        QBApp.getInstance().clearAdditionalChargeList();
        QBApp.getInstance().clearAdditionalChargeLTaxist();
        QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
        QBApp.getInstance().setAppointment(null);
        QBApp.getInstance().setOpenBill(null);
        QBApp.getInstance().setProformaInvoice(null);
        QBApp.getInstance().setInProgressOrder(null);
        QBApp.getInstance().setPrescriptionList(null);
        QBApp.getInstance().getCartItems().clear();
        QBApp.getInstance().getNonKotPrintedItems().clear();

        ((MainActivity) getContext()).setOnlineOrder();
        ((MainActivity) getContext()).setLastProformaID();
        ((MainActivity) getContext()).setQuickBill(false);
        ((MainActivity) getContext()).setDeliveryPlatform();
        ((MainActivity) getContext()).setExternalOrderID();
        QBApp.getInstance().setLoyaltyDiscountAdded(false);
        QBApp.getInstance().getProductBundleHashMap().clear();
        // Recalculated last so the shown total reflects the emptied cart.
        calculateAmount();
    }

    /**
     * Saves the current cart as an in-progress order, updating the running order
     * if an order ID already exists, otherwise submitting a new one.
     * */
    public Order saveInProgressOrder() {
        // The last in-progress ID from the host decides both how a new order is identified and
        // whether it is updated or submitted.
        String orderID;
            orderID = ((MainActivity) getContext()).getLastInProgressOrderID();

        Order runningOrder;

        // An existing in-progress order is reused as is; otherwise a new order gets the last ID,
        // or a generated temporary ID when there is none.
        if (QBApp.getInstance().getInProgressOrder() != null) {
            runningOrder = QBApp.getInstance().getInProgressOrder();
        } else {
            runningOrder = new Order();
            if (!StringUtils.isEmpty(orderID)) {
                runningOrder.setOrderID(orderID);
            } else {
                runningOrder.setOrderID(CommonUtils.generateTempOrderID(getContext()));
            }
        }

        // The local creation time is stamped on every save, including when an existing order is
        // reused.
        runningOrder.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());

        runningOrder.setCustomerList(QBApp.getInstance().getCustomerList());
        runningOrder.setProductsList(CommonUtils.getFinalOrderItemList(QBApp.getInstance().getCartItems()));
        // The gross bill is the cart sum rounded to a whole number by calculateTotalAmout.
        runningOrder.setGrossBill(calculateTotalAmout());

        // Update versus submit depends only on the host's last ID. An order with a freshly
        // generated temporary ID is therefore submitted as new.
        if (!StringUtils.isEmpty(orderID) && orderID.length() > 0) {
            ((MainActivity) getContext()).updateRunningOrder(runningOrder);
        } else {
            ((MainActivity) getContext()).submitRunningOrder(runningOrder);
        }
        return runningOrder;
    }

    /**
     * Total consolidated product value of all items in the cart.
     *
     * @return rounded sum of all products in the cart.
     */
    public double calculateTotalAmout() {
        // Sums product values and rounds to the nearest whole number; for example, 99.4 + 0.5 =
        // 99.9 returns 100.
        double total = 0.0;
        for (OrderItem item : QBApp.getInstance().getCartItems()) {
            total += item.getProductValue();
        }
        return Math.round(total);
    }

    public void updateCartDisplay() {
        // Only recalculates the shown total; the cart list itself is refreshed elsewhere.
        calculateAmount();
    }

    /**
     * It will delete item form cart if the OrderItem already exits in the list cart list
     * @param item this is instance specific to OrderItem
     */
    public void onCartItemDelete(OrderItem item) {
        // contains and indexOf both rely on OrderItem equality, and only the first matching line
        // is removed.
        if (QBApp.getInstance().getCartItems().contains(item))
            QBApp.getInstance().getCartItems().remove(QBApp.getInstance().getCartItems().indexOf(item));
        calculateAmount();
    }
    /**
     * Works on Clicking an item that eventually leads to adding product to the cart
     * */
    @Override
    public void handleProductClick(Product selProduct, double quantity, int i, String extra, int finalX, int finalY) {
        // Branches are tried in order and the first match wins, so the bundle and integration
        // checks run before the line-item limit and the discount checks.
        ErrorHelper.LogE("ADDING_ITEM_O","" + System.currentTimeMillis());
        // Bundle products open a search fragment carrying the product as a serialized argument
        // instead of going to the cart.
        if (selProduct.getProductType() != null && selProduct.getProductType().equals("BUNDLE")) {
            BundleSearchFragment fragment = new BundleSearchFragment();
            Bundle args = new Bundle();
            args.putSerializable("ARG_PRODUCT_ITEM", selProduct);
            fragment.setArguments(args);
            ((MainActivity) getContext()).attachFragmentToActivity(fragment, "SearchHamperFragment", true);
            return;
        }

        // With this integration preference on, every other product goes to the remote powers
        // lookup instead of being added.
        if(AppPreferences.getEnableLenskartIntegration()){
            fetchLensKartPowers(selProduct);
            return;
        }

        // A limit of 0 or less turns the cap off. With a limit of 5 and 5 cart lines, the click
        // only shows a toast.
        if (AppPreferences.getMaxLineItemPerOrder() > 0 && QBApp.getInstance().getCartItems().size() >= AppPreferences.getMaxLineItemPerOrder()) {
            CommonUtils.showToast("Item Already Added, Please make payment or delete item");
        } else if (selProduct.getProductType() != null &&
                selProduct.getProductType().equalsIgnoreCase("RESERVATION")) {
            ((MainActivity) getContext()).openReservationSlotFragment(selProduct, "", false, null);
        } else if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            // Debounce example: an accepted click at 10,000 ms and another at 10,600 ms give 600 <
            // 1000, so the second one returns.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            selProduct.setQuantity(quantity);
            ((HomeView) getMvpView()).showUPPCLDialog(selProduct);
        }else if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            selProduct.setQuantity(quantity);
            ((HomeView) getMvpView()).showAurangabad(selProduct);

        }else if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase(context.getString(R.string.BSES))) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            selProduct.setQuantity(quantity);
            ((HomeView) getMvpView()).showBsesDialog(selProduct);
        } else if(!QBApp.getInstance().checkConsumedQty(selProduct, quantity)) {
            return;
        }
          else if(AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())){
            CommonUtils.showToast(getContext(), getContext().getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()));
        }else if(QBApp.getInstance().isLoyaltyDiscountAdded()){
            CommonUtils.showToast(getContext(), getContext().getString(R.string.remove_loyalty_discount));
        }

        else if (selProduct != null && selProduct.isEnableProductGroup() && !selProduct.getProductType().equalsIgnoreCase("COMBO")) {
            ((HomeView) getMvpView()).showProductGroupDialog(selProduct, (ArrayList) BatchVariantDao.getBatchVariantList(selProduct.getProductID(), selProduct.getVariantID(),selProduct.isEnableLowStockAlertProduct()));
        }else if (AppPreferences.getAddQuantityProductOnClick(getContext())) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            selProduct.setQuantity(quantity);
            ((MainActivity) getContext()).openCartItemDetailsFragment(selProduct);
        }else if (AppPreferences.getShowBillingUserOnProduct(getContext()) && selProduct.getProductType().equalsIgnoreCase("SERVICE")) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            selProduct.setQuantity(quantity);
            ((MainActivity) getContext()).openCartItemDetailsFragment(selProduct);
        }
        else {//ADD_ITEM
            ErrorHelper.LogE("ADDING_ITEM_90","" + System.currentTimeMillis());
            // The stock check applies only to piece-sold "Other" products that are inventory
            // managed, have low-stock alerts enabled, and when the stock-alert preference is on.
            if (selProduct.getSoldInValue().equalsIgnoreCase("PIECE") && selProduct.getProductType().equalsIgnoreCase("Other") && selProduct.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && selProduct.isEnableLowStockAlertProduct()) {
                List<OrderItem> orderItems = QBApp.getInstance().getCartItems();
                // When the product already has a cart line, the check adds to that line's
                // quantity. For example, 3 in the cart plus 2 against a stock of 4 gives 5 > 4, so
                // the dialog shows and nothing is added.
                if (orderItems.contains(selProduct)) {
                    OrderItem existingOrderLineItem = orderItems.get(orderItems.indexOf(selProduct));
                    if (selProduct.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !selProduct.isOpenItem() && (existingOrderLineItem.getQuantityOrdered() + quantity) > selProduct.getInventoryAmount()) {
                        // The hide-stock-level preference picks the message that omits the
                        // remaining quantity.
                        if (AppPreferences.getHideStockLevel(context))
                            AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_info);
                        else
                            AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(selProduct.getInventoryAmount()), R.drawable.ic_info);
                        return;
                    }
                } else {
                    // For a product not yet in the cart, only the new quantity is compared with
                    // the stock.
                    if (selProduct.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !selProduct.isOpenItem() && quantity > selProduct.getInventoryAmount()) {
                        if (AppPreferences.getHideStockLevel(context))
                            AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_info);
                        else
                            AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(selProduct.getInventoryAmount()), R.drawable.ic_info);
                        return;
                    }
                }
            }

            /*Fine Dine always opens the product details */
            if (((MainActivity)getContext()).isFineDine()) {
                ((HomeView) getMvpView()).showProductDetails(selProduct);
            }else if (selProduct.getProductType() != null && selProduct.getProductType().equalsIgnoreCase("MEMBERSHIP")){
                // The fly-to-cart animation plays only for a positive target Y on non-tab layouts.
                if(finalY > 0 && !getContext().getResources().getBoolean(R.bool.isTabLayout))
                    ((HomeView) getMvpView()).showAnimation(finalX, finalY, selProduct);
                addItemToCart(selProduct, quantity, -1,"", new ArrayList<>(),0.0,new ArrayList<OrderItem2>(),null);
            }else if (selProduct.getSoldInValue() != null && !selProduct.getSoldInValue().equalsIgnoreCase("PIECE")) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                selProduct.setQuantity(quantity);
                ((HomeView) getMvpView()).showProductDetails(selProduct);
            } else if (ModifierDao.hasModifier(selProduct.getProductID()) || selProduct.getProductType().equalsIgnoreCase("COMBO")) {
                ((HomeView) getMvpView()).showProductDetails(selProduct);
            } else {
                // Plain products are added at once with an animation, an empty modifier list, zero
                // discountable amount and null attributes.
                if(finalY > 0 && !getContext().getResources().getBoolean(R.bool.isTabLayout))
                    ((HomeView) getMvpView()).showAnimation(finalX, finalY, selProduct);
                addItemToCart(selProduct, quantity, -1,"", new ArrayList<>(),0.0,new ArrayList<OrderItem2>(),null);
            }
        }
    }



    /**
     * Sends the product ID for the current chain to the remote API through Retrofit enqueue, so
     * the call runs asynchronously and the callback updates the view.
     */
    private void fetchLensKartPowers(Product product) {
        try {
            JsonObject inputObject = new JsonObject();
            inputObject.addProperty("productID", product.getProductID());
            ApiClient.getClientAPIService().getLensKartPowers(AppPreferences.getChainID(getContext()), inputObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            assert response.body() != null;
                            // Values are shown only for HTTP 200 or 201 with a "status" field that
                            // is true; any other body only shows a toast.
                            if(response.body().has("status") && response.body().get("status").getAsBoolean()){
                                ((HomeView) getMvpView()).showLensKartValues(response.body(), product);
                            }else{
                                CommonUtils.showToast("No data to display");
                            }

                        } else {
                            CommonUtils.showToast(getContext().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception ex) {
                        // Errors inside the callback, such as a missing or non-boolean status, are
                        // logged and nothing is shown.
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure shows the throwable's message as a toast.
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void showCategoriesOnHome() {
        // Tab layouts reload taxes and charges, reset to all items and fetch products straight
        // away.
        if (getContext().getResources().getBoolean(R.bool.isTabLayout)) {
            taxList = (ArrayList<Tax>) TaxRepository.getTaxList();
            CommonUtils.setTaxes(taxList, QBApp.getInstance().getmTaxIdMap());
            CommonUtils.setAdditionalCharge(TaxRepository.getProductAdditionalChargesListWithOnline(), QBApp.getInstance().getmAdditionalChargeIdMap());
            selectedSubCategory = new SubCategory();
            selectedCategory =  new Category(context.getString(R.string.all_items));
            selectedCategory.setSortOrder(1);
            productList.clear();
            productOffset = 0;
            ((HomeView) getMvpView()).setCategoryViewOnHome(false);
            fetchProducts(false);
        }else {
            ErrorHelper.LogI("RENDERING:994", "" + System.currentTimeMillis());
            // On other layouts, the show-products-on-home preference fetches products directly;
            // otherwise categories are loaded in the background.
            if (AppPreferences.getShowProductsOnHome(getContext())) {
                selectedSubCategory = new SubCategory();
                selectedCategory =  new Category(context.getString(R.string.all_items));
                selectedCategory.setSortOrder(1);
                productList.clear();
                productOffset = 0;
                ((HomeView) getMvpView()).setCategoryViewOnHome(false);
                fetchProducts(false);
                return;
            } else {
                if (!getContext().getResources().getBoolean(R.bool.isTabLayout)) {
                    loadCategories();
                }
            }
            ErrorHelper.LogI("RENDERING:995", "" + System.currentTimeMillis());
        }
    }

    /**
     * Returns the live list rebuilt by CategoryLoader; it stays empty until the first load
     * finishes.
     */
    @Override
    public ArrayList<Category> getAllCategories() {
        return categoryList;
    }

    @Override
    public Category getSelectedCatagory() {
        return selectedCategory;
    }

    /**
     * Loads taxes and categories with product counts off the main thread, then rebuilds
     * categoryList on the main thread with a synthetic all-items entry first.
     */
    class CategoryLoader extends AsyncTask<String, Void, List<Category>> {
        /**
         * Written in doInBackground and read in onPostExecute, so the failure toast shows after
         * loading ends.
         */
        private boolean loadFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Category> doInBackground(String... args) {
            ArrayList<Category> singledArray = new ArrayList<>();
            try {
                // Replaces the presenter's taxList from the background thread. The charge list
                // used here is the one for online orders, unlike the list used in updateTaxes.
                taxList = (ArrayList<Tax>) TaxRepository.getTaxList();
                CommonUtils.setTaxes(taxList, QBApp.getInstance().getmTaxIdMap());
                CommonUtils.setAdditionalCharge(TaxRepository.getAdditionalChargesListForOnlineOrders(), QBApp.getInstance().getmAdditionalChargeIdMap());
                // If loading throws, the empty list is returned, so the view ends up showing only
                // the all-items entry.
                singledArray = DatabaseHelper.getsInstance(getContext()).getCategoryWithProductCount((Activity) getContext());
            } catch (Exception e) {
                loadFailed = true;
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return singledArray;
        }

        @Override
        protected void onPostExecute(List<Category> singls) {
            super.onPostExecute(singls);
            ErrorHelper.LogI("RENDERING:996", "" + System.currentTimeMillis());
            if (loadFailed)
                CommonUtils.showToast(getContext().getString(R.string.something_went_wrong));
            // The list is cleared and rebuilt on each load so repeated loads do not duplicate
            // entries.
            categoryList.clear();
            Category all_items = new Category();
            all_items.setCategoryName(context.getString(R.string.all_items));
            all_items.setCategoryType(context.getString(R.string.all_items));
            all_items.setSortOrder(1);
            categoryList.add(all_items);
            categoryList.addAll(singls);
            ((HomeView) getMvpView()).setUpCategorySubCatView();
            ErrorHelper.LogI("RENDERING:997", "" + System.currentTimeMillis());
        }
    }

    private void loadCategories() {
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting on the default serial executor.
        new CategoryLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public SubCategory getSelectedSubCategory() {
        return selectedSubCategory;
    }

    /**
     * Delegates straight to the view so the non-KOT item list can be reinitialized.
     */
    @Override
    public void showNonKotProduct() {
        ((HomeView) getMvpView()).initializeNonKotItemRecyclerView();
    }

    /**
     * Reflects only the value set during a first-page product load.
     */
    public boolean isOpenItem(){
        return isOpenItemAllowed;
    }

    /**
     * Rebuilds payment totals from the cart lines and the order-level values in CommonUtils, then
     * opens the payment page. A null cart contributes zero, leaving only the order-level amounts.
     */
    public void recalculateAmount(Context context, List<OrderItem> cartList, PaymentTypeInfo paymentTypeInfo) {
        double totalBasePrice = 0, totalTaxAmount = 0, totalChargesAmount = 0, totalDiscountAmount = 0;
        if (cartList != null) {
            for (OrderItem lineItem : cartList) {
                // Each line's base is its modifier-inclusive unit price times quantity, rounded to
                // ROUNDING_NUMBER places before summing.
                double baseTotal = StringUtils.roundDouble(CommonUtils.getProductBasePriceWithModifier(lineItem) * lineItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);
                totalBasePrice += baseTotal;
                for(AdditionalCharge charge : lineItem.getOrderAdditionalChargeList())
                    totalChargesAmount += charge.getChargePrice();
                for(Tax tax : lineItem.getOrderTaxList())
                    totalTaxAmount += tax.getTaxValue();
                totalDiscountAmount += lineItem.getDiscountValues();
            }
        }

        // Example: a line of 100 × 2 = 200 with discount 20 and line tax 32.4, and no order-level
        // amounts, gives net 180 and a total of 212.4; with rounding on the final price is 212 and
        // the round-off is -0.4.
        double netAmount = totalBasePrice - totalDiscountAmount;
        double totalTotalWithOutCharges = netAmount + CommonUtils.getOrderLevelAdditionalCharge();
        // The order-level tax is added into the tax total, so the tax figure shown covers both
        // line and order-level tax.
        totalTaxAmount += CommonUtils.getOrderLevelTaxAmount();
        double totalPrice = 0.0;
        totalPrice += totalTotalWithOutCharges + totalTaxAmount + totalChargesAmount;
        double finalPriceAfterRound, roundOff = 0.0;
        // roundOff stays 0.0 when rounding is off, so the final price then equals the raw total.
        if (AppPreferences.getRoundFinalAmount(context)) {
            finalPriceAfterRound = Math.round(totalPrice);
            roundOff = finalPriceAfterRound - totalPrice;
        } else {
            finalPriceAfterRound = totalPrice;
        }
        ((HomeView) getMvpView()).showPaymentPage(cartList, totalTotalWithOutCharges, finalPriceAfterRound, totalTaxAmount, totalPrice, finalPriceAfterRound, roundOff, totalChargesAmount, paymentTypeInfo);

    }

    @Override
    public boolean isProductAvailable() {
        // Set only in initData's delayed runnable, so this reports false until that has run.
        return productsAvailable;
    }

}
