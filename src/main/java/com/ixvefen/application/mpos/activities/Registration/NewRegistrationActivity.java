/*
 * Runs the registration welcome screen. It shows a carousel of seven slides that advances by
 * itself, with a dot indicator, and login and sign-up entry points. These open the sign-in,
 * employee login, industry selection, business setup or progress fragments in one container. The
 * activity builds the slide list and creates the presenter, which then drives it back through the
 * RegistrationView callbacks such as setUpLayout, onLoginClick and the Open* methods. The isSignUp
 * flag is the state shared by the buttons, the sign-in fragment and the tablet header button. A
 * local broadcast receiver listens while the activity is resumed and starts a topic subscription
 * once push registration completes.
 */
package com.ixvefen.application.mpos.activities.Registration;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.BaseMvpActivity;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.Registration.Presenter.RegistrationPresenter;
import com.ixvefen.application.mpos.activities.Registration.View.RegistrationView;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessFragment;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.activities.SingIn.SignInFragment;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.IndustrySelectionFragment;
import com.ixvefen.application.mpos.fragments.UserLoginFragment;
import com.ixvefen.application.mpos.gcm.GcmIntentService;
import com.ixvefen.application.mpos.gcm.NotificationHelper;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewRegistrationActivity extends BaseMvpActivity implements RegistrationView {
    public static String TAG = "NewRegistrationActivity";

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.layoutDots)
    LinearLayout layoutDots;
    @Nullable
    @BindView(R.id.ll_header)
    RelativeLayout layoutHeader;

    @Nullable
    @BindView(R.id.layout_left)
    LinearLayout layoutLeft;
    @Nullable
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;

    @Nullable
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Nullable
    @BindView(R.id.sign_up)
    TextView signUpButton;

    @Nullable
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is in the foreground.
     */
    private BroadcastReceiver registrationReceiver;

    private RegistrationPresenter<RegistrationView> presenter;
    private WelcomePagerAdapter pagerAdapter;

    private TextView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseHelper.getsInstance(QBApp.getInstance()).onCreateTable(this);

        // On "registrationComplete" a topic subscription is started; "sentTokenToServer" is
        // received but does nothing.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic
                    subscribeToGlobalTopic();

                } else if (intent.getAction().equals("sentTokenToServer")) {
                    // nothing to do once the token has been sent
                }
            }
        };

        // The slide list must be filled before setUp, because the pager adapter, the dots and the
        // auto-advance timer all take their size from it.
        slideLayouts.add(R.layout.welcome_slide1);
        slideLayouts.add(R.layout.welcome_slide2);
        slideLayouts.add(R.layout.welcome_slide3);
        slideLayouts.add(R.layout.welcome_slide4);
        slideLayouts.add(R.layout.welcome_slide5);
        slideLayouts.add(R.layout.welcome_slide6);
        slideLayouts.add(R.layout.welcome_slide7);

        setUp();
    }

    /**
     * Layout resource ids of the welcome slides, in display order; its size sets the page count
     * and the number of dots.
     */
    ArrayList<Integer> slideLayouts = new ArrayList<>();
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setImageResource(slideLayouts.get(position));
        }
    };

    /**
     * True when the user chose sign-up, false for login; it is passed to SignInFragment as
     * "is_sign_up" and flipped by the tablet header button.
     */
    boolean isSignUp;

    @Override
    public void setUp() {
        // The presenter is attached before init so it can call back into this view while
        // initialising.
        presenter = new RegistrationPresenter<>(this, QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.init(this);
    }

    private void setUpListeners() {
        // Both buttons only record the chosen mode and ask the presenter to check permissions; the
        // sign-in screen itself is opened later through onLoginClick.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSignUp = false;
                presenter.checkPermission(true);
            }
        });
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSignUp = true;
                presenter.checkPermission(true);
            }
        });

        // The back icon and the header sign-up button exist only in some layouts, so their
        // listeners are attached only when binding found them.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (signUpButton != null) {
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSignUpButtonClick();
                }
            });
        }
    }

    /**
     * Opens the sign-in fragment in the mode held by isSignUp. On devices whose manufacturer and
     * model string contains the tested marker, the fragment is not put on the back stack, so Back
     * does not return to the welcome carousel.
     */
    @Override
    public void onLoginClick() {
        SignInFragment fragment = new SignInFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_sign_up", isSignUp);

        fragment.setArguments(bundle);
        if(CommonUtils.getManufacturerAndModelName().contains("PAX")){
            addFragment(fragment, SignInFragment.TAG,false);
        }else {
            addFragment(fragment, SignInFragment.TAG, true);
        }

        handleTabletView();
    }

    /**
     * Only on tablet layouts: labels the header button with the opposite mode, shows the header
     * and switches the side panels to the background colour; onBackPressed restores them.
     */
    public void handleTabletView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            signUpButton.setText(getString(isSignUp ? R.string.login : R.string.sign_up));
            layoutHeader.setVisibility(View.VISIBLE);

            layoutLeft.setBackgroundColor(ContextCompat.getColor(this,R.color.background));
            layoutRight.setBackgroundColor(ContextCompat.getColor(this,R.color.background));
        }
    }

    /**
     * Toggles the mode and labels the button with the other choice, so switching to sign-up shows
     * "login". It then tells an open sign-in form to redraw.
     */
    public void handleSignUpButtonClick() {
        if (isSignUp) {
            isSignUp = false;
            signUpButton.setText(getString(R.string.sign_up));
        } else {
            isSignUp = true;
            signUpButton.setText(getString(R.string.login));
        }
        updateView();
    }

    /**
     * Looks up the sign-in fragment by tag and updates it only when it is attached, so a toggle
     * before the form opens changes only the flag.
     */
    public void updateView(){
        SignInFragment fragment = (SignInFragment) getSupportFragmentManager().findFragmentByTag(SignInFragment.TAG);
        if(fragment != null && fragment.isAdded()){
            fragment.updateLayout(isSignUp);
        }
    }

    @Override
    public void showEmployeeLogin() {
        if(layoutHeader != null) {
            layoutHeader.setVisibility(View.GONE);
        }
        addFragment(new UserLoginFragment(), "UserLoginFragment", false);
    }

    public void showIndustrySelection() {
        if(signUpButton != null) {
            signUpButton.setVisibility(View.GONE);
        }
        addFragment(new IndustrySelectionFragment(), IndustrySelectionFragment.TAG, false);
    }

    /**
     * Adds rather than replaces, so earlier fragments stay beneath the new one in the container.
     * commitAllowingStateLoss avoids an exception when this runs after state was saved, but the
     * transaction is then not kept in the saved state.
     */
    private void addFragment(Fragment fragment, String tag, boolean shouldAddToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.registration_fragment_container, fragment, tag);
        if (shouldAddToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void OpenProgressFragment(boolean openCreateAccountPage) {
        // clear fragment back stack if any
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            // popBackStack only queues a pop, so the count stays the same during the loop and one
            // pop is queued for each entry present at the start.
            getSupportFragmentManager().popBackStack();;
        }
        if(layoutHeader != null) {
            layoutHeader.setVisibility(View.GONE);
        }
        ProgressFragment newFragment = new ProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("onboard", openCreateAccountPage);
        // Passing true also marks the merchant as onboarded in preferences before the fragment
        // opens.
        if(openCreateAccountPage) {
            AppPreferences.setIsMerchantOnboarded(true);
        }
        newFragment.setArguments(bundle);
        addFragment(newFragment, ProgressFragment.FRAGMENT_TAG, true);
    }

    @Override
    public void OpenBusinessFragment(boolean openCreateAccountPage) {
        // Picks the next setup step from the stored chain info. No industry leads to industry
        // selection, no company name leads to the business form, and otherwise the progress screen
        // opens. Nothing happens when no chain is stored.
        Chain chain = ChainReceiptSync.getChainInfo();
        if (chain != null) {
            if (StringUtils.isEmpty(chain.getIndustry())) {
                showIndustrySelection();
            } else if (StringUtils.isEmpty(chain.getCompanyName())) {
                if(signUpButton != null) {
                    signUpButton.setVisibility(View.GONE);
                }
                addFragment(new BusinessFragment(), BusinessFragment.TAG, true);
            } else {
                OpenProgressFragment(false);
            }
        }
    }

    @Override
    public void openMainPage() {
        // Both branches make sure the tables exist, finish this activity and start the home screen
        // without a transition animation.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            Intent intent = new Intent(this, HomeActivity.class);
            DatabaseHelper.getsInstance(QBApp.getInstance()).onCreateTable(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            DatabaseHelper.getsInstance(QBApp.getInstance()).onCreateTable(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void setUpLayout(boolean openCreateAccountPage) {
        // Order matters: the layout must be set before binding, and binding must finish before the
        // listeners, pager and dots use the views.
        setContentView(R.layout.activity_new_registration);

        ErrorHelper.LogI("REGISTRATION:00005", System.currentTimeMillis() + "");

        ButterKnife.bind(this);

        setUpListeners();
        setUpViewPager();
        updateDots(0); // first dot highlighted
        // When the create-account flag is set on matching devices, login mode starts at once and
        // the sign-up entry is hidden.
        if(openCreateAccountPage) {
            if(CommonUtils.getManufacturerAndModelName().contains("PAX")){
                isSignUp=false;
                presenter.checkPermission(true);
                tvSignUp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created in setUpViewPager and cancelled both in onDestroy and before a replacement is made,
     * so at most one timer advances the carousel.
     */
    Timer slideTimer;
    private void setUpViewPager() {
        pagerAdapter = new WelcomePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The Timer runs on a background thread, so the page change is posted to the pager's UI
        // thread. The index wraps around: with seven slides, page 6 goes to (6 + 1) % 7 = 0.
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % slideLayouts.size());
                    }
                });
            }
        };
        if (slideTimer != null) slideTimer.cancel();
        slideTimer = new Timer();
        // First advance after one second, then every six seconds.
        slideTimer.schedule(timerTask, 1000, 6000);
    }

    /**
     * Pages are plain inflated views; each is added to the container when created and removed when
     * destroyed.
     */
    public class WelcomePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates the slide's layout without attaching it, then adds it, because PagerAdapter
            // expects the page to be in the container.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(slideLayouts.get(position), container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * instantiateItem returns the page view itself, so an identity check is enough to match
         * them.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Rebuilds every dot on each call. All dots first take the inactive colour at index
     * activePosition, then the active dot takes the active colour at that same index; for position
     * 2, both arrays are read at index 2. Each colour array needs at least as many entries as
     * there are slides, or indexing throws.
     */
    private void updateDots(int activePosition) {
        dots = new TextView[slideLayouts.size()];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size8));
            dots[i].setTextColor(colorsInactive[activePosition]);
            dots[i].setPadding( (int) getResources().getDimension(R.dimen.size6),0, (int) getResources().getDimension(R.dimen.size6),0);
            layoutDots.addView(dots[i]);
        }

        // Covers the case of no slides, where there is no dot to highlight.
        if (dots.length > 0) dots[activePosition].setTextColor(colorsActive[activePosition]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any failure here is only logged, so the screen still resumes.
        try{
            // clear the notification area when the app is opened
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(100);
            // The same receiver is registered for two actions; the single unregister in onPause
            // removes both.
            LocalBroadcastManager.getInstance(this).
                    registerReceiver(registrationReceiver,
                            new IntentFilter("registrationComplete"));
            LocalBroadcastManager.getInstance(this).
                    registerReceiver(registrationReceiver,
                            new IntentFilter("pushNotification"));
            NotificationHelper.clearNotifications();
            AppPreferences.removeNotifications(getApplicationContext());
        }catch (Exception e){
            ErrorHelper.LogD("EXCEPTION",e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no more page changes are posted after the activity is destroyed.
        if (slideTimer != null) slideTimer.cancel();
        super.onDestroy();
    }

    // subscribing to global topic
    private void subscribeToGlobalTopic() {
        // Asks the push service, through a helper that starts it in the foreground, to subscribe
        // to the "global" topic.
        Intent intent = new Intent(this, GcmIntentService.class);
        intent.putExtra("key", "subscribe");
        intent.putExtra("topic", "global");
        CommonUtils.startServiceForeground(this,intent);
    }

    @Override
    public void onBackPressed() {
        // One back-stack entry means Back returns to the welcome carousel, so the tablet header is
        // hidden and the side panels turn blue. Two entries means a form stays visible, so the
        // header is shown again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                layoutHeader.setVisibility(View.GONE);
                layoutLeft.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                layoutRight.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                layoutHeader.setVisibility(View.VISIBLE);
            }
        }
        super.onBackPressed();
    }
}
