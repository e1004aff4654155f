/*
 * Displays invoice images in a RecyclerView, loading each image URL with Picasso and passing that
 * URL to the ShowInvoiceImage listener when an image is tapped. Entries without a usable image
 * keep their slot but are collapsed.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.InvoiceImageModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InvoiceImageAdapter extends RecyclerView.Adapter<InvoiceImageAdapter.InvoiceImageViewHolder>{

    private Context context;
    private List<InvoiceImageModel.InvoiceImage> images;
    private ShowInvoiceImage listener;

    public InvoiceImageAdapter(Context context, List<InvoiceImageModel.InvoiceImage> images, ShowInvoiceImage listener){
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    public interface ShowInvoiceImage{
        void displayInvoiceImage(String url);
    }

    @Override
    public InvoiceImageAdapter.InvoiceImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoice_images_list, parent, false);

        return new InvoiceImageAdapter.InvoiceImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InvoiceImageAdapter.InvoiceImageViewHolder holder, final int position) {
        InvoiceImageModel.InvoiceImage invoiceImage = images.get(position);
        // Both branches set visibility because recycled holders keep the state of the row they
        // last showed; an entry failing this check is hidden with GONE yet still counts in
        // getItemCount.
        if(invoiceImage.getImage() != null && StringUtils.isEmpty(invoiceImage.getImage()) == false){
            holder.container.setVisibility(View.VISIBLE);
            // The memory policies skip both reading from and writing to Picasso's memory cache, so
            // each bind loads the image again; the default drawable shows while loading and if
            // loading fails.
            Picasso.with(context).load(invoiceImage.getImage())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .into(holder.image);
        }else{
            holder.container.setVisibility(View.GONE);
        }

        // Attached on every row, including hidden ones, and passes the listener the same URL
        // string that was loaded.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.displayInvoiceImage(invoiceImage.getImage());
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    class InvoiceImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout container;

         public InvoiceImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivInvoiceImage);
            container = (RelativeLayout) itemView.findViewById(R.id.rlInvoiceImage);
        }

    }


}
