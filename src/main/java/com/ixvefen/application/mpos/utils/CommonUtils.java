package com.ixvefen.application.mpos.utils;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvedex.printerlib.IminPrintUtils;
import com.ixvefen.application.mpos.BuildConfig;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.ErrorUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.PermissionCallback;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.TypeEntry;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The app's shared helpers: toasts and dialogs, dates and their display forms, order and
 * document ids, device and industry checks, permission checks for the logged-in employee,
 * bitmaps and files, activity/service starts and the app's local broadcasts.
 */
public class CommonUtils {

    /** Decimal places used for amounts; pricing code switches it (2, 3 for quantities, 4 for RMS). */
    public static int ROUNDING_NUMBER = 2;

    /** Font asset paths; getTypeface falls back to the matching system style when one is missing. */
    public static final String Regular = "fonts/Regular.ttf";
    public static final String SemiBold = "fonts/SemiBold.ttf";
    public static final String Bold = "fonts/Bold.ttf";
    public static final String Light = "fonts/Light.ttf";
    public static final String Icons = "fonts/Icons.ttf";
    public static final String Icons2 = "fonts/Icons2.ttf";

    /** Result code a payment screen returns when the terminal transaction failed. */
    public static final int RESULT_FAILED = 2;
    /** Transaction type extra for a card void. */
    public static final String TXN_TYPE_VOID = "VOID";

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";
    public static final String DISPLAY_DATE_TIME_FORMAT = "dd MMM yyyy, hh:mm a";

    private static final String LAST_PROFORMA_NUMBER = "last_proforma_number";
    private static final Map<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    // region Toasts and dialogs

    public static void showToast(String message) {
        showToast(QBApp.getInstance(), message);
    }

    public static void showToast(Context context, String message) {
        if (context == null || StringUtils.isEmpty(message))
            return;
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String message) {
        showToastLong(QBApp.getInstance(), message);
    }

    public static void showToastLong(Context context, String message) {
        if (context == null || StringUtils.isEmpty(message))
            return;
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, message, Toast.LENGTH_LONG).show();
    }

    /** Shown only in debug builds; release builds log the text instead. */
    public static void showDebugToast(String message) {
        if (BuildConfig.DEBUG)
            showToast(message);
        else
            ErrorHelper.LogD("DEBUG", message);
    }

    public static BusyDialog showProgressDialog(Context context, String message) {
        BusyDialog dialog = new BusyDialog(context, message);
        dialog.setCancelable(false);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing())
            dialog.show();
        return dialog;
    }

    public static void hideProgressDialog(BusyDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static void hideProgressDialog(Context context, BusyDialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        hideProgressDialog(dialog);
    }

    public static void showDialog(Context context, String title, String message) {
        new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss()).show();
    }

    public static void showShiftErrorDialog(Context context, String title, String message, String button) {
        new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(button, (d, w) -> d.dismiss()).show();
    }

    /**
     * Dialog window centred, with the given share of the screen width and height left free around it: the callers
     * pass a small margin on a phone (0.01: nearly the whole screen) and a large one on a tablet (0.6).
     */
    public static WindowManager.LayoutParams getDialogSizeWithHeight(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        WindowManager.LayoutParams lp = layoutParams(dialog);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * (1 - widthRatio));
        lp.height = (int) (dm.heightPixels * (1 - heightRatio));
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    public static WindowManager.LayoutParams getDialogSizeWithHeightCopy(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        return getDialogSizeWithHeight(dialog, context, widthRatio, heightRatio);
    }

    /** Full-height side panel on the right, with the given share of the screen width left free beside it. */
    public static WindowManager.LayoutParams getDialogSizeWithHeightInRight(Dialog dialog, Context context, double widthRatio) {
        WindowManager.LayoutParams lp = layoutParams(dialog);
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * (1 - widthRatio));
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.END | Gravity.TOP;
        return lp;
    }

    /** Full-width sheet at the bottom, with the given share of the screen height left free above it. */
    public static WindowManager.LayoutParams getDialogSizeWithHeightBottom(Dialog dialog, Context context, double heightRatio) {
        WindowManager.LayoutParams lp = layoutParams(dialog);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * (1 - heightRatio));
        lp.gravity = Gravity.BOTTOM;
        return lp;
    }

    /** As high as its content, at the top, with the given share of the screen width left free beside it. */
    public static WindowManager.LayoutParams getDialogSizeWithoutHeight(Dialog dialog, Context context, double widthRatio) {
        WindowManager.LayoutParams lp = layoutParams(dialog);
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * (1 - widthRatio));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    public static WindowManager.LayoutParams getDialogSizeWithoutHeightCenter(Dialog dialog, Context context, double widthRatio) {
        WindowManager.LayoutParams lp = getDialogSizeWithoutHeight(dialog, context, widthRatio);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /** Standard dialog: 90% of a phone's width (60% on a tablet), as high as its content. */
    public static WindowManager.LayoutParams getDialog(Dialog dialog, Context context) {
        return getDialogSizeWithoutHeightCenter(dialog, context, isTablet(context) ? 0.4 : 0.1);
    }

    public static WindowManager.LayoutParams getDialogSize(Dialog dialog, Context context) {
        return getDialogSizeWithHeight(dialog, context, isTablet(context) ? 0.4 : 0.1, 0.2);
    }

    /** The dialog window's own attributes, so a caller that only calls a helper before show() sizes the window too. */
    private static WindowManager.LayoutParams layoutParams(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null)
            return dialog.getWindow().getAttributes();
        return new WindowManager.LayoutParams();
    }

    private static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTabLayout);
    }

    // endregion

    // region Keyboard and views

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        closeKeyboard(view);
    }

    public static void closeKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void clearEditTextFocus(EditText editText) {
        editText.clearFocus();
        closeKeyboard(editText);
    }

    /** Makes a field read-only (disable true) or editable again. */
    public static void disableView(boolean disable, TextView view) {
        view.setEnabled(!disable);
        view.setFocusable(!disable);
        view.setFocusableInTouchMode(!disable);
        view.setClickable(!disable);
    }

    /** The view's bounds on screen, or null when it is not attached. */
    public static Rect locateView(View view) {
        if (view == null)
            return null;
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return null;
        }
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static int convertDpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setSpinner(Context context, List<String> items, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** Colours every occurrence of the marker text inside the view's text. */
    public static void setSpan(TextView view, String marker, int color) {
        String text = view.getText().toString();
        SpannableString span = new SpannableString(text);
        int index = text.indexOf(marker);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + marker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(marker, index + marker.length());
        }
        view.setText(span);
    }

    /**
     * A cart line's name for display: the product name, with its batch variant (when it has one)
     * on a second, smaller line.
     */
    public static Spannable getSpannable(Context context, com.ixvefen.application.mpos.models.OrderItem item) {
        String name = item.getProductName() == null ? "" : item.getProductName();
        String variant = item.getBatchVariantName();
        if (StringUtils.isEmpty(variant))
            return new SpannableString(name);
        SpannableString span = new SpannableString(name + "\n" + variant);
        span.setSpan(new android.text.style.RelativeSizeSpan(0.8f), name.length() + 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static void changeBackgroundColorWithAnim(View view, int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(500);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
    }

    public static Typeface getTypeface(Context context, String font) {
        Typeface typeface = typefaceCache.get(font);
        if (typeface != null)
            return typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
        } catch (RuntimeException e) {
            if (Bold.equals(font))
                typeface = Typeface.create("sans-serif", Typeface.BOLD);
            else if (SemiBold.equals(font))
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            else if (Light.equals(font))
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            else
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        typefaceCache.put(font, typeface);
        return typeface;
    }

    /** Capitalises the first letter of each word: "ravi kumar" gives "Ravi Kumar". */
    public static String FormatText(String text) {
        if (StringUtils.isEmpty(text))
            return "";
        StringBuilder sb = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty() || word.equalsIgnoreCase("null"))
                continue;
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    /** Up to two initials: "Masala Dosa" gives "MD", "Tea" gives "TE". */
    public static String getProductInitials(String name) {
        if (StringUtils.isEmpty(name))
            return "";
        String[] words = name.trim().split("\\s+");
        if (words.length > 1)
            return ("" + words[0].charAt(0) + words[1].charAt(0)).toUpperCase(Locale.ENGLISH);
        return words[0].substring(0, Math.min(2, words[0].length())).toUpperCase(Locale.ENGLISH);
    }

    // endregion

    // region Text, numbers and lists

    /** Drops the last character (the trailing separator of a joined list); short text gives "". */
    public static String removeLastChar(String text) {
        if (text == null || text.length() == 0)
            return "";
        return text.substring(0, text.length() - 1);
    }

    /** Drops a trailing separator together with the space after it: "a, b, " gives "a, b". */
    public static String removeLastCharWithSpace(String text) {
        if (text == null)
            return "";
        String trimmed = text.replaceAll("\\s+$", "");
        return trimmed.length() == 0 ? "" : trimmed.substring(0, trimmed.length() - 1);
    }

    /** A whole number without its ".0": 2.0 gives "2", 2.5 gives "2.5". */
    public static String removeLastFromDouble(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < Long.MAX_VALUE)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String removeLastFromDouble(Double value) {
        return removeLastFromDouble(value == null ? 0 : value.doubleValue());
    }

    public static String removeLastFromDouble(String value) {
        return removeLastFromDouble(StringUtils.parseDouble(value));
    }

    public static String removeLastFromDouble(Integer value) {
        return value == null ? "0" : String.valueOf(value);
    }

    public static String joinList(List<?> list, String separator) {
        if (list == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(o);
        }
        return sb.toString();
    }

    public static String getCommaSeparated(List<String> list) {
        return joinList(list, ",");
    }

    public static String getCommaSepratedId(List<String> list) {
        return joinList(list, ",");
    }

    public static String getSemiColonSepratedId(List<String> list) {
        return joinList(list, ";");
    }

    public static String buildSemiColonSeparatedString(List<?> list) {
        return joinList(list, ";");
    }

    /** Same items in first-seen order, each once. */
    public static <T> List<T> removeDublication(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(list));
    }

    public static String[] combine(String[] first, String[] second) {
        if (first == null)
            return second;
        if (second == null)
            return first;
        String[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Fills the projection from the given slot on with the table alias's columns, each read as alias_column
     * (alias "A" and column accountID give A.`accountID` AS A_accountID), so joined tables' columns stay apart.
     */
    public static String[] generateProjectionArray(List<String> columns, String[] projection, String alias, int index) {
        for (int i = 0; i < columns.size(); i++)
            projection[index + i] = alias + ".`" + columns.get(i) + "` AS " + alias + "_" + columns.get(i);
        return projection;
    }

    public static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(String.valueOf(keyExtractor.apply(t)), Boolean.TRUE) == null;
    }

    /** Entries ordered by value, highest first. */
    public static LinkedHashMap<String, Double> sortHashmapValue(HashMap<String, Double> map) {
        List<Map.Entry<String, Double>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, (a, b) -> Double.compare(b.getValue(), a.getValue()));
        LinkedHashMap<String, Double> result = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : entries)
            result.put(e.getKey(), e.getValue());
        return result;
    }

    /** Arabic-Indic digits to ASCII digits. */
    public static String arabicToEnglish(String text) {
        if (text == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669')
                sb.append((char) ('0' + c - '\u0660'));
            else if (c >= '\u06F0' && c <= '\u06F9')
                sb.append((char) ('0' + c - '\u06F0'));
            else if (c == '\u066B')
                sb.append('.');
            else if (c == '\u066C')
                sb.append(',');
            else
                sb.append(c);
        }
        return sb.toString();
    }

    public static String base64Enacode(String text) {
        return Base64.encodeToString(StringUtils.checkNull(text).getBytes(), Base64.NO_WRAP);
    }

    /** A quantity with its unit's short name, e.g. 2.0 and "Kilogram" give "2 Kg". */
    public static String setQuantityName(double quantity, String unitName) {
        return removeLastFromDouble(quantity) + " " + getUnitShortName(unitName);
    }

    public static String getDisplayQuantity(String unitName, double quantity) {
        return setQuantityName(quantity, unitName);
    }

    // endregion

    // region Validation

    public static boolean isValidEmail(String email) {
        return !StringUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Every address in the list must be valid; the first bad one is reported in a toast. An empty list passes: callers check the typed text when no address chip was made. */
    public static boolean validateEmailPatter(List<String> emails, Context context) {
        if (emails == null) {
            return true;
        }
        for (String email : emails) {
            if (!isValidEmail(email)) {
                showToast(context, context.getString(R.string.enter_valid_email) + ": " + email);
                return false;
            }
        }
        return true;
    }

    /** A phone number of 7 to 15 digits, optionally with a leading "+". */
    public static boolean checkValidNumber(String number) {
        return number != null && number.trim().matches("\\+?[0-9]{7,15}");
    }

    public static boolean isPhoneNumberValid(Context context, String number) {
        return checkValidNumber(number);
    }

    /**
     * True when the number is NOT a valid mobile number for the picker's country code: an Indian (91) number must
     * match the given pattern; other countries are not checked here. Callers treat true as invalid.
     */
    public static boolean validateMobileNumber(String countryCode, String pattern, String number) {
        return ("91".equals(countryCode) || "+91".equals(countryCode)) && !isPatterMatchingSuccess(pattern, number);
    }

    /** Indian PAN: five letters, four digits, one letter. */
    public static boolean checkValidPanNumber(String pan) {
        return pan != null && pan.trim().toUpperCase(Locale.ENGLISH).matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /** Aadhaar: 12 digits, not starting with 0 or 1. */
    public static boolean checkValidAadhaarNumber(String aadhaar) {
        return aadhaar != null && aadhaar.replace(" ", "").matches("[2-9][0-9]{11}");
    }

    public static boolean isPatterMatchingSuccess(String pattern, String text) {
        return text != null && Pattern.compile(pattern).matcher(text).matches();
    }

    // endregion

    // region Dates

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** Reformats a date text; unreadable text is returned as it came. */
    private static String reformat(String date, String from, String to) {
        if (StringUtils.isEmpty(date))
            return "";
        try {
            Date d = new SimpleDateFormat(from, Locale.ENGLISH).parse(date.trim());
            return new SimpleDateFormat(to, Locale.ENGLISH).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    private static Date parse(String date, String pattern) {
        if (StringUtils.isEmpty(date))
            return null;
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" or a bare "yyyy-MM-dd". */
    private static Date parseDateTime(String date) {
        Date d = parse(date, DATE_TIME_FORMAT);
        return d != null ? d : parse(date, DATE_FORMAT);
    }

    /** Today as "yyyy-MM-dd", the form the database keeps. */
    public static String getCurrentDate() {
        return now(DATE_FORMAT);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the database keeps. */
    public static String getCurrentDateTime() {
        return now(DATE_TIME_FORMAT);
    }

    public static String getCurrentTime() {
        return now("HH:mm:ss");
    }

    public static String getCurrDate() {
        return now("dd-MMM-yyyy");
    }

    public static String getCurrentDateWithoutSpace() {
        return now("yyyyMMddHHmmss");
    }

    /** Today for a date label, "dd MMM yyyy". */
    public static String getNewDate() {
        return now(DISPLAY_DATE_FORMAT);
    }

    public static String getReadableDateTime() {
        return now("dd/MM/yyyy hh:mm a");
    }

    public static String getDateInFormat(DateFormat format, Calendar calendar) {
        return format.format(calendar.getTime());
    }

    /** A stored date ("yyyy-MM-dd", with or without time) for display as "dd MMM yyyy". */
    public static String changeDateFormat(String date) {
        Date d = parseDateTime(date);
        return d == null ? StringUtils.checkNull(date) : new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH).format(d);
    }

    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        return reformat(date, fromPattern, toPattern);
    }

    public static String changeDateFormatNew(String date) {
        return reformat(date, DATE_FORMAT, "dd/MM/yyyy");
    }

    /** A stored date-time for display as "dd MMM yyyy, hh:mm a". */
    public static String changeDateTimeFormat(String dateTime) {
        Date d = parseDateTime(dateTime);
        return d == null ? StringUtils.checkNull(dateTime) : new SimpleDateFormat(DISPLAY_DATE_TIME_FORMAT, Locale.ENGLISH).format(d);
    }

    public static String convertDateStringFormat(String dateTime) {
        return changeDateTimeFormat(dateTime);
    }

    public static String changeDateFormatWithTime(String dateTime) {
        Date d = parseDateTime(dateTime);
        return d == null ? StringUtils.checkNull(dateTime) : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d);
    }

    /** A khata label date ("dd MMM yyyy") back to the stored "yyyy-MM-dd". */
    public static String changeDateFormatKhata(String date) {
        return reformat(date, DISPLAY_DATE_FORMAT, DATE_FORMAT);
    }

    /** A display date ("dd MMM yyyy") back to the stored "yyyy-MM-dd". */
    public static String changeToOriginalFormat(String date) {
        return reformat(date, DISPLAY_DATE_FORMAT, DATE_FORMAT);
    }

    public static String getFormattedDate(String date) {
        return reformat(date, DISPLAY_DATE_FORMAT, DATE_FORMAT);
    }

    /** A date picker's year, 0-based month and day as the label form "dd MMM yyyy". */
    public static String getNewReadableDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH).format(c.getTime());
    }

    /** A date picker's year, 0-based month and day as the stored form "yyyy-MM-dd". */
    public static String getReadableDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(c.getTime());
    }

    /** "yyyy-MM-dd" as "MMM dd, yyyy" for report headers. */
    public static String getMonthWiseDate(String date) {
        return reformat(date, DATE_FORMAT, "MMM dd, yyyy");
    }

    public static String convertMonthWiseToNormal(String date) {
        return reformat(date, "MMM dd, yyyy", DATE_FORMAT);
    }

    /** Two-digit day or month: "5" gives "05". */
    public static String getMonthDate(String value) {
        int v = StringUtils.parseInt(value);
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    public static String getMonthNameFromDate(String date) {
        return reformat(date, DATE_FORMAT, "MMMM");
    }

    public static String getDayNameFromDate(String date) {
        return reformat(date, DATE_FORMAT, "EEEE");
    }

    public static String getDateValueOnly(String date) {
        return reformat(date, DATE_FORMAT, "dd");
    }

    /** "HH:mm", "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" as "hh:mm a". */
    public static String changeTimeFormatIn12hours(String time) {
        Date d = parse(time, "HH:mm:ss");
        if (d == null)
            d = parse(time, "HH:mm");
        if (d == null)
            d = parse(time, DATE_TIME_FORMAT);
        return d == null ? StringUtils.checkNull(time) : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d);
    }

    public static String getTime(String dateTime) {
        return changeDateFormatWithTime(dateTime);
    }

    /** Minutes as "1 hr 30 min" / "45 min". */
    public static String getDurationInText(int minutes) {
        int h = minutes / 60, m = minutes % 60;
        if (h == 0)
            return m + " min";
        return m == 0 ? h + " hr" : h + " hr " + m + " min";
    }

    /** Seconds as "mm:ss". */
    public static String formatTime(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "HH:mm" as minutes since midnight. */
    public static int getTimeInMin(String time) {
        if (StringUtils.isEmpty(time) || !time.contains(":"))
            return 0;
        String[] parts = time.split(":");
        return StringUtils.parseInt(parts[0]) * 60 + StringUtils.parseInt(parts[1]);
    }

    public static long timeInMillis(String dateTime) {
        Date d = parseDateTime(dateTime);
        return d == null ? 0 : d.getTime();
    }

    /** A stored date as a Calendar; the callers log a date that can't be read. */
    public static Calendar getDateInCalender(String date) throws ParseException {
        if (parseDateTime(date) == null)
            throw new ParseException("Unparseable date: " + date, 0);
        return calendarOf(date);
    }

    private static Calendar calendarOf(String date) {
        Calendar c = Calendar.getInstance();
        Date d = parseDateTime(date);
        if (d != null)
            c.setTime(d);
        return c;
    }

    public static String convertFromEpochTime(Calendar calendar, DateFormat format) {
        return format.format(calendar.getTime());
    }

    private static String shiftDays(String date, int days) {
        Date d = parse(date, DATE_FORMAT);
        if (d == null)
            return StringUtils.checkNull(date);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(c.getTime());
    }

    public static String getNextDate(String date) {
        return shiftDays(date, 1);
    }

    public static String getPreviousDate(String date) {
        return shiftDays(date, -1);
    }

    /** The date the given number of days before today. */
    public static String getPreviousDate(int days) {
        return shiftDays(getCurrentDate(), -days);
    }

    private static String boundary(int field, boolean first) {
        Calendar c = Calendar.getInstance();
        if (field == Calendar.DAY_OF_WEEK) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (!first)
                c.add(Calendar.DAY_OF_MONTH, 6);
        } else {
            c.set(field, first ? c.getActualMinimum(field) : c.getActualMaximum(field));
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(c.getTime());
    }

    public static String getFirstDayOfWeek() {
        return boundary(Calendar.DAY_OF_WEEK, true);
    }

    public static String getLastDayOfWeekNew() {
        return boundary(Calendar.DAY_OF_WEEK, false);
    }

    public static String getFirstDayOfMonth() {
        return boundary(Calendar.DAY_OF_MONTH, true);
    }

    public static String getLastDayOfMonthNew() {
        return boundary(Calendar.DAY_OF_MONTH, false);
    }

    public static String getFirstDayOfYear() {
        return boundary(Calendar.DAY_OF_YEAR, true);
    }

    public static String getLastDayOfYearNew() {
        return boundary(Calendar.DAY_OF_YEAR, false);
    }

    /** True when the first date ("yyyy-MM-dd") is before the second. */
    public static boolean isPreviousDate(String first, String second) {
        Date a = parseDateTime(first), b = parseDateTime(second);
        return a != null && b != null && a.before(b);
    }

    /** True when the end date is not before the start date. */
    public static boolean checkDates(String startDate, String endDate) {
        Date a = parseDateTime(startDate), b = parseDateTime(endDate);
        return a != null && b != null && !b.before(a);
    }

    public static boolean checkStartDates(String startDate, String endDate) {
        return checkDates(startDate, endDate);
    }

    public static boolean compareDatesOccurance(String first, String second) {
        return checkDates(first, second);
    }

    /** True when the first date-time is after the second. */
    public static boolean compareDateandTIme(String first, String second) {
        Date a = parseDateTime(first), b = parseDateTime(second);
        return a != null && b != null && a.after(b);
    }

    public static boolean isOpenDayTimeGreater(String openTime, String currentTime) {
        return compareDateandTIme(openTime, currentTime);
    }

    /** True when the date lies between start and end, both included. */
    public static boolean checkInBetweenDate(String date, String startDate, String endDate) {
        Date d = parseDateTime(date), a = parseDateTime(startDate), b = parseDateTime(endDate);
        return d != null && a != null && b != null && !d.before(a) && !d.after(b);
    }

    /** A discount whose start date has come (or has none). */
    public static boolean checkDiscountStartDate(String startDate) {
        Date d = parseDateTime(startDate);
        return d == null || !d.after(new Date());
    }

    /**
     * True when now lies between the two "HH:mm[:ss]" times (a slot over midnight is allowed), or today between
     * the two dates, both included (a discount's start and end dates).
     */
    public static boolean checkDiscountCurrentTime(String startTime, String endTime) {
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime))
            return true;
        if (parseDateTime(startTime) != null && parseDateTime(endTime) != null)
            return checkInBetweenDate(getCurrentDate(), startTime, endTime);
        int now = getTimeInMin(getCurrentTime());
        int start = getTimeInMin(startTime), end = getTimeInMin(endTime);
        return start <= end ? (now >= start && now <= end) : (now >= start || now <= end);
    }

    /** Same as checkDiscountCurrentTime, for the day of week (Calendar numbering) it applies to. */
    public static boolean checkDiscountCurrentSlotTime(int dayOfWeek, String startTime, String endTime) {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == dayOfWeek && checkDiscountCurrentTime(startTime, endTime);
    }

    public static long getDateDiff(String date) {
        Date d = parseDateTime(date);
        return d == null ? 0 : TimeUnit.MILLISECONDS.toDays(new Date().getTime() - d.getTime());
    }

    public static int getDaysDifference(String date) {
        return (int) getDateDiff(date);
    }

    public static int monthsBetweenDates(String startDate, String endDate) {
        Calendar a = calendarOf(startDate), b = calendarOf(endDate);
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    /** How long ago a date-time was: "5 min ago", "2 hr ago". */
    public static String getTimeDifference(String dateTime, Context context) {
        Date d = parseDateTime(dateTime);
        if (d == null)
            return "";
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.max(0, new Date().getTime() - d.getTime()));
        if (minutes < 60)
            return minutes + " min ago";
        return (minutes / 60) + " hr ago";
    }

    public static String getTimeDifferenceWithDay(String dateTime, Context context) {
        Date d = parseDateTime(dateTime);
        if (d == null)
            return "";
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.max(0, new Date().getTime() - d.getTime()));
        if (minutes >= 24 * 60)
            return (minutes / (24 * 60)) + " day ago";
        return getTimeDifference(dateTime, context);
    }

    /** Days left of the licence: time still due, which LicenseDb keeps in milliseconds (paymentDueInSec). */
    public static long getLicenseDays() {
        return TimeUnit.MILLISECONDS.toDays(Math.max(0, AppPreferences.getPaymentDueInSec(QBApp.getInstance())));
    }

    // endregion

    // region Ids

    private static Context appContext(Context context) {
        return context != null ? context : QBApp.getInstance();
    }

    private static String deviceId(Context context) {
        return AppPreferences.getDeviceID(appContext(context));
    }

    /** The id the next sale will get: device id, "-", last order number + 1. Nothing is saved. */
    public static String generateNextOrderID(Context context) {
        return deviceId(context) + "-" + (AppPreferences.getLastOrderNumber(appContext(context)) + 1);
    }

    /**
     * A sale's order id: device id, "-", the next order number ("D7-42"). The counter is saved
     * here for orders kept locally; with MySquare, online billing or IRN the payment screen
     * advances it once the server has the order, except for fine dine, which always counts here.
     */
    public static String generateOrderID(Context context, String deviceId, boolean isFineDine) {
        context = appContext(context);
        int next = AppPreferences.getLastOrderNumber(context) + 1;
        if (isFineDine || !(AppPreferences.isEnableMySquare() || AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN()))
            AppPreferences.saveLastOrderNumber(context, next);
        return deviceId + "-" + next;
    }

    /** A held/running order's temporary id, "T" + device id + "-" + next temp number (saved). */
    public static String generateTempOrderID(Context context) {
        context = appContext(context);
        int next = AppPreferences.getLastTempOrderNumber(context) + 1;
        AppPreferences.saveLastTempOrderNumber(context, next);
        return "T" + deviceId(context) + "-" + next;
    }

    /** A no-charge order's id, "NC" + device id + "-" + next no-charge number (saved). */
    public static String generateNoChargeOrderID(Context context, Store store, String deviceId) {
        context = appContext(context);
        int next = AppPreferences.getLastNoChargeOrderNumber(context) + 1;
        AppPreferences.saveLastNoChargeOrderNumber(context, next);
        return "NC" + deviceId + "-" + next;
    }

    /** A proforma invoice id, "PI" + device id + "-" + next proforma number (saved). */
    public static String generateProformaID(Context context, Chain chain, Store store, String deviceId) {
        SharedPreferences prefs = appContext(context).getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
        int next = prefs.getInt(LAST_PROFORMA_NUMBER, 0) + 1;
        prefs.edit().putInt(LAST_PROFORMA_NUMBER, next).apply();
        return "PI" + deviceId + "-" + next;
    }

    /** A khata transaction id, device id + "-" + next transaction number (saved). */
    public static String generateKhataTransactionID(Context context, String deviceId) {
        context = appContext(context);
        int next = AppPreferences.getLastKhataTransactionId(context) + 1;
        AppPreferences.setLastKhataTransactionId(context, next);
        return deviceId + "-" + next;
    }

    /** An appointment id, "AP" + device id + "-" + next appointment number (saved). */
    public static String generateAppointmentId(Context context) {
        context = appContext(context);
        int next = AppPreferences.getLastAppointmentId(context) + 1;
        AppPreferences.saveLastAppointmentId(context, next);
        return "AP" + deviceId(context) + "-" + next;
    }

    // endregion

    // region Device

    /** Manufacturer and model as the device checks compare them, e.g. "PAX E700" or "LENOVO Lenovo TB-8504X". */
    public static String getManufacturerAndModelName() {
        String manufacturer = StringUtils.checkNull(Build.MANUFACTURER);
        String model = StringUtils.checkNull(Build.MODEL);
        if (model.startsWith(manufacturer))
            return model;
        return manufacturer + " " + model;
    }

    public static String getDeviceManufacturer() {
        return StringUtils.checkNull(Build.MANUFACTURER);
    }

    public static String getDeviceName() {
        return StringUtils.checkNull(Build.MODEL);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The hardware serial, or the saved serial number where the platform hides it. */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        String serial = null;
        try {
            serial = Build.getSerial();
        } catch (SecurityException e) {
            serial = Build.SERIAL;
        }
        if (StringUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial))
            serial = AppPreferences.getSerialNumber(QBApp.getInstance());
        return StringUtils.checkNull(serial);
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /**
     * Asks the app's package manager. While QBApp.onCreate runs, getInstance() is still null, so the
     * app being created answers.
     */
    public static boolean isPackageInstalled(String packageName) {
        Context app = QBApp.getInstance() != null ? QBApp.getInstance() : currentApplication();
        if (app == null || StringUtils.isEmpty(packageName))
            return false;
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The application the platform is creating or running, or null when it cannot be read. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The package name inside an APK file, or "" when it cannot be read. */
    public static String getPackageNameByAPK(String apkPath, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? "" : info.packageName;
    }

    /**
     * Whether the opened Epson printer still answers: an empty job is sent to it, and a printer
     * that is closed or gone refuses it.
     */
    public static boolean isConnected(com.epson.eposprint.Print printer) {
        if (printer == null)
            return false;
        try {
            printer.sendData(new com.epson.eposprint.Builder("TM-T88V", 0, QBApp.getInstance()), 10000, new int[1], new int[1]);
            return true;
        } catch (com.epson.eposprint.EposException e) {
            return false;
        }
    }

    /**
     * True when adding quantity of this batch variant would take the cart past the batch's stock
     * (what the cart already holds of the variant counts), i.e. when the add must stop.
     */
    public static boolean checkInventoryFromProductBatch(com.ixvefen.application.mpos.models.Product product, int quantity, com.ixvefen.application.mpos.models.ProductBatchVariant variant) {
        if (product == null || variant == null || variant.getBatchVariantID() <= 0)
            return false;
        double inCart = 0;
        List<com.ixvefen.application.mpos.models.OrderItem> cart = QBApp.getInstance().getCartItems();
        if (cart != null)
            for (com.ixvefen.application.mpos.models.OrderItem item : cart)
                if (item.getBatchVariantID() == variant.getBatchVariantID())
                    inCart += item.getQuantityOrdered();
        return inCart + quantity > com.ixvefen.application.mpos.database.BatchVariantDao.getBatchVariantInventoryAmount(variant.getBatchVariantID());
    }

    /** iMin devices (D1, M2 and their printers). */
    public static boolean isMinDevice() {
        String name = getManufacturerAndModelName();
        return name.contains("iMin") || name.contains("M2-Max") || name.contains("M2-Pro");
    }

    /** The iMin printer library's instance (the given one, or the library's own), opened on its USB connection. */
    public static IminPrintUtils getIminDevice(IminPrintUtils iminPrintUtils, Activity activity) {
        if (iminPrintUtils == null) {
            iminPrintUtils = IminPrintUtils.getInstance(activity);
        }
        iminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        return iminPrintUtils;
    }

    /** A Pine Labs terminal: the Pine Labs POS build or a PAX A920 Pro running its apps. */
    public static boolean isPineLabDevice() {
        return StringUtils.isPinePos() || getManufacturerAndModelName().contains("lephone A920Pro");
    }

    /** The Pine Labs terminal's own printer is used on Pine Labs POS builds. */
    public static boolean isPinePrinter() {
        return StringUtils.isPinePos() && AppPreferences.getPrinterType(QBApp.getInstance()).toLowerCase(Locale.ENGLISH).contains("pine");
    }

    public static boolean isPoyntTerminal() {
        return getDeviceManufacturer().equalsIgnoreCase("Poynt");
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Less than GlobalEnum.MINIMUM_SPACE_REQUIRED MB free in internal storage: storage must be freed. */
    public static boolean checkDeviceFreeMemory(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        long freeMb = stat.getAvailableBytes() / (1024 * 1024);
        return freeMb < GlobalEnum.MINIMUM_SPACE_REQUIRED;
    }

    public static boolean isConnectedToInternet(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInternetAvailable(Context context) {
        return isConnectedToInternet(context);
    }

    // endregion

    // region Industry and permissions

    private static Chain chain() {
        return ChainReceiptSync.getChainInfo();
    }

    public static boolean isIndustryFineDine() {
        return isIndustryFineDine(chain());
    }

    /** Fine dine restaurants: the chain's industry sub-type is FINE_DINE. */
    public static boolean isIndustryFineDine(Chain chain) {
        return chain != null && GlobalEnum.FINE_DINE_INDUSTRY_SUB_TYPE.equalsIgnoreCase(chain.getIndustrySubType());
    }

    public static boolean isIndustryFood() {
        return isIndustryFood(chain());
    }

    public static boolean isIndustryFood(Chain chain) {
        return chain != null && "FOOD".equalsIgnoreCase(chain.getIndustry());
    }

    public static boolean isIndustrySpa() {
        return isIndustrySpa(chain());
    }

    public static boolean isIndustrySpa(Chain chain) {
        return chain != null && GlobalEnum.INDUSTRY_SPA.equalsIgnoreCase(chain.getIndustry());
    }

    public static boolean isIndustryGrocery(Chain chain) {
        return chain != null && GlobalEnum.INDUSTRY_GROCERY.equalsIgnoreCase(chain.getIndustry());
    }

    public static boolean isIndustryElectronic() {
        return isIndustryElectronic(chain());
    }

    public static boolean isIndustryElectronic(Chain chain) {
        return chain != null && "ELECTRONIC".equalsIgnoreCase(chain.getIndustry());
    }

    /**
     * Whether the employee may do what the named permission guards: the permission must exist
     * and be granted to the employee, either directly (usersPermissionsMapping) or through the
     * employee's role (rolePermissionsMapping). No employee means no permission.
     */
    public static boolean checkPermissions(String permissionName, Employee employee) {
        if (employee == null || StringUtils.isEmpty(permissionName))
            return false;
        Permission permission = PermissionDao.getPermission(permissionName);
        if (permission == null)
            return false;
        if (PermissionDao.isPermissionsForUserID(employee.getID(), permission.getPermissionID()))
            return true;
        List<Permission> rolePermissions = PermissionDao.getPermissionsForRole(employee.getRoleID());
        if (rolePermissions != null) {
            for (Permission p : rolePermissions) {
                if (p.getPermissionID() == permission.getPermissionID())
                    return true;
            }
        }
        return false;
    }

    /** Asks for any of the runtime permissions not yet granted and reports the outcome. */
    public static void checkAnyPermission(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        androidx.core.app.ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), GlobalEnum.EXTERNAL_STORAGE_REQUEST);
        boolean neverAsk = false;
        for (String permission : missing)
            neverAsk |= !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        callback.onPermissionDenied(neverAsk);
    }

    public static void checkStoragePermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onPermissionGranted();
            return;
        }
        checkAnyPermission(activity, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // endregion

    // region Activities, services and broadcasts

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivityWithAnimation(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void startActivityResultWithAnimation(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Starts a service; from Android 8 on as a foreground service, as background starts are refused. */
    public static void startServiceForeground(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    private static void sendLocal(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
    }

    /**
     * Tells the catalogue screens to reload their products: those listening through the local manager (the sell
     * screen, the online catalogues) and ProductActivity, which registers on itself, through this app's broadcast.
     */
    public static void sendBroadCast(Context context) {
        Intent intent = new Intent("PRODUCT_RELOAD");
        intent.putExtra("PRODUCT_RELOAD", true);
        sendLocal(context, intent);
        Context app = appContext(context);
        app.sendBroadcast(new Intent(intent).setPackage(app.getPackageName()));
    }

    /** Hands a held order to the billing screen, which restores its cart. */
    public static void sendOrderBroadCast(Context context, Order order) {
        Intent intent = new Intent("SET_ORDER");
        intent.putExtra("ORDER", (android.os.Parcelable) order);
        sendLocal(context, intent);
    }

    /** Hands a proforma invoice to the billing screen; an online order is flagged as such. */
    public static void sendProformaBroadCast(Context context, ProformaInvoice proformaInvoice, boolean isOnlineOrder) {
        Intent intent = new Intent("SET_PROFORMA");
        intent.putExtra("PROFORMA", (android.os.Parcelable) proformaInvoice);
        if (isOnlineOrder)
            intent.putExtra("IS_ONLINE_ORDER", true);
        sendLocal(context, intent);
    }

    public static void sendReceiptChangeBroadcast(Context context) {
        sendLocal(context, new Intent(GlobalEnum.RECEIPT_CHANGES));
    }

    public static void sendActivityCloseBroadCast(Context context) {
        sendLocal(context, new Intent("activity_close"));
    }

    public static void sendScreenMemory(Context context) {
        sendLocal(context, new Intent(GlobalEnum.CLEAR_MEMORY));
    }

    public static void sendSettingBroadCast(Context context) {
        sendLocal(context, new Intent("VIEW_SETTING_CHANGE").putExtra("IS_VIEW_SETTING_CHANGE", true));
    }

    public static void sendSettinUpdateBroadCast(Context context) {
        Intent intent = new Intent("SETTING_UPDATED");
        intent.putExtra(GlobalEnum.IS_SETTING_UPDATED, true);
        sendLocal(context, intent);
    }

    public static void sendSwitchBroadCast(Context context) {
        sendLocal(context, new Intent("switchStore"));
    }

    public static void setVolumeBroadCast() {
        sendLocal(null, new Intent("VOLUME_CHANGED"));
    }

    // endregion

    // region Bitmaps and files

    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        if (image == null)
            return null;
        int width = image.getWidth(), height = image.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, (int) (width / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, (int) (height * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static Bitmap resizeBitmapFitXY(int width, int height, Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A grey-scale copy for thermal printing. */
    public static Bitmap getBlackWhiteBitmap(Bitmap source) {
        if (source == null)
            return null;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(android.graphics.Color.WHITE);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** PNG bytes of the bitmap; null for no bitmap (a product saved without an image). */
    public static byte[] getImageBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap StringToBitMap(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bitmap decodeImage(String encoded) {
        return StringToBitMap(encoded);
    }

    /** A picture file scaled down so that its longer side is at most 1024 pixels. */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024)
            sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getCompressedBitmap(String path) {
        return compressImage(path);
    }

    private static File chainImageFile(Context context) {
        return new File(context.getFilesDir(), "chain_logo.png");
    }

    /** Keeps the chain's logo for receipts. */
    public static void saveChainImage(Bitmap bitmap, int chainId) {
        if (bitmap == null)
            return;
        try (OutputStream out = new FileOutputStream(chainImageFile(QBApp.getInstance()))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            ErrorHelper.LogW("saveChainImage", e);
        }
    }

    /** The chain logo saved by saveChainImage, or null when there is none. */
    public static Bitmap getImageBitmap(Context context) {
        File file = chainImageFile(context);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * A placeholder of the given size: the background drawable with the product's initials (or the
     * first letter of its name when it has none) centred on it.
     */
    public static Drawable createDefaultImage(Context context, int width, int height, Drawable drawable, String name, String initials) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (drawable != null) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        String text = !StringUtils.isEmpty(initials) ? initials.trim() : (name != null && !name.trim().isEmpty() ? name.trim().substring(0, 1) : "");
        if (!text.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(android.graphics.Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(canvas.getHeight() / 3f);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = canvas.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text.toUpperCase(), canvas.getWidth() / 2f, y, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A file in the app's external files folder. */
    public static String getFilePath(String fileName) {
        File dir = QBApp.getInstance().getExternalFilesDir(null);
        if (dir == null)
            dir = QBApp.getInstance().getFilesDir();
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileNamefromUrl(String url) {
        if (StringUtils.isEmpty(url))
            return "";
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    public static File getTempFile(String name, File dir) {
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, name);
    }

    public static List<File> getAllFileFromPath(File dir) {
        List<File> files = new ArrayList<>();
        File[] list = dir == null ? null : dir.listFiles();
        if (list != null)
            files.addAll(Arrays.asList(list));
        return files;
    }

    public static void deleteDirectory(File file) {
        if (file == null || !file.exists())
            return;
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteDirectory(child);
        file.delete();
    }

    public static void deletePath(File file) {
        deleteDirectory(file);
    }

    public static void writeToLocal(String path, InputStream in) {
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } catch (Exception e) {
            ErrorHelper.LogW("writeToLocal", e);
        }
    }

    /** Copies a bundled asset to the app's files folder (fonts for printers and PDFs). */
    public static void writeAssetToStorage(String assetName) {
        try (InputStream in = QBApp.getInstance().getAssets().open(assetName)) {
            writeToLocal(getFilePath(assetName), in);
        } catch (Exception e) {
            ErrorHelper.LogW("writeAssetToStorage", e);
        }
    }

    /** Empties the image cache that product lists draw from. */
    public static void clearImageCache() {
        ImageCache.getInstance().clear();
    }

    // endregion

    // region Errors

    /**
     * The message of a failed call: a network failure becomes the no-internet text, other
     * failures their own message. With showToast it is also shown.
     */
    public static String handleError(Throwable t, int code, boolean showToast) {
        Context context = QBApp.getInstance();
        String message;
        if (t instanceof java.io.IOException)
            message = context.getString(R.string.no_internet);
        else
            message = t != null && !StringUtils.isEmpty(t.getMessage()) ? t.getMessage() : context.getString(R.string.something_went_wrong);
        ErrorHelper.LogD("handleError", code + " " + message);
        if (showToast)
            showToast(context, message);
        return message;
    }

    public static String handleError(Throwable t) {
        return handleError(t, -1, true);
    }

    /** The message of an unsuccessful response: the body's "message" when it has one. */
    public static String handleError(Response<?> response, int code, boolean showToast) {
        String message = ErrorUtils.getErrorMessage(response);
        if (showToast)
            showToast(message);
        return message;
    }

    public static void handleErrorResponse(Context context, ResponseBody errorBody) {
        showToast(context, ErrorUtils.getErrorMessage(errorBody));
    }

    public static void handleErrorResponseWithCode(Context context, Response<?> response) {
        showToast(context, ErrorUtils.getErrorMessage(response) + " (" + response.code() + ")");
    }

    public static void handleFailure(Context context) {
        showToast(context, context.getString(isConnectedToInternet(context) ? R.string.something_went_wrong : R.string.no_internet));
    }

    // endregion

    // region Payments, units and labels

    /** "PAYMENT_CREDIT_NOTE" gives "Credit Note". */
    public static String getPaymentName(String paymentType) {
        if (StringUtils.isEmpty(paymentType))
            return "";
        return FormatText(paymentType.replaceFirst("^PAYMENT_", "").replace('_', ' '));
    }

    public static String getPaymentNameNew(Context context, String paymentName) {
        return getPaymentName(paymentName);
    }

    public static String getPaymentTypeName(String paymentType) {
        return getPaymentName(paymentType);
    }

    public static String getRefundPaymentName(String paymentType) {
        return getPaymentName(paymentType);
    }

    public static String getReceivedPaymentName(String paymentType, Context context) {
        return getPaymentName(paymentType);
    }

    /** The total paid in cash. */
    public static double getCashPaymetAmount(List<OrderPayment> payments) {
        double total = 0;
        if (payments != null)
            for (OrderPayment p : payments)
                if (GlobalEnum.GLOBAL_CASH_PAYMENT.equalsIgnoreCase(p.getPaymentType()) && p.getAmount() != null)
                    total += p.getAmount();
        return total;
    }

    /** The total paid with vouchers. */
    public static double getVoucherPayment(List<OrderPayment> payments) {
        double total = 0;
        if (payments != null)
            for (OrderPayment p : payments)
                if (GlobalEnum.GLOBAL_VOUCHER_PAYMENT.equalsIgnoreCase(p.getPaymentType()) && p.getAmount() != null)
                    total += p.getAmount();
        return total;
    }

    /** The display name of a card or wallet type value. */
    public static String getCardName(String value, List<TypeEntry> types) {
        if (types != null)
            for (TypeEntry t : types)
                if (t.getGlobalTypeValue() != null && t.getGlobalTypeValue().equalsIgnoreCase(value))
                    return StringUtils.isEmpty(t.getPrintName()) ? t.getGlobalTypeValue() : t.getPrintName();
        return StringUtils.checkNull(value);
    }

    public static String getWalletName(String value, List<TypeEntry> types) {
        return getCardName(value, types);
    }

    public static List<String> getGlobalCardTypeNameList(Context context, List<TypeEntry> types) {
        List<String> names = new ArrayList<>();
        if (types != null)
            for (TypeEntry t : types)
                names.add(StringUtils.isEmpty(t.getPrintName()) ? t.getGlobalTypeValue() : t.getPrintName());
        return names;
    }

    public static List<String> getGlobalWalletTypeNameList(Context context, List<TypeEntry> types) {
        return getGlobalCardTypeNameList(context, types);
    }

    /** The card type typed on a manual card payment, upper-cased ("visa" gives "VISA"). */
    public static String getCardTypeString(String cardType) {
        return StringUtils.checkNull(cardType).trim().toUpperCase(Locale.ENGLISH);
    }

    public static String getWalletType(String walletType) {
        return StringUtils.checkNull(walletType).trim().toUpperCase(Locale.ENGLISH);
    }

    /** A unit's short name: "Kilogram" gives "Kg", "Litre" gives "L"; others are kept. */
    public static String getUnitShortName(String unitName) {
        if (StringUtils.isEmpty(unitName))
            return "";
        switch (unitName.trim().toLowerCase(Locale.ENGLISH)) {
            case "kilogram": case "kilograms": case "kg": return "Kg";
            case "gram": case "grams": case "gm": case "g": return "g";
            case "milligram": case "mg": return "mg";
            case "litre": case "liter": case "litres": case "liters": case "l": return "L";
            case "millilitre": case "milliliter": case "ml": return "ml";
            case "meter": case "metre": case "m": return "m";
            case "centimeter": case "centimetre": case "cm": return "cm";
            case "piece": case "pieces": case "pcs": case "unit": case "units": return "Pcs";
            default: return unitName.trim();
        }
    }

    public static String getUnitShortNameForPrint(String unitName) {
        return getUnitShortName(unitName);
    }

    public static String getTableStatusText(Context context, String status) {
        return FormatText(StringUtils.checkNull(status).replace('_', ' '));
    }

    public static int getTableStatusTextColor(String status) {
        if (status == null)
            return R.color.black;
        switch (status.toUpperCase(Locale.ENGLISH)) {
            case "AVAILABLE": case "FREE": return R.color.green;
            case "OCCUPIED": case "RUNNING": return R.color.red;
            default: return R.color.blue;
        }
    }

    public static int getTableBackgroundColor(String status) {
        return getTableStatusTextColor(status);
    }

    // endregion

    // region Translations (app string resources)

    private static volatile Map<String, Integer> englishToId;

    /** The app's string resources by their English text (lower-case, "_" read as a space). */
    private static Map<String, Integer> englishStrings(Context context) {
        if (englishToId == null) {
            Map<String, Integer> map = new HashMap<>();
            android.content.res.Configuration config = new android.content.res.Configuration(context.getResources().getConfiguration());
            config.setLocale(Locale.ENGLISH);
            Context english = context.createConfigurationContext(config);
            for (java.lang.reflect.Field field : R.string.class.getFields()) {
                try {
                    int id = field.getInt(null);
                    map.putIfAbsent(normalise(english.getString(id)), id);
                } catch (Exception ignored) {
                }
            }
            englishToId = map;
        }
        return englishToId;
    }

    private static String normalise(String text) {
        return StringUtils.checkNull(text).trim().replace('_', ' ').toLowerCase(Locale.ENGLISH);
    }

    /** An English value (status, day, gender ...) in the app's current language; unknown values are kept. */
    public static String toLocalised(Context context, String english) {
        if (context == null || StringUtils.isEmpty(english))
            return StringUtils.checkNull(english);
        Integer id = englishStrings(context).get(normalise(english));
        return id == null ? english : context.getString(id);
    }

    /** The English value of a text shown in the app's current language; unknown text is kept. */
    public static String toEnglish(Context context, String shown) {
        if (context == null || StringUtils.isEmpty(shown))
            return StringUtils.checkNull(shown);
        for (Map.Entry<String, Integer> e : englishStrings(context).entrySet()) {
            if (context.getString(e.getValue()).equalsIgnoreCase(shown.trim()))
                return e.getKey().substring(0, 1).toUpperCase(Locale.ENGLISH) + e.getKey().substring(1);
        }
        return shown;
    }

    public static String getOrderStatusInHindi(Context context, String status) {
        return toLocalised(context, status);
    }

    public static String getDaysInHindi(Context context, String day) {
        return toLocalised(context, day);
    }

    public static String getGender(Context context, String gender) {
        return toLocalised(context, gender);
    }

    public static String getTransactionType(Context context, String type) {
        return toLocalised(context, type);
    }

    /** A filter chip's shown text as the English value the lists filter on ("All", "Completed" ...). */
    public static String getGlobalEnumValues(Context context, String shown) {
        return toEnglish(context, shown);
    }

    public static String KhataHindiTransalation(Context context, String shown) {
        return toEnglish(context, shown);
    }

    public static String getDaysInEnglish(Context context, String shown) {
        return toEnglish(context, shown);
    }

    public static String getCancelOrderReason(Context context, String shown) {
        return toEnglish(context, shown);
    }

    /** "PARTIALLY_PAID" gives "Partially Paid". */
    public static String getPaymentStatus(String status) {
        return FormatText(StringUtils.checkNull(status).replace('_', ' '));
    }

    public static String getVendorPaymentStatusName(String status) {
        return getPaymentStatus(status);
    }

    public static String getProformaInvoiceStatus(String status) {
        return getPaymentStatus(status);
    }

    public static String getAppointmentStatusText(String status) {
        return getPaymentStatus(status);
    }

    /** "Partially Paid" gives "PARTIALLY_PAID", the form stored and filtered on. */
    public static String getPaymentStatusKey(String shown) {
        return StringUtils.checkNull(shown).trim().replace(' ', '_').toUpperCase(Locale.ENGLISH);
    }

    public static String getOrderStatusKey(String shown) {
        return getPaymentStatusKey(shown);
    }

    // endregion

    // region Countries and currencies

    /** The ISO code of a country given by name ("India" gives "IN") or already as a code. */
    public static String getCountryCode(String country) {
        if (StringUtils.isEmpty(country))
            return QBApp.countryCode;
        String c = country.trim();
        if (c.length() == 2)
            return c.toUpperCase(Locale.ENGLISH);
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(c))
                return code;
        }
        return QBApp.countryCode;
    }

    public static java.util.Currency getCurrencyCode(String countryCode) {
        try {
            return java.util.Currency.getInstance(new Locale("", getCountryCode(countryCode)));
        } catch (IllegalArgumentException e) {
            return java.util.Currency.getInstance(new Locale("", QBApp.countryCode));
        }
    }

    // endregion

    // region Stores, staff and lists

    public static int getStoreID(String storeName) {
        return com.ixvefen.application.mpos.database.StoreDbUtils.getStoreID(storeName);
    }

    /** Stock sources: the warehouse row first for an employee who manages warehouses (InventorySelectionDialog reads row 0 so), then the stores. */
    public static List<String> getSourceData() {
        return stockPlaces(checkPermissions("MANAGE_WAREHOUSES", com.ixvefen.application.mpos.database.EmployeeStore.getLoggedInEmployee()));
    }

    /** Stock destinations: the warehouse row first for every employee (the destination picker reads row 0 so), then the stores. */
    public static List<String> getDestinationData() {
        return stockPlaces(true);
    }

    private static List<String> stockPlaces(boolean warehouseRow) {
        List<String> data = new ArrayList<>();
        if (warehouseRow) {
            List<com.ixvefen.application.mpos.models.Warehouse> warehouses = com.ixvefen.application.mpos.database.VendorRecords.getWarehouseList();
            data.add(warehouses != null && !warehouses.isEmpty() ? warehouses.get(0).getWarehouseName() : "Warehouse");
        }
        for (Store store : com.ixvefen.application.mpos.database.StoreDbUtils.getListOfStores())
            data.add(store.getStoreName());
        return data;
    }

    public static Store getStoreById(int storeId) {
        for (Store store : com.ixvefen.application.mpos.database.StoreDbUtils.getListOfStores())
            if (store.getStoreID() == storeId)
                return store;
        return null;
    }

    public static com.ixvefen.application.mpos.models.Warehouse getWarehouseById(int warehouseId) {
        for (com.ixvefen.application.mpos.models.Warehouse w : com.ixvefen.application.mpos.database.VendorRecords.getWarehouseList())
            if (w.getWarehouseID() == warehouseId)
                return w;
        return null;
    }

    /** The name of a stock source or destination: a warehouse or a store, by its type. */
    public static String getSourceName(int id, String type) {
        if ("WAREHOUSE".equalsIgnoreCase(type)) {
            com.ixvefen.application.mpos.models.Warehouse w = getWarehouseById(id);
            return w == null ? "" : w.getWarehouseName();
        }
        if ("VENDOR".equalsIgnoreCase(type)) {
            for (com.ixvefen.application.mpos.models.Vendor v : com.ixvefen.application.mpos.database.VendorRecords.getVendorList(true))
                if (v.getVendorID() == id)
                    return v.getVendorName();
            return "";
        }
        return StringUtils.checkNull(com.ixvefen.application.mpos.database.StoreDbUtils.getStoreName(id));
    }

    public static int getVendorID(String vendorName, List<com.ixvefen.application.mpos.models.Vendor> vendors) {
        if (vendors != null)
            for (com.ixvefen.application.mpos.models.Vendor v : vendors)
                if (v.getVendorName() != null && v.getVendorName().equalsIgnoreCase(vendorName))
                    return v.getVendorID();
        return -1;
    }

    /** Employees as shown in pickers: first and last name, or the user name when there is none. */
    public static List<String> getEmployeeNames(List<Employee> employees) {
        List<String> names = new ArrayList<>();
        if (employees != null)
            for (Employee e : employees) {
                String name = (StringUtils.checkNull(e.getFirstName()) + " " + StringUtils.checkNull(e.getLastName())).trim();
                names.add(name.isEmpty() ? e.getUserName() : FormatText(name));
            }
        return names;
    }

    /** The user names of the employees, in the same order as getEmployeeNames. */
    public static List<String> getEmployeeNamesAll(List<Employee> employees) {
        List<String> names = new ArrayList<>();
        if (employees != null)
            for (Employee e : employees)
                names.add(e.getUserName());
        return names;
    }

    public static List<String> getCategoryNames(Context context, List<com.ixvefen.application.mpos.models.Category> categories) {
        List<String> names = new ArrayList<>();
        if (categories != null)
            for (com.ixvefen.application.mpos.models.Category c : categories)
                names.add(c.getCategoryName());
        return names;
    }

    public static List<String> getBrandNames(Context context, List<com.ixvefen.application.mpos.models.Brand> brands) {
        List<String> names = new ArrayList<>();
        if (brands != null)
            for (com.ixvefen.application.mpos.models.Brand b : brands)
                names.add(b.getBrandName());
        return names;
    }

    /** Ids of the chosen taxes that exist in the full list, as "1,4,7". */
    public static String getTaxIds(List<Tax> selected, List<Tax> all) {
        StringBuilder sb = new StringBuilder();
        if (selected != null && all != null)
            for (Tax s : selected)
                for (Tax t : all)
                    if (t.getTaxID() == s.getTaxID()) {
                        sb.append(t.getTaxID()).append(',');
                        break;
                    }
        return removeLastChar(sb.toString());
    }

    /** Ids of the chosen charges that exist in the full list, as "2,3". */
    public static String getAdditionalChargeIDs(List<AdditionalCharge> selected, List<AdditionalCharge> all) {
        StringBuilder sb = new StringBuilder();
        if (selected != null && all != null)
            for (AdditionalCharge s : selected)
                for (AdditionalCharge c : all)
                    if (c.getAdditionalChargeID() != null && c.getAdditionalChargeID().equals(s.getAdditionalChargeID())) {
                        sb.append(c.getAdditionalChargeID()).append(',');
                        break;
                    }
        return removeLastChar(sb.toString());
    }

    /** Fills the id map from the list (the map is cleared first). */
    public static void setTaxes(List<Tax> taxes, HashMap<Integer, Tax> byId) {
        byId.clear();
        if (taxes != null)
            for (Tax t : taxes)
                byId.put(t.getTaxID(), t);
    }

    public static void setAdditionalCharge(List<AdditionalCharge> charges, HashMap<Integer, AdditionalCharge> byId) {
        byId.clear();
        if (charges != null)
            for (AdditionalCharge c : charges)
                byId.put(c.getAdditionalChargeID(), c);
    }

    /** Stores the chosen taxes and charges on the product as id lists. */
    public static void setSelectedTaxAndCharge(com.ixvefen.application.mpos.models.Product product, ArrayList<Tax> taxes, ArrayList<AdditionalCharge> charges) {
        product.setTaxIds(getTaxIds(taxes, taxes));
        product.setAdditionalChargeIds(getAdditionalChargeIDs(charges, charges));
    }

    /** The wallet types to offer, in the order they were given (a new list). */
    public static List<TypeEntry> createWalletSequence(List<TypeEntry> types) {
        return types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    // endregion

    // region Units

    private static com.ixvefen.application.mpos.models.MeasurementUnit unitByName(String name, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        if (units != null && name != null)
            for (com.ixvefen.application.mpos.models.MeasurementUnit u : units)
                if (name.trim().equalsIgnoreCase(u.getName()))
                    return u;
        return null;
    }

    /** The id of the named unit in the list, or -1. */
    public static int getUnitID(String unitName, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        com.ixvefen.application.mpos.models.MeasurementUnit u = unitByName(unitName, units);
        return u == null ? -1 : u.getUnitID();
    }

    public static int getDisplayUnitID(String unitName, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        return getUnitID(unitName, units);
    }

    /** The id of the named unit among all saved units, or -1. */
    public static int getMeasurementUnitID(String unitName) {
        return getUnitID(unitName, com.ixvefen.application.mpos.database.MeasurementUnitDao.getMeasurementUnits());
    }

    public static String getMeasurementUnitName(int unitId, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        if (units != null)
            for (com.ixvefen.application.mpos.models.MeasurementUnit u : units)
                if (u.getUnitID() == unitId)
                    return u.getName();
        return "";
    }

    /** The unit with this id and every unit that converts into it, by name: what an item sold in it may be entered in. */
    public static List<String> measurementUnitName(int unitId) {
        List<String> names = new ArrayList<>();
        String name = getMeasurementUnitName(unitId, com.ixvefen.application.mpos.database.MeasurementUnitDao.getMeasurementUnits());
        if (StringUtils.isEmpty(name))
            return names;
        names.add(name);
        for (com.ixvefen.application.mpos.models.MeasurementUnit u : com.ixvefen.application.mpos.database.MeasurementUnitDao.getMeasurementUnitFotBaseUnit(unitId))
            if (!names.contains(u.getName()))
                names.add(u.getName());
        return names;
    }

    /** How many of the named unit's base unit one of it makes (1 for a base unit). */
    private static double factor(String unitName, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        com.ixvefen.application.mpos.models.MeasurementUnit u = unitByName(unitName, units);
        return u == null || u.getConversionFactor() <= 0 ? 1 : u.getConversionFactor();
    }

    /** A quantity entered in the named unit, in its base unit: 500 g gives 0.5 kg. */
    public static double getQuantity(String unitName, double quantity, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        return quantity * factor(unitName, units);
    }

    /** A cost per display unit as the cost per base unit: 0.2 per gram gives 200 per kilogram. */
    public static double getCostPrice(int displayUnitId, double displayCostPrice, double quantity, List<com.ixvefen.application.mpos.models.MeasurementUnit> units) {
        return displayCostPrice / factor(getMeasurementUnitName(displayUnitId, units), units);
    }

    // endregion

    // region Stock

    /** The undiscounted unit price: the actual price when there is one, else the cost price. */
    public static double getStockProductWithoutDiscount(com.ixvefen.application.mpos.models.StockProduct product) {
        return product.getProductActualPrice() > 0 ? product.getProductActualPrice() : product.getCostPrice();
    }

    /** The unit price with its taxes added: 100 with 10% tax gives 110. */
    public static double getStockProductAmount(com.ixvefen.application.mpos.models.StockProduct product) {
        double base = product.getProductBasePrice();
        double tax = 0;
        if (product.getTaxes() != null)
            for (Tax t : product.getTaxes())
                tax += base * t.getTaxPercent() / 100;
        return base + tax;
    }

    /** The undiscounted value of the lines: unit price times quantity ordered. */
    public static double getTotalCartAmount(List<com.ixvefen.application.mpos.models.StockProduct> products) {
        double total = 0;
        if (products != null)
            for (com.ixvefen.application.mpos.models.StockProduct p : products)
                total += getStockProductWithoutDiscount(p) * p.getQuantityOrdered();
        return total;
    }

    /** The receipt heading of a stock transaction: its type in words, "ADD_STOCK" gives "ADD STOCK". */
    public static String printTransactionHeader(com.ixvefen.application.mpos.models.StockTransaction transaction) {
        return StringUtils.checkNull(transaction.getTransactionType()).replace('_', ' ').toUpperCase(Locale.ENGLISH) + "\n";
    }

    // endregion

    // region Settings checks

    /** An EasyRewardz redemption is applied to the current cart. */
    public static boolean checkForEasyRewards() {
        return AppPreferences.getEasyRewardSetting() && isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems());
    }

    /** An mLoyal coupon or redemption is attached to the current cart. */
    public static boolean checkForMLoyalImplemented() {
        return !StringUtils.isEmpty(QBApp.getInstance().getLastMLoyalRefID());
    }

    /** A discount on the whole order is spread over the cart lines. */
    public static boolean isOrderLevelDiscountApplied() {
        List<com.ixvefen.application.mpos.models.OrderItem> items = QBApp.getInstance().getCartItems();
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                if (i.getDiscount() != null && i.getDiscount().getDiscountId() != -1 && "ORDER".equalsIgnoreCase(i.getDiscount().getDiscountLevel()))
                    return true;
        return false;
    }

    // endregion

    // region Cart and order amounts

    private static double d(Double value) {
        return value == null ? 0 : value;
    }

    /** The line's modifier total: each modifier's price already covers the line quantity. */
    public static double getTotalModifierPrice(com.ixvefen.application.mpos.models.OrderItem item) {
        double total = 0;
        if (item.getOrderModifierList() != null)
            for (com.ixvefen.application.mpos.models.Modifier m : item.getOrderModifierList())
                total += m.getModifierPrice();
        return total;
    }

    /** The unit price with the line's modifiers spread over its quantity, before discount. */
    public static double getProductBasePriceWithModifier(com.ixvefen.application.mpos.models.OrderItem item) {
        double qty = item.getQuantityOrdered();
        return item.getProductBasePrice() + (qty == 0 ? 0 : item.getModifierValue() / qty);
    }

    /** The line's value (with its taxes) per unit. */
    public static double getProductValue(com.ixvefen.application.mpos.models.OrderItem item) {
        double qty = item.getQuantityOrdered();
        return qty == 0 ? 0 : item.getProductValue() / qty;
    }

    /**
     * The unit amount taxes and charges are taken on: base price plus modifiers less the line
     * discount, per unit. 2 units at 50 with a 10 discount give 45.
     */
    public static double getItemAmount(com.ixvefen.application.mpos.models.OrderItem item) {
        double qty = item.getQuantityOrdered();
        if (qty == 0)
            return item.getProductBasePrice();
        return item.getProductBasePrice() + (item.getModifierValue() - item.getDiscountValues()) / qty;
    }

    public static double getTotalTaxOnProduct(com.ixvefen.application.mpos.models.OrderItem item) {
        double total = 0;
        if (item.getOrderTaxList() != null)
            for (Tax t : item.getOrderTaxList())
                total += t.getTaxValue();
        return total;
    }

    /** The lines' discounts together. */
    public static double getDiscountAmount(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        double total = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                total += i.getDiscountValues();
        return total;
    }

    /** The lines' MRP times their quantities. */
    public static double getTotalMRP(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        double total = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                total += i.getMRP() * i.getQuantityOrdered();
        return total;
    }

    /** The product-level charges on the lines together. */
    public static double getProductAdditionalChargeAmount(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        double total = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                if (i.getOrderAdditionalChargeList() != null)
                    for (AdditionalCharge c : i.getOrderAdditionalChargeList())
                        total += d(c.getChargePrice());
        return total;
    }

    /** The order-level charges applied to the current cart (as OrderTaxCalculator priced them). */
    public static double getOrderLevelAdditionalCharge() {
        return getOrderLevelAdditionalCharge(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges());
    }

    public static double getOrderLevelAdditionalCharge(List<AdditionalCharge> charges) {
        double total = 0;
        if (charges != null)
            for (AdditionalCharge c : charges)
                total += d(c.getChargePrice());
        return total;
    }

    /** The taxes on the order-level charges of the current cart. */
    public static double getOrderLevelTaxAmount() {
        return getOrderLevelTaxAmount(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges());
    }

    public static double getOrderLevelTaxAmount(List<AdditionalCharge> charges) {
        double total = 0;
        if (charges != null)
            for (AdditionalCharge c : charges)
                if (c.getTaxes() != null)
                    for (Tax t : c.getTaxes())
                        total += t.getTaxValue();
        return total;
    }

    /**
     * The net amount a percentage order-level charge is taken on: the lines it applies to (all
     * lines when it names no products), at their unit amount times quantity.
     */
    public static double getNetAmount(List<com.ixvefen.application.mpos.models.OrderItem> items, AdditionalCharge charge) {
        double total = 0;
        List<Integer> products = charge.getProdList();
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                if (products == null || products.isEmpty() || products.contains(i.getProductID()))
                    total += getItemAmount(i) * i.getQuantityOrdered();
        return total;
    }

    /** The highest KOT number among the lines (0 when none was sent to the kitchen). */
    public static int getLastKotNumber(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        int last = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                last = Math.max(last, i.getKotNumber());
        return last;
    }

    /** The quantities of the order's lines together. */
    public static double getTotalCartItemsQty(Order order) {
        double total = 0;
        if (order != null && order.getProductsList() != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : order.getProductsList())
                total += i.getQuantityOrdered();
        return total;
    }

    /** A copy of the cart lines to keep with a held order, so later cart edits do not change it. */
    public static List<com.ixvefen.application.mpos.models.OrderItem> getFinalOrderItemList(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    private static boolean hasDiscountNamed(List<com.ixvefen.application.mpos.models.OrderItem> items, String name) {
        if (items != null && name != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                if (i.getDiscount() != null && name.equalsIgnoreCase(i.getDiscount().getDiscountName()))
                    return true;
        return false;
    }

    /** A loyalty redemption sits on the lines as the "Loyalty Discount". */
    public static boolean isLoyaltyDiscountAdded(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        return hasDiscountNamed(items, "Loyalty Discount");
    }

    public static boolean isEasyRewardzDiscountAdded(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        return hasDiscountNamed(items, AppPreferences.getEasyRewardzDiscountName());
    }

    /**
     * Rebuilds each line's discount list (the one that is stored, printed and sent) from the
     * discounts applied to the line, as the proforma and order parsers build it.
     */
    public static void setNewDiscountList(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        if (items == null)
            return;
        for (com.ixvefen.application.mpos.models.OrderItem item : items)
            item.setDiscounts(item.getAppliedDiscount() == null ? new ArrayList<>() : new ArrayList<>(item.getAppliedDiscount()));
    }

    /**
     * The points redeemed by the order's loyalty discount. The redemption is one order-level
     * discount carried by each line, so it is read once (the last line carrying it), not summed.
     */
    public static int getLoyaltyPointsUsed(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        int points = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                if (i.getDiscount() != null && "Loyalty Discount".equalsIgnoreCase(i.getDiscount().getDiscountName()))
                    points = i.getDiscount().getLoyaltyPointsUsed();
        return points;
    }

    // endregion

    // region Payments

    private static boolean isType(OrderPayment p, String type) {
        return p != null && type.equalsIgnoreCase(p.getPaymentType());
    }

    /** An order paid as no-charge. */
    public static boolean isNoChargePayment(List<OrderPayment> payments, List<com.ixvefen.application.mpos.models.OrderItem> items) {
        if (payments != null)
            for (OrderPayment p : payments)
                if (isType(p, GlobalEnum.GLOBAL_NOCHARGE_PAYMENT))
                    return true;
        return false;
    }

    /** The bank cashback among the payments, or null. */
    public static OrderPayment isBanckDiscountAdded(List<OrderPayment> payments) {
        if (payments != null)
            for (OrderPayment p : payments)
                if (isType(p, GlobalEnum.GLOBAL_PAYMENT_BANK_CASHBACK))
                    return p;
        return null;
    }

    /** Stamps each payment with the open batch and the employee who took it. */
    public static void setBatchIDInPayment(List<OrderPayment> payments, String batchId, String userName) {
        if (payments != null)
            for (OrderPayment p : payments) {
                p.setBatchID(batchId);
                p.setUserName(userName);
            }
    }

    private static double currencyFactor(String currencyCode) {
        try {
            com.ixvefen.application.mpos.models.CurrencyInfo info = com.ixvefen.application.mpos.database.CurrencyConversionRepository.getSingleCurrencyConversion(currencyCode);
            if (info != null && info.getConversionFactor() > 0 && !currencyCode.equalsIgnoreCase(info.getBaseCurrencyCode()))
                return info.getConversionFactor();
        } catch (Exception e) {
            ErrorHelper.LogD("calculateCurrencyConversion", e.getMessage());
        }
        return 1;
    }

    /**
     * An amount held in the source currency, in the target currency. Each currency's factor is
     * how many of it make one of the chain's base currency (the base itself is 1).
     */
    public static Double calculateCurrencyConversion(Double amount, String targetCurrency, String sourceCurrency) {
        if (amount == null)
            return 0.0;
        if (StringUtils.isEmpty(targetCurrency) || StringUtils.isEmpty(sourceCurrency) || targetCurrency.equalsIgnoreCase(sourceCurrency))
            return amount;
        return amount / currencyFactor(sourceCurrency) * currencyFactor(targetCurrency);
    }

    // endregion

    // region Product sales summary

    /** Sales other than no-charge: gross sales less the no-charge amount, over the lines. */
    public static double getProductSummaryRegularSales(List<com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem> items) {
        double total = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem i : items)
                total += d(i.getGrossSales()) - d(i.getNCAmount());
        return total;
    }

    public static double calculateTotalPrice(List<com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem> items) {
        return getProductSummaryRegularSales(items);
    }

    /** Units sold other than no-charge: the variant counts less the no-charge counts. */
    public static double getProductSummaryTotalQuantity(List<com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem> items) {
        double total = 0;
        if (items != null)
            for (com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem i : items)
                total += d(i.getVariantCount()) - d(i.getNCCount());
        return total;
    }

    // endregion

    // region Emails

    /** The report e-mail addresses saved on this device (";"-separated under PREF_EMAIL_ADD). */
    public static ArrayList<String> getAllEmailIdFromPref(Context context) {
        String saved = appContext(context).getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(AppPreferences.PREF_EMAIL_ADD, "");
        ArrayList<String> emails = new ArrayList<>();
        for (String e : StringUtils.checkNull(saved).split(";"))
            if (!e.trim().isEmpty() && !emails.contains(e.trim()))
                emails.add(e.trim());
        return emails;
    }

    public static List<com.ixvefen.application.mpos.models.Person> getPersonEmailArray(List<String> emails) {
        List<com.ixvefen.application.mpos.models.Person> people = new ArrayList<>();
        if (emails != null)
            for (String e : emails)
                people.add(new com.ixvefen.application.mpos.models.Person(e));
        return people;
    }

    // endregion

    // region Appearance

    /** Paints a product tile in its colour code ("#RRGGBB"); tiles without a valid code keep their look. */
    public static void setBackground(Context context, String colorCode, View view, boolean gridMode) {
        if (StringUtils.isEmpty(colorCode))
            return;
        try {
            view.setBackgroundColor(android.graphics.Color.parseColor(colorCode.startsWith("#") ? colorCode : "#" + colorCode));
        } catch (IllegalArgumentException e) {
            ErrorHelper.LogD("setBackground", colorCode);
        }
    }

    // endregion

    // region Printers, network and devices

    /** The Epson ePOS printer status bits in words, e.g. 2 gives "Print success". */
    public static String getEposStatusText(int status) {
        if (status == 0)
            return "";
        String[][] bits = {
                {"1", "No response"}, {"2", "Print success"}, {"4", "Drawer kick"}, {"8", "Offline"},
                {"32", "Cover open"}, {"64", "Paper feed"}, {"256", "Waiting to come online"},
                {"512", "Panel switch"}, {"1024", "Mechanical error"}, {"2048", "Auto cutter error"},
                {"8192", "Unrecoverable error"}, {"16384", "Auto recoverable error"},
                {"131072", "Receipt paper near end"}, {"524288", "Receipt paper end"}, {"16777216", "Buzzer"}};
        StringBuilder sb = new StringBuilder();
        for (String[] bit : bits)
            if ((status & Integer.parseInt(bit[0])) != 0)
                sb.append(sb.length() > 0 ? ", " : "").append(bit[1]);
        return sb.length() > 0 ? sb.toString() : "Unknown status " + status;
    }

    /** Opens the built-in serial printer of the terminals that have one, once. */
    public static void startRennetixPrinterService(Context context) {
        QBApp app = QBApp.getInstance();
        if (app != null && app.getRennetixPrinterInstance() == null)
            app.printer3G();
    }

    /** The body of a response, unpacked when the server sent it gzip-compressed. */
    public static InputStream getStream(org.apache.http.HttpResponse response) throws java.io.IOException {
        InputStream in = response.getEntity().getContent();
        org.apache.http.Header encoding = response.getFirstHeader("Content-Encoding");
        if (encoding != null && encoding.getValue().toLowerCase(Locale.ENGLISH).contains("gzip"))
            return new java.util.zip.GZIPInputStream(in);
        return in;
    }

    /** Google Play services is installed and enabled (push messages need it). */
    public static boolean checkPlayServices(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks the user to sync, since the data this screen needs is not on the device yet. */
    public static void showSyncDialog(Context context) {
        new android.app.AlertDialog.Builder(context)
                .setMessage("Data is not available on this device yet. Please sync to continue.")
                .setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss()).show();
    }

    /** Forgets the counter chosen for billing, so the next billing asks for one again. */
    public static void clearCounterValues() {
        AppPreferences.setSelectedCounterId("");
        AppPreferences.setSelectedCounterName("");
    }

    // endregion

    // region Files and images (continued)

    /** A new picture file name, "IMG_yyyyMMdd_HHmmss.jpg". */
    public static String getImageFileName(Context context) {
        return "IMG_" + now("yyyyMMdd_HHmmss") + ".jpg";
    }

    /** The next picture name for a khata transaction: "<transaction id>_<n>". */
    public static String getKhataImageIndex(Context context, String transactionId) {
        int next = AppPreferences.getLastKhataImageIndex(context) + 1;
        AppPreferences.setLastKhataImageIndex(context, next);
        return transactionId + "_" + next;
    }

    /** Keeps a picture of a khata bill with the khata images, named after its transaction. */
    public static void saveKhataBills(Context context, Bitmap bitmap, String transactionId) {
        com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager.getInstance().saveImageInCustomDirectory(
                getKhataImageIndex(context, transactionId), bitmap, GlobalEnum.ImageTypesToStore.KhataImages, GlobalEnum.ImageExtensions.PNG);
    }

    /** Writes the chain logo to a file for the printers that print from a path; "" when there is none. */
    public static String saveImageInLocalStorage() {
        Bitmap bitmap = getImageBitmap(QBApp.getInstance());
        if (bitmap == null)
            return "";
        String path = getFilePath("receipt_logo.png");
        try (OutputStream out = new FileOutputStream(path)) {
            getBlackWhiteBitmap(bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            ErrorHelper.LogW("saveImageInLocalStorage", e);
            return "";
        }
        return path;
    }

    /** A product's picture follows it when the server gives the product a new id. */
    public static void renameFile(int oldProductId, int newProductId) {
        com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager images = com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager.getInstance();
        try {
            android.net.Uri uri = images.getImageFromStorage(String.valueOf(oldProductId), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            Bitmap bitmap;
            try (InputStream in = QBApp.getInstance().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null)
                return;
            images.saveImageInCustomDirectory(String.valueOf(newProductId), bitmap, GlobalEnum.ImageTypesToStore.ProductImage, GlobalEnum.ImageExtensions.PNG);
            images.deleteImageFromStorage(String.valueOf(oldProductId), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
        } catch (Exception e) {
            ErrorHelper.LogD("renameFile", "no picture for product " + oldProductId);
        }
    }

    /**
     * Shows a product's saved picture, or when it has none a tile with its initials (the stored
     * initial title, else the first letters of its name).
     */
    public static void setImage(Activity activity, ImageView imageView, String productName, Integer productId, String initialTitle) {
        try {
            android.net.Uri uri = com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager.getInstance()
                    .getImageFromStorage(String.valueOf(productId), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            imageView.setImageURI(uri);
            return;
        } catch (Exception e) {
            // no saved picture: the initials tile below
        }
        String initials = StringUtils.isEmpty(initialTitle) ? getProductInitials(productName) : initialTitle.trim();
        int size = Math.max(imageView.getWidth(), convertDpToPx(48, activity));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.DKGRAY);
        paint.setTextSize(size / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(initials, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        imageView.setImageBitmap(bitmap);
    }

    public static void setImage(Activity activity, ImageView imageView, com.ixvefen.application.mpos.models.Product product) {
        setImage(activity, imageView, product.getProductName(), product.getProductID(), product.getInitialTitle());
    }

    public static void setImage(Activity activity, ImageView imageView, String productName, int productId, String initialTitle) {
        setImage(activity, imageView, productName, Integer.valueOf(productId), initialTitle);
    }

    // endregion

    // region Countries (continued)

    /** Countries with a known currency, the ones a chain can bill in. */
    public static <T extends com.mukesh.countrypicker.Country> List<T> getFilteredCountryList(List<T> countries) {
        List<T> result = new ArrayList<>();
        if (countries != null)
            for (T c : countries) {
                try {
                    java.util.Currency.getInstance(new Locale("", c.getCode()));
                    result.add(c);
                } catch (Exception ignored) {
                }
            }
        return result;
    }

    // endregion

    // region Categories

    /** The id of the named category among all categories, or -1 (as for "All Items"). */
    public static int getCategoryID(String categoryName) {
        return categoryId(categoryName, com.ixvefen.application.mpos.database.CategoryDao.getCategoryList());
    }

    /** The id of the named category among the categories of the given menu type, or -1. */
    public static int getCategoryID(String categoryName, String menuType, Activity activity) {
        return categoryId(categoryName, com.ixvefen.application.mpos.database.CategoryDao.getCategoryList(menuType));
    }

    private static int categoryId(String name, List<com.ixvefen.application.mpos.models.Category> categories) {
        if (categories != null && name != null)
            for (com.ixvefen.application.mpos.models.Category c : categories)
                if (name.equalsIgnoreCase(c.getCategoryName()))
                    return c.getCategoryID();
        return -1;
    }

    /** "All Items" followed by every category name, for category pickers. */
    public static List<String> getCategoryName(Context context) {
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.all_items));
        names.addAll(getCategoryNames(context, com.ixvefen.application.mpos.database.CategoryDao.getCategoryList()));
        return names;
    }

    /** The label for a list with no category chosen: "All Items" for "ALL", else the type in words. */
    public static String getCategoryNameForDefault(String type) {
        if (type == null || type.equalsIgnoreCase("ALL"))
            return "All Items";
        return FormatText(type.replace('_', ' '));
    }

    // endregion

    // region Appointments

    /** The colour resource of an appointment status (GlobalEnum's appointment colours). */
    public static int getEventBackgroundColor(String status) {
        if (status == null)
            return GlobalEnum.CONFIRMED_COLOR;
        switch (status.toUpperCase(Locale.ENGLISH)) {
            case "CANCELLED": return GlobalEnum.CANCELLED_COLOR;
            case "NO_SHOW": return GlobalEnum.NO_SHOW_COLOR;
            case "CHECKED_IN": return GlobalEnum.CHECK_IN_COLOR;
            case "COMPLETED": return GlobalEnum.COMPLETED;
            default: return GlobalEnum.CONFIRMED_COLOR;
        }
    }

    public static int getEventTextColor(String status) {
        return getEventBackgroundColor(status);
    }

    // endregion

    // region Receipts and settings (continued)

    /**
     * The ZATCA (Saudi e-invoice) QR text for a receipt that asks for it, else "": the base64 of
     * five TLV fields - seller name, VAT number, invoice time, total with VAT, VAT.
     */
    public static String getZatcaQR(com.ixvefen.application.mpos.models.Receipt receipt, Chain chain, Order order) {
        if (receipt == null || !receipt.isPrintZatcaQrCode() || chain == null || order == null)
            return "";
        String seller = StringUtils.isEmpty(chain.getCompanyName()) ? StringUtils.checkNull(chain.getBrandName()) : chain.getCompanyName();
        String vatNumber = StringUtils.isEmpty(chain.getGstNumber()) ? StringUtils.checkNull(chain.getTinNumber()) : chain.getGstNumber();
        String time = reformat(order.getOrderCreationTimeLocal(), DATE_TIME_FORMAT, "yyyy-MM-dd'T'HH:mm:ss");
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        String[] values = {seller, vatNumber, time,
                String.format(Locale.ENGLISH, "%.2f", order.getGrossBill() == null ? 0 : order.getGrossBill()),
                String.format(Locale.ENGLISH, "%.2f", order.getTaxes() == null ? 0 : order.getTaxes())};
        for (int i = 0; i < values.length; i++) {
            byte[] bytes = values[i].getBytes(java.nio.charset.StandardCharsets.UTF_8);
            tlv.write(i + 1);
            tlv.write(bytes.length);
            tlv.write(bytes, 0, bytes.length);
        }
        return Base64.encodeToString(tlv.toByteArray(), Base64.NO_WRAP);
    }

    /** Ends the stock audit on this device and tells the screens that settings changed. */
    public static void closeStockAudit(Context context) {
        AppPreferences.setEnableStockAudit(false);
        sendSettinUpdateBroadCast(context);
    }

    /** Warns when free storage falls below what the app needs to keep orders. */
    public static void analyseStorage(Context context) {
        if (checkDeviceFreeMemory(context))
            showToastLong(context, "Device storage is low. Free at least " + GlobalEnum.MINIMUM_SPACE_REQUIRED + " MB to keep billing.");
    }

    /** Builds the currency-to-country map the amount formats use, when QBApp does not have it yet. */
    public static void getCountriesAndCurrency() {
        QBApp app = QBApp.getInstance();
        if (app == null || app.getCurrencyCountryMapping() != null)
            return;
        HashMap<String, String> map = new HashMap<>();
        for (Locale locale : java.text.NumberFormat.getAvailableLocales()) {
            try {
                if (!StringUtils.isEmpty(locale.getCountry()))
                    map.put(java.util.Currency.getInstance(locale).getCurrencyCode(), locale.getCountry());
            } catch (Exception ignored) {
            }
        }
        app.setCurrencyCountryMapping(map);
    }

    // endregion

    // region Discounts

    /** The unit price a discount is taken on: MRP when discounts apply on MRP, else with or without tax as the discount says. */
    private static double discountBase(com.ixvefen.application.mpos.models.OrderItem item, com.ixvefen.application.mpos.models.Discount discount) {
        if (AppPreferences.getApplyDiscountOnMrp() && item.getMRP() > 0)
            return item.getMRP();
        return discount.isTaxed() ? getProductBasePriceWithModifier(item) : getProductValue(item);
    }

    /**
     * A product discount per unit: a percentage of the unit price, a fixed amount (at most the
     * price), or for REPRICE the difference down to the new price.
     */
    public static double getDiscountPrice(com.ixvefen.application.mpos.models.OrderItem item, com.ixvefen.application.mpos.models.Discount discount, double quantity) {
        double base = discountBase(item, discount);
        String type = StringUtils.checkNull(discount.getDiscountType());
        if (type.equalsIgnoreCase("PERCENTAGE"))
            return base * discount.getDiscountValue() / 100;
        if (type.equalsIgnoreCase("REPRICE"))
            return Math.max(0, base - discount.getDiscountValue());
        return Math.min(discount.getDiscountValue(), base);
    }

    public static double getDiscountPrice(com.ixvefen.application.mpos.models.OrderItem item, com.ixvefen.application.mpos.models.Discount discount) {
        return getDiscountPrice(item, discount, item.getQuantityOrdered());
    }

    /** An order discount per unit of a line: its percentage of the unit price, or a fixed amount per unit. */
    public static double getDiscountValue(com.ixvefen.application.mpos.models.OrderItem item, com.ixvefen.application.mpos.models.Discount discount) {
        if ("PERCENTAGE".equalsIgnoreCase(discount.getDiscountType()))
            return discountBase(item, discount) * discount.getDiscountValue() / 100;
        return Math.min(discount.getDiscountValue(), discountBase(item, discount));
    }

    /**
     * Turns a fixed order discount into the percentage of the lines it covers that gives the same
     * amount, so it is spread over the lines in proportion to their value (at most the whole
     * total). 150 off lines worth 600 becomes 25%.
     */
    public static void applyOrderLevelDiscountBasedOnProduct(com.ixvefen.application.mpos.models.Discount discount, List<com.ixvefen.application.mpos.models.OrderItem> items,
                                                             List<String> productIds, List<Integer> productList) {
        double total = com.ixvefen.application.mpos.database.DiscountDao.getCartValueBasedOnProduct(discount, items,
                productIds == null && productList == null ? allProductIds(items) : productIds, productList);
        if (total <= 0)
            return;
        double value = Math.min(discount.getDiscountValue(), total);
        discount.setDiscountType("PERCENTAGE");
        discount.setDiscountValue(100 / (total / value));
    }

    /** Same, for the lines named in the discount's product list. */
    public static void applyOrderLevelDiscount(com.ixvefen.application.mpos.models.Discount discount, List<com.ixvefen.application.mpos.models.OrderItem> items,
                                               List<String> productIds, List<Integer> productList) {
        applyOrderLevelDiscountBasedOnProduct(discount, items, productIds, productList);
    }

    private static List<String> allProductIds(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        List<String> ids = new ArrayList<>();
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                ids.add(String.valueOf(i.getProductID()));
        return ids;
    }

    /** The lines an order discount can be spread over: those actually sold (quantity above 0). */
    public static List<com.ixvefen.application.mpos.models.OrderItem> getUpdatedCartItemsforOrderLevelDiscount(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        List<com.ixvefen.application.mpos.models.OrderItem> result = new ArrayList<>();
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items)
                if (i != null && i.getQuantityOrdered() > 0)
                    result.add(i);
        return result;
    }

    /** Takes every discount off the lines, so the discounts can be worked out afresh. */
    public static void removeDiscountOffer(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        if (items != null)
            for (com.ixvefen.application.mpos.models.OrderItem i : items) {
                i.setAppliedDiscount(new ArrayList<>());
                i.setDiscountValues(0);
            }
    }

    /** Takes off the lines the discounts whose end date and time have passed. */
    public static void removeExpiredDiscountOffer(List<com.ixvefen.application.mpos.models.OrderItem> items) {
        if (items == null)
            return;
        Date now = new Date();
        for (com.ixvefen.application.mpos.models.OrderItem i : items) {
            if (i.getAppliedDiscount() == null)
                continue;
            ArrayList<com.ixvefen.application.mpos.models.Discount> kept = new ArrayList<>();
            double removed = 0;
            for (com.ixvefen.application.mpos.models.Discount d : i.getAppliedDiscount()) {
                Date end = parseDateTime(d.getEndDateLocal());
                if (end != null && end.before(now))
                    removed += d.getDiscountPrice();
                else
                    kept.add(d);
            }
            if (removed > 0) {
                i.setAppliedDiscount(kept);
                i.setDiscountValues(Math.max(0, i.getDiscountValues() - removed));
            }
        }
    }

    // endregion

    /**
     * Tells the customer-facing app of a line added to the cart: its product id, name, quantity
     * and value, the same fields a removed line is sent with.
     */
    public static void createProductJson(Context context, com.ixvefen.application.mpos.models.OrderItem item) {
        JsonObject body = new JsonObject();
        body.addProperty("productID", item.getProductID());
        body.addProperty("productName", item.getProductName());
        body.addProperty("productQty", item.getQuantityOrdered());
        body.addProperty("Amount", item.getProductValue());
        QBApp.getInstance().requestToCustomer(body, GlobalEnum.REQUEST_ADD_PRODUCT_TO_CART, false, false);
    }

    // region Line discount

    /**
     * Puts the line's base price back to the price it was sold at (its original price), before
     * any discount taken off the MRP; for a tax-inclusive line the taxes are taken out again.
     */
    public static void calculateOriginalBasePrice(com.ixvefen.application.mpos.models.OrderItem item) {
        if (item.getProductOriginalPrice() == 0)
            return;
        item.setProductBasePrice(item.getProductOriginalPrice());
        reverseTaxesWithoutDiscount(item);
    }

    /**
     * With discounts taken off the MRP: lowers the line's unit price by the discount on the given
     * number of units, spread over the line, and works the base price out from what is left.
     * 10% on 2 of 4 units at 100 takes 5 off each unit.
     */
    public static void changeProductBasePrice(com.ixvefen.application.mpos.models.OrderItem item, com.ixvefen.application.mpos.models.Discount discount, int quantity) {
        double qty = item.getQuantityOrdered();
        if (qty <= 0 || quantity <= 0)
            return;
        double off = getDiscountPrice(item, discount, quantity) * quantity / qty;
        item.setProductBasePrice(item.getProductOriginalPrice() - off);
        reverseTaxesWithoutDiscount(item);
    }

    /** Takes a tax-inclusive line's taxes out of its base price, with no discount deducted first. */
    private static void reverseTaxesWithoutDiscount(com.ixvefen.application.mpos.models.OrderItem item) {
        if (!item.getPriceIncludesTaxes())
            return;
        double discountValues = item.getDiscountValues();
        item.setDiscountValues(0);
        OrderTaxCalculator.calculateReverseTaxableAmount(item, QBApp.getInstance().getmTaxInfoList());
        item.setDiscountValues(discountValues);
    }

    /**
     * Puts an automatic discount on one line (a bundle's child): the line gets its own copy of the
     * discount holding the amount for its quantity, its discount total, and its taxes worked out
     * again on the discounted amount.
     */
    public static void applyLoyaltyDiscount(com.ixvefen.application.mpos.models.Discount discount, com.ixvefen.application.mpos.models.OrderItem item, ArrayList<Tax> taxes) {
        double qty = item.getQuantityOrdered();
        com.ixvefen.application.mpos.models.Discount own = new com.ixvefen.application.mpos.models.Discount(discount);
        own.setDiscountPrice(StringUtils.roundDouble(getDiscountPrice(item, discount, qty) * qty, ROUNDING_NUMBER));
        own.setDiscountQty((int) qty);
        item.setDiscount(own);
        item.setDiscountValues(own.getDiscountPrice());
        OrderTaxCalculator.calculateItemTaxableAmount(item, taxes);
    }

    /**
     * Works the line's discounts out again for its current quantity and price (after an edit):
     * each applied discount's amount, within its maximumOff, and the line's discount total.
     */
    public static void calculateDiscountValue(com.ixvefen.application.mpos.models.OrderItem item) {
        List<com.ixvefen.application.mpos.models.Discount> discounts = item.getAppliedDiscount();
        if ((discounts == null || discounts.isEmpty()) && item.getDiscount() != null && item.getDiscount().getDiscountId() != -1) {
            discounts = new ArrayList<>();
            discounts.add(item.getDiscount());
        }
        if (discounts == null || discounts.isEmpty())
            return;
        double qty = item.getQuantityOrdered();
        double total = 0;
        for (com.ixvefen.application.mpos.models.Discount d : discounts) {
            double perUnit = "ORDER".equalsIgnoreCase(d.getDiscountLevel()) ? getDiscountValue(item, d) : getDiscountPrice(item, d, qty);
            double price = StringUtils.roundDouble(perUnit * qty, ROUNDING_NUMBER);
            if (d.getMaximumOff() > 0 && price > d.getMaximumOff())
                price = d.getMaximumOff();
            d.setDiscountPrice(price);
            total += price;
        }
        item.setDiscountValues(StringUtils.roundDouble(total, ROUNDING_NUMBER));
    }

    // endregion

    // region Nepali date

    /** Baishakh 1 of the first year below, 2080 BS, was 14 April 2023. */
    private static final int BS_FIRST_YEAR = 2080;
    private static final int[] BS_FIRST_DAY_AD = {2023, Calendar.APRIL, 14};

    /**
     * Days in each month (Baishakh to Chaitra) of the Bikram Sambat years 2080 to 2090. The month
     * lengths follow the published calendar year by year, so they are looked up, not computed.
     */
    private static final int[][] BS_MONTH_DAYS = {
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30}, // 2080
            {31, 31, 32, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2081
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2082
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30}, // 2083
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30}, // 2084
            {31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2085
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2086
            {31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30}, // 2087
            {30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2088
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2089
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2090
    };

    /**
     * Today's date in the Bikram Sambat (Nepali) calendar as "yyyy-MM-dd", the form bills keep
     * beside the Gregorian time: 16 December 2026 is "2083-09-01". "" outside the years above.
     */
    public static String getNepalDate() {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Calendar first = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        first.clear();
        first.set(BS_FIRST_DAY_AD[0], BS_FIRST_DAY_AD[1], BS_FIRST_DAY_AD[2]);
        long days = (day.getTimeInMillis() - first.getTimeInMillis()) / TimeUnit.DAYS.toMillis(1);
        if (days < 0)
            return "";
        for (int year = 0; year < BS_MONTH_DAYS.length; year++)
            for (int month = 0; month < 12; month++) {
                if (days < BS_MONTH_DAYS[year][month])
                    return String.format(Locale.ENGLISH, "%04d-%02d-%02d", BS_FIRST_YEAR + year, month + 1, days + 1);
                days -= BS_MONTH_DAYS[year][month];
            }
        return "";
    }

    // endregion

    // region Quick payment order

    /**
     * Turns a cart paid through the quick payment picker into a settled order and hands it on: the
     * amounts are the ones the screen shows (net of discounts, total, taxes, total before
     * rounding, payable, rounding, charges). The main screen stores it (or sends it first with
     * online billing or IRN), clears the cart and shows the success dialog; a refund without
     * invoice sends it and goes on to refund it whole.
     */
    public static void createNewOrder(List<com.ixvefen.application.mpos.models.OrderItem> items, FragmentActivity activity, double netBill,
                                      double grossBill, double taxes, double grossAmountDecimal, double payableAmount, double rounding,
                                      double chargeTotal, List<OrderPayment> payments, Employee employee, Chain chain, Store store) {
        String deviceId = com.ixvefen.application.mpos.database.DatabaseHelper.getsInstance(activity).getDeviceID();
        Order order = new Order();
        if (isNoChargePayment(payments, items)) {
            order.setInvoiceNumber("0");
            order.setOrderID(generateNoChargeOrderID(activity, store, deviceId));
            order.setIsNoCharge(true);
        } else {
            int invoice = AppPreferences.getLastInvoiceNumber(activity) + 1;
            AppPreferences.saveLastInvoiceNumber(activity, invoice);
            order.setInvoiceNumber(AppPreferences.getEnableUniqueInvoice(activity) ? deviceId + "-" + invoice : String.valueOf(invoice));
            order.setOrderID(generateOrderID(activity, deviceId, isIndustryFineDine(chain)));
        }
        String now = getCurrentDateTime();
        order.setOrderCreationTimeLocal(now);
        order.setBillSettledTimeLocal(now);
        order.setLastModifiedTimeLocal(now);
        order.setSamvat(getNepalDate());
        order.setDeviceID(deviceId);
        if (chain != null)
            order.setCurrency(chain.getCurrencyCode());
        if (store != null) {
            order.setChainID(store.getChainID());
            order.setStoreID(store.getStoreID());
            order.setTimezone(store.getTimezone());
        }
        String batchId = "";
        if (AppPreferences.getManageDayAndBatchStatus(activity)) {
            com.ixvefen.application.mpos.models.StoreDay day = com.ixvefen.application.mpos.database.StoreDayDb.getOpenDayInfo();
            if (day != null && day.getPosDate() != null)
                order.setPosDate(day.getPosDate());
        } else {
            order.setPosDate(getCurrentDate());
        }
        if (AppPreferences.getManageDayAndBatchStatus(activity) || AppPreferences.getShiftManagementSetting()) {
            com.ixvefen.application.mpos.models.StoreBatch batch = com.ixvefen.application.mpos.database.BatchStore.getOpenBatchInfo();
            if (batch != null && batch.getBatchID() != null)
                batchId = batch.getBatchID();
        }
        order.setBatchID(batchId);
        String userName = employee != null ? employee.getUserName() : com.ixvefen.application.mpos.database.DatabaseHelper.getsInstance(activity).getLoggedInUserName();
        order.setBillingUsername(userName);
        order.setUserName(userName);
        order.setOrderRounded(AppPreferences.getRoundFinalAmount(activity));
        order.setNetBill(netBill + getProductAdditionalChargeAmount(items));
        order.setGrossBill(grossBill);
        order.setGrossAmountDecimal(grossAmountDecimal);
        order.setTaxes(taxes);
        order.setRounding(rounding);
        order.setAdditionalChargeList(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));
        order.setAdditionalChargeValue(getOrderLevelAdditionalCharge());
        order.setProductLevelAdditionalChargeValue(chargeTotal);
        order.setDiscountValue(getDiscountAmount(items));
        setBatchIDInPayment(payments, batchId, userName);
        order.setPaymentList(new ArrayList<>(payments));
        String paymentStatus = "";
        double amountDue = 0;
        for (OrderPayment p : payments) {
            if (isType(p, "PAYMENT_CREDIT")) {
                paymentStatus = paymentStatus.equalsIgnoreCase("PAID") ? "PARTIALLY_PAID" : paymentStatus.isEmpty() ? "UNPAID" : paymentStatus;
                amountDue += p.getAmount();
            } else {
                paymentStatus = paymentStatus.equalsIgnoreCase("UNPAID") ? "PARTIALLY_PAID" : paymentStatus.isEmpty() ? "PAID" : paymentStatus;
            }
        }
        order.setPaymentStatus(paymentStatus);
        order.setAmountDue(amountDue);
        order.setPayableAmount(payableAmount - getVoucherPayment(payments));
        order.setCashTendered(getCashPaymetAmount(payments));
        order.setNumReceiptPrints(1);
        order.setStatus("ORST_DELIVERED");
        order.setDeliveryStatus("ORST_DELIVERED");
        order.setQuickBill(true);
        order.setOnlineOrder(false);
        order.setOrderType(GlobalEnum.ORDER_TYPE_TAKE_AWAY);
        if (StringUtils.isEmpty(AppPreferences.getSelectedCounterId())) {
            order.setCounterID(0);
            order.setCounterName("");
        } else {
            order.setCounterID(StringUtils.parseInt(AppPreferences.getSelectedCounterId()));
            order.setCounterName(AppPreferences.getSelectedCounterName());
        }
        List<com.ixvefen.application.mpos.models.OrderItem> lines = new ArrayList<>(items);
        setNewDiscountList(lines);
        order.setProductsList(new ArrayList<>(lines));
        order.setCustomerList(new ArrayList<>(QBApp.getInstance().getCustomerList()));

        if (activity instanceof com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity) {
            com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity refund = (com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity) activity;
            order.setNoInvoiceSale(true);
            if (!StringUtils.isEmpty(refund.getInvoiceNumber()))
                order.setInvoiceNumber(refund.getInvoiceNumber());
            OnlineBilling.with(activity).setOrder(order).setOrderSuccessListener(new OnlineBilling.OrderSuccessListener() {
                @Override
                public void onOrderSuccess(Order sent) {
                    refund.hideProgress();
                    refund.setOrder(order);
                }

                @Override
                public void onOrderFailure() {
                    refund.hideProgress();
                }
            }).sendOrderToServer();
        } else if (activity instanceof com.ixvefen.application.mpos.activities.MainActivity) {
            com.ixvefen.application.mpos.activities.MainActivity main = (com.ixvefen.application.mpos.activities.MainActivity) activity;
            com.ixvefen.application.mpos.database.OrderRepository.deleteOrder(main.getLastInProgressOrderID());
            main.setLastInProgressOrderID();
            main.submitPrescriptionDetails(QBApp.getInstance().getPrescriptionList(), order);
            if (AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN()) {
                OnlineBilling.with(activity).setOrder(order).setOrderSuccessListener(new OnlineBilling.OrderSuccessListener() {
                    @Override
                    public void onOrderSuccess(Order sent) {
                        AppPreferences.saveLastOrderNumber(activity, AppPreferences.getLastOrderNumber(activity) + 1);
                        main.submitOrderOnline(order);
                        finishQuickOrder(main, order);
                    }

                    @Override
                    public void onOrderFailure() {
                        ErrorHelper.LogD("QuickPayment", "order not accepted by the server: " + order.getOrderID());
                    }
                }).sendOrderToServer();
            } else {
                main.submitNewOrderDetails(order);
                finishQuickOrder(main, order);
            }
        }
    }

    /** Clears the cart and what was attached to it, then shows the settled order's dialog. */
    private static void finishQuickOrder(com.ixvefen.application.mpos.activities.MainActivity main, Order order) {
        QBApp app = QBApp.getInstance();
        app.setCustomerList(new ArrayList<>());
        app.clearAdditionalChargeList();
        app.setGenericDiscountList(new ArrayList<>());
        app.setLoyaltyDiscountAdded(false);
        main.clearCartValues();
        main.successDialog(order);
    }

    // endregion

    // region Refund accounting

    /**
     * One accounting posting: the account given (or the one of that ID in accounts, for its name),
     * or -1 to be looked up from the tax, charge or discount when the refund is synced.
     */
    private static com.ixvefen.application.mpos.models.AccountingEntry accountingEntry(String type, Integer accountId, String accountName,
                                                                                        List<com.ixvefen.application.mpos.models.AccountInfo> accounts) {
        com.ixvefen.application.mpos.models.AccountingEntry entry = new com.ixvefen.application.mpos.models.AccountingEntry();
        entry.setAccountType(type);
        entry.setAccountID(accountId == null || accountId <= 0 ? -1 : accountId);
        entry.setAccountName(StringUtils.checkNull(accountName));
        if (accounts != null && entry.getAccountID() != -1)
            for (com.ixvefen.application.mpos.models.AccountInfo info : accounts)
                if (info.getAccountID() == entry.getAccountID() && !StringUtils.isEmpty(info.getAccountName()))
                    entry.setAccountName(info.getAccountName());
        return entry;
    }

    private static com.ixvefen.application.mpos.models.AccountingEntry taxEntry(Tax tax, List<com.ixvefen.application.mpos.models.AccountInfo> accounts) {
        com.ixvefen.application.mpos.models.AccountingEntry entry = accountingEntry("ACC_TAX", tax.getAccountID(), tax.getAccountName(), accounts);
        entry.setTaxID(tax.getTaxID());
        return entry;
    }

    private static com.ixvefen.application.mpos.models.AccountingEntry chargeEntry(AdditionalCharge charge, List<com.ixvefen.application.mpos.models.AccountInfo> accounts) {
        com.ixvefen.application.mpos.models.AccountingEntry entry = accountingEntry("ACC_ADD_CHARGE", charge.getAccountID(), charge.getAccountName(), accounts);
        entry.setChargeID(charge.getAdditionalChargeID() == null ? -1 : charge.getAdditionalChargeID());
        return entry;
    }

    private static void addAmount(Map<String, Double> amounts, String key, double amount) {
        if (amounts != null)
            amounts.put(key, StringUtils.roundDouble(d(amounts.get(key)) + amount, ROUNDING_NUMBER));
    }

    /**
     * The refund line for voidQuantity units of an order line: its share of the line's value,
     * taxable value, sales, taxes, charges, discounts and modifiers, with an accounting posting for
     * each tax, charge and discount; the voided amounts are added to amounts by posting type
     * (ACC_TAX, ACC_ADD_CHARGE, ACC_DISCOUNT) and "ITEM_VALUE". The order line keeps the share of
     * the units left in the same fields (new tax, charge, discount and modifier objects), so the
     * callers can copy them onto the remaining line; its quantity and discount total are left to
     * them. 1 of 3 units worth 330 with 30 tax gives a line of 110 with 10 tax and leaves 220 and 20.
     */
    public static com.ixvefen.application.mpos.models.OrderLineItem getVoidItemValues(com.ixvefen.application.mpos.models.OrderItem item, double voidQuantity,
                                                                                      String voidRemarks, List<com.ixvefen.application.mpos.models.AccountInfo> accounts,
                                                                                      Map<String, Double> amounts) {
        double qty = item.getQuantityOrdered();
        double share = qty == 0 ? 0 : Math.min(1, voidQuantity / qty);
        double rest = 1 - share;
        int places = ROUNDING_NUMBER;
        com.ixvefen.application.mpos.models.OrderLineItem line = new com.ixvefen.application.mpos.models.OrderLineItem(item);
        line.setVoidQuantity(voidQuantity);
        line.setVoidTimeLocal(getCurrentDateTime());
        line.setVoidRemarks(StringUtils.checkNull(voidRemarks));
        line.setMRP(item.getMRP());
        line.setProductValue(StringUtils.roundDouble(item.getProductValue() * share, places));
        line.setTaxableValue(StringUtils.roundDouble(item.getTaxableValue() * share, places));
        line.setItemSales(StringUtils.roundDouble(item.getItemsSales() * share, places));
        line.setAdditionalChargeValue(StringUtils.roundDouble(item.getAdditionalChargeValue() * share, places));
        line.setDiscountValues(StringUtils.roundDouble(item.getDiscountValues() * share, places));
        line.setTotalModifierValue(StringUtils.roundDouble(item.getModifierValue() * share, places));
        addAmount(amounts, "ITEM_VALUE", line.getProductValue());
        List<com.ixvefen.application.mpos.models.AccountingEntry> postings = new ArrayList<>();

        List<Tax> voidTaxes = new ArrayList<>(), keptTaxes = new ArrayList<>();
        if (item.getOrderTaxList() != null)
            for (Tax tax : item.getOrderTaxList()) {
                Tax voided = new Tax(tax), kept = new Tax(tax);
                voided.setTaxValue(StringUtils.roundDouble(tax.getTaxValue() * share, places));
                kept.setTaxValue(StringUtils.roundDouble(tax.getTaxValue() - voided.getTaxValue(), places));
                voidTaxes.add(voided);
                keptTaxes.add(kept);
                postings.add(taxEntry(tax, accounts));
                addAmount(amounts, "ACC_TAX", voided.getTaxValue());
            }
        List<AdditionalCharge> voidCharges = new ArrayList<>(), keptCharges = new ArrayList<>();
        if (item.getOrderAdditionalChargeList() != null)
            for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                AdditionalCharge voided = new AdditionalCharge(charge), kept = new AdditionalCharge(charge);
                voided.setChargePrice(StringUtils.roundDouble(d(charge.getChargePrice()) * share, places));
                kept.setChargePrice(StringUtils.roundDouble(d(charge.getChargePrice()) - voided.getChargePrice(), places));
                voidCharges.add(voided);
                keptCharges.add(kept);
                postings.add(chargeEntry(charge, accounts));
                addAmount(amounts, "ACC_ADD_CHARGE", voided.getChargePrice());
            }
        List<com.ixvefen.application.mpos.models.Discount> voidDiscounts = new ArrayList<>(), keptDiscounts = new ArrayList<>();
        if (item.getDiscounts() != null)
            for (com.ixvefen.application.mpos.models.Discount discount : item.getDiscounts()) {
                com.ixvefen.application.mpos.models.Discount voided = new com.ixvefen.application.mpos.models.Discount(discount);
                com.ixvefen.application.mpos.models.Discount kept = new com.ixvefen.application.mpos.models.Discount(discount);
                voided.setDiscountPrice(StringUtils.roundDouble(discount.getDiscountPrice() * share, places));
                kept.setDiscountPrice(StringUtils.roundDouble(discount.getDiscountPrice() - voided.getDiscountPrice(), places));
                voidDiscounts.add(voided);
                keptDiscounts.add(kept);
                com.ixvefen.application.mpos.models.AccountingEntry entry = accountingEntry("ACC_DISCOUNT", discount.getAccountID(), discount.getAccountName(), accounts);
                entry.setDiscountID(discount.getDiscountId());
                postings.add(entry);
                addAmount(amounts, "ACC_DISCOUNT", voided.getDiscountPrice());
            }
        List<com.ixvefen.application.mpos.models.Modifier> voidModifiers = new ArrayList<>(), keptModifiers = new ArrayList<>();
        if (item.getOrderModifierList() != null)
            for (com.ixvefen.application.mpos.models.Modifier modifier : item.getOrderModifierList()) {
                com.ixvefen.application.mpos.models.Modifier voided = new com.ixvefen.application.mpos.models.Modifier(modifier);
                com.ixvefen.application.mpos.models.Modifier kept = new com.ixvefen.application.mpos.models.Modifier(modifier);
                voided.setModifierPrice(StringUtils.roundDouble(modifier.getModifierPrice() * share, places));
                kept.setModifierPrice(StringUtils.roundDouble(modifier.getModifierPrice() - voided.getModifierPrice(), places));
                voidModifiers.add(voided);
                keptModifiers.add(kept);
            }
        line.setTaxes(voidTaxes);
        line.setAdditionalCharges(voidCharges);
        line.setDiscounts(voidDiscounts);
        line.setModifiersList(voidModifiers);
        line.setAccountList(postings);

        item.setProductValue(StringUtils.roundDouble(item.getProductValue() * rest, places));
        item.setTaxableValue(StringUtils.roundDouble(item.getTaxableValue() * rest, places));
        item.setItemsSales(StringUtils.roundDouble(item.getItemsSales() * rest, places));
        item.setAdditionalChargeValue(StringUtils.roundDouble(item.getAdditionalChargeValue() * rest, places));
        item.setModifierValue(StringUtils.roundDouble(item.getModifierValue() * rest, places));
        item.setOrderTaxList(keptTaxes);
        item.setOrderAdditionalChargeList(keptCharges);
        item.setDiscounts(keptDiscounts);
        item.setOrderModifierList(keptModifiers);
        return line;
    }

    /** The postings of an open (fixed price) bill's taxes, refunded with the order. */
    public static List<com.ixvefen.application.mpos.models.AccountingEntry> getOpenBillAccounting(Order order) {
        List<com.ixvefen.application.mpos.models.AccountingEntry> postings = new ArrayList<>();
        if (order != null && order.getOpenBill() != null && order.getOpenBill().getOpenBillTaxes() != null)
            for (Tax tax : order.getOpenBill().getOpenBillTaxes())
                postings.add(taxEntry(tax, null));
        return postings;
    }

    /** The postings of the order-level charges and of the taxes on them, refunded with the whole order. */
    public static List<com.ixvefen.application.mpos.models.AccountingEntry> getOrderLevelChargeAccounting(Order order) {
        List<com.ixvefen.application.mpos.models.AccountingEntry> postings = new ArrayList<>();
        if (order != null && order.getAdditionalChargeList() != null)
            for (AdditionalCharge charge : order.getAdditionalChargeList()) {
                postings.add(chargeEntry(charge, null));
                if (charge.getTaxes() != null)
                    for (Tax tax : charge.getTaxes())
                        postings.add(taxEntry(tax, null));
            }
        return postings;
    }

    /**
     * The rounding posting of a refund: none when neither the refunded rounding nor the rounding
     * of what is left is off by a cent; else the rounding account (the one whose type or name
     * says "round"), or -1 for the server to find.
     */
    public static List<com.ixvefen.application.mpos.models.AccountingEntry> getRoundingList(List<com.ixvefen.application.mpos.models.AccountInfo> accounts,
                                                                                            double refundRounding, double rounding) {
        List<com.ixvefen.application.mpos.models.AccountingEntry> postings = new ArrayList<>();
        if (StringUtils.roundDouble(refundRounding, ROUNDING_NUMBER) == 0 && StringUtils.roundDouble(rounding, ROUNDING_NUMBER) == 0)
            return postings;
        com.ixvefen.application.mpos.models.AccountInfo found = null;
        if (accounts != null)
            for (com.ixvefen.application.mpos.models.AccountInfo info : accounts)
                if (StringUtils.checkNull(info.getAccountType()).toLowerCase(Locale.ENGLISH).contains("round")
                        || StringUtils.checkNull(info.getAccountName()).toLowerCase(Locale.ENGLISH).contains("round")) {
                    found = info;
                    break;
                }
        postings.add(accountingEntry("ACC_ROUNDING", found != null ? found.getAccountID() : -1, found != null ? found.getAccountName() : "Rounding", accounts));
        return postings;
    }

    // endregion

    // region Reward and runtime discounts

    /**
     * Spreads an order discount over the sold lines in proportion to their value: a fixed amount
     * (at most the lines' total) becomes the percentage of the total that gives it. Each line gets
     * its own copy holding its amount, replacing an earlier discount of the same name, and its taxes
     * are worked out again. 150 off lines worth 400 and 200 takes 100 and 50.
     */
    private static void spreadOrderDiscount(com.ixvefen.application.mpos.models.Discount discount, List<com.ixvefen.application.mpos.models.OrderItem> items, ArrayList<Tax> taxes) {
        List<com.ixvefen.application.mpos.models.OrderItem> lines = getUpdatedCartItemsforOrderLevelDiscount(items);
        if (!"PERCENTAGE".equalsIgnoreCase(discount.getDiscountType())) {
            double total = 0;
            for (com.ixvefen.application.mpos.models.OrderItem line : lines)
                total += discountBase(line, discount) * line.getQuantityOrdered();
            if (total <= 0)
                return;
            discount.setDiscountType("PERCENTAGE");
            discount.setDiscountValue(Math.min(discount.getDiscountValue(), total) * 100 / total);
        }
        for (com.ixvefen.application.mpos.models.OrderItem line : lines) {
            ArrayList<com.ixvefen.application.mpos.models.Discount> applied = line.getAppliedDiscount() == null ? new ArrayList<>() : line.getAppliedDiscount();
            for (int i = applied.size() - 1; i >= 0; i--)
                if (discount.getDiscountName().equalsIgnoreCase(applied.get(i).getDiscountName())) {
                    line.setDiscountValues(Math.max(0, line.getDiscountValues() - applied.get(i).getDiscountPrice()));
                    applied.remove(i);
                }
            com.ixvefen.application.mpos.models.Discount own = new com.ixvefen.application.mpos.models.Discount(discount);
            own.setDiscountPrice(StringUtils.roundDouble(getDiscountValue(line, discount) * line.getQuantityOrdered(), ROUNDING_NUMBER));
            applied.add(own);
            line.setAppliedDiscount(applied);
            line.setDiscount(own);
            line.setDiscountValues(StringUtils.roundDouble(line.getDiscountValues() + own.getDiscountPrice(), ROUNDING_NUMBER));
            OrderTaxCalculator.calculateItemTaxableAmount(line, taxes);
        }
    }

    private static com.ixvefen.application.mpos.models.Discount orderDiscount(int discountId, String name, String type, double value) {
        com.ixvefen.application.mpos.models.Discount discount = new com.ixvefen.application.mpos.models.Discount();
        discount.setDiscountId(discountId);
        discount.setDiscountName(name);
        discount.setDiscountLevel("ORDER");
        discount.setDiscountType(type);
        discount.setOrderLevelDiscountType(type);
        discount.setDiscountValue(value);
        discount.setOrderLevelAppliedDiscountValue(value);
        discount.setRuntimeDiscount(true);
        discount.setTaxed(true);
        discount.setCreatingTimeLocal(getCurrentDateTime());
        com.ixvefen.application.mpos.models.AccountInfo account = com.ixvefen.application.mpos.database.AccountDataStore.getDiscountAccount(name);
        discount.setAccountID(account.getAccountID());
        discount.setAccountName(StringUtils.isEmpty(account.getAccountName()) ? name : account.getAccountName());
        return discount;
    }

    /**
     * Puts a loyalty redemption on the cart: points worth value come off the order as the named
     * discount, spread over the lines, carrying the points used, the balance left and remarks
     * (the redemption's description). The cart is marked as holding a loyalty discount.
     */
    public static void setLoyaltyDiscount(int points, ArrayList<Tax> taxes, double value, List<com.ixvefen.application.mpos.models.OrderItem> items,
                                          String remarks, int totalPoints, double balancePoints, String discountName, int discountId) {
        com.ixvefen.application.mpos.models.Discount discount = orderDiscount(discountId, discountName, "FIXED", value);
        discount.setLoyaltyPointsUsed(points);
        discount.setLoyaltyPointsBalance(balancePoints);
        discount.setDiscountRemarks(StringUtils.checkNull(remarks));
        spreadOrderDiscount(discount, items, taxes);
        QBApp.getInstance().setLoyaltyDiscountAdded(true);
    }

    /**
     * Puts an EasyRewardz redemption on the cart as the named order discount: a percentage when the
     * reward type is PERCENTAGE (value given), else the amount the points are worth; the coupon
     * code, when one was used, is its remarks. The amount and type are kept on the app for the
     * discount pass that applies it again.
     */
    public static void setEasyRewardzDiscount(int points, ArrayList<Tax> taxes, double amount, List<com.ixvefen.application.mpos.models.OrderItem> items,
                                              String description, int type, int rewardId, String discountName, double discountValue, String rewardType) {
        boolean percentage = "PERCENTAGE".equalsIgnoreCase(rewardType);
        double value = percentage ? discountValue : amount;
        QBApp app = QBApp.getInstance();
        app.setEasyRewardsAmount(value);
        app.setEasyRewardType(percentage ? "PERCENTAGE" : StringUtils.checkNull(rewardType));
        com.ixvefen.application.mpos.models.Discount discount = orderDiscount(rewardId, discountName, percentage ? "PERCENTAGE" : "FIXED", value);
        discount.setLoyaltyPointsUsed(points);
        discount.setDiscountRemarks(!StringUtils.isEmpty(app.getEasyRewardzCouponCode()) ? app.getEasyRewardzCouponCode() : StringUtils.checkNull(description));
        spreadOrderDiscount(discount, items, taxes);
    }

    /**
     * Puts product discounts made at run time (a membership's) on the lines they name: each line
     * gets the first discount whose product list holds its variant (or that names none), as its
     * own copy with the amount for its quantity, and its taxes worked out again.
     */
    public static void applyDiscount(ArrayList<Tax> taxes, ArrayList<com.ixvefen.application.mpos.models.Discount> discounts, ArrayList<com.ixvefen.application.mpos.models.OrderItem> items) {
        for (com.ixvefen.application.mpos.models.OrderItem item : items)
            for (com.ixvefen.application.mpos.models.Discount discount : discounts) {
                List<String> variants = Arrays.asList(StringUtils.checkNull(discount.getDiscountProductList()).split(","));
                if (StringUtils.isEmpty(discount.getDiscountProductList()) || variants.contains(String.valueOf(item.getVariantID()))) {
                    applyLoyaltyDiscount(discount, item, taxes);
                    break;
                }
            }
    }

    // endregion

    // region Customer display, categories, resources

    /**
     * Sends the whole cart to the customer-facing app in one request (requestType, e.g. the bulk
     * "8011"): each line as a removed or added line is sent, plus the cart's item count, discount
     * and total.
     */
    public static void createBulkJsonForAries(Context context, String requestType, List<com.ixvefen.application.mpos.models.OrderItem> items) {
        com.google.gson.JsonArray products = new com.google.gson.JsonArray();
        double total = 0;
        for (com.ixvefen.application.mpos.models.OrderItem item : items) {
            JsonObject product = new JsonObject();
            product.addProperty("productID", item.getProductID());
            product.addProperty("productName", item.getProductName());
            product.addProperty("productQty", item.getQuantityOrdered());
            product.addProperty("Amount", item.getProductValue());
            product.addProperty("discount", item.getDiscountValues());
            products.add(product);
            total += item.getProductValue();
        }
        JsonObject body = new JsonObject();
        body.add("productList", products);
        body.addProperty("itemCount", items.size());
        body.addProperty("discount", getDiscountAmount(items));
        body.addProperty("totalAmount", StringUtils.roundDouble(total, ROUNDING_NUMBER));
        body.addProperty("currency", StringUtils.checkNull(QBApp.countryCode));
        QBApp.getInstance().requestToCustomer(body, requestType, false, false);
    }

    /**
     * Readies the "All Items" entries (ID -1) a category filter starts with: their name in the
     * app's language and subCategory, made the "All" sub-category of ID -1, as their one
     * sub-category.
     */
    public static void updateCategoryList(Context context, List<com.ixvefen.application.mpos.models.Category> categories,
                                          com.ixvefen.application.mpos.models.SubCategory subCategory) {
        subCategory.setSubCatID(-1);
        subCategory.setCategoryID(-1);
        subCategory.setSubName(context.getString(R.string.all));
        for (com.ixvefen.application.mpos.models.Category category : categories)
            if (category.getCategoryID() == -1) {
                category.setCategoryName(context.getString(R.string.all_items));
                List<com.ixvefen.application.mpos.models.SubCategory> subs = new ArrayList<>();
                subs.add(subCategory);
                category.setSubCategoryList(subs);
            }
    }

    /**
     * Fills the product type filter: its options in the app's language, and the service,
     * membership and combo options only when the catalogue has categories of that type.
     */
    public static void updateCategoryList(Context context, View filterView) {
        int[] ids = {R.id.all_product, R.id.all_service, R.id.all_memberships, R.id.all_combos};
        int[] labels = {R.string.all_products, R.string.all_services, R.string.all_memberships, R.string.all_combos};
        String[] types = {null, "SERVICE", "MEMBERSHIP", "COMBO"};
        for (int i = 0; i < ids.length; i++) {
            View option = filterView.findViewById(ids[i]);
            if (option == null)
                continue;
            if (option instanceof TextView)
                ((TextView) option).setText(context.getString(labels[i]));
            if (types[i] != null)
                option.setVisibility(com.ixvefen.application.mpos.database.CategoryDao.getCategoryList(types[i]).isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** The background of an appointment's status label, a light pill under the status colour. */
    public static int getBackground(String status) {
        switch (StringUtils.checkNull(status).toUpperCase(Locale.ENGLISH)) {
            case "CANCELLED": case "NO_SHOW": return R.drawable.gray_rounded;
            case "CHECKED_IN": return R.drawable.yellow_rounded_corners;
            case "COMPLETED": return R.drawable.light_green_tag_rounded_corners;
            default: return R.drawable.white_rounded_with_blue_stroke;
        }
    }

    /** The background of a table tile by its status: free, occupied or other (reserved ...). */
    public static int getTableBkDrawable(String status) {
        switch (StringUtils.checkNull(status).toUpperCase(Locale.ENGLISH)) {
            case "AVAILABLE": case "FREE": return R.drawable.light_green_tag_rounded_corners;
            case "OCCUPIED": case "RUNNING": return R.drawable.yellow_light_rounded_corners_with_stroke;
            default: return R.drawable.white_rounded_corner_with_stroke;
        }
    }

    /**
     * The link a receipt's QR code opens: a WhatsApp chat with the store's number, with the
     * message "CONTEST ID - " + receiptId filled in.
     */
    public static String getWhatsAppUrl(String receiptId) {
        Store store = com.ixvefen.application.mpos.database.StoreDbUtils.getStoreInfo();
        String phone = store == null ? "" : StringUtils.checkNull(store.getOutletPhone()).replaceAll("[^0-9]", "");
        return "https://api.whatsapp.com/send?phone=" + phone + "&text=" + android.net.Uri.encode("CONTEST ID - " + receiptId);
    }

    /**
     * The sign-up password of a terminal registered by its client id alone: the first 16 hex
     * characters of the id's SHA-256, so the same terminal always gets the same one.
     */
    public static String getCred(String clientId) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(StringUtils.checkNull(clientId).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            return hex.substring(0, 16);
        } catch (java.security.NoSuchAlgorithmException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            return "";
        }
    }

    // endregion
}
