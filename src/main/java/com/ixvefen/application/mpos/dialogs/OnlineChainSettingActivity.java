/*
 * Lets the user view and edit a chain's online-ordering settings: an allow-online-ordering switch,
 * a show-image switch, an order expiry duration and a chain logo. onCreate fills the form from a
 * serialized settings extra. Tapping the image area checks permissions before offering gallery,
 * camera or removal. A picked or captured image is cropped to a square, compressed to fit 440
 * pixels a side and held in selectedBitmap with imageChanged set. onSaveClick posts every field to
 * the server, plus the image when it changed; a successful reply returns RESULT_OK with a
 * shouldFinish flag and stores the new status and duration locally.
 */
package com.ixvefen.application.mpos.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.SettingCallback;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.OnlineChainSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FileUtils2;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import id.zelory.compressor.Compressor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineChainSettingActivity extends BaseSessionActivity {

    // Always true, so the cursor assertion in getDisplayName never fires
    private static final boolean $assertionsDisabled= true;
    Switch allowOnlineOrderSwitch, showImageSwitch;
    EditText durationInput;
    TextView saveButton;
    ImageView closeButton, chainLogoView , defaultImageView;
    ProgressBar progressBar;
    View imageLayout;
    public static String statusText="";
    /**
     * Content URI handed to the camera as its output target; onActivityResult uses this field for
     * request code 1 rather than the returned intent.
     */
    private Uri pendingImageUri;
    /**
     * Bitmap sent as the new logo on save; it is set to null by the remove option, which makes a
     * save with imageChanged set send empty image fields.
     */
    private Bitmap selectedBitmap;
    /**
     * Source file for the current image: first the picked or captured image, then replaced by the
     * crop output before compression.
     */
    private File selectedImageFile;
    /**
     * Absolute path of the last temp file made by createImageFile.
     */
    private String imagePath;
    /**
     * Checked together before the image sheet opens; if any one is missing, all three are
     * requested with request code 1.
     */
    private String requiredPermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Set when the user picks, captures or removes an image; only then does updateSettings add the
     * image fields, so an untouched logo is not re-sent.
     */
    private boolean imageChanged;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_online_chain_settings);
        durationInput = findViewById(R.id.et_duration);
        allowOnlineOrderSwitch = findViewById(R.id.sw_allow_online_order);
        showImageSwitch = findViewById(R.id.sw_show_image);
        progressBar =  findViewById(R.id.progress_circular);
        imageLayout =  findViewById(R.id.layout_image);
        chainLogoView = findViewById(R.id.iv_chain_logo);
        defaultImageView = findViewById(R.id.iv_default_image);
        closeButton = findViewById(R.id.iv_cross);
        saveButton =  findViewById(R.id.tv_save);

        // Settings arrive as a Serializable extra; without it the form keeps its layout defaults.
        OnlineChainSettings onlineChainSettings = (OnlineChainSettings) getIntent().getSerializableExtra("settings");
        if (onlineChainSettings != null) {
            loadSettings(onlineChainSettings);
        }

        closeButton.setOnClickListener(this::onCloseClick);
        saveButton.setOnClickListener(this::onSaveClick);
        // The image area goes through the permission check before any image source is offered.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }


    private void onSaveClick(View view) {
        // Saves against the chain ID from preferences with no callback, so the only follow-up is
        // the activity result.
        updateSettings(AppPreferences.getChainID(this), null);
    }

    /**
     * Builds a JSON body from the form and sends it asynchronously with Retrofit; the progress bar
     * stays visible until onResponse or onFailure hides it. Switches are sent as 1 or 0 and the
     * duration as raw text, so an empty field is sent as an empty string.
     */
    private void updateSettings(String chainID, final SettingCallback callback) {
        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("allowOnlineOrdering", allowOnlineOrderSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("showImageOnOnlineStore", showImageSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("automaticEcomOrderExpiryDuration", durationInput.getText().toString());
        // A new bitmap is sent as base64 with type jpg and also saved locally under the chain ID;
        // a removal sends both fields empty.
        if (imageChanged) {
            if (selectedBitmap != null) {
                jsonObject.addProperty("imageType", "jpg");
                jsonObject.addProperty("image", CommonUtils.getEncoded64ImageStringFromBitmap(selectedBitmap));
                CommonUtils.saveChainImage(selectedBitmap, ChainReceiptSync.getChainInfo().getChainID());
            } else {
                jsonObject.addProperty("imageType", "");
                jsonObject.addProperty("image", "");
            }
        }
        com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2.getClientAPIService().editOnlineChainSettingsApp(chainID, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // A 2xx reply still carries its own status flag; false shows a toast and
                    // leaves the activity open.
                    if (response.body().get("status").getAsBoolean()) {
                        Intent intent = new Intent();
                        // shouldFinish is true only when the switch differs from the stored
                        // status, e.g. stored true and switch now off gives true; this must run
                        // before saveQbOnlineOrderStatus below overwrites the stored value.
                        if (AppPreferences.getQbOnlineOrderStatus(OnlineChainSettingActivity.this) == allowOnlineOrderSwitch.isChecked() ) {
                            intent.putExtra("shouldFinish", false);
                        } else {
                            intent.putExtra("shouldFinish", true);
                        }
                        setResult(Activity.RESULT_OK, intent);
                        // finish only schedules the close, so the preference writes and the
                        // callback below still run.
                        finish();

                        AppPreferences.saveQbOnlineOrderStatus(OnlineChainSettingActivity.this, allowOnlineOrderSwitch.isChecked());

                        // An empty duration is stored locally as "1", although the server was sent
                        // the empty text.
                        if (!StringUtils.isEmpty(durationInput.getText().toString())) {
                            AppPreferences.setOrderExpireDuration(durationInput.getText().toString());
                        } else {
                            AppPreferences.setOrderExpireDuration("1");
                        }
                        if (callback != null) {
                            callback.onSettingUpdated();
                        }
                    } else {
                        CommonUtils.showToast(getString(R.string.setting_not_updated));
                    }
                } else {
                    // A non-2xx reply or empty body goes to the shared error handler with its HTTP
                    // code.
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parse failures have no HTTP code, so -1 is passed.
                CommonUtils.handleError(t, -1, true);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Maps the 1/0 flags to switch states; any value other than 1 leaves a switch off.
     */
    private void loadSettings(OnlineChainSettings settings) {
        allowOnlineOrderSwitch.setChecked(settings.getAllowOnlineOrdering() == 1 ? true : false);
        showImageSwitch.setChecked(settings.getShowImageOnOnlineStore() == 1 ? true : false);
        durationInput.setText(String.valueOf(settings.getAutomaticEcomOrderExpiryDuration()));
        Chain chainData = ChainReceiptSync.getChainInfo();
        try {
            // Looks up the stored WEBP chain image by chain ID; Glide skips its memory cache and
            // shows default_image while loading or when the image cannot be loaded.
            Uri uri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(chainData.getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum.ImageTypesToStore.ChainImage);
            Glide.with(this)
                    .load(uri)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .skipMemoryCache(true)
                    .into(chainLogoView);
            // The logo view is switched on only when a bitmap is found; with a null bitmap both
            // views keep their layout visibility.
            selectedBitmap=CommonUtils.getImageBitmap(this);
            if(selectedBitmap!=null){
                chainLogoView.setVisibility(View.VISIBLE);
                defaultImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            chainLogoView.setVisibility(View.GONE);
            defaultImageView.setVisibility(View.VISIBLE);
        }

    }

    public void checkPermission() {
        if (!hasPermissions(this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context or
     * array, it returns true without checking, since runtime permissions begin at API 23.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void showImageSourceDialog() {
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_image_selection, null);
        // Shown as a full-width sheet at the bottom of the screen with a transparent window
        // background.
        final Dialog dialog = new Dialog(OnlineChainSettingActivity.this, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(sheetView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        sheetView.findViewById(R.id.layout_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick uses request code 10, which onActivityResult routes to the crop
                // step.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 10);
                dialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.layout_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera uses request code 1, also routed to the crop step.
                openCamera();
                dialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.layout_remove_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is marked as a change with a null bitmap, so the next save sends empty
                // image fields; the chain image directory on external storage is deleted at once,
                // before any save.
                imageChanged = true;
                selectedBitmap = null;
                chainLogoView.setImageDrawable(ContextCompat.getDrawable(OnlineChainSettingActivity.this, R.drawable.default_image));
                chainLogoView.setVisibility(View.GONE);
                defaultImageView.setVisibility(View.VISIBLE);
                CommonUtils.deleteDirectory(new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "/QueueBuster/Chain/"
                ));
                dialog.dismiss();
            }
        });
        // Once the sheet closes by any button, the soft keyboard is hidden from whatever view
        // holds focus.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View view = OnlineChainSettingActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) OnlineChainSettingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only if some app can handle the capture intent; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = this.createImageFile();
            } catch (IOException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                CommonUtils.showToast(this, getString(R.string.unable_to_load));
            }
            if (photoFile != null) {
                // The file is exposed as a FileProvider content URI for the camera app to write
                // into; a plain file URI fails on Android 7 and later with
                // FileUriExposedException.
                pendingImageUri = FileProvider.getUriForFile(this,
                        "com.ixvefen.application.mpos.provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp; createTempFile adds a random part, so two calls in the same
     * second get different files.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = this
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,
                ".jpg",
                storageDir
        );
        imagePath = image.getAbsolutePath();


        return image;
    }


    /**
     * Three stages arrive here in turn: a camera (1) or gallery (10) result starts a crop, and the
     * crop result (UCrop.REQUEST_CROP) triggers compression. imageChanged is set before cropping,
     * so a cancelled crop leaves it set with the earlier bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (pendingImageUri != null) {
                    imageChanged = true;
                    selectedImageFile = FileUtils2.from(this, pendingImageUri);
                    startCrop(pendingImageUri);
                } else {
                    CommonUtils.showToast(this, getString(R.string.unable_to_load));
                }
            } else if (requestCode == 10 && resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    imageChanged = true;
                    selectedImageFile = FileUtils2.from(this, data.getData());
                    startCrop(data.getData());
                } else {
                    CommonUtils.showToast(this, getString(R.string.unable_to_load));
                }
            } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
                // selectedImageFile is replaced by the cropped file so compression works on the
                // crop, not the original.
                selectedImageFile = FileUtils2.from(this, UCrop.getOutput(data));
                customCompressImage();
            }
        } catch (FileNotFoundException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * With no file, a prompt to choose an image is shown. Otherwise the file is scaled to fit 440
     * by 440 as PNG at quality 100, shown through Picasso with its memory cache bypassed, and
     * decoded into selectedBitmap for the next save.
     */
    public void customCompressImage() {
        if (selectedImageFile == null) {
            showError(getString(R.string.choose_an_image));
        } else {
            try {
                File file = new Compressor(this)
                        .setMaxWidth(440)
                        .setMaxHeight(440)
                        .setQuality(100)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)

                        .compressToFile(selectedImageFile);
                defaultImageView.setVisibility(View.GONE);
                chainLogoView.setVisibility(View.VISIBLE);
                Picasso.with(this).load(Uri.fromFile(new File(file.getAbsolutePath())))
                        .fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(chainLogoView);
                Picasso.with(this).load(Uri.fromFile(new File(file.getAbsolutePath())))
                        .fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(chainLogoView);
                selectedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Picasso.with(this).load(Uri.fromFile(new File(file.getAbsolutePath())))
                        .fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(chainLogoView);
                selectedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (IOException e) {
                ErrorHelper.LogD("Exception", e.getMessage());

                showError(e.getMessage());
            }
        }
    }
    public void showError(String errorString) {
        CommonUtils.showToast(this,errorString);
    }
    /**
     * Reads the _display_name column of the first row. It returns an empty string when the column
     * is missing, the cursor is empty or the value is null, and the finally block closes the
     * cursor even if reading throws.
     */
    private static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (!$assertionsDisabled && cursor == null) {
            throw new AssertionError();
        }
        String displayName = null;
        try {
            int columnIndex = cursor.getColumnIndex("_display_name");
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                displayName = cursor.getString(columnIndex);
            }
        } finally {
            cursor.close();
        }
        return displayName != null ? displayName : "";
    }

    /**
     * Keeps only the last path segment, so a name like a/b.jpg becomes b.jpg and the crop output
     * stays inside the cache directory. An empty name becomes _, and . or .. become _. or _.., so
     * the result is never a path.
     */
    private static String toCacheFileName(String displayName) {
        String name = new File(displayName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "_" + name;
        }
        return name;
    }

    /**
     * Crops to a 1:1 square into a cache file named after the source's display name, so two
     * sources with the same name share one crop file. An empty display name gives a file named _.
     * The result returns through onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri imageUri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), toCacheFileName(getDisplayName(getContentResolver(), imageUri))));
        UCrop.Options options = new UCrop.Options();
        // Quality 80 applies to the crop output; customCompressImage later re-encodes it as PNG.
        options.setCompressionQuality(80);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.blue));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.withAspectRatio(1, 1);
        UCrop.of(imageUri, destinationUri)
                .withOptions(options)
                .start(this);
    }
}
