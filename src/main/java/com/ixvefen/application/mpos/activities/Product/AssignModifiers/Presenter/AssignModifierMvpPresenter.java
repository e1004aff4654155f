/*
 * Presenter contract for the modifier assignment screen, typed to its view. initData takes the
 * starting state from a Bundle, and addModifier and removeModifier then change the assigned
 * modifiers.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.View.AssignModifierView;
import com.ixvefen.application.mpos.models.Modifier;

interface AssignModifierMvpPresenter<V extends AssignModifierView> extends MVPPresenter<V> {
    void addModifier(Modifier modifier);
    void removeModifier(Modifier modifier);
    void initData(Bundle data);
}
