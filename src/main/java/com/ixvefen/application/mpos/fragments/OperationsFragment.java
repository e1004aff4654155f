/*
 * Shows one of three lists, products, categories or discounts, in a single ListView through
 * ItemListAdapter. onCreateView loads all three from the database each time it runs, then reads
 * the optional "Position" argument. setOperationPosition passes the matching list to updateValues
 * with every other slot null.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;
import java.util.List;

public class OperationsFragment extends Fragment {

    private View rootView;
    private Activity activity;
    private ItemListAdapter adapter;
    private LayoutInflater inflater;
    private List<Product> products = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<Discount> discounts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_operations, container, false);
        activity = getActivity();
        adapter = new ItemListAdapter(activity, activity, this.inflater, null, null);
        ((ListView) rootView.findViewById(R.id.item_listview)).setAdapter(adapter);
        // Loaded before the arguments are read, so setOperationPosition already has data to hand
        // to the adapter.
        products = DatabaseHelper.getsInstance(activity).getProductInfoList("All items",-1);
        categories = CategoryDao.getCategoryList("OTHER");
        discounts =  DiscountDao.getDiscountList("ALL", true);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            setOperationPosition(bundle.getInt("Position"));
        }
        return rootView;
    }

    /**
     * Handles only 1 (products), 2 (categories) and 3 (discounts); any other value leaves the
     * adapter unchanged. It relies on onCreateView having created the adapter and loaded the
     * lists.
     */
    public void setOperationPosition(int position) {
        switch (position) {
            case 1:
                adapter.updateValues(position,products, null, null, null,null, null, null, null,null);
                break;
            case 2:
                adapter.updateValues(position,null, categories, null, null, null,null, null, null,null);
                break;
            case 3:
                adapter.updateValues(position,null, null, discounts, null, null,null, null, null,null);
                break;
        }
    }

}
