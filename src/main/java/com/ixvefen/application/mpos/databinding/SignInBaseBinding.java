/*
 * Holds public final references to the sign-in screen's views. These are username and password
 * fields with their TextInputLayouts, header texts, action labels, a back image and a FrameLayout
 * container. A subclass resolves each view and passes all seventeen to the protected constructor.
 * That constructor hands the binding component, root and local field count to ViewDataBinding and
 * stores the views once.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("deprecation")
public abstract class SignInBaseBinding extends ViewDataBinding {

    public final EditTextSemiBold etPassword;
    public final EditTextSemiBold etUsername;
    public final FrameLayout fragmentContainer;
    public final ImageView ivBack;
    public final TextInputLayout inputLayoutPassword;
    public final TextInputLayout inputLayoutUsername;
    public final RelativeLayout layoutSignIn;
    public final RelativeLayout llHeader;
    public final TextViewSemiBold signUp;
    public final TextViewSemiBold tvContinue;
    public final TextViewSemiBold tvDemo;
    public final TextViewSemiBold tvForgotPassword;
    public final TextViewSemiBold tvHeaderMsg;
    public final TextViewSemiBold tvPasswordLabel;
    public final TextViewSemiBold tvSerialNo;
    /**
     * This is the only TextViewRegular here; every other text field is a TextViewSemiBold.
     */
    public final TextViewRegular tvSubHeading;
    public final TextViewSemiBold tvUsernameLabel;

    /**
     * Arguments are stored by position. Many share a type (two EditTextSemiBold, two
     * TextInputLayout, two RelativeLayout and eight TextViewSemiBold), so a swap compiles and
     * silently rewires the fields.
     */
    protected SignInBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditTextSemiBold etPassword
            , EditTextSemiBold etUsername
            , FrameLayout fragmentContainer
            , ImageView ivBack
            , TextInputLayout inputLayoutPassword
            , TextInputLayout inputLayoutUsername
            , RelativeLayout layoutSignIn
            , RelativeLayout llHeader
            , TextViewSemiBold signUp
            , TextViewSemiBold tvContinue
            , TextViewSemiBold tvDemo
            , TextViewSemiBold tvForgotPassword
            , TextViewSemiBold tvHeaderMsg
            , TextViewSemiBold tvPasswordLabel
            , TextViewSemiBold tvSerialNo
            , TextViewRegular tvSubHeading
            , TextViewSemiBold tvUsernameLabel
    ) {
        // Called before any assignment, as Java requires. ViewDataBinding records the root and
        // allocates one observer slot per local field.
        super(_bindingComponent, _root, _localFieldCount);
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.fragmentContainer = fragmentContainer;
        this.ivBack = ivBack;
        this.inputLayoutPassword = inputLayoutPassword;
        this.inputLayoutUsername = inputLayoutUsername;
        this.layoutSignIn = layoutSignIn;
        this.llHeader = llHeader;
        this.signUp = signUp;
        this.tvContinue = tvContinue;
        this.tvDemo = tvDemo;
        this.tvForgotPassword = tvForgotPassword;
        this.tvHeaderMsg = tvHeaderMsg;
        this.tvPasswordLabel = tvPasswordLabel;
        this.tvSerialNo = tvSerialNo;
        this.tvSubHeading = tvSubHeading;
        this.tvUsernameLabel = tvUsernameLabel;
    }

}
