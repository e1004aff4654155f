/*
 * Connects ModifierFragment's annotated view fields to its inflated layout and later releases
 * them. The constructor looks up each of the seven views by ID in the source view and assigns it
 * straight to the fragment's package-visible field. unbind nulls them all and can succeed only
 * once per binding.
 */
package com.ixvefen.application.mpos.activities.Modifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ModifierFragment_ViewBinding implements Unbinder {
    private ModifierFragment target;

    public ModifierFragment_ViewBinding(ModifierFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the layout or is a different
        // view type, and names the quoted field in its message.
        target.mModifierRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_modifier, "field 'mModifierRecyclerView'", RecyclerView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvHeader'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'tvAdd'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'tvClose'", ImageView.class);
        target.modifiersContainer = Utils.findRequiredViewAsType(source, R.id.modifier_item_container, "field 'modifiersContainer'", LinearLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.rl_unselected_ll, "field 'topLayout'", LinearLayout.class);
        target.tvSubHeader = Utils.findRequiredViewAsType(source, R.id.tv_sub_header, "field 'tvSubHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        ModifierFragment target = this.target;
        // A second unbind fails here, which is why the fragment drops its Unbinder after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mModifierRecyclerView = null;
        target.tvHeader = null;
        target.tvAdd = null;
        target.tvClose = null;
        target.modifiersContainer = null;
        target.topLayout = null;
        target.tvSubHeader = null;
    }
}
