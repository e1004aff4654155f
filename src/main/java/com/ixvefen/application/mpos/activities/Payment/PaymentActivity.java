/*
 * Shows the cart's order items as a list on the payments screen. onCreate inflates the layout and
 * binds the list view. setUp then creates and attaches a PaymentPresenter, whose initData hands
 * the app-wide cart back through setAdapter. setUpToolbar sets the bar's title and makes its
 * navigation icon act as back.
 */
package com.ixvefen.application.mpos.activities.Payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.BaseMvpActivity;
import com.ixvefen.application.mpos.activities.Payment.Presenter.PaymentPresenter;
import com.ixvefen.application.mpos.activities.Payment.View.PaymentView;
import com.ixvefen.application.mpos.adapter.OrderItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.OrderItem;

import java.util.List;

public class PaymentActivity extends BaseMvpActivity implements PaymentView {

    PaymentPresenter paymentPresenter;
    OrderItemAdapter cartItemAdapter;
    @BindView(R.id.cart_irem_list)
    RecyclerView cartItemListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Binding must run before setAdapter, which uses cartItemListView; without it that field
        // stays null.
        ButterKnife.bind(this);
    }

    @Override
    public void setUp() {
        paymentPresenter = new PaymentPresenter(this, QBApp.getInstance().getDataManager());
        // Attach before initData, because initData reaches this activity through getMvpView to
        // call setAdapter.
        paymentPresenter.onAttach(this);
        paymentPresenter.initData();
    }

    @Override
    public void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        tvToolbarTitle.setText(getString(R.string.payments));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setAdapter(List<OrderItem> cartItems) {
        // Each call builds a new adapter over the list passed in, which the presenter takes from
        // QBApp's cart items.
        cartItemAdapter = new OrderItemAdapter(this, cartItems, getLayoutInflater());
        cartItemListView.setAdapter(cartItemAdapter);
        cartItemListView.setLayoutManager(new LinearLayoutManager(this));
    }
}
