/*
 * Connects the view fields of BusinessProfileActivity to the views of an inflated layout and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up each of the
 * nineteen fields by its resource id inside source and stores the result on target. unbind then
 * drops the target reference and nulls every field, so the activity stops holding those views.
 * Construction has to come first, and unbind works only once: a second call finds target already
 * null and throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class BusinessProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null state is what marks the bindings as
     * already released.
     */
    private BusinessProfileActivity target;

    /**
     * source is searched for each id. A field cannot be left null, because findRequiredViewAsType
     * throws when an id is absent or the view has the wrong class. The quoted field name only goes
     * into that error message.
     */
    public BusinessProfileActivity_ViewBinding(BusinessProfileActivity target, View source) {
        this.target = target;

        target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.loggedInStore = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_store, "field 'loggedInStore'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.layoutStoreDetails = Utils.findRequiredViewAsType(source, R.id.layout_store_details, "field 'layoutStoreDetails'", LinearLayout.class);
        target.layoutChainDetails = Utils.findRequiredViewAsType(source, R.id.layout_chain_details, "field 'layoutChainDetails'", LinearLayout.class);
        target.editChainInfo = Utils.findRequiredViewAsType(source, R.id.layout_edit_chain, "field 'editChainInfo'", LinearLayout.class);
        target.editStoreInfo = Utils.findRequiredViewAsType(source, R.id.layout_edit_store, "field 'editStoreInfo'", LinearLayout.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.tvMasterLogout = Utils.findRequiredViewAsType(source, R.id.tv_master_logout, "field 'tvMasterLogout'", TextView.class);
        target.tvSwitchStore = Utils.findRequiredViewAsType(source, R.id.tv_switchStore, "field 'tvSwitchStore'", TextView.class);
        target.tvChainDetails = Utils.findRequiredViewAsType(source, R.id.tv_chain_details, "field 'tvChainDetails'", TextView.class);
        target.userDetails = Utils.findRequiredViewAsType(source, R.id.user_details, "field 'userDetails'", LinearLayout.class);
        target.tvClientSecretKey = Utils.findRequiredViewAsType(source, R.id.tv_client_secret_key, "field 'tvClientSecretKey'", TextView.class);
        target.tvClientSecretValue = Utils.findRequiredViewAsType(source, R.id.tv_client_secret_value, "field 'tvClientSecretValue'", TextView.class);
        target.tvClientIdKey = Utils.findRequiredViewAsType(source, R.id.tv_client_id_key, "field 'tvClientIdKey'", TextView.class);
        target.tvClientIdValue = Utils.findRequiredViewAsType(source, R.id.tv_client_id_value, "field 'tvClientIdValue'", TextView.class);
        target.tvTokenKey = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvTokenKey'", TextView.class);
        target.tvTokenValue = Utils.findRequiredViewAsType(source, R.id.tv_token_value, "field 'tvTokenValue'", TextView.class);
    }

    @Override
    public void unbind() {
        BusinessProfileActivity target = this.target;
        // Fails fast on a repeated unbind rather than nulling fields on an activity that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so this binding object no longer refers to the
        // activity.
        this.target = null;

        target.tvAddNew = null;
        target.tvHeaderTitle = null;
        target.loggedInStore = null;
        target.mToolbar = null;
        target.layoutStoreDetails = null;
        target.layoutChainDetails = null;
        target.editChainInfo = null;
        target.editStoreInfo = null;
        target.fragmentContainer = null;
        target.tvMasterLogout = null;
        target.tvSwitchStore = null;
        target.tvChainDetails = null;
        target.userDetails = null;
        target.tvClientSecretKey = null;
        target.tvClientSecretValue = null;
        target.tvClientIdKey = null;
        target.tvClientIdValue = null;
        target.tvTokenKey = null;
        target.tvTokenValue = null;
    }
}
