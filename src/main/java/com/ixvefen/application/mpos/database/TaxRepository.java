/*
 * Keeps the local taxes and additionalCharges tables filled from JSON payloads and reads them back
 * as Tax and AdditionalCharge objects. storeInDB wipes rows with positive IDs and then inserts the
 * payload. The list readers query active, store-assigned rows and map each schema column by name,
 * and the single-row writers insert, update or soft-delete by clearing isActive. When an insert
 * reply carries new IDs, the two reply handlers move a row from its local ID to the new one,
 * record the mapping through ProductDao and patch unsynced catalogueSyncTable records that still
 * hold the old ID. All database access goes through the DatabaseHelper singleton.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields; each static method fetches the DatabaseHelper singleton through getsInstance
 * with the application object, so the only state shared between calls is the database itself.
 */
public class TaxRepository {

    /**
     * Replaces the stored taxes and charges with those in the payload: both tables are emptied
     * first, then each element of taxList and chargeList is inserted as one row. Exceptions from
     * the cast or the helper are not caught here and reach the caller, ending any remaining
     * inserts.
     */
    public static void storeInDB(JSONObject jsonObject) throws Exception {

        // The ID > 0 condition decides what is wiped, so rows whose ID is zero or below survive
        // alongside the new data. For example, a row with taxID -2 stays while one with taxID 14
        // is removed.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("taxes", "taxID"
                + " > ? ", new String[]{Integer.toString(0)});

        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("additionalCharges", "additionalChargeID"
                + " > ? ", new String[]{Integer.toString(0)});

        // optJSONArray returns null when the key is missing or is not an array, which routes to
        // the JsonMissing logging branches below instead of throwing.
        JSONArray taxDetails = jsonObject.optJSONArray("taxList");
        JSONArray chargeDetails = jsonObject.optJSONArray("chargeList");

        if (taxDetails != null) {
            // Column names are read once from the table schema and used as a whitelist: only
            // payload keys that match a column are copied. Extra keys in the JSON are ignored, and
            // a column with no matching key is left to the table's default.
            List<String> taxColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("taxes");
            for (int i = 0; i < taxDetails.length(); i++) {

                JSONObject taxObj = (JSONObject) taxDetails
                        .get(i);

                ContentValues args = new ContentValues();
                for (String taxColumn : taxColumnNames) {
                    if (taxObj.has(taxColumn)) {
                        // getString turns any JSON value into text, so numbers and booleans are
                        // stored in string form, e.g. 18.5 becomes "18.5", and SQLite column
                        // affinity then decides the stored type.
                        args.put(taxColumn, taxObj.getString(taxColumn));
                    }
                }

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("taxes", args);
                args.clear();
            }
        } else {
            // A missing taxList is only logged; the tax table was already wiped above, so it ends
            // with no positive-ID rows.
            ErrorHelper.JsonMissing("ParseCharges", "taxDetails");
        }

        // Unlike taxList, an empty chargeList also takes the logging branch; in both cases no
        // charges are inserted.
        if (chargeDetails != null  && chargeDetails.length() > 0) {
            List<String> chargeColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
            for (int i = 0; i < chargeDetails.length(); i++) {
                JSONObject chargeObj = (JSONObject) chargeDetails
                        .get(i);
                ContentValues args = new ContentValues();
                for (String chargeColumn : chargeColumnNames) {
                    if (chargeObj.has(chargeColumn)) {
                        args.put(chargeColumn, chargeObj.getString(chargeColumn));
                    }
                }

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("additionalCharges", args);
                args.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseCharges", "chargeDetails");
        }
    }

    /**
     * Returns taxes that are active and assigned to the store, mapping every schema column onto a
     * fresh Tax through setTaxFields. Any exception is logged and the list built so far is
     * returned, so callers get a possibly partial list rather than an error.
     */
    public static List<Tax> getTaxList() {
        Cursor cursor = null;
        List<Tax> taxList = new ArrayList<>();
        String where = "isActive = ? AND isAssignedToStore =? ";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("taxes", null,
                    where,
                    new String[]{"1", "1"},
                    null);
            // The getCount() check skips the column lookup when the query matched nothing, giving
            // an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("taxes");
                while (cursor.moveToNext()) {
                    Tax tax = new Tax();
                    for (String columnName : columnNames) {
                        // Columns are fetched by name, so their order in the cursor does not
                        // matter; each raw value passes through StringUtils.checkNull before
                        // setTaxFields sees it.
                        tax.setTaxFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                    }
                    // The SQL already requires isActive = 1; this second check uses the value as
                    // parsed by Tax, so a row is kept only if both agree.
                    if (tax.isActive()) {
                        taxList.add(tax);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return taxList;
    }

    /**
     * Returns active, store-assigned charges whose applyOnlyOnOnlineOrders is 0, at any applied
     * level. getProductAdditionalChargesList runs the same query but keeps only Product-level
     * rows, and getAdditionalChargesListForOnlineOrders drops the online-only filter.
     */
    public static List<AdditionalCharge> getAdditionalChargesList() {
        Cursor cursor = null;
        List<AdditionalCharge> chargeList = new ArrayList<>();
        String where = "isActive = ? AND isAssignedToStore =? AND applyOnlyOnOnlineOrders =? ";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    where,
                    new String[]{"1", "1", "0"},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
                while (cursor.moveToNext()) {
                    AdditionalCharge charge = new AdditionalCharge();
                    for (String columnName : columnNames) {
                        // A column the cursor lacks makes getColumnIndex return -1 and is skipped,
                        // so a schema column missing from the result does not stop the row from
                        // being mapped.
                        if (cursor.getColumnIndex(columnName) != -1) {
                            charge.setProductFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    }
                    if (charge.isActive()) {
                        chargeList.add(charge);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return chargeList;
    }

    /**
     * Same mapping as getAdditionalChargesList but without the applyOnlyOnOnlineOrders condition,
     * so charges flagged for online orders only are included along with the rest.
     */
    public static List<AdditionalCharge> getAdditionalChargesListForOnlineOrders() {
        Cursor cursor = null;
        List<AdditionalCharge> chargeList = new ArrayList<>();
        String where = "isActive = ? AND isAssignedToStore =? ";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    where,
                    new String[]{"1", "1"},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
                while (cursor.moveToNext()) {
                    AdditionalCharge charge = new AdditionalCharge();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            charge.setProductFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    }
                    if (charge.isActive()) {
                        chargeList.add(charge);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return chargeList;
    }

    /**
     * Product-level subset of getAdditionalChargesList: same query and mapping, with
     * appliedOnLevel compared to Product ignoring case, so "PRODUCT" or "product" also match.
     */
    public static List<AdditionalCharge> getProductAdditionalChargesList() {
        Cursor cursor = null;
        List<AdditionalCharge> chargeList = new ArrayList<>();
        String where = "isActive = ? AND isAssignedToStore =? AND applyOnlyOnOnlineOrders =? ";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    where,
                    new String[]{"1", "1", "0"},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
                while (cursor.moveToNext()) {
                    AdditionalCharge charge = new AdditionalCharge();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            charge.setProductFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    }
                    // Both conditions must hold, so a charge with appliedOnLevel ORDER is left out
                    // here and returned by getOrderAdditionalChargesList instead.
                    if (charge.isActive() && charge.getAppliedOnLevel().equalsIgnoreCase("Product")) {
                        chargeList.add(charge);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return chargeList;
    }

    /**
     * Product-level charges including online-only ones: the where clause omits
     * applyOnlyOnOnlineOrders, which getProductAdditionalChargesList keeps.
     */
    public static List<AdditionalCharge> getProductAdditionalChargesListWithOnline() {
        Cursor cursor = null;
        List<AdditionalCharge> chargeList = new ArrayList<>();
        String where = "isActive = ? AND isAssignedToStore =? ";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    where,
                    new String[]{"1", "1"},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
                while (cursor.moveToNext()) {
                    AdditionalCharge charge = new AdditionalCharge();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            charge.setProductFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    }
                    if (charge.isActive() && charge.getAppliedOnLevel().equalsIgnoreCase("Product")) {
                        chargeList.add(charge);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return chargeList;
    }

    /**
     * Order-level charges for non-online use: same query as getAdditionalChargesList, keeping rows
     * whose appliedOnLevel equals ORDER in any letter case. The concatenated where clause reads
     * the same as the three-condition filter used by the other readers.
     */
    public static List<AdditionalCharge> getOrderAdditionalChargesList() {
        Cursor cursor = null;
        List<AdditionalCharge> chargeList = new ArrayList<>();
        String where = "isActive = ? AND isAssignedToStore =? " + " AND " + "applyOnlyOnOnlineOrders =? ";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    where,
                    new String[]{"1", "1", "0"},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
                while (cursor.moveToNext()) {
                    AdditionalCharge charge = new AdditionalCharge();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            charge.setProductFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    }
                    if (charge.isActive() && charge.getAppliedOnLevel().equalsIgnoreCase("ORDER")) {
                        chargeList.add(charge);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return chargeList;
    }

    /**
     * Overwrites the editable tax columns of the row whose taxID matches the given tax and forces
     * isActive back to 1, so updating a soft-deleted tax reactivates it. taxID itself is not in
     * the value set and stays unchanged; if no row matches, nothing is written. Exceptions from
     * the helper reach the caller.
     */
    public static void updateTax(Tax tax) throws Exception {
        ContentValues args = new ContentValues();

        args.put("taxName", tax.getTaxName());
        args.put("taxPercentage", tax.getTaxPercent());
        args.put("parentTaxID", tax.getParentTaxID());
        args.put("nameOnBill", tax.getNameOnBill());
        args.put("isAssignedToStore", tax.isAssignedToStore());
        args.put("accountID", tax.getAccountID());
        args.put("accountName", tax.getAccountName());
        args.put("isActive", 1);
        args.put("isIGST", tax.isIGST());

        DatabaseHelper.getsInstance(QBApp.getInstance()).update("taxes", args, "taxID" + " = ? ",
                new String[]{tax.getTaxID() + ""});

    }

    /**
     * Handles the reply to a pending tax record. fieldInformation is the record's stored JSON,
     * parsed back into a Tax that carries the local ID, and json holds the new taxID and account
     * details. Only the insert operation acts; any other value does nothing. Every exception,
     * including one from a parse that yields null, is absorbed by the outer catch, so this method
     * does not throw in practice.
     */
    public static void updateTaxAndAccountID(JSONObject json, String operation, String fieldInformation) throws Exception {
        try {
            Tax tax = getTaxFromJson(fieldInformation);
            List<Integer> incList = tax.getProdList();
            // All four reply fields are read before any write, so a reply missing one of them
            // makes getInt or getString throw and leaves the database untouched.
            int TaxID = json.getInt("taxID");
            int accountID = json.getInt("accountID");
            String accountName = json.getString("accountName");
            String accountTypeValueID = json.getString("accountTypeValueID");
            if (operation.equalsIgnoreCase("insert")) {
                ContentValues args = new ContentValues();
                args.put("accountID", accountID);
                args.put("accountName", accountName);
                args.put("taxID", TaxID);
                // Updates by the old local ID taken from fieldInformation. After this the row is
                // keyed by TaxID; for example, a row with taxID 1001 becomes taxID 57 and takes on
                // the returned account ID and name.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("taxes", args, "taxID" + " = ? ",
                        new String[]{tax.getTaxID() + ""});

                // A failure while relinking products through removeUpdateTax is logged and does
                // not stop the account and sync-record updates that follow.
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).removeUpdateTax(incList, tax.getTaxID(), TaxID);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

                // The account is inserted only if missing, so handling the same reply twice does
                // not add a duplicate account.
                if (!AccountDataStore.isAccountExists(accountID)) {
                    AccountDataStore.insertAccount(accountID, accountName, accountTypeValueID);
                }
                // Records the mapping under a key prefixed with Tax, e.g. Tax1001 maps to 57,
                // sharing one key space with the Charge-prefixed entries written for charges.
                ProductDao.addTempIDValue("Tax" + tax.getTaxID() + "",TaxID);
                // Replace the temporary tax ID with the server ID in pending catalogue sync records.
                updateTaxIdInEditTax(tax.getTaxID(), TaxID);
                // Also rewrites pending tax records whose parentTaxID still points at the old ID,
                // then pending charge records that list the old ID in taxIDs.
                updateParentTaxIn(tax.getTaxID(), TaxID);
                updateTaxIdInCharge(tax.getTaxID(), TaxID);// from Charge
            }

        } catch (Exception e) {

        }
    }

    /**
     * Walks unsynced catalogueSyncTable rows for the taxes table in ascending ID. For update
     * records it parses the stored Tax, swaps taxID when it equals the old ID and writes the
     * record back. For delete records it changes the entity ID and writes back only on a match. An
     * exception on any record ends the walk without being logged.
     */
    public static void updateTaxIdInEditTax(int taxID, int taxIdValue) {
        Cursor cursor = null;
        try {
            String where = "isSync" + " = ? AND " + "tableName" + " = ?";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, where, new String[]{"0", "taxes"}, "ID" + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    /* retrieve field_information */
                    String fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldID = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("update")) {
                        Tax category = TaxRepository.getTaxFromJson(fieldInformation);
                        if (category.getTaxID() == taxID) {
                            category.setTaxID(taxIdValue);
                        }
                        // This write runs for every update record, matched or not, so each one is
                        // re-serialized through GsonFactory's Gson even when its ID is unchanged.
                        CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(category));
                    }

                    if (operation.equalsIgnoreCase("delete")) {
                        // Delete records hold a SyncEntity rather than a full Tax, so only its
                        // entity ID is compared and replaced.
                        SyncEntity entity = SyncEntity.getEntityFromJson(fieldInformation);
                        if (entity.getEntityID() == taxID) {
                            entity.setEntityID(taxIdValue);
                            CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(entity));
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Rewrites pending update records for charges so that any taxIDs entry equal to the old tax ID
     * becomes the new one. Each matching slot of the array from getTaxIDs is assigned before the
     * charge is serialized. For example, taxIDs {7, 12} with taxID 7 and taxIdValue 42 becomes
     * {42, 12}, and every occurrence in the array is replaced.
     */
    public static void updateTaxIdInCharge(int taxID, int taxIdValue) {
        Cursor cursor = null;
        try {
            String where = "isSync" + " = ? AND " + "tableName" + " = ? AND " + "operations" + " = ?";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, where, new String[]{"0", "additionalCharges", "update"}, "ID" + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    /* retrieve field_information */
                    String fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldID = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("update")) {
                        AdditionalCharge category = TaxRepository.getChargeFromJson(fieldInformation);
                        for (int i = 0; i < category.getTaxIDs().length; i++) {
                            if (category.getTaxIDs()[i] == taxID) {
                                category.getTaxIDs()[i] = taxIdValue;
                            }
                        }
                        CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(category));
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Same walk as updateTaxIdInEditTax, limited by SQL to update records, but it compares
     * parentTaxID instead of taxID. A child tax record that still names the old ID as its parent
     * therefore ends up pointing at the new parent ID.
     */
    public static void updateParentTaxIn(int taxID, int taxIdValue) {
        Cursor cursor = null;
        try {
            String where = "isSync" + " = ? AND " + "tableName" + " = ? AND " + "operations" + " = ?";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, where, new String[]{"0", "taxes", "update"}, "ID" + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    /* retrieve field_information */
                    String fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldID = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("update")) {
                        Tax category = TaxRepository.getTaxFromJson(fieldInformation);
                        if (category.getParentTaxID() == taxID) {
                            category.setParentTaxID(taxIdValue);
                        }
                        CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(category));
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Charge counterpart of updateTaxAndAccountID. For an insert reply it moves the charge row
     * from its local ID to additionalChargeID, relinks products through removeUpdateCharge,
     * ensures the account exists, records the Charge-prefixed ID mapping and rewrites pending
     * charge records. The reply fields are read only inside the insert branch, and exceptions are
     * logged rather than dropped.
     */
    public static void updateAdditionalChargeAndAccountID(JSONObject json, String operation, String fieldInformation) throws Exception {
        try {
            if (operation.equalsIgnoreCase("insert")) {
                int AdditionalChargeID = json.getInt("additionalChargeID");
                String accountTypeValueID = json.getString("accountTypeValueID");
                int accountID = json.getInt("accountID");
                String accountName = json.getString("accountName");
                ErrorHelper.LogD("CHARGE_INSERT-1", "" + operation);
                ErrorHelper.LogD("CHARGE_INSERT1", "" + accountID);
                ErrorHelper.LogD("CHARGE_INSERT2", "" + accountName);

                // Parsed after the reply fields, so a reply missing a field fails first. If
                // parsing fails, getChargeFromJson returns null, and the exception from the next
                // line is logged by the outer catch before any write.
                AdditionalCharge charge = getChargeFromJson(fieldInformation);
                List<Integer> incList = charge.getProdList();
                ErrorHelper.LogD("CHARGE_INSERT-1", "" + charge.getAdditionalChargeID());
                ContentValues args = new ContentValues();
                args.put("accountID", accountID);
                args.put("accountName", accountName);
                args.put("additionalChargeID", AdditionalChargeID);
                ErrorHelper.LogD("CHARGE_INSERT3", "YES");
                // The where clause uses the old local ID; afterwards the row is found only by
                // AdditionalChargeID, e.g. 2003 becomes 88.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("additionalCharges", args, "additionalChargeID" + " = ? ",
                        new String[]{charge.getAdditionalChargeID() + ""});

                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).removeUpdateCharge(incList, charge.getAdditionalChargeID(), AdditionalChargeID);
                } catch (Exception e) {
                    ErrorHelper.LogD("CHARGE_EXCEPTION0", "YES" + e.getMessage());
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

                if (!AccountDataStore.isAccountExists(accountID)) {
                    AccountDataStore.insertAccount(accountID, accountName, accountTypeValueID);
                }

                // The key is Charge followed by the old ID, e.g. Charge2003 maps to 88, matching
                // the Tax-prefixed scheme used for taxes.
                ProductDao.addTempIDValue("Charge"+charge.getAdditionalChargeID(),AdditionalChargeID);
                // Replace the temporary charge ID with the server ID in pending catalogue sync records.
                updateChargeIDInEditCharge(charge.getAdditionalChargeID(), AdditionalChargeID);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("CHARGE_EXCEPTION1", "YES" + e.getMessage());
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Mirror of updateTaxIdInEditTax for additionalCharges records, visited in ascending ID.
     * Update records are parsed as AdditionalCharge and always written back. Delete records are
     * parsed as SyncEntity and written back only when their entity ID matched.
     */
    public static void updateChargeIDInEditCharge(int chargeID, int chargeIDValue) {
        Cursor cursor = null;
        try {
            String where = "isSync" + " = ? AND " + "tableName" + " = ?";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, where, new String[]{"0", "additionalCharges"}, "ID" + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    /* retrieve field_information */
                    String fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldID = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("update")) {
                        AdditionalCharge category = TaxRepository.getChargeFromJson(fieldInformation);
                        if (category.getAdditionalChargeID() == chargeID) {
                            category.setAdditionalChargeID(chargeIDValue);
                        }
                        CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(category));
                    }

                    if (operation.equalsIgnoreCase("delete")) {
                        SyncEntity entity = SyncEntity.getEntityFromJson(fieldInformation);

                        if (entity.getEntityID() == chargeID) {
                            entity.setEntityID(chargeIDValue);
                            CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(entity));
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Inserts a tax row that includes its own taxID and has isActive set to 1. Unlike updateTax,
     * errors are logged and not thrown, so the caller gets no signal that the insert failed.
     */
    public static void insertTax(Tax tax) {
        try {
            ContentValues args = new ContentValues();

            args.put("taxID", tax.getTaxID());
            args.put("taxName", tax.getTaxName());
            args.put("taxPercentage", tax.getTaxPercent());
            args.put("parentTaxID", tax.getParentTaxID());
            args.put("nameOnBill", tax.getNameOnBill());
            args.put("isAssignedToStore", tax.isAssignedToStore());
            args.put("accountID", tax.getAccountID());
            args.put("accountName", tax.getAccountName());
            args.put("isActive", 1);
            args.put("isIGST", tax.isIGST());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("taxes", args);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Overwrites the editable charge columns by additionalChargeID and sets isActive to 1, which
     * reactivates a soft-deleted charge. taxIDs is flattened to text with
     * StringUtils.IntArrayToString, and exceptions reach the caller.
     */
    public static void updateCharges(AdditionalCharge charge) throws Exception {
        ContentValues args = new ContentValues();
        args.put("name", charge.getName());
        args.put("appliedOnLevel", charge.getAppliedOnLevel());
        args.put("value", charge.getChargeValue());
        args.put("nameOnBill", charge.getNameOnBill());
        args.put("chargeType", charge.getChargeType());
        args.put("taxIDs", StringUtils.IntArrayToString(charge.getTaxIDs()));
        args.put("isAssignedToStore", charge.isAssignedToStore());
        args.put("accountID", charge.getAccountID());
        args.put("accountName", charge.getAccountName());
        args.put("isActive", 1);

        DatabaseHelper.getsInstance(QBApp.getInstance()).update("additionalCharges", args, "additionalChargeID" + " = ? ",
                new String[]{charge.getAdditionalChargeID() + ""});
    }

    /**
     * Inserts a charge row keyed by the charge's own ID, with taxIDs flattened by
     * StringUtils.IntArrayToString; any exception is logged rather than thrown.
     */
    public static void insertCharges(AdditionalCharge charge) {
        try {
            ContentValues args = new ContentValues();

            args.put("additionalChargeID", charge.getAdditionalChargeID());
            args.put("name", charge.getName());
            args.put("appliedOnLevel", charge.getAppliedOnLevel());
            args.put("value", charge.getChargeValue());
            args.put("nameOnBill", charge.getNameOnBill());
            args.put("chargeType", charge.getChargeType());
            args.put("taxIDs", StringUtils.IntArrayToString(charge.getTaxIDs()));
            args.put("isAssignedToStore", charge.isAssignedToStore());
            args.put("accountID", charge.getAccountID());
            args.put("accountName", charge.getAccountName());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("additionalCharges", args);
            args.put("isActive", 1);


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Deserializes a Tax with the shared Gson from GsonFactory. A parse failure is caught and null
     * is returned, so despite the throws clause callers see null rather than an exception.
     */
    public static Tax getTaxFromJson(String json) throws Exception {
        Tax tax = null;
        try {
            tax = GsonFactory.getGson().fromJson(json, Tax.class);
        } catch (Exception e) {

        }

        return tax;
    }

    /**
     * Same as getTaxFromJson but for AdditionalCharge, except that a parse failure is also logged
     * before null is returned.
     */
    public static AdditionalCharge getChargeFromJson(String json) throws Exception {
        AdditionalCharge charge = null;
        try {
            charge = GsonFactory.getGson().fromJson(json, AdditionalCharge.class);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return charge;
    }


    /**
     * Looks up one tax by ID and maps the first matching row onto a Tax. When no row matches or an
     * error occurs, the blank Tax created up front is returned, never null. A missing tax
     * therefore cannot be told apart by nullness from one with default fields.
     */
    public static Tax getTaxDetails(int taxId) {
        Cursor cursor = null;
        Tax tax = new Tax();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("taxes", null,
                    "taxID" + " = ? ",
                    new String[]{taxId + ""},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; moveToNext moves the cursor onto it from its
                // starting position before the first row.
                cursor.moveToNext();
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("taxes");
                for (String columnName : columnNames) {
                    tax.setTaxFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return tax;
    }

    /**
     * Charge version of getTaxDetails, with the same behaviour: it reads only the first matching
     * row and returns a blank AdditionalCharge when nothing matches or an error occurs.
     */
    public static AdditionalCharge getChargeDetails(int chargeId) {
        Cursor cursor = null;
        AdditionalCharge charge = new AdditionalCharge();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    "additionalChargeID" + " = ? ",
                    new String[]{chargeId + ""},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
                for (String columnName : columnNames) {
                    charge.setProductFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return charge;
    }

    /**
     * Soft delete: the row stays but isActive becomes 0. getTaxList, getAllTaxName and
     * getTaxPercentageByName stop returning it, while isTaxExist still reports it as present.
     */
    public static void deleteTax(int taxID) {
        try {
            ContentValues args = new ContentValues();
            args.put("isActive", 0);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("taxes", args, "taxID" + " = ? ",
                    new String[]{"" + taxID});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Soft delete for charges: isActive becomes 0, so the charge list readers drop the row while
     * isChargeExist still finds it. Errors are logged, not thrown.
     */
    public static void deleteCharge(int chargeID) {
        try {
            ContentValues args = new ContentValues();
            args.put("isActive", "0");
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("additionalCharges", args, "additionalChargeID" + " = ? ",
                    new String[]{"" + chargeID});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Reports whether any row, active or soft-deleted, has this additionalChargeID; a query error
     * is logged and reported as false.
     */
    public static boolean isChargeExist(int chargeID) {
        Cursor cursor = null;

        boolean isFounded = false;
        try {
            String where = "additionalChargeID" + " = ?";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null, where, new String[]{chargeID + ""}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isFounded = true;
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return isFounded;

    }

    /**
     * Tax counterpart of isChargeExist: true for any row with this taxID regardless of isActive,
     * and false when none match or the query fails.
     */
    public static boolean isTaxExist(int taxID) {
        Cursor cursor = null;

        boolean isFounded = false;
        try {
            String where = "taxID" + " = ?";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("taxes", null, where, new String[]{taxID + ""}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isFounded = true;
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return isFounded;

    }

    /**
     * Builds Tax objects straight from the payload's taxList without touching the rows, using the
     * taxes schema only to choose which keys to copy. No active or store filter is applied, so
     * every element becomes an entry. A missing array is logged and yields an empty list, and a
     * non-object element throws to the caller.
     */
    public static List<Tax> getNonStoreTaxList(JSONObject jsonObject) throws Exception {
        List<Tax> taxList = new ArrayList<>();
        JSONArray taxDetails = jsonObject.optJSONArray("taxList");
        if (taxDetails != null) {
            List<String> taxColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("taxes");
            for (int i = 0; i < taxDetails.length(); i++) {
                Tax tax = new Tax();
                JSONObject taxObj = (JSONObject) taxDetails
                        .get(i);
                ContentValues args = new ContentValues();
                for (String taxColumn : taxColumnNames) {
                    if (taxObj.has(taxColumn)) {
                        tax.setTaxFields(taxColumn, taxObj.getString(taxColumn));
                    }
                }
                taxList.add(tax);
            }
        } else {
            ErrorHelper.JsonMissing("ParseCharges", "taxDetails");
        }

        return taxList;
    }

    /**
     * Charge counterpart of getNonStoreTaxList: each chargeList element becomes an
     * AdditionalCharge holding the keys that match additionalCharges columns. A missing array
     * gives an empty list after logging, while an empty array gives an empty list without the log
     * that storeInDB writes.
     */
    public static List<AdditionalCharge> getNonStoreChargeList(JSONObject jsonObject) throws Exception {
        List<AdditionalCharge> chargeList = new ArrayList<>();
        JSONArray chargeDetails = jsonObject.optJSONArray("chargeList");
        if (chargeDetails != null) {
            List<String> chargeColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("additionalCharges");
            for (int i = 0; i < chargeDetails.length(); i++) {
                AdditionalCharge charge = new AdditionalCharge();
                JSONObject taxObj = (JSONObject) chargeDetails
                        .get(i);
                ContentValues args = new ContentValues();
                for (String taxColumn : chargeColumnNames) {
                    if (taxObj.has(taxColumn)) {
                        charge.setProductFields(taxColumn, taxObj.getString(taxColumn));
                    }
                }
                chargeList.add(charge);
            }
        } else {
            ErrorHelper.JsonMissing("ParseCharges", "chargeDetails");
        }

        return chargeList;
    }

    /**
     * Collects taxName values of active taxes through DatabaseHelper.distinctQuery; errors are
     * logged and the names gathered so far are returned.
     */
    public static List<String> getAllTaxName() throws Exception {
        Cursor cursor = null;
        List<String> taxList = new ArrayList<>();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).distinctQuery("taxes", new String[]{"taxName"},
                    "isActive" + " = ? ",
                    new String[]{"1"},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    taxList.add(cursor.getString(cursor.getColumnIndex("taxName")));
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return taxList;
    }

    /**
     * Returns, as text, the percentage of each active tax with exactly this name. Several active
     * taxes sharing a name each contribute one entry: two rows named GST with 9 and 18 give two
     * entries, in cursor order.
     */
    public static List<String> getTaxPercentageByName(String taxName) throws Exception {
        Cursor cursor = null;
        List<String> taxList = new ArrayList<>();
        try {
            // The name is bound as a query argument rather than spliced into the SQL, so a name
            // containing quotes is matched literally.
            String rawQuery = "SELECT * from taxes WHERE taxName = ? AND isActive= 1";
            // Encrypted database
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER")
                    .rawQuery(rawQuery, new String[]{taxName});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The value is read as a double before String.valueOf, so a stored 18 is
                    // returned as "18.0" and 9.5 as "9.5".
                    taxList.add(StringUtils.checkNull(String.valueOf(cursor.getDouble(cursor.getColumnIndex("taxPercentage")))));
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseCharges", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return taxList;
    }
}
