/*
 * Shared view holder for the two OTP screens: EnterOtpBindingImpl and OtpBindingImpl look up their
 * layouts' views and pass them to the constructor, which stores each one in a public final field
 * that callers use directly. Fields for views a layout lacks are null: EnterOtpBindingImpl passes
 * null for backImage, bottomImage, tvHeaderMsg and tvOtpMobileNumber, and OtpBindingImpl passes
 * null for layoutEnterOtp.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class OtpBindingBase extends ViewDataBinding {
    public final android.widget.ImageView backImage;
    public final android.widget.ImageView bottomImage;
    /**
     * etOtp1 to etOtp4 are filled by both subclasses, so they are non-null in either one.
     */
    public final android.widget.EditText etOtp1;
    public final android.widget.EditText etOtp2;
    public final android.widget.EditText etOtp3;
    public final android.widget.EditText etOtp4;
    public final android.widget.LinearLayout layoutEnterOtp;
    public final com.ixvefen.application.mpos.views.TextViewSemiBold tvEnterOtp;
    public final com.ixvefen.application.mpos.views.TextViewBold tvHeaderMsg;
    public final com.ixvefen.application.mpos.views.TextViewBold tvNext;
    public final com.ixvefen.application.mpos.views.TextViewRegular tvOtpMobileNumber;
    public final com.ixvefen.application.mpos.views.TextViewRegular tvOtpMessage;
    public final com.ixvefen.application.mpos.views.TextViewRegular tvResend;
    public final com.ixvefen.application.mpos.views.TextViewRegular tvResendOtp;
    public final com.ixvefen.application.mpos.views.TextViewRegular tvResentCountdown;
    /**
     * Both subclasses depend on this parameter order: each passes its bindings slots in exactly
     * this sequence, with null for absent views.
     */
    protected OtpBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backImage
        , android.widget.ImageView bottomImage
        , android.widget.EditText etOtp1
        , android.widget.EditText etOtp2
        , android.widget.EditText etOtp3
        , android.widget.EditText etOtp4
        , android.widget.LinearLayout layoutEnterOtp
        , com.ixvefen.application.mpos.views.TextViewSemiBold tvEnterOtp
        , com.ixvefen.application.mpos.views.TextViewBold tvHeaderMsg
        , com.ixvefen.application.mpos.views.TextViewBold tvNext
        , com.ixvefen.application.mpos.views.TextViewRegular tvOtpMobileNumber
        , com.ixvefen.application.mpos.views.TextViewRegular tvOtpMessage
        , com.ixvefen.application.mpos.views.TextViewRegular tvResend
        , com.ixvefen.application.mpos.views.TextViewRegular tvResendOtp
        , com.ixvefen.application.mpos.views.TextViewRegular tvResentCountdown
    ) {
        // _localFieldCount is the number of observable fields the subclass watches; both
        // subclasses pass 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.bottomImage = bottomImage;
        this.etOtp1 = etOtp1;
        this.etOtp2 = etOtp2;
        this.etOtp3 = etOtp3;
        this.etOtp4 = etOtp4;
        this.layoutEnterOtp = layoutEnterOtp;
        this.tvEnterOtp = tvEnterOtp;
        this.tvHeaderMsg = tvHeaderMsg;
        this.tvNext = tvNext;
        this.tvOtpMobileNumber = tvOtpMobileNumber;
        this.tvOtpMessage = tvOtpMessage;
        this.tvResend = tvResend;
        this.tvResendOtp = tvResendOtp;
        this.tvResentCountdown = tvResentCountdown;
    }
}
