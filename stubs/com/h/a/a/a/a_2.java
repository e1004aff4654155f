// Stand-in for the app's outside toast/snackbar helper (shipped only under the shortened name com.h.a.a.a.a_2):
// make(context, message[, backgroundColor, textColor]) shows the message, as a coloured Snackbar over an
// activity's content, or as a coloured Toast when the context is not an activity.
package com.h.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class a_2 {

    public static void make(Context context, CharSequence message) {
        make(context, message, Color.DKGRAY, Color.WHITE);
    }

    public static void make(Context context, CharSequence message, int backgroundColor, int textColor) {
        if (context == null) return;
        View content = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
        if (content != null) {
            Snackbar bar = Snackbar.make(content, message, Snackbar.LENGTH_LONG);
            bar.getView().setBackgroundColor(backgroundColor);
            TextView text = bar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) text.setTextColor(textColor);
            bar.show();
            return;
        }
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
