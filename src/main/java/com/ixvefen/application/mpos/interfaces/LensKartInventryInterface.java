/*
 * Passes an inventory check's Gson JsonObject, together with the Product it concerns, to the
 * implementer.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.Product;
import com.google.gson.JsonObject;

public interface LensKartInventryInterface {
    void checkLensKartInventory(JsonObject jsonObject, Product product);
}
