/*
 * Shows a catalogue menu whose rows open the screens for products, services, combos, categories,
 * brands, modifiers, memberships, taxes, charges, tables and online catalogues, with most rows
 * labelled by a count read from the local data stores. onCreate binds the views, sets up the
 * toolbar and click handlers, and shows or hides rows according to the UrbanPiper preference and
 * the chain's industry. It then fills in the counts and loads the slide animations that the
 * modifier and table sections use to expand and collapse. Most rows launch their screen with
 * request code 12. When that code comes back, onActivityResult reruns every count query, so the
 * labels reflect edits made on those screens.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.database.ActiveTaxCounter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.ChargeCountQuery;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * The purpose of this class is to allow the user to navigate or edit the required options by clicking on them. This also allows the user to go back to the previous activity by clicking the navigation icon in the toolbar.
 */
public class CatalogueActivity extends BaseSessionActivity implements Animation.AnimationListener {

    /**
     * All annotated view fields are assigned by ButterKnife.bind in onCreate from the
     * activity_catalogue layout and stay null until that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.layout_modifier_details)
    LinearLayout layoutModifierDetails;
    @BindView(R.id.ll_items_info)
    LinearLayout llItems;
    @BindView(R.id.ll_urbanpiper_catalogue)
    LinearLayout llUrbanpiperCatalogue;
    @BindView(R.id.ll_urbanpiper_products)
    LinearLayout llUrbanpiperProducts;
    @BindView(R.id.ll_urbanpiper_modifier)
    LinearLayout llUrbanpiperModifier;
    @BindView(R.id.view_urbanpiper)
    View viewUrbanpiper;
    @BindView(R.id.view_urbanpiper1)
    View viewUrbanpiper1;
    @BindView(R.id.view_urbanpiper_modifier)
    View viewUrbanpiperModifier;
    @BindView(R.id.ll_modifiers_info)
    LinearLayout llModifiersInfo;
    @BindView(R.id.iv_down_image)
    ImageView ivDownImage;
    @BindView(R.id.tv_modifier_group)
    TextView tvModifierGroup;
    @BindView(R.id.tv_modifier)
    TextView tvModifiers;

    @BindView(R.id.tv_services)
    TextView tvAllServices;
    @BindView(R.id.ll_service_info)
    LinearLayout llServiceInfo;

    @BindView(R.id.tv_modifiers)
    TextView tvAllModifiers;
    @BindView(R.id.ll_membership_info)
    LinearLayout llMembershipInfo;

    @BindView(R.id.tv_membership)
    TextView tvAllMembership;

    @BindView(R.id.tv_items)
    TextView tvAllItems;

    @BindView(R.id.ll_combo_info)
    LinearLayout llCombosInfo;

    @BindView(R.id.tv_combos)
    TextView tvAllCombos;

    @BindView(R.id.ll_category_info)
    LinearLayout llCategoryInfo;

    @BindView(R.id.tv_category)
    TextView tvAllCategories;

    @BindView(R.id.ll_brands_info)
    LinearLayout llBrandsInfo;

    @BindView(R.id.tv_brands)
    TextView tvAllBrands;

    @BindView(R.id.ll_discount_info)
    LinearLayout llDiscountInfo;

    @BindView(R.id.tv_discount)
    TextView tvAllDiscount;

    @BindView(R.id.layout_charges)
    LinearLayout layoutCharges;

    @BindView(R.id.layout_taxes)
    LinearLayout layoutTaxes;

    @BindView(R.id.tv_taxes)
    TextView tvTaxes;

    @BindView(R.id.tv_charges)
    TextView tvCharges;

    @BindView(R.id.iv_table_dropdown)
    ImageView ivTableDropdown;

    @BindView(R.id.layout_table_details)
    LinearLayout layoutTableDetails;

    @BindView(R.id.ll_tables)
    LinearLayout layoutTables;

    @BindView(R.id.line1)
    View line1;

    @BindView(R.id.tv_tables)
    TextView tvTables;

    @BindView(R.id.tv_floors)
    TextView tvFloors;

    @BindView(R.id.tv_rooms)
    TextView tvRooms;

    @BindView(R.id.modifier_line)
    View lineModifier;

    @BindView(R.id.combo_line)
    View lineCombo;

    @BindView(R.id.ll_online_catalogue)
    LinearLayout llOnlineCatalogue;

    /**
     * Both animations are shared by the modifier and table sections, so both sections start the
     * same Animation instances.
     */
    private Animation slideDownAnimation;
    private Animation slideUpAnimation;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        // Has to run before setupToolbar and setupClickListeners, which dereference the bound
        // fields.
        ButterKnife.bind(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        setupClickListeners();
        // The UrbanPiper preference decides whether the catalogue and product rows appear; the two
        // divider views are made visible in both branches.
        if (AppPreferences.getUrbanPiperStatus(CatalogueActivity.this)) {
            llUrbanpiperCatalogue.setVisibility(View.VISIBLE);
            viewUrbanpiper.setVisibility(View.VISIBLE);
            viewUrbanpiper1.setVisibility(View.VISIBLE);
            llUrbanpiperProducts.setVisibility(View.VISIBLE);
        } else {
            llUrbanpiperCatalogue.setVisibility(View.GONE);
            viewUrbanpiper.setVisibility(View.VISIBLE);
            viewUrbanpiper1.setVisibility(View.VISIBLE);
            llUrbanpiperProducts.setVisibility(View.GONE);
        }

        // The modifier row and its divider appear only when the chain's industry equals FOOD,
        // ignoring letter case. Otherwise they keep the visibility set in the layout.
        if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
            llModifiersInfo.setVisibility(View.VISIBLE);
            lineModifier.setVisibility(View.VISIBLE);
        }
        // The membership row is shown only for the spa industry, and the tables section only for
        // fine dine.
        if (CommonUtils.isIndustrySpa()) {
            llMembershipInfo.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isIndustryFineDine()) {
            layoutTables.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        // Fills in every count label once on open; onActivityResult repeats this after screens
        // launched with code 12 return.
        updateCounts();
        // The discount row is hidden on every open, even though its count text and click handler
        // have already been set.
        llDiscountInfo.setVisibility(View.GONE);
        // The animations load after the click handlers are attached. This works because the
        // handlers read these fields only when clicked, and no click can be handled before
        // onCreate returns.
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_2);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_2);
        // The listener is this activity, and its three callbacks do nothing, so the animations
        // only slide the views.
        slideDownAnimation.setAnimationListener(this);
        slideUpAnimation.setAnimationListener(this);
    }

    /**
     * Sets up the toolbar title and back navigation.
     */
    private void setupToolbar() {
        // Registers the toolbar as the action bar. The icon is tinted only after
        // setNavigationIcon, because getNavigationIcon has nothing to return before an icon is
        // set.
        setSupportActionBar(mToolbar);
        // The add-new item is hidden because this screen only navigates to other screens.
        ivAddNew.setVisibility(View.GONE);
        tvHeaderTitle.setText(getResources().getString(R.string.catalogue));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves the same as the system back action.
                onBackPressed();
            }
        });
    }

    /**
     * Sets the click listeners that open the catalogue sections.
     */
    private void setupClickListeners() {
        // Opens the product list through the shared helper with request code 12, so the counts
        // refresh when the user returns.
        llItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, ProductActivity.class), 12);
            }
        });

        // The UrbanPiper rows and the online catalogue row use plain startActivity with no request
        // code, so returning from them does not refresh the counts.
        llUrbanpiperCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CatalogueActivity.this.startActivity(new Intent(CatalogueActivity.this, UrbanPiperItemActivity.class));
            }
        });

        llUrbanpiperProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CatalogueActivity.this.startActivity(new Intent(CatalogueActivity.this, UrbanPiperProductActivity.class));
            }
        });

        llUrbanpiperModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CatalogueActivity.this.startActivity(new Intent(CatalogueActivity.this, UrbanPiperModifierActivity.class));
            }
        });

        llServiceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, ServiceActivity.class), 12);
            }
        });
        // Works as a toggle based on visibility alone. If the details are GONE, it shows them,
        // plays the slide-down animation and switches the chevron to up. Otherwise it plays the
        // slide-up animation, hides the details at once and switches the chevron back to down.
        llModifiersInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutModifierDetails.getVisibility() == View.GONE) {
                    layoutModifierDetails.setVisibility(View.VISIBLE);
                    layoutModifierDetails.startAnimation(slideDownAnimation);
                    ivDownImage.setImageDrawable(ContextCompat.getDrawable(CatalogueActivity.this, R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutModifierDetails.startAnimation(slideUpAnimation);
                    layoutModifierDetails.setVisibility(View.GONE);
                    ivDownImage.setImageDrawable(ContextCompat.getDrawable(CatalogueActivity.this, R.drawable.ic_chevron_down));
                }
            }
        });
        // Same toggle as the modifier section, applied to the tables, floors and rooms details
        // with their own chevron.
        layoutTables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutTableDetails.getVisibility() == View.GONE) {
                    layoutTableDetails.setVisibility(View.VISIBLE);
                    layoutTableDetails.startAnimation(slideDownAnimation);
                    ivTableDropdown.setImageDrawable(ContextCompat.getDrawable(CatalogueActivity.this, R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutTableDetails.startAnimation(slideUpAnimation);
                    layoutTableDetails.setVisibility(View.GONE);
                    ivTableDropdown.setImageDrawable(ContextCompat.getDrawable(CatalogueActivity.this, R.drawable.ic_chevron_down));
                }

            }
        });
        llCombosInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, ComboActivty.class), 12);
            }
        });
        llBrandsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, BrandActivity.class), 12);
            }
        });
        llCategoryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, CategoryActivity.class), 12);

            }
        });
        // Checks the MANAGE_DISCOUNTS permission of the logged-in employee. On denial it shows the
        // permission_denied text through the single-argument toast helper.
        llDiscountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_DISCOUNTS", EmployeeStore.getLoggedInEmployee())) {
                    CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, DiscountActivity.class), 12);
                } else {
                    CommonUtils.showToast(getString(R.string.permission_denied));
                }
            }
        });
        // When the isTabLayout boolean resource is true, this activity finishes right after
        // launching the membership screen.
        llMembershipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, MemberShipActivity.class), 12);

                if (getResources().getBoolean(R.bool.isTabLayout))
                    finishActivity();

            }
        });

        // The modifiers text and the modifier groups text both open ModifierActivity; they differ
        // only in that this one adds the MODIFIER extra set to true.
        tvModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CatalogueActivity.this, ModifierActivity.class);
                intent.putExtra("MODIFIER", true);
                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, intent, 12);
            }
        });

        tvModifierGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, ModifierActivity.class), 12);
            }
        });

        // Taxes and charges are both gated by the MANAGE_CHARGES permission. A denied user gets
        // the err_no_permission toast and no screen opens.
        layoutTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee()))
                    CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, TaxListActivity.class), 12);
                else {
                    CommonUtils.showToast(CatalogueActivity.this, getString(R.string.err_no_permission));
                }
            }
        });
        layoutCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee()))
                    CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, new Intent(CatalogueActivity.this, ChargesListActivity.class), 12);
                else {
                    CommonUtils.showToast(CatalogueActivity.this, getString(R.string.err_no_permission));
                }
            }
        });
        // Table, floor and room setup are refused while an order is running, and the user is told
        // to settle it first. Otherwise TableManagementActivity opens with the TAG extra set to
        // TABLES, FLOORS or ROOMS to pick the section.
        tvTables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                } else {
                    Intent intent = new Intent(CatalogueActivity.this, TableManagementActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("TAG", "TABLES");
                    intent.putExtras(extras);
                    CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, intent, 12);
                }
            }
        });
        tvFloors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                } else {
                    Intent intent = new Intent(CatalogueActivity.this, TableManagementActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("TAG", "FLOORS");
                    intent.putExtras(extras);
                    CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, intent, 12);
                }
            }
        });
        tvRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                } else {
                    Intent intent = new Intent(CatalogueActivity.this, TableManagementActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("TAG", "ROOMS");
                    intent.putExtras(extras);
                    CommonUtils.startActivityResultWithAnimation(CatalogueActivity.this, intent, 12);
                }
            }
        });

        llOnlineCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CatalogueActivity.this.startActivity(new Intent(CatalogueActivity.this, EStoreProductActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            updateCounts();
        }
    }

    /**
     * Method for updating the counts of services, products ,etc.
     */
    private void updateCounts() {
        // The modifiers header gets its plain label with no count. updateModifierCount then fills
        // in the modifier and modifier-group rows beneath it.
        tvAllModifiers.setText(getString(R.string.modifiers));
        updateModifierCount();
        updateMembershipCount();
        updateComboCount();
        updateProductCount();
        updateServiceCount();
        updateCategoryCount();
        updateBrandCount();
        updateDiscountCount();
        updateTaxCount();
        updateChargesCount();
    }

    /**
     * Each count label is the resource string followed by the count in parentheses. For example,
     * if the membership product count is 4, the text reads as the membership label followed by "
     * (4)".
     */
    public void updateMembershipCount() {
        tvAllMembership.setText(getString(R.string.membership) + " (" + ProductDao.productCountByType("MEMBERSHIP") + ")");
    }

    public void updateModifierCount() {
        // Modifiers and modifier groups are counted by two separate ModifierDao queries, so the
        // two labels can show different numbers.
        tvModifiers.setText(getString(R.string.modifiers) + " (" + ModifierDao.getModifierCount() + ")");
        tvModifierGroup.setText(getString(R.string.modifier_groups) + " (" + ModifierDao.getModifierGroupCount() + ")");
    }

    public void updateComboCount() {
        // Combos, services and memberships all come from ProductDao.productCountByType with the
        // type name in upper case.
        tvAllCombos.setText(getString(R.string.combos) + " (" + ProductDao.productCountByType("COMBO") + ")");
    }

    public void updateProductCount() {
        // Uses ProductDao.productCount with no type filter, unlike the combo, service and
        // membership counts.
        tvAllItems.setText(getString(R.string.all_products) + " (" + ProductDao.productCount() + ")");
    }

    public void updateServiceCount() {
        tvAllServices.setText(getString(R.string.services) + " (" + ProductDao.productCountByType("SERVICE") + ")");
    }

    public void updateCategoryCount() {
        tvAllCategories.setText(getString(R.string.Categories) + " (" + CategoryDao.getCategoryCount() + ")");
    }

    public void updateBrandCount() {
        tvAllBrands.setText(getString(R.string.brands) + " (" + BrandRepository.getBrandCount() + ")");
    }

    /**
     * Refreshed along with the other counts even while the discount row is hidden.
     */
    public void updateDiscountCount() {
        tvAllDiscount.setText(getString(R.string.discounts) + " (" + DiscountDao.getDiscountCount() + ")");
    }

    public void updateTaxCount() {
        // The tax and charge counts come from their own query classes rather than the product or
        // category data access classes.
        tvTaxes.setText(getString(R.string.taxes) + " (" + ActiveTaxCounter.getTaxCount() + ")");
    }

    public void updateChargesCount() {
        tvCharges.setText(getString(R.string.charges) + " (" + ChargeCountQuery.getChargeCount() + ")");
    }

    /**
     * this method is for finish Activity.
     */
    private void finishActivity() {
        // Called only from the membership handler on tablet layouts, after the membership screen
        // has been launched.
        finish();
    }

    /**
     * The three animation callbacks do nothing; all visibility and chevron changes happen in the
     * click handlers before or after starting the animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
