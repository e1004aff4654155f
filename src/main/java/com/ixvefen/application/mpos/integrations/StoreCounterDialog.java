/*
 * Lets the user pick a billing counter from locally stored counter records and start the setup
 * task for that choice, and separately asks for confirmation before closing the current counter.
 * The selection dialog fills a spinner with available counter names behind a placeholder and
 * tracks the chosen name in a one-element array. On save, it stores that counter's name and id in
 * AppPreferences, then starts SetupQueueBuster with the counter selection URL. The task's callback
 * hides progress and moves on according to whether the host is a HomeActivity or a MainActivity.
 * The close dialog clears counter values and logs out, but only inside a MainActivity.
 */
package com.ixvefen.application.mpos.integrations;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.CounterRepository;
import com.ixvefen.application.mpos.models.CounterModel;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the counter dialogs for a given host context; the activity type checks below decide
 * progress handling and navigation.
 */
public class StoreCounterDialog {

    private Context context;

    public StoreCounterDialog(Context context) {
        this.context = context;
    }

    /**
     * The dialog cannot be dismissed with back; it closes only through the close icon or a valid
     * save.
     */
    public void showStoreCounterSeletionDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_store_counter, null, false);
        dialogBuilder.setView(dialogView);

        final Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screen_width = metrics.widthPixels;
        // Width is six sevenths of the screen in integer pixels, e.g. 1080 wide gives 6480 / 7 =
        // 925.
        dialog.getWindow().setLayout(6 * screen_width / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        List<CounterModel> counters = CounterRepository.getCounterInfo();

        List<String> countersName = new ArrayList<>();
        countersName.clear();
        // Placeholder at position 0 gives the spinner a prompt; the save handler rejects it.
        countersName.add("Select Counter");

        for (int i = 0; i < counters.size(); i++) {
            // Only counters with a nonzero availability flag are offered, though the lookup on
            // save searches the full list.
            if (counters.get(i).getIsAvailable()!=0) {
                countersName.add(counters.get(i).getCounterName());
            }
        }

        // Single-element array so the anonymous listeners can both write and read the current
        // choice.
        final String[] selectedCounterName = {""};

        ImageView ivClose = dialog.findViewById(R.id.ivCloseDialog);
        Spinner spinnerCounterList = dialog.findViewById(R.id.spinnerCounterList);
        TextView appbarTitle = dialog.findViewById(R.id.textView_saveDetails);

        ArrayAdapter<String> productListAdapter = new ArrayAdapter<>(
                context,
                R.layout.spinner_item_black, countersName);
        spinnerCounterList.setAdapter(productListAdapter);

        android.view.View.OnClickListener clickSaveDetails = new View.OnClickListener() {
            public void onClick(View v) {

                // An empty value means no selection event has been recorded yet.
                if (selectedCounterName[0].equalsIgnoreCase("") || selectedCounterName[0].equalsIgnoreCase("Select Counter")) {
                    CommonUtils.showToast("Please Select Counter");
                } else {
                    // Names are matched case-insensitively and the first match wins, so duplicate
                    // names resolve to the earliest record.
                    for (int i = 0; i < counters.size(); i++) {
                        if (counters.get(i).getCounterName().equalsIgnoreCase(selectedCounterName[0])) {
                            AppPreferences.setSelectedCounterName(selectedCounterName[0]);
                            AppPreferences.setSelectedCounterId(String.valueOf(counters.get(i).getCounterID()));
                            break;
                        }
                    }

                    // Progress is shown only for the two known host types; any other context gets
                    // no spinner.
                    if (context instanceof HomeActivity)
                        ((HomeActivity)context).showProgress("Please Wait . . .",false);
                    else if (context instanceof MainActivity)
                        ((MainActivity)context).showProgress("Please Wait . . .",false);

                    // The callback runs when the task completes; on success a HomeActivity goes to
                    // billing and a MainActivity shows its home page, and on failure both just
                    // hide progress before the error toast.
                    new SetupQueueBuster(context, new SetupQueueBuster.OnTaskCompleted() {
                        @Override
                        public void taskCompleted(boolean result, String errorMsg) {
                            if (result) {
                                if (context instanceof HomeActivity) {
                                    ((HomeActivity) context).hideProgress();
                                    ((HomeActivity) context).moveToBillingPage();
                                }
                                else if (context instanceof MainActivity) {
                                    ((MainActivity) context).hideProgress();
                                    ((MainActivity) context).showHomePage(false);
                                }
                            } else {
                                if (context instanceof HomeActivity)
                                    ((HomeActivity) context).hideProgress();
                                else if (context instanceof MainActivity) {
                                    ((MainActivity) context).hideProgress();
                                }
                                CommonUtils.showToast(errorMsg);
                            }
                        }
                    }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.getCounterSelectionData());
                    // The dialog closes as soon as the task starts, not when it completes.
                    dialog.dismiss();
                }
            }
        };

        android.view.View.OnClickListener clickClose = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        // The title view acts as the save button.
        appbarTitle.setOnClickListener(clickSaveDetails);
        ivClose.setOnClickListener(clickClose);

        AdapterView.OnItemSelectedListener spinnerproductListSelected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the displayed text, so picking the placeholder again yields "Select
                // Counter" and fails validation.
                selectedCounterName[0] = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spinnerCounterList.setOnItemSelectedListener(spinnerproductListSelected);
    }

    /**
     * Uses the context passed in rather than the field; the message names the counter currently
     * saved in preferences.
     */
    public void closeCounterDialog(Context context) {
            final Dialog dialog = new Dialog(context, R.style.DialogTheme);
            dialog.setContentView(R.layout.close_counter_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
            TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
            TextView tv_general_header = (TextView) dialog.findViewById(R.id.tv_general_header);
            ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);

            tv_general_header.setText("Counter Close");
            tv_message.setText("Do you want to close "+AppPreferences.getSelectedCounterName()+" ?");
            tv_done.setText("Yes");
            tv_cancel.setText("No");

            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside a MainActivity, Yes just dismisses without clearing anything.
                    if (context instanceof MainActivity) {
                        CommonUtils.clearCounterValues();
                        ((MainActivity) context).logoutUser();
                    }
                    dialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

    }
}
