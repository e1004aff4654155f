/*
 * Binds the four widgets that LensKartFragment marks with @BindView into its fields by id, and
 * clears them on unbind. A missing or mistyped view throws during construction. A second unbind
 * throws because target is already null. LensKartFragment obtains this binding through
 * ButterKnife.bind in onCreateView and releases it in onDestroyView.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class LensKartFragment_ViewBinding implements Unbinder {
    private LensKartFragment target;

    public LensKartFragment_ViewBinding(LensKartFragment target, View view) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llLensKartDynamic = Utils.findRequiredViewAsType(view, R.id.ll_lensKartDynamic, "field 'llLensKartDynamic'", LinearLayout.class);
        target.textViewCheckInventory = Utils.findRequiredViewAsType(view, R.id.textViewCheckInventory, "field 'textViewCheckInventory'", TextView.class);
        target.recyclerViewLensData = Utils.findRequiredViewAsType(view, R.id.recyclerViewLensData, "field 'recyclerViewLensData'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LensKartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what makes any later unbind call fail at once.
        this.target = null;

        target.ivBack = null;
        target.llLensKartDynamic = null;
        target.textViewCheckInventory = null;
        target.recyclerViewLensData = null;
    }
}
