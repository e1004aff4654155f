/*
 * Supplies party names to a list view through BaseAdapter; each row shows only the party name. Row
 * views are reused through a holder kept in the view's tag, and each row id comes from the party
 * id.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.PartyMaster;

import java.util.ArrayList;
import java.util.List;

public class PartyMasterAdapter extends BaseAdapter {

    Context context;
    List<PartyMaster> parties;
    /**
     * Element copy made in the constructor; later adds to or removals from parties do not change
     * it.
     */
    List<PartyMaster> originalParties;
    /**
     * Each adapter holds its own inflater, taken from the context it was given.
     */
    private LayoutInflater inflater = null;
    public PartyMasterAdapter(Context mainActivity, List<PartyMaster> parties) {
        this.parties = parties;
        context = mainActivity;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        originalParties =  new ArrayList<PartyMaster>(parties);
    }

    @Override
    public int getCount() {
        return parties.size();
    }

    @Override
    public Object getItem(int position) {
        return parties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is narrowed with intValue and then widened to long, so getPartyId must not return
        // null.
        return parties.get(position).getPartyId().intValue();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        PartyViewHolder holder;
        // A null convertView means no old row can be reused, so a new row is inflated and its
        // holder stored as the tag; otherwise the stored holder is read back.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.party_master_list_item, null);
            holder = new PartyViewHolder();
            holder.nameView = (TextView) vi.findViewById(R.id.partyName);
            vi.setTag(holder);
        } else {
            holder = (PartyViewHolder) vi.getTag();
        }

        PartyMaster product = (PartyMaster) getItem(position);
        holder.nameView.setText(product.getPartyName());
        return vi;
    }

    public class PartyViewHolder {
        TextView nameView;

    }


}
