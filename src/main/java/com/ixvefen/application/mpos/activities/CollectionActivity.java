/*
 * Shows the collection screen: after the base class is set up, onCreate inflates
 * activity_collection. The fields mark views with @BindView for a search box, its clear icon, the
 * toolbar, a fragment container and a list.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixvefen.application.mpos.R;

public class CollectionActivity extends BaseSessionActivity {

    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.tv_add_new)
    TextView ivAddNew;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Bound to the charges_listview ID in this layout.
     */
    @BindView(R.id.charges_listview)
    RecyclerView collectionListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseSessionActivity's setup runs before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
    }
}
