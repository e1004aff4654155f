/*
 * Collects employee and merchant details and opens a demo device session. When the view is
 * created, it reads the chain and store records once, shows hardware, device, chain, store and
 * industry info, and wires the done and back buttons. Done runs validation. If validation passes,
 * it builds a DeviceSession, saves it locally as open, queues it for sync as a deviceSessions
 * insert, pops back and shows a toast.
 */
package com.ixvefen.application.mpos.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.HomeActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.database.DeviceSessionDb
import com.ixvefen.application.mpos.database.StoreDbUtils
import com.ixvefen.application.mpos.database.SyncQueueStore
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.DeviceSession
import com.ixvefen.application.mpos.models.Store
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GsonFactory

/**
 * A simple [Fragment] subclass.
 * Use the [StartDemoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StartDemoFragment : Fragment() {

    private val instanceTag : String = "StartDemoFragment"

    /**
     * Each of these getters looks up its view through requireView() on every access. They throw if
     * used before onCreateView has returned a view or after the view is destroyed.
     */
    private val btn_done: View get() = requireView().findViewById(R.id.btn_done)!!
    private val iv_back: View get() = requireView().findViewById(R.id.iv_back)!!
    private val tv_sys_info: TextView get() = requireView().findViewById(R.id.tv_sys_info)!!
    private val et_employeeid: EditText get() = requireView().findViewById(R.id.et_employeeid)!!
    private val et_phone: EditText get() = requireView().findViewById(R.id.et_phone)!!
    private val et_email: EditText get() = requireView().findViewById(R.id.et_email)!!
    private val et_merchantname: EditText get() = requireView().findViewById(R.id.et_merchantname)!!
    private val et_remarks: EditText get() = requireView().findViewById(R.id.et_remarks)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    companion object StartDemoFragmentCompanion {
        private var TAG = "StartDemoFragment"
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment StartDemoFragment.
         */
        @JvmStatic
        fun newInstance() =
            StartDemoFragment().apply {
                // newInstance attaches an empty arguments Bundle, so the arguments block in
                // onCreate runs but has nothing to read.
                arguments = Bundle().apply {
                }
            }

        fun getTag() : String {
            return TAG
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_start_demo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chain and store are read once here and captured by the done listener, so startSession
        // uses these objects as they were when the view was created.
        val chain: Chain = ChainReceiptSync.getChainInfo()
        val store: Store = StoreDbUtils.getStoreInfo()
        btn_done.setOnClickListener {
            validateAndStart(chain, store, it)
        }
        iv_back.setOnClickListener {
            onBackClick(it)
        }
        tv_sys_info.text = "Hardware Id : " + CommonUtils.getSerialNumber() +
                " \nDevice Id : "+ DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() +
                " \nChain Name : ${chain.companyName}" +
                " \nStore Name : ${store.storeName}" +
                " \nIndustry : ${chain.industry}"
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: employee id present,
     * phone present, phone exactly 10 characters, then email format only when an email was typed.
     * For example, phone "98765" fails the length check, while an empty email skips the email
     * check and starts the session.
     */
    private fun validateAndStart(chain: Chain, store: Store, view: View) {
        if (StringUtils.isEmpty(et_employeeid.text.toString())) {
            CommonUtils.showToast("Please enter employee id")
        } else if (StringUtils.isEmpty(et_phone.text.toString())) {
            CommonUtils.showToast("Please enter merchant phone number")
        } else if (et_phone.text.length != 10) {
            CommonUtils.showToast("Please enter valid phone number")
        }else if (et_email.text.toString().length > 0) {
            if (!CommonUtils.isValidEmail(et_email.text.toString())) {
                CommonUtils.showToast("Please enter valid email address")
            } else {
                startSession(chain, store)
            }
        } else {
            startSession(chain, store)
        }

    }

    private fun onBackClick(it: View?) {
        activity?.onBackPressed()
    }

    /**
     * Session fields come from the captured chain and store, the device id parsed to an int, the
     * form fields, and the stored licence number. Merchant email, name and remarks may be empty
     * strings.
     */
    private fun startSession(chain: Chain, store: Store) {
        val session = DeviceSession()
        session.chainID = chain.chainID
        session.storeID = store.storeID
        session.timezone = store.timezone
        session.deviceID = StringUtils.parseInt(DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID())
        session.merchantPhone = et_phone.text.toString()
        session.merchantEmail = et_email.text.toString()
        session.merchantName = et_merchantname.text.toString()
        session.remarks = et_remarks.text.toString()
        session.licenseNumber = AppPreferences.getLicenceNumber(activity)
        // The sync queue entry below makes its own currentTimeMillis call, so its key can differ
        // from this sessionID.
        session.sessionID = System.currentTimeMillis().toString()
        session.startTimeLocal = CommonUtils.getCurrentDateTime()
        session.employeeID = et_employeeid.text.toString()
        session.active = true
        // The session is saved locally as open before it is queued. The queued payload is the Gson
        // JSON of the same object, including active = true.
        DeviceSessionDb.insertOpen(session)
        SyncQueueStore.insertDeviceSession(
            System.currentTimeMillis().toString(),
            "deviceSessions",
            "insert",
            GsonFactory.getGson().toJson(session),
            true
        )
        (activity as HomeActivity).onBackPressed()
        CommonUtils.showToast("Session started")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
