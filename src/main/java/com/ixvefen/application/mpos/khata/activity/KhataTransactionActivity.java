/*
 * Records one khata entry for a customer: the customer and the credit or debit choice come from
 * the launching intent, and the screen gathers the amount, note, date and up to five image
 * attachments from the camera or the gallery. On save, setValues fixes the account and transaction
 * codes and a KhataTransactions record is built. A debit hands the record to KhataPaymentFragment.
 * Any other option queues the record and one entry per image in SyncQueueStore, stores the record
 * with KhataDao, creates or updates the customer's balance and shows a success sheet. imageUris
 * and imageBitmaps are parallel lists that each successful add extends together, and useCamera
 * carries the chosen image source across the permission prompt and into the save.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.BitmapCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.adapter.AttachmentAdapter;
import com.ixvefen.application.mpos.khata.fragment.KhataPaymentFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.ixvefen.application.mpos.error.ErrorHelper.LogD;
import static com.squareup.picasso.MemoryPolicy.NO_CACHE;
import static com.squareup.picasso.MemoryPolicy.NO_STORE;

public class KhataTransactionActivity extends BaseSessionActivity {

    /**
     * Filled by setValues from selectedOption at the start of each save and copied into the
     * record.
     */
    String accountType, paymentType, transactionType, transactionActivity, accountName;
    private String transactionId;
    private Store store;
    Customer customer = new Customer();
    /**
     * selectedOption comes from the intent; "debit" in any letter case picks the debit path, and
     * any other value, including the empty default, is treated as credit.
     */
    String selectedOption = "", selectedDate;
    /**
     * Compared against result codes in onActivityResult and sent back as this screen's success
     * result.
     */
    public int resultOk = Activity.RESULT_OK;

    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;

    @BindView(R.id.ll_add_attachment)
    LinearLayout llAddAttachment;

    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.lable_customer_name)
    TextView lableCustomerName;

    @BindView(R.id.lable_select_date)
    TextView lableSelectDate;

    @BindView(R.id.rv_attachment)
    RecyclerView rvAttachment;
    @BindView(R.id.lable_attachment)
    TextView lableAttachment;
    @BindView(R.id.lable_payment_status)
    TextView lablePaymentStatus;

    @BindView(R.id.et_enter_amount)
    EditText etAmount;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.layout_add_image)
    LinearLayout layoutAddImage;

    @BindView(R.id.iv_preview_image)
    ImageView ivPreviewImage;
    @BindView(R.id.tv_save_image)
    TextView tvSaveImage;

    @BindView(R.id.tv_current_symbol)
    TextView tvCurrencySymbol;

    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.rl_success_order)

    RelativeLayout rlSuccessOrder;
    @BindView(R.id.tv_done)
    TextView tvDone;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.lable_success_transaction)

    TextView lableSuccessTransaction;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_first_letter)
    TextView tvNameFirstLetter;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.iv_close_success_sheet)
    ImageView ivCloseSuccessSheet;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;

    @BindView(R.id.iv_close_image_sheet)
    ImageView ivCloseImageSheet;

    boolean isEditMode = false;

    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.iv_delete_image)
    ImageView ivDeleteImage;

    private AttachmentAdapter attachmentAdapter;

    /**
     * Replaced in onCreate and used only to format the amount on the success sheet.
     */
    String countryCode = "IN";
    /**
     * Serves as the permission request code, which onRequestPermissionsResult matches to resume
     * fetching the image.
     */
    int defaultMode = 1;
    /**
     * onRequestPermissionsResult reads the grants by position, so the camera permission must stay
     * first and storage second.
     */
    String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Elapsed-realtime time of the last accepted Save tap, used for the debounce.
     */
    private long lastClickTime = 0;

    /**
     * One file index per saved bitmap, in bitmap order; saveImageToStorage fills it and
     * getTransactionImageJson reads it by the same index.
     */
    List<String> imageIndexes = new ArrayList<>();
    /**
     * Attached images in display order; the adapter is built over this list, and its size enforces
     * the five-image limit.
     */
    ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Compressed bitmaps, one per attached image, which are saved, encoded and queued at save
     * time.
     */
    ArrayList<Bitmap> imageBitmaps = new ArrayList<>();
    Uri imageUri;
    /**
     * Index of the image shown in the preview; -1 means none, and then the delete button does
     * nothing.
     */
    int selectedImageIndex = -1;
    /**
     * URI of the image currently being added, from either the camera file or the gallery pick.
     */
    private Uri pendingUri;
    private Bitmap compressedBitmap;
    private boolean fromGallery;

    /**
     * True for camera captures; after a permission grant it picks camera or gallery, and at save
     * time it triggers deletion of the temp files.
     */
    private boolean useCamera;
    /**
     * imageFileUri holds "file:" plus the camera output path, because the camera is given a
     * FileProvider URI while the result handler reopens the file by path.
     */
    private String imageFileName = "", imageFileUri = "", imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_khata_transaction);
        // Binding has to come before readIntentExtras and setClickListeners, because both touch
        // the bound views.
        ButterKnife.bind(this);

        // The chain's registered country value becomes the code used for currency formatting.
        String phoneNumber = ChainReceiptSync.getChainInfo().getRegAddCountry();
        countryCode = CommonUtils.getCountryCode(phoneNumber);

        readIntentExtras();
        setClickListeners();


        // The label shows getNewDate's text, and selectedDate then takes getCurrentDate's value;
        // saveTransaction reads the label text, not selectedDate.
        selectedDate = CommonUtils.getNewDate();
        lableSelectDate.setText(selectedDate);
        selectedDate = CommonUtils.getCurrentDate();

        tvCurrencySymbol.setText(ChainReceiptSync.getChainInfo().getCurrencyCode());
    }

    private void setClickListeners() {

        llSelectDate.setOnClickListener(view -> {

                    datePicker(lableSelectDate);
                }
        );

        tvSaveImage.setOnClickListener(view ->

        {
            layoutAddImage.setVisibility(View.GONE);
        });


        tvSave.setOnClickListener(view ->

        {
            // Taps within 1300 ms of the last accepted tap are ignored, and only accepted taps
            // move lastClickTime. For example, with an accepted tap at 10,000 ms, a tap at 11,000
            // is dropped (1,000 < 1,300) and one at 11,400 goes through.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 1300L) {
                return;
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }
            // Only emptiness is checked here; saveTransaction rejects text that does not parse as
            // a number.
            if (!StringUtils.isEmpty(etAmount.getText().toString().trim())) {

                saveTransaction();
            } else
                CommonUtils.showToast(getString(R.string.amount_empty_error));
        });

        ivAddImage.setOnClickListener(view ->

        {
            // Sizes 0 to 4 open the source dialog, so the fifth image is the last one accepted.
            if (imageUris.size() < 5) {
                showImageSourceDialog();

            } else {
                CommonUtils.showToast(getString(R.string.max_image_error));
            }
        });

        ivBack.setOnClickListener(view ->

        {
            // Leaving this way clears the shared customer list and reports RESULT_CANCELED.
            QBApp.getInstance().setCustomerList(new ArrayList<>());
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        tvDone.setOnClickListener(view ->

        {
            QBApp.getInstance().setCustomerList(new ArrayList<>());

            setResult(resultOk);
            finish();

        });

        ivCloseSuccessSheet.setOnClickListener(view ->

        {
            setResult(resultOk);

            finish();
        });

        llAddAttachment.setOnClickListener(view ->

        {
            // A fresh adapter over the same imageUris list is built each time the sheet opens.
            setImageAdapter();
            layoutAddImage.setVisibility(View.VISIBLE);

        });

        ivCloseImageSheet.setOnClickListener(view ->
        {
            layoutAddImage.setVisibility(View.GONE);
        });

        ivDeleteImage.setOnClickListener(view ->

        {

            // The delete button acts only when a preview is selected through an image click or a
            // newly added image.
            if (selectedImageIndex != -1) {
                attachmentAdapter.deleteImage(selectedImageIndex);
                imageBitmaps.remove(selectedImageIndex);
                if (imageBitmaps != null && imageBitmaps.size() > 0)
                    lableAttachment.setText(getString(R.string.view_bills));
                else
                    lableAttachment.setText(getString(R.string.attach_bills));
                // The next preview is picked against the list's current size. With three URIs left
                // (indices 0 to 2), index 2 stays, index 3 steps back to 2, and index 0 moves
                // forward to 1.
                if (imageUris.size() > 0) {
//Focus on Next Index
                    if (selectedImageIndex == imageUris.size() - 1) {
                        selectedImageIndex = selectedImageIndex;
                    } else if (selectedImageIndex == imageUris.size()) {
                        selectedImageIndex = selectedImageIndex - 1;
                    } else if (selectedImageIndex < imageUris.size()) {
                        selectedImageIndex = selectedImageIndex + 1;
                    } else {
                        selectedImageIndex = selectedImageIndex - 1;
                    }
                    if (selectedImageIndex != -1)
                        Picasso.with(this).load(imageUris.get(selectedImageIndex))
                                .memoryPolicy(NO_CACHE, NO_STORE)
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .into(ivPreviewImage);
                    else
                        ivPreviewImage.setImageResource(R.drawable.default_image);

                } else {
                    // With no URIs left, the preview, delete and save controls are hidden and the
                    // empty message is shown.
                    emptyMsgLayout.setVisibility(View.VISIBLE);
                    ivDeleteImage.setVisibility(View.GONE);
                    tvSaveImage.setVisibility(View.GONE);
                    ivPreviewImage.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * Lays the attachments out horizontally. An image click previews that URI and records its
     * position, and a delete removes the bitmap at that position and toggles the controls by the
     * remaining bitmap count.
     */
    public void setImageAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rvAttachment.setLayoutManager(layoutManager);
        attachmentAdapter = new AttachmentAdapter(imageUris, new AttachmentAdapter.onAdapterCLick() {
            @Override
            public void onImageClick(Uri uri, int position) {
                // NO_CACHE and NO_STORE keep Picasso from reading or writing its memory cache, so
                // each preview is decoded from the URI again.
                Picasso.with(KhataTransactionActivity.this).load(uri)
                        .memoryPolicy(NO_CACHE, NO_STORE)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(ivPreviewImage);

                // The delete button acts on this index.
                selectedImageIndex = position;
            }

            @Override
            public void onDeleteImage(int position) {

                imageBitmaps.remove(position);
                if (imageBitmaps.size() > 0) {
                    ivDeleteImage.setVisibility(View.VISIBLE);
                    tvSaveImage.setVisibility(View.VISIBLE);
                    ivPreviewImage.setVisibility(View.VISIBLE);
                    emptyMsgLayout.setVisibility(View.GONE);

                } else {
                    ivDeleteImage.setVisibility(View.GONE);
                    tvSaveImage.setVisibility(View.GONE);
                    emptyMsgLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        rvAttachment.setAdapter(attachmentAdapter);
    }


    /**
     * Also reached from KhataImageListener. The tapped item is matched by comparing its label with
     * the string resources, so the labels must stay distinct.
     */
    final void showImageSourceDialog() {
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_library),
                getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.take_photo))) {
                    clickImage();
                } else if (options[item].equals(getString(R.string.choose_from_library))) {
                    chooseImage();
                } else if (options[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onBackPressed() {
        // An open image sheet takes the press: it is closed and nothing else happens.
        if (layoutAddImage.getVisibility() == View.VISIBLE) {
            layoutAddImage.setVisibility(View.GONE);
            return;
        }
        // With the success sheet up, the customer list is cleared and RESULT_OK is set, and back
        // handling continues so the screen still closes.
        if (rlSuccessOrder.getVisibility() == View.VISIBLE) {
            QBApp.getInstance().setCustomerList(new ArrayList<>());

            setResult(resultOk);
        }
        // One back-stack entry on a phone layout means the payment fragment is showing. The press
        // is consumed only when that fragment is active and its onBackClick closes its payment
        // sheet; otherwise the container is hidden and normal back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && !getResources().getBoolean(R.bool.isTabLayout)) {
            KhataPaymentFragment paymentFragment = (KhataPaymentFragment) getSupportFragmentManager().findFragmentByTag(KhataPaymentFragment.logTag);
            if (!(paymentFragment != null && paymentFragment.isAdded() && !paymentFragment.isRemoving() && paymentFragment.onBackClick())) {
                fragmentContainer.setVisibility(View.GONE);
            } else {
                return;
            }

        }
        super.onBackPressed();
    }

    public void finishActivity() {
        setResult(resultOk);
        finish();
    }

    private void saveTransaction() {
        double transactionAmount;
        // Input such as "12.5" parses, while "abc" or "." shows the amount toast and returns
        // before anything is built or stored.
        try {
            transactionAmount = Double.parseDouble(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            CommonUtils.showToast(getString(R.string.amount_empty_error));
            return;
        }
        // setValues must run first, because the record below reads accountType, paymentType,
        // transactionType, transactionActivity, accountName and accountId.
        setValues();


        // store is kept in the field because updateKhataTransaction later reads its name for a new
        // customer account.
        store = StoreDbUtils.getStoreInfo();
        // The previous transaction ID is read before a new one is generated, and it is stored in
        // the record as lastTransactionID.
        int lastKhataTransactionId = AppPreferences.getLastKhataTransactionId(this);

        // Kept in a field because getTransactionImageJson puts it into every image entry.
        transactionId = CommonUtils.generateKhataTransactionID(this, DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        String transactionTimeLocal = CommonUtils.getCurrentDateTime();

        // The debit return, the successful store and the failed store each call hideProgress.
        showProgress(getString(R.string.processing), false);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountID", accountId);
        jsonObject.addProperty("accountName", accountName);
        jsonObject.addProperty("accountType", accountType);
        jsonObject.addProperty("transactionTimeLocal", transactionTimeLocal);

        jsonObject.addProperty("customerID", customer.getCustomerID());
        jsonObject.addProperty("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        jsonObject.addProperty("transactionRemarks", etNote.getText().toString().trim());
        jsonObject.addProperty("paymentType", paymentType);
        jsonObject.addProperty("posDate", CommonUtils.changeDateFormatKhata(lableSelectDate.getText().toString()));
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        jsonObject.addProperty("transactionAmount", etAmount.getText().toString().trim());
        jsonObject.addProperty("transactionType", transactionType);
        jsonObject.addProperty("transactionActivity", transactionActivity);
        jsonObject.addProperty("transactionID", transactionId);
        jsonObject.addProperty("userID", AppPreferences.getLastLoginUserID(this));
        jsonObject.addProperty("timezone", store.getTimezone());
        JsonArray customerArray = null;

        customerArray = getCustomerArray();

        jsonObject.add("customers", customerArray);


        KhataTransactions khataTransactions = new KhataTransactions();
        khataTransactions.setCustomerID(customer.getCustomerID());
        // The device ID goes through Integer.parseInt, so "007" is stored as "7", and a
        // non-numeric ID throws here.
        khataTransactions.setDeviceID(String.valueOf(Integer.parseInt(DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID())));
        khataTransactions.setLastTransactionID(String.valueOf(lastKhataTransactionId));
        khataTransactions.setPaymentType(paymentType);
        khataTransactions.setPosDate(CommonUtils.changeDateFormatKhata(lableSelectDate.getText().toString()));
        khataTransactions.setStoreID(Integer.parseInt(AppPreferences.getStoreID(QBApp.getInstance())));
        khataTransactions.setTransactionActivity(transactionActivity);
        khataTransactions.setTransactionAmount(transactionAmount);
        khataTransactions.setTransactionID(transactionId);
        khataTransactions.setTransactionRemarks(etNote.getText().toString().trim());
        // The sub ID is always "1".
        khataTransactions.setTransactionSubID(String.valueOf(1));
        khataTransactions.setUserID(AppPreferences.getLastLoginUserID(this));
        // The same timestamp is used for both creation and last update.
        khataTransactions.setTransactionTimeLocal(transactionTimeLocal);
        khataTransactions.setLastUpdatedAtLocal(transactionTimeLocal);
        khataTransactions.setPhone(customer.getPhone());
        khataTransactions.setTransactionType(transactionType);
        khataTransactions.setTimezone(store.getTimezone());
        // The record gets a copy, so clearing the shared list further down leaves the record's
        // customers, which updateKhataTransaction reads, in place.
        khataTransactions.setCustomerList(new ArrayList<>(QBApp.getInstance().getCustomerList()));

        khataTransactions.setAccountID(accountId);
        khataTransactions.setAccountName(accountName);
        khataTransactions.setAccountType(accountType);

        // A debit is neither queued nor stored here; the payment fragment receives the record as
        // it stands.
        if (selectedOption.equalsIgnoreCase("debit")) {
            setKhataPaymentFragment(khataTransactions);
            hideProgress();
            return;

        } else {
            String jsonString = GsonFactory.getGson().toJson(khataTransactions);
            // Queued under the current time in milliseconds as the key, with "customerLedger" and
            // "insert" as its kind and action.
            SyncQueueStore.setKhataleder(String.valueOf(System.currentTimeMillis()), "customerLedger", "insert", jsonString);
            QBApp.getInstance().setCustomerList(new ArrayList<>());

            // Has to run before the per-image loop, since it fills imageIndexes, which
            // getTransactionImageJson reads by index.
            saveImageToStorage(khataTransactions.getTransactionID());
            //Clear Temp Folder
            try {
                // For camera sessions the "temp" PNG entry is also removed; a failure is only
                // logged.
                if (useCamera) {
                    ImageStorageManager.getInstance().deleteImageFromStorage("temp", GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.KhataImages);
                }
            } catch (Exception e) {
                LogD("Exception", e.getMessage());
            }

            for (int i = 0; i < imageBitmaps.size(); i++) {
                // One queue entry per bitmap, in attachment order.
                SyncQueueStore.setKhataImages(String.valueOf(System.currentTimeMillis()), "customerLedgerImage", "insert", getTransactionImageJson(i));
            }


            try {

                // A failed insert is logged and ends the save here, before the balance update and
                // success sheet.
                KhataDao.storeKhataTransactionInfo(khataTransactions);
                hideProgress();

            } catch (Exception e) {
                LogD("Exception", e.getMessage());
                hideProgress();
                CommonUtils.showToast(getString(R.string.something_went_wrong));
                return;

            }
            updateKhataTransaction(khataTransactions);

            tvName.setText(customer.getFirstName());
            if (khataTransactions.getTransactionActivity().equalsIgnoreCase("CREDIT")) {
                lableSuccessTransaction.setText(getString(R.string.credited_to) + " ");
            } else {
                lableSuccessTransaction.setText(getString(R.string.collected_from) + " ");
            }

            // The amount is parsed again from the field and formatted with countryCode.
            tvSuccessTotalAmount.setText(getString(R.string.total_amount) + " " + StringUtils.getCurrencyFormate(Double.parseDouble(etAmount.getText().toString().trim()), countryCode));
            tvNote.setText(etNote.getText().toString().trim());

            rlSuccessOrder.setVisibility(View.VISIBLE);
        }


    }

    /**
     * An existing account, found by phone, adds the amount to one total and recomputes balance as
     * credit minus debit. With credit 500 and debit 200, a credit of 100 gives credit 600 and
     * balance 400, and a debit of 50 gives debit 250 and balance 250.
     */
    public void updateKhataTransaction(KhataTransactions khataTransactions) {
        CustomerAccount account = KhataDao.getKhataCustomer(String.valueOf(khataTransactions.getPhone()));

        if (KhataDao.isKhataCustomerist(khataTransactions.getPhone())) {


            double ammountCredit, amountDebit, availableBalance;


            // selectedOption, not the record's activity field, decides which total grows.
            if (selectedOption.equalsIgnoreCase("debit")) {
                amountDebit = account.getAmountDebit() + khataTransactions.getTransactionAmount();
                availableBalance = account.getAmmountCredit() - amountDebit;
                ammountCredit = account.getAmmountCredit();


            } else {
                ammountCredit = account.getAmmountCredit() + khataTransactions.getTransactionAmount();
                availableBalance = ammountCredit - account.getAmountDebit();
                amountDebit = account.getAmountDebit();
            }
            try {
                // The name comes from the first customer in the record's list; an empty list
                // throws, and the catch logs it with the totals left unchanged.
                KhataDao.updateKhataCustomer(khataTransactions.getCustomerList().get(0).getFirstName() + " " + khataTransactions.getCustomerList().get(0).getLastName(), account.getPhone(), ammountCredit, amountDebit, availableBalance);
            } catch (Exception e) {
                LogD("Exception", e.getMessage());
            }

        } else {

            // A new account opens with the amount on one side and zero on the other, e.g. a credit
            // of 300 gives credit 300, debit 0 and balance 300.
            CustomerAccount khataCustomer = new CustomerAccount();
            khataCustomer.setEmail(customer.getEmail());
            khataCustomer.setPhone(khataTransactions.getPhone());
            khataCustomer.setCustomerType(customer.getCustomerType());
            // Relies on saveTransaction having loaded store.
            khataCustomer.setStoreName(store.getStoreName());
            khataCustomer.setCustomerName(customer.getFirstName());
            if (selectedOption.equalsIgnoreCase("debit")) {
                khataCustomer.setAmountDebit(khataTransactions.getTransactionAmount());
                khataCustomer.setAmmountCredit(0);

            } else {
                khataCustomer.setAmmountCredit(khataTransactions.getTransactionAmount());
                khataCustomer.setAmountDebit(0);
            }
            khataCustomer.setAvailabeBalace(khataCustomer.getAmmountCredit() - khataCustomer.getAmountDebit());
            khataCustomer.setStoreID(khataTransactions.getStoreID());
        khataCustomer.setCustomerID(khataTransactions.getCustomerID());

            KhataDao.addKhataCustomer(khataCustomer);


        }


    }

    /**
     * The record is passed as a parcelable under "KHATA_PAYMENT". The back stack is requested only
     * when the layout is not a tablet layout, which is the case that onBackPressed's single-entry
     * check handles.
     */
    public void setKhataPaymentFragment(KhataTransactions khataTransactions) {
        Fragment fragment = new KhataPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("KHATA_PAYMENT", khataTransactions);

        addFragment(fragment, args, KhataPaymentFragment.logTag, !getResources().getBoolean(R.bool.isTabLayout));
    }

    private void addFragment(Fragment fragment, Bundle args, String fragmentTag, boolean shouldAddToBackStack) {
        // The container is made visible first, so the fragment shows once the transaction runs.
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction
                .add(R.id.fragment_container, fragment, fragmentTag)
                .commitAllowingStateLoss();
        if (shouldAddToBackStack) {
            transaction.addToBackStack(null);
        }
    }

    /**
     * Set by setValues: -1 when the customer has no account name, otherwise the customer's account
     * ID.
     */
    int accountId;

    public void setValues() {
        // For example, "Debit" gives ACC_CASH_RECD, PAYMENT_CASH, TRN_DEBIT_RECD and DEBIT, and
        // any other option gives the credit codes.
        if (selectedOption.equalsIgnoreCase("debit")) {
            accountType = "ACC_CASH_RECD";
            paymentType = "PAYMENT_CASH";
            transactionType = "TRN_DEBIT_RECD";
            transactionActivity = "DEBIT";
        } else {
            accountType = "ACC_CREDIT_SALE";
            paymentType = "PAYMENT_CREDIT";
            transactionType = "TRN_CREDIT_RECD";
            transactionActivity = "CREDIT";
        }

        // A customer without an account name falls back to the name "CustomerAccount" with ID -1.
        if (StringUtils.isEmpty(customer.getCustomerAccountName())) {
            accountName = "CustomerAccount";
            accountId = -1;
        } else {
            accountName = customer.getCustomerAccountName();
            accountId = customer.getCustomerAccountID();
        }
    }


    /**
     * Returns null for an empty list. Otherwise it returns a one-element array whose only element
     * is the whole list serialized to a JSON string with every backslash removed, so two customers
     * still give one element.
     */
    public JsonArray getCustomerArray() {

        if (QBApp.getInstance().getCustomerList().size() > 0) {
            JsonArray customerArray = new JsonArray();
            customerArray.add(GsonFactory.getGson().toJson(QBApp.getInstance().getCustomerList()).replace("\\", ""));
            return customerArray;
        }

        return null;
    }


    public void datePicker(TextView tveditText) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfYear = calendar.get(Calendar.DAY_OF_MONTH);
        // Levels above KITKAT_WATCH, i.e. Lollipop and later, get the lollipop picker style.
        int themeRes = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.style.datepickerlolipop : R.style.datepickerkitkat;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, themeRes, (view, year1, monthOfYear1, dayOfMonth) -> onDateSet(tveditText, view, year1, monthOfYear1, dayOfMonth), year, monthOfYear, dayOfYear);
        datePickerDialog.show();
    }

    /**
     * DatePicker months are zero-based, hence the +1. Picking day 5 of the third month of year Y
     * shows "5-3-Y" and sets selectedDate to "Y-3-5", with no zero padding.
     */
    private void onDateSet(TextView tveditText, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        tveditText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    }

    private void readIntentExtras() {
        // Without this extra, the default empty Customer from the field initializer stays in
        // place.
        if (getIntent().hasExtra("selectedCustomer")) {
            customer = (Customer) getIntent().getSerializableExtra("selectedCustomer");
        }
        if (getIntent().hasExtra("isEditMode"))
            isEditMode = getIntent().getBooleanExtra("isEditMode", false);

        if (getIntent().hasExtra("selectedOption")) {
            selectedOption = getIntent().getStringExtra("selectedOption");
        }
        tvCustomerName.setText(customer.getFirstName());
        // The option decides both the amount prompt and the Save button text.
        if (selectedOption.equalsIgnoreCase("debit")) {
            lablePaymentStatus.setText(getString(R.string.enter_debit_amount));
            tvSave.setText(getString(R.string.accept_payment));

        } else {
            lablePaymentStatus.setText(getString(R.string.enter_credit_payment));
            tvSave.setText(getString(R.string.save_entry));
        }
        if (customer != null)
            lableCustomerName.setText(customer.getFirstName() + " " + customer.getLastName());
    }

    public void chooseImage() {

        useCamera = false;
        requestImage();
    }

    public void clickImage() {
        useCamera = true;
        requestImage();
    }

    /**
     * If any permission is missing, both are requested and the image is fetched from
     * onRequestPermissionsResult after the grant. Otherwise it goes straight to the camera
     * (request 1) or a gallery pick (request 10).
     */
    void requestImage() {
        if (!hasPermissions(this, requiredPermissions)) {

            ActivityCompat.requestPermissions(this, requiredPermissions, defaultMode);
        }
        // permission is already available
        else {

            if (useCamera) {
                launchCamera(); // This Method will call camera intent..
            } else {
                try {
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gallery, 10);

                } catch (Exception e) {

                    CommonUtils.showToast(getString(R.string.gallery_not_found));
                    LogD("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Below API 23 (M), or with a null context or array, it returns true without checking;
     * otherwise it returns false at the first permission not granted.
     */
    public boolean hasPermissions(Context context, final String... requiredPermissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && requiredPermissions != null) {
            for (final String permission : requiredPermissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void launchCamera() {

        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageFileName = CommonUtils.getImageFileName(this);
            // The directory path for khata JPG images sits under the app's internal files
            // directory and is created when absent; getTempFile then gives the output file inside
            // it.
            File mediaFile = new File(getFilesDir() + "/" + ImageStorageManager.getInstance().getMediaDirectoryPath(AppPreferences.getChainID(this), GlobalEnum.ImageTypesToStore.KhataImages, GlobalEnum.ImageExtensions.JPG));
            if (mediaFile.exists()) {
                mediaFile = CommonUtils.getTempFile(imageFileName, mediaFile);
                imageFileUri = "file:" + mediaFile.getAbsolutePath();
                // When no camera app resolves, nothing starts and only a log line is written.
                if (captureIntent.resolveActivity(getPackageManager()) != null) {
                    // The camera receives a content URI from the FileProvider authority, which
                    // must match the provider declared for the app.
                    Uri outputFileUri = FileProvider.getUriForFile(this, "com.ixvefen.application.mpos.UploadImageProvider", mediaFile);

                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    LogD("IMAGE_PATH_CAM", mediaFile.getAbsolutePath());

                    startActivityForResult(captureIntent, 1);
                } else {
                    LogD("Camera Activity: ", "Camera activity not resolved");
                }
            } else {
                if (!mediaFile.exists()) {
                    mediaFile.mkdirs();
                    mediaFile = CommonUtils.getTempFile(imageFileName, mediaFile);
                    imageFileUri = "file:" + mediaFile.getAbsolutePath();
                    if (captureIntent.resolveActivity(getPackageManager()) != null) {
                        Uri outputFileUri = FileProvider.getUriForFile(this, "com.ixvefen.application.mpos.UploadImageProvider", mediaFile);

                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        LogD("IMAGE_PATH_CAM", mediaFile.getAbsolutePath());

                        startActivityForResult(captureIntent, 1);
                    } else {
                        LogD("Camera Activity: ", "Camera activity not resolved");
                    }
                }
            }

        } catch (ActivityNotFoundException ex) {
            CommonUtils.showToast(getString(R.string.no_app_to_capture_image));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == defaultMode) {
            if (grantResults.length > 0) {
                boolean permToTakePhoto = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                // Grants are read by position in requiredPermissions order; the image is fetched
                // only when both are granted, and a denial ends the flow silently.
                boolean permToReadExternal = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                if (permToTakePhoto && permToReadExternal) {
                    getImage();
                }
            }

        }
    }

    /**
     * Does the same as the granted branch of requestImage, without the gallery try/catch.
     */
    public void getImage() {
        if (useCamera) {
            launchCamera();
        } else {
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(gallery, 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 1 && resultCode == resultOk) {
                // getPath drops the "file:" scheme, leaving the absolute path that launchCamera
                // wrote.
                imageUri = Uri.parse(imageFileUri);
                pendingUri = imageUri;
                File imgFile = new File(imageUri.getPath());

                imagePath = imgFile.getAbsolutePath();
                Bitmap compressedBitmap = CommonUtils.getCompressedBitmap(imagePath);

                BufferedOutputStream bos=null;
                try {
                   bos = new BufferedOutputStream(new FileOutputStream(imgFile));
                } catch (FileNotFoundException fe) {
                    LogD("Exception", fe.getMessage());
                }
                // The captured file is overwritten with the compressed bitmap at JPEG quality 100,
                // so the URI added below points to the smaller image.
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                try {
                    bos.close();
                } catch (IOException ioe) {
                    LogD("Exception", ioe.getMessage());
                }
                // The "temp" copy is the one saveImageToStorage deletes on camera saves.
                ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission("temp", compressedBitmap, GlobalEnum.ImageTypesToStore.KhataImages, GlobalEnum.ImageExtensions.JPG,this);

                // The URI and bitmap are appended together so their indices stay aligned; e.g. a
                // third photo sits at index 2 in both lists and becomes the selection.
                imageUris.add(imageUris.size(), pendingUri);
                attachmentAdapter.addImage(pendingUri);
                imageBitmaps.add(compressedBitmap);
                selectedImageIndex = imageUris.size() - 1;
                ivDeleteImage.setVisibility(View.VISIBLE);
                tvSaveImage.setVisibility(View.VISIBLE);
                ivPreviewImage.setVisibility(View.VISIBLE);
                emptyMsgLayout.setVisibility(View.GONE);
                // rotation(90) sets an absolute angle, so repeated captures don't add up beyond 90
                // degrees.
                ivPreviewImage.animate().rotation(90).start();
                Picasso.with(this).load(imageUris.get(imageUris.size() - 1))
                        .memoryPolicy(NO_CACHE, NO_STORE)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(ivPreviewImage);

            } else if (requestCode == 10 && resultCode == resultOk) {
                // A pick with no data URI only shows a toast.
                if (data.getData() != null) {
                    useCamera = false;
                    fromGallery = true;
                    pendingUri = data.getData();
                    customCompressImage();
                } else
                    CommonUtils.showToast(KhataTransactionActivity.this, getString(R.string.unable_to_load));
            }
        } catch (FileNotFoundException e) {
            LogD("Exception", e.getMessage());

        } catch (IOException e) {
            LogD("Exception", e.getMessage());

        } catch (Exception e) {
            LogD("Exception", e.getMessage());

        }
    }

    /**
     * A null pendingUri shows an error and adds nothing. Otherwise the URI goes into the list and
     * the adapter, and its file, resolved to an absolute path, is compressed into the matching
     * bitmap.
     */
    public void customCompressImage() throws Exception {
        if (pendingUri == null) {
            showError(getString(R.string.please_choose_image));

        } else {
            imageUri = pendingUri;
            imageUris.add(imageUris.size(), pendingUri);
            attachmentAdapter.addImage(pendingUri);

            compressedBitmap = CommonUtils.compressImage(ImageStorageManager.getInstance().getAbsolutePathOfImage(pendingUri));
            imageBitmaps.add(compressedBitmap);
            if (imageBitmaps != null && imageBitmaps.size() > 0)
                lableAttachment.setText(getString(R.string.view_bills));
            else lableAttachment.setText(getString(R.string.attach_bills));
            // The new last image becomes the selection and the preview.
            selectedImageIndex = imageUris.size() - 1;
            ivDeleteImage.setVisibility(View.VISIBLE);
            tvSaveImage.setVisibility(View.VISIBLE);
            ivPreviewImage.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
            Picasso.with(this).load(imageUris.get(imageUris.size() - 1))
                    .memoryPolicy(NO_CACHE, NO_STORE)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(ivPreviewImage);
        }


    }

    public void showError(String error) {
        CommonUtils.showToast(KhataTransactionActivity.this, error);
    }

    /**
     * The index must be below imageIndexes' size, so saveImageToStorage has to run first. The
     * entry holds the transaction ID from the last saveTransaction, the store ID, the bitmap
     * encoded by getEncoded64ImageStringFromBitmap, the note, the bitmap's size and its file
     * index.
     */
    public String getTransactionImageJson(int index) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("transactionID", transactionId);
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        jsonObject.addProperty("imageLocation", CommonUtils.getEncoded64ImageStringFromBitmap(imageBitmaps.get(index)));
        jsonObject.addProperty("remarks", etNote.getText().toString().trim());
        // The size is the bitmap's in-memory pixel allocation, not the encoded size; a 1000×800
        // ARGB_8888 bitmap reports 3,200,000 bytes.
        jsonObject.addProperty("imageSize", BitmapCompat.getAllocationByteCount(imageBitmaps.get(index)));
        jsonObject.addProperty("image", imageIndexes.get(index));

        return jsonObject.toString();
    }

    /**
     * Returns the activity's own list, so callers see later adds and removes.
     */
    public List<Bitmap> getImageList() {
        return imageBitmaps;
    }

    /**
     * Saves each bitmap as a PNG named from getKhataImageIndex for this transaction. After each
     * save it records QBApp's file index and resets it to "", so three bitmaps give three entries
     * in imageIndexes. The index list and shared file index are cleared first so earlier runs
     * leave nothing behind.
     */
    public void saveImageToStorage(String transactionId) {
        imageIndexes.clear();

        QBApp.getInstance().setFileIndex("");
        try {
            // Camera sessions also delete the "temp" JPG written in onActivityResult; a failure is
            // only logged.
            if (useCamera) {
                ImageStorageManager.getInstance().deleteImageFromStorage("temp", GlobalEnum.ImageExtensions.JPG, GlobalEnum.ImageTypesToStore.KhataImages);
            }
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }

        for (int i = 0; i < imageBitmaps.size(); i++) {
            ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission(CommonUtils.getKhataImageIndex(this, transactionId), imageBitmaps.get(i), GlobalEnum.ImageTypesToStore.KhataImages, GlobalEnum.ImageExtensions.PNG, this);

            imageIndexes.add(QBApp.getInstance().getFileIndex());
            QBApp.getInstance().setFileIndex("");
        }
    }
}
