/*
 * Shows the orders held in the hosting MainActivity's replicate-order list as a searchable
 * vertical list of order ids, together with a total count. onCreateView inflates the layout and
 * binds the views. onActivityCreated then wires the clicks, fills the list and attaches the search
 * watcher, in that order; the watcher filters only once an adapter exists. Tapping an id looks up
 * the matching Order in the activity's list and asks the activity to show its details. Only the
 * ids are kept locally, and the orders themselves are read from the activity each time.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CustomerOrdersAdapter;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Most handlers below cast getActivity() to MainActivity, so the fragment assumes that activity is
 * its host.
 */
public class ReplicateOrderHistoryFragment extends Fragment {
    public static String TAG = "ReplicateOrderHistoryFragment";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerViewReplicateOrders)
    RecyclerView recyclerViewReplicateOrders;
    @BindView(R.id.et_item_search)
    EditText etCustomerSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    @BindView(R.id.iv_printer)
    ImageView ivPrinter;
    @BindView(R.id.textViewTotalOrderCreated)
    TextView textViewTotalOrderCreated;
    private View rootView;
    private CustomerOrdersAdapter adapter;
    /**
     * Ids handed to the adapter. loadOrderIds clears this list before refilling it, so repeated
     * loads do not duplicate entries.
     */
    List<String> orderIds = new ArrayList<>();
    /**
     * The inflater is kept from onCreateView because the adapter that needs it is built later, in
     * setupRecyclerView.
     */
    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_replicate_order_history, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupClickListeners();
        // Runs before setupSearch. If the activity's list is null or empty, no adapter is created,
        // and typing in the search box then has no effect.
        loadOrderIds();
        setupSearch();
        // Keeps the soft keyboard hidden when the screen opens, even though a search field is
        // shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupSearch() {

        etCustomerSearch.setHint(getString(R.string.search_hint));
        etCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to the adapter's Filter, which filters
                // asynchronously and publishes the result to the list.
                String searchTerm = s.toString();
                if (adapter != null) {
                    adapter.getFilter().filter(searchTerm);
                }
            }
        });

    }

    private void loadOrderIds() {
        orderIds.clear();
        // Proceeds only for a non-empty list. With a null or zero-size list, the count label keeps
        // its layout text and the RecyclerView gets no adapter.
        if (((MainActivity) getActivity()).getReplicateOrderList() != null && ((MainActivity) getActivity()).getReplicateOrderList().size() > 0) {
            // Ids are copied in list order, and duplicates are kept, so before any filtering
            // position i in the adapter matches order i in the activity's list.
            for (Order order : ((MainActivity) getActivity()).getReplicateOrderList()) {
                orderIds.add(order.getOrderID());
            }
            // The label shows the size of the activity's list; for example, three orders give
            // "Total Order : 3", which equals orderIds.size() right after the loop.
            textViewTotalOrderCreated.setText("Total Order : " + ((MainActivity) getActivity()).getReplicateOrderList().size());
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        // The click callback receives an order id rather than a position, so the lookup below
        // still works when the adapter shows a filtered subset.
        adapter = new CustomerOrdersAdapter(getActivity(), orderIds, layoutInflater, new CustomerOrdersAdapter.OnOrderClick() {
            @Override
            public void onOrder(String orderID) {
                Order order = new Order();
                // Linear search over the activity's list, comparing ids case-insensitively. The
                // first match wins, so when ids repeat, the earliest order is the one shown.
                for (int i = 0; i < ((MainActivity) getActivity()).getReplicateOrderList().size(); i++) {
                    if (((MainActivity) getActivity()).getReplicateOrderList().get(i).getOrderID().equalsIgnoreCase(orderID)) {
                        order = ((MainActivity) getActivity()).getReplicateOrderList().get(i);
                        break;
                    }
                }
                if (order != null)
                    ((MainActivity) getActivity()).showOrderDetails(order, false);
            }
        });
        AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewReplicateOrders.setLayoutManager(layoutManager);
        recyclerViewReplicateOrders.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that changes to the content do not change the list's
        // own size, which lets it skip re-measuring on updates.
        recyclerViewReplicateOrders.setHasFixedSize(true);
    }

    private void setupClickListeners() {
        // ivPrinter and tvNewSale are optional bindings, so they are null-checked. ivBack is a
        // required binding and is used directly.
        if (ivPrinter != null) {
            ivPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Printing runs only when the manufacturer and model string contains the
                        // checked marker. It passes the number of orders in the activity's list,
                        // plus 0, to the activity's replication-order print method.
                        if (CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                            ((MainActivity) getActivity()).printReceiptForPineLabReplicationOrder(((MainActivity) getActivity()).getReplicateOrderList().size(), 0);
                        }

                    } catch (Exception e) {
                        // Any exception thrown while printing is logged and swallowed, so a print
                        // failure leaves the screen open.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }
            });
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands back navigation to the host activity, so its own back handling decides
                // what to pop.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).onBackPressed();
                }
            }
        });

        if(tvNewSale != null) {
            tvNewSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).setReplicateOrderList(null);
                    // The replicate list is cleared first, then exactly one exit runs: finish the
                    // activity when the quick-bill fragment is added; clear all fragments for the
                    // spa industry or fine dine; otherwise remove the order-details, barcode and
                    // payment fragments in that order.
                    if (getActivity() instanceof MainActivity) {
                        if (((MainActivity) getActivity()).isQuickBillFragmentAdded())
                            getActivity().finish();
                        else if (CommonUtils.isIndustrySpa() || ((MainActivity) getActivity()).isFineDine()) {
                            ((MainActivity) getActivity()).removeAllFragment(null);
                        } else {
                            ((MainActivity) getActivity()).removeOrderDetailsFragment();
                            ((MainActivity) getActivity()).removeBarcode();
                            ((MainActivity) getActivity()).removePaymentFragment();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Null-checked because onDestroy can run without onCreateView having bound any views.
        // unbind throws if called twice, and this is its only call.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }
}
