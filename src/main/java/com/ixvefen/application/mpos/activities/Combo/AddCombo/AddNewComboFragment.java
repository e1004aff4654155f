/*
 * Runs the form for creating or editing a combo product: name, barcode, selling price, a
 * price-inclusive flag, category, taxes, extra charges, product sets and an image. The fragment is
 * the view side of AddNewComboPresenter. The presenter reads the form through the getter methods,
 * and it pushes state back through updateView, setUpToolbar, updateCatSubCatText and
 * refreshProductSetList. Product sets come in as local broadcasts, while taxes, charges, category
 * and image state come in through public methods that the host activity calls. Calls must run in
 * order: onCreateView runs setUp, which binds views, creates the presenter and registers the
 * receiver; onActivityCreated then wires the listeners, and onDestroyView unregisters the
 * receiver.
 */
package com.ixvefen.application.mpos.activities.Combo.AddCombo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Combo.AddCombo.Presenter.AddNewComboPresenter;
import com.ixvefen.application.mpos.activities.Combo.AddCombo.View.AddNewComboView;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.AddProductSetFragment;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.adapter.ComboGroupAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class AddNewComboFragment extends BaseFragment2 implements AddNewComboView {
    @BindView(R.id.ll_spinner)
    RelativeLayout layoutCategory;

    @BindView(R.id.ll_tax_spinner)
    RelativeLayout spinnerTax;

    @BindView(R.id.ll_charges_spinner)
    RelativeLayout spinnerCharges;

    @BindView(R.id.tv_category_name)
    TextView tvCatSubCatName;

    @BindView(R.id.ll_tax_container)
    LinearLayout layoutTaxes;

    @BindView(R.id.ll_charges_container)
    LinearLayout layoutCharges;

    @BindView(R.id.cl_add_product_set)
    ConstraintLayout layoutAddProductSet;

    @BindView(R.id.et_combo_box_name)
    EditText etComboName;

    @BindView(R.id.et_combo_box_barcode)
    EditText etComboBarCode;

    @BindView(R.id.et_combo_selling_price)
    EditText etComboSellingPrice;

    @BindView(R.id.cb_price_inclusive)
    AppCompatCheckBox cbIsPriceInclusive;

    @BindView(R.id.rv_product_set)
    RecyclerView rvProductSet;

    @BindView(R.id.no_product_set_layout)
    View noProductSetLayout;

    @BindView(R.id.iv_back)
    ImageView ivBackButton;

    @BindView(R.id.tv_header_title)
    TextView tvToolbarTitle;

    @BindView(R.id.iv_del)
    ImageView ivDelete;

    @BindView(R.id.combo_save)
    TextView tvComboSave;

    @BindView(R.id.iv_add_image)
    ImageView ivProductImage;

    @BindView(R.id.tv_product_initial)
    TextView tvInitialTitle;

    @BindView(R.id.iv_default_image)
    ImageView ivDefaultImage;

    @BindView(R.id.tax_list_layout)
    LinearLayout layoutListTaxLayout;

    /**
     * Set only by updateProductBitmap and passed to presenter.saveCombo and to the image tag
     * screen; it stays false until updateProductBitmap runs.
     */
    boolean isNewProduct;

    /**
     * Kept so setListener can find the tax and charge add buttons, which have no bound field.
     */
    View rootView;

    AddNewComboPresenter<AddNewComboView> presenter;
    Unbinder unbinder;
    LayoutInflater layoutInflater;

    /**
     * One receiver handles three actions. NEW adds the received group to the presenter and shows
     * the list. EDIT only refreshes the list and leaves the presenter alone. DELETE removes the
     * group and shows the list only if any sets remain, so deleting the last one shows the empty
     * layout.
     */
    private final BroadcastReceiver productSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCT_SET_NEW")) {
                ComboGroup comboGroup = intent.getExtras().getParcelable("PRODUCT_SET");
                presenter.addProductSet(comboGroup);
                refreshProductSetList(true);
            } else if (intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCT_SET_EDIT")) {
                refreshProductSetList(true);
            } else if (intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCT_SET_DELETE")) {
                ComboGroup comboGroup = intent.getExtras().getParcelable("PRODUCT_SET");
                presenter.deleteProductSet(comboGroup);
                refreshProductSetList(presenter.getProductSetList().size() > 0);
            }
        }
    };
    /**
     * The three image-state fields are filled by updateProductBitmap or loadProductImage, and the
     * presenter reads them back through getColorCode, getProductInitial and getBitmap.
     */
    private String productInitial;
    private String colorCode;
    /**
     * Turns true when a bitmap is supplied or the combo is new; nothing in this class sets it back
     * to false.
     */
    boolean imageChanged;
    private Bitmap productBitmap;
    ComboGroupAdapter productSetAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is kept for later use by the category dialog and by the tax and charge
        // rows; setUp runs before returning, so bound views and the presenter exist by
        // onViewCreated.
        View view = inflater.inflate(R.layout.add_combo_fragment, container, false);
        layoutInflater = inflater;
        setUp(view);
        // Logs a landing analytics event each time the view is created.
        QBApp.getInstance().sendFirebaseEvent("addComboFragment", "add_combo_landing", "Landed on add combo page");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after setUp has bound the views in onCreateView.
        setListener();
        // When StringUtils.isImark() holds and the stored registration type matches the
        // R.string.PAN text, ignoring case, the tax list and the price-inclusive checkbox are
        // hidden.
        if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase(requireContext().getString(R.string.PAN))) {
            layoutListTaxLayout.setVisibility(View.GONE);
            cbIsPriceInclusive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint shows a sample price of 2200.00, formatted for QBApp.countryCode.
        etComboSellingPrice.setHint("Ex. " + StringUtils.getCurrencyFormate(2200.00, QBApp.countryCode));
    }

    /**
     * A null product leaves the bundle empty, which is create mode; a bundle is always set, so
     * getArguments() is non-null for fragments built here.
     */
    public static AddNewComboFragment newInstance(Product product) {
        AddNewComboFragment fragment = new AddNewComboFragment();
        Bundle args = new Bundle();
        if (product != null) {
            args.putParcelable("ARG_PRODUCT_ITEM", product);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUp(View view) {
        // Binding comes first so the bound fields exist before the presenter is attached and given
        // the arguments.
        unbinder = ButterKnife.bind(this, view);
        this.rootView = view;
        presenter = new AddNewComboPresenter<>(AddNewComboFragment.this.getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        assert getArguments() != null;
        presenter.initData(getArguments());
        // The same receiver is registered under three separate filters, one per action.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(productSetReceiver,
                        new IntentFilter("ASSIGN_PRODUCT_SET_NEW"));
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(productSetReceiver,
                        new IntentFilter("ASSIGN_PRODUCT_SET_EDIT"));
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(productSetReceiver,
                        new IntentFilter("ASSIGN_PRODUCT_SET_DELETE"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A single unregisterReceiver call removes the receiver from all three filters registered
        // in setUp.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(productSetReceiver);
    }

    /**
     * On Category Selected process the data
     */
    private void onCategorySelected(Category category, SubCategory subCategory) {
        presenter.handleCategorySelection(category, subCategory);
    }

    /**
     * Show dialog to select category
     */
    private void onCategoryClick(View v) {
        // The dialog's selection callback forwards the category and sub-category to the presenter;
        // the "OTHER" argument is passed through as given.
        new CategorySubCategoryDialog().showDialog(getActivity(), getActivity(), layoutInflater, (category, subCategory) -> {
            onCategorySelected(category, subCategory);
        }, "OTHER");
    }


    public void setListener() {
        layoutCategory.setOnClickListener(v -> onCategoryClick(v));
        spinnerTax.setOnClickListener(v -> onTaxSpinnerClick(v));
        spinnerCharges.setOnClickListener(v -> onChargesSpinnerClick(v));
        layoutAddProductSet.setOnClickListener(v -> onProductSetClick(v));

        tvComboSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only when presenter.validateData() returns true; after saveCombo,
                // CommonUtils.sendBroadCast notifies the activity.
                if (presenter.validateData()) {
                    presenter.saveCombo(isNewProduct);
                    CommonUtils.sendBroadCast(getActivity());
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter.deleteCombo runs only when the confirmation dialog reports status
                // true.
                new GlobalDialog().openDialog(getContext(),
                        getString(R.string.clear_combo), 25, new GlobalDialog.ItemSelectedListener() {
                            @Override
                            public void onActionSelected(boolean status, int action) {
                                if (status) {
                                    presenter.deleteCombo();
                                }
                            }
                        });
            }
        });

        ivProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current colour, initial, combo item, bitmap and new-product flag to
                // the host's tag screen; nothing happens outside ComboActivty.
                if (getActivity() instanceof ComboActivty) {
                    ((ComboActivty) getActivity()).showProductTagFragment(colorCode, productInitial, presenter.getComboItem(), productBitmap, isNewProduct);
                }
            }
        });
        rootView.findViewById(R.id.ll_tax_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ComboActivty) {
                    ((ComboActivty) getActivity()).showAddTaxDetailFragment();
                }
            }
        });
        rootView.findViewById(R.id.ll_charges_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ComboActivty) {
                    ((ComboActivty) getActivity()).showAddChargeDetailFragment();
                }
            }
        });
    }

    private void onTaxSpinnerClick(View v) {
        // Works as a toggle: an empty container is filled with rows for the presenter's selected
        // taxes, and a filled one is cleared, so a second tap collapses it.
        if (layoutTaxes.getChildCount() == 0) {
            ChargeSelectionViews.addTaxView(presenter.getSelectedTaxList(), layoutTaxes, layoutInflater);
        } else {
            layoutTaxes.removeAllViews();
        }
    }

    private void onChargesSpinnerClick(View v) {
        // Same toggle as the tax spinner, built from the presenter's selected additional charges.
        if (layoutCharges.getChildCount() == 0) {
            ChargeSelectionViews.addChargeDetails(presenter.getSelectedAdditionalChargeList(), layoutCharges, layoutInflater);
        } else {
            layoutCharges.removeAllViews();
        }
    }

    private void onProductSetClick(View v) {
        if (getActivity() instanceof ComboActivty)
            ((ComboActivty) getActivity()).attachFragmentToActivity(AddProductSetFragment.newInstance(null), "AddProductSetFragment");
    }

    @Override
    public void updateCatSubCatText(String name) {
        tvCatSubCatName.setText(name);
    }

    @Override
    public void updateView(Product comboItem) {
        // Fills the form from an existing combo; the price goes through String.valueOf, then the
        // stored image or initials are loaded.
        etComboName.setText(comboItem.getProductName());
        etComboBarCode.setText(comboItem.getBarcode());
        etComboSellingPrice.setText(String.valueOf(comboItem.getProductPrice()));
        cbIsPriceInclusive.setChecked(comboItem.isPriceInclusive());
        loadProductImage(comboItem);
    }

    @Override
    public void initializeProductSetRecyclerView() {
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter is built on the list that presenter.getProductSetList() returns. Edit opens
        // AddProductSetFragment for that group, and deletion is handled through the DELETE
        // broadcast.
        productSetAdapter = new ComboGroupAdapter(getActivity(), presenter.getProductSetList(), layoutInflater, new ComboGroupAdapter.onComboGroupListener() {
            @Override
            public void onComboGroupEdit(ComboGroup comboGroup, int position) {
                if (getActivity() instanceof ComboActivty)
                    ((ComboActivty) getActivity()).attachFragmentToActivity(AddProductSetFragment.newInstance(comboGroup), "AddProductSetFragment");
            }

            @Override
            public void onComboGroupDelete(ComboGroup comboGroup) {

            }
        });

        rvProductSet.setAdapter(productSetAdapter);
        rvProductSet.setLayoutManager(recyclerViewLayoutManager);
    }

    /**
     * Needs initializeProductSetRecyclerView to have run first, because productSetAdapter is used
     * without a null check.
     */
    @Override
    public void refreshProductSetList(Boolean showProductSet) {
        if (showProductSet) {
            noProductSetLayout.setVisibility(View.GONE);
            rvProductSet.setVisibility(View.VISIBLE);
        } else {
            noProductSetLayout.setVisibility(View.VISIBLE);
            rvProductSet.setVisibility(View.GONE);
        }
        productSetAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUpToolbar(@Nullable Product item) {
        ivBackButton.setOnClickListener(v -> onBackClick(v));
        // A non-null item means edit mode: its name becomes the title and the delete icon is
        // shown; otherwise it is create mode, and delete is hidden.
        if (item != null) {
            tvToolbarTitle.setText(item.getProductName());
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            tvToolbarTitle.setText(getString(R.string.create_new_combo));
            ivDelete.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View v) {
        if (getActivity() instanceof ComboActivty)
            ((ComboActivty) getActivity()).onBackPressed();
    }

    @Override
    public String getComboName() {
        return etComboName.getText().toString();
    }

    @Override
    public void setComboNameError(String message) {
        etComboName.setError(message);
        etComboName.requestFocus();
    }

    @Override
    public void setComboPriceError(String message) {
        etComboSellingPrice.setError(message);
        etComboSellingPrice.requestFocus();
    }

    @Override
    public String getComboBarcode() {
        return etComboBarCode.getText().toString();
    }

    @Override
    public Boolean getPriceInclusive() {
        return cbIsPriceInclusive.isChecked();
    }

    @Override
    public String getComboProductPrice() {
        return etComboSellingPrice.getText().toString();
    }

    @Override
    public void closeFragment() {
        if (getActivity() instanceof ComboActivty) {
            // Clearing hasChanges before the back press makes isChanges report false while the
            // activity handles it.
            hasChanges = false;
            ((ComboActivty) getActivity()).onBackPressed();
        }
    }

    @Override
    public void startSyncService() {
        // Starts SyncAdapter as a foreground service through CommonUtils.
        CommonUtils.startServiceForeground(requireContext(), new Intent(QBApp.getInstance(), SyncAdapter.class));
    }

    @Override
    public void updateComboList() {
        if (getActivity() instanceof ComboActivty)
            ((ComboActivty) getActivity()).updateComboList();

    }

    /**
     * With a bitmap, it marks the image changed and shows the bitmap with the initial hidden; with
     * null, it paints colorCode as the background and shows the initial text. A true isNewProduct
     * then forces imageChanged to true. For example, a null bitmap with isNewProduct false leaves
     * imageChanged unchanged.
     */
    public void updateProductBitmap(@Nullable String color, String initial, Bitmap bitmap, boolean isNewProduct) {
        ivDefaultImage.setVisibility(View.GONE);
        productBitmap = bitmap;
        productInitial = initial;
        colorCode = color;
        this.isNewProduct = isNewProduct;
        if (bitmap != null) {
            imageChanged = true;
            tvInitialTitle.setVisibility(View.GONE);
            ivProductImage.setImageBitmap(bitmap);
        } else {
            CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            tvInitialTitle.setText(initial);
            tvInitialTitle.setVisibility(View.VISIBLE);
        }
        if (isNewProduct)
            imageChanged = isNewProduct;
    }

    private void loadProductImage(Product comboItem) {
        ivDefaultImage.setVisibility(View.GONE);
        try {
            // Looks up a PNG named after the product ID, the same name saveComboImage writes.
            Uri imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(comboItem.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            // The decoded bitmap is kept so it can be saved or passed on later, even if the user
            // never changes the image.
            productBitmap = MediaStore.Images.Media.getBitmap(QBApp.getInstance().getContentResolver(), imageUri);

            // Skipping Picasso's memory cache for both reading and writing makes a newly saved
            // file show instead of a stale cached copy.
            Picasso.with(getActivity())
                    .load(imageUri)
                    .fit().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivProductImage);
            ivDefaultImage.setVisibility(View.GONE);
        } catch (Exception e) {
            tvInitialTitle.setVisibility(View.VISIBLE);
            colorCode = comboItem.getColorCode();
            CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);

            if (!StringUtils.isEmpty(comboItem.getColorCode())) {
                CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            }
            if (!StringUtils.isEmpty(comboItem.getInitialTitle())) {
                productInitial = comboItem.getInitialTitle();
            } else {
                productInitial = CommonUtils.getProductInitials(presenter.getComboItem().getProductName());
            }
            tvInitialTitle.setText(productInitial);
        }
    }

    @Override
    public String getColorCode() {
        return colorCode;
    }

    @Override
    public String getProductInitial() {
        return productInitial;
    }

    @Override
    public Bitmap getBitmap() {
        return productBitmap;
    }

    @Override
    public boolean isImageChanged() {
        return imageChanged;
    }

    @Override
    public void saveComboImage(int id) {
        // Writes productBitmap as a PNG named by the given id, so loadProductImage can find it by
        // product ID.
        ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission(String.valueOf(id), productBitmap, GlobalEnum.ImageTypesToStore.ProductImage, GlobalEnum.ImageExtensions.PNG, getActivity());
    }

    public void updateTaxes(Tax tax) {
        // Updates the presenter's selection first, then rebuilds the tax rows from it;
        // updateSelectedCharge below does the same for charges.
        presenter.updateTaxes(tax);
        ChargeSelectionViews.addTaxView(presenter.getSelectedTaxList(), layoutTaxes, layoutInflater);
    }

    public void updateSelectedCharge(AdditionalCharge additionalCharge) {
        presenter.updateSelectedCharge(additionalCharge);
        ChargeSelectionViews.addChargeDetails(presenter.getSelectedAdditionalChargeList(), layoutCharges, layoutInflater);
    }

    public void setSelectedCategory(Category category) {
        presenter.updateCategory(category);
    }

    /**
     * Starts true and is not tied to edits, so isChanges reports true whenever the host is
     * ComboActivty, until closeFragment or a confirmed exit clears it.
     */
    boolean hasChanges = true;

    public boolean isChanges() {
        if (getActivity() instanceof ComboActivty) {
            return hasChanges;
        } else {
            return false;
        }
    }

    public void showExitDialog() {
        new GlobalDialog(getString(R.string.resume), getString(R.string.discard)).openDialog(getActivity(), getString(R.string.resume_editing_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean confirm, int action) {
                // Only a confirmed result clears hasChanges and goes back; otherwise the form
                // stays open.
                if (confirm) {
                    hasChanges = false;
                    if (getActivity() instanceof ComboActivty) {
                        ((ComboActivty) getActivity()).onBackPressed();
                    }
                }
            }
        });
    }
}
