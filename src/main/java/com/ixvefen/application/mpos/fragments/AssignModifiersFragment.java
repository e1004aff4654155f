/*
 * Lists every modifier from ModifierDao in a searchable ListView with a select-all box; the
 * modifiers passed in through arguments are handed to the adapter, which holds the selection. It
 * can be shown as a dialog or embedded in an activity, and the close and save handlers branch on
 * getDialog() to either dismiss or act on the host. Saving hands the adapter's selection to a
 * hosting ModifierActivity and then closes. The category picker only updates the label and the
 * stored category name.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.adapter.ModifierListAdapter2;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AssignModifiersFragment extends DialogFragment implements CategorySubCategoryDialog.OnCategorySelectListener {
    private Unbinder unbinder;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View rootView;
    @BindView(R.id.item_listview)
    ListView productListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;
    @BindView(R.id.iv_cross)
    ImageView ivCross;

    private List<Modifier> modifierList = new ArrayList<>();
    /**
     * Modifiers passed in through arguments, handed to the adapter when it is built.
     */
    private List<Modifier> assignedModifiers = new ArrayList<>();

    private ModifierListAdapter2 adapter;
    private boolean loadInProgress = true;
    /**
     * Passed to the load task along with its id from CommonUtils.getCategoryID. onCategorySelected
     * overwrites it.
     */
    private String categoryName = "All Modifiers";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes effect when the fragment is shown as a dialog: no title bar and DialogTheme
        // styling.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_assign_modifiers, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        // Works only because ButterKnife.bind above has already filled tvHeaderTitle.
        tvHeaderTitle.setText(R.string.assign_modifiers);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadArguments runs before setupAdapter so the adapter is built with the passed
        // assignedModifiers.
        loadArguments();
        setupSearch();
        setupAdapter();
        setupListeners();
        // get data in background thread
        new LoadModifiersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                categoryName, "" + CommonUtils.getCategoryID(categoryName));
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // Replaces the empty default with whatever the key holds, which is null when the key
            // is absent.
            assignedModifiers = (ArrayList<Modifier>) getArguments().getSerializable("assign_modifiers");
        }
    }

    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(activity);
        // A ListView takes the adapter directly, and no layout manager is attached to it.
        adapter = new ModifierListAdapter2(activity, modifierList, assignedModifiers, layoutInflater);
        productListView.setAdapter(adapter);
    }

    private void setupListeners() {
        ivSearchCross.setOnClickListener(v -> etSearch.setText(""));

        layoutCategory.setOnClickListener(v -> new CategorySubCategoryDialog().showDialog(getActivity(),
                getActivity(), layoutInflater, AssignModifiersFragment.this, "OTHER"));

        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> selectAll(isChecked));

        tvSaveAssignedItems.setOnClickListener(view -> saveSelection());

        ivCross.setOnClickListener(v -> {
            // A dialog is dismissed; otherwise the host activity's type decides how to close. The
            // TaxListActivity check is a separate if, so it also runs after one of the branches
            // above, including after dismiss.
            if (getDialog() != null) {
                dismiss();
            } else if (activity instanceof ModifierActivity) {
                ((ModifierActivity) getActivity()).onBackPressed();
            } else if (activity instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).hideAssignFragment();
            }
            if (activity instanceof TaxListActivity) {
                ((TaxListActivity) getActivity()).onBackPressed();
            }
        });
    }

    private void setupSearch() {
        // The hint is replaced at runtime for modifier searches.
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
                // Runs on every edit, so the filter follows the text as it is typed or cleared.
                String text = s.toString();
                filterList(text);
            }
        });
    }

    private void filterList(String text) {
        if (text.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        adapter.getFilter().filter(text);
    }

    /**
     * The adapter marks or unmarks every modifier itself, and nothing else here tracks the change.
     */
    private void selectAll(boolean isChecked) {
        adapter.addAllModifiers(isChecked);
    }

    /**
     * Only a ModifierActivity host receives the selection, and the view is then closed by
     * dismissing the dialog or through the activity's back handling. With other hosts nothing is
     * sent and the view stays open.
     */
    private void saveSelection() {
        List<Modifier> modifierList = adapter.getSelectedModifierList();
        if (activity != null && activity instanceof ModifierActivity) {
            ((ModifierActivity) activity).updateSelectedModifierList(modifierList);

            if (getDialog() != null) {
                dismiss();
            } else {
                ((ModifierActivity) activity).onBackPressed();
            }
        }
    }

    /**
     * Shows Category > Sub when a subcategory is chosen, while categoryName keeps only the
     * category part.
     */
    @Override
    public void onCategorySelected(Category selectedCategory, SubCategory subCategory) {
        if (subCategory != null) {
            tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(selectedCategory.getCategoryName());
        }
        categoryName = selectedCategory.getCategoryName();
    }

    @Override
    public void onDestroyView() {
        // Nulling unbinder after unbinding stops onDestroy from unbinding a second time, which the
        // binding class rejects with IllegalStateException.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbinds only if onDestroyView has not already done so.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Clears the shown list on the UI thread, loads all modifiers into a private buffer in the
     * background, and copies them in on the UI thread.
     */
    private class LoadModifiersTask extends AsyncTask<String, Void, String> {
        private final List<Modifier> loadedModifiers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            modifierList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            // Loaded off the main thread; onPostExecute adds the rows to modifierList.
            loadedModifiers.addAll(ModifierDao.getModifierList(null));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Returns before copying when the views are unbound, so rows loaded after
            // onDestroyView are dropped and modifierList stays empty.
            if (productListView == null) {
                return;
            }
            modifierList.addAll(loadedModifiers);

            if (modifierList.size() == 0) {
                productListView.setVisibility(View.GONE);
            } else {
                productListView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            loadInProgress = true;
        }
    }
}
