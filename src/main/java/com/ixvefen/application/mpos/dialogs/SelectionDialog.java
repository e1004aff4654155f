/*
 * Builds the app's pick-list dialogs, all inflated from the same product_sort_filter layout and
 * most anchored to the bottom of the screen with a transparent window. A show method fills that
 * layout's list from a data store or from the caller. It wires row taps or a Done button to one
 * method of the onSelectionListener stored at construction, then dismisses, and most dismiss
 * listeners hide the soft keyboard. Multi-select pickers append checked rows to a list the caller
 * passes in and hand that same list back. The batch picker differs: it uses a BottomSheetDialog
 * and its own BatchSelectionListener, with staff users narrowed by updateStaffBatchList.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.BatchSpinnerAdapter;
import com.ixvefen.application.mpos.adapter.CustomerGroupSelectionAdapter;
import com.ixvefen.application.mpos.adapter.ModifierGroupSelectionAdapter;
import com.ixvefen.application.mpos.adapter.TaxSelectionAdapter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Role;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectionDialog {

    /**
     * listener is interface object which is used to passed user selected value to the caller class
     */
    onSelectionListener listener;
    //set the listener object via constructer
    public SelectionDialog(onSelectionListener listener) {
        // Every onSelectionListener callback below goes through this field, so a null listener
        // would throw on the first pick.
        this.listener = listener;
    }

    /**
     *Creates the Brand List
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     */
    public void showBrandDialog(final Activity activity, LayoutInflater inflater) {
        // No parent is passed, so sizing comes from the window settings below rather than from the
        // layout root's params.
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Together with bottom gravity, this makes the dialog a full-width sheet along the bottom
        // edge.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window is transparent, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        // The create-new entry is made visible here, but its click handler below acts only when
        // the host is a ProductActivity.
        dialogLayout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_header.setText(activity.getString(R.string.select_brand));
        // Row 0 is a placeholder Brand carrying only the localized "none" name, followed by the
        // stored brands. This keeps brands and brands_str on the same indices: a tap at position 3
        // reports brands.get(3), the third stored brand.
        List<Brand> brands = new ArrayList<>();
        Brand brand = new Brand();
        brand.setBrandName(listView.getContext().getString(R.string.none));

        brands.add(brand);
        brands.addAll(BrandRepository.getBrandList());

        List<String> brands_str = new ArrayList<>();
        //add brands name into list which will be display in the dialog box
        for (Brand item :
                brands) {
            brands_str.add(item.getBrandName());
        }
        //assign the array adapter on the listview backkground
        ArrayAdapter brandAdapter = new ArrayAdapter(activity, R.layout.default_list_item, brands_str);
        listView.setAdapter(brandAdapter);
        //work when user select any brand from list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the whole Brand object; the first row hands back the placeholder built
                // above, not a stored brand.
                listener.onBrandSelection(brands.get(position));
                dialog.dismiss();

            }
        });

        //work when user wants to create new brands
        dialogLayout.findViewById(R.id.tv_create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host activity the tap does nothing and the picker stays open.
                // Dismissing first closes the picker before the add-brand screen opens.
                if (activity instanceof ProductActivity) {
                    dialog.dismiss();
                    ((ProductActivity) activity).showAddBrandFragment();
                }
            }
        });

        //work when dialog dismiss, then keypad hides automatically.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // On layouts flagged isTabLayout, the window attributes CommonUtils computes from the
        // dialog, activity and factor 0.6 take over from the full-width bottom sizing set earlier.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.show();
            }
        });


        // Shown only after all listeners and sizing are in place; several other pickers show first
        // and fill the live views afterwards.
        dialog.show();

    }


    /**
     * Creates the Measurement Unit List
     *
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     */
    public void showMeasurementUnitDialog(final Activity activity, LayoutInflater inflater) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        // The dialog is already on screen here; the header, rows and click handler are filled into
        // its live views after this call.
        dialog.show();
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_header.setText(inflater.getContext().getString(R.string.select_unit));
        // Only principal units are offered, and units_str is built in the same order, so a tapped
        // row position indexes units directly.
        List<MeasurementUnit> units = MeasurementUnitDao.getPrincipalMeasurementUnits();
        List<String> units_str = new ArrayList<>();
        //add measure name string into list which will be display in the dialog box
        for (MeasurementUnit item :
                units) {
            units_str.add(item.getName());
        }

        //assign the array adapter on the listview backkground
        listView.setAdapter(new ArrayAdapter(activity, R.layout.default_list_item, units_str));
        //work when user select any measurement unit from list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                listener.onMeasurementUnitSelection(units.get(position));
                dialog.dismiss();

            }
        });
        //work when dialog dismiss, then keypad hides automatically.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // Same tablet sizing as the brand picker, with factor 0.6.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }

    }





    /**
     * Creates the The Category List
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     * @param disabledCategory // category that is left out of the list
     * @param filter // passed to the category query
     */
    public void showCategoryDialog(final Activity activity, LayoutInflater inflater, Category disabledCategory, String filter) {
        // Unlike most pickers here, no bottom gravity is set, so the window keeps the theme's
        // default placement. ADJUST_RESIZE lets the window shrink when the keyboard opens for the
        // search field.
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null, false);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(dialogLayout);
        dialog.show();
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        RelativeLayout searchLayout = dialogLayout.findViewById(R.id.ll_search);
        EditText etSearch = dialogLayout.findViewById(R.id.et_item_search);
        etSearch.setHint("Search By Category Name, Category ID");
        searchLayout.setVisibility(View.VISIBLE);
        tv_header.setText(inflater.getContext().getString(R.string.select_categoy));
        List<Category> listCategory = new ArrayList<>();
        List<String> categories_str = new ArrayList<>();
        //add none category accroding to the disabledCategory object
        if (disabledCategory == null) {
            Category category = new Category();
            category.setCategoryName("None");
            listCategory.add(category);
        }
        // filter is passed straight to CategoryDao, and the returned categories follow the
        // optional "None" row.
        listCategory.addAll(CategoryDao.getCategoryList(filter));

        // Finds the disabled entry through Category.equals; remove drops only its first match, and
        // nothing changes when the query result does not contain it.
        if (disabledCategory != null && listCategory.contains(disabledCategory)) {
            listCategory.remove(disabledCategory);
        }

        //add categoryName into list which will be display in the dialog box
        for (Category item :
                listCategory) {
            categories_str.add(item.getCategoryName());
        }
        //assign the array adapter on the listview backkground
        final ArrayAdapter<Category> categoryAdapter = new ArrayAdapter<Category>(activity, R.layout.default_list_item, listCategory);
        listView.setAdapter(categoryAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter filters asynchronously and then replaces the rows it shows, so
                // later row positions refer to the filtered list.
                categoryAdapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //work when user select any category from list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current, possibly filtered, list, so the position
                // maps to the right category during a search. For example, if typing leaves only
                // one category at position 0, getItem(0) returns it whatever its original index
                // was. The name reported is toString(), the same text the row shows.
                listener.onCategorySelection(categoryAdapter.getItem(position).getCategoryID(), categoryAdapter.getItem(position).toString());
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }


    /**
     * Creates the All User List
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     */
    public void showUserDialog(final Activity activity, LayoutInflater inflater) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        dialog.show();
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_header.setText(inflater.getContext().getString(R.string.select_user));

        // Row 0 is the literal "All", so employee_str is one entry longer than employees and each
        // later row sits one index ahead.
        List<Employee> employees = EmployeeStore.getEmployeeList();
        List<String> employee_str = new ArrayList<>();
        employee_str.add("All");
        //add name string into list which will be display in the dialog box
        for (Employee item :
                employees) {
            employee_str.add(item.getUserName());
        }
        //assign the array adapter on the listview backkground
        listView.setAdapter(new ArrayAdapter(activity, R.layout.default_list_item, employee_str));
        //work when user select any user from list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 reports id -1 with the name "All". Any other row maps back by subtracting
                // one, so position 2 reports the ID of employees.get(1) with that employee's user
                // name.
                listener.onEmployeeSelection(
                        position == 0 ? -1 :
                                employees.get(position - 1).getID(),
                        employee_str.get(position));
                dialog.dismiss();

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }

    }


    /**
     * Creates the The Remark List
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     * @param selectedRemark // when remark is selected by user then remark selected appear in value and set the checkbox selected in the dialog,
     * @param remarks // remarks to choose from
     */
    public void showRemarksDialog(final Activity activity, final LayoutInflater inflater, String selectedRemark, final List<Remark> remarks) {
        final View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(dialogLayout);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.show();
            }
        });
        ((TextView) dialogLayout.findViewById(R.id.filter_header)).setText(activity.getString(R.string.choose_a_remark));
        ((TextView) dialogLayout.findViewById(R.id.tv_empty_msg)).setText(activity.getString(R.string.no_remarks_available));
        final ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        RelativeLayout searchLayout = dialogLayout.findViewById(R.id.ll_search);
        EditText etSearch = dialogLayout.findViewById(R.id.et_item_search);
        etSearch.setHint("Search Remark");
        etSearch.clearFocus();
        // With no remarks, the empty-state message is shown and search is hidden because there is
        // nothing to filter; the create-new entry below stays available.
        if (remarks.size() == 0) {
            dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
        // Stays at row 0 when selectedRemark matches nothing or is null, because
        // equalsIgnoreCase(null) returns false; with duplicates the last case-insensitive match
        // wins. For example, remarks "No ice" and "Less sugar" with selectedRemark "less SUGAR"
        // give index 1.
        int selectItem = 0;
        //add name string into list which will be display in the dialog box
        ArrayList<HashMap<String, String>> remarksMap = new ArrayList<>();
        for (int i = 0; i < remarks.size(); i++) {
            if (remarks.get(i).getRemark().equalsIgnoreCase(selectedRemark))
                selectItem = i;
            // Each row is a map read by SimpleAdapter: "name" fills tv_sort_value and "image" is
            // bound to iv_sort_radio, with the same fixed value for every row.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", remarks.get(i).getRemark());
            map.put("image", "2131232114");
            remarksMap.add(map);
        }

        String[] from = {"name", "image"};
        int[] to = {R.id.tv_sort_value, R.id.iv_sort_radio};

        final SimpleAdapter adapter = new SimpleAdapter(activity, remarksMap, R.layout.layout_single_item_selection, from, to);
        listView.setAdapter(adapter);
        //work when user select any remark from list

        listView.setItemsCanFocus(true);
        // Single-choice mode has to be set before setItemChecked, which then checks the
        // preselected row so it shows as chosen.
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        listView.setItemChecked(selectItem, true);
        // The picker starts in list mode: the create-new entry is visible and Done stays hidden
        // until that entry is tapped.
        dialogLayout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
        dialogLayout.findViewById(R.id.iv_done).setVisibility(View.GONE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Filtering runs only when there are remarks. SimpleAdapter's filter replaces the
                // rows it shows, so later tap positions refer to the filtered rows, not to
                // remarks.
                if (adapter != null && remarks.size() > 0)
                    adapter.getFilter().filter(value);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because filtering shifts positions, the tapped map is looked up in remarksMap to
                // recover its original index. HashMap equality compares contents, so two remarks
                // with the same text resolve to the first, and a map that is not found falls back
                // to 0. For example, a search leaving "Less sugar" alone at position 0 finds its
                // map at index 1 and reports remarks.get(1).
                int pos = remarksMap.contains(parent.getAdapter().getItem(position)) ?
                        remarksMap.indexOf(parent.getAdapter().getItem(position)) : 0;
                listener.onRemarksSelection(remarks.get(pos));
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry sets an error on the field and keeps the dialog open without
                // reporting anything.
                if (((EditText) dialogLayout.findViewById(R.id.et_add_remarks)).getText().toString().length() == 0) {
                    ((EditText) dialogLayout.findViewById(R.id.et_add_remarks)).setError(inflater.getContext().getString(R.string.enter_remarks));
                } else {
                    Remark remark = new Remark();

                    remark.setRemark(((EditText) dialogLayout.findViewById(R.id.et_add_remarks)).getText().toString());
                    // The new remark is inserted at the front of the remarks list the caller
                    // passed in, then reported as that first element, so the caller's list grows
                    // by one.
                    remarks.add(0, remark);
                    listener.onRemarksSelection(remarks.get(0));
                    dialog.dismiss();
                }
            }
        });
        dialogLayout.findViewById(R.id.tv_create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to add mode: the new-remark form and Done appear, while the create
                // entry and empty message are hidden.
                dialogLayout.findViewById(R.id.new_remark_layout).setVisibility(View.VISIBLE);
                dialogLayout.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
                dialogLayout.findViewById(R.id.tv_create_new).setVisibility(View.GONE);
                dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);
            }
        });
        dialogLayout.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.findViewById(R.id.new_remark_layout).setVisibility(View.GONE);
                dialogLayout.findViewById(R.id.iv_done).setVisibility(View.GONE);
                dialogLayout.findViewById(R.id.tv_create_new).setVisibility(View.VISIBLE);
                // Cancelling restores the empty message only when there are still no remarks,
                // matching the initial state set earlier.
                if (remarks.size() == 0)
                    dialog.findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        dialog.show();

    }

    /**
     * Creates the The Card  List
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     * @param isWallet // when isWallet true represent the this request comes from wallet like Pay with Wallet other wise card.
     */

    public void showCardTypeDialog(final Activity activity, LayoutInflater inflater, final boolean isWallet) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        // Shown before the header and rows exist; the list and click handler are filled into the
        // live views below.
        dialog.show();
        List walletGlobalTypeBeans = new ArrayList<>();
        List<String> cardGlobalTypeBeans = new ArrayList<>();
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        List<String> names;
        // Card mode lists names from all card global types. Wallet mode takes only active wallet
        // types and passes them through CommonUtils.createWalletSequence before names are read.
        if (!isWallet) {
            tv_header.setText(inflater.getContext().getString(R.string.select_card_type));
            names = CommonUtils.getGlobalCardTypeNameList(activity, GlobalTypeParser.getCardGlobalTypes());

        } else {
            tv_header.setText(inflater.getContext().getString(R.string.select_wallet));
            walletGlobalTypeBeans = CommonUtils.createWalletSequence(GlobalTypeParser.getActiveWalletGlobalTypes());
            names = CommonUtils.getGlobalWalletTypeNameList(activity, walletGlobalTypeBeans);

        }
        listView.setAdapter(new ArrayAdapter(activity, R.layout.default_list_item, names));
        // The final copy lets the click handler capture the name list; positions index it directly
        // because the adapter shows the same list.
        final List<String> cardTypeNames = names;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reports the displayed name plus the isWallet flag, so a single callback serves
                // both card and wallet picks.
                listener.onCardTypeSelection(cardTypeNames.get(position), isWallet);
                dialog.dismiss();

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.show();
            }
        });
        // Tablet layouts use factor 0.5 here instead of the 0.6 used by the other pickers.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.5));
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {
                    dialog.show();
                }
            });

        }
    }

    /**
     * Creates the Customer Group List
     *
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     */
    public void showCustomerGroup(final Activity activity, LayoutInflater inflater, final List<CustomerGroup> selectedGroupsList) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        // Shown first. iv_done is then made visible because choices are confirmed with Done; this
        // picker sets no row-tap listener.
        dialog.show();
        dialogLayout.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);

        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        final ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_header.setText(activity.getString(R.string.select_groups));
        final List<CustomerGroup> customerGroups = CustomerGroupDatabase.getCustomerGroupList();
        // The adapter receives every group and the caller's current selection, and the list row at
        // position i stands for customerGroups.get(i).
        CustomerGroupSelectionAdapter adapter = new CustomerGroupSelectionAdapter(
                activity, customerGroups, selectedGroupsList, inflater);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        // Multiple-choice mode is what lets getCheckedItemPositions report checked rows on Done;
        // clearChoices first drops any earlier checks.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter.notifyDataSetChanged();


        dialogLayout.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every row and appends the checked ones to selectedGroupsList;
                // SparseBooleanArray.get returns false for rows never checked. For example, rows 0
                // and 2 checked with an empty incoming list yields groups 0 and 2.
                int count = listView.getCount();

                SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                for (int i = 0; i < count; i++) {
                    if (checkedItemPositions.get(i)) {

                        selectedGroupsList.add(customerGroups.get(i));

                    }
                }

                // The same list object the caller passed in is handed back, now including the
                // appended groups.
                listener.onCustomerGroupSelection(selectedGroupsList);
                dialog.dismiss();

            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Creates the The Modifiers Group List when user wants to select new group
     *
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     */
    public void showModifierGroup(final Activity activity, LayoutInflater inflater, final List<ModifierGroup> selectedGroups) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        dialog.show();
        dialogLayout.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        final ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_header.setText(activity.getString(R.string.select_groups));
        // Groups come from ModifierDao with the arguments null and true, and their order defines
        // the row positions read on Done.
        final List<ModifierGroup> groups = ModifierDao.getModifierGroups(null, true);
        ModifierGroupSelectionAdapter adapter = new ModifierGroupSelectionAdapter(
                activity, groups, selectedGroups, inflater);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter.notifyDataSetChanged();
        dialogLayout.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = listView.getCount();

                SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                // Same pattern as the customer-group picker: checked positions index groups, and
                // the matches are appended to selectedGroups before it is passed back.
                for (int i = 0; i < count; i++) {
                    if (checkedItemPositions.get(i)) {
                        selectedGroups.add(groups.get(i));
                    }
                }
                listener.onModifierGroupSelection(selectedGroups);
                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // Tablet sizing with factor 0.6, applied after the dialog is already showing.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }
    }

    //To create Tax Dialog on bottom to show the tax list and user can select items from that list.
    public void showTaxDialog(final Activity activity, LayoutInflater inflater, final List<Tax> taxToSelect) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        dialog.show();
        dialogLayout.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);

        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        final ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_header.setText(activity.getString(R.string.select_taxes));
        // Lists every tax from TaxRepository; taxToSelect serves both as the adapter's initial
        // selection and as the list Done appends to.
        final List<Tax> taxes = TaxRepository.getTaxList();
        TaxSelectionAdapter adapter = new TaxSelectionAdapter(
                activity, taxes, taxToSelect, inflater);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter.notifyDataSetChanged();
        dialogLayout.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = listView.getCount();
                SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                // Checked positions index taxes directly; the appended entries join whatever
                // taxToSelect already held before it is reported.
                for (int i = 0; i < count; i++) {
                    if (checkedItemPositions.get(i)) {
                        taxToSelect.add(taxes.get(i));

                    }
                }

                listener.onTaxSelection(taxToSelect);
                dialog.dismiss();

            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }

    }

    /**
     * Creates the The Roles List when user wants to change/ create roels
     *
     * @param activity //containes the activity to perform some activity
     * @param inflater //to use some layout under this activity
     * @param selectedRole // currently selected role
     */
    public void showRolesDialog(final Activity activity, LayoutInflater inflater, final String selectedRole) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        // Roles are loaded before the rows are built, and their order fixes the positions the
        // click handler reads.
        final List<Role> roles = RoleStore.getEmployeeRolesList();

        final ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        tv_header.setText(activity.getResources().getString(R.string.role));
        // The preselected row is found by case-insensitive name match; no match or a null
        // selectedRole leaves row 0 checked, and with duplicates the last match wins.
        int selectItem = 0;
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getName().equalsIgnoreCase(selectedRole))
                selectItem = i;

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", roles.get(i).getName());
            map.put("image", "2131232114");
            arrayList.add(map);
        }

        String[] from = {"name", "image"};
        int[] to = {R.id.tv_sort_value, R.id.iv_sort_radio};
        // Uses layout_single_choice rather than the remark picker's layout_single_item_selection,
        // with the same name and image keys.
        final SimpleAdapter adapter = new SimpleAdapter(activity, arrayList, R.layout.layout_single_choice, from, to);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        listView.setItemChecked(selectItem, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The role is reported through onCategorySelection with its role ID and name, so
                // the listener receives it the same way as a category pick and can only tell them
                // apart by which picker it opened.
                listener.onCategorySelection(roles.get(position).getRoleID(), roles.get(position).getName());
                dialog.dismiss();

            }
        });
        // Done keeps the role already chosen (a row's tap picks another).
        dialogLayout.findViewById(R.id.filter_done).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.show();
            }
        });

        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }

        dialog.show();

    }

    /**
     * Creates the The Tax List when user wants to select parent tax on tax splits
     * @param activity
     * @param inflater
     * @param parentTax tax shown as selected
     * @param disabledTax tax left out of the list
     */
    public void showParentTaxDialog(final Activity activity, LayoutInflater inflater, final Tax parentTax, final Tax disabledTax) {
        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        List<Tax> parentTaxList = new ArrayList<>();

        // Row 0 is a "None" tax built from the localized string; choosing it reports this new
        // object rather than a stored tax.
        Tax tax = new Tax(inflater.getContext().getString(R.string.none));
        parentTaxList.add(tax);
        // The disabled tax is skipped through equals, so it never appears as a choice; every other
        // stored tax follows "None" in repository order.
        for (Tax tax1 : TaxRepository.getTaxList()) {
            if (disabledTax != null && disabledTax.equals(tax1)) {
                continue;
            }
            parentTaxList.add(tax1);
        }
        final ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        TextView filter_header = dialogLayout.findViewById(R.id.filter_header);
        filter_header.setText(filter_header.getContext().getString(R.string.choose_parent_tax));
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        int selectedItem = 0;
        // parentTax is matched through equals. No match leaves row 0 ("None") checked, and with
        // duplicates the last equal entry wins.
        for (int i = 0; i < parentTaxList.size(); i++) {
            if (parentTaxList.get(i).equals(parentTax)) {
                selectedItem = i;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            // Row text is the tax name, a space, then the percent value in parentheses with a
            // percent sign: a tax named VAT with percent value p shows as "VAT (p%)".
            map.put("name", parentTaxList.get(i).getTaxName() + " (" + parentTaxList.get(i).getTaxPercent() + "%)");
            map.put("image", "2131232114");
            arrayList.add(map);
        }

        String[] from = {"name", "image"};
        int[] to = {R.id.tv_sort_value, R.id.iv_sort_radio};
        final SimpleAdapter adapter = new SimpleAdapter(activity, arrayList, R.layout.layout_single_choice, from, to);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        listView.setItemChecked(selectedItem, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The single choice is wrapped in a new one-element list so it can go through
                // onTaxSelection, the same callback the multi-select tax picker uses.
                List<Tax> taxes = new ArrayList<>();
                taxes.add(parentTaxList.get(position));
                listener.onTaxSelection(taxes);
                dialog.dismiss();

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }
        dialog.show();


    }

    /**
     * interface class which define the method use for user selects from dialog
     */

    public interface onSelectionListener {
        /**
         * Receives the tapped row's Brand, which may be the "none" placeholder from row 0.
         */
        void onBrandSelection(Brand brand);

        /**
         * Called by both the category picker and the roles picker; the roles picker passes a role
         * ID and role name.
         */
        void onCategorySelection(int id, String name);

        /**
         * Receives one of the principal measurement units.
         */
        void onMeasurementUnitSelection(MeasurementUnit units);

        /**
         * userId is -1 and userName is "All" when the first row is chosen.
         */
        void onEmployeeSelection(int userId, String userName);

        /**
         * Receives either an existing remark or a newly typed one that was inserted at the front
         * of the caller's list.
         */
        void onRemarksSelection(Remark remark);

        /**
         * name is a displayed card or wallet name, and isWallet tells which of the two lists it
         * came from.
         */
        void onCardTypeSelection(String name, boolean isWallet);

        /**
         * Gets the caller's own list with the checked groups appended.
         */
        void onCustomerGroupSelection(List<CustomerGroup> groups);

        /**
         * Gets the caller's own list with the checked modifier groups appended.
         */
        void onModifierGroupSelection(List<ModifierGroup> groups);

        /**
         * Gets either the caller's list with checked taxes appended or a one-element list from the
         * parent-tax picker.
         */
        void onTaxSelection(List<Tax> taxes);
    }

    public void showBatchInfo(final Activity activity, LayoutInflater inflater,
                              ArrayList<StoreBatch> result, final BatchSelectionListener listener) {

        View dialogLayout = inflater.inflate(R.layout.product_sort_filter, null);
        // A Material BottomSheetDialog rather than a plain Dialog; the show listener below forces
        // its sheet fully open.
        final BottomSheetDialog d = new BottomSheetDialog(activity);
        d.setContentView(dialogLayout);
        dialogLayout.findViewById(R.id.tv_create_new).setVisibility(View.GONE);

        // newest batches first
        Collections.sort(result, new Comparator<StoreBatch>() {
            @Override
            public int compare(StoreBatch o1, StoreBatch o2) {
                return o2.getStartDateLocal().compareTo(o1.getStartDateLocal());

            }
        });

        // Filtering runs after sorting, so the staff-only list keeps the newest-first order.
        final ArrayList<StoreBatch> staffBatchList = updateStaffBatchList(result);

        TextView tv_header = (TextView) dialogLayout.findViewById(R.id.filter_header);
        TextView tv_all_batch = dialogLayout.findViewById(R.id.tv_all_batch);
        tv_all_batch.setVisibility(View.VISIBLE);
        ListView listView = dialogLayout.findViewById(R.id.sorting_list);
        tv_all_batch.setVisibility(View.VISIBLE);
        tv_header.setText("Select Batch");


        BatchSpinnerAdapter batchSpinnerAdapter = new BatchSpinnerAdapter(activity, staffBatchList);
        listView.setAdapter(batchSpinnerAdapter);
        //work when user select any batch from list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fromAll is false for a single batch; the position indexes staffBatchList, the
                // list the adapter was built from.
                listener.OnBatchSelection(staffBatchList.get(position), false);
                d.dismiss();

            }
        });

        //work when user wants to create new brands
        dialogLayout.findViewById(R.id.tv_create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof ProductActivity) {
                    d.dismiss();
                    ((ProductActivity) activity).showAddBrandFragment();
                }
            }
        });

        //work when dialog dismiss, then keypad hides automatically.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // Tablet sizing with factor 0.6, applied to the bottom sheet's window before it is shown.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            d.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(d, activity, 0.6));
        }

        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material library's container for the sheet content.
                // Setting STATE_EXPANDED opens the sheet fully instead of at its collapsed peek
                // height.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);


            }
        });
        tv_all_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing all batches reports a null batch with fromAll true, so the receiver has
                // to check the flag before reading the batch.
                listener.OnBatchSelection(null, true);
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Returns a new list. A logged-in employee whose role name is "staff" (in any case) gets only
     * batches whose user name exactly equals theirs; anyone else, including when nobody is logged
     * in, gets every batch. For example, staff user "clerk1" keeps batches by "clerk1" but not by
     * "Clerk1".
     */
    public ArrayList<StoreBatch> updateStaffBatchList(List<StoreBatch> result) {
        ArrayList<StoreBatch> staffBatchList = new ArrayList<>();
        Employee employee;
        // The assignment inside the condition fetches the logged-in employee once and null-checks
        // it in the same step.
        if ((employee = EmployeeStore.getLoggedInEmployee()) != null) {
            if (employee.getUserRole().getName().equalsIgnoreCase("staff")) {
                for (StoreBatch batch :
                        result) {
                    if (batch.getUserName().equals(employee.getUserName())) {
                        staffBatchList.add(batch);
                    }
                }
            } else
                staffBatchList.addAll(result);
        } else
            staffBatchList.addAll(result);
        return staffBatchList;
    }

    /**
     * Kept apart from onSelectionListener and passed per call, so showBatchInfo reports through
     * this parameter rather than the listener field.
     */
    public interface BatchSelectionListener {

        public void OnBatchSelection(StoreBatch storeBatch, boolean fromAll);

    }
}
