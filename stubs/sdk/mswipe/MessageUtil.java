// Stand-in for the WisePad SDK's message helper: its dialogs, message texts by code, amount/date formatting,
// card-brand detection and the encoding of request payloads. No registry serves this SDK; members are only those
// the sources call.
// - The dialogs are built in code: a title, the message, and the views the callers look up on them (by the id
//   names the callers use, resolved in the app's resources; a name the resources lack gets no id).
// - The SDK's message tables are not known: a message by code reads "message <code>".
// - The SDK's payload encryption is not reproduced: payloads are Base64-wrapped, so that the request builders can
//   run; the gateway stand-in never reads them.
package sdk.mswipe;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.view.CardBrand;
import com.mivanor.wisepad.sdk.view.CardType;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageUtil {
    public enum DialogType { CUSTOM_DLG_TYPE_RETURN_DLG_INFO }

    public enum CUSTOM_DLG_TYPE { CUSTOM_DLG_TYPE_RETURN_DLG_INFO }

    private static MSWisepadController.NETWORK_SOURCE networkSource = MSWisepadController.NETWORK_SOURCE.WIFI;

    // ---- messages by code

    public static String getMessage(Context context, int code) {
        return "message " + code;
    }

    public static String getString(Context context, int code) {
        return getMessage(context, code);
    }

    public static String getErrorMessage(Context context, int code) {
        return getMessage(context, code);
    }

    // ---- network source

    public static void setNetworkSource(Context context, MSWisepadController.NETWORK_SOURCE source) {
        networkSource = source;
    }

    public static void initNetwork(Context context, MSWisepadController.NETWORK_SOURCE source) {
        networkSource = source;
    }

    public static void prepareNetwork(Context context, MSWisepadController.NETWORK_SOURCE source) {
        networkSource = source;
    }

    // ---- payload encoding (Base64 of the UTF-8 text, and back)

    public static String encode(String value) {
        return value == null ? "" : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        return value == null ? "" : new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String encodeValue(String value) {
        return encode(value);
    }

    public static String encodeField(String value) {
        return encode(value);
    }

    public static String decodeValue(String value) {
        return decode(value);
    }

    public static String encode(String value, Context context) {
        return encode(value);
    }

    public static String encodeMessage(String value, Context context) {
        return encode(value);
    }

    public static String encodePayload(String value, Context context) {
        return encode(value);
    }

    public static String encrypt(String value, Context context) {
        return encode(value);
    }

    public static String decode(String value, Context context) {
        return decode(value);
    }

    public static String decodeMessage(String value, Context context) {
        return decode(value);
    }

    public static String decodePayload(String value, Context context) {
        return decode(value);
    }

    public static String decodeResponse(String value, Context context) {
        return decode(value);
    }

    public static String decrypt(String value, Context context) {
        return decode(value);
    }

    // ---- formatting

    public static String removeChar(String value, char c) {
        return value == null ? "" : value.replace(String.valueOf(c), "");
    }

    /** "1234.5" -> "1,234.50"; text that is not a number is returned as it is. */
    public static String formatAmount(String amount) {
        try {
            return new DecimalFormat("#,##0.00").format(Double.parseDouble(removeChar(amount, ',')));
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
    }

    /** "12.5" -> "12.50"; text that is not a number is returned as it is. */
    public static String formatValue(String value) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(removeChar(value, ',')));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }

    /** The date re-written from one pattern into another; a date that does not parse is returned as it is. */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    // ---- card brand from the leading digits of the card number (or of its first four digits)

    public static CardType getCardType(String cardNumber, String first4Digits) {
        return CardType.valueOf(brandOf(cardNumber, first4Digits));
    }

    public static CardBrand getCardBrand(String cardNumber, String first4Digits) {
        return CardBrand.valueOf(brandOf(cardNumber, first4Digits));
    }

    private static String brandOf(String cardNumber, String first4Digits) {
        String digits = cardNumber != null && cardNumber.length() >= 4 && Character.isDigit(cardNumber.charAt(3))
                ? cardNumber : first4Digits;
        if (digits == null || digits.length() < 4) return "UNKNOWN";
        int two, three, four;
        try {
            two = Integer.parseInt(digits.substring(0, 2));
            three = Integer.parseInt(digits.substring(0, 3));
            four = Integer.parseInt(digits.substring(0, 4));
        } catch (NumberFormatException e) {
            return "UNKNOWN";
        }
        if (digits.charAt(0) == '4') return "VISA";
        if (two == 34 || two == 37) return "EXPRESS";
        if ((four >= 3528 && four <= 3589)) return "JCB";
        if (two == 36 || two == 38 || two == 39 || (three >= 300 && three <= 305)) return "DINERS";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MASTER";
        if (two == 60 && four != 6011 || two == 81 || two == 82 || three == 508 || four == 6521 || four == 6522) return "RUPAY";
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) return "DISCOVER";
        if (two == 50 || (two >= 56 && two <= 58) || digits.charAt(0) == '6') return "MAESTRO";
        return "UNKNOWN";
    }

    // ---- dialogs

    public static Dialog createCustomDialog(Context context, String title, String message, Enum<?> type,
            String buttonText, String secondButtonText) {
        Dialog d = dialog(context, title, message);
        add(d, new Button(context), "custom_dialog_return_button", buttonText);
        return d;
    }

    public static Dialog createMessageDialog(Context context, String title, String message, Enum<?> type) {
        Dialog d = dialog(context, title, message);
        add(d, new Button(context), "custom_dialog_return_button", "OK");
        return d;
    }

    public static Dialog createDialog(Context context, String title, String message, Enum<?> type) {
        Dialog d = dialog(context, title, message);
        add(d, new RelativeLayout(context), "dialog_ok_layout", "OK");
        add(d, new RelativeLayout(context), "rt_custom_dlg_yes", "Yes");
        add(d, new RelativeLayout(context), "dialogCloseButton", "Close");
        add(d, new Button(context), "dialog_confirm_button", "OK");
        return d;
    }

    public static Dialog createButtonDialog(Context context, String title, String message, Enum<?> type,
            String buttonText, String secondButtonText) {
        Dialog d = dialog(context, title, message);
        add(d, new Button(context), "bt_return_dlg_ok", buttonText);
        add(d, new Button(context), "dialog_confirm_button", buttonText);
        return d;
    }

    public static Dialog createSelectionDialog(Context context, String title, String buttonText, String defaultItem) {
        Dialog d = dialog(context, title, defaultItem);
        add(d, new ListView(context), "mswipe_devices_list", null);
        add(d, new RelativeLayout(context), "mswipe_set_button_layout", buttonText);
        return d;
    }

    public static Dialog createListDialog(Context context, String title) {
        Dialog d = dialog(context, title, "");
        add(d, new ListView(context), "mswipe_list_devices", null);
        add(d, new Button(context), "mswipe_btnReturn", "Back");
        return d;
    }

    /** A dialog with an OK button that closes it, shown at once. */
    public static Dialog showDialog(Context context, String title, String message) {
        return showDialog(context, title, message, DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO, "OK", "");
    }

    /** A dialog with a list and an OK button, shown at once. */
    public static Dialog showDialog(Context context, String title, String message, String defaultItem) {
        Dialog d = okDialog(context, title, message, "OK");
        add(d, new ListView(context), "list_view", null);
        add(d, new RelativeLayout(context), "ok_layout", "OK");
        d.show();
        return d;
    }

    public static Dialog showDialog(Context context, String title, String message, Enum<?> type) {
        return showDialog(context, title, message, type, "OK", "");
    }

    public static Dialog showDialog(Context context, String title, String message, Enum<?> type, String okText,
            String secondText) {
        Dialog d = okDialog(context, title, message, okText);
        d.show();
        return d;
    }

    public static void showAlert(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showMessage(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    private static Dialog okDialog(Context context, String title, String message, String okText) {
        final Dialog d = dialog(context, title, message);
        RelativeLayout okLayout = new RelativeLayout(context);
        Button ok = new Button(context);
        ok.setText(okText);
        ok.setOnClickListener(v -> d.dismiss());
        add(d, okLayout, "dlg_btn_ok_layout", null);
        okLayout.addView(ok);
        ok.setId(id(context, "dlg_btn_ok_lbl"));
        return d;
    }

    private static class ContentDialog extends Dialog {
        final LinearLayout content;

        ContentDialog(Context context) {
            super(context);
            content = new LinearLayout(context);
        }
    }

    private static Dialog dialog(Context context, String title, String message) {
        ContentDialog d = new ContentDialog(context);
        LinearLayout content = d.content;
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        if (title != null && title.length() > 0) {
            TextView t = new TextView(context);
            t.setText(title);
            content.addView(t);
        }
        TextView m = new TextView(context);
        m.setText(message);
        content.addView(m);
        d.setContentView(content);
        return d;
    }

    /** Adds the view to the dialog under the id of that name; a layout gets the text as a label inside it. */
    private static void add(Dialog d, View view, String idName, String text) {
        Context context = d.getContext();
        view.setId(id(context, idName));
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof RelativeLayout && text != null) {
            TextView label = new TextView(context);
            label.setText(text);
            ((RelativeLayout) view).addView(label);
        }
        ((ContentDialog) d).content.addView(view);
    }

    private static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? View.NO_ID : id;
    }
}
