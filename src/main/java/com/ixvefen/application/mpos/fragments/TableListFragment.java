/*
 * Shows the tables of one room in a vertical RecyclerView. The room ID comes from the "ROOM_ID"
 * argument, the tables are read from TableRepository once in onActivityCreated, and the list is
 * then handed to a TableListAdapter whose click listener is the host activity.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.TableListAdapter;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;

import java.util.List;

public class TableListFragment extends Fragment {

    @BindView(R.id.table_listview)
    RecyclerView tablesListView;

    private View rootView;
    /**
     * Stays 0 when there are no arguments; getInt also returns 0 when "ROOM_ID" is absent.
     */
    private int roomId;
    private LayoutInflater inflater;
    private TableListAdapter adapter;
    private List<RestaurantTable> tables;
    private Unbinder binder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_table_list, container, false);
        this.inflater = inflater;
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundleData();
        // The room ID must be read before the query, and the list is loaded only once, so later
        // repository changes are not reflected here.
        tables = TableRepository.getAllTablesForRoom(roomId, false);
        setAdapter();
    }

    public void getBundleData() {
        if(getArguments() != null) {
            roomId = getArguments().getInt("ROOM_ID");
        }
    }

    public void setAdapter() {
        AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The host activity (the table management screen) handles taps on the rows.
        adapter = new TableListAdapter(getActivity(), tables, inflater, (TableListAdapter.OnTableItemClickListener) getActivity());
        tablesListView.setAdapter(adapter);
        tablesListView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        // binder is null if onCreateView never ran.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroy();
    }


}
