/*
 * Remark picker for a category: a spinner lists stored remarks between a prompt and an "Add New"
 * entry, and choosing that entry swaps the spinner for a text box. setRemarksSpinnerValue fills
 * the list from RemarkStore and then calls setRemarksSpinner, which resets the selection and wires
 * up the spinner, the text box and the cancel button. Spinner choices and typed text both write
 * selectedRemarks, which getSelectedRemarks returns.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.models.Remark;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class CustomRemarksView extends LinearLayout {

    MaterialSpinner remarksSpinner;
    private List<String> remarkItems = new ArrayList<>();
    Context context;
    /**
     * Latest remark chosen or typed; an empty value means nothing has been chosen yet.
     */
    String selectedRemarks = "";
    View rootView;
    public CustomRemarksView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.custome_remarks_layout, this);
        remarksSpinner = rootView.findViewById(R.id.remarks_spinner);

        selectedRemarks = "";

    }

    public void setRemarksSpinnerValue(String category){
        List<Remark> remarks =   RemarkStore.getRemarkListByValue(category);
        // The list order is fixed: index 0 is the select_remarks prompt, then come the stored
        // remarks, and the " + Add New" entry is last. The selection listener matches that entry
        // by its text.
        remarkItems.clear();
        remarkItems.add(context.getResources().getString(R.string.select_remarks));
        for(Remark  rem :remarks){
            remarkItems.add(rem.getRemark());
        }
        remarkItems.add(" + Add New");
        setRemarksSpinner();
    }

    public void setRemarksSpinner(){
        // Resets the choice and shows the prompt at index 0.
        selectedRemarks = "";
        remarksSpinner.setItems(remarkItems);
        remarksSpinner.setSelectedIndex(0);
        MaterialSpinner spnRemarks = rootView.findViewById(R.id.remarks_spinner);
        spnRemarks.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                String val = ((String) item);

                // Picking "Add New" puts the spinner back on the previous choice, found by
                // getSelectedRemarksIndex, then hides it and shows the edit box. Any other item,
                // the prompt included, becomes the selected remark.
                if(val.toString().equalsIgnoreCase(" + Add New")){

                    remarksSpinner.setSelectedIndex(getSelectedRemarksIndex());

                    rootView.findViewById(R.id.rlRemarksEdit).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.remarks_spinner).setVisibility(View.GONE);
                }else{

                    selectedRemarks = val.toString();
                }

            }
        });

        EditText editRemarks = rootView.findViewById(R.id.edit_remarks);
        editRemarks.addTextChangedListener(new TextWatcher() {

            // Typed text replaces any spinner choice.
            public void afterTextChanged(Editable s) {
                String  enteredValue = s.toString();
                selectedRemarks = enteredValue;
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        rootView.findViewById(R.id.remarks_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the edit box, shows the spinner again with the same items and
                // clears the typed text.
                rootView.findViewById(R.id.rlRemarksEdit).setVisibility(View.GONE);
                rootView.findViewById(R.id.remarks_spinner).setVisibility(View.VISIBLE);
                ((MaterialSpinner)rootView.findViewById(R.id.remarks_spinner)).setItems(remarkItems);
                selectedRemarks = context.getString(R.string.add_remarks);
                ((EditText)rootView.findViewById(R.id.edit_remarks)).setText("");

            }
        });
    }

    public String getSelectedRemarks(){
        // An empty choice falls back to whatever is in the edit box.
        if(selectedRemarks.length()==0){
            EditText editRemarks = rootView.findViewById(R.id.edit_remarks);
            selectedRemarks = editRemarks.getText().toString();
        }
        return selectedRemarks;
    }

    public int getSelectedRemarksIndex(){
        // Matches the items without regard to case; with no match, for example when nothing has
        // been chosen, the prompt index 0 is returned.
        for(String item:remarkItems) {
            if(item.equalsIgnoreCase(selectedRemarks))
                return remarkItems.indexOf(item);
        }
        return 0;
    }
}
