package com.belrivio.pinpad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The PIN entry screen over the pin pad. The pin pad sends the keys to show, in screen order
 * (setKeyShow); the dialog lays them out three to a row and gives back where each key is on the
 * screen (getKeyLayout: eight bytes per key, in the same order: left, top, right, bottom as 16-bit
 * values, high byte first), so that the pin pad reads the touches itself. The digits typed are
 * shown as stars (setPins). The dialog shows itself when made and then tells its listener.
 */
public class PinPadDialog extends Dialog {

    private static final int COLUMNS = 3;
    private static final int BYTES_PER_KEY = 8;

    private final OnPinDialogListener listener;
    private final TextView pinView;
    private final LinearLayout keyRows;
    private Button[] keys = new Button[0];
    private byte[] keyLayout = new byte[0];

    public PinPadDialog(Context context, String title, String message, String amount, OnPinDialogListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(24, 24, 24, 24);
        root.setBackgroundColor(Color.WHITE);
        root.addView(text(context, title, 20));
        root.addView(text(context, message, 16));
        pinView = text(context, "", 28);
        root.addView(pinView);
        keyRows = new LinearLayout(context);
        keyRows.setOrientation(LinearLayout.VERTICAL);
        root.addView(keyRows, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        show();
        if (listener != null) {
            listener.OnCreateOver();
        }
    }

    private static TextView text(Context context, String s, int sp) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 8, 8, 8);
        return view;
    }

    /**
     * Shows the keys the pin pad sent (ASCII digits, and its function keys: 0x1B cancel, 0x08
     * clear, 0x0D enter) and, once they are laid out, reports their places through listener.
     */
    public void setKeyShow(byte[] keyValues, final OnGetLayoutSucListener layoutListener) {
        keyRows.removeAllViews();
        keys = new Button[keyValues.length];
        LinearLayout row = null;
        for (int i = 0; i < keyValues.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                keyRows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(getContext());
            key.setText(label(keyValues[i]));
            // the pin pad reads the touches; the buttons only show where to press
            key.setClickable(false);
            keys[i] = key;
            row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        keyRows.post(new Runnable() {
            @Override
            public void run() {
                keyLayout = measureKeys();
                if (layoutListener != null) {
                    layoutListener.onSuc();
                }
            }
        });
    }

    private static String label(byte code) {
        if (code >= '0' && code <= '9') {
            return String.valueOf((char) code);
        }
        switch (code) {
            case 0x1B:
                return "Cancel";
            case 0x08:
                return "Clear";
            case 0x0D:
                return "Enter";
            default:
                return "";
        }
    }

    private byte[] measureKeys() {
        byte[] layout = new byte[keys.length * BYTES_PER_KEY];
        int[] at = new int[2];
        for (int i = 0; i < keys.length; i++) {
            View key = keys[i];
            key.getLocationOnScreen(at);
            int[] rect = {at[0], at[1], at[0] + key.getWidth(), at[1] + key.getHeight()};
            for (int j = 0; j < rect.length; j++) {
                layout[i * BYTES_PER_KEY + j * 2] = (byte) (rect[j] >> 8);
                layout[i * BYTES_PER_KEY + j * 2 + 1] = (byte) rect[j];
            }
        }
        return layout;
    }

    /** Where the keys are on the screen, as setKeyShow measured them. */
    public byte[] getKeyLayout() {
        return keyLayout;
    }

    /** The pin pad took a key: len digits are entered now. */
    public void setPins(int len, int key) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < len; i++) {
            stars.append('*');
        }
        pinView.setText(stars);
        if (listener != null) {
            listener.OnPinInput(len);
        }
    }
}
