package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Search field that filters only once typing pauses, so a lookup runs once per word rather than
 * once per key. While a lookup runs the loading indicator shows and the clear icon hides.
 */
public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;

    private int autoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
    private boolean autoFilter = true;
    private ProgressBar loadingIndicator;
    private View clearView;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        this.loadingIndicator = progressBar;
    }

    /** The clear icon is hidden while a lookup runs and shown again when it ends. */
    public void setLoadingIndicator(ProgressBar progressBar, View clearView) {
        this.loadingIndicator = progressBar;
        this.clearView = clearView;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    /** With auto filter off, typing looks nothing up; only performFilter (a search button) does. */
    public void setAutoFilter(boolean autoFilter) {
        this.autoFilter = autoFilter;
    }

    /** Looks the text up at once, without waiting for typing to pause. */
    public void performFilter(CharSequence text) {
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        showLoading();
        super.performFiltering(text, 0);
    }

    private void showLoading() {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.VISIBLE);
        if (clearView != null)
            clearView.setVisibility(View.GONE);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (!autoFilter)
            return;
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.VISIBLE);
        if (clearView != null)
            clearView.setVisibility(View.GONE);
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), autoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);
        if (clearView != null && getText() != null && getText().length() > 0)
            clearView.setVisibility(View.VISIBLE);
        super.onFilterComplete(count);
    }
}
