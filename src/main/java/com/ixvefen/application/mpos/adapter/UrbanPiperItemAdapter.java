/*
 * Shows products in a RecyclerView with a name, price, stored image or initials badge, a barcode
 * and SKU line and a sell-on-store checkbox, and reports taps to a ProductItemClick listener. The
 * caller's list is shown directly. setEnableItem can swap that list and removeItem can shrink it,
 * and both then redraw all rows. Tapping the checkbox does not change the product here: it passes
 * the product and the current enableItems flag to the listener. The checked state on screen comes
 * only from getSellOnStore when the row is next bound.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class UrbanPiperItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Same list object as allProducts and the caller's list at construction, so removeItem shrinks
     * the caller's list too.
     */
    List<Product> visibleProducts = Collections.emptyList();
    List<Product> allProducts = Collections.emptyList();
    private ProductItemClick clickListener;
    private HashSet<Product> uniqueProducts = new HashSet<>();

    boolean gridMode = false;
    boolean showImages  = false;
    int imageWidth = 0;
    int imageHeight = 0;
    boolean showPlaceholder = false;
    /**
     * Passed through to onProductItemClick as its third argument on every checkbox tap.
     */
    boolean enableItems = true;

    public UrbanPiperItemAdapter(Context context, List<Product> products, LayoutInflater inflater,ProductItemClick listener,boolean isEnable) {
        this.context = context;
        this.inflater = inflater;
        this.visibleProducts = products;
        clickListener = listener;
        uniqueProducts.addAll(products);
        allProducts = products;
        this.enableItems = isEnable;

        showImages = AppPreferences.getShowImages(context);

        // gridMode is still false at this point, so the list-size dimensions are the ones read.
        if (!gridMode) {
            imageWidth = (int) this.context.getResources().getDimension(R.dimen.image_width);
            imageHeight = (int) this.context.getResources().getDimension(R.dimen.image_width);
        } else {
            imageWidth = (int) this.context.getResources().getDimension(R.dimen.grid_image_width);
            imageHeight = (int) this.context.getResources().getDimension(R.dimen.grid_image_height);
        }

    }

    /**
     * An empty list is ignored: the flag and the shown list stay as they were and no redraw
     * happens.
     */
    public void setEnableItem(boolean isEnable,ArrayList<Product> products){
        if(products.size()>0){
            this.enableItems = isEnable;
            this.visibleProducts = products;
            notifyDataSetChanged();
        }

    }

    /**
     * Removes visible products whose ID equals productId from the shown list, then redraws every
     * row.
     */
    public  void  removeItem(int productId){
        for(int i=0;i<visibleProducts.size();i++){
            if(visibleProducts.get(i).getProductID() == productId){
                visibleProducts.remove(i);
            }


        }
        notifyDataSetChanged();
    }

    public interface ProductItemClick {
        void onProductItemClick(Product item, boolean value,boolean isChecked);

        void onPriceChange(Product item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_urban_piper, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Product product = visibleProducts.get(position);

        ProductViewHolder hold = (ProductViewHolder) holder;

        hold.nameView.setText(product.getProductName());

        hold.priceView.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(product.getProductPrice()));


        // Image view is made visible before the lookup so that a recycled row that last showed
        // initials starts from the image state.
        hold.productImage.setVisibility(View.VISIBLE);
        hold.productImageCopy.setVisibility(View.GONE);

        try {


            // If looking up the stored PNG throws, control jumps to the catch block, which shows
            // the initials badge instead; a load that fails inside Picasso shows default_image
            // instead.
            Uri uri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()) , GlobalEnum.ImageExtensions.PNG ,
                    GlobalEnum.ImageTypesToStore.ProductImage);

            ((ProductViewHolder) holder).productImage.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).productImageCopy.setVisibility(View.GONE);
            ((ProductViewHolder) holder).initialTitleView.setVisibility(View.GONE);

            // The memory cache is neither read nor written, so an image replaced in storage is
            // loaded again instead of being served from cache.
            Picasso.with(context)
                    .load(uri)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .error(R.drawable.default_image)
                    .into(((ProductViewHolder) holder).productImage);

        } catch (Exception e) {

            hold.productImage.setVisibility(View.GONE);
            hold.initialTitleView.setVisibility(View.VISIBLE);
            hold.productImageCopy.setVisibility(View.VISIBLE);

            // Badge text uses the product's own initial title when it has one, and otherwise
            // initials computed from its name.
            if(!StringUtils.isEmpty(product.getInitialTitle())) {
                hold.initialTitleView.setText(product.getInitialTitle());
            } else {
                hold.initialTitleView.setText(CommonUtils.getProductInitials(product.getProductName()));
            }

            CommonUtils.setBackground(context, product.getColorCode(), hold.productImageCopy, gridMode);
        }

        // Builds text like "Barcode: 123, SKU: A1" when both values exist, only one part when one
        // exists, and an empty string when neither does, so a recycled row never keeps old text.
        if (hold.extrasView != null) {
            String extras = "";

            if (!StringUtils.isEmpty(product.getBarcode())) {

                extras = context.getString(R.string.barcode) + ": " + product.getBarcode();
            }

            if (!StringUtils.isEmpty(product.getSkus())) {

                if (extras.length() > 0) {
                    extras += ", " + context.getString(R.string.sku)  + ": " + product.getSkus();
                } else {
                    extras += context.getString(R.string.sku) + ": " + product.getSkus();
                }
            }

            hold.extrasView.setText(extras);
        }

        // Only a value of exactly 1 shows as checked; any other value shows as unchecked.
        if(product.getSellOnStore() == 1){
            hold.enableCheckBox.setChecked(true);
        }else{
            hold.enableCheckBox.setChecked(false);
        }

        // The second argument is always true here, and the checkbox's own new state is not read;
        // the listener gets enableItems instead.
        hold.enableCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onProductItemClick(product, true,enableItems);
            }
        });


        hold.changePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPriceChange(product);
            }
        });
    }


    @Override
    public int getItemCount() {
        return visibleProducts.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        LinearLayout imageLayout;

        TextView nameView;
        TextView priceView;
        TextView extrasView;
        TextView changePriceView;

        ImageView productImage;
        ImageView productImageCopy;
        TextView initialTitleView;

        CheckBox enableCheckBox;

        /**
         * extrasView is null-checked in onBindViewHolder, so that view may be missing from the
         * layout.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_product_price);
            productImage= (ImageView) itemView.findViewById(R.id.product_image);
            productImageCopy = (ImageView) itemView.findViewById(R.id.product_image_copy);
            initialTitleView = (TextView) itemView.findViewById(R.id.initial_title);
            enableCheckBox = itemView.findViewById(R.id.cb_enable);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            imageLayout = itemView.findViewById(R.id.image_layout);
            extrasView = (TextView) itemView.findViewById(R.id.tv_extras);
            changePriceView = (TextView) itemView.findViewById(R.id.tv_change_price);



        }
    }

}
