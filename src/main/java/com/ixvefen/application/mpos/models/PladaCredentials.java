/*
 * Holds a store ID, a maker ID and three token strings, filled from text columns through setField.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class PladaCredentials {

    /**
     * Both IDs stay -1 until a value is set.
     */
    int pladaStoreID = -1;
    int pladaMakerID = -1;
    String token1 = "";
    String token2 = "";
    String token3 = "";

    /**
     * The column pladaMakerID is stored through setMakerID. The two IDs are parsed from text, and
     * unknown names are ignored.
     */
    public void setField(String field,String value){
        switch (field){
            case "pladaStoreID":
                setPladaStoreID(StringUtils.parseInt(value));
                break;
            case "pladaMakerID":
                setMakerID(StringUtils.parseInt(value));
                break;
            case "token1":
                setToken1(value);
                break;
            case "token2":
                setToken2(value);
                break;
            case "token3":
                setToken3(value);
                break;
        }
    }

    /**
     * Sets the same defaults as the field initializers, so a new instance has both IDs at -1 and
     * all three tokens empty.
     */
    public PladaCredentials(){
        pladaStoreID = -1;
        pladaMakerID = -1;
        token1 = "";
        token2 = "";
        token3 = "";
    }

    public int getPladaStoreID() {
        return pladaStoreID;
    }

    public void setPladaStoreID(int pladaStoreID) {
        this.pladaStoreID = pladaStoreID;
    }

    /**
     * Returns pladaMakerID; this getter and its setter drop the plada prefix from the name.
     */
    public int getMakerID() {
        return pladaMakerID;
    }

    public void setMakerID(int pladaMakerID) {
        this.pladaMakerID = pladaMakerID;
    }

    public String getToken1() {
        return token1;
    }

    public void setToken1(String token1) {
        this.token1 = token1;
    }

    public String getToken2() {
        return token2;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public String getToken3() {
        return token3;
    }

    public void setToken3(String token3) {
        this.token3 = token3;
    }
}
