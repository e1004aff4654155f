package com.repository.service_callback;

import com.belrivio.asynctask.SaleResponseData;

import java.util.ArrayList;

/** Receives the parsed answer to a load-money request (LoadMoneyResponseParser). */
public interface LoadMoneyResponseCallback {

    /**
     * @param responses the parsed response entries
     * @param result whether the load succeeded
     */
    void loadMoneyResponseCallBack(ArrayList<SaleResponseData> responses, boolean result);
}
