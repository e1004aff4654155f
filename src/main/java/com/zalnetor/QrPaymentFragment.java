/*
 * Builds a payment QR string from stored templates for the amount passed in this fragment's
 * arguments, and routes the user to QR display or history screens. onCreateView inflates the
 * layout, reads "Amount" and wires five tiles to onClick, which checks connectivity before each
 * action. For the dynamic tile, dynamicQR splices the amount into the stored "DynamicQRCode"
 * template with insertAmount, rewrites a UPI section with updateUpiLength when a placeholder is
 * present, and appends a CRC from computeCrc16. It then saves the result under
 * "FinalDynamicQRCode" and opens BharatQRFragment. All navigation goes through replaceFragment,
 * and offline or error messages go through showMessageDialog.
 */
package com.zalnetor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QrPaymentFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Stays "0" when getArguments() is null, so dynamicQR then rejects it through its zero check
     * rather than failing.
     */
    private String amount = "0";
    /**
     * Created in onCreateView and replaced wholesale by dynamicQR, so a later static-QR click
     * writes its type into the bundle that already carries amtDynamicQR.
     */
    private Bundle fragmentBundle;
    LinearLayout staticQrLayout;
    LinearLayout dynamicQrLayout;
    LinearLayout historyLayout;
    LinearLayout secondHistoryLayout;
    LinearLayout thirdHistoryLayout;

    /**
     * Byte-wise 16-bit CRC with the register starting at 0xFFFF; dynamicQR formats the result as
     * four upper-case hex digits and appends it to the QR string.
     */
    private static int computeCrc16(final byte[] bytes) {
        int crc = 0xFFFF;

        for (int i = 0; i < bytes.length; i++) {
            // Swaps the register's two bytes, folds in the next input byte, then mixes it with
            // shifts and XORs; each & 0xffff drops bits that the 32-bit int would otherwise carry
            // above 16.
            crc = ((crc >>> 8) | (crc << 8)) & 0xffff;
            crc ^= (bytes[i] & 0xff);   // byte to int, trunc sign
            crc ^= ((crc & 0xff) >> 4);
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xFF) << 5) & 0xffff;
        }
        // The result is always in 0..65535, and empty input returns the initial 0xFFFF.
        crc &= 0xffff;
        return crc;

    }

    /**
     * Splices strAmount in 7 characters after the start of the first "5303", that is after those
     * four characters and the three that follow. With "5303" at index 10 the cut is at 17, and the
     * template text from 17 onward moves right by strAmount's length. If "5303" is absent, indexOf
     * gives -1 and the cut falls at index 6.
     */
    private String insertAmount(String strQR, String strAmount) {
        int indexOf5303 = strQR.indexOf("5303");
        Log.e("indexOf5303:", "" + indexOf5303);
        String strNewReturn = strQR.substring(0, indexOf5303 + 4 + 3) + strAmount + strQR.substring(indexOf5303 + 4 + 3, strQR.length());
        Log.e("strNewReturn:", strNewReturn);

        return strNewReturn;

    }

    /**
     * Expects exactly two digits right before "#UPILEN#", a "#UPI#" marker followed by at least
     * four characters whose third and fourth are digits, and optionally "#UPITRANSACTIONLEN!#".
     * Any mismatch throws, and dynamicQR's catch reports it.
     */
    private String updateUpiLength(String strData, String strAmount) {
        int i = strData.indexOf("#UPILEN#");

        int iStartUPILen = i - 2;
        String strUPILen = strData.substring(iStartUPILen, i);

        // Example: "30" before the placeholder and a three-character amount give 30 - 13 + 3 + 4 =
        // 24, which replaces the two digits.
        int iTotal = Integer.parseInt(strUPILen) - 13;
        String newUPILenStr = "" + (iTotal + strAmount.length() + 4);
        StringBuilder sbUPILenStr = new StringBuilder();
        sbUPILenStr.append(strData);
        sbUPILenStr.replace(iStartUPILen, i, "" + newUPILenStr);
        String addUPILen = "";
        // Uses the field amount rather than strAmount; dynamicQR passes the same value, so for
        // "150" addUPILen becomes "03".
        if (amount.length() <= 9) {
            addUPILen = "0" + addUPILen;
        } else {
            addUPILen = "" + addUPILen;
        }
        addUPILen = addUPILen + strAmount.length();

        //replace UPILEN
        String strTemp = sbUPILenStr.substring(0);
        strTemp = strTemp.replace("#UPILEN#", "");
        // Only arrStr[0] and arrStr[1] are reused, so anything after a second "#UPI#" is dropped.
        String arrStr[] = strTemp.split("#UPI#");
        int nTemp = Integer.parseInt(arrStr[1].substring(2, 4));
        nTemp = nTemp + 4;
        // The two characters after the marker are replaced by "27", and the following two-digit
        // number is raised by 4; for example "0520rest" becomes "2724rest".
        strTemp = arrStr[0] + "#UPI#27" + nTemp + arrStr[1].substring(4, arrStr[1].length());
        String terminalID = PrefsHelper.getTerminalID("PREFERENCE", getActivity(), "TERMINALID", "");
        // SS prints milliseconds with at least two digits, so the string is 14 or 15 characters
        // long; the block below cuts 15 down to 14 and pads anything shorter with '1'.
        String dateTime = (new SimpleDateFormat("ddMMyyHHmmssSS")).format(new Date());

        // transaction timestamp must be exactly 14 characters
        if (dateTime.length() != 14) {
            if (dateTime.length() > 14)
                dateTime = dateTime.substring(0, 14);
            else {
                String strPad = "";
                int j = 14 - dateTime.length();
                for (int k = 0; k < j; k++)
                    strPad = strPad + "1";
                dateTime = dateTime + strPad;
            }
        }

        strTemp = strTemp.replace("#UPITRANSACTIONLEN!#", "22" + terminalID + dateTime);
        // Re-reads the number just written after "27"; substring(2,4) only works while nTemp stays
        // two digits.
        nTemp = Integer.parseInt(strTemp.split("#UPI#")[1].substring(2, 4));
        String strRest = strTemp.split("#UPI#")[1].substring(4);
        String strUPID = "02";
        String newStrAmt = "" + addUPILen;
        strUPID = strUPID + newStrAmt + strAmount;

        // The part after the marker is rebuilt as "02", the amount length, the amount, then "27",
        // nTemp and the remaining text; with "150" and nTemp 24 it starts "0203150" followed by
        // "2724".
        strData = strTemp.split("#UPI#")[0] + "#UPI#";
        strData = strData.replace("#UPI#", strUPID + "27" + nTemp + strRest);
        return strData;


    }

    //dynamic qr function
    public void dynamicQR() {
        try {
            String tempFinalId = null;
            // A null amount, which occurs when the arguments lack "Amount", throws here and is
            // reported as an invalid amount by the catch.
            if (amount.isEmpty()) {
                DialogUtils.showMessageDialog(getActivity(), "Amount can not be blank.");
            } else if (Double.parseDouble(amount.trim()) == 0) {
                DialogUtils.showMessageDialog(getActivity(), "Enter valid amount.");
            } else {

                double intAmount = 0.0;
                String strStoreID = "";

                double dAmount = Double.parseDouble(amount.toString());

                dAmount = dAmount + intAmount;
                strStoreID = BigDecimal.valueOf(dAmount).toPlainString();
                if (strStoreID.contains(".")) {

                    String strTemp[] = strStoreID.split("\\.");
                    tempFinalId = strTemp[0];

                }


                // The plain "QRCode" entry only gates the build; when it is empty nothing is built
                // and no message is shown.
                String qrString = PrefsHelper.getStringData("PREFERENCE", getActivity(), "QRCode", "");
                if (!qrString.isEmpty()) {
                    // With a length value of 3, strLen becomes "03" through the prefix below, so
                    // amount "150" yields the field "5403150".
                    int nLen = Integer.parseInt(DialogUtils.PaddString("" + amount.length(), "0", 2, true));
                    int hexIntLen = nLen;
                    String hexStrLen = Integer.toString(hexIntLen);
                    String strLen = hexStrLen.toUpperCase();
                    if (amount.length() <= 9) {
                        strLen = "0" + strLen;
                    }
                    Log.e("Len : ", "" + strLen);
                    String amntInsert = "54" + strLen + amount;
                    Log.e("AmntInsert : ", "" + amntInsert);

                    String newDynamicQrString = insertAmount(PrefsHelper.getStringData("PREFERENCE", getActivity(), "DynamicQRCode", ""), amntInsert);

                    // Appended before the CRC is computed, so the checksum covers these four
                    // characters and its own four hex digits complete the string.
                    String EMV_16_checksum_tag = "6304";
                    newDynamicQrString += EMV_16_checksum_tag;
                    String checkUPIStr = "";
                    Log.e("newDynamicQrString : ", "" + newDynamicQrString);
                    if (newDynamicQrString.contains("#UPILEN#")) {
                        checkUPIStr = updateUpiLength(newDynamicQrString, amount);
                    }

                    Log.e("checkUPIStr", "" + checkUPIStr);
                    String originalStr = "";
                    if (newDynamicQrString.contains("#UPILEN#")) {
                        originalStr = checkUPIStr;

                    } else {
                        originalStr = newDynamicQrString;

                    }
                    String sOriginalStr = "";
                    Log.e("QR STRING", "" + originalStr);
                    // getBytes uses the platform default charset, and %04X left-pads the result,
                    // so 0xA3 becomes "00A3".
                    Integer i = computeCrc16(originalStr.getBytes());
                    Log.e("CRC RESULT", "" + Integer.toHexString(i));
                    sOriginalStr = originalStr + String.format("%04X", i);

                    Log.e("QR DATA : ", sOriginalStr);
                    PrefsHelper.saveStringData("PREFERENCE", getActivity(), "FinalDynamicQRCode", sOriginalStr);

                    // This new bundle replaces the one onClick just tagged "dynamicQR", so the
                    // next screen sees type "DynamicQR" along with the trimmed amount.
                    fragmentBundle = new Bundle();
                    fragmentBundle.putString("type", "DynamicQR");
                    fragmentBundle.putString("amtDynamicQR", amount.trim());
                    replaceFragment(new BharatQRFragment(), fragmentBundle);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessageDialog(getActivity(), "Enter valid amount.");
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by view identity; fragmentBundle must already exist, which
        // onCreateView ensures before any listener is attached.
        if (v == staticQrLayout) {
            if (CommonUtils2.isInternetAvailable(getActivity())) {
                fragmentBundle.putString("type", "staticQR");
                replaceFragment(new BharatQRFragment(), fragmentBundle);
            } else {
                showMessageDialog(getActivity(), getResources().getString(R.string.no_internet));

            }
        } else if (v == dynamicQrLayout) {

            if (CommonUtils2.isInternetAvailable(getActivity())) {

                fragmentBundle.putString("type", "dynamicQR");
                dynamicQR();
            } else {
                showMessageDialog(getActivity(), getResources().getString(R.string.no_internet));
            }


        } else if (v == historyLayout) {
            if (CommonUtils2.isInternetAvailable(getActivity())) {
                fragmentBundle.putString("type", "transactionHistory");
                // Passing null gives the target no arguments, so the type written just above stays
                // only in fragmentBundle.
                replaceFragment(new TransactionHistoryFragment(), null);
            } else {
                showMessageDialog(getActivity(), getResources().getString(R.string.no_internet));
            }
        } else if (v == secondHistoryLayout) {
            if (CommonUtils2.isInternetAvailable(getActivity())) {

                fragmentBundle.putString("type", "transactionHistory");
                replaceFragment(new BqrLastTransactionFragment(), null);
            } else {
                showMessageDialog(getActivity(), getResources().getString(R.string.no_internet));
            }
        } else if (v == thirdHistoryLayout) {
            if (CommonUtils2.isInternetAvailable(getActivity())) {

                fragmentBundle.putString("type", "transactionHistory");
                replaceFragment(new BqrSummaryFragment(), null);
            } else {
                showMessageDialog(getActivity(), getResources().getString(R.string.no_internet));
            }


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_display_qr_code, container, false);
        fragmentBundle = new Bundle();
        staticQrLayout = (LinearLayout) rootView.findViewById(R.id.ll_sqr);
        dynamicQrLayout = (LinearLayout) rootView.findViewById(R.id.ll_dqr);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_history);
        secondHistoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_second_history);
        thirdHistoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_third_history);

        staticQrLayout.setOnClickListener(this);
        dynamicQrLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        secondHistoryLayout.setOnClickListener(this);
        thirdHistoryLayout.setOnClickListener(this);
        try {
            // A null getArguments() throws here and leaves amount at "0"; a missing key instead
            // yields null, which dynamicQR later catches.
            amount = getArguments().getString("Amount");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Swaps the given fragment into R.id.menuLayout and adds the change to the back stack, so Back
     * returns to this screen; arguments are attached only when bundle is non-null.
     */
    public void replaceFragment(Fragment fragment, Bundle bundle) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        transaction.replace(R.id.menuLayout, fragment, "second");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack("main");
        transaction.commit();
    }

    public void showMessageDialog(Context mContext, String message)
    {
        // The dialog is not cancelable, so only the OK button, which dismisses it, closes it; the
        // message is shown in a centred black TextView set as the dialog's view.
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext,3);
        builder.setCancelable(false);
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Hero.otf");
        TextView title = new TextView(mContext);
        title.setText(message);

        title.setTextColor(Color.parseColor("#000000"));
        title.setPadding((int) 10, 28, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(15);
        builder.setView(title);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.equals("User Already Available!");
                dialog.dismiss();
            }
        });

        AlertDialog alert1 = builder.create();
        alert1.show();
    }
}
