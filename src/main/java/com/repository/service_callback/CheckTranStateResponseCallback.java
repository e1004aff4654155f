package com.repository.service_callback;

import com.belrivio.asynctask.SaleResponseData;

import java.util.ArrayList;

/** Receives the host's answer to a transaction-status check (CheckTransactionStatusTask). */
public interface CheckTranStateResponseCallback {

    /**
     * @param saleResponseData the transactions the host reported
     * @param isSync whether the answer was valid
     */
    void checkTranStateResponseCallBack(ArrayList<SaleResponseData> saleResponseData, boolean isSync);
}
