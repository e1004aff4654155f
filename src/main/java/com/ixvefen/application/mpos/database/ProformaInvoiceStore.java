/*
 * Saves proforma invoices to local SQLite tables and rebuilds ProformaInvoice objects from server
 * JSON. getProformaInvoiceDetails is the main path. It reads the PISummary, PIDetail,
 * customerInfo, PIPayment and orderDeliveryTracker arrays and matches comma-separated tax and
 * additional-charge IDs against portal lists loaded once from TaxRepository. It hands work to
 * setOrderLevelAdditionalCharges, ParseCombo and ParseModifiers. The storage methods insert or
 * update rows in proformaInvoiceTable through DatabaseHelper.getsInstance, and isPISyncTOServer
 * reads that table's isSync flag. The Gson helpers return null instead of throwing when parsing
 * fails.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerInfo;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderSummary;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state here beyond the database
 * reached through DatabaseHelper.getsInstance.
 */
public class ProformaInvoiceStore {

    /**
     * Inserts a new row marked unsynced (isSync 0) with operations set to insert. A few summary
     * columns are kept beside the full JSON in orderInformation. The JSON is stored exactly as
     * passed and is not rebuilt from the object, so the caller must keep the two consistent.
     * Failures from the helper propagate to the caller.
     */
    public static void storeProformaInvoiceDBSync(ProformaInvoice proformaInvoice, String proformaInvoiceJSON) throws Exception {
        ContentValues cvPI = new ContentValues();
        cvPI.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
        cvPI.put("isSync", 0);
        cvPI.put("PICreationTime", proformaInvoice.getPICreationTimeLocal());
        cvPI.put("grossSale", proformaInvoice.getGrossBill());
        cvPI.put("Status", proformaInvoice.getStatus());
        cvPI.put("posDate", proformaInvoice.getPosDate());
        cvPI.put("operations", "insert");
        cvPI.put("orderInformation", proformaInvoiceJSON);

        //SQLite Open Helper class
        DatabaseHelper databaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        databaseHelper.insert("proformaInvoiceTable", cvPI);
    }


    /**
     * Deserializes with the shared Gson from GsonFactory. Any parse failure is caught and yields
     * null, so callers must check for null rather than rely on the declared exception.
     */
    public static ProformaInvoice getProformaFromJson(String str) throws Exception {
        ProformaInvoice activeOrder = null;
        try {
            Gson gson = GsonFactory.getGson();
            activeOrder = gson.fromJson(str, ProformaInvoice.class);
        } catch (Exception ex) {
        }
        return activeOrder;
    }

    /**
     * Overwrites numReceiptPrints with the given count instead of incrementing it, on the row
     * whose proformaInvoiceID equals orderId. Exceptions are caught and ignored, so a failed
     * update gives the caller no signal.
     */
    public static void updateNumReceiptPrints(String orderId, int receiptPrintCount) {
        ContentValues cv = new ContentValues();
        cv.put("numReceiptPrints", receiptPrintCount);
        //SQLite Open Helper class
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
            databaseHelper.update("proformaInvoiceTable", cv, "proformaInvoiceID = ? ", new String[]{orderId});

        } catch (Exception ex) {
        }
    }


    /**
     * Builds the invoice in a fixed order: delivery tracker and payments, customer, summary
     * scalars, summary columns with taxes, order-level charges and discount, open bill, then line
     * items. A null argument returns an empty ProformaInvoice. PISummary is the only required
     * array; the others are optional.
     */
    public static ProformaInvoice getProformaInvoiceDetails(JSONObject jsonObject) throws Exception
    {
        ProformaInvoice dpdProformaInvoice = new ProformaInvoice();

        if(jsonObject ==null)
            return dpdProformaInvoice;

        //***********************************************************
        //Get Tax
        List<Tax> portalTaxList = TaxRepository.getTaxList();

        //***********************************************************
        //Get Additional Charge
        List<OrderItem> orderItemList = new ArrayList<>();
        AdditionalCharge tempCharge;
        // Charges are matched by ID against this one list, both at order level and for every item.
        List<AdditionalCharge> portalAdditionalChargeList = TaxRepository.getAdditionalChargesListForOnlineOrders();

        // JSONObject.get throws JSONException when PISummary is missing, which aborts the whole
        // parse.
        JSONArray proformaInvoiceJSONArray = (JSONArray) jsonObject.get("PISummary");
        JSONArray proformaInvoiceItemsArray = null, customerInfoJsonArray = null, orderTrackerArray = null,
                PIPaymentArray = null;

        if(jsonObject.has("PIDetail"))
            proformaInvoiceItemsArray = (JSONArray) jsonObject.get("PIDetail");
        if(jsonObject.has("customerInfo"))
            customerInfoJsonArray = (JSONArray) jsonObject.get("customerInfo");
        if(jsonObject.has("orderDeliveryTracker"))
            orderTrackerArray = (JSONArray) jsonObject.get("orderDeliveryTracker");
        // An empty tracker array is treated the same as a missing key and leaves the tracker
        // unset.
        if(orderTrackerArray != null && orderTrackerArray.length() > 0)
        {
            // The anonymous TypeToken subclass keeps the List<OrderSummary> element type at
            // runtime, so Gson builds OrderSummary objects rather than generic maps. A plain Gson
            // is used here, not the GsonFactory one.
            TypeToken<List<OrderSummary>> orderSummaryDetails = new TypeToken<List<OrderSummary>>() {};
            Gson gson = new Gson();
            List<OrderSummary> orderSummaryDetailsList = gson.fromJson(orderTrackerArray.toString(), orderSummaryDetails.getType());
            dpdProformaInvoice.setOrderDeliveryTracker(orderSummaryDetailsList);
        }

        if(jsonObject.has("PIPayment"))
            PIPaymentArray = (JSONArray) jsonObject.get("PIPayment");
        if(PIPaymentArray != null && PIPaymentArray.length() > 0)
        {
            TypeToken<List<ProformaInvoiceRecord>> proformaInvoiceRecords = new TypeToken<List<ProformaInvoiceRecord>>() {};
            Gson gson = new Gson();
            List<ProformaInvoiceRecord> proformaInvoiceRecordsList = gson.fromJson(PIPaymentArray.toString(), proformaInvoiceRecords.getType());
            dpdProformaInvoice.setPIPayment(proformaInvoiceRecordsList);
        }

        // Only the first customerInfo entry is read; any further entries are ignored.
        List<String> customerDetails = CustomerInfo.getListOfAllField();
        if(customerInfoJsonArray!=null && customerInfoJsonArray.length()>0)
        {
            JSONObject customerObj = (JSONObject) customerInfoJsonArray.get(0);
            Customer customer = new Customer();
            for (String field : customerDetails)
            {
                if (customerObj.has(field))
                    customer.setField(field, customerObj.getString(field));

                // This runs after the plain copy of the same field, so a phoneCode value replaces
                // any countryCode value. For example, countryCode 'A' with phoneCode 'B' leaves
                // 'B'.
                if (field.equalsIgnoreCase("countryCode") && customerObj.has("phoneCode"))
                    customer.setField("countryCode", customerObj.getString("phoneCode"));
            }
            List<Customer> Clist = new ArrayList<>();
            List<CustomerAddress> listCA = new ArrayList<>();
            // One address is built from the same flat customer object. Absent keys keep whatever
            // CustomerAddress.Companion.empty() supplies.
            CustomerAddress calist = CustomerAddress.Companion.empty();
            if (customerObj.has("addressLine1"))
                calist.setAddressLine1(customerObj.getString("addressLine1"));
            if (customerObj.has("addressLine2"))
                calist.setAddressLine2(customerObj.getString("addressLine2"));
            if (customerObj.has("pincode"))
                calist.setPinCode(customerObj.getString("pincode"));
            if (customerObj.has("city"))
                calist.setCity(customerObj.getString("city"));
            if (customerObj.has("state"))
                calist.setState(customerObj.getString("state"));
            if (customerObj.has("country"))
                calist.setCountry(customerObj.getString("country"));
            if (customerObj.has("landmark"))
                calist.setLandmark(customerObj.getString("landmark"));

            // Read after the field loop, so the name and phone reflect the values copied from
            // customerObj.
            calist.setName(customer.getFirstName());
            calist.setPhoneNumber(customer.getPhone());

            listCA.add(calist);
            customer.setAddressList(listCA);
            Clist.add(customer);
            dpdProformaInvoice.setCustomers(Clist);
        }

        List<String> orderTableField = ProformaInvoice.getColumns();
        // Only the first summary object is used. An empty PISummary array makes get(0) throw
        // JSONException.
        JSONObject PISummaryObj = (JSONObject)proformaInvoiceJSONArray.get(0);

        if(PISummaryObj.has("dummy6"))
            dpdProformaInvoice.setDummy6(PISummaryObj.getString("dummy6"));

        if(PISummaryObj.has("externalOrderID"))
            dpdProformaInvoice.setExternalOrderID(PISummaryObj.getString("externalOrderID"));

        // Parsed from its string form through StringUtils.parseInt before being set.
        if(PISummaryObj.has("localityID")) {
            String localityIDStr= PISummaryObj.getString("localityID");
            int localityID= StringUtils.parseInt(localityIDStr);
            dpdProformaInvoice.setLocalityID(localityID);
        }

        //Order Table Details
        List<String> taxInfoStrArray;
        List<String> taxValuesStrArray;
        List<String> taxInfoStrArrayPercentage;
        List<Tax> taxList=new ArrayList<>();
        // Each column present in the summary goes to setProductFields as a string. PITaxIDs also
        // builds the tax list first.
        for (String field : orderTableField)
        {
            if(PISummaryObj.has(field))
            {
                // PITaxIDs, PITaxValues and PITaxPercentages are parallel comma lists read by the
                // same index. The latter two must exist, since getString throws otherwise, and
                // must have at least as many entries as the IDs. Example: IDs '3,7', values
                // '9.0,4.5' and percentages '5,2.5' give taxes 3 and 7 with those values and
                // percents, provided both IDs are in the portal list.
                if(field.equalsIgnoreCase("PITaxIDs"))
                {
                    taxList.clear();
                    taxInfoStrArray = Arrays.asList(PISummaryObj.getString("PITaxIDs").split(","));
                    taxValuesStrArray = Arrays.asList(PISummaryObj.getString("PITaxValues").split(","));
                    taxInfoStrArrayPercentage = Arrays.asList(PISummaryObj.getString("PITaxPercentages").split(","));
                    for (int i=0;i<taxInfoStrArray.size();++i)
                    {
                        // Linear search in which the first portal tax with a matching ID wins;
                        // break stops a second match from adding another entry for the same ID.
                        for(Tax dummyTax : portalTaxList)
                        {
                            if (dummyTax.getTaxID() == StringUtils.parseInt(taxInfoStrArray.get(i)))
                            {
                                Tax tempTax=new Tax(dummyTax);
                                tempTax.setTaxValue(StringUtils.parseDouble(taxValuesStrArray.get(i)));
                                tempTax.setTaxPercent(StringUtils.parseDouble(taxInfoStrArrayPercentage.get(i)));
                                taxList.add(tempTax);
                                break;
                            }
                        }
                    }

                    // A new list is stored because taxList is cleared and reused. Percentages here
                    // are parsed as plain numbers, unlike the item-level ones, which carry a '%'
                    // suffix.
                    dpdProformaInvoice.setTaxList(new ArrayList<>(taxList));
                }

                // Also called for PITaxIDs, so the raw string is passed along in addition to the
                // built tax list.
                dpdProformaInvoice.setProductFields(field, PISummaryObj.getString(field), null); // Setting the field
            }
        }


        // Only the IDs key is checked here. setOrderLevelAdditionalCharges also needs
        // additionalChargePrices and additionalChargeValue.
        if(PISummaryObj.has("additionalChargeIDs")) {
            setOrderLevelAdditionalCharges(dpdProformaInvoice, PISummaryObj, portalAdditionalChargeList);
        }

        if(PISummaryObj.has("discountTotalValue"))
            dpdProformaInvoice.setDiscountValue(StringUtils.parseDouble(PISummaryObj.getString("discountTotalValue")));

        // isOpenBill counts as set only when it is greater than zero. getInt throws JSONException
        // if the value cannot be read as an int.
        if( PISummaryObj.has("isOpenBill") &&  PISummaryObj.getInt("isOpenBill") > 0 ) {
            OpenBill openBill = new OpenBill();
            if(PISummaryObj.has("openBillAmount"))
                openBill.setAmount(PISummaryObj.getDouble("openBillAmount"));

            if(PISummaryObj.has("isPriceInclusive"))
                openBill.setPriceInclusive(PISummaryObj.getInt("isPriceInclusive") > 0);

            List<Tax> openBillTaxList = new ArrayList<>();

            // Open bill taxes pair IDs and values by index but carry no percentages, and
            // openBillTaxValues must exist whenever openBillTaxIDs does. Without openBillTaxIDs,
            // no tax list is set on the open bill.
            if(PISummaryObj.has("openBillTaxIDs")) {
                List<String> openBillTaxes = Arrays.asList(PISummaryObj.getString("openBillTaxIDs").split(","));
                List<String> openBillTaxesValues = Arrays.asList(PISummaryObj.getString("openBillTaxValues").split(","));
                for (int i = 0; i < openBillTaxes.size(); ++i) {
                    for (Tax dummyTax : portalTaxList) {
                        if (dummyTax.getTaxID() == StringUtils.parseInt(openBillTaxes.get(i))) {
                            Tax tempTax = new Tax(dummyTax);
                            tempTax.setTaxValue(StringUtils.parseDouble(openBillTaxesValues.get(i)));
                            openBillTaxList.add(tempTax);
                            break;
                        }
                    }
                }
                openBill.setOpenBillTaxes(openBillTaxList);
            }

            dpdProformaInvoice.setOpenBill(openBill);
        }

        List<String> OrderItemTableField = OrderItem.getColumnNames();

        OrderItem tempOrderItem = null;
        // A missing PIDetail array leaves the products list empty rather than null.
        if(proformaInvoiceItemsArray!=null)
          for (int j = 0; j < proformaInvoiceItemsArray.length(); ++j)
          {
            tempOrderItem = new OrderItem();
            JSONObject object = (JSONObject) proformaInvoiceItemsArray.get(j);
            // These lists are created for each item, so one item's taxes, charges or discounts
            // never carry over to the next.
            List<Tax> orderTaxList = new ArrayList<>();
            List<Discount> appliedDiscountList = new ArrayList<>();
            List<AdditionalCharge> orderAdditionalChargeList = new ArrayList<>();

            for (String field : OrderItemTableField) {
                if (object.has(field)) {

                    if(field.equalsIgnoreCase("taxIDs"))
                    {
                        orderTaxList.clear();
                        taxInfoStrArray = Arrays.asList(object.getString("taxIDs").split(","));
                        taxValuesStrArray = Arrays.asList(object.getString("taxValues").split(","));
                        taxInfoStrArrayPercentage = Arrays.asList(object.getString("taxPercentages").split(","));
                        for (int i=0;i<taxInfoStrArray.size();++i)
                        {
                            for(Tax dummyTax : portalTaxList)
                            {
                                if (dummyTax.getTaxID() == StringUtils.parseInt(taxInfoStrArray.get(i)))
                                {
                                    Tax tempTax=new Tax(dummyTax);
                                    tempTax.setTaxValue(StringUtils.parseDouble(taxValuesStrArray.get(i)));
                                    String strForString=taxInfoStrArrayPercentage.get(i);
                                    // Item-level percentages must contain '%'. For example, '5%'
                                    // gives index 1 and substring '5'. An entry with no '%' gives
                                    // -1, so substring(0, -1) throws and the whole parse ends.
                                    int posOfPercent= strForString.indexOf("%");
                                    tempTax.setTaxPercent(StringUtils.parseDouble(strForString.substring(0, posOfPercent)));
                                    orderTaxList.add(tempTax);
                                    break;
                                }
                            }
                        }
                        tempOrderItem.setOrderTaxList(new ArrayList<>(orderTaxList));
                    }

                    // additionalChargeIDs, additionalChargePrices and additionalChargeValues are
                    // parallel lists read by index. A value ending in '%' becomes a Percentage
                    // charge; any other value becomes Absolute, with its first character dropped.
                    if(field.equalsIgnoreCase("additionalChargeIDs")) {

                        orderAdditionalChargeList.clear();

                        List<String> additionalChargeIDs = Arrays.asList(object.getString("additionalChargeIDs").split(","));
                        List<String> additionalChargePrices = Arrays.asList(object.getString("additionalChargePrices").split(","));
                        List<String> additionalChargeValues = Arrays.asList(object.getString("additionalChargeValues").split(","));

                        for (int i = 0; i < additionalChargeIDs.size(); ++i) {
                            for (AdditionalCharge dummyCharge : portalAdditionalChargeList) {
                                if (dummyCharge.getAdditionalChargeID() == StringUtils.parseInt(additionalChargeIDs.get(i))) {
                                    tempCharge = new AdditionalCharge(dummyCharge);
                                    tempCharge.setChargePrice(StringUtils.parseDouble(additionalChargePrices.get(i)));
                                    String strForString = additionalChargeValues.get(i);
                                    // Example: '10%' gives index 2, substring '10' and value 10.0
                                    // as Percentage. 'x25' gives substring(1) '25' and value 25.0
                                    // as Absolute.
                                    if (strForString.endsWith("%")) {
                                        int posOfPercent = strForString.indexOf("%");
                                        tempCharge.setChargeValue(StringUtils.parseDouble(strForString.substring(0, posOfPercent)));
                                        tempCharge.setChargeType("Percentage");
                                    } else {
                                        tempCharge.setChargeValue(StringUtils.parseDouble(strForString.substring(1)));
                                        tempCharge.setChargeType("Absolute");
                                    }
                                    orderAdditionalChargeList.add(tempCharge);
                                    break;
                                }
                            }
                        }

                        tempOrderItem.setOrderAdditionalChargeList(new ArrayList<>(orderAdditionalChargeList));
                    }

                    if(field.equalsIgnoreCase("discountIDs")) {


                        // Five parallel lists read by index. The type key is the singular
                        // discountType, while the other keys are plural.
                        List<String> discountIDs = Arrays.asList(object.getString("discountIDs").split(","));
                        List<String> discountTotalValue = Arrays.asList(object.getString("discountTotalValue").split(","));
                        List<String> discountValue = Arrays.asList(object.getString("discountValues").split(","));
                        List<String> discountName = Arrays.asList(object.getString("discountNames").split(","));
                        List<String> discountTpes = Arrays.asList(object.getString("discountType").split(","));
                        for (int i = 0; i < discountIDs.size(); ++i)
                        {
                            // An ID of -1 is skipped entirely and adds no discount.
                            if (StringUtils.parseInt(discountIDs.get(i)) != -1)
                            {
                                AccountInfo accountInfo = new AccountInfo();

                                // IDs at or below -999 use the RuntimeDiscount account. Any other
                                // ID looks up the account by its name with spaces removed and
                                // lower-cased, so 'Staff Meal' becomes 'staffmeal'.
                                if(!(StringUtils.parseInt(discountIDs.get(i)) <= -999))
                                    accountInfo = AccountDataStore.getDiscountAccount(discountName.get(i).replace(" ","").toLowerCase());
                                else
                                    accountInfo = AccountDataStore.getDiscountAccount("RuntimeDiscount");


                                Discount tempDiscount = new Discount();

                                tempDiscount.setAccountID(accountInfo.getAccountID());
                                tempDiscount.setAccountName(accountInfo.getAccountName());
                                tempDiscount.setDiscountId(StringUtils.parseInt(discountIDs.get(i)));
                                tempDiscount.setDiscountName(discountName.get(i));
                                tempDiscount.setDiscountType(discountTpes.get(i));
                                tempDiscount.setDiscountValue(StringUtils.parseDouble(discountValue.get(i)));
                                tempDiscount.setDiscountPrice(StringUtils.parseDouble(discountTotalValue.get(i)));
                                // Discounts parsed from item rows are always tagged at PRODUCT
                                // level.
                                tempDiscount.setDiscountLevel("PRODUCT");
                                appliedDiscountList.add(tempDiscount);
                            }

                            // This runs inside the loop, so after each entry the primary discount
                            // is the first one collected so far, or an empty Discount while none
                            // has been. The state after the last entry is what remains.
                            if(appliedDiscountList.size() >0)
                                tempOrderItem.setDiscount(appliedDiscountList.get(0));
                            else
                                tempOrderItem.setDiscount(new Discount());

                            // setDiscounts receives a copy, but setAppliedDiscount receives the
                            // live list, which later iterations keep appending to. The raw
                            // ArrayList cast holds because the list was created as an ArrayList.
                            tempOrderItem.setDiscounts(new ArrayList<>(appliedDiscountList));
                            tempOrderItem.setAppliedDiscount((ArrayList)appliedDiscountList);
                        }


                    }

                    // Runs for every present column, including the tax, charge and discount keys
                    // already expanded above.
                    tempOrderItem.setProductFields(field, object.getString(field));
                }
            }
            // Set after the column loop, so this parsed unit is the final soldIn value for the
            // item.
            if(object.has("measurementUnitID")) {
                String measurementUnitIDStr = object.getString("measurementUnitID");
                int measurementUnitID= StringUtils.parseInt(measurementUnitIDStr);
                tempOrderItem.setSoldIn(measurementUnitID);
            }

            // Combos are parsed before the quantity check, so they are attached even to items that
            // are then dropped.
            if(object.has("PIComboProducts")){         //  has combo in item
                JSONArray jsonArray = object.getJSONArray("PIComboProducts");
                ParseCombo(tempOrderItem, jsonArray);

            }
            // Copied only once soldIn is final, so the display unit matches the parsed measurement
            // unit.
            tempOrderItem.setDisplayQuantity(tempOrderItem.getQuantityOrdered());
            tempOrderItem.setDisplayUnitID(tempOrderItem.getSoldIn());
            tempOrderItem.setDisplayUnitName(tempOrderItem.getSoldInValue());

            // Items with a quantity of 0 or below are left out. For example, a line with quantity
            // 0 is fully parsed and then discarded.
            if(tempOrderItem.getQuantityOrdered() > 0) { // Ommitting ghost products in orderItemsList
                orderItemList.add(tempOrderItem);
            }

            // Parsed after the item was added to the list. The list holds the same object, so
            // these modifiers still show on it.
            if(object.has("PIModifiers")){         //  has modifiers in item
                JSONArray jsonArray = object.getJSONArray("PIModifiers");
                ParseModifiers(tempOrderItem, jsonArray);
            }

        }

        // Replaces any products list set earlier with the filtered items.
        dpdProformaInvoice.setProductsList(orderItemList);
        return dpdProformaInvoice;
    }

    /**
     * Builds one Modifier per array entry from the fields named by Modifier.modifierFields,
     * passing each value through StringUtils.checkNull. The modifier prices are summed into the
     * item's modifier value: prices 10.0 and 15.5 give 25.5, and an empty array gives 0.0 with an
     * empty list. The item's modifier list is replaced, not appended to.
     */
    public static void ParseModifiers(OrderItem orderItem, JSONArray jsonArray) throws JSONException {
        List<Modifier> orderModifierList = new ArrayList<>();
        double modifierTotal = 0.00;
        for (int k = 0; k<jsonArray.length(); ++k){
            Modifier dpdModifier = new Modifier();
            JSONObject modifierJSONObject = (JSONObject) jsonArray.get(k);
            for (String field : Modifier.modifierFields()) {
                if (modifierJSONObject.has(field)) {
                    String val = modifierJSONObject.getString(field);
                    dpdModifier.setFields(field, StringUtils.checkNull(val));
                }
            }
            modifierTotal=modifierTotal+dpdModifier.getModifierPrice();
            orderModifierList.add(dpdModifier);
        }
        orderItem.setModifierValue(modifierTotal);
        orderItem.setOrderModifierList(orderModifierList);
    }


    /**
     * One list slot per input entry. getComboProduct swallows its own errors and returns null, so
     * an unparsable entry adds null. The default OrderItem2 survives only if getString itself
     * throws.
     */
    public static void ParseCombo(OrderItem orderItem, JSONArray jsonArray) throws JSONException {
        List<OrderItem2> comboProductsList = new ArrayList<>();
        for (int k = 0; k<jsonArray.length(); ++k){
            OrderItem2 dpdCombo = new OrderItem2();
            try {
                dpdCombo = getComboProduct(jsonArray.getString(k));

            }catch (Exception ex){
                ErrorHelper.LogD("Exception",ex.getMessage());
            }
            comboProductsList.add(dpdCombo);
        }
        // The cast holds because comboProductsList was created as an ArrayList.
        orderItem.setComboProductsList((ArrayList<OrderItem2>)comboProductsList);
    }

    /**
     * Uses the shared Gson. A malformed string yields null rather than an exception, despite the
     * throws clause.
     */
    public static OrderItem2 getComboProduct(String str) throws Exception {
        OrderItem2 comboProduct = null;
        try {
            Gson gson = GsonFactory.getGson();
            comboProduct = gson.fromJson(str, OrderItem2.class);
        } catch (Exception ex) {

        }
        return comboProduct;
    }


    /**
     * Expects additionalChargeIDs, additionalChargePrices and the singular additionalChargeValue
     * key, which differs from the item-level key. getString throws JSONException if any of them is
     * missing. IDs not found in the portal list are skipped, and the first portal match is used
     * for each ID.
     */
    public static void setOrderLevelAdditionalCharges(ProformaInvoice proformaInvoice,
                                                      JSONObject proformaInvoiceJSONObject,
                                                      List<AdditionalCharge> portalAdditionalChargeList)throws Exception{
        List<AdditionalCharge> resultCharges;
        AdditionalCharge tempCharge;
        resultCharges = new ArrayList<>();
        List<String> additionalChargeIDs = Arrays.asList(proformaInvoiceJSONObject.getString("additionalChargeIDs").split(","));
        List<String> additionalChargePrices = Arrays.asList(proformaInvoiceJSONObject.getString("additionalChargePrices").split(","));
        List<String> additionalChargeValues = Arrays.asList(proformaInvoiceJSONObject.getString("additionalChargeValue").split(","));
        for(int i=0; i < additionalChargeIDs.size(); ++i) {
            for(AdditionalCharge charge : portalAdditionalChargeList) {
                if(charge.getAdditionalChargeID() == StringUtils.parseInt(additionalChargeIDs.get(i))) {
                    tempCharge = new AdditionalCharge(charge);
                    tempCharge.setChargePrice(StringUtils.parseDouble(additionalChargePrices.get(i)));
                    String strForString = additionalChargeValues.get(i);
                    // Same rule as for items: '5%' is a Percentage of 5.0, while any other value
                    // loses its first character and counts as Absolute.
                    if(strForString.endsWith("%")) {
                        int posOfPercent = strForString.indexOf("%");
                        tempCharge.setChargeValue(StringUtils.parseDouble(strForString.substring(0, posOfPercent)));
                        tempCharge.setChargeType("Percentage");
                    } else {
                        tempCharge.setChargeValue(StringUtils.parseDouble(strForString.substring(1)));
                        tempCharge.setChargeType("Absolute");
                    }
                    resultCharges.add(tempCharge);
                    break;
                }
            }
        }
        // Always replaces the invoice's charges, with an empty list when no ID matched.
        proformaInvoice.setAdditionalCharges(new ArrayList<>(resultCharges));
    }

    /**
     * Returns true only when a row exists with this ID and isSync equal to 1. No row, an unsynced
     * row or any exception gives false. The cursor is closed in finally on every path.
     */
    public static boolean isPISyncTOServer(String proformaInvoiceID) {
        boolean isSynchedToServer = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "proformaInvoiceTable",
                    null,
                    "proformaInvoiceID = ? AND isSync=? ",
                    new String[]{"" + proformaInvoiceID, "1"}, null);

            if (cursor != null && (cursor.getCount() > 0)) {
                isSynchedToServer = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isSynchedToServer;
    }
}
