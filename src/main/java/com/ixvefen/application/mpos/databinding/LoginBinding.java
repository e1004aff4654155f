/*
 * Holds typed references to the login screen's views in public final fields, so screen code reads
 * them directly instead of looking them up. LoginViewBinding resolves the views and passes them to
 * the protected constructor. That constructor forwards the binding component, root and local field
 * count to ViewDataBinding, then stores each view once.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class LoginBinding extends ViewDataBinding {

    @NonNull
    public final EditTextRegular etPassword;

    @NonNull
    public final EditTextRegular etUsername;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llLogin;

    @NonNull
    public final TextViewRegular signUp;

    @NonNull
    public final TextViewBold tvContinue;

    @NonNull
    public final TextViewRegular tvForgotPassword;

    @NonNull
    public final TextView tvHeaderMsg;

    @NonNull
    public final TextViewSemiBold tvSerialNo;

    /**
     * Subclasses must pass views in exactly this parameter order: etPassword and etUsername share
     * a type, so swapping them would still compile but bind the wrong fields.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount, EditTextRegular etPassword, EditTextRegular etUsername, ImageView ivBack, LinearLayout llLogin, TextViewRegular signUp, TextViewBold tvContinue, TextViewRegular tvForgotPassword, TextView tvHeaderMsg, TextViewSemiBold tvSerialNo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.ivBack = ivBack;
        this.llLogin = llLogin;
        this.signUp = signUp;
        this.tvContinue = tvContinue;
        this.tvForgotPassword = tvForgotPassword;
        this.tvHeaderMsg = tvHeaderMsg;
        this.tvSerialNo = tvSerialNo;
    }
}
