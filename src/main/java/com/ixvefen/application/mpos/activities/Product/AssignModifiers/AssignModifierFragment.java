/*
 * Shows a modifier picker either as a dialog or as a plain fragment, backed by
 * AssignModifierPresenter, which holds the full modifier list and the assigned list. onCreateView
 * binds the views, then attaches the presenter and gives it the arguments.
 * initializeModifierGroupRv and refreshModifierGroup belong to AssignModifierView and are called
 * from outside this class. Tapping a row opens AskModifierPriceDialog, whose add or remove result
 * goes to the presenter and redraws that row. The assign button passes the presenter's assigned
 * list to ProductActivity and closes.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.Adapter.AssignModifierGroupAdapter;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.Dialog.AskModifierPriceDialog;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.Presenter.AssignModifierPresenter;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.View.AssignModifierView;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Modifier;

import java.util.ArrayList;

public class AssignModifierFragment extends DialogFragment implements AssignModifierView {

    @BindView(R.id.tv_assign_modifier)
    TextView tvAssignModifiers;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTxt;

    @BindView(R.id.iv_back)
    ImageView ivBackBtn;

    @BindView(R.id.rv_modifier_list)
    RecyclerView rvModifierList;

    Unbinder unbinder;
    View rootView;
    AssignModifierPresenter presenter;
    AssignModifierGroupAdapter groupAdapter;
    LayoutInflater inflater;

    /**
     * Puts the modifiers under the key modifiersList and omits the key when the list is null; a
     * Bundle is still set in both cases, so setUp passes a non-null argument bundle to the
     * presenter.
     */
    public static AssignModifierFragment newInstance(ArrayList<Modifier> modifiers) {
        AssignModifierFragment fragment = new AssignModifierFragment();
        Bundle args = new Bundle();
        if (modifiers != null) {
            args.putParcelableArrayList("modifiersList", modifiers);
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assign_product_modifiers, container, false);
        // Kept because initializeModifierGroupRv hands this inflater to the adapter, which
        // inflates each row with it.
        this.inflater = inflater;
        this.rootView = rootView;
        setUp(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Views are bound before the presenter is attached and given the arguments, so the bound
     * fields are already set when the view callbacks run.
     */
    public void setUp(View v) {
        unbinder = ButterKnife.bind(this, v);
        presenter = new AssignModifierPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData(getArguments());
        tvHeaderTxt.setText(getString(R.string.assign_modifiers));
        ivBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });
    }

    /**
     * getDialog is non-null only when shown as a dialog, which is then dismissed; otherwise the
     * fragment is popped from the activity's back stack immediately.
     */
    @Override
    public void closeFragment() {
        if (getDialog() != null) {
            dismiss();
        } else {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when hosted by ProductActivity: it hands over the assigned list and then
        // closes; under any other host the tap does nothing and the fragment stays open.
        tvAssignModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).updateModifierList(presenter.getAssignedModifierArrayList());
                    closeFragment();
                }
            }
        });
    }

    @Override
    public void initializeModifierGroupRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Each row tap opens a new price dialog, and its add or remove result redraws just the
        // tapped row by the position the adapter reported.
        groupAdapter = new AssignModifierGroupAdapter(getActivity(), presenter.getModifierArrayList(), inflater, new AssignModifierGroupAdapter.OnAssignModifierGroupListener() {
            @Override
            public void onModifierSelected(Modifier modifier, int position) {
                AskModifierPriceDialog askModifierPriceDialog = new AskModifierPriceDialog();
                askModifierPriceDialog.showDialog(AssignModifierFragment.this.getContext(), getLayoutInflater(), modifier, new AskModifierPriceDialog.OnAssignAskPriceListener() {
                    @Override
                    public void onRemoveItem(Modifier modifier) {
                        presenter.removeModifier(modifier);
                        groupAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onAddItem(Modifier modifier) {
                        presenter.addModifier(modifier);
                        groupAdapter.notifyItemChanged(position);
                    }
                }, presenter.getAssignedModifierArrayList().contains(modifier));
            }
        }, presenter.getAssignedModifierArrayList());
        rvModifierList.setAdapter(groupAdapter);
        rvModifierList.setLayoutManager(layoutManager);
    }

    @Override
    public void refreshModifierGroup() {
        // Redraws every row; groupAdapter is set only in initializeModifierGroupRv, so that call
        // has to come first.
        groupAdapter.notifyDataSetChanged();
    }
}
