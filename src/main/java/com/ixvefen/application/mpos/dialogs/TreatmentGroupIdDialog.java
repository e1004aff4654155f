/*
 * Shows a bottom-anchored dialog that lists treatment groups, each expandable into its treatment
 * types, and passes the chosen group and type to a caller-supplied listener. showDialog builds and
 * shows the window, then createList loads groups from TreatmentTypeStore and each group's types
 * from DatabaseHelper into groups. It binds them to the list through GroupItemTreatmentAdapter,
 * wrapped in ExpandableListAdapterWrapper. The adapter reports clicks back through
 * onTreatmentGroupClicked and onTreatmentItemClicked. A group with no types is returned at once
 * with a null type; otherwise the group toggles open and shut, and the expand listener keeps at
 * most one group open. showDialog must run first, because both callbacks use dialog, groupList and
 * listener, which it sets.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.GroupItemTreatmentAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.TreatmentTypeStore;
import com.ixvefen.application.mpos.models.TreatmentTypeGroupBundle;
import com.ixvefen.application.mpos.models.TreatmentType;
import com.ixvefen.application.mpos.models.TreatmentGroup;
import com.ixvefen.application.mpos.utils.BottomSheetExpandableListView;
import com.ixvefen.application.mpos.views.ExpandableListAdapterWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class TreatmentGroupIdDialog implements GroupItemTreatmentAdapter.OnItemGroupTreatmentClick {
    LayoutInflater inflater;
    private GroupItemTreatmentAdapter adapter;
    private BottomSheetExpandableListView groupList;
    /**
     * Position of the open group, or -1 before any group has been expanded; the expand listener
     * reads it to close the previous group.
     */
    private int expandedGroup = -1;
    private Context context;
    private Activity activity;
    private Dialog dialog;
    /**
     * One bundle per treatment group, in list order, so adapter group positions index straight
     * into it; createList appends to it and does not clear it first.
     */
    ArrayList<TreatmentTypeGroupBundle> groups = new ArrayList<>();
    View view;
    /**
     * Receives the final selection; assigned in showDialog and called from both click callbacks.
     */
    onTreatmentTypeListener listener;


    public TreatmentGroupIdDialog(){
    }

    /**
     * Inflates the layout and pins the window to the bottom at full width and content height. The
     * transparent window background lets the layout's own background show. The dialog is shown
     * before createList runs, and the list view is found through the dialog's content view.
     */
    public void showDialog(Context context, Activity activity, LayoutInflater inflater, onTreatmentTypeListener treatmentTypeListener){
        this.context=context;
        this.activity = activity;
        this.inflater = inflater;
        view = inflater.inflate(R.layout.dialog_category_subcategory, null);
        dialog = new Dialog(this.activity, R.style.AppTheme_Dialog_NoFloating);

        //Show the dialog at the bottom of the screen
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);// set dialog popup size of screen

        //Set dialog popup background transparency
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        // Touching outside closes the dialog without calling the listener, so the caller gets no
        // selection in that case.
        dialog.setCanceledOnTouchOutside(true);
        listener=treatmentTypeListener;
        TextView txt_header = dialog.findViewById(R.id.header_text);

        txt_header.setText(context.getString(R.string.select_treatment_type));
        dialog.show();
        dialog.findViewById(R.id.crossIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Must follow setContentView, because createList looks up the list view inside the dialog.
        createList();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

    }

    /**
     * Builds one TreatmentTypeGroupBundle per group, then configures the list and attaches the
     * adapter. It runs one database query per group, so ten groups mean ten queries.
     */
    public void createList() {
        List<TreatmentGroup> treatmentGroups  = new ArrayList<>();

            treatmentGroups.addAll(TreatmentTypeStore.getTreatmentGroupList());
            for (TreatmentGroup element : treatmentGroups) {
                // The numeric group ID is turned into a String because the lookup takes it in that
                // form.
                ArrayList<TreatmentType> treatmentTypes = DatabaseHelper.getsInstance(QBApp.getInstance()).getTreatmentType(String.valueOf(element.getID()));
                TreatmentTypeGroupBundle group = new TreatmentTypeGroupBundle(element, treatmentTypes);
                groups.add(group);
            }


        groupList = dialog.findViewById(R.id.cat_subcat_list);
        // Disable the indicator
        groupList.setGroupIndicator(null);
        groupList.setChildDivider(new ColorDrawable(context.getResources().getColor(R.color.transparent1)));
        // Passing this as the click handler routes the adapter's group and item clicks to the two
        // callback methods below.
        adapter = new GroupItemTreatmentAdapter(activity, groupList, inflater, groups, this);
        ExpandableListAdapterWrapper wrapper = new ExpandableListAdapterWrapper( adapter );
        groupList.setAdapter(wrapper);
        groupList.setClipToPadding(false);
        groupList.setChildIndicator(null);
        groupList.setChildDivider(context.getResources().getDrawable(R.color.mpl_dark));
        // Collapses the previously open group when another opens. For example, with group 1 open,
        // expanding group 3 collapses 1 and sets expandedGroup to 3.
        groupList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != expandedGroup) {
                    groupList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });


        // Returning true marks every child click as consumed by this listener.
        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {


                if (groups != null && groups.size() > 0) {
                    TreatmentType product = groups.get(groupPosition).getTreatmentTypeArrayList().get(childPosition);
                }


                return true;
            }
        });

    }


    /**
     * Empty groups act as a final choice. If group 2 has zero types, the listener gets (group,
     * null) and the dialog closes. Otherwise the list scrolls to the group and toggles its
     * expanded state.
     */
    @Override
    public void onTreatmentGroupClicked(TreatmentGroup treatmentGroup, int groupPosition) {

        if(groups.get(groupPosition).getTreatmentTypeArrayList().size() == 0){
            listener.onTreamentTypeSelected(treatmentGroup,null);
            dialog.dismiss();
        }else{
            groupList.smoothScrollToPosition(groupPosition);
            if (groupList.isGroupExpanded(groupPosition)) {
                groupList.collapseGroup(groupPosition);
            } else {
                groupList.expandGroup(groupPosition);
            }
        }
    }

    /**
     * A type pick returns both the group and the type, then closes the dialog.
     */
    @Override
    public void onTreatmentItemClicked(TreatmentGroup treatmentGroup, TreatmentType type) {
        listener.onTreamentTypeSelected(treatmentGroup,type);
        dialog.dismiss();
    }


    /**
     * The type argument is null when a group without types was chosen, so implementations must
     * handle that case.
     */
    public interface onTreatmentTypeListener {
        void onTreamentTypeSelected(TreatmentGroup treatmentGroup, TreatmentType type);
    }



}
