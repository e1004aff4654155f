/*
 * Runs the first-launch flow: it shows a slide walkthrough that advances by itself, picks the next
 * screen from stored device, user and setup state, and on some devices asks a separate service for
 * a terminal ID before opening sign-up. onCreate binds the layout and registers a local receiver
 * that subscribes to a topic once registration completes. It then builds the slides and pager and
 * calls checkSetupState, which either moves to HomeActivity or adds a login, progress, business or
 * introduction screen. setUpLayout inflates the binding again and rebuilds the pager, so the slide
 * list, dots and timer are rebuilt with it. The ID request's reply handler and showSyncDialog call
 * each other to retry, and the shared dialogCount decides when to stop and show login instead.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.HomeActivity
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessFragment
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.databinding.WalkthroughBinding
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
import com.ixvefen.application.mpos.models.PineLabClientId
import com.ixvefen.application.mpos.mvpmodule.BaseActivityKotlin
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.RegistrationInterface.RegistrationInterface
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.adapter.ImagePagerAdapter
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword.LoginFragment
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword.SignUpFragment
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Passed to RegistrationClickHandler as both context and click listener;
 * onRegistrationItemClickListener and onGetStarted replace the walkthrough with the login or
 * sign-up fragment.
 */
class RegistrationActivity : BaseActivityKotlin(), RegistrationInterface.onRegistrationItemClick {

    /**
     * Kept in the companion, so the count is shared by every instance and outlives a recreated
     * activity while the process lives; it only moves between 0 and 1.
     */
    companion object {
        // Counts how often the POS ID dialog was shown before falling back to login
        var dialogCount: Int = 0
    }

    /**
     * Becomes true when a returned terminal ID is longer than one character; the ListItemClick
     * callbacks overwrite it with whatever flag they are given.
     */
    private var posIdChecked = false
    /**
     * Set true just before the dialog resends the request and back to false on a reply with
     * Detail; while true, a failed reply or send does not open the dialog again.
     */
    var isPinelabsIDFetched = false

    private val logTag = "NewRegistrationActivity"

    private lateinit var registrationBroadcastReceiver: BroadcastReceiver
    /**
     * Rebuilt on every updateDots call with one slot per entry in sampleImages.
     */
    private lateinit var dots: Array<TextView?>
    private lateinit var viewpagerAdapter: ImagePagerAdapter
    lateinit var registrationViewModel: RegistrationClickHandler
    lateinit var activityMvvmMainBinding: WalkthroughBinding
    /**
     * Only created in setupViewPager, so each cancel checks isInitialized first.
     */
    private lateinit var timer: Timer
    /**
     * Holds layout resource IDs, not images; the adapter, the dots and the modulo in the
     * auto-advance task all size themselves from this list.
     */
    val sampleImages = ArrayList<Int>()
    /**
     * Stays empty until a reply carrying Detail arrives.
     */
    var plutusTerminalID = ""
    private val requestCode = 200


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityMvvmMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_mvvm_main)
        registrationViewModel = RegistrationClickHandler(this, this)
        activityMvvmMainBinding.viewmodel = registrationViewModel
        // Applies the bindings at once, so the views reflect the handler before anything below
        // reads them.
        activityMvvmMainBinding.executePendingBindings()
        // Tables are created before checkSetupState queries user count and login status.
        DatabaseHelper.getsInstance(QBApp.getInstance()).onCreateTable(this@RegistrationActivity)

        // Only "registrationComplete" does anything, namely subscribing to the global topic;
        // "sentTokenToServer" is accepted and ignored.
        registrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action

                if (action == "registrationComplete") {
                    subscribeToGlobalTopic()
                } else if (action == "sentTokenToServer") {
                    // nothing to do once the token is sent
                }
            }
        }
        val registrationFilter = IntentFilter()
        registrationFilter.addAction("registrationComplete")
        registrationFilter.addAction("sentTokenToServer")
        // LocalBroadcastManager delivers only in-process broadcasts; onDestroy unregisters this
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationBroadcastReceiver, registrationFilter)

        // Slide order here is display order, and the list must be filled before updateDots and
        // setupViewPager read its size.
        sampleImages.add(R.layout.welcome_slide1)
        sampleImages.add(R.layout.welcome_slide2)
        sampleImages.add(R.layout.welcome_slide3)
        sampleImages.add(R.layout.welcome_slide4)
        sampleImages.add(R.layout.welcome_slide5)
        sampleImages.add(R.layout.welcome_slide6)
        sampleImages.add(R.layout.welcome_slide7)

        updateDots(0)
        setupViewPager()
        // This can inflate the layout again or finish the activity, so the visibility changes
        // below act on whatever binding is current afterwards.
        checkSetupState() // Navigating to relevant UI based on the setup state
        val posDeviceInfo = CommonUtils.getManufacturerAndModelName()
        // Both branches set the same visibility; the device check only decides whether the ID
        // request is sent.
        if (posDeviceInfo.contains("PAX")) {
            activityMvvmMainBinding.tvNext.visibility = View.VISIBLE
            activityMvvmMainBinding.tvSkip.visibility = View.INVISIBLE
            // The callback only stores the flag; on success the reply handler itself opens
            // sign-up.
            fetchPineLabsClientID("1004",
                object : ListItemClick<Boolean?> {
                    override fun onItemClick(item: Boolean?) {
                        posIdChecked = item!!
                    }
                })
        } else {
            activityMvvmMainBinding.tvNext.visibility = View.VISIBLE
            activityMvvmMainBinding.tvSkip.visibility = View.INVISIBLE
        }

        AppPreferences.setSplashState(this@RegistrationActivity, false)
    }

    /**
     * Wraps a JSON object with a Header into a Message bundle under QBApp.masterAppRequest and
     * sends it through the server messenger held by QBApp; the answer comes back later to the
     * Handler set as replyTo.
     */
    fun fetchPineLabsClientID(
        clientId: String,
        booleanListItemClick: ListItemClick<Boolean?>
    ) {
        try {

            // The what field is QBApp.requestCode, so the receiving side can tell what kind of
            // request this is.
            val fetchIdRequest = Message.obtain(null, QBApp.requestCode)
            val bundle = Bundle()
            val headerJson = JSONObject()
            headerJson.put("ApplicationId", "YOUR_APPLICATION_ID")
            headerJson.put("UserId", "DemoPosUser")
            headerJson.put("MethodId", "1004")
            headerJson.put("VersionNo", "1.0")
            val fetchPineLabsClientId = JSONObject()
            fetchPineLabsClientId.put("Header", headerJson)

            bundle.putString(QBApp.masterAppRequest, fetchPineLabsClientId.toString())
            fetchIdRequest.data = bundle
            // Handler() binds to the calling thread's looper, so replies, toasts and fragment
            // changes run on that thread.
            fetchIdRequest.replyTo = Messenger(object : Handler() {
                override fun handleMessage(fetchMsg: Message) {
                    val bundle = fetchMsg.data
                    val response = bundle.getString(QBApp.masterAppResponse)
                    try {
                        val jsonResponse = JSONObject(response)
                        CommonUtils.showDebugToast(jsonResponse.toString())

                        // Detail means success: the ID is saved, the retry flag is cleared and
                        // sign-up opens. For example, "12345" has length 5, which is more than 1,
                        // so posIdChecked becomes true; "7" leaves it unchanged, but onGetStarted
                        // still runs.
                        if (jsonResponse.has("Detail")) {
                            val detailObj = jsonResponse.getJSONObject("Detail")
                            plutusTerminalID = detailObj.getString("PlutusTerminalId")
                            AppPreferences.setPineLabClientID(PineLabClientId(plutusTerminalID))
                            isPinelabsIDFetched = false
                            CommonUtils.showDebugToast("$plutusTerminalID")
                            if (plutusTerminalID.length > 1) {
                                posIdChecked = true
                            }
                            booleanListItemClick.onItemClick(posIdChecked)
                            onGetStarted()
                        } else {
                            // With no Detail, the first failure (count 0) shows the dialog and
                            // sets the count to 1; the next failure sets it back to 0 and opens
                            // login. Failures therefore alternate between dialog and login.
                            if (dialogCount==0){
                                dialogCount++
                                showSyncDialog(this@RegistrationActivity)
                            }else{
                                dialogCount=0
                                onRegistrationItemClickListener()
                            }

                        }

                        // Checked apart from Detail, so a ResponseMsg is shown as a toast in both
                        // the success and failure cases.
                        if (jsonResponse.has("Response")) {
                            val aobj = jsonResponse.getJSONObject("Response")
                            Toast.makeText(
                                this@RegistrationActivity,
                                aobj.getString("ResponseMsg"), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (ex: JSONException) {
                        ErrorHelper.LogD("Exception", ex.message)
                        // A reply that cannot be parsed opens the dialog and reports false only
                        // when the request did not come from a retry in the dialog.
                        if (!isPinelabsIDFetched) {
                            showSyncDialog(this@RegistrationActivity)
                            booleanListItemClick.onItemClick(false)
                        }
                    }
                }
            })
            QBApp.getInstance().getmServerMessenger().send(fetchIdRequest)
        } catch (exception: Exception) {
            // Covers errors while building or sending the request, such as a JSON put failure or a
            // RemoteException from send.
            ErrorHelper.LogD("Exception", exception.message)
            CommonUtils.showDebugToast("Error: " + exception.message)
            if (!isPinelabsIDFetched) {
                showSyncDialog(this)
                booleanListItemClick.onItemClick(false)
            }
        }
    }

    /**
     * A valid ID entered in the dialog is only saved; it does not navigate. Otherwise, on matching
     * devices, the request is sent again.
     */
    fun showSyncDialog(context: Context) {
        val dialog = GenericDialog()
        dialog.showPosIdDialog(
            this,
            "Error..!!",
            "POS ID not found, Please check again ",
            "Check Again",
            this.getString(R.string.next)
        ) { isValid, posId ->
            if (isValid) {
                AppPreferences.setPineLabClientID(PineLabClientId(posId))

            } else {
                val posDeviceInfo = CommonUtils.getManufacturerAndModelName()
                if (posDeviceInfo.contains("PAX")) {
                    // Set before the resend, so if this retry fails it is only logged and does not
                    // open another dialog.
                    isPinelabsIDFetched = true
                    fetchPineLabsClientID(
                        "1004",
                        object : ListItemClick<Boolean?> {
                            override fun onItemClick(item: Boolean?) {
                                posIdChecked = item!!
                            }
                        })
                }
            }
        }
    }

    /**
     * Any exception in these checks is only logged, which leaves the layout that onCreate already
     * set up on screen.
     */
    private fun checkSetupState() {
        try {
            if (DatabaseHelper.getDeviceStatus()) {//Device status check
                if (DatabaseHelper.getsInstance(QBApp.getInstance()).hasUsers() > 0) {//Checking whether a user was added previously on the device
                    AppPreferences.setGcmInserInfoSendStatus(this@RegistrationActivity, true)
                    AppPreferences.setAppIntroStatus(this@RegistrationActivity, true)
                    if (AppPreferences.getCompleteSetupStatus(this@RegistrationActivity)) {
                        //Checking login status; if logged in, moving to the main page
                        if (DatabaseHelper.getsInstance(QBApp.getInstance()).loginStatus) {
                            // openMainPage calls finish(), but the rest of this block still runs,
                            // so GCM registration starts after the activity has begun finishing.
                            openMainPage()
                            if (isGooglePlayServicesAvailable()) {
                                startGcmRegistration()
                            }
                        } else {
                            setUpLayout(false)
                            showEmployeeLogin()
                        }
                    } else { //if false progressFragment will be showed
                        setUpLayout(false)
                        OpenProgressFragment(false)

                    }
                } else {
                    //if User count is 0 will show business fragment
                    setUpLayout(false)
                    OpenBusinessFragment(false)
                }
            } else {
                //If device status is false, show the app introduction layout
                setUpLayout(true)
            }
        } catch (e: Exception) {
            try {
                ErrorHelper.LogD("Exception", e.message)
            } catch (e2: Exception) {
                ErrorHelper.LogD("Exception", e2.message)
            }

        }

    }

    /**
     * Any status other than SUCCESS gives false; the result of the resolvable-error check does not
     * change that.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            googleApiAvailability.isUserResolvableError(status)
            return false
        }
        return true
    }

    override fun setUpLayout(openSignInPage: Boolean) {
        // Inflates the layout again and creates a new handler, which replaces the views and
        // bindings made in onCreate.
        activityMvvmMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_mvvm_main)
        registrationViewModel = RegistrationClickHandler(this, this)
        activityMvvmMainBinding.viewmodel = registrationViewModel
        activityMvvmMainBinding.executePendingBindings()

        // Cleared before refilling, so repeated calls keep seven entries instead of adding more.
        sampleImages.clear()
        sampleImages.add(R.layout.welcome_slide1)
        sampleImages.add(R.layout.welcome_slide2)
        sampleImages.add(R.layout.welcome_slide3)
        sampleImages.add(R.layout.welcome_slide4)
        sampleImages.add(R.layout.welcome_slide5)
        sampleImages.add(R.layout.welcome_slide6)
        sampleImages.add(R.layout.welcome_slide7)

        // Both calls read the new binding, so they must come after the inflation above.
        setupViewPager()
        updateDots(0)
        if (openSignInPage) {
            if (CommonUtils.getManufacturerAndModelName().contains("PAX")) {

            } else {

            }
        }
    }

    override fun showEmployeeLogin() {
        val userLoginFragment = UserLoginFragment()
        addFragmentToActivity(userLoginFragment, "UserLoginFragment", false)
    }

    /**
     * The receiver from onCreate handles a "registrationComplete" broadcast by subscribing to the
     * global topic.
     */
    private fun startGcmRegistration() {
        val intent = Intent(this, GcmIntentService::class.java)
        intent.putExtra("key", "register")
        startService(intent)
    }

    override fun OpenProgressFragment(isOnBoarding: Boolean) {
        val frg = ProgressFragment()
        // popBackStack is asynchronous, so each pass queues one pop; a count of 3 queues three
        // pops before the progress fragment is added.
        val cnt = supportFragmentManager.backStackEntryCount
        for (i in 0 until cnt) {
            supportFragmentManager.popBackStack()
        }
        val arg = Bundle()
        // The onboarding flag goes to the fragment as "onboard", and when true it is also saved in
        // preferences.
        arg.putBoolean("onboard", isOnBoarding)
        if (isOnBoarding) {
            AppPreferences.setIsMerchantOnboarded(true)
        }
        frg.arguments = arg
        addFragmentToActivity(frg, ProgressFragment.FRAGMENT_TAG, true)
    }

    /**
     * A new adapter is attached to the current binding's pager each time, and the dots follow page
     * changes through the listener.
     */
    private fun setupViewPager() {
        viewpagerAdapter = ImagePagerAdapter(
            this@RegistrationActivity,
            sampleImages
        )
        activityMvvmMainBinding.viewPager.adapter = viewpagerAdapter

        activityMvvmMainBinding.viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateDots(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Auto-advances the welcome slides, wrapping around after the last one
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the page change is posted to the UI
                // thread. With 7 slides, item 6 moves to (6+1)%7 = 0, back to the first slide.
                activityMvvmMainBinding.viewPager.post {
                    activityMvvmMainBinding.viewPager.currentItem =
                        (activityMvvmMainBinding.viewPager.currentItem + 1) % sampleImages.size
                }
            }
        }
        // The old timer is cancelled first so only one auto-advance is running; the first tick
        // comes after 1 s and then every 6 s.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        timer = Timer()
        timer.schedule(
            task,
            1000L,
            6000L
        )
    }


    /**
     * Every dot gets colorsInactive[currentIndex] and the selected dot gets
     * colorsActive[currentIndex], so both color arrays need at least one entry per slide. At index
     * 2, the third dot uses colorsActive[2] and the rest use colorsInactive[2].
     */
    private fun updateDots(currentIndex: Int) {
        dots = arrayOfNulls(sampleImages.size)
        val colorsActive = resources.getIntArray(R.array.array_dot_active)
        val colorsInactive = resources.getIntArray(R.array.array_dot_inactive)
        // Old dots are removed first so the row never holds more dots than slides.
        activityMvvmMainBinding.llTabOne.removeAllViews()
        var i = 0
        val dotsLength = dots.size
        while (i < dotsLength) {
            dots[i] = TextView(this)
            dots[i]?.text = Html.fromHtml("&#8226;")
            dots[i]?.textSize = resources.getDimension(R.dimen.size8)
            dots[i]?.setTextColor(colorsInactive[currentIndex])
            dots[i]?.setPadding(
                resources.getDimension(R.dimen.size6).toInt(),
                0,
                resources.getDimension(R.dimen.size6).toInt(),
                0
            )
            activityMvvmMainBinding.llTabOne.addView(dots[i])
            i++
        }
        // Guards the index when there are no slides.
        if (dots.isNotEmpty()) {
            dots[currentIndex]?.setTextColor(colorsActive[currentIndex])
        }
    }

    private fun subscribeToGlobalTopic() {
        val intent = Intent(this, GcmIntentService::class.java)
        intent.putExtra("key", "subscribe")
        intent.putExtra("topic", "global")
        startService(intent)
    }


    /**
     * The receiver is unregistered and the timer cancelled, so the task stops posting page changes
     * to a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationBroadcastReceiver)
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    override fun onBackPressed() {
        // Read before super pops an entry: on tab layouts the header is hidden when leaving the
        // last entry and shown when going from 2 entries back to 1.
        if (supportFragmentManager.backStackEntryCount == 1) {
            if (resources.getBoolean(R.bool.isTabLayout)) {
                activityMvvmMainBinding.rlHeader.visibility = View.GONE
            }
        } else if (supportFragmentManager.backStackEntryCount == 2) {
            if (resources.getBoolean(R.bool.isTabLayout)) {
                activityMvvmMainBinding.rlHeader.visibility = View.VISIBLE
            }
        }
        super.onBackPressed()
    }

    /**
     * Opens LoginFragment with is_sign_up false; the last argument to addFragmentToActivity is
     * false on matching devices and true otherwise.
     */
    override fun onRegistrationItemClickListener() {
        val loginFragment = LoginFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_sign_up", false)
        loginFragment.arguments = bundle
        val posDeviceInfo = CommonUtils.getManufacturerAndModelName()
        if (posDeviceInfo.contains("PAX")) {
            addFragmentToActivity(loginFragment, LoginFragment.TAG, false)
        } else {
            addFragmentToActivity(loginFragment, LoginFragment.TAG, true)
        }
    }

    /**
     * The tag "SignUpPhoneFragmentKotlin" must match the one onActivityResult looks up to forward
     * results.
     */
    override fun onGetStarted() {
        val loginFragment = SignUpFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_sign_up", true)
        loginFragment.arguments = bundle
        val posDeviceInfo = CommonUtils.getManufacturerAndModelName()
        if (posDeviceInfo.contains("PAX")) {
            addFragmentToActivity(loginFragment, "SignUpPhoneFragmentKotlin", false)
        } else {
            addFragmentToActivity(loginFragment, "SignUpPhoneFragmentKotlin", true)
        }
    }

    /**
     * Makes sure the tables exist, opens HomeActivity without a transition animation and finishes
     * this activity, so Back does not return here.
     */
    override fun openMainPage() {
            val intent = Intent(this, HomeActivity::class.java)
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            db.onCreateTable(this@RegistrationActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()

    }

    fun showIndustrySelection() {
        val frag = IndustrySelectionFragment()
        val tag: String = IndustrySelectionFragment.TAG
        addFragmentToActivity(frag, tag, false)
    }

    override fun OpenBusinessFragment(isBasicInfoCheck: Boolean) {//Redirecting based on the Business Object values
        // A null chain adds nothing. Otherwise a missing industry comes first, then a missing
        // company name; when both are set, the progress screen opens.
        val chain: Chain? = ChainReceiptSync.getChainInfo()
        if (chain != null) {
            if (StringUtils.isEmpty(chain.industry)) {
                showIndustrySelection()
            } else if (StringUtils.isEmpty(chain.companyName)) {
                val frag = BusinessFragment()
                val tag = BusinessFragment.TAG
                addFragmentToActivity(frag, tag, true)
            } else {
                OpenProgressFragment(false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results only to the sign-up fragment found by its tag; if it was not added, the
        // result is dropped.
        val fragment = supportFragmentManager.findFragmentByTag("SignUpPhoneFragmentKotlin")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}
