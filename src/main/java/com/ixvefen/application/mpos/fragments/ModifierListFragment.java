/*
 * Lists every modifier in a searchable list and opens the tapped modifier in the host activity.
 * Views are bound with ButterKnife in onCreateView; onActivityCreated then attaches the search
 * watcher, loads all modifiers through ModifierDao into an ItemListAdapter and wires the clear
 * button. Typed text goes to the adapter's filter, and of the click callbacks only the modifier
 * click does anything.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.interfaces.ItemClickListener;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Vendor;

import java.util.List;

public class ModifierListFragment extends Fragment implements ItemClickListener {

    private View rootView;
    private Activity activity;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    private ItemListAdapter adapter;
    @BindView(R.id.modifier_listview)
    ListView modifierListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.modifier_list, container, false);
        activity = getActivity();
        this.inflater = inflater;
        // The Unbinder is kept so that onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The search watcher reads the adapter field only when the text changes, so attaching it
        // before setUpAdapter relies on the adapter being set before any typing.
        setUpSearchField();
        setUpAdapter();
        setUpClearButton();
    }

    public void setUpAdapter() {
        // The same call, with null, fills ModifierGroupFragment's "None" page in ProductActivity.
        List<Modifier> modifiers = ModifierDao.getModifierList(null);
        adapter = new ItemListAdapter(getActivity(), getActivity(), inflater, null, this);
        modifierListView.setAdapter(adapter);
        // The modifiers go in the last list slot with every other slot null;
        // ModifierGroupListFragment passes 8 and fills the ninth slot instead.
        adapter.updateValues(9, null, null, null, null, null, null, null, null, modifiers);
    }

    private void setUpClearButton() {
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which refilters with an empty string.
                etSearch.setText("");
            }
        });
    }

    @Override
    public void onDestroy() {
        // unbind clears the three bound fields and throws if called twice, so it is done once
        // here.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onModifierClick(Modifier modifier) {
        ((ModifierActivity) getActivity()).showAddModifierFragment(modifier);
    }

    /**
     * The remaining callbacks do nothing in this list.
     */
    @Override
    public void onModifierGroupClick(ModifierGroup modifierGroup) {

    }

    @Override
    public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onVendorClick(Vendor vendor) {

    }

    @Override
    public void onCategoryClick(Category category) {

    }

    @Override
    public void onSubCategoryClick(SubCategory subCategory) {

    }

    @Override
    public void onProductClick(Product product) {

    }

    @Override
    public void onBrandClick(Brand brand) {

    }

    @Override
    public void onDiscountClick(Discount discount) {

    }

    private void setUpSearchField() {
        etSearch.setHint(getString(R.string.search_modifier_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The adapter's Filter does the matching; Android's Filter.filter runs it off the
                // UI thread and publishes the result later.
                adapter.getFilter().filter(text);
            }
        });
    }
}
