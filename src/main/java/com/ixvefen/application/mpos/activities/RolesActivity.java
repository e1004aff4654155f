/*
 * Lists employee roles from RoleStore in a ListView and opens a RoleEditFragment over that list to
 * edit a tapped role. Text typed in the search field goes to the adapter's onSearch.
 * showItemFragment adds the editor into fragment_container and hides the toolbar, and
 * hideItemFragment removes it and shows the toolbar again. onBackPressed chooses between them, and
 * asks the fragment to warn first when it reports unsaved changes. updateAfterDiscount closes the
 * editor and rebuilds both the roles list and the adapter from RoleStore.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.RolesUserListAdapter;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.fragments.RoleEditFragment;
import com.ixvefen.application.mpos.models.Role;

import java.util.ArrayList;
import java.util.List;

public class RolesActivity extends BaseSessionActivity {

    /**
     * Replaced by a new instance in updateAfterDiscount; the search watcher reads this field on
     * each edit, so it always filters the adapter that is currently set on the list.
     */
    RolesUserListAdapter adapter;
    Toolbar toolbar;
    /**
     * Holds the editor added most recently; onBackPressed and hideItemFragment check isAdded on it
     * to tell whether the editor is open.
     */
    RoleEditFragment roleFragment;
    LayoutInflater inflater;

    /**
     * Filled from RoleStore in onCreate and again in updateAfterDiscount; item clicks pick from it
     * by row position.
     */
    List<Role> roles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_discount);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.role));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RolesActivity.this.onBackPressed();
            }
        });

        // The add button of this layout is hidden on this screen.
        findViewById(R.id.add_discount).setVisibility(View.GONE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        roles = RoleStore.getEmployeeRolesList();
        // The adapter gets the inflater and a null third argument, then its rows through
        // updateValues with mode 1; updateAfterDiscount repeats the same two calls.
        adapter = new RolesUserListAdapter(this,inflater,null);
        adapter.updateValues(1, null, roles);
        ((ListView) findViewById(R.id.discount_listview)).setAdapter(adapter);
        ((EditText) findViewById(R.id.etProductName)).setHint(getString(R.string.search_role));

        ((ListView) findViewById(R.id.discount_listview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the clicked row position, used to take the Role from the roles field.
                showItemFragment(roles.get(i));
            }
        });

        findViewById(R.id.add_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemFragment(null);
            }
        });
        // Keeps the soft keyboard closed when the screen opens, even though it has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((EditText) findViewById(R.id.etProductName)).addTextChangedListener(searchWatcher);

        findViewById(R.id.searchCrossIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) findViewById(R.id.etProductName)).setText("");
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this watcher already exists when onCreate
     * registers it. On each edit the clear icon shows only when the text has two or more
     * characters, and the whole text is passed to adapter.onSearch, including the empty string
     * left after the clear icon is tapped.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String searchString = s.toString();
            // Example: typing "a" keeps the icon hidden; typing "ab" makes it visible.
            if (searchString.length() > 1) {
                findViewById(R.id.searchCrossIcon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.searchCrossIcon).setVisibility(View.GONE);
            }
            adapter.onSearch(searchString);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };




    /**
     * A null role opens the editor for a new role. Each call adds a fresh fragment, shows the
     * container, then hides the toolbar through hideToolbar. commitAllowingStateLoss lets this run
     * after state is saved, at the cost of the add being lost on restore.
     */
    public void showItemFragment(Role roles) {
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        roleFragment = new RoleEditFragment();
        Bundle args = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        roleFragment.setSelectedRoles(roles);
        fragmentManager.beginTransaction().add(R.id.fragment_container, roleFragment).commitAllowingStateLoss();
        hideToolbar();
    }

    /**
     * method to remove fragment and show the toolbar again
     */
    public void hideItemFragment() {
        // When no editor is open nothing happens, so the container and toolbar stay as they are.
        if (roleFragment != null && roleFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(roleFragment).commitAllowingStateLoss();
            // Runs the removal at once, so the container is hidden and the toolbar shown only
            // after the fragment is gone, and a later isAdded check returns false.
            fragmentManager.executePendingTransactions();
            findViewById(R.id.fragment_container).setVisibility(View.GONE);;
            showToolbar();
        }
    }

    @Override
    public void onBackPressed() {
        if(roleFragment != null && roleFragment.isAdded()){
            // With unsaved changes, the fragment's warning dialog decides what happens next;
            // nothing is closed here.
            if(roleFragment.isChangesMade()){
                roleFragment.showWarningDialog();
            } else {
                hideItemFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the toolbar while the editor covers the list; showToolbar shows it again.
     */
    void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the editor first, then reloads roles from RoleStore and sets a fresh adapter so the
     * list shows the stored data.
     */
    public void updateAfterDiscount() {
        hideItemFragment();

        roles.clear();
        roles = RoleStore.getEmployeeRolesList();
        adapter = new RolesUserListAdapter(this,inflater,null);
        adapter.updateValues(1, null, roles);
        ((ListView) findViewById(R.id.discount_listview)).setAdapter(adapter);
    }
}
