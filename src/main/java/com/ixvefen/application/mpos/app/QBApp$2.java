/*
 * Runnable whose run method calls CommonUtils.getCountriesAndCurrency on whichever thread executes
 * it.
 */
package com.ixvefen.application.mpos.app;

import com.ixvefen.application.mpos.utils.CommonUtils;

class QBApp$2 implements Runnable {

@Override
public void run() {
        CommonUtils.getCountriesAndCurrency();
        }
}
