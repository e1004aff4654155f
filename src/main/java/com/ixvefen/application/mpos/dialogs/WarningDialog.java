/*
 * Shows a confirmation dialog with resume and discard choices. Discard passes the caller's
 * actionID and true to the callback, then closes. Resume closes without any callback. When the
 * context is MainActivity, the message is replaced with the combo_back_msg text. Tablet layouts
 * get the same resized window as the other dialogs.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class WarningDialog {
    private Context context;
    private Dialog dialog;
    private WarningDialog.OnActionButtonClick callback;

    public interface OnActionButtonClick {
        void onActionSelected(int type, boolean deleteItem);
    }

    /**
     * Each call rebuilds the dialog and replaces the stored context and callback, so the latest
     * call's callback is the one used.
     */
    public void showDialog(Context context, int actionID, OnActionButtonClick callback) {
        this.callback = callback;
        this.context = context;
        dialog = new Dialog(this.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCanceledOnTouchOutside(true);

        if (context instanceof MainActivity) {
            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
            tv_message.setText(this.context.getString(R.string.combo_back_msg));
        }

        dialog.show();
        dialog.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // actionID is passed back unchanged, so one callback can tell apart the different actions
        // that raised the warning.
        dialog.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarningDialog.this.callback.onActionSelected(actionID, true);
                dialog.dismiss();

            }
        });

        // On tablet layouts the window is resized through CommonUtils with a factor of 0.6,
        // applied after the dialog is shown.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.6));
        }

    }
}
