/*
 * Shows a bottom-anchored dialog that lists the variants of one membership service and reports the
 * user's choice through OnServiceListListener. showDialog stores its arguments in fields, then
 * builds and shows the Dialog. bindViews attaches the views to fields and wires the buttons, and
 * setupRecyclerView fills the list through a ServiceVariantAdapter that holds the current
 * selection. The confirm button reads that selection back from the adapter, dismisses the dialog
 * and only then calls the listener.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.Adapter.ServiceVariantAdapter;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class ListServiceDialog {


    /**
     * Callbacks fired after the dialog has been dismissed. onServiceSelection gets the variant
     * picked in the list, and onNewServiceSelection gets the product that was passed to
     * showDialog.
     */
    public interface OnServiceListListener {

        void onServiceSelection(Product product);

        void onNewServiceSelection(Product product);
    }


    @BindView(R.id.header_text)
    TextView tvHeaderText;
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.tv_right_btn)
    TextView tvRightBtn;
    @BindView(R.id.crossIcon)
    ImageView crossIcon;
    @BindView(R.id.ll_service_list)
    RecyclerView rvServiceVariantList;


    Unbinder unbinder;

    Context context;

    Dialog dialog;
    View dialogView;
    LayoutInflater layoutInflater;

    /**
     * Replaced by the list object handed to showDialog, and the header and adapter both read from
     * that same list.
     */
    ArrayList<Product> products = new ArrayList<>();

    /**
     * Set only when the confirm button finds a selection in the adapter, and passed to the adapter
     * as its initial selection when the list is built.
     */
    Product selectedProduct;


    ServiceVariantAdapter variantAdapter;


    OnServiceListListener listener;

    /**
     * The service the dialog was opened for, handed back unchanged by the left button.
     */
    Product product;


    Boolean showLeftButton = false;

    public ListServiceDialog() {
    }


    /**
     * context must be an Activity, because the dismiss listener casts it to one to hide the
     * keyboard. bindViews reads the fields assigned in the first lines, so those assignments must
     * come before it.
     */
    public void showDialog(Context context, LayoutInflater inflater, ArrayList<Product> productArrayList, OnServiceListListener listener, Boolean mbshowLeftbutton, Product product) {
        this.context = context;
        this.layoutInflater = inflater;
        this.listener = listener;
        this.products = productArrayList;
        this.showLeftButton = mbshowLeftbutton;
        this.product = product;

        dialogView = layoutInflater.inflate(R.layout.dialog_memebership_service_list, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);

        bindViews();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CommonUtils.hideKeyboard((Activity) ListServiceDialog.this.context);
            }


        });
        dialog.show();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.show();
            }
        });

        // On layouts where isTabLayout is true, the window attributes are replaced with the size
        // CommonUtils computes for factor 0.5, after the dialog is already showing.
        if (context.getResources().getBoolean(R.bool.isTabLayout))
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.5));
    }

    private void bindViews() {
        unbinder = ButterKnife.bind(this, dialogView);
        // With a null list, the header, the list and the close icon are left unset, but both
        // buttons are still wired. For example, three variants give a header showing the first
        // variant's product name.
        if (products != null) {
            if (products.size() > 0)
                tvHeaderText.setText(products.get(0).getProductName());
            setupRecyclerView();


            crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
        }

        if (showLeftButton) {
            tvLeftBtn.setVisibility(View.VISIBLE);
        } else {
            tvLeftBtn.setVisibility(View.GONE);

        }
        tvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // Dismisses first, so the listener can open other UI without this dialog still on
                // top.
                listener.onNewServiceSelection(product);
            }
        });
        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selected variant the dialog stays open and a toast asks the user to
                // choose a service.
                if (variantAdapter != null && variantAdapter.getSelectedService() != null) {
                    selectedProduct = variantAdapter.getSelectedService();
                    dismissDialog();
                    listener.onServiceSelection(selectedProduct);
                } else {
                    CommonUtils.showToast(context.getString(R.string.choose_the_service));
                }
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Every selection change redraws the whole list, so the earlier choice is cleared on
        // screen.
        variantAdapter = new ServiceVariantAdapter(context, products, layoutInflater, new ServiceVariantAdapter.OnServiceVariantListener() {
            @Override
            public void onProductListener(Product product, int position) {
                variantAdapter.notifyDataSetChanged();
            }
        }, selectedProduct);
        rvServiceVariantList.setAdapter(variantAdapter);
        rvServiceVariantList.setLayoutManager(manager);


    }


}
