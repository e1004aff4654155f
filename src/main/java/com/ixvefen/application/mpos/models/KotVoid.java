/*
 * Wraps a list of KotVoidDetail entries; the list stays null until setKotVoidDetails is called.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;

public class KotVoid {
    ArrayList<KotVoidDetail> kotVoidDetails;


    public ArrayList<KotVoidDetail> getKotVoidDetails() {
        return kotVoidDetails;
    }

    public void setKotVoidDetails(ArrayList<KotVoidDetail> kotVoidDetails) {
        this.kotVoidDetails = kotVoidDetails;
    }
}
