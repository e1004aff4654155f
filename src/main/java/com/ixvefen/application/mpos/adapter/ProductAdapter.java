/*
 * Binds products to RecyclerView rows in a list or grid layout, and narrows or reorders those rows
 * through text search, category and brand filters, a sell-online filter and price or name sorting.
 * Each constructor keeps the caller's list as both products and originalProducts by reference,
 * then loads stored image URIs keyed by product ID. For each row, onBindViewHolder picks a stored
 * image, an image location or colored initials. Filters and sorts mostly clear and refill products
 * in place, call notifyDataSetChanged and report empty or non-empty results to the hosting
 * activity, found by checking its type. In either online mode, turned on by the two setters after
 * construction, rows show a sell-online status and an online price, and bulk edit and selectInBulk
 * collect changed products in sellOnlineProducts.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.EStoreProductActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.activities.UrbanPiperProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list the rows show. Filters and sorts change its contents in place, and publishResults
     * can also swap in the filter's own result list.
     */
    List<Product> products = Collections.emptyList();
    /**
     * Source for the online-mode text filter and for sortCategoryWise. It starts as the same
     * object as products, so sortCategoryWise copies it before clearing products.
     */
    List<Product> originalProducts = Collections.emptyList();
    private HashSet<Product> productSet = new HashSet<>();
    Locale locale;
    boolean isGrid = false;
    boolean showImages = false;
    int imageWidth = 0, imageHeight = 0;

    /**
     * openItem is read only by getItemViewType. Either online flag switches binding to a
     * sell-online status line and an online price, and switches the text filter from a database
     * search to a name match over originalProducts.
     */
    boolean multiSelect, openItem = false, isEStoreProduct = false , isUrbanPiperProduct = false;
    BusyDialog progressDialog;
    /**
     * bulkEdit shows a sell-online checkbox on each row and makes row clicks do nothing;
     * bulkSelect records the last choice passed to selectInBulk.
     */
    private boolean showTypeHeader = false, bulkEdit, bulkSelect;
    private Context context;
    private LayoutInflater inflater;
    private ProductItemClick listener;
    /**
     * Entry i belongs to the product whose ID is imageIds.get(i); rows look it up by product ID at
     * bind time. Null when loading from storage failed, which turns stored images off.
     */
    List<Uri> imageUris;
    /**
     * Product IDs as strings, in the same order as imageUris; getImagesFromStorage grows both
     * lists together so index i pairs them.
     */
    List<String> imageIds;
    /**
     * Products whose sellOnline was changed by a bulk-edit checkbox or by selectInBulk, each held
     * once, with the latest change last; getSellOnlineProduct hands out this same list.
     */
    private List<Product> sellOnlineProducts = new ArrayList<>();
    /**
     * Set by applyFilter; only the online-mode text filter reads it, keeping only matches whose
     * sellOnline is above 0.
     */
    private boolean sellOnlineFilter = false;

    /**
     * Holds products by reference, so the caller's list changes whenever a search or filter
     * refills it. Only this constructor sets locale and clears the image pipeline caches.
     */
    public ProductAdapter(Context context, List<Product> products, LayoutInflater inflater, boolean isGrid, ProductItemClick listener)
    {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        productSet.addAll(products);
        originalProducts = products;
        this.isGrid = isGrid;
        showImages = AppPreferences.getShowImages(context);
        locale = new Locale("en", QBApp.countryCode);

        // List rows use image_width for both sides, giving a square image; grid rows use separate
        // width and height dimensions.
        if (!isGrid) {
            imageWidth = (int) context.getResources().getDimension(R.dimen.image_width);
            imageHeight = (int) context.getResources().getDimension(R.dimen.image_width);
        } else {
            imageWidth = (int) context.getResources().getDimension(R.dimen.grid_image_width);
            imageHeight = (int) context.getResources().getDimension(R.dimen.grid_image_height);
        }

        // Drops Fresco's memory and disk caches, so images are fetched again from their URIs
        // instead of being served from copies cached earlier.
        ImagePipeline pipeline = Fresco.getImagePipeline();
        pipeline.clearMemoryCaches();
        pipeline.clearDiskCaches();
        pipeline.clearCaches();

        // Loads stored image URIs for the initial products, replacing any earlier image and ID
        // lists.
        getImagesFromStorage(products, false);
    }

    /**
     * Same setup as the first constructor, without the locale or the cache clearing, plus the
     * multiSelect flag.
     */
    public ProductAdapter(Context context, List<Product> products, LayoutInflater inflater,
                          boolean isGrid, ProductItemClick listener, boolean multiSelect) {

        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        productSet.addAll(products);
        originalProducts = products;
        this.isGrid = isGrid;
        showImages = AppPreferences.getShowImages(context);

        if (!isGrid) {
            imageWidth = (int) context.getResources().getDimension(R.dimen.image_width);
            imageHeight = (int) context.getResources().getDimension(R.dimen.image_width);
        } else {
            imageWidth = (int) context.getResources().getDimension(R.dimen.grid_image_width);
            imageHeight = (int) context.getResources().getDimension(R.dimen.grid_image_height);
        }
        this.multiSelect = multiSelect;
        getImagesFromStorage(products, false);
    }

    /**
     * Works like the multiSelect constructor, but a null context leaves both image sizes at 0.
     * openItem stays false here; only setOpenItem changes it.
     */
    public ProductAdapter(Context context, List<Product> products, LayoutInflater inflater,
                          boolean isGrid, ProductItemClick listener, boolean multiSelect, boolean openItem) {

        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        productSet.addAll(products);
        originalProducts = products;
        this.isGrid = isGrid;
        showImages = AppPreferences.getShowImages(context);

        if (!isGrid) {
            if (this.context != null) {
                imageWidth = (int) this.context.getResources().getDimension(R.dimen.image_width);
                imageHeight = (int) this.context.getResources().getDimension(R.dimen.image_width);
            }
        } else {
            if (this.context != null) {
                imageWidth = (int) this.context.getResources().getDimension(R.dimen.grid_image_width);
                imageHeight = (int) this.context.getResources().getDimension(R.dimen.grid_image_height);
            }
        }
        this.multiSelect = multiSelect;
        getImagesFromStorage(products, false);
        this.openItem = false;
    }

    /**
     * Adds showTypeHeader, which shows a product-type title on each row where the type changes
     * from the row before.
     */
    public ProductAdapter(Context context, List<Product> products, LayoutInflater inflater, boolean isGrid,
                          boolean showTypeHeader, ProductItemClick listener, boolean multiSelect) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        productSet.addAll(products);
        originalProducts = products;
        this.isGrid = isGrid;
        showImages = AppPreferences.getShowImages(context);

        if (!isGrid) {
            imageWidth = (int) this.context.getResources().getDimension(R.dimen.image_width);
            imageHeight = (int) this.context.getResources().getDimension(R.dimen.image_width);
        } else {
            imageWidth = (int) this.context.getResources().getDimension(R.dimen.grid_image_width);
            imageHeight = (int) this.context.getResources().getDimension(R.dimen.grid_image_height);
        }

        this.multiSelect = multiSelect;
        this.showTypeHeader = showTypeHeader;
        getImagesFromStorage(products, false);
    }

    public void setEStoreProduct(boolean eStoreProduct) {
        isEStoreProduct = eStoreProduct;
    }

    public void setUrbanPiperProduct(boolean urbanPiperProduct) {
        isUrbanPiperProduct = urbanPiperProduct;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is bound as a product item
        if (openItem && (context instanceof MainActivity))
            return 2;
        return 2;
    }

    /**
     * Type 1 inflates a header layout and any other type a product row, each in a list or grid
     * variant; getItemViewType returns 2, so product rows are built.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!isGrid) {
            if (viewType == 1) {
                View headerView = inflater.inflate(R.layout.list_header_view, parent, false);
                return new HeaderViewHolder(headerView);
            } else {
                View view = inflater.inflate(R.layout.product_list_item, parent, false);
                return new ProductViewHolder(view);
            }
        } else {
            if (viewType == 1) {
                View headerView = inflater.inflate(R.layout.grid_header_view, parent, false);
                return new HeaderViewHolder(headerView);
            } else {
                View view = inflater.inflate(R.layout.product_list_item_grid, parent, false);
                return new ProductViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type 2 rows get all the data binding; type 1 rows only get a click handler that forwards
        // to the listener.
        if ((holder.getItemViewType() == 2)) {
            final Product product = products.get(position);

            ProductViewHolder productViewHolder = (ProductViewHolder) holder;

            // Some layouts lack the title view, hence the null check. A title shows at position 0
            // and wherever the type differs from the previous row, so products must be grouped by
            // type: types A, A, B give titles on rows 0 and 2.
            if (productViewHolder.headerTitle != null) {
                if (showTypeHeader && position == 0) {
                    productViewHolder.headerTitle.setVisibility(View.VISIBLE);
                    // Only the first row maps type OTHER to the localized product label; later
                    // type changes show the raw type string.
                    if (product.getProductType().equalsIgnoreCase("OTHER"))
                        productViewHolder.headerTitle.setText(QBApp.getInstance().getString(R.string.product));
                    else
                        productViewHolder.headerTitle.setText(product.getProductType());
                } else if (showTypeHeader && !products.get(position - 1).getProductType().equals(product.getProductType())) {
                    productViewHolder.headerTitle.setVisibility(View.VISIBLE);
                    productViewHolder.headerTitle.setText(product.getProductType());
                } else {
                    productViewHolder.headerTitle.setVisibility(View.GONE);
                }
            }

            // The price is hidden for promotional products or when getEnablePunjabMunciple is on.
            // Otherwise it is set visible again, because recycled holders may still have it
            // hidden.
            if (product.getIsPromotionalProduct() || AppPreferences.getEnablePunjabMunciple())
                productViewHolder.productPrice.setVisibility(View.GONE);
            else
                productViewHolder.productPrice.setVisibility(View.VISIBLE);

            // A bundle name is appended in brackets, for example Juice (Pack of 6).
            if (!StringUtils.isEmpty(product.getBundleName()))
                productViewHolder.productName.setText(product.getProductName() + " (" + product.getBundleName() + ")");
            else
                productViewHolder.productName.setText(product.getProductName());

            // The price is rounded with CommonUtils.ROUNDING_NUMBER and formatted for the app's
            // country code; the online modes overwrite this text further down.
            productViewHolder.productPrice.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(product.getProductPrice(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

            // Visibility is reset before an image source is chosen, since a recycled row may still
            // show the previous product's state.
            productViewHolder.productImage.setVisibility(View.VISIBLE);
            productViewHolder.productImageCopy.setVisibility(View.GONE);

            // Image source in order of priority: stored URI for this product, then product image
            // location (skipped when MySquare is on), then initials on a colored background.
            Uri uri = null;
            if (imageUris != null && imageIds != null) {
                // Entries are matched by product ID, so products without a stored entry get no
                // stored image.
                int imageIndex = imageIds.indexOf(String.valueOf(product.getProductID()));
                // The size check keeps the lookup inside imageUris when the two lists differ in
                // length. indexOf takes the first match, so an ID stored twice by appending uses
                // its earlier URI.
                if (imageIndex >= 0 && imageIndex < imageUris.size())
                    uri = imageUris.get(imageIndex);
            }
            if (uri != null) {
                productViewHolder.productImage.setVisibility(View.VISIBLE);
                productViewHolder.productImageCopy.setVisibility(View.GONE);
                productViewHolder.initialTitle.setVisibility(View.GONE);

                productViewHolder.productImage.setImageURI(uri);
            } else if (!StringUtils.isEmpty(product.getImageLocation()) && (!AppPreferences.isEnableMySquare())) {
                productViewHolder.productImage.setVisibility(View.VISIBLE);
                productViewHolder.productImageCopy.setVisibility(View.GONE);
                productViewHolder.initialTitle.setVisibility(View.GONE);

                productViewHolder.productImage.setImageURI(product.getImageLocation());

            } else {
                productViewHolder.productImage.setVisibility(View.GONE);
                productViewHolder.initialTitle.setVisibility(View.VISIBLE);
                productViewHolder.productImageCopy.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(product.getInitialTitle()))
                    productViewHolder.initialTitle.setText(product.getInitialTitle());
                else
                    productViewHolder.initialTitle.setText(CommonUtils.getProductInitials(product.getProductName()));
                // Initials come from initialTitle when it is set, otherwise from the product name.
                // The placeholder is colored from the product's color code and sized for list or
                // grid.
                CommonUtils.setBackground(context, product.getColorCode(), productViewHolder.productImageCopy, isGrid);
            }

            // Joins barcode and SKU with a comma when both exist, for example Barcode: 123, SKU:
            // A1 with the localized labels. With neither, the text is set empty, which clears a
            // recycled row.
            if (productViewHolder.extras != null) {
                String extraText = "";
                if (!StringUtils.isEmpty(product.getBarcode()))
                    extraText = context.getString(R.string.barcode) + ": " + product.getBarcode();

                if (!StringUtils.isEmpty(product.getSkus())) {
                    if (extraText.length() > 0)
                        extraText = extraText + ", " + context.getString(R.string.sku) + ": " + product.getSkus();
                    else
                        extraText = extraText + context.getString(R.string.sku) + ": " + product.getSkus();
                }

                productViewHolder.extras.setText(extraText);
            }

            // isFromCart is always 1 here. Phone layouts pass the row's left edge, its visible top
            // and the holder's current adapter position; tab layouts pass 0, 0 and the position
            // captured at bind time.
            productViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bulkEdit)
                        return;
                    if (!context.getResources().getBoolean(R.bool.isTabLayout))
                        listener.onProductItemClick(product, 1,
                                getRightPosition(((ProductViewHolder) holder).container),
                                getVisibleTop(((ProductViewHolder) holder).container), ((ProductViewHolder) holder).productImage, holder.getAdapterPosition());
                    else
                        listener.onProductItemClick(product, 1, 0, 0, ((ProductViewHolder) holder).productImage, position);
                }
            });

            // Opens cart item details only from MainActivity, only when it is not an online order,
            // and only when inventory behaviour is not "Increase"; in the services list it asks to
            // remove the service from the store. The event is always consumed.
            productViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (context instanceof MainActivity && !((MainActivity) context).isOnLineOrder()
                            && !product.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase"))
                        ((MainActivity) context).openCartItemDetailsFragment(product);
                    else if (context instanceof ServiceActivity)
                        ((ServiceActivity) context).showRemoveServiceDialog(product);
                    return true;
                }
            });

            // Both online modes show a green yes or red no sell-online line, and they replace the
            // price with the currency symbol and that mode's own online price.
            if (isEStoreProduct || isUrbanPiperProduct) {
                productViewHolder.sellOnlineText.setVisibility(View.VISIBLE);

                if (isEStoreProduct) {
                    productViewHolder.sellOnlineText.setText(context.getString(R.string.sell_online) + ": " + (product.getSellOnline() == 1 ? context.getString(R.string.yes) : context.getString(R.string.no)));
                    productViewHolder.sellOnlineText.setTextColor(product.getSellOnline() == 1 ? context.getResources().getColor(R.color.green) : context.getResources().getColor(R.color.red));

                    productViewHolder.productPrice.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(product.getOnlinePrice()));
                } else {
                    productViewHolder.sellOnlineText.setText(context.getString(R.string.sell_online) + ": " + (product.getSellOnUrbanPiper() == 1 ? context.getString(R.string.yes) : context.getString(R.string.no)));
                    productViewHolder.sellOnlineText.setTextColor(product.getSellOnUrbanPiper() == 1 ? context.getResources().getColor(R.color.green) : context.getResources().getColor(R.color.red));

                    productViewHolder.productPrice.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(product.getUrbanPiperPrice()));
                }
                // In both online modes the checkbox mirrors getSellOnline, and ticking it changes
                // sellOnline.
                if (bulkEdit && productViewHolder.bulkEditCheckBox != null) {
                    productViewHolder.bulkEditCheckBox.setVisibility(View.VISIBLE);
                    // The old listener is cleared before setChecked; otherwise a recycled checkbox
                    // would fire the previous product's listener and change that product.
                    productViewHolder.bulkEditCheckBox.setOnCheckedChangeListener(null);
                    productViewHolder.bulkEditCheckBox.setChecked(product.getSellOnline() == 1);
                    productViewHolder.bulkEditCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Removing and then re-adding moves the product to the end of
                            // sellOnlineProducts, so it is listed once however often it is
                            // toggled; the rebind updates the yes/no text.
                            product.setSellOnline(isChecked ? 1 : 0);
                            if (sellOnlineProducts.contains(product))
                                sellOnlineProducts.remove(product);
                            sellOnlineProducts.add(product);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    productViewHolder.bulkEditCheckBox.setVisibility(View.GONE);
                }

            }
        } else if ((holder.getItemViewType() == 1)) {
            ((HeaderViewHolder) holder).headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHeaderClickListener();
                }
            });
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so later checkbox changes and bulk selections
     * show up in it.
     */
    public List<Product> getSellOnlineProduct() {
        return sellOnlineProducts;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Returns the top edge of the view's visible part, in the global coordinates filled in by
     * getGlobalVisibleRect.
     */
    private int getVisibleTop(View view) {
        Rect rectf = new Rect();
        view.getGlobalVisibleRect(rectf);

        int X = rectf.top;
        int Y = rectf.left;
        return rectf.top;
    }

    /**
     * Returns the view's left edge relative to its parent.
     */
    public int getRightPosition(View view) {
        return view.getLeft();
    }

    /**
     * Rebinds every row so the checkboxes appear or hide; while bulkEdit is on, row clicks return
     * at once.
     */
    public void setBulkEdit(boolean bulk) {
        bulkEdit = bulk;
        notifyDataSetChanged();
    }

    /**
     * Sets sellOnline to 1 or 0 on a snapshot of products on the computation scheduler. It emits
     * true before the loop and false after. On the main thread, true shows the progress dialog and
     * false moves each product to the end of sellOnlineProducts once and hides the dialog, and each
     * emission rebinds all rows. context must be an Activity.
     */
    public void selectInBulk(boolean selectInBulk) {
        bulkSelect = selectInBulk;
        // Copies the current rows, so the background loop and the final bookkeeping work on the
        // same set even if products is refilled in the meantime.
        final List<Product> targets = new ArrayList<>(products);
        if (bulkSelect) {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                            e.onNext(true);
                            for (Product p : targets) {
                                p.setSellOnline(1);
                            }
                            e.onNext(false);
                        }
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Runs on both emissions: the first rebind happens as the dialog
                            // opens, and the second shows the finished values.
                            notifyDataSetChanged();
                            if(aBoolean) {
                               progressDialog = CommonUtils.showProgressDialog(context, context.getString(R.string.wait_processing));
                            } else {
                               // Removing the targets before appending them keeps each product
                               // once: with sellOnlineProducts [B, X] and targets [A, B], the
                               // result is [X, A, B].
                               sellOnlineProducts.removeAll(new HashSet<>(targets));
                               sellOnlineProducts.addAll(targets);
                               CommonUtils.hideProgressDialog((Activity) context, progressDialog);
                            }
                        }
                    });
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                            e.onNext(true);
                            for (Product p : targets) {
                                p.setSellOnline(0);
                            }
                            e.onNext(false);
                        }
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            notifyDataSetChanged();
                            if(aBoolean) {
                                progressDialog = CommonUtils.showProgressDialog(context, context.getString(R.string.wait_processing));
                            } else {
                                sellOnlineProducts.removeAll(new HashSet<>(targets));
                                sellOnlineProducts.addAll(targets);
                                CommonUtils.hideProgressDialog((Activity) context, progressDialog);
                            }
                        }
                    });
        }
    }

    /**
     * Each call builds a new Filter. Filter runs performFiltering on its worker thread and
     * publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Online modes match names against originalProducts in memory; the other modes
                // search the database in a scope chosen by the hosting activity.
                if (isEStoreProduct || isUrbanPiperProduct) {
                    final FilterResults results = new FilterResults();
                    final ArrayList<Product> filteredList = new ArrayList<>();

                    if (originalProducts == null) {
                        // If original list is null, save the initial products list
                        originalProducts = new ArrayList<>(products);
                    }

                    // An empty query returns originalProducts itself, not narrowed by
                    // sellOnlineFilter, and publishResults then makes products that same list.
                    if (charSequence == null || charSequence.length() == 0) {
                        // If search query is empty, return all products
                        results.count = originalProducts.size();
                        results.values = originalProducts;
                    } else {
                        // A case-insensitive substring match, so the query tea matches Green Tea.
                        String filterPattern = charSequence.toString().toLowerCase();
                        for (int i = 0; i < originalProducts.size(); i++) {
                            final Product product = originalProducts.get(i);
                            // Filter products based on the search query (e.g., matching product name)
                            if (product.getProductName().toLowerCase().contains(filterPattern)) {
                                if (!sellOnlineFilter || product.getSellOnline() > 0) {
                                    filteredList.add(product);
                                }
                            }
                        }
                        results.count = filteredList.size();
                        results.values = filteredList;
                    }
                    return results;
                } else {
                    final FilterResults results = new FilterResults();

                    // Search results are gathered into a new list on the filter's background
                    // thread, and products is refilled in place in publishResults.
                    // A null query leaves results empty with count 0.
                    if (charSequence != null) {
                        List<Product> found = new ArrayList<>();
                        // The activity type picks the search scope: MainActivity searches All
                        // Items, MemberShipActivity MEMBERSHIP, ServiceActivity SERVICE and any
                        // other activity OTHER. The cast needs an Activity context.
                        if (context instanceof MainActivity) {
                            found.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "All Items", false));
                        } else if (context instanceof MemberShipActivity) {
                            found.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "MEMBERSHIP", false));
                        } else if (context instanceof ServiceActivity) {
                            found.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "SERVICE", false));
                        } else {
                            found.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "OTHER", false));
                        }
                        results.values = found;
                        results.count = found.size();
                    }
                    return results;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Database search results refill products in place here on the main thread.
                if (!(isEStoreProduct || isUrbanPiperProduct) && results != null && results.values != null) {
                    List<Product> found = (List<Product>) results.values;
                    products.clear();
                    products.addAll(found);
                    // Pointing results.values at products makes the assignment below keep products
                    // as the same object the caller holds.
                    results.values = products;
                }
                // A database search that finds nothing has already emptied products above. Other
                // empty results (an e-store or Urban Piper search, or a null query) leave products
                // as it was, so the previous rows stay bound. Either way the search visibility is
                // set to false.
                if (results != null && results.count > 0) {
                    // In online mode this swaps in the filter's list, which after an empty query
                    // is originalProducts itself.
                    products = (ArrayList<Product>) results.values;
                    // Only MainActivity and ProductActivity are told whether the search found
                    // rows.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).updateSearchVisibilityStatus(true);
                    } else {
                        if (context instanceof ProductActivity)
                            ((ProductActivity) context).updateSearchVisibilityStatus(true);
                    }

                    notifyDataSetChanged();
                } else {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).updateSearchVisibilityStatus(false);
                    } else {
                        if (context instanceof ProductActivity)
                            ((ProductActivity) context).updateSearchVisibilityStatus(false);
                    }
                    notifyDataSetChanged();
                }

                // These activities get the final row count after every search, including when
                // nothing was found.
                if(context instanceof EStoreProductActivity)
                    ((EStoreProductActivity) context).shoNoData(products.isEmpty(), products.size());
                if(context instanceof UrbanPiperProductActivity)
                    ((UrbanPiperProductActivity) context).shoNoData(products.isEmpty(), products.size());
                if (context instanceof RefundWithoutInvoiceActivity)
                    ((RefundWithoutInvoiceActivity) context).showNoData(products.isEmpty(), products.size());
            }
        };
    }

    public void setOpenItem(Boolean openItem) {
        this.openItem = openItem;
    }

    public void updateOriginalValues(List<Product> originalProducts) {
        this.originalProducts = new ArrayList<>(originalProducts);
    }

    /**
     * Stores the sell-online flag for the next text search and sorts products in place: 0 sorts by
     * online price ascending, 1 descending, 2 by name A to Z and 3 by name Z to A; any other value
     * keeps the order. The flag does not narrow the rows already shown.
     */
    public void applyFilter(boolean isSellOnline, int sortOrder) {
        sellOnlineFilter = isSellOnline;

        // Sort based on the selected order
        if (sortOrder == 0) {
            // Price Lowest to Highest
            Collections.sort(products, new Comparator<Product>() {
                @Override
                public int compare(Product o1, Product o2) {
                    return Double.compare(o1.getOnlinePrice(), o2.getOnlinePrice());
                }
            });
        } else if (sortOrder == 1) {
            // Price Highest to Lowest
            Collections.sort(products, new Comparator<Product>() {
                @Override
                public int compare(Product o1, Product o2) {
                    return Double.compare(o2.getOnlinePrice(), o1.getOnlinePrice());
                }
            });
        } else if (sortOrder == 2) {
            // A to Z
            Collections.sort(products, new Comparator<Product>() {
                @Override
                public int compare(Product o1, Product o2) {
                    // The name comparison is case-sensitive, so Zebra sorts before apple.
                    return o1.getProductName().compareTo(o2.getProductName());
                }
            });
        } else if (sortOrder == 3) {
            // Z to A
            Collections.sort(products, new Comparator<Product>() {
                @Override
                public int compare(Product o1, Product o2) {
                    return o2.getProductName().compareTo(o1.getProductName());
                }
            });
        }

        // The online activities get the row count before the rows are rebound.
        if(context instanceof EStoreProductActivity)
            ((EStoreProductActivity) context).shoNoData(products.isEmpty(), products.size());
        if(context instanceof UrbanPiperProductActivity)
            ((UrbanPiperProductActivity) context).shoNoData(products.isEmpty(), products.size());

        notifyDataSetChanged();
    }

    /**
     * Rebuilds products from originalProducts by category and brand, then keeps enabled, disabled
     * or all products by sellOnline, chosen by a localized label.
     */
    public void sortCategoryWise(String category, String brand, String sellOnline) {
        // The code maps these Hindi labels to the English values All Category and All Brand, so
        // the checks below match either language.
        if (category.equalsIgnoreCase("सभी केटेगरी"))
            category = "All Category";
        if (brand.equalsIgnoreCase("सभी ब्रांड"))
            brand = "All Brand";

        // When both fields point to one list, clearing products would also empty originalProducts,
        // so a copy is taken first.
        if (originalProducts == products) {
            originalProducts=new ArrayList<>(products);
        }
        if (category.equalsIgnoreCase("All Category") && brand.equalsIgnoreCase("All Brand")) {
            products.clear();
            products.addAll(originalProducts);
        } else {
            products.clear();
            for (Product item : originalProducts) {
                // With one side set to all, the other is matched as a case-sensitive substring, so
                // brand Co matches Coca; with both set, both must be equal ignoring case.
                if (category.equalsIgnoreCase("All Category")) {
                    if (item.getBrandName().contains(brand)) {
                        products.add(item);
                    }
                } else if (brand.equalsIgnoreCase("All Brand")) {
                    if (item.getCategoryName().contains(category)) {
                        products.add(item);
                    }
                } else if (item.getCategoryName().equalsIgnoreCase(category) && item.getBrandName().equalsIgnoreCase(brand)) {
                    products.add(item);
                }
            }
        }

        List<Product> filteredList = new ArrayList<>();
        // The label is compared with the localized enabled and disabled strings; any other label
        // keeps every row.
        if (sellOnline.equalsIgnoreCase(context.getString(R.string.enabled_products))) {
            for (Product item : products) {
                if (item.getSellOnline() == 1) {
                    filteredList.add(item);
                }
            }
        } else  if (sellOnline.equalsIgnoreCase(context.getString(R.string.disabled_products))) {
            for (Product item : products) {
                if (item.getSellOnline() == 0) {
                    filteredList.add(item);
                }
            }
        } else {
            filteredList.addAll(products);
        }

        products.clear();
        products.addAll(filteredList);

        if(context instanceof EStoreProductActivity)
            ((EStoreProductActivity) context).shoNoData(products.isEmpty(), products.size());
        if(context instanceof UrbanPiperProductActivity)
            ((UrbanPiperProductActivity) context).shoNoData(products.isEmpty(), products.size());

        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting screen. onProductItemClick receives the product, the value 1, the
     * row's left and top, its image view and a position; onHeaderClickListener is called from
     * header rows.
     */
    public interface ProductItemClick {
        void onProductItemClick(Product product, int isFromCart, int left, int i, ImageView productImage, int position);

        void onHeaderClickListener();
    }

    /**
     * Sizes the view to the loaded image: width is the image's pixel width, height is fixed to the
     * _75sdp dimension and the aspect ratio is width over height, so a 300×150 image gives 2.0. A
     * null imageInfo changes nothing.
     */
    void resizeImage(@Nullable ImageInfo imageInfo, SimpleDraweeView imageView) {
        if (imageInfo != null) {
            imageView.getLayoutParams().width = imageInfo.getWidth();
            imageView.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen._75sdp);
            imageView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    /**
     * Calls onChanged right after registering, so a newly attached observer refreshes every row at
     * once.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        observer.onChanged();
    }

    /**
     * Serves both list and grid layouts. findViewById gives null for ids a layout lacks, hence the
     * null checks on headerTitle and extras and the Nullable checkbox.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView productImage;
        TextView productName, productPrice, headerTitle, extras, sellOnlineText;
        LinearLayout container, imageLayout;
        ImageView productImageCopy;
        TextView initialTitle;
        @Nullable
        CheckBox bulkEditCheckBox;

        public ProductViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            productPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.product_image);
            productImageCopy = (ImageView) itemView.findViewById(R.id.product_image_copy);
            initialTitle = (TextView) itemView.findViewById(R.id.initial_title);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            extras = (TextView) itemView.findViewById(R.id.tv_extras);
            sellOnlineText = (TextView) itemView.findViewById(R.id.tv_sell_online);
            bulkEditCheckBox = (CheckBox) itemView.findViewById(R.id.cb_bulk_edit);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerTitle;
        LinearLayout headerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_add_custom_item);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_header_view);
        }
    }

    /**
     * Builds product IDs in list order and asks ImageStorageManager for PNG URIs for them.
     * isAppend false replaces both lists; true appends to both, so positions stay paired. Any
     * exception sets imageUris to null and leaves imageIds as it was, and a later append then
     * throws on the null list, so imageUris stays null.
     */
    public void getImagesFromStorage(List<Product> productList, Boolean isAppend) {
        List<String> idList = new ArrayList<>();
        for (Product product : productList) {
            idList.add(String.valueOf(product.getProductID()));
        }

        try {
            if (!isAppend) {
                // Kept mutable so later calls can append to it
                imageUris = new ArrayList<>(Arrays.asList(ImageStorageManager.getInstance().getImageListFromStorage(GlobalEnum.ImageExtensions.PNG, idList.toArray(new String[productList.size()]))));
                imageIds = idList;
            } else {
                imageUris.addAll(Arrays.asList(ImageStorageManager.getInstance().getImageListFromStorage(GlobalEnum.ImageExtensions.PNG, idList.toArray(new String[productList.size()]))));
                imageIds.addAll(idList);
            }
        } catch (Exception e) {
            imageUris = null;
        }
    }

    /**
     * Clears products on the main thread, fills it in the background from a database search in
     * scope OTHER, and rebinds when done. The adapter field has to be assigned before execute.
     */
    private class ProductSearchTask extends AsyncTask<String, Void, Void> {

        ProductAdapter adapter;
        private String searchText;

        @Override
        protected void onPreExecute() {
            adapter.products.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            searchText = strings[0];
            adapter.products.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) adapter.context, searchText, "OTHER", false));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            adapter.notifyDataSetChanged();
        }
    }
}
