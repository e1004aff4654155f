/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of municipal and utility collection (job 26): the UP agriculture Aadhaar check, UPPCL, BSES, radius and
 * Aurangabad municipal bills, and the Tamil Nadu and Punjab municipal portals (user log-in, assessments, banks,
 * incentives, payment history, receipts, tax challans). The utilities and the portals are outside servers that
 * can't be had; what stands for them here is plain: the bills the backend holds (kind "utilityBills": utility, the
 * app's municipal type such as "uppcl", "BSES", "AUM", "Radius" or "tamil_nadu"; consumerNumber; billNumber;
 * billAmount; consumerName, address, dueDate and any further fields the utility shows), less what the uploaded
 * orders (kind "orders") collected on them; a consumer without a bill held is refused with the message the app
 * shows. The Aadhaar check can't be made here (the fingerprint is sealed for UIDAI), so it never passes.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UtilityRoutes {

    private static final String DENIED = "Authorization has been denied for this request.";

    private UtilityRoutes() {
    }

    static void register(Paths paths) {
        // UP agriculture: billing waits for an Aadhaar check. A number failing the Aadhaar check digit is refused as
        // invalid; any other can't be verified here, as UIDAI alone opens the captured fingerprint.
        paths.handle("POST v1/merchant/{chain}/validateAadhaarForUPAgriculture", (request, records) -> {
            String uid = request.field("uid");
            if (!request.field("consent").equalsIgnoreCase("Y")) {
                return Answer.ok(Answer.object("ret", "N", "err", "K-100", "errdesc", "The resident's consent is missing"));
            }
            if (!uid.matches("[2-9][0-9]{11}") || !verhoeff(uid)) {
                return Answer.ok(Answer.object("ret", "N", "err", "998", "errdesc", "Invalid Aadhaar number " + uid));
            }
            return Answer.ok(Answer.object("ret", "N", "err", "UIDAI", "errdesc",
                    "The Aadhaar authentication service can't be reached from this backend: the fingerprint was not verified"));
        });

        // UPPCL: the bill held for the consumer, its amount due less what was collected on it.
        paths.handle("POST v1/merchant/{chain}/fetchUPPCLBillDetail", (request, records) -> {
            JSONObject bill = bill(records, "uppcl", request.field("consumerNumber"));
            if (bill == null) {
                return Answer.ok(Answer.object("status", false, "message", "No bill found for consumer number " + request.field("consumerNumber")));
            }
            JSONObject data = shown(bill);
            data.put("billID", bill.optString("billNumber"));
            data.put("accountInfo", SellingRoutes.fmt(due(records, bill)));
            data.put("billAmount", SellingRoutes.fmt(bill.optDouble("billAmount", 0)));
            data.put("billDueDate", bill.optString("dueDate"));
            data.put("connectionType", bill.optString("connectionType", "postpaid"));
            data.put("discom", bill.optString("discom"));
            data.put("divisionName", bill.optString("divisionName"));
            data.put("tdsStatus", bill.optBoolean("tdsStatus", false));
            return Answer.ok(Answer.object("status", true, "data", data));
        });

        // BSES: the consumer held, then the bill (or the pay-in amount) held for the consumer, less what was collected.
        paths.handle("POST v1/merchant/{chain}/fetchBSESConsumerDetail", (request, records) -> {
            JSONObject bill = bill(records, "BSES", request.field("CANumber"));
            if (bill == null) {
                return Answer.ok(Answer.object("status", false, "message", "No consumer found for CA number " + request.field("CANumber")));
            }
            return Answer.ok(Answer.object("status", true, "data", Answer.object("CANumber", bill.optString("consumerNumber"),
                    "BPName", bill.optString("consumerName"), "street", bill.optString("address"))));
        });
        Paths.Handler bsesBill = (request, records) -> {
            JSONObject bill = bill(records, "BSES", request.field("CANumber"));
            if (bill == null) {
                return Answer.ok(Answer.object("status", false, "message", "No bill found for CA number " + request.field("CANumber")));
            }
            return Answer.ok(Answer.object("status", true, "data", Answer.object("consumerNo", bill.optString("consumerNumber"),
                    "billNumber", bill.optString("billNumber"), "dueDate", bill.optString("dueDate"),
                    "netAmount", SellingRoutes.fmt(due(records, bill)))));
        };
        paths.handle("POST v1/merchant/{chain}/fetchBSESBillDetail", bsesBill);
        paths.handle("POST v1/merchant/{chain}/fetchBSESPayInConsumerDetail", bsesBill);

        // Aurangabad municipal: the property's bill held, the outstanding less what was collected.
        paths.handle("POST v1/merchant/{chain}/fetchAUMBill", (request, records) -> {
            JSONObject bill = bill(records, "AUM", request.field("consumerNumber"));
            if (bill == null) {
                return Answer.ok(Answer.object("status", false, "message", "No bill found for property / consumer number " + request.field("consumerNumber")));
            }
            double due = due(records, bill);
            return Answer.ok(Answer.object("status", true, "data", Answer.object("billNumber", bill.optString("billNumber"),
                    "name", bill.optString("consumerName"), "address", bill.optString("address"),
                    "outstandingAmount", SellingRoutes.fmt(due), "netAmount", SellingRoutes.fmt(due))));
        });

        // Radius: the subscriber held, the balance due less what was recharged, and the least recharge where one is held.
        paths.handle("POST v1/merchant/{chain}/fetchRadiusCustomerInfo", (request, records) -> {
            JSONObject bill = bill(records, "Radius", request.field("customerID"));
            if (bill == null) {
                return Answer.ok(Answer.object("status", false, "message", "No subscriber found for " + request.field("customerID")));
            }
            JSONObject data = shown(bill);
            data.put("currentBalance", SellingRoutes.fmt(due(records, bill)));
            if (bill.has("minRecharge")) {
                data.put("rules", Answer.object("MIN_RECHARGE", bill.optDouble("minRecharge")));
            }
            return Answer.ok(Answer.object("status", true, "data", new JSONArray().put(data)));
        });

        // The portals' user log-in (Tamil Nadu, Punjab): an employee of the backend, by user name and password.
        paths.handle("POST v1/merchant/{chain}/TNMVerifyUser", (request, records) -> {
            String token = logIn(request, records);
            return Answer.ok(token == null ? Answer.object("status", false, "message", "Invalid user name or password")
                    : Answer.object("status", true, "accessToken", token));
        });
        paths.handle("POST v1/merchant/{chain}/generatePBMAuthToken", (request, records) -> {
            String token = logIn(request, records);
            return Answer.ok(token == null ? Answer.object("status", false, "message", "Invalid user name or password")
                    : Answer.object("status", true, "tokenDetail", Answer.object("token", token)));
        });

        // Tamil Nadu: the assessment held whose number the request names, its demand, collection and balance.
        paths.handle("POST v1/merchant/{chain}/fetchTNMAssessmentDetail", (request, records) -> {
            if (!loggedIn(request, records)) {
                return Answer.ok(Answer.object("status", false, "message", DENIED));
            }
            JSONObject bill = null;
            for (Iterator<String> keys = request.body.keys(); keys.hasNext() && bill == null; ) {
                String key = keys.next();
                if (!key.equals("token") && !key.equals("storeID") && !key.equals("service")) {
                    bill = bill(records, "tamil_nadu", request.field(key));
                }
            }
            if (bill == null) {
                return Answer.ok(Answer.object("status", false, "message", "No assessment found"));
            }
            double collected = bill.optDouble("billAmount", 0) - due(records, bill);
            JSONObject detail = shown(bill);
            detail.put("AssesmentNo", bill.optString("consumerNumber"));
            detail.put("OldAssesmentNo", bill.optString("oldNumber"));
            detail.put("Ownername", bill.optString("consumerName"));
            detail.put("Address", bill.optString("address"));
            detail.put("MobileNo", bill.optString("phone"));
            detail.put("TaxBalValue", SellingRoutes.fmt(due(records, bill)));
            detail.put("TotalBalance", SellingRoutes.fmt(due(records, bill)));
            return Answer.ok(Answer.object("status", true, "data", Answer.object(
                    "Assement_Detail", new JSONArray().put(detail),
                    "DCB_Detail", new JSONArray().put(Answer.object("Demand", SellingRoutes.fmt(bill.optDouble("billAmount", 0)),
                            "Collection", SellingRoutes.fmt(collected), "Balance", SellingRoutes.fmt(due(records, bill)))))));
        });
        // The banks the corporation takes cheques and drafts from: those held (kind "banks").
        paths.handle("POST v1/merchant/{chain}/fetchTNMBankList", (request, records) -> {
            if (!loggedIn(request, records)) {
                return Answer.ok(Answer.object("status", false, "message", DENIED));
            }
            JSONArray banks = new JSONArray();
            for (JSONObject bank : records.all("banks")) {
                banks.put(Answer.object("bankID", bank.opt("bankID"), "bankName", bank.optString("bankName")));
            }
            return Answer.ok(Answer.object("status", true, "message", "", "data", banks));
        });
        // No incentive is held for any assessment: the amount asked is what is payable.
        paths.handle("POST v1/merchant/{chain}/fetchTNMIncentiveDetail", (request, records) ->
                Answer.ok(Answer.object("status", true, "data", Answer.object("Incentive_Details", new JSONArray().put(
                        Answer.object("Amount", request.field("amount"), "Incentive", "0.00",
                                "PayableAmount", request.field("amount")))))));
        // What the uploaded orders collected on the assessment.
        paths.handle("POST v1/merchant/{chain}/fetchTMCPaymentHistory", (request, records) -> {
            if (!loggedIn(request, records)) {
                return Answer.ok(Answer.object("status", false, "message", DENIED));
            }
            JSONArray paid = new JSONArray();
            for (JSONObject order : collections(records, request.field("assessmentNo"))) {
                paid.put(Answer.object("AssesmentNo", request.field("assessmentNo"), "ReceiptNumber", order.optString("orderID"),
                        "ReceiptDate", order.optString("orderDate", order.optString("posDate")),
                        "Amount", SellingRoutes.fmt(order.optDouble("grossBill", 0))));
            }
            if (paid.length() == 0) {
                return Answer.ok(Answer.object("status", false, "message", "No payments found for assessment " + request.field("assessmentNo")));
            }
            return Answer.ok(Answer.object("status", true, "data", paid));
        });
        // The receipt of an uploaded order, by its receipt number (the order's id).
        paths.handle("POST v1/merchant/{chain}/fetchTMCReceiptDetail", (request, records) -> {
            JSONObject order = records.first("orders", "orderID", request.field("serviceRequestNo"));
            if (order == null) {
                return Answer.ok(Answer.object("status", false, "message", "No receipt " + request.field("serviceRequestNo")));
            }
            JSONObject customer = SellingRoutes.list(order, "customers").isEmpty() ? new JSONObject() : SellingRoutes.list(order, "customers").get(0);
            return Answer.ok(Answer.object("status", true, "data", Answer.object("Payment_Summary", new JSONArray().put(Answer.object(
                    "ReceiptNumber", order.optString("orderID"), "ReceiptDate", order.optString("orderDate", order.optString("posDate")),
                    "AssesmentNo", order.optString("assessmentNumber"), "OldAssesmentNo", order.optString("oldAssessmentNumber"),
                    "ApplicantName", customer.optString("firstName"), "MobileNo", customer.optString("phone"),
                    "InstrumentAmount", SellingRoutes.fmt(order.optDouble("grossBill", 0)))))));
        });

        // Punjab: a tax challan made from what the request sends, kept (kind "municipalChallans").
        paths.handle("POST v1/merchant/{chain}/generatePBMChallan", (request, records) -> {
            if (!loggedIn(request, records)) {
                return Answer.ok(Answer.object("status", false, "message", "400 " + DENIED));
            }
            double total = 0;
            StringBuilder detail = new StringBuilder();
            for (int i = 0; i < request.list("items").length(); i++) {
                JSONObject item = request.list("items").getJSONObject(i);
                total += item.optDouble("amount", 0);
                detail.append(item.optString("productName")).append(' ').append(SellingRoutes.fmt(item.optDouble("amount", 0))).append(", ");
            }
            detail.append("Total ").append(SellingRoutes.fmt(total)).append(", ").append(request.field("firstName"));
            JSONObject challan = records.put("municipalChallans", Answer.object("storeID", request.field("storeID"),
                    "billDetail", detail.toString(), "amount", total, "request", request.body, "date", LocalDate.now().toString()), "challanID");
            Records.set(challan, "challanNumber", "PBM" + challan.opt("challanID"));
            return Answer.ok(Answer.object("status", true, "billDetail", challan.optString("billDetail"),
                    "challanNumber", challan.optString("challanNumber")));
        });
    }

    /** The bill held for the utility and number (its consumer, old or bill number), or null. */
    private static JSONObject bill(Records records, String utility, String number) {
        if (number.trim().isEmpty()) {
            return null;
        }
        for (JSONObject bill : records.all("utilityBills")) {
            if (bill.optString("utility").equalsIgnoreCase(utility) && (number.trim().equals(bill.optString("consumerNumber"))
                    || number.trim().equals(bill.optString("oldNumber")) || number.trim().equals(bill.optString("billNumber")))) {
                return bill;
            }
        }
        return null;
    }

    /** The bill's amount less what the uploaded orders collected on it, not below 0. */
    private static double due(Records records, JSONObject bill) throws Exception {
        double collected = 0;
        for (JSONObject order : collections(records, bill.optString("consumerNumber"))) {
            collected += order.optDouble("grossBill", 0);
        }
        return Math.max(0, bill.optDouble("billAmount", 0) - collected);
    }

    /** The uploaded orders, not cancelled, that collected on the consumer number (as each utility's order records it). */
    private static List<JSONObject> collections(Records records, String number) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : records.all("orders")) {
            String radius = order.optString("radiusInfo");
            boolean on = number.equals(order.optString("consumerNumber")) || number.equals(order.optString("CANumber"))
                    || number.equals(order.optString("assessmentNumber"))
                    || radius.startsWith("{") && number.equals(new JSONObject(radius).optString("customerID"));
            if (on && !number.isEmpty() && !StoreRoutes.cancelled(order)) {
                found.add(order);
            }
        }
        return found;
    }

    /** A copy of the bill's own fields, without the backend's bookkeeping. */
    private static JSONObject shown(JSONObject bill) throws Exception {
        JSONObject shown = new JSONObject(bill.toString());
        shown.remove("utility");
        shown.remove("billAmount");
        return shown;
    }

    /** A new portal token for an employee of the backend whose password matches, or null. */
    private static String logIn(Request request, Records records) {
        for (JSONObject employee : records.all("employees")) {
            if (employee.optString("userName").equalsIgnoreCase(request.field("userName"))
                    && employee.optString("password").equals(AccountRoutes.digest(request.field("password")))) {
                String token = AccountRoutes.hex(16);
                records.put("municipalTokens", Answer.object("token", token, "userName", employee.optString("userName"),
                        "storeID", request.field("storeID")), null);
                return token;
            }
        }
        return null;
    }

    private static boolean loggedIn(Request request, Records records) {
        return !request.field("token").isEmpty() && records.first("municipalTokens", "token", request.field("token")) != null;
    }

    /** The Aadhaar number's check digit (Verhoeff) holds. */
    private static boolean verhoeff(String number) {
        int[][] d = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
                {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
                {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
                {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
        int[][] p = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
                {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
                {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
        int c = 0;
        for (int i = 0; i < number.length(); i++) {
            c = d[c][p[i % 8][number.charAt(number.length() - 1 - i) - '0']];
        }
        return c == 0;
    }
}
