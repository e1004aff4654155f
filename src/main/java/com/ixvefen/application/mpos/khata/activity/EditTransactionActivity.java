/*
 * Edits an existing customer ledger entry. The activity reads the customer, the transaction and
 * the debit or credit choice from the launching Intent, fills the form, and lets the user change
 * the amount, date, note and up to five bill images. Images live in a per-transaction folder on
 * external storage and are tracked in imageFiles (what is shown), newFiles (added this session)
 * and deletedFiles (existing files removed); these changes are applied only on save. A debit save
 * hands the rebuilt transaction to KhataPaymentFragment. A credit save queues ledger and image
 * sync records through SyncQueueStore, updates the local transaction and customer totals through
 * KhataDao, and shows a success sheet.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.adapter.AttachmentAdapterForEdit;
import com.ixvefen.application.mpos.khata.fragment.KhataPaymentFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.FileUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import image.compressor.lib.ImageCompressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditTransactionActivity extends BaseSessionActivity {

    @BindView(R.id.tv_name_first_letter)
    TextView tvNameFirstLetter;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.lable_customer_name)
    TextView lableCustomerName;
    @BindView(R.id.lable_payment_status)
    TextView lablePaymentStatus;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_enter_amount)
    EditText etAmount;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.lable_success_transaction)
    TextView lableSuccessTransaction;
    @BindView(R.id.iv_close_success_sheet)
    ImageView ivCloseSuccessSheet;
    @BindView(R.id.lable_select_date)
    TextView lableSelectDate;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.tv_save_image)
    TextView tvSaveImage;
    @BindView(R.id.ll_add_attachment)
    LinearLayout llAddAttachment;
    @BindView(R.id.iv_close_image_sheet)
    ImageView ivCloseImageSheet;
    @BindView(R.id.rv_attachment)
    RecyclerView rvAttachment;
    @BindView(R.id.iv_delete_image)
    ImageView ivDeleteImage;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.iv_preview_image)
    ImageView ivPreviewImage;
    @BindView(R.id.layout_add_image)
    LinearLayout layoutAddImage;
    @BindView(R.id.lable_attachment)
    TextView lableAttachment;


    /**
     * Created by setImageAdapter over imageFiles. customCompressImage calls addImage on it, so
     * either edit mode or the attachment sheet must have built it before an image is added.
     */
    private AttachmentAdapterForEdit attachmentAdapter;
    private Store storeInfo;
    String accountType;
    Customer customer = new Customer();

    /**
     * Replaced by the Transaction extra in readIntentExtras. Its transaction ID names the image
     * folder and is written into every image sync record.
     */
    KhataTransactions transaction = new KhataTransactions();
    String paymentType;
    private String selectedDate;
    private File selectedImageFile;
    private String currentPhotoPath;
    /**
     * Set by dispatchCameraIntent and read when the camera result arrives, since the photo is
     * written to this URI rather than returned in the result Intent.
     */
    private Uri cameraUri;
    private boolean imageChosen;
    /**
     * deletedFiles holds existing files the user removed, for deletion at save time. newFiles
     * holds compressed images added in this session and not yet saved.
     */
    ArrayList<File> deletedFiles = new ArrayList<>(), newFiles = new ArrayList<>(), pendingFiles = new ArrayList<>();
    List<File> imageFiles = new ArrayList<>();
    /**
     * imageIds is filled by saveImageToStorage in the same order as newFiles, so index i of one
     * matches index i of the other. deletedImageIds is filled by deleteImageFromStorage from the
     * names of removed files.
     */
    List<String> imageIds = new ArrayList<>(), deletedImageIds = new ArrayList<>();
    /**
     * Compared case-insensitively with "debit". Any other value, including the empty default, is
     * handled as a credit entry.
     */
    String selectedOption = "";
    /**
     * Equals Activity.RESULT_OK (-1). It is used both as this activity's result and to check
     * results coming back from the camera and gallery.
     */
    public int resultOk = -1;
    boolean isEditMode = false;
    /**
     * Amount of the transaction as it arrived. updateKhataTransaction subtracts it from the
     * customer's running total before adding the edited amount.
     */
    double originalAmount = 0;
    private long lastClickTime = 0;
    String transactionType;
    private String transactionId;
    String transactionActivity;
    String accountName;
    int accountId;
    private boolean takePhoto;
    String currencyCode = "IN";
    /**
     * Order matters: onRequestPermissionsResult checks grant results at indexes 0 and 1, which are
     * camera and read storage.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Bitmap lastBitmap;
    Uri previewUri;
    /**
     * Position in imageFiles of the image shown in the preview, or -1 when none has been selected.
     */
    int selectedImageIndex = -1;
    /**
     * Cleared after the first disk load. Later openings of the sheet then keep the in-memory
     * additions and removals instead of rereading the folder.
     */
    boolean needsImageLoad = true;

    /**
     * Set whenever an image is compressed and added; saveImageToStorage writes nothing while it is
     * false.
     */
    boolean newImagesAdded = false;

    /**
     * Views are bound before the extras are read, because readIntentExtras writes into bound
     * views. For a new entry, the label is filled from CommonUtils.getNewDate, while selectedDate
     * is then replaced with the value from CommonUtils.getCurrentDate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_khata_transaction);
        ButterKnife.bind(this);
        readIntentExtras();
        setClickListeners();
        // In edit mode the label keeps the transaction's own date, already set by populateFields.
        if (!isEditMode) {
            selectedDate = CommonUtils.getNewDate();
            lableSelectDate.setText(selectedDate);
            selectedDate = CommonUtils.getCurrentDate();
        }
    }

    private void setClickListeners() {
        llSelectDate.setOnClickListener(v -> onSelectDateClick(v));
        tvSaveImage.setOnClickListener(v -> onSaveImageClick(v));
        tvSave.setOnClickListener(v -> onSaveClick(v));
        ivAddImage.setOnClickListener(v -> onAddImageClick(v));
        ivBack.setOnClickListener(v -> onBackClick(v));
        tvDone.setOnClickListener(v -> onDoneClick(v));
        ivCloseSuccessSheet.setOnClickListener(v -> onCloseSuccessClick(v));
        llAddAttachment.setOnClickListener(v -> onAddAttachmentClick(v));
        ivCloseImageSheet.setOnClickListener(v -> onCloseImageSheetClick(v));
        ivDeleteImage.setOnClickListener(v -> onDeleteImageClick(v));
    }

    private void onSelectDateClick(View v) {
        datePicker(lableSelectDate);
    }

    /**
     * Only hides the sheet. Added or removed images stay pending in memory until the entry is
     * saved.
     */
    private void onSaveImageClick(View v) {
        layoutAddImage.setVisibility(View.GONE);
    }

    private void onSaveClick(View v) {
        // Ignores a tap that comes within 1300 ms of the last accepted one. For example, an
        // accepted tap at 5000 ms followed by one at 6000 ms gives 1000 < 1300, so the second tap
        // is dropped and the entry is not saved twice.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The text must be non-empty and parse as a number, since saveTransaction later calls
        // Double.parseDouble on the same trimmed text.
        if (!StringUtils.isEmpty(etAmount.getText().toString().trim())) {
            try {
                Double.parseDouble(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                CommonUtils.showToast(getString(R.string.amount_empty_error));
                return;
            }
            saveTransaction();
        } else {
            CommonUtils.showToast(getString(R.string.amount_empty_error));
        }
    }

    private void onAddImageClick(View v) {
        // With five images attached the dialog is not shown; at four it still opens, so at most
        // five can be reached this way.
        if (imageFiles.size() < 5) {
            showImageSourceDialog();
            } else {
            CommonUtils.showToast(getString(R.string.max_image_error));
        }
    }

    private void onBackClick(View v) {
        QBApp.getInstance().setCustomerList(new ArrayList());
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Unlike the close icon, Done also clears the shared customer list in QBApp before returning
     * resultOk.
     */
    private void onDoneClick(View v) {
        QBApp.getInstance().setCustomerList(new ArrayList());
        setResult(resultOk);
        finish();
    }

    private void onCloseSuccessClick(View v) {
        setResult(resultOk);
        finish();
    }

    /**
     * Rebuilds the adapter each time the sheet opens; only the first call also loads the
     * transaction's images from disk.
     */
    private void onAddAttachmentClick(View v) {
        setImageAdapter();
        layoutAddImage.setVisibility(View.VISIBLE);
    }

    private void onCloseImageSheetClick(View v) {
        layoutAddImage.setVisibility(View.GONE);
    }

    private void onDeleteImageClick(View v) {
        // Does nothing until an image has been selected in the preview.
        if (selectedImageIndex != -1) {
            File imageToDelete = imageFiles.get(selectedImageIndex);
            attachmentAdapter.deleteImage(selectedImageIndex);
            // A file added in this session is simply dropped from newFiles, so it is neither
            // uploaded nor deleted from storage. An existing file is remembered in deletedFiles
            // for deleteImageFromStorage at save time. File.equals compares paths, so the separate
            // File objects built for the two lists still match.
            if(!removeNewFile(imageToDelete)){
                deletedFiles.add(imageToDelete);
            }
            if (imageFiles != null && imageFiles.size() > 0) {
                lableAttachment.setText(getString(R.string.view_bills));
            } else {
                lableAttachment.setText(getString(R.string.attach_bills));
            }
            // Picks the next preview from the old index and the current list size. If the index
            // equals size-1 it is kept; if it equals size it steps back one; if it is smaller it
            // steps forward one. For example, a size of 2 and an old index of 2 move the preview
            // to index 1.
            int nextSelectedIndex;
            if (imageFiles.size() > 0) {
                if (selectedImageIndex == imageFiles.size() - 1) {
                    nextSelectedIndex = selectedImageIndex; // These are the previous indexes not the new indexes
                } else if (selectedImageIndex == imageFiles.size()) {
                    nextSelectedIndex = selectedImageIndex - 1;
                } else if (selectedImageIndex < imageFiles.size()) {
                    nextSelectedIndex = selectedImageIndex + 1;
                } else {
                    nextSelectedIndex = selectedImageIndex - 1;
                }

                if (nextSelectedIndex != -1) {
                    Picasso.with(this).load(imageFiles.get(nextSelectedIndex)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
                } else {
                    ivPreviewImage.setImageResource(R.drawable.default_image);
                }
                selectedImageIndex = nextSelectedIndex;
            } else {
                // With no images left, the preview controls give way to the empty message.
                emptyMsgLayout.setVisibility(View.VISIBLE);
                ivDeleteImage.setVisibility(View.GONE);
                tvSaveImage.setVisibility(View.GONE);
                ivPreviewImage.setVisibility(View.GONE);
            }
        }
        }

    // Returns true when the file was added in this session and has not been saved yet
    private boolean removeNewFile(File file){
        return newFiles.remove(file);
    }

    /**
     * Also called from populateFields, so in edit mode the list and adapter exist before the sheet
     * is first opened.
     */
    public void setImageAdapter() {
        // Load images from disk only the first time
        if (needsImageLoad) {
            loadImagesFromDisk();
        }

        // Show the preview controls only when there are images
        if (imageFiles != null && imageFiles.size() > 0) {
            ivDeleteImage.setVisibility(View.VISIBLE);
            tvSaveImage.setVisibility(View.VISIBLE);
            ivPreviewImage.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        } else {
            ivDeleteImage.setVisibility(View.GONE);
            tvSaveImage.setVisibility(View.GONE);
            ivPreviewImage.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        }

        // A new adapter is built over imageFiles on every call and replaces the earlier one.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvAttachment.setLayoutManager(layout);
        attachmentAdapter = new AttachmentAdapterForEdit((ArrayList<File>) imageFiles, new AttachmentAdapterForEdit.onAdapterCLick() {
            @Override
            public void onImageClick(File imageUri, int position) {
                Picasso.with(EditTransactionActivity.this).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
                // Keeps the selection in step with the tapped thumbnail, so the delete icon
                // removes the image shown in the preview.
                selectedImageIndex = position;
            }

            @Override
            public void onDeleteImage(int position) {
                // The adapter removes the file from imageFiles, the list it shares with this
                // activity, right after this call, so the count here still includes this file.
                if (imageFiles.size() > 1) {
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
     * Replaces imageFiles with the list CommonUtils.getAllFileFromPath returns for the
     * transaction's folder. The first file becomes both the preview and the selection.
     */
    private void loadImagesFromDisk() {
        imageFiles.clear();
        // The folder is named by the transaction ID, the same ID passed to saveImageToStorage at
        // save time.
        imageFiles = CommonUtils.getAllFileFromPath(new File(Environment.getExternalStorageDirectory() + "/PosApp/Khata/" + transaction.getTransactionID()));
        if (imageFiles != null && imageFiles.size() > 0) {
            Picasso.with(this).load(imageFiles.get(0)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
            selectedImageIndex = 0;
        }
        // Update label based on files existence
        if (imageFiles.size() > 0) {
            lableAttachment.setText(getString(R.string.view_bills));
        } else {
            lableAttachment.setText(getString(R.string.attach_bills));
        }

        // Mark that we've loaded the images
        needsImageLoad = false;
    }

    /**
     * Matches the tapped option by its text; Cancel only closes the dialog.
     */
    private void showImageSourceDialog() {
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_library), getString(R.string.cancel)};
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
        // If the add image layout is visible, hide it first
        if (layoutAddImage.getVisibility() == View.VISIBLE) {
            layoutAddImage.setVisibility(View.GONE);
            return;
        }


        // Leaving from the success sheet reports resultOk, the same as Done.
        if (rlSuccessOrder.getVisibility() == View.VISIBLE) {
            QBApp.getInstance().setCustomerList(new ArrayList());
            setResult(resultOk);
        }
        // On phones the payment fragment is added with a back-stack entry, so when only that entry
        // is left, this press pops it and the container is hidden. On the tablet layout no entry
        // is added.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && !getResources().getBoolean(R.bool.isTabLayout)) {
            fragmentContainer.setVisibility(View.GONE);
        }
        super.onBackPressed();
    }

    public void finishActivity() {
        setResult(resultOk);
        finish();
    }


    //below method is for receive and give.

    private void saveTransaction() {
        setValues();
        storeInfo = StoreDbUtils.getStoreInfo();

        // Last ledger transaction ID kept in preferences; it is recorded on the model as
        // lastTransactionID.
        final int transactionID = AppPreferences.getLastKhataTransactionId(this);
        String currentDateTime = CommonUtils.getCurrentDateTime();

        showProgress(getString(R.string.processing), false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountID", accountId);
        jsonObject.addProperty("accountName", accountName);
        jsonObject.addProperty("accountType", accountType);
        jsonObject.addProperty("transactionTimeLocal", currentDateTime);
        jsonObject.addProperty("customerID", customer.getCustomerID());
        jsonObject.addProperty("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        jsonObject.addProperty("transactionRemarks", etNote.getText().toString().trim());
        jsonObject.addProperty("paymentType", paymentType);
        // posDate comes from the date label's displayed text, converted by changeDateFormatKhata,
        // not from selectedDate.
        jsonObject.addProperty("posDate", CommonUtils.changeDateFormatKhata(lableSelectDate.getText().toString()));
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        jsonObject.addProperty("transactionAmount", etAmount.getText().toString().trim());
        jsonObject.addProperty("transactionType", transactionType);
        jsonObject.addProperty("transactionActivity", transactionActivity);
        jsonObject.addProperty("transactionID", transactionId);
        jsonObject.addProperty("userID", AppPreferences.getLastLoginUserID(this));
        jsonObject.addProperty("timezone", storeInfo.getTimezone());
        jsonObject.add("customers", getCustomerArray());

        transaction.setCustomerID(customer.getCustomerID());
        // Round-trips the device ID through Integer.parseInt, so it must be numeric. For example,
        // "007" is stored as "7".
        transaction.setDeviceID(String.valueOf(Integer.parseInt(DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID())));
        transaction.setLastTransactionID(String.valueOf(transactionID));
        transaction.setPaymentType(paymentType);
        transaction.setPosDate(CommonUtils.changeDateFormatKhata(lableSelectDate.getText().toString()));
        transaction.setStoreID(Integer.parseInt(AppPreferences.getStoreID(QBApp.getInstance())));
        transaction.setTransactionActivity(transactionActivity);
        transaction.setTransactionAmount(Double.parseDouble(etAmount.getText().toString().trim()));
        transaction.setTransactionID(transaction.getTransactionID());
        transaction.setTransactionRemarks(etNote.getText().toString().trim());
        transaction.setTransactionSubID(String.valueOf(1));
        transaction.setUserID(AppPreferences.getLastLoginUserID(this));
        transaction.setTransactionTimeLocal(currentDateTime);
        transaction.setLastUpdatedAtLocal(currentDateTime);
        transaction.setPhone(customer.getPhone());
        transaction.setTransactionType(transactionType);
        transaction.setTimezone(storeInfo.getTimezone());
        // Copies the shared customer list now, because the credit branch clears QBApp's list
        // further down and updateKhataTransaction reads the first customer from this copy.
        transaction.setCustomerList(new ArrayList<>(QBApp.getInstance().getCustomerList()));
        transaction.setAccountID(accountId);
        transaction.setAccountName(accountName);
        transaction.setAccountType(accountType);

        // Debit edits stop here. The payment fragment receives the transaction, and none of the
        // sync, image or local database steps below run.
        if (selectedOption.equalsIgnoreCase("debit")) {
            // setup ui for cash select
            setKhataPaymentFragment(transaction);
            hideProgress();
        } else {
            // for credit
            // saving json in local db
            String request = GsonFactory.getGson().toJson(transaction);
            // Queues the whole serialized model as an update record, keyed by the current time in
            // milliseconds.
            SyncQueueStore.setKhataleder("" + System.currentTimeMillis(), "customerLedger", "update", request);
            QBApp.getInstance().setCustomerList(new ArrayList());
            // Order matters: removed files are deleted and their IDs collected, then new files are
            // saved and their IDs collected, before the loops below read deletedImageIds and
            // imageIds.
            deleteImageFromStorage(deletedFiles);
            saveImageToStorage(transaction.getTransactionID());
            // One insert record per new file; getTransactionImageJson(i) reads newFiles and
            // imageIds at the same index.
            for(int i = 0; i < newFiles.size(); i++){
                SyncQueueStore.setKhataImages(""+System.currentTimeMillis(), "customerLedgerImage", "insert", getTransactionImageJson(i));
            }
            if(deletedImageIds != null && deletedImageIds.size() > 0) {
                for(int i = 0; i < deletedImageIds.size(); i++) {
                    SyncQueueStore.setKhataImages("" + System.currentTimeMillis(), "customerLedgerImage", "delete", getDeleteImageJson(deletedImageIds.get(i)));
                }
            }
                // If the local update fails, an error is shown and the method returns before the
                // customer totals or the success sheet change. The sync records above are already
                // queued by then.
                try {
                    KhataDao.updateKhataTrannsaction(transaction); // saving json to local db
                    hideProgress();
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    hideProgress();
                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                    return;
                }

            // saving customer details in khatacustomer table.
            updateKhataTransaction(transaction);
            tvName.setText(customer.getFirstName());
            // transactionActivity was set to CREDIT by setValues on this branch, which picks the
            // wording.
            if (transaction.getTransactionActivity().equalsIgnoreCase("CREDIT"))
                lableSuccessTransaction.setText(getString(R.string.credited_to) + " ");
            else
                lableSuccessTransaction.setText(getString(R.string.collected_from) + " ");
            // Formats the entered amount with currencyCode; for example, text "250" is passed as
            // 250.0 to getCurrencyFormate.
            tvSuccessTotalAmount.setText(getString(R.string.total_amount) + " " + StringUtils.getCurrencyFormate(Double.parseDouble(etAmount.getText().toString().trim()), currencyCode));
            tvNote.setText(etNote.getText().toString().trim());
            rlSuccessOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adjusts the customer's stored totals by the change in this entry, looking the customer up by
     * phone. For a debit edit with stored debit 500, credit 1000, original 200 and new 350, the
     * new debit is 500 - 200 + 350 = 650 and the balance is 1000 - 650 = 350.
     */
    public void updateKhataTransaction(KhataTransactions item) {
        CustomerAccount customer = KhataDao.getKhataCustomer(String.valueOf(item.getPhone()));

        if (KhataDao.isKhataCustomerist(item.getPhone())) {
            double availableDebit = customer.getAmountDebit();
            double availableCredit = customer.getAmmountCredit();

            double updatedAvailableDebit = 0;
            double updatedAvailableCredit = 0;
            double availableBalance = 0;

            if (selectedOption.equalsIgnoreCase("debit")) {
                // User is editing a debit transaction
                updatedAvailableDebit = availableDebit - originalAmount + item.getTransactionAmount();
                updatedAvailableCredit = customer.getAmmountCredit();
                availableBalance = updatedAvailableCredit - updatedAvailableDebit;
            } else {
                // User is editing a credit transaction
                updatedAvailableCredit = availableCredit - originalAmount + item.getTransactionAmount();
                updatedAvailableDebit = customer.getAmountDebit();
                availableBalance = updatedAvailableCredit - updatedAvailableDebit;
            }
                try {
                    // The name is rebuilt from the first customer in the transaction's copied
                    // list, so that list must hold at least one customer. Failures are only
                    // logged.
                    KhataDao.updateKhataCustomer(item.getCustomerList().get(0).getFirstName() + " " + item.getCustomerList().get(0).getLastName(), customer.getPhone(), updatedAvailableCredit, updatedAvailableDebit, availableBalance);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
        } else {
            // A customer without a stored record gets a new one holding this amount alone, with
            // balance credit minus debit; a debit of 350 gives -350.
            CustomerAccount data = new CustomerAccount();
            data.setEmail(this.customer.getEmail());
            data.setPhone(item.getPhone());
            data.setCustomerType(this.customer.getCustomerType());
            data.setStoreName(storeInfo.getStoreName());
            data.setCustomerName(this.customer.getFirstName());

            if (selectedOption.equalsIgnoreCase("debit")) {
                data.setAmountDebit(item.getTransactionAmount());
                data.setAmmountCredit(0.0);
            } else {
                data.setAmmountCredit(item.getTransactionAmount());
                data.setAmountDebit(0.0);
            }
            data.setAvailabeBalace(data.getAmmountCredit() - data.getAmountDebit());
            data.setStoreID(item.getStoreID());
            data.setCustomerID(item.getCustomerID());
            KhataDao.addKhataCustomer(data);
        }
    }

    /**
     * Passes the transaction as a Parcelable under KHATA_PAYMENT. The fragment is added to the
     * back stack only outside the tablet layout.
     */
    public void setKhataPaymentFragment(KhataTransactions transaction) {
        Fragment orderStatusFragment = new KhataPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("KHATA_PAYMENT", transaction);
        showFragment(orderStatusFragment, args, "ORDER", !getResources().getBoolean(R.bool.isTabLayout));
    }

    private void showFragment(Fragment fragment, Bundle args, String tag, boolean addToBackstack) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, tag);
        if (addToBackstack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost that the change can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Maps the debit or credit choice to the four type codes sent with the entry, and the
     * customer's account to a name and ID. Without an account name, the fixed name CustomerAccount
     * and ID -1 are used.
     */
    public void setValues(){
        if(selectedOption.equalsIgnoreCase("debit")) {
            accountType = "ACC_CASH_RECD";
            paymentType = "PAYMENT_CASH";
            transactionType = "TRN_DEBIT_RECD";
            transactionActivity = "DEBIT";
        }else{
            accountType = "ACC_CREDIT_SALE";
            paymentType = "PAYMENT_CREDIT";
            transactionType = "TRN_CREDIT_RECD";
            transactionActivity = "CREDIT";
        }
        if(StringUtils.isEmpty(customer.getCustomerAccountName())){
            accountName = "CustomerAccount";
            accountId = -1;
        }
        else{
            accountName =  customer.getCustomerAccountName();
            accountId = customer.getCustomerAccountID();
        }
    }

    /**
     * Returns null when the shared list is empty, and Gson's JsonObject.add stores that null as
     * JsonNull. Otherwise Gson serializes the whole list, every backslash is stripped, and the
     * text is added as a single string element.
     */
    public JsonArray getCustomerArray() {
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            JsonArray jsonArray = new JsonArray();
            String customerArray = GsonFactory.getGson().toJson(QBApp.getInstance().getCustomerList()).replace("\\", "");
            jsonArray.add(customerArray);
            return jsonArray;
        }
        return null;
    }

    /**
     * Opens at today's date; onDateSet writes the chosen date to the given label and to
     * selectedDate.
     */
    public void datePicker(TextView textView) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // API levels above KITKAT_WATCH, that is Lollipop and later, get one style; older versions
        // get the other.
        int datePickerTheme = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.style.datepickerlolipop : R.style.datepickerkitkat;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerTheme, (datePicker, year, monthOfYear, dayOfMonth) -> {
            onDateSet(textView, datePicker, year, monthOfYear, dayOfMonth);
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void onDateSet(TextView textView, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months count from 0, hence the +1. Picking the 5th of the third month shows
        // "5-3-<year>" and stores "<year>-3-5", with no zero padding.
        textView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    }

    /**
     * The Transaction extra is read before populateFields runs, so the form and image folder use
     * the passed transaction. originalAmount is captured before any edit so updateKhataTransaction
     * can reverse it.
     */
    private void readIntentExtras() {
            if (getIntent().hasExtra("selectedCustomer"))
                customer = (Customer) getIntent().getSerializableExtra("selectedCustomer");
            if (getIntent().hasExtra("isEditMode"))
                isEditMode = getIntent().getBooleanExtra("isEditMode", false);
            if (getIntent().hasExtra("selectedOption"))
                selectedOption = getIntent().getStringExtra("selectedOption");
            if (getIntent().hasExtra("Transaction")) {
                transaction = (KhataTransactions) getIntent().getSerializableExtra("Transaction");
                originalAmount = transaction.getTransactionAmount();
            }
            tvCustomerName.setText(customer.getFirstName());
            if (isEditMode) {
                populateFields();
            }
            if (selectedOption.equalsIgnoreCase("debit")) {
                lablePaymentStatus.setText(R.string.edit_debit_amount);
                tvSave.setText(getString(R.string.accept_payment));
            } else {
                lablePaymentStatus.setText(R.string.edit_credit_amount);
                tvSave.setText(getString(R.string.save_entry));
            }
            if (customer != null)
                lableCustomerName.setText(customer.getFirstName() + " " + customer.getLastName());
    }

    /**
     * Shows the saved amount, date text and note. It then loads the transaction's images, which
     * also builds the attachment adapter.
     */
    private void populateFields() {
        etAmount.setText(String.valueOf(transaction.getTransactionAmount()));
        lableSelectDate.setText(transaction.getPosDate());
        etNote.setText(transaction.getTransactionRemarks());
        setImageAdapter();
    }

    /**
     * Sets takePhoto, which launchImageSource reads, and getImage reads again after a permission
     * prompt, to choose camera or gallery.
     */
    public void chooseImage() {
        takePhoto = false;
        launchImageSource();
    }

    public void clickImage() {
        takePhoto = true;
        launchImageSource();
    }
    /**
     * Without all three permissions it asks for them with request code 1 and stops;
     * onRequestPermissionsResult then resumes through getImage. The gallery picker uses request
     * code 10.
     */
    void launchImageSource() {
        if (!hasPermissions(this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        } else {
            if (takePhoto) {
                dispatchCameraIntent();
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 10);
                } catch (Exception e) {
                    CommonUtils.showToast(getString(R.string.gallery_not_found));
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns true below Android 6.0, where permissions are granted at install time, and also when
     * context or permissions is null. Otherwise it returns false as soon as one permission is not
     * granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing if no app handles image capture or the temp file cannot be created. The camera
     * writes through a FileProvider URI, whose authority must match the provider declared for the
     * app.
     */
    private void dispatchCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            if (photoFile != null) {
                cameraUri = FileProvider.getUriForFile(this, "com.ixvefen.application.mpos.provider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(cameraIntent, 1);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder. createTempFile adds random
     * characters after the timestamped prefix, so names do not clash within the same second.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Resumes only when camera and read storage, the first two entries of requiredPermissions,
        // were granted; the write storage result is not checked.
        if (requestCode == 1 && grantResult.length > 0) {
            boolean granted1 = grantResult[0] == PackageManager.PERMISSION_GRANTED;
            boolean granted2 = grantResult[1] == PackageManager.PERMISSION_GRANTED;
            if (granted1 && granted2) {
                getImage();
            }
        }
    }

    public void getImage() {
        if (takePhoto) {
            dispatchCameraIntent();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Both the camera (code 1) and gallery (code 10) paths turn the URI into a File with
     * FileUtils2.from and compress it. Any exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1 && resultCode == resultOk) {
                // The camera path reads cameraUri rather than data, because the photo was written
                // to the EXTRA_OUTPUT location.
                if (cameraUri != null) {
                    imageChosen = true;
                    selectedImageFile = FileUtils2.from(this, cameraUri);
                    customCompressImage();
                } else {
                    CommonUtils.showToast(this,getString(R.string.unable_to_load));
                }
            } else if (requestCode == 10 && resultCode == resultOk) {
                if (data.getData() != null) {
                    imageChosen = true;
                    selectedImageFile = FileUtils2.from(this, data.getData());
                    customCompressImage();
                } else {
                    CommonUtils.showToast(this,getString(R.string.unable_to_load));
                }
            }
        } catch (FileNotFoundException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Shrinks the image to fit within 440x440 as WEBP at quality 100. It records the result in
     * imageFiles and newFiles, hands it to the adapter, and previews it as the selected last item.
     */
    public void customCompressImage() throws Exception {
        if (selectedImageFile == null) {
            showError(getString(R.string.please_choose_image));

        } else {
            newImagesAdded = true;
            File file = new ImageCompressor(this).setMaxWidth(440)
                    .setMaxHeight(440)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(selectedImageFile);
            imageFiles.add(new File(file.getAbsolutePath()));
            newFiles.add(new File(file.getAbsolutePath()));
            previewUri = Uri.fromFile(new File(file.getAbsolutePath()));
            attachmentAdapter.addImage(previewUri);
            lastBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (imageFiles != null && imageFiles.size() > 0) {
                lableAttachment.setText(getString(R.string.view_bills));
            } else {
                lableAttachment.setText(getString(R.string.attach_bills));
            }
            // The new image is last in imageFiles, so it becomes the selection that the delete
            // icon acts on.
            selectedImageIndex = imageFiles.size() - 1;
            ivDeleteImage.setVisibility(View.VISIBLE);
            tvSaveImage.setVisibility(View.VISIBLE);
            ivPreviewImage.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
            Picasso picasso = Picasso.with(this);
            picasso.load(imageFiles.get(imageFiles.size()-1)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
        }
    }

    public void showError(String msg) {
        CommonUtils.showToast(this,msg);
    }

    /**
     * Builds one insert record for newFiles[index], with the image Base64-encoded. imageSize is
     * the decoded bitmap's allocation byte count, not the file size. image is imageIds[index], so
     * saveImageToStorage must have run first.
     */
    public String getTransactionImageJson(int index){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("transactionID", transaction.getTransactionID());
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        jsonObject.addProperty("imageLocation", CommonUtils.getEncoded64ImageStringFromBitmap(getBitmapFromFile(newFiles.get(index))));
        jsonObject.addProperty("remarks", etNote.getText().toString().trim());
        jsonObject.addProperty("imageSize", BitmapCompat.getAllocationByteCount(getBitmapFromFile(newFiles.get(index))));
        jsonObject.addProperty("image", imageIds.get(index));
        return jsonObject.toString();
    }

    /**
     * Decodes the file through the content resolver; on IOException it logs the error and returns
     * null.
     */
    public Bitmap getBitmapFromFile(File imageFile) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(imageFile) );
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return bitmap;
    }

    /**
     * Delete record carrying the image ID, taken from the file name, in imageLocation.
     */
    public String getDeleteImageJson(String imageId){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("transactionID", transaction.getTransactionID());
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        jsonObject.addProperty("imageLocation", imageId);
        return jsonObject.toString();
    }

    /**
     * Returns the live newFiles list itself.
     */
    public List<File> getImageList() {
        return newFiles;
    }


    /**
     * Writes each new file's bitmap through CommonUtils.saveKhataBills and collects the ID left in
     * QBApp's file index. The index is reset to empty before each save so an ID is not carried
     * over to the next file, and earlier imageIds are cleared first.
     */
    public void saveImageToStorage(String transactionID){
        if(newImagesAdded){
            if(newFiles != null && newFiles.size() > 0){
                imageIds.clear();
                QBApp.getInstance().setFileIndex("");
                for (int i = 0; i < newFiles.size(); i++) {
                    CommonUtils.saveKhataBills(this, getBitmapFromFile(newFiles.get(i)), transactionID);
                    imageIds.add(QBApp.getInstance().getFileIndex());
                    QBApp.getInstance().setFileIndex("");
                }
            }
        }
    }
    /**
     * Skips files still listed in imageFiles. For the rest, the ID is the name up to the first dot
     * ("123.webp" gives "123"), and the file is removed with CommonUtils.deletePath.
     */
    public void deleteImageFromStorage(ArrayList<File> deletedFiles ){
        for(int i = 0; i < deletedFiles.size(); i++){
            if (!imageFiles.contains(deletedFiles.get(i))) {
                deletedImageIds.add(deletedFiles.get(i).getName().substring(0, deletedFiles.get(i).getName().indexOf(".")));
                CommonUtils.deletePath(deletedFiles.get(i));
            }
        }
    }
}
