package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.OrderItemAdapter2;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PriceUpdateRequest;
import com.ixvefen.application.mpos.models.ProductAssignment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class OrderDetailsFragment extends Fragment
        implements
        MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted,
        GlobalDialog.ItemSelectedListener,
        UserLoginDialog.onSuccessPermissions,
        CartItemClickListener {

    public static boolean isCartLocked;

    Unbinder unbinder;

    public static String TAG = "OrderDetailsFragment";

    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;

    @BindView(R.id.rl_hold_order_view)
    @Nullable
    RelativeLayout rlHoldOrderView;

    @BindView(R.id.rl_avail_memberships)
    RelativeLayout rlAvailMemberships;
    @BindView(R.id.rl_hold_order_success)
    @Nullable
    RelativeLayout layoutHoldOrderSuccess;
    @BindView(R.id.tv_temp_id)
    @Nullable
    TextView tvHoldOrdertemID;
    @BindView(R.id.tv_total_hold)
    @Nullable
    TextView tvHoldOrderTotalAmount;
    @BindView(R.id.tv_hold_order_count)
    TextView tvHoldOrderCount;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;

    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_customer)
    TextView tvAddCustomer;
    Customer currentCustomer;
    public OrderItem selectedItem;

    private List<OrderItem> cartItems;
    private HashMap<Integer, Double> quantityByProductId;
    private boolean isLoaded;
    boolean cartStateFlag;
    Store store;
    Employee employee;
    double totalAmount;

    public boolean detailsExpanded = false;
    private LayoutInflater layoutInflater;

    /**
     * Strips membership discounts from the cart off the main thread, then has MainActivity
     * recalculate totals on the main thread.
     */
    private class RemoveMembershipDiscountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            MembershipDao.removeMembershipDiscount(cartItems, taxes);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The totals are recalculated only if the fragment is still attached to MainActivity
            // when the task finishes.
            if (getActivity() instanceof MainActivity) {

                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }

    Dialog assignProductDialog;

    /**
     * Shows a full-screen dialog where the given items get taxes and charges chosen before they
     * are assigned to the store.
     */
    public void showAssignProductDialog(List<OrderItem> list) {

        assignProductDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        assignProductDialog.setContentView(R.layout.assign_product_dialog);
        assignProductDialog.setCanceledOnTouchOutside(true);

        OrderItemAdapter2 orderItemAdapter = new OrderItemAdapter2(getActivity(), list, layoutInflater);
        ((RecyclerView) assignProductDialog.findViewById(R.id.product_list_view)).setAdapter(orderItemAdapter);
        ((RecyclerView) assignProductDialog.findViewById(R.id.product_list_view)).setLayoutManager(new LinearLayoutManager(getActivity()));
        assignProductDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignProductDialog.dismiss();
            }
        });

        assignProductDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<Integer, List<Tax>> taxList = orderItemAdapter.getTaxList();
                HashMap<Integer, List<AdditionalCharge>> additionalChargeList = orderItemAdapter.getChargeList();

                List<ProductAssignment> priceChangeItems = new ArrayList<>();

                // The full charge and tax lists are read once, so every item resolves its IDs
                // against the same snapshot.
                List<AdditionalCharge> additionalChargeList1 = TaxRepository.getAdditionalChargesList();
                List<Tax> taxList1 = TaxRepository.getTaxList();
                // Choices are looked up by product ID, so items with the same product ID get the
                // same tax and charge IDs.
                for (OrderItem orderItem : list) {

                    ProductAssignment productAssignment = new ProductAssignment();
                    productAssignment.setProductID(orderItem.getProductID());
                    productAssignment.setVariantID(orderItem.getVariantID());
                    productAssignment.setAdditionalChargeIDs(CommonUtils.getAdditionalChargeIDs(additionalChargeList.get(orderItem.getProductID()), additionalChargeList1));
                    productAssignment.setTaxIDs(CommonUtils.getTaxIds(taxList.get(orderItem.getProductID()), taxList1));
                    productAssignment.setPrice(orderItem.getProductBasePrice());
                    priceChangeItems.add(productAssignment);

                    // The order items get the new IDs locally before the request is sent. They are
                    // not rolled back if the request fails.
                    orderItem.setTaxIDs(productAssignment.getTaxIDs());
                    orderItem.setAdditionalChargeIds(productAssignment.getAdditionalChargeIDs());
                }

                PriceUpdateRequest priceUpdateRequest = new PriceUpdateRequest();
                priceUpdateRequest.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
                priceUpdateRequest.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
                priceUpdateRequest.setProductList(priceChangeItems);

                String orderJson = GsonFactory.getGson().toJson(priceUpdateRequest);
                HashMap<String, String> urls = new HashMap<>();
                // Both maps must use the same key, because PostDataAsyncTask pairs each URL with
                // its request body by key.
                urls.put("Order", ApiUrls.getAssignProductUrl());
                HashMap<String, String> requests = new HashMap<>();
                requests.put("Order", orderJson.toString());
                // This fragment receives the result through its OnTaskCompleted callback.
                PostDataAsyncTask postData = new PostDataAsyncTask(getActivity(), OrderDetailsFragment.this, getString(R.string.assigning_product_to_store), true);
                postData.execute(urls, requests);

            }
        });

        assignProductDialog.show();
    }

    /**
     * Returns the items whose product ID is not in the local product table, in cart order. The
     * list is empty when all of them exist.
     */
    public List<OrderItem> checkProductExists(List<OrderItem> items) {

        List<OrderItem> lists = new ArrayList<>();
        for (OrderItem orderItem : items) {

            boolean exists = ProductDao.isProductExists(orderItem.getProductID());
            if (!exists) {

                lists.add(orderItem);
            }
        }
        return lists;
    }

    @Override
    public void onResume() {

        // Resetting state and clearing focus on resume stops the notes or search field from
        // bringing the keyboard back up. The null checks cover views that are not bound yet.
        detailsExpanded = false;
        CommonUtils.hideKeyboard(getActivity());


        if (etNotes != null) {
            etNotes.clearFocus();
        }
        if (etItemSearch != null) {

            etItemSearch.clearFocus();
        }
        super.onResume();
    }

    /**
     * Reuses the current in-progress order and its ID if there is one. Otherwise it creates one
     * with a temporary ID. The creation time is reset on every save.
     */
    public void saveInProgressOrder() {
        Order inProgressOrder;

        if (QBApp.getInstance().getInProgressOrder() != null) {
            inProgressOrder = QBApp.getInstance().getInProgressOrder();
        } else {
            inProgressOrder = new Order();
            inProgressOrder.setOrderID(CommonUtils.generateTempOrderID(getActivity()));
        }

        inProgressOrder.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        inProgressOrder.setCustomerList(QBApp.getInstance().getCustomerList());
        inProgressOrder.setProductsList(cartItems);
        inProgressOrder.setGrossBill(totalAmount);

        // The same check decides between update and first submit, so an order is only submitted
        // once and updated after that.
        if (QBApp.getInstance().getInProgressOrder() != null) {
            ((MainActivity) getActivity()).updateRunningOrder(inProgressOrder);

        } else {
            ((MainActivity) getActivity()).submitRunningOrder(inProgressOrder);
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onCartItemClick(OrderItem item, double position) {
        hideSearchNew();
        editOrderItem(item, position);
    }

    @Override
    public void onCartItemPriceChangeClick(OrderItem item) {
        changeOrderItemPrice(item);
    }

    @Override
    public void onCartItemDelete(OrderItem item) {
        hideSearchNew();
        // Kept so the confirm dialog's ItemSelectedListener callback knows which item to delete.
        selectedItem = item;

        // Items cannot be deleted from online orders. Only a toast is shown.
        if (!((MainActivity) getActivity()).isOnLineOrder()) {

            int message = R.string.confirm_delete_item;
        // Deleting also drops the coupon discount, so the user is warned when one is applied.
        if (hasCouponDiscount()) {

            message = R.string.confirm_delete_item_coupon_will_be_removed;
        }
        new GlobalDialog().openDialog(
                getActivity(),
                getString(message),
                4,
                this
        );
    }
        else {
            CommonUtils.showToast(getContext(), "online order can't remove from cart");
        }

    }

    @Override
    public void onModifierClick(OrderItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_ORDER_ITEM", item);
        if (getActivity() instanceof MainActivity) {

            ((MainActivity) getActivity()).showOrHideToolbar(false);
        }
        showModifierFragment(bundle);
    }

    @Override
    public void openCartDetail(OrderItem orderItem) {
        hideKeyBoard();
        hideSearchNew();
        // With closeWhenEmpty the item opens in the open-item screen. Otherwise items tied to a
        // membership (ID not -1) must have the membership removed before details can open.
        if (((MainActivity) getActivity()).closeWhenEmpty)
            ((MainActivity) getActivity()).showOpenItemFragment(orderItem);
        else {
            if (orderItem.getMembershipTracker().getMembershipID() != -1) {
                CommonUtils.showToast(getString(R.string.remove_membership));
            } else {
                ((MainActivity) getActivity()).showCartItemDetailsFragment(orderItem);
            }
        }
    }

    @Override
    public void onCartItemKotReprint(
            OrderItem kotItem) {

        new GenericDialog().showDialog(
                getActivity(),
                34,
                getString(R.string.re_print_kot),
                getString(R.string.reprint_kot_message),
                getString(R.string.no_cancel),
                getString(R.string.yes_print),
                new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int which, boolean value) {
                        // Only a confirmed reprint goes ahead. It sends every cart item on the
                        // same KOT as the tapped item, under that item's KOT number.
                        if (value) {

                            if (getActivity() instanceof MainActivity) {
                                List<OrderItem> items = new ArrayList<>();

                                for (OrderItem item : cartItems) {
                                    if (item.isSameKot(kotItem)) {
                                        items.add(item);
                                    }
                                }
                                ((MainActivity) getActivity()).prepareKOTRePrintDetails(kotItem.getKotNumber(), items);
                            }
                        }
                    }
                });
    }

    @Override
    public void onCartItemQuantityChange(OrderItem orderItem, double quantity, int adapterPosition) {
        // A quantity of zero does not remove the item. It opens the quantity input dialog instead,
        // telling it whether this item's inventory increases on sale.
        if (quantity != 0) {

            // Mandatory unique attributes (e.g. serial numbers) limit electronic items to a quantity of one
            Chain chain = ((MainActivity) requireActivity()).getChainInfo();
            // For ELECTRONIC chains, any quantity of one or more is rejected while the item has an
            // attribute that is both mandatory and unique. An alert is shown, and the return skips
            // updateCartItemQuantity, so the cart keeps its old quantity.
            if (chain != null) {
                if (chain.getIndustry().equalsIgnoreCase("ELECTRONIC")) {
                    if (orderItem != null) {
                        if (orderItem.getAttributes() != null && orderItem.getAttributes().size() > 0) {
                            if (quantity >= 1) {
                                for (int i = 0; i < orderItem.getAttributes().size(); i++) {
                                    if (orderItem.getAttributes().get(i).getIsMandatory() == 1 && orderItem.getAttributes().get(i).getIsUnique() == 1) {
                                        new GenericDialog().showDialogSingleButton(
                                                getActivity(),
                                                0,
                                                "Alert",
                                                orderItem.getAttributes().get(i).getName() + " is mandatory and unique. So can't add more than 1 quantity",
                                                getString(R.string.no),
                                                getString(R.string.ok),
                                                new GenericDialog.OnActionButtonClick() {
                                                    @Override
                                                    public void onActionSelected(int which, boolean value) {

                                                    }
                                                });
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            updateCartItemQuantity(orderItem, quantity);

        } else {
            showQuantityInputDialog(orderItem, adapterPosition,
                    orderItem.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase"));

        }
    }

    @Override
    public void showDialog(HashMap<String, String> ingredients, String productName) {

        new GenericDialog().showProductDetailsDialog(
                getContext(), productName,
                ingredients, "Done",
                new GenericDialog.SingleClick() {
                    @Override
                    public void onClick(boolean canProceed, String inputValue) {

                    }
                });
    }

    public void hideKeyBoard() {
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private void addSearchTextListeners() {

        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The search runs on every change, including clearing to an empty string. The cross
            // icon shows only while there is text.
            @Override
            public void afterTextChanged(Editable editable) {
                searchItem(editable.toString());

                if (editable.toString().length() == 0)
                    ivCross.setVisibility(View.GONE);
                else
                    ivCross.setVisibility(View.VISIBLE);
            }
        });

        // ADJUST_NOTHING stops the keyboard from resizing the layout. Returning false lets the
        // EditText still handle the touch for focus and cursor.
        etItemSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                etItemSearch.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                return false;
            }
        });
    }

    /**
     * The first customer in the app-wide list drives the header. The phone number is shown when
     * the first name is empty.
     */
    public void updatedCustomerName(Boolean checkCustomerChanged) {
        if (isAdded() && !isRemoving()) {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {


                if (tvHeaderCustomerName != null) {
                        tvHeaderCustomerName.setVisibility(View.VISIBLE);

                }
                if (tvAddCustomer != null) {
                        tvAddCustomer.setVisibility(View.GONE);

                }
                if (ivAddCustomer != null) {
                    ivAddCustomer.setVisibility(View.GONE);
                }


                if (StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getFirstName()))
                    tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getPhone());
                else
                    tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());


                int membershipCount = MembershipDao.getMembershipCount(QBApp.getInstance()
                        .getCustomerList().get(0).getPhone());

                if (rlAvailMemberships != null) {
                    // The memberships row is shown only if the customer has memberships and
                    // closeWhenEmpty is off.
                    if (membershipCount > 0 && !((MainActivity) getActivity()).closeWhenEmpty) {

                        rlAvailMemberships.setVisibility(View.VISIBLE);
                    } else {

                        rlAvailMemberships.setVisibility(View.GONE);
                    }
                }

                // In fine dine the KOT order's customer list is replaced so that it holds only
                // this customer.
                if (getActivity() != null && ((MainActivity) getActivity()).isFineDine()
                        && ((MainActivity) getActivity()).getmKotOrder() != null) {

                    ((MainActivity) getActivity()).getmKotOrder().getCustomerList().clear();
                    ((MainActivity) getActivity()).getmKotOrder()
                            .getCustomerList().add(QBApp.getInstance().getCustomerList().get(0));
                }

            } else {

                if (tvHeaderCustomerName != null) {
                        tvHeaderCustomerName.setVisibility(View.GONE);

                }
                if (ivAddCustomer != null) {

                    // The add-customer icon stays hidden when the municipal setting is on with
                    // type "Delhi".
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi")) {
                        ivAddCustomer.setVisibility(View.GONE);
                    } else {
                        ivAddCustomer.setVisibility(View.VISIBLE);
                    }

                }
                if (tvAddCustomer != null) {
                        tvAddCustomer.setVisibility(View.VISIBLE);

                }

                if (rlAvailMemberships != null) {
                    rlAvailMemberships.setVisibility(View.GONE);
                }

                if (tvHeaderCustomerName != null) {
                    tvHeaderCustomerName.setText("");

                }

                if (getActivity() != null) {
                    ((MainActivity) getActivity()).isFineDine();
                }
            }
            // With checkCustomerChanged, membership discounts are stripped only when the customer
            // actually changed. Without it, currentCustomer is synced silently and discounts are
            // left alone.
            if (checkCustomerChanged) {

                if (hasCustomerChanged()) {
                    if (QBApp.getInstance().getCustomerList().size() > 0) {
                        currentCustomer = QBApp.getInstance().getCustomerList().get(0);
                    } else {
                        currentCustomer = null;
                    }
                    // This uses the thread pool rather than plain execute(), so it does not queue
                    // behind other AsyncTasks on the serial executor.
                    new RemoveMembershipDiscountTask().executeOnExecutor(AsyncTask
                            .THREAD_POOL_EXECUTOR);
                }
            } else {

                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    currentCustomer = QBApp.getInstance().getCustomerList().get(0);
                } else {
                    currentCustomer = null;
                }
            }

            // An open ApplyDiscountFragment re-checks loyalty so it follows the new customer.
            if (requireActivity() != null) {
                ApplyDiscountFragment discountFragment = (ApplyDiscountFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(ApplyDiscountFragment.SCREEN_NAME);
                if (discountFragment != null && discountFragment.isAdded()) {
                    discountFragment.checkLoyaltyCall();
                }
            }

        }
    }

    /**
     * Customers are compared by phone, ignoring case. Gaining or losing a customer counts as a
     * change. Having none before and none now does not.
     */
    private Boolean hasCustomerChanged() {

        if (currentCustomer != null) {

            if (QBApp.getInstance().getCustomerList().size() > 0) {

                if (!currentCustomer.getPhone().equalsIgnoreCase(QBApp.getInstance().getCustomerList().get(0).getPhone())) {
                    return true;
                }
            } else {

                return true;
            }
        } else {
            if (QBApp.getInstance().getCustomerList().size() > 0) {
                return true;
            }
        }

        return false;
    }

    public void showHoldOrderCount() {
        long count = OrderRepository.getInProgressOrderCount();
        // The hold banner shows only when at least one order is on hold. The count text is set
        // only while the banner view exists.
        if (count > 0) {
            if (rlHoldOrderView != null) {

                rlHoldOrderView.setVisibility(View.VISIBLE);
                tvHoldOrderCount.setText(count + " " + getString(R.string.sales_on_hold));
            }
        } else {
            if (rlHoldOrderView != null) {

                rlHoldOrderView.setVisibility(View.GONE);
            }
        }
    }

    public void successHoldOrder(Order order) {
        layoutHoldOrderSuccess.setVisibility(View.VISIBLE);
        if (tvHoldOrderTotalAmount != null)
            tvHoldOrderTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER));
        tvHoldOrdertemID.setText("#" + order.getOrderID());

    }

    private void focusViewAndShowKeyboard(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void showKeyboard() {

        if (isAdded() && etItemSearch != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput hides the keyboard if it is already showing, so calling this twice
            // undoes the first call.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Returns true when an open search was closed, and false if there was nothing to close. The
     * text is cleared first so the watcher runs an empty search and hides the cross before the
     * view is hidden.
     */
    public boolean isSearchAdded() {
        if (rlCartItemSearch.getVisibility() == View.VISIBLE) {
            etItemSearch.setText("");
            hideSearch();
            return true;
        } else {

            return false;
        }
    }

    public boolean isVoucherAdded() {
        return isLoaded;
    }

    /**
     * Same as isSearchAdded but without a result, for callers that just need the search closed.
     */
    public void hideSearchNew() {
        if (rlCartItemSearch.getVisibility() == View.VISIBLE) {
            etItemSearch.setText("");
            hideSearch();
        }
    }
}
