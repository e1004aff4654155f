/*
 * Shows membership products in a searchable expandable list and lets the user pick items for
 * either an order or an appointment, depending on the presenter's getComingFromOrder flag.
 * onCreateView binds the views, then creates the presenter, attaches it and passes it the
 * arguments built by newInstance. In order mode, quantity changes from the adapter go straight to
 * the presenter. In appointment mode, an item without an assignment first goes through a
 * staff-details dialog. The confirm button hands the presenter's selection to MainActivity and
 * pops this fragment off the back stack.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.Adapter.AvailMembershipAdapter;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.Dialog.ListServiceDialog;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.Presenter.AvailMembershipPresenter;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.View.AvailMembershipView;
import com.ixvefen.application.mpos.activities.Service.Dialog.AskServiceDetails;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.User;

import java.util.ArrayList;

public class AvailMembershipFragment extends BaseFragment2
        implements AvailMembershipView {
    /**
     * These view fields are filled by ButterKnife.bind in setUp and set back to null by the
     * binding's unbind, so they can only be used while the view exists.
     */
    @BindView(R.id.ll_membership_info)
    LinearLayout llMembershipLayout;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.add_to_appointment)
    TextView addServiceToAppointmentBtn;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_membership_list)
    ExpandableListView rvMembershipList;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.ll_header)
    RelativeLayout rlToolbar;
    @BindView(R.id.header_layout)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlSearchView;
    @BindView(R.id.et_membership_search)
    EditText etSearch;

    Unbinder unbinder;
    /**
     * A new presenter is created and attached on each setUp call; every selection the screen
     * confirms is read from it.
     */
    AvailMembershipPresenter presenter;
    /**
     * Kept from onCreateView because ListServiceDialog needs an inflater to build its layout.
     */
    LayoutInflater layoutInflater;

    /**
     * Stays null until initializeMembershipRecyclerView runs, which is why the search watcher
     * checks it before filtering.
     */
    AvailMembershipAdapter adapter;

    /**
     * The click listeners are set on every resume; each setOnClickListener call replaces the
     * previous listener, so they do not pile up.
     */
    @Override
    public void onResume() {
        super.onResume();
        addServiceToAppointmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is only handed over when the host is MainActivity; in any other
                // host the tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    // Order mode sends the presenter's single order selection to applyMembership,
                    // while appointment mode sends the selected-services list to
                    // updateAppointmentServiceList.
                    if (presenter.getComingFromOrder()) {
                        ((MainActivity) getActivity()).applyMembership(presenter.getSelectedServiceForOrder());
                    } else {
                        ((MainActivity) getActivity()).updateAppointmentServiceList(presenter.getSelectedServices());
                    }
                    ((MainActivity) getActivity()).disableHomeBlur();
                    // The immediate pop removes this fragment synchronously, right after the
                    // activity has received the selection and the blur is cleared.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });

        // Back leaves without passing any selection to the activity; it only clears the blur and
        // pops.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).disableHomeBlur();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearch();
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearch();
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which resets the
                // adapter filter and hides this cross icon.
                etSearch.setText("");
            }
        });
    }

    /**
     * The search bar slides in over 300 ms and the normal header is hidden; hideSearch reverses
     * this using the platform slide_out_right animation.
     */
    public void showSearch() {
        Animation slideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
        slideLeft.setDuration(300);
        rlSearchView.startAnimation(slideLeft);
        rlSearchView.setVisibility(View.VISIBLE);
        rlHeader.setVisibility(View.GONE);
    }

    public void hideSearch() {
        Animation slideRight = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        slideRight.setDuration(300);
        rlSearchView.startAnimation(slideRight);
        // The visibility changes take effect at once; only the animation runs over the 300 ms.
        rlSearchView.setVisibility(View.GONE);
        rlHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Called once from onCreateView, after the views are bound, because both listeners use bound
     * fields.
     */
    private void setupSearchListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the list adapter exists skips filtering and only updates the cross
                // icon.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
                // The cross shows only while there is text: typing "ab" shows it, and clearing
                // back to "" hides it.
                if (s.toString().length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                } else {
                    ivSearchCross.setVisibility(View.VISIBLE);
                }
            }
        });

        // Touching the field switches the window to SOFT_INPUT_ADJUST_NOTHING, so the keyboard
        // neither resizes nor pans the layout. Returning false lets the EditText still handle the
        // touch for focus and the cursor.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                return false;
            }
        });
    }

    /**
     * Either list may be null, and a null list simply leaves its key out of the bundle; the
     * presenter receives this bundle through init in setUp.
     */
    public static AvailMembershipFragment newInstance(ArrayList<Product> appointmentServices, ArrayList<OrderItem> cartItems) {
        AvailMembershipFragment servicesFragment = new AvailMembershipFragment();
        Bundle bundle = new Bundle();
        if (appointmentServices != null) {
            // These key strings must match the ones used by whatever reads the arguments.
            bundle.putParcelableArrayList("APPOINTMENT_SERVICE_LIST", appointmentServices);
        }
        if (cartItems != null) {
            bundle.putParcelableArrayList("CART_ITEM_LIST", cartItems);
        }
        servicesFragment.setArguments(bundle);
        return servicesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_avail_membership, container, false);
        layoutInflater = inflater;
        // setUp must run first, since setHint and setupSearchListeners use fields that binding
        // fills in.
        setUp(rootView);
        etSearch.setHint("Search Membership Items");
        setupSearchListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);
        presenter = new AvailMembershipPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        tvHeaderTitle.setText(getString(R.string.avail_memberships));
        // init runs after onAttach, so the presenter already has this view when it processes the
        // arguments.
        presenter.init(getArguments());
    }

    /**
     * The confirm button's label follows the same mode flag that decides where the selection goes
     * on confirm.
     */
    @Override
    public void updateBottomText() {
        if (presenter.getComingFromOrder()) {
            addServiceToAppointmentBtn.setText(getString(R.string.add_to_order));
        } else {
            addServiceToAppointmentBtn.setText(getString(R.string.add_to_appointment));
        }
    }

    @Override
    public void initializeMembershipRecyclerView() {
        // The adapter is given the presenter's membership list and selected-service list, and
        // every click result is routed back to the presenter.
        adapter = new AvailMembershipAdapter(getContext(), presenter.getMembershipList(), new AvailMembershipAdapter.OnItemClickListener() {
            @Override
            public void onProductQuantityAddListener(Product product, int parentPosition, int childPosition, double positon, Boolean isAdd) {
                // In order mode, the quantity change is applied with isAdd, and then the whole
                // list is redrawn.
                if (presenter.getComingFromOrder()) {
                    presenter.updateItem(product, isAdd);
                    adapter.notifyDataSetChanged();
                } else {
                    // In appointment mode, an already-assigned product is updated with index -1.
                    // An unassigned one opens the staff-details dialog instead of being changed
                    // directly.
                    if (presenter.getIsAssigned(product)) {
                        presenter.updateItemForAppointment(product, -1, isAdd);
                    } else {
                        showServiceDetailsDialog(product, -1);
                    }
                }
            }

            @Override
            public void onMembershipClicked(Product product) { }
        }, presenter.getSelectedServiceList());
        rvMembershipList.setAdapter(adapter);
    }

    @Override
    public void refreshMembershipRecyclerView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void listServiceVariantDialog(Product product, Boolean isAssigned, int index, ArrayList<Product> variantItems) {
        // The dialog lists the variants. Picking an existing entry updates the outer product,
        // using isAssigned as the add flag. Picking a new one opens the details dialog for a
        // Product built from the chosen variant, together with the given index.
        ListServiceDialog listServiceDialog = new ListServiceDialog();
        listServiceDialog.showDialog(getContext(), layoutInflater, variantItems, new ListServiceDialog.OnServiceListListener() {
            @Override
            public void onServiceSelection(Product product1) {
                presenter.updateItem(product, isAssigned);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNewServiceSelection(Product product1) {
                Product product2 = new Product(product1);
                showServiceDetailsDialog(product2, index);
            }
        }, isAssigned, product);
    }

    /**
     * The details dialog is given the product's current staff and its assigned state, and it
     * reports back through an add or a remove callback.
     */
    private void showServiceDetailsDialog(Product product, int index) {
        new AskServiceDetails().showDialog(getContext(), getLayoutInflater(), product, new AskServiceDetails.OnServiceDetailsListener() {
            @Override
            public void onAddItem(Product product, User user) {
                // A new Product is built from the dialog's product and given the chosen staff
                // member, so the added entry is a separate object.
                Product product1 = new Product(product);
                product1.setStaff(user);
                // An empty quantity defaults to 1.0, so a service added without a count is
                // recorded once.
                if (StringUtils.isEmpty(product1.getQuantity())) {
                    product1.setQuantity(1.0);
                }
                presenter.addService(product1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveItem(Product product) {
                // Removal clears the staff on the passed product itself before the presenter
                // removes it.
                product.setStaff(null);
                presenter.removeService(product);
                adapter.notifyDataSetChanged();
            }
        }, product.getStaff(), presenter.getIsAssigned(product));
    }
}
