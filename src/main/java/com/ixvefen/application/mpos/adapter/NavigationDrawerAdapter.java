/*
 * Renders navigation drawer entries, highlighting one selected position and choosing each entry's
 * visibility and an optional badge from app preferences. The selected index starts at 1 for the
 * spa industry and 0 otherwise. It changes only through updatePosition or
 * updateSelectedPositionToZero, and each of them rebinds every row. A row tap goes to the listener
 * with the holder's current adapter position; the adapter does not move the highlight itself.
 * Icons are drawn only when showIcons is true, which also selects the older row layout.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.models.NavDrawerItem;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.NavigationDrawerViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private OnNvaDrawerItemClickListener itemClickListener;
    /**
     * Index of the highlighted row, compared directly with the bound position in onBindViewHolder.
     */
    private int selectedPosition = 0;
    private List<NavDrawerItem> items = Collections.emptyList();
    Boolean isIndustrySpa = false;
    /**
     * Text for the Orders badge. The badge shows only while this is not the string "0".
     */
    private String badgeCount = "0";
    /**
     * Starts false. While it stays false, the newer row layout is inflated and every icon call in
     * onBindViewHolder and setIcons is skipped.
     */
    boolean showIcons = false;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem>items,LayoutInflater inflater, OnNvaDrawerItemClickListener itemClickListener){
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.itemClickListener = itemClickListener;
        isIndustrySpa = CommonUtils.isIndustrySpa();
        // Spa setups start with index 1 highlighted; other setups start with index 0.
        if(isIndustrySpa)
            selectedPosition = 1;
        else
        selectedPosition=0;

    }

    @Override
    public NavigationDrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(showIcons){
            view = inflater.inflate(R.layout.nav_list_item_old,parent,false);
        }
        else
            view = inflater.inflate(R.layout.nav_drawer_item_snippet,parent,false);
        return new NavigationDrawerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NavigationDrawerViewHolder holder, final int position) {
        final NavDrawerItem item = items.get(position);
        // The selected row gets the highlight color and, when icons are shown, the selected icon.
        // Other rows clear the background explicitly because a recycled holder keeps the previous
        // row's color.
        if(position == selectedPosition) {
            if(showIcons)
                holder.iconView.setImageResource(item.getSelectedDrawerIconResourceID());
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_new1));
        } else {
            if(showIcons)
                holder.iconView.setImageResource(item.getDrawerIconResourceID());
            holder.containerLayout.setBackground(null);
        }

        // The badge shows only on the entry titled "Orders", in any case, while the count is
        // non-zero. Tapping it opens OnlineOrderActivity directly instead of going through the
        // listener.
        if(!badgeCount.equals("0") && item.getDrawerTitle().equalsIgnoreCase("Orders")){
            holder.setBadgeVisible(true);
            holder.setBadgeText(badgeCount);

            holder.badgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context, OnlineOrderActivity.class);
                    context.startActivity(i);
                }
            });

        } else {
            holder.setBadgeVisible(false);
        }
        // The queue display and reservation tracker rows hide unless their preference flags are
        // on. Every other row is set visible so that a recycled, hidden holder appears again.
        if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.queue_display))) {
            if (AppPreferences.isEnableMySquare()) {
                holder.containerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.containerLayout.setVisibility(View.GONE);
            }
        } else if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.reservation_tracker))) {
            if(AppPreferences.getEnableEcomReservtion()){
                holder.containerLayout.setVisibility(View.VISIBLE);
            }else{
                holder.containerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.containerLayout.setVisibility(View.VISIBLE);
        }
        setIcons(item,holder);

        holder.titleText.setText(item.getDrawerTitle());

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition reads the row's position when it is tapped, not the position
                // it was bound at. The listener decides whether to call updatePosition.
                itemClickListener.onItemClick(item,holder.getAdapterPosition());
            }
        });



    }
    /**
     * When showIcons is true, replaces the icon on some entries, matched by title against string
     * resources ignoring case, based on module and reservation preferences. It runs after
     * onBindViewHolder has set the selected or normal icon, so its choice takes effect on those
     * entries.
     */
    public void setIcons(NavDrawerItem item,NavigationDrawerViewHolder holder) {
        if(showIcons) {
            if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.inventory))){
                    if(!AppPreferences.getInventoryModule()){
                        holder.iconView.setImageResource( R.integer.no_inventory);
                    }
                }
            if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.customers))){
                    holder.iconView.setImageResource(item.getDrawerIconResourceID());
            }
            if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.catalogue))) {
                if(!AppPreferences.getCatalogeModule()){
                        holder.iconView.setImageResource( R.integer.no_catalogue);
                } else{
                    holder.iconView.setImageResource(item.getDrawerIconResourceID());
                }
            }
            if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.reports))) {
                if(!AppPreferences.getReportModule()){
                    holder.iconView.setImageResource( R.integer.no_report);
                } else {
                    holder.iconView.setImageResource(item.getDrawerIconResourceID());
                }
            }
            if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.qb_estore))) {
                holder.iconView.setImageResource(item.getDrawerIconResourceID());
            }
            if(item.getDrawerTitle().equalsIgnoreCase(context.getString(R.string.booking))) {
                if(AppPreferences.getReservationStatus(context)){
                    holder.iconView.setImageResource( R.integer.no_booking);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Resets to the start index the constructor uses, 1 for spa and 0 otherwise, then rebinds all
     * rows.
     */
    public void updateSelectedPositionToZero() {
        selectedPosition = 0;
        if(isIndustrySpa) {
            selectedPosition = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * There is no range check. An index outside the list matches no bound position, so no row is
     * highlighted.
     */
    public void updatePosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }


    class NavigationDrawerViewHolder extends RecyclerView.ViewHolder{

        TextView titleText;
        ImageView iconView;
        LinearLayout containerLayout;
        FrameLayout badgeLayout;
        TextView badgeCountText;

        public NavigationDrawerViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.tv_nav_item_name);
            iconView = (ImageView)itemView.findViewById(R.id.iv_nav_item_icon);
            containerLayout = (LinearLayout)itemView.findViewById(R.id.ll_nav_drawer_container);
            badgeLayout = (FrameLayout)itemView.findViewById(R.id.badge);
            badgeCountText = (TextView)itemView.findViewById(R.id.tv_badge_count);
        }
        /**
         * GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
         */
        private void setBadgeVisible(boolean visible){
            badgeLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        }

        private void setBadgeText(String text){
            badgeCountText.setText(text);
        }
    }
    public interface OnNvaDrawerItemClickListener{
        void onItemClick(NavDrawerItem navDrawerItem, int position);
    }
}
