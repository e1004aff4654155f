/*
 * Turns a name and number typed into a customer form into a single Customer, replaces QBApp's
 * customer list with it and asks the fragment to redraw its header, while choosing a customer from
 * a list only hides the keyboard. The fragment field must be assigned before either callback runs.
 */
package com.ixvefen.application.mpos.fragments;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class CustomerInfoCallback implements RefundWithoutInvoicePreviewFragment.GetCustomerInfo {
    RefundWithoutInvoicePreviewFragment fragment;

    @Override
    public void getCustomerInfo(String customerName, String customerNumber) {
        List<Customer> customers = new ArrayList<>();
        Customer customerInfo = new Customer();
        customerInfo.setFirstName(customerName);
        customerInfo.setPhone(customerNumber);
        customers.add(customerInfo);
        QBApp.getInstance().clearCustomerList();
        QBApp.getInstance().setCustomerList(customers);
        fragment.updateCustomerDetails();
    }

    @Override
    public void getCustomerFromList(Customer customerInfo) {
        CommonUtils.hideKeyboard(fragment.getActivity());
    }
}
