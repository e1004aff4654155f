/*
 * Formats currency values for display and offers two small UI helpers: a repeating scale pulse for
 * a view and a confirm/cancel dialog. A static map, built once when the class loads, links each
 * currency to one locale that uses it. Symbol lookup and amount formatting then render a currency
 * as that locale writes it. Amount formatting takes its currency code from the chain info returned
 * by ChainReceiptSync.
 */
package com.ixvefen.application.mpos.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.interfaces.IDialogConfirmListener;

import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class CurrencyUtils {
    /**
     * Ordered by ISO currency code. When several locales share a currency, put replaces the entry,
     * so the last such locale returned by getAvailableLocales is the one kept.
     */
    public static SortedMap<Currency, Locale> currencyLocaleMap;

    static {
        // Currency does not implement Comparable, so a TreeMap of Currency keys needs this
        // comparator to sort them at all.
        currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
            public int compare(Currency c1, Currency c2) {
                return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
            }
        });
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                // Locales with no country, such as a bare language locale, have no currency and
                // make getInstance throw; the empty catch just leaves them out of the map.
                Currency currency = Currency.getInstance(locale);
                currencyLocaleMap.put(currency, locale);
            } catch (Exception e) {
            }
        }
    }

    public static String getCurrencySymbol(String currencyCode){

            Currency currency = Currency.getInstance(currencyCode);
            // The symbol is rendered for the locale mapped to that currency, so a currency shows
            // the symbol used in a country where it is native.
            return currency.getSymbol(currencyLocaleMap.get(currency));
    }
    public static String getAmountAsFormattedString(Double amount) {
        Currency currency = Currency.getInstance(ChainReceiptSync.getChainInfo().getCurrencyCode());
        // amounts are kept in hundredths of the currency unit
        double amountAsDecimal = amount == null ? 0d : (amount / Math.pow(10, 2));
        NumberFormat format = NumberFormat.getCurrencyInstance(currencyLocaleMap.get(currency));
        // Worked example: a stored amount of 12345 becomes 123.45, which a US-locale dollar format
        // renders as "$123.45". A null amount is formatted as zero.
        return format.format(amountAsDecimal);
    }

    public static void pulseAnimation(View view, int repeatCount) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view,PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.1f));
        // Each pass lasts 600 ms. REVERSE makes every other pass shrink back to 1.0, so a
        // repeatCount of 2 gives three passes (grow, shrink, grow) and leaves the view at 1.1.
        objectAnimator.setDuration(600);
        objectAnimator.setRepeatCount(repeatCount);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.start();
    }
    public static void showConfirmationDialog(Context context, String title, String message, IDialogConfirmListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if(message!=null)
            builder.setMessage(message);

        // Either listener callback is skipped when listener is null; the button then only
        // dismisses the dialog.
        builder.setPositiveButton(context.getString(R.string.confirm), (dialog, which) -> {
            if(listener != null)
                listener.onConfirm();
        });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
            if(listener != null)
                listener.onCancel();
        });
        builder.show();
    }
    public static void showDebugDBAddressLogToast(Context context){
    }
}
