/*
 * Inflates the custom-field assignment layout and binds it, keeping only the root view, host
 * activity and the binding handle.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;

/**
 * Binds views with ButterKnife in onCreateView. The binding is released in onDestroyView.
 */
public class AssignCustomFieldFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_assign_custom_field, container, false);
        activity = getActivity();
        // The Unbinder is kept so onDestroyView can release the binding when the view goes away
        // while the fragment lives on.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            // Clearing the Unbinder and rootView drops references to the destroyed view, and the
            // null check makes a repeated call harmless.
            unbinder = null;
        }
        rootView = null;
        super.onDestroyView();
    }
}
