/*
 * Shows the services chosen for an appointment as a list of rows and lets the user remove, edit or
 * reorder them. Each row shows the service name, its total minutes (duration plus extra time) with
 * the assigned staff, and the name of any applied membership. Delete and edit taps are passed to
 * an OnProductClickListener supplied by the host. Delete and drag-reorder change the list handed
 * to the constructor in place, so the adapter and that list's owner share one list and see the
 * same order.
 */
package com.ixvefen.application.mpos.activities.Appointment.AddAppointment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

public class AppointmentServiceAdapter extends RecyclerView.Adapter<AppointmentServiceAdapter.ServiceViewHolder> implements ItemTouchHelperAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final OnProductClickListener listener;
    /**
     * Placeholder only; the constructor always replaces it with the caller's list, which is then
     * changed in place by removals and moves.
     */
    List<Product> products = Collections.emptyList();

    public AppointmentServiceAdapter(Context context, List<Product> products, LayoutInflater inflater, OnProductClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.appointment_service_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder viewHolder, final int position) {
        // Service info must be non-null here, since its duration is read without a check; the row
        // minutes are duration plus extra time, so 30 and 15 show as "45 min".
        final Product current = products.get(position);
        viewHolder.nameText.setText(current.getProductName());
        int totalTime = current.getServiceInfo().getDuration() + current.getServiceInfo().getExtraTimeDuration();
        if (current.getStaff() != null) {
            // A staff id equal to the string resource one shows the no-preference label instead of
            // a staff name; with no staff at all, the price line is not set in this method.
            if (current.getStaff().getId().equalsIgnoreCase(context.getString(R.string.one)))
                viewHolder.priceText.setText(String.format("%d min . %s", totalTime, context.getString(R.string.no_preference)));
            else
                viewHolder.priceText.setText(String.format("%d min . %s", totalTime, CommonUtils.FormatText(current.getStaff().getFirstName() + " " + current.getStaff().getLastName())));
        }

        // A membership ID of -1 means none is applied; the label is shown or hidden on every bind
        // because row views are reused between positions.
        if(current.getMembershipTracker().getMembershipID()!=-1){
            viewHolder.membershipText.setVisibility(View.VISIBLE);
            viewHolder.membershipText.setText(current.getMembershipTracker().getMembershipName()+ " " + context.getString(R.string.applied));

        }else{
            viewHolder.membershipText.setVisibility(View.GONE);
        }

        // Both listeners are set again on each bind so that they capture the product now bound to
        // this row.
        viewHolder.deleteIcon.setOnClickListener(view -> onDeleteClicked(viewHolder, current, view));
        viewHolder.editIcon.setOnClickListener(view -> onEditClicked(current, viewHolder, view));
    }

    /**
     * Reads the position at tap time rather than the bound position, because earlier deletes or
     * moves may have shifted this row; the item is removed locally before the listener hears of
     * it.
     */
    private void onDeleteClicked(ServiceViewHolder viewHolder, Product product, View view) {
        int position = viewHolder.getAbsoluteAdapterPosition();
        onItemDismiss(position);
        listener.onProductDelete(product, position);
    }

    private void onEditClicked(Product product, ServiceViewHolder viewHolder, View view) {
        listener.onProductEdit(product, viewHolder.getAbsoluteAdapterPosition());
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onItemDismiss(int position) {
        products.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(products, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(products, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row views looked up once from appointment_service_item, so binding does not search
     * the layout again.
     */
    static class ServiceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView priceText;
        ImageView deleteIcon;
        ImageView editIcon;
        TextView membershipText;
        View divider;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_product_name);
            priceText = itemView.findViewById(R.id.tv_product_price);
            deleteIcon = itemView.findViewById(R.id.iv_del);
            editIcon = itemView.findViewById(R.id.iv_edit);
            divider = itemView.findViewById(R.id.line);
            membershipText = itemView.findViewById(R.id.tv_membership_name);
        }

    }

    public interface OnProductClickListener {
        void onProductDelete(Product product, int position);

        void onProductEdit(Product product, int position);
    }

}
