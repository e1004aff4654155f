package com.ixvefen.application.mpos.utils.MediaStore;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.CustomExceptions.NoUriFoundException;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.PermissionCallback;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;

import java.io.File;
import java.io.OutputStream;

/**
 * Stores images under Pictures/QueueBuster/<chain id>/<type folder>. Each file is named "<chain
 * id>-<name><extension>", so chain "12", name "abc" and JPG give "12-abc.jpg". Lookups go by that
 * display name only.
 */
public class ImageStorageManager extends MediaStoreBase {
    private static ImageStorageManager single_instance = null;

    private final String CHAIN_IMAGES_DIRECTORY = "/Chain";
    private static final String PRODUCT_IMAGES_DIRECTORY = "/Product";
    private final String QR_CODE_IMAGES_DIRECTORY = "/QRCode";
    private final String KHATA_IMAGES_DIRECTORY = "/Khata";
    private final String INVOICE_IMAGES_DIRECTORY = "/Invoice";

    private final String QUEUEBUSTER_DIRECTORY = "/QueueBuster";

    private final String IMAGE_EXTENSION_PNG = ".png";
    private final String IMAGE_EXTENSION_JPG = ".jpg";
    private final String IMAGE_EXTENSION_WEBP = ".webp";

    private final String MIME_TYPE_JPG = "image/jpg";
    private final String MIME_TYPE_PNG = "image/png";
    private final String MIME_TYPE_WEBP = "image/webp";

    private final Context context;
    private final String chainId;
    private final String chainDirectory;

    /**
     * The chain id is read once here. After the chain changes, clearInstance must run so the next
     * getInstance builds names and paths with the new id.
     */
    private ImageStorageManager() {
        super();
        context = QBApp.getInstance().getApplicationContext();
        chainId = AppPreferences.getChainID(context)+"-";
        chainDirectory = "/"+AppPreferences.getChainID(context);
    }

    public static ImageStorageManager getInstance() {
        if (single_instance == null)
            single_instance = new ImageStorageManager();
        return single_instance;
    }

    /**
     * Deletes this chain's stored images before dropping the instance. Any failure here is only
     * logged.
     */
    public static void clearInstance(){
        try{
            single_instance.deleteFullStorage();
        } catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        } finally {
            single_instance = null;
        }
    }

    /**
     * Saves and image in a custom directory decided by ImageTypesToStore
     * @param name name of Image
     * @param resource resource of Image in bitmap format
     * @param typeToStore You enum ImageTypesToStore to denote in which type of image you want to store
     */
    public void saveImageInCustomDirectory(String name, Bitmap resource, GlobalEnum.ImageTypesToStore typeToStore, GlobalEnum.ImageExtensions extensionToStore){
        if (name == null || resource == null)
            return;

        Context ctx = QBApp.getInstance().getApplicationContext();

        try {
            if (canWriteInMediaStore(ctx)) {
                String directory = getRespectiveDirectory(typeToStore);
                Uri uri;
                try {
                    // An existing entry with the same name is reused and overwritten below, so no
                    // second row is added.
                    uri = getImageFromStorage(name, extensionToStore, typeToStore);
                } catch (NoUriFoundException ex){
                    String fileName = chainId + name + getRespectiveFileExtensionType(extensionToStore);
                    String path;
                    // From Android Q the MediaStore takes a folder relative to the volume, and the
                    // display name supplies the file name. Older versions take a full file path in
                    // DATA, so the folders are created first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + directory;
                    } else{
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + directory);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + directory + "/" + fileName;
                    }
                    uri = createNewFileUri(ctx, fileName, FileType.IMAGE, path, getRespectiveMimeType(extensionToStore));
                }
                if (uri != null) {
                    // Mode "w" writes over any earlier content of a reused entry.
                    try (OutputStream outputStream = ctx.getContentResolver().openOutputStream(uri, "w")) {
                        // Quality 80 applies to JPEG and WebP. PNG requests are written as WebP as
                        // well.
                        resource.compress(getRespectiveCompressor(extensionToStore), 80, outputStream);
                    }
                    // Rescanning lets the media index pick up the new contents.
                    scanUri(ctx, uri, getRespectiveMimeType(extensionToStore));
                } else {
                    ErrorHelper.LogI("MediaStoreUtils", "Error while creating Uri");
                }

            }
        } catch (Exception ex) {
            // Every failure, including a failed write, ends here and is only logged. Callers get
            // no signal.
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }


    /**
     * Returns directory path for the given image type
     * @return Directory path
     */
    public String getMediaDirectoryPath(String name, GlobalEnum.ImageTypesToStore type, GlobalEnum.ImageExtensions extension){
        String directory = getRespectiveDirectory(type);
        // From Q this is a relative folder without the file name. Below Q it is an absolute path
        // ending in the given name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + directory;
        } else{
            return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + directory + "/" + name;
        }
    }

    /**
     * Saves and image in a custom directory decided by ImageTypesToStore
     * @param name name of Image
     * @param resource resource of Image in bitmap format
     * @param typeToStore You enum ImageTypesToStore to denote in which type of image you want to store
     */
    public void saveImageInCustomDirectoryWithAskingPermission(String name, Bitmap resource, GlobalEnum.ImageTypesToStore typeToStore, GlobalEnum.ImageExtensions extensionToStore, Activity activity){
        if (name == null || resource == null)
            return;

        Context ctx = QBApp.getInstance().getApplicationContext();
        try {
            // When permission is already granted, and from Q always, the save runs at once.
            // Otherwise it runs only from the permission callback.
            if (canWriteInMediaStore(ctx)){
                saveImageInCustomDirectory(name, resource, typeToStore, extensionToStore);
            } else {
                CommonUtils.checkStoragePermission(activity, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        saveImageInCustomDirectory(name, resource, typeToStore, extensionToStore);
                    }

                    @Override
                    public void onPermissionDenied(boolean denied) {
                        // True shows a toast and stops. False restarts this method, which asks for
                        // the permission again.
                        if (denied) {
                            CommonUtils.showToastLong(ctx, "Need Write access. Please allow in your settings");
                        } else {
                            saveImageInCustomDirectoryWithAskingPermission(name, resource, typeToStore, extensionToStore, activity);
                        }
                    }
                });
            }
        } catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Returns Uri of a Particular Media files
     * @param name name of image that was saved and now need to retrieve
     * @param fileImageType To denote file extensions you want to use
     * @param directory To denote the type of image
     * @return Uri of the respective type of image
     * @throws NoUriFoundException If no file was found with that name
     */
    public Uri getImageFromStorage(String name, GlobalEnum.ImageExtensions fileImageType, GlobalEnum.ImageTypesToStore directory) throws Exception{
        // This must build the same name as the save path does, or saved images are not found.
        String fileName = chainId + name + getRespectiveFileExtensionType(fileImageType);
        // The search is by display name across all image folders. A name present in two type
        // folders returns whichever row comes first. Throws NoUriFoundException when nothing
        // matches.
        return getResourceByFileName(context,fileName, FileType.IMAGE);
    }
    /**
     * Returns Uri Array of a Particular Media files
     * @param fileImageType To denote file extensions you want to use
     * @param fileNames name of image that was saved and now need to retrieve
     * @return Uri Array of the respective type of image
     * @throws NoUriFoundException If no file was found with that name
     */
    public Uri[] getImageListFromStorage(GlobalEnum.ImageExtensions fileImageType, String... fileNames) throws Exception{
        // Rewrites the caller's array in place with full display names. Results come back in the
        // same order, and names with no match stay null.
        for (int i =0;i<fileNames.length;i++){
            fileNames[i] = chainId + fileNames[i] + getRespectiveFileExtensionType(fileImageType);
        }
        return getResourceListFromFileNames(context,FileType.IMAGE,fileNames);
    }

    /**
     * Delete image from storage
     * @param name Name of the file
     * @param fileImageType File format to be deleted
     * @throws NoUriFoundException If no file was found with that name
     */
    public void deleteImageFromStorage(String name, GlobalEnum.ImageExtensions fileImageType, GlobalEnum.ImageTypesToStore directory) throws Exception{
        Uri imageUri = getImageFromStorage(name,fileImageType,directory);
        // From R the entry is removed through the content resolver. Below R the file is deleted
        // from disk and its URI is rescanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.getContentResolver().delete(imageUri,null);
        } else {
            String fileName = chainId + name + getRespectiveFileExtensionType(fileImageType);
            File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + getRespectiveDirectory(directory)+ "/" + fileName);
            deleteRecursive(fileDir,imageUri);
        }
    }

    /**
     * Delete image from storage
     * @param uri uri of image to be deleted
     * @throws NoUriFoundException If no file was found with that name
     */
    public void deleteImageFromStorage(Uri uri) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.getContentResolver().delete(uri,null);
        } else {
            // Below R the on-disk path comes from the DATA column of the entry.
            File fileDir = new File(getPath(uri));
            deleteRecursive(fileDir,uri);
        }
    }

    /**
     * Function to delete whole file Storage
     */
    private void deleteFullStorage(){
        // Without read permission nothing is deleted. From Q every entry whose display name starts
        // with this chain's prefix is removed. Below Q each type folder is deleted from disk.
        if (canReadInMediaStore(QBApp.getInstance())){
            Uri uri = FileType.getCorrespondedDefaultEmptyUri(FileType.IMAGE);
            for(GlobalEnum.ImageTypesToStore value : GlobalEnum.ImageTypesToStore.values()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.getContentResolver().delete(uri,"_display_name like ?",new String[] {chainId+ "%"});
                } else {
                    File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + QUEUEBUSTER_DIRECTORY + chainDirectory + getRespectiveDirectory(value));
                    deleteRecursive(fileDir,uri);
                }
            }
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * rows.
     */
    public String getPath(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = QBApp.getInstance().getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor == null)
            return null;

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst())
            res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    /**
     * Children go first because a directory must be empty before it can be removed. Errors are
     * logged, not thrown.
     */
    private void deleteRecursive(File fileOrDirectory,Uri uri) {
        try{
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child,uri);
            fileOrDirectory.delete();
            // Rescans with the WebP MIME type, since PNG and WebP images are both saved as WebP.
            scanUri(context,uri,getRespectiveMimeType(GlobalEnum.ImageExtensions.PNG));
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Fetch all the images from storage that starts with respective string
     * @param transactionId prefix of the image names to fetch
     * @return all the images from storage that starts with respective string
     * @throws Exception
     */
    public Uri[] getAllKhataImagesForRespectiveTransactionId(String transactionId) throws Exception{
        // This is a prefix match. It returns every image whose name starts with "<chain
        // id>-<transactionId>" and throws NoUriFoundException when none do.
        return getAllResourceWithStringContainingInFileName(QBApp.getInstance(),FileType.IMAGE,chainId + transactionId);
    }
    /**
     * Returns the Absolute File path of a saved Image of type Uri
     * @param uri Uri corresponding to a saved Image
     * @return Absolute File path of type String
     */
    public String getAbsolutePathOfImage(Uri uri){
        return getMediaAbsolutePathFromUri(context,uri);
    }

    /**
     * Returns the Absolute File path of a saved image Respectively
     * @param fileName Name of image file
     * @param directoryName In which directoryName Name the image exists
     * @param imageExtension File extension
     * @return Absolute File path of type String
     * @throws NoUriFoundException If no file was found with that name
     */
    public String getAbsolutePathOfImageFromName(String fileName, GlobalEnum.ImageExtensions imageExtension, GlobalEnum.ImageTypesToStore directoryName) throws Exception
    {
        Uri uri = getImageFromStorage(fileName,imageExtension, directoryName);
        return getMediaAbsolutePathFromUri(context,uri);
    }

    //region Private getters
    private String getRespectiveDirectory(GlobalEnum.ImageTypesToStore typeToStore) {
        // Returns null for any type not listed below.
        String directory = null;
        switch (typeToStore) {
            case ProductImage:
                directory = PRODUCT_IMAGES_DIRECTORY;
                break;
            case ChainImage:
                directory = CHAIN_IMAGES_DIRECTORY;
                break;
            case QRImage:
                directory = QR_CODE_IMAGES_DIRECTORY;
                break;
            case KhataImages:
                directory = KHATA_IMAGES_DIRECTORY;
                break;
            case InvoiceImage:
                directory = INVOICE_IMAGES_DIRECTORY;
                break;
        }

        return directory;
    }

    /**
     * PNG and WebP both map to WebP here, in the MIME type and in the extension. The three
     * switches must stay in step, or saved files stop matching their lookup names.
     */
    private Bitmap.CompressFormat getRespectiveCompressor(GlobalEnum.ImageExtensions typeToStore) {
        Bitmap.CompressFormat format = null;
        switch (typeToStore) {
            case PNG:
            case WEBP:
                format = Bitmap.CompressFormat.WEBP;
                break;
            case JPG:
                format = Bitmap.CompressFormat.JPEG;
                break;
        }

        return format;
    }

    private String getRespectiveMimeType(GlobalEnum.ImageExtensions extension) {
        String fileExtension = null;
        switch (extension) {
            case PNG:
            case WEBP:
                fileExtension = MIME_TYPE_WEBP;
                break;
            case JPG:
                fileExtension = MIME_TYPE_JPG;
                break;
        }
        return fileExtension;
    }

    private String getRespectiveFileExtensionType(GlobalEnum.ImageExtensions extension){
        String fileExtension = null;
        switch (extension) {
            case PNG:
            case WEBP:
                fileExtension = IMAGE_EXTENSION_WEBP;
                break;
            case JPG:
                fileExtension = IMAGE_EXTENSION_JPG;
                break;
        }
        return fileExtension;
    }
    //endregion


}
