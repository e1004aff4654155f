/*
 * Builds an AlertDialog around the searchable_view layout, binding its search field, title, list,
 * clear icon and button through ButterKnife. Each edit of the search field is reported to the
 * SearchQueryListener during and after the change, and afterwards the clear icon is shown only
 * while the text is non-empty. Tapping the icon empties the field, which runs through the same
 * listener path. The owner supplies the list adapter and the query listener, and the listener must
 * be set before the search text first changes.
 */
package com.ixvefen.application.mpos.views.searchableSpinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;

public class SpinnerDialog {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    private SearchQueryListener queryListener;

    @BindView(R.id.edit_search)
    EditText etSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView listView;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    public static SpinnerDialog newInstance(Context context) {

        return new SpinnerDialog(context);
    }

    public SpinnerDialog(Context context) {

        // Inflated without a parent because the dialog builder, not a view group, hosts the view.
        View searchableView = LayoutInflater.from(context).inflate(R.layout.searchable_view, null, false);
        // Must run before ivClear is used below, since the bound fields are null until ButterKnife
        // fills them.
        ButterKnife.bind(this, searchableView);
        // Hidden at start to match the empty search field.
        ivClear.setVisibility(View.GONE);

        builder = new AlertDialog.Builder(context);

        builder.setView(searchableView);
        dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        // Keeps the soft keyboard from popping up as the dialog opens.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Calls the listener with no null check, so setQueryListener must have run before
                // any edit.
                queryListener.onQueryChanged(query.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                queryListener.afterQueryChanged(s.toString());
                // Runs after the listener: typing "a" shows the clear icon, and deleting back to
                // empty hides it again.
                ivClear.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        };

        etSearch.addTextChangedListener(watcher);

    }

    public void show() {

        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reached through SpinnerDialog_ViewBinding, whose click listener on the icon calls this.
     */
    @OnClick(R.id.iv_clear)
    void tappedClear() {
        etSearch.setText("");
    }

    public void setAdapter(BaseAdapter adapter) {

        listView.setAdapter(adapter);
    }

    public void setTitle(String title) {

        tvTitle.setText(title);
    }

    public void setQueryListener(SearchQueryListener listener) {

        this.queryListener = listener;
    }

    public AlertDialog getDialog() {

        return dialog;
    }

}
