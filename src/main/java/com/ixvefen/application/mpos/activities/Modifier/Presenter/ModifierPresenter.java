/*
 * Drives the modifier picker for a product or a combo order. initData reads the product, order
 * item, action code and combo list from a Bundle, then loads modifier groups from ModifierDao or
 * lists the combo's existing modifiers. modifierSelected keeps selectedModifiers in step with
 * checkbox toggles. selectedExistingModifiers either records chosen combo positions or swaps in
 * that row's modifiers. saveModifier applies the action to the chosen combo entry, then
 * sendBroadCastMessage publishes a local ASSIGN_MODIFIERS broadcast before the dialog closes. The
 * other methods read fields that initData sets, so it runs first.
 */
package com.ixvefen.application.mpos.activities.Modifier.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Modifier.View.ModifierView;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class ModifierPresenter<V extends ModifierView> extends BaseMvpPresenter<V>
        implements ModifierMvpPresenter<V> {

    Product selectedProduct;
    int currentPosition;
    OrderItem orderItem;
    /**
     * Maps a combo row position to its modifier list; it is written only for action 3 in
     * selectedExistingModifiers.
     */
    SparseArray<ArrayList<Modifier>> modifiersByPosition;
    /**
     * 0 loads groups for a plain product. 1 adds to and 2 takes from a chosen combo entry's
     * quantity. 3 edits an entry's modifiers.
     */
    int action = 0;
    Boolean modified = false;
    ArrayList<OrderItem2> comboProducts;
    private ArrayList<ModifierGroup> modifierGroups;
    ArrayList<Modifier> selectedModifiers;
    /**
     * Combo row indices chosen for actions 1 and 2, kept free of duplicates.
     */
    ArrayList<Integer> selectedPositions;

    public ModifierPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        modifierGroups = new ArrayList<>();
        modifiersByPosition = new SparseArray<>();
        action = 0;
        comboProducts = new ArrayList<>();
        selectedModifiers = new ArrayList<>();
        selectedPositions = new ArrayList<>();
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    @Override
    public void initData(Bundle bundle) {

        // Each key is optional; a missing key leaves the constructor default in place (null
        // product or order item, action 0, empty combo list).
        if (bundle.containsKey("ARG_PRODUCT_ITEM"))
            selectedProduct = bundle.getParcelable("ARG_PRODUCT_ITEM");

        if (bundle.containsKey("ARG_ORDER_ITEM"))
            orderItem = bundle.getParcelable("ARG_ORDER_ITEM");

        if (bundle.containsKey("ARG_ACTION"))
            action = bundle.getInt("ARG_ACTION");

        if (bundle.containsKey("ARG_COMBO_PRODUCT_ITEM"))
            comboProducts = bundle.getParcelableArrayList("ARG_COMBO_PRODUCT_ITEM");

        // With any nonzero action the existing combo modifiers are shown, but groups load here
        // only for action 1. Action 3 loads them later, once a row is picked in
        // selectedExistingModifiers.
        if (action != 0) {
            getMvpView().showExistingModifier(true);
            showExistingModifiers();

            if(action == 1)
                loadModifierGroups();

            getMvpView().updateHeaderWithAction(action, comboProducts.size());
            getMvpView().updateFooter(action);

            if (action == 3) {
                getMvpView().hideFooter(true);
            }
        } else {
            loadModifierGroups();
            getMvpView().showExistingModifier(false);
        }
        // Runs for every action, so the header ends on the product even after
        // updateHeaderWithAction.
        getMvpView().updateHeader(selectedProduct);
    }

    private void showExistingModifiers() {

        // Each entry's modifier names are joined with ", " after each one; for example, "Cheese,
        // Onion, " is passed to removeLastCharWithSpace before display. The row index comes from
        // indexOf.
        for (OrderItem2 orderItem2 : comboProducts) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Modifier modifier : orderItem2.getModifierArrayList()) {
                stringBuilder.append(modifier.getModifierName()).append(", ");
            }

            getMvpView().updateExistingModifiers(CommonUtils.
                            removeLastCharWithSpace(stringBuilder.toString())
                    , comboProducts.indexOf(orderItem2), orderItem2.getQuantity(), action);
        }
    }

    /**
     * Appends to modifierGroups without clearing it, so a caller that reloads must clear the list
     * first, as selectedExistingModifiers does.
     */
    private void loadModifierGroups() {
        ArrayList<ModifierGroup> allModGroups = new ArrayList<>();
        //conditionally load modifiers with products
        ModifierGroup modifierGroup = new ModifierGroup();
        modifierGroup.setModifierGroupName("None");

        // When the context is a ProductActivity, or when both product and order item are null,
        // nothing is loaded, but initializeRecyclerView still runs.
        if (!(getContext() instanceof ProductActivity) &&
                (selectedProduct != null || orderItem != null)) {

            // The order item's product id takes precedence over the selected product's id.
            modifierGroup.setModifiers(ModifierDao.getNonGroupModifiers((orderItem != null
                    ? orderItem.getProductID() : selectedProduct.getProductID())));

            // The synthetic "None" group, holding modifiers outside any group, is added only when
            // it has entries.
            if (modifierGroup.getModifiers().size() > 0)
                allModGroups.add(modifierGroup);

            allModGroups.addAll(ModifierDao.getModifierGroups
                    ((orderItem != null ? orderItem.getProductID() : selectedProduct.getProductID())
                            , true));
        }

        // Groups without modifiers are dropped and the rest are copied; for DAO groups holding 3,
        // 0 and 2 modifiers, two copies are added.
        for (ModifierGroup modifierGroup2 : allModGroups) {
            if (modifierGroup2.getModifiers().size() > 0)
                modifierGroups.add(new ModifierGroup(modifierGroup2));
        }
        getMvpView().initializeRecyclerView();
    }

    public ArrayList<ModifierGroup> getModifierGroups() {
        return modifierGroups;
    }

    public ArrayList<Modifier> getSelectedModifiers() {
        return selectedModifiers;
    }

    @Override
    public void modifierSelected(Modifier modifier, Boolean isSelected
            , ModifierGroup modifierGroup) {

        // Every toggle empties selectedPositions, so the combo rows have to be picked again before
        // saveModifier can act on one for actions 1 and 2.
        selectedPositions = new ArrayList<>();
        if (isSelected) {
            selectedModifiers.add(modifier);
        } else if(selectedModifiers.contains(modifier)){
            selectedModifiers.remove(modifier);
        }
        getMvpView().refreshModifierList();
    }

    @Override
    public void saveModifier(int position) {
        OrderItem2 comboProduct = null;
        if(action!=0) {
            // Leaves comboProduct as the entry at the last recorded position; with positions [0,
            // 2] it is entry 2.
            for (Integer integer : selectedPositions) {
                comboProduct = comboProducts.get(integer);
            }
            if (action == 1) {
                if (selectedPositions.size() > 0 && comboProduct != null) {
                    // Quantity 2 becomes 3, and each of the entry's modifiers gets quantity 3
                    // through the int cast.
                    comboProduct.setQuantity(comboProduct.getQuantity() + 1);
                    if (comboProduct.getModifierArrayList() != null && comboProduct.getModifierArrayList().size() > 0) {
                        for (Modifier modifier : comboProduct.getModifierArrayList()) {
                            modifier.setModifierQuantity((int) comboProduct.getQuantity());
                        }
                    }
                }
            } else if (action == 2) {
                // With no row chosen, nothing changes, but the broadcast and close still happen.
                if(selectedPositions.size()==0){
                    //do nothing

                }else{
                    if(comboProduct==null){
                        CommonUtils.showToast("Please choose product");
                        // Returns early, so in this case no broadcast is sent and the dialog stays
                        // open.
                        return;
                    }
                    comboProduct.setQuantity(comboProduct.getQuantity() - 1);
                    if (comboProduct.getModifierArrayList() != null && comboProduct.getModifierArrayList().size() > 0) {
                        for (Modifier modifier : comboProduct.getModifierArrayList()) {
                            modifier.setModifierQuantity((int) comboProduct.getQuantity());
                        }
                    }
                    // An entry taken down to zero is removed from the list; for example, quantity
                    // 1 becomes 0 and the entry goes.
                    if (comboProduct.getQuantity() == 0) {
                        comboProducts.remove(comboProduct);
                    }
                }

            }
        }
        if (action == 3 && currentPosition < comboProducts.size()) {
            // The entry receives the selectedModifiers list object itself, and the bounds check
            // guards against a stale position.
            comboProducts.get(currentPosition).setModifierArrayList(selectedModifiers);
        }

        // The broadcast goes out before the view closes.
        sendBroadCastMessage(false);
        getMvpView().closeDialog();

    }

    @Override
    public void sendBroadCastMessage(Boolean isDialogCancel) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_DIALOG_CANCEL", isDialogCancel);
        // Every action except 2 sends the selected modifiers, and adds the combo list only when
        // rows were chosen. Action 2 sends only the combo list.
        if (action != 2) {
            bundle.putParcelableArrayList("SELECTED_MODIFIERS", selectedModifiers);
            if (selectedPositions.size() > 0) {
                bundle.putParcelableArrayList("SELECTED_COMBO_PRODUCT_LIST", comboProducts);
            }
        } else {
            bundle.putParcelableArrayList("SELECTED_COMBO_PRODUCT_LIST", comboProducts);
        }

        Intent intent = new Intent("ASSIGN_MODIFIERS");
        intent.putExtras(bundle);

        // Delivered within the app process to receivers registered for "ASSIGN_MODIFIERS".
        LocalBroadcastManager.getInstance(
                getContext()).sendBroadcast(intent);

    }

    @Override
    public void selectedExistingModifiers(int position, Boolean isSelected) {

        // Clears the current list object before the view refreshes, then remembers the row for
        // saveModifier's action 3 branch.
        selectedModifiers.clear();
        getMvpView().refreshModifierList();
        currentPosition = position;
        //case 3
        if (action == 3) {
            // A fresh list holding the row's modifiers, so later toggles change it and not the
            // entry's own list until saveModifier assigns it.
            selectedModifiers = new ArrayList<>();
            selectedModifiers.addAll(comboProducts.get(position).getModifierArrayList());
            if (isSelected)
                modifiersByPosition.put(position, selectedModifiers);
            else if (modifiersByPosition.get(position) != null)
                modifiersByPosition.remove(position);
            // Cleared first because loadModifierGroups only appends.
            modifierGroups.clear();
            loadModifierGroups();
        } else if(action!= 0) {
            //case 1 & 2
            if (isSelected) {
                // Only positions not already recorded are added.
                if (!selectedPositions.contains(position))
                    selectedPositions.add(position);
            } else if(selectedPositions.contains(position)){
                // remove the position value itself, not the element at that index
                selectedPositions.remove(new Integer(position));
            }
            // Tells the view whether any combo row is now chosen.
            getMvpView().existingModifiersSelectedView(selectedPositions.size()>0);
        }
    }

}
