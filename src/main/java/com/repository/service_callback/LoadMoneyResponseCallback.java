package com.repository.service_callback;

import com.belrivio.asynctask.SaleResponseData;

import java.util.ArrayList;

/**
 * Receives the outcome of a load-money request: the parsed responses and whether it succeeded.
 */
public interface LoadMoneyResponseCallback {
    void loadMoneyResponseCallBack(ArrayList<SaleResponseData> responses, boolean result);
}
