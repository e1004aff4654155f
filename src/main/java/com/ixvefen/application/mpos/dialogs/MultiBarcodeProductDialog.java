/*
 * Shows a bottom-anchored dialog listing products so the user can pick one. The caller supplies
 * the products and an OnProductSelection. Tapping a product closes the dialog and reports that
 * product. Cancelling, or tapping the close icon, reports onDismiss instead. The five-argument
 * showDialog stores the multi-select choice and then builds the dialog through the four-argument
 * one.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiBarcodeProductDialog {
  Dialog dialog;
  ProductAdapter productAdapter;
  /**
   * This stays on the instance, so a later four-argument showDialog call reuses whatever value the
   * last five-argument call set.
   */
  private boolean multiSelect = false;

  public void showDialog(Context context, LayoutInflater inflater, List<Product> itemList, OnProductSelection onProductSelection, boolean multiSelect) {
    this.multiSelect = multiSelect;
    showDialog(context, inflater, itemList, onProductSelection);
  }

  public void showDialog(Context context, LayoutInflater inflater, List<Product> itemList, OnProductSelection onProductSelection) {
    View dialogView = inflater.inflate(R.layout.dialog_barcode_multiproduct, null);
    dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
    // Together with the next two lines, the window sits at the bottom, spans the full width, wraps
    // its height and has a transparent background so the layout's own shape shows.
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(dialogView);
    dialog.show();
    // Fires for back-key or outside-touch cancels; a plain dismiss() does not fire it.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        onProductSelection.onDismiss();
      }
    });
    dialogView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // The close icon calls dismiss(), which does not trigger the cancel listener, so onDismiss
        // has to be reported here explicitly.
        onProductSelection.onDismiss();
      }
    });
    // For tabs layout
    if (context.getResources().getBoolean(R.bool.isTabLayout)) {
      dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.6));
    }
    // The cast requires the caller's list to really be an ArrayList; any other List type throws
    // ClassCastException here.
    productAdapter = new ProductAdapter(context, (ArrayList<Product>) itemList, inflater, false, multiSelect, new ProductAdapter.ProductItemClick() {
      @Override
      public void onProductItemClick(Product product, int position, int y, int x, ImageView iv, int fromWhere) {
        // A product tap closes the dialog but does not call onDismiss, because dismiss() does not
        // cancel; the caller hears only onProductClick.
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        onProductSelection.onProductClick(product);
      }

      @Override
      public void onHeaderClickListener() {

      }

    }, true);
    ((RecyclerView) dialog.findViewById(R.id.productListview)).setAdapter(productAdapter);
    ((RecyclerView) dialog.findViewById(R.id.productListview)).setLayoutManager(new LinearLayoutManager(context));
  }

  public interface OnProductSelection {
    void onProductClick(Product product);
    void onDismiss();
  }

}
