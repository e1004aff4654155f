/*
 * Binds a language-row layout with no data variables, following the same pattern as
 * AddressFormBinding. mapBindings fills a four-slot array, root at 0 and the three mapped ids at 1
 * to 3, and the private constructor casts slots 3, 0, 1 and 2 into the SimpleItemBinding
 * constructor in that order. Invalidation sets one dirty bit, and executeBindings simply clears it
 * since there is nothing to write to the views.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class LanguageSelectionBinding extends SimpleItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tvLanguage, 1);
    sViewsWithIds.put(R.id.tvLanguageEnglish, 2);
    sViewsWithIds.put(R.id.cbLanguage, 3);
  }

  // Bit flags of the bindings still waiting to be executed
  private long mDirtyFlags = -1L;

  public LanguageSelectionBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots cover the root plus the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LanguageSelectionBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3, mapped from cbLanguage, is cast to ImageView and passed first, then the root
    // ConstraintLayout at slot 0, so the parent constructor's order decides the casts.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (TextViewSemiBold) bindings[1]
        , (TextViewRegular) bindings[2]
        );
    // Clears contentLayout's tag before setRootTag records this binding on root.
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
