/*
 * Shows the customer menu screen, with entries that open the customer list, customer groups and
 * loyalty screens, and an info icon that slides an explanatory message open or shut. onCreateView
 * inflates and binds the layout and sets the visibility of the menu icon and version badge.
 * onActivityCreated then wires the click handlers, which check the logged-in employee's
 * permissions and the loyalty module setting before starting an activity. onDestroy releases the
 * bound views and asks the host to refresh its drawer selection, so the host must be a
 * MainActivity.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CustomerGroupActivity;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.LoyaltyActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class CustomerInfoFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy; stays null if the
     * view was never created.
     */
    Unbinder binding;
    private View rootView;
    private Activity activity;

    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    @BindView(R.id.layout_all_customer)
    LinearLayout layoutAllCustomer;
    @BindView(R.id.layout_customer_group)
    LinearLayout layoutCustomerGroups;
    @BindView(R.id.layout_loyalty)
    LinearLayout layoutLoyalty;
    @BindView(R.id.iv_info_all_customer)
    ImageView ivAllCustomerInfo;
    @BindView(R.id.tv_info_all_customer_msg)
    TextView tvCustomerMsg;
    @BindView(R.id.tv_loyalty)
    TextView tvLoyalty;
    @BindView(R.id.version_tag)
    ImageView versionTag;

    public CustomerInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_customer_info, container, false);
        // Binding must come before any use of the @BindView fields below; until then they are
        // null.
        binding = ButterKnife.bind(this, rootView);

        activity = getActivity();
        // On layouts flagged as tablet layouts the menu icon is hidden.
        if(getResources().getBoolean(R.bool.isTabLayout))
            ivHamBurger.setVisibility(View.GONE);

        // The version badge is shown only for this point-of-sale build. With package id -1 it
        // stays visible with its default image; with id 3 it shows the inventory_pro image; any
        // other id hides it. For example, id 2 gives GONE. The inner else pairs with the != 3
        // test.
        if (StringUtils.isPinePos()) {
            versionTag.setVisibility(View.VISIBLE);
            if(AppPreferences.getPackageId()!=-1)
                if(AppPreferences.getPackageId()!=3)
                    versionTag.setVisibility(View.GONE);
                else
                    versionTag.setImageDrawable(getActivity().getDrawable(R.drawable.inventory_pro));
        }
        else
            versionTag.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound every field they use.
        setupListeners();
    }

    private void setupListeners() {
        // The employee is read once when the listeners are set up, so each later permission check
        // uses whoever was logged in at that moment.
        Employee employee = EmployeeStore.getLoggedInEmployee();
        // Opens the navigation drawer through the host, which is cast to MainActivity.
        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });

        layoutAllCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer list only for employees holding MANAGE_CUSTOMERS; anyone else
                // gets a no-permission toast.
                if (CommonUtils.checkPermissions("MANAGE_CUSTOMERS", employee))
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), CustomerListActivity.class));
                else
                    CommonUtils.showToast(getActivity(),getString(R.string.err_no_permission));
            }
        });

        layoutCustomerGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer groups open with no permission check.
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), CustomerGroupActivity.class));
            }
        });

        layoutLoyalty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module setting is checked before the permission. With the module off, every
                // employee sees the subscription dialog and the MANAGE_LOYALTY check never runs.
                if (AppPreferences.getLoyaltyModule()) {
                    if(CommonUtils.checkPermissions("MANAGE_LOYALTY", employee))
                        CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), LoyaltyActivity.class));
                    else
                        CommonUtils.showToast(getActivity(),getString(R.string.err_no_permission));
                }
                else {
                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
                }
            }
        });

        ivAllCustomerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the message: a visible message collapses, a hidden one expands.
                if (tvCustomerMsg.getVisibility() == View.VISIBLE) {
                    collapse(tvCustomerMsg);
                } else {
                    expand(tvCustomerMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The views are released first, then the host MainActivity is told to update its drawer
        // selection.
        if (binding != null) {
            binding.unbind();
        }
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }

    /**
     * Measures the view at exactly its parent's width with unbounded height, giving the full
     * height of its content when wrapped at that width. If the view is already shown it is
     * collapsed instead.
     */
    public void expand(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();


        if (view.isShown()) {
            collapse(view);
        } else {
            // The height is set to 0 before the view becomes visible, so the first frame starts
            // closed rather than at full size.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The height runs from 0 to targetHeight. For example, targetHeight 100 at
                    // half time gives 50. The last frame switches to WRAP_CONTENT so the view
                    // settles at its natural size.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    // A layout pass must be requested on every frame, or the changed height would
                    // not appear until some later layout.
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Duration grows with height, one millisecond per pixel on top of 200; for example, a
            // 100-pixel message takes 300 ms.
            a.setDuration(200 + targetHeight);
            view.startAnimation(a);
        }
    }

    /**
     * Shrinks the view from its last measured height toward 0 and hides it on the final frame. The
     * layout height is left at the last animated value, and expand sets it back to 0 before
     * showing the view again.
     */
    public void collapse(final View view) {

        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden with GONE instead of being given a height
                // of 0.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height falls in step with time: with an initial height of 120, halfway
                    // gives 120 - 60 = 60.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration comes from the layout height, not the measured one. After a full expand
        // that height is WRAP_CONTENT, which is -2, so collapsing takes 198 ms.
        a.setDuration(200 + view.getLayoutParams().height);
        view.startAnimation(a);

    }
}
