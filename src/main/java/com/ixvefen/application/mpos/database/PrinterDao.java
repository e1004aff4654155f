/*
 * Stores and reads printer settings in the local printers table, and keeps the comma-separated
 * printerIDs column of products in step with them. Rows arrive either in bulk from a server
 * response, which replaces the table, or one at a time through insertPrinterInfo, which the
 * fixed-model save methods call with preset defaults. The model checks look rows up by an exact
 * printerModel literal, so each check and its save method must use the same string. Reads map
 * columns onto PrinterSettings by table column name, and most write methods log failures instead
 * of throwing.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PrinterDao {

    /**
     * Works on Gson types rather than org.json. The table is cleared before the array is read, so
     * a response without usable printer data ends with no printers stored.
     */
    public static void storeInDBUpdated(JsonObject object) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("printers");
        JsonArray array = object.get("printerInformation").getAsJsonArray();
        if (array != null) {
            ContentValues values = null;
            // Only JSON keys that match a column of the table are copied, each through
            // getAsString; any other key is ignored.
            List<String> fieldName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("printers");
            for (int i = 0; i < array.size(); i++) {
                JsonObject source = (JsonObject) array.get(i);
                values = new ContentValues();
                for (String field : fieldName) {
                    if (source.has(field))
                        values.put(field, source.get(field).getAsString());
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("printers", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseAccount", "accounts");
        }
    }

    /**
     * Every row is read and mapped, but only those whose isActive is set are returned. On any
     * error the exception is logged and the list built so far is returned, so callers get an empty
     * or partial list instead of an exception.
     */
    public static List<PrinterSettings> getPrinterList() {
        List<PrinterSettings> printerSettings = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Field names come from the table schema, and each is handed to setField with that
                // column's string value for the current row.
                List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("printers");
                while (cursor.moveToNext()) {
                    PrinterSettings printerInfo = new PrinterSettings();
                    for (String field : fields) {
                        printerInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));

                    }
                    if (printerInfo.isActive())
                        printerSettings.add(printerInfo);
                }
            }


        } catch (Exception e) {
            ErrorHelper.LogW("ParseAccount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();

            }
        }
        return printerSettings;
    }

    /**
     * Writes every setting from the object, including its printerID, but stores isActive as true
     * whatever the object holds, so a newly inserted printer is always active and shows in
     * getPrinterList.
     */
    public static void insertPrinterInfo(PrinterSettings printerSettings) {
        try {
            ContentValues values = new ContentValues();
            values.put("printerID", printerSettings.getPrinterID());
            values.put("printerName", printerSettings.getPrinterName());
            values.put("printerType", printerSettings.getPrinterType());
            values.put("printerModel", printerSettings.getPrinterModel());
            values.put("printSize", printerSettings.getPrintSize());
            values.put("connectionType", printerSettings.getConnectionType());
            values.put("description", printerSettings.getDescription());
            values.put("isAutomaticPrint", printerSettings.isAutomaticPrint());
            values.put("numberOfPrint", printerSettings.getNumberOfPrint());
            values.put("ipAddress", printerSettings.getIpAddress());
            values.put("macAddress", printerSettings.getMacAddress());
            values.put("isActive", true);

            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("printers", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The row is found by printerID, which serves only as the key and is never rewritten. Unlike
     * insertPrinterInfo, isActive is taken from the object, so this is the path by which a printer
     * can be turned off; if no row has that ID, nothing changes.
     */
    public static void updatePrinter(PrinterSettings printerSettings) {
        try {
            ContentValues values = new ContentValues();
            values.put("printerName", printerSettings.getPrinterName());
            values.put("printerType", printerSettings.getPrinterType());
            values.put("printerModel", printerSettings.getPrinterModel());
            values.put("printSize", printerSettings.getPrintSize());
            values.put("connectionType", printerSettings.getConnectionType());
            values.put("description", printerSettings.getDescription());
            values.put("isAutomaticPrint", printerSettings.isAutomaticPrint());
            values.put("numberOfPrint", printerSettings.getNumberOfPrint());
            values.put("ipAddress", printerSettings.getIpAddress());
            values.put("macAddress", printerSettings.getMacAddress());
            values.put("isActive", printerSettings.isActive());
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("printers", values, "printerID = ?", new String[]{printerSettings.getPrinterID() + ""});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns the whole stored record for the printer with this MAC address, not just its size.
     * When several rows match, each overwrites the same object so the last one wins; with no match
     * or a failed query, a fresh PrinterSettings with its defaults comes back. A null address
     * becomes the text "null" through the string concatenation.
     */
    public static PrinterSettings getPrintSize(String macAddress) {
        PrinterSettings printerSettings = new PrinterSettings();
        Cursor cursor = null;
        try {


            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, "macAddress = ?", new String[]{macAddress + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("printers");
                while (cursor.moveToNext()) {

                    for (String field : fields) {
                        printerSettings.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                    }
                }
            }


        } catch (Exception e) {
            ErrorHelper.LogW("ParseAccount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();

            }
        }
        return printerSettings;
    }

    /**
     * Removes the printer row by ID; products' printerIDs lists are not changed by this call and
     * are handled by removeProductFromPrinters.
     */
    public static void deletePrinter(int printerId) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("printers", "printerID = ? ", new String[]{printerId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    // Check for Sunmi printer in database
    public static boolean isSunmiPrinterExist() throws Exception {

        // The match is on the exact literal that saveSunmiPrinter writes as the model, so the two
        // strings must stay identical.
        String selection = "printerModel = ?";
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"SUNMI"}, null);
        // Any matching row counts, even an inactive one, because the query does not filter on
        // isActive.
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    // Check for Rennetix printer in database
    public static boolean isRennetixPrinterExists() throws Exception {

        String selection = "printerModel = ?";
        // Looks for the same literal that saveRennetixPrinter stores as the model.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"Rennetix"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    // Check for QUALCOMM F20 printer in database
    public static boolean isFeitianPrinterExist() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveQualCommF20Printer, which writes this literal as both name and model.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"QUALCOMM F20"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isEssaePrinter() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveEssaePrinter, which stores this literal as both name and model.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"rockchip rk3288"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    // Save default Essae printer
    public static void saveEssaePrinter() {
        // Builds a receipt printer with one copy, size 58 and automatic printing off, then inserts
        // it as active; fields left unset keep whatever PrinterSettings starts with.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("rockchip rk3288");
        printerSettings.setPrinterModel("rockchip rk3288");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setPrintSize(58);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);
    }

    public static boolean isNewLandPrinterAdded() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveNewLandPrinter, whichever print size that method chose.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"NewLand"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isVerifoneDevice() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveVeriFoneDevice, which stores this literal as the model.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"X990"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isIminPrinter() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveIminPrinter; the size the caller passed there plays no part in the match.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"iMin"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isIngenicoPrinter() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveIngenicoPrinter, which stores this literal as both name and model.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"DX8000"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }

    // Check for PineTree printer in database
    public static boolean isWatchDataPrinterExist() throws Exception {

        String selection = "printerModel = ?";
        // Pairs with saveWatchDataPrinter, which writes this literal, so the method name and the
        // stored model differ.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("printers", null, selection, new String[]{"PineTree"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count > 0)
                return true;
            else {
                cursor.close();
            }
        }
        return false;
    }


    // Save default Sunmi printer
    public static void saveSunmiPrinter() {
        // No print size is set here, so the stored size is the PrinterSettings default rather than
        // the 58 used by several other fixed-model savers.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("Sunmi");
        printerSettings.setPrinterModel("SUNMI");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }

    // Save default Rennetix printer
    public static void saveRennetixPrinter() {
        // Same defaults as saveEssaePrinter apart from the name and model literal.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("Rennetix");
        printerSettings.setPrinterModel("Rennetix");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setPrintSize(58);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }

    /**
     * Like saveSunmiPrinter, no print size is set, so the model's default size is whatever
     * PrinterSettings holds.
     */
    public static void saveQualCommF20Printer() {
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("QUALCOMM F20");
        printerSettings.setPrinterModel("QUALCOMM F20");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }

    // Save default NewLand printer
    public static void saveNewLandPrinter() {
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("NewLand");
        printerSettings.setPrinterModel("NewLand");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setAutomaticPrint(false);
        // The size follows the device string from CommonUtils: a case-insensitive match on this
        // literal gives 80, any other device gives 58.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("CPOS"))
            printerSettings.setPrintSize(80);
        else
            printerSettings.setPrintSize(58);

        insertPrinterInfo(printerSettings);

    }

    // Save default iMin printer
    public static void saveIminPrinter(int size) {
        // The caller picks the print size; copies, type and automatic printing match the other
        // fixed-model defaults.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("iMin");
        printerSettings.setPrinterModel("iMin");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setPrintSize(size);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }


    // Save default Verifone X990 printer
    public static void saveVeriFoneDevice() {
        // No print size is set, so the stored row takes the PrinterSettings default.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("X990");
        printerSettings.setPrinterModel("X990");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }

    /**
     * Takes the print size from the caller, like saveIminPrinter; only the name and model literal
     * differ.
     */
    public static void savePaxPrinterInDB(int size) {
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("PAX");
        printerSettings.setPrinterModel("PAX");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setPrintSize(size);
        printerSettings.setNumberOfPrint(1);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }

    // Save default Ingenico DX8000 printer
    public static void saveIngenicoPrinter() {
        // Stores size 58 explicitly, matching the other fixed-size receipt defaults.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("DX8000");
        printerSettings.setPrinterModel("DX8000");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setPrintSize(58);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }

    // Save default PineTree printer
    public static void saveWatchDataPrinter() {
        // The literal written here is the one isWatchDataPrinterExist queries for.
        PrinterSettings printerSettings = new PrinterSettings();
        printerSettings.setPrinterName("PineTree");
        printerSettings.setPrinterModel("PineTree");
        printerSettings.setPrinterType("RECEIPT");
        printerSettings.setNumberOfPrint(1);
        printerSettings.setAutomaticPrint(false);
        insertPrinterInfo(printerSettings);

    }



    // Append printer in Product Database
    public static void appendPrinterIds(List<Product> products, int printerID) {

        // The current list is read from the database for each product rather than from the Product
        // object, then the new ID is appended: "3,9" with ID 7 becomes "3,9,7", and an empty value
        // becomes "7". No check for an existing entry is made, so appending the same ID twice
        // stores it twice.
        for (Product product : products) {
            String printerIDs = DatabaseHelper.getsInstance(QBApp.getInstance()).getLastProductPrinterIDs(product.getProductID());
            CommonUtils.removeLastChar(printerIDs);
            if (!StringUtils.isEmpty(printerIDs))
                printerIDs = printerIDs + "," + printerID;
            else
                printerIDs = String.valueOf(printerID);

            ContentValues values = new ContentValues();
            values.put("printerIDs", printerIDs);
            // Each product is updated on its own; a failed update is logged and the loop goes on
            // with the next product.
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values, "productID = ?  ", new String[]{product.getProductID() + ""});
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }

    }

    // Remove the printer ID from the given products
    public static void removeProductFromPrinters(List<Product> products, int printerID) {

        // Works from the printerIDs held in each Product object, not from the database, so any
        // change stored since the products were loaded is overwritten by this result.
        for (Product product : products) {
            String printerIds = product.getPrinterIDs();
            // Wrapping both sides in commas makes only a whole ID match, so removing 7 does not
            // touch "17".
            if (("," + printerIds + ",").contains("," + printerID + ",")) {
                // Only whole IDs match. The ",ID," form is tried first so a middle or leading entry
                // loses its comma. For example, removing 7 from "3,7,9" gives "3,9", and "17,7,9"
                // keeps 17. When nothing changed, the ID was last, so only its digits are removed
                // and "3,7" becomes "3,".
                String newPrinterID = ("," + printerIds).replace("," + printerID + ",", ",").substring(1);
                if (printerIds.equalsIgnoreCase(newPrinterID))
                    printerIds = printerIds.substring(0, printerIds.length() - String.valueOf(printerID).length());
                else printerIds = newPrinterID;
            }

            // Products that never held the ID are still written back, with their list unchanged.
            ContentValues values = new ContentValues();
            values.put("printerIDs", printerIds);
            try {
                // A failed update is logged and the loop continues, so some products may be
                // updated while others are not.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values, "productID = ?", new String[]{product.getProductID() + ""});
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


    }
}
