/*
 * Builds the JSON body for voiding an order from a copy of the original OrderRecord.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.GsonFactory;

public class VoidOrderRequest {

    private static final String TAG = "PostVoidOrder";
    OrderRecord refundOrder = null;

    public VoidOrderRequest(OrderRecord originalOrder){

        try{
            refundOrder = new OrderRecord(originalOrder);
            // An empty accounting list is replaced with null so it is not sent as an empty array.
            if(refundOrder.getOrderLevelAccounting()!=null && refundOrder.getOrderLevelAccounting().size() == 0){
                refundOrder.setOrderLevelAccounting(null);
            }
        }catch(Exception ex){

        }

    }

    public String getVoidOrderJson() throws Exception{

        // If the constructor's copy failed, refundOrder is null and this returns the text null.
        String order = GsonFactory.getGson().toJson(refundOrder);
        ErrorHelper.LogD(TAG, "Order json formed: "+order);

        return order;


    }
}
