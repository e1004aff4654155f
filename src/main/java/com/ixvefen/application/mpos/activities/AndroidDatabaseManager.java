/*
 * Builds a database browsing screen in code: a table picker, a query box, a run button, a status
 * line and a result table that scrolls both ways. onCreate fills the spinner with table names read
 * from sqlite_master. Choosing a table writes a SELECT for it into the box and runs it; the button
 * runs whatever has been typed. runQuery takes the pair returned by getData, rows at index 0 and a
 * message cursor at index 1. It shows the last message line with the row count, then a header of
 * column names followed by at most MAX_ROWS rows.
 */
package com.ixvefen.application.mpos.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Support screen for looking into the app's database: pick a table to see its rows, or run a
 * query of your own. Queries go through DatabaseHelper.getData, which returns the rows and a
 * status message.
 */
public class AndroidDatabaseManager extends AppCompatActivity {

    /** Rows drawn at most, so a large table does not stall the screen. */
    private static final int MAX_ROWS = 200;

    Spinner tableSpinner;
    EditText queryInput;
    TextView statusText;
    TableLayout resultTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tableSpinner = new Spinner(this);
        queryInput = new EditText(this);
        queryInput.setHint("SELECT * FROM ...");
        Button runButton = new Button(this);
        runButton.setText("Run query");
        statusText = new TextView(this);
        resultTable = new TableLayout(this);
        HorizontalScrollView horizontal = new HorizontalScrollView(this);
        horizontal.addView(resultTable);
        ScrollView vertical = new ScrollView(this);
        vertical.addView(horizontal);
        root.addView(tableSpinner);
        root.addView(queryInput);
        root.addView(runButton);
        root.addView(statusText);
        // A height of 0 with weight 1 lets the results fill whatever height the controls leave.
        root.addView(vertical, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        final List<String> tables = new ArrayList<>();
        // The do-while below reads before it moves, so a non-null cursor must already stand on its
        // first row.
        Cursor tableCursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                .getData("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name").get(0);
        if (tableCursor != null) {
            do {
                tables.add(tableCursor.getString(0));
            } while (tableCursor.moveToNext());
            tableCursor.close();
        }
        // The Spinner selects the first table by itself, so the screen opens showing that table's
        // rows.
        tableSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tables));
        tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is quoted as an SQLite identifier with inner quotes doubled, so my"t
                // becomes "my""t".
                String query = "SELECT * FROM \"" + tables.get(position).replace("\"", "\"\"") + "\"";
                queryInput.setText(query);
                runQuery(query);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                resultTable.removeAllViews();
            }
        });
        runButton.setOnClickListener(v -> runQuery(queryInput.getText().toString()));
    }

    private void runQuery(String query) {
        resultTable.removeAllViews();
        ArrayList<Cursor> result = DatabaseHelper.getsInstance(QBApp.getInstance()).getData(query);
        Cursor message = result.get(1);
        // Only the message cursor's last row is shown.
        if (message != null && message.moveToLast()) {
            statusText.setText(message.getString(0));
            message.close();
        }
        Cursor rows = result.get(0);
        // With no row cursor, only the status message is left on screen.
        if (rows == null) {
            return;
        }
        // The count covers every row, so a 350-row result shows "(350)" while only 200 rows are
        // drawn.
        statusText.append(" (" + rows.getCount() + ")");
        resultTable.addView(rowOf(rows.getColumnNames()));
        int drawn = 0;
        // drawn is incremented before the test, so after the 200th row the loop stops without
        // calling moveToNext.
        do {
            String[] values = new String[rows.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // Reading a BLOB column with getString throws in Android's cursor, so a
                // placeholder is shown instead.
                values[i] = rows.getType(i) == Cursor.FIELD_TYPE_BLOB ? "(blob)" : rows.getString(i);
            }
            resultTable.addView(rowOf(values));
        } while (++drawn < MAX_ROWS && rows.moveToNext());
        rows.close();
    }

    private TableRow rowOf(String[] values) {
        TableRow row = new TableRow(this);
        for (String value : values) {
            TextView cell = new TextView(this);
            cell.setPadding(8, 4, 8, 4);
            cell.setText(value == null ? "null" : value);
            row.addView(cell);
        }
        return row;
    }
}
