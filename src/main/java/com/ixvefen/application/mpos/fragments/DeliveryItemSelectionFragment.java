/*
 * Keeps its state in fields rather than in the views, so orderItems, the ticked selectedItems, the
 * customer and deliveryDate survive the view being destroyed and recreated. The adapter's check
 * boxes add and remove items in selectedItems, and deliverItems writes the choice back into the
 * OrderItem objects themselves. The new-address form takes the place of the customer details panel
 * while open; a saved address is kept only on the in-memory Customer. MainActivity must be the
 * host, both for editing the customer and for receiving the result.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.OrderItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Picks which of the order's items ("ORDER_ITEMS") are delivered later to the customer, and on
 * which date. The customer's delivery address is shown and a new one can be added. Deliver hands
 * the chosen items (their delivery quantity set to the ordered quantity, the others to 0) and the
 * date to MainActivity.updateDeliveryItems, which passes them to the payment screen.
 */
public class DeliveryItemSelectionFragment extends Fragment {

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.delivery_item_listview) RecyclerView deliveryItemListview;
    @BindView(R.id.tv_customer_name) TextView tvCustomerName;
    @BindView(R.id.tv_customer_addrees) TextView tvCustomerAddress;
    @BindView(R.id.layout_delivery_date) LinearLayout layoutDeliveryDate;
    @BindView(R.id.tv_delivery_date) TextView tvDeliveryDate;
    @BindView(R.id.bt_deliver_items) TextView btDeliverItems;
    @BindView(R.id.add_delivery_location) TextView addDeliveryAddress;
    @BindView(R.id.rl_new_address) RelativeLayout rlNewAddress;
    @BindView(R.id.layout_customer_details) RelativeLayout layoutCustomerDetails;
    @BindView(R.id.iv_address_cross) ImageView ivAddressCross;
    @BindView(R.id.iv_address_save) ImageView ivAddressSave;
    @BindView(R.id.et_address_line1) EditText etAddressLine1;
    @BindView(R.id.et_address_line2) EditText etAddressLine2;
    @BindView(R.id.et_city) EditText etCity;
    @BindView(R.id.et_zip_code) EditText etZipcode;
    @BindView(R.id.et_state) EditText etState;
    @BindView(R.id.et_country) EditText etCountry;
    @BindView(R.id.layout_edit_customer) LinearLayout layoutEditCustomer;

    private Unbinder unbinder;
    private List<OrderItem> orderItems = new ArrayList<>();
    /**
     * Membership goes by OrderItem's equals and hashCode.
     */
    private final Set<OrderItem> selectedItems = new HashSet<>();
    private Customer customer;
    /**
     * Text as dd/MM/yyyy, shown on screen and passed to updateDeliveryItems; empty until the first
     * view is created.
     */
    private String deliveryDate = "";

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("ORDER_ITEMS") != null) {
            orderItems = (List<OrderItem>) getArguments().getSerializable("ORDER_ITEMS");
        }
        // Items that already have a delivery quantity start ticked, so reopening the screen keeps
        // the earlier choice.
        for (OrderItem item : orderItems) {
            if (item.getDeliveryQuantity() > 0) {
                selectedItems.add(item);
            }
        }
        if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
            // The first customer in the app's list is the one delivered to; with none, customer
            // stays null and the name and address stay blank.
            customer = QBApp.getInstance().getCustomerList().get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delivery_item_selection, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        deliveryItemListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        deliveryItemListview.setAdapter(new DeliveryItemAdapter());
        rlNewAddress.setVisibility(View.GONE);
        showCustomer();
        // Today is the default only the first time; a recreated view shows the date picked before.
        if (deliveryDate.isEmpty()) {
            setDeliveryDate(Calendar.getInstance());
        } else {
            tvDeliveryDate.setText(deliveryDate);
        }

        ivBack.setOnClickListener(v -> getActivity().onBackPressed());
        layoutDeliveryDate.setOnClickListener(v -> pickDeliveryDate());
        addDeliveryAddress.setOnClickListener(v -> {
            rlNewAddress.setVisibility(View.VISIBLE);
            layoutCustomerDetails.setVisibility(View.GONE);
        });
        ivAddressCross.setOnClickListener(v -> closeAddressForm());
        ivAddressSave.setOnClickListener(v -> saveAddress());
        layoutEditCustomer.setOnClickListener(v ->
                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(true, false, customer, null, true));
        btDeliverItems.setOnClickListener(v -> deliverItems());
        return rootView;
    }

    /**
     * Shows the first address as line1, then ", " before each non-empty part among line2, city,
     * state and country, then "-" and the pin code: line1 A, city C and pin P give "A, C-P".
     */
    private void showCustomer() {
        if (customer == null) {
            return;
        }
        tvCustomerName.setText(StringUtils.checkNull(customer.getFirstName()) + " " + StringUtils.checkNull(customer.getLastName()));
        // With no address the address text is left as it was.
        if (customer.getAddressList() != null && !customer.getAddressList().isEmpty()) {
            CustomerAddress address = customer.getAddressList().get(0);
            StringBuilder text = new StringBuilder(StringUtils.checkNull(address.getAddressLine1()));
            for (String part : new String[]{address.getAddressLine2(), address.getCity(), address.getState(), address.getCountry()}) {
                if (!StringUtils.isEmpty(part)) {
                    text.append(", ").append(part);
                }
            }
            if (!StringUtils.isEmpty(address.getPinCode())) {
                text.append("-").append(address.getPinCode());
            }
            tvCustomerAddress.setText(text.toString());
        }
    }

    private void setDeliveryDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the +1; the ENGLISH locale keeps the digits ASCII,
        // and each field is zero-padded.
        deliveryDate = String.format(Locale.ENGLISH, "%02d/%02d/%04d",
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        tvDeliveryDate.setText(deliveryDate);
    }

    private void pickDeliveryDate() {
        Calendar today = Calendar.getInstance();
        // The dialog opens on today, not on the date chosen before.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // set keeps the current time of day, but only the date part is formatted.
            chosen.set(year, month, day);
            setDeliveryDate(chosen);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Delivery cannot be scheduled in the past.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        dialog.show();
    }

    /** Back press: closes the new-address form if it is open; true when it was. */
    public boolean hideCustomerAddress() {
        // rlNewAddress is null once ButterKnife has unbound the views, so a back press then is not
        // consumed.
        if (rlNewAddress == null || rlNewAddress.getVisibility() != View.VISIBLE) {
            return false;
        }
        closeAddressForm();
        return true;
    }

    private void closeAddressForm() {
        rlNewAddress.setVisibility(View.GONE);
        layoutCustomerDetails.setVisibility(View.VISIBLE);
    }

    private void saveAddress() {
        // Only the first address line is required.
        if (etAddressLine1.getText().toString().trim().isEmpty()) {
            etAddressLine1.setError("Enter the address");
            return;
        }
        if (customer == null) {
            // Without a customer there is nowhere to keep the address, so the form just closes and
            // the input is dropped.
            closeAddressForm();
            return;
        }
        CustomerAddress address = CustomerAddress.Companion.empty();
        address.setAddressLine1(etAddressLine1.getText().toString().trim());
        address.setAddressLine2(etAddressLine2.getText().toString().trim());
        address.setCity(etCity.getText().toString().trim());
        address.setPinCode(etZipcode.getText().toString().trim());
        address.setState(etState.getText().toString().trim());
        address.setCountry(etCountry.getText().toString().trim());
        address.setCustomerPhoneNumber(customer.getPhone());
        // The new address goes into a fresh list that replaces the customer's list, rather than
        // into the list the customer held.
        List<CustomerAddress> addresses = customer.getAddressList() == null ? new ArrayList<>() : new ArrayList<>(customer.getAddressList());
        // The new address becomes the delivery address, which is the customer's first one.
        addresses.add(0, address);
        customer.setAddressList(addresses);
        // Refreshes the shown address, which now reads the new first entry.
        showCustomer();
        closeAddressForm();
    }

    private void deliverItems() {
        // The error is shown on the deliver button, and nothing is handed on.
        if (selectedItems.isEmpty()) {
            btDeliverItems.setError("Select the items to deliver");
            return;
        }
        List<OrderItem> deliveryItems = new ArrayList<>();
        for (OrderItem item : orderItems) {
            boolean selected = selectedItems.contains(item);
            // Every item is rewritten: one ordered 2.5 and ticked gets a delivery quantity of 2.5,
            // an unticked one gets 0.0. These are the same objects read from the arguments.
            item.setDeliveryQuantity(selected ? item.getQuantityOrdered() : 0.0);
            if (selected) {
                deliveryItems.add(item);
            }
        }
        ((MainActivity) getActivity()).updateDeliveryItems(deliveryItems, deliveryDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding leaves the bound fields null, which hideCustomerAddress relies on.
        unbinder.unbind();
    }

    /**
     * One check box per order item, bound by position in orderItems.
     */
    private class DeliveryItemAdapter extends RecyclerView.Adapter<DeliveryItemAdapter.ItemHolder> {

        class ItemHolder extends RecyclerView.ViewHolder {
            final CheckBox checkBox;

            ItemHolder(CheckBox checkBox) {
                super(checkBox);
                this.checkBox = checkBox;
            }
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CheckBox checkBox = new CheckBox(parent.getContext());
            checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setPadding(16, 16, 16, 16);
            return new ItemHolder(checkBox);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            OrderItem item = orderItems.get(position);
            // The listener is removed before setChecked, or a recycled box's old listener would
            // add or remove the item it was bound to before.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The label is the product name and the ordered quantity rounded to 2 places.
            holder.checkBox.setText(item.getProductName() + "  x " + StringUtils.roundDouble(item.getQuantityOrdered(), 2));
            holder.checkBox.setChecked(selectedItems.contains(item));
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderItems.size();
        }
    }
}
