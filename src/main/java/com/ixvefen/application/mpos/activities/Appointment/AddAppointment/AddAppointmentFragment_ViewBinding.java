/*
 * Links AddAppointmentFragment's view fields to views in an inflated layout and later releases
 * them, serving as the Unbinder for this fragment. The constructor looks up each field by id in
 * the source view with Utils.findRequiredViewAsType, which fails with the quoted field description
 * if the view is absent or of another type. unbind nulls every field and the stored target, so it
 * can succeed only once per binding.
 */
package com.ixvefen.application.mpos.activities.Appointment.AddAppointment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddAppointmentFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings have already been cleared.
     */
    private AddAppointmentFragment target;

    public AddAppointmentFragment_ViewBinding(AddAppointmentFragment target, View source) {
        this.target = target;

        // Each lookup names its field in the failure message, so a layout missing an id points
        // directly at the field affected.
        target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDelete'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvToolbarTitle'", TextView.class);
        // The id tv_add_customer is cast to LinearLayout here, which must match the view type in
        // the layout.
        target.llAddCustomer = Utils.findRequiredViewAsType(source, R.id.tv_add_customer, "field 'llAddCustomer'", LinearLayout.class);
        target.tvAddServiceBtn = Utils.findRequiredViewAsType(source, R.id.tv_add_service, "field 'tvAddServiceBtn'", TextView.class);
        target.llCustomerDetails = Utils.findRequiredViewAsType(source, R.id.customer_details_container, "field 'llCustomerDetails'", RelativeLayout.class);
        target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'", TextView.class);
        target.ivCustomerEdit = Utils.findRequiredViewAsType(source, R.id.iv_customer_edit, "field 'ivCustomerEdit'", ImageView.class);
        target.ivCustomerRemove = Utils.findRequiredViewAsType(source, R.id.iv_customer_del, "field 'ivCustomerRemove'", ImageView.class);
        target.etAppointmentDate = Utils.findRequiredViewAsType(source, R.id.et_appointment_date, "field 'etAppointmentDate'", EditText.class);
        target.etAppointmentTime = Utils.findRequiredViewAsType(source, R.id.et_appointment_time, "field 'etAppointmentTime'", EditText.class);
        target.cbRecurringAppointment = Utils.findRequiredViewAsType(source, R.id.recurring_checkbox, "field 'cbRecurringAppointment'", CheckBox.class);
        target.layoutRepeatFrequency = Utils.findRequiredViewAsType(source, R.id.layout_repeat_frequency, "field 'layoutRepeatFrequency'", LinearLayout.class);
        target.tvAppointmentSave = Utils.findRequiredViewAsType(source, R.id.appointment_save, "field 'tvAppointmentSave'", TextView.class);
        target.etRepeatCount = Utils.findRequiredViewAsType(source, R.id.et_repeat_count, "field 'etRepeatCount'", EditText.class);
        target.etRepeatFrequency = Utils.findRequiredViewAsType(source, R.id.et_repeat_frequency, "field 'etRepeatFrequency'", EditText.class);
        target.rvServiceList = Utils.findRequiredViewAsType(source, R.id.service_list, "field 'rvServiceList'", RecyclerView.class);
        target.noServiceLayout = Utils.findRequiredViewAsType(source, R.id.no_service_layout, "field 'noServiceLayout'", TextView.class);
        target.rlAvailMemberships = Utils.findRequiredViewAsType(source, R.id.rl_avail_memberships, "field 'rlAvailMemberships'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AddAppointmentFragment target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException instead
        // of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so the binding itself no
        // longer holds the fragment.
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment stops holding views
        // from the destroyed layout.
        target.ivBackButton = null;
        target.ivDelete = null;
        target.tvToolbarTitle = null;
        target.llAddCustomer = null;
        target.tvAddServiceBtn = null;
        target.llCustomerDetails = null;
        target.tvCustomerType = null;
        target.tvCustomerName = null;
        target.tvCustomerPhone = null;
        target.ivCustomerEdit = null;
        target.ivCustomerRemove = null;
        target.etAppointmentDate = null;
        target.etAppointmentTime = null;
        target.cbRecurringAppointment = null;
        target.layoutRepeatFrequency = null;
        target.tvAppointmentSave = null;
        target.etRepeatCount = null;
        target.etRepeatFrequency = null;
        target.rvServiceList = null;
        target.noServiceLayout = null;
        target.rlAvailMemberships = null;
    }
}
