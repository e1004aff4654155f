/*
 * Lists products in a RecyclerView and, when one is tapped, opens a bottom-anchored dialog for
 * entering that product's quantity, purchase price and unit. onCreateView inflates the layout,
 * binds the annotated views through ButterKnife and keeps the inflater, which the adapter and
 * every dialog reuse. onActivityCreated then builds the adapter over the products and
 * selectedProducts lists, so the views and inflater must already be set. The dialog pre-fills
 * price and quantity when the tapped product is already in selectedProducts. The ButterKnife
 * bindings are released in onDestroy.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.adapter.AssignRecipeItemAdapter;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddRecipeFragment extends Fragment {

    private View rootView;
    /**
     * Set in onCreateView and used later by initializeRecyclerView and showRecipeDialog, so it is
     * null until onCreateView has run.
     */
    private LayoutInflater layoutInflater;
    /**
     * Handle returned by ButterKnife.bind; calling unbind on it nulls the bound view fields, and a
     * second call throws.
     */
    Unbinder unbinder;
    private Activity activity;
    @BindView(R.id.item_listview)
    RecyclerView productListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    AssignRecipeItemAdapter adapter;
    private List<Product> products = new ArrayList<>();
    /**
     * Declared as a List but cast to ArrayList when handed to the adapter, so it must stay an
     * ArrayList or that cast throws ClassCastException.
     */
    private List<Product> selectedProducts = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_recipe, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        layoutInflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeRecyclerView();

    }

    /**
     * Runs from onActivityCreated, after onCreateView has bound productListView and stored
     * layoutInflater, both of which it needs.
     */
    public void initializeRecyclerView() {
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getActivity());
        // The click listener routes each tapped row to showRecipeDialog together with its
        // position, which the dialog does not use.
        adapter = new AssignRecipeItemAdapter(getContext(), products, layoutInflater, new AssignRecipeItemAdapter.OnProductClickListener() {
            @Override
            public void onProductClickListener(Product product, int position) {
                showRecipeDialog(product);
            }
        }, (ArrayList<Product>) selectedProducts);
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(productLayoutManager);
    }

    /**
     * Builds a fresh dialog on every tap, so nothing entered carries over between dialogs except
     * what is read back from selectedProducts.
     */
    private void showRecipeDialog(Product product) {
        final View v = layoutInflater.inflate(R.layout.dialog_add_recipe, null);
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        // Bottom gravity with full width and wrap-content height makes the dialog sit along the
        // bottom edge, and the transparent background lets the layout's own shape show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(v);
        // When the isTabLayout boolean resource is true, CommonUtils resizes the window with a 0.5
        // factor, replacing the full-width bottom layout set above.
        if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.5));
        }
        final ImageView ivIncrement = dialog.findViewById(R.id.bt_plus);
        final ImageView ivDecrement = dialog.findViewById(R.id.bt_minus);
        final EditText et_purchase_price = dialog.findViewById(R.id.et_purchase_price);
        final EditText et_quantity = dialog.findViewById(R.id.et_quantity);
        final TextView tvSelectedUnit = dialog.findViewById(R.id.tv_selected_unit);
        final TextView tvProductName = dialog.findViewById(R.id.tv_product_name);
        final LinearLayout layoutUnits = dialog.findViewById(R.id.layout_units);
        final TextView tvSaveProduct = dialog.findViewById(R.id.tv_save_product);
        final TextView tvRemoveItem = dialog.findViewById(R.id.tv_remove_item);

        tvProductName.setText(product.getProductName());
        // Decimal entry is allowed unless the product is sold by "PIECE", compared
        // case-insensitively: a value such as "KG" accepts 1.5, while "piece" accepts only whole
        // digits.
        if (!product.getSoldInValue().equalsIgnoreCase("PIECE")) {
            et_quantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            et_quantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        tvSelectedUnit.setText(product.getSoldInValue());
        // contains and indexOf match through Product.equals, so the stored entry may be a
        // different instance from the tapped one; its price and quantity are the ones shown.
        if (selectedProducts.contains(product)) {
            Product selectedProduct = selectedProducts.get(selectedProducts.indexOf(product));
            tvRemoveItem.setVisibility(View.VISIBLE);
            et_purchase_price.setText("" + selectedProduct.getCostPrice());
            et_quantity.setText("" + selectedProduct.getQuantity());
        } else {
            tvRemoveItem.setVisibility(View.GONE);
        }

        // Opens the unit picker for the product's getSoldIn value, and the chosen unit's name
        // replaces the unit label.
        layoutUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InventorySelectionDialog(new InventorySelectionDialog.onSelectionListener() {
                    @Override
                    public void onRemarksSelection(Remark remark) {

                    }

                    @Override
                    public void onUnitSelection(MeasurementUnit unit) {
                        tvSelectedUnit.setText(unit.getName());
                    }

                    @Override
                    public void onSourceSelection(int id, String StoreName, String StoreCode) {
                    }

                    @Override
                    public void onDestinationSelection(int id, String StoreName, String StoreCode) {

                    }

                    @Override
                    public void onVendorClick(Vendor vendor) {

                    }
                }).showUnitDialog(getActivity(), layoutInflater, product.getSoldIn());
            }
        });

        ivDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor depends on the host: in StockCountActivity the quantity can drop to 0,
                // elsewhere it stops at 1. The result is cast to int, so 2.7 becomes (int) 1.7 =
                // 1.
                double mCurrentQuantity = StringUtils.parseDouble(et_quantity.getText().toString());
                if (getActivity() instanceof StockCountActivity) {
                    if (mCurrentQuantity != 0) {
                        et_quantity.setText("" + (int) (mCurrentQuantity - 1));
                    }
                } else {
                    if (mCurrentQuantity != 1 && mCurrentQuantity != 0) {
                        et_quantity.setText("" + (int) (mCurrentQuantity - 1));
                    }
                }
            }
        });

        ivIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sum is cast to int, so a decimal is truncated: 2.5 becomes (int) 3.5 = 3.
                double currentQty = StringUtils.parseDouble(et_quantity.getText().toString());
                et_quantity.setText("" + (int) (currentQty + 1));
            }
        });

        tvSaveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dialog.show();
    }

    /**
     * The null check covers a fragment destroyed before onCreateView ran, when no binding exists
     * yet.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }
}
