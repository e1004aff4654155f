/*
 * Lets the user pick a card or QR payment terminal for this device and stores the choice in
 * AppPreferences. The offered names come from the device's manufacturer and model string and are
 * shown in a single-choice ListView, with the stored terminal pre-checked. Tapping an entry
 * updates selectedTerminal. Depending on the name, it then opens a credential dialog, saves at
 * once, or saves, notifies the host SettingActivity and goes back. The Done button persists
 * selectedTerminal only when it differs from the stored value, then asks the host activity to send
 * settings to the server.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.SettingActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentTerminalFragment extends Fragment {
    @BindView(R.id.terminal_list)
    ListView listviewTerminals;

    @BindView(R.id.bt_done)
    TextView buttonDone;

    /**
     * Name of the terminal the user last tapped; seeded from preferences in onActivityCreated and
     * read by the Done button and the login dialog.
     */
    String selectedTerminal;
    private View rootView;
    private Activity activity;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_terminal, container, false);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        this.layoutInflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built before selectedTerminal is read, but it does not depend on that field:
        // the checked row comes straight from preferences via indexOfSelectedTerminal.
        setupTerminalList();
        setupDoneButton();
        selectedTerminal = AppPreferences.getPaymentTerminal(getActivity());
    }

    private void setupDoneButton() {

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared ignoring case, so a selection that differs from the stored name only in
                // letter case is not saved again; the getActivity() casts below need
                // SettingActivity as the host, or they throw ClassCastException.
                if (!selectedTerminal.equalsIgnoreCase(AppPreferences.getPaymentTerminal(getActivity()))) {
                    AppPreferences.savePaymentTerminal(getActivity(), selectedTerminal);
                    ((SettingActivity)getActivity()).updateSelectedPaymentTerminal(selectedTerminal);
                    ((SettingActivity)getActivity()).sendSettingToServer();
                }
            }
        });

    }

    private void setupTerminalList() {
        List<String> terminalNames = new ArrayList<>();
        // The choices depend on a case-sensitive substring of the manufacturer and model string.
        // Vertex, SPP and MF9 devices get only Rennetix, newland N910 gets three entries, and all
        // others get the full list.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            terminalNames.add("Rennetix");
        } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            terminalNames.add("None");
            terminalNames.add("GalneVex USB");
            terminalNames.add("Payswiff");
        } else {
            terminalNames.add("None");
            terminalNames.add("GalneVex USB");
            terminalNames.add("Payswiff");
            terminalNames.add("Rennetix");
            terminalNames.add("Ezswype");
            terminalNames.add("mSwipe");
            terminalNames.add("Ezetap");
            terminalNames.add("PineLabs");
            terminalNames.add("ePOS");
        }
        // Added after every branch, so the QR option is always the last row; on an MF9 device the
        // list is Rennetix at 0 and Dyanamic QR at 1.
        terminalNames.add("Dyanamic QR");

        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < terminalNames.size(); i++) {
            // Each row is a map whose keys match the from array below; every row gets the same
            // image value, so rows differ only by name.
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("name", terminalNames.get(i));
            // drawable resource id of the radio icon, as a string for SimpleAdapter
            map2.put("image", "2131232114");
            items.add(map2);
        }

        String[] from = {"name", "image"};

        // SimpleAdapter copies the "name" value into tv_sort_value and the "image" value into
        // iv_sort_radio of each inflated row, pairing from and the id array by position.
        final SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                items, R.layout.layout_single_item_selection, from,
                new int[]{R.id.tv_sort_value,
                        R.id.iv_sort_radio});
        listviewTerminals.setAdapter(adapter);
        listviewTerminals.setItemsCanFocus(true);
        // Choices are cleared and single-choice mode set so that the ListView tracks exactly one
        // checked row, starting with the stored terminal.
        listviewTerminals.clearChoices();
        listviewTerminals.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        // Checks the row whose name exactly matches the stored terminal; indexOfSelectedTerminal
        // gives -1 when that name is not offered on this device.
        listviewTerminals.setItemChecked(indexOfSelectedTerminal(terminalNames), true);

        listviewTerminals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listviewTerminals.setSelection(position);
                // Position indexes terminalNames directly because the adapter rows were built from
                // it in the same order; on a newland N910 device position 2 yields Payswiff.
                selectedTerminal = terminalNames.get(position);
                // These five need credentials, so they open the dialog and leave the stored
                // terminal unchanged; the new name is persisted only when the Done button is
                // pressed later.
                if (selectedTerminal.equalsIgnoreCase("Rennetix") ||
                        selectedTerminal.equalsIgnoreCase("Ezswype") ||
                        selectedTerminal.equalsIgnoreCase("mSwipe") ||
                        selectedTerminal.equalsIgnoreCase("Ezetap") || selectedTerminal.equalsIgnoreCase("Dyanamic QR")) {
                    showLoginDialog(selectedTerminal);
                } else if (selectedTerminal.equalsIgnoreCase("Payswiff")) {
                    // Payswiff is saved at once but, unlike the other direct cases, the host
                    // activity is neither updated nor sent back.
                    AppPreferences.savePaymentTerminal(getActivity(), selectedTerminal);
                } else if (selectedTerminal.equalsIgnoreCase("GalneVex USB")) {

                    // Persisted before the terminal is initialized and the USB connection opened,
                    // then the host is updated and goes back, as in the default branch.
                    AppPreferences.savePaymentTerminal(getActivity(), selectedTerminal);
                    // Initialization runs before GalneVexPaymentIntegration.instance is used to open
                    // the USB connection.
                    QBApp.getInstance().initializeGalneVexPaymentTerminal();
                    GalneVexPaymentIntegration.instance.openUsbConnection(getActivity());
                    AppPreferences.savePaymentTerminal(getActivity(), selectedTerminal);
                    ((SettingActivity)getActivity()).updateSelectedPaymentTerminal(selectedTerminal);
                    ((SettingActivity)getActivity()).onBackPressed();
                } else {
                    // Remaining names such as None, PineLabs and ePOS are saved and pushed to
                    // SettingActivity, and the screen returns via onBackPressed without any
                    // credential step.
                    AppPreferences.savePaymentTerminal(getActivity(), selectedTerminal);
                    ((SettingActivity)getActivity()).updateSelectedPaymentTerminal(selectedTerminal);
                    ((SettingActivity)getActivity()).onBackPressed();
                }
            }
        });

    }

    /**
     * Uses List.indexOf, an exact case-sensitive match, unlike the equalsIgnoreCase checks used
     * elsewhere in this class; returns -1 if the stored name is absent.
     */
    private int indexOfSelectedTerminal(List<String> terminaList) {
        return terminaList.indexOf(AppPreferences.getPaymentTerminal(getActivity()));
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before its view was ever created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Shows a top-aligned, full-width credential dialog for terminalName, prefilled from that
     * terminal's stored values, and on Done writes the two main fields to that terminal's
     * preferences. It does not change the selected terminal itself; cancel and the cross close it
     * without saving.
     */
    public void showLoginDialog(final String terminalName) {
        // Inflated with a null parent because the dialog provides its own window; the same
        // dialog_rennetix_login layout serves every terminal.
        final View view = layoutInflater.inflate(R.layout.dialog_rennetix_login, null);

        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(false);

        // Prefill and labels depend on the terminal. For Ezetap the user-name field holds the API
        // key and is masked, while the password field holds the username in plain text. Dyanamic
        // QR only relabels the fields as Pos ID and Merchant Id, with nothing prefilled. Of the
        // names onItemClick passes in, only mSwipe reaches the final else branch.
        if (terminalName.equalsIgnoreCase("Rennetix")) {
            ((EditText) (view.findViewById(R.id.et_user_name))).setText(AppPreferences.getRennetixUserName(getActivity()));
            ((EditText) (view.findViewById(R.id.et_password))).setText(AppPreferences.getRennetixUserPassword(getActivity()));

        } else if (terminalName.equalsIgnoreCase("Ezswype")) {
            ((EditText) (view.findViewById(R.id.et_user_name))).setText(AppPreferences.getEzeswypeUsername(getActivity()));
            ((EditText) (view.findViewById(R.id.et_password))).setText(AppPreferences.getEzeswypePassword(getActivity()));

        } else if (terminalName.equalsIgnoreCase("Ezetap")) {
            ((EditText) (view.findViewById(R.id.et_user_name))).setText(AppPreferences.getEzeTapApiKey(getActivity()));
            ((EditText) (view.findViewById(R.id.et_password))).setText(AppPreferences.getEzeTapUsername(getActivity()));
            ((EditText) (view.findViewById(R.id.et_merchant_name))).setText(AppPreferences.getEzetapMerchantName(getActivity()));

            ((TextView) (view.findViewById(R.id.tv_username_label))).setText("Enter API key");
            ((TextView) (view.findViewById(R.id.tv_password_label))).setText("Enter Username");

            ((EditText) (view.findViewById(R.id.et_user_name))).setHint("Enter API KEY");
            ((EditText) (view.findViewById(R.id.et_password))).setHint("Enter Username");

            ((EditText) (view.findViewById(R.id.et_user_name))).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ((EditText) (view.findViewById(R.id.et_password))).setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (selectedTerminal.equalsIgnoreCase("Dyanamic QR")) {
            ((TextViewSemiBold) (view.findViewById(R.id.tv_username_label))).setText("Pos ID");
            ((TextViewSemiBold) (view.findViewById(R.id.tv_password_label))).setText("Merchant Id");

            ((EditText) (view.findViewById(R.id.et_user_name))).setHint("Enter Pos ID");
            ((EditText) (view.findViewById(R.id.et_password))).setHint("Enter Merchant Id");

            ((EditText) (view.findViewById(R.id.et_password))).setInputType(InputType.TYPE_CLASS_TEXT);

        } else {
            ((EditText) (view.findViewById(R.id.et_user_name))).setText(AppPreferences.getmSwipeUsername(getActivity()));
            ((EditText) (view.findViewById(R.id.et_password))).setText(AppPreferences.getmSwipePassword(getActivity()));
        }

        // Cancel and the cross icon both only dismiss, so nothing typed is stored.
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the user-name field first, so only one error shows at a time; any input
                // of one character or more, even a space, passes.
                if (((EditText) (view.findViewById(R.id.et_user_name))).getText().toString().length() == 0) {
                    ((EditText) (view.findViewById(R.id.et_user_name))).setError("Enter Name");
                } else if (((EditText) (view.findViewById(R.id.et_password))).getText().toString().length() == 0) {
                    ((EditText) (view.findViewById(R.id.et_password))).setError("Enter Password");
                } else {
                    String username = ((EditText) (view.findViewById(R.id.et_user_name))).getText().toString();
                    String password = ((EditText) (view.findViewById(R.id.et_password))).getText().toString();
                    String merchantId = ((EditText) (view.findViewById(R.id.et_merchant_name))).getText().toString();
                    // Storage follows the same mapping as the prefill: for Ezetap the first field
                    // is saved as the API key and the second as the username, and for Dyanamic QR
                    // as Pos ID and Merchant Id.
                    if (terminalName.equalsIgnoreCase("Rennetix")) {
                        AppPreferences.saveRennetixUserName(getActivity(), username);
                        AppPreferences.saveRennetixUserPassword(getActivity(), password);
                    } else if (terminalName.equalsIgnoreCase("Ezswype")) {
                        AppPreferences.saveEzeswypeUsername(getActivity(), username);
                        AppPreferences.saveEzeswypePassword(getActivity(), password);
                    } else if (terminalName.equalsIgnoreCase("Ezetap")) {
                        AppPreferences.saveEzetapApiKey(getActivity(), username);
                        AppPreferences.saveEzeTapUsername(getActivity(), password);
                    } else if (terminalName.equalsIgnoreCase("Dyanamic QR")) {
                        AppPreferences.saveDyanamicPosId(getActivity(), username);
                        AppPreferences.saveDyanamicMerchantId(getActivity(), password);
                    } else {
                        AppPreferences.savemSwipeUsername(getActivity(), username);
                        AppPreferences.savemSwipePassword(getActivity(), password);
                    }
                    // The dialog closes only after a successful save; a validation failure keeps
                    // it open with the field error showing.
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
