/*
 * Holds public final references to the views of a code entry screen: four EditText fields etOtp1
 * to etOtp4, a LinearLayout, a toolbar view and five TextViewSemiBold labels. A subclass passes
 * all eleven views to the protected constructor. That constructor hands the binding component,
 * root and local field count to ViewDataBinding and then stores each view.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class OtpBaseBinding extends ViewDataBinding {

    public final EditText etOtp1;
    public final EditText etOtp2;
    public final EditText etOtp3;
    public final EditText etOtp4;
    public final LinearLayout llEnterOtp;
    /**
     * Typed as plain View, so any toolbar-specific method needs a cast.
     */
    public final View toolbar;
    public final TextViewSemiBold tvEnterOtp;
    public final TextViewSemiBold tvNext;
    public final TextViewSemiBold tvOtpMobileNumber;
    public final TextViewSemiBold tvOtpMessage;
    public final TextViewSemiBold tvResendOtp;

    /**
     * The four EditText arguments come first, in the same order as the fields etOtp1 to etOtp4.
     * Passing them out of order still compiles.
     */
    protected OtpBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditText etOtp1
            , EditText etOtp2
            , EditText etOtp3
            , EditText etOtp4
            , LinearLayout llEnterOtp
            , View toolbar
            , TextViewSemiBold tvEnterOtp
            , TextViewSemiBold tvNext
            , TextViewSemiBold tvOtpMobileNumber
            , TextViewSemiBold tvOtpMessage
            , TextViewSemiBold tvResendOtp
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etOtp1 = etOtp1;
        this.etOtp2 = etOtp2;
        this.etOtp3 = etOtp3;
        this.etOtp4 = etOtp4;
        this.llEnterOtp = llEnterOtp;
        this.toolbar = toolbar;
        this.tvEnterOtp = tvEnterOtp;
        this.tvNext = tvNext;
        this.tvOtpMobileNumber = tvOtpMobileNumber;
        this.tvOtpMessage = tvOtpMessage;
        this.tvResendOtp = tvResendOtp;
    }

}
