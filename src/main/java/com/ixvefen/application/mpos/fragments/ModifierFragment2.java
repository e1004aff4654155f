/*
 * Shows one modifier group as a grid, one page of a paged modifier screen. newInstance packs the
 * page id, product, group and order item into the arguments, and onCreateView unpacks them.
 * onCreateView then prepares MainActivity.selectedModifiers, a static list that the adapter
 * receives and that every page shares. A product means a new item: a non-empty list is kept so
 * choices made on other pages survive, otherwise a fresh list starts. With no product but an order
 * item, the list is replaced by a copy of that item's modifiers for editing.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;
import java.util.List;

public class ModifierFragment2 extends Fragment {

    private View rootView;
    private Activity activity;
    private int pageId;
    private Product product;
    private OrderItem orderItem;
    private List<Modifier> modifiers = new ArrayList<>();
    private ModifierAdapter adapter;
    private LayoutInflater inflater;
    private ModifierGroup modifierGroup;
    GridLayoutManager layoutManager;

    /**
     * Product goes in as Serializable, and group and order item as Parcelable; the keys must match
     * the reads in onCreateView.
     */
    public static ModifierFragment2 newInstance(int PageId, Product product, ModifierGroup modifierGroup, OrderItem orderItem) {
        Bundle bundle = new Bundle();
        ModifierFragment2 modifierFragment2 = new ModifierFragment2();
        bundle.putInt("ARG_PAGE_ID", PageId);
        bundle.putSerializable("ARG_PRODUCT_ITEM", product);
        bundle.putParcelable("MODIFIER", modifierGroup);
        bundle.putParcelable("ARG_ORDER_ITEM", orderItem);
        modifierFragment2.setArguments(bundle);
        return modifierFragment2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_modifier, container, false);
        activity = getActivity();

        pageId = getArguments().getInt("ARG_PAGE_ID");
        product = (Product) getArguments().getSerializable("ARG_PRODUCT_ITEM");
        modifierGroup = getArguments().getParcelable("MODIFIER");
        orderItem =  getArguments().getParcelable("ARG_ORDER_ITEM");
        if(product!=null){
            if(MainActivity.selectedModifiers==null || MainActivity.selectedModifiers.size()==0)

                MainActivity.selectedModifiers  = new ArrayList<>();
        }
        else if( orderItem!=null) {
            MainActivity.selectedModifiers = new ArrayList<>(orderItem.getOrderModifierList());
        }

        setGridAdapter();
        return rootView;
    }


    /**
     * Column count comes from a resource so it can differ by configuration. An adapter is created
     * only when the host is MainActivity or ProductActivity, and only the ProductActivity case
     * asks for stable ids.
     */
    public void setGridAdapter() {
        layoutManager =  new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count));

        if(getActivity() instanceof MainActivity) {
            adapter = new ModifierAdapter(getActivity(),modifierGroup, inflater, MainActivity.selectedModifiers);
        }
        else if(getActivity() instanceof ProductActivity) {
            adapter = new ModifierAdapter(getActivity(),modifierGroup, inflater, MainActivity.selectedModifiers);
            adapter.setHasStableIds(true);
        }

        ((RecyclerView) rootView.findViewById(R.id.modifierListview)).setHasFixedSize(true);
        ((RecyclerView) rootView.findViewById(R.id.modifierListview)).setAdapter(adapter);
        ((RecyclerView) rootView.findViewById(R.id.modifierListview)).setLayoutManager(layoutManager);
    }

    /**
     * Redraws the grid after the shared selectedModifiers list was changed elsewhere; needs
     * setGridAdapter to have created the adapter first.
     */
    public void updateModifierData(){
        adapter.notifyDataSetChanged();
    }

}
