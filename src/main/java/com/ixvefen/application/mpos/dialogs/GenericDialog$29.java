/*
 * Builds a contact-lens inventory request from a product and a map of chosen values, then passes
 * it with the product to a listener on click. Any exception thrown while building the request or
 * calling the listener is logged through ErrorHelper and goes no further.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.LensKartInventryInterface;
import com.ixvefen.application.mpos.models.Product;
import com.google.gson.JsonObject;

import java.util.HashMap;

class GenericDialog$29 implements View.OnClickListener{

    Product product;
    LensKartInventryInterface listener;
    HashMap fields;

    public void onClick(View view) {
        try {
            JsonObject jsonRequest = new JsonObject();

            JsonObject jsonTextboxDataLeft = new JsonObject();
            JsonObject jsonTextboxDataRight = new JsonObject();

            jsonRequest.addProperty("powerType", "contact_lens");
            jsonRequest.addProperty("index", 0);

            jsonTextboxDataLeft.addProperty("ap", "");
            jsonTextboxDataLeft.addProperty("axis", "");
            jsonTextboxDataLeft.addProperty("cyl", "");
            jsonTextboxDataLeft.addProperty("pd", "");
            // The map's "Sph" value is copied into both eyes. If it is absent, no sph key is
            // written at all, unlike ap, axis, cyl and pd, which are always sent as empty strings.
            // A value that is not a String would throw at the cast and end in the catch.
            if (fields.get("Sph") != null)
                jsonTextboxDataLeft.addProperty("sph", (String)fields.get("Sph"));

            jsonTextboxDataRight.addProperty("ap", "");
            jsonTextboxDataRight.addProperty("axis", "");
            jsonTextboxDataRight.addProperty("cyl", "");
            jsonTextboxDataRight.addProperty("pd", "");

            if(fields.get("Sph") != null)
                jsonTextboxDataRight.addProperty("sph",(String) fields.get("Sph"));

            jsonRequest.add("left", jsonTextboxDataLeft);
            jsonRequest.add("right", jsonTextboxDataRight);

            jsonRequest.addProperty("productID", product.getProductID());

            listener.checkLensKartInventory(jsonRequest, product);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
