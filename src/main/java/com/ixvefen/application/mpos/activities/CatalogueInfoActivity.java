/*
 * Shows a catalogue hub screen, with one row per kind of catalogue data, each labelled with a live
 * count and opening the screen that manages that data. onCreate binds the layout, then shows or
 * hides rows based on the launch extras, a saved preference, the tablet resource flag and the
 * chain's industry. It then attaches the click handlers, fills the counts and loads the slide
 * animations. The modifier, table and third-party sections expand and collapse in place rather
 * than opening a screen. onResume recomputes every count, so numbers changed on a child screen
 * show up when the user returns.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ActiveTaxCounter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.ChargeCountQuery;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Implements Animation.AnimationListener only so the slide animations can register this activity;
 * the three callbacks at the end do nothing.
 */
public class CatalogueInfoActivity extends BaseSessionActivity implements Animation.AnimationListener {

    /**
     * ButterKnife fills these view fields in the ButterKnife.bind call in onCreate, so none of
     * them may be touched before that call.
     */
    @BindView(R.id.iv_hamburger)            ImageView ivHamBurger;
    @BindView(R.id.iv_back)                 ImageView ivBack;
    @BindView(R.id.ll_items_info)           LinearLayout llItems;
    @BindView(R.id.modifier_line)           View lineModifier;
    @BindView(R.id.ll_modifiers_info)       LinearLayout llModifiersInfo;
    @BindView(R.id.ll_membership_info)      LinearLayout llMembershipInfo;
    @BindView(R.id.ll_combo_info)           LinearLayout llCombosInfo;
    @BindView(R.id.combo_line)              View lineCombo;
    @BindView(R.id.tv_items)                TextView tvAllItems;
    @BindView(R.id.ll_service_info)         LinearLayout llServiceInfo;
    @BindView(R.id.tv_services)             TextView tvAllServices;
    @BindView(R.id.tv_modifiers)            TextView tvAllModifiers;
    @BindView(R.id.tv_membership)           TextView tvAllMembership;
    @BindView(R.id.tv_combos)               TextView tvAllCombos;
    @BindView(R.id.tv_modifier)             TextView tvModifiers;
    @BindView(R.id.tv_modifier_group)       TextView tvModifierGroup;
    @BindView(R.id.tv_taxes)                TextView tvTaxes;
    @BindView(R.id.tv_charges)              TextView tvCharges;
    @BindView(R.id.ll_category_info)        LinearLayout llCategoryInfo;
    @BindView(R.id.tv_category)             TextView tvAllCategories;
    @BindView(R.id.ll_brands_info)          LinearLayout llBrandsInfo;
    @BindView(R.id.tv_brands)               TextView tvAllBrands;
    @BindView(R.id.ll_discount_info)        LinearLayout llDiscountInfo;
    @BindView(R.id.tv_discount)             TextView tvAllDiscount;
    @BindView(R.id.ll_tables)               LinearLayout layoutTables;
    @BindView(R.id.layout_taxes)            LinearLayout layoutTaxes;
    @BindView(R.id.layout_charges)          LinearLayout layoutCharges;
    @BindView(R.id.layout_custom_attribute) LinearLayout layoutCustomAttribute;
    @BindView(R.id.layout_modifier_details) LinearLayout layoutModifierDetails;
    @BindView(R.id.iv_table_dropdown)       ImageView ivTableDropdown;
    @BindView(R.id.layout_table_details)    LinearLayout layoutTableDetails;
    @BindView(R.id.tv_floors)               TextView tvFloors;
    @BindView(R.id.tv_rooms)                TextView tvRooms;
    @BindView(R.id.tv_tables)               TextView tvTables;
    @BindView(R.id.iv_down_image)           ImageView ivDownImage;
    @BindView(R.id.line1)                   View line1;
    @BindView(R.id.ll_online_catalogue)     LinearLayout llOnlineCatalogue;
    @BindView(R.id.online_catalogue_line)   View lineOnlineCatalog;
    @BindView(R.id.tv_urbanpiper_modifier)  TextView tvUrbanpiperModifier;
    @BindView(R.id.tv_sell_on_urbanpiper)   TextView tvSellOnUrbanpiper;
    @BindView(R.id.tv_manage_urbanpiper_item) TextView tvManageUrbanpiperItem;
    @BindView(R.id.ll_urbanpiper_catalogue) LinearLayout llUrbanpiperCatalogue;
    @BindView(R.id.view_urbanpiper)         View viewUrbanpiper;
    @BindView(R.id.iv_urbanpiper_dropdown)  ImageView ivUrbanpiperDropdown;
    @BindView(R.id.layout_urbanpiper_options) LinearLayout layoutUrbanpiperOptions;

    /**
     * Fetched from the system service in onCreate; nothing in this class inflates with it.
     */
    LayoutInflater inflater;
    /**
     * Both are loaded once in onCreate and shared by all three expandable sections, so toggling
     * one section reuses the same Animation object another section may have just run.
     */
    private Animation slideDownAnimation, slideUpAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // id in the current content view.
        setContentView(R.layout.fragment_catalogue_info);
        ButterKnife.bind(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent intent = getIntent();
        // Without this check, an activity launched with no extras would throw on getExtras().get.
        if(intent.getExtras()!= null){
            // The literal comes first in equals, so a missing "Estore" extra (null) just leaves
            // the online catalogue row in its default state instead of throwing.
            if("fromestore".equals(intent.getExtras().get("Estore"))){
                llOnlineCatalogue.setVisibility(View.VISIBLE);
                lineOnlineCatalog.setVisibility(View.VISIBLE);
            }
        }
        // On phone layouts the hamburger slot shows a back arrow and its click calls finish().
        ivHamBurger.setImageDrawable(getDrawable(R.drawable.ic_arrow_back));
        // A saved preference decides whether the third-party catalogue group and its divider are
        // shown; the GONE branch sets both explicitly, whatever the layout's default.
        if (AppPreferences.getUrbanPiperStatus(this)) {
            llUrbanpiperCatalogue.setVisibility(View.VISIBLE);
            viewUrbanpiper.setVisibility(View.VISIBLE);
        } else {
            llUrbanpiperCatalogue.setVisibility(View.GONE);
            viewUrbanpiper.setVisibility(View.GONE);
        }
        // Tablet layouts hide the hamburger arrow and use the separate back button, which calls
        // onBackPressed instead of finish.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamBurger.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        }

        // Compares case-insensitively, so "food" or "Food" also reveals the modifier section and
        // its divider.
        if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
            llModifiersInfo.setVisibility(View.VISIBLE);
            lineModifier.setVisibility(View.VISIBLE);
        }
        // Memberships are shown only for the spa industry, and floor/room/table management only
        // for fine dine; other rows keep whatever visibility the layout gives them.
        if (CommonUtils.isIndustrySpa()) llMembershipInfo.setVisibility(View.VISIBLE);
        if (CommonUtils.isIndustryFineDine()) {
            layoutTables.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }

        // Listeners are attached before the counts are filled, and both happen before the
        // animations load, so a toggle handler reads slideDownAnimation and slideUpAnimation only
        // on a user click after onCreate has finished.
        setupClickListeners();
        initCounts();
        // The discount row is hidden for every industry after its listener is attached;
        // updateDiscountCount still sets its label.
        llDiscountInfo.setVisibility(View.GONE);

        // The listener is set on each animation only after it is loaded, since loadAnimation
        // creates a new object.
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_2);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_2);
        slideDownAnimation.setAnimationListener(this);
        slideUpAnimation.setAnimationListener(this);
    }

    /**
     * Wires every row of the screen. Most of them log an analytics event through QBApp and open a
     * child screen with request code 12, while the three expandable sections toggle in place.
     */
    private void setupClickListeners() {
        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ivBack is visible only on tablet layouts, but the listener is attached whenever the view
        // exists.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Every screen launched through startActivityResultWithAnimation uses request code 12;
        // this class handles no result, and counts refresh in onResume instead.
        llItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_product", "Product page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, ProductActivity.class), 12);
            }
        });

        // These three third-party entries use plain startActivity, with no request code, and the
        // modifier entry logs no analytics event.
        tvManageUrbanpiperItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "manage_urbanpiper_item", "Manage urbanpiper item page is clicked from catalogue info page");
                startActivity(new Intent(CatalogueInfoActivity.this, UrbanPiperItemActivity.class));
            }
        });

        tvSellOnUrbanpiper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "sell_on_urbanpiper", "Sell on urbanpiper page is clicked from catalogue info page");
                startActivity(new Intent(CatalogueInfoActivity.this, UrbanPiperProductActivity.class));
            }
        });

        tvUrbanpiperModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CatalogueInfoActivity.this, UrbanPiperModifierActivity.class));
            }
        });

        llServiceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_service", "Service page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, ServiceActivity.class), 12);
            }
        });

        // A GONE-to-VISIBLE toggle: if the details are GONE they are made visible before the
        // slide-down runs, so the animation plays on a shown view. Otherwise slide-up starts and
        // the view is set GONE. The chevron switches between its up and down icons to match the
        // new state.
        llModifiersInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutModifierDetails.getVisibility() == View.GONE) {
                    layoutModifierDetails.setVisibility(View.VISIBLE);
                    layoutModifierDetails.startAnimation(slideDownAnimation);
                    ivDownImage.setImageDrawable(ContextCompat.getDrawable(CatalogueInfoActivity.this, R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutModifierDetails.startAnimation(slideUpAnimation);
                    layoutModifierDetails.setVisibility(View.GONE);
                    ivDownImage.setImageDrawable(ContextCompat.getDrawable(CatalogueInfoActivity.this, R.drawable.ic_chevron_down));
                }
            }
        });

        // The table, floor and room section uses the same toggle pattern as the modifier section,
        // with its own chevron.
        layoutTables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutTableDetails.getVisibility() == View.GONE) {
                    layoutTableDetails.setVisibility(View.VISIBLE);
                    layoutTableDetails.startAnimation(slideDownAnimation);
                    ivTableDropdown.setImageDrawable(ContextCompat.getDrawable(CatalogueInfoActivity.this, R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutTableDetails.startAnimation(slideUpAnimation);
                    layoutTableDetails.setVisibility(View.GONE);
                    ivTableDropdown.setImageDrawable(ContextCompat.getDrawable(CatalogueInfoActivity.this, R.drawable.ic_chevron_down));
                }
            }
        });

        // The third-party options section also uses this toggle pattern. The row itself is hidden
        // when the preference in onCreate is off, so this handler only fires when that integration
        // is enabled.
        llUrbanpiperCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutUrbanpiperOptions.getVisibility() == View.GONE) {
                    layoutUrbanpiperOptions.setVisibility(View.VISIBLE);
                    layoutUrbanpiperOptions.startAnimation(slideDownAnimation);
                    ivUrbanpiperDropdown.setImageDrawable(ContextCompat.getDrawable(CatalogueInfoActivity.this, R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutUrbanpiperOptions.startAnimation(slideUpAnimation);
                    layoutUrbanpiperOptions.setVisibility(View.GONE);
                    ivUrbanpiperDropdown.setImageDrawable(ContextCompat.getDrawable(CatalogueInfoActivity.this, R.drawable.ic_chevron_down));
                }
            }
        });

        llCombosInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_combo", "Combo page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, ComboActivty.class), 12);
            }
        });

        llBrandsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_brands", "Brands page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, BrandActivity.class), 12);
            }
        });

        llCategoryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_category", "Category page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, CategoryActivity.class), 12);
            }
        });

        // Needs the MANAGE_DISCOUNTS permission on the logged-in employee. If it is missing, the
        // denial toast uses the one-argument showToast, unlike the tax and charge rows.
        llDiscountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.checkPermissions("MANAGE_DISCOUNTS", EmployeeStore.getLoggedInEmployee())) {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_discount", "Discount page is clicked from catalogue info page");
                    CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, DiscountActivity.class), 12);
                } else {
                    CommonUtils.showToast(getString(R.string.permission_denied));
                }
            }
        });

        // On tablet layouts the fragment back stack is popped right after the membership screen is
        // launched. popBackStackImmediate runs synchronously and does nothing if the stack is
        // empty.
        llMembershipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_membership", "Membership page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, MemberShipActivity.class), 12);
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    popFragmentBackStack();
                }
            }
        });

        // The same ModifierActivity serves both rows. The "MODIFIER" extra set to true selects
        // single modifiers, and the modifier group row below sends no extra at all.
        tvModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_modifier", "Modifier page is clicked from catalogue info page");
                Intent intent = new Intent(CatalogueInfoActivity.this, ModifierActivity.class);
                intent.putExtra("MODIFIER", true);
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, intent, 12);
            }
        });

        tvModifierGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_modifier_group", "Modifier group page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, ModifierActivity.class), 12);
            }
        });

        // Both the tax and the charge rows check the same MANAGE_CHARGES permission, so one grant
        // opens both lists.
        layoutTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee())) {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_taxlist", "Tax list page is clicked from catalogue info page");
                    CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, TaxListActivity.class), 12);
                } else {
                    CommonUtils.showToast(CatalogueInfoActivity.this, getString(R.string.err_no_permission));
                }
            }
        });

        layoutCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee())) {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_charges", "Charges list page is clicked from catalogue info page");
                    CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, new Intent(CatalogueInfoActivity.this, ChargesListActivity.class), 12);
                } else {
                    CommonUtils.showToast(CatalogueInfoActivity.this, getString(R.string.err_no_permission));
                }
            }
        });

        // Tables, floors and rooms are all blocked while an order is in progress, and a toast asks
        // the user to settle it first. Only when no order is running is TableManagementActivity
        // opened.
        tvTables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OngoingOrderStore.isCurrentlyOrderRunning())
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                else {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_table", "Table page is clicked from catalogue info page");
                    Intent intent = new Intent(CatalogueInfoActivity.this, TableManagementActivity.class);
                    Bundle bundle = new Bundle();
                    // The "TAG" bundle value picks which list TableManagementActivity shows:
                    // "TABLES" here, "FLOORS" and "ROOMS" in the two handlers below.
                    bundle.putString("TAG", "TABLES");
                    intent.putExtras(bundle);
                    CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, intent, 12);
                }
            }
        });

        tvFloors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OngoingOrderStore.isCurrentlyOrderRunning())
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                else {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_floor", "Floor page is clicked from catalogue info page");
                    Intent intent = new Intent(CatalogueInfoActivity.this, TableManagementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", "FLOORS");
                    intent.putExtras(bundle);
                    CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, intent, 12);
                }
            }
        });

        tvRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OngoingOrderStore.isCurrentlyOrderRunning())
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                else {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_room", "Room page is clicked from catalogue info page");
                    Intent intent = new Intent(CatalogueInfoActivity.this, TableManagementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", "ROOMS");
                    intent.putExtras(bundle);
                    CommonUtils.startActivityResultWithAnimation(CatalogueInfoActivity.this, intent, 12);
                }
            }
        });

        // Opened with plain startActivity, with no request code. The row is visible only when
        // onCreate received the Estore extra.
        llOnlineCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_estore_product", "Estore product manage page is clicked from catalogue info page");
                startActivity(new Intent(CatalogueInfoActivity.this, EStoreProductActivity.class));
            }
        });

        // A lambda, unlike the anonymous classes above; the view argument is passed through and
        // not used.
        layoutCustomAttribute.setOnClickListener(view -> openAttributeList(view));
    }

    /**
     * Starts the attribute list with the animated start helper and no request code, so this click
     * sends no analytics event.
     */
    private void openAttributeList(View view) {
        CommonUtils.startActivityWithAnimation(this, new Intent(this, AttributeListActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs once from onCreate. Besides the count updates it sets tvAllModifiers to the plain
     * modifiers label with no count, and onResume does not repeat that step.
     */
    private void initCounts() {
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
     * onResume always follows onCreate, so on first launch every count is queried twice. After
     * returning from any child screen, the counts are queried again and reflect edits made there.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * Displays the count of Memberships
     */
    public void updateMembershipCount() {
        // Each label is the localized name plus the count in parentheses: for example, with the
        // membership string "Membership" and three MEMBERSHIP-type products, the text becomes
        // "Membership (3)".
        tvAllMembership.setText(getString(R.string.membership) + " (" + ProductDao.productCountByType("MEMBERSHIP") + ")");
    }

    /**
     * Displays the count of Modifier and Modifier Group
     */
    public void updateModifierCount() {
        // Modifiers and modifier groups are counted separately, and each count goes to its own
        // clickable row.
        tvModifiers.setText(getString(R.string.modifiers) + " (" + ModifierDao.getModifierCount() + ")");
        tvModifierGroup.setText(getString(R.string.modifier_groups) + " (" + ModifierDao.getModifierGroupCount() + ")");
    }

    /**
     * Displays the count of Combos
     */
    public void updateComboCount() {
        // The same ProductDao type filter as memberships, here with "COMBO".
        tvAllCombos.setText(getString(R.string.combos) + " (" + ProductDao.productCountByType("COMBO") + ")");
    }

    /**
     * Displays the count of Products
     */
    public void updateProductCount() {
        // Unlike the other product rows, this count comes from the DatabaseHelper singleton, not a
        // ProductDao type filter.
        tvAllItems.setText(getString(R.string.all_products) + " (" + DatabaseHelper.getsInstance(this).getProductCountNew() + ")");
    }

    /**
     * Displays the count of Services
     */
    public void updateServiceCount() {
        // Counts products of type "SERVICE", for example "Services (0)" when there are none.
        tvAllServices.setText(getString(R.string.services) + " (" + ProductDao.productCountByType("SERVICE") + ")");
    }

    /**
     * Displays the count of Categories
     */
    public void updateCategoryCount() {
        tvAllCategories.setText(getString(R.string.Categories) + " (" + CategoryDao.getCategoryCount() + ")");
    }

    /**
     * Displays the count of Brands
     */
    public void updateBrandCount() {
        tvAllBrands.setText(getString(R.string.brands) + " (" + BrandRepository.getBrandCount() + ")");
    }

    /**
     * Displays the count of Discounts
     */
    public void updateDiscountCount() {
        // Still runs even though the discount row is hidden in onCreate, so the label holds a
        // current count.
        tvAllDiscount.setText(getString(R.string.discounts) + " (" + DiscountDao.getDiscountCount() + ")");
    }

    /**
     * Displays the count of Taxes
     */
    public void updateTaxCount() {
        // The count comes from ActiveTaxCounter and is shown on the tax row, which the
        // MANAGE_CHARGES check guards.
        tvTaxes.setText(getString(R.string.taxes) + " (" + ActiveTaxCounter.getTaxCount() + ")");
    }

    /**
     * Displays the count of Charges
     */
    public void updateChargesCount() {
        // The charge count is shown on the row whose click is guarded by the same permission as
        // taxes.
        tvCharges.setText(getString(R.string.charges) + " (" + ChargeCountQuery.getChargeCount() + ")");
    }

    /**
     * Empty: the toggle handlers set visibility and chevrons themselves and rely on no animation
     * callback.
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

    /**
     * Used only by the membership click on tablet layouts; it pops synchronously from the support
     * fragment manager.
     */
    private void popFragmentBackStack(){
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate();
    }
}
