/*
 * Holds typed references to the code-entry screen's views: four EditText fields etOtp1 to etOtp4,
 * the back button, headers, the next button, resend text and countdown text. OtpViewBinding
 * resolves them and calls the protected constructor. That constructor hands the component, root
 * and local field count to ViewDataBinding, then stores each view in its public final field.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class OtpBinding extends ViewDataBinding {

    @NonNull
    public final EditText etOtp1;

    @NonNull
    public final EditText etOtp2;

    @NonNull
    public final EditText etOtp3;

    @NonNull
    public final EditText etOtp4;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llEnterOtp;

    @NonNull
    public final LinearLayout llOtpRegisteredNumber;

    @NonNull
    public final TextViewBold tvEnterOtp;

    @NonNull
    public final TextViewBold tvNext;

    @NonNull
    public final TextViewSemiBold tvOtpMobileNumber;

    @NonNull
    public final TextViewRegular tvOtpMessage;

    @NonNull
    public final TextViewRegular tvResendOtp;

    @NonNull
    public final TextViewRegular tvResentCountdown;

    /**
     * Order matters: four EditText parameters come first and three TextViewRegular ones come last.
     * Swapping views of the same type compiles silently, so subclass calls must match this list
     * exactly.
     */
    protected OtpBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etOtp1, EditText etOtp2, EditText etOtp3, EditText etOtp4, ImageView ivBack, LinearLayout llEnterOtp, LinearLayout llOtpRegisteredNumber, TextViewBold tvEnterOtp, TextViewBold tvNext, TextViewSemiBold tvOtpMobileNumber, TextViewRegular tvOtpMessage, TextViewRegular tvResendOtp, TextViewRegular tvResentCountdown) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etOtp1 = etOtp1;
        this.etOtp2 = etOtp2;
        this.etOtp3 = etOtp3;
        this.etOtp4 = etOtp4;
        this.ivBack = ivBack;
        this.llEnterOtp = llEnterOtp;
        this.llOtpRegisteredNumber = llOtpRegisteredNumber;
        this.tvEnterOtp = tvEnterOtp;
        this.tvNext = tvNext;
        this.tvOtpMobileNumber = tvOtpMobileNumber;
        this.tvOtpMessage = tvOtpMessage;
        this.tvResendOtp = tvResendOtp;
        this.tvResentCountdown = tvResentCountdown;
    }
}
