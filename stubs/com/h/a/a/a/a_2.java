// Stand-in for the app's outside toast/snackbar helper (shipped only under the shortened name com.h.a.a.a.a_2).
// make(context, message[, backgroundColor, textColor]) shows the message at once; make(..., duration) with a Toast
// duration (0 short, 1 long) returns the message for show(). It is shown as a coloured Snackbar over an activity's
// content, or as a coloured Toast when the context is not an activity.
package com.h.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class a_2 {
    private final Context context;
    private final CharSequence message;
    private final int backgroundColor;
    private final int textColor;
    private final int duration;

    private a_2(Context context, CharSequence message, int backgroundColor, int textColor, int duration) {
        this.context = context;
        this.message = message;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.duration = duration;
    }

    public static void make(Context context, CharSequence message) {
        make(context, message, Color.DKGRAY, Color.WHITE);
    }

    public static void make(Context context, CharSequence message, int backgroundColor, int textColor) {
        make(context, message, backgroundColor, textColor, Toast.LENGTH_LONG).show();
    }

    public static a_2 make(Context context, CharSequence message, int backgroundColor, int textColor, int duration) {
        return new a_2(context, message, backgroundColor, textColor, duration);
    }

    public void show() {
        if (context == null) return;
        boolean longer = duration == Toast.LENGTH_LONG;
        View content = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
        if (content != null) {
            Snackbar bar = Snackbar.make(content, message, longer ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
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
        toast.setDuration(longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
