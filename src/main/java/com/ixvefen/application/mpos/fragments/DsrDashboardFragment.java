/*
 * Shows a sales report for a chosen date and time range, with per-payment-type collections and
 * order totals. Totals come either from the local database through updateValues and
 * setPaymentTypes, or from the server through DsrFetchTask, whose JSON parseDsrData writes into
 * the views; checkReportDate chooses between them. DsrDateRangeSetListener writes date-only
 * fromDate and toDate, then onTimeSet appends the times and calls checkReportDate. The filter
 * popup flips showAllDevices and showThisDevice, and the mail dialog code in
 * DsrDashboardFragment$4, DsrDashboardFragment$5 and MailReportTask shares dialog, fromDate,
 * toDate and showAllDevices with this class.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DsrDashboardFragment extends Fragment implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private View rootView;
    private Activity activity;

    /**
     * Kept from onCreateView so setPaymentTypes, parseDsrData and showFilterPopup can build rows
     * and the popup later; they cannot run before onCreateView has set it.
     */
    private LayoutInflater inflater;
    /**
     * Range bounds in the form yyyy-MM-dd HH:mm:ss, by default today at 00:00:00 and 23:59:59;
     * package-private because DsrDashboardFragment$4 and DsrDateRangeSetListener read or write
     * them directly.
     */
    String fromDate;
    String toDate;
    PopupWindow filterPopup;

    Chain chain = ChainReceiptSync.getChainInfo();

    /**
     * Report label to display text, in insertion order; cleared at the start of parseDsrData and
     * filled from the server response.
     */
    LinkedHashMap<String,String> dsrDisplayValues = new LinkedHashMap<>();
    /**
     * Payment type display name to currency symbol plus rounded amount; filled by both
     * setPaymentTypes and parseDsrData and not cleared by either, so an entry stays until the same
     * name is written again.
     */
    LinkedHashMap<String,String> paymentAmounts = new LinkedHashMap<>();
    /**
     * Payment type display name to the formatted amount text shown in that type's row.
     */
    LinkedHashMap<String,String> paymentCollectionTexts = new LinkedHashMap<>();

    /**
     * Last server results of DsrFetchTask and MailReportTask, written on their background threads
     * and handed to onPostExecute.
     */
    HashMap<Integer,String> dsrResponse = null;
    HashMap<Integer,String> mailResponse;
    /**
     * Mail dialog used by DsrDashboardFragment$4, DsrDashboardFragment$5 and MailReportTask; it
     * must exist before any of them run, since they call findViewById or dismiss on it.
     */
    Dialog dialog;

    /**
     * Device scope of the report: exactly one of the two is true at any time. showAllDevices
     * leaves deviceID out of server requests and skips the seven-day check in checkReportDate.
     */
    boolean showAllDevices = false;
    boolean showThisDevice = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in onPrepareOptionsMenu.
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container,
                false);
        this.inflater = inflater;

        // The default range is the whole current day, in the same format onTimeSet builds.
        fromDate = CommonUtils.getCurrentDate()+" 00:00:00";
        toDate = CommonUtils.getCurrentDate()+" 23:59:59";

        // An empty listener still makes the layout clickable, so taps on it stop here instead of
        // reaching views underneath.
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((TextView)rootView.findViewById(R.id.tv_selected_date)).setText(CommonUtils.getMonthWiseDate(fromDate));

        ((MainActivity)getActivity()).hideWifiStateLayout();

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for DsrFetchTask.onPostExecute, which hides the progress through it.
        activity = getActivity();
        // The first load uses local totals for the default range; no server call is made here.
        updateValues(fromDate,toDate);

        rootView.findViewById(R.id.dsr_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });
    }


    @Override
    public void onResume()
    {
        super.onResume();

    }
    /**
     * Recomputes only the payment rows from local data; the other total views keep whatever text
     * they had.
     */
    public void updateValues(String fromDate,String toDate)
    {

        setPaymentTypes(fromDate,toDate);
    }



    /* *
     * Called when invalidateOptionsMenu() is triggered
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Items are only looked up and nothing is shown or hidden, so the menu is left unchanged.
        menu.findItem(R.id.action_search);
        menu.findItem(R.id.action_open_bill);
        menu.findItem(R.id.action_printer);
        menu.findItem(R.id.action_showdb);
        menu.findItem(R.id.action_token);
        menu.findItem(R.id.action_calender);
        menu.findItem(R.id.action_mail);
        menu.findItem(R.id.action_report_printer);
        menu.findItem(R.id.action_open_item);

    }

    public void setPaymentTypes(String strtDate,String endDate)
    {
        // Rows and texts are rebuilt from scratch on each call, so repeated range changes do not
        // stack rows.
        paymentCollectionTexts.clear();
        LinearLayout paymentTypeLayout = (LinearLayout) rootView.findViewById(R.id.payment_type_layout);
        paymentTypeLayout.removeAllViews();
        try
        {
            List<PaymentTypeInfo> paymentTypeList = PaymentTypeDao.getAllPaymentTypes();
            for(int i=0; i<paymentTypeList.size() ; i++)
            {
                PaymentTypeInfo paymentTypeInfo = paymentTypeList.get(i);

                ViewGroup orderRow = (ViewGroup) inflater.inflate(R.layout.collection_item_view, null);
                TextView paymentTypeName = (TextView) orderRow.findViewById(R.id.tv_order_id);
                TextView paymentAmount = (TextView) orderRow.findViewById(R.id.tv_collection);


                paymentTypeName.setText(paymentTypeInfo.getPaymentTypeDisplayName());
                // Gets the amount for this payment type's key over the given range, rounds it with
                // CommonUtils.ROUNDING_NUMBER, then formats it for QBApp.countryCode.
                double paymentAmountValue = OrderRepository.getPaymentTypeCollections(false,paymentTypeInfo.getKey(),strtDate,endDate,"-1","ALL");
                paymentAmountValue = StringUtils.roundDouble(paymentAmountValue, CommonUtils.ROUNDING_NUMBER);
                paymentAmount.setText(StringUtils.getCurrencyFormate(paymentAmountValue,QBApp.countryCode));
                paymentTypeLayout.addView(orderRow);
                // This map stores the formatted row text, while paymentAmounts stores the symbol,
                // a space and the rounded number, for example 12.5.
                paymentCollectionTexts.put(paymentTypeInfo.getPaymentTypeDisplayName(), paymentAmount.getText().toString());
                paymentAmounts.put(paymentTypeInfo.getPaymentTypeDisplayName(), QBApp.getInstance().getCurrencySymbol()+" "+paymentAmountValue);
            }
        }
        catch (Exception e)
        {
            // Any failure stops the loop, and rows added before it stay on screen.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    /**
     * Null gives false; otherwise the whole text must match Patterns.EMAIL_ADDRESS, and a partial
     * match is not enough.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else

            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second, int millisecond) {


        // Pads to two digits, e.g. 9 becomes "09" and 14 stays "14".
        String startHour= hourOfDay<10? "0"+hourOfDay : ""+hourOfDay;
        String startMinute= minute<10? "0"+minute : ""+minute;

        // The third and fourth ints are used as the end hour and end minute of the range, not as
        // seconds and milliseconds.
        String endHour=second <10? "0"+second : ""+second;
        String endMinute=millisecond<10? "0"+millisecond : ""+millisecond;


        // Appends to the date-only values left by DsrDateRangeSetListener, e.g. a start of 9:05
        // and an end of 23:59 add " 09:05:00" and " 23:59:59". Running this again without a new
        // date pick would append a second time.
        fromDate += " "+startHour+":"+startMinute+":00";
        toDate += " "+endHour+":"+endMinute+":59";
        // Equal bounds show one date; different bounds show both, with "TO" between them.
        if(!fromDate.equalsIgnoreCase(toDate))
        {
            ((TextView)rootView.findViewById(R.id.tv_selected_date)).setText(CommonUtils.getMonthWiseDate(fromDate)+" TO \n"+CommonUtils.getMonthWiseDate(toDate));
        }
        else
        {
            ((TextView)rootView.findViewById(R.id.tv_selected_date)).setText(CommonUtils.getMonthWiseDate(fromDate));
        }


        checkReportDate(fromDate, toDate);
    }
    public void checkReportDate(String fDate, String tDate)
    {

        // Stored first so that later calls from the filter popup's Done button reuse this range.
        this.fromDate = fDate;
        this.toDate  = tDate;
        // All-device reports always go to the server, without a deviceID.
        if(showAllDevices)
        {
            // A JSON error here is swallowed, so no request is sent and the screen keeps its old
            // values.
            try {

                JSONObject jsObject = new JSONObject();
                Store store = StoreDbUtils.getStoreInfo();
                if(store!=null)
                {
                    jsObject.put("storeID", store.getStoreID());
                }
                jsObject.put("fromDate",fromDate );
                jsObject.put("toDate", toDate);
                new DsrFetchTask().execute(jsObject.toString());

            } catch (Exception ex) {

            }
        }
        else
        {
            // Builds the date seven days back as yyyy-MM-dd, e.g. from the 10th it gives the 3rd,
            // for CommonUtils.isPreviousDate to compare with fromDate.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -7);

            Date previousDate = calendar.getTime();
            SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            String previousDateText = format.format(previousDate);
            // When the check returns true the server is asked for this device's report; otherwise
            // the totals are rebuilt locally through updateValues.
            if(CommonUtils.isPreviousDate(fromDate,previousDateText))
            {
                try {

                    JSONObject jsObject = new JSONObject();
                    Store store = StoreDbUtils.getStoreInfo();
                    if(store!=null)
                    {
                        jsObject.put("storeID", store.getStoreID());
                    }
                    jsObject.put("fromDate",fromDate );
                    jsObject.put("toDate", toDate);
                    jsObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
                    new DsrFetchTask().execute(jsObject.toString());

                } catch (Exception ex) {

                }
            }
            else
            {
                updateValues(fromDate,toDate);
            }
        }


    }
    /**
     * Expects a "data" array of objects. Each object rewrites the same views, so with several
     * entries the last one stays on screen, and the payment rows are rebuilt for each entry.
     */
    public void parseDsrData(JSONObject dsrObject) throws Exception
    {
        dsrDisplayValues.clear();
        JSONArray dsrArray = dsrObject.getJSONArray("data");
        for(int i =0; i<dsrArray.length();i++)
        {
            JSONObject dataObject = dsrArray.getJSONObject(i);

            double totalDiscount = 0;
            double totalCharge = 0;

            // totalDiscount and totalCharge are still 0 here, because discounts and charges are
            // read further down, so the net sales shown equal the rounded Sales value.
            if (dataObject.has("Sales")) {

                ((TextView) rootView.findViewById(R.id.tv_net_sales)).setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((dataObject.getDouble("Sales") - totalDiscount + totalCharge), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.net_sales), QBApp.getInstance().getCurrencySymbol()+" "+String.valueOf(StringUtils.roundDouble((dataObject.getDouble("Sales") - totalDiscount + totalCharge), CommonUtils.ROUNDING_NUMBER)));
            }
            // These values feed the discount and charge views set at the end of the loop, which
            // show 0 when the keys are absent.
            if (dataObject.has("discounts")) {
                totalDiscount = dataObject.getDouble("discounts");
                dsrDisplayValues.put(getString(R.string.total_discount), QBApp.getInstance().getCurrencySymbol()+" "+totalDiscount);
            }
            if (dataObject.has("charges")) {
                totalCharge = dataObject.getDouble("charges");
                dsrDisplayValues.put(getString(R.string.total_charge), QBApp.getInstance().getCurrencySymbol()+" "+totalCharge);
            }

            // Each key is optional; an absent one leaves its view with the text it already had.
            if (dataObject.has("taxes")) {
                ((TextView) rootView.findViewById(R.id.tv_total_tax)).setText("(+) " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(dataObject.getDouble("taxes"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.total_tax), QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(dataObject.getDouble("taxes"), CommonUtils.ROUNDING_NUMBER));
            }

            if (dataObject.has("roundingAmount")) {
                ((TextView) rootView.findViewById(R.id.tv_rounding_off)).setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(dataObject.getDouble("roundingAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.rounding_off), QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(dataObject.getDouble("roundingAmount"), CommonUtils.ROUNDING_NUMBER));
            }

            if (dataObject.has("grossSales")) {
                ((TextView) rootView.findViewById(R.id.tv_gross_sales)).setText("(=) " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(dataObject.getDouble("grossSales"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.gross_sales), QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(dataObject.getDouble("grossSales"), CommonUtils.ROUNDING_NUMBER));
            }
            if (dataObject.has("regularOrderCount")) {
                ((TextView) rootView.findViewById(R.id.tv_total_orders)).setText(dataObject.getInt("regularOrderCount") + "");
                dsrDisplayValues.put(getString(R.string.regular_orders), dataObject.getInt("regularOrderCount")+"");

            }
            if (dataObject.has("voidOrderCount")) {
                ((TextView) rootView.findViewById(R.id.tv_void_orders)).setText(dataObject.getInt("voidOrderCount") + "");
                dsrDisplayValues.put(getString(R.string.void_orders), dataObject.getInt("voidOrderCount")+"");
            }
            if (dataObject.has("totalVoidAmount")) {
                ((TextView) rootView.findViewById(R.id.tv_void_amount)).setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(dataObject.getDouble("totalVoidAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.total_void_amount), QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(dataObject.getDouble("totalVoidAmount"), CommonUtils.ROUNDING_NUMBER));
            }

            if (dataObject.has("nochargeOrderCount")) {
                ((TextView) rootView.findViewById(R.id.tv_nocharge_orders)).setText(dataObject.getInt("nochargeOrderCount") + "");
                dsrDisplayValues.put(getString(R.string.total_nocharge_orders), dataObject.getInt("nochargeOrderCount")+"");
            }
            if (dataObject.has("totalNCAmount")) {
                ((TextView) rootView.findViewById(R.id.tv_nocharge_amount)).setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(dataObject.getDouble("totalNCAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.total_nocharge_amount), QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(dataObject.getDouble("totalNCAmount"), CommonUtils.ROUNDING_NUMBER));
            }
            if (dataObject.has("totalNCVoidAmount")) {
                ((TextView) rootView.findViewById(R.id.tv_nocharge_void_amount)).setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(dataObject.getDouble("totalNCVoidAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                dsrDisplayValues.put(getString(R.string.total_nocharge_void_amount), QBApp.getInstance().getCurrencySymbol()+" "+StringUtils.roundDouble(dataObject.getDouble("totalNCVoidAmount"), CommonUtils.ROUNDING_NUMBER));
            }

            ((TextView) rootView.findViewById(R.id.tv_discount_value)).setText(" (-) " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalDiscount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            ((TextView) rootView.findViewById(R.id.tv_total_charges)).setText(" (+) " + StringUtils.getCurrencyFormate(totalCharge, QBApp.countryCode));

            // Payment rows follow the local list of payment types, not the response, so a type
            // appears only if it is known locally.
            List<PaymentTypeInfo> paymentTypeList = PaymentTypeDao.getAllPaymentTypes();
            LinearLayout paymentTypeLayout = (LinearLayout) rootView.findViewById(R.id.payment_type_layout);
            paymentTypeLayout.removeAllViews();
            for (int j = 0; j < paymentTypeList.size(); j++) {
                PaymentTypeInfo paymentTypeInfo = paymentTypeList.get(j);

                // The response key is the display name without spaces, in lower case, e.g. "Card
                // Payment" gives "cardpayment". Credit Sale and Wallet rows are always added and
                // read "creditPayment" and "onlinewallet", so a missing key throws a JSONException
                // out of this method.
                if (dataObject.has(paymentTypeInfo.getPaymentTypeDisplayName().replace(" ", "").toLowerCase()) || paymentTypeInfo.getPaymentTypeDisplayName().equalsIgnoreCase("Credit Sale") || paymentTypeInfo.getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                    ViewGroup orderRow = (ViewGroup) inflater.inflate(R.layout.collection_item_view, null);
                    TextView paymentTypeName = (TextView) orderRow.findViewById(R.id.tv_order_id);
                    TextView paymentAmount = (TextView) orderRow.findViewById(R.id.tv_collection);


                    paymentTypeName.setText(paymentTypeInfo.getPaymentTypeDisplayName());
                    double paymentAmountValue = 0;
                    if (paymentTypeInfo.getPaymentTypeDisplayName().equalsIgnoreCase("Credit Sale")) {
                        paymentAmountValue = StringUtils.roundDouble(dataObject.getDouble("creditPayment"), CommonUtils.ROUNDING_NUMBER);
                        paymentAmount.setText(StringUtils.getCurrencyFormate(paymentAmountValue, QBApp.countryCode));

                    } else if (paymentTypeInfo.getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                        paymentAmountValue = StringUtils.roundDouble(dataObject.getDouble("onlinewallet"), CommonUtils.ROUNDING_NUMBER);
                        paymentAmount.setText(StringUtils.getCurrencyFormate(paymentAmountValue, QBApp.countryCode));

                    } else if (paymentTypeInfo.getPaymentTypeDisplayName().equalsIgnoreCase("No Charge")) {

                        // No Charge reaches here only when "nocharge" is present, since that is
                        // also the key its name maps to.
                        paymentAmountValue = StringUtils.roundDouble(dataObject.getDouble("nocharge"), CommonUtils.ROUNDING_NUMBER);
                        paymentAmount.setText(StringUtils.getCurrencyFormate(paymentAmountValue, QBApp.countryCode));
                    } else {
                        paymentAmountValue = StringUtils.roundDouble(dataObject.getDouble(paymentTypeInfo.getPaymentTypeDisplayName().replace(" ", "").toLowerCase()), CommonUtils.ROUNDING_NUMBER);
                        paymentAmount.setText(StringUtils.getCurrencyFormate(paymentAmountValue, QBApp.countryCode));
                    }

                    paymentTypeLayout.addView(orderRow);
                    // Keyed by display name, overwriting any amount setPaymentTypes stored for the
                    // same type.
                    paymentAmounts.put(paymentTypeInfo.getPaymentTypeDisplayName(), QBApp.getInstance().getCurrencySymbol()+" "+paymentAmountValue);
                    paymentCollectionTexts.put(paymentTypeInfo.getPaymentTypeDisplayName(),paymentAmount.getText().toString());
                }
            }

        }

    }

    /**
     * Returns the view's bounds in screen pixels, e.g. a 50 by 40 view at 100, 200 gives left 100,
     * top 200, right 150, bottom 240. Returns null for a null view or when getLocationOnScreen
     * throws NullPointerException.
     */
    public static Rect locateView(View v)
    {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try
        {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe)
        {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }


    /**
     * Builds a new popup on each call and reuses the layout's first two filter rows as All device
     * and This device choices; a choice takes effect only when Done calls checkReportDate.
     */
    public void showFilterPopup(final View anchorView)
    {

        Rect itemPosition = locateView(anchorView);

        final View inflatedView =   inflater.inflate(R.layout.dashboard_filter,null,false);

        filterPopup = new PopupWindow(inflatedView, (int)getResources().getDimension(R.dimen.width_extra_large), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside touchable lets a tap outside close the
        // popup. Closing it that way does not reload the report, even if the choice was changed.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(false);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // Only the first two rows are used here, so the void and no charge rows are hidden.
        inflatedView.findViewById(R.id.fully_void_order_check).setVisibility(View.GONE);
        inflatedView.findViewById(R.id.partial_void_order_check).setVisibility(View.GONE);
        inflatedView.findViewById(R.id.nocharge_orders_check).setVisibility(View.GONE);
        ((TextView) inflatedView.findViewById(R.id.all_orders_label)).setText(getString(R.string.all_device));
        ((TextView) inflatedView.findViewById(R.id.regular_order_label)).setText(getString(R.string.this_Device));

        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

        inflatedView.setAnimation(slideUp);

        // Puts "P" on the indicator of the current choice.
        if(showAllDevices)
        {
            ((TextView)inflatedView.findViewById(R.id.all_check)).setText("P");
        }
        else if(showThisDevice)
        {
            ((TextView)inflatedView.findViewById(R.id.regular_check)).setText("P");
        }



        // Toggles between the two scopes, updating both flags and both indicators together.
        inflatedView.findViewById(R.id.all_orders_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showAllDevices)
                {
                    showAllDevices = false;
                    ((TextView)inflatedView.findViewById(R.id.all_check)).setText("z");
                    showThisDevice = true;
                    ((TextView)inflatedView.findViewById(R.id.regular_check)).setText("P");
                }
                else
                {
                    showAllDevices = true;
                    showThisDevice = false;
                    ((TextView)inflatedView.findViewById(R.id.regular_check)).setText("z");

                    ((TextView)inflatedView.findViewById(R.id.all_check)).setText("P");
                }
            }
        });
        // Only switches to this device; tapping it while it is already selected does nothing.
        inflatedView.findViewById(R.id.regular_orders_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!showThisDevice)
                {
                    showAllDevices = false;
                    ((TextView)inflatedView.findViewById(R.id.all_check)).setText("z");
                    showThisDevice = true;
                    ((TextView)inflatedView.findViewById(R.id.regular_check)).setText("P");
                }

            }
        });

        inflatedView.findViewById(R.id.filter_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the stored range and the chosen scope.
                checkReportDate(fromDate,toDate);
                filterPopup.dismiss();
            }
        });

        if(!filterPopup.isShowing())
        {
            // Places the popup so its right edge lines up with the anchor's right edge and its top
            // sits 10 pixels above the anchor's bottom, e.g. an anchor right of 900 and a popup
            // width of 300 give x 600.
            filterPopup.showAtLocation(anchorView, Gravity.TOP|Gravity.LEFT, itemPosition.right-(int)getResources().getDimension(R.dimen.width_extra_large),itemPosition.bottom-10);
        }
        else
        {
            filterPopup.dismiss();
        }
    }

    /**
     * Tells MainActivity to update its drawer selection; the host must be a MainActivity and still
     * attached at this point.
     */
    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
        // Dismissed here so the popup does not stay on screen after the fragment is gone.
        if(filterPopup!=null&&filterPopup.isShowing())
        {
            filterPopup.dismiss();
        }
    }

    /**
     * Left empty: the date range arrives through DsrDateRangeSetListener instead.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    /**
     * Posts the JSON request to the getDSR endpoint and feeds the answer to parseDsrData, with a
     * progress message shown while it runs.
     */
    class DsrFetchTask extends android.os.AsyncTask<String, Void, HashMap<Integer,String> > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity)getActivity()).showProgress(getString(R.string.fetching),false);
        }

        @Override
        protected HashMap<Integer,String> doInBackground(String... jsonString) {


            try {
                String jsString = jsonString[0];
                // On 401 or 403 the OAuth token is refreshed and the same request is retried once;
                // any exception makes the result null.
                dsrResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/getDSR", null, ApiUrls.getHeaders(), jsString);
                if(ErrorHelper.getStatusCode(dsrResponse) ==403||ErrorHelper.getStatusCode(dsrResponse) ==401)
                {
                    ApiUrls.setOAuthToken();
                    dsrResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/getDSR", null, ApiUrls.getHeaders(), jsString);
                }
            } catch (Exception ex) {
                dsrResponse = null;
            }
            return dsrResponse;

        }

        @Override
        protected void onPostExecute(HashMap<Integer,String> response)
        {
            super.onPostExecute(response);
            ((MainActivity)activity).hideProgress();
            if(ErrorHelper.isResponseValid(response)) {
                try {

                    // The body is stored under the response's own status code, so that code is
                    // used to look it up before parsing.
                    JSONObject jObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    parseDsrData(jObject);

                } catch (Exception e) {

                    // isAdded guards the message because getActivity returns null once the
                    // fragment is detached.
                    if(isAdded()) {
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.somthing_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                    ErrorHelper.LogD("Exception", e.getMessage());

                }
            }
            else if(isAdded())
            {
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.somthing_wrong) , getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }

        }


    }
    /**
     * Sends the mail request built by DsrDashboardFragment$4 to the mailRTP endpoint, with the
     * same single retry after a 401 or 403.
     */
    class MailReportTask extends android.os.AsyncTask<String, Void, HashMap<Integer,String> > {


        @Override
        protected HashMap<Integer,String> doInBackground(String... jsonString) {

            try {
                String jsString = jsonString[0];
                mailResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/mailRTP", null, ApiUrls.getHeaders(), jsString);
                if(ErrorHelper.getStatusCode(mailResponse) ==403||ErrorHelper.getStatusCode(mailResponse) ==401)
                {
                    ApiUrls.setOAuthToken();
                    mailResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/mailRTP", null, ApiUrls.getHeaders(), jsString);
                }
            } catch (Exception ex) {

            }
            // If the request throws, this returns whatever mailResponse already held, which is
            // null on the first call.
            return mailResponse;

        }

        @Override
        protected void onPostExecute(HashMap<Integer,String> response)
        {
            super.onPostExecute(response);

            // Undoes the progress state set by DsrDashboardFragment$4. On success the dialog is
            // closed; on failure the bottom bar comes back so the user can send again.
            dialog.findViewById(R.id.bt_send).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if(ErrorHelper.isResponseValid(response)) {


                dialog.dismiss();

                if(isAdded()) {
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.report_sent), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }


            }
            else
            {
                dialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                if(isAdded()) {
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.report_failed), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        }


    }


}
