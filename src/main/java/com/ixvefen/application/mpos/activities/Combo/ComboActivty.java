/*
 * Screen that lists combo products, lets the user search them and opens fragments to create or
 * edit a combo. The presenter is attached first and then drives the screen through the ComboView
 * callbacks, which set up the toolbar, the two recycler views and the search box and refresh them
 * as data changes. Add and edit fragments are added on top of each other in fragment_container
 * with back-stack entries. Child fragments call the public update methods, which forward results
 * to the AddNewComboFragment if it is attached. Back presses unwind that stack before the activity
 * finishes with a refresh flag.
 */
package com.ixvefen.application.mpos.activities.Combo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.Combo.AddCombo.AddNewComboFragment;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.AddProductSetFragment;
import com.ixvefen.application.mpos.activities.Combo.Presenter.ComboPresenter;
import com.ixvefen.application.mpos.activities.Combo.View.ComboView;
import com.ixvefen.application.mpos.adapter.SearchComboBoxItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.fragments.AddCategoryFragment;
import com.ixvefen.application.mpos.fragments.AddChargeDetailsFragment;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProductTagFragment;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;

import java.util.Objects;

public class ComboActivty extends BaseSessionActivity implements ComboView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.combo_box_listview)
    RecyclerView mRVCombo;

    @BindView(R.id.search_combo_listview)
    RecyclerView mSearchComboRecyclerView;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;

    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.tv_add_new)
    TextView ivAddNew;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Created in initPresenter; its combo list and search-suggestion list are the data both
     * adapters display.
     */
    ComboPresenter<ComboView> presenter;
    /**
     * Holds only the most recent dialog from showProgress, which is the one hideProgress
     * dismisses.
     */
    ProgressDialog progressDialog8;

    SearchComboBoxItemAdapter comboAdapter;
    SearchComboBoxItemAdapter searchAdapter;
    LayoutInflater layoutInflater;
    /**
     * Kept so onResume can unregister the previous watcher before adding a new one.
     */
    TextWatcher searchWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo);

        // Runs after setContentView because the bound views are looked up in the content view just
        // set.
        ButterKnife.bind(this);

        QBApp.getInstance().sendFirebaseEvent("ComboActivity", "combo_activity_landing", "Landed on combo activity");

        initPresenter();
    }

    private void initPresenter() {
        //Create an instance of presenter
        presenter = new ComboPresenter<>(this, QBApp.getInstance().getDataManager());
        // Attached before init() so the ComboView callbacks the presenter makes have a view to
        // reach.
        presenter.onAttach(this);

        // Must be set before the recycler view setup methods run, since both pass it to their
        // adapters.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        presenter.init();
    }

    @Override
    public void setUpToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.combo_pack));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // Throws NullPointerException if the toolbar has no navigation icon after
        // setNavigationIcon.
        Objects.requireNonNull(mToolbar.getNavigationIcon()).setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        AddProductSetFragment f = (AddProductSetFragment) getSupportFragmentManager().findFragmentByTag("AddProductSetFragment");
        AddNewComboFragment c = (AddNewComboFragment) getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        ProductTagFragment ptf = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");

        // Leaving the add or edit combo form with unsaved changes shows its exit dialog instead.
        // This happens only when neither the product set nor the product tag fragment is open
        // above it.
        if (f == null && ptf == null && c != null && c.isAdded() && c.isChanges()) {
            c.showExitDialog();

        } else {

            // With exactly one entry the container is hidden and the code falls through: the count
            // is still 1, so no result is set, and super.onBackPressed() pops that entry. With two
            // or more entries only the top one is popped and the container stays visible. With
            // none, the result is set and the activity finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                fragmentContainer.setVisibility(View.GONE);
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                return;
            }

            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Intent intent = new Intent();
                // Tells the caller to refresh its combo count whenever the activity is left with
                // no fragments stacked.
                intent.putExtra("REFRESH_COMBO_COUNT", true);
                setResult(RESULT_OK, intent);
            }

            super.onBackPressed();
        }
    }

    @Override
    public void initializeComboRecyclerView() {
        mRVCombo.setLayoutManager(new LinearLayoutManager(this));
        // Tapping edit on a row opens the combo form for that product on top of the list.
        comboAdapter = new SearchComboBoxItemAdapter(this, presenter.getComboList(), layoutInflater, new SearchComboBoxItemAdapter.OnRemoveComboClick() {
            @Override
            public void onRemoverComboBox(Product product, int position) {

            }

            @Override
            public void onEditComboClick(Product product, int position) {
                attachFragmentToActivity(AddNewComboFragment.newInstance(product), "AddNewComboFragment");
            }
        });
        mRVCombo.setAdapter(comboAdapter);
    }

    @Override
    public void initializeSearchRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Built like the combo list adapter but over the presenter's search suggestions, and edits
        // open the same form.
        searchAdapter = new SearchComboBoxItemAdapter(this, presenter.getSearchSuggestions(), layoutInflater, new SearchComboBoxItemAdapter.OnRemoveComboClick() {
            @Override
            public void onRemoverComboBox(Product product, int position) {

            }

            @Override
            public void onEditComboClick(Product product, int position) {
                attachFragmentToActivity(AddNewComboFragment.newInstance(product), "AddNewComboFragment");
            }
        });
        mSearchComboRecyclerView.setAdapter(searchAdapter);
        mSearchComboRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void refreshComboList() {
        comboAdapter.notifyDataSetChanged();
        // An empty combo list shows the empty message and also hides the search results.
        if (presenter.getComboList().size() > 0) {
            mRVCombo.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        } else {
            mRVCombo.setVisibility(View.GONE);
            mSearchComboRecyclerView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initializeSearchBox() {
        etSearch.setHint(getString(R.string.combo_search_hint));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached in onResume, which runs each time the screen returns to the
        // foreground.
        ivAddNew.setOnClickListener(this::onNewComboClicked);

        // Removing the old watcher first stops one text change from reaching the presenter several
        // times after repeated resumes.
        if (searchWatcher != null) {
            etSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                // The full current text is sent on every edit, including an empty string once the
                // box is cleared.
                presenter.searchQuery(query);
            }
        };
        etSearch.addTextChangedListener(searchWatcher);
    }

    private void onNewComboClicked(View view) {
        QBApp.getInstance().sendFirebaseEvent("ComboActivity", "new_combo_click", "Create combo button clicked");
        // Passing null opens the form for a new combo rather than editing an existing one.
        attachFragmentToActivity(AddNewComboFragment.newInstance(null), "AddNewComboFragment");
    }

    public void attachFragmentToActivity(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added over the existing content with an unnamed back-stack entry, so
        // onBackPressed can pop them one at a time. commitAllowingStateLoss lets this commit run
        // even after state has been saved, at the cost that the transaction may be lost if the
        // activity is recreated.
        transaction.addToBackStack(null);
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    public void updateComboList() {
        presenter.fetchComboList();
    }

    @Override
    public void startSearching() {
        mSearchComboRecyclerView.setVisibility(View.VISIBLE);
        emptyMsgLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopSearching() {
        mSearchComboRecyclerView.getRecycledViewPool().clear();
        mSearchComboRecyclerView.setVisibility(View.GONE);
        mRVCombo.setVisibility(View.VISIBLE);
        emptyMsgLayout.setVisibility(View.GONE);

        // Empties the presenter's suggestion list and then notifies the search adapter so stale
        // results are not drawn.
        presenter.getSearchSuggestions().clear();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshProductSearchAdapter() {
        searchAdapter.notifyDataSetChanged();
        // No suggestions shows the empty message and hides both lists. Otherwise only the search
        // list is made visible.
        if (presenter.getSearchSuggestions().size() > 0) {
            mSearchComboRecyclerView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        } else {
            mSearchComboRecyclerView.setVisibility(View.GONE);
            mRVCombo.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateProductTag(String productColor, String productTitle, Bitmap bitmap, boolean isImageDeleted) {
        // Results from the tag editor go to the combo form only if it is attached; otherwise they
        // are dropped.
        AddNewComboFragment c = (AddNewComboFragment) getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        if (c != null && c.isAdded()) {
            c.updateProductBitmap(productColor, productTitle, bitmap, isImageDeleted);
        }
    }

    public void showProductTagFragment(String productColor, String productTitle, Product products, Bitmap bitmap, boolean productImageDeleted) {
        ProductTagFragment fragment = new ProductTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", products);
        bundle.putParcelable("BITMAP", bitmap);
        bundle.putString("COLOR_CODE", productColor);
        bundle.putString("INITIAL_TITLE", productTitle);
        bundle.putBoolean("IMAGE_DELETED", productImageDeleted);

        // Tablet layouts show the tag editor as a dialog; other layouts stack it in
        // fragment_container with a back-stack entry.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ProductTagFragment productTagFragment = new ProductTagFragment();
            productTagFragment.setArguments(bundle);
            productTagFragment.show(getSupportFragmentManager(), "ProductTagFragment");
        } else {
            fragment.setArguments(bundle);
            attachFragmentToActivity(fragment, "ProductTagFragment");
        }
    }

    public void showAddChargeDetailFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddChargeDetailsFragment addChargeFrag = new AddChargeDetailsFragment();
        attachFragmentToActivity(addChargeFrag, addChargeFrag.getTag());
    }

    public void showAddTaxDetailFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddTaxDetailsFragment addTaxDetailsFrag = new AddTaxDetailsFragment();
        attachFragmentToActivity(addTaxDetailsFrag, addTaxDetailsFrag.getTag());
    }

    @Override
    public void showProgress(String message, boolean progress) {
        // Each call builds a new dialog. The flag decides whether the user can cancel it.
        progressDialog8 = new ProgressDialog(this);
        progressDialog8.setCancelable(progress);
        progressDialog8.setMessage(message);
        if (!progressDialog8.isShowing()) {
            progressDialog8.show();
        }
    }

    @Override
    public void hideProgress() {
        // Throws NullPointerException if showProgress has never been called.
        if (progressDialog8.isShowing()) {
            progressDialog8.dismiss();
        }
    }

    public void updateCharges(AdditionalCharge chargeModel) {
        // Charge and tax choices, like category choices, only reach the combo form while it is
        // attached.
        AddNewComboFragment c = (AddNewComboFragment) getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        if (c != null && c.isAdded())
            c.updateSelectedCharge(chargeModel);
    }

    public void updateTax(Tax tax) {
        AddNewComboFragment c = (AddNewComboFragment) getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        if (c != null && c.isAdded())
            c.updateTaxes(tax);
    }

    public boolean isNewCategoryFragmentShowing() {
        AddNewComboFragment addNewComboFrag = (AddNewComboFragment) getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        // True only while the fragment tagged AddNewComboFragment is added, whatever the method's
        // name suggests.
        return addNewComboFrag != null && addNewComboFrag.isAdded();
    }

    public void showAddCategoryFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddCategoryFragment addCatFragment = new AddCategoryFragment();
        attachFragmentToActivity(addCatFragment, "AddCategoryFragment");
    }

    public void updateCategory(Category category) {
        AddNewComboFragment addCatFragment = (AddNewComboFragment) getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        if (addCatFragment != null && addCatFragment.isAdded())
            addCatFragment.setSelectedCategory(category);
    }

    public void hideAddedFragment() {
        // Pops the top fragment synchronously. The visibility of fragment_container is left as it
        // is.
        getSupportFragmentManager().popBackStackImmediate();
    }
}
