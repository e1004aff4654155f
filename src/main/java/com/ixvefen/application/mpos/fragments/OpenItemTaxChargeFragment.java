/*
 * Lets the user pick taxes and additional charges for one order item and keeps the choices in two
 * lists, selectedTaxes and selectedCharges, which the parent reads through getters and ID-string
 * builders. The views are built in onViewCreated: the tax spinners are filled from TaxRepository,
 * listeners are attached, a local broadcast receiver is registered, and any saved choices are
 * restored. After that, onActivityCreated builds the charge check boxes. Each change to a
 * selection calls calculateValues on the parent fragment, so the parent must be an
 * AddOpenItemFragmentNew. Creating a new tax or charge opens another activity, and
 * onActivityResult reloads the matching data when it returns.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpenItemTaxChargeFragment extends Fragment {


    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;

    @BindView(R.id.label_tax)
    TextView labelTax;

    @BindView(R.id.tv_create_tax)
    TextView tvCreateTax;

    @BindView(R.id.ll_taxes)
    LinearLayout llTaxContainer;

    @BindView(R.id.tv_selected_tax_lable)
    TextView tvSelectedTaxLable;

    @BindView(R.id.iv_add_tax)
    ImageView ivAddTax;

    @BindView(R.id.label_charge)
    TextView labelCharge;

    @BindView(R.id.tv_create_charge)
    TextView tvCreateCharge;

    @BindView(R.id.ll_additional_charges)
    LinearLayout llChargeContainer;

    @BindView(R.id.layout_tax)
    LinearLayout layoutTax;

    @BindView(R.id.layout_charge)
    LinearLayout layoutCharge;

    @BindView(R.id.spinner_tax_name)
    Spinner spinnerTaxName;

    @BindView(R.id.spinner_tax_percentage)
    Spinner spinnerTaxPercentage;


    @BindView(R.id.tax_header)
    RelativeLayout layooutTaxHeader;


    Employee loggedInEmployee;
    ViewGroup taxItemView;

    /**
     * Taxes the user has chosen. Each entry has one row in llTaxContainer, and rows are removed by
     * index, so the list order and the child order must stay the same.
     */
    private List<Tax> selectedTaxes = new ArrayList<>();
    /**
     * Charges whose check boxes are ticked. Entries are copies made with the AdditionalCharge copy
     * constructor, or charges taken from the saved order item.
     */
    private List<AdditionalCharge> selectedCharges = new ArrayList<>();
    private List<Tax> allTaxes = new ArrayList<>();
    /**
     * Loaded from the repository when the fragment is built. After a charge is created it is
     * replaced in onActivityResult.
     */
    private List<AdditionalCharge> allCharges = TaxRepository.getAdditionalChargesList();

    /**
     * Both spinner lists always start with "None" after loadTaxData. The percentage list is
     * rebuilt whenever a tax name is selected.
     */
    private List<String> taxNames = new ArrayList<>();
    private List<String> taxPercentages = new ArrayList<>();

    ArrayAdapter<String> taxNameAdapter;
    ArrayAdapter<String> taxPercentageAdapter;

    /**
     * Both indices start at -1 and are updated only by the spinner listeners.
     */
    int selectedTaxNameIndex = -1;
    int selectedTaxPercentageIndex = -1;

    Unbinder unbinder;
    OrderItem orderItem = null;
    ArrayList<String> taxIds = new ArrayList<>();

    /**
     * Without an order item no argument is stored, so orderItem stays null and
     * restoreSavedSelections is skipped.
     */
    public static OpenItemTaxChargeFragment newInstance(OrderItem orderItem) {
        Bundle args = new Bundle();
        if (orderItem != null)
            args.putParcelable("ARG_ORDER_ITEM", orderItem);

        OpenItemTaxChargeFragment fragment = new OpenItemTaxChargeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            orderItem = getArguments().getParcelable("ARG_ORDER_ITEM");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the charge rows are built after restoreSavedSelections has
        // filled selectedCharges and can show those charges as ticked.
        setTaxAndAdditionalCharges();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_open_item_tax_charge, container, false);
        activity = getActivity();
        this.inflater = inflater;
        unbinder =  ButterKnife.bind(this,rootView);
        // For this registration type the tax header and tax section are hidden. Tax selection
        // stays wired up but cannot be seen.
        if(StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("PAN")) {
            layooutTaxHeader.setVisibility(View.GONE);
            layoutTax.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: loadTaxData fills the lists before the adapters are made from them, and
        // both must exist before restoreSavedSelections searches allTaxes.
        loadTaxData();
        setupTaxNameSpinner();
        setupTaxPercentageSpinner();
        loggedInEmployee = com.ixvefen.application.mpos.database.EmployeeStore.getLoggedInEmployee();

        spinnerTaxName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTaxNameIndex = position;
                // The percentage list is rebuilt for the chosen name. "None" is added first only
                // when the name has more than one percentage. A name with percents 5 and 13 gives
                // ["None","5","13"], and one with only 13 gives ["13"], so 13 is selected straight
                // away.
                if (!spinnerTaxName.getSelectedItem().toString().equals(getString(R.string.none))) {
                    try {
                        taxPercentages.clear();
                        // If the lookup throws, the list stays cleared and the spinner keeps its
                        // old adapter.
                        List<String> taxps = TaxRepository.getTaxPercentageByName(spinnerTaxName.getSelectedItem().toString());
                        if (taxps != null && taxps.size() > 1)
                            taxPercentages.add("None");
                        taxPercentages.addAll(taxps);
                        setupTaxPercentageSpinner();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {
                    taxPercentages.clear();
                    taxPercentages.add("None");
                    setupTaxPercentageSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        spinnerTaxPercentage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTaxPercentageIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        tvCreateTax.setOnClickListener((v) -> onCreateTaxClick(v));
        tvCreateCharge.setOnClickListener((v) -> onCreateChargeClick(v));
        ivAddTax.setOnClickListener((v) -> onAddTaxClick(v));
        IntentFilter filter = new IntentFilter();
        filter.addAction("PRODUCT_RELOAD");
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productReloadReceiver,
                filter);

        if(orderItem != null)
            restoreSavedSelections();
    }

    private void onCreateTaxClick(View v) {
        // Request code 101 is handled in onActivityResult. Both buttons require the
        // MANAGE_CATALOGUE permission of the employee loaded in onViewCreated.
        if (CommonUtils.checkPermissions("MANAGE_CATALOGUE", loggedInEmployee))
            startActivityForResult(new Intent(getActivity(), TaxListActivity.class).putExtra("showAddTaxPage", true), 101);
        else
            CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));

    }

    private void onCreateChargeClick(View v) {
        if (CommonUtils.checkPermissions("MANAGE_CATALOGUE", loggedInEmployee))
            startActivityForResult(new Intent(getActivity(), ChargesListActivity.class).putExtra("showAddChargePage", true), 102);
        else
            CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));

    }

    private void onAddTaxClick(View v) {
        // A tax is added only when both spinners hold a real value. The "None" entries block it
        // with a toast.
        if (spinnerTaxName.getSelectedItem() == null || spinnerTaxPercentage.getSelectedItem() == null)
            return;
        String name = spinnerTaxName.getSelectedItem().toString();
        String percent = spinnerTaxPercentage.getSelectedItem().toString();
        if (name.equals("None")) {
            CommonUtils.showToast("Please select tax name");
            return;
        }
        if (percent.equals("None")) {
            CommonUtils.showToast("Please select tax value");
            return;
        }
        addSelectedTax(name, percent);
    }

    /**
     * The order item's tax IDs are a comma-separated string, for example "4,9". Each part is
     * parsed and matched against allTaxes by getTaxID, and IDs with no match are dropped. Taxes
     * are restored only while selectedTaxes is empty, so they are never added twice.
     */
    private void restoreSavedSelections() {
        if(!StringUtils.isEmpty(orderItem.getTaxIDs())) {
            List<String> items = Arrays.asList(orderItem.getTaxIDs().split(","));
            taxIds = new ArrayList<>(items);
            if (selectedTaxes.isEmpty()) {
                for (int i = 0; i < taxIds.size(); i++) {
                    for (int j = 0; j < allTaxes.size(); j++) {
                        if (allTaxes.get(j).getTaxID() == StringUtils.parseInt(taxIds.get(i))) {
                            selectedTaxes.add(allTaxes.get(j));
                            break;
                        }
                    }
                }
            }
            if (selectedTaxes != null && selectedTaxes.size() > 0)
                showSelectedTaxes(selectedTaxes);
        }

        if (orderItem.getOrderAdditionalChargeList() != null && orderItem.getOrderAdditionalChargeList().size() > 0) {
            for (int i = 0; i < orderItem.getOrderAdditionalChargeList().size(); i++) {
                // A saved charge is added only if selectedCharges does not already contain it,
                // using AdditionalCharge equality.
                if (selectedCharges.contains(orderItem.getOrderAdditionalChargeList().get(i)))
                    continue;
                else
                    selectedCharges.add(orderItem.getOrderAdditionalChargeList().get(i));
            }
        }
        if (selectedCharges != null && selectedCharges.size() > 0)
            fillCharges(selectedCharges);
    }

    /**
     * Each child of the charge container must be a LinearLayout with a CheckBox at index 0 and a
     * TextView at index 1. A box is ticked when its text equals the name of a charge in the list.
     * Boxes are never unticked here.
     */
    public void fillCharges(List<AdditionalCharge> chargesList) {
        layoutCharge.setVisibility(LinearLayout.VISIBLE);
        for (int a = 0; a < llChargeContainer.getChildCount(); a++) {
            LinearLayout item = (LinearLayout) llChargeContainer.getChildAt(a);
            TextView text = (TextView) item.getChildAt(1);
            CheckBox checkBox = (CheckBox) item.getChildAt(0);
            for (int i = 0; i < chargesList.size(); i++) {
                if (text.getText().equals(chargesList.get(i).getName())) {
                    checkBox.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Adds one row per tax and asks the parent to recalculate after each row. The delete button
     * removes the entry from the same list that was passed in, which is selectedTaxes when called
     * from restoreSavedSelections.
     */
    private void showSelectedTaxes(List<Tax> taxes) {
        for (int i = 0; i < taxes.size(); i++) {
            llTaxContainer.setVisibility(View.VISIBLE);
            taxItemView = (ViewGroup) inflater.inflate(R.layout.item_tax,
                    null);
            TextView taxName = taxItemView
                    .findViewById(R.id.tv_tax_name);
            TextView taxValue = taxItemView
                    .findViewById(R.id.tv_tax_value);
            ImageView ivDelteTax = taxItemView
                    .findViewById(R.id.iv_delete_tax);

            taxName.setText(taxes.get(i).getTaxName());
            taxValue.setText(String.valueOf(taxes.get(i).getTaxPercent()));
            ivDelteTax.setOnClickListener((v) -> removeTaxFromList(taxes, taxName, taxValue, v));
            llTaxContainer.addView(taxItemView);
            ((AddOpenItemFragmentNew) getParentFragment()).calculateValues();
        }
    }

    /**
     * A row is matched by a case-insensitive name and an exact parsed percent. It is removed at
     * the same index in both the container and the list, which depends on their orders matching.
     * The container is hidden when the list becomes empty.
     */
    private void removeTaxFromList(List pList, TextView taxName, TextView taxValue, View v) {
        for (int k = 0; k < pList.size(); k++) {
            if (((Tax) pList.get(k)).getTaxName().equalsIgnoreCase(taxName.getText().toString())
                    && ((Tax) pList.get(k)).getTaxPercent() == StringUtils.parseDouble(taxValue.getText().toString())) {
                llTaxContainer.removeViewAt(k);
                pList.remove(k);
                if (pList.size()==0)
                    llTaxContainer.setVisibility(View.GONE);
                ((AddOpenItemFragmentNew) getParentFragment()).calculateValues();
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productReloadReceiver);
    }

    /**
     * The view row shows the spinner strings as given, so "5" stays "5", while the match compares
     * the parsed double with getTaxPercent. The error dialog is shown only when the last entry of
     * allTaxes fails to match. An empty allTaxes adds nothing and shows nothing.
     */
    private void addSelectedTax(String taxName, String taxPercent) {
        for (int i = 0; i < allTaxes.size(); i++) {
            // Matching re-reads both spinners rather than using the parameters, and the percent
            // must equal the parsed double exactly. A tax already in selectedTaxes ends the search
            // without being added.
            if ((allTaxes.get(i).getTaxName().equalsIgnoreCase(spinnerTaxName.getSelectedItem().toString())
                    && allTaxes.get(i).getTaxPercent() == StringUtils.parseDouble(spinnerTaxPercentage.getSelectedItem().toString()))) {
                if (selectedTaxes.contains(allTaxes.get(i)))
                    break;
                llTaxContainer.setVisibility(View.VISIBLE);
                selectedTaxes.add(allTaxes.get(i));
                taxItemView = (ViewGroup) inflater.inflate(R.layout.item_tax,
                        null);
                TextView tvTaxName = taxItemView
                        .findViewById(R.id.tv_tax_name);
                TextView tvTaxValue = taxItemView
                        .findViewById(R.id.tv_tax_value);
                ImageView ivDelteTax = taxItemView
                        .findViewById(R.id.iv_delete_tax);
                tvTaxName.setText(taxName);
                tvTaxValue.setText(taxPercent);
                ivDelteTax.setOnClickListener((v) -> removeSelectedTax(tvTaxName, tvTaxValue, v));
                llTaxContainer.addView(taxItemView);
                ((AddOpenItemFragmentNew) getParentFragment()).calculateValues();
                break;
            } else {
                if (i == allTaxes.size() - 1) {
                    // show alert dialog - no combination found for seleected tax name and
                    // percentage
                    new AlertDialog.Builder(getActivity()).setTitle("Error")
                            .setMessage(
                                    "No combination exist for the given tax name and percentage")
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok),
                                    (dialog, which) -> dismissDialog(dialog, which)).show();
                }
            }
        }
    }

    private void removeSelectedTax(TextView taxName, TextView taxValue, View v) {
        // Works the same way as removeTaxFromList but always on selectedTaxes. Row index k must
        // line up with list index k.
        for (int k = 0; k < selectedTaxes.size(); k++) {
            if (selectedTaxes.get(k).getTaxName().equalsIgnoreCase(taxName.getText().toString())
                    && selectedTaxes.get(k).getTaxPercent() == StringUtils.parseDouble(taxValue.getText().toString())) {
                llTaxContainer.removeViewAt(k);
                selectedTaxes.remove(k);
                if (selectedTaxes.size() == 0)
                    llTaxContainer.setVisibility(View.GONE);
                ((AddOpenItemFragmentNew) getParentFragment()).calculateValues();
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * When a PRODUCT_RELOAD broadcast carries a true extra, this waits 2000 ms and then asks QBApp
     * to fetch taxes and additional charges. It does not reload this fragment's spinners or charge
     * rows.
     */
    private BroadcastReceiver productReloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("PRODUCT_RELOAD")) {
                boolean isAdded = intent.getExtras().getBoolean("PRODUCT_RELOAD");
                if (isAdded) {
                    new Handler().postDelayed(new Runnable() {// uses Handler class to delay the task
                        public void run() {
                            QBApp.getInstance().fetchTaxAndAdditionalTaxes();
                        }
                    }, 2000);
                }

            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 101:
                // Taxes are reloaded only when the activity returns RESULT_OK with shouldLoad set
                // to true. Only the name spinner is reset. The percentage list is rebuilt later,
                // when the name listener fires.
                if (resultCode == Activity.RESULT_OK && intent.hasExtra("shouldLoad") && intent.getBooleanExtra("shouldLoad", false)) {
                    loadTaxData();
                    setupTaxNameSpinner();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // The charge list is fetched again and the check boxes are rebuilt. Ticks are
                    // kept, because setTaxAndAdditionalCharges checks each box against
                    // selectedCharges.
                    allCharges.clear();
                    allCharges = TaxRepository.getAdditionalChargesList();
                    setTaxAndAdditionalCharges();
                }
                break;
        }
    }

    /**
     * If fetching the names fails, only the "None" entry remains in taxNames. allTaxes is still
     * replaced with the repository's tax list.
     */
    private void loadTaxData() {
        taxNames.clear();
        taxPercentages.clear();
        allTaxes.clear();

        taxNames.add("None");
        taxPercentages.add("None");
        try {
            taxNames.addAll(TaxRepository.getAllTaxName());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        allTaxes = TaxRepository.getTaxList();
    }

    /**
     * A new adapter replaces the old one each time, which makes the spinner reset its selection.
     */
    private void setupTaxNameSpinner() {

        taxNameAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_black, taxNames);
        spinnerTaxName.setAdapter(taxNameAdapter);

    }

    private void setupTaxPercentageSpinner() {

        taxPercentageAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_black, taxPercentages);
        spinnerTaxPercentage.setAdapter(taxPercentageAdapter);

    }

    /**
     * Clears and rebuilds one check box row for each charge whose applied level is PRODUCT.
     * Charges at other levels are skipped. With no charges at all, the whole charge section is
     * hidden and the container is left as it was.
     */
    public void setTaxAndAdditionalCharges() {
        if(allCharges == null || allCharges.size() == 0) {
            layoutCharge.setVisibility(LinearLayout.GONE);
            return;
        }
        llChargeContainer.removeAllViews();
        layoutCharge.setVisibility(LinearLayout.VISIBLE);
        for (int i = 0; i < allCharges.size(); i++) {
            if (allCharges.get(i).getAppliedOnLevel().equalsIgnoreCase("PRODUCT")) {
                ViewGroup allChargeView = (ViewGroup) inflater.inflate(R.layout.charge_selection_view, null);
                LinearLayout layout = allChargeView.findViewById(R.id.create_product_tax_parent);
                final CheckBox checkBox = layout.findViewById(R.id.create_product_tax_check);
                checkBox.setTypeface(Typeface.createFromAsset(getResources().getAssets(), CommonUtils.Regular));
                checkBox.setText(allCharges.get(i).getName());
                // The index is captured so the listener can find its charge later. The listener
                // reads allCharges when clicked, so that list must not change between rebuilds.
                final int index = i;
                if (!selectedCharges.contains(allCharges.get(i)))
                    checkBox.setChecked(false);
                else
                    checkBox.setChecked(true);

                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking toggles membership: a charge found by equality is removed, and
                        // otherwise a copy is added. The box is then set to match, and the parent
                        // recalculates.
                        if (selectedCharges.contains(allCharges.get(index))) {
                            selectedCharges.remove(allCharges.get(index));
                            checkBox.setChecked(false);
                        } else {
                            selectedCharges.add(new AdditionalCharge(allCharges.get(index)));
                            checkBox.setChecked(true);
                        }
                        ((AddOpenItemFragmentNew) getParentFragment()).calculateValues();
                    }
                });
                llChargeContainer.addView(allChargeView);

            }
        }
    }

    /**
     * Selected charges are matched by exact name against a freshly loaded charge list, and each
     * matching ID is followed by a comma before the last one is trimmed. For example, "Service"
     * (3) and "Delivery" (7) give "3,7,", which becomes "3,7". A name that appears twice in the
     * repository adds both IDs.
     */
    public String getAdditionalChargeIDs() {
        StringBuilder additionalChargeIDs = new StringBuilder();
        List<AdditionalCharge> allCharges = TaxRepository.getAdditionalChargesList();

        for (int i = 0; i < selectedCharges.size(); i++) {
            for (int j = 0; j < allCharges.size(); j++) {
                if (selectedCharges.get(i).getName().equals(allCharges.get(j).getName())) {
                    additionalChargeIDs.append(allCharges.get(j).getAdditionalChargeID() + ",");
                }
            }
        }
        return CommonUtils.removeLastChar(additionalChargeIDs.toString());
    }

    /**
     * A tax matches on exact, case-sensitive name and exact percent in a fresh repository list.
     * The IDs are joined with commas and the final comma is removed, so taxes 4 and 9 give "4,9".
     */
    public String getTaxIds() {
        StringBuilder taxIds = new StringBuilder();
        List<Tax> allTaxes = TaxRepository.getTaxList();

        for (int i = 0; i < selectedTaxes.size(); i++) {
            for (int j = 0; j < allTaxes.size(); j++) {
                if (selectedTaxes.get(i).getTaxName().equals(allTaxes.get(j).getTaxName()) && selectedTaxes.get(i).getTaxPercent() == allTaxes.get(j).getTaxPercent()) {
                    taxIds.append(allTaxes.get(j).getTaxID() + ",");
                }
            }
        }
        return CommonUtils.removeLastChar(taxIds.toString());

    }
    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings, which sets the bound view fields back to null.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }


    /**
     * Returns the live list, not a copy, so changes made by the caller affect this fragment's
     * state.
     */
    public List<Tax> getSelectedTaxList() {
        return selectedTaxes;
    }

    public List<AdditionalCharge> getSelectedChargeList() {
        return selectedCharges;
    }
}
