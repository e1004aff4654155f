/*
 * Builds the catalogue landing screen: a list of sections whose labels show record counts and
 * whose clicks open the matching management activities. onCreateView inflates the layout, binds
 * the views and shows or hides sections based on a preference, the chain's industry, the host's
 * fine-dine flag and the tax registration type. onActivityCreated then wires every click handler,
 * fills all count labels and loads two slide animations. Three sections (modifiers, tables and
 * llUrbanpiperCatalogue) expand and collapse in place and share those two animation objects; the
 * others launch activities, some only after a permission check or a running-order check. Only the
 * modifier counts are refreshed on resume; every other count is set once each time the view is
 * created.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AttributeListActivity;
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.EStoreProductActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.activities.TableManagementActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.activities.UrbanPiperItemActivity;
import com.ixvefen.application.mpos.activities.UrbanPiperModifierActivity;
import com.ixvefen.application.mpos.activities.UrbanPiperProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ActiveTaxCounter;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.ChargeCountQuery;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Implements AnimationListener only so it can be registered on both slide animations; the three
 * callbacks at the end of the class are empty, so the listener adds no behaviour to a toggle.
 */
public class CatalogueInfoFragment extends Fragment implements Animation.AnimationListener {
    /**
     * Chevron for the modifiers section; its drawable switches between up and down as
     * layoutModifierDetails expands and collapses.
     */
    @BindView(R.id.iv_down_image)
    ImageView ivDownImage;
    @BindView(R.id.ll_service_info)
    LinearLayout llServiceInfo;
    @BindView(R.id.ll_modifiers_info)
    LinearLayout llModifiersInfo;
    @BindView(R.id.tv_modifier_group)
    TextView tvModifierGroup;
    @BindView(R.id.tv_modifier)
    TextView tvModifiers;
    @BindView(R.id.tv_modifiers)
    TextView tvAllModifiers;
    @BindView(R.id.tv_manage_urbanpiper_item)
    TextView tvManageUrbanpiperItem;
    @BindView(R.id.tv_sell_on_urbanpiper)
    TextView tvSellOnUrbanpiper;
    @BindView(R.id.tv_urbanpiper_modifier)
    TextView tvUrbanpiperModifier;
    @BindView(R.id.layout_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.layout_charges)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_tables)
    LinearLayout layoutTables;
    @BindView(R.id.line1)
    View line1;
    /**
     * Unbinder returned by ButterKnife.bind in onCreateView; onDestroy calls unbind on it only
     * when it is non-null.
     */
    Unbinder binding;
    @BindView(R.id.tv_services)
    TextView tvAllServices;
    @BindView(R.id.tv_category)
    TextView tvAllCategories;
    @BindView(R.id.tv_brands)
    TextView tvAllBrands;
    @BindView(R.id.ll_brands_info)
    LinearLayout llBrandsInfo;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    @BindView(R.id.tv_items)
    TextView tvAllItems;
    @BindView(R.id.tv_taxes)
    TextView tvTaxes;
    @BindView(R.id.tv_charges)
    TextView tvCharges;
    @BindView(R.id.ll_items_info)
    LinearLayout llItems;
    @BindView(R.id.ll_combo_info)
    LinearLayout llCombosInfo;
    @BindView(R.id.ll_online_catalogue)
    LinearLayout llOnlineCatalogue;
    @BindView(R.id.tv_combos)
    TextView tvAllCombos;
    @BindView(R.id.ll_membership_info)
    LinearLayout llMembershipInfo;
    @BindView(R.id.combo_line)
    View lineCombo;
    @BindView(R.id.tv_membership)
    TextView tvAllMembership;
    @BindView(R.id.tv_discount)
    TextView tvAllDiscount;
    @BindView(R.id.modifier_line)
    View lineModifier;
    @BindView(R.id.tv_floors)
    TextView tvFloors;
    @BindView(R.id.tv_rooms)
    TextView tvRooms;
    @BindView(R.id.layout_custom_attribute)
    LinearLayout layoutCustomAttribute;
    @BindView(R.id.tv_tables)
    TextView tvTables;
    /**
     * Panel holding the tables, floors and rooms links; it is toggled open and closed by clicks on
     * layoutTables.
     */
    @BindView(R.id.layout_table_details)
    LinearLayout layoutTableDetails;

    /**
     * Panel holding the modifier and modifier-group links; it is toggled by clicks on
     * llModifiersInfo.
     */
    @BindView(R.id.layout_modifier_details)
    LinearLayout layoutModifierDetails;
    /**
     * Hidden in onActivityCreated after its click listener is bound, so the handler is present but
     * the row is not shown.
     */
    @BindView(R.id.ll_discount_info)
    LinearLayout llDiscountInfo;
    @BindView(R.id.iv_table_dropdown)
    ImageView ivTableDropdown;
    @BindView(R.id.ll_category_info)
    LinearLayout llCategoryInfo;
    @BindView(R.id.ll_urbanpiper_catalogue)
    LinearLayout llUrbanpiperCatalogue;
    /**
     * Option list for the llUrbanpiperCatalogue section; it is toggled by clicks on that section
     * in the same way as the other two panels.
     */
    @BindView(R.id.layout_urbanpiper_options)
    LinearLayout layoutUrbanpiperOptions;
    @BindView(R.id.iv_urbanpiper_dropdown)
    ImageView ivUrbanpiperDropdown;
    @BindView(R.id.view_urbanpiper)
    View viewUrbanpiper;

    private Activity hostActivity;
    /**
     * Loaded in onActivityCreated, after onCreateView. The same two instances are started on
     * whichever expandable section the user toggles.
     */
    private Animation slideDownAnimation, slideUpAnimation;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would add it to the container twice.
        rootView = inflater.inflate(R.layout.fragment_catalogue_info, container, false);
        // Every @BindView field is null until this call, so no view may be touched before this
        // line.
        binding = ButterKnife.bind(this, rootView);
        hostActivity = getActivity();
        QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_info_landing", "Landed on catalogue info page");
        // The section and its divider viewUrbanpiper are shown or hidden together, so the list
        // never shows a stray separator.
        if (AppPreferences.getUrbanPiperStatus(getActivity())) {
            llUrbanpiperCatalogue.setVisibility(View.VISIBLE);
            viewUrbanpiper.setVisibility(View.VISIBLE);
        } else {
            llUrbanpiperCatalogue.setVisibility(View.GONE);
            viewUrbanpiper.setVisibility(View.GONE);
        }

        // Tablet layouts hide the hamburger button, so its click handler can only fire on phone
        // layouts.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamBurger.setVisibility(View.GONE);
        }

        // Each link of the chain is null-checked before use. The comparison ignores case, so an
        // industry of "food" also reveals the modifiers row and its divider.
        if (ChainReceiptSync.getChainInfo() != null && ChainReceiptSync.getChainInfo().getIndustry() != null && ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
            llModifiersInfo.setVisibility(View.VISIBLE);
            lineModifier.setVisibility(View.VISIBLE);
        }
        // Membership is made visible unconditionally, whatever the layout's default visibility.
        llMembershipInfo.setVisibility(View.VISIBLE);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here. The same cast is used by the hamburger handler and by onDestroy.
        if (((MainActivity)getActivity()).isFineDine()){
            layoutTables.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        // The taxes row is hidden only when both conditions hold. For example, when isImark is
        // true and the registration type is "pan" in any case, the row disappears. The charges row
        // stays visible either way.
        if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("PAN")) {
            layoutTaxes.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are bound before the counts are filled. Both steps run after onCreateView, so
        // every bound view already exists.
        bindClickListeners();
        updateAllCounts();
        llDiscountInfo.setVisibility(View.GONE);

        // The animations are created after the listeners are bound. This still works because each
        // toggle handler reads the fields only when it is clicked.
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_2);
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_2);

        slideDownAnimation.setAnimationListener(this);
        slideUpAnimation.setAnimationListener(this);
    }

    private void bindClickListeners() {
        // Opens the host's navigation drawer through the same MainActivity cast used in
        // onCreateView.
        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });
        // Every activity launched through startActivityResultWithAnimation here uses request code
        // 12, so results from different sections cannot be told apart by their code.
        llItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_product", "Product page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), ProductActivity.class), 12);
            }
        });

        // Started with plain startActivity, with no request code and without the animation helper,
        // unlike most other entries.
        tvManageUrbanpiperItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "manage_urbanpiper_item", "Manage urbanpiper item page is clicked from catalogue info page");
                startActivity(new Intent(getActivity(), UrbanPiperItemActivity.class));
            }
        });

        tvSellOnUrbanpiper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "sell_on_urbanpiper", "Sell on urbanpiper page is clicked from catalogue info page");
                startActivity(new Intent(getActivity(), UrbanPiperProductActivity.class));
            }
        });

        // The only launcher in this method that reports no sendFirebaseEvent before starting its
        // activity.
        tvUrbanpiperModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UrbanPiperModifierActivity.class));
            }
        });

        llServiceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_service", "Service page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), ServiceActivity.class), 12);
            }
        });

        llModifiersInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the only state the toggle keeps: GONE means collapsed. When
                // collapsed, the panel is shown first so the slide-down animation has a visible
                // view to run on, and then the chevron flips up.
                if (layoutModifierDetails.getVisibility() == View.GONE) {
                    layoutModifierDetails.setVisibility(View.VISIBLE);
                    layoutModifierDetails.startAnimation(slideDownAnimation);
                    ivDownImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up_24_blue));
                } else {
                    // On collapse, the slide-up animation is started and the panel is set to GONE
                    // straight after, in the same click.
                    layoutModifierDetails.startAnimation(slideUpAnimation);
                    layoutModifierDetails.setVisibility(View.GONE);
                    ivDownImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
                }
            }
        });


        // Same expand-and-collapse pattern as the modifiers section, applied to layoutTableDetails
        // with ivTableDropdown as its chevron.
        layoutTables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutTableDetails.getVisibility() == View.GONE) {
                    layoutTableDetails.setVisibility(View.VISIBLE);
                    layoutTableDetails.startAnimation(slideDownAnimation);
                    ivTableDropdown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutTableDetails.startAnimation(slideUpAnimation);
                    layoutTableDetails.setVisibility(View.GONE);
                    ivTableDropdown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
                }
            }
        });
        // Same pattern again for layoutUrbanpiperOptions and ivUrbanpiperDropdown. All three
        // toggles start the same two Animation objects.
        llUrbanpiperCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutUrbanpiperOptions.getVisibility() == View.GONE) {
                    layoutUrbanpiperOptions.setVisibility(View.VISIBLE);
                    layoutUrbanpiperOptions.startAnimation(slideDownAnimation);
                    ivUrbanpiperDropdown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up_24_blue));
                } else {
                    layoutUrbanpiperOptions.startAnimation(slideUpAnimation);
                    layoutUrbanpiperOptions.setVisibility(View.GONE);
                    ivUrbanpiperDropdown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
                }
            }
        });

        llCombosInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_combo", "Combo page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), ComboActivty.class), 12);
            }
        });

        llBrandsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_brands", "Brands page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), BrandActivity.class), 12);
            }
        });
        llCategoryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_category", "Category page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), CategoryActivity.class), 12);
            }
        });

        llDiscountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in employee who holds MANAGE_DISCOUNTS gets the event and the
                // launch. Otherwise a permission_denied toast appears, using the showToast
                // overload that takes no activity.
                if (CommonUtils.checkPermissions("MANAGE_DISCOUNTS", EmployeeStore.getLoggedInEmployee())) {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_discount", "Discount page is clicked from catalogue info page");
                    CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), DiscountActivity.class), 12);
                } else CommonUtils.showToast(getString(R.string.permission_denied));

            }
        });

        llMembershipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_membership", "Membership page is clicked from catalogue info page");
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), MemberShipActivity.class), 12);
            }
        });

        tvModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_modifier", "Modifier page is clicked from catalogue info page");
                Intent intent = new Intent(getActivity(), ModifierActivity.class);
                // The boolean extra MODIFIER set to true is the only difference from the
                // modifier-group launch below, which opens the same ModifierActivity without it.
                intent.putExtra("MODIFIER", true);
                CommonUtils.startActivityResultWithAnimation(getActivity(), intent, 12);
            }
        });

        tvModifierGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_modifier_group", "Modifier group page is clicked from catalogue info page");
                // Same target activity as tvModifiers, but with no MODIFIER extra.
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), ModifierActivity.class), 12);
            }
        });

        layoutTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taxes are gated by the MANAGE_CHARGES permission, the same permission the
                // charges row checks below, not by a separate tax permission.
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee())) {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_taxlist", "Tax list page is clicked from catalogue info page");
                    CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), TaxListActivity.class), 12);
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        layoutCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission check and denial toast as the taxes row; only the analytics
                // event and the target activity differ.
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee())) {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_charges", "Charges list page is clicked from catalogue info page");
                    CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), ChargesListActivity.class), 12);
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });


        tvTables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While an order is running, the tables, floors and rooms links only show the
                // please_settle_order toast with a trailing space appended, and nothing is
                // launched.
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                } else {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_table", "Table page is clicked from catalogue info page");
                    Intent intent = new Intent(getActivity(), TableManagementActivity.class);
                    Bundle bundle = new Bundle();
                    // The three table-management launchers differ only in the TAG extra: "TABLES"
                    // here, "FLOORS" and "ROOMS" below.
                    bundle.putString("TAG", "TABLES");
                    intent.putExtras(bundle);
                    CommonUtils.startActivityResultWithAnimation(getActivity(), intent, 12);
                }
            }
        });

        tvFloors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                } else {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_floor", "Floor page is clicked from catalogue info page");
                    Intent intent = new Intent(getActivity(), TableManagementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", "FLOORS");
                    intent.putExtras(bundle);
                    CommonUtils.startActivityResultWithAnimation(getActivity(), intent, 12);
                }
            }
        });

        tvRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    CommonUtils.showToast(getString(R.string.please_settle_order) + " ");
                } else {
                    QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_room", "Room page is clicked from catalogue info page");
                    Intent intent = new Intent(getActivity(), TableManagementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", "ROOMS");
                    intent.putExtras(bundle);
                    CommonUtils.startActivityResultWithAnimation(getActivity(), intent, 12);
                }
            }
        });

        // Like the other startActivity entries, it opens with no request code and no animation
        // helper.
        llOnlineCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("CatalogInfo", "catalogue_estore_product", "Estore product manage page is clicked from catalogue info page");
                startActivity(new Intent(getActivity(), EStoreProductActivity.class));
            }
        });

        // Method reference to openAttributeList, which has the View parameter that OnClickListener
        // expects.
        layoutCustomAttribute.setOnClickListener(this::openAttributeList);

    }

    /**
     * The clicked view is ignored. This is the only launch here that uses
     * startActivityWithAnimation, with no request code.
     */
    private void openAttributeList(View view) {
        CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), AttributeListActivity.class));
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields, so views touched later in the lifecycle would be
        // null.
        if (binding != null) {
            binding.unbind();
        }
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }

    /**
     * Updates all the views.
     */
    private void updateAllCounts() {
        // This label gets the plain modifiers string with no count, unlike every other label set
        // below.
        tvAllModifiers.setText(getString(R.string.modifiers));
        // Each update below rebuilds its label from a string resource plus the current count in
        // parentheses, so calling one again simply replaces the text.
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
     * Updates the view when this fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the modifier and modifier-group labels refresh on resume. Changes to products,
        // combos, taxes and the rest show up only when the view is created again.
        updateModifierCount();
    }


    /**
     * Public, but it touches a bound view, so it only works between onCreateView and onDestroy's
     * unbind. The same holds for every update method below.
     */
    public void updateMembershipCount() {
        // Membership, combos and services share ProductDao.productCountByType with different type
        // strings. For example, if it returns 4 for "MEMBERSHIP", the label becomes the membership
        // string followed by " (4)".
        tvAllMembership.setText(getString(R.string.membership) + " (" + ProductDao.productCountByType("MEMBERSHIP") + ")");
    }

    public void updateModifierCount() {
        // Two separate DatabaseHelper queries fill the two labels, so a group count of 0 still
        // shows as " (0)".
        tvModifiers.setText(getString(R.string.modifiers) + " (" + DatabaseHelper.getsInstance(getContext()).getModifierCount() + ")");
        tvModifierGroup.setText(getString(R.string.modifier_groups) + " (" + DatabaseHelper.getsInstance(getContext()).getModifierGroupCount() + ")");
    }

    public void updateComboCount() {
        tvAllCombos.setText(getString(R.string.combos) + " (" + ProductDao.productCountByType("COMBO") + ")");
    }

    public void updateProductCount() {

        // Products are counted with DatabaseHelper.getProductCountNew rather than
        // productCountByType, unlike membership, combos and services.
        tvAllItems.setText(getString(R.string.products) + " (" + DatabaseHelper.getsInstance(getContext()).getProductCountNew() + ")");
    }

    public void updateServiceCount() {
        tvAllServices.setText(getString(R.string.services) + " (" + ProductDao.productCountByType("SERVICE") + ")");
    }

    public void updateCategoryCount() {
        // Uses getActivity() as the DatabaseHelper context, where updateModifierCount and
        // updateProductCount use getContext(); in a fragment both return the host activity.
        tvAllCategories.setText(getString(R.string.Categories) + " (" + DatabaseHelper.getsInstance(getActivity()).getCategoryCount() + ")");
    }

    public void updateBrandCount() {
        tvAllBrands.setText(getString(R.string.brands) + " (" + DatabaseHelper.getsInstance(getActivity()).getBrandCount() + ")");
    }

    public void updateDiscountCount() {
        // The discount count is filled even though llDiscountInfo is hidden in onActivityCreated.
        tvAllDiscount.setText(getString(R.string.discounts) + " (" + DiscountDao.getDiscountCount() + ")");
    }


    public void updateTaxCount() {
        // The tax count is written even when the taxes row was hidden in onCreateView.
        tvTaxes.setText(getString(R.string.taxes) + " (" + ActiveTaxCounter.getTaxCount() + ")");
    }

    public void updateChargesCount() {
        // Charge count comes from ChargeCountQuery, a different source from the ActiveTaxCounter
        // used for taxes.
        tvCharges.setText(getString(R.string.charges) + " (" + ChargeCountQuery.getChargeCount() + ")");
    }

    /**
     * The three callbacks are empty, so starting an animation never triggers any other action.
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
