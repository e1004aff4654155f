/*
 * Wires twenty-five views of a service form into ServiceFragment's fields, and unbind nulls the
 * same twenty-five in the same order. The views cover name, price, HSN code, duration and extra
 * time fields, the category, gender, tax, charge, block time and treatment type selectors with
 * their containers, the image views, the save control and a service type label. The constructor
 * resolves each ID under the source view and casts it to the class given. unbind can run only once
 * per binding object.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ServiceFragment_ViewBinding implements Unbinder {
    private ServiceFragment fragment;

    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        // Binding is eager and sequential. If any ID is missing or holds another view class, an
        // exception stops the constructor, and the fields before it stay assigned while the rest
        // stay unset.
        this.fragment = target;
        target.etServiceName = Utils.findRequiredViewAsType(source, R.id.et_service_name, "field 'etServiceName'", EditText.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.etServicePrice = Utils.findRequiredViewAsType(source, R.id.et_service_price, "field 'etServicePrice'", EditText.class);
        target.etServiceHsnCode = Utils.findRequiredViewAsType(source, R.id.et_service_hsn_code, "field 'etServiceHsnCode'", EditText.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
        target.checkBoxPriceIncludes = Utils.findRequiredViewAsType(source, R.id.price_includes_tax, "field 'checkBoxPriceIncludes'", CheckBox.class);
        // Though named as spinners, this field and the tax, charges, block time and treatment type
        // selectors are bound as RelativeLayout. So the layout must declare RelativeLayout, or a
        // subclass of it, at those IDs.
        target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'genderSpinner'", RelativeLayout.class);
        target.etServiceDuration = Utils.findRequiredViewAsType(source, R.id.et_service_duration, "field 'etServiceDuration'", EditText.class);
        target.spinnerTax = Utils.findRequiredViewAsType(source, R.id.ll_tax_spinner, "field 'spinnerTax'", RelativeLayout.class);
        target.spinnerCharges = Utils.findRequiredViewAsType(source, R.id.ll_charges_spinner, "field 'spinnerCharges'", RelativeLayout.class);
        // Two separate containers are bound for taxes and charges, next to the RelativeLayout
        // selectors above them and the tax list layout further down. Each maps to its own ID.
        target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_tax_container, "field 'layoutTaxes'", LinearLayout.class);
        target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_charges_container, "field 'layoutCharges'", LinearLayout.class);
        target.tvGenderName = Utils.findRequiredViewAsType(source, R.id.tv_gender_name, "field 'tvGenderName'", TextView.class);
        target.mBlockTimeSpinner = Utils.findRequiredViewAsType(source, R.id.block_time_spinner, "field 'mBlockTimeSpinner'", RelativeLayout.class);
        target.tvBlockTimeType = Utils.findRequiredViewAsType(source, R.id.tv_block_time_type, "field 'tvBlockTimeType'", TextView.class);
        target.tvTreatmentType = Utils.findRequiredViewAsType(source, R.id.tv_treatment_type, "field 'tvTreatmentType'", TextView.class);
        target.spinnerTreatmentType = Utils.findRequiredViewAsType(source, R.id.treatment_type_spinner, "field 'spinnerTreatmentType'", RelativeLayout.class);
        target.layoutTreatmentType = Utils.findRequiredViewAsType(source, R.id.ll_treatment_type, "field 'layoutTreatmentType'", LinearLayout.class);
        target.etServiceExtraTimeDuration = Utils.findRequiredViewAsType(source, R.id.et_service_extra_timeduration, "field 'etServiceExtraTimeDuration'", EditText.class);
        target.saveService = Utils.findRequiredViewAsType(source, R.id.service_save, "field 'saveService'", TextView.class);
        // The image field is bound to the add-image ID and the initial title to the
        // product-initial ID, so each field takes whatever view the layout puts at those IDs.
        target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'ivProductImage'", ImageView.class);
        target.tvInitialTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_initial, "field 'tvInitialTitle'", TextView.class);
        target.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
        target.layoutListTaxLayout = Utils.findRequiredViewAsType(source, R.id.tax_list_layout, "field 'layoutListTaxLayout'", LinearLayout.class);
        target.textViewServiceType = Utils.findRequiredViewAsType(source, R.id.textViewServiceType, "field 'textViewServiceType'", TextView.class);
    }

    @Override
    public void unbind() {
        // The stored reference works as a one-shot flag: after the first unbind it is null, and
        // any later call throws IllegalStateException.
        ServiceFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Every field assigned in the constructor is nulled here, so the fragment stops referring
        // to the detached views.
        target.etServiceName = null;
        target.tvCategoryName = null;
        target.etServicePrice = null;
        target.etServiceHsnCode = null;
        target.layoutCategory = null;
        target.checkBoxPriceIncludes = null;
        target.genderSpinner = null;
        target.etServiceDuration = null;
        target.spinnerTax = null;
        target.spinnerCharges = null;
        target.layoutTaxes = null;
        target.layoutCharges = null;
        target.tvGenderName = null;
        target.mBlockTimeSpinner = null;
        target.tvBlockTimeType = null;
        target.tvTreatmentType = null;
        target.spinnerTreatmentType = null;
        target.layoutTreatmentType = null;
        target.etServiceExtraTimeDuration = null;
        target.saveService = null;
        target.ivProductImage = null;
        target.tvInitialTitle = null;
        target.ivDefaultImage = null;
        target.layoutListTaxLayout = null;
        target.textViewServiceType = null;
    }
}
