/*
 * Binds BookingInfoFragment's four view fields. The constructor looks up each view by id in the
 * inflated layout and assigns it to the fragment's package-visible field. ButterKnife.bind finds
 * this class by its name and returns it as the fragment's Unbinder, and unbind clears the same
 * fields again.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class BookingInfoFragment_ViewBinding implements Unbinder {
  private BookingInfoFragment target;

  @UiThread
  public BookingInfoFragment_ViewBinding(BookingInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.llAllBooking = Utils.findRequiredViewAsType(source, R.id.ll_all_booking, "field 'llAllBooking'", LinearLayout.class);
    target.llBookingSetting = Utils.findRequiredViewAsType(source, R.id.ll_booking_setting, "field 'llBookingSetting'", LinearLayout.class);
    target.llStoreVisit = Utils.findRequiredViewAsType(source, R.id.ll_store_visit, "field 'llStoreVisit'", LinearLayout.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingInfoFragment target = this.target;
    // A second unbind throws rather than passing silently, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAllBooking = null;
    target.llBookingSetting = null;
    target.llStoreVisit = null;
    target.ivHamBurger = null;
  }
}
