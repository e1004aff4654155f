/*
 * Holds the shared state that its helper listeners read: the activity, the dialog, a sub-category
 * listener and the category lists. The activity, dialog and listener fields are package-private,
 * so listeners in this package can reach them directly.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;

import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class GlobalCategorySubCatFileter {
    Activity activity;
    Dialog dialog;

    private List<SubCategory> subCategories = new ArrayList<>();
    List<CategoryGroup.CategorySubList> categories = new ArrayList<>();


    public interface OnCategorySelectListener {
        void onCategorySelected(SubCategory subCategory);
    }

    OnCategorySelectListener listener;

    private int selectedIndex  = -1;


}
