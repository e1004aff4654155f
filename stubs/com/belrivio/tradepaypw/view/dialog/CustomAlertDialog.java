// Stand-in for the alert dialog of the card terminal vendor's payment demo library
// (com.belrivio.tradepaypw), which no registry serves; called members only. It shows what it is
// told: an optional image, a title, an optional message and, when asked, a confirm button.
package com.belrivio.tradepaypw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAlertDialog extends Dialog {

    public interface OnCustomClickListener {
        void onClick(CustomAlertDialog dialog);
    }

    private final ImageView image;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private OnCustomClickListener confirmListener;

    /** @param alertType the vendor's alert kind (1 plain, 6 with an image); the layout is the same */
    public CustomAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 32, 32, 32);
        image = new ImageView(context);
        image.setVisibility(View.GONE);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setVisibility(View.GONE);
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setVisibility(View.GONE);
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        root.addView(image);
        root.addView(title);
        root.addView(content);
        root.addView(confirm);
        setContentView(root);
    }

    public CustomAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public CustomAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        image.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomAlertDialog showConfirmButton(boolean show) {
        confirm.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomAlertDialog setConfirmClickListener(OnCustomClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
