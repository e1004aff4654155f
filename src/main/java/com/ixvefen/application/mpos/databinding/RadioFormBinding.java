/*
 * Abstract binding for a form row built around a RadioGroup. It exposes fifteen views as public
 * final fields: an EditTextSemiBold, an ImageView, two LinearLayouts, two custom RadioButtons, the
 * group, a RelativeLayout and seven TextViewSemiBold labels. It declares no variables or observed
 * fields, so it only carries view references. A subclass resolves each view from the inflated tree
 * and passes it to the constructor.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.RadioButton;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class RadioFormBinding extends ViewDataBinding {
    public final EditTextSemiBold editTextSemiBold;
    public final ImageView imageView;
    public final LinearLayout layoutFirst;
    public final LinearLayout layoutSecond;
    public final RadioButton radioButtonFirst;
    public final RadioButton radioButtonSecond;
    public final RadioGroup radioGroup;
    public final RelativeLayout layoutRelative;
    public final TextViewSemiBold textViewLabelOne;
    public final TextViewSemiBold textViewLabelTwo;
    public final TextViewSemiBold textViewLabelThree;
    public final TextViewSemiBold textViewLabelFour;
    public final TextViewSemiBold textViewLabelFive;
    public final TextViewSemiBold textViewLabelSix;
    public final TextViewSemiBold textViewLabelSeven;

    /**
     * Arguments are stored in the order given, each into its matching final field. Many arguments
     * share a type, so a subclass must keep exactly this order: two swapped labels or radio
     * buttons would still compile but would bind the wrong views.
     */
    protected RadioFormBinding(Object _bindingComponent
            , View _root
            , int _localFieldsCount
            , EditTextSemiBold editTextSemiBold
            , ImageView imageView
            , LinearLayout layoutFirst
            , LinearLayout layoutSecond
            , RadioButton radioButtonFirst
            , RadioButton radioButtonSecond
            , RadioGroup radioGroup
            , RelativeLayout layoutRelative
            , TextViewSemiBold textViewLabelOne
            , TextViewSemiBold textViewLabelTwo
            , TextViewSemiBold textViewLabelThree
            , TextViewSemiBold textViewLabelFour
            , TextViewSemiBold textViewLabelFive
            , TextViewSemiBold textViewLabelSix
            , TextViewSemiBold textViewLabelSeven
    ) {
        super(_bindingComponent, _root, _localFieldsCount);
        this.editTextSemiBold = editTextSemiBold;
        this.imageView = imageView;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.radioButtonFirst = radioButtonFirst;
        this.radioButtonSecond = radioButtonSecond;
        this.radioGroup = radioGroup;
        this.layoutRelative = layoutRelative;
        this.textViewLabelOne = textViewLabelOne;
        this.textViewLabelTwo = textViewLabelTwo;
        this.textViewLabelThree = textViewLabelThree;
        this.textViewLabelFour = textViewLabelFour;
        this.textViewLabelFive = textViewLabelFive;
        this.textViewLabelSix = textViewLabelSix;
        this.textViewLabelSeven = textViewLabelSeven;
    }
}
