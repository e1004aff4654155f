/*
 * Binds the address form layout to AddressFormBaseBinding without any data variables. A static
 * table gives each id'd view a slot, mapBindings walks the root and fills a sixteen-slot array
 * with the root at slot 0, and the private constructor casts each slot into the matching
 * base-class field. Construction then marks the binding dirty and requests a rebind; because there
 * are no variables or observable fields, executeBindings only clears the dirty bits, onFieldChange
 * reports no change and setVariable accepts any id without storing it.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.hbb20.CountryCodePicker;

public class AddressFormBinding extends AddressFormBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers here are indices into the bindings array; R.id.et_city sits at 10, and the
   * constructor passes bindings[10] as the city argument.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_header, 1);
    sViewsWithIds.put(R.id.iv_address_cross, 2);
    sViewsWithIds.put(R.id.tv_header, 3);
    sViewsWithIds.put(R.id.iv_address_save, 4);
    sViewsWithIds.put(R.id.et_address_line1, 5);
    sViewsWithIds.put(R.id.et_address_line2, 6);
    sViewsWithIds.put(R.id.et_country, 7);
    sViewsWithIds.put(R.id.state_list, 8);
    sViewsWithIds.put(R.id.et_state, 9);
    sViewsWithIds.put(R.id.et_city, 10);
    sViewsWithIds.put(R.id.et_zip_code, 11);
    sViewsWithIds.put(R.id.etName, 12);
    sViewsWithIds.put(R.id.spinnerAddressPhoneNumber, 13);
    sViewsWithIds.put(R.id.etPhoneNumber, 14);
    sViewsWithIds.put(R.id.etEmail, 15);
  }

  // Bit flags of the bindings still waiting to be executed
  private long mDirtyFlags = -1L;

  public AddressFormBinding(DataBindingComponent bindingComponent, View root) {
    // Sixteen slots hold the root at 0 plus the fifteen ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private AddressFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order, so country comes from
    // bindings[7] right after city from bindings[10]; the local field count is zero because
    // nothing observable is tracked.
    super(bindingComponent, root, 0
        , (EditTextSemiBold) bindings[5]
        , (EditTextSemiBold) bindings[6]
        , (EditTextSemiBold) bindings[10]
        , (EditTextSemiBold) bindings[7]
        , (EditTextSemiBold) bindings[15]
        , (EditTextSemiBold) bindings[12]
        , (EditTextSemiBold) bindings[14]
        , (EditTextSemiBold) bindings[9]
        , (EditTextSemiBold) bindings[11]
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[0]
        , (CountryCodePicker) bindings[13]
        , (Spinner) bindings[8]
        , (TextViewSemiBold) bindings[3]
        );
    // The root layout's tag is cleared before setRootTag attaches this binding to root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because the only pending work is a full pass.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from construction or invalidateAll until executeBindings resets the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Every variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }
}
