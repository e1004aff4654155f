package com.repository.service_callback;

import com.belrivio.asynctask.SaleResponseData;

import java.util.ArrayList;

/**
 * Receives the outcome of a transaction-state check: the parsed sale responses and whether the
 * response was valid.
 */
public interface CheckTranStateResponseCallback {
    void checkTranStateResponseCallBack(ArrayList<SaleResponseData> saleResponseData, boolean isSync);
}
