/*
 * Holds typed handles to a list-item layout's logo image, content container, title text and
 * subtitle text. A generated subclass supplies them once through the constructor; this class
 * declares no data variables and no binding logic.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class SimpleItemBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final ImageView logoImage;
    public final TextViewRegular subtitleText;
    public final TextViewSemiBold titleText;

    /**
     * Views are taken in parameter order, which differs from the field order.
     */
    protected SimpleItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoImage, ConstraintLayout contentLayout, TextViewSemiBold titleText, TextViewRegular subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
