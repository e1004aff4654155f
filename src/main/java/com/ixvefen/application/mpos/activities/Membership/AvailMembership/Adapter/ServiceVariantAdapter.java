/*
 * Lists the variants of a service for selection; each row shows the variant name, its total
 * minutes and the chosen staff member, and the selected variant is highlighted. selectedService
 * starts as the product passed in and is replaced on each tap before the listener is told.
 * getSelectedService returns the latest choice to callers.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Product;

import java.util.Collections;
import java.util.List;

public class ServiceVariantAdapter extends RecyclerView.Adapter<ServiceVariantAdapter.ServiceVariantViewHolder> {

    List<Product> products = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    OnServiceVariantListener listener;
    Product selectedService;

    /**
     * The caller's inflater is used for every row; product may be null, which leaves no row
     * highlighted.
     */
    public ServiceVariantAdapter(Context context, List<Product>products, LayoutInflater inflater, OnServiceVariantListener listener, Product product) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        this.selectedService = product;
    }

    @NonNull
    @Override
    public ServiceVariantViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.membership_service_selection_item, viewGroup, false);
        return new ServiceVariantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceVariantViewHolder holder, int position) {
        Product product = products.get(position);
        holder.nameView.setText(product.getProductName());
        // Minutes are the service duration plus the extra time, so 45 and 15 give "60 min . No
        // Preferences" when no staff member is set.
        int duration = product.getServiceInfo().getDuration() + product.getServiceInfo().getExtraTimeDuration();
        // A missing staff member and a staff id of "-1" both show "No Preferences"; otherwise the
        // first and last names are joined with a space.
        if (product.getStaff() != null) {
            if (product.getStaff().getId().equalsIgnoreCase("-1")) {
                holder.priceView.setText(String.format("%d min . %s", duration, "No Preferences"));
            } else {
                holder.priceView.setText(String.format("%d min . %s", duration, product.getStaff().getFirstName() + " " + product.getStaff().getLastName()));
            }
        } else {
            holder.priceView.setText(String.format("%d min . %s", duration, "No Preferences"));
        }
        // Selection is matched by product id, not by object identity, so a different Product
        // instance with the same id is still highlighted.
        if (selectedService != null && selectedService.getProductID() == product.getProductID()) {
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_50));
        }
        else {
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The last row hides its divider, and every other row shows it again, because recycled
        // views keep their old visibility.
        if(position == products.size() -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field changes here; no row is rebound, so backgrounds keep their old
                // colours until the rows are next bound.
                selectedService = product;
                listener.onProductListener(product, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public Product getSelectedService() {
        return selectedService;
    }

    class ServiceVariantViewHolder extends RecyclerView.ViewHolder{

        TextView nameView,  priceView;
        View divider;
        ConstraintLayout containerLayout;

        public ServiceVariantViewHolder(@NonNull View view){
            super(view);
            nameView = view.findViewById(R.id.tv_product_name);
            priceView = view.findViewById(R.id.tv_product_price);
            divider = view.findViewById(R.id.line);
            containerLayout = view.findViewById(R.id.main_layout);
        }
    }

    public interface OnServiceVariantListener{
        void onProductListener(Product product, int adapterPosition);
    }
}
