// Stand-in for the WisePad SDK's loading dialog: a non-cancellable dialog with a spinner and a message.
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.customviews;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setPadding(32, 32, 32, 32);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        setContentView(content);
    }
}
