/*
 * Lets the user gather up to five photos for an order from the camera or the gallery, preview
 * them, delete them and upload them in one request. The add button opens a source dialog that
 * records the choice in useCamera, then passes a permission check before launching the camera
 * (request code 1) or the gallery picker (request code 10). onActivityResult compresses the
 * returned image and appends it to imageUris, the adapter and bitmapList at the same position, so
 * an index means the same image in each. selectedIndex ties the large preview to one of those
 * positions, with -1 for none. Saving encodes every bitmap into a JSON body, and the screen closes
 * once the server reports success.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.khata.adapter.AttachmentAdapter;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two lists are kept parallel: imageUris drives the thumbnail strip and the preview, while
 * bitmapList holds the compressed bitmaps that are actually uploaded.
 */
public class UploadImageActivity extends BaseSessionActivity {
    @BindView(R.id.iv_add_image)
    ImageView imageViewAddImage;
    @BindView(R.id.imageViewClose)
    ImageView imageViewClose;
    @BindView(R.id.recyclerViewImageList)
    RecyclerView recyclerViewImageList;
    @BindView(R.id.iv_delete_image)
    ImageView ivDeleteImage;
    @BindView(R.id.iv_preview_image)
    ImageView ivPreviewImage;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.tv_save_image)
    TextView textViewSaveImage;

    /**
     * Uri of the image added most recently, written by both the camera and the gallery paths.
     */
    Uri imageUri;
    ArrayList<Uri> imageUris = new ArrayList<>();
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Preview position in imageUris and bitmapList, or -1 when nothing is selected; the delete
     * handlers shift it so it keeps pointing at the same image.
     */
    int selectedIndex = -1;

    private Bitmap selectedBitmap;
    private AttachmentAdapter attachmentAdapter;
    /**
     * Uri returned by the camera or gallery that is waiting to be added to the lists.
     */
    private Uri pendingUri;
    /**
     * Set by the dialog choice before the permission check, so that after the permission round
     * trip getImage still knows which source to launch.
     */
    private boolean useCamera;
    private boolean pickedFromGallery;
    /**
     * Requested together under request code 1; onRequestPermissionsResult reads the results by
     * index, so CAMERA must stay first and READ_EXTERNAL_STORAGE second.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Stays empty when the intent has no "orderId" extra, and is sent as "orderID" in the upload
     * body.
     */
    private String orderId="";
    private String imageFileName = "";
    /**
     * "file:"-prefixed path of the file the camera writes to; it is set before the camera starts
     * and is the only link back to that file when the result arrives.
     */
    private String imagePath = "";
    private String compressedImagePath = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image2);
        // Views must be bound before listeners and the adapter are set, because both use the bound
        // fields.
        ButterKnife.bind(this);
        readOrderId();
        setClickListeners();
        setImageAdapter();
    }

    private void readOrderId() {
        // Each step is checked, so a missing intent, missing extras or missing key leaves orderId
        // as ""; toString accepts an extra of any type.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("orderId") != null) {
            orderId = getIntent().getExtras().get("orderId").toString();
        }
    }

    public void setImageAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewImageList.setLayoutManager(linearLayoutManager);
        // The adapter receives imageUris itself, along with callbacks for tapping a thumbnail and
        // deleting one.
        attachmentAdapter = new AttachmentAdapter(imageUris, new AttachmentAdapter.onAdapterCLick() {
            @Override
            public void onImageClick(Uri image, int position) {
                // NO_CACHE and NO_STORE stop Picasso from reading or filling its memory cache, so
                // a file rewritten under the same Uri, as the camera output is, gets reloaded.
                Picasso.with(UploadImageActivity.this).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
                selectedIndex = position;
            }

            @Override
            public void onDeleteImage(int position) {
                // Removes the bitmap at the same position so the upload list stays aligned with
                // the strip.
                bitmapList.remove(position);
                // Keeps the selection on the same image: with 3 selected and 1 deleted, it becomes
                // 2; deleting the selected image clears the selection.
                if (selectedIndex == position) {
                    selectedIndex = -1;
                } else if (selectedIndex > position) {
                    selectedIndex--;
                }
                // Save and delete stay visible only while at least one bitmap remains to upload.
                if (bitmapList.size() > 0) {
                    ivDeleteImage.setVisibility(View.VISIBLE);
                    textViewSaveImage.setVisibility(View.VISIBLE);
                    ivPreviewImage.setVisibility(View.VISIBLE);
                    emptyMsgLayout.setVisibility(View.GONE);
                } else {
                    ivDeleteImage.setVisibility(View.GONE);
                    textViewSaveImage.setVisibility(View.GONE);
                    emptyMsgLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerViewImageList.setAdapter(attachmentAdapter);
    }


    private void setClickListeners() {
        textViewSaveImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                uploadImages();
            }
        });

        ivDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentImage();
            }
        });

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageViewAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is counted on imageUris, so a sixth tap shows a toast and no dialog.
                if (imageUris.size() < 5) {
                    showImageSourceDialog();
                } else {
                    CommonUtils.showToast(getString(R.string.max_image_error_invoice));
                }
            }
        });


    }
    /**
     * Builds {orderID, storeID, imageArray:[{image}...]} and sends it with the chain ID as a
     * separate argument; with no network it only shows a toast.
     */
    private void uploadImages() {
        if (CommonUtils.isConnectedToInternet(this)) {
            try {
                // Every exit path below hides this again: onResponse, onFailure and the catch
                // block.
                showProgress("Uploading Files\nPlease wait . . .", false);
                final JsonObject jsonObject = new JsonObject();
                JsonObject imageObj;
                JsonArray imageArr = new JsonArray(); jsonObject.addProperty("orderID", orderId);
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(UploadImageActivity.this));

                // Adds one object per bitmap, in list order.
                for (int i = 0; i < bitmapList.size(); i++) {
                    imageObj = new JsonObject();
                    imageObj.addProperty("image", encodeBitmap(bitmapList.get(i)));
                    imageArr.add(imageObj);
                }

                jsonObject.add("imageArray", imageArr);
                ApiServiceFactory2.getClientAPIService().uploadImageInvoice(AppPreferences.getChainID(this), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        // Only 201 counts as success; a 200, for example, is "successful" to
                        // Retrofit but falls to the else branch, and with no error body it shows
                        // the generic message.
                        if (response.isSuccessful() && response.code() == 201) {
                            // The screen closes only when status is true and a message is present;
                            // if status is true but the message is missing, it stays open with no
                            // toast.
                            if (response.body()!=null && response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    showMessage(response.body().get("message").getAsString());
                                    finish();
                                }
                            } else {
                                if (response.body().has("message")) {
                                    showMessage(response.body().get("message").getAsString());
                                }
                            }
                        } else {
                            // A 422 with an error body shows the server's text in a dialog; any
                            // other failure code shows the generic string.
                            if ((response.errorBody() != null) && (response.code() == 422)) {
                                handleErrorResponse(UploadImageActivity.this, response.errorBody());
                            } else {
                                showMessage(getString(R.string.something_went_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        showMessage(t.getMessage());
                    }
                });
            } catch (Exception e) {
                hideProgress();
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Reads the error body once as a string, parses it as JSON and shows its "message", or the
     * whole JSON text if there is none, in a dialog. Read or parse failures are only logged. Being
     * static, it needs an Activity passed in to host the dialog.
     */
    public static void handleErrorResponse(Activity activity, ResponseBody response) {
        try {
            String serverResponse = response.string();
            JSONObject jsonObject = new JSONObject(serverResponse.trim());
            String alertMessage="";
            if(jsonObject.has("message")) alertMessage=jsonObject.getString("message");
            else alertMessage=jsonObject.toString();
            GenericDialog genericDialog = new GenericDialog();
            genericDialog.showAlertDialog(activity, alertMessage);

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Removes the selected image from the adapter and bitmapList at the same index, then moves the
     * preview to a neighbour. Does nothing when nothing is selected.
     */
    private void deleteCurrentImage() {
        int lastIndex = -1;
        if (selectedIndex != -1) {

            attachmentAdapter.deleteImage(selectedIndex);
            bitmapList.remove(selectedIndex);

            // The size is read after the removal, so zero means the last image was just deleted.
            if (imageUris.size() > 0) {
                // choose which remaining image to preview next
                if (selectedIndex == imageUris.size() - 1) {
                    lastIndex = selectedIndex;
                } else {
                    // For n images left, index n-1 is kept, index n steps back to n-1, and a
                    // smaller index moves forward one; with 3 left, a deleted index 0 previews
                    // index 1.
                    if (selectedIndex == imageUris.size()) {
                        lastIndex = selectedIndex - 1;
                    } else {
                        if (selectedIndex < imageUris.size()) {
                            lastIndex = selectedIndex + 1;
                        } else {
                            lastIndex = selectedIndex - 1;
                        }
                    }
                }
                if (lastIndex != -1) {
                    Picasso.with(this).load(imageUris.get(lastIndex)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
                } else {
                    ivPreviewImage.setImageResource(R.drawable.default_image);
                }

                // The selection follows the image now shown in the preview.
                selectedIndex = lastIndex;
            } else {
                // With no images left, the empty message replaces the preview and the save and
                // delete controls.
                emptyMsgLayout.setVisibility(View.VISIBLE);
                ivDeleteImage.setVisibility(View.GONE);
                textViewSaveImage.setVisibility(View.GONE);
                ivPreviewImage.setVisibility(View.GONE);
            }
        }
    }

    private void showImageSourceDialog() {
        // The tap handler matches the labels by text, so these three strings must differ from one
        // another.
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_library), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.take_photo))) {
                    clickImage();
                } else if (items[item].equals(getString(R.string.choose_from_library))) {
                    chooseImage();
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    public void chooseImage() {
        // useCamera is set before pickImage because the permission callback reads it later.
        useCamera = false;
        pickImage();
    }

    public void clickImage() {
        useCamera = true;
        pickImage();

    }

    void pickImage() {
        // If any permission is missing, both are requested under code 1, and launching resumes in
        // onRequestPermissionsResult.
        if (!hasPermissions(this, permissions))
            ActivityCompat.requestPermissions(this, permissions, 1);
        else {
            if (useCamera)
                captureImage();
            else {
                try {
                    // Request code 10 routes the result to the gallery branch of onActivityResult.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10);
                } catch (Exception e) {
                    CommonUtils.showToast(getString(R.string.gallery_not_found));
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

        }
    }

    /**
     * Creates a temp file under the app's files directory, in the invoice-image JPG folder for the
     * current chain, and asks the camera to write into it. The camera reaches the file through a
     * FileProvider content Uri, because file Uris cannot be shared with other apps from Android
     * 7.0 on.
     */
    private void captureImage() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageFileName = CommonUtils.getImageFileName(this);
            File mediaDirPathToStore = new File(getFilesDir() + "/" +
                    ImageStorageManager.getInstance().getMediaDirectoryPath(AppPreferences.getChainID(this),
                            GlobalEnum.ImageTypesToStore.InvoiceImage,
                            GlobalEnum.ImageExtensions.JPG));
            if (mediaDirPathToStore.exists()) {
                File photoFile = CommonUtils.getTempFile(imageFileName, mediaDirPathToStore);
                // The "file:" prefix lets Uri.parse in onActivityResult give back this path
                // through getPath.
                imagePath = "file:" + photoFile.getAbsolutePath();
                // If no camera app resolves, the failure is only logged and the user sees nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // This authority must match the FileProvider entry the app registers, or
                    // getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(this, "com.ixvefen.application.mpos.UploadImageProvider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    ErrorHelper.LogD("IMAGE_PATH_CAM", photoFile.getAbsolutePath());
                    // Code 1 is also the permission request code, but results arrive in separate
                    // callbacks, so the two do not clash.
                    startActivityForResult(takePictureIntent, 1);
                } else {
                    ErrorHelper.LogD("Camera Activity: ","Camera activity not resolved");
                }

            } else {
                if (!mediaDirPathToStore.exists()) {
                    // Creates the missing directory first; the launch steps after this repeat
                    // those of the branch above.
                    mediaDirPathToStore.mkdirs();
                    File photoFile = CommonUtils.getTempFile(imageFileName, mediaDirPathToStore);
                    imagePath = "file:" + photoFile.getAbsolutePath();
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        Uri fileUri = FileProvider.getUriForFile(this, "com.ixvefen.application.mpos.UploadImageProvider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        ErrorHelper.LogD("IMAGE_PATH_CAM", photoFile.getAbsolutePath());
                        startActivityForResult(takePictureIntent, 1);
                    } else {
                        ErrorHelper.LogD("Camera Activity: ","Camera activity not resolved");
                    }
                }
            }
        } catch (ActivityNotFoundException activityNotFound) {
            CommonUtils.showToast(getString(R.string.no_app_to_capture_image));
        }

    }

    /**
     * Returns false at the first permission not granted; below Android 6.0, or with a null context
     * or array, it returns true because no runtime check applies.
     */
    private boolean hasPermissions(Context context, String... permissions) {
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
     * Same as the granted branch of pickImage.
     */
    public void getImage() {
        if (useCamera) {
            captureImage();
        } else {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10);
            } catch (ActivityNotFoundException e) {
                CommonUtils.showToast(getString(R.string.gallery_not_found));
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Both permissions must be granted to continue; a denial of either ends the flow with
            // no message.
            if (grantResults.length > 0) {
                boolean showCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean showGallery = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (showCamera && showGallery) {
                    getImage();
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Camera result: reloads the captured file as a compressed bitmap, overwrites that
            // same file as JPEG at quality 50, saves a copy named "temp", and then appends the
            // image to the lists.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Bitmap bitmap;
                pendingUri = Uri.parse(imagePath);
                imageUri = pendingUri;
                // getPath drops the "file:" scheme, leaving the plain path of the camera's output
                // file.
                File compressedFile = new File(imageUri.getPath());
                compressedImagePath = compressedFile.getAbsolutePath();
                bitmap = CommonUtils.getCompressedBitmap(compressedImagePath);
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(compressedFile));
                } catch (FileNotFoundException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                // If the file cannot be opened, the rewrite is skipped but the bitmap is still
                // added.
                if (bos != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    } finally {
                        // The finally block closes the stream even when compress throws.
                        bos.close();
                    }
                }
                ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission("temp",bitmap, GlobalEnum.ImageTypesToStore.InvoiceImage, GlobalEnum.ImageExtensions.JPG, UploadImageActivity.this);
                // Appends to imageUris, the adapter and bitmapList in the same order, so the new
                // image has the same index, size-1, in each.
                imageUris.add(imageUris.size(), pendingUri);
                attachmentAdapter.addImage(pendingUri);
                bitmapList.add(bitmap);
                selectedIndex = imageUris.size() - 1;
                ivDeleteImage.setVisibility(View.VISIBLE);
                textViewSaveImage.setVisibility(View.VISIBLE);
                ivPreviewImage.setVisibility(View.VISIBLE);
                emptyMsgLayout.setVisibility(View.GONE);
                Picasso.with(this).load(imageUris.get(imageUris.size() - 1)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
            } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                // A gallery result with no data Uri shows a toast and adds nothing.
                if (intent.getData() != null) {
                    useCamera = false;
                    pickedFromGallery = true;
                    pendingUri = intent.getData();
                    addPickedImage();
                } else {
                    CommonUtils.showToast(this,getString(R.string.unable_to_load));
                }
            }
        } catch (Exception e) {
            // Any exception in either branch is logged and reported with the same unable-to-load
            // toast.
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(this,getString(R.string.unable_to_load));
        }
    }

    /**
     * Resolves the gallery Uri to a file path, compresses that image, then appends it just as the
     * camera path does. Exceptions go to onActivityResult's catch.
     */
    private void addPickedImage() throws Exception {
        if (pendingUri == null) {
            showMessage(getString(R.string.please_choose_image));
        } else {
            imageUri = pendingUri;
            selectedBitmap = CommonUtils.compressImage(ImageStorageManager.getInstance().getAbsolutePathOfImage(pendingUri));
            imageUris.add(imageUris.size(), pendingUri);
            attachmentAdapter.addImage(pendingUri);
            bitmapList.add(selectedBitmap);
            selectedIndex = imageUris.size() - 1;
            ivDeleteImage.setVisibility(View.VISIBLE);
            textViewSaveImage.setVisibility(View.VISIBLE);
            ivPreviewImage.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
            Picasso.with(this).load(imageUris.get(imageUris.size() - 1)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivPreviewImage);
        }
    }

    private void showMessage(String message) {
        CommonUtils.showToast(this,message);
    }


    /**
     * Compresses to JPEG at quality 100, base64-encodes the bytes on a single line (NO_WRAP), and
     * prefixes a data-URI header.
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String temp = Base64.encodeToString(b, Base64.NO_WRAP);
        return "data:image/png;base64," + temp;
    }

}
