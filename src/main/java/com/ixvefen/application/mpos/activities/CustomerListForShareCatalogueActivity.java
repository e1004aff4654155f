/*
 * Lists the store's customers so that a message with the store's catalogue link can be sent to
 * them by SMS or WhatsApp, chosen by the "via" intent extra. onCreate builds the message template
 * and starts LoadCustomersTask, whose onPostExecute calls setCustomerAdapter once a non-empty
 * customer list has arrived. The adapter reports row taps to onCustomerClick (used for WhatsApp)
 * and checkbox changes to onCheckBoxClick, which gathers up to maxSelection phone numbers for one
 * SMS intent. Search text filters the adapter, the add button sends to a typed number, and a QR
 * scan looks up a local customer and stacks a detail fragment that onBackPressed later unwinds.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.CustomerListForShareCatalogueAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.CustomerDetailFragment;
import com.ixvefen.application.mpos.fragments.ReceiveCreditNoteFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * Registers itself as the adapter's listener, so both row taps and checkbox changes come back to
 * this activity rather than being handled inside the adapter.
 */
public class CustomerListForShareCatalogueActivity extends BaseSessionActivity implements CustomerListForShareCatalogueAdapter.CustomerItemClickListener {

    @BindView(R.id.customerListview)
    RecyclerView customerListview;

    private CustomerListForShareCatalogueAdapter customerAdapter;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.tv_add_new)
    TextView ivAddNew;

    @BindView(R.id.iv_search_qr_code)
    ImageView ivSearchQrCode;

    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    @BindView(R.id.tv_send)
    TextView tvSend;

    @BindView(R.id.tv_template)
    TextView tvTemplate;

    /**
     * Text used for every SMS body and WhatsApp link. It is set from tvTemplate in onCreate and
     * replaced by Save in the edit dialog, which also updates tvTemplate, so the label and the
     * sent text stay the same.
     */
    String messageTemplate;

    LayoutInflater inflater;

    /**
     * Value of the "via" extra. "whatsapp" picks the WhatsApp path in the send dialog, the row tap
     * and the adapter flag; any other value takes the SMS path.
     */
    String shareVia;

    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMessage;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private static String logTag = CreditInvoiceHistory.class.getSimpleName();
    ProgressDialog progressDialog10;

    /**
     * When set and its onBackClick returns true, onBackPressed stops before any fragment or back
     * stack handling.
     */
    OnBackPressListener backPressListener;
    /**
     * Replaced on a background thread in doInBackground and read on the main thread in
     * onPostExecute; AsyncTask runs onPostExecute only after doInBackground returns, so the new
     * list is in place by then.
     */
    List<Customer> customers = new ArrayList<>();

    private ICallback callback = null;

    /**
     * Cap on selectedPhones; when the count reaches it, onCheckBoxClick asks the adapter to
     * disable the checkboxes.
     */
    int maxSelection = 10;

    /**
     * Phone strings in the order they were checked. remove drops only the first equal entry, so if
     * two customers share a number, unchecking one leaves the other's entry in place.
     */
    ArrayList<String> selectedPhones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list_for_share_catalogue);
        ButterKnife.bind(this);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setupToolbar();

        // The starting template invites the customer to the store's online catalogue, as the
        // e-store's Share does, trimmed. It is later replaced by whatever is saved in the edit dialog.
        tvTemplate.setText(getString(R.string.url_share_msg, StoreDbUtils.getStoreInfo().getStoreName(), "" + AppPreferences.getEStoreUrl()));
        // Keeps a trimmed copy of the shown text, so the message that is sent has no leading or
        // trailing whitespace even when the formatted string has some.
        messageTemplate = tvTemplate.getText().toString().trim();

        // Without the extra, shareVia keeps its default value; it is read once here and never
        // changed afterwards.
        if (getIntent().hasExtra("via")) {
            shareVia = getIntent().getStringExtra("via");
        }

        setupSearch();

        setupClickListeners();

        //hide the keyboard at the start of the screen
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs on the thread pool executor, so the load does not wait behind other AsyncTasks on
        // the default serial executor.
        new CustomerListForShareCatalogueActivity.LoadCustomersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The QR icon is made visible only when the customer QR capture preference is on;
        // otherwise it keeps the visibility set in the layout.
        if (AppPreferences.getCustomerQrCapture(this))
            ivSearchQrCode.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(R.string.customers);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon returns the drawable set on the line above, so tinting it here colours
        // the back arrow.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, so it pops stacked fragments
                // exactly as the system back key does.
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhoneNumberDialog();
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon and resets the
                // adapter filter.
                etSearch.setText("");
            }
        });

        ivSearchQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTemplateEditDialog();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends one SMS intent to every selected customer at once; with nothing selected,
                // it only shows a toast.
                if (selectedPhones.size() > 0) {
                    // CommonUtils.getSemiColonSepratedId builds the recipient string from the
                    // list, and that string becomes the address part of the smsto: URI.
                    String phoneNumber = CommonUtils.getSemiColonSepratedId(selectedPhones);
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));

                    // "sms_body" is the extra that messaging apps read to pre-fill the message
                    // text.
                    smsIntent.putExtra("sms_body", messageTemplate);

                    startActivity(smsIntent);
                } else {
                    CommonUtils.showToast("Please select customer");
                }
            }
        });
    }

    /**
     * Asks for a single phone number and sends the template to it. The dialog cannot be cancelled
     * by back or by touching outside it; only Cancel closes it, and Send leaves it open.
     */
    private void showPhoneNumberDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_phone_number);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        final EditText phoneNumber = (EditText) dialog.findViewById(R.id.et_customer_phone);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneTxt = phoneNumber.getText().toString().trim();
                // An empty field and one shorter than 10 characters get different toasts. Only the
                // length is tested, so "98765" is rejected while "+919876543210" (13 characters)
                // passes.
                if (phoneTxt.length() <= 0) {
                    CommonUtils.showToast("Please enter mobile number");
                    return;
                }
                if (phoneTxt.length() < 10) {
                    CommonUtils.showToast("Please enter valid mobile number");
                    return;
                }
                // The WhatsApp path passes the raw number to whatsapp, which normalises it; the
                // SMS path uses the number exactly as typed.
                if (shareVia.equals("whatsapp")) {
                    whatsapp(phoneTxt);
                } else {
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneTxt));

                    smsIntent.putExtra("sms_body", messageTemplate);

                    startActivity(smsIntent);
                }
            }
        });

        dialog.show();
    }

    /**
     * Lets the user replace the message template. Save trims the input and stores it in both
     * messageTemplate and tvTemplate; saving an empty field leaves an empty message for later
     * sends.
     */
    private void showTemplateEditDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_template_edit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSave = (TextView) dialog.findViewById(R.id.tv_save);

        final EditText etMessage = (EditText) dialog.findViewById(R.id.et_message);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageTemplate = etMessage.getText().toString().trim();
                tvTemplate.setText(messageTemplate);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for the camera permission through Dexter. When it is granted, the scanner starts with
     * request code 1001, whose result onActivityResult passes to setQrcode. A permanent denial
     * offers the settings dialog, and a plain denial does nothing. When a rationale is due, the
     * request continues without showing one.
     */
    public void checkPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent1 = new Intent(CustomerListForShareCatalogueActivity.this, ScanQRCodeActivity.class);
                        startActivityForResult(intent1, 1001);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Shown only after a permanent camera denial, since the system will not ask again; Go to
     * settings opens this app's settings page.
     */
    public void openSettingsDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.permission_required));
        alertDialog.setMessage(getString(R.string.permission_required_message));
        alertDialog.setPositiveButton(getString(R.string.go_to_setting), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                showsettings();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the system details page for this package, where the user can grant the permission by
     * hand; onActivityResult has no branch for request code 101.
     */
    public void showsettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Inflates the shared product menu but hides both of its items, so the toolbar shows no
     * actions on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem menuItemDelete = menu.findItem(R.id.action_delete);
        menuItemDelete.setVisible(false);

        searchItem.setVisible(false);
        return true;
    }

    /**
     * Builds a new adapter over the current customers list each time it is called. The last
     * argument is false for WhatsApp and true for any other share mode.
     */
    public void setCustomerAdapter() {

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (shareVia.equals("whatsapp")) {
            customerAdapter = new CustomerListForShareCatalogueAdapter(this, customers, inflater, this, false);
        } else {
            customerAdapter = new CustomerListForShareCatalogueAdapter(this, customers, inflater, this, true);
        }
        customerListview.setAdapter(customerAdapter);
        customerListview.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Only WhatsApp acts on a row tap; in any other mode, customers are picked with checkboxes and
     * sent through the Send button.
     */
    @Override
    public void onCustomerClick(Customer customer) {
        if (shareVia.equals("whatsapp")) {
            whatsapp(customer.getPhone());
        }
    }

    /**
     * Keeps selectedPhones in step with the checkboxes. With 9 selected, checking a tenth makes
     * the size 10, so the checkboxes are disabled; unchecking one at 10 passes the <= test, the
     * size drops to 9 and they are enabled again. The outer else runs only when the list already
     * holds more than maxSelection entries.
     */
    @Override
    public void onCheckBoxClick(Customer customer, boolean isChecked) {
        if (selectedPhones.size() <= maxSelection) {
            if (isChecked) {
                selectedPhones.add(customer.getPhone());
            } else {
                selectedPhones.remove(customer.getPhone());
            }

            if (selectedPhones.size() == maxSelection) {
                customerAdapter.enableDisableCheckBox(false, maxSelection);
            } else {
                customerAdapter.enableDisableCheckBox(true, maxSelection);
            }
        } else {
            customerAdapter.enableDisableCheckBox(false, maxSelection);
        }
    }

    /**
     * Normalises the number for the WhatsApp link: "9876543210" (10 characters) becomes
     * "919876543210", and "+919876543210" loses its plus to become "919876543210". Any other form
     * is passed as it is, and the template is added after "text=".
     */
    public void whatsapp(String mobileNo) {
        if (mobileNo.length() == 10) {
            mobileNo = "91" + mobileNo;
        } else if (mobileNo.startsWith("+91"))
            mobileNo = mobileNo.substring(1, mobileNo.length());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + mobileNo + "&text=" + messageTemplate));

        startActivity(sendIntent);
    }

    /**
     * Opens the scanned customer's detail fragment under the tag "CUSTOMER" and hides the toolbar.
     * onBackPressed shows the toolbar again when the last fragment is popped.
     */
    public void showCustomerDetailsFragment(Customer customer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOMER", customer);
        addFragment("CUSTOMER", bundle, new CustomerDetailFragment());
        mToolbar.setVisibility(View.GONE);
        tvHeaderTitle.setText("");
    }

    /**
     * Adds the fragment on top of the list and records a back stack entry, so back removes it.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved, for example when it is called from onActivityResult.
     */
    private void addFragment(String tag, Bundle args, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);

        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();

        ivAddNew.setVisibility(View.GONE);
    }

    /**
     * Back is handled in this order: the listener, then the credit note input sheet, then the
     * fragment back stack. With 2 entries, the pop leaves one fragment, so the toolbar stays
     * hidden. With 1 entry, the pop returns to the list, so the container is hidden and the
     * toolbar, title and add button come back. With no entries, the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (backPressListener != null && backPressListener.onBackClick())
            return;

        ReceiveCreditNoteFragment receiveCreditNoteFragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
        if (receiveCreditNoteFragment != null && receiveCreditNoteFragment.isAdded() && receiveCreditNoteFragment.hideInputSheet())
            return;

        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            tvHeaderTitle.setText("");
            mToolbar.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.customers));
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    /**
     * Requires showProgress to have run first, since progressDialog10 is only assigned there.
     */
    @Override
    public void hideProgress() {
        if (progressDialog10.isShowing()) {
            progressDialog10.dismiss();
        }
    }

    /**
     * Creates a new dialog on every call and replaces the reference that hideProgress later
     * dismisses.
     */
    @Override
    public void showProgress(String message, boolean isCancellabe) {
        progressDialog10 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog10.setCancelable(isCancellabe);
        progressDialog10.setMessage(message);

        if (!progressDialog10.isShowing()) {
            progressDialog10.show();
        }
    }

    /**
     * Fetches every customer from the server off the main thread and shows progressBar while the
     * request runs. The result map is keyed by HTTP status code.
     */
    class LoadCustomersTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        private boolean loadFailed = false;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {

            // Starts as an empty map, so onPostExecute still gets a map when the first request
            // throws.
            HashMap<Integer, String> response = new HashMap<>();
            try {
                String url = ApiUrls.getAllCustomerInfoURL();

                HashMap<String, String> headers = ApiUrls.getHeaders();

                // The body is stored under the status code in the map, which is why it is read
                // back later with response.get(getStatusCode(response)).
                response = ServerSync.getRequestForMap(url, headers);

                // refresh the token once and retry when the request was rejected
                if ((ErrorHelper.getStatusCode(response) == HttpURLConnection.HTTP_FORBIDDEN
                        || ErrorHelper.getStatusCode(response) == 401)) {
                    // Refreshes the token, then rebuilds both the URL and the headers for the
                    // single retry, so the retried request carries the new token.
                    ApiUrls.setOAuthToken();
                    response = ServerSync.getRequestForMap(ApiUrls.getAllCustomerInfoURL(), ApiUrls.getHeaders());
                }

                if (ErrorHelper.isResponseValid(response)) {
                    // Parses the body stored under the status code into Customer objects,
                    // replacing the list that onPostExecute reads.
                    customers = CustomerDatabase.getAllCustomerInfo(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))));
                }
            } catch (Exception e) {
                // Read in onPostExecute to choose the error toast.
                loadFailed = true;
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            return response;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            progressBar.setVisibility(View.GONE);

            // A 404 status is treated as the no-internet case. A load that threw shows an error
            // toast. Any other invalid response leaves the screen unchanged apart from hiding the
            // progress bar.
            if (ErrorHelper.getStatusCode(response) == 404) {//for handling no internet
                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_internet));
            } else if (loadFailed) {
                CommonUtils.showToast("Unable to load customers");
            } else if (ErrorHelper.isResponseValid(response)) {

                // A null or empty result shows the empty message in place of the list, and no
                // adapter is created.
                if (customers != null && customers.size() > 0) {
                    setCustomerAdapter();
                    layoutEmptyMessage.setVisibility(View.GONE);
                    customerListview.setVisibility(View.VISIBLE);
                } else {
                    layoutEmptyMessage.setVisibility(View.VISIBLE);
                    customerListview.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Filters the list after every edit of the search box.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.searchby_name_emailid));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();
                applySearchText(searchText);
            }
        });
    }

    /**
     * The cross icon appears only while there is text. The filter is skipped until the adapter
     * exists, and text typed before the load finishes is not applied when the list appears.
     */
    private void applySearchText(String searchText) {
        if (searchText.length() > 0)
            ivSearchCross.setVisibility(View.VISIBLE);
        else
            ivSearchCross.setVisibility(View.GONE);
        if (customerAdapter != null)
            customerAdapter.getFilter().filter(searchText);
    }

    @Override
    protected void onDestroy() {
        // Sets the keyboard to hidden for this window before the activity is torn down.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onDestroy();
    }

    /**
     * Lets an attached component consume back presses; returning true stops onBackPressed.
     */
    public interface OnBackPressListener {
        boolean onBackClick();
    }

    /**
     * Reads the master app's JSON reply from the message bundle and shows a toast with ResponseMsg
     * when it is not "SUCCESS" (case ignored). Any parsing error is only logged.
     */
    private class ResponseHandler extends Handler {
        CustomerListForShareCatalogueActivity activity;

        @Override
        public void handleMessage(Message msg) {
            try {

                Bundle respBundle = msg.getData();
                String response = respBundle.getString(QBApp.masterAppResponse);

                JSONObject resObject = new JSONObject(response);
                JSONObject respMsgObj = resObject.getJSONObject("Response");
                String resMsg = respMsgObj.getString("ResponseMsg");
                if (!resMsg.equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(activity, respMsgObj.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Creates a new PrintDispatcher2 for each call and passes it the order and the record.
     */
    public void printVoidReceipt(Order order, OrderRecord record) {
        PrintDispatcher2 conn = new PrintDispatcher2(this);
        conn.printVoidReceipt(order, record);
    }

    /**
     * Results for request codes 5001 and 13132 go to the ReceiveCreditNoteFragment found by its
     * tag. A result for 1001 from the QR scanner passes its "VoucherCode" extra to setQrcode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5001) {
            ReceiveCreditNoteFragment receiveCreditNoteFragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
            receiveCreditNoteFragment.parseWatchDataResponse(resultCode, data);
        } else if (requestCode == 13132) {
            ReceiveCreditNoteFragment receiveCreditNoteFragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
            receiveCreditNoteFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1001 && data != null) {
            String qrcode = data.getExtras().getString("VoucherCode");
            setQrcode(qrcode);
        } else if (requestCode == 7 && data != null) {
            data.getExtras().getString("VoucherCode");
        }
    }

    /**
     * Searches the local database with the scanned text and opens the first match. The local list
     * hides the customers field, so the list on screen is not changed.
     */
    public void setQrcode(String text) {
        List<Customer> customers = DatabaseHelper.getsInstance(this).getSearchCustomerList(text);
        if (customers != null && customers.size() > 0) {
            showCustomerDetailsFragment(customers.get(0));
        } else {
            CommonUtils.showToast(this, getString(R.string.no_customer_found));
        }
    }
}
