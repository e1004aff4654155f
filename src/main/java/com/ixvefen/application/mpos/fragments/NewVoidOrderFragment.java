/*
 * Lets the user pick items of an existing order to void and hands that choice to the host screen
 * for the void payment step. The order arrives as the ORDER argument. onActivityCreated zeroes
 * each item's void quantity, decides once whether the order must be voided whole, builds the item
 * adapter and wires the listeners. The adapter reports the current selection through
 * onOrderItemClick, which gates the refund button. A refund tap either calls the host's
 * setupVoidOrderPaymentFragment with a copy of the order and the selection, or, with day-and-batch
 * management on, first runs checkManageDayAndBatch, which may open day or batch dialogs.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.adapter.VoidOrderDetailAdapter;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVoidOrderFragment extends Fragment implements VoidOrderDetailAdapter.OnVoidOrderItemClick {
    private Activity activity;
    /**
     * Result of isCompleteVoid, computed once in onActivityCreated and passed to the adapter; it
     * is not recomputed if settings change while the screen is open.
     */
    boolean completeVoid;
    private DayOpenDialog dayOpenDialog;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    private LayoutInflater inflater;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    /**
     * Time of the last accepted refund tap on the elapsedRealtime clock; starting at 0 lets the
     * first tap through unless it comes within two seconds of boot.
     */
    private long lastClickTime = 0;
    /**
     * Set from the ORDER argument; the adapter gets this order's own product list, not a copy,
     * while each hand-off passes new Order(order) instead of this instance.
     */
    private Order order;
    private VoidOrderDetailAdapter orderDetailAdapter;
    @BindView(R.id.product_listview)
    RecyclerView rvProductItems;
    private View rootView;
    /**
     * Replaced wholesale by each list the adapter reports; it starts empty, so its size is 0 until
     * the first selection.
     */
    private List<OrderItem> selectedItems = new ArrayList();
    @BindView(R.id.tv_refund_item)
    TextView tvRefundOrder;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_void_order, container, false);
        this.activity = getActivity();
        this.inflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupSearch();
        // The order of these calls matters: resetVoidQuantities loads the order, and
        // isCompleteVoid and setupProductAdapter read it, so with no arguments order stays null
        // and they throw NullPointerException. setupSearch may come first because its watcher
        // skips a null adapter.
        resetVoidQuantities();
        completeVoid = isCompleteVoid();
        setupProductAdapter();
        setupClickListeners();
    }

    /**
     * Loads the order and sets every item's void quantity to 0, so each item starts with nothing
     * marked; arguments without ORDER leave order null, and the loop then throws.
     */
    private void resetVoidQuantities() {
        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable("ORDER");
            for (OrderItem orderItem : order.getProductsList()) {
                orderItem.setVoidQuantity(0.0d);
            }
        }
    }

    private void setupClickListeners() {
        // Close goes back through whichever of the four supported hosts holds this fragment; under
        // any other host the tap does nothing.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).onBackPressed();
                }
                if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).onBackPressed();
                }
                if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).onBackPressed();
                }
                if (getActivity() instanceof AdvanceSearchActivity) {
                    ((AdvanceSearchActivity) getActivity()).onBackPressed();
                }
            }
        });
        tvRefundOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - lastClickTime >= 2000) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Each host branch applies the same rule. A host outside these four still uses
                    // up the tap, since lastClickTime is already updated, but nothing else
                    // happens.
                    if (getActivity() instanceof OrderHistoryActivity) {
                        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
                            checkManageDayAndBatch();
                        } else {
                            ((OrderHistoryActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                        }
                    } else if (getActivity() instanceof CreditInvoiceHistory) {
                        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
                            checkManageDayAndBatch();
                        } else {
                            ((CreditInvoiceHistory) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                        }
                    } else if (getActivity() instanceof CustomerListActivity) {
                        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
                            checkManageDayAndBatch();
                        } else {
                            ((CustomerListActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                        }
                    } else if (getActivity() instanceof AdvanceSearchActivity) {
                        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
                            checkManageDayAndBatch();
                        } else {
                            ((AdvanceSearchActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks the day-and-batch gate before a void. With the day closed it shows the day-open
     * dialog, whose success re-enters this method. With the day open but a required batch not yet
     * open it shows the batch dialog. With the day open and a batch either open or not required,
     * it passes a copy of the order and the selection to the host. Example: day open,
     * shouldOpenBatch true, batch open, so the host's setupVoidOrderPaymentFragment runs at once.
     */
    public void checkManageDayAndBatch() {
        if (!StoreDayDb.dayAlreadyOpen()) {
            new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String userName, StoreBatch storeBatch) {
                }

                @Override
                public void onSuccessListener(boolean isDayOpen) {
                    // After the day opens, the checks run again, so either the batch dialog or the
                    // void payment step follows.
                    if (StoreDayDb.dayAlreadyOpen()) {
                        checkManageDayAndBatch();
                    } else if (AppPreferences.shouldOpenBatch()) {
                        openBatchView();
                    }
                }

                @Override
                public void onCancelListener() {
                    // Cancelling re-runs the checks only under mandatory sync, which shows the day
                    // dialog again while the day stays closed; otherwise nothing follows.
                    if (AppPreferences.getIsMandatorySync()) {
                        checkManageDayAndBatch();
                    }
                }
            }).showDayOpenDialog(requireActivity());
        } else if (AppPreferences.shouldOpenBatch() && !BatchStore.batchAlreadyOpen()) {
            openBatchView();
        } else if (StoreDayDb.dayAlreadyOpen()) {
            if (AppPreferences.shouldOpenBatch()) {
                if (BatchStore.batchAlreadyOpen()) {
                    if (getActivity() instanceof OrderHistoryActivity) {
                        ((OrderHistoryActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    } else if (getActivity() instanceof CreditInvoiceHistory) {
                        ((CreditInvoiceHistory) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    } else if (getActivity() instanceof AdvanceSearchActivity) {
                        ((AdvanceSearchActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    } else if (getActivity() instanceof CustomerListActivity) {
                        ((CustomerListActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    }
                }
            } else if (getActivity() instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
            } else if (getActivity() instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
            } else if (getActivity() instanceof AdvanceSearchActivity) {
                ((AdvanceSearchActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
            } else if (getActivity() instanceof CustomerListActivity) {
                ((CustomerListActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
            }
        }
    }

    /**
     * Shows the batch dialog only when day-and-batch management is on and no batch is open;
     * otherwise it does nothing and no hand-off happens. A successful batch step passes a copy of
     * the order and the selection to the host. A cash declaration started from the dialog returns
     * through onActivityResult with request code 3001.
     */
    public void openBatchView() {
        if (AppPreferences.getManageDayAndBatchStatus(getActivity()) && !BatchStore.batchAlreadyOpen()) {
            this.dayOpenDialog = new DayOpenDialog(getActivity(), false, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean isDayOpen) {
                    if (getActivity() instanceof OrderHistoryActivity) {
                        ((OrderHistoryActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    } else if (getActivity() instanceof CreditInvoiceHistory) {
                        ((CreditInvoiceHistory) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    } else if (getActivity() instanceof AdvanceSearchActivity) {
                        ((AdvanceSearchActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    } else if (getActivity() instanceof CustomerListActivity) {
                        ((CustomerListActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
                    }
                }

                @Override
                public void onCancelListener() {
                }

                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String userName, StoreBatch storeBatch) {
                    startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class).putExtra("userName", userName).putExtra("storeBatch", storeBatch).putExtra("isCloseBatch", isCloseBatch), 3001);
                }
            });
            this.dayOpenDialog.showDayOpenDialog(requireActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // dayOpenDialog is assigned in openBatchView, which is also the only place that launches
        // request 3001.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            dayOpenDialog.setBatchOpenClose(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // unbinder is null if onCreateView never ran; unbind sets the five bound view fields to
        // null, so none of them may be used after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void setupProductAdapter() {
        // The product list is cast to ArrayList, so getProductsList must return one or this throws
        // ClassCastException; the adapter receives the same list object the order holds.
        this.orderDetailAdapter = new VoidOrderDetailAdapter(getActivity(), (ArrayList) this.order.getProductsList(), this.inflater, this, completeVoid);
        this.rvProductItems.setAdapter(this.orderDetailAdapter);
        this.rvProductItems.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupSearch() {
        this.etSearch.setHint(getString(R.string.search_by_name));
        this.etSearch.clearFocus();
        this.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // The watcher is added in setupSearch before the adapter exists, hence the null
                // check; each edit, including clearing the text, reruns the adapter's filter with
                // the whole current text.
                if (orderDetailAdapter != null) {
                    orderDetailAdapter.getFilter().filter(value);
                }
            }
        });
    }

    /**
     * Callback from the adapter with the full current selection. The refund button is enabled only
     * for a non-empty list, and its label shows the count; for example, 3 selected items format
     * refund_txt with 3.
     */
    @Override
    public void onOrderItemClick(List<OrderItem> items) {
        this.selectedItems = items;
        if (items.size() > 0) {
            this.tvRefundOrder.setEnabled(true);
        } else {
            this.tvRefundOrder.setEnabled(false);
        }
        this.tvRefundOrder.setText(getString(R.string.refund_txt, Integer.valueOf(this.selectedItems.size())));
    }

    /**
     * Decides whether the order must be voided whole. A payment forces true when the order is an
     * open bill, when cash refund settlement is off and the payment names a terminal other than
     * empty or None, when its type is PAYMENT_DQR, or when it is PAYMENT_CARD on a model string
     * containing PAX with cash refund settlement off. Otherwise, with partial cancellation
     * disabled, isEnableMySquare true gives true and anything else defers to isDiscountAdded. With
     * partial cancellation allowed the result is false. Example: one cash payment, no terminal,
     * not an open bill, both settings off, so the result is false.
     */
    public boolean isCompleteVoid() {
        for (OrderPayment orderPayment : this.order.getPaymentList()) {
            if (!this.order.isOpenBill() && (orderPayment.getPaymentTerminal() == null || orderPayment.getPaymentTerminal().length() <= 0 || orderPayment.getPaymentTerminal().equalsIgnoreCase("None") || AppPreferences.getEnableCashRefundSettlement())) {
                if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_DQR")) {
                    return true;
                }
                if (!orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD") || !CommonUtils.getManufacturerAndModelName().contains("PAX") || AppPreferences.getEnableCashRefundSettlement()) {
                    continue;
                }
            }
            return true;
        }
        if (!AppPreferences.getDisablePartialOrderCancellatioon() || !AppPreferences.isEnableMySquare()) {
            return AppPreferences.getDisablePartialOrderCancellatioon() && isDiscountAdded();
        }
        return true;
    }

    /**
     * True when any item's first discount has an id above 0; discounts after the first are not
     * examined, and an order with no items gives false.
     */
    public boolean isDiscountAdded() {
        for (OrderItem orderItem : this.order.getProductsList()) {
            if (orderItem.getDiscounts() != null && orderItem.getDiscounts().size() > 0 && orderItem.getDiscounts().get(0).getDiscountId() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the day-and-batch checks and assumes the host is OrderHistoryActivity; under any other
     * host the cast throws ClassCastException.
     */
    public void refundOrder(Order order) {
        ((OrderHistoryActivity) getActivity()).setupVoidOrderPaymentFragment(new Order(order), selectedItems);
    }
}
