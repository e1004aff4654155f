/*
 * Runs a camera barcode scanner next to a cart sheet. Each decoded barcode is looked up in the
 * local database, the matching product is added through MainActivity, and the cart list, total
 * amount and item counts are refreshed. The order items come from the fragment arguments and back
 * the RecyclerView adapter. After any cart change the code calls notifyDataSetChanged, then
 * recalculateCartValues, then setItemCount, in that order, because the labels read the totals that
 * the recalculation writes. The scanner is paused while a scan is handled and is restarted by
 * startScanner on resume, after handling, when the multi-product dialog closes and when the back
 * stack returns to this fragment.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CartItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Works both as a dialog and as a fragment inside MainActivity's container. It receives back
 * presses, the clear-cart confirmation result and cart row events, and several of these callbacks
 * are left empty.
 */
public class BarcodeFragment extends DialogFragment implements Animation.AnimationListener, MainActivity.OnBackPressListener,
        GlobalDialog.ItemSelectedListener, CartItemClickListener {

    private View rootView;
    Dialog dialog;
    private Activity activity;
    LayoutInflater layoutInflater;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    @BindView(R.id.item_count)
    TextView tvItemCount;
    @BindView(R.id.tv_item_count)
    TextView tvTotalItemCount;
    @BindView(R.id.total_amount)
    TextView tvTotalAmount;
    Unbinder unbinder;
    BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.bottom_sheet)
    RelativeLayout layoutBottomSheet;
    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView mBarcodeScannerView;
    /**
     * Created lazily by startScanner and reused afterwards. onPause pauses and destroys it but
     * leaves this reference set.
     */
    private BarcodeCaptureManager barcodeCapture;
    /**
     * Kept so that the same instance can be removed before a new one is registered, and again in
     * onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;
    @BindView(R.id.rl_product_container)
    RelativeLayout rlProductContainer;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;
    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.main_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.iv_up_arrow)
    ImageView ivUpArrow;
    @BindView(R.id.rv_item_list)
    RecyclerView itemListRecycleView;
    /**
     * Built in initRecyclerView over orderItems, so the list the adapter draws is the same list
     * the totals are computed from.
     */
    CartItemAdapter cartAdapter;
    private static final String TAG = "BarcodeFragment";
    /**
     * Used by setItemCount's currency formatting until onActivityCreated replaces it with the code
     * derived from the chain's registered country.
     */
    private String countryCode = "IN";
    /**
     * Read from TaxRepository when the fragment instance is constructed.
     */
    ArrayList<Tax> taxList = (ArrayList<Tax>) TaxRepository.getTaxList();
    /**
     * This empty list is only a default; getBundleData replaces it with the list passed in the
     * arguments.
     */
    List<OrderItem> orderItems = new ArrayList<>();
    /**
     * Both totals are written only by recalculateCartValues and shown by setItemCount.
     */
    double totalAmount = 0.0;
    int totalItemCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the cart adapter and the multi-product dialog, which both take an inflater.
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
        // Binding fills the @BindView fields, so every later step that touches a view depends on
        // this call running first.
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        // Needs layoutBottomSheet to be bound already, so this must come after the bind call.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // Arguments are read before the adapter is created, because the adapter is built over
        // orderItems.
        getBundleData();
        initRecyclerView();
        recalculateCartValues();
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        // The screen size is saved for showAnimation, which moves its image toward the far corner
        // of the screen.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // onResume calls this again and reuses the capture manager created here.
        startScanner();
        setListener();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenHeight = metrics.heightPixels;
        int mScreenWidth = metrics.widthPixels;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The country code must be set before setItemCount, which formats the total in that
        // country's currency.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        setItemCount();
        registerBackStackListener();

    }

    public void getBundleData() {
        // Expects arguments that carry an ORDER_ITEMS parcelable list; if that key is absent,
        // orderItems becomes null.
        orderItems = getArguments().getParcelableArrayList("ORDER_ITEMS");
    }

    public void setListener() {
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        // Dismisses only when shown as a dialog, but the activity is asked to hide the fragment in
        // both cases, so the cross works in either mode.
        if (getDialog() != null) {
            dismiss();
        }
        ((MainActivity)getActivity()).hideSelectedFragment();
            }
        });
        ivUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the cart sheet: any state other than expanded, such as collapsed,
                // dragging or settling, expands it.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // The delete icon and the more-option view are optional bindings that may be absent from
        // the layout, hence these null checks.
        if (ivDeleteCart != null) {
            ivDeleteCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderItems.size() > 0) {
                        // Action type 2 is the code onActionSelected checks before clearing the
                        // cart; an empty cart opens no dialog.
                        new GlobalDialog().openDialog(getActivity(), getString(R.string.clear_cart_txt), 2, BarcodeFragment.this);
                    }
                }
            });
        }
        if (moreOption != null) {
            moreOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showOptionsDialog();
                }
            });
        }

        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout goes ahead only with at least one item; otherwise the insert-item
                // message is shown in the primary color.
                if (orderItems.size() > 0) {
                    ((MainActivity) getActivity()).showOrderDetailsFragment();
                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.insert_item_txt), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes decoding each time the fragment returns to the foreground, after onPause stopped
        // it.
        startScanner();
    }


    @Override
    public void onDestroy() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Removing the back-stack listener here stops it from restarting a scanner for a destroyed
        // fragment.
        if (backStackListener != null) {
            getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        releaseCamera();
    }

    public void releaseCamera() {
        // Destroys the capture manager, then closes the camera instance directly if the scanner
        // view still holds one; each step checks for null first.
        if (barcodeCapture != null) {
            barcodeCapture.onDestroy();

        }

        if (mBarcodeScannerView != null) {
            if (mBarcodeScannerView.getBarcodeView().getCameraInstance() != null) {
                mBarcodeScannerView.getBarcodeView().getCameraInstance().close();
            }
        }
    }



    private void initRecyclerView() {
        AppLinearLayoutManager mLayoutManager = new AppLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        cartAdapter = new CartItemAdapter(getActivity(), getActivity(),
                orderItems, layoutInflater, this);
        itemListRecycleView.setAdapter(cartAdapter);
        itemListRecycleView.setLayoutManager(mLayoutManager);
    }



    @Override
    public void onCartItemClick(OrderItem orderItem, double position) {
        // The second argument is forwarded to editOrderItem as its quantity.
        editOrderItem(orderItem, position);
    }

    @Override
    public void onCartItemDelete(OrderItem item) {
        ((MainActivity)getActivity()).onDeleteItem(item);
        // The activity has just removed the item; the adapter is redrawn, then the totals and
        // labels are recomputed from orderItems.
        cartAdapter.notifyDataSetChanged();
        recalculateCartValues();
        setItemCount();
    }

    @Override
    public void onCartItemQuantityChange(OrderItem orderItem, double quantity, int position) {

    }


    @Override
    public void onModifierClick(OrderItem item) {

    }

    @Override
    public void onEditComboClick(OrderItem orderItem) {

    }

    @Override
    public void openCartDetail(OrderItem orderItem) {}

    @Override
    public void onCartItemKotReprint(OrderItem item) {}

    @Override
    public void onDiscountButtonClick(OrderItem orderItem) {}

    @Override
    public void onCartItemPriceChangeClick(OrderItem item) {}



    /**
     * Sums each item's product value. A PIECE item adds its ordered quantity to the item count,
     * with the running sum cast to int after each add, and any other sold-in unit counts as one.
     * Example: a PIECE item with quantity 3 worth 30.0 plus a weighed item worth 12.4 gives a
     * total of 42.4 and a count of 4.
     */
    public void recalculateCartValues() {
        totalAmount = 0.0;
        totalItemCount = 0;
        for (OrderItem orderItemNew : orderItems) {
            totalAmount = totalAmount + orderItemNew.getProductValue();
            if (orderItemNew.getSoldInValue() != null && orderItemNew.getSoldInValue().equalsIgnoreCase("PIECE")) {
                totalItemCount = (int) (totalItemCount + orderItemNew.getQuantityOrdered());
            } else {
                totalItemCount = totalItemCount + 1;
            }
        }
        // With final-amount rounding on, 42.4 becomes 42.0 and 42.5 becomes 43.0, because
        // Math.round rounds halves up.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            totalAmount = Math.round(totalAmount);
        }
    }

    public void setItemCount() {

        tvTotalAmount.setVisibility(View.VISIBLE);
        // The total is rounded to CommonUtils.ROUNDING_NUMBER places, formatted for countryCode
        // and prefixed with " = ".
        tvTotalAmount.setText(" = " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), countryCode));

        // The label depends on the number of cart lines: more than one uses the plural string with
        // the count, exactly one uses the singular string, and zero falls to the last branch,
        // which also hides the total amount.
        if (orderItems != null && orderItems.size() > 1) {
            tvItemCount.setText(getResources().getString(R.string.n_items_total, orderItems.size()));
        } else if (orderItems != null && orderItems.size() == 1) {
            tvItemCount.setText(getResources().getString(R.string.one_item_total));
        } else {
            tvItemCount.setText(getResources().getString(R.string.n_items_total, orderItems.size()));
            tvTotalAmount.setVisibility(View.GONE);
            if (orderItems.size() > 0) {
                checkoutLayout.setEnabled(true);
            } else {
                checkoutLayout.setEnabled(true);
            }
        }
        // Unlike the line count above, this label shows totalItemCount, in which PIECE items count
        // by their quantity.
        tvTotalItemCount.setText(getResources().getString(R.string.n_items_total, totalItemCount));
    }

    @Override
    public void onPause() {
        // Pausing and destroying the capture manager stops decoding while the fragment is away.
        // The field keeps the instance, so startScanner resumes it rather than building a new one.
        if (barcodeCapture != null) {
            barcodeCapture.onPause();
            barcodeCapture.onDestroy();
        }
        super.onPause();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onActionSelected(boolean isPositive, int actionType) {
        // Only a positive answer to dialog type 2, the clear-cart dialog opened from the delete
        // icon, empties the cart.
        if (isPositive && actionType == 2) {
            ((MainActivity)getActivity()).clearCart();
            cartAdapter.notifyDataSetChanged();
            recalculateCartValues();
            setItemCount();
        }
    }

    /**
     * QBApp applies the quantity change. Then this fragment's totals and labels and the activity's
     * own cart totals are recomputed, and the list is redrawn last.
     */
    public void editOrderItem(OrderItem orderItem, double quantity) {
                QBApp.getInstance().editOrderItem(getActivity(), orderItem, quantity);
                recalculateCartValues();
                setItemCount();
            ((MainActivity)getActivity()).recalculateCartValues();
            cartAdapter.notifyDataSetChanged();
    }

     public void searchByBarcode(String barcode) {

        // No scan is handled while the payment page is present in the activity, and the scanner is
        // left as it is.
        if (((MainActivity) getActivity()).isPaymentPageAdded()) {
            return;
        }
        vibrate();
        // Paused so that no second barcode is decoded while this one is handled. When another
        // fragment is open, nothing further happens and the scanner stays paused.
        if (barcodeCapture != null)
            barcodeCapture.onPause();

        if (!((MainActivity) getActivity()).isOtherFragmentOpen()) {
            double qty = 1;

            // When the preference is on, a barcode starting with DG carries a weight: the weight
            // is parsed from the end and the code is trimmed. Example: DG12301500 gives quantity
            // 1500 / 1000 = 1.5 and looks up DG123.
            if (AppPreferences.getEnableDigiLabelingWeighingScale()
                    && barcode.startsWith("DG")) {
                qty = parseWeightFromBarcode(barcode);
                barcode = barcode.substring(0, barcode.length() - 5);
            }

            // Clears cached row views so the list rebinds every row after the cart changes.
            itemListRecycleView.getRecycledViewPool().clear();
            List<Product> productList = DatabaseHelper.getsInstance(QBApp.getInstance()).
                    getProductByBarcode(getActivity(), barcode);
            boolean enableListSuggestionView = AppPreferences.getComboSuggestionOnScan();

            // With combo suggestions on, combos for all matched product IDs, joined with commas,
            // are appended, so a single matched product can still lead to the multi-product
            // dialog.
            if (enableListSuggestionView) {
                List<String> productIds = new ArrayList<>();

                for (Product product : productList) {
                    productIds.add(String.valueOf(product.getProductID()));
                }
                productList.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getCombosByProductId(String.join(",", productIds)));
            }
            // One result is added directly, several open the selection dialog, and none fall
            // through to the batch-variant lookup.
            if (productList != null && productList.size() > 0) {
                if (productList.size() == 1) {
                    // A product sold in a unit other than PIECE is added with qty, which is 1
                    // unless a DG barcode supplied a weight; any dialog held in the dialog field
                    // that is showing is closed first.
                    if (productList.get(0).getSoldInValue() != null && !productList.get(0).getSoldInValue().equalsIgnoreCase("PIECE")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ((MainActivity) getActivity()).addItemToCart(productList.get(0), qty);
                    } else {
                        // PIECE products, and products with no sold-in value, are added with qty
                        // when the add-quantity preference is on; otherwise the fly-to-cart
                        // animation plays and addProduct is used.
                        if (AppPreferences.getAddQuantityProductOnClick(getActivity())) {
                            ((MainActivity) getActivity()).addItemToCart(productList.get(0), qty);
                        } else {
                            showAnimation(100, 100, productList.get(0));
                            ((MainActivity) getActivity()).addProduct(productList.get(0));
                        }
                    }
                    cartAdapter.notifyDataSetChanged();
                    recalculateCartValues();
                    setItemCount();
                    startScanner();
                } else {
                    // The scanner stays paused while this dialog is open. Each pick adds the
                    // product and refreshes the cart, and onDismiss restarts scanning.
                    new MultiBarcodeProductDialog().showDialog(getActivity(),
                            layoutInflater, productList, new MultiBarcodeProductDialog.OnProductSelection() {
                                @Override
                                public void onProductClick(Product product) {
                                    ((MainActivity) getActivity()).addProduct(product);
                                    cartAdapter.notifyDataSetChanged();
                                    recalculateCartValues();
                                    setItemCount();
                                }

                                @Override
                                public void onDismiss() {
                                    startScanner();
                                }
                            }, enableListSuggestionView);
                }
            } else {
                if (isAdded()) {

                    List<ProductBatchVariant> pbvList = DatabaseHelper.getsInstance(QBApp.getInstance())
                            .getProductbatchVariantByBarcode(barcode);
                    // A barcode that matches no product may belong to a batch variant; the first
                    // variant's product and all matched variants open the product-group fragment.
                    if (pbvList.size() > 0) {
                        ArrayList<ProductBatchVariant> pbv = new ArrayList<>(pbvList);
                        Product product = DatabaseHelper.getsInstance(getActivity())
                                .getProduct(getActivity(), pbvList.get(0).getProductID());
                        ((MainActivity) getActivity()).showProductGroupFragment(product, pbv);

                    } else {
                        // Shown only while the fragment is still added; the scanner restarts below
                        // in either case.
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.product_not_found));
                    }
                }
                startScanner();
            }
            // If no capture manager exists yet, for example because startScanner caught an
            // exception, another start is tried 200 ms later on this thread's looper.
            if (barcodeCapture == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScanner();
                    }
                }, 200);

            }
        }
    }

    protected void vibrate() {
        Vibrator v = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
// Vibrate for 500 milliseconds
// deprecated in API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    @Override
    public boolean onBackClick() {
        // Returns true to consume the back press while the cart sheet is expanded, collapsing it;
        // false lets the activity handle back.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }

        return false;
    }

    /**
     * Filled in onCreateView and read by showAnimation.
     */
    DisplayMetrics displayMetrics;

    public void showAnimation(int startX, int startY, Product productDetail) {
        // The start point is moved down by the height85 dimension before the path is computed.
        startY=
                (int) (startY + getActivity().getResources().getDimension(R.dimen.height85));
        int mDropAreaHeight = displayMetrics.heightPixels;
        int mDropAreaWidth = displayMetrics.widthPixels;
        // Moves the image by the distance from the start point to the screen's bottom-right
        // corner. With startX 100 on a 1080-pixel-wide screen, it travels 980 pixels across in 500
        // ms.
        TranslateAnimation transAnimation = new TranslateAnimation(0, mDropAreaWidth - startX,
                0, mDropAreaHeight - startY);
        transAnimation.setFillAfter(false);
        transAnimation.setFillEnabled(false);
        transAnimation.setDuration(500);
        final ImageView animationImageView = new ImageView(getActivity());
        animationImageView.setImageResource(R.drawable.qb_logo_colored);
        // The image starts 10% of the screen height below startY and 20 pixels to the right of
        // startX.
        animationImageView.setY(startY + (int) (mDropAreaHeight * 0.10));
        animationImageView.setX(startX + 20);

        // An 80 by 80 pixel image; -1 equals RelativeLayout.TRUE for the left-align rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 80);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.setMargins(10, 0, 80, 0);
        animationImageView.setLayoutParams(params);
        animationImageView.startAnimation(transAnimation);
        mCoordinatorLayout.addView(animationImageView);

        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the image is cleared and set to GONE, but it stays a child of the
                // coordinator layout.
                animationImageView.clearAnimation();
                animationImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    // The last five characters of a weighing-scale barcode carry the weight, scaled by 1000
    private double parseWeightFromBarcode(String barcode) {
        return StringUtils.parseDouble(barcode.substring(barcode.length() - 5)) / 1000;
    }
    @Override
    public void showDialog(HashMap<String, String> variants, String message) {
    }

    /**
     * Creates the capture manager and initializes it from the activity's intent and saved state
     * only once; every call then starts decoding and resumes it. Any exception is logged by its
     * message and swallowed, which can leave barcodeCapture null; searchByBarcode then retries
     * after 200 ms.
     */
    private void startScanner() {
        try {
            if (barcodeCapture == null) {
                barcodeCapture = new BarcodeCaptureManager(getActivity(), mBarcodeScannerView);
                barcodeCapture.initializeFromIntent(getActivity().getIntent(), ((MainActivity)getActivity()).getSavedInstanceState());
            }
            barcodeCapture.decode();
            barcodeCapture.onResume();
        } catch (Exception e) {

            ErrorHelper.LogD(TAG, e.getMessage());
        }
    }

    private void registerBackStackListener(){
        // Any earlier listener is removed first, so repeated onActivityCreated calls do not stack
        // listeners.
        if (backStackListener != null) {
            requireActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Skipped once the fragment is detached. Otherwise the scanner restarts whenever
                // the main container's current fragment is a BarcodeFragment, for example after a
                // fragment above it is popped.
                if (getActivity()!=null) {
                    Fragment currentFragment = requireActivity().getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_container);
                    if (currentFragment != null && currentFragment instanceof BarcodeFragment) {
                        startScanner();
                    }
                }
            }
        };
        requireActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

    }
}
