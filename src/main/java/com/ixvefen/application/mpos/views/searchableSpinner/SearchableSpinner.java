/*
 * A text view that opens a SpinnerDialog with a searchable list when touched and shows the picked
 * row as its own text. setUp creates the dialog and hooks its list clicks: a click stores position
 * and item, calls the item listener, dismisses the dialog, copies the row's text unless text is
 * set manually, and clears the search. setAdapter must run before a touch can open the dialog, and
 * setOnItemSelectedListener before any row is picked, since the click handler calls that listener
 * directly.
 */
package com.ixvefen.application.mpos.views.searchableSpinner;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;

public class SearchableSpinner extends TextView {

    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private Object selectedItem;
    private int selectedPosition = 0;
    private BaseAdapter adapter;
    private SpinnerDialog dialog;
    private String title;
    private boolean textManually = false;

    public SearchableSpinner(Context context) {

        super(context);
        setUp();
    }

    void setUp() {

        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        dialog = SpinnerDialog.newInstance(getContext());
        dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

                selectedPosition = index;
                // A failing getItem is swallowed, leaving the earlier selectedItem while
                // selectedPosition already holds the new index.
                try {
                    selectedItem = adapter.getItem(index);
                } catch (Exception e) {
                }
                itemSelectedListener.onItemSelected(arg0, arg1, index, arg3);
                dialog.dismiss();
                if (!textManually)
                    setText(((TextView) ((LinearLayout) arg1).getChildAt(0)).getText());
                // Emptying the search field means the next opening starts with no filter text.
                dialog.etSearch.setText("");
            }
        });
    }

    /**
     * The same adapter feeds the dialog list, so the clicked index maps directly to getItem.
     */
    public void setAdapter(ArrayAdapter adapter) {

        this.adapter = adapter;
        dialog.setAdapter(adapter);
    }

    public void setTitle(String title) {

        dialog.setTitle(title);
        // This --title-- text marks the placeholder state until a row is picked; isPlaceholder
        // compares against the same form.
        String st = "--" + title + "--";
        setText(st);
        this.title = title;
    }

    public void setQueryListener(SearchQueryListener listener) {

        dialog.setQueryListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN opens the dialog and is consumed; without an adapter, touches fall
        // through to TextView handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (adapter != null) {
                dialog.show();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {

        this.itemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {

        return this.selectedPosition;
    }

    /**
     * Moves only the dialog list; selectedPosition and selectedItem stay as they were and no
     * listener is called.
     */
    public void setSelection(int position) {

        dialog.listView.requestFocusFromTouch();
        dialog.listView.setSelection(position);
    }

    public Object getSelectedItem() {

        return this.selectedItem;
    }

    public boolean isPlaceholder() {

        // setTitle must have run first. Only the exact placeholder text counts as placeholder.
        return getText().toString().equals("--" + title + "--");
    }

    public AlertDialog getDialog() {

        return dialog.getDialog();
    }

    /**
     * When true, picking a row leaves this view's text to the caller.
     */
    public void setTextManually(boolean textManually) {
        this.textManually = textManually;
    }
}
