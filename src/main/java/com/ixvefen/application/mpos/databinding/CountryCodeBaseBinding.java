/*
 * Holds public final references to a form's title, a text input and a TextInputLayout, a country
 * code picker, two icons, two containers and six labels. A subclass resolves these views and
 * passes all fourteen to the protected constructor. That constructor forwards the binding
 * component, root and local field count to ViewDataBinding and then stores each view once.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public abstract class CountryCodeBaseBinding extends ViewDataBinding {

    public final TextViewSemiBold titleText;
    public final EditTextSemiBold inputText;
    public final TextInputLayout inputLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final LinearLayout firstContainer;
    public final LinearLayout secondContainer;
    public final CountryCodePicker countryCodePicker;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextViewSemiBold semiBoldLabelOne;
    public final TextViewSemiBold semiBoldLabelTwo;
    public final TextViewSemiBold semiBoldLabelThree;

    /**
     * Arguments are stored by position, so a caller must pass views in exactly this order. The
     * three TextView labels and the four TextViewSemiBold views share types, so a swap compiles
     * but points a field at the wrong view.
     */
    protected CountryCodeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextViewSemiBold titleTeXt
            , EditTextSemiBold inputText
            , TextInputLayout inputLayout
            , ImageView firstIcon
            , ImageView secondIcon
            , LinearLayout firstContainer
            , LinearLayout secondContainer
            , CountryCodePicker countryCodePicker
            , TextView firstLabel
            , TextView secondLabel
            , TextView thirdLabel
            , TextViewSemiBold semiBoldLabelOne
            , TextViewSemiBold semiBoldLabelTwo
            , TextViewSemiBold semiBoldLabelThree

    ) {
        // Must run before any field is assigned. It records the root view and the number of
        // observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleTeXt;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.countryCodePicker = countryCodePicker;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.semiBoldLabelOne = semiBoldLabelOne;
        this.semiBoldLabelTwo = semiBoldLabelTwo;
        this.semiBoldLabelThree = semiBoldLabelThree;
    }

}
