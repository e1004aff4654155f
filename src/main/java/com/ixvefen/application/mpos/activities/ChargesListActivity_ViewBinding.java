/*
 * Binds each view field of ChargesListActivity to the view with its id under the given root;
 * ButterKnife.bind in onCreate runs this. findRequiredViewAsType throws if an id is missing or has
 * another type, and the quoted field name appears in the message. unbind clears the target and all
 * eight fields.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ChargesListActivity_ViewBinding
implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private ChargesListActivity target;

    public ChargesListActivity_ViewBinding(ChargesListActivity chargesListActivity, View view) {
        this.target = chargesListActivity;
        chargesListActivity.etSearch = Utils.findRequiredViewAsType(view, R.id.et_item_search, "field 'etSearch'", EditText.class);
        chargesListActivity.ivSearchCross = Utils.findRequiredViewAsType(view, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        chargesListActivity.ivAddNew = Utils.findRequiredViewAsType(view, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
        chargesListActivity.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        chargesListActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        chargesListActivity.fragmentContainer = Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        chargesListActivity.chargeListview = Utils.findRequiredViewAsType(view, R.id.charges_listview, "field 'chargeListview'", ListView.class);
        chargesListActivity.tvAssignCharge = Utils.findRequiredViewAsType(view, R.id.tv_assign_tax, "field 'tvAssignCharge'", TextView.class);
    }

    @Override
    public void unbind() {
        ChargesListActivity chargesListActivity = this.target;
        if (chargesListActivity == null) {
            // A second unbind throws instead of silently clearing fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a binding is never reused after it is
        // cleared.
        this.target = null;
        chargesListActivity.etSearch = null;
        chargesListActivity.ivSearchCross = null;
        chargesListActivity.ivAddNew = null;
        chargesListActivity.tvHeaderTitle = null;
        chargesListActivity.mToolbar = null;
        chargesListActivity.fragmentContainer = null;
        chargesListActivity.chargeListview = null;
        chargesListActivity.tvAssignCharge = null;
    }
}
