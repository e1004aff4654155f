/*
 * Shows a bottom sheet where the user ticks modifiers for a product, or chooses among existing
 * modifier sets to repeat, remove or update. newInstance packs the product, an action code and a
 * combo list into the arguments. onCreateView binds the views and hands those arguments to a
 * ModifierPresenter, which is attached to this fragment and can drive it through the ModifierView
 * methods below. Checkbox changes flow back to the presenter, and because the dialog is not
 * cancelable, only the close arrow or the presenter can dismiss it.
 */
package com.ixvefen.application.mpos.activities.Modifier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment;
import com.ixvefen.application.mpos.activities.Modifier.Adapter.ModifierAdapter;
import com.ixvefen.application.mpos.activities.Modifier.Presenter.ModifierPresenter;
import com.ixvefen.application.mpos.activities.Modifier.View.ModifierView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class ModifierFragment extends BaseFragment implements ModifierView {

    public static String TAG = "ModifierFragment";

    /**
     * The presenter's initData reads these three values back, since setUp passes it
     * getArguments().
     */
    public static ModifierFragment newInstance(Product product, int action, ArrayList<OrderItem2> comboProductList) {
        ModifierFragment modifierFragment = new ModifierFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_PRODUCT_ITEM", product);
        args.putInt("ARG_ACTION", action);
        args.putParcelableArrayList("ARG_COMBO_PRODUCT_ITEM", comboProductList);
        modifierFragment.setArguments(args);
        return modifierFragment;
    }

    @BindView(R.id.rv_modifier)
    RecyclerView mModifierRecyclerView;

    @BindView(R.id.tv_title)
    TextView tvHeader;

    @BindView(R.id.bt_add)
    TextView tvAdd;

    @BindView(R.id.iv_up_arrow)
    ImageView tvClose;

    @BindView(R.id.modifier_item_container)
    LinearLayout modifiersContainer;

    @BindView(R.id.rl_unselected_ll)
    LinearLayout topLayout;

    @BindView(R.id.tv_sub_header)
    TextView tvSubHeader;

    ModifierAdapter modifierAdapter;

    ModifierPresenter modifierPresenter;

    private Unbinder unbinder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the base class builds a BottomSheetDialog. Turning off back-press and
        // outside-touch cancelling leaves the close arrow and the presenter as the only ways out.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Forces the sheet fully open when shown, instead of letting it start collapsed.
                FrameLayout d = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behaviour = BottomSheetBehavior.from(d);
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                dialog.show();
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only tablet layouts resize the window, through CommonUtils with a 0.65 factor; other
        // layouts keep the dialog's own size.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            getDialog().getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(getDialog(), getActivity(), 0.65));
        }
        // setOnClickListener replaces any earlier listener, so repeated resumes do not stack
        // handlers.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifierPresenter.saveModifier(0);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifierPresenter.sendBroadCastMessage(true);
                closeDialog();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.modifier_bottom_sheet_dialog_fragment, container, false);
        setUp(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The binding throws IllegalStateException if unbound twice, so the reference is dropped
        // after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUp(View view) {
        // Views are bound before the presenter is attached and initData runs, so any callback it
        // makes finds the fields set.
        unbinder = ButterKnife.bind(this, view);
        modifierPresenter = new ModifierPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        modifierPresenter.onAttach(this);
        // Empties the container before initData, because rows are only ever appended to it by
        // updateExistingModifiers.
        modifiersContainer.removeAllViews();
        modifierPresenter.initData(getArguments());
    }

    @Override
    public void initializeRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter is given the presenter's modifier groups and selected modifiers, plus an
        // empty SparseArray. It forwards each checkbox change with its group to modifierSelected,
        // and every group is expanded before the adapter is attached.
        modifierAdapter = new ModifierAdapter(modifierPresenter.getModifierGroups(), new ModifierAdapter.ModifierListener() {
            @Override
            public void onModifierCheckedListener(Modifier modifier, Boolean isChecked, ModifierGroup modifierGroup) {
                modifierPresenter.modifierSelected(modifier, isChecked, modifierGroup);
            }

        }, getContext(), new SparseArray<>(), modifierPresenter.getSelectedModifiers());
        modifierAdapter.expandAll();
        mModifierRecyclerView.setAdapter(modifierAdapter);
        mModifierRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void updateHeader(Product product) {
        tvHeader.setText(product.getProductName());
    }


    @Override
    public void closeDialog() {
        getDialog().dismiss();
    }

    @Override
    public void refreshModifierList() {
        // Posting moves notifyDataSetChanged onto the UI thread's queue, so callers on any thread
        // are fine. The null check covers calls made before initializeRecyclerView has created the
        // adapter.
        mModifierRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (modifierAdapter != null) {
                    modifierAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void updateExistingModifiers(String modifiers, int position, double totalPrice, int action) {
        // Each call inflates one more row and appends it to the container; an empty modifiers
        // string shows "No Modifier Added". For action 1 the title is the repeat label. Otherwise
        // it is the selected product's name when the presenter has one, and action 3 also hides
        // the checkbox.
        final ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.combo_product_with_modifiers, null);
        if (!StringUtils.isEmpty(modifiers)) {
            ((TextView) view.findViewById(R.id.tv_modifier_list)).setText(modifiers);
        } else {
            ((TextView) view.findViewById(R.id.tv_modifier_list)).setText("No Modifier Added");
        }

        // 1 = repeat, 3 = update
        if (action == 1) {
            ((TextView) view.findViewById(R.id.tv_product_name)).setText(getString(R.string.repeat_modifiers));
        } else {
            if (modifierPresenter.getSelectedProduct() != null) {
                ((TextView) view.findViewById(R.id.tv_product_name)).setText(modifierPresenter.getSelectedProduct().getProductName());
            }

            if (action == 3) {
                ((CheckBox) view.findViewById(R.id.cb_select_modifiers)).setVisibility(View.GONE);
            }
        }

        ((TextView) view.findViewById(R.id.tv_product_name)).setTag(position);
        ((CheckBox) view.findViewById(R.id.cb_select_modifiers)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The row's position is stored as a tag on the title view and read back here, so
                // the presenter learns which existing set was toggled.
                modifierPresenter.selectedExistingModifiers((Integer) ((TextView) view.findViewById(R.id.tv_product_name)).getTag(), isChecked);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the row flips its checkbox, which fires the listener above
                // even when action 3 has hidden the box.
                if (((CheckBox) view.findViewById(R.id.cb_select_modifiers)).isChecked()) {
                    ((CheckBox) view.findViewById(R.id.cb_select_modifiers)).setChecked(false);
                } else {
                    ((CheckBox) view.findViewById(R.id.cb_select_modifiers)).setChecked(true);
                }

                // For action 3, the container is cut down to a fresh copy of this row alone, the
                // sub header is hidden and the add button is shown. Example: with three rows,
                // tapping the one at position 1 reports (1, true) to the presenter, then only that
                // row remains.
                if (action == 3) {
                    modifiersContainer.removeAllViews();
                    updateExistingModifiers(modifiers, position, totalPrice, action);
                    tvSubHeader.setVisibility(View.GONE);
                    hideFooter(false);
                }
            }
        });
        modifiersContainer.addView(view);
    }

    @Override
    public void showExistingModifier(Boolean isNotVoid) {
        if (isNotVoid) {
            modifiersContainer.setVisibility(View.VISIBLE);
        } else {
            modifiersContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void existingModifiersSelectedView(Boolean isSelectAll) {
        if (isSelectAll) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHeaderWithAction(int action, int index) {
        // 1 = repeat, 2 = remove, 3 = update
        if (action == 1) {
            // With action 1 and index 0 the text is left as it was, so earlier text still decides
            // visibility below.
            if (index != 0) {
                tvSubHeader.setText("Choose one from Existing Modifiers Group");
            }

        } else if (action == 2) {
            tvSubHeader.setText("Choose the one to remove");
        } else if (action == 3) {
            tvSubHeader.setText("Choose the one to edit");
        }

        // Visibility follows the resulting text: action 2 shows "Choose the one to remove", while
        // untouched empty text hides the sub header.
        if (StringUtils.isEmpty(tvSubHeader.getText().toString())) {
            tvSubHeader.setVisibility(View.GONE);
        } else {
            tvSubHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateFooter(int flagModifierAction) {
        // Codes other than 2 and 3 keep the button's current label.
        if (flagModifierAction == 2) {
            tvAdd.setText("Remove");
        } else if (flagModifierAction == 3) {
            tvAdd.setText("Update");
        }
    }

    @Override
    public void hideFooter(Boolean isShow) {
        // Passing true hides the add button and false shows it, as updateExistingModifiers does
        // after an update pick.
        if (isShow) {
            tvAdd.setVisibility(View.GONE);
        } else {
            tvAdd.setVisibility(View.VISIBLE);
        }
    }
}
