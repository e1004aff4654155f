/*
 * Displays attachment image URIs as thumbnails in a history list, one view type per row. Each row
 * is loaded through Picasso with the Context passed to the constructor, and each row's delete
 * button gets a click handler.
 */
package com.ixvefen.application.mpos.khata.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AttachmentAdapterForHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Uri> images;
    /**
     * Used for the Picasso loads, while row inflation uses the parent's context instead.
     */
    Context context;
    String label = "";
    onClick listener;

    public AttachmentAdapterForHistory(Context context, ArrayList<Uri> images, String label, onClick listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        this.label = label;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_attachment, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AttachmentViewHolder) holder).setData(images.get(position), position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    private class AttachmentViewHolder extends RecyclerView.ViewHolder {

        ImageView attachmentImage;
        ImageView deleteButton;

        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);

            attachmentImage = (ImageView) itemView.findViewById(R.id.iv_attachment);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete_image);
        }

        public void setData(Uri imageUri, int position) {
            // fit() waits until the ImageView is measured and resizes the image to it. No
            // placeholder is set, so default_image appears only when loading fails. The memory
            // cache is skipped for both reads and writes.
            Picasso.with(context).load(imageUri)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .error(R.drawable.default_image)
                    .into(attachmentImage);
            deleteButton.setOnClickListener(view -> onDeleteClick(view));
        }

        private static void onDeleteClick(View v) {
        }
    }

    public interface onClick {
        void onDelteImage(Uri image, int position);
    }

}
