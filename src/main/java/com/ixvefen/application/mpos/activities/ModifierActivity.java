/*
 * Hosts the modifier and modifier-group screens as fragments added on top of each other in one
 * container: the two lists, their add and edit forms, and an assign-modifiers picker. The MODIFIER
 * intent extra picks which list opens first, the two tab layouts open either list, and the add
 * button opens the form that matches the list on top. Every fragment goes through
 * attachFragmentToActivity under a fixed tag, and the other methods find fragments by those tags
 * to route delete, refresh and selection calls. onBackPressed reads the back stack count to
 * restore the title and add button, or finishes with a result that says whether the modifier list
 * was refreshed.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.AddModifierFragment;
import com.ixvefen.application.mpos.fragments.AddModifierGroupFragment;
import com.ixvefen.application.mpos.fragments.AssignModifiersFragment;
import com.ixvefen.application.mpos.fragments.ModifierGroupListFragment;
import com.ixvefen.application.mpos.fragments.ModifierListFragment;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;

import java.io.Serializable;
import java.util.List;

public class ModifierActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions {

    private LayoutInflater layoutInflater;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tv_modifiers)
    TextView tvModifiers;
    @BindView(R.id.tv_modifier_groups)
    TextView tvModifierGroup;
    @BindView(R.id.layout_modifier_group)
    RelativeLayout layoutModifierGroups;
    @BindView(R.id.layout_modifiers)
    RelativeLayout layoutModifiers;
    /**
     * Made in showProgress and null until then; each call replaces it with a new dialog.
     */
    ProgressDialog progressDialog17;
    /**
     * Set only when updateModifierList refreshes an attached list, and read when the activity
     * finishes to request a count refresh from the caller.
     */
    Boolean modifierListChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifier);
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Each tab label shows its text followed by the DAO count, so a count of 3 appends " (3)".
        tvModifiers.setText(getString(R.string.modifiers) + " (" + ModifierDao.getModifierCount() + ")");
        tvModifierGroup.setText(getString(R.string.modifiers_group) + " (" + ModifierDao.getModifierGroupCount() + ")");
        // Keeps the soft keyboard hidden when the window first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     *  Sets up the toolbar and shows the initial list fragment
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // The title starts empty, and the list shown just below overwrites it with that tab's
        // text.
        tvHeaderTitle.setText("");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivAddNew.setVisibility(View.GONE);
        // The extra defaults to false, so without it the group list opens.
        boolean isModifier = getIntent().getBooleanExtra("MODIFIER", false);
        if (isModifier)
            showModifierListFragment();
        else
            showModifierGroupListFragment();
    }

    /*
     * Sets the click listeners of the add new button and the list tabs
     */
    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifierListFragment modifierListFragment = (ModifierListFragment) getSupportFragmentManager().findFragmentByTag("ModifierListFragment");
                ModifierGroupListFragment modifierGroupListFragment = (ModifierGroupListFragment) getSupportFragmentManager().findFragmentByTag("ModifierGroupListFragment");
                Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // Fragments are added on top of each other, so both lists can be attached at once.
                // The list on top of the container decides.
                if (modifierListFragment != null && modifierListFragment == topFragment) {
                    showAddModifierFragment(null);
                } else if (modifierGroupListFragment != null && modifierGroupListFragment == topFragment) {
                    showAddModifierGroupFragment(null);
                }
            }
        });

        // Each tab click adds a new list fragment on top of what is already in the container,
        // without removing it.
        layoutModifierGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifierGroupListFragment();
            }
        });
        layoutModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifierListFragment();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        menu.findItem(R.id.action_delete).setVisible(false);
        menuSearch.setVisible(false);
        // The icon is wrapped so the tint applies to it, even though the item starts hidden.
        final Drawable dd = DrawableCompat.wrap(menu.findItem(R.id.action_delete).getIcon());
        DrawableCompat.setTint(dd, ContextCompat.getColor(this, R.color.blue));
        menu.findItem(R.id.action_delete).setIcon(dd);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Both forms are checked on their own, so if both are attached each shows its delete
            // dialog.
            AddModifierFragment addModifierFragment = (AddModifierFragment) getSupportFragmentManager().findFragmentByTag("AddModifierFragment");
            if (addModifierFragment != null && addModifierFragment.isAdded())
                addModifierFragment.showDeleteProductDialog();
            AddModifierGroupFragment addModifierGroupFragment = (AddModifierGroupFragment) getSupportFragmentManager().findFragmentByTag("AddModifierGroupFragment");
            if (addModifierGroupFragment != null && addModifierGroupFragment.isAdded())
                addModifierGroupFragment.showDeleteProductDialog();
        }
        // Returning false leaves the item unconsumed, even after a dialog is shown.
        return false;
    }

    /**
     * To show modifier list fragment
     */
    public void showModifierListFragment() {
        ModifierListFragment addModifierFragment = new ModifierListFragment();
        // Each call makes a new list fragment under the same tag, so tag lookups return just one
        // of the attached instances.
        attachFragmentToActivity(addModifierFragment, "ModifierListFragment");
        tvHeaderTitle.setText(tvModifiers.getText());
        ivAddNew.setVisibility(View.VISIBLE);
    }

    /**
     * To show modifier group fragment
     */
    public void showModifierGroupListFragment() {
        ModifierGroupListFragment modifierGroupListFragment = new ModifierGroupListFragment();
        attachFragmentToActivity(modifierGroupListFragment, "ModifierGroupListFragment");
        tvHeaderTitle.setText(tvModifierGroup.getText());
        ivAddNew.setVisibility(View.VISIBLE);
    }


    /**
     * To show add modifier fragment
     */
    public void showAddModifierFragment(Modifier selectedModifier) {
        Bundle args = new Bundle();
        // A null modifier is stored as is and selects the add title below; a non-null one selects
        // the edit title.
        args.putSerializable("MODIFIERS",selectedModifier);
        AddModifierFragment addModifierFragment = new AddModifierFragment();
        addModifierFragment.setArguments(args);
        attachFragmentToActivity(addModifierFragment, "AddModifierFragment");
        tvHeaderTitle.setText(selectedModifier == null ? R.string.add_modifier : R.string.edit_modifier);
        ivAddNew.setVisibility(View.GONE);
    }


    /**
     * To show assign modifiers fragment
     */
    public void showAssignModifierFragment(List<Modifier> modifierList) {
        Bundle args = new Bundle();
        // The list must be Serializable, such as an ArrayList, or this cast throws.
        args.putSerializable("assign_modifiers", (Serializable) modifierList);
        // With the tablet bool set the picker shows as a dialog; otherwise it fills the container,
        // the toolbar is hidden, and onBackPressed shows it again.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            AssignModifiersFragment assignModifierGroupFragment = new AssignModifiersFragment();
            assignModifierGroupFragment.setArguments(args);
            assignModifierGroupFragment.show(getSupportFragmentManager(), "AssignModifiersFragment");
        } else {
            AssignModifiersFragment assignModifierGroupFragment = new AssignModifiersFragment();
            assignModifierGroupFragment.setArguments(args);
            attachFragmentToActivity(assignModifierGroupFragment, "AssignModifiersFragment");
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * To show add modifier group fragment
     */
    public void showAddModifierGroupFragment(ModifierGroup modifierGroup) {
        Bundle args = new Bundle();
        args.putSerializable("MODIFIER_GROUP", modifierGroup);
        AddModifierGroupFragment addModifierGroupFragment = new AddModifierGroupFragment();
        addModifierGroupFragment.setArguments(args);
        attachFragmentToActivity(addModifierGroupFragment, "AddModifierGroupFragment");
        tvHeaderTitle.setText(modifierGroup == null ? R.string.add_modifier_group : R.string.edit_modifier_group);
        ivAddNew.setVisibility(View.GONE);
    }


    /**
     * To add the fragment to activity container
     *
     * @param fragment Fragment to attach
     */
    public void attachFragmentToActivity(Fragment fragment, String tagName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Adds with the tag that every findFragmentByTag lookup here relies on; a plain commit
        // throws if the activity's state is already saved.
        fragmentTransaction.add(R.id.fragment_container, fragment, tagName).commit();
        fragmentTransaction.addToBackStack(null);
    }

    @Override
    public void onBackPressed() {
        // The toolbar is restored while the full-screen picker is still attached, before the back
        // press removes it.
        AssignModifiersFragment assignModifierGroupFragment = (AssignModifiersFragment) getSupportFragmentManager().findFragmentByTag("AssignModifiersFragment");
        if (assignModifierGroupFragment != null && assignModifierGroupFragment.isAdded()) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        // At a count of 1 the title is cleared and the add button hidden; at 2 the title is
        // rebuilt from fresh DAO counts for whichever list is attached, with the modifier list
        // checked first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            tvHeaderTitle.setText("");
            ivAddNew.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            ModifierListFragment modifierListFragment = (ModifierListFragment) getSupportFragmentManager().findFragmentByTag("ModifierListFragment");
            ModifierGroupListFragment modifierGroupListFragment = (ModifierGroupListFragment) getSupportFragmentManager().findFragmentByTag("ModifierGroupListFragment");
            if (modifierListFragment != null && modifierListFragment.isAdded()) {
                tvHeaderTitle.setText(getString(R.string.modifiers) + " (" + ModifierDao.getModifierCount() + ")");
            } else if (modifierGroupListFragment != null && modifierGroupListFragment.isAdded()) {
                tvHeaderTitle.setText(getString(R.string.modifiers_group) + " (" + ModifierDao.getModifierGroupCount() + ")");
            }
            ivAddNew.setVisibility(View.VISIBLE);
        }
        // At a count of 1 the activity finishes, sending RESULT_OK with REFRESH_MODIFIER_COUNT
        // only when the modifier list was refreshed; otherwise no result is set here.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (modifierListChanged) {
                Intent data = new Intent();
                data.putExtra("REFRESH_MODIFIER_COUNT", true);
                setResult(RESULT_OK, data);
            }
            finish();
        }
        // Runs in every case, including after finish above.
        super.onBackPressed();

    }

    @Override
    public void successPermission(boolean isSuccess, String activation) {
        if (isSuccess) {
            // Only the MANAGE_CATALOGUE activation opens a blank add-modifier form; failed checks
            // and other values are ignored.
            if (activation.equalsIgnoreCase("MANAGE_CATALOGUE")) {
                showAddModifierFragment(null);
            }

        }
    }

    /*
     * To stop the progress dialog
     */
    @Override
    public void hideProgress(){
        if(progressDialog17.isShowing()){
            progressDialog17.dismiss();
        }
    }

    /*
     * To show progress with cancelable state
     */
    @Override
    public void showProgress(String message,boolean isCancelable){
        // A new dialog is made on each call, after any earlier one is dismissed.
        if (progressDialog17 != null && progressDialog17.isShowing()) {
            progressDialog17.dismiss();
        }
        // A new dialog uses the AppCompat alert style, with the given cancelable flag and message.
        progressDialog17 = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
        progressDialog17.setCancelable(isCancelable);
        progressDialog17.setMessage(message);
        if(!progressDialog17.isShowing()){
            progressDialog17.show();
        }
    }

    /**
     * To update the modifier list
     */
    public void updateModifierList() {
        ModifierListFragment modifierListFragment = (ModifierListFragment) getSupportFragmentManager().findFragmentByTag("ModifierListFragment");
        // The flag is set only when the list is attached, so a refresh requested while it is not
        // attached neither reloads anything nor marks the list as changed.
        if (modifierListFragment != null && modifierListFragment.isAdded()) {
            modifierListChanged = true;
            modifierListFragment.setUpAdapter();
        }
    }

    /**
     * To update the modifier group list
     */
    public void updateModifierGroupList(){
        ModifierGroupListFragment modifierGroupListFragment =(ModifierGroupListFragment) getSupportFragmentManager().findFragmentByTag("ModifierGroupListFragment");
        // Reloads the group list only if it is attached; otherwise the call does nothing.
        if (modifierGroupListFragment != null && modifierGroupListFragment.isAdded()) {
            modifierGroupListFragment.setUpAdapter();
        }
    }


    /**
     * To set the list of selected modifier to selected modifier groups
     *
     * @param selectedList Selected modifiers
     */
    public void updateSelectedModifierList(List<Modifier> selectedList) {
        AddModifierGroupFragment addModifierGroupFragment = (AddModifierGroupFragment) getSupportFragmentManager().findFragmentByTag("AddModifierGroupFragment");
        // The selection is passed on only to an attached group form; if none is attached it is
        // dropped.
        if (addModifierGroupFragment != null && addModifierGroupFragment.isAdded())
            addModifierGroupFragment.updateSelectedModifierList(selectedList);
    }

}
