/*
 * Shows the store's online-ordering URL as a tappable, copyable link next to a QR code that
 * encodes it, and lets the user save and share an image of the screen. The URL comes from
 * preferences when it is cached. Otherwise fetchEStoreSettings requests it from the server, caches
 * it and then calls showUrl. Either way, showUrl is where the link and the QR code get set up. QR
 * encoding runs on an IO thread through an RxJava observable, and the bitmap is delivered on the
 * main thread. The subscription is held in a field and disposed in onDestroy.
 */
package com.ixvefen.application.mpos.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EStoreQRCodeActivity extends BaseSessionActivity {

    TextView tvUrl, tvShare;
    ImageView downloadButton;

    private ImageView qrCodeView;
    /**
     * Subscription for the current QR encoding. It is disposed in onDestroy so that the
     * main-thread consumer cannot set a bitmap on views after the activity is gone.
     */
    private Disposable disposable;
    private ProgressBar progressBar;
    /**
     * Null until it is read from preferences or fetched from the server. The download handler does
     * nothing while it is null.
     */
    private String eStoreUrl;
    View root, llQr;
    Bitmap qrBitmap;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_store_q_r_code);

        tvShare = findViewById(R.id.tv_share);
        qrCodeView = findViewById(R.id.iv_qr_code);
        tvUrl = findViewById(R.id.tv_url);
        progressBar = findViewById(R.id.progress_circular);
        TextView tvStoreName = findViewById(R.id.tv_store_name);
        llQr = findViewById(R.id.ll_qr);

        root = findViewById(R.id.root);
        EStoreQRCodeBackListener back = new EStoreQRCodeBackListener();
        back.activity = this;
        findViewById(R.id.iv_back).setOnClickListener(back);

        // Read once here and captured by the download handler below. Its store name is the key
        // used both to save the image and to read it back for sharing.
        Store store = StoreDbUtils.getStoreInfo();
        tvStoreName.setText(store.getStoreName());

        eStoreUrl = AppPreferences.getEStoreUrl();

        // A cached URL skips the network call. Otherwise fetchEStoreSettings calls showUrl once a
        // usable response arrives.
        if (eStoreUrl == null) {
            fetchEStoreSettings(AppPreferences.getStoreID(this), AppPreferences.getChainID(this));
        } else {
            showUrl(eStoreUrl);
        }

        downloadButton = findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Taps are ignored until the URL is known, because before then there is no QR code
                // to capture.
                if (eStoreUrl == null) {
                    return;
                }
                // take screenshot without the download button
                downloadButton.setVisibility(View.GONE);
                // root must already be laid out with a nonzero size, because loadBitmapFromView
                // creates a bitmap of exactly that size.
                Bitmap bitmap = loadBitmapFromView(root);
                downloadButton.setVisibility(View.VISIBLE);
                ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission(store.getStoreName(), bitmap, GlobalEnum.ImageTypesToStore.QRImage, GlobalEnum.ImageExtensions.PNG, EStoreQRCodeActivity.this);
                String shareText = "Visit to " + eStoreUrl + " to order online from " + store.getStoreName();
                // shareQrImage looks the image up again by store name and the QRImage type, so it
                // depends on the save above using the same name and type.
                shareQrImage(store.getStoreName(), shareText);
            }
        });
    }


    @Override
    protected void onDestroy () {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Passes the URL to WebViewActivity in the intent extras under the key "URL".
     */
    private void openInWebView (String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sets the link text, the long-press copy and the QR code for url. It is called from onCreate
     * with the cached value, or from the fetch callback.
     */
    private void showUrl (String url) {

        tvUrl.setText(url);
        linkifyUrl(tvUrl, url);
        // Returning true tells the view that the long press was handled here.
        tvUrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick (View view) {
                copyToClipboard("url", url);
                return true;
            }
        });

        // Encoding a 1024x1024 QR code runs on the IO scheduler. observeOn switches back to the
        // main thread because setImageBitmap must run there. Failures are only logged, which
        // leaves the image view empty.
        disposable = createQrObservable(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept (Bitmap bitmap) throws Exception {
                qrCodeView.setImageBitmap(bitmap);
                qrBitmap = bitmap;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept (Throwable throwable) throws Exception {
                ErrorHelper.LogD("Exception", throwable.getMessage());
            }
        });
    }


    /**
     * Turns ZXing's BitMatrix into an ARGB bitmap: set modules become opaque black and the rest
     * opaque white. Returns null for null input, or when the writer rejects the arguments with
     * IllegalArgumentException. WriterException is passed on to the caller.
     */
    Bitmap encodeQrBitmap (String contentsToEncode, BarcodeFormat type, int imgWidth, int imgHeight) throws WriterException {

        if (contentsToEncode == null) {
            return null;
        }

        Map<EncodeHintType, Object> hints = null;

        // Hints stay null for text within Latin-1, which leaves the writer's default character set
        // in effect.
        String encoding = getCharsetHint(contentsToEncode);

        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;

        try {
            result = writer.encode(contentsToEncode, type, imgWidth, imgHeight, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        // The sizes come from the matrix rather than from the requested width and height, so the
        // pixel array always matches the matrix.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row. With width 1024, module (x=3, y=2) lands at index
            // 2*1024+3 = 2051, which matches the stride passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // UTF-8 is only needed when a character is outside Latin-1
    private static String getCharsetHint (CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Returns at the first character above 0xFF. For example, "café" (é is 0xE9) yields
            // null, while text containing "€" (0x20AC) yields "UTF-8".
            if (c > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Encoding happens inside subscribe, so it runs on whichever scheduler the subscriber chooses
     * with subscribeOn. Each subscription emits one bitmap.
     */
    private Observable<Bitmap> createQrObservable (final String url) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe (ObservableEmitter<Bitmap> emitter) throws Exception {
                emitter.onNext(encodeQrBitmap(url, BarcodeFormat.QR_CODE, 1024, 1024));
            }
        });
    }

    /**
     * Sends the stored PNG and the description through a chooser. Any exception from starting the
     * chooser is shown as a toast.
     */
    private void shareQrImage (String storeName, String description) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(this, storeName, GlobalEnum.ImageTypesToStore.QRImage));
        shareIntent.putExtra(Intent.EXTRA_TEXT, description);
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception ex) {
            CommonUtils.showToast("Error" + ex.getMessage());
        }
    }

    /**
     * Returns the stored image's Uri, or null when the lookup throws. The exception is only
     * logged.
     */
    public static Uri getLocalBitmapUri (Context context, String storeName, GlobalEnum.ImageTypesToStore imageTypeToStore) {
        Uri BCuri = null;
        try {
            BCuri = ImageStorageManager.getInstance().getImageFromStorage(storeName, GlobalEnum.ImageExtensions.PNG, imageTypeToStore);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());

        }
        return BCuri;
    }

    /**
     * Draws the view into a new bitmap of its current laid-out size. The view needs a nonzero
     * width and height, because Bitmap.createBitmap throws for zero dimensions.
     */
    public static Bitmap loadBitmapFromView (View view) {
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Sends storeID in the JSON body and chainId as a separate argument. The progress bar is shown
     * here and hidden in both callbacks.
     */
    private void fetchEStoreSettings (String storeId, String chainId) {
        visibility(progressBar, true);

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("storeID", storeId);

        ApiServiceFactory2.getClientAPIService().getQBPocketStoreSettings(chainId, requestBody).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse (Call<JsonObject> call, Response<JsonObject> response) {
                visibility(progressBar, false);

                if (response.isSuccessful() && response.body() != null) {

                    // The body must have a boolean status field. When status is true, it must also
                    // have a data array whose first object holds a url string.
                    boolean statusSucess = response.body().get("status").getAsBoolean();
                    if (statusSucess) {
                        JsonArray data = response.body().get("data").getAsJsonArray();

                        if (data.size() > 0) { // only need the first object
                            eStoreUrl = data.get(0).getAsJsonObject().get("url").getAsString();
                            // Caching the URL means later launches go straight to showUrl without
                            // making this request.
                            AppPreferences.setEstoreUrl(eStoreUrl);
                            showUrl(eStoreUrl);
                        } else {
                            CommonUtils.showToast("No Store Settings Found");
                        }

                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure (Call<JsonObject> call, Throwable t) {
                visibility(progressBar, false);
                // A network failure has no response, so -1 is passed as the code.
                CommonUtils.handleError(t, -1, true);
            }
        });
    }


    /**
     * Puts url on the system clipboard as plain text with the given label, then confirms with a
     * toast.
     */
    void copyToClipboard (String label, String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, url);
        clipboard.setPrimaryClip(clip);

        CommonUtils.showToast(this, "Url copied to clipboard");
    }

    /**
     * Makes the whole URL clickable and blue, and opens it in WebViewActivity on tap. On any
     * exception it logs and leaves the plain text that showUrl already set.
     */
    private void linkifyUrl (TextView textView, final String url) {

        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(url);

            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick (View widget) {
                    openInWebView(url);
                }
            };

            ssb.setSpan(clickSpan, 0, url.length(), 0);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ssb, TextView.BufferType.SPANNABLE);

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

}
