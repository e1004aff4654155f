package com.ixvefen.application.mpos;

import android.content.Context;
import android.widget.TextView;

public class CustomTextView extends TextView {
    /**
     * Protected, so only subclasses or same-package code can construct it, and TextView receives the
     * caller's context.
     */
    protected CustomTextView(Context context) {
        super(context);
    }
}
