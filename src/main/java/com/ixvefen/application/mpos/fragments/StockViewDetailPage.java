/*
 * Shows the details of one stock record, either a stock transaction or a stock requisition passed
 * in the fragment arguments, as a header and a list of products. onCreateView inflates the layout,
 * binds the views, reads the arguments, fills the header, builds the product list and attaches the
 * back handler, in that order. The order matters because the header and list code read the
 * transaction and requisition fields that the argument step sets. Which labels and amounts appear
 * depends on the hosting activity's class and on whether a requisition was supplied. The view
 * bindings are released in onDestroy.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.adapter.StockProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Requisition;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StockViewDetailPage extends Fragment {

    View rootView;

    /**
     * Returned by ButterKnife.bind; onDestroy uses it to clear the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.detailListView)
    RecyclerView itemListView;

    StockProductAdapter adapter;

    /**
     * Filled from the "stock_transaction" argument; null when that key is absent.
     */
    StockTransaction transaction;

    /**
     * Filled from the "stock_requisition" argument. A non-null value switches the header to
     * requisition mode.
     */
    Requisition requisition;

    @BindView(R.id.tv_stock_amount)
    TextView tvStockAmount;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_stock_type)
    TextView tvStockType;

    @BindView(R.id.tv_stock_time)
    TextView tvStockTime;

    @BindView(R.id.tv_stock_id)
    TextView tvStockID;

    @BindView(R.id.tv_source_name)
    TextView tvSourceName;

    @BindView(R.id.tv_vendor_info)
    TextView tvVendorInfo;

    @BindView(R.id.tv_item_count)
    TextView tvItemCount;

    @BindView(R.id.tv_source_label)
    TextView tvSourceLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_stock_view_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // getBundle must run before setValue and setOrderAdapter, because both dereference
        // transaction or requisition.
        getBundle();
        setValue();
        setOrderAdapter();
        setListener();
        return rootView;
    }

    /**
     * Back closes the page through the host activity's onBackPressed. When R.bool.isTabLayout is
     * true, the activity's toolbar is hidden first, except under PurchaseOrderActivity, which only
     * goes back. In any other host activity the click does nothing.
     */
    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof AddStockActivity) {
                    if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                        ((AddStockActivity) getActivity()).hideToolBar();
                        ((AddStockActivity) getActivity()).onBackPressed();
                    } else {
                        ((AddStockActivity) getActivity()).onBackPressed();
                    }
                } else if (getActivity() instanceof StockRequistionActivity) {
                    if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                        ((StockRequistionActivity) getActivity()).hideToolBar();
                        ((StockRequistionActivity) getActivity()).onBackPressed();
                    } else {
                        ((StockRequistionActivity) getActivity()).onBackPressed();
                    }
                } else if (getActivity() instanceof StockTransferActivity) {
                    if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                        ((StockTransferActivity) getActivity()).hideToolBar();
                        ((StockTransferActivity) getActivity()).onBackPressed();
                    } else {
                        ((StockTransferActivity) getActivity()).onBackPressed();
                    }
                } else if (getActivity() instanceof RemoveStockActivity) {
                    if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                        ((RemoveStockActivity) getActivity()).hideToolBar();
                        ((RemoveStockActivity) getActivity()).onBackPressed();
                    } else {
                        ((RemoveStockActivity) getActivity()).onBackPressed();
                    }
                } else if (getActivity() instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof StockCountActivity) {
                    if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                        ((StockCountActivity) getActivity()).hideToolBar();
                        ((StockCountActivity) getActivity()).onBackPressed();
                    } else {
                        ((StockCountActivity) getActivity()).onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * The product source depends on the host. StockRequistionActivity uses the requisition's
     * products. PurchaseOrderActivity uses the transaction's products list. Every other host uses
     * the transaction products. The matching field must have been supplied in the arguments.
     */
    public void setOrderAdapter() {
        List<StockProduct> productList = new ArrayList<>();
        if (getActivity() instanceof StockRequistionActivity)
            productList = requisition.getRequisitionProducts();
        else if (getActivity() instanceof PurchaseOrderActivity)
            productList = transaction.getProductsList();
        else
            productList = transaction.getTransactionProducts();
        adapter = new StockProductAdapter(getActivity(), productList, getLayoutInflater());
        itemListView.setAdapter(adapter);
        itemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Each key is read only if present, so a missing key leaves its field at its current value,
     * which is null on first creation.
     */
    public void getBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("stock_transaction")) {
                transaction = getArguments().getParcelable("stock_transaction");
            }
            if (getArguments().containsKey("stock_requisition")) {
                requisition = getArguments().getParcelable("stock_requisition");
            }
        }
    }

    public void setValue() {
        // Type label: a fixed purchase order string under PurchaseOrderActivity. Otherwise it is
        // the stock request label when a requisition is present, or the transaction type mapped
        // through CommonUtils.
        if (getActivity() instanceof PurchaseOrderActivity) {
            tvStockType.setText(getString(R.string.purchase_order));
        } else {
            String transactionView = requisition != null ? getString(R.string.stock_request) :
                    CommonUtils.getTransactionType(getActivity(), transaction.getTransactionType());
            tvStockType.setText(transactionView);
        }
        tvStockTime.setText(requisition != null ? requisition.getRequisitionTimeLocal() : transaction.getTransactionTimeLocal());
        // The count follows the items_open_bracket string and is closed with ")"; for 5 items the
        // text ends in "5)".
        tvItemCount.setText(getString(R.string.items_open_bracket) + (requisition != null ? requisition.getTotalItemNumber() : transaction.getTotalItemNumber()) + ")");
        // The formatted total cost is shown only in transaction mode; with a requisition the
        // amount view is hidden.
        if (requisition == null) {
            tvStockAmount.setText(StringUtils.getCurrencyFormate((requisition != null ? requisition.getTotalCost() : transaction.getTotalCost()), QBApp.countryCode));
        } else {
            tvStockAmount.setVisibility(View.GONE);
        }

        // For these four hosts the amount set above is replaced with the transaction's gross bill,
        // again formatted for QBApp.countryCode.
        if (getActivity() instanceof PurchaseOrderActivity ||
                getActivity() instanceof AddStockActivity ||
                getActivity() instanceof RemoveStockActivity ||
                getActivity() instanceof StockTransferActivity) {
            tvStockAmount.setText(StringUtils.getCurrencyFormate(transaction.getGrossBill(), QBApp.countryCode));
        }

        // Under PurchaseOrderActivity the location comes from the transaction's source fields and
        // carries a destination prefix. Elsewhere it is the destination of the requisition or
        // transaction, with no prefix.
        if (getActivity() instanceof PurchaseOrderActivity) {
            tvSourceName.setText(getString(R.string.destination) + ": "
                    + getLocationName(transaction.getSourceID(), transaction.getSourceType()));
        } else {
            tvSourceName.setText(getLocationName(requisition != null ? requisition.getDestinationID() : transaction.getDestinationID(),
                    (requisition != null ? requisition.getDestinationType() : transaction.getDestinationType())));
        }
        tvVendorInfo.setText(requisition != null ? "" : transaction.getVendorName());
        // The vendor line stays visible only for a transaction with a non-empty vendor name.
        if (requisition != null || StringUtils.isEmpty(transaction.getVendorName()))
            tvVendorInfo.setVisibility(View.GONE);


        // A stock transfer replaces the location text with two lines, source then destination, and
        // hides the separate label.
        if (getActivity() instanceof StockTransferActivity) {
            tvSourceLabel.setVisibility(View.GONE);
            tvSourceName.setText(getString(R.string.source) + ": "
                    + getLocationName(transaction.getSourceID(), transaction.getSourceType())
                    + "\n" + getString(R.string.destination) + ": "
                    + getLocationName(transaction.getDestinationID(), transaction.getDestinationType()));
        }
        if (getActivity() instanceof PurchaseOrderActivity) {
            tvSourceLabel.setText(R.string.destination_of_supply);
        }
        // The ID line appears only for transactions whose type equals "Stock_Transfer", ignoring
        // case, and shows the transaction's remarks as the ID. In every other case, including
        // requisition mode with no transaction, it is hidden.
        if (transaction != null && transaction.getTransactionType().equalsIgnoreCase("Stock_Transfer")) {
            tvStockID.setText(getString(R.string.transaction_id) + ": " + transaction.getRemarks());
        } else {
            tvStockID.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // unbinder is null if onCreateView never ran, and the check skips unbinding in that case.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }


    /**
     * Resolves a location ID to a name. A type of "WAREHOUSE", in any letter case, is looked up in
     * VendorRecords; every other type is looked up in StoreDbUtils. locationType must not be null.
     */
    private String getLocationName(int locationID, String locationType) {
        String destinationName = "";
        if (locationType.equalsIgnoreCase("WAREHOUSE")) {
            destinationName = VendorRecords.getWareHouseName(locationID);
        } else {
            destinationName = StoreDbUtils.getStoreName(locationID);
        }
        return destinationName;
    }
}
