/*
 * Wires four views of a roles list screen, a list, a search box, a clear-search icon and the
 * search bar, to the fields of the given RolesListFragment, and later clears them. The constructor
 * looks up each view by ID under the source root and casts it to the requested class.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class RolesListFragment_ViewBinding implements Unbinder {
    private RolesListFragment fragment;

    /**
     * The lookups run in order, so if one ID is absent or has another class, the constructor
     * throws and the fields bound before it stay set.
     */
    public RolesListFragment_ViewBinding(RolesListFragment target, View source) {
        this.fragment = target;
        target.rolesListView = Utils.findRequiredViewAsType(source, R.id.modifier_listview, "field 'rolesListView'", ListView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'layoutSearch'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RolesListFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's own reference is dropped first, so a second call to unbind finds null and
        // throws instead of clearing the fields again.
        this.fragment = null;
        target.rolesListView = null;
        target.etSearch = null;
        target.ivSearchCross = null;
        target.layoutSearch = null;
    }
}
