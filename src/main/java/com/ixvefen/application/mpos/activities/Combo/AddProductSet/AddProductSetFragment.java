/*
 * Screen for creating or editing a combo's product set: a name, a quantity and a list of chosen
 * products. setUp binds the views, builds the presenter from the fragment arguments and registers
 * a local broadcast receiver. The presenter holds the selection and quantity and calls back
 * through the ProductSetView methods here. Products are picked in AssignProductsFragment on the
 * host activity, and the result comes back as an "ASSIGN_PRODUCTS_FILTER" broadcast.
 */
package com.ixvefen.application.mpos.activities.Combo.AddProductSet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.Adapter.ProductSetProductAdapter;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.Presenter.AddProductSetPresenter;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.View.ProductSetView;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

public class AddProductSetFragment extends BaseFragment2 implements ProductSetView {

    /**
     * Created and attached in setUp; every click handler and the list read the selection and
     * quantity through it.
     */
    AddProductSetPresenter<ProductSetView> presenter;

    ProductSetProductAdapter adapter;

    LayoutInflater layoutInflater;
    Unbinder unbinder;

    @BindView(R.id.et_item_name)
    EditText etProductSetName;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.combo_group_save)
    TextView tvProductSetSave;
    @BindView(R.id.cl_add_product)
    ConstraintLayout mClAddProductLayout;
    @BindView(R.id.bt_plus)
    ImageView ivPlus;
    @BindView(R.id.bt_minus)
    ImageView ivMinus;
    @BindView(R.id.recyclerview_product_list)
    RecyclerView rvProductRecyclerView;
    @BindView(R.id.no_product_layout)
    View noProductLayout;
    @BindView(R.id.no_product_footer)
    TextView noProductFooter;
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.tv_header_title)
    TextView tvToolbarTitle;

    @BindView(R.id.iv_del)
    ImageView ivDelete;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_set, container, false);
        layoutInflater = inflater;
        // setUp runs before the view is returned, so the bound fields, the presenter and the
        // receiver exist once the view is attached.
        setUp(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume, and each new one replaces the earlier listener
        // on that view.
        mClAddProductLayout.setOnClickListener(this::openAssignProducts);
        tvProductSetSave.setOnClickListener(this::onSaveClick);
        ivMinus.setOnClickListener(this::onMinusClick);
        ivPlus.setOnClickListener(this::onPlusClick);
    }

    private void openAssignProducts(View view) {
        // Only acts inside ComboActivty, since the picker is attached through that activity.
        if (getActivity() instanceof ComboActivty) {
            // The picker gets these product types, the current selection and the value 2.
            ArrayList<String> adapterTypes = new ArrayList<>();
            adapterTypes.add("OTHER");
            adapterTypes.add("SERVICE");
            ((ComboActivty) getActivity()).attachFragmentToActivity(AssignProductsFragment.newInstance(adapterTypes, presenter.getSelectedProducts(), 2), AssignProductsFragment.TAG);
        }
    }

    private void onSaveClick(View view) {
        if (presenter.validateData()) {
            presenter.saveProductSet();
        }
    }

    private void onMinusClick(View view) {
        // The quantity never drops below 1 from this button: at 3 it becomes 2, while at 1 the
        // check fails and the label is rewritten with 1.
        if (presenter.getProductSetQuantity() > 1) {
            presenter.updateProductSetQuantity(presenter.getProductSetQuantity() - 1);
        }
        tvQuantity.setText(String.valueOf(presenter.getProductSetQuantity()));
    }

    private void onPlusClick(View view) {
        // Increments only while the quantity is positive, e.g. 2 becomes 3; the label is refreshed
        // either way.
        if (presenter.getProductSetQuantity() > 0) {
            presenter.updateProductSetQuantity(presenter.getProductSetQuantity() + 1);
        }
        tvQuantity.setText(String.valueOf(presenter.getProductSetQuantity()));
    }

    /**
     * A null group leaves the bundle without "PRODUCT_SET", but the arguments are always set, so
     * getArguments in setUp is non-null for fragments made here.
     */
    public static AddProductSetFragment newInstance(ComboGroup object) {
        AddProductSetFragment fragment = new AddProductSetFragment();
        Bundle bundle = new Bundle();
        if (object != null) {
            bundle.putParcelable("PRODUCT_SET", object);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);
        presenter = new AddProductSetPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        assert getArguments() != null;
        presenter.initData(getArguments());
        noProductFooter.setText(R.string.no_products_added);

        // Registered when the view is set up and removed in onDestroyView, so a registration lasts
        // only as long as its view.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(filterReceiver, new IntentFilter("ASSIGN_PRODUCTS_FILTER"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(filterReceiver);
    }

    @Override
    public void initializeRecyclerView() {
        // The adapter gets the presenter's selected products and a callback that removes a product
        // at its position.
        adapter = new ProductSetProductAdapter(getActivity(), presenter.getSelectedProducts(), layoutInflater, (product, i) -> this.removeProductAt(product, i));
        rvProductRecyclerView.setAdapter(adapter);
        rvProductRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void removeProductAt(Product product, int position) {
        // The presenter removes the product first, then the adapter rebinds from that position on,
        // using the size after removal, e.g. removing index 1 of 4 notifies range (1, 3).
        presenter.removeProduct(product);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, presenter.getSelectedProducts().size());
    }

    @Override
    public void refreshList(Boolean isVisible) {
        // Switches between the empty placeholder and the list; adapter must already exist from
        // initializeRecyclerView.
        if (isVisible) {
            noProductLayout.setVisibility(View.GONE);
            rvProductRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noProductLayout.setVisibility(View.VISIBLE);
            rvProductRecyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void updateView(int quantity, String name) {
        etProductSetName.setText(name);
        tvQuantity.setText(String.valueOf(quantity));
    }

    @Override
    public String getProductSetName() {
        return etProductSetName.getText().toString();
    }

    @Override
    public void setProductSetNameError(String string) {
        etProductSetName.setError(string);
        etProductSetName.requestFocus();
    }

    @Override
    public void setUpToolbar(ComboGroup object) {
        // A non-null group is an existing set, so its name becomes the title and delete is shown;
        // otherwise the create title is used and delete is hidden, though its listener is set in
        // both cases.
        ivBackButton.setOnClickListener(this::onBackClick);
        if (object != null) {
            tvToolbarTitle.setText(object.getComboGroupName());
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            tvToolbarTitle.setText(getString(R.string.create_product_set));
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(this::onDeleteClick);
    }

    private void onBackClick(View v) {
        // Back and closeFragment both defer to the host's onBackPressed and do nothing outside
        // ComboActivty.
        if (getActivity() instanceof ComboActivty) {
            ((ComboActivty) getActivity()).onBackPressed();
        }
    }

    private void onDeleteClick(View v) {
        presenter.deleteProductSet();
    }

    @Override
    public void closeFragment() {
        if (getActivity() instanceof ComboActivty) {
            ((ComboActivty) getActivity()).onBackPressed();
        }
    }

    private final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needs the matching action and a "SELECTED_PRODUCTS" extra; the received list
            // replaces the selection before the refresh.
            if (intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCTS_FILTER") && intent.hasExtra("SELECTED_PRODUCTS")) {
                presenter.setSelectedProduct(intent.getExtras().getParcelableArrayList("SELECTED_PRODUCTS"));
                presenter.callRefreshList();
            }

        }
    };

}
