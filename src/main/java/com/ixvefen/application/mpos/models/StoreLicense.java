/*
 * Holds a store's license record: its ID, license number, chain and store IDs, and six double
 * values named mPlan1 through yPlan2. Numeric fields default to 0 and IDs to -1. setField assigns
 * any of them by name from a string, and getFields lists names for callers that fill the object
 * that way. Two licenses are equal when their license numbers match.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class StoreLicense {

    double mPlan1,hPlan1,yPlan1,mPlan2,hPlan2,yPlan2;
    int ID,chainID,storeID;
    String licenseNumber;


    public StoreLicense(){

        mPlan1 = 0;
        hPlan1 = 0;
        yPlan1 = 0;
        mPlan2 = 0;
        hPlan2 = 0;
        yPlan2 = 0;
        ID = -1;
        licenseNumber = "";
        chainID = -1;
        storeID = -1;
    }

    /**
     * Parses ID, chainID and storeID with StringUtils.parseInt and the six plan values with
     * parseDouble, and stores licenseNumber as given. Matching is case-sensitive, so "mplan1" hits
     * no case and changes nothing.
     */
    public void setField(String field , String value){

        switch (field){
            case "ID":
                setID(StringUtils.parseInt(value));
                break;
            case "licenseNumber":
                setLicenseNumber(value);
                break;
            case "chainID":
                setChainID(StringUtils.parseInt(value));
                break;
            case "storeID":
                setStoreID(StringUtils.parseInt(value));
                break;
            case "mPlan1":
                setmPlan1(StringUtils.parseDouble(value));
                break;
            case "hPlan1":
                sethPlan1(StringUtils.parseDouble(value));
                break;
            case "yPlan1":
                setyPlan1(StringUtils.parseDouble(value));
                break;
            case "mPlan2":
                setmPlan2(StringUtils.parseDouble(value));
                break;
            case "hPlan2":
                sethPlan2(StringUtils.parseDouble(value));
                break;
            case "yPlan2":
                setyPlan2(StringUtils.parseDouble(value));
               break;
        }
    }

    public double getmPlan1() {
        return mPlan1;
    }

    public void setmPlan1(double mPlan1) {
        this.mPlan1 = mPlan1;
    }

    public double gethPlan1() {
        return hPlan1;
    }

    public void sethPlan1(double hPlan1) {
        this.hPlan1 = hPlan1;
    }

    public double getyPlan1() {
        return yPlan1;
    }

    public void setyPlan1(double yPlan1) {
        this.yPlan1 = yPlan1;
    }

    public double getmPlan2() {
        return mPlan2;
    }

    public void setmPlan2(double mPlan2) {
        this.mPlan2 = mPlan2;
    }

    public double gethPlan2() {
        return hPlan2;
    }

    public void sethPlan2(double hPlan2) {
        this.hPlan2 = hPlan2;
    }

    public double getyPlan2() {
        return yPlan2;
    }

    public void setyPlan2(double yPlan2) {
        this.yPlan2 = yPlan2;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    /**
     * Builds a new list on each call with eleven names. The first ten each match a setField case,
     * while taxRate matches none, so passing it to setField has no effect.
     */
    public static List<String> getFields(){
        List<String> list = new ArrayList<String>();
        list.add("ID");
        list.add("licenseNumber");
        list.add("chainID");
        list.add("storeID");
        list.add("mPlan1");
        list.add("hPlan1");
        list.add("yPlan1");
        list.add("mPlan2");
        list.add("hPlan2");
        list.add("yPlan2");
        list.add("taxRate");
        return list;
    }

    /**
     * Equality depends only on licenseNumber, compared with String.equals and so case-sensitively,
     * while ID, store and plan values are ignored. Two records with license number "A1" but
     * different storeIDs are equal, and a null or non-StoreLicense argument gives false.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj instanceof StoreLicense){
            StoreLicense storeLicense = (StoreLicense)obj;
            if(licenseNumber.equals(storeLicense.getLicenseNumber()))
                return true;
        }

        return false;
    }
}
