/*
 * Shows image files being edited as thumbnail rows, each with a delete button. The adapter works
 * on the caller's File list directly. The caller appends new files and announces them through
 * addImage. A delete tap first reports the row to the listener and then drops it from the list.
 * Tapping a thumbnail hands the File and its bound index to the listener.
 */
package com.ixvefen.application.mpos.khata.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AttachmentAdapterForEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller rather than copied; the row count and every bind read it, and
     * deleteImage removes from it.
     */
    ArrayList<File> files;
    /**
     * Called without a null check on every delete or thumbnail tap, so it has to be supplied at
     * construction.
     */
    onAdapterCLick listener;

    public AttachmentAdapterForEdit(ArrayList<File> files, onAdapterCLick listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows are attachment rows, so onCreateViewHolder takes the type-2 branch for each of
        // them.
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_item, parent, false);
            return new AddImageViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_image_for_khata, parent, false);
            return new AttachmentViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                AddImageViewHolder addImageViewHolder = (AddImageViewHolder) holder;
                addImageViewHolder.setData();
                break;
            case 2:
                AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
                attachmentViewHolder.setData(files.get(position), position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private class AddImageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout addImageLayout;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            addImageLayout = itemView.findViewById(R.id.rl_add_image);
        }

        public void setData() {
            addImageLayout.setOnClickListener(view -> onAddImageClick(view));
        }

        private static void onAddImageClick(View v) {
        }
    }

    private class AttachmentViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteButton;
        ImageView attachmentImage;

        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete_image);
            attachmentImage = (ImageView) itemView.findViewById(R.id.iv_attachment);
        }

        public void setData(File file, int position) {
            // Picasso loads straight from the file and bypasses its memory cache in both
            // directions, so the image is decoded afresh on each bind; default_image covers both
            // loading and errors.
            Picasso.with(attachmentImage.getContext()).load(file)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(attachmentImage);
            // The image click gets the position captured at bind time. deleteImage rebinds the
            // following rows so this index stays current. Delete reads the holder's current
            // position when tapped.
            deleteButton.setOnClickListener(
                    view -> onDeleteClick(view));
            attachmentImage.setOnClickListener(
                    view -> onAttachmentClick(file, position, view));
        }

        private void onDeleteClick(View view) {
            // Read on tap, not at bind, so it accounts for any rows removed since this one was
            // bound.
            int current = getAdapterPosition();
            // A holder that is leaving or awaiting layout has no position; the tap is dropped
            // instead of calling files.remove(-1), which would throw.
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            // Reporting before deleteImage lets a listener that shares the list still see the file
            // at this index.
            listener.onDeleteImage(current);
            deleteImage(current);
        }

        private void onAttachmentClick(File file, int position, View view) {
            listener.onImageClick(file, position);
        }
    }

    public void addImage(Uri path) {
        // The caller has already appended the image to the shared list; this reports its row.
        notifyItemInserted(files.size() - 1);
    }

    public void deleteImage(int position) {
        files.remove(position);
        notifyItemRemoved(position);
        // The count is the new size. For example, after removing index 1 from three files it is 2,
        // so the following row is rebound and its click lambda gets index 1.
        notifyItemRangeChanged(position, files.size());
    }

    public interface onAdapterCLick {
        void onDeleteImage(int position);
        /**
         * Gets the File of the tapped thumbnail together with its index from the last bind.
         */
        void onImageClick(File file, int position);
    }

}
