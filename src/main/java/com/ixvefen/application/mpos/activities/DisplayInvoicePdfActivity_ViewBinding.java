/*
 * ButterKnife binder for DisplayInvoicePdfActivity that finds each @BindView field's view by id in
 * the layout and casts it to the field's type. It throws an exception naming the field when the
 * view is missing or of another type. remotePdfView is not bound here, because the activity
 * creates it in code.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class DisplayInvoicePdfActivity_ViewBinding implements Unbinder {
  private DisplayInvoicePdfActivity target;

  public DisplayInvoicePdfActivity_ViewBinding(DisplayInvoicePdfActivity target, View source) {
    this.target = target;

    target.pdfViewPager = Utils.findRequiredViewAsType(source, R.id.pdfViewPager, "field 'pdfViewPager'", PDFViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.remote_pdf_root, "field 'root'", LinearLayout.class);
    target.imageViewPrintPdf = Utils.findRequiredViewAsType(source, R.id.imageViewPrintPdf, "field 'imageViewPrintPdf'", ImageView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    target.imageViewDownloadFile = Utils.findRequiredViewAsType(source, R.id.imageViewDownloadFile, "field 'imageViewDownloadFile'", ImageView.class);
    target.imageViewSharePdf = Utils.findRequiredViewAsType(source, R.id.imageViewShare, "field 'imageViewSharePdf'", ImageView.class);
  }

  /**
   * Clears the target first so a repeated unbind throws "Bindings already cleared", then drops all
   * six view references.
   */
  @Override
  public void unbind() {
    DisplayInvoicePdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfViewPager = null;
    target.root = null;
    target.imageViewPrintPdf = null;
    target.imageViewBack = null;
    target.imageViewDownloadFile = null;
    target.imageViewSharePdf = null;
  }
}
