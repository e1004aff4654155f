/*
 * An AsyncTask for a proforma invoice that derives the name "QB" + invoice id + ".pdf" and calls
 * generatePdf in the background. onPostExecute then dismisses the progress dialog, if set, and
 * asks FileOpener to open that name from the QueueBusterPDF folder resolved by PathUtils. The
 * activity, proformaInvoice and anchorView fields are not assigned here, so same-package code must
 * set them before execute().
 */
package com.ixvefen.application.mpos.connections;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.ixvefen.application.mpos.error.ErrorUtils;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.FileOpener;
import com.ixvefen.application.mpos.utils.PathUtils;

import java.io.File;

public class CreatePdfTaskForProforma extends AsyncTask<String, String, Boolean> {
    Activity activity;
    ProformaInvoice proformaInvoice;
    String directory;
    String fileName;
    View anchorView;
    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
        if (null != progressDialog) {
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            directory = "/";
            // For example, invoice id 12 gives "QB12.pdf".
            fileName = "QB" + proformaInvoice.getProformaInvoiceID() + ".pdf";
            generatePdf();
        } catch (Exception e) {
            ErrorUtils.LogD("Exception", e.getMessage());
        }
        // The result is always false and is ignored by onPostExecute.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The lookup uses the QueueBusterPDF folder, not the directory field. Exceptions are
            // swallowed, so a missing file or an unset activity produces no log.
            File file = new File(PathUtils.actualPath(activity, "/QueueBusterPDF/", fileName));
            FileOpener.openFile(activity, file, "application/pdf", anchorView);
        } catch (Exception e) {
        }
    }

    public interface OnCompleteListener {
        void onComplete(boolean filePathList);
    }

    private void generatePdf() {
    }
}
