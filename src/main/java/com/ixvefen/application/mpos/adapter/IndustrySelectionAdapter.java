/*
 * Shows industries as selectable cards, each with a Glide-loaded image and a name, and highlights
 * the one whose id matches the current selection. The constructor copies ids and names out of the
 * given map, but each row's content comes from the industries list at the same position while the
 * row count comes from the map's key count, so callers must give both the same number of entries.
 * A tap records the chosen id and value, shows the busy dialog, hands the Industry to the listener
 * and redraws every row.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Industry;
import com.ixvefen.application.mpos.utils.OneLineCheckableListItem;
import com.ixvefen.application.mpos.views.BusyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IndustrySelectionAdapter extends RecyclerView.Adapter<IndustrySelectionAdapter.IndustryViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * These lists are filled in HashMap iteration order, which is unspecified, so they need not
     * follow the order of the industries list.
     */
    List<String> industryNames = new ArrayList<String>();
    List<String> industryIds = new ArrayList<String>();
    public boolean isAutoLoad() {
        return false;
    }
    BusyDialog loadingDialog;
    HashMap<String,String> industryMap = new HashMap<>();
    List<Industry> industries = new ArrayList<>();

    String selectedIndustryName = "";
    /**
     * Compared case-insensitively against each row's id in onBindViewHolder; it changes only when
     * a row is tapped.
     */
    String selectedIndustryId = "";
    onIndustrySelectListener listener;

    public IndustrySelectionAdapter(Context context, HashMap<String,String> sortValue,
                                    LayoutInflater layoutInflater, List<Industry> industries,
                                    BusyDialog loadingDialog, onIndustrySelectListener listener) {
        this.listener = listener;
        this.context = context;
        this.inflater = layoutInflater;
        this.industries = industries;
        this.loadingDialog = loadingDialog;
        this.industryMap = sortValue;
        // map keys are the ids, values the display names
        Iterator<String> itAll = industryMap.keySet().iterator();
        while (itAll.hasNext()) {
            String key1 = itAll.next();
            industryIds.add(key1);
            industryNames.add(industryMap.get(key1));
        }

    }

    @Override
    public IndustryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.industry_new_individual, parent, false);
        return new IndustryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final IndustryViewHolder holder, final int position) {
        // Both branches set the check state, text colour and background because a recycled holder
        // keeps whatever its previous row left on it; white text goes on the checked background.
        if(industries.get(position).getID().equalsIgnoreCase(selectedIndustryId)){
            holder.checkItem.setChecked(true);
            holder.container.setBackground(context.getDrawable(R.drawable.industry_selection_checked));
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.checkItem.setChecked(false);
            holder.nameView.setTextColor(Color.parseColor("#212b36"));
            holder.container.setBackground(context.getDrawable(R.drawable.industry_selection_unchecked));
        }
        holder.bindIndustry(position);
        holder.checkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The industry value sent on save, e.g. GROCERY, and the id both come from the
                // industries list at the same index.
                selectedIndustryName = industries.get(position).getValue();
                selectedIndustryId = industries.get(position).getID();
                // The adapter only shows the dialog here; nothing in this class hides it.
                loadingDialog.show();
                listener.selectIndustry(industries.get(position));
                // Redrawing all rows clears the highlight from the previously chosen row, since
                // its holder is rebound against the new selectedIndustryId.
                notifyDataSetChanged();

            }
        });
    }


    @Override
    public int getItemCount() {
        return industryIds.size();
    }

    /**
     * Returns the value of the last tapped Industry (getValue), not its display name, or the
     * initial empty string before any tap.
     */
    public String getSelectedIndustry(){
      return selectedIndustryName;
    }
    class IndustryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;
        OneLineCheckableListItem checkItem;
        LinearLayout container;

        public IndustryViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_single_industry_type);
            nameView = (TextView)itemView.findViewById(R.id.tv_sort_value);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            checkItem = (OneLineCheckableListItem) itemView.findViewById(R.id.check_layout);


        }

        /**
         * Runs after the selection styling on each bind, loading the row's image URL into the
         * ImageView and setting the industry's display name.
         */
        private void bindIndustry(int position){

            Glide.with(context)
                    .load(industries.get(position).getImageUrl())
                    .into(imageView);

            nameView.setText(industries.get(position).getIndustryName());

                    }

    }

    public interface onIndustrySelectListener{

        void selectIndustry(Industry industry);

    }

}
