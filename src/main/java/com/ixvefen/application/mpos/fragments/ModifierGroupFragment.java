/*
 * Shows a product's or order item's modifiers as pager pages, one page per modifier group, with an
 * extra "None" page always first, and shows a running price. onCreateView reads the arguments and
 * fills modifierGroups through setUpContent; setUpViewPager then builds one ModifierFragment2 per
 * group, and the TabLayout takes its tab titles from the pager. Behaviour splits on the host: in
 * ProductActivity the single page lists every modifier and the header, tabs and price are hidden,
 * while in MainActivity the total is worked out from the static MainActivity.selectedModifiers
 * list. The fragments list mirrors the pager pages so that updateData can reach the visible page.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ModifierGroupFragment extends Fragment {

    private View rootView;
    private Activity activity;
    LayoutInflater layoutInflater;
    Product product;
    private OrderItem orderItem;
    ViewPager viewPager;
    TabLayout tabLayout;
    private RelativeLayout saveButton;
    /**
     * Index i is page i of the pager; index 0 is always the "None" group built in setUpContent.
     */
    private List<ModifierGroup> modifierGroups = new ArrayList<>();
    /**
     * Set from the arguments; when true the base price comes from parentProduct rather than
     * product.
     */
    private boolean isComboBoxProduct = false;
    private Product parentProduct;
    private TextView listVisibilityButton;
    /**
     * True while the selected-modifier text may take up to five lines; both the toggle handler and
     * updateSaveButton read it.
     */
    private boolean modifierListExpanded = false;
    private TextView actionText, actionButton;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The options menu is only enabled in ProductActivity (see onCreate), and this assumes
        // that activity's menu defines both the search and the delete item.
        if (getActivity() instanceof ProductActivity) {
            MenuItem searchViewItem = menu.findItem(R.id.action_search);
            MenuItem item = menu.findItem(R.id.action_delete);
            searchViewItem.setVisible(true);
            item.setVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ProductActivity) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modifier_group, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        // setUpContent must run before setUpViewPager: it reads the arguments and fills
        // modifierGroups, which setUpViewPager turns into pages.
        setUpContent();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        setUpViewPager(viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.group_tabs);
        // Bolds the selected tab's label and resets the previous one by walking the TabLayout's
        // views: child 0 holds one view per tab, indexed by tab position, and child 1 of that view
        // is taken to be the label TextView.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIconColor = tab.getPosition();
                LinearLayout c = (LinearLayout)
                        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabIconColor);
                TextView t = ((TextView) c.getChildAt(1));
                t.setTypeface(null, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int tabIconColor = tab.getPosition();
                LinearLayout c = (LinearLayout)
                        ((LinearLayout)tabLayout.getChildAt(0)).getChildAt(tabIconColor);
                TextView t = ((TextView) c.getChildAt(1));
                t.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Builds the tabs from the adapter's page titles, so it has to come after setUpViewPager.
        tabLayout.setupWithViewPager(viewPager);

        // In ProductActivity only the "None" group exists, so the tab row is hidden.
        if (getActivity() instanceof ProductActivity) {
            TextView actionText = (TextView) rootView.findViewById(R.id.modifier_action);
            actionText.setText("Assign Modifiers");
            rootView.findViewById(R.id.tab_layout_ll).setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Filled by ModifierGroupPagerAdapter.addFragment in the same order as the pager pages, so a
     * pager position indexes it directly.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void setUpContent() {
        ImageView cancelButton = rootView.findViewById(R.id.modifier_back_button);
        cancelButton.setImageResource(R.drawable.ic_action_cancel);
        // Each argument key is optional; a missing key leaves the field at its default.
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("ARG_PRODUCT_ITEM")) {
                product = b.getParcelable("ARG_PRODUCT_ITEM");
            }
            if (b.containsKey("ARG_ORDER_ITEM")) {
                orderItem = b.getParcelable("ARG_ORDER_ITEM");
            }
            if (b.containsKey("ARG_is_comboBox_product")) {
                isComboBoxProduct = b.getBoolean("ARG_is_comboBox_product");
            }
            if (b.containsKey("ARG_PARENT_PRODUCT_ITEM")) {
                parentProduct = b.getParcelable("ARG_PARENT_PRODUCT_ITEM");
            }
        }
        // setUpViews runs only after the arguments are read, because it uses product and orderItem
        // for the header and the price.
        setUpViews();
        rootView.findViewById(R.id.modifier_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ModifierGroup noneModGroup = new ModifierGroup();
        noneModGroup.setModifierGroupName(getString(R.string.none));
        // The "None" group gets the product's modifiers that belong to no group; product is used
        // ahead of orderItem when both are given.
        if (!(getActivity() instanceof ProductActivity)) {
            if (product != null) {
                noneModGroup.setModifiers(ModifierDao.getNonGroupModifiers(product.getProductID()));
            } else if (orderItem != null) {
                noneModGroup.setModifiers(ModifierDao.getNonGroupModifiers(orderItem.getProductID()));
            }
        }
        // Both lists live on the fragment and outlive its view, so they are cleared first;
        // otherwise a recreated view would add the same groups and pages again.
        modifierGroups.clear();
        fragments.clear();
        modifierGroups.add(noneModGroup);
        // In ProductActivity the "None" group holds the whole modifier list and no other group is
        // added; elsewhere the product's groups follow it, and at least one of product or
        // orderItem must be present for the product id.
        if (getActivity() instanceof ProductActivity) {
            noneModGroup.setModifiers(ModifierDao.getModifierList(null));
        } else {
            modifierGroups.addAll(ModifierDao.getModifierGroups(product == null ? orderItem.getProductID() : product.getProductID(), true));
        }
    }

    private void setUpViews() {
        saveButton = (RelativeLayout) rootView.findViewById(R.id.modifier_save);
        actionText = rootView.findViewById(R.id.modifier_action);
        // The header shows the product name with the add label, or the order item's name with the
        // update label only when it already carries modifiers.
        if (product != null) {
            TextView tv1 = (TextView) rootView.findViewById(R.id.tv_modifiers_header);
            tv1.setText(product.getProductName());
            actionText.setText(getString(R.string.add_modifier));
        } else if (orderItem != null && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
            TextView tv1 = (TextView) rootView.findViewById(R.id.tv_modifiers_header);
            tv1.setText(orderItem.getProductName());
            actionText.setText(getString(R.string.update_modifiers));
        }
        if (getActivity() instanceof ProductActivity) {
            rootView.findViewById(R.id.header).setVisibility(View.GONE);
            actionText.setText(getString(R.string.assign_modifiers));
        }

        // Both views are looked up before updateSaveButton, which uses listVisibilityButton in the
        // ProductActivity branch.
        listVisibilityButton = rootView.findViewById(R.id.modifier_list_visibility_btn);
        actionButton = rootView.findViewById(R.id.modifier_action);

        updateSaveButton();

        // Expanding lets the list take up to five lines; collapsing goes back to one line and
        // shows a count of the modifiers beyond the first two, for example five selected gives "+3
        // modifiers", or hides the button when there are two or fewer.
        listVisibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!modifierListExpanded) {
                    listVisibilityButton.setText(getString(R.string.hide));
                    TextView modiferListTextView = rootView.findViewById(R.id.modifiers_list);
                    modiferListTextView.setMaxLines(5);
                    modifierListExpanded = true;
                } else {
                    TextView modiferListTextView = rootView.findViewById(R.id.modifiers_list);
                    modiferListTextView.setMaxLines(1);
                    modifierListExpanded = false;
                    if (MainActivity.selectedModifiers.size() > 2) {
                        if (!modifierListExpanded) {
                            listVisibilityButton.setVisibility(View.VISIBLE);
                            listVisibilityButton.setText("+" + (MainActivity.selectedModifiers.size() - 2) + " " + getString(R.string.modifiers));
                        }
                    } else {
                        listVisibilityButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        // In ProductActivity the price is hidden and the action label is centred instead of
        // aligned to the right edge.
        if (getActivity() instanceof ProductActivity) {
            TextView totalPriceTV = rootView.findViewById(R.id.total_price);
            totalPriceTV.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            actionButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Refreshes the price label when hosted by MainActivity and the selected-modifier summary when
     * hosted by ProductActivity; it is public so it can also be run from outside this fragment.
     */
    public void updateSaveButton() {
        Double totalPrice = 0.00d;
        ArrayList<Modifier> modifiers = new ArrayList<>();
        if (getActivity() instanceof MainActivity) {
            if (product != null) {
                // Copies the static, shared MainActivity.selectedModifiers, and only when product
                // is set, so for an order item alone the list stays empty and the total is just
                // the base price.
                modifiers = new ArrayList<>(MainActivity.selectedModifiers);
            }
        } else if (getActivity() instanceof ProductActivity) {
            if (modifiers.size() != 0) {
                // Each name is followed by ", ", so after trim the text ends in a comma, which is
                // the character handed to removeLastChar.
                StringBuilder b = new StringBuilder();
                for (Modifier modifier : modifiers) {
                    b.append(modifier.getModifierName()).append(", ");
                }
                // With more than two modifiers the one-line list shows a "+N" button, e.g. four
                // modifiers give "+2"; it is only shown while the list is collapsed.
                if (modifiers.size() > 2) {
                    if (!modifierListExpanded) {
                        listVisibilityButton.setVisibility(View.VISIBLE);
                        listVisibilityButton.setText("+" + (modifiers.size() - 2) + " " + getString(R.string.modifiers));
                    }
                } else {
                    listVisibilityButton.setVisibility(View.GONE);
                }
                TextView tv = rootView.findViewById(R.id.modifiers_list);
                tv.setText(CommonUtils.removeLastChar(b.toString().trim()));
            } else {
                TextView tv = rootView.findViewById(R.id.modifiers_list);
                tv.setText(getString(R.string.no_modifires_selected));
                listVisibilityButton.setVisibility(View.GONE);
            }
        }

        // Base price comes from parentProduct for a combo item, else from product, else from the
        // order item's base price, and every modifier price is added: 10.0 with modifiers of 1.5
        // and 2.0 gives 13.5, shown as the currency symbol, a space and "13.5" since a Double
        // prints without padding zeros.
        if (getActivity() instanceof MainActivity) {
            Product gProduct;
            if (isComboBoxProduct) {
                // A combo item needs the ARG_PARENT_PRODUCT_ITEM argument, because its price is
                // read here.
                gProduct = parentProduct;
                totalPrice = gProduct.getProductPrice();
            } else {
                gProduct = product;

                if (gProduct != null) {
                    totalPrice = gProduct.getProductPrice();
                } else if (orderItem != null) {
                    totalPrice = orderItem.getProductBasePrice();
                }
            }
            for (Modifier modifier : modifiers) {
                totalPrice += modifier.getModifierPrice();
            }
            TextView tv = rootView.findViewById(R.id.total_price);
            tv.setText(QBApp.getInstance().getCurrencySymbol() + " " + totalPrice);
        }
    }

    private void setUpViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so the pages are nested under this fragment.
        ModifierGroupPagerAdapter adapter = new ModifierGroupPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < modifierGroups.size(); i++) {
            // Each page gets its position, the product, its group and the order item.
            ModifierFragment2 modifierFragment = ModifierFragment2.newInstance(i, product, modifierGroups.get(i), orderItem);
            adapter.addFragment(modifierFragment, modifierGroups.get(i).getModifierGroupName());
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                }
                if (getActivity() instanceof ProductActivity) {
                }
            }
        });
    }

    /**
     * Forwards to the page now shown; needs onCreateView to have run so that viewPager and
     * fragments are filled.
     */
    public void updateData() {
        ((ModifierFragment2) fragments.get(viewPager.getCurrentItem())).updateModifierData();
    }

    /**
     * Keeps pages and titles in two parallel lists with matching indexes; addFragment also appends
     * each page to the outer fragments list.
     */
    class ModifierGroupPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ModifierGroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
            ModifierGroupFragment.this.fragments.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Callback carrying a product, an order item and a flag; this class neither implements nor
     * calls it.
     */
    public interface saveSelectedFilterListener {
        void onSaveSelectedFilterListener(Product product, OrderItem orderItem, Boolean isProductSelected);
    }
}
