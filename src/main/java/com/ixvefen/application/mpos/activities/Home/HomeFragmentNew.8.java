package com.ixvefen.application.mpos.activities.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter2;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HomeFragmentNew extends BaseFragment2 implements  Animation.AnimationListener , HomeView, CreditNoteLoyalityOneClickInterface {
    public static String TAG = "HomeFragmentNew";
    private long lastClickTime2 = 0;
    private RelativeLayout containerLayout;


    boolean hasSinglePaymentType = false;
    Boolean categoryVisible = false;

    FineDineSelectedProductAdapter productAdapter2;
    private HomePresenterImpl presenter;

    @BindView(R.id.volume_seekbar)
    SeekBar volumeSeekbar;
    @BindView(R.id.iv_search_cross)
    ImageView ivCross;
    @BindView(R.id.item_count)
    TextView tvItemCount;
    @BindView(R.id.total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;


    /**
     * Opens the customer search dialog. Picking a customer with a phone number opens the profile
     * dialog; otherwise it routes to the add-customer screen.
     */
    private void showAddCustomerDialog() {
        final Dialog c = new Dialog(getContext(), R.style.DialogTheme);
        c.setContentView(R.layout.add_customer_updated);
        c.setCanceledOnTouchOutside(true);
        c.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView ivCancel = c.findViewById(R.id.iv_cancel_dialog);
        DelayAutoCompleteTextView searchView = c.findViewById(R.id.editText_itemSearch);
        ProgressBar progressBar = c.findViewById(R.id.progressbar_updated);
        TextView tvAddcustomer = c.findViewById(R.id.textView_addNewCustomer);
        containerLayout = c.findViewById(R.id.rv_search);
        searchView.requestFocus();
        int width = getResources().getDisplayMetrics().widthPixels;
        c.getWindow().setAttributes(CommonUtils.getDialog(c, getContext()));
        // This runs after setAttributes so the width set here wins: 6/7 of the screen width, e.g.
        // 1400 px gives 1200 px. The height keeps whatever the helper set.
        c.getWindow().setLayout((6 * width) / 7, c.getWindow().getAttributes().height);
        c.show();
        progressBar.setVisibility(View.GONE);
        // The view has no width until it is laid out, so the dropdown width is read when window
        // focus changes rather than here.
        getView().getViewTreeObserver()
                .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        searchView.setDropDownWidth(containerLayout.getWidth());
                    }
                });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.dismiss();
            }
        });

        tvAddcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.dismiss();
                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(false, true, null, searchView.getText().toString().isEmpty() ? null : searchView.getText().toString(), false);
            }

        });
        searchView.setTypeface(
                Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold));
        searchView.setAutoCompleteDelay(400);
        ivCross.setVisibility(View.GONE);
        searchView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                progressBar.setVisibility(View.GONE);
                // A new adapter is installed after every edit, so results always come from the
                // latest text.
                searchView.setAdapter(
                        new CustomerListAdapter2(getActivity(), new CustomerListAdapter2.CustomerItemClickListener() {
                            @Override
                            public void onCustomerClick(Customer customers) {
                                // A phone number is required because showCustomerProfileDialog
                                // looks the customer up by phone.
                                if (!StringUtils.isEmpty(customers.getPhone())) {
                                    showCustomerProfileDialog(null, customers);
                                    c.dismiss();
                                }
                                else{
                                    CommonUtils.showToast("Phone number can't be empty.");
                                }
                            }

                            @Override
                            public void onCustomerData() {

                            }

                            @Override
                            public void onCustomerNotFound() {
                                c.dismiss();
                                CommonUtils.showToast("Customer Not Found !! Please Add Customer");
                                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(false, true, null, null, false);
                            }

                        }));
            }
        });
        c.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtils.hideKeyboard(getActivity());
            }
        });
    }


    /**
     * With `customer` null, this shows the record found by `customerdb`'s phone and offers Add.
     * Otherwise it shows `customer` and offers Remove. `customerdb` must be non-null. When
     * `customer` is null, the phone lookup must return a record, since its fields are read without
     * a check.
     */
    private void showCustomerProfileDialog(Customer customer, Customer customerdb) {
        Customer dbCustomer = CustomerDatabase.getCustomerByPhone(customerdb.getPhone());
        Dialog dialog;
        dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_customer_profile, null);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tvProfileName = dialogView.findViewById(R.id.tv_profile_customer_name);
        TextView tvProfileData = dialogView.findViewById(R.id.tv_profile_customer_data);
        TextView tvAddToOrder = dialogView.findViewById(R.id.tv_add_customer_to_order);
        TextView tvRemoveToOrder = dialogView.findViewById(R.id.tv_remove_customer_to_order);
        RelativeLayout rlEdit = dialogView.findViewById(R.id.rl_edit_profile);
        RelativeLayout rlOrders = dialogView.findViewById(R.id.rl_order_history);
        if (getActivity() instanceof OrderHistoryActivity) {
            rlOrders.setVisibility(View.GONE);
        }
        if (getActivity() instanceof AdvanceSearchActivity) {
            rlOrders.setVisibility(View.GONE);

        }
        // The order-details label takes precedence over the appointment label. Hosts other than
        // MainActivity keep the layout's default text.
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).isOrderDetailsFragment()) {
                tvAddToOrder.setText(getString(R.string.add_to_order));
            } else if (((MainActivity) getActivity()).isAddAppointmentAdded()) {
                tvAddToOrder.setText(getString(R.string.add_to_appointment));
            }
        }
        if (customer == null) {
            tvProfileName.setText(dbCustomer.getFirstName());
            String usMaStr = dbCustomer.getCustomerType();
            usMaStr += "\n";
            usMaStr += dbCustomer.getPhone();
            if (!StringUtils.isEmpty(dbCustomer.getEmail())) {
                usMaStr += "\n";
                usMaStr += dbCustomer.getEmail();
            }
            tvProfileData.setText(usMaStr);
            tvAddToOrder.setVisibility(View.VISIBLE);
        } else {
            tvProfileName.setText(customer.getFirstName());
            String usMaStr = customer.getCustomerType();
            usMaStr += "\n";
            usMaStr += customer.getPhone();
            if (!StringUtils.isEmpty(customer.getEmail())) {
                usMaStr += "\n";
                usMaStr += customer.getEmail();
            }
            tvProfileData.setText(usMaStr);
            tvAddToOrder.setVisibility(View.GONE);
            tvRemoveToOrder.setVisibility(View.VISIBLE);
        }
        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(true, false, dbCustomer, null, false);
                QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_edit_click", "Clicked on customer edit option");
                dialog.dismiss();
            }
        });

        rlOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    dialog.dismiss();
                    ((MainActivity) getActivity()).showCustomerOrderFragment(customer == null ? dbCustomer : customer);
                }
            }
        });

        tvAddToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectCustomer(dbCustomer);
                // Posted with a 50 ms delay so the keyboard is hidden after the current click
                // handling and the dismissal have been processed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.hideKeyboard(getActivity());
                    }
                }, 50);
                QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_added", "customer " + dbCustomer.getFirstName() + "is added to the order");

            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal can arrive after the fragment is detached, when getActivity() is null.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                //Hide the keyboard
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

    }

    private void initVolumeControl() {
        try {
            AudioManager  audioManager =
                    (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar's range is 0 to the music stream's maximum, so progress maps one-to-one to
            // volume steps.
            volumeSeekbar.setMax(
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flags 0 changes the volume without showing the system volume UI. This also
                    // fires for programmatic setProgress calls with fromUser false, so
                    // updateVolumeBar writes the level back to the stream too.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void updateVolumeBar(int progressChanged) {
        // The bound view is null before binding, so calls that arrive earlier are ignored.
        if(volumeSeekbar!=null)
            volumeSeekbar.setProgress(progressChanged);
    }


    @Override
    public void showTirupatiTmcDialog(Product product) {

    }

    @Override
    public void setAmount(double totalCollection, String txnerrorcode) {
        // `"" + txnerrorcode` turns a null code into the text "null".
        QuickPayment.setAccount(totalCollection, "", "", "" + txnerrorcode, "", "", "", "", "", "", null);
    }

    public void updateGeidaPaymet(Intent data) {
        QuickPayment.with(getActivity()).parseGalnevexJson(data);
    }

    public void updatePaytmPayment(String data) {
        QuickPayment.with(getActivity()).parsePaytmJson(data);
    }


    public void reCalculateHomeFragmentNewData() {

        // This does nothing until a presenter has been assigned.
        if (presenter != null) {
            presenter.calculateAmount();
        }
    }

    /**
     * Copies the batch variant's MRP and selling price onto `items`. It copies each only when a
     * system attribute (isSystem > 0) is linked to it and that link name appears in the product's
     * comma-separated stock attribute IDs. The list lookup is exact; only the name check ignores
     * case. For example, "MRP,size" splits to ["MRP","size"], so only MRP is copied. "MRP,
     * sellingPrice" yields " sellingPrice", which matches nothing because split does not trim.
     */
    public Product setMRPandSellingPrice(ProductBatchVariant productBatchVariant, Product items) {
        List<CustomAttributes> customAttributeList = CustomAttributeRepository.getAttributeList();
        List<String> selectedCustomAttribute = new ArrayList<>();
        if (!StringUtils.isEmpty(items.getStockAttributeIDs()))
            selectedCustomAttribute = Arrays.asList(items.getStockAttributeIDs().split(","));
        if (!StringUtils.isEmpty(items.getStockAttributeIDs())) {
            for (int i = 0; i < customAttributeList.size(); i++) {
                if (selectedCustomAttribute.contains(customAttributeList.get(i).getLinkedTo()) && customAttributeList.get(i).getLinkedTo().equalsIgnoreCase("MRP") && customAttributeList.get(i).getIsSystem()>0){
                    items.setMRP(productBatchVariant.getMRP());
                }
                if (selectedCustomAttribute.contains(customAttributeList.get(i).getLinkedTo()) && customAttributeList.get(i).getLinkedTo().equalsIgnoreCase("sellingPrice") && customAttributeList.get(i).getIsSystem()>0)
                    items.setProductPrice(productBatchVariant.getSellingPrice());
            }
        }
        // Writes the variant's values onto the attribute objects in `customAttributeList` itself,
        // keyed by linkedTo. Attributes with no matching key keep their previous value.
        HashMap<String,String> customAttributes = ProductBatchVariant.getProductGroupValueHashmap(productBatchVariant);

        for (CustomAttributes attribute : customAttributeList){
            if (customAttributes.containsKey(attribute.getLinkedTo()))
                attribute.setAttibuteValue(customAttributes.get(attribute.getLinkedTo()));
        }
        return items;
    }

    /**
     * Matches by linkedTo, ignoring case, not by index. It returns the first match, or null when
     * none matches or the list is empty.
     */
    public  CustomAttributes getCustomAttributeByPosition(String linkedTo, List<CustomAttributes> customAttributesList) {
        CustomAttributes customAttributes = null;
        for (CustomAttributes attributeList : customAttributesList) {
            if (attributeList.getLinkedTo().equalsIgnoreCase(linkedTo)) {
                customAttributes = attributeList;
                break;
            }
        }
        return customAttributes;
    }
    public void updateSearchVisibilityStatus(boolean bStatus) {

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

    public void updateCartValue() {
        // With an empty cart, no dialog is shown and nothing changes.
        if ( QBApp.getInstance().getCartItems().size()>0){
        GlobalDialog globalDialog = new GlobalDialog();
        globalDialog.openDialog(getActivity(), getString(R.string.cart_items_will_be_deleted_do_you_want_to_proceed), 5,
                HomeFragmentNew.this::onCartClearConfirmed);
        } }

    /**
     * Acts only when the callback's first argument is true. The cart is cleared, the header is
     * reset to "0 Items", and MainActivity recalculates before the refund screen opens. The host
     * must be MainActivity because of the cast.
     */
    private void onCartClearConfirmed(boolean isCancelled, int pos) {
        if (isCancelled) {
            QBApp.getInstance().clearCart();
            checkoutLayout.setEnabled(false);
            tvItemCount.setText("0 Items");
            tvTotalAmount.setVisibility(View.GONE);
            ((MainActivity) getActivity()).recalculateCartValues();
            CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), RefundWithoutInvoiceActivity.class));
        }
    }


    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected List<Category> doInBackground(String... params) {
            // The synthetic "All Items" entry with sort order 0 is added before the query. If the
            // query throws, the list still holds that one entry and is not empty.
            List<Category> allCategoryWithProductCount = new ArrayList<>();
            try {
                Category category = new Category();
                category.setCategoryName("All Items");
                category.setSortOrder(0);
                allCategoryWithProductCount.add(category);
                allCategoryWithProductCount.addAll(DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity()));
            } catch (Exception e) {

            }
            return allCategoryWithProductCount;
        }


        @Override
        protected void onPostExecute(List<Category> result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so populateCategories can touch views.
            populateCategories(result);

        }
    }
    private class LicenceInfoTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            HashMap<Integer, String> response = new HashMap<>();
            try {
                response = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                // Refresh the token and retry once when the request is rejected
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                }
                if (ErrorHelper.isResponseValid(response)) {
                    // This final copy exists because `response` is reassigned above, so the
                    // anonymous Runnable cannot capture it directly.
                    final HashMap<Integer, String> validResponse = response;
                    // doInBackground runs off the main thread, so the dialog and toast are posted
                    // to the UI thread. The DB write below stays on the worker thread and can
                    // finish before they appear.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                             (new GenericDialog()).showAlertDialog(getActivity(), ErrorHelper.stringToJson(validResponse.get(ErrorHelper.getStatusCode(validResponse))).toString());
                            CommonUtils.showToastLong(getActivity(), ErrorHelper.stringToJson(validResponse.get(ErrorHelper.getStatusCode(validResponse))).toString());



                        }
                    });
                    LicenseDb.storeInDB(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))));
                }
            } catch (final Exception e) {
                // The failure message is posted to the UI thread. The method still returns
                // whatever `response` held when the exception was thrown, possibly the empty map.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        (new GenericDialog()).showAlertDialog(getActivity(), e.getMessage());//No I18N
                        CommonUtils.showToast("Error: " + e.getMessage());

                    }
                });

                ErrorHelper.LogE(TAG, e);

            }
            // onPostExecute ignores this result. The alert dialog and LicenseDb are the only
            // outputs.
            return response;
        }


        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            super.onPostExecute(result);

        }
    }

}
