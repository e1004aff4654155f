/*
 * Tries to open a cash drawer by three routes in fixed order: USB receipt printers from the stored
 * printer settings, an iMin printer when the app holds its print utility, and a device whose
 * manufacturer and model string contains CPOS. openCashBox runs them inside one try, so an
 * exception from the iMin or CPOS step stops any later step and shows only a toast. USB failures
 * are caught inside openUsbCashDrawer and never reach that toast.
 */
package com.ixvefen.application.mpos.utils.cashbox

import android.content.Context
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.PrinterDao
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.models.PrinterSettings
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.PrintDispatcher
import com.ixvefen.application.mpos.utils.KotPrinter

class CashDrawerOpener(private val context: Context) {

    fun openCashBox(){
        try {
            openUsbCashDrawer(context)
            openIminCashBox()
            openNewLandCashBox()
        }
        catch (ex:Exception){
            CommonUtils.showToast(ex.message)
        }

    }

    private fun openNewLandCashBox() {
        val deviceManufacturerWithModelName = CommonUtils.getManufacturerAndModelName()
        // Case-sensitive substring match, so a name containing only lowercase cpos does not
        // qualify.
        if(deviceManufacturerWithModelName.contains("CPOS")){
            KotPrinter.openCashBox()
        }
    }

    private fun openIminCashBox()
    {
        // This route is tried only when the app instance holds a non-null iMin print utility.
        if(QBApp.getInstance().getmIminPrintUtils() != null){
            IminPrintHelper.openCashBox()
        }
    }


    fun openUsbCashDrawer(context: Context) {
        try {
            val printerResponse: List<PrinterSettings> = PrinterDao.getPrinterList()
            // Every stored printer is checked, and only those with model OTHER, connection USB
            // Printer and type RECEIPT or BOTH, compared ignoring case, are passed on.
            for (data: PrinterSettings in printerResponse) {
                try {
                    if (data.printerModel.equals("OTHER", ignoreCase = true)) {
                        if (data.connectionType.equals("USB Printer", ignoreCase = true)) {
                            if (data.printerType.equals("RECEIPT", ignoreCase = true) || data.printerType.equals("BOTH", ignoreCase = true)) {
                                openUSBCashBox(context, data)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // a failing printer must not stop the remaining ones
                }
            }
        } catch (ex: Exception) {
            // A failure loading the printer list is only logged, never shown to the user.
            ErrorHelper.LogD("Exception", ex.message)
        }
    }

    private fun openUSBCashBox(context: Context, printerSettings: PrinterSettings) {
        PrintDispatcher.PrintTest(context, printerSettings.macAddress, true)
    }

}
