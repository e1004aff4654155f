package com.ixvefen.application.mpos;

import android.widget.TextView;

public class CustomTextView extends TextView {
    /**
     * Protected, so only subclasses or same-package code can construct it, and TextView receives a
     * null context.
     */
    protected CustomTextView() {
        super(null);
    }
}
