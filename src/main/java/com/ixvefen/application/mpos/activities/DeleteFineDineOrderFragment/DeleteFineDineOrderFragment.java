/*
 * Screen for voiding items of an existing order. It lists the items passed in at creation and lets
 * the user set a void quantity for each. Tapping remove product leads to a permission check, a
 * confirmation dialog and a void KOT print. In setUp the presenter is created, attached and given
 * the fragment arguments; it holds the item list, and the fragment implements the view methods it
 * calls. Printing and closing the screen go through MainActivity, and those steps do nothing under
 * any other host.
 */
package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.Adapter.DeleteOrderItemAdapter;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.Presenter.DeleteFineDineOrderPresenter;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.View.DeleteFineDineOrderView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteFineDineOrderFragment extends BaseFragment2 implements DeleteFineDineOrderView {

    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.rv_cart_list)
    RecyclerView rvCartItemList;
    @BindView(R.id.tv_header_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_remove_product)
    TextView tvRemoveProduct;
    View rootView;
    LayoutInflater inflater;
    Unbinder unbinder;
    DeleteOrderItemAdapter adapter;
    DeleteFineDineOrderPresenter<DeleteFineDineOrderView> presenter;
    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume; a tap only asks the presenter to check the void permission, and the
        // dialog or no-permission toast comes from showVoidOrderWarningDialog.
        tvRemoveProduct.setOnClickListener(this::onRemoveProductClicked);
    }

    private void onRemoveProductClicked(View view) {
        presenter.checkPermissionToVoid();
    }

    /**
     * The items are copied into an ArrayList so they can be stored as a parcelable list under
     * ARG_CART_ITEM_LIST; setUp later hands these arguments to the presenter.
     */
    public static DeleteFineDineOrderFragment newInstance(List<OrderItem> orderRecord) {
        ArrayList list = new ArrayList<>(orderRecord);
        DeleteFineDineOrderFragment fragment = new DeleteFineDineOrderFragment();
        Bundle bundle = new Bundle();
        if (orderRecord != null) {
            bundle.putParcelableArrayList("ARG_CART_ITEM_LIST", list);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delete_cart_item, container, false);
        this.inflater = inflater;
        this.rootView = rootView;

        setUp(rootView);
        return rootView;
    }

    @Override
    public void setUp(View view) {
        // Views are bound before the presenter is attached and given the data, so any view method
        // the presenter calls from initData finds them bound.
        unbinder = ButterKnife.bind(this, view);
        presenter = new DeleteFineDineOrderPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData(getArguments());
        ivBackButton.setOnClickListener(this::onBackClicked);
        tvToolbarTitle.setText(getString(R.string.delete_items));
    }

    private void onBackClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void initializeCartItemRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter keeps the list object the presenter returns, so quantities typed into rows
        // land in that list and refreshCartItemList only has to redraw.
        adapter = new DeleteOrderItemAdapter(
                getContext(),
                presenter.getCartItemList(),
                getLayoutInflater(),
                this::onCartItemQuantityChanged);
        rvCartItemList.setLayoutManager(layoutManager);
        rvCartItemList.setAdapter(adapter);
    }

    /**
     * Plus and minus taps go to the presenter with direction and step, then only the tapped row is
     * redrawn from its updated item.
     */
    private void onCartItemQuantityChanged(OrderItem orderItem, Boolean isIncreased, double quantity, int position) {
        presenter.onCartItemQuantityChanges(orderItem, isIncreased, quantity);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void refreshCartItemList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showVoidOrderWarningDialog(Boolean showDialog) {
        // A false flag shows the no-permission toast instead of the confirmation dialog.
        if (showDialog) {
            new GenericDialog().showDialog(getActivity(), 99, getString(R.string.confirm), getString(R.string.print_void_kot), getString(R.string.no_cancel), getString(R.string.yes_print), (id, val) -> onVoidConfirmed(id, val));
        } else {
            CommonUtils.showToast(getString(R.string.err_no_permission));
        }
    }
    private void onVoidConfirmed(int requestId, boolean value) {
        // Only a true callback value acts: the presenter first deletes the items, then prints the
        // void KOT.
        if (value) {
            presenter.deletedNonKotItem();
            presenter.printVoidKOT();
        }
    }

    @Override
    public void printVoidOrderItemKot(OrderRecord orderRecord) {
        // When hosted by MainActivity, the void KOT is printed and the cart updated; for fine dine
        // the order is also taken off its table and the table and ongoing-order fragments are
        // fetched, and in every case the screen then closes through onBackPressed.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).printVoidKotAndUpdateCart(orderRecord);
            if(CommonUtils.isIndustryFineDine()) {
                TableRepository.deleteOrderFromTable(((MainActivity) getActivity()).getmKotOrder().getOrderID());
                ((MainActivity) getActivity()).getTableFragment();
                ((MainActivity) getActivity()).getOnGoingOrderFragment();
            }
            ((MainActivity) getActivity()).onBackPressed();
        }
    }
}
