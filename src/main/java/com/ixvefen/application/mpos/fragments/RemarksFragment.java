/*
 * Inflates the fragment_remarks layout and keeps the host activity and the inflater in fields; the
 * list of RemarkGroup entries starts empty, and nothing in this class fills or reads it.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.RemarkGroup;

import java.util.ArrayList;
import java.util.List;

public class RemarksFragment extends Fragment {

    private View rootView;
    private Activity activity;
    private List<RemarkGroup> remarks = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public RemarksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_remarks, container,
				false);
        activity = getActivity();
        // The inflater is only handed to onCreateView, so it is stored here to be reachable
        // outside that call.
        this.layoutInflater = inflater;

        return rootView;
    }
}
