/*
 * Lists ongoing orders in a RecyclerView backed by orderList, which the adapter receives by
 * reference when it is constructed. During view setup a background AsyncTask loads the list from
 * OngoingOrderStore, while the refresh icon reloads it synchronously on the calling thread. Both
 * paths end by notifying the adapter and switching between the list and an empty-state layout. The
 * filter popup narrows the adapter through its Filter, tapping an order hands it to MainActivity,
 * and the start-order button opens order details for a new order.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.Adapter.OnGoingOrderAdapter;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class OnGoingOrderFragment extends BaseFragment2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.ll_more_option)
    LinearLayout llMoreOption;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.iv_del)
    ImageView ivFilter;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;

    @BindView(R.id.item_count)
    TextView tvNewOrder;

    @BindView(R.id.bt_checkout)
    LinearLayout btCheckout;

    @BindView(R.id.rv_ongoing_orders)
    RecyclerView mOngoingOrderRecyclerView;


    @BindView(R.id.ll_no_ongoing_orders)
    ConstraintLayout noOnGoingOrderLayout;

    @BindView(R.id.order_type)
    Spinner mOrderTypeSpinner;

    Unbinder unbinder;
    LayoutInflater layoutInflater;

    /**
     * Created in initializeOrderRecyclerView. fetchOnGoingOrderList and updateAdapter use it
     * without a null check, so they need setUp to have run first.
     */
    public OnGoingOrderAdapter adapter;
    private Order selectedOrder;
    /**
     * This list is shared with the adapter and is mutated in place rather than replaced, so the
     * adapter keeps working on the same instance.
     */
    ArrayList<Order> orderList = new ArrayList<>();
    ArrayList<String> filterLabels = new ArrayList<>();

    public int filterIndex=0;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so at most one
     * task started through fetchOnGoingOrderListWithoutUpdate runs at a time.
     */
    boolean isFetching=false;

    public OnGoingOrderFragment() {
    }

    /**
     * The arguments bundle is empty; init receives it but does not read it.
     */
    public static OnGoingOrderFragment newInstance() {
        OnGoingOrderFragment fragment = new OnGoingOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ongoing_orders, container, false);
        layoutInflater = inflater;

        setUp(rootView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Fixes the list height at 80% of the display height in pixels, e.g. a 2000 px tall
        // display gives 1600 px. Multiplying before dividing keeps integer math from truncating
        // 80/100 to zero.
        int height = (displayMetrics.heightPixels * 80) / 100;
        mOngoingOrderRecyclerView.getLayoutParams().height = height;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed without a prior bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setUp(View rootView) {
        // Binding must come first, because init below builds the adapter on the bound RecyclerView
        // and the fetch task touches that RecyclerView in onPreExecute.
        unbinder = ButterKnife.bind(this, rootView);
        //tablet layout hides the back button
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivBack.setVisibility(View.INVISIBLE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(this::onBackClicked);
        }
        // Starts the background fetch while the header is still being configured; onPostExecute
        // fills the list later on the main thread.
        init(getArguments());
        tvHeaderTitle.setText(getString(R.string.ongoing_orders));
        ivRefresh.setVisibility(View.VISIBLE);
        ivFilter.setVisibility(View.VISIBLE);
        ivFilter.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter));
        ivDelete.setVisibility(View.GONE);
        llMoreOption.setVisibility(View.GONE);

        tvNewOrder.setText(getString(R.string.start_order));
        // Refresh uses the synchronous fetch, which reads the store on the main thread and does
        // not consult isFetching.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchOnGoingOrderList();
            }
        });
    }

    private void onBackClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These listeners are attached again on every resume, and each call replaces the previous
        // listener.
        ivFilter.setOnClickListener(this::onFilterClicked);
        btCheckout.setOnClickListener(this::onStartOrderClicked);
    }

    private void onFilterClicked(View view) {
        showFilterMenu();
    }

    /**
     * Acts only when hosted by MainActivity. The generic discount list is reset to empty, so the
     * new order starts without earlier discounts.
     */
    private void onStartOrderClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
            //clear non-kot printed items before starting a new order
            QBApp.getInstance().getNonKotPrintedItems().clear();
            ((MainActivity) getActivity()).attachFragmentToActivity(TableOrderDetailsFragment.newInstance(null, -1, null), TableOrderDetailsFragment.TAG, true);
        }
    }

    private void showFilterMenu() {
        PopupMenu popup = new PopupMenu(requireActivity(), ivFilter);
        popup.getMenuInflater().inflate(R.menu.order_type_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(this::onFilterItemSelected);
        popup.show();
    }

    /**
     * The Take_Away title is translated to the Takeaway string before filtering; any other title
     * goes through CommonUtils.getGlobalEnumValues. Returning true marks the click as handled.
     */
    private boolean onFilterItemSelected(MenuItem menuItem) {
        if (menuItem.getTitle().equals(requireContext().getString(R.string.Take_Away))) {
            adapter.getFilter().filter(requireContext().getString(R.string.Takeaway));
        } else {
            adapter.getFilter().filter(CommonUtils.getGlobalEnumValues(requireActivity(), menuItem.getTitle().toString()));
        }
        return true;
    }

    /**
     * The adapter gets the live orderList and a click callback; refreshOrderList then shows the
     * empty state if the list is still empty, as it is on first creation.
     */
    public void initializeOrderRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new AppLinearLayoutManager(getActivity());
        adapter = new OnGoingOrderAdapter(getContext(), getOrderList(), (order, position) -> onOrderClicked(order, position));
        mOngoingOrderRecyclerView.setAdapter(adapter);
        mOngoingOrderRecyclerView.setLayoutManager(mLayoutManager);
        refreshOrderList();
    }

    /**
     * Starts from the tapped list item, then tries to replace it with the order rebuilt from the
     * stored real-time JSON for its temp order ID. Any read or parse failure is swallowed, and the
     * list item is used as it is.
     */
    private void onOrderClicked(Order order, int position) {
        if (getActivity() instanceof MainActivity) {
            QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
            selectedOrder = order;
            // replace with the stored real-time order data when it can be read
            try {
                JSONObject orderJsonObject = new JSONObject(com.ixvefen.application.mpos.database.OngoingOrderStore.getRealTimeOrderData(order.getTempOrderID()));
                selectedOrder = GsonFactory.getGson().fromJson(orderJsonObject.toString(), Order.class);
            } catch (Exception e) {
            }
            ((MainActivity) getActivity()).onOnGoingOrderClick(selectedOrder);
        }
    }

    /**
     * Notifies the adapter, then brings empty-state visibility in line with the list size.
     */
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
        refreshOrderList();
    }


    /**
     * Switches between the list and the empty layout purely on the size of orderList; an active
     * adapter filter is not taken into account.
     */
    public void refreshOrderList() {
        if (getOrderList().size() > 0) {
            noOnGoingOrderLayout.setVisibility(View.GONE);
            mOngoingOrderRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noOnGoingOrderLayout.setVisibility(View.VISIBLE);
            mOngoingOrderRecyclerView.setVisibility(View.GONE);

        }

    }

    public void init(Bundle arguments) {
        this.initializeOrderRecyclerView();
        fetchOnGoingOrderListWithoutUpdate();
    }

    /**
     * Clears the list and hands it to the adapter before refilling it, so the adapter ends up
     * holding orderList itself. The store read runs on the calling thread.
     */
    public void fetchOnGoingOrderList() {
        orderList.clear();
        adapter.updateOnGoingOrderDataSet(orderList);
        orderList.addAll(OngoingOrderStore.fetchOngoingDataModel());
        this.updateAdapter();
    }

    public void fetchOnGoingOrderListWithoutUpdate() {
        if (!isFetching) {
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            new FetchOrdersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    //Fetching Orders Async Task
    class FetchOrdersTask extends AsyncTask<String, Void, Void> {
        /**
         * Filled on the background thread, so orderList, which the adapter reads on the main
         * thread, is only changed on the main thread.
         */
        private final ArrayList<Order> fetchedOrders = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work; it drops recycled item views and
            // empties the list so stale rows disappear while loading.
            isFetching = true;
            mOngoingOrderRecyclerView.getRecycledViewPool().clear();
            orderList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... values) {
            Order order = new Order();
            ErrorHelper.LogD("FETCHING_START0", System.currentTimeMillis() + "");
            // Fills a task-local list. The shared orderList is updated only in onPostExecute.
            fetchedOrders.addAll(OngoingOrderStore.fetchOngoingDataModel());
            ErrorHelper.LogD("FETCHING_START1", System.currentTimeMillis() + "");
            return null;
        }
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Replaces the list contents on the main thread, then updates the adapter and empty
            // state only if the adapter exists. isFetching is cleared last in either case.
            orderList.clear();
            orderList.addAll(fetchedOrders);
            if(adapter!=null) {
                adapter.updateOnGoingOrderDataSet(orderList);
                adapter.notifyDataSetChanged();
                refreshOrderList();
            }
            isFetching = false;
        }

    }

    /**
     * Returns the live list, not a copy; the adapter and both fetch methods share this instance.
     */
    public ArrayList<Order> getOrderList() {
        return orderList;
    }


}
