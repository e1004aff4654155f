/*
 * Shows one cart line for editing: the OrderItem passed in the arguments under "ORDER_ITEM" fills
 * the name, price, quantity and image views. The buttons close the panel, delete the item, step
 * the quantity or apply the edits. onCreateView fixes the order of steps: inflate, bind, read the
 * item, fill the views, then attach listeners, since each step needs the one before. Applying
 * writes the parsed price and quantity into orderItem, then asks MainActivity to recalculate the
 * cart before going back.
 */
package com.ixvefen.application.mpos.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CartItemDetailFragment extends Fragment {

  /**
   * Set by ButterKnife.bind in onCreateView and cleared in onDestroyView, so onDestroy can tell
   * whether the views are still bound.
   */
  Unbinder unbinder;
  @BindView(R.id.iv_product_image)
  ImageView ivProductImage;
  @BindView(R.id.tv_product_name)
  TextView tvProductName;
  @BindView(R.id.et_product_price)
  EditText etProductPrice;
  @BindView(R.id.et_quantity)
  EditText etQuantity;
  @BindView(R.id.bt_minus)
  ImageView ivMinus;
  @BindView(R.id.bt_plus)
  ImageView ivPlus;
  @BindView(R.id.iv_cross)
  ImageView ivClose;
  @BindView(R.id.iv_remove_item)
  ImageView ivRemoveItem;
  @BindView(R.id.tv_apply_changes)
  TextView tvApplyChanges;
  private View rootView;
  /**
   * Read from the arguments in loadOrderItem; applyChanges writes the edited price and quantity
   * into it.
   */
  private OrderItem orderItem;
  /**
   * Holds the count changed by the plus and minus buttons. Each press first reads it back from
   * etQuantity.
   */
  private double quantity = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_cart_item, container, false);
    // The pan mode is set on the activity's window, not the fragment's view, and nothing here
    // resets it.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    unbinder = ButterKnife.bind(this, rootView);
    QBApp.getInstance().sendFirebaseEvent(
        "CartItemDetail",
        "cart_landing",
        "Landed on cart item detail page"
    );
    loadOrderItem();
    // populateViews needs the views bound above; when orderItem is null it skips all the item
    // fields.
    populateViews();
    setupListeners();
    return rootView;
  }

  private void loadOrderItem() {
    if (getArguments() != null) {
      orderItem = getArguments().getParcelable("ORDER_ITEM");
    }
  }

  private void populateViews() {
    if (orderItem != null) {
      tvProductName.setText(orderItem.getProductName());
      etProductPrice.setText(orderItem.getProductBasePrice() + "");
      // Items not sold by "Piece" lose the step buttons, accept decimal and signed input, and show
      // the full double, e.g. 1.5. Piece items show the quantity cast to int, so 2.0 shows as 2.
      if (!orderItem.getSoldInValue().equalsIgnoreCase("Piece")) {
        ivPlus.setVisibility(View.GONE);
        ivMinus.setVisibility(View.GONE);
        etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        etQuantity.setText(orderItem.getQuantityOrdered() + "");
      } else {
        etQuantity.setText((int) orderItem.getQuantityOrdered() + "");
      }
      // The price is editable only if the variable price preference is on and the logged-in
      // employee has the ALLOW_VARIABLE_PRICING permission; otherwise it is shown but locked.
      if (AppPreferences.getAllowVariablePrice(getActivity()) &&
          CommonUtils.checkPermissions("ALLOW_VARIABLE_PRICING", EmployeeStore.getLoggedInEmployee()))
        etProductPrice.setEnabled(true);
      else etProductPrice.setEnabled(false);
      loadProductImage();
    }
    // Under the punjab type with its flag on, or the tamil_nadu type, the quantity can't be
    // changed by typing or buttons. This block runs even when orderItem is null.
    if((AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) || (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu"))){
      etQuantity.setEnabled(false);
      ivPlus.setEnabled(false);
      ivMinus.setEnabled(false);
    }
  }

  private void loadProductImage() {
    Product product = DatabaseHelper.getsInstance(getContext()).getProduct(getActivity(), orderItem.getProductID());
    // The fallback is a square image_width on each side, drawn on a rounded background from the
    // product name and the product's initial title.
    Drawable defaultDrawable = CommonUtils.createDefaultImage(getActivity(), (int) getResources().getDimension(R.dimen.image_width), (int) getResources().getDimension(R.dimen.image_width), ContextCompat.getDrawable(getActivity(), R.drawable.yellow_rounded_corners), orderItem.getProductName(), product.getInitialTitle());
    try {
      // The stored PNG is keyed by product ID. Both memory policies make Picasso skip the memory
      // cache on read and on write, so each load reads the file again, and the built drawable
      // shows if loading fails.
      Uri imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(orderItem.getProductID()),
          GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
      Picasso.with(getActivity())
          .load(imageUri)
          .fit()
          .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
          .error(defaultDrawable)
          .into(ivProductImage);
    } catch (Exception e) {
      // If the storage lookup itself throws, the bundled default image loads instead, with the
      // same fallback.
      Picasso.with(getActivity())
          .load(R.drawable.default_image)
          .fit()
          .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
          .error(defaultDrawable)
          .into(ivProductImage);
    }
  }

  private void setupListeners() {
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).removeCartDetailsFragment();
      }
    });
    // Deletes the item through MainActivity and then goes back, so the panel closes after the
    // delete.
    ivRemoveItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).onDeleteItem(orderItem);
        ((MainActivity) getActivity()).onBackPressed();
      }
    });
    tvApplyChanges.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        applyChanges();
      }
    });
    ivMinus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        quantity = StringUtils.parseDouble(etQuantity.getText().toString());
        // Decrements only above 1, so the button never takes the quantity below 1: 2 becomes 1,
        // and 1 stays 1. A typed 2.7 becomes 1.7 but is shown as 1 because of the int cast.
        if (quantity > 1) {
          --quantity;
          etQuantity.setText((int) quantity + "");
        }
      }
    });
    ivPlus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          // The buttons count from the value currently shown in etQuantity, including a typed one.
          quantity = StringUtils.parseDouble(etQuantity.getText().toString());
          ++quantity;
          // The int cast drops any fraction, e.g. a typed 2.5 becomes 3.5 and is shown as 3.
          etQuantity.setText((int) quantity + "");
      }
    });
  }

  /**
   * Price and quantity are set before recalculateCartValues, so the recalculated totals use the
   * new values.
   */
  private void applyChanges() {
    orderItem.setProductBasePrice(StringUtils.parseDouble(etProductPrice.getText().toString()));
    orderItem.setQuantityOrdered(StringUtils.parseDouble(etQuantity.getText().toString()));
    ((MainActivity) getActivity()).recalculateCartValues();
    ((MainActivity) getActivity()).onBackPressed();
  }

  @Override
  public void onDestroyView() {
    // Clearing unbinder here keeps onDestroy from unbinding a second time, which the binding
    // rejects with IllegalStateException.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // unbinder is null if onCreateView never ran or the view was already unbound in
    // onDestroyView.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroy();
  }
}
