/*
 * Holds working copies of cart items and lets the user mark how much of each to void. initData
 * must run first to fill cartItems, and onCartItemQuantityChanges then changes void quantities on
 * those copies. checkPermissionToVoid checks that something is voided and asks the view for a
 * warning dialog; it also gathers the items found in the app-wide non-KOT printed list.
 * printVoidKOT turns the same items into an OrderRecord that it hands to the view.
 * deletedNonKotItem works on the nonKotItems gathered by the last checkPermissionToVoid call.
 */
package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.Presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.BookTable.Presenter.BookTablePresenter;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.View.DeleteFineDineOrderView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteFineDineOrderPresenter<V extends DeleteFineDineOrderView> extends BaseMvpPresenter<V> implements DeleteFineDineOrderMvpPresenter<V> {

    /**
     * Filled only by initData and returned as-is by getCartItemList, so any caller sees and edits
     * these same objects.
     */
    private final ArrayList<OrderItem> cartItems = new ArrayList<>();
    /**
     * Cleared and rebuilt on each checkPermissionToVoid call; holds the items found in the app's
     * non-KOT printed list at that moment.
     */
    ArrayList<OrderItem> nonKotItems = new ArrayList<>();

    public DeleteFineDineOrderPresenter(Context context, StorageHolder holder) {
        super(context, holder);
    }

    @Override
    public void initData(Bundle arguments) {
        // The recycler view is set up before any data so the later refresh has a target; with null
        // arguments or no list key the list stays empty and no refresh is requested.
        getMvpView().initializeCartItemRecyclerView();
        if (arguments != null && arguments.containsKey("ARG_CART_ITEM_LIST")) {
            ArrayList<OrderItem> cartItemList = arguments.getParcelableArrayList("ARG_CART_ITEM_LIST");

            if (cartItemList != null) {
                for (OrderItem cartItem : cartItemList) {
                    // Each item goes through OrderItem's copy constructor, so void-quantity edits
                    // land on new objects, not on the instances in the passed list.
                    OrderItem copiedCartItem = new OrderItem(cartItem);
                    cartItems.add(copiedCartItem);
                }

            }
            getMvpView().refreshCartItemList();
        }
    }

    public ArrayList<OrderItem> getCartItemList() {
        return cartItems;
    }

    @Override
    public void onCartItemQuantityChanges(OrderItem cartItem, Boolean isIncrease, double changedQty) {
        if (isIncrease) {
            double newQty = cartItem.getVoidQuantity() + changedQty;
            if (newQty > cartItem.getQuantityOrdered()) {
                CommonUtils.showToast(QBApp.getInstance().getString(R.string.invalid_operation));
                return;
            }

            cartItem.setVoidQuantity(cartItem.getVoidQuantity() + changedQty);
        } else {
            if (cartItem.getVoidQuantity() == 0) {
                CommonUtils.showToast(QBApp.getInstance().getString(R.string.invalid_operation));
                return;
            }
            cartItem.setVoidQuantity(cartItem.getVoidQuantity() - changedQty);
        }

    }

    @Override
    public void removeItem() {

    }

    @Override
    public void checkPermissionToVoid() {
        List<OrderLineItem> orderLineItemList = new ArrayList<>();
        nonKotItems.clear();
        for (OrderItem allItems : cartItems) {
            // Only items with a void quantity above 0 and no more than the ordered quantity count
            // toward the check; the same item can also be collected by the non-KOT test below.
            if (allItems.getVoidQuantity() > 0 && allItems.getVoidQuantity() <= allItems.getQuantityOrdered()) {
                OrderLineItem orderLineItem = new OrderLineItem(allItems);
                orderLineItemList.add(orderLineItem);
            }
            // Membership is decided by the list's contains, so by OrderItem equality against the
            // copies held here.
            if (QBApp.getInstance().getNonKotPrintedItems().contains(allItems)) {
                nonKotItems.add(allItems);

            }

        }
        if (orderLineItemList.size() == 0) {
            CommonUtils.showToast(getContext().getString(R.string.no_item_to_void));
        } else {
            // The dialog flag is true for any role whose name is not "Staff" in any letter case,
            // and false for Staff.
            getMvpView().showVoidOrderWarningDialog(!EmployeeStore.getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase("Staff"));
        }
    }

    /**
     * Depends on nonKotItems filled by checkPermissionToVoid; only items whose whole ordered
     * quantity is voided are removed from the shared non-KOT list, e.g. 2 of 2, but not 1 of 2.
     */
    public void deletedNonKotItem() {
        for (OrderItem item : nonKotItems) {
            if (item.getQuantityOrdered() == item.getVoidQuantity()) {
                QBApp.getInstance().getNonKotPrintedItems().remove(item);

            }
        }
    }

    @Override
    public void printVoidKOT() {
        OrderRecord voidOrderItemRecord = new OrderRecord();

        // Remarks are read from a static field on BookTablePresenter, so that field must be set
        // before this runs.
        voidOrderItemRecord.setVoidRemarks(BookTablePresenter.voidRemarks);
        voidOrderItemRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
        voidOrderItemRecord.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());
        ArrayList<OrderLineItem> orderLineItemList = new ArrayList<>();
        for (OrderItem allItems : cartItems) {
            // Unlike checkPermissionToVoid, this only needs a positive void quantity.
            if (allItems.getVoidQuantity() > 0) {
                OrderLineItem orderLineItem = new OrderLineItem(allItems);
                orderLineItemList.add(orderLineItem);
                List<Modifier> orderModifierList = new ArrayList<>();
                for (Modifier modifiers : allItems.getOrderModifierList()) {
                    Modifier copiedModifier = new Modifier(modifiers);
                    // Each copied modifier's quantity becomes the line's void quantity truncated
                    // to an int, e.g. 2.5 gives 2; the item's own modifier objects are not
                    // changed.
                    copiedModifier.setModifierQuantity(orderLineItem.getVoidQuantity().intValue());
                    orderModifierList.add(copiedModifier);
                }
                orderLineItem.setModifiersList(orderModifierList);
            }

        }
        // The view is called only when at least one line was built.
        if (orderLineItemList.size() == 0) {
            CommonUtils.showToast(getContext().getString(R.string.no_item_to_void));
        } else {
            voidOrderItemRecord.setOrderItemList(orderLineItemList);
            getMvpView().printVoidOrderItemKot(voidOrderItemRecord);
        }
    }
}
