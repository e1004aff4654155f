/*
 * Shows an invoice PDF fetched from the URL in the "pdfUrl" extra and offers share, download,
 * print and back actions for it. readPdfUrlFromIntent starts a PdfDownloadViewPager, whose
 * onSuccess callback attaches a page adapter and swaps that view into the root layout. Download
 * hands the URL to DownloadManager, and its completion broadcast is matched against downloadId
 * while the screen is resumed. Print streams the same URL into the printer's file on a worker
 * thread. Share reads a copy from the cache dir, while the copy in public Downloads is shared only
 * when a share request is pending at completion.
 */
package com.ixvefen.application.mpos.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.PdfDownloadViewPager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Objects;

public class DisplayInvoicePdfActivity extends BaseSessionActivity implements DownloadFile.Listener {
    /**
     * Created only when the intent carries a URL; onSuccess dereferences it.
     */
    PdfDownloadViewPager remotePdfView;
    es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter pdfAdapter;

    @BindView(R.id.remote_pdf_root)
    LinearLayout root;

    @BindView(R.id.imageViewPrintPdf)
    ImageView imageViewPrintPdf;

    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;

    @BindView(R.id.imageViewDownloadFile)
    ImageView imageViewDownloadFile;

    @BindView(R.id.imageViewShare)
    ImageView imageViewSharePdf;

    @BindView(R.id.pdfViewPager)
    PDFViewPager pdfViewPager;

    /**
     * Captured in attachBaseContext, which runs before onCreate, and used to reach the print
     * service.
     */
    private Context baseContext;

    private String pdfUrl = "";
    boolean downloadComplete = false;
    /**
     * Set by the share button and cleared by download and print. The receiver therefore shares the
     * downloaded copy only if share was pressed after the last download was enqueued and before it
     * finished.
     */
    boolean shareRequested = false;
    String invoiceName = "";

    /**
     * Id of the latest enqueued download, 0 until one is queued; each completion broadcast is
     * compared with it.
     */
    private long downloadId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_invoice_pdf);
        ButterKnife.bind(this);
        readPdfUrlFromIntent();
        setupClickListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so a download that finishes while
        // the screen is paused goes unseen and downloadComplete stays false.
        registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }

    private void setupClickListeners() {

        imageViewSharePdf.setOnClickListener(view -> {
            shareRequested = true;
            sharePdf();
        });
        imageViewDownloadFile.setOnClickListener(view -> {
            downloadPdf();
        });

        imageViewBack.setOnClickListener(view -> {
            finish();
        });

        imageViewPrintPdf.setOnClickListener(v -> {
            shareRequested = false;
            PrintManager printManager = (PrintManager) baseContext.getSystemService(Context.PRINT_SERVICE);
            String jobName = "PDF";
            printManager.print(jobName, printAdapter, null);
        });
    }

    private void sharePdf() {
        try {
            // If no file with the name taken from the URL is in the cache, the tap does nothing.
            // The FileProvider authority is the package name plus ".UploadImageProvider";
            // getUriForFile throws if the file lies outside that provider's configured paths,
            // which lands in the catch.
            File file = new File(getCacheDir(), CommonUtils.getFileNamefromUrl(pdfUrl));

            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".UploadImageProvider", file);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share File"));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("exception", e.toString());
        }

    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Returns -1 when the extra is absent; broadcasts carrying any other id are ignored.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == referenceId) {
                if (shareRequested) {
                    shareDownloadedPdf();
                }
                downloadComplete = true;
            }
        }
    };

    /**
     * Same as sharePdf, but for the copy DownloadManager wrote to public Downloads under the same
     * file name.
     */
    private void shareDownloadedPdf() {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), CommonUtils.getFileNamefromUrl(pdfUrl));

            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".UploadImageProvider", file);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share File"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void downloadPdf() {

        try {

            // A download cancels any pending share, so its completion broadcast only marks it
            // done.
            shareRequested = false;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));

            request.setDescription("Invoice");

            request.setTitle(CommonUtils.getFileNamefromUrl(pdfUrl));

            request.setVisibleInDownloadsUi(false);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, CommonUtils.getFileNamefromUrl(pdfUrl));

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // A missing download service throws NullPointerException here, which the catch logs.
            Objects.requireNonNull(manager);

            downloadId = manager.enqueue(request);

        } catch (Exception e) {
            ErrorHelper.LogD("Exceptions", e);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        this.baseContext = newBase;
        super.attachBaseContext(newBase);
    }


    private void readPdfUrlFromIntent() {
        // Needs the "pdfUrl" extra; without it pdfUrl stays empty and no viewer is created.
        if (getIntent() != null && getIntent().getExtras().get("pdfUrl") != null) {
            pdfUrl = getIntent().getExtras().get("pdfUrl").toString();
            remotePdfView = new PdfDownloadViewPager(this, pdfUrl, this);
            // Gives the new viewer the placeholder pager's id, since it replaces that pager in
            // onSuccess.
            remotePdfView.setId(R.id.pdfViewPager);
        }
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        invoiceName = destinationPath;
        // The adapter gets only the file name derived from the URL, not destinationPath.
        pdfAdapter = new es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter(this, CommonUtils.getFileNamefromUrl(url));
        remotePdfView.setAdapter(pdfAdapter);
        // Clears the layout, including the bound placeholder pager, before adding the loaded
        // viewer at full width.
        root.removeAllViews();
        root.addView(remotePdfView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        CommonUtils.showToast("PDf Failed");

        ErrorHelper.LogD("pdfException", e.toString());

    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exists only after a successful load; closing it releases the open document.
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
    }

    PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {
        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {

            // A cancelled layout is reported back at once. Otherwise the document is named after
            // the URL's file name and reported as changed (true), with no page count.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;


            }

            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(es.voghdev.pdfviewpager.library.util.FileUtil.extractFileNameFromURL(pdfUrl))
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);

            callback.onLayoutFinished(builder.build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages,
                            ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {

            // onWrite runs on the main thread, so the copy below runs on a worker thread.
            new Thread(() -> {
            InputStream input = null;
            OutputStream output = null;
            try {
                // permitAll lifts any StrictMode policy on this worker thread for the stream below.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

                input = new URL(pdfUrl).openStream();
                output = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[1024];
                int bytesRead;
                // read returns -1 at end of stream, so the loop copies 1 KB chunks until then.
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }

                // Reports all pages written, whatever range was asked for, since the whole file is
                // copied unchanged.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (
                    FileNotFoundException e) {
                e.printStackTrace();
                callback.onWriteFailed(e.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onWriteFailed(ex.toString());
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception ignored) {
                }
            }
            }).start();
        }

    };

}
