/*
 * Builds an editable, numbered list of remark rows for one remark type and sends the edited list
 * to the server. When the view is created, rows come from the remarks stored for that type; if
 * none exist, a single blank row is added instead. Each row is bound to a Remark object in
 * remarks, in the same order as the container's children. Typing updates the bound Remark, the
 * cross button removes a row, and saving posts the rows plus deactivated saved remarks through
 * PostDataAsyncTask, whose result comes back in taskCompleted. selectedRemarksType must be called
 * before the view is created, because both type strings are read there.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.RemarksActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarksFragment2 extends Fragment implements PostDataAsyncTask.OnTaskCompleted {


    private View rootView;
    /**
     * Display text of the chosen type, shown in the header and set on each new Remark.
     */
    String remarkType;
    /**
     * Type value used to look up stored remarks and stamped on new rows; set by
     * selectedRemarksType.
     */
    String remarkTypeVal;

    /**
     * Rows now shown, where entry i matches the container's child i; the cross handler in
     * setValues relies on this to find a row's Remark by index.
     */
    List<Remark> remarks = new ArrayList<>();
    /**
     * Remarks loaded from RemarkStore; whether a removed row is in this list decides if it is
     * deactivated or simply dropped.
     */
    List<Remark> savedRemarks = new ArrayList<>();
    /**
     * Saved remarks the user removed, kept with active set to false so updateRemarks still
     * includes them.
     */
    List<Remark> extraRemarks = new ArrayList<>();
    int remarkCount = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_remarks, container, false);
        // inflater and container are kept in fields because rows are also built after this method
        // returns, for example when the add button is tapped.
        this.inflater = inflater;
        this.container = (LinearLayout) rootView.findViewById(R.id.edit_remarks_container);

        // Reads remarkTypeVal, so the type must already be set by selectedRemarksType.
        savedRemarks = RemarkStore.getRemarkList(remarkTypeVal);
        this.container.removeAllViews();
        if (savedRemarks != null && savedRemarks.size() > 0) {
            for (Remark remark : savedRemarks) {
                setPreviousRemarks(remark);
            }
        } else {
            setRemarks();
        }

        ((Spinner) rootView.findViewById(R.id.spinner_remarks_type)).setVisibility(View.GONE);
        ((Spinner) rootView.findViewById(R.id.spinner_remarks_type)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
        rootView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRemarks();

            }
        });
        // Setting a listener makes the layout clickable, so taps on it are consumed here instead
        // of reaching views behind the fragment.
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((TextView) rootView.findViewById(R.id.tv_selected_remarks_type)).setText(remarkType);
        return rootView;
    }



    /**
     * Stores the display text and value of the chosen type; call this before the view is created,
     * because onCreateView uses both.
     */
    public void selectedRemarksType(String text, String textValue) {
        this.remarkTypeVal = textValue;
        remarkType = text;
    }

    LayoutInflater inflater;
    LinearLayout container;

    /**
     * Adds a row for a stored remark. The same object goes into remarks, so the cross handler
     * finds it in savedRemarks, and the watcher writes edits straight into it.
     */
    public void setPreviousRemarks(Remark remark) {
        remarks.add(remark);


        final ViewGroup viewGroup;
        viewGroup = (ViewGroup) inflater.inflate(R.layout.remarks_edit_item, null);
        remarkCount++;
        ((EditText) viewGroup.findViewById(R.id.et_remarks)).setText(remark.getRemark());
        focusAndShowKeyboard(((EditText) viewGroup.findViewById(R.id.et_remarks)));
        final EditText editText = ((EditText) viewGroup.findViewById(R.id.et_remarks));
        editText.addTextChangedListener(new RemarkTextWatcher(editText, remark));


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 12);
        container.addView(viewGroup, params);
        // Renumbers all rows and re-wires their buttons, so the new last row gets the add button.
        setValues();

    }

    /**
     * Appends a blank row backed by a new active Remark tagged with the current type. It runs when
     * no stored remarks exist and each time the add button on the last row is tapped.
     */
    public void setRemarks() {

        Remark remark = new Remark();
        remark.setActive(true);
        remark.setRemarkTypeVal(remarkTypeVal);
        remark.setRemarkType(remarkType);
        remarks.add(remark);

        final ViewGroup viewGroup;
        viewGroup = (ViewGroup) inflater.inflate(R.layout.remarks_edit_item, null);
        remarkCount++;
        focusAndShowKeyboard(((EditText) viewGroup.findViewById(R.id.et_remarks)));
        final EditText editText = ((EditText) viewGroup.findViewById(R.id.et_remarks));
        editText.addTextChangedListener(new RemarkTextWatcher(editText, remark));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 12);
        container.addView(viewGroup, params);
        setValues();
    }

    /**
     * Numbers each child i+1, so the third row reads "3.". Only the last row shows the add button;
     * the others use INVISIBLE, which keeps their space. Listeners are attached again on every
     * call because the cross handler captures its index, and after a removal later rows shift down
     * one place.
     */
    public void setValues() {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((TextView) container.getChildAt(i).findViewById(R.id.remarks_no)).setText((i + 1) + ".");
            View child = container.getChildAt(i);
            if (i == (childCount - 1)) {
                child.findViewById(R.id.remarks_add).setVisibility(View.VISIBLE);
            } else {
                child.findViewById(R.id.remarks_add).setVisibility(View.INVISIBLE);
            }
            child.findViewById(R.id.remarks_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setRemarks();
                }
            });
            final int j = i;
            child.findViewById(R.id.remarks_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Remark tempRemark = remarks.get(j);
                    // A saved remark moves to extraRemarks with active set to false, so the update
                    // still sends it. An unsaved remark is dropped from the list.
                    if (savedRemarks.contains(tempRemark)) {
                        tempRemark.setActive(false);
                        extraRemarks.add(tempRemark);
                        remarks.remove(j);
                    } else {
                        remarks.remove(j);
                    }

                    // The view and the list entry are removed at the same index j, which keeps
                    // both in step before renumbering.
                    container.removeViewAt(j);
                    remarkCount--;

                    setValues();
                }
            });

        }

    }

    /**
     * Requests focus for the field and, only if focus is granted, tells the window to keep the
     * soft keyboard visible. Every new row calls this, so the row added last is the one that ends
     * up asking for focus.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Copies a row's text into its Remark as the user types, so updateRemarks reads the objects
     * rather than the views. Only non-empty text is written.
     */
    public class RemarkTextWatcher implements TextWatcher {

        private EditText editText;
        Remark remark;

        public RemarkTextWatcher(EditText et, Remark remark) {
            editText = et;
            this.remark = remark;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                remark.setRemark(editable.toString());
            }
        }
    }


    /**
     * Sends the active rows plus removed saved remarks as one list. The scan runs from the end, so
     * removing index i does not shift entries that are still unchecked. Blank entries are dropped
     * unless only one entry remains, and then nothing is sent. With two blank entries, i=1 is
     * removed, then i=0 finds size 1 and returns; with ["", "x"], only "x" is sent.
     */
    public void updateRemarks() {
        try {
            List<Remark> sendRemarks = new ArrayList<>(remarks);
            sendRemarks.addAll(extraRemarks);
            for (int i = sendRemarks.size() - 1; i >= 0; i--) {
                Remark remark = sendRemarks.get(i);
                if (remark.getRemark().length() == 0) {
                    if (sendRemarks.size() == 1) {
                        return;
                    } else {
                        sendRemarks.remove(i);
                    }

                }

            }
            if (sendRemarks.size() > 0) {

                // The list is serialized with Gson, parsed back into a JSONArray and wrapped as
                // {"remarkList": [...]}; that string is posted under the "Remarks" key, the same
                // key used for the URL in the other map.
                String remarksListJson = GsonFactory.getGson().toJson(sendRemarks);
                JSONArray json = new JSONArray(remarksListJson);
                JSONObject jsonParameters = new JSONObject();
                jsonParameters.put("remarkList", json);

                HashMap<String, String> urlParamsMap = new HashMap<>();
                urlParamsMap.put("Remarks", ApiUrls.getEditRemarksUrl());

                HashMap<String, String> postParamsMap = new HashMap<>();
                postParamsMap.put("Remarks", jsonParameters.toString());
                // Runs asynchronously; the result comes back to this fragment through
                // taskCompleted.
                new PostDataAsyncTask(getActivity(), this, getString(R.string.updating_remarks), true).execute(urlParamsMap, postParamsMap);

            }

        } catch (Exception e) {
            // Any failure while building the request is only logged, so the user sees no message.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> resultMap, String resultType) {
        try {
            // A 404 status shows a no-connection dialog. A valid response shows a confirmation,
            // asks the host to reload remarks and closes this fragment; the casts require the host
            // to be RemarksActivity. Any other result shows an update error.
            if (ErrorHelper.getStatusCode(resultMap) == 404) {
                AlertDialogWindow.showDialog(getActivity(), getString(R.string.error), getString(R.string.no_internet), R.drawable.ic_error_black_24dp);
            } else if ((ErrorHelper.isResponseValid(resultMap))) {
                a_2.make(getActivity(), getActivity().getString(R.string.remarks_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                ((RemarksActivity) getActivity()).fetchRemarks();
                ((RemarksActivity) getActivity()).hideRemarksFragment();
            } else {
                a_2.make(getActivity(), getActivity().getString(R.string.error_in_updating_remarks), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> resultMap, HashMap<String, String> resultType) {

    }
}
