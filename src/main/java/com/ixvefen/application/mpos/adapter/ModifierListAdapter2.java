/*
 * Shows modifiers in a checkable list for a multi-select picker, with every modifier in
 * allModifiers selected at the start. getView binds each row from displayedModifiers and toggles
 * membership in selectedModifiers when the row is tapped. The filter narrows displayedModifiers by
 * name, and originalModifiers is kept so an empty query or addAllModifiers can reach the full
 * list. Selection lives in the adapter, so it survives filtering and view recycling.
 */
package com.ixvefen.application.mpos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Modifier;

import java.util.ArrayList;
import java.util.List;

/**
 * ModifierListAdapter2 is an adapter class for the list which holds the
 * modifiers Data.
 */

public class ModifierListAdapter2 extends ArrayAdapter<Modifier> {


	/**
	 * displayedModifiers is what getCount and getView use, and the filter replaces it.
	 * originalModifiers stays as the constructor list, so clearing the query can restore it.
	 */
	private List<Modifier> displayedModifiers = new ArrayList<Modifier>();
	private List<Modifier> allModifiers = new ArrayList<Modifier>();
	/**
	 * Starts as a copy of allModifiers, so each of those is checked at first.
	 * getSelectedModifierList returns this live list, not a copy.
	 */
	private List<Modifier> selectedModifiers = new ArrayList<Modifier>();
	private List<Modifier> originalModifiers;
	private Context context;
	private LayoutInflater inflater;


	/**
	 * @param context
	 * @param modifiers
	 * @param allModifiers
	 * @param inflater
	 */
	public ModifierListAdapter2(Context context, List<Modifier> modifiers,
								List<Modifier> allModifiers, LayoutInflater inflater) {
		// The same list goes to ArrayAdapter, but getCount and getView are overridden to read
		// displayedModifiers instead.
		super(context, R.layout.category_item_view, modifiers);

		this.context = context;
		displayedModifiers = modifiers;
		originalModifiers = modifiers;
		this.allModifiers = allModifiers;
		this.inflater = inflater;

		for(Modifier cat : allModifiers){
			selectedModifiers.add(cat);
		}

	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return displayedModifiers.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its holder in the view tag, set at the end of this method. The
		// lookups below therefore run only for a newly inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_item_view, null);
		}
		ModifierViewHolder holder = (ModifierViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new ModifierViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.subHeadingText = (TextView)convertView.findViewById(R.id.tv_sub_heading);
			holder.toggleCheckBox = (CheckBox) convertView.findViewById(R.id.category_item_toggle);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
		}
		final Modifier modifier = displayedModifiers.get(position);
		String nameCat = modifier.getModifierName();
		holder.nameText.setText(nameCat);
		holder.subHeadingText.setText(modifier.isVeg()? "Veg" : "Non-Veg");
		// The checkbox is set on every bind because a recycled row may still show the state of a
		// different modifier.
		if (selectedModifiers.contains(modifier)) {
			holder.toggleCheckBox.setChecked(true);
		} else {
			holder.toggleCheckBox.setChecked(false);
		}

		final ModifierViewHolder clickHolder = holder;

		// A tap on the row changes the selection and the checkbox directly, without notifying the
		// adapter, so only this row is redrawn.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(selectedModifiers.contains(modifier)) {
					selectedModifiers.remove(modifier);
					clickHolder.toggleCheckBox.setChecked(false);
				} else {
					selectedModifiers.add(modifier);
					clickHolder.toggleCheckBox.setChecked(true);
				}
			}
		});

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Selecting all uses originalModifiers, so modifiers hidden by the current filter are selected
	 * as well.
	 */
	public void addAllModifiers(boolean shouldAdd){
		selectedModifiers.clear();
		// false leaves nothing selected. true selects every listed modifier, including ones
		// hidden by a filter.
		if(shouldAdd)
			selectedModifiers.addAll(originalModifiers);

		notifyDataSetChanged();
	}

	public List<Modifier> getSelectedModifierList(){
		return selectedModifiers;
	}

	private static class ModifierViewHolder{
		TextView nameText;
		TextView subHeadingText;
		CheckBox toggleCheckBox;
		RelativeLayout container;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Filterable#getFilter()
	 */
	public Filter getFilter() {

		return new Filter() {
			@SuppressWarnings("unchecked")
			@SuppressLint({ "DefaultLocale", "InlinedApi" })
			@Override
			protected void publishResults(CharSequence constraint,
										  Filter.FilterResults results) {

				// The filtered list replaces the shown list, and the adapter is notified so the
				// list view redraws with the new count.
				displayedModifiers = (ArrayList<Modifier>) results.values;
				notifyDataSetChanged();

			}

			@SuppressLint({ "DefaultLocale", "InlinedApi" })
			@Override
			protected Filter.FilterResults performFiltering(
					CharSequence constraint) {
				Filter.FilterResults filterResults = new Filter.FilterResults();
				List<Modifier> FilteredArrList = new ArrayList<Modifier>();
				// originalModifiers is set by the constructor, so this copy is made only if the
				// field is null.
				if (originalModifiers == null) {
					originalModifiers = new ArrayList<Modifier>(displayedModifiers);
				}
				if (constraint == null || constraint.length() == 0) {
					filterResults.count = originalModifiers.size();
					filterResults.values = originalModifiers;
				} else {

					// Matches a case-insensitive substring of the name. For example, "pan" matches
					// "Paneer" because "paneer" contains "pan".
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < originalModifiers.size(); i++) {

						Modifier modifier = originalModifiers.get(i);

						// Null modifiers and modifiers with null names are skipped and never
						// appear in a filtered result.
						if (modifier != null && modifier.getModifierName()!=null) {
							String Data = modifier.getModifierName().toLowerCase();

							if (Data.contains(constraint.toString())) {

								FilteredArrList.add(modifier);
							}
						}
					}

					filterResults.count = FilteredArrList.size();
					filterResults.values = FilteredArrList;
				}

				return filterResults;
			}
		};

	}

}
