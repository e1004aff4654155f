/*
 * Shows every employee from EmployeeStore in a scrolling list, narrows it as the user types, and
 * hands the tapped employee back to the screen that launched this one. Each edit toggles the clear
 * icon and passes the whole text to the adapter's filter. A tap on a row reaches
 * returnSelectedEmployee through the adapter's listener, which sets the result and closes the
 * screen.
 */
package com.ixvefen.application.mpos.fingerprint.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.models.Employee;

/*Class lets user search employee by first name*/
public class EmployeSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employe_search);

        final ImageView cancel=(ImageView) findViewById(R.id.iv_cross);
        RecyclerView lv = (RecyclerView) findViewById(R.id.lv);
        lv.setLayoutManager(new LinearLayoutManager(this));
        // The lambda is the adapter's Listener, so a row tap ends up here; the store's list is
        // handed over as is, and the adapter filters over it.
        final SearchEmployeAdapter adapter=new SearchEmployeAdapter(this,
                EmployeeStore.getEmployeeList(),
                emp-> EmployeSearchActivity.this.returnSelectedEmployee(emp));
        lv.setAdapter(adapter);
        final EditText editText = (EditText) findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text to clear.
                if(s.toString().isEmpty()) {
                    cancel.setVisibility(View.GONE);
                }
                else {
                   cancel.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                 // An empty string makes the adapter's filter return the full list, so clearing
                 // the box restores every employee.
                 adapter.getFilter().filter(editable.toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher again, which hides the icon and refilters
                // with an empty string.
                editText.setText("");
            }
        });
    }

    private void returnSelectedEmployee(Employee emp) {
        Intent returnIntent = new Intent();
        // The launching screen reads the selection from the "emp" extra of the returned intent.
        returnIntent.putExtra("emp", emp);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
