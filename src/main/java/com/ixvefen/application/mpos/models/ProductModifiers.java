/*
 * Pairs a list of cart items with a list of strings. Both fields are null until set, and the
 * getters and setters pass the lists through without copying.
 */
package com.ixvefen.application.mpos.models;

import java.util.List;

public class ProductModifiers {
    List<CartItem> productModifierMaps;
    List<String> modifierArrayList;

    public List<CartItem> getProductModifierMaps() {
        return productModifierMaps;
    }

    public void setProductModifierMaps(List<CartItem> productModifierMaps) {
        this.productModifierMaps = productModifierMaps;
    }

    public List<String> getModifierArrayList() {
        return modifierArrayList;
    }

    public void setModifierArrayList(List<String> modifierArrayList) {
        this.modifierArrayList = modifierArrayList;
    }
}
