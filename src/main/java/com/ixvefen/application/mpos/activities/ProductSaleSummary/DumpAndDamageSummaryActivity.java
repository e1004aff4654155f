/*
 * Shows stock-movement records for a date range and remark filter, fetched from a remote API.
 * onCreate uses today as both ends of the range and every STOCK_OUT remark as the filter, then
 * fetches. The calendar picker, the remark dialog and the remark listener each change the range or
 * filter and fetch again through buildRequest, which also records the range. Each response refills
 * items, which the search box filters through the adapter and the printer button sends to the
 * device's printers. sendPrintData passes a JSON request to the messenger held by QBApp and shows
 * any non-success reply as a toast.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutResponse;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.PrinterIntegration.rennetix.RennetixReceiptPrinter;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.PaySwiffPrinter;
import com.ixvefen.application.mpos.utils.PrinterManager;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DumpAndDamageSummaryActivity extends BaseSessionActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_printer)
    ImageView ivPrinter;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.spr_filter_remark)
    Spinner sprFilterRemark;
    @BindView(R.id.rcv_product_sale)
    RecyclerView rcvProductSale;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    private BasicProductSummaryAdapter adapter;
    /**
     * fetchStockMovement refills this list in place. tappedPrinter prints from it and does nothing
     * while it is empty.
     */
    private List<StockOutProduct> items = new ArrayList<>();
    /**
     * Current range as strings from CommonUtils.getCurrentDate or onDateRangeSelected.
     * buildRequest rewrites both, and printing passes them through changeDateFormat.
     */
    String fromDate;
    String toDate;

    RemarkSelectorDialog remarkDialog;
    /**
     * Sent as the request's remarks property. The initial value is replaced in onCreate before the
     * first fetch, and any change must happen before buildRequest because buildRequest reads it.
     */
    String remarkIds = "Dump and Damage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wastage);
        ButterKnife.bind(this);
        setupToolbar();
        // The search listener is attached before the adapter exists, which is why
        // applySearchText checks adapter for null.
        setupSearch();
        ivPrinter.setVisibility(View.VISIBLE);
        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();
        // Start with every stock-out remark in the filter, which matches the dialog being set to
        // all-selected when it is first built.
        remarkIds = allStockOutRemarks();
        rcvProductSale.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the first fetch, because onResponse calls
        // notifyDataSetChanged on it.
        adapter = new BasicProductSummaryAdapter(this, items);
        rcvProductSale.setAdapter(adapter);
        fetchStockMovement(buildRequest(fromDate, toDate));
    }

    /**
     * Collects the remark text of each STOCK_OUT remark in store order and joins the texts with
     * getCommaSepratedId.
     */
    private String allStockOutRemarks() {
        List<String> list = new ArrayList<>();
        for (Remark r : RemarkStore.getRemarkList("STOCK_OUT")) {
            list.add(r.getRemark());
        }
        return CommonUtils.getCommaSepratedId(list);
    }


    /**
     * The dialog is built only on the first tap and reused after that. An extra remark carrying
     * the localized "all" text is inserted at index 0 of the list before it is handed to the
     * dialog.
     */
    private void showRemarkDialog() {
        if(remarkDialog == null){
            List<Remark> list = RemarkStore.getRemarkList("STOCK_OUT");
            Remark r = new Remark();
            r.setRemark(getString(R.string.all));
            list.add(0, r);
            (remarkDialog = new RemarkSelectorDialog(this).setRemarkList(list, new RemarkSelectorDialog.Listener() {
                @Override
                public void onDone(List<String> filters) {
                    // Set before buildRequest, which reads remarkIds into the request.
                    remarkIds = CommonUtils.getCommaSepratedId(filters);
                    ErrorHelper.LogD("ProductSaleSummaryActiv", "onSelected:" + remarkIds);
                    fetchStockMovement(buildRequest(fromDate, toDate));
                }
            })).setAllSecleted(true);
        }
        remarkDialog.show();
    }


    /**
     * Builds the request from the given range, the store id prefixed with STORE_ and the current
     * remarkIds. For example, store id 12 gives the source STORE_12. It also stores the range in
     * fromDate and toDate, so later filter changes and printing reuse the same dates.
     */
    final JsonObject buildRequest(String from, String to) {
        JsonObject root = new JsonObject();
        root.addProperty("fromDate", from);
        root.addProperty("toDate", to);
        root.addProperty("source", "STORE_" + AppPreferences.getStoreID(getApplicationContext()));
        root.addProperty("remarks", remarkIds);
        fromDate = from;
        toDate = to;
        ErrorHelper.LogD("ProductSaleSummaryActiv", "createJsonObject: " + root.toString());
        return root;
    }

    @OnClick(R.id.iv_filter)
    void tappedFilter(){
        showRemarkDialog();
    }


    @OnClick(R.id.iv_calender)
    void tappedCalender() {
        showDateRangePicker();
    }

    @OnClick(R.id.iv_printer)
    void tappedPrinter() {
        // Nothing is printed when the last fetch produced no items.
        if (items.size() > 0) {
            // One model branch runs, chosen by substrings of the manufacturer-and-model name. The
            // final branch prints only if the name also contains a further model string, so other
            // devices skip this step.
            if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                    CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                    CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                RennetixReceiptPrinter.printDumpAndDamageThroughRennetix(this, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ReceiptPrinter4.watchDataDumpAndDamaage(this, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            } else {
                if (CommonUtils.getManufacturerAndModelName().contains("newland N910"))
                    PaySwiffPrinter.printDumpAndDaamagePaySwiff(this, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            }

            // Separately from the model check, either the terminal's built-in printer or the
            // PrinterManager printer service is used. The choice depends on the device-type flag
            // and the disable-default-printer preference.
            if(StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(this)){
                ReceiptPrinter4.printDumpAndDamageByPineLabs(this, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            }
            else{
                PrintUtils.printDumpAndDamageBySunmiPrinter(this, null, PrinterManager.getInstance().getPrinterService(), items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            }
            // These three helpers run on every print after the paths above: the Bluetooth sockets
            // held by MainActivity, then Wi-Fi printers, then USB printers.
            ReceiptPrinter4.printDumpAndDamageBluetoothPrinter(this, MainActivity.bluetoothSockets, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            ReceiptPrinter4.printDumpAndDamageThroughWifiPrinter(this, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
            ReceiptPrinter4.printDumpAndDamageUsb(this, items, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate));
        }
    }

    /**
     * Shows the progress bar and posts the request with the chain id. On Android, Retrofit's
     * enqueue runs the call off the main thread and delivers the callbacks on the main thread, so
     * views can be updated inside them.
     */
    void fetchStockMovement(JsonObject req) {
        progressBar.setVisibility(View.VISIBLE);
        ApiServiceFactory2.getClientAPIService().productStockMovement(AppPreferences.getChainID(this), req).enqueue(new Callback<StockOutResponse>() {
            @Override
            public void onResponse(Call<StockOutResponse> call, Response<StockOutResponse> response) {

                // items is replaced only when the body carries a data list. A body with null data
                // keeps the previous items, and the empty-state view then reflects those.
                if (response.isSuccessful() && response.body() != null) {
                    if(response.body().getData() != null) {
                        items.clear();
                        items.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                    }
                    showNoData(items.isEmpty());
                } else if (response.errorBody() != null) {
                    try {
                        CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response.code());
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }

                // Reached on every response path, including a successful response with no body, so
                // the progress bar always hides.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<StockOutResponse> call, Throwable t) {
                CommonUtils.showToast("Error: Something went wrong");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.wastage));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here because the icon was set on the line above.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showNoData(boolean show) {
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDateRangePicker() {
        final SmoothDateRangePickerFragment smoothDateRangePickerFragment =
                SmoothDateRangePickerFragment.newInstance(
                        (view, yearStart, monthStart,
                         dayStart, yearEnd, monthEnd,
                         dayEnd) -> {
                            onDateRangeSelected(view, yearStart, monthStart,
                                    dayStart, yearEnd, monthEnd,
                                    dayEnd);
                        });

        smoothDateRangePickerFragment.show(getFragmentManager(),
                "smoothDateRangePicker");
    }

    private void onDateRangeSelected(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // 1 is added to each month index, so a picker month of 0 is sent as 1. Year and day are
        // appended as given.
        fromDate = yearStart + "-" + StringUtils.parseInt((monthStart + 1) + "") + "-" + dayStart;
        toDate = yearEnd + "-" + StringUtils.parseInt((monthEnd + 1) + "") + "-" + dayEnd;
        // buildRequest stores these same strings back into fromDate and toDate.
        fetchStockMovement(buildRequest(fromDate, toDate));
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search));
        // Clearing focus and hiding the keyboard keeps the search box from taking input as soon as
        // the screen opens.
        etSearch.clearFocus();
        CommonUtils.hideKeyboard(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String charSequence = s.toString();
                applySearchText(charSequence);
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with "", which hides this cross icon
                // and resets the adapter filter.
                etSearch.setText("");
            }
        });
    }

    /**
     * The cross icon shows only while there is search text. The text goes to the adapter's Filter,
     * which filters off the main thread and publishes its results back on the main thread.
     */
    private void applySearchText(String charSequence) {
        if (charSequence.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.getFilter().filter(charSequence);
        }
    }

    /**
     * Puts data as a string under QBApp.masterAppRequest in a Message whose what is
     * QBApp.requestCode. replyTo is a Messenger for ResponseHandler, so the receiver can answer.
     * Send failures propagate to the caller.
     */
    public void sendPrintData(JSONObject data) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, data.toString());
        msg.setData(bundle);
        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        msg.replyTo = new Messenger(new ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    /**
     * Parses the reply stored under QBApp.masterAppResponse and reads its Response object. It
     * shows ResponseMsg as a toast unless it equals SUCCESS ignoring case. A missing key or
     * malformed JSON raises an exception that is caught and only logged.
     */
    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject jsonObject1 = new JSONObject(msg.getData().getString(QBApp.masterAppResponse)).getJSONObject("Response");
                if (!jsonObject1.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(DumpAndDamageSummaryActivity.this, jsonObject1.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
