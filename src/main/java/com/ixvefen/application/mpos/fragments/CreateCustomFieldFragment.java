/*
 * Inflates the custom-field creation layout and binds its views with ButterKnife, releasing the
 * binding only when the fragment itself is destroyed.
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

public class CreateCustomFieldFragment extends Fragment {
    private View rootView;
    private Activity activity;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_custom_field, container, false);
        activity = getActivity();
        unbinder= ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreateView ever ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
