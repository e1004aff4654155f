/*
 * Shows the modifiers of one modifier group as RecyclerView cards, outlining the ones found in a
 * shared selection list and offering a case-insensitive name filter. The constructor keeps a copy
 * of the group as the unfiltered source. The filter reads that copy and writes its matches back
 * into the displayed group, which is the list getItemCount and onBindViewHolder read. In a
 * MainActivity, a tap passes the modifier to the activity, and the list it returns replaces the
 * selection before every row is rebound.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ModifierAdapter extends RecyclerView.Adapter<ModifierAdapter.ModifierViewHolder> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private ModifierGroup modifierGroup,modifierGroupCopy;
    /**
     * Rows are tested against this list with contains, so Modifier.equals decides what counts as
     * selected. The constructor casts the caller's List to ArrayList, so passing any other List
     * type fails with ClassCastException.
     */
    private ArrayList<Modifier> selectedModifiers;

    private int itemSpan;

    public ModifierAdapter(Context context, ModifierGroup modifierGroup, LayoutInflater inflater, List<Modifier> modifiers){

        this.modifierGroup = modifierGroup;
        selectedModifiers = (ArrayList<Modifier>)modifiers;
        this.inflater = inflater;
        this.context = context;
        this.itemSpan = 3;
        // unfiltered copy used as the source for filtering
        modifierGroupCopy = new ModifierGroup(modifierGroup);

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                List<Modifier> modifiers = new ArrayList<>();
                if (charSequence != null && charSequence.length() != 0) {
                    String filterString = charSequence.toString().trim().toLowerCase();
                    for (Modifier mInfo :modifierGroupCopy.getModifiers()) {
                        if (mInfo.getModifierName().toLowerCase().contains(filterString)) {
                            modifiers.add(mInfo);
                        }
                    }
                    results.values = modifiers;
                    results.count = modifiers.size();
                }else{
                    results.values = modifierGroupCopy.getModifiers();
                    results.count = modifierGroupCopy.getModifiers().size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Writes the result into the displayed group, not the copy, so every later filter
                // still starts from the full set.
                modifierGroup.setModifiers(( List<Modifier>) filterResults.values);
                ModifierAdapter.this.notifyDataSetChanged();

            }
        };
    }

    @Override
    public ModifierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View modifierLayout = inflater.inflate(R.layout.modifier_list_snippet, parent, false);
        return new ModifierViewHolder(modifierLayout);
    }

    @Override
    public void onBindViewHolder(ModifierViewHolder holder, final int position) {
            // Every row first shows the group's own price. Only inside a ProductActivity is that
            // label rewritten, using the price carried by the matching selected entry for selected
            // rows and the base price for the others.
            final Modifier modifier = modifierGroup.getModifiers().get(position);
            holder.nameText.setText(modifier.getModifierName());
            holder.priceText.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(modifier.getModifierPrice()));

            // The background is set on both branches because a recycled holder keeps the outline
            // of the row it showed before.
            if (selectedModifiers.contains(modifier)){
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.white_rounded_with_blue_stroke));

                if(context instanceof ProductActivity) {
                    holder.priceText.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(findSelectedPrice(selectedModifiers, modifier).doubleValue()));
                }
            }else{
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.white_rounded_corner_with_stroke));

                if(context instanceof ProductActivity) {
                    holder.priceText.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(modifier.getModifierPrice()));
                }
            }
            if(modifier.isVeg()){
                holder.vegIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_veg));
            }else{
                holder.vegIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_non_veg));
            }

            // Only a MainActivity context changes the selection. The list it returns becomes the
            // new selection, and the full rebind that follows redraws every outline and price.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context instanceof MainActivity){
                        selectedModifiers = ((MainActivity)context).onModifierItemClicked(modifier);
                    }
                    else if(context instanceof ProductActivity){
                    }
                    notifyDataSetChanged();
                }
            });
    }



    @Override
    public int getItemCount() {
        return modifierGroup.getModifiers().size();
    }

    /**
     * Returns the price of the first selected entry that equals the modifier under
     * Modifier.equals, the same test contains uses, or 0.0 when none matches.
     */
    private Double findSelectedPrice(ArrayList<Modifier>selectedModifiers, Modifier modifier){
        for (Modifier mod : selectedModifiers) {
            if(mod.equals(modifier)){
                return mod.getModifierPrice();
            }
        }
        return 0.0;
    }


    /**
     * Looks up the row's views once per inflated layout, so binding only sets their content.
     */
    class ModifierViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView priceText;
        TextView selectIcon;
        ImageView vegIcon;
        RelativeLayout layout;

        public ModifierViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.modifier_name);
            this.priceText = (TextView) itemView.findViewById(R.id.modifier_price);
            this.selectIcon = (TextView) itemView.findViewById(R.id.modifier_select_icon);
            this.vegIcon = (ImageView) itemView.findViewById(R.id.iv_veg_non_veg);
            this.layout = (RelativeLayout)itemView.findViewById(R.id.modifier_layout);
        }



    }

    /**
     * Contract for a host that takes a tapped modifier and returns the updated selection list.
     */
    public interface ModifierItemListener {
        ArrayList<Modifier> onModifierItemClicked(Modifier modifier);
    }

}
