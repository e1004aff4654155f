/*
 * Shows email addresses as chips in a token field: the TokenCompleteTextView base calls
 * getViewForObject to draw each address as a padded grey label, and defaultObject to make an
 * address from the typed text. The three constructors only pass their arguments to the base class.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Email address field that turns each typed address into a chip; getObjects() gives the
 * addresses. Text typed without a separator becomes an address as it is.
 */
public class ContactsCompletionView extends TokenCompleteTextView<String> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(String email) {
        TextView token = new TextView(getContext());
        // Converts 4 dp to pixels so chips keep the same size on any screen; on a density-2 screen
        // that gives 8 px top and bottom and 16 px left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        token.setPadding(padding * 2, padding, padding * 2, padding);
        token.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        token.setText(email);
        token.setBackgroundColor(0xFFE0E0E0);
        return token;
    }

    @Override
    protected String defaultObject(String completionText) {
        // Trimming drops surrounding spaces, so an entry of only spaces becomes an empty string.
        return completionText.trim();
    }
}
