/*
 * Builds typed references to the add-customer form's views and hands them to its binding
 * superclass. A static table maps 117 view IDs to slots 1 through 117. The public constructor has
 * mapBindings walk the inflated tree and fill an array of 118 slots, with the root at slot 0. The
 * private constructor then casts each slot and passes the views to the superclass in that class's
 * parameter order. After construction only a dirty flag is tracked: invalidateAll sets it and
 * schedules a rebind, and executeBindings clears it without writing to any view, so the binding
 * serves as view lookup only.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;

/**
 * Supplies the view lookup and an empty rebind cycle for ProfileFormBinding, which receives every
 * looked-up view through its constructor.
 */
public class AddCustomerBindingImpl extends ProfileFormBinding  {
    /**
     * Null tells mapBindings there are no included layouts to bind separately for this class.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Key is a view's resource ID and value is the slot in the bindings array where mapBindings
     * stores that view. The static block fills it once, before any instance is built, and after
     * that it is only read, by every instance.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots start at 1 because slot 0 holds the root view, which has no entry in this table.
        // Each slot must be unique: two IDs sharing a slot would leave only one of the views
        // there, and the private constructor would cast and pass that one view in both positions.
        sViewsWithIds.put(R.id.rl_header, 1);
        sViewsWithIds.put(R.id.iv_cross, 2);
        sViewsWithIds.put(R.id.tv_sheet_header, 3);
        sViewsWithIds.put(R.id.tv_remove_customer, 4);
        sViewsWithIds.put(R.id.iv_save, 5);
        sViewsWithIds.put(R.id.tv_type_label, 6);
        sViewsWithIds.put(R.id.spinner_type, 7);
        sViewsWithIds.put(R.id.rg_customer_type, 8);
        sViewsWithIds.put(R.id.rb_individual, 9);
        sViewsWithIds.put(R.id.rb_company, 10);
        sViewsWithIds.put(R.id.layout_customer_group, 11);
        sViewsWithIds.put(R.id.label, 12);
        sViewsWithIds.put(R.id.iv_arrow, 13);
        sViewsWithIds.put(R.id.layout_added_groups, 14);
        sViewsWithIds.put(R.id.ll_individual, 15);
        sViewsWithIds.put(R.id.input_layout_name, 16);
        sViewsWithIds.put(R.id.et_customer_name, 17);
        sViewsWithIds.put(R.id.qr_code_label, 18);
        sViewsWithIds.put(R.id.input_layout_qrcode, 19);
        sViewsWithIds.put(R.id.et_qr_code, 20);
        sViewsWithIds.put(R.id.spinner_CountryCode, 21);
        sViewsWithIds.put(R.id.input_layout_phone, 22);
        sViewsWithIds.put(R.id.et_customer_phone, 23);
        sViewsWithIds.put(R.id.input_layout_email, 24);
        sViewsWithIds.put(R.id.et_customer_email, 25);
        sViewsWithIds.put(R.id.eg_gender, 26);
        sViewsWithIds.put(R.id.rb_male, 27);
        sViewsWithIds.put(R.id.rb_female, 28);
        sViewsWithIds.put(R.id.layout_add_shipping_address_individual, 29);
        sViewsWithIds.put(R.id.iv_add_address_individual, 30);
        sViewsWithIds.put(R.id.tv_add_address_individual, 31);
        sViewsWithIds.put(R.id.layout_saved_address_individual, 32);
        sViewsWithIds.put(R.id.layout_customer_shipping_address_individual, 33);
        sViewsWithIds.put(R.id.tv_shipping_address_individual, 34);
        sViewsWithIds.put(R.id.iv_shipping_address_edit_individual, 35);
        sViewsWithIds.put(R.id.layout_customer_billing_address_individual, 36);
        sViewsWithIds.put(R.id.tv_customer_billing_individual, 37);
        sViewsWithIds.put(R.id.iv_billing_address_edit_individual, 38);
        sViewsWithIds.put(R.id.input_layout_notes, 39);
        sViewsWithIds.put(R.id.et_customer_notes, 40);
        sViewsWithIds.put(R.id.rl_birthday, 41);
        sViewsWithIds.put(R.id.tv_label_dob, 42);
        sViewsWithIds.put(R.id.tv_birthday, 43);
        sViewsWithIds.put(R.id.rl_anniversary, 44);
        sViewsWithIds.put(R.id.tv_label_anniversary, 45);
        sViewsWithIds.put(R.id.tv_anniversary, 46);
        sViewsWithIds.put(R.id.line_fetch_balance, 47);
        sViewsWithIds.put(R.id.tv_panNumber, 48);
        sViewsWithIds.put(R.id.input_layout_pan, 49);
        sViewsWithIds.put(R.id.et_customer_pan, 50);
        sViewsWithIds.put(R.id.tv_aadhaar_number, 51);
        sViewsWithIds.put(R.id.input_layout_aadhaar_number, 52);
        sViewsWithIds.put(R.id.et_customer_aadhaar, 53);
        sViewsWithIds.put(R.id.rl_customer_balance_individual, 54);
        sViewsWithIds.put(R.id.tv_label_customer_balance_individual, 55);
        sViewsWithIds.put(R.id.tv_fetch_customer_balance, 56);
        sViewsWithIds.put(R.id.tv_customer_balance, 57);
        sViewsWithIds.put(R.id.ll_company, 58);
        sViewsWithIds.put(R.id.textView_gst, 59);
        sViewsWithIds.put(R.id.input_layout_company_gst, 60);
        sViewsWithIds.put(R.id.et_company_gst, 61);
        sViewsWithIds.put(R.id.input_layout_company_name, 62);
        sViewsWithIds.put(R.id.et_company_name, 63);
        sViewsWithIds.put(R.id.spinnerCountryCodeForCompanyPhone, 64);
        sViewsWithIds.put(R.id.input_layout_company_phone, 65);
        sViewsWithIds.put(R.id.et_company_phone, 66);
        sViewsWithIds.put(R.id.layout_companyPan, 67);
        sViewsWithIds.put(R.id.input_layout_company_pan_number, 68);
        sViewsWithIds.put(R.id.et_company_pan, 69);
        sViewsWithIds.put(R.id.input_layout_company_person, 70);
        sViewsWithIds.put(R.id.et_company_person_name, 71);
        sViewsWithIds.put(R.id.spinnerCountryCodeForCompanyPersonPhone, 72);
        sViewsWithIds.put(R.id.input_layout_company_person_phone, 73);
        sViewsWithIds.put(R.id.et_company_person_phone, 74);
        sViewsWithIds.put(R.id.cb_company_to_person_phone, 75);
        sViewsWithIds.put(R.id.input_layout_company_email, 76);
        sViewsWithIds.put(R.id.et_company_email, 77);
        sViewsWithIds.put(R.id.rl_customer_balance_company, 78);
        sViewsWithIds.put(R.id.tv_label_customer_balance_company, 79);
        sViewsWithIds.put(R.id.tv_fetch_customer_balance_company, 80);
        sViewsWithIds.put(R.id.tv_customer_balance_company, 81);
        sViewsWithIds.put(R.id.layout_add_shipping_address_company, 82);
        sViewsWithIds.put(R.id.iv_add_address_company, 83);
        sViewsWithIds.put(R.id.tv_add_address_company, 84);
        sViewsWithIds.put(R.id.layout_saved_address_company, 85);
        sViewsWithIds.put(R.id.layout_customer_shipping_address_company, 86);
        sViewsWithIds.put(R.id.tv_shipping_address_company, 87);
        sViewsWithIds.put(R.id.iv_shipping_address_edit_company, 88);
        sViewsWithIds.put(R.id.layout_customer_billing_address_company, 89);
        sViewsWithIds.put(R.id.tv_customer_billing_company, 90);
        sViewsWithIds.put(R.id.iv_billing_address_edit_company, 91);
        // Slots 92 to 117 are passed to the superclass in ascending order at the end of its
        // argument list. The earlier slots are instead interleaved in the superclass's own
        // parameter order.
        sViewsWithIds.put(R.id.btn_back, 92);
        sViewsWithIds.put(R.id.btn_lookup, 93);
        sViewsWithIds.put(R.id.btn_next, 94);
        sViewsWithIds.put(R.id.btn_retry_lookup, 95);
        sViewsWithIds.put(R.id.btn_validate_company_phone, 96);
        sViewsWithIds.put(R.id.btn_validate_phone, 97);
        sViewsWithIds.put(R.id.cb_same_address, 98);
        sViewsWithIds.put(R.id.et_balance, 99);
        sViewsWithIds.put(R.id.et_customer_address, 100);
        sViewsWithIds.put(R.id.et_delivery_address, 101);
        sViewsWithIds.put(R.id.et_pincode, 102);
        sViewsWithIds.put(R.id.extra_details_layout, 103);
        sViewsWithIds.put(R.id.india_fields, 104);
        sViewsWithIds.put(R.id.layout_customer_address, 105);
        sViewsWithIds.put(R.id.layout_customer_info, 106);
        sViewsWithIds.put(R.id.layout_customer_summary, 107);
        sViewsWithIds.put(R.id.layout_edit_customer, 108);
        sViewsWithIds.put(R.id.layout_edit_details, 109);
        sViewsWithIds.put(R.id.layout_edit_extras, 110);
        sViewsWithIds.put(R.id.layout_edit_options, 111);
        sViewsWithIds.put(R.id.layout_state, 112);
        sViewsWithIds.put(R.id.iv_edit_customer, 113);
        sViewsWithIds.put(R.id.iv_scan_qr, 114);
        sViewsWithIds.put(R.id.tv_credit_amount, 115);
        sViewsWithIds.put(R.id.tv_due_amount, 116);
        sViewsWithIds.put(R.id.tv_state_label, 117);
    
    }
    /**
     * mapBindings walks the root's view tree once and places each view whose ID appears in
     * sViewsWithIds into the slot the table gives it.
     */
    public AddCustomerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 118 is the array length: the highest index, 117, plus one for the root at 0. A new ID
        // placed above 117 needs this count raised, or the array is too short to hold it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 118, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and casts each slot to the type the superclass constructor
     * declares for that position. Arguments follow the superclass parameter order, not slot order.
     * The first view argument is bindings[75], the view with ID cb_company_to_person_phone, and
     * bindings[0], the root RelativeLayout, sits near the middle. If a layout change alters a
     * view's type, its cast throws ClassCastException when the binding is built.
     */
    private AddCustomerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, matching onFieldChange, which ignores
        // every call.
        super(bindingComponent, root,
            0
            , (com.ixvefen.application.mpos.views.CheckBox) bindings[75]
            , (android.widget.RadioGroup) bindings[26]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[77]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[61]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[63]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[69]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[71]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[74]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[66]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[53]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[25]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[17]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[40]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[50]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[23]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[52]
            , (com.google.android.material.textfield.TextInputLayout) bindings[76]
            , (com.google.android.material.textfield.TextInputLayout) bindings[60]
            , (com.google.android.material.textfield.TextInputLayout) bindings[62]
            , (com.google.android.material.textfield.TextInputLayout) bindings[68]
            , (com.google.android.material.textfield.TextInputLayout) bindings[70]
            , (com.google.android.material.textfield.TextInputLayout) bindings[73]
            , (com.google.android.material.textfield.TextInputLayout) bindings[65]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[39]
            , (com.google.android.material.textfield.TextInputLayout) bindings[49]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[5]
            , (android.widget.ImageView) bindings[88]
            , (android.widget.ImageView) bindings[35]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[12]
            , (android.widget.LinearLayout) bindings[82]
            , (android.widget.LinearLayout) bindings[29]
            , (com.ixvefen.application.mpos.utils.FlowLayout) bindings[14]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[67]
            , (android.widget.RelativeLayout) bindings[89]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[86]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[85]
            , (android.widget.LinearLayout) bindings[32]
            , (android.view.View) bindings[47]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[15]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[18]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[28]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[27]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[78]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.hbb20.CountryCodePicker) bindings[21]
            , (com.hbb20.CountryCodePicker) bindings[72]
            , (com.hbb20.CountryCodePicker) bindings[64]
            , (android.widget.Spinner) bindings[7]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[59]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[51]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[84]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[31]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[46]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[43]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[57]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[81]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[90]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[37]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[56]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[80]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[45]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[79]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[55]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[42]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[48]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[4]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[3]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[87]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[34]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[6]
            , (android.widget.Button) bindings[92]
            , (android.widget.Button) bindings[93]
            , (android.widget.Button) bindings[94]
            , (android.widget.Button) bindings[95]
            , (android.widget.Button) bindings[96]
            , (android.widget.Button) bindings[97]
            , (com.ixvefen.application.mpos.views.CheckBox) bindings[98]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[99]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[100]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[101]
            , (com.ixvefen.application.mpos.views.EditTextSemiBold) bindings[102]
            , (android.widget.LinearLayout) bindings[103]
            , (android.widget.LinearLayout) bindings[104]
            , (android.widget.LinearLayout) bindings[105]
            , (android.widget.LinearLayout) bindings[106]
            , (android.widget.LinearLayout) bindings[107]
            , (android.widget.LinearLayout) bindings[108]
            , (android.widget.LinearLayout) bindings[109]
            , (android.widget.LinearLayout) bindings[110]
            , (android.widget.LinearLayout) bindings[111]
            , (android.widget.LinearLayout) bindings[112]
            , (android.widget.ImageView) bindings[113]
            , (android.widget.ImageView) bindings[114]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[115]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[116]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[117]);
        // rlItem6 is the superclass field filled from bindings[0]. Its plain view tag is
        // cleared here. The binding itself is attached separately by setRootTag.
        this.rlItem6.setTag(null);
        // Stores this binding on the root view so the library can later find it from that view,
        // for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings reports
        // true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under this object's lock, so setting the
        // flag here cannot interleave with the reset in executeBindings.
        synchronized(this) {
                // One bit is enough because the flag only records that a rebind is owed. This
                // replaces the all-ones starting value from the field initializer, which runs
                // after the superclass constructor returns and before the private constructor's
                // body calls this method.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released. requestRebind schedules executeBindings to run later
        // instead of running it now.
        requestRebind();
    }

    /**
     * Reports whether a rebind is still owed: true from invalidateAll until executeBindings resets
     * the flag to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        // The read also takes the lock, so it sees a value that invalidateAll wrote under the lock
        // on another thread.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rebind pass only resets the flag and sets no view property, so rebinding never changes
     * what the form shows.
     */
    @Override
    protected void executeBindings() {
        // Under the same lock, an invalidateAll either lands before this reset and is absorbed by
        // it, or lands after and leaves the flag set for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returning false means no observed change ever marks this binding dirty. With zero local
     * fields given to the superclass, nothing is registered for observation.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts any variable ID and value, stores nothing and reports true. A caller setting a
     * variable on this binding therefore sees success, with no effect on any view.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
