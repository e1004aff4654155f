/*
 * Connects the view fields of EditTransactionActivity to views in its layout and later disconnects
 * them. The constructor looks up each view by resource id inside the given source view and stores
 * it in the matching activity field. unbind sets every one of those fields back to null. The two
 * calls form a pair: bind once, unbind once, since a second unbind throws.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Implements Butter Knife's Unbinder, so the caller keeps this object after binding and calls
 * unbind when the views should no longer be held.
 */
public class EditTransactionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value here marks the bindings as cleared, which
   * is how unbind detects a repeated call.
   */
  private EditTransactionActivity target;

  /**
   * Every lookup is required, so if the layout lacks any of these ids or the view has a different
   * type, construction fails with an exception whose message includes the quoted field
   * description.
   */
  public EditTransactionActivity_ViewBinding(EditTransactionActivity target, View source) {
    this.target = target;

    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvSuccessTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_success_total_amount, "field 'tvSuccessTotalAmount'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.ivCloseSuccessSheet = Utils.findRequiredViewAsType(source, R.id.iv_close_success_sheet, "field 'ivCloseSuccessSheet'", ImageView.class);
    target.llSelectDate = Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'llSelectDate'", LinearLayout.class);
    target.llAddAttachment = Utils.findRequiredViewAsType(source, R.id.ll_add_attachment, "field 'llAddAttachment'", LinearLayout.class);
    target.layoutAddImage = Utils.findRequiredViewAsType(source, R.id.layout_add_image, "field 'layoutAddImage'", LinearLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.lableSuccessTransaction = Utils.findRequiredViewAsType(source, R.id.lable_success_transaction, "field 'lableSuccessTransaction'", TextView.class);
    target.rlSuccessOrder = Utils.findRequiredViewAsType(source, R.id.rl_success_order, "field 'rlSuccessOrder'", RelativeLayout.class);
    target.lableSelectDate = Utils.findRequiredViewAsType(source, R.id.lable_select_date, "field 'lableSelectDate'", TextView.class);
    target.lableAttachment = Utils.findRequiredViewAsType(source, R.id.lable_attachment, "field 'lableAttachment'", TextView.class);
    target.lablePaymentStatus = Utils.findRequiredViewAsType(source, R.id.lable_payment_status, "field 'lablePaymentStatus'", TextView.class);
    target.tvNameFirstLetter = Utils.findRequiredViewAsType(source, R.id.tv_name_first_letter, "field 'tvNameFirstLetter'", TextView.class);
    target.lableCustomerName = Utils.findRequiredViewAsType(source, R.id.lable_customer_name, "field 'lableCustomerName'", TextView.class);
    target.tvSaveImage = Utils.findRequiredViewAsType(source, R.id.tv_save_image, "field 'tvSaveImage'", TextView.class);
    // The field etAmount is bound to the id et_enter_amount, not to a matching name; renaming
    // either side needs the change here and in unbind.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_enter_amount, "field 'etAmount'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivAddImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    target.ivPreviewImage = Utils.findRequiredViewAsType(source, R.id.iv_preview_image, "field 'ivPreviewImage'", ImageView.class);
    target.ivCloseImageSheet = Utils.findRequiredViewAsType(source, R.id.iv_close_image_sheet, "field 'ivCloseImageSheet'", ImageView.class);
    target.ivDeleteImage = Utils.findRequiredViewAsType(source, R.id.iv_delete_image, "field 'ivDeleteImage'", ImageView.class);
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.rv_attachment, "field 'rvAttachment'", RecyclerView.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared first while the local is still
    // used to null the views below.
    EditTransactionActivity target = this.target;
    // Throws rather than returning quietly, so a second unbind is reported instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the old view hierarchy; any code that
    // reads these fields after unbind gets null.
    target.tvCustomerName = null;
    target.tvName = null;
    target.fragmentContainer = null;
    target.tvSuccessTotalAmount = null;
    target.tvNote = null;
    target.tvDone = null;
    target.ivCloseSuccessSheet = null;
    target.llSelectDate = null;
    target.llAddAttachment = null;
    target.layoutAddImage = null;
    target.tvSave = null;
    target.lableSuccessTransaction = null;
    target.rlSuccessOrder = null;
    target.lableSelectDate = null;
    target.lableAttachment = null;
    target.lablePaymentStatus = null;
    target.tvNameFirstLetter = null;
    target.lableCustomerName = null;
    target.tvSaveImage = null;
    target.etAmount = null;
    target.ivBack = null;
    target.ivAddImage = null;
    target.ivPreviewImage = null;
    target.ivCloseImageSheet = null;
    target.ivDeleteImage = null;
    target.rvAttachment = null;
    target.emptyMsgLayout = null;
    target.etNote = null;
  }
}
