/*
 * Collects a list of attribute entries, such as batch values, whose length must match the
 * product's quantity. The product and any entries saved earlier come from the fragment arguments.
 * remainingCount starts at the quantity minus the saved entries, drops by one for each new entry
 * and rises by one for each delete. New and edited entries are typed in an
 * InventoryProductFragment shown by the host activity, which hands each one back through
 * addToBatch; that callback appends it or, after a row was tapped for editing, replaces the
 * matching entry. Next attaches the list to the product and goes back only when remainingCount is
 * zero.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.adapter.AddBatchAdapter;
import com.ixvefen.application.mpos.adapter.StockCustomAttributes;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddBatchFragment extends Fragment implements AddBatchAdapter.onBatchClick {

    @BindView(R.id.rv_add_batch)
    RecyclerView rcvAddBatch;
    @BindView(R.id.layout_empty_view)
    LinearLayout layoutEmptyMessage;
    @BindView(R.id.textView_add_stock_batch)
    TextView tvAddBatch;
    @BindView(R.id.tv_next_to_inventory_productGroup_fragment)
    TextView tvNexToInventoryProductFragment;
    @BindView(R.id.ic_close_fragment)
    ImageView ivClose;
    @BindView(R.id.textViewProductNameAndQuantityHeader)
    TextView textViewProductNameAndQuantityHeader;
    View rootView;

    private Product product;

    /**
     * How many entries are still needed; zero blocks Add and allows Next.
     */
    private int remainingCount = 0;
    /**
     * Position of the row last tapped for editing, or -1 until one is tapped; Add then opens the
     * entry screen at that position.
     */
    private int selectedBatchPosition = -1;
    /**
     * Sent to the entry screen as the position when no row is selected, lowered on each delete and
     * reported to the host activity.
     */
    private int displayCount = 0;
    /**
     * Set when a row is tapped so the next addToBatch replaces that entry instead of appending; a
     * replacement or a rejected clash clears it.
     */
    private boolean isEditingBatch = false;
    private int extraCount = 0;

    public static String TAG = "AddBatchFragment";

    AddBatchAdapter batchAdapter;
    /**
     * The list the adapter shows; replaced from the arguments before the adapter is built.
     */
    List<StockCustomAttributes> batchAttributes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_batch, container, false);
        ButterKnife.bind(this, rootView);
        textViewProductNameAndQuantityHeader.setVisibility(View.VISIBLE);

        // The entry screen is created once here and reused for every Add and edit; its callback is
        // where typed entries come back.
        inventoryFragment = new InventoryProductFragment(new InventoryProductFragment.AddStockBatchListener() {
            @Override
            public void addToBatch(StockCustomAttributes item, int batchNumber, Product product) {
                try {
                    // With no entries yet there is nothing to clash with or edit, so the item is
                    // simply appended.
                    if(batchAttributes.size()>0){
                        // mandatory unique attributes must not repeat an existing value
                        if(item.getIsMandatory() == 1 && item.getIsUnique() == 1){
                            // Compares the new value with each entry's previous value, which
                            // tracks its current one; for example with "A1" and "B2" saved, a new
                            // "a1" clashes with "A1", is dropped, and remainingCount stays the
                            // same.
                            boolean isValiValue = false;

                            for(int i=0; i<batchAttributes.size(); i++){
                                if(batchAttributes.get(i).getPreviousAttributeValue().equalsIgnoreCase(item.getAttributeValue())){
                                    isValiValue = true;
                                }
                            }
                            // A clash returns before the adapter refresh below, so nothing on
                            // screen changes.
                            if(isValiValue){
                                isEditingBatch = false;
                                return;
                            }
                            else{
                                if(isEditingBatch){
                                    // Editing finds the entry by the value it held before the
                                    // edit, puts the new item in its place, and records the new
                                    // value as previous so a later edit or clash check can find
                                    // it; remainingCount is untouched since no entry was added.
                                    for(int i=0; i<batchAttributes.size(); i++){
                                        if(batchAttributes.get(i).getPreviousAttributeValue().equalsIgnoreCase(item.getPreviousAttributeValue())){
                                            batchAttributes.set(i, item);
                                            batchAttributes.get(i).setPreviousAttributeValue(item.getAttributeValue());
                                            break;
                                        }
                                    }
                                    isEditingBatch = false;

                                }
                                else{
                                    // A new entry uses up one unit of the product's quantity.
                                    batchAttributes.add(item);
                                    remainingCount--;
                                }
                            }
                        }
                        else{
                            // Attributes that are not both mandatory and unique go through the
                            // same edit-or-append steps without the clash check.
                            if(isEditingBatch){
                                for(int i=0; i<batchAttributes.size(); i++){
                                    if(batchAttributes.get(i).getPreviousAttributeValue().equalsIgnoreCase(item.getPreviousAttributeValue())){
                                        batchAttributes.set(i, item);
                                        batchAttributes.get(i).setPreviousAttributeValue(item.getAttributeValue());
                                        break;
                                    }
                                }
                                isEditingBatch = false;
                            }
                            else{
                                batchAttributes.add(item);
                                remainingCount--;
                            }
                        }
                    }
                    else{
                        batchAttributes.add(item);
                        remainingCount--;
                    }
                } catch (Exception e) {
                    // An exception in the steps above is only logged, and the list is still
                    // refreshed below.
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

                batchAdapter.notifyDataSetChanged();
                updateEmptyView();
                ErrorHelper.LogD("stock list", item.toString());
            }
        });

        initFromArguments();

        return rootView;

    }

    /**
     * The adapter holds a reference to batchAttributes, so it must be built after that field is
     * replaced from the arguments.
     */
    private void setupAdapter() {
        batchAdapter = new AddBatchAdapter(getActivity(), batchAttributes, getLayoutInflater(), this, true);
        rcvAddBatch.setAdapter(batchAdapter);
        rcvAddBatch.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Shows the empty message instead of the list when there are no entries.
     */
    private void updateEmptyView() {
        if (null == batchAttributes || batchAttributes.size() <= 0) {
            layoutEmptyMessage.setVisibility(View.VISIBLE);
            rcvAddBatch.setVisibility(View.GONE);
        } else {
            layoutEmptyMessage.setVisibility(View.GONE);
            rcvAddBatch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are bound here, after onCreateView has bound the views; a view missing from
        // the layout is null and is skipped.
        bindClickListeners();
    }


    /**
     * Requires the "OTHER" argument to hold the product; "stockAttributes", when present, brings
     * entries saved earlier.
     */
    private void initFromArguments() {
        product = getArguments().getParcelable("OTHER");

        remainingCount = (int) product.getQuantity();
        // The header shows the full quantity, before saved entries are subtracted.
        textViewProductNameAndQuantityHeader.setText(product.getProductName() + " ( " + remainingCount + " )");
        if (null != getArguments().getSerializable("stockAttributes")) {
            batchAttributes = (List<StockCustomAttributes>) getArguments().getSerializable("stockAttributes");
            // For example, a quantity of 5 with 2 saved entries leaves remainingCount at 3, so
            // three more entries are needed before Next is allowed.
            remainingCount -= batchAttributes.size();

            updateEmptyView();
            setupAdapter();
        } else {
            updateEmptyView();
            setupAdapter();
        }
    }

    private void bindClickListeners() {
        if (null != ivClose) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
        }

        if (null != tvAddBatch) {
            tvAddBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remainingCount == 0) {
                        CommonUtils.showToast("Batch Quantity can't be greater than product quantity");
                    } else {
                        // With no row selected the entry screen gets displayCount as its position;
                        // otherwise it gets the position of the row last tapped.
                        if(selectedBatchPosition<0){
                            openInventoryFragment(false, "", displayCount);
                        }
                        else{
                            openInventoryFragment(false, "", selectedBatchPosition);
                        }
                    }


                }
            });
        }

        if (null != tvNexToInventoryProductFragment) {
            tvNexToInventoryProductFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next is blocked until remainingCount reaches zero, and the toast says how
                    // many entries are still missing.
                    if (remainingCount != 0) {
                        CommonUtils.showToast("Please Add " + remainingCount + " Items");
                    } else {
                        // The entries are attached to the product before going back.
                        product.setStockCustomAttributesArrayList(batchAttributes);
                        CommonUtils.showToast("next");
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }


    InventoryProductFragment inventoryFragment;
    /**
     * Shows the entry screen in whichever of the three host activities owns this fragment, passing
     * the product, the edit flag, the attribute value and the position as arguments; under any
     * other host nothing is shown.
     */
    private void openInventoryFragment(boolean isProductEdited, String isValidAttribute, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("OTHER", product);
        bundle.putBoolean("isBatchClick", isProductEdited);
        bundle.putString("attributeValue", isValidAttribute);
        bundle.putInt("batchPosition", position);

        if (getActivity() instanceof AddStockActivity) {
            ((AddStockActivity) getActivity()).attachFragmentToActivity(inventoryFragment, InventoryProductFragment.TAG, bundle); } else if (getActivity() instanceof StockTransferActivity) {
            ((StockTransferActivity) getActivity()).attachFragmentToActivity(inventoryFragment, InventoryProductFragment.TAG, bundle); } else if (getActivity() instanceof RemoveStockActivity) { ((RemoveStockActivity) getActivity()).attachFragmentToActivity(inventoryFragment, InventoryProductFragment.TAG, bundle); }

    }

    @Override
    public void onProductClick(String attributeValue, int pos) {
        selectedBatchPosition = pos;
        isEditingBatch = true;
        openInventoryFragment(true, attributeValue, pos);
    }

    @Override
    public void onAttributeDelete(StockCustomAttributes item, int position) {
        new GlobalDialog().openDialog(getActivity(), getActivity().getString(R.string.confirm_delete_item), 5, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean action, int editPosition) {
                if (action) {
                    batchAttributes.remove(position);
                    batchAdapter.notifyDataSetChanged();
                    remainingCount += 1;
                    displayCount -= 1;
                    // The host activity is told the new displayCount; as in openInventoryFragment,
                    // only the three known hosts are handled.
                    if (getActivity() instanceof AddStockActivity) {

                    ((AddStockActivity) getActivity()).setDisplayCount(displayCount); } else if (getActivity() instanceof StockTransferActivity) {
                        ((StockTransferActivity) getActivity()).setDisplayCount(displayCount); } else if (getActivity() instanceof RemoveStockActivity) { ((RemoveStockActivity) getActivity()).setDisplayCount(displayCount); }
                    // Refreshing the empty view afterward shows the empty message once the last
                    // entry is deleted.
                    updateEmptyView();

                }
            }
        });
    }



}
