// Stand-in for the WisePad SDK's second loading dialog: a non-cancellable dialog with a spinner, a title and a
// message. No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.customviews;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog2 extends Dialog {
    public LoadingDialog2(Context context, String message) {
        this(context, "", message);
    }

    public LoadingDialog2(Context context, String title, String message) {
        super(context);
        setCancelable(false);
        if (title.length() > 0) setTitle(title);
        LinearLayout content = new LinearLayout(context);
        content.setPadding(32, 32, 32, 32);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        setContentView(content);
    }
}
