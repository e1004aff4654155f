/*
 * Builds a stock-in purchase order on the device: products are read page by page from the local
 * database by category, picked through a product dialog (by tapping a row, by the camera scanner
 * or by a hardware scanner broadcast), and merged into the stockProducts cart with tax amounts
 * worked out per line. The products list, productOffset and canLoadMore are shared between the
 * scroll listener, the category handlers and ProductLoadTask, which appends each page to the
 * adapter's list. Confirming the cart opens a vendor/source dialog, and its values feed
 * createStockInJson, which fills stockTransaction from the totals that recalculateAmount stored in
 * fields. taskCompleted handles the create and update responses, and onDismiss or onEmailSent then
 * closes the flow in whichever host activity is present. setProductAdapter must run before
 * showProductsOnHome, because the first load notifies productAdapter.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.adapter.CatSubCateAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.ProductSearchDialog;
import com.ixvefen.application.mpos.dialogs.PurchaseOrderConfirmationDialog;
import com.ixvefen.application.mpos.dialogs.SendPOEmailDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ItemClickListener;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.ProductTaxCalculator;
import com.ixvefen.application.mpos.views.CustomRemarksView;
import com.ixvefen.application.mpos.views.StickyHeaderExpandableListView;
import com.h.a.a.a.a_2;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StockInFragment extends Fragment implements CatSubCateAdapter.OnCatSubCatItemClick, ProductAdapter.ProductItemClick, PostDataAsyncTask.OnTaskCompleted, CategorySubCategoryDialog.OnCategorySelectListener, GlobalDialog.ItemSelectedListener, SendPOEmailDialog.EmailSendListener, AlertDialogWindow.onDismissListener {
    private final int maxLoadTasks = 2;
    /**
     * Filled by setVendors; vendor i sits at vendor spinner position i + 1 because position 0
     * holds the select-vendor prompt.
     */
    List<Vendor> vendors = new ArrayList<>();
    /**
     * Items of the source spinner, filled by setSourceSpinner and searched by setSelectedSource,
     * so the spinner must be set up before a saved source is selected.
     */
    List<String> sourceNames = new ArrayList<>();
    private View rootel;
    private LayoutInflater inflater;
    private PurchaseOrderConfirmationDialog cartDialog;
    /**
     * Backing list handed to productAdapter; ProductLoadTask appends each page to it and the
     * category loaders clear it before a fresh load.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Cart lines; addSelectedProduct merges into an existing line when contains() finds an equal
     * StockProduct, otherwise it appends a new one.
     */
    private List<StockProduct> stockProducts = new ArrayList<>();
    private DecoratedBarcodeView barcodeView;
    private BarcodeCaptureManager barcodeHelper;
    /**
     * Set after the open broadcast is sent and cleared when the receiver sends a close, so a later
     * open can pass the saved scannerHandle.
     */
    private boolean scannerOpened = false;
    /**
     * Gate for paging: the scroll listener clears it before starting a load and ProductLoadTask
     * sets it again when a page arrives, so only one page request runs at a time.
     */
    private boolean canLoadMore = true;
    private boolean transactionSaved;
    private ProductSearchDialog productDialog;
    private ArrayList<Tax> taxes = new ArrayList<>();
    MenuItem searchMenuItem;
    private Thread workerThread = null;
    private boolean receiverRegistered, suppressRefresh = false;
    boolean scannerOn;
    /**
     * scannerHandle is taken from the request-success callback and sent back with open and close
     * broadcasts; decodeCount grows with every decoding callback.
     */
    private int decodeCount, scannerHandle, pendingCount = 0;
    private HashMap<Integer, Double> taxByProductId;
    private HashMap<Integer, Tax> taxMap;
    /**
     * Product ID to cart quantity, filled for every cart line in createStockInJson.
     */
    HashMap<Integer, Double> quantityByProductId = new HashMap<Integer, Double>();
    /**
     * Written by recalculateAmount and copied into the transaction by createStockInJson.
     */
    private double taxTotal, extraTaxTotal;
    /**
     * Also set by recalculateAmount; grossTotal is payableAmount, rounded when the
     * round-final-amount preference is on, and roundingDifference is the gap between them.
     */
    double grossTotal, discountTotal, netAmount, payableAmount, roundingDifference;
    private NfcAdapter.ReaderCallback nfcCallback = null;
    private String scannerStatus;
    /**
     * Kept so startBarcodeScan can hand the saved instance state to BarcodeCaptureManager.
     */
    public Bundle savedState;

    PopupWindow popupWindow;
    Dialog dialog;
    ProductAdapter productAdapter;
    ProductAdapter searchAdapter;
    LinearLayoutManager layoutManager;
    int modeFlag = 2;
    /**
     * Category name used for reloads; onCreate starts it at the all-items string, and category
     * selection replaces it.
     */
    String currentCategory;
    /**
     * Sum of getProductValue over the cart, worked out by recalculateCartValues and shown on the
     * send button.
     */
    double cartTotal = 0;
    /**
     * productOffset holds the adapter's item count after a scroll and is also the offset
     * ProductLoadTask passes to the query, so each page starts where the loaded items end.
     */
    int firstVisiblePos, visibleCount, productOffset;
    List<Product> searchResults = new ArrayList<>();
    List<CategoryGroup> categoryGroups;
    /**
     * The latest search text; DelayedSearchTask runs a search only if its own query still equals
     * this value once the wait has passed.
     */
    private String lastQuery;
    private ArrayList<DelayedSearchTask> delayedSearches = new ArrayList<>();
    ItemClickListener itemListener;
    private int loadCounter = 0;
    private boolean searchPending = false;
    public final int pageSize = 500;
    SubCategory selectedSubCategory;
    /**
     * Source spinner adapter, read by setFinalValues through getPosition; the local of the same
     * name in setVendors does not replace it.
     */
    ArrayAdapter<String> sourceAdapter;
    DatePickerDialog datePicker;
    /**
     * The order being built or edited; when isEditing is true, createStockInJson updates this
     * object instead of creating one.
     */
    StockTransaction stockTransaction;
    boolean isEditing;

    /**
     * Receives callbacks from a hardware scanner service: decoded barcodes, open/close results,
     * failures and trigger status, all matched by action string.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read from EXTRA_INT_DATA3 for every action; the failure branch reads its code from
            // EXTRA_INT_DATA2 instead.
            int mState = intent.getIntExtra("EXTRA_INT_DATA3", 0);

            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                String[] dataContent;
                int mHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] buffer = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int mBarcodeType = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // A decoding callback without a byte payload searches nothing but still counts
                // toward decodeCount.
                if (buffer != null) {

                    // The bytes are decoded with the platform default charset and split on LF or
                    // CRLF; with more than one line the second is searched, so "ABC\r\n123"
                    // searches "123", while a single line is searched as is.
                    dataContent = new String(buffer).split("\\r?\\n");
                    if (mBarcodeType != 10) {
                        if (dataContent != null && dataContent.length > 1)
                            searchByBarcode(dataContent[1]);
                        else
                            searchByBarcode(dataContent[0]);
                    } else {
                        if (dataContent != null && dataContent.length > 1)
                            searchByBarcode(dataContent[1]);
                        else
                            searchByBarcode(dataContent[0]);
                    }
                }
                decodeCount++;
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                // The handle is stored whatever the state, so the next open or close broadcast
                // refers to this scanner session.
                scannerHandle = intent.getIntExtra("EXTRA_HANDLE", 0);

                // 100 and 200 are the same values this fragment sends in EXTRA_INT_DATA3 with its
                // open and close requests.
                if (mState == 100) {
                    scannerStatus = "STATUS_OPEN";

                } else if (mState == 200) {
                    scannerStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                mState = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // Of the failure codes only -7 changes the stored status; the other cases leave it
                // unchanged.
                switch (mState) {
                    case -6:
                        break;
                    case -2:
                        break;
                    case -7:
                        scannerStatus = "STATUS_CLOSE";
                        break;
                    default:
                        break;
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int mStatus = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // The switch tests EXTRA_INT_DATA3, while the status value that decides whether to
                // close comes from EXTRA_INT_DATA2.
                switch (mState) {
                    case 301:
                        if (mStatus != 0) {
                            scannerStatus = "STATUS_TRIGGER_ON";
                            // The received intent is reused as the close request, carrying the
                            // saved handle and close value 200, and scannerOpened is cleared after
                            // it is sent.
                            intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                            intent.putExtra("EXTRA_HANDLE", scannerHandle);
                            intent.putExtra("EXTRA_INT_DATA3", 200);
                            getActivity().sendBroadcast(intent);
                            scannerOpened = false;
                        }
                        break;

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu, where this screen hides the host's
        // menu items.
        setHasOptionsMenu(true);
        savedState = savedInstanceState;
        currentCategory = getString(R.string.all_items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootel = inflater.inflate(R.layout.fragment_stock_request, container, false);
        this.inflater = inflater;
        barcodeView = rootel.findViewById(R.id.barcode_scanner_view);
        // The source row of the main layout stays hidden; source is chosen in the confirmation
        // dialog instead.
        rootel.findViewById(R.id.ll_source).setVisibility(View.GONE);

        Employee employee = EmployeeStore.getLoggedInEmployee();
        if (employee != null) {
            if (employee.getUserRole().getName().equalsIgnoreCase("Staff")) {
                rootel.findViewById(R.id.bt_add_new).setVisibility(View.GONE);
            }
        }

        // Hidden for every user, whatever the role check above decided.
        rootel.findViewById(R.id.bt_add_new).setVisibility(View.GONE);
        rootel.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
        rootel.findViewById(R.id.bt_add).setVisibility(View.VISIBLE);
        ((RecyclerView) rootel.findViewById(R.id.request_product_listview)).addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger the next page.
                if (dy > 0) //check for scroll down
                {

                    visibleCount = layoutManager.getChildCount();
                    productOffset = layoutManager.getItemCount();
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // Example: 8 rows visible starting at position 42 with 50 items loaded
                        // gives 8 + 42 >= 50, so the next page of 50 is requested from offset 50.
                        if ((visibleCount + firstVisiblePos) >= productOffset) {
                            // Cleared before addItems so further scroll events cannot start a
                            // second load for the same page.
                            canLoadMore = false;
                            addItems();
                        }
                    }
                }
            }
        });


        return rootel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before showProductsOnHome, whose first load calls
        // productAdapter.notifyItemRangeRemoved.
        setProductAdapter();


        setListener();

        Intent intent = new Intent();
        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");

        // The handle is sent only when a scanner was opened earlier and its handle received.
        if (scannerOpened) {
            intent.putExtra("EXTRA_HANDLE", scannerHandle);
        }
        intent.putExtra("EXTRA_INT_DATA3", 100); //scnner management

        getActivity().sendBroadcast(intent);
        // The repository list is cast to ArrayList; setTaxes then indexes it by tax ID into
        // taxMap.
        taxes = (ArrayList<Tax>) TaxRepository.getTaxList();
        setTaxes(taxes);
        scannerOpened = true;

        setSearchItemListView();
        // Edit flow: a transaction already holds the cart, and a non-draft one is read-only, so
        // the add and delete buttons are hidden and isOnlyViewMode blocks product taps.
        if (stockTransaction != null) {

            if (!stockTransaction.isDraftMode()) {
                rootel.findViewById(R.id.bt_add).setVisibility(View.GONE);
                rootel.findViewById(R.id.bt_delete).setVisibility(View.GONE);
            }

            QBApp.getInstance().setParentRequisitionData(false);
            QBApp.getInstance().setStockTransferCall(false);

            // From here the cart works on the list returned by getProductsList, so later adds and
            // clears act on that list.
            stockProducts = stockTransaction.getProductsList();

            // Totals and the send-button label are refreshed for the loaded lines.
            recalculateCartValues();
            updateCartSize();
        }


        rootel.findViewById(R.id.layout_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySubCategoryDialog dialog = new CategorySubCategoryDialog();
                // This fragment is passed as the OnCategorySelectListener, so the choice comes
                // back through onCategorySelected.
                dialog.showDialog(getActivity(), getActivity(), inflater, StockInFragment.this, "OTHER");
            }
        });

        // Every callback of this listener has an empty body.
        itemListener = new ItemClickListener() {
            @Override
            public void onProductClick(Product product) {

            }

            @Override
            public void onCategoryClick(Category category) {

            }

            @Override
            public void onSubCategoryClick(SubCategory subCategory) {

            }

            @Override
            public void onModifierGroupClick(ModifierGroup modifierGroup) {

            }

            @Override
            public void onModifierClick(Modifier modifier) {

            }

            @Override
            public void onDiscountClick(Discount discount) {

            }

            @Override
            public void onBrandClick(Brand brand) {

            }

            @Override
            public void onVendorClick(Vendor vendor) {

            }

            @Override
            public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {

            }
        };

        // Runs last, after the adapter, listeners and taxes are ready.
        showProductsOnHome();
    }

    /*Function to set the taxes details to the product*/
    public void setTaxes(List<Tax> taxes) {
        if (taxes == null) {
            return;
        }

        taxMap = new HashMap<Integer, Tax>();

        for (Tax tax : taxes) {
            taxMap.put(tax.getTaxID(), tax);
        }
    }

    /**
     * Resets paging to offset 0, hides the category list with an exit animation and loads the
     * first page of the category; the subcategory argument is always "-1" here.
     */
    public void onCategorySelection(Category category) {
        products.clear();
        productOffset = 0;
        currentCategory = category.getCategoryName();
        rootel.findViewById(R.id.categoryListview).setVisibility(View.GONE);
        rootel.findViewById(R.id.categoryListview).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.exit_to_left));
        new ProductLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), category.getCategoryID() + "", "-1");
    }

    /**
     * Loads the next page for the spinner's category; if nothing is selected, getSelectedItem
     * returns null, toString throws, and the catch loads with currentCategory instead, which is
     * the path taken when the spinner has no adapter.
     */
    public void addItems() {
        try {
            String catName = ((Spinner) rootel.findViewById(R.id.category_spinner)).getSelectedItem().toString();
            if (catName != null) {
                new ProductLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, catName, CommonUtils.getCategoryID(catName) + "", "-1");
            }
        } catch (Exception ex) {
            new ProductLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentCategory, CommonUtils.getCategoryID(currentCategory) + "", "-1");
        }


    }

    /**
     * With products-on-home enabled, the spinner is filled and all items load straight away, with
     * a tappable header that opens the category dialog; otherwise the expandable category list is
     * shown and no products load until a category is picked.
     */
    public void showProductsOnHome() {

        if (AppPreferences.getShowProductsOnHome(getActivity())) {
            setCategorySpinner();
            loadCategory(getString(R.string.all_items));

            rootel.findViewById(R.id.category_spinner).setVisibility(View.GONE);
            rootel.findViewById(R.id.tv_product_size).setVisibility(View.VISIBLE);
            rootel.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
            rootel.findViewById(R.id.layout_category).setClickable(true);
            rootel.findViewById(R.id.categoryListview).setVisibility(View.GONE);

            ((TextView) rootel.findViewById(R.id.tv_product_size)).setText(getString(R.string.all_categories));
        } else {
            updateCategoryList();

            rootel.findViewById(R.id.category_spinner).setVisibility(View.GONE);
            rootel.findViewById(R.id.tv_product_size).setVisibility(View.VISIBLE);
            rootel.findViewById(R.id.arrow).setVisibility(View.GONE);
            rootel.findViewById(R.id.layout_category).setClickable(false);
            ((TextView) rootel.findViewById(R.id.tv_product_size)).setText(getActivity().getResources().getString(R.string.category_list));
            rootel.findViewById(R.id.categoryListview).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the recycled views, resets paging and starts the first page for categoryName; a null
     * name leaves the list as it is.
     */
    private void loadCategory(String categoryName) {
        ((RecyclerView) rootel.findViewById(R.id.request_product_listview)).getRecycledViewPool().clear();

        currentCategory = categoryName;
        if (currentCategory != null) {

            productOffset = 0;
            // Removal is notified with the old size before the list is cleared, so the adapter's
            // count and the list agree.
            productAdapter.notifyItemRangeRemoved(0, products.size());
            products.clear();
            new ProductLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentCategory, CommonUtils.getCategoryID(currentCategory) + "", "-1");
        }
    }

    public void setCategorySpinner() {
        // The spinner lists the names returned by CommonUtils.getCategoryName.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CommonUtils.getCategoryName(getContext()));
        ((Spinner) rootel.findViewById(R.id.category_spinner)).setAdapter(adapter);

    }

    public void setListener() {
        rootel.findViewById(R.id.bt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the popup offering product or tax creation, anchored to the add button.
                showDiscountAndCustomerPopup(view);
            }
        });

        rootel.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog opens only for a non-empty cart; an empty one reports
                // the no-product message through a_2.make.
                if (stockProducts != null && stockProducts.size() > 0) {
                    QBApp.getInstance().setParentRequisitionData(false);
                    QBApp.getInstance().setStockTransferCall(false);
                    cartDialog = new PurchaseOrderConfirmationDialog();
                    cartDialog.showDialog(getActivity(), getActivity(), inflater, stockProducts, StockInFragment.this);

                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.error_product_msg), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        rootel.findViewById(R.id.bt_add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity) getActivity()).showAddProductFragment();
                }
            }
        });

        rootel.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing asks first through GlobalDialog with tag 2; a confirmed answer arrives
                // in onActionSelected.
                if (stockProducts.size() > 0) {
                    GlobalDialog globalDialog = new GlobalDialog();
                    globalDialog.openDialog(getActivity(), getString(R.string.clear_po_items), 2, StockInFragment.this);
                }
            }
        });

        rootel.findViewById(R.id.scan_barcode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // scannerOn starts false, so the first tap takes the else branch and hides the
                // camera view; the next tap starts scanning and shows it.
                if (scannerOn) {
                    scannerOn = false;
                    startBarcodeScan();
                    rootel.findViewById(R.id.barcode_scanner_view).setVisibility(View.VISIBLE);
                    rootel.findViewById(R.id.barcode_scanner_view).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_left));
                } else {
                    scannerOn = true;
                    stopBarcodeScan();
                    rootel.findViewById(R.id.barcode_scanner_view).setVisibility(View.GONE);
                    rootel.findViewById(R.id.barcode_scanner_view).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.exit_to_left));

                }
            }
        });

        ((Spinner) rootel.findViewById(R.id.category_spinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String catName = adapterView.getSelectedItem().toString();
                // The spinner's selected view may not exist yet, hence the null check before
                // colouring it white.
                if (((TextView) adapterView.getChildAt(0)) != null) {

                    ((TextView) adapterView.getChildAt(0)).setTextColor(getActivity().getResources().getColor(R.color.white));
                }
                if (catName != null) {
                    // Same reset as loadCategory, but this load uses execute, so it runs on
                    // AsyncTask's serial executor, not the thread pool.
                    productOffset = 0;
                    productAdapter.notifyItemRangeRemoved(0, products.size());
                    products.clear();
                    new ProductLoadTask().execute(catName, CommonUtils.getCategoryID(catName) + "", "-1");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rootel.findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current stockTransaction by email; onEmailSent is called back when the
                // dialog finishes.
                new SendPOEmailDialog().sendReceiptDialog(getActivity(), stockTransaction, StockInFragment.this);
            }
        });
    }

    public void setProductAdapter() {
        // Kept in a field because the scroll listener reads the child count and first visible
        // position from it.
        layoutManager = new LinearLayoutManager(getActivity());
        productAdapter = new ProductAdapter(getActivity(), products, inflater, false, StockInFragment.this);
        ((RecyclerView) rootel.findViewById(R.id.request_product_listview)).setAdapter(productAdapter);
        ((RecyclerView) rootel.findViewById(R.id.request_product_listview)).setLayoutManager(layoutManager);
    }

    /**
     * A new BarcodeCaptureManager is built on each start and initialized, told to decode and
     * resumed, in that order, against the shared barcodeView.
     */
    private void startBarcodeScan() {

        ((ImageView) rootel.findViewById(R.id.scan_barcode_btn)).setImageDrawable(getResources().getDrawable(R.drawable.ic_barcode_cancel));
        barcodeHelper = new BarcodeCaptureManager(getActivity(), barcodeView);
        barcodeHelper.initializeFromIntent(getActivity().getIntent(), savedState);
        barcodeHelper.decode();
        barcodeHelper.onResume();
    }

    private void stopBarcodeScan() {

        // Null when the camera scanner was never started; otherwise it is paused and then
        // destroyed.
        if (barcodeHelper != null) {
            barcodeHelper.onPause();
            barcodeHelper.onDestroy();
        }
        ((ImageView) rootel.findViewById(R.id.scan_barcode_btn)).setImageDrawable(getResources().getDrawable(R.drawable.ic_barcode));


    }

    /**
     * Reloads the current category from offset 0 without telling the adapter the old rows were
     * removed.
     */
    public void updateProductList() {
        products.clear();
        productOffset = 0;

        new ProductLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentCategory, CommonUtils.getCategoryID(currentCategory) + "", "-1");

    }

    /**
     * Adds a picked product to the cart: quantity and quantityOrdered are in the base unit and the
     * display unit, costPrice is shown while baseCostPrice is stored, costType/costName are the
     * base unit, and soldInUnit/soldIn the display unit.
     */
    public void addSelectedProduct(Product product, double quantity,double baseCostPrice, double costPrice, double quantityOrdered, int costType, String costName, String soldIn, int soldInUnit, List<Tax> taxs) {
        StockProduct stockProduct = new StockProduct(product, soldInUnit);
        // A line equal to the new StockProduct is merged: quantities are added, so 2 plus 3 gives
        // 5, and prices, units and taxes are overwritten with the latest values.
        if (stockProducts.contains(stockProduct)) {
            stockProduct = stockProducts.get(stockProducts.indexOf(stockProduct));
            stockProduct.setQuantity(stockProduct.getQuantity() + quantity);
            stockProduct.setDisplayCostPrice(costPrice);
            stockProduct.setUnitID(costType);
            stockProduct.setDisplayUnitName(soldIn);
            stockProduct.setUnitName(costName);
            stockProduct.setDisplayQuantity(stockProduct.getDisplayQuantity() + quantityOrdered);
            stockProduct.setDisplayUnitID(soldInUnit);
            stockProduct.setCostPrice(baseCostPrice);
            stockProduct.setTaxes(taxs);
            stockProduct.setProductBasePrice(baseCostPrice);
            stockProduct.setProductActualPrice(baseCostPrice);

            stockProduct.setDisplayQuantityOrdered(stockProduct.getQuantityOrdered() + quantityOrdered);
            stockProduct.setDisplayProductActualPrice(costPrice);
            stockProduct.setQuantityOrdered(stockProduct.getQuantityOrdered() + quantity);
            stockProduct.setSoldIn(costName);
            stockProduct.setSoldInUnit(costType);
            stockProduct.setDisplaySoldInUnit(soldInUnit);
            stockProduct.setDisplaySoldIn(soldIn);

            stockProduct.setPriceIncludesTaxes(product.isPriceInclusive());
            // Price-inclusive products first get their taxable amount backed out of the price;
            // both calculator calls receive the fragment's taxes list, not the taxs argument
            // stored on the line.
            if (product.isPriceInclusive()) {
                stockProduct.setPriceIncludesTaxes(true);
                ProductTaxCalculator.calculateReverseTaxableAmount(stockProduct, taxes);

            } else
                stockProduct.setPriceIncludesTaxes(false);
            ProductTaxCalculator.calculateItemTaxableAmount(stockProduct, taxes);

        } else {
            // New lines are numbered one above the last cart line.
            stockProduct.setPurchaseOrderSubID(nextPurchaseOrderSubId());
            stockProduct.setDisplayCostPrice(costPrice);
            stockProduct.setQuantity(quantity);
            stockProduct.setUnitID(costType);
            stockProduct.setDisplayUnitName(soldIn);
            stockProduct.setUnitName(costName);
            stockProduct.setDisplayQuantity(quantityOrdered);
            stockProduct.setDisplayUnitID(soldInUnit);
            stockProduct.setCostPrice(baseCostPrice);
            stockProduct.setVariantName(product.getVariantName());
            stockProduct.setVariantID(product.getVariantID());
            stockProduct.setMRPPerUnit(product.getProductPrice());
            stockProduct.setTaxes(taxs);
            stockProduct.setPriceIncludesTaxes(product.isPriceInclusive());

            stockProduct.setDisplayQuantityOrdered(quantityOrdered);
            stockProduct.setDisplayProductActualPrice(costPrice);
            stockProduct.setQuantityOrdered(quantity);
            stockProduct.setProductBasePrice(baseCostPrice);
            stockProduct.setProductActualPrice(baseCostPrice);

            stockProduct.setSoldIn(costName);
            stockProduct.setSoldInUnit(costType);

            stockProduct.setDisplaySoldInUnit(soldInUnit);
            stockProduct.setDisplaySoldIn(soldIn);
            if (product.isPriceInclusive()) {
                stockProduct.setPriceIncludesTaxes(true);
                ProductTaxCalculator.calculateReverseTaxableAmount(stockProduct, taxes);

            } else
                stockProduct.setPriceIncludesTaxes(false);
            ProductTaxCalculator.calculateItemTaxableAmount(stockProduct, taxes);
            stockProducts.add(stockProduct);
        }
        // Both paths end by refreshing the cart total and the send-button label.
        recalculateCartValues();
        updateCartSize();
    }

    /**
     * Example: with the last line numbered 4 the next is 5; an empty cart, or a null last element,
     * gives 1. Only the last element is read, not the largest number.
     */
    private int nextPurchaseOrderSubId() {
        int count = 1;
        if (stockProducts.size() > 0) {
            StockProduct lastProduct = stockProducts.get(stockProducts.size() - 1);
            if (lastProduct != null) {
                count = 1 + lastProduct.getPurchaseOrderSubID();
            }
        }
        return count;
    }

    /**
     * Sums getProductValue of every line; with the round-final-amount preference on, Math.round
     * turns 10.5 into 11 and 10.49 into 10.
     */
    public void recalculateCartValues() {
        cartTotal = 0;
        for (StockProduct stockProduct : stockProducts) {
            cartTotal = (cartTotal + (stockProduct.getProductValue()));

        }

        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            cartTotal = (double) Math.round(cartTotal);
        }

    }

    /**
     * The first text is always replaced by one of the branches below: zero lines show the n-items
     * text with 0, one line shows the one-item text and the total, and more lines show the count
     * and the total.
     */
    public void updateCartSize() {
        ((TextView) rootel.findViewById(R.id.bt_send)).setVisibility(View.VISIBLE);
        ((TextView) rootel.findViewById(R.id.bt_send)).setText(StringUtils.roundDouble(cartTotal, CommonUtils.ROUNDING_NUMBER) + " >");

        if (stockProducts.size() == 0) {
            ((TextView) rootel.findViewById(R.id.bt_send)).setText(getResources().getString(R.string.n_items_total, stockProducts.size()));
        } else if (stockProducts != null && stockProducts.size() == 1) {
            ((TextView) rootel.findViewById(R.id.bt_send)).setText(getResources().getString(R.string.one_item_total) + "-" + StringUtils.roundDouble(cartTotal, CommonUtils.ROUNDING_NUMBER));
        } else if (stockProducts != null && stockProducts.size() > 1) {
            ((TextView) rootel.findViewById(R.id.bt_send)).setText(getResources().getString(R.string.n_items_total, stockProducts.size()) + "-" + StringUtils.roundDouble(cartTotal, CommonUtils.ROUNDING_NUMBER));
        }
    }

    /**
     * Shared by the camera scanner and the hardware scanner receiver; the camera is stopped first
     * so no further codes arrive while the dialog opens.
     */
    public void searchByBarcode(String barcode) {
        stopBarcodeScan();

        List<Product> products = DatabaseHelper.getsInstance(getActivity()).getProductByBarcode(getActivity(), barcode);
        if (products != null && products.size() > 0) {
            // The flag is set before the dialog is shown, for every barcode with at least one
            // matching product.
            QBApp.getInstance().setCallFromStockIn(true);
            // Any dialog still open is dismissed so only one product dialog shows at a time.
            if (productDialog != null && productDialog.isDialogShowing()) {
                productDialog.dismissDialog();
            }
            productDialog = new ProductSearchDialog();
            productDialog.showDialog(getActivity(), getActivity(), products, inflater);
        } else {
            a_2.make(getActivity(), getActivity().getString(R.string.product_not_found), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        }
        // The camera restarts 300 ms later only if it has been started before, so hardware-scanner
        // searches never turn the camera on.
        if (barcodeHelper != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startBarcodeScan();
                }
            }, 300);
        }
    }

    /**
     * Ignored for non-draft transactions; otherwise the tapped product alone is shown in a fresh
     * product dialog after any open one is dismissed.
     */
    @Override
    public void onProductItemClick(Product product, int productsQuantity, int currentProductQuantity, int previousProductsQuantity, ImageView productImage, int spanCount) {
        if (!isOnlyViewMode()) {
            QBApp.getInstance().setCallFromStockIn(true);
            List<Product> filteredProduct = new ArrayList<>();
            filteredProduct.add(product);
            if (productDialog != null && productDialog.isDialogShowing()) {
                productDialog.dismissDialog();
            }
            productDialog = new ProductSearchDialog();
            productDialog.showDialog(getActivity(), getActivity(), filteredProduct, inflater);
        }
    }

    /**
     * Positions index categoryGroups, which holds one group per list row; a category without
     * subcategories loads directly, and one with subcategories expands or collapses.
     */
    @Override
    public void onCategoryClick(Category category, int position) {
        if (categoryGroups.get(position).getSubCategoryItems().size() == 0) {
            selectedSubCategory = null;
            onCategorySelection(category);
        } else {
            ((StickyHeaderExpandableListView) rootel.findViewById(R.id.categoryListview)).smoothScrollToPosition(position);
            if (((StickyHeaderExpandableListView) rootel.findViewById(R.id.categoryListview)).isGroupExpanded(position)) {
                ((StickyHeaderExpandableListView) rootel.findViewById(R.id.categoryListview)).collapseGroup(position);
            } else {
                ((StickyHeaderExpandableListView) rootel.findViewById(R.id.categoryListview)).expandGroup(position);
            }

        }
    }

    /**
     * The header shows "Category > Subcategory" when a subcategory was picked; the products loaded
     * are still those of the category.
     */
    @Override
    public void onSubCategoryClick(Category category, SubCategory subCategory) {
        selectedSubCategory = subCategory;
        onCategorySelection(category);
        if (selectedSubCategory != null)
            ((TextView) rootel.findViewById(R.id.tv_product_size)).setText(category.getCategoryName() + " > " + subCategory.getSubName());
        else
            ((TextView) rootel.findViewById(R.id.tv_product_size)).setText(category.getCategoryName());
    }

    /**
     * Same as onSubCategoryClick, reached from the category dialog opened by the header.
     */
    @Override
    public void onCategorySelected(Category category, SubCategory selectedSubCategory) {
        this.selectedSubCategory = selectedSubCategory;
        onCategorySelection(category);
        if (this.selectedSubCategory != null)
            ((TextView) rootel.findViewById(R.id.tv_product_size)).setText(category.getCategoryName() + " > " + selectedSubCategory.getSubName());
        else
            ((TextView) rootel.findViewById(R.id.tv_product_size)).setText(category.getCategoryName());
    }

    /**
     * A 404 is reported as no connection; responses to the create and update order URLs are
     * handled below, and any exception is logged and swallowed.
     */
    @Override
    public void taskCompleted(boolean status, HashMap<Integer, String> response, String url) {
        try {
            if (ErrorHelper.getStatusCode(response) == 404) {
                if (!isEditing)
                    stockTransaction = null;
                a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            } else if (url.equalsIgnoreCase(ApiUrls.getCreatePurchaseOrderUrl()) || url.equalsIgnoreCase(ApiUrls.getUpdatePurchaseOrderUrl())) {
                if (!isEditing)
                    stockTransaction = null;

                // A 422 shows the server's message field in an alert, when present.
                if (ErrorHelper.getStatusCode(response) == 422) {
                    JSONObject responseObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (responseObject != null && responseObject.has("message")) {
                        AlertDialogWindow.showDialog(getActivity(),
                                getString(R.string.error),
                                responseObject.getString("message"), R.drawable.success_image);
                    }
                } else {
                    if (ErrorHelper.isResponseValid(response)) {
                        // A successful create stores the server's purchaseOrderID, marks the
                        // payment as credit and swaps the main layout for the success panel with
                        // totals and the order ID.
                        if (url.equalsIgnoreCase(ApiUrls.getCreatePurchaseOrderUrl())) {
                            JSONObject responseObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                            if (responseObject.has("status") && responseObject.getString("status").equalsIgnoreCase("true")) {

                                JSONObject orderSummaryObject = (JSONObject) responseObject.get("orderSummary");
                                stockTransaction.setPurchaseOrderID(orderSummaryObject.getString("purchaseOrderID"));
                                stockTransaction.setPaymentStatus("PAYMENT_CREDIT");

                                rootel.findViewById(R.id.successful_po_container).setVisibility(View.VISIBLE);
                                rootel.findViewById(R.id.main_layout).setVisibility(View.GONE);
                                // Closes the vendor dialog opened by showVendorDialog.
                                dialog.dismiss();
                                ((TextView) rootel.findViewById(R.id.tv_gross_amount)).setText(getString(R.string.total_amount) + ": " + stockTransaction.getGrossBill());
                                ((TextView) rootel.findViewById(R.id.tv_total_items)).setText(getString(R.string.total_items) + ": " + stockTransaction.getProductsList().size());
                                ((TextView) rootel.findViewById(R.id.tv_po_id)).setText(getString(R.string.purchase_order_id) + ": " + stockTransaction.getPurchaseOrderID());


                            }


                        } else if (url.equalsIgnoreCase(ApiUrls.getUpdatePurchaseOrderUrl())) {
                            JSONObject responseObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                            if (responseObject.has("status") && responseObject.getString("status").equalsIgnoreCase("true")) {
                                // Passing this fragment means onDismiss runs when the success
                                // alert closes.
                                AlertDialogWindow.showDialogWithCallback(getActivity(),
                                        getString(R.string.success),
                                        getString(R.string.purchase_order_successfully_updated), R.drawable.success_image, this);
                            }

                        } else {
                            CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                        }
                    }
                }

            }
        } catch (Exception ex) {
            if (!isEditing)
                stockTransaction = null;
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Runs after the clear-items confirmation; recalculateAmount on an empty cart zeroes every
     * total, and the label then shows zero items.
     */
    @Override
    public void onActionSelected(boolean isSelected, int tag) {
        if (isSelected) {
            stockProducts.clear();
            recalculateAmount();
            cartTotal = 0;
            productOffset = 0;
            updateCartSize();

        }
    }

    /**
     * Closes the vendor dialog if one exists, then hands the transaction back to
     * PurchaseOrderActivity and goes back, or hides this fragment when hosted by MainActivity.
     */
    @Override
    public void onDismiss() {
        if (getActivity() instanceof PurchaseOrderActivity) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ((PurchaseOrderActivity) getActivity()).updatePoList(stockTransaction);
            ((PurchaseOrderActivity) getActivity()).onBackPressed();
        }

        if (getActivity() instanceof MainActivity) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ((MainActivity) getActivity()).hideSelectedFragment();
        }
    }

    /**
     * Same closing steps as onDismiss, taken whether or not the email was sent.
     */
    @Override
    public void onEmailSent(boolean emailSent) {
        if (getActivity() instanceof PurchaseOrderActivity) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ((PurchaseOrderActivity) getActivity()).updatePoList(stockTransaction);
            ((PurchaseOrderActivity) getActivity()).onBackPressed();
        }

        if (getActivity() instanceof MainActivity) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ((MainActivity) getActivity()).hideSelectedFragment();
        }
    }

    public void setSearchItemListView() {
        // searchResults is the list SearchProductTask refills, so notifying this adapter shows new
        // results.
        searchAdapter = new ProductAdapter(getActivity(), searchResults, inflater, false, StockInFragment.this);
        ((RecyclerView) rootel.findViewById(R.id.search_product_listview)).setAdapter(searchAdapter);
        ((RecyclerView) rootel.findViewById(R.id.search_product_listview)).setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * A synthetic "Default Category" with ID -1 is placed first, ahead of the stored categories.
     */
    public void updateCategoryList() {
        List<Category> categories = new ArrayList<>();

        Category category = new Category();
        category.setCategoryID(-1);
        category.setCategoryName("Default Category");
        categories.add(category);

        categories.addAll(CategoryDao.getCategoryList());
        setCategoryAdapter(categories);
    }

    /**
     * One subcategory query runs per category; group positions match categoryGroups, which
     * onCategoryClick indexes.
     */
    public void setCategoryAdapter(List<Category> categories) {
        categoryGroups = new ArrayList<>();
        for (Category category : categories) {
            List<SubCategory> subCategories = SubCategoryDao.getSubCategoryList(category.getCategoryID());
            CategoryGroup categoryGroup = new CategoryGroup(category, subCategories);
            categoryGroups.add(categoryGroup);
        }

        ((ExpandableListView) rootel.findViewById(R.id.categoryListview)).setGroupIndicator(null);
        ((ExpandableListView) rootel.findViewById(R.id.categoryListview)).setChildDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.transparent1)));

        CatSubCateAdapter adapter = new CatSubCateAdapter(getActivity(), inflater, categoryGroups, this);
        ((ExpandableListView) rootel.findViewById(R.id.categoryListview)).setAdapter(adapter);
        ((ExpandableListView) rootel.findViewById(R.id.categoryListview)).setClipToPadding(false);
        ((ExpandableListView) rootel.findViewById(R.id.categoryListview)).setChildIndicator(null);
        ((ExpandableListView) rootel.findViewById(R.id.categoryListview)).setChildDivider(getActivity().getResources().getDrawable(R.color.mpl_dark));
    }

    @Override
    public void onHeaderClickListener() {
    }

    /**
     * On one device model the hardware scanner receiver is registered and the camera controls
     * hidden; on models whose name contains the other string, only the camera controls are hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        String deviceModel = CommonUtils.getManufacturerAndModelName();
        if (deviceModel.equalsIgnoreCase("Bluebird EF500")) {
            rootel.findViewById(R.id.barcode_scanner_view).setVisibility(View.GONE);
            registerScanReceiver();
            rootel.findViewById(R.id.scan_barcode_btn).setVisibility(View.GONE);
        } else if (deviceModel.contains("Cipher")) {
            rootel.findViewById(R.id.scan_barcode_btn).setVisibility(View.GONE);
            rootel.findViewById(R.id.barcode_scanner_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause so no scan callbacks reach a paused fragment.
        unregisterScanReceiver();

        super.onPause();
    }

    /**
     * The flag prevents registering the same receiver twice across resumes.
     */
    private void registerScanReceiver() {
        if (receiverRegistered)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");
        filter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS");
        getActivity().registerReceiver(scanReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the flag is checked first.
     */
    private void unregisterScanReceiver() {
        if (!receiverRegistered)
            return;
        getActivity().unregisterReceiver(scanReceiver);
        receiverRegistered = false;
    }

    public void showVendorDialog() {

        // Totals are refreshed first because createStockInJson copies them from fields without
        // recalculating.
        recalculateAmount();

        // Full-screen dialog; its Proceed and Draft buttons both lead to setFinalValues.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_source_destination);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The source spinner is set up before setSelectedSource, which searches sourceNames, and
        // vendors are loaded before selectVendor.
        setSourceSpinner(dialog);
        setVendors(dialog);

        // In edit mode the saved source, vendor, invoice, dates, adjustment and shipment fill the
        // form; new orders start with today's date in both date fields.
        if (isEditing) {
            setSelectedSource(dialog, stockTransaction.getSourceID(), stockTransaction.getSourceType());

            selectVendor(stockTransaction.getVendorID());

            ((EditText) dialog.findViewById(R.id.et_invoice_number)).setText(stockTransaction.getInvoiceNumber());
            ((TextView) dialog.findViewById(R.id.tv_delivery_date)).setText(CommonUtils.changeDateFormat(stockTransaction.getExpectedDeliveryDate()));
            ((TextView) dialog.findViewById(R.id.tv_invoice_date)).setText(CommonUtils.changeDateFormat(stockTransaction.getOrderCreationTimeLocal()));
            ((EditText) dialog.findViewById(R.id.et_freight_charge)).setText(stockTransaction.getAdjustment() + "");
            ((EditText) dialog.findViewById(R.id.et_shipment_mode)).setText(stockTransaction.getShipment());

        } else {
            ((TextView) dialog.findViewById(R.id.tv_invoice_date)).setText(CommonUtils.getNewDate());
            ((TextView) dialog.findViewById(R.id.tv_delivery_date)).setText(CommonUtils.getNewDate());
        }

        // Purchase orders use no destination or source row here, and the delivery date, shipment
        // and draft controls are shown.
        dialog.findViewById(R.id.destination_name_label).setVisibility(View.GONE);
        dialog.findViewById(R.id.spinner_destination_name).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_delivery_date).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.et_shipment_mode).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.tv_draft).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.ll_source).setVisibility(View.GONE);

        ((TextView) dialog.findViewById(R.id.tv_stock_header)).setText(R.string.confirm_purchase_order);

        CustomRemarksView remarks = (CustomRemarksView) dialog.findViewById(R.id.remarks_layout);
        remarks.setRemarksSpinnerValue("PURCHASE_ORDER");

        dialog.findViewById(R.id.tv_invoice_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown date is converted to the picker's format, and the chosen date is
                // written back in readable form.
                String strDate = CommonUtils.getFormattedDate(((TextView) dialog.findViewById(R.id.tv_invoice_date)).getText().toString());
                datePicker = new DatePickerDialog(getActivity(), strDate, new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int dayOfMonth) {
                        datePicker.dismiss();
                        ((TextView) dialog.findViewById(R.id.tv_invoice_date)).setText(CommonUtils.getNewReadableDate(year, month, dayOfMonth));
                    }
                });
                datePicker.show();
            }
        });

        dialog.findViewById(R.id.tv_delivery_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strDate = CommonUtils.getFormattedDate(((TextView) dialog.findViewById(R.id.tv_delivery_date)).getText().toString());
                datePicker = new DatePickerDialog(getActivity(), strDate, new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int dayOfMonth) {
                        datePicker.dismiss();
                        ((TextView) dialog.findViewById(R.id.tv_delivery_date)).setText(CommonUtils.getNewReadableDate(year, month, dayOfMonth));
                    }
                });
                datePicker.show();

            }
        });
        dialog.findViewById(R.id.source_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceed saves a final order and Draft saves with isDraft true; both build the
                // transaction through createStockInJson.
                setFinalValues(false, remarks);

            }
        });

        dialog.findViewById(R.id.tv_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFinalValues(true, remarks);
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure: source still on the prompt at position 0,
     * vendor ID -1, then an empty invoice number.
     */
    public void setFinalValues(boolean isDraft, CustomRemarksView remarks_layout) {

        String vendorName = ((Spinner) dialog.findViewById(R.id.spinner_vendor_name)).getSelectedItem().toString();
        int vendorId = CommonUtils.getVendorID(vendorName, vendors);
        String sourceName = ((Spinner) dialog.findViewById(R.id.spinner_source_name)).getSelectedItem().toString();
        // Remains -1 for a warehouse source when no warehouse is stored.
        int sourceId = -1;
        int position = sourceAdapter.getPosition(sourceName);
        String sourceType = null;
        if (position == 0) {
            a_2.make(getActivity(), getActivity().getString(R.string.select_source), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        } else if (vendorId == -1) {
            CommonUtils.showToast(getActivity(), getString(R.string.please_select_vendor));
        } else if (((EditText) dialog.findViewById(R.id.et_invoice_number)).getText().toString().length() == 0) {
            ((EditText) dialog.findViewById(R.id.et_invoice_number)).setError("Enter Invoice No.");
        } else {

            List<Warehouse> warehouses = VendorRecords.getWarehouseList();
            // Position 1 means warehouse and takes the first stored warehouse's ID; any later
            // position is looked up as a store by name.
            if (position == 1) {
                sourceType = "WAREHOUSE";
                if (warehouses != null && warehouses.size() > 0) {
                    sourceId = warehouses.get(0).getWarehouseID();
                }

            } else {
                sourceId = CommonUtils.getStoreID(sourceName);
                sourceType = "STORE";
            }

            String remarks = remarks_layout.getSelectedRemarks();
            // The remarks prompt text is sent as an empty string.
            if (remarks.equalsIgnoreCase(getString(R.string.select_remarks)))
                remarks = "";
            // Dates are converted back from the displayed format with changeToOriginalFormat
            // before building the transaction.
            createStockInJson(sourceId, sourceType, vendorId, vendorName, ((EditText) dialog.findViewById(R.id.et_invoice_number)).getText().toString(),
                    CommonUtils.changeToOriginalFormat(((TextView) dialog.findViewById(R.id.tv_invoice_date)).getText().toString()),
                    ((EditText) dialog.findViewById(R.id.et_freight_charge)).getText().toString(), remarks,
                    ((EditText) dialog.findViewById(R.id.et_shipment_mode)).getText().toString(),
                    CommonUtils.changeToOriginalFormat(((TextView) dialog.findViewById(R.id.tv_delivery_date)).getText().toString()), isDraft);
        }
    }

    /**
     * Rebuilds vendors on each call and puts the prompt first, so spinner position 0 never maps to
     * a vendor.
     */
    public void setVendors(Dialog dialog) {
        vendors = VendorRecords.getVendorList(false);
        List<String> vendorNames = new ArrayList<>();
        vendorNames.add(getString(R.string.select_vendor));
        if (vendors != null && vendors.size() > 0) {
            for (Vendor vendorObject : vendors) {
                vendorNames.add(vendorObject.getVendorName());
            }
        }
        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, vendorNames);
        ((Spinner) dialog.findViewById(R.id.spinner_vendor_name)).setAdapter(sourceAdapter);
    }

    /**
     * Only the list from getSourceData becomes the spinner items, kept in sourceNames and
     * sourceAdapter.
     */
    public void setSourceSpinner(Dialog dialog) {

        CommonUtils.getDestinationData();
        sourceNames = CommonUtils.getSourceData();
        sourceAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, sourceNames);
        ((Spinner) dialog.findViewById(R.id.spinner_source_name)).setAdapter(sourceAdapter);
    }

    /**
     * A warehouse source selects position 1; for a store, the position is the store name's index
     * in sourceNames plus 2.
     */
    public void setSelectedSource(Dialog dialog, int sourceId, String sourceType) {
        VendorRecords.getWarehouseList();
        List<Store> stores = StoreDbUtils.getListOfStores();
        if (sourceType.equalsIgnoreCase("WAREHOUSE")) {
            ((Spinner) dialog.findViewById(R.id.spinner_source_name)).setSelection(1);
        } else {
            for (Store store : stores) {
                if (store.getStoreID() == sourceId) {
                    int orderValue = sourceNames.indexOf(store.getStoreName());
                    orderValue = orderValue + 2;
                    ((Spinner) dialog.findViewById(R.id.spinner_source_name)).setSelection(orderValue);
                }
            }
        }
    }

    /**
     * Spinner positions are the list index plus one for the prompt; if several vendors match, the
     * last one stays selected.
     */
    private void selectVendor(int vendorId) {
        for (int i = 0; i < vendors.size(); i++) {
            Vendor vendor = vendors.get(i);
            if (vendor.getVendorID() == vendorId) {
                ((Spinner) dialog.findViewById(R.id.spinner_vendor_name)).setSelection(i + 1);
            }
        }
    }

    /**
     * Builds or updates stockTransaction from the dialog values and the totals computed by
     * recalculateAmount; any exception is swallowed, leaving nothing submitted.
     */
    public void createStockInJson(int sourceId, String sourceName, int vendorId, String vendorName, String invoiceNo, String invoiceDate,
                                  String freightCharge, String remarks, String shipmentNo, String deliveryDate, boolean isDraft) {

        List<Warehouse> warehouses = VendorRecords.getWarehouseList();
        if (warehouses != null && warehouses.size() > 0)
            warehouses.get(0).getWarehouseID();

        // The cart confirmation dialog is closed before the transaction is built.
        if (cartDialog != null)
            cartDialog.dismiss();
        try {
            Store store = StoreDbUtils.getStoreInfo();
            // Outside edit mode a new transaction is created; in edit mode the loaded one is
            // overwritten field by field.
            if (!isEditing) {
                stockTransaction = new StockTransaction();
            }

            stockTransaction.setSourceID(sourceId);
            stockTransaction.setSourceType(sourceName);
            // Each save takes the stored last ID minus one and stores it back, so a stored -5
            // becomes -6.
            int transactionID = AppPreferences.getLastTransactionID(getActivity()) - 1;
            AppPreferences.saveLastTransactionID(getActivity(), transactionID);
            stockTransaction.setTransactionID(transactionID);
            stockTransaction.setStatus("APPROVED");
            stockTransaction.setTransactionType("STOCK_IN");
            stockTransaction.setTimezone(store.getTimezone());
            stockTransaction.setTransactionTimeLocal(CommonUtils.getCurrentDateTime());
            stockTransaction.setTransactionIDForChild(0);
            stockTransaction.setUser(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            stockTransaction.setUsetName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
            stockTransaction.setVendorID(vendorId);
            stockTransaction.setVendorName(vendorName);
            stockTransaction.setInvoiceNumber(invoiceNo);
            stockTransaction.setInvoiceDate(invoiceDate);
            stockTransaction.setFreightCharge(freightCharge);
            stockTransaction.setRemarks(remarks);
            stockTransaction.setShipment(shipmentNo);
            stockTransaction.setExpectedDeliveryDate(deliveryDate);
            stockTransaction.setPosDate(CommonUtils.getCurrentDate());
            // This later setStatus call leaves the status at ORST_DELIVERED.
            stockTransaction.setStatus("ORST_DELIVERED");
            stockTransaction.setNetBill(netAmount);
            stockTransaction.setGrossBill(grossTotal);
            stockTransaction.setRounding(roundingDifference);
            stockTransaction.setAdjustment(0);
            stockTransaction.setDraftMode(isDraft);
            stockTransaction.setEmails("");
            stockTransaction.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            stockTransaction.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
            stockTransaction.setCurrency(ChainReceiptSync.getChainInfo().getCurrency());

            stockTransaction.setTaxes(taxTotal);
            stockTransaction.setDiscountValue(discountTotal);
            double totalCost = 0.0;
            // Each line is marked APPROVED and timestamped; totalCost adds cost prices without
            // multiplying by quantity, so lines costing 10 and 4 give 14 whatever their
            // quantities.
            for (StockProduct product : stockProducts) {
                quantityByProductId.put(product.getProductID(), product.getQuantity());
                product.setStatus("APPROVED");
                product.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
                totalCost = totalCost + product.getCostPrice();
            }
            ArrayList<StockProduct> discrepancyProducts = new ArrayList<>();

            stockTransaction.setTotalCost(totalCost);
            stockTransaction.setDiscrepancyProducts(discrepancyProducts);
            stockTransaction.setTotalItemNumber(stockProducts.size());
            // The transaction holds the cart list itself, so later changes to stockProducts also
            // appear in it.
            stockTransaction.setProductsList(stockProducts);
            submitStockIn(stockTransaction);
            QBApp.getInstance().setChanges(true);
        } catch (Exception ex) {

        }

    }

    public void submitStockIn(StockTransaction stockTransaction) {

        // Converts the transaction to JSON with the shared Gson instance.
        GsonFactory.getGson().toJson(stockTransaction);

    }

    private class DelayedSearchTask extends AsyncTask<Void, Void, Boolean> {
        String query;
        int startTime;
        StockInFragment fragment;
        // Waits 500 ms, then searches only if the query is still the latest one

        @Override
        protected void onPreExecute() {
            // Both readings are cast to int, and the int subtraction still yields the elapsed
            // milliseconds when the low 32 bits wrap.
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            long timeWaiting = 500;
            // Busy-waits on the background thread until 500 ms have passed.
            while ((((int) System.currentTimeMillis() - startTime) < timeWaiting)) {

            }
            // True only when no newer text replaced fragment.lastQuery during the wait.
            return query.equals(fragment.lastQuery);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                return;
            }
            // Queries shorter than two characters are skipped, so "a" does nothing and "ab"
            // searches.
            if (query.length() >= 2) {
                fragment.new SearchProductTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    }

    private class SearchProductTask extends AsyncTask<String, Void, Void> {

        private String query;

        @Override
        protected Void doInBackground(String... strings) {
            // The second execute argument is not read; only the query string is used.
            query = strings[0];

            // The results list is emptied and refilled in place, and the adapter is notified once
            // the task completes.
            searchResults.clear();
            searchResults.addAll(DatabaseHelper.getsInstance(getActivity())
                    .getSearchProductList(getActivity(), query, "OTHER", true));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            searchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads one page of 50 products for a category name, category ID and subcategory ID, passed as
     * strings and parsed back; the offset is productOffset at the moment doInBackground runs.
     */
    private class ProductLoadTask extends AsyncTask<String, Void, List<Product>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress spinner stays visible until onPostExecute.
            rootel.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);

            if (!AppPreferences.getShowProductsOnHome(getActivity())) {
                rootel.findViewById(R.id.tv_product_size).setVisibility(View.VISIBLE);
            } else {
                rootel.findViewById(R.id.tv_product_size).setVisibility(View.VISIBLE);
            }

            // Tells PurchaseOrderActivity that products are being shown on this screen.
            if (getActivity() instanceof PurchaseOrderActivity)
                ((PurchaseOrderActivity) getActivity()).setProductShownInHome(true);
        }

        @Override
        protected List<Product> doInBackground(String... params) {
            List<Product> productInfoItems = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getProductInfoListForSubCategory(getActivity(), params[0],
                            StringUtils.parseInt(params[1]),
                            StringUtils.parseInt(params[2]),
                            productOffset, 50L, "OTHER", false, true);
            return productInfoItems;
        }

        @Override
        protected void onPostExecute(List<Product> productList) {
            rootel.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
            // The page is appended; the empty message shows only when the whole list, not just
            // this page, is empty.
            products.addAll(productList);

            if (products.size() == 0) {
                rootel.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
                rootel.findViewById(R.id.request_product_listview).setVisibility(View.GONE);
            } else {
                rootel.findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);
                rootel.findViewById(R.id.request_product_listview).setVisibility(View.VISIBLE);
            }
            // Paging is allowed again once the page has landed.
            canLoadMore = true;
            // Example: 50 rows already loaded plus a page of 50 gives 100 items, so the insert is
            // reported at 50 for 50 rows.
            productAdapter.notifyItemRangeInserted(products.size() - productList.size(), productList.size());
        }
    }

    /**
     * Rebuilds every total from the cart: line totals without discount times quantity, minus all
     * discounts, plus the tax values of each line's taxes; e.g. 100 minus 10 discount plus 8.4 tax
     * gives 98.4, rounded to 98 with difference -0.4.
     */
    public void recalculateAmount() {
        taxByProductId = new HashMap<Integer, Double>();
        double itemTotal = 0;
        double quantity = 0;
        netAmount = 0;
        payableAmount = 0;
        roundingDifference = 0;
        grossTotal = 0;
        taxTotal = 0;
        extraTaxTotal = 0;
        discountTotal = 0;

        for (StockProduct product : stockProducts) {
            itemTotal = CommonUtils.getStockProductWithoutDiscount(product);
            quantity = product.getQuantity();
            netAmount = netAmount + itemTotal * quantity;
            // Per-product tax amounts are collected into taxByProductId, which is rebuilt on every
            // call.
            ProductTaxCalculator.getCartTaxAmount(taxByProductId, product);
            discountTotal = discountTotal + product.getDiscountValues();

            // Each cart line must have a non-null tax list, or this loop throws.
            for (Tax tax : product.getTaxes()) {
                taxTotal = taxTotal + tax.getTaxValue();
            }

        }


        netAmount = netAmount - discountTotal;
        // payableAmount is zeroed above, so it ends as net amount after discount plus tax.
        payableAmount = payableAmount + netAmount + taxTotal;


        // With rounding on, roundingDifference is gross minus payable, rounded to ROUNDING_NUMBER
        // places.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            grossTotal = Math.round(payableAmount);
            roundingDifference = grossTotal - payableAmount;

            roundingDifference = StringUtils
                    .roundDouble(roundingDifference, CommonUtils.ROUNDING_NUMBER);

        } else {
            grossTotal = payableAmount;
        }
    }

    //Popup offering product and tax creation
    public void showDiscountAndCustomerPopup(View view) {
        // locateView returns the anchor's screen position; a null view gives null, and rect.right
        // would then throw.
        Rect rect = locateView(view);
        List<String> contents = new ArrayList<>();
        View popupView = inflater.inflate(R.layout.product_sort_filter, null,
                false);

        int width = (int) getResources().getDimension(R.dimen.width_extra_large);
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        popupWindow.setTouchable(true);
        // Not focusable but closes on outside touches; the popup has exactly two options, handled
        // by position.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ((TextView) popupView.findViewById(R.id.filter_header)).setText(getString(R.string.select_option));


        contents.add("Create Product");
        contents.add("Create Tax");


        ListView listView = (ListView) popupView.findViewById(R.id.sorting_list);

        final ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, contents);
        listView.setAdapter(optionsAdapter);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        optionsAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens product creation and position 1 tax creation in whichever host
                // activity is present; the popup closes after either.
                if (position == 0) {
                    if (getActivity() instanceof PurchaseOrderActivity) {
                        ((PurchaseOrderActivity) getActivity()).showAddProductFragment();
                    } else if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showAddItemFragment();
                    }
                } else if (position == 1) {
                    if (getActivity() instanceof PurchaseOrderActivity) {
                        ((PurchaseOrderActivity) getActivity()).showAddTaxFragment();
                    } else if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showAddTaxFragment();
                    }
                }
                popupWindow.dismiss();

            }
        });
        popupView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up));
        popupView.findViewById(R.id.filter_done).setVisibility(View.GONE);
        // A tap while showing closes the popup; otherwise it opens with its right edge at the
        // anchor's right edge and its top at rect.bottom, which locateView sets to the anchor's
        // top on screen.
        if (!popupWindow.isShowing())
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, rect.right - (int) getResources().getDimension(R.dimen.width_extra_large), rect.bottom);
        else

            popupWindow.dismiss();
    }

    /**
     * The Rect is filled unusually: bottom holds the view's top y and top holds top y plus height,
     * so a view at (100, 200) sized 80 by 40 gives left 100, right 180, bottom 200, top 240.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.bottom = loc_int[1];
        location.right = location.left + v.getWidth();
        location.top = location.bottom + v.getHeight();
        return location;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each item is hidden only when the host menu contains it, hence the null checks.
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItem openBill = menu.findItem(R.id.action_open_bill);
        MenuItem printer = menu.findItem(R.id.action_printer);
        MenuItem showdb = menu.findItem(R.id.action_showdb);
        MenuItem token = menu.findItem(R.id.action_token);
        MenuItem calender = menu.findItem(R.id.action_calender);
        MenuItem mail = menu.findItem(R.id.action_mail);
        MenuItem reportPrinter = menu.findItem(R.id.action_report_printer);
        MenuItem openItem = menu.findItem(R.id.action_open_item);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }

        if (openBill != null) {
            openBill.setVisible(false);
        }

        if (printer != null) {
            printer.setVisible(false);
        }

        if (showdb != null) {
            showdb.setVisible(false);
        }

        if (token != null) {
            token.setVisible(false);
        }

        if (calender != null) {
            calender.setVisible(false);
        }

        if (mail != null) {
            mail.setVisible(false);
        }

        if (reportPrinter != null) {
            reportPrinter.setVisible(false);
        }

        if (openItem != null) {
            openItem.setVisible(false);
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> parameters) {

    }

    /**
     * View-only means a loaded transaction that is not a draft; with no transaction loaded, the
     * cart stays editable.
     */
    public boolean isOnlyViewMode() {
        if (stockTransaction != null) {
            return !stockTransaction.isDraftMode();
        } else
            return false;
    }
}
