/*
 * Shows a dialog with seven weekday check boxes and hands back the ticked days as localized
 * labels. The constructor inflates the layout, reads the seven labels from string resources, shows
 * the dialog at a reduced width, then binds views and check listeners, so the chained setters work
 * right after construction. selectedDays is the state everything shares. setSelectedDays fills it
 * and ticks the matching boxes, each box listener adds or removes its own label, and the save
 * button passes the list and a comma-joined string to the Listener before dismissing.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DaysSelectorDialog extends Dialog {

    public interface Listener {
        /**
         * Receives the live selection list, not a copy, together with the same labels joined by
         * commas with no spaces.
         */
        void onDaysSelected(List<String> selectedDays, String formattedDays);
    }

    TextView titleView;
    TextView saveView;
    CheckBox mondayBox;
    CheckBox tuesdayBox;
    CheckBox wednesdayBox;
    CheckBox thursdayBox;
    CheckBox fridayBox;
    CheckBox saturdayBox;
    CheckBox sundayBox;

    Context context;

    /**
     * Keeps labels in the order they were supplied or ticked, not weekday order. The contains
     * checks in the box listeners stop ticking from adding a label twice.
     */
    private List<String> selectedDays = new ArrayList<>();
    private Listener listener;

    String sundayLabel;
    String mondayLabel;
    String tuesdayLabel;
    String wednesdayLabel;
    String thursdayLabel;
    String fridayLabel;
    String saturdayLabel;

    /**
     * Labels must be loaded before any box can change, because the box listeners and checkDays
     * compare against them. Views are bound before the constructor returns, so setTitle and
     * setSelectedDays can be chained on the new instance.
     */
    public DaysSelectorDialog(Context context) {
        super(context);
        setContentView(R.layout.day_selector_dialog);
        this.context = context;
        loadDayLabels();
        showSizedDialog(context, this);
        bindViews();
        bindListeners();
    }

    /**
     * The labels come from string resources, so the values matched and returned follow the device
     * locale. A stored string written under another locale will not match any box.
     */
    private void loadDayLabels() {
        sundayLabel = context.getString(R.string.sunday);
        mondayLabel = context.getString(R.string.monday);
        tuesdayLabel = context.getString(R.string.tuesday);
        wednesdayLabel = context.getString(R.string.wednesday);
        thursdayLabel = context.getString(R.string.thursday);
        fridayLabel = context.getString(R.string.friday);
        saturdayLabel = context.getString(R.string.saturday);
    }

    /**
     * Writes into the layout's own title view rather than the window title, and returns this for
     * chaining.
     */
    public DaysSelectorDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Comma separated days.
     *
     * @param days comma separated
     */
    public DaysSelectorDialog setSelectedDays(String days) {
        // An empty string returns at once, leaving any earlier selection and box states as they
        // were.
        if (days.isEmpty()) return this;
        // split does not trim, so "Monday, Tuesday" yields "Monday" and " Tuesday". Only exact
        // label matches tick a box, but unmatched entries still stay in the list and are returned
        // on save.
        List<String> spiltDays = new ArrayList<>(Arrays.asList(days.split(",")));
        selectedDays.clear();
        selectedDays.addAll(spiltDays);
        // Ticking a box here fires its listener, which finds the label already present and adds
        // nothing.
        checkDays(selectedDays);
        return this;
    }

    public DaysSelectorDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        saveView = (TextView) findViewById(R.id.tv_save);
        mondayBox = (CheckBox) findViewById(R.id.cb_monday);
        tuesdayBox = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesdayBox = (CheckBox) findViewById(R.id.cb_wednesday);
        thursdayBox = (CheckBox) findViewById(R.id.cb_thursday);
        fridayBox = (CheckBox) findViewById(R.id.cb_friday);
        saturdayBox = (CheckBox) findViewById(R.id.cb_saturday);
        sundayBox = (CheckBox) findViewById(R.id.cb_sunday);
    }

    private void bindListeners() {
        // Each box listener keeps selectedDays in step with its box: ticking appends the label if
        // it is absent, and unticking removes it.
        sundayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(sundayLabel))
                        selectedDays.add(sundayLabel);
                } else {
                    selectedDays.remove(sundayLabel);
                }
            }
        });

        mondayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(mondayLabel))
                        selectedDays.add(mondayLabel);
                } else {
                    selectedDays.remove(mondayLabel);
                }
            }
        });

        tuesdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(tuesdayLabel))
                        selectedDays.add(tuesdayLabel);
                } else {
                    selectedDays.remove(tuesdayLabel);
                }
            }
        });

        wednesdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(wednesdayLabel))
                        selectedDays.add(wednesdayLabel);
                } else {
                    selectedDays.remove(wednesdayLabel);
                }
            }
        });

        thursdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(thursdayLabel))
                        selectedDays.add(thursdayLabel);
                } else {
                    selectedDays.remove(thursdayLabel);
                }
            }
        });

        fridayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(fridayLabel))
                        selectedDays.add(fridayLabel);
                } else {
                    selectedDays.remove(fridayLabel);
                }
            }
        });

        saturdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedDays.contains(saturdayLabel))
                        selectedDays.add(saturdayLabel);
                } else {
                    selectedDays.remove(saturdayLabel);
                }
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a save click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onDaysSelected(selectedDays, joinDays(selectedDays));
                    dismiss();
                }
            }
        });
    }

    /**
     * The parameter shadows the field. Every box is set from list membership, so a box whose label
     * is absent gets unticked.
     */
    private void checkDays(List<String> selectedDays) {
        sundayBox.setChecked(selectedDays.contains(sundayLabel));
        mondayBox.setChecked(selectedDays.contains(mondayLabel));
        tuesdayBox.setChecked(selectedDays.contains(tuesdayLabel));
        wednesdayBox.setChecked(selectedDays.contains(wednesdayLabel));
        thursdayBox.setChecked(selectedDays.contains(thursdayLabel));
        fridayBox.setChecked(selectedDays.contains(fridayLabel));
        saturdayBox.setChecked(selectedDays.contains(saturdayLabel));
    }

    private static void showSizedDialog(Context context, Dialog dialog) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, context));
        // The width is 6/7 of the screen width, multiplied before dividing so integer division
        // loses less: 1080 px gives 6480 / 7 = 925. The height is kept from the attributes just
        // applied through CommonUtils.
        dialog.getWindow().setLayout(width * 6 / 7, dialog.getWindow().getAttributes().height);
        // The dialog is shown here, inside the constructor, before its views are bound.
        dialog.show();
    }

    /**
     * For example, ["Friday", "Monday"] gives "Friday,Monday"; a null or empty list gives "".
     */
    private static String joinDays(List<String> selectedDays) {
        if (selectedDays == null) return "";
        StringBuilder days = new StringBuilder();
        for (String day : selectedDays) {
            if (days.length() > 0) days.append(",");
            days.append(day);
        }
        return days.toString();
    }


}
