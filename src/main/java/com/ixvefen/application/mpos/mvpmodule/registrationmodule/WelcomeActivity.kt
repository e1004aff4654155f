/*
 * Runs the onboarding screen: an auto-advancing image slider with dot indicators, a
 * READ_PHONE_STATE permission gate in front of the login and sign-up fragments, and the fragment
 * routing that follows login (store list, store info, business setup, industry selection,
 * progress) until HomeActivity is launched. onCreate inflates the layout, creates the database
 * tables, registers a local broadcast receiver for push registration and creates the
 * RegistrationPresenter. The presenter drives navigation through the RegistrationView overrides
 * such as setUpLayout, openMainPage and OpenProgressFragment. On POS builds
 * (StringUtils.isPinePos) setUpLayout can first request a terminal ID from another service over a
 * Messenger, through fetchPineLabsClientID. The result is kept in AppPreferences and the flow then
 * continues to sign-up. Shared state includes the slider timer, the sliderImages array used by
 * both the dots and the auto-scroll, and the retry and permission counters.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView
import com.ixvefen.application.mpos.activities.HomeActivity
import com.ixvefen.application.mpos.activities.Registration.Presenter.RegistrationPresenter
import com.ixvefen.application.mpos.activities.Registration.View.RegistrationView
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessFragment
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment
import com.ixvefen.application.mpos.activities.StoreDetails.StoreInfoFragment
import com.ixvefen.application.mpos.activities.StoreList.StoreListFragment
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.databinding.RegistrationBinding
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.fragments.IndustrySelectionFragment
import com.ixvefen.application.mpos.fragments.UserLoginFragment
import com.ixvefen.application.mpos.gcm.GcmIntentService
import com.ixvefen.application.mpos.interfaces.ListItemClick
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.models.PineLabClientId
import com.ixvefen.application.mpos.mvpmodule.BaseActivityKotlin
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.RegistrationInterface.RegistrationInterface
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.adapter.WelcomeSliderAdapter
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword.LoginFragment
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword.SignUpFragment
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements RegistrationView so the presenter can call back into it, and onRegistrationItemClick
 * so the RegistrationClickHandler built with this activity can report taps from the bound layout.
 */
class WelcomeActivity : BaseActivityKotlin(), RegistrationView,
    RegistrationInterface.onRegistrationItemClick {

    /**
     * Assigned in onCreate and again in setUpLayout, each time the content view is re-inflated;
     * reading it before onCreate throws because it is lateinit.
     */
    lateinit var activityWelcomeBind: RegistrationBinding
    lateinit var tvSignup: TextView
    lateinit var tv_general_header: TextView
    /**
     * Bound to the layout variable viewmodel; a new instance replaces it whenever setUpLayout
     * re-inflates the view.
     */
    lateinit var registrationViewModel: RegistrationClickHandler
    lateinit var mSliderViewPager: ViewPager
    /**
     * Stays null until setUpLayout finds the view; addDotsIdicator only clears it when it is
     * non-null.
     */
    private var dotsLayout: LinearLayout? = null
    private var sliderAdapter: WelcomeSliderAdapter? = null
    /**
     * Its size sets the number of dots and the modulus of the auto-scroll; it is null before
     * setUpLayout, so the !! reads in addDotsIdicator and the timer task need setUpLayout to have
     * run first.
     */
    var sliderImages: IntArray? = null
    /**
     * One timer per setUpLayout call; the previous one is cancelled before a new one is made, and
     * onDestroy cancels the last one.
     */
    lateinit var timer: Timer
    private var registrationReceiver: BroadcastReceiver? = null
    /**
     * Becomes true only when a received terminal ID is longer than one character; this code never
     * sets it back to false, so an earlier true survives a later short ID.
     */
    private var pinelabsIdSet: Boolean = false
    /**
     * Set when a retry is started from the sync dialog; while it is true, a response without
     * Detail goes straight to the login page and a parse failure shows no further dialog.
     */
    var isPinelabsIDFetched: Boolean = false
    /**
     * Shared by both permission checks; each denial adds one, so the warning dialog appears from
     * the third denial on.
     */
    var permissionCount = 0
    private var presenter: RegistrationPresenter<RegistrationView>? = null
    /**
     * Holds the last PlutusTerminalId received; it stays empty until a reply containing Detail
     * arrives.
     */
    var plutusTerminalID = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityWelcomeBind =
            DataBindingUtil.setContentView(
                this@WelcomeActivity,
                R.layout.activity_welcome_slide
            )
        // The activity is passed twice: once as the context and once as the click interface that
        // receives login and get-started taps.
        registrationViewModel = RegistrationClickHandler(this@WelcomeActivity, this)
        activityWelcomeBind.viewmodel = registrationViewModel
        activityWelcomeBind.executePendingBindings()

        // Database initialization
        val db = DatabaseHelper.getsInstance(QBApp.getInstance())
        // Makes sure the tables exist before the presenter or any fragment reads from the
        // database.
        db.onCreateTable(this)

        // Only "registrationComplete" triggers an action, the subscription to the global push
        // topic; the "sentTokenToServer" branch does nothing.
        registrationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "registrationComplete") {
                    // SUCCESS
                    // Subscribe to push notifications on success
                    subscribeToGlobalTopic()
                } else if (intent.action == "sentTokenToServer") {
                }
            }
        }
        val registrationFilter = IntentFilter()
        registrationFilter.addAction("registrationComplete")
        registrationFilter.addAction("sentTokenToServer")
        // Registered with LocalBroadcastManager, so it only sees broadcasts from inside this
        // process; onDestroy unregisters it, and the !! holds because the receiver was assigned
        // just above.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver!!, registrationFilter)
        // Both flags are false, so a grant here only records the permission and navigates nowhere.
        checkPermissionUpdate(false, false)
        setUp()
        AppPreferences.setSplashState(this, false)
    }

    /**
     * Creates the presenter with the app's data manager; onAttach is called before init, so init
     * runs with this view already attached.
     */
    fun setUp() {
        presenter = RegistrationPresenter(this, QBApp.getInstance().dataManager)
        presenter!!.onAttach(this)
        presenter!!.init(this)
    }

    /**
     * Builds a JSON request and sends it to the app's server Messenger; the reply arrives in the
     * Handler below, which reports success or failure through booleanListItemClick and may store
     * the ID and continue to sign-up.
     */
    fun fetchPineLabsClientID(methodId: String, booleanListItemClick: ListItemClick<Boolean>) {
        // PineLabService ClientId
        try {
            // The message's what field is QBApp.requestCode, and the JSON travels in its data
            // bundle.
            val msg =
                Message.obtain(null, QBApp.requestCode)
            val b: Bundle
            b = Bundle()

            /*  Header for the client id request  */
            val headerJsonObj = JSONObject()
            headerJsonObj.put("ApplicationId", "YOUR_APPLICATION_ID")
            headerJsonObj.put("UserId", "TillMate")
            headerJsonObj.put("MethodId", "1004")
            headerJsonObj.put("VersionNo", "1.0")

            val bodyJsonObj = JSONObject()
            bodyJsonObj.put("Header", headerJsonObj)
            // The request body is a JSON object with a single Header member, stored as a string
            // under QBApp.masterAppRequest.
            b.putString(QBApp.masterAppRequest, bodyJsonObj.toString())

            msg.data = b
            // Handler() with no Looper binds to the calling thread's looper, so when this is
            // called from the UI thread the reply is handled on the UI thread and can touch views
            // and dialogs.
            msg.replyTo = Messenger(object : Handler() {
                override fun handleMessage(msg: Message) {
                    val response = msg.data.getString(QBApp.masterAppResponse)
                    try {
                        val responseObject = JSONObject(response)
                        CommonUtils.showDebugToast(responseObject.toString())
                        // /Detail/PlutusTerminalId
                        if (responseObject.has("Detail")) {
                            val detailObject = responseObject.getJSONObject("Detail")
                            plutusTerminalID = detailObject.getString("PlutusTerminalId")
                            // A successful reply clears the retry flag, so a later failure shows
                            // the sync dialog again instead of jumping to login.
                            isPinelabsIDFetched = false
                            CommonUtils.showDebugToast("$plutusTerminalID")
                            // For example, "" or "7" leave pinelabsIdSet unchanged, while "12345"
                            // sets it to true.
                            if (plutusTerminalID.length > 1) {
                                pinelabsIdSet = true
                            }
                            booleanListItemClick.onItemClick(pinelabsIdSet)
                            // Stores the ID and starts the get-started flow only when no client ID
                            // has been saved; a saved non-empty ID is never overwritten here.
                            if (AppPreferences.getPineLabClientID() == null || AppPreferences.getPineLabClientID().clientId.equals("")) {
                                AppPreferences.setPineLabClientID(PineLabClientId(plutusTerminalID))
                                onGetStarted()
                            }
                        } else {
                            // No Detail on the first attempt shows the sync dialog and reports
                            // false; after a retry started from that dialog, the login page opens
                            // instead.
                            if (!isPinelabsIDFetched) {
                                showSyncDialog(this@WelcomeActivity)
                                booleanListItemClick.onItemClick(false)
                            } else {
                                goToLoginPage()
                            }
                        }

                        // Checked whether or not Detail was present, so a ResponseMsg is shown as
                        // a toast in both cases.
                        if (responseObject.has("Response")) {
                            val responseLeaveTake = responseObject.getJSONObject("Response")
                            val responseMsg = responseLeaveTake.getString("ResponseMsg")
                            Toast.makeText(this@WelcomeActivity, responseMsg, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } catch (e: JSONException) {
                        ErrorHelper.LogD("Exception", e.message)
                        if (!isPinelabsIDFetched) {
                            showSyncDialog(this@WelcomeActivity)
                            booleanListItemClick.onItemClick(false)
                        }
                    }
                }
            })
            // Any exception while building or sending, such as a failure from Messenger.send,
            // lands in the outer catch, which falls back to the sync dialog on the first attempt.
            QBApp.getInstance().getmServerMessenger().send(msg)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
            CommonUtils.showDebugToast("Error: " + e.message)
            if (!isPinelabsIDFetched) {
                showSyncDialog(this@WelcomeActivity)
                booleanListItemClick.onItemClick(false)
            }
        }
    }

    /**
     * The dialog callback receives (useEnteredId, posId): true saves the typed posId as the client
     * ID and navigates nowhere; false, on POS builds only, sets the retry flag and fetches again
     * with a callback that only records pinelabsIdSet.
     */
    fun showSyncDialog(context: Context?) {
        GenericDialog().showPosIdDialog(
            this@WelcomeActivity, "Error..!!",
            "POS ID not found, Please check again ",
            "Check Again", getString(R.string.next)
        ) { useEnteredId, posId ->
            if (useEnteredId) {
                AppPreferences.setPineLabClientID(PineLabClientId(posId))
            } else {
                if (StringUtils.isPinePos()) {
                    // dismiss dialog and try again
                    isPinelabsIDFetched = true
                    fetchPineLabsClientID("1004", object : ListItemClick<Boolean> {
                        override fun onItemClick(item: Boolean?) {
                            pinelabsIdSet = item!!
                        }
                    })
                }
            }
        }
    }

    /**
     * Passes the credentials to whichever fragment is attached, login first and sign-up otherwise.
     * It then pops the back stack count−1 times unless the login fragment is attached; for
     * example, 3 entries and no login fragment give two onBackPressed calls and leave one entry.
     */
    fun closeStoreFragment(clientID: String?, clientSecret: String?) {
        val loginFragment =
            supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?
        val signUpFragment =
            supportFragmentManager.findFragmentByTag("SignUpPhoneFragmentKotlin") as SignUpFragment?
        if (loginFragment != null && loginFragment.isAdded) {
            loginFragment.generateAccessToken(clientID, clientSecret)
        } else if (signUpFragment != null && signUpFragment.isAdded) {
            signUpFragment.generateAccessToken(clientID, clientSecret)
        }
        for (i in 0 until supportFragmentManager.backStackEntryCount - 1) {
            if (loginFragment == null || !loginFragment.isAdded) {
                onBackPressed()
            }
        }
    }

    /**
     * A login tap must get the phone-state permission before goToLoginPage runs.
     */
    override fun onRegistrationItemClickListener() {
        checkPermissionUpdate(true, false)
    }

    /**
     * The is_sign_up argument tells the shared fragment to open in sign-in mode.
     */
    fun goToLoginPage() {
        val fragment: LoginFragment = LoginFragment()
        val mBundle = Bundle()
        mBundle.putBoolean(
            "is_sign_up",
            false
        ) // boolean check for should open sign in or sign up page
        fragment.setArguments(mBundle)
        // The third argument to addFragmentToActivity is false on POS builds and otherwise the
        // inverse of the isTabLayout resource.
        if (StringUtils.isPinePos()) {
            addFragmentToActivity(
                fragment,
                LoginFragment.TAG,
                false
            )
        } else {
            addFragmentToActivity(
                fragment,
                LoginFragment.TAG,
                !resources.getBoolean(R.bool.isTabLayout)
            )
        }
    }

    /**
     * Pops one fragment synchronously, so the back stack count has already dropped when the method
     * returns; the activity itself only finishes once the stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * A get-started tap goes through the same permission gate, then opens sign-up.
     */
    override fun onGetStarted() {
        checkPermissionUpdate(false, true)
    }

    /**
     * The tag "SignUpPhoneFragmentKotlin" is repeated as a literal in closeStoreFragment and
     * onActivityResult, so all three must change together.
     */
    fun goToGetStartedPage() {
        val fragment: SignUpFragment = SignUpFragment()
        val mBundle = Bundle()
        mBundle.putBoolean(
            "is_sign_up",
            true
        ) // boolean check for should open sign in or sign up page
        fragment.setArguments(mBundle)
        if (StringUtils.isPinePos()) {
            addFragmentToActivity(
                fragment,
                "SignUpPhoneFragmentKotlin",
                false
            )
        } else {
            addFragmentToActivity(
                fragment,
                "SignUpPhoneFragmentKotlin",
                true
            )
        }
    }

    /**
     * Both branches do the same thing: create the tables, start HomeActivity without animation and
     * finish, so Back does not return to onboarding.
     */
    override fun openMainPage() {
        if (StringUtils.isPinePos()) {
            val intent = Intent(this, HomeActivity::class.java)
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            db.onCreateTable(this)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, HomeActivity::class.java)
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            db.onCreateTable(this)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()
        }
    }

    /**
     * LoginResponse goes into the arguments with putSerializable, so it must stay Serializable;
     * the fragment is added with the third argument true.
     */
    fun OpenStoreListFragment(loginResponse: LoginResponse) {
        val fragment = StoreListFragment()
        val args = Bundle()
        args.putSerializable("loginResponse", loginResponse)
        fragment.arguments = args
        val TAG = StoreListFragment.TAG
        addFragmentToActivity(fragment, TAG, true)
    }

    /**
     * The response may be null; it is stored as is under the same "loginResponse" key that the
     * store list uses.
     */
    fun showStoreInfoFragment(loginResponse: LoginResponse?) {
        val fragment = StoreInfoFragment()
        val args = Bundle()
        args.putSerializable("loginResponse", loginResponse)
        fragment.arguments = args
        val TAG = "STORE_INFO"
        addFragmentToActivity(fragment, TAG, true)
    }

    /**
     * Results are forwarded only to the sign-up fragment found by its tag; other fragments do not
     * receive them from here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment =
            supportFragmentManager.findFragmentByTag("SignUpPhoneFragmentKotlin")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Asks for READ_PHONE_STATE through Dexter. On a grant, each true flag logs its onboarding
     * event and opens its page, login first and then get-started, so both run if both are true. On
     * a denial, the shared counter grows.
     */
    fun checkPermissionUpdate(isFromLogin: Boolean, isFromGetStart: Boolean): Boolean {
        var permissionAllow = false
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.READ_PHONE_STATE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) { /* check if all permissions are granted */
                    if (report.areAllPermissionsGranted()) {
                        permissionAllow = true
                        if (isFromLogin) {

                            QBApp.getInstance().sendOnBoardingEvents(
                                "OnBoarding",
                                "login",
                                "login button click",
                                "", "", "", "", "", ""
                            )
                            goToLoginPage()
                        }
                        if (isFromGetStart) {
                            QBApp.getInstance().sendOnBoardingEvents(
                                "OnBoarding",
                                "get_started",
                                "get started button click",
                                "", "", "", "", "", ""
                            )
                            goToGetStartedPage()
                        }
                    } else { /* permission denied, warn after repeated denials */
                        permissionCount++
                        permissionAllow = false
                        if (permissionCount > 2) {
                            showPermissionWarningDialog()
                        }
                    }
                }

                // Continues the request without showing any rationale UI of its own, so the system
                // prompt is shown again.
                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            })
            .check()
        return permissionAllow
    }


    /**
     * Requests the same permission, but on a grant it only acts on tablet layouts: it stores
     * QBApp's uniqueSerialNumber in preferences and hands the stored value to the login fragment
     * if that fragment is attached. It does no navigation.
     */
    fun checkPermissionUpdateNew(isFromLogin: Boolean, isFromGetStart: Boolean): Boolean {
        var permissionAllow = false
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.READ_PHONE_STATE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) { /* check if all permissions are granted */
                    if (report.areAllPermissionsGranted()) {
                        permissionAllow = true
                        if (resources.getBoolean(R.bool.isTabLayout)) {
                            AppPreferences.saveSerialNumber(
                                this@WelcomeActivity,
                                QBApp.getInstance().uniqueSerialNumber()
                            )
                            val IMEI = AppPreferences.getSerialNumber(this@WelcomeActivity)
                            val fragment: LoginFragment? =
                                supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?
                            if (fragment != null && fragment.isAdded) {
                                fragment.saveSerialNumber(IMEI)
                            }
                        }
                    } else { /* permission denied, warn after repeated denials */
                        // Denials here raise the same counter as checkPermissionUpdate, so denials
                        // in both paths add up toward the warning.
                        permissionCount++
                        permissionAllow = false
                        if (permissionCount > 2) {
                            showPermissionWarningDialog()
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            })
            .check()
        return permissionAllow
    }

    /**
     * Builds a bottom sheet from dialog_general. The cancel icon and the cancel text only dismiss
     * it. "Go to Settings" dismisses it and opens this app's system details page, where the
     * permission can be granted by hand.
     */
    fun showPermissionWarningDialog() {
        val permissionDialogView =
            this@WelcomeActivity.layoutInflater.inflate(R.layout.dialog_general, null)
        val dialog = BottomSheetDialog(this@WelcomeActivity)
        dialog.setContentView(permissionDialogView)
        dialog.show()
        // Touches outside the sheet do not close it; it closes only through its own controls or
        // through the system's normal cancel path.
        dialog.setCanceledOnTouchOutside(false)
        val tv_message = dialog.findViewById<View>(R.id.tv_message) as TextView?
        val tv_done = dialog.findViewById<View>(R.id.tv_done) as TextView?
        tv_general_header = dialog.findViewById<View>(R.id.tv_general_header)!! as TextView
        tv_general_header!!.text = "Permission Warning"
        tv_message!!.text = "Allow TillMate to make and manage phone calls?"
        tv_done!!.text = "Go to Settings"

        val iv_cancel = dialog.findViewById<View>(R.id.iv_cancel)!!

        iv_cancel.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        val tv_cancel = dialog.findViewById<View>(R.id.tv_cancel)!!
        tv_cancel.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // This is the same tv_done view that was labelled "Go to Settings" above.
        val tvUploadImage = dialog.findViewById<View>(R.id.tv_done)!!
        tvUploadImage.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
            // NEW_TASK is added to the intent that opens the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        // The keyboard is hidden whatever closed the dialog, using the currently focused view's
        // window token.
        dialog.setOnDismissListener {
            val view: View? = this.currentFocus
            if (view != null) {
                val imm: InputMethodManager =
                    this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // On tablet layouts the window attributes come from CommonUtils, with 0.6 passed as its
        // size argument.
        if (resources.getBoolean(R.bool.isTabLayout)) {
            dialog.window!!.attributes = CommonUtils.getDialogSizeWithHeightInRight(
                dialog, this, 0.6
            )
        }
    }

    /**
     * Starts GcmIntentService with key "subscribe" and topic "global"; it is called only when the
     * "registrationComplete" broadcast arrives.
     */
    private fun subscribeToGlobalTopic() {
        val intent = Intent(this, GcmIntentService::class.java)
        intent.putExtra("key", "subscribe")
        intent.putExtra("topic", "global")
        startService(intent)
    }

    /**
     * Re-inflates the layout and click handler, which replaces the views from onCreate. It then
     * builds the slider, dots and auto-scroll timer and picks the first page: login on tablets,
     * and the client ID fetch or get-started on POS builds when openSignInPage is true.
     */
    override fun setUpLayout(openSignInPage: Boolean) {
        activityWelcomeBind =
            DataBindingUtil.setContentView(
                this@WelcomeActivity,
                R.layout.activity_welcome_slide
            )
        registrationViewModel = RegistrationClickHandler(this@WelcomeActivity, this)
        activityWelcomeBind.viewmodel = registrationViewModel
        activityWelcomeBind.executePendingBindings()

        sliderImages = null
        mSliderViewPager = findViewById<View>(R.id.sliderViewPager) as ViewPager
        dotsLayout = findViewById(R.id.dotsLayout)
        this.tvSignup = findViewById<View>(R.id.tv_get_started) as TextView
        sliderImages = intArrayOf(
            R.drawable.welcome_onboarding5,
            R.drawable.welcome_onboarding3,
            R.drawable.welcome_onboarding2,
            R.drawable.welcome_onboarding6,
            R.drawable.welcome_onboarding4,
            R.drawable.welcome_onboarding8,
            R.drawable.welcome_onboarding7,
        )
        // Must run after sliderImages is assigned, because addDotsIdicator sizes its array from it
        // with !!.
        addDotsIdicator(0)

        sliderAdapter =
            WelcomeSliderAdapter(this@WelcomeActivity, sliderImages)
        mSliderViewPager.adapter = sliderAdapter

        // The ViewPager was just re-inflated, so this adds the single listener that keeps the dots
        // in step with the selected page.
        mSliderViewPager.addOnPageChangeListener(pageChangeListener)

        /*  After setting the adapter use the timer */
        if (this::timer.isInitialized) timer.cancel()
        timer = Timer() // This will create a new Thread
        // First tick after 1000 ms, then every 6000 ms; the timer thread posts to the pager so
        // setCurrentItem runs on the UI thread. With 7 images, page 6 goes to (6+1)%7 = 0 and
        // wraps to the first.
        timer.schedule(object : TimerTask() { // task to be scheduled
            // Moves the slider to the next image every 6 seconds
            override fun run() {
                mSliderViewPager.post {
                    mSliderViewPager.setCurrentItem(
                        (mSliderViewPager.currentItem + 1) % sliderImages!!.size
                    )
                }
            }
        }, 1000, 6000)

        if (resources.getBoolean(R.bool.isTabLayout)) {
            goToLoginPage()
        }
        // first check if its pinepos and then fech the clientId
        if (openSignInPage && StringUtils.isPinePos()) {
            // A null preference or an empty clientId both count as missing; only then is the ID
            // fetched, otherwise the get-started flow starts directly.
            if (AppPreferences.getPineLabClientID()?.clientId.isNullOrEmpty()) {
                fetchPineLabsClientID("1004", object : ListItemClick<Boolean> {
                    override fun onItemClick(item: Boolean?) {
                        pinelabsIdSet = item!!
                    }
                })
            } else {
                onGetStarted()
            }
        }
    }


    /**
     * activity must be assigned before the task runs, or the lateinit read throws; the page change
     * itself is posted to the pager's thread.
     */
    class SliderAutoScrollTask : TimerTask() {
        lateinit var activity: WelcomeActivity

        override fun run() {
            activity.mSliderViewPager.post { scrollSliderPage(activity) }
        }

        companion object {
            fun scrollSliderPage(activity: WelcomeActivity) {
                activity.mSliderViewPager.setCurrentItem(
                    activity.mSliderViewPager.currentItem % activity.sliderImages!!.size
                )
            }
        }
    }


    /**
     * A property initialised at construction, so it already exists when setUpLayout registers it;
     * only onPageSelected acts, by redrawing the dots.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(
                position: Int
            ) {
                addDotsIdicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }


    /**
     * Rebuilds every dot: one 20×20 pixel TextView per image, then the selected one is widened to
     * 40 and given the light background, or the yellow one on tablets. position must be in 0 until
     * size; for example, 7 images and position 2 give seven dots with the third widened.
     */
    fun addDotsIdicator(position: Int) {
        if (dotsLayout != null) {
            dotsLayout!!.removeAllViews()
        }
        val dots = arrayOfNulls<TextView>(sliderImages!!.size)
        for (i in dots.indices) {
            dots[i] = TextView(this)
            dots[i]!!.width = 20
            dots[i]!!.height = 20
            if (!resources.getBoolean(R.bool.isTabLayout)) {
                // Both layout branches use the same oval_background for unselected dots.
                dots[i]!!.setBackgroundDrawable(resources.getDrawable(R.drawable.oval_background))
            } else {
                dots[i]!!.setBackgroundDrawable(resources.getDrawable(R.drawable.oval_background))
            }
            dotsLayout?.addView(dots[i], createDotLayoutParams())
        }
        // With no images the array is empty and dots[position] is never read.
        if (dots.size > 0) {
            dots[position]!!.width = 40
            dots[position]!!.height = 20
            if (!resources.getBoolean(R.bool.isTabLayout)) {
                dots[position]!!.setBackgroundDrawable(resources.getDrawable(R.drawable.oval_background_light))
            } else {
                dots[position]!!.setBackgroundDrawable(resources.getDrawable(R.drawable.oval_background_light_yello))
            }
        }
    }

    private fun createDotLayoutParams(): LinearLayout.LayoutParams {
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // Margins are in pixels: 5 on the left and right, none above or below.
        params.setMargins(5, 0, 5, 0)
        return params
    }

    /**
     * Does nothing; login taps are handled by onRegistrationItemClickListener.
     */
    override fun onLoginClick() {
    }

    /*region Showing employee login */
    override fun showEmployeeLogin() {
        // Adds the employee login fragment with the third argument false.
        addFragmentToActivity(
            UserLoginFragment(),
            "UserLoginFragment",
            false
        )
    }

    override fun OpenProgressFragment(isOnBoarding: Boolean) {
        // popBackStack is asynchronous, so the loop count is read before any pop runs and every
        // entry present at that moment is queued for removal before the progress fragment is
        // added.
        for (i in 0 until supportFragmentManager.backStackEntryCount) supportFragmentManager.popBackStack()
        val fragment = ProgressFragment()
        val args = Bundle()
        args.putBoolean("onboard", isOnBoarding)
        if (isOnBoarding) {
            // The onboarding flag is only ever set to true here, never cleared.
            AppPreferences.setIsMerchantOnboarded(true)
        }
        fragment.arguments = args
        val TAG = ProgressFragment.FRAGMENT_TAG
        addFragmentToActivity(fragment, TAG, true)
    }

    /**
     * Does nothing when there is no saved chain. Otherwise it routes by the first missing field:
     * an empty industry opens the industry selection, an empty company name opens business setup,
     * and a chain with both opens progress without onboarding.
     */
    override fun OpenBusinessFragment(openBusiness: Boolean) {
        val loginResponseLocal: Chain? = ChainReceiptSync.getChainInfo()
        if (loginResponseLocal != null) {
            if (StringUtils.isEmpty(loginResponseLocal.industry))
                showIndustrySelection()
            else {
                if (StringUtils.isEmpty(loginResponseLocal.companyName)) {
                    val fragment: Fragment = BusinessFragment()
                    val TAG = BusinessFragment.TAG
                    addFragmentToActivity(fragment, TAG, false)
                } else
                    OpenProgressFragment(false)
            }
        }
    }

    /**
     * Adds the industry selection fragment with the third argument false.
     */
    fun showIndustrySelection() {
        val fragment: Fragment = IndustrySelectionFragment()
        val TAG = IndustrySelectionFragment.TAG
        addFragmentToActivity(fragment, TAG, false)
    }

    override fun onDestroy() {
        // Stops the slider thread and the receiver before super.onDestroy, so neither the timer
        // nor a broadcast touches the destroyed activity; the initialised check covers a destroy
        // before setUpLayout ever ran.
        if (this::timer.isInitialized) timer.cancel()
        registrationReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    companion object
}
