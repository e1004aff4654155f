/*
 * Contract for the modifier screen's presenter. initData takes the screen's arguments, the two
 * selection callbacks report checkbox toggles and taps on existing combo rows, and saveModifier or
 * sendBroadCastMessage hand the result back to listeners.
 */
package com.ixvefen.application.mpos.activities.Modifier.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Modifier.View.ModifierView;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;

import java.util.ArrayList;

interface ModifierMvpPresenter<V extends ModifierView> extends MVPPresenter<V> {

    ArrayList<ModifierGroup> getModifierGroups();

    void initData(Bundle bundle);

    void modifierSelected(Modifier modifier, Boolean isSelected, ModifierGroup modifierGroup);

    void saveModifier(int position);

    void sendBroadCastMessage(Boolean isDialogCancel);

    void selectedExistingModifiers(int position, Boolean isSelected);
}
