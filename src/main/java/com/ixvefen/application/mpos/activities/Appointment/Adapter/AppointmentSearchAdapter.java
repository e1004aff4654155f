/*
 * Shows a list of appointments as RecyclerView rows, each with the customer name, start time, a
 * localized status badge and, unless details are hidden, one inflated sub-row per booked service
 * giving its duration and staff. onCreateViewHolder inflates a row, SearchViewHolder looks up its
 * views once, and onBindViewHolder fills them and sends row taps to the supplied listener. The
 * appointment list is shared with the touch-helper callbacks, which remove or reorder entries in
 * place and then notify the adapter, so those callbacks need a mutable list. The stored Context
 * supplies strings, colors and drawables and opens the database for staff lookups.
 */
package com.ixvefen.application.mpos.activities.Appointment.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.AppointmentService;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ItemTouchHelperAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AppointmentSearchAdapter extends RecyclerView.Adapter<AppointmentSearchAdapter.SearchViewHolder> implements ItemTouchHelperAdapter {

    private final LayoutInflater inflater;
    List<Appointment> appointments= Collections.emptyList();
    private final OnAppointmentClickListener listener;
    private final Context context;
    /**
     * Unboxed in onBindViewHolder, so it must be non-null; true collapses the service section of
     * every row.
     */
    Boolean hideDetails;
    public AppointmentSearchAdapter(Context context, List<Appointment> appointmentList,
                                    LayoutInflater layoutInflater,AppointmentSearchAdapter.OnAppointmentClickListener listener,
                                    Boolean hideDetails){
        this.context=context;
        inflater=layoutInflater;
        appointments=appointmentList;
        this.listener=listener;
        this.hideDetails=hideDetails;
    }
    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.appointment_search_item,parent,false);
        SearchViewHolder searchViewHolder=new SearchViewHolder(view);
        return searchViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        Appointment appointment = appointments.get(position);
        if (appointment.getCustomer() != null) {
            holder.customerName.setText(String.format("%s %s", appointment.getCustomer().getFirstName(), appointment.getCustomer().getLastName()));
        }
        // The start time must be a local string in yyyy-MM-dd HH:mm:ss form; it is then handed on
        // with a 12-hour hh:mm a pattern for display.
        String dateTimeStr =appointment.getStartTimeLocal();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date selectedDay;
        Calendar calendar;
        try {
            calendar = Calendar.getInstance();
            selectedDay = sdf.parse(dateTimeStr);
            Objects.requireNonNull(selectedDay);
            calendar.setTime(selectedDay);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            holder.dateTime.setText(CommonUtils.convertFromEpochTime(calendar, simpleDateFormat));
        } catch (ParseException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        String statusStr="";
        // Statuses are matched case-insensitively, and any value outside the four known ones is
        // shown as rejected.
        String status=appointment.getStatus();
        if (status.equalsIgnoreCase("CHECKED_IN")) {
            statusStr=context.getString(R.string.checked_in);
        }else if (status.equalsIgnoreCase("NO_SHOW")) {
            statusStr=context.getString(R.string.no_show);
        }else if (status.equalsIgnoreCase("COMPLETED")) {
            statusStr=context.getString(R.string.completed);
        }else if (status.equalsIgnoreCase("CONFIRMED")) {
            statusStr=context.getString(R.string.confirmed);
        }else {
            statusStr = context.getString(R.string.rejected);
        }
        holder.status.setText(CommonUtils.FormatText(statusStr));
        holder.status.setText(CommonUtils.FormatText(statusStr));
        // The text color and background are chosen from the raw status rather than the mapped
        // label.
        holder.status.setTextColor(ContextCompat.getColor(context,CommonUtils.getEventTextColor(appointment.getStatus())));
        holder.status.setBackground(ContextCompat.getDrawable(context,CommonUtils.getBackground(appointment.getStatus())));
        // The listener is set again on every bind so that it captures this row's appointment.
        holder.itemView.setOnClickListener(v -> onItemClicked(appointment, holder, v));

        if(hideDetails){
            holder.serviceDetailsContainer.setVisibility(View.GONE);
        }
        else {
            holder.serviceDetailsContainer.setVisibility(View.VISIBLE);
            populateServices(appointment, holder.serviceContainer);
        }
        // The divider is hidden only under the final row of the list.
        if(holder.getAbsoluteAdapterPosition() == appointments.size()-1){
            holder.divider.setVisibility(View.GONE);
        }
        else{
            holder.divider.setVisibility(View.VISIBLE);
        }

    }
    private void onItemClicked(Appointment appointment,SearchViewHolder holder,View v) {
        // The position is read when the tap happens, so it reflects any moves made since binding.
        listener.onAppointmentClick(appointment, holder.getAbsoluteAdapterPosition());
    }
    private void populateServices( Appointment appointment,LinearLayout linearLayout) {
        // Holders are recycled, so the old service rows must be cleared first or they would pile
        // up on each bind.
        linearLayout.removeAllViews();
        for (AppointmentService appointmentService:appointment.getDetail()){

            // The service is wrapped in a Product only so that its duration can be read through
            // getServiceInfo.
            Product product =new Product(appointmentService);
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.appointment_show_service_item,null);
            TextView serviceNameTv = (TextView) viewGroup.findViewById(R.id.tv_service_name);
            TextView serviceDetailsTv = (TextView) viewGroup.findViewById(R.id.tv_service_details);
            viewGroup.findViewById(R.id.tv_service_blocked_time);
            serviceNameTv.setText(appointmentService.getServiceName());

            // Runs one database lookup per service on every bind.
            User user=DatabaseHelper.getsInstance(context).getStaffDetails(appointmentService.getStaffID());
            // The text is the duration, three spaces, then the staff part: a staff id equal to the
            // "one" string resource shows the no-staff label, a user that is not found shows
            // nothing, and any other user shows the formatted full name.
            serviceDetailsTv.setText(String.format("%s   %s", CommonUtils.getDurationInText(product.getServiceInfo().getDuration()),user!=null? (user.getId().equalsIgnoreCase(context.getString(R.string.one))) ? context.getString(R.string.no_staff_assigned) : CommonUtils.FormatText(user.getFirstName()+" "+user.getLastName() ):""));
            linearLayout.addView(viewGroup);
        }

    }

    @Override
    public int getItemCount() {
       return appointments.size();
    }

    public interface OnAppointmentClickListener {
        void onAppointmentClick(Appointment appointment, int position);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry in place and then notifies the adapter at the same position so that
        // the row animates out.
        appointments.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item moves by adjacent swaps, so the items in between shift by one. For example,
        // moving from 1 to 3 swaps (1,2) and then (2,3), which leaves the item at 3 and shifts the
        // old 2 and 3 down to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(appointments, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(appointments, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);    }

    /**
     * RecyclerView pools holders by view type, so returning the position gives every row its own
     * type, and a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder{
        TextView customerName;
        TextView dateTime;
        TextView status;
        View divider;
        LinearLayout serviceContainer,serviceDetailsContainer;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            customerName=itemView.findViewById(R.id.tv_customer_name);
            dateTime=itemView.findViewById(R.id.tv_appointment_date_time);
            status=itemView.findViewById(R.id.tv_appointment_status);
            divider=itemView.findViewById(R.id.line);
            serviceContainer=itemView.findViewById(R.id.ll_service);
            serviceDetailsContainer=itemView.findViewById(R.id.ll_service_details);
        }
    }
}
