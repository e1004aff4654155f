/*
 * Shows the additional charges that can apply to an order and writes the user's choice back to the
 * cart. Setup reads the order items from the arguments and copies the app-wide applied order-level
 * charges. It then merges every charge found on the items into both the selectable list and the
 * applied list and hands both to the selection adapter. On apply, each item drops the
 * product-level charges that were deselected and has its amounts recalculated. The order-level
 * selection is then stored on QBApp, and the activity recalculates the cart and navigates back.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.ChargeSelectionListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;

import java.util.ArrayList;
import java.util.List;

public class ApplyChargeFragment extends Fragment{

    public static String TAG = "ApplyChargeFragment";

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_apply_charges)
    TextView tvApplyCharges;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @BindView(R.id.listview_charges)
    RecyclerView chargeListView;

    Unbinder unbinder;

    View rootView;

    LayoutInflater inflater;

    ChargeSelectionListAdapter chargeAdapter;

    /**
     * Starts empty so the loops over items do nothing when no arguments were passed.
     */
    List<OrderItem> orderItems = new ArrayList<>();

    /**
     * Filled from the repository at construction but replaced with a fresh repository call in
     * createAdditionalChargeList.
     */
    List<AdditionalCharge> additionalCharges = TaxRepository.getOrderAdditionalChargesList();
    List<AdditionalCharge> appliedCharges = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept because setupAdapter passes this inflater to the adapter.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_apply_charge, container, false);
        // Released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: createAdditionalChargeList reads orderItems and appends to
        // appliedCharges, which getBundles sets. setupAdapter needs both lists, and setListener
        // uses the adapter that setupAdapter creates.
        getBundles();
        createAdditionalChargeList();
        setupAdapter();
        setListener();

        // Checked after the merge, so charges that exist only on order items still count as
        // available. With none, the apply button is disabled and the empty message is shown.
        if (additionalCharges.isEmpty()) {
            CommonUtils.disableView(true, tvApplyCharges);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.disableView(false, tvApplyCharges);
            tvNoData.setVisibility(View.GONE);
        }
    }

    public void getBundles(){
        if(getArguments() != null) {
            // Replaces the empty default with the list passed under "ORDER_ITEMS".
            orderItems = (List<OrderItem>) getArguments().getSerializable("ORDER_ITEMS");
        }

        // Copied into a new list, so selections made on this screen do not alter the app-wide list
        // until apply stores a new one.
        appliedCharges = new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges());
    }

    public void setListener() {
        tvApplyCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item charges are pruned before the order-level charges are stored and the cart
                // is recalculated, so the recalculation sees both updates.
                updateProductLevelCharges();
                QBApp.getInstance().setAppliedOrderLevelAdditionalCharges((ArrayList) chargeAdapter.getOrderLevelSelectedCharges());
                ((MainActivity) getActivity()).recalculateCartValues();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

    }

    /**
     * For each item, keeps only the charges the adapter still reports as selected at product
     * level, matched with contains. For example, an item holding charges A and B with only A
     * selected ends with [A], and its charge and taxable amounts are recomputed. Items with no
     * charges are skipped and are not recalculated.
     */
    public void updateProductLevelCharges() {
        List<AdditionalCharge> additionalChargeList = chargeAdapter.getProductLevelSelectedCharges();

        for (OrderItem orderItem : orderItems) {
            // Iterates a copy, while the item receives a newly built list.
            List<AdditionalCharge> orderChargeList = new ArrayList<>(orderItem.getOrderAdditionalChargeList());
            List<AdditionalCharge> updatedChargeList = new ArrayList<>();

            if (orderChargeList.size() > 0)
            {
                for (AdditionalCharge orderCharge : orderChargeList) {
                    if (additionalChargeList.contains(orderCharge))
                        updatedChargeList.add(orderCharge);
                }

                orderItem.setOrderAdditionalChargeList(updatedChargeList);
                // Recomputes the item's charge amount first, then its taxable amount using the
                // app's tax info list.
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem,
                        QBApp.getInstance().getmTaxInfoList());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the selectable list from the repository and adds each charge found on any item
     * that is not already present. The same charge is added to appliedCharges, so item charges
     * appear preselected. The contains checks add a charge shared by several items only once.
     */
    public void createAdditionalChargeList() {

        additionalCharges.clear();

        additionalCharges = TaxRepository.getOrderAdditionalChargesList();

        for (OrderItem orderItem : orderItems) {
            List<AdditionalCharge> additionalChargeList = orderItem.getOrderAdditionalChargeList();

            for (AdditionalCharge additionalCharge : additionalChargeList) {

                if (!additionalCharges.contains(additionalCharge))
                    additionalCharges.add(new AdditionalCharge(additionalCharge));

                if (!appliedCharges.contains(additionalCharge))
                    appliedCharges.add(new AdditionalCharge(additionalCharge));

            }
        }
    }

    private void setupAdapter()
    {
        // The adapter receives the full list and the applied subset; the final argument is passed
        // as null.
        chargeAdapter = new ChargeSelectionListAdapter(getActivity(), additionalCharges,appliedCharges, inflater,
                null);
        chargeListView.setAdapter(chargeAdapter);
        chargeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
