/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of the catalogue, inventory, customer and khata calls (jobs 52-72).
 *
 * Record kinds kept here (the setup download serves them by the same names): products and services (one record
 * per productID, variantID and storeID), categories, subCategories, brands, taxes, charges, discounts, units,
 * modifiers, modifierGroups, combos, memberships, accounts (the ledger accounts of taxes, charges and discounts),
 * attributes, stockTransactions, requisitions, purchaseOrders, vendors, vendorInvoices, vendorInvoicePayments,
 * customers, loyaltySettings, ledger and ledgerImages. A new record gets a server id in place of the app's
 * temporary (negative or zero) one, and the answer carries it under the key the app's parser reads.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CatalogueRoutes {

    private static final String CHAIN = "POST v1/merchant/{chain}/";

    private CatalogueRoutes() {
    }

    static void register(Paths paths) {
        // The queued catalogue edits SyncAdapter posts (catalogueSyncTable rows).
        queued(paths, "addCategory", "editCategory", "categories", "categoryID");
        queued(paths, "addSubCategory", "editSubCategory", "subCategories", "subCategoryID");
        queued(paths, "addBrand", "editBrand", "brands", "brandID");
        queued(paths, "createModifier", "updateModifier", "modifiers", "modifierID");
        queued(paths, "createModifierGroup", "updateModifierGroup", "modifierGroups", "modifierGroupID");
        queued(paths, "addUnit", "editUnit", "units", "unitID");
        paths.handle(CHAIN + "addProducts", CatalogueRoutes::saveProducts);
        paths.handle(CHAIN + "editProduct", CatalogueRoutes::saveProducts);
        paths.handle(CHAIN + "addTax", (request, records) -> saveAccounted(request, records, "taxes", "taxID", "ACC_TAX"));
        paths.handle(CHAIN + "editTax", (request, records) -> saveAccounted(request, records, "taxes", "taxID", "ACC_TAX"));
        paths.handle(CHAIN + "addCharge", (request, records) ->
                saveAccounted(request, records, "charges", "additionalChargeID", "ACC_ADD_CHARGE"));
        paths.handle(CHAIN + "editCharge", (request, records) ->
                saveAccounted(request, records, "charges", "additionalChargeID", "ACC_ADD_CHARGE"));
        paths.handle(CHAIN + "addDiscount", CatalogueRoutes::saveDiscount);
        paths.handle(CHAIN + "editDiscount", CatalogueRoutes::saveDiscount);
        paths.handle(CHAIN + "createCombo", CatalogueRoutes::saveCombo);
        paths.handle(CHAIN + "updateCombo", CatalogueRoutes::saveCombo);
        paths.handle(CHAIN + "deleteCombo", (request, records) ->
                removed(records.remove("combos", "comboProductID", request.field("comboProductID"))));
        paths.handle(CHAIN + "createMembership", CatalogueRoutes::saveMembership);
        paths.handle(CHAIN + "updateMembership", CatalogueRoutes::saveMembership);
        paths.handle(CHAIN + "deleteModifier", (request, records) ->
                removed(records.remove("modifiers", "modifierID", request.field("modifierID"))));
        paths.handle(CHAIN + "deleteModifierGroup", (request, records) ->
                removed(records.remove("modifierGroups", "modifierGroupID", request.field("modifierGroupID"))));
        paths.handle(CHAIN + "removeEntity", CatalogueRoutes::removeEntity);
        paths.handle("GET v1/merchant/{store}/productUpdates", CatalogueRoutes::productUpdates);
        // The modifier downloads (a Food chain's setup download): the modifiers and groups as saved, each modifier
        // also as a MODIFIER product (modifierProductID), the group-modifier pairs and the product-modifier prices.
        paths.handle("GET v1/merchant/{chain}/modifiers", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject modifier : ofChain(records, "modifiers", request)) {
                data.put(without(modifier, "productsList", "modifierGroupList").put("modifierProductID", modifier.optInt("modifierID"))
                        .put("productName", modifier.optString("modifierName")).put("price", modifier.optDouble("modifierPrice", 0)));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle("GET v1/merchant/{chain}/modifierGroups", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject group : ofChain(records, "modifierGroups", request)) {
                data.put(without(group, "modifiers", "modifiersList"));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle("GET v1/merchant/{chain}/modifierGroupsMap", (request, records) -> {
            java.util.Set<String> pairs = new java.util.LinkedHashSet<>();
            for (JSONObject group : ofChain(records, "modifierGroups", request)) {
                JSONArray ids = group.optJSONArray("modifiersList");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    pairs.add(group.optInt("modifierGroupID") + "," + ids.optInt(i));
                }
            }
            for (JSONObject modifier : ofChain(records, "modifiers", request)) {
                JSONArray ids = modifier.optJSONArray("modifierGroupList");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    pairs.add(ids.optInt(i) + "," + modifier.optInt("modifierID"));
                }
            }
            JSONArray data = new JSONArray();
            for (String pair : pairs) {
                String[] ids = pair.split(",");
                data.put(Answer.object("modifierGroupID", Integer.parseInt(ids[0]), "modifierID", Integer.parseInt(ids[1])));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle("GET v1/merchant/{chain}/productModifiers", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject modifier : ofChain(records, "modifiers", request)) {
                JSONArray products = modifier.optJSONArray("productsList");
                for (int i = 0; products != null && i < products.length(); i++) {
                    data.put(new JSONObject(products.getJSONObject(i).toString()).put("modifierID", modifier.optInt("modifierID")));
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(CHAIN + "updateStorePricesApp", CatalogueRoutes::addCatalogue);

        // Custom attributes (job 60).
        paths.list("GET v1/merchant/{chain}/attributes", "attributes", "data");
        paths.handle(CHAIN + "attribute", (request, records) -> {
            JSONObject saved = records.put("attributes", fresh(request.body, "attributeID"), "attributeID");
            return Answer.ok(Answer.object("status", true, "message", "Attribute created", "attributeID",
                    saved.get("attributeID")));
        });
        paths.handle(CHAIN + "updateAttribute", (request, records) -> {
            if (records.first("attributes", "attributeID", request.field("attributeID")) == null) {
                return Answer.refuse("No such attribute");
            }
            records.put("attributes", request.body, "attributeID");
            return Answer.ok(Answer.object("status", true, "message", "Attribute updated"));
        });
        paths.handle(CHAIN + "deleteAttribute", (request, records) ->
                removed(records.remove("attributes", "attributeID", request.field("attributeID"))));

        // The chain's products this store does not sell, and their import, unmapping and deletion (job 62).
        paths.handle(CHAIN + "getNonStoreProdsAppNew", CatalogueRoutes::nonStoreProducts);
        paths.handle(CHAIN + "addCatalogue", CatalogueRoutes::addCatalogue);
        paths.handle(CHAIN + "bulkStoreProductUnmap", (request, records) -> {
            JSONArray ids = request.list("productList");
            for (int i = 0; i < ids.length(); i++) {
                for (JSONObject product : records.where("products", "productID", ids.get(i))) {
                    if (product.optString("storeID").equals(request.field("storeID"))) {
                        remove(records, "products", product);
                    }
                }
            }
            return Answer.ok(Answer.object("status", true, "message", "Products removed from the store"));
        });
        // One product (or service) taken off the store's catalogue: ProductDetailFragment's and ServiceActivity's remove from store.
        paths.handle(CHAIN + "removeCatalogueProdApp", (request, records) -> {
            for (JSONObject product : records.where("products", "productID", request.field("productID"))) {
                if (product.optString("storeID").equals(request.field("storeID"))
                        && String.valueOf(product.optInt("variantID")).equals(request.field("variantID"))) {
                    remove(records, "products", product);
                }
            }
            return Answer.ok(Answer.object("status", true, "message", "Product removed from the store"));
        });
        paths.handle(CHAIN + "deleteProductsBulk", (request, records) -> {
            JSONArray ids = request.list("productList");
            for (int i = 0; i < ids.length(); i++) {
                records.remove("products", "productID", ids.get(i));
            }
            return Answer.ok(Answer.object("status", true, "message", "Products deleted"));
        });

        // The global library: the products other chains hold here, by their categories.
        paths.handle("GET v1/merchant/{chain}/fetchGlobalCategories", CatalogueRoutes::globalCategories);
        paths.handle(CHAIN + "fetchGlobalSubCategories", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject sub : records.all("subCategories")) {
                if (!sub.optString("chainID").equals(request.var("chain"))
                        && (request.field("categoryID").equals("0")
                        || sub.optString("categoryID").equals(request.field("categoryID")))) {
                    data.put(Answer.object("categoryID", sub.optInt("categoryID"), "subCategoryID",
                            sub.optInt("subCategoryID"), "subCategoryName", sub.optString("subCategoryName")));
                }
            }
            return Answer.ok(Answer.object("status", true, "message", "", "data", data));
        });
        paths.handle(CHAIN + "fetchGlobalProducts", (request, records) -> globalProducts(request, records, null));
        paths.handle(CHAIN + "searchGlobalProducts", (request, records) ->
                globalProducts(request, records, request.field("searchString").toLowerCase()));
        paths.handle(CHAIN + "importGlobalProducts", CatalogueRoutes::importGlobalProducts);

        // Stock (jobs 63-67).
        paths.handle(CHAIN + "stockTransaction", CatalogueRoutes::stockTransaction);
        paths.handle(CHAIN + "getTransactionDetailsApp", (request, records) -> {
            JSONObject transaction = records.first("stockTransactions", "transactionID", request.field("transactionID"));
            if (transaction == null) {
                return Answer.refuse("No such stock transfer");
            }
            JSONObject summary = without(transaction, "transactionProducts", "productsList", "paymentList");
            return Answer.ok(Answer.object("status", true, "transactionSummary", new JSONArray().put(summary),
                    "transactionDetail", products(transaction, "transactionProducts")));
        });
        paths.handle(CHAIN + "stockRequisition", (request, records) -> {
            JSONObject requisition = new JSONObject(request.body.toString());
            String sent = requisition.optString("requisitionID");
            if (sent.isEmpty() || sent.equals("0") || sent.startsWith("-")) {
                Records.set(requisition, "requisitionID", "REQ-" + records.nextId());
            }
            records.put("requisitions", requisition, "requisitionID");
            return Answer.ok(Answer.object("status", true, "message", "Requisition created", "requisitionID",
                    requisition.get("requisitionID")));
        });
        paths.handle(CHAIN + "getRequisitionInfo", (request, records) -> {
            JSONObject requisition = records.first("requisitions", "requisitionID", request.field("requisitionID"));
            if (requisition == null) {
                return Answer.refuse("No such requisition");
            }
            return Answer.ok(Answer.object("status", true,
                    "requisitionSummary", new JSONArray().put(without(requisition, "requisitionProducts")),
                    "requisitionDetail", products(requisition, "requisitionProducts")));
        });
        paths.handle(CHAIN + "updateValidationRemarks", (request, records) -> {
            JSONObject transaction = records.first("stockTransactions", "transactionID", request.field("transactionID"));
            if (transaction == null) {
                return Answer.refuse("No such stock count");
            }
            Records.set(transaction, "validationRemarks", request.body);
            return Answer.ok(Answer.object("status", true, "message", "Remarks saved"));
        });

        // Purchase orders (job 68).
        paths.handle(CHAIN + "purchaseOrder", (request, records) -> {
            JSONObject order = new JSONObject(request.body.toString());
            Records.set(order, "purchaseOrderID", "PO-" + records.nextId());
            Records.set(order, "paymentStatus", "PAYMENT_CREDIT");
            // Its first payment row is the credit it owes the vendor (the app shows what is left on it).
            Records.set(order, "paymentList", new JSONArray().put(creditRow(order, order.optDouble("totalCost", 0))));
            stamp(order, request);
            records.put("purchaseOrders", order, null);
            return Answer.ok(Answer.object("status", "true", "message", "Purchase order created",
                    "orderSummary", Answer.object("purchaseOrderID", order.get("purchaseOrderID"))));
        });
        paths.handle(CHAIN + "updatePurchaseOrder", (request, records) -> {
            if (records.first("purchaseOrders", "purchaseOrderID", request.field("purchaseOrderID")) == null) {
                return Answer.refuse("No such purchase order");
            }
            JSONObject order = new JSONObject(request.body.toString());
            stamp(order, request);
            records.put("purchaseOrders", order, "purchaseOrderID");
            return Answer.ok(Answer.object("status", "true", "message", "Purchase order updated"));
        });
        paths.handle(CHAIN + "oldPurchaseOrderDetail", (request, records) -> {
            JSONArray list = new JSONArray();
            List<JSONObject> orders = records.all("purchaseOrders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                String date = orders.get(i).optString("orderCreationTimeLocal");
                date = date.length() >= 10 ? date.substring(0, 10) : date;
                if ((request.field("fromDate").isEmpty() || date.compareTo(request.field("fromDate")) >= 0)
                        && (request.field("toDate").isEmpty() || date.compareTo(request.field("toDate")) <= 0)) {
                    list.put(purchaseOrder(orders.get(i), records));
                }
            }
            return Answer.ok(Answer.object("status", true, "purchaseOrder", list));
        });
        paths.handle(CHAIN + "purchaseOrderDetail", (request, records) -> {
            JSONObject order = records.first("purchaseOrders", "purchaseOrderID", request.field("purchaseOrderID"));
            return order == null ? Answer.refuse("No such purchase order") : Answer.ok(purchaseOrder(order, records));
        });
        paths.handle(CHAIN + "sendPOReceipt", (request, records) -> {
            Backend.log("e-mail to " + request.field("email") + request.field("emails") + request.field("mailTo") + ": purchase order "
                    + request.field("purchaseOrderID"));
            return Answer.ok(Answer.object("status", true, "message", "Mail sent"));
        });
        paths.handle(CHAIN + "purchaseCreditSettlement", CatalogueRoutes::settlePurchaseCredit);

        // Vendors and their invoices (jobs 68, 69).
        paths.handle(CHAIN + "addVendor", (request, records) -> saveOwn(request, records, "vendors", "vendorID"));
        paths.handle(CHAIN + "editVendor", (request, records) -> saveOwn(request, records, "vendors", "vendorID"));
        paths.handle(CHAIN + "addVendorInvoice", CatalogueRoutes::saveVendorInvoice);
        paths.handle(CHAIN + "editVendorInvoice", CatalogueRoutes::saveVendorInvoice);
        paths.handle(CHAIN + "addVendorInvoicePayment", CatalogueRoutes::saveInvoicePayment);
        paths.handle(CHAIN + "editVendorInvoicePayment", CatalogueRoutes::saveInvoicePayment);
        paths.list("* v1/merchant/{chain}/getVendorInvoices", "vendorInvoices", "data");
        paths.list("* v1/merchant/{chain}/getAllVendorInvoicePayments", "vendorInvoicePayments", "data");

        // Customers, loyalty and the khata ledger (jobs 70-72).
        paths.handle(CHAIN + "editLoyaltySettings", (request, records) -> {
            JSONObject settings = fresh(normalized(request.body), "loyaltyID");
            stamp(settings, request);
            JSONObject saved = records.put("loyaltySettings", settings, "loyaltyID");
            return Answer.ok(Answer.object("status", true, "message", "Loyalty settings saved", "loyaltyID",
                    saved.get("loyaltyID")));
        });
        paths.handle(CHAIN + "addCustomerLedger", CatalogueRoutes::saveLedger);
        paths.handle(CHAIN + "updateCustomerLedger", CatalogueRoutes::saveLedger);
        paths.handle(CHAIN + "deleteCustomerLedger", (request, records) -> {
            records.remove("ledger", "transactionID", request.field("transactionID"));
            return Answer.ok(Answer.object("status", true, "message", "Entry deleted"));
        });
        paths.handle(CHAIN + "createCustomerLedgerImages", (request, records) -> {
            JSONObject image = new JSONObject(request.body.toString());
            String path = "ledger/" + request.field("transactionID") + "-" + records.nextId() + ".jpg";
            Records.set(image, "path", path);
            records.put("ledgerImages", image, null);
            return Answer.ok(Answer.object("status", true, "message", "Image saved", "path", path));
        });
        paths.handle(CHAIN + "removeCustomerLedgerImages", (request, records) ->
                removed(records.remove("ledgerImages", "transactionID", request.field("transactionID"))));
        paths.handle("GET v1/merchant/{chain}/customerLedgerBalanceApp", CatalogueRoutes::ledgerBalances);
        paths.handle(CHAIN + "customerLedgerReportApp", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject entry : records.all("ledger")) {
                if ((request.field("customerID").isEmpty() || request.field("customerID").equals("ALL")
                        || entry.optString("customerID").equals(request.field("customerID")))) {
                    data.put(entry);
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(CHAIN + "khataPaymentReminderEmail", (request, records) -> {
            Backend.log("e-mail to " + request.field("email") + ": khata payment reminder " + request.body);
            return Answer.ok(Answer.object("status", true, "message", "Reminder sent"));
        });

        // The khata reminder SMS (job 72), to the log: the balance the ledger holds for the customer, else the amount sent.
        paths.handle(CHAIN + "paymentReminder", (request, records) -> {
            double balance = 0;
            boolean held = false;
            for (JSONObject entry : records.all("ledger")) {
                if (entry.optInt("customerID") > 0 ? entry.optString("customerID").equals(request.field("customerID"))
                        : entry.optString("phone").equals(request.field("phone"))) {
                    held = true;
                    balance += ("DEBIT".equalsIgnoreCase(entry.optString("transactionActivity")) ? -1 : 1)
                            * entry.optDouble("transactionAmount", 0);
                }
            }
            double due = held ? Math.abs(balance) : StoreRoutes.number(request.field("amount"));
            if (request.field("phone").isEmpty() || due == 0) {
                return Answer.refuse(request.field("phone").isEmpty() ? "The customer has no phone number" : "Nothing is due");
            }
            Backend.log("SMS to " + request.field("phone") + ": Dear " + request.field("customerName") + ", "
                    + String.format("%.2f", due) + " is due at " + request.field("storeName") + ".");
            return Answer.ok(Answer.object("status", true, "message", "Reminder sent"));
        });
        // The GST number lookup (customer forms): no outside registry here; a GST number the backend holds for a
        // store, chain or customer answers with its name and address, any other is not found.
        paths.handle(CHAIN + "vayanaGSTDetail", (request, records) -> {
            String number = request.field("GSTNNumber").trim();
            for (String[] kind : new String[][]{{"stores", "storeName", "outletAddLine1", "outletAddLine2", "outletAddCity",
                    "outletAddPincode", "outletAddState"}, {"chains", "companyName", "regAddLine1", "regAddLine2", "regAddCity",
                    "regAddPincode", "regAddState"}, {"customers", "companyName", "addressLine1", "addressLine2", "city",
                    "pinCode", "state"}}) {
                for (JSONObject held : records.all(kind[0])) {
                    if (!number.isEmpty() && number.equalsIgnoreCase(held.optString("gstNumber").trim())) {
                        return Answer.ok(Answer.object("status", true, "message", "GST details found", "data", Answer.object(
                                "TradeName", held.optString(kind[1]), "AddrBnm", held.optString(kind[2]), "AddrBno", "",
                                "AddrSt", held.optString(kind[3]), "AddrLoc", held.optString(kind[4]),
                                "AddrPncd", held.optString(kind[5]), "state", held.optString(kind[6]), "TxpType", "Regular")));
                    }
                }
            }
            return Answer.ok(Answer.object("status", false, "message", "GST number " + number + " not found"));
        });
        // IEMS purchase orders (job 68): no IEMS link here, so none arrive from outside; the answer counts the
        // purchase orders held for the day, which the list then reads.
        paths.handle("POST v1/iems/{chain}/fetchPOFromIEMS", (request, records) -> {
            int count = 0;
            for (JSONObject order : records.all("purchaseOrders")) {
                count += order.optString("orderCreationTimeLocal").startsWith(request.field("date")) ? 1 : 0;
            }
            return Answer.ok(Answer.object("status", true, "message", count + " purchase orders for " + request.field("date"),
                    "count", count));
        });
    }

    /**
     * The products a saved category or sub-category carries (prodList) take its fields (a sub-category's: its parent
     * category and itself); those taken out of it (oldProdList, each entry a comma-joined id list) leave it (-1,
     * "NONE" under idKey and nameKey), and the ones it keeps take its fields (a rename), as
     * AddCategoryFragment.saveCategory and saveSubCategory do on the device. Each is noted as a product change.
     */
    private static void moveProducts(Records records, JSONObject saved, String idKey, String nameKey, JSONObject fields)
            throws Exception {
        JSONArray moved = saved.optJSONArray("prodList");
        for (int i = 0; moved != null && i < moved.length(); i++) {
            for (JSONObject product : records.where("products", "productID", moved.optInt(i))) {
                take(product, fields);
            }
            records.put("changes", Answer.object("kind", "products", "productID", moved.optInt(i)), null);
        }
        JSONArray taken = saved.optJSONArray("oldProdList");
        for (int i = 0; taken != null && i < taken.length(); i++) {
            for (String id : taken.optString(i).split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                int productID = Integer.parseInt(id.trim());
                for (JSONObject product : records.where("products", "productID", productID)) {
                    product.put(idKey, -1).put(nameKey, "NONE");
                }
                records.put("changes", Answer.object("kind", "products", "productID", productID), null);
            }
        }
        for (JSONObject product : records.where("products", idKey, saved.get(idKey))) {
            if (take(product, fields)) {
                records.put("changes", Answer.object("kind", "products", "productID", product.optInt("productID")), null);
            }
        }
    }

    /** Puts fields into product; true where one of them changed. */
    private static boolean take(JSONObject product, JSONObject fields) throws Exception {
        boolean changed = false;
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            changed |= !product.optString(key).equals(fields.optString(key));
            product.put(key, fields.get(key));
        }
        return changed;
    }

    /**
     * The add and edit paths of a catalogue row stored as sent, answering the id under idKey. A category and a
     * sub-category also move their products (moveProducts).
     */
    private static void queued(Paths paths, String add, String edit, String kind, String idKey) {
        Paths.Handler handler = (request, records) -> {
            JSONObject record = fresh(normalized(request.body), idKey);
            stamp(record, request);
            JSONObject saved = records.put(kind, record, idKey);
            records.put("changes", Answer.object("kind", kind, idKey, saved.get(idKey)), null);
            if (kind.equals("categories")) {
                moveProducts(records, saved, idKey, "categoryName",
                        Answer.object("categoryID", saved.get(idKey), "categoryName", saved.optString("categoryName")));
            } else if (kind.equals("subCategories")) {
                JSONObject parent = records.first("categories", "categoryID", saved.opt("categoryID"));
                moveProducts(records, saved, idKey, "subCategoryName", Answer.object("categoryID", saved.opt("categoryID"),
                        "subCategoryID", saved.get(idKey), "subCategoryName", saved.optString("subCategoryName"))
                        .putOpt("categoryName", parent == null ? null : parent.optString("categoryName")));
            }
            return Answer.ok(Answer.object("status", true, "message", "Saved", idKey, saved.get(idKey)));
        };
        paths.handle(CHAIN + add, handler);
        paths.handle(CHAIN + edit, handler);
    }

    /** A record sent with the app's own id (vendors): stored under a server id, answered with status "true". */
    private static Answer saveOwn(Request request, Records records, String kind, String idKey) throws Exception {
        JSONObject record = fresh(normalized(request.body), idKey);
        stamp(record, request);
        JSONObject saved = records.put(kind, record, idKey);
        return Answer.ok(Answer.object("status", "true", "message", "Saved", idKey, saved.get(idKey)));
    }

    /**
     * Products (addProducts, editProduct): {productList: [product with its variants[]]}, kept as one record per
     * variant and store, as the download lists them (the variant's productPrice as price). A product keeps each
     * field in the type the app sent, which its Product model reads back from productsTest; a service is kept
     * with 1 and 0 for true and false, as the services download's columns hold them. A temporary product
     * or variant id gets a server one. Answers productIdentity.products[{prodTempID, productID}] and
     * .variants[{variantTempID, variantID}].
     */
    private static Answer saveProducts(Request request, Records records) throws Exception {
        JSONArray list = request.list("productList");
        JSONArray products = new JSONArray();
        JSONArray variants = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject product = list.getJSONObject(i);
            String kind = "SERVICE".equalsIgnoreCase(product.optString("productType")) ? "services" : "products";
            product = kind.equals("services") ? normalized(product) : product;
            int productID = product.optInt("productID") > 0 ? product.optInt("productID") : records.nextId();
            products.put(Answer.object("prodTempID", product.optString("productID"), "productID", productID));
            records.put("changes", Answer.object("kind", kind, "productID", productID), null);
            JSONArray sent = product.optJSONArray("variants");
            if (sent == null || sent.length() == 0) {
                sent = new JSONArray().put(Answer.object("variantID", product.optInt("variantID"),
                        "productPrice", product.optDouble("productPrice", 0)));
            }
            stamp(product, request);
            List<JSONObject> stored = records.where(kind, "productID", productID);
            for (int v = 0; v < sent.length(); v++) {
                JSONObject variant = kind.equals("services") ? normalized(sent.getJSONObject(v)) : sent.getJSONObject(v);
                int tempVariant = variant.optInt("variantID");
                int variantID = tempVariant > 0 || tempVariant == 0 && product.optInt("productID") > 0
                        ? tempVariant : records.nextId();
                variants.put(Answer.object("variantTempID", String.valueOf(tempVariant), "variantID", variantID));
                JSONObject record = without(product, "variants", "oldVariantList");
                for (Iterator<String> keys = variant.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    record.put(key, variant.get(key));
                }
                // The variant's photoLocation is its image as text, which the Product model reads as bytes: not served.
                record.remove("photoLocation");
                record.put("productID", productID);
                record.put("variantID", variantID);
                record.put("price", variant.optDouble("productPrice", product.optDouble("productPrice", 0)));
                record.put("isActive", 1);
                if (kind.equals("services")) {
                    record.put("storePrices", new JSONArray().put(Answer.object("storeID", record.optInt("storeID"),
                            "price", record.optDouble("price"))));
                }
                for (JSONObject old : stored) {
                    if (old.optInt("variantID") == variantID && old.optString("storeID").equals(record.optString("storeID"))) {
                        record.put("inventoryQuantity", old.optDouble("inventoryQuantity", 0));
                        remove(records, kind, old);
                    }
                }
                records.put(kind, record, null);
            }
        }
        return Answer.ok(Answer.object("status", true, "message", "Products saved",
                "productIdentity", Answer.object("products", products, "variants", variants)));
    }

    /** A tax or charge with the ledger account the server keeps for it: answers idKey, accountID, accountName, accountTypeValueID. */
    private static Answer saveAccounted(Request request, Records records, String kind, String idKey, String accountType)
            throws Exception {
        JSONObject record = fresh(normalized(request.body), idKey);
        stamp(record, request);
        JSONObject account = account(records, record, kind.equals("taxes") ? "taxName" : "additionalChargeName",
                accountType);
        JSONObject saved = records.put(kind, record, idKey);
        records.put("changes", Answer.object("kind", kind, idKey, saved.get(idKey)), null);
        return Answer.ok(Answer.object("status", true, "message", "Saved", idKey, saved.get(idKey),
                "accountID", account.get("accountID"), "accountName", account.get("accountName"),
                "accountTypeValueID", accountType));
    }

    /** The record's account (kept under accountID), made when it has none yet. */
    private static JSONObject account(Records records, JSONObject record, String nameKey, String accountType)
            throws Exception {
        JSONObject account = record.optInt("accountID") > 0
                ? records.first("accounts", "accountID", record.optInt("accountID")) : null;
        if (account == null) {
            account = records.put("accounts", Answer.object("accountName", record.optString(nameKey),
                    "accountTypeValueID", accountType, "storeID", record.opt("storeID"), "isActive", 1), "accountID");
        }
        record.put("accountID", account.get("accountID"));
        record.put("accountName", account.get("accountName"));
        record.put("accountTypeValueID", accountType);
        return account;
    }

    /** A discount: answers discountID and discountAccounts[{storeID, accountID, accountName}]. */
    private static Answer saveDiscount(Request request, Records records) throws Exception {
        JSONObject record = fresh(normalized(request.body), "discountID");
        stamp(record, request);
        JSONObject account = account(records, record, "discountName", "ACC_DISCOUNT");
        JSONObject saved = records.put("discounts", record, "discountID");
        return Answer.ok(Answer.object("status", true, "message", "Saved", "discountID", saved.get("discountID"),
                "discountAccounts", new JSONArray().put(Answer.object("storeID", record.opt("storeID"),
                        "accountID", account.get("accountID"), "accountName", account.get("accountName")))));
    }

    /** A combo: answers comboProductID, comboVariantID and groupTempArray[{comboGroupTempID, comboGroupID}]. */
    private static Answer saveCombo(Request request, Records records) throws Exception {
        JSONObject combo = normalized(request.body);
        if (combo.optInt("comboProductID") <= 0) {
            combo.put("comboProductID", records.nextId());
            combo.put("variantID", records.nextId());
        }
        JSONArray temp = new JSONArray();
        JSONArray groups = combo.optJSONArray("comboGroups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            int id = group.optInt("comboGroupID");
            int newID = id > 0 ? id : records.nextId();
            group.put("comboGroupID", newID);
            temp.put(Answer.object("comboGroupTempID", id, "comboGroupID", newID));
        }
        stamp(combo, request);
        records.put("combos", combo, "comboProductID");
        return Answer.ok(Answer.object("status", true, "message", "Saved", "comboProductID", combo.get("comboProductID"),
                "comboVariantID", combo.get("variantID"), "groupTempArray", temp));
    }

    /** A membership: answers membershipID and membershipVariantID. */
    private static Answer saveMembership(Request request, Records records) throws Exception {
        JSONObject membership = normalized(request.body);
        if (membership.optInt("productID") <= 0) {
            membership.put("productID", records.nextId());
            membership.put("variantID", records.nextId());
        }
        membership.put("membershipID", membership.get("productID"));
        stamp(membership, request);
        records.put("memberships", membership, "membershipID");
        return Answer.ok(Answer.object("status", true, "message", "Saved", "membershipID", membership.get("productID"),
                "membershipVariantID", membership.optInt("variantID")));
    }

    /** removeEntity {entityType, entityID, storeID}: the entity's records go. */
    private static Answer removeEntity(Request request, Records records) {
        String[] kindKey = ENTITIES.get(request.field("entityType"));
        if (kindKey == null) {
            return Answer.refuse("Unknown entity " + request.field("entityType"));
        }
        return removed(records.remove(kindKey[0], kindKey[1], request.field("entityID")));
    }

    private static final Map<String, String[]> ENTITIES = Map.of(
            "PRODUCT", new String[]{"products", "productID"},
            "CATEGORY", new String[]{"categories", "categoryID"},
            "SUB_CATEGORY", new String[]{"subCategories", "subCategoryID"},
            "BRAND", new String[]{"brands", "brandID"},
            "TAX", new String[]{"taxes", "taxID"},
            "ADDITIONAL_CHARGE", new String[]{"charges", "additionalChargeID"},
            "DISCOUNT", new String[]{"discounts", "discountID"},
            "UNIT", new String[]{"units", "unitID"},
            "VENDOR", new String[]{"vendors", "vendorID"},
            "VENDOR_INVOICE", new String[]{"vendorInvoices", "invoiceID"});

    /**
     * The base units the app's code names: its default unit "Piece" and the bases of CommonUtils.getUnitShortName.
     * Every chain shares them, under the ids the app gives them (a combo and a gift sale are sold in unit 1, "Piece"),
     * so a product copied from another chain's catalogue is sold in a unit this chain has too.
     */
    private static final String[] BASE_UNITS = {"Piece", "Kilogram", "Litre", "Meter"};

    /**
     * getUnits: the base units (made when a chain first asks), uneditable, each its own base, then the units the
     * chain made, which convert into them.
     */
    static Answer units(Request request, Records records) throws Exception {
        List<JSONObject> units = new java.util.ArrayList<>();
        for (int i = 0; i < BASE_UNITS.length; i++) {
            JSONObject unit = records.first("units", "unitID", i + 1);
            units.add(unit != null ? unit : records.put("units", Answer.object("unitID", i + 1, "name", BASE_UNITS[i],
                    "description", BASE_UNITS[i], "conversionFactor", 1, "baseUnit", BASE_UNITS[i], "toUnit", i + 1,
                    "isUneditable", 1, "isPrincipalUnit", 1, "isActive", 1), "unitID"));
        }
        units.addAll(records.where("units", "chainID", request.var("chain")));
        return Answer.ok(Answer.object("status", true, "data", Records.array(units)));
    }

    /** The products the path's store sells (records without a store belong to every store of their chain). */
    static List<JSONObject> sold(Request request, Records records) {
        List<JSONObject> sold = new java.util.ArrayList<>();
        for (JSONObject product : records.all("products")) {
            if (product.has("storeID") ? product.optString("storeID").equals(request.var("store"))
                    : product.optString("chainID").equals(request.header("chainID"))) {
                sold.add(product);
            }
        }
        return sold;
    }

    /**
     * productsTest: one page (headers offset and limit) of the store's products, as held, with their stock level as
     * inventory; each is sellable on the store's till (isSellableOnPOS), which no screen sets: the app posts its model's
     * false, and its sell screen lists only sellable products.
     */
    static Answer productPage(Request request, Records records) throws Exception {
        List<JSONObject> sold = sold(request, records);
        int offset = Math.min(sold.size(), request.header("offset").matches("\\d+") ? Integer.parseInt(request.header("offset")) : 0);
        int limit = request.header("limit").matches("\\d+") ? Integer.parseInt(request.header("limit")) : sold.size();
        JSONArray page = new JSONArray();
        for (JSONObject product : sold.subList(offset, Math.min(sold.size(), offset + limit))) {
            page.put(new JSONObject(product.toString()).put("inventory", StoreRoutes.level(records, request.var("store"),
                    product.optString("productID"), product.optString("variantID", "0"))).put("isSellableOnPOS", true));
        }
        return Answer.ok(Answer.object("status", true, "productList", page));
    }

    /** The catalogue kinds of the change sync: kind, its section in productUpdates, its id. */
    private static final String[][] UPDATE_SECTIONS = {{"taxes", "taxInfo", "taxID"}, {"categories", "categoryInfo", "categoryID"},
            {"subCategories", "subCategoryInfo", "subCategoryID"}, {"brands", "brandInfo", "brandID"},
            {"charges", "additionalChargeInfo", "additionalChargeID"}, {"products", "catalogueInfo", "productID"},
            {"sizes", "sizeInfo", "ID"}, {"colours", "colourInfo", "ID"}};

    /**
     * productUpdates (the catalogue change sync): the catalogue records changed after the last change the device has
     * (its chainLogID header, a count of the changes getMaxLogID counts), as held now, in each kind's section as both
     * insert and update (the device inserts the rows it lacks, then updates), with the log ids the answer was taken at.
     */
    static Answer productUpdates(Request request, Records records) throws Exception {
        List<JSONObject> changes = records.all("changes");
        String seen = request.header("chainLogID");
        List<JSONObject> since = changes.subList(Math.min(changes.size(), seen.matches("\\d+") ? Integer.parseInt(seen) : 0), changes.size());
        JSONObject answer = Answer.object("status", true, "logInfo", Answer.object("chainLogID", changes.size(), "storeLogID", changes.size()));
        for (String[] section : UPDATE_SECTIONS) {
            java.util.Set<String> changed = new java.util.HashSet<>();
            for (JSONObject change : since) {
                if (change.optString("kind").equals(section[0])) {
                    changed.add(change.optString(section[2]));
                }
            }
            JSONArray rows = new JSONArray();
            for (JSONObject record : section[0].equals("products") ? sold(request, records)
                    : records.where(section[0], "chainID", request.header("chainID"))) {
                if (changed.contains(record.optString(section[2]))) {
                    rows.put(new JSONObject(record.toString()).put("isActive", record.optString("isActive").matches("0|false") ? 0 : 1));
                }
            }
            answer.put(section[1], Answer.object("insert", rows, "update", rows));
        }
        return Answer.ok(answer);
    }

    /** The chain's products that the store in the body does not hold: data[{productID, variantID, productName, productPrice, MRP ...}]. */
    private static Answer nonStoreProducts(Request request, Records records) {
        String store = request.field("storeID");
        Map<String, JSONObject> offered = new LinkedHashMap<>();
        for (JSONObject product : records.all("products")) {
            if (product.optString("chainID", request.var("chain")).equals(request.var("chain"))) {
                offered.putIfAbsent(product.optString("productID") + "/" + product.optString("variantID"), product);
            }
        }
        for (JSONObject product : records.all("products")) {
            if (product.optString("storeID").equals(store)) {
                offered.remove(product.optString("productID") + "/" + product.optString("variantID"));
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject product : offered.values()) {
            data.put(Answer.object("productID", product.optInt("productID"), "variantID", product.optInt("variantID"),
                    "productName", product.optString("productName"), "categoryID", product.optInt("categoryID"),
                    "subCategoryID", product.optInt("subCategoryID"), "barcode", product.optString("barcode"),
                    "sku", product.optString("sku"), "productPrice", product.optDouble("price", 0),
                    "MRP", product.optDouble("MRP", product.optDouble("price", 0)),
                    "taxIDs", product.optString("taxIDs"), "additionalChargeIDs", product.optString("additionalChargeIDs"),
                    "lowStockAlertQuantity", product.optString("lowStockAlertQuantity")));
        }
        return Answer.ok(Answer.object("status", true, "message", "", "data", data));
    }

    /**
     * addCatalogue (and updateStorePricesApp) {storeID, productList[{productID, variantID, price, storeMRP, taxIDs,
     * additionalChargeIDs}]}: the store sells the chain's product at that price from now on.
     */
    private static Answer addCatalogue(Request request, Records records) throws Exception {
        JSONArray list = request.list("productList");
        String store = request.field("storeID").isEmpty() ? request.header("storeID") : request.field("storeID");
        for (int i = 0; i < list.length(); i++) {
            JSONObject line = list.getJSONObject(i);
            JSONObject source = null;
            for (JSONObject product : records.where("products", "productID", line.opt("productID"))) {
                if (product.optInt("variantID") == line.optInt("variantID")) {
                    if (product.optString("storeID").equals(store)) {
                        remove(records, "products", product);
                    }
                    source = source == null || product.optString("storeID").equals(store) ? product : source;
                }
            }
            if (source == null) {
                return Answer.refuse("No such product " + line.opt("productID"));
            }
            JSONObject product = new JSONObject(source.toString());
            product.put("storeID", Integer.parseInt(store));
            product.put("inventoryQuantity", source.optString("storeID").equals(store) ? source.optDouble("inventoryQuantity", 0) : 0);
            for (String[] key : new String[][]{{"price", "price"}, {"storeMRP", "MRP"}, {"taxIDs", "taxIDs"},
                    {"additionalChargeIDs", "additionalChargeIDs"}, {"lowStockAlertQuantity", "lowStockAlertQuantity"}}) {
                if (line.has(key[0])) {
                    product.put(key[1], line.get(key[0]));
                }
            }
            records.put("products", product, null);
        }
        return Answer.ok(Answer.object("status", true, "message", "Products added to the store"));
    }

    /** fetchGlobalCategories: the categories of the products other chains hold, with counts. */
    private static Answer globalCategories(Request request, Records records) {
        Map<Integer, JSONObject> categories = new LinkedHashMap<>();
        int global = 0;
        int chain = 0;
        for (JSONObject product : records.all("products")) {
            if (product.optString("chainID").equals(request.var("chain"))) {
                chain++;
                continue;
            }
            global++;
            int id = product.optInt("categoryID");
            JSONObject category = categories.get(id);
            if (category == null) {
                JSONObject stored = records.first("categories", "categoryID", id);
                category = Answer.object("categoryID", id, "categoryName",
                        stored == null ? product.optString("categoryName") : stored.optString("categoryName"),
                        "categoryProductCount", 0);
                categories.put(id, category);
            }
            Records.set(category, "categoryProductCount", category.optInt("categoryProductCount") + 1);
        }
        return Answer.ok(Answer.object("status", true, "data", Records.array(List.copyOf(categories.values())),
                "globalProdCount", global, "chainProdCount", chain));
    }

    /** The global library's products of a category or sub-category, or those whose name holds search. */
    private static Answer globalProducts(Request request, Records records, String search) {
        JSONArray data = new JSONArray();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (JSONObject product : records.all("products")) {
            if (product.optString("chainID").equals(request.var("chain"))
                    || seen.put(product.optString("productID"), true) != null) {
                continue;
            }
            boolean wanted = search != null ? product.optString("productName").toLowerCase().contains(search)
                    : request.body.has("subCategoryID")
                    ? product.optString("subCategoryID").equals(request.field("subCategoryID"))
                    : product.optString("categoryID").equals(request.field("categoryID"));
            if (wanted) {
                data.put(Answer.object("productID", product.optInt("productID"), "productName",
                        product.optString("productName"), "productBarcode", product.optString("barcode"),
                        "productImageURL", product.optString("imageURL"), "productPrice", product.optDouble("price", 0)));
            }
        }
        return Answer.ok(Answer.object("status", true, "message", "", "data", data));
    }

    /** importGlobalProducts {productList: [{productID, productPrice ...}] or "ALL"}: copies of the library's products join this chain and store, at the price sent with each. */
    private static Answer importGlobalProducts(Request request, Records records) throws Exception {
        JSONArray picked = request.body.optJSONArray("productList");
        Map<String, Integer> copied = new LinkedHashMap<>();
        for (JSONObject product : records.all("products")) {
            if (product.optString("chainID").equals(request.var("chain"))) {
                continue;
            }
            boolean wanted = picked == null && "ALL".equals(request.field("productList"));
            JSONObject entry = null;
            for (int i = 0; picked != null && i < picked.length(); i++) {
                if (picked.getJSONObject(i).optString("productID").equals(product.optString("productID"))) {
                    entry = picked.getJSONObject(i);
                    wanted = true;
                }
            }
            if (wanted) {
                String key = product.optString("productID") + "/" + product.optString("variantID");
                if (copied.containsKey(key)) {
                    continue;
                }
                JSONObject copy = new JSONObject(product.toString());
                copy.put("productID", copied.computeIfAbsent(product.optString("productID"), k -> records.nextId()));
                copied.put(key, 0);
                copy.put("variantID", records.nextId());
                copy.put("inventoryQuantity", 0);
                if (entry != null && entry.has("productPrice")) {
                    copy.put("price", entry.get("productPrice"));
                }
                copy.remove("storeID");
                stamp(copy, request);
                records.put("products", copy, null);
            }
        }
        return Answer.ok(Answer.object("status", true, "message", "Products imported"));
    }

    /**
     * A stock transaction: the stock levels held in the store's product records move with it (in at the
     * destination, out at the source, a count sets the level). Answers transactionID and, for a count, the
     * lines whose count differs from the level held: validationProducts[{productID, variantID, productName,
     * oldQuantity, newQuantity}]. A count or move of a product the store does not hold is refused (422).
     */
    private static Answer stockTransaction(Request request, Records records) throws Exception {
        JSONObject transaction = new JSONObject(request.body.toString());
        String type = transaction.optString("transactionType");
        JSONArray lines = products(transaction, "transactionProducts");
        JSONArray off = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            boolean toStore = !"WAREHOUSE".equalsIgnoreCase(transaction.optString("destinationType"));
            boolean fromStore = !"WAREHOUSE".equalsIgnoreCase(transaction.optString("sourceType"))
                    && !"VENDOR".equalsIgnoreCase(transaction.optString("sourceType"));
            double quantity = line.optDouble("quantity", 0);
            if (type.equals("STOCK_VALIDATION")) {
                String store = StoreRoutes.countedStore(transaction);
                JSONObject held = stock(records, line, store);
                if (held == null) {
                    return Answer.refuse("Product " + line.optString("productName", line.optString("productID"))
                            + " is not sold in this store");
                }
                double old = StoreRoutes.level(records, store, line.optString("productID"), line.optString("variantID", "0"));
                if (old != quantity) {
                    off.put(Answer.object("productID", line.optInt("productID"), "variantID", line.optInt("variantID"),
                            "productName", held.optString("productName"), "oldQuantity", old, "newQuantity", quantity));
                }
                held.put("inventoryQuantity", held.optDouble("inventoryQuantity", 0) + quantity - old);
                line.put("oldQuantity", old);
                line.put("newQuantity", quantity);
            } else {
                String from = transaction.optString("sourceID");
                String to = transaction.optString("destinationID");
                if ((type.equals("STOCK_WASTAGE") || type.equals("STOCK_TRANSFER")) && fromStore) {
                    JSONObject held = stock(records, line, type.equals("STOCK_WASTAGE") && from.equals("0") ? to : from);
                    if (held != null) {
                        held.put("inventoryQuantity", held.optDouble("inventoryQuantity", 0) - quantity);
                    }
                }
                if ((type.equals("STOCK_IN") || type.equals("STOCK_TRANSFER")) && toStore) {
                    JSONObject held = stock(records, line, to);
                    if (held != null) {
                        held.put("inventoryQuantity", held.optDouble("inventoryQuantity", 0) + quantity);
                    }
                }
            }
        }
        Records.set(transaction, "transactionID", records.nextId());
        stamp(transaction, request);
        records.put("stockTransactions", transaction, null);
        JSONObject order = type.equals("STOCK_IN") ? records.first("purchaseOrders", "purchaseOrderID", transaction.optString("purchaseOrderID")) : null;
        if (order != null) {
            // Stock in against a purchase order fulfils it once every ordered line has arrived (its list and detail read fulfillmentStatus).
            Map<String, Double> owed = new LinkedHashMap<>();
            for (JSONObject from : records.where("stockTransactions", "purchaseOrderID", order.optString("purchaseOrderID"))) {
                quantities(products(from, "transactionProducts"), owed, -1);
            }
            quantities(products(order, "transactionProducts"), owed, 1);
            order.put("fulfillmentStatus", owed.values().stream().allMatch(q -> q <= 0) ? "Fulfilled" : "Partially Fulfilled");
        }
        return Answer.ok(Answer.object("status", true, "message", "Stock updated",
                "transactionID", transaction.get("transactionID"), "validationProducts", off));
    }

    /** Adds each line's quantity, times sign, to its product's total. */
    private static void quantities(JSONArray lines, Map<String, Double> totals, int sign) {
        for (int i = 0; i < lines.length(); i++) {
            totals.merge(lines.optJSONObject(i).optString("productID"), sign * lines.optJSONObject(i).optDouble("quantity", 0), Double::sum);
        }
    }

    /** The store's record of the line's product and variant, or null. */
    private static JSONObject stock(Records records, JSONObject line, String store) {
        for (JSONObject product : records.where("products", "productID", line.opt("productID"))) {
            if (product.optInt("variantID") == line.optInt("variantID")
                    && (product.optString("storeID").equals(store) || !product.has("storeID"))) {
                return product;
            }
        }
        return null;
    }

    /**
     * A purchase order as its list and detail read it: purchaseOrderSummary[], purchaseOrderDetail[], purchaseOrderPayment[].
     * The summary names the store it is for (sourceName: the store picked in its details, which the app posts as
     * sourceID; the list's Store filter compares the name) and, with nothing paid on it, is UNPAID (the status the
     * list's Unpaid filter finds; the record keeps PAYMENT_CREDIT, the credit owed to the vendor).
     */
    private static JSONObject purchaseOrder(JSONObject order, Records records) throws Exception {
        JSONArray payments = order.optJSONArray("paymentList");
        JSONObject summary = without(order, "productsList", "paymentList", "transactionProducts");
        JSONObject store = records.first("stores", "storeID", order.optString("sourceID"));
        if (store != null && !order.optString("sourceType").equals("WAREHOUSE")) {
            summary.put("sourceName", store.optString("storeName"));
        }
        if (order.optDouble("amountPaid", 0) <= 0) {
            summary.put("paymentStatus", "UNPAID");
        }
        return Answer.object("purchaseOrderSummary", new JSONArray().put(summary),
                "purchaseOrderDetail", products(order, "productsList"),
                "purchaseOrderPayment", payments == null ? new JSONArray() : payments);
    }

    /** purchaseCreditSettlement: the paid amount comes off what the purchase order (or invoice) still owes. */
    private static Answer settlePurchaseCredit(Request request, Records records) throws Exception {
        // The app names the order in purchaseOrderIDArray and the sum in totalAmountPaid; an order owes its total cost.
        JSONObject order = records.first("purchaseOrders", "purchaseOrderID",
                request.field("purchaseOrderID").isEmpty() ? request.list("purchaseOrderIDArray").optString(0) : request.field("purchaseOrderID"));
        JSONObject invoice = records.first("vendorInvoices", "invoiceID", request.field("invoiceID"));
        JSONObject owed = order != null ? order : invoice;
        if (owed == null) {
            return Answer.refuse("Nothing to settle");
        }
        double paid = request.body.has("totalAmountPaid") ? request.body.optDouble("totalAmountPaid")
                : request.body.optDouble("amount", request.body.optDouble("amountPaid", 0));
        double owes = order != null ? order.optDouble("totalCost", 0) - order.optDouble("amountPaid", 0)
                : owed.optDouble("amountLeft", owed.optDouble("amountDue", 0));
        owed.put("amountPaid", owed.optDouble("amountPaid", 0) + paid);
        owed.put("amountLeft", Math.max(0, owes - paid));
        if (order != null) {
            // The payments are kept after the credit row, which holds what is left.
            JSONArray payments = order.optJSONArray("paymentList");
            if (payments == null || payments.length() == 0) {
                payments = new JSONArray().put(creditRow(order, 0));
            }
            payments.getJSONObject(0).put("amount", order.optDouble("amountLeft"));
            for (JSONObject payment : SellingRoutes.list(request.body, "paymentList")) {
                payments.put(new JSONObject(payment.toString()).put("paymentSubID", payments.length() + 1));
            }
            order.put("paymentList", payments);
            order.put("paymentStatus", order.optDouble("amountLeft") <= 0 ? "PAID" : "PARTIALLY_PAID");
        }
        return Answer.ok(Answer.object("status", "true", "message", "Payment saved"));
    }

    /** A purchase order's first payment row: the credit it owes the vendor, of amount. */
    private static JSONObject creditRow(JSONObject order, double amount) {
        return Answer.object("paymentType", "PAYMENT_CREDIT", "paymentSubID", 1, "amount", amount,
                "purchaseOrderID", order.opt("purchaseOrderID"), "orderTimeLocal", order.optString("orderCreationTimeLocal"));
    }

    /** A vendor invoice, owing its amount less its payments: answers invoiceID (its row id ID is the same). */
    private static Answer saveVendorInvoice(Request request, Records records) throws Exception {
        JSONObject invoice = fresh(normalized(request.body), "invoiceID");
        stamp(invoice, request);
        JSONObject saved = records.put("vendorInvoices", invoice, "invoiceID");
        saved.put("ID", saved.get("invoiceID"));
        owes(saved, records);
        return Answer.ok(Answer.object("status", "true", "message", "Saved", "invoiceID", saved.get("invoiceID")));
    }

    /** A payment against a vendor invoice: the invoice's paid and left amounts follow; answers invoicePaymentID. */
    private static Answer saveInvoicePayment(Request request, Records records) throws Exception {
        JSONObject payment = fresh(normalized(request.body), "invoicePaymentID");
        JSONObject invoice = records.first("vendorInvoices", "invoiceID", payment.optString("invoiceID"));
        if (invoice == null) {
            return Answer.refuse("No such invoice");
        }
        stamp(payment, request);
        JSONObject saved = records.put("vendorInvoicePayments", payment, "invoicePaymentID");
        owes(invoice, records);
        return Answer.ok(Answer.object("status", "true", "message", "Saved", "invoicePaymentID",
                saved.get("invoicePaymentID")));
    }

    /** An invoice's paid and left amounts from its payments, and its status as the app names them. */
    private static void owes(JSONObject invoice, Records records) throws Exception {
        double paid = 0;
        for (JSONObject each : records.where("vendorInvoicePayments", "invoiceID", invoice.opt("invoiceID"))) {
            paid += each.optDouble("amount", 0);
        }
        double left = invoice.optDouble("amountDue", 0) - paid;
        invoice.put("amountPaid", paid);
        invoice.put("totalAmountPaid", paid);
        invoice.put("amountLeft", left);
        invoice.put("invoiceStatus", left <= 0 ? "PAID" : paid > 0 ? "PARTIALLY_PAID" : "UNPAID");
    }

    /** A khata entry (add or update), kept under its transactionID. */
    private static Answer saveLedger(Request request, Records records) throws Exception {
        JSONObject entry = normalized(request.body);
        if (entry.optString("transactionID").isEmpty()) {
            entry.put("transactionID", "KH-" + records.nextId());
        }
        stamp(entry, request);
        records.put("ledger", entry, "transactionID");
        return Answer.ok(Answer.object("status", true, "message", "Saved", "transactionID", entry.get("transactionID")));
    }

    /** Each khata customer's credit, debit and balance from the ledger: data[], totalCredit, totalDebit. */
    private static Answer ledgerBalances(Request request, Records records) throws Exception {
        Map<String, JSONObject> accounts = new LinkedHashMap<>();
        double credit = 0;
        double debit = 0;
        for (JSONObject entry : records.all("ledger")) {
            String key = entry.optInt("customerID") > 0 ? entry.optString("customerID") : entry.optString("phone");
            JSONObject account = accounts.get(key);
            if (account == null) {
                // The entry names its customer in customerList, as the app sends it.
                JSONArray named = entry.optJSONArray("customerList");
                JSONObject person = named != null && named.optJSONObject(0) != null ? named.getJSONObject(0) : new JSONObject();
                account = Answer.object("customerID", entry.optInt("customerID"), "customerName",
                        entry.optString("customerName", (person.optString("firstName") + " " + person.optString("lastName")).trim()),
                        "phone", entry.optString("phone"), "email", entry.optString("email"),
                        "customerType", entry.optString("customerType", person.optString("customerType", "CUSTOMER")),
                        "storeID", entry.optInt("storeID"), "ammountCredit", 0.0, "amountDebit", 0.0);
                accounts.put(key, account);
            }
            double amount = entry.optDouble("transactionAmount", 0);
            if ("DEBIT".equalsIgnoreCase(entry.optString("transactionActivity"))) {
                account.put("amountDebit", account.getDouble("amountDebit") + amount);
                debit += amount;
            } else {
                account.put("ammountCredit", account.getDouble("ammountCredit") + amount);
                credit += amount;
            }
            account.put("availabeBalace", account.getDouble("ammountCredit") - account.getDouble("amountDebit"));
        }
        return Answer.ok(Answer.object("status", true, "data", Records.array(List.copyOf(accounts.values())),
                "totalCredit", credit, "totalDebit", debit));
    }

    /** The records of kind saved under the request's chain. */
    private static List<JSONObject> ofChain(Records records, String kind, Request request) {
        return records.where(kind, "chainID", request.var("chain"));
    }

    /** The answer to a removal: status true when something went, 422 otherwise. */
    private static Answer removed(int count) {
        return count > 0 ? Answer.ok(Answer.object("status", true, "message", "Deleted")) : Answer.refuse("Not found");
    }

    /** Removes this one record of kind (marked, then removed by the mark). */
    private static void remove(Records records, String kind, JSONObject record) {
        Records.set(record, "removed", "yes");
        records.remove(kind, "removed", "yes");
    }

    /**
     * A copy of the record without its temporary id (absent, zero or negative), so that it gets a server one.
     * What is saved through an add or edit is active (the app's forms send isActive false for a live row; a
     * removal goes through its own path).
     */
    private static JSONObject fresh(JSONObject record, String idKey) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        String id = copy.optString(idKey, "");
        if (id.isEmpty() || id.startsWith("-") || id.equals("0")) {
            copy.remove(idKey);
        }
        copy.put("isActive", 1);
        return copy;
    }

    /** A copy with true and false as 1 and 0, as the download's columns hold them. */
    private static JSONObject normalized(JSONObject record) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (record.get(key) instanceof Boolean) {
                copy.put(key, record.getBoolean(key) ? 1 : 0);
            }
        }
        return copy;
    }

    /** Marks the record with the chain of the path and the store of the request, where it names none. */
    private static void stamp(JSONObject record, Request request) throws Exception {
        if (!request.var("chain").isEmpty()) {
            record.put("chainID", Integer.parseInt(request.var("chain")));
        }
        if (record.optInt("storeID") <= 0 && !request.header("storeID").isEmpty()) {
            record.put("storeID", Integer.parseInt(request.header("storeID")));
        }
    }

    private static JSONObject without(JSONObject record, String... keys) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static JSONArray products(JSONObject record, String key) {
        JSONArray list = record.optJSONArray(key);
        if (list == null) {
            list = record.optJSONArray("productsList");
        }
        return list == null ? new JSONArray() : list;
    }
}
