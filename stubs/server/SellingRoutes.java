/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of the selling, order and payment calls (jobs 11, 12, 14-42), answered from the records held:
 * counters, coupons and discounts, customers and their addresses, the uploaded orders (kind "orders", as the
 * order upload stores them), refunds, credit notes, the loyalty settings, online orders, floors, rooms and tables.
 * What stands behind the real backend is a plain stand-in: OTPs go to the log, a dynamic QR or payment link is
 * made from the request and stays unpaid (no payer pays here), aggregators send no orders, there is no lens stock.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers the app's selling, payment and loyalty calls from the Records store instead of live
 * services. Each OTP, SMS or e-mail is written to Backend.log and not delivered. PayPhi invoices,
 * QR codes and payment links are recorded but never become paid. Every refund or void call is
 * refused for want of a payment, the lens calls always report no stock, and online orders come
 * only from the records held, where a live aggregator would push new ones in.
 */
final class SellingRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SellingRoutes() {
    }

    static void register(Paths paths) {
        // Counters (job 11): the store's counters held, for the setup download's counter list.
        paths.handle("* v1/merchant/{chain}/fetchStoreCounters", (request, records) -> {
            String store = first(request.field("storeID"), request.header("storeID"));
            List<JSONObject> counters = store.isEmpty() ? records.all("counters") : records.where("counters", "storeID", store);
            return Answer.ok(Answer.object("status", true, "data", Records.array(counters)));
        });
        // The terminal's settlement (job 12) is logged as it comes.
        paths.handle("POST v1/merchant/{chain}/insertDeviceSettlementLog", (request, records) -> {
            JSONObject log = records.put("deviceSettlementLogs", copy(request.body), "settlementLogID");
            return Answer.ok(Answer.object("status", true, "message", "Settlement logged",
                    "settlementLogID", log.get("settlementLogID")));
        });

        // Coupons (job 18): a held coupon of a held discount, not used on an uploaded order, is blocked for the order.
        paths.handle("POST v1/merchant/{chain}/validateCoupon", (request, records) -> {
            String code = request.field("couponCode");
            JSONObject coupon = coupon(records, code);
            String refused = couponRefused(records, coupon, code, request.field("orderID"));
            if (refused != null) {
                return Answer.refuse(refused);
            }
            Records.set(coupon, "blockedOrderID", request.field("orderID"));
            return Answer.ok(Answer.object("status", true, "message", "Coupon applied", "couponCode", coupon.optString("couponCode"),
                    "couponID", coupon.opt("couponID"), "discountID", coupon.opt("discountID")));
        });
        paths.handle("POST v1/merchant/{chain}/unblockCoupon", (request, records) -> {
            JSONObject coupon = coupon(records, request.field("couponCode"));
            if (coupon == null) {
                return Answer.refuse("Invalid coupon code " + request.field("couponCode"));
            }
            coupon.remove("blockedOrderID");
            return Answer.ok(Answer.object("status", true, "message", "Coupon " + coupon.optString("couponCode") + " released"));
        });

        // Outside loyalty schemes behind the backend (jobs 18, 19, 37): a plain stand-in over the customers held and the
        // points SellingRoutes computes, less the redemptions still open (kind "pointRedemptions"); OTPs go to the log.
        paths.handle("POST v1/merchant/{chain}/validCustomer", (request, records) -> customer(records, request.field("easyId")) == null
                ? no("Customer " + request.field("easyId") + " is not registered for loyalty")
                : Answer.ok(Answer.object("status", true, "message", "Customer is registered for loyalty")));
        paths.handle("POST v1/merchant/{chain}/customerAvailablePoints", (request, records) -> {
            String mobile = request.field("mobileNo");
            if (customer(records, mobile) == null) {
                return no("Customer " + mobile + " is not registered for loyalty");
            }
            double points = available(records, mobile);
            return Answer.ok(Answer.object("status", true, "message", "", "data", Answer.object("ReturnCode", 0, "ReturnMessage", "Success",
                    "EasyId", mobile, "AvailablePoints", points, "PointRate", pointValue(records), "PointValue", points * pointValue(records))));
        });
        paths.handle("POST v1/merchant/{chain}/checkForEasyPointsRedemption", (request, records) -> {
            String mobile = request.field("mobileNo");
            int points = request.body.optInt("points", 0);
            double worth = points * pointValue(records);
            String refused = redemptionRefused(records, mobile, points);
            if (refused != null || worth > request.body.optDouble("billAmount", 0) + 0.001) {
                return no(refused != null ? refused : "Points worth " + fmt(worth) + " exceed the bill");
            }
            otp(records, mobile, "redeeming " + points + " loyalty points");
            return Answer.ok(Answer.object("status", true, "message", "OTP sent to " + mobile, "data", Answer.object("ReturnCode", 0,
                    "ReturnMessage", "OTP sent", "EasyPoints", points, "CashWorthPoints", Math.round(worth),
                    "BalanceToPay", Math.round(request.body.optDouble("billAmount", 0) - worth), "BillNo", request.field("transactionCode"),
                    "IsRedeemWithOutOTP", "false")));
        });
        paths.handle("POST v1/merchant/{chain}/confirmEasyPointsRedemption", (request, records) -> {
            String mobile = request.field("mobileNo");
            int points = request.body.optInt("points", 0);
            String refused = !otpMatches(records, mobile, request.field("otp")) ? "Invalid OTP" : redemptionRefused(records, mobile, points);
            if (refused != null) {
                return no(refused);
            }
            JSONObject held = redeem(records, mobile, points, request.field("transactionCode"), null);
            return Answer.ok(Answer.object("status", true, "message", points + " points redeemed", "data", Answer.object("ReturnCode", 0,
                    "ReturnMessage", "Redeemed", "RedemptionId", held.get("redemptionID"), "PointsTransactionId", held.optString("ref"))));
        });
        paths.handle("POST v1/merchant/{chain}/releaseRedemptionPoints", (request, records) -> {
            JSONObject held = records.first("pointRedemptions", "ref", request.field("transactionCode"));
            if (held == null || !held.optString("mobile").equals(request.field("mobileNo"))) {
                return no("No redemption " + request.field("transactionCode") + " for " + request.field("mobileNo"));
            }
            records.remove("pointRedemptions", "ref", held.optString("ref"));
            return Answer.ok(Answer.object("status", true, "message", held.optInt("points") + " points released"));
        });
        paths.handle("POST v1/mqloyal/{chain}/getCustomerTransInfo", (request, records) -> {
            String mobile = request.field("customer_mobile");
            JSONObject customer = customer(records, mobile);
            if (customer == null) {
                return no("Customer " + mobile + " is not registered for loyalty");
            }
            double points = available(records, mobile);
            JSONArray history = new JSONArray();
            for (JSONObject order : ordersOf(records, mobile)) {
                history.put(Answer.object("BillNo", order.optString("orderID"), "BillDate", order.optString("orderCreationTimeLocal"),
                        "BillAmount", order.optString("grossBill"), "StoreId", order.optInt("storeID")));
            }
            return Answer.ok(Answer.object("status", true, "message", "", "data", Answer.object("COUPON_HISTORY", new JSONArray(),
                    "EARN_BURN_HISTORY", history, "CUSTOMER_DETAILS", new JSONArray().put(Answer.object("Name",
                            customer.optString("firstName"), "LoyalityPoints", points, "Point_Per_Value", pointValue(records),
                            "LoyalityPointsValue", points * pointValue(records))))));
        });
        paths.handle("POST v1/mqloyal/{chain}/getPointValidationAction", (request, records) -> {
            String mobile = request.field("customer_mobile");
            int points = (int) StoreRoutes.number(request.field("customer_points"));
            String refused = redemptionRefused(records, mobile, points);
            if (refused != null) {
                return no(refused);
            }
            otp(records, mobile, "redeeming " + points + " loyalty points");
            return Answer.ok(Answer.object("status", true, "message", "OTP sent to " + mobile));
        });
        paths.handle("POST v1/mqloyal/{chain}/redeemLoyaltyPoints", (request, records) -> {
            String mobile = request.field("customer_mobile");
            int points = (int) StoreRoutes.number(request.field("customer_points"));
            String refused = !otpMatches(records, mobile, request.field("passcode")) ? "Invalid OTP" : redemptionRefused(records, mobile, points);
            if (refused != null) {
                return no(refused);
            }
            JSONObject held = redeem(records, mobile, points, "", null);
            return Answer.ok(Answer.object("status", true, "message", points + " points redeemed", "data", Answer.object(
                    "balance_points", available(records, mobile), "points_value", points * pointValue(records), "redeem_points", points,
                    "referenceNo", held.optString("ref"))));
        });
        // A coupon of the backend's (as validateCoupon holds it): type 1 sends the OTP, type 2 checks it and blocks the coupon.
        paths.handle("POST v1/mqloyal/{chain}/getPromoUniqueCouponValiAction", (request, records) -> {
            String mobile = request.field("customer_mobile");
            String code = request.field("coupon_code");
            JSONObject coupon = coupon(records, code);
            String refused = customer(records, mobile) == null ? "Customer " + mobile + " is not registered for loyalty"
                    : couponRefused(records, coupon, code, request.field("orderID"));
            if (refused != null) {
                return no(refused);
            }
            if (!"2".equals(request.field("type"))) {
                otp(records, mobile, "coupon " + code);
                return Answer.ok(Answer.object("status", true, "message", "OTP sent to " + mobile));
            }
            if (!otpMatches(records, mobile, request.field("passcode"))) {
                return no("Invalid OTP");
            }
            JSONObject discount = records.first("discounts", "discountID", coupon.opt("discountID"));
            Records.set(coupon, "blockedOrderID", request.field("orderID"));
            JSONObject held = redeem(records, mobile, 0, "", coupon.optString("couponCode"));
            return Answer.ok(Answer.object("status", true, "message", "Coupon " + code + " applied", "data", Answer.object(
                    "deal_code", coupon.optString("couponCode"), "offer_name", discount.optString("discountName"),
                    "coupon_value", Math.round(discount.optDouble("discountValue", 0)), "value_type",
                    "PERCENTAGE".equalsIgnoreCase(discount.optString("discountType")) ? "Percent" : "Flat", "minimum_amt", 0,
                    "otp_applicable", "1", "referenceNo", held.optString("ref"))));
        });
        paths.handle("POST v1/mqloyal/{chain}/reversePointByTransId", (request, records) -> {
            JSONObject held = records.first("pointRedemptions", "ref", request.field("transaction_id"));
            if (held == null) {
                return no("No redemption " + request.field("transaction_id"));
            }
            records.remove("pointRedemptions", "ref", held.optString("ref"));
            JSONObject coupon = coupon(records, held.optString("couponCode"));
            if (coupon != null) {
                coupon.remove("blockedOrderID");
            }
            return Answer.ok(Answer.object("status", true, "message", "Redemption reversed", "data", Answer.object("balance_points",
                    available(records, held.optString("mobile")), "points_value", 0, "redeem_points", held.optInt("points"),
                    "referenceNo", held.optString("ref"))));
        });

        // The customer's mobile verified on the bill (job 19): the OTP goes to the log; the app compares the typed one's
        // digest (the one it compares passwords by) with the digest answered.
        paths.handle("POST v1/merchant/{chain}/customerOtpVerification", (request, records) -> request.field("phone").isEmpty()
                ? no("A phone number is needed") : Answer.ok(Answer.object("status", true, "message", "OTP sent to " + request.field("phone"),
                "otp", AccountRoutes.digest(otp(records, request.field("phone"), "verifying the customer's mobile")))));
        // A held customer's new phone: their uploaded orders and credit notes go with it; one phone number, one customer.
        paths.handle("POST v1/merchant/{chain}/updateCustomerPhone", (request, records) -> {
            JSONObject customer = records.first("customers", "customerID", request.field("customerID"));
            String phone = request.field("phone");
            JSONObject samePhone = records.first("customers", "phone", phone);
            if (customer == null || phone.isEmpty() || samePhone != null && samePhone != customer) {
                return no(customer == null ? "No customer " + request.field("customerID") : phone.isEmpty() ? "A phone number is needed"
                        : "A customer with phone " + phone + " exists already");
            }
            String old = customer.optString("phone");
            for (JSONObject order : ordersOf(records, old)) {
                list(order, "customers").forEach(held -> Records.set(held, "phone", phone));
            }
            records.where("creditNotes", "mobile", old).forEach(note -> Records.set(note, "mobile", phone));
            Records.set(customer, "phone", phone);
            return Answer.ok(Answer.object("status", true, "message", "Phone updated to " + phone));
        });
        // A gift voucher taken off the bill (job 29).
        paths.handle("POST v1/merchant/{chain}/unblockVoucher", (request, records) -> {
            String code = request.field("voucherCode");
            for (JSONObject held : records.all("giftVouchers")) {
                if (!code.isEmpty() && (code.equalsIgnoreCase(held.optString("voucherCode")) || code.equals(held.optString("giftVoucherID")))) {
                    return Answer.ok(Answer.object("status", true, "message", "Voucher " + code + " released"));
                }
            }
            return Answer.refuse("Invalid voucher code " + code);
        });
        // An uploaded order's payment status (job 38).
        paths.handle("POST v1/merchant/{chain}/checkOrderPaymentStatus", (request, records) -> {
            JSONObject order = records.first("orders", "orderID", request.field("orderID"));
            if (order == null) {
                return Answer.refuse("Order " + request.field("orderID") + " not found");
            }
            return Answer.ok(Answer.object("status", true, "amountDue", order.optDouble("amountDue", 0), "paymentStatus", paymentStatus(order)));
        });

        // Online and aggregator orders (jobs 41, 42): a held one's detail, and its status as the store moves it on.
        paths.handle("POST v1/merchant/{chain}/onlineSinglePIDetail", (request, records) -> {
            JSONObject order = records.first("onlineOrders", "proformaInvoiceID", request.field("proformaInvoiceID"));
            if (order == null) {
                order = records.first("proformaInvoices", "proformaInvoiceID", request.field("proformaInvoiceID"));
            }
            if (order == null) {
                return Answer.refuse("Order " + request.field("proformaInvoiceID") + " not found");
            }
            return Answer.ok(Answer.object("status", true, "invoice", new JSONArray().put(proforma(order)
                    .put("orderDeliveryTracker", Records.array(list(order, "orderDeliveryTracker"))))));
        });
        paths.handle("POST v1/urbanpiper/{chain}/onlineOrderStatusUpdate", (request, records) -> {
            String refused = moveOnlineOrder(request, records);
            return refused != null ? no(refused) : Answer.ok(Answer.object("status", true, "response", Answer.object("message",
                    "Order " + request.field("proformaInvoiceID") + " " + request.field("orderStatus")), "notifArray", Answer.object(
                    "status", request.field("orderStatus").matches("(?i)Cancelled|Rejected") ? "REJECTED" : request.field("orderStatus"))));
        });
        paths.handle("POST v1/merchant/{chain}/updateOnlineOrderStatusQB", (request, records) -> {
            String refused = moveOnlineOrder(request, records);
            return refused != null ? no(refused) : Answer.ok(Answer.object("status", true, "message",
                    "Order " + request.field("proformaInvoiceID") + " " + request.field("orderStatus")));
        });

        // Gateways (jobs 33, 39): a PayPhi invoice stays unpaid (no payer pays here), so there is nothing to refund; nor
        // for a Paytm or plural payment, whose QR and links stay unpaid.
        paths.handle("POST v1/merchant/{chain}/createInvoicePayphi", (request, records) -> {
            String mobile = request.field("customerMobileNo");
            if (request.field("referenceNo").isEmpty() || !(StoreRoutes.number(request.field("chargeAmount")) > 0)) {
                return Answer.refuse("A reference number and an amount are needed");
            }
            records.put("payphiInvoices", Answer.object("referenceNo", request.field("referenceNo"), "orderID", request.field("orderID"),
                    "amount", request.field("chargeAmount"), "txnStatus", "PEN"), "invoiceID");
            // The payment request reaches only the log, not the customer's phone. The invoice
            // stays at "PEN" because nothing in this class ever marks it paid, where a live
            // gateway would do so once the payer pays.
            Backend.log("SMS to " + mobile + ": pay " + request.field("chargeAmount") + " for " + request.field("orderID")
                    + " at http://" + request.header("host") + "/payphi/" + request.field("referenceNo"));
            return Answer.ok(Answer.object("status", true, "message", "Invoice created", "data", Answer.object("respDescription",
                    "Invoice created successfully", "referenceNo", request.field("referenceNo"))));
        });
        paths.handle("POST v1/merchant/{chain}/updateOrderStatus", (request, records) -> {
            JSONObject invoice = records.first("payphiInvoices", "referenceNo", request.field("referenceNo"));
            // Always reports the txnStatus recorded at creation, "PEN", with "Payment not received
            // yet". A live gateway's status check would move to paid after the customer pays.
            return invoice == null ? no("No invoice " + request.field("referenceNo")) : Answer.ok(Answer.object("status", true,
                    "data", Answer.object("txnStatus", invoice.optString("txnStatus"), "respDescription", "Payment not received yet",
                            "referenceNo", invoice.optString("referenceNo"))));
        });
        // Always refuses, whatever the invoice, since no PayPhi invoice here is ever paid. A live
        // gateway would refund a paid invoice.
        paths.handle("POST v1/merchant/{chain}/refundOrder", (request, records) ->
                no("No payment was received for invoice " + request.field("invoiceNo") + ": nothing to refund"));
        // Always a 422 with TXN_FAILURE, for any order id. A live refund call on a paid order can
        // succeed.
        paths.handle("POST v1/merchant/{chain}/paytmRefund", (request, records) -> Answer.json(422, Answer.object("status", false,
                "message", Answer.object("body", Answer.object("resultInfo", Answer.object("resultStatus", "TXN_FAILURE",
                        "resultMsg", "No payment was received for order " + request.field("orderId") + ": nothing to refund"))))));
        // Always reports TXN_FAILURE and status false, since paytmRefund never records a refund to
        // look up.
        paths.handle("POST v1/merchant/{chain}/paytmRefundStatus", (request, records) -> Answer.ok(Answer.object("status", false,
                "response", Answer.object("body", Answer.object("resultInfo", Answer.object("resultStatus", "TXN_FAILURE",
                        "resultMsg", "No refund " + request.field("refId") + " for order " + request.field("orderId")))))));
        // Nothing is voided and the link record is left as it is. The answer is always status
        // true, carrying only an error_message that says either that no link exists or that no
        // payment came in.
        paths.handle("POST v1/merchant/{chain}/voidPluralOrder", (request, records) -> {
            JSONObject link = records.first("paymentLinks", "invoiceNumber", request.field("orderID"));
            return Answer.ok(Answer.object("status", true, "data", Answer.object("error_message", link == null
                    ? "No plural payment for order " + request.field("orderID")
                    : "Payment for order " + request.field("orderID") + " was not received: nothing to refund")));
        });

        // Customers (job 19): added or edited on the bill, with their addresses; one phone number, one customer.
        paths.handle("POST v1/merchant/{chain}/createSingleCustomerApp", (request, records) -> {
            JSONObject customer = copy(request.body);
            String phone = customer.optString("phone");
            int id = customer.optInt("customerID", 0);
            JSONObject held = id > 0 ? records.first("customers", "customerID", id) : null;
            JSONObject samePhone = phone.isEmpty() ? null : records.first("customers", "phone", phone);
            if (id > 0 && held == null) {
                return Answer.refuse("No customer " + id);
            }
            if (samePhone != null && samePhone != held) {
                return Answer.refuse("A customer with phone " + phone + " exists already");
            }
            if (held == null) {
                id = records.nextId();
            }
            Records.set(customer, "customerID", id);
            Records.set(customer, "customerAccountID", held != null ? held.optInt("customerAccountID", id) : id);
            JSONArray addresses = customer.optJSONArray("addressList");
            if (addresses == null) {
                addresses = customer.optJSONArray("customerAddress");
            }
            JSONArray saved = new JSONArray();
            JSONArray ids = new JSONArray();
            for (int i = 0; addresses != null && i < addresses.length(); i++) {
                JSONObject address = addresses.getJSONObject(i);
                if (address.optLong("ID", -1) <= 0) {
                    address.put("ID", records.nextId());
                }
                address.put("customerID", id);
                saved.put(address);
                ids.put(Answer.object("appAddressID", address.optLong("localID"), "ID", address.getLong("ID")));
            }
            customer.remove("addressList");
            customer.remove("address");
            customer.put("customerAddress", saved);
            if (held != null) {
                records.remove("customers", "customerID", id);
            }
            records.put("customers", customer, "customerID");
            return Answer.ok(Answer.object("status", true, "message", "Customer saved", "customerID", id,
                    "custArray", Answer.object("customerID", id, "customerAccountID", customer.get("customerAccountID"),
                            "firstName", customer.optString("firstName"), "phone", phone), "address", ids));
        });
        paths.handle("POST v1/merchant/{chain}/fetchCustomerAddress", (request, records) -> {
            JSONArray addresses = new JSONArray();
            for (JSONObject customer : records.all("customers")) {
                list(customer, "customerAddress").forEach(addresses::put);
            }
            return Answer.ok(Answer.object("status", true, "data", addresses));
        });
        // The customer search by mobile: the customer with the loyalty points, credit note balance and orders held.
        paths.handle("POST v1/merchant/{store}/customers", (request, records) -> {
            String mobile = first(request.field("mobile"), request.field("phone"));
            JSONArray found = new JSONArray();
            JSONObject customer = customer(records, mobile);
            if (customer != null) {
                List<JSONObject> notes = creditNotes(records, mobile);
                JSONArray open = new JSONArray();
                double credit = 0;
                for (JSONObject note : notes) {
                    double left = note.optDouble("amount", 0) - note.optDouble("used", 0);
                    if (left > 0.001) {
                        credit += left;
                        open.put(Answer.object("creditNoteID", note.get("creditNoteID"), "amount", left, "creditNoteType",
                                note.optString("creditNoteType"), "creditPaymentTimeLocal", note.optString("creditPaymentTimeLocal")));
                    }
                }
                JSONArray orderIDs = new JSONArray();
                ordersOf(records, mobile).forEach(order -> orderIDs.put(order.optString("orderID")));
                // What the customer spent and was given off, in total and per order, over the orders not cancelled (a
                // credit order too: its goods were bought; what it still owes is in the balance).
                double spent = 0;
                double discount = 0;
                double owed = 0;
                int counted = 0;
                for (JSONObject order : ordersOf(records, mobile)) {
                    owed += order.optDouble("amountDue", 0);
                    if (!"ORST_CANCELLED".equals(order.optString("Status"))) {
                        counted++;
                        spent += order.optDouble("grossBill", 0);
                        discount += order.optDouble("discountValue", 0);
                    }
                }
                customer.put("purchase", spent);
                customer.put("revenuePerOrder", counted > 0 ? spent / counted : 0);
                customer.put("discount", discount);
                customer.put("discountPerOrder", counted > 0 ? discount / counted : 0);
                customer.put("availablePoints", points(records, mobile));
                // What the orders still owe (as the credit payment's answer gives it) less what the open notes hold.
                customer.put("balance", Math.round((owed - credit) * 100) / 100.0);
                customer.put("creditNoteList", open);
                customer.put("orders", orderIDs);
                customer.put("address", customer.has("customerAddress") ? customer.get("customerAddress") : new JSONArray());
                found.put(customer);
            }
            return Answer.ok(Answer.object("status", true, "customers", found));
        });

        // Loyalty (job 37): redeeming needs the points; the OTP goes to the log.
        paths.handle("POST v1/merchant/{chain}/sendRedeemOtp", (request, records) -> {
            String mobile = request.field("mobile");
            double points = points(records, mobile);
            if (request.body.optDouble("redeemPoints", 0) > points) {
                return Answer.refuse("Only " + fmt(points) + " points are available");
            }
            return Answer.ok(Answer.object("status", true, "message", "OTP sent to " + mobile,
                    "OTP", otp(records, mobile, "redeeming " + request.field("redeemPoints") + " loyalty points")));
        });

        // Credit notes (job 36): top-up, balance, the OTP and the redemption.
        paths.handle("POST v1/merchant/{chain}/postAdvancePayment", (request, records) -> {
            JSONObject customer = records.first("customers", "customerID", request.field("customerID"));
            if (customer == null) {
                customer = records.first("customers", "customerAccountID", request.field("customerAccountID"));
            }
            if (customer == null) {
                return Answer.refuse("No customer " + request.field("customerID"));
            }
            double amount = 0;
            for (JSONObject payment : list(request.body, "paymentList")) {
                amount += payment.optDouble("amount", 0);
            }
            if (amount <= 0) {
                amount = request.body.optDouble("totalAmountDue", 0);
            }
            records.put("creditNotes", Answer.object("mobile", customer.optString("phone"), "amount", amount, "used", 0,
                    "creditNoteType", "ADVANCE", "creditPaymentTimeLocal", request.field("billSettledTimeLocal")), "creditNoteID");
            double balance = balance(records, customer.optString("phone"));
            return Answer.ok(Answer.object("status", true, "message", "Credit note topped up by " + fmt(amount),
                    "updateCustomerAccount", Answer.object("customerAccountID", customer.opt("customerAccountID"), "balance", -balance)));
        });
        paths.handle("POST v1/merchant/{chain}/sendCreditNoteOTP", (request, records) -> {
            String mobile = request.field("mobile");
            double balance = balance(records, mobile);
            if (request.body.optDouble("amount", 0) > balance + 0.001) {
                return Answer.refuse("Credit note balance is " + fmt(balance));
            }
            return Answer.ok(Answer.object("status", true, "message", "OTP sent to " + mobile,
                    "OTP", otp(records, mobile, "paying " + request.field("amount") + " by credit note")));
        });
        paths.handle("POST v1/merchant/{chain}/validateCreditNoteOtp", (request, records) -> {
            String mobile = request.field("mobile");
            JSONObject sent = records.first("otps", "mobile", mobile);
            if (sent == null || !sent.optString("otp").equals(request.field("otp"))) {
                return Answer.refuse("Invalid OTP");
            }
            creditNotes(records, mobile);
            JSONObject note = records.first("creditNotes", "creditNoteID", request.field("creditNoteID"));
            double amount = request.body.optDouble("amount", 0);
            if (note == null || !mobile.equals(note.optString("mobile"))
                    || note.optDouble("amount", 0) - note.optDouble("used", 0) < amount - 0.001) {
                return Answer.refuse("Credit note " + request.field("creditNoteID") + " does not hold " + fmt(amount));
            }
            note.put("used", note.optDouble("used", 0) + amount);
            records.put("creditNoteRedemptions", Answer.object("orderID", request.field("orderID"), "amount", amount), null);
            records.remove("otps", "mobile", mobile);
            return Answer.ok(Answer.object("status", true, "message", "Credit note redeemed", "balance", -balance(records, mobile)));
        });

        // Credit sale (job 35): the customer's orders with an amount due, and their settlement.
        paths.handle("POST v1/merchant/{chain}/unpaidOrders", (request, records) -> {
            String mobile = request.field("mobile");
            JSONArray unpaid = new JSONArray();
            double due = 0;
            for (JSONObject order : ordersOf(records, mobile)) {
                if (order.optDouble("amountDue", 0) > 0.001 && !"ORST_CANCELLED".equals(order.optString("Status"))) {
                    unpaid.put(scalars(order));
                    due += order.optDouble("amountDue", 0);
                }
            }
            JSONObject customer = customer(records, mobile);
            JSONObject answer = Answer.object("status", true, "data", unpaid, "totalAmountDue", due);
            if (customer != null) {
                answer.put("name", customer.optString("firstName"));
                if (customer.optInt("customerID", 0) > 0) {
                    answer.put("customerID", customer.optInt("customerID"));
                }
                if (customer.optInt("customerAccountID", 0) > 0) {
                    answer.put("customerAccountID", customer.optInt("customerAccountID"));
                }
            }
            return Answer.ok(answer);
        });
        paths.handle("POST v1/merchant/{chain}/creditSettlement", (request, records) -> {
            double paid = 0;
            String type = "";
            for (JSONObject payment : list(request.body, "paymentList")) {
                paid += payment.optDouble("amount", 0);
                type = first(type, payment.optString("paymentType"));
            }
            JSONArray updated = new JSONArray();
            JSONArray inserted = new JSONArray();
            JSONArray orderIDs = request.body.optJSONArray("orderIDArray");
            for (int i = 0; orderIDs != null && i < orderIDs.length(); i++) {
                JSONObject order = records.first("orders", "orderID", orderIDs.get(i) instanceof JSONObject
                        ? orderIDs.getJSONObject(i).optString("orderID") : orderIDs.optString(i));
                if (order == null) {
                    return Answer.refuse("Order " + orderIDs.opt(i) + " not found");
                }
                double settled = Math.min(paid, order.optDouble("amountDue", 0));
                paid -= settled;
                double due = Math.round((order.optDouble("amountDue", 0) - settled) * 100) / 100.0;
                order.put("amountDue", due).put("paymentStatus", due > 0.001 ? "PARTIALLY_PAID" : "PAID");
                updated.put(Answer.object("orderID", order.optString("orderID"), "paymentStatus", order.optString("paymentStatus"),
                        "amountDue", due));
                if (settled > 0) {
                    JSONObject payment = Answer.object("orderID", order.optString("orderID"), "paymentSubID", records.nextId(),
                            "paymentType", type, "amount", settled, "orderTimeLocal", request.field("billSettledTimeLocal"));
                    inserted.put(payment);
                    if (order.optJSONArray("paymentList") == null) {
                        order.put("paymentList", new JSONArray());
                    }
                    order.getJSONArray("paymentList").put(payment);
                }
            }
            // The customer's account balance: what the customer's orders still owe after this payment.
            JSONObject customer = records.first("customers", "customerAccountID", request.field("customerAccountID"));
            double balance = 0;
            for (JSONObject order : customer == null ? new ArrayList<JSONObject>() : ordersOf(records, customer.optString("phone"))) {
                balance += order.optDouble("amountDue", 0);
            }
            return Answer.ok(Answer.object("status", true, "message", "Payment recorded", "orderSummaryUpdateArray", updated,
                    "orderPaymentInsertArray", inserted, "updateCustomerAccount", Answer.object("customerAccountID",
                            request.body.opt("customerAccountID"), "balance", Math.round(balance * 100) / 100.0)));
        });

        // Order history (job 38): suggestions and the detail of an uploaded order, in OrderJsonParser's shape.
        paths.handle("POST v1/merchant/{chain}/orderSuggestions", (request, records) -> {
            String id = request.field("orderId");
            String phone = request.field("customerPhone");
            String date = request.field("date");
            JSONArray found = new JSONArray();
            for (JSONObject order : records.all("orders")) {
                String orderDate = first(order.optString("posDate"), order.optString("orderCreationTimeLocal"));
                boolean match = !id.isEmpty() ? order.optString("orderID").toLowerCase(Locale.ROOT).contains(id.toLowerCase(Locale.ROOT))
                        : !phone.isEmpty() ? phone.equals(phoneOf(order))
                        : !date.isEmpty() && orderDate.startsWith(date);
                if (match && found.length() < 20) {
                    // The store that holds it: the order's, else the asking till's; without one the app takes its own.
                    String store = order.optInt("storeID", 0) > 0 ? order.optString("storeID") : request.header("storeID");
                    found.put(store.isEmpty() ? Answer.object("orderID", order.optString("orderID"))
                            : Answer.object("orderID", order.optString("orderID"), "storeID", store));
                }
            }
            return Answer.ok(Answer.object("status", true, "data", found));
        });
        paths.handle("POST v1/merchant/{store}/orderDetail", (request, records) -> {
            JSONObject order = records.first("orders", "orderID", request.field("orderID"));
            if (order == null) {
                return Answer.refuse("Order " + request.field("orderID") + " not found");
            }
            return Answer.ok(detail(order).put("status", true).put("deviceID", order.optString("deviceID")));
        });

        // Old orders (jobs 4, 38): the store's uploaded orders made from fromDate to toDate, each as orderDetail answers it.
        paths.handle("POST v1/merchant/{store}/oldOrderDetail", (request, records) -> {
            String from = request.field("fromDate");
            String to = request.field("toDate");
            JSONArray found = new JSONArray();
            for (JSONObject order : records.all("orders")) {
                String made = order.optString("orderCreationTimeLocal");
                if ((!order.has("storeID") || order.optString("storeID").equals(request.var("store"))) && made.length() >= 10
                        && made.substring(0, 10).compareTo(from) >= 0 && made.substring(0, 10).compareTo(to) <= 0) {
                    found.put(detail(order));
                }
            }
            return Answer.ok(Answer.object("status", true, "order", found));
        });

        // The invoice (job 23): a URL this server serves, a one-page PDF of the uploaded order's lines.
        paths.handle("POST v1/merchant/viewOrder", (request, records) -> {
            String orderID = request.field("orderID");
            if (records.first("orders", "orderID", orderID) == null) {
                return Answer.refuse("Order " + orderID + " not found");
            }
            return Answer.ok(Answer.object("status", true, "url", "http://" + request.header("host")
                    + "/API/public/v1/merchant/invoice/" + java.net.URLEncoder.encode(orderID, StandardCharsets.UTF_8) + ".pdf"));
        });
        paths.handle("GET v1/merchant/invoice/{file}", (request, records) -> {
            String file = request.var("file");
            JSONObject order = records.first("orders", "orderID", file.replaceFirst("\\.pdf$", ""));
            if (order == null) {
                return Answer.json(404, Answer.object("status", false, "message", "No invoice " + file));
            }
            return new Answer(200, "application/pdf", invoice("Invoice " + first(order.optString("invoiceNumber"),
                    order.optString("orderID")), order));
        });

        // Proforma invoices (job 21): uploaded by the sync, shared as a link to their PDF, deleted once settled.
        paths.handle("POST v1/merchant/{chain}/PI", (request, records) -> {
            String id = request.field("proformaInvoiceID");
            if (records.first("proformaInvoices", "proformaInvoiceID", id) != null) {
                return Answer.json(422, Answer.object("status", false, "message", "Proforma invoice " + id + " is present",
                        "PICreationReport", Answer.object("proformaInvoiceID", "Already Present (Incorrect)")));
            }
            records.put("proformaInvoices", copy(request.body), "proformaInvoiceID");
            return Answer.json(201, Answer.object("status", true,
                    "PICreationReport", Answer.object("proformaInvoiceID", id, "status", "Created")));
        });
        paths.handle("POST v1/merchant/{chain}/oldPIDetail", (request, records) -> {
            java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d");
            String from = LocalDate.parse(request.field("fromDate"), day).toString();
            String to = LocalDate.parse(request.field("toDate"), day).toString();
            JSONArray invoices = new JSONArray();
            for (JSONObject estimate : records.where("proformaInvoices", "chainID", request.var("chain"))) {
                String created = estimate.optString("PICreationTimeLocal");
                if (created.length() >= 10 && created.substring(0, 10).compareTo(from) >= 0 && created.substring(0, 10).compareTo(to) <= 0) {
                    invoices.put(proforma(estimate));
                }
            }
            return Answer.ok(Answer.object("status", true, "invoice", invoices));
        });
        // Optical prescriptions (job 24): the saved ones uploaded, and found again by their ID.
        paths.handle("POST v1/merchant/{chain}/prescription", (request, records) -> {
            records.put("prescriptions", copy(request.body), null);
            return Answer.json(201, Answer.object("status", true, "message", "Prescription saved"));
        });
        paths.handle("GET v1/merchant/{chain}/prescriptions", (request, records) -> {
            JSONObject held = records.first("prescriptions", "prescriptionID", request.field("ID"));
            return held == null ? Answer.json(404, Answer.object("status", false, "message", "No prescription " + request.field("ID")))
                    : Answer.ok(Answer.object("status", true, "data", new JSONArray().put(held)));
        });
        paths.handle("POST v1/merchant/{chain}/deletePI", (request, records) -> {
            int removed = records.remove("proformaInvoices", "proformaInvoiceID", request.field("proformaInvoiceID"));
            return Answer.ok(Answer.object("status", true, "message", removed + " proforma invoice deleted"));
        });
        paths.handle("POST v1/merchant/viewPI", (request, records) -> {
            String id = request.field("proformaInvoiceID");
            if (records.first("proformaInvoices", "proformaInvoiceID", id) == null) {
                return Answer.refuse("Proforma invoice " + id + " not found");
            }
            return Answer.ok(Answer.object("status", true, "message", "Estimate " + id + ": http://" + request.header("host")
                    + "/API/public/v1/merchant/estimate/" + java.net.URLEncoder.encode(id, StandardCharsets.UTF_8) + ".pdf"));
        });
        paths.handle("GET v1/merchant/estimate/{file}", (request, records) -> {
            JSONObject estimate = records.first("proformaInvoices", "proformaInvoiceID", request.var("file").replaceFirst("\\.pdf$", ""));
            if (estimate == null) {
                return Answer.json(404, Answer.object("status", false, "message", "No estimate " + request.var("file")));
            }
            return new Answer(200, "application/pdf", invoice("Estimate " + estimate.optString("proformaInvoiceID"), estimate));
        });

        // The bill or estimate sent to the customer (jobs 21, 29, 38): its PDF link, by SMS or e-mail to the log.
        paths.handle("POST v1/merchant/{chain}/sendOrderMessage", (request, records) -> {
            String link = link(request, records);
            if (link == null) {
                return Answer.refuse("Bill " + first(request.field("orderID"), request.field("proformaInvoiceID")) + " not found");
            }
            String message = "Your bill from the store: " + link;
            if (!"1".equals(request.field("appShare"))) {
                // The message reaches only the log, not the customer's phone. With appShare "1"
                // nothing is logged, and the link is only returned in the answer.
                Backend.log("SMS to " + request.field("phone") + ": " + message);
            }
            return Answer.ok(Answer.object("status", true, "message", message));
        });
        for (String path : new String[]{"sendReceipt", "sendPI"}) {
            paths.handle("POST v1/merchant/{chain}/" + path, (request, records) -> {
                String link = link(request, records);
                if (link == null) {
                    return Answer.refuse("Bill " + first(request.field("orderID"), request.field("proformaInvoiceID")) + " not found");
                }
                // The e-mail reaches only the log; nothing is sent to the address given.
                Backend.log("E-mail to " + request.field("email") + ": your bill from the store, " + link);
                return Answer.ok(Answer.object("status", true, "message", "Sent to " + request.field("email")));
            });
        }
        paths.handle("POST v1/merchant/{chain}/sendCreditNoteAcknowledgement", (request, records) -> {
            String mobile = request.field("mobile");
            // The acknowledgement reaches only the log, not the customer's phone.
            Backend.log("SMS to " + mobile + ": received " + request.field("amount") + " by " + request.field("paymentMode")
                    + "; credit note balance " + fmt(balance(records, mobile)));
            return Answer.ok(Answer.object("status", true, "message", "Acknowledgement sent to " + mobile));
        });

        // Invoice images (job 23): kept with the order and served from here.
        paths.handle("POST v1/merchant/{chain}/uploadImageInvoice", (request, records) -> {
            String orderID = request.field("orderID");
            if (records.first("orders", "orderID", orderID) == null) {
                return Answer.refuse("Order " + orderID + " not found");
            }
            List<JSONObject> images = list(request.body, "imageArray");
            for (JSONObject image : images) {
                records.put("invoiceImages", Answer.object("orderID", orderID, "image", image.optString("image")), "imageID");
            }
            return Answer.ok(Answer.object("status", true, "message", images.size() + " images saved"));
        }).status(201);
        paths.handle("POST v1/merchant/{chain}/fetchInvoiceImages", (request, records) -> {
            JSONArray images = new JSONArray();
            for (JSONObject image : records.where("invoiceImages", "orderID", request.field("orderID"))) {
                images.put(Answer.object("image", "http://" + request.header("host") + "/API/public/v1/merchant/invoiceImage/"
                        + image.get("imageID") + ".jpg"));
            }
            return Answer.ok(Answer.object("status", true, "data", Answer.object("invoice", images)));
        }).status(201);
        paths.handle("GET v1/merchant/invoiceImage/{file}", (request, records) -> {
            JSONObject image = records.first("invoiceImages", "imageID", request.var("file").replaceFirst("\\.jpg$", ""));
            if (image == null) {
                return Answer.json(404, Answer.object("status", false, "message", "No image " + request.var("file")));
            }
            String data = image.optString("image");
            return new Answer(200, "image/jpeg", java.util.Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1)));
        });

        // Refunds (jobs 39, 40): the refund of an uploaded order is kept with it; a refund to credit note is a credit note.
        paths.handle("* v1/merchant/{store}/order/cancel", (request, records) -> {
            String orderID = request.field("orderID");
            JSONObject order = records.first("orders", "orderID", orderID);
            if (order == null) {
                return Answer.json(422, Answer.object("status", false, "message", "Order " + orderID + " not found",
                        "orderUpdationReport", Answer.object("orderID", orderID, "status", "Not Found")));
            }
            // A refund sent again (its refundOrderID, else its refundSettledTime, held for the order) is the refund held, kept once.
            String sent = first(request.field("refundOrderID"), request.field("refundSettledTime"));
            JSONObject refund = null;
            for (JSONObject held : records.where("refunds", "orderID", orderID)) {
                refund = !sent.isEmpty() && sent.equals(first(held.optString("refundOrderID"), held.optString("refundSettledTime"))) ? held : refund;
            }
            refund = refund != null ? refund : records.put("refunds", copy(request.body), "refundID");
            double refunded = 0;
            for (JSONObject held : records.where("refunds", "orderID", orderID)) {
                refunded += held.optDouble("voidAmount", 0);
            }
            if (refunded >= order.optDouble("grossBill", 0) - 0.001) {
                order.put("Status", "ORST_CANCELLED");
            }
            return Answer.json(201, Answer.object("status", true, "message", "Refund recorded", "refundID", refund.get("refundID"),
                    "orderUpdationReport", Answer.object("orderID", orderID, "status", "Updated"),
                    "reservationCancelledList", new JSONArray()));
        });

        // Online and aggregator orders (jobs 41, 42): those held; none arrive from outside.
        paths.handle("POST v1/merchant/{chain}/fetchOnlineOrdersApp", (request, records) -> {
            String from = request.field("fromDate");
            String to = request.field("toDate");
            JSONArray orders = new JSONArray();
            // Only online orders already held in the "onlineOrders" records are listed. None
            // arrive from an aggregator, unlike a live integration, where new orders come in from
            // outside.
            for (JSONObject order : records.where("onlineOrders", "PIType", request.field("PIType"))) {
                String day = order.optString("PICreationTimeLocal");
                day = day.length() > 10 ? day.substring(0, 10) : day;
                if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                    orders.put(order);
                }
            }
            return Answer.ok(Answer.object("status", true, "data", orders));
        }).status(201);

        // Dynamic QR and payment links (job 33): made from the request, to a payee no one can pay; they stay unpaid.
        paths.handle("POST v1/merchant/{chain}/createPaytmDQR", (request, records) -> {
            String orderId = request.field("orderId");
            String amount = request.field("amount");
            if (orderId.isEmpty() || !(request.body.optDouble("amount", 0) > 0)) {
                return Answer.refuse("An order id and an amount are needed");
            }
            // The payee handle is made as store<chain>@invalid. The QR therefore never leads to a
            // real payment, unlike a live dynamic QR, which a customer's UPI app can pay.
            String qr = "upi://pay?pa=store" + request.var("chain") + "@invalid&pn=" + request.field("posId") + "&tr=" + orderId
                    + "&am=" + amount + "&cu=INR";
            records.put("qrPayments", Answer.object("orderId", orderId, "amount", amount, "qrData", qr, "status", "PENDING"), null);
            // This signature is SHA-256 over orderId and amount only, with no merchant key. It is
            // not the checksum a live gateway signs its answers with, so nothing can verify it as
            // one.
            return Answer.ok(Answer.object("status", true, "response", Answer.object(
                    "head", Answer.object("signature", AccountRoutes.hash("SHA-256", orderId + "|" + amount)),
                    "body", Answer.object("resultInfo", Answer.object("resultStatus", "SUCCESS", "resultMsg", "QR created"),
                            "qrData", qr))));
        });
        paths.handle("POST v1/merchant/{chain}/paytmTransactionStatus", (request, records) -> {
            JSONObject qr = records.first("qrPayments", "orderId", request.field("orderId"));
            // A known order always stays PENDING, because nothing here ever marks a qrPayments
            // record paid. An unknown one gets TXN_FAILURE.
            JSONObject info = qr == null ? Answer.object("resultStatus", "TXN_FAILURE", "resultMsg", "No such transaction")
                    : Answer.object("resultStatus", "PENDING", "resultMsg", "Payment not received yet");
            return Answer.ok(Answer.object("status", true, "response", Answer.object("body",
                    Answer.object("resultInfo", info, "orderId", request.field("orderId")))));
        });
        paths.handle("POST v1/merchant/{chain}/generatePluralPaymentLink", (request, records) -> {
            String mobile = request.field("customerMobile");
            if (mobile.isEmpty() || !(request.body.optDouble("amount", 0) > 0)) {
                return Answer.refuse("A customer mobile and an amount are needed");
            }
            JSONObject link = records.put("paymentLinks", Answer.object("invoiceNumber", request.field("invoiceNumber"),
                    "amount", request.field("amount"), "mobile", mobile, "paymentStatus", "CREATED"), "paymentLinkID");
            // The payment link reaches only the log, not the customer's phone. Its status stays
            // CREATED unless cancelPluralPaymentLink sets CANCELLED; no payment ever moves it to
            // paid.
            Backend.log("SMS to " + mobile + ": pay " + request.field("amount") + " for " + request.field("invoiceNumber")
                    + " at http://" + request.header("host") + "/pay/" + link.get("paymentLinkID"));
            return Answer.ok(Answer.object("status", true, "message", "Payment link sent to " + mobile,
                    "paymentLinkID", link.get("paymentLinkID")));
        });
        paths.handle("POST v1/merchant/{chain}/fetchPaymentIntentStatus", (request, records) -> {
            JSONObject link = records.first("paymentLinks", "invoiceNumber", request.field("invoiceNumber"));
            if (link == null) {
                return Answer.ok(Answer.object("status", false, "message", "No payment link " + request.field("invoiceNumber")));
            }
            return Answer.ok(Answer.object("status", true, "paymentStatus", link.optString("paymentStatus")));
        });
        paths.handle("POST v1/merchant/{chain}/cancelPluralPaymentLink", (request, records) -> {
            JSONObject link = records.first("paymentLinks", "paymentLinkID", request.field("paymentLinkID"));
            if (link == null) {
                return Answer.ok(Answer.object("status", false, "message", "No payment link " + request.field("paymentLinkID")));
            }
            link.put("paymentStatus", "CANCELLED");
            return Answer.ok(Answer.object("status", true, "message", "Payment link cancelled"));
        });

        // Lens powers (job 24): a plain stand-in with no lens stock.
        paths.handle("POST v1/lenskart/{chain}/getLensPowers", (request, records) ->
                Answer.ok(Answer.object("status", false, "message", "No lens stock")));
        // Like getLensPowers, this always answers that there is no stock, regardless of the powers
        // requested.
        paths.handle("POST v1/lenskart/{chain}/checkPowerAvailability", (request, records) ->
                Answer.ok(Answer.object("status", false, "message", "No lens stock")));

        // Product reservations (job 25): the dates and slots the store's reservation settings make (StoreRoutes' slots),
        // with the bookings held counted in; the channels held go with the dates for the booking dialog.
        paths.handle("POST v1/merchant/{chain}/fetchActiveSlotDates", (request, records) -> {
            String store = first(request.field("storeID"), request.header("storeID"));
            JSONArray dates = new JSONArray();
            for (LocalDate day = LocalDate.now(), last = lastSlotDay(records, store); last != null && !day.isAfter(last); day = day.plusDays(1)) {
                if (!StoreRoutes.slots(records, store, day).isEmpty()) {
                    dates.put(day.toString());
                }
            }
            List<JSONObject> channels = new ArrayList<>();
            for (JSONObject channel : records.all("channels")) {
                if (channel.optInt("isActive", 1) != 0) {
                    channels.add(channel);
                }
            }
            return Answer.ok(Answer.object("status", true, "data", dates, "channels", Records.array(channels)));
        });
        paths.handle("POST v1/merchant/{chain}/fetchActiveSlots", (request, records) -> {
            String store = first(request.field("storeID"), request.header("storeID"));
            LocalDate day = LocalDate.parse(request.field("slotDate").split(" ")[0]);
            JSONArray slots = new JSONArray();
            int allowed = 0;
            int active = 0;
            int full = 0;
            for (JSONObject held : StoreRoutes.slots(records, store, day)) {
                JSONObject slot = copy(held);
                int remaining = Math.max(0, slot.optInt("bookingsAllowed") - slot.optInt("activeBookings"));
                slot.put("reservationProductID", (int) Double.parseDouble(first(request.field("reservationProductID"), "0")));
                slot.put("remainingBookings", remaining);
                slot.put("minTicketPerBooking", 1);
                slot.put("maxTicketPerBooking", remaining);
                allowed += slot.optInt("bookingsAllowed");
                active += slot.optInt("activeBookings");
                full += remaining == 0 ? 1 : 0;
                slots.put(slot);
            }
            JSONArray data = new JSONArray();
            if (slots.length() > 0) {
                data.put(Answer.object("slotDate", day.toString(), "totalSlots", slots.length(), "totalBookings", allowed,
                        "fullyOccupiedSlots", full, "activeBookings", active, "availableForBooking", allowed - active, "slots", slots));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        }).status(201);

        // Vouchers (job 29): a held gift voucher (kind "giftVouchers") by its code or id, active and not used up, pays its
        // amount (a percentage one its share of the bill, up to its maximum); an unknown one is refused.
        Paths.Handler voucher = (request, records) -> {
            String code = request.field("voucherCode").trim();
            JSONObject found = null;
            for (JSONObject held : records.all("giftVouchers")) {
                if (!code.isEmpty() && (code.equalsIgnoreCase(held.optString("voucherCode")) || code.equals(held.optString("giftVoucherID")))) {
                    found = held;
                }
            }
            if (found == null || found.optString("isActive", "1").matches("0|false")
                    || found.has("available") && found.optInt("available") <= 0) {
                return Answer.refuse("Invalid voucher code " + code);
            }
            double amount = found.optDouble("amount", 0);
            if (found.optString("valueType").toUpperCase(Locale.ROOT).startsWith("PERCENT")) {
                amount = StoreRoutes.number(request.field("amount")) * amount / 100;
                double max = found.optDouble("maxVoucherValue", 0);
                amount = max > 0 ? Math.min(amount, max) : amount;
            }
            return Answer.ok(Answer.object("status", true, "message", "Voucher " + code + " is valid", "voucherCode", code,
                    "giftVoucherID", found.opt("giftVoucherID"), "amount", amount));
        };
        paths.handle("POST v1/merchant/{chain}/validateVoucher", voucher);
        paths.handle("POST v1/merchant/{chain}/validateMysquareVoucher", voucher);

        // Floors, rooms and tables (the restaurant layout): created, edited, deleted and listed per store.
        layout(paths, "Floor", "floors", "floorID");
        layout(paths, "Room", "rooms", "roomID");
        layout(paths, "Table", "tables", "tableID");
        paths.handle("POST v1/merchant/{chain}/getTableLayout", (request, records) -> {
            String store = first(request.field("storeID"), request.header("storeID"));
            return Answer.ok(Answer.object("status", true, "data", Answer.object(
                    "floors", Records.array(records.where("floors", "storeID", store)),
                    "rooms", Records.array(records.where("rooms", "storeID", store)),
                    "tables", Records.array(records.where("tables", "storeID", store)))));
        });
    }

    /** The last day the store's reservation settings open slots on: their last booking date, else from their days. */
    private static LocalDate lastSlotDay(Records records, String store) {
        JSONObject settings = records.first("reservationSettings", "storeID", store);
        if (settings == null) {
            return null;
        }
        String last = settings.optString("lastBookingDate").split(" ")[0];
        return !last.isEmpty() ? LocalDate.parse(last) : LocalDate.now().plusDays(settings.optInt("reservationSlotDays") - 1);
    }

    /** create{Name}App, update{Name}App and delete{Name}App of one layout kind; a new one (id -1) gets an id. */
    private static void layout(Paths paths, String name, String kind, String idKey) {
        paths.handle("POST v1/merchant/{chain}/create" + name + "App", (request, records) -> {
            JSONObject saved = copy(request.body);
            saved.put(idKey, records.nextId());
            records.put(kind, saved, idKey);
            return Answer.ok(Answer.object("status", "true", "message", name + " created", idKey, saved.get(idKey)));
        });
        paths.handle("POST v1/merchant/{chain}/update" + name + "App", (request, records) -> {
            if (records.first(kind, idKey, request.field(idKey)) == null) {
                return Answer.refuse("No " + name.toLowerCase(Locale.ROOT) + " " + request.field(idKey));
            }
            records.put(kind, copy(request.body), idKey);
            return Answer.ok(Answer.object("status", "true", "message", name + " updated", idKey, request.body.opt(idKey)));
        });
        paths.handle("POST v1/merchant/{chain}/delete" + name + "App", (request, records) -> {
            if (records.remove(kind, idKey, request.field(idKey)) == 0) {
                return Answer.refuse("No " + name.toLowerCase(Locale.ROOT) + " " + request.field(idKey));
            }
            return Answer.ok(Answer.object("status", "true", "message", name + " deleted", idKey, request.body.opt(idKey)));
        });
    }

    /** The PDF address of the uploaded order or the proforma invoice the request names, or null. */
    private static String link(Request request, Records records) {
        String orderID = request.field("orderID");
        String kind = orderID.isEmpty() ? "proformaInvoices" : "orders";
        String id = orderID.isEmpty() ? request.field("proformaInvoiceID") : orderID;
        if (id.isEmpty() || records.first(kind, orderID.isEmpty() ? "proformaInvoiceID" : "orderID", id) == null) {
            return null;
        }
        return "http://" + request.header("host") + "/API/public/v1/merchant/" + (orderID.isEmpty() ? "estimate/" : "invoice/")
                + java.net.URLEncoder.encode(id, StandardCharsets.UTF_8) + ".pdf";
    }

    /** Why the coupon can't go on the bill: unknown or inactive, used on an uploaded order, held by another bill, no discount. */
    private static String couponRefused(Records records, JSONObject coupon, String code, String orderID) {
        if (coupon == null || coupon.optInt("isActive", 1) == 0) {
            return "Invalid coupon code " + code;
        }
        for (JSONObject order : records.all("orders")) {
            for (JSONObject item : list(order, "productsList")) {
                for (JSONObject discount : list(item, "discounts")) {
                    if (code.equalsIgnoreCase(discount.optString("couponCode"))) {
                        return "Coupon " + code + " is already used on order " + order.optString("orderID");
                    }
                }
            }
        }
        String blockedBy = coupon.optString("blockedOrderID");
        if (!blockedBy.isEmpty() && !blockedBy.equals(orderID)) {
            return "Coupon " + code + " is in use on another bill";
        }
        return records.first("discounts", "discountID", coupon.opt("discountID")) == null ? "No discount for coupon " + code : null;
    }

    /** A refusal the app shows from a 200 answer: status false and the message. */
    private static Answer no(String message) {
        return Answer.ok(Answer.object("status", false, "message", message));
    }

    /** The loyalty settings in force: the active ones held, else the first. */
    private static JSONObject loyalty(Records records) {
        JSONObject settings = null;
        for (JSONObject held : records.all("loyaltySettings")) {
            if (settings == null || held.optInt("isActive", 1) == 1) {
                settings = held;
            }
        }
        return settings;
    }

    /** What one point is worth: redeemAmount per redeemPoints of the loyalty settings, 0 without them. */
    private static double pointValue(Records records) {
        JSONObject settings = loyalty(records);
        return settings != null && settings.optDouble("redeemPoints", 0) > 0
                ? settings.optDouble("redeemAmount", 0) / settings.optDouble("redeemPoints", 0) : 0;
    }

    /**
     * The customer's points less those redeemed through an outside scheme and not yet on an uploaded order (a redemption
     * counts until the customer's next order is uploaded, which carries it as its loyalty payment or discount).
     */
    private static double available(Records records, String phone) throws Exception {
        double points = points(records, phone);
        int orders = ordersOf(records, phone).size();
        for (JSONObject held : records.where("pointRedemptions", "mobile", phone)) {
            points -= held.optInt("orders") == orders ? held.optInt("points") : 0;
        }
        return Math.max(0, points);
    }

    /** Why the points can't be redeemed: no such customer, none asked for, more than available; else null. */
    private static String redemptionRefused(Records records, String phone, int points) throws Exception {
        if (customer(records, phone) == null) {
            return "Customer " + phone + " is not registered for loyalty";
        }
        double available = available(records, phone);
        return points <= 0 ? "Enter the points to redeem" : points > available ? "Only " + fmt(available) + " points are available" : null;
    }

    /** A redemption held open under ref (a new one when empty) until released or the customer's next order. */
    private static JSONObject redeem(Records records, String phone, int points, String ref, String couponCode) throws Exception {
        JSONObject held = Answer.object("mobile", phone, "points", points, "orders", ordersOf(records, phone).size(),
                "ref", ref.isEmpty() ? "RED-" + records.nextId() : ref);
        if (couponCode != null) {
            held.put("couponCode", couponCode);
        }
        records.remove("pointRedemptions", "ref", held.optString("ref"));
        return records.put("pointRedemptions", held, "redemptionID");
    }

    /** Whether the OTP is the one last sent to the mobile; a matching one is used up. */
    private static boolean otpMatches(Records records, String mobile, String otp) {
        JSONObject sent = records.first("otps", "mobile", mobile);
        if (sent == null || otp.isEmpty() || !otp.equals(sent.optString("otp"))) {
            return false;
        }
        records.remove("otps", "mobile", mobile);
        return true;
    }

    /** Moves a held online order to the status asked for, logged in its delivery tracker; why not, or null. */
    private static String moveOnlineOrder(Request request, Records records) throws Exception {
        String id = request.field("proformaInvoiceID");
        String status = request.field("orderStatus");
        JSONObject order = records.first("onlineOrders", "proformaInvoiceID", id);
        if (order == null || status.isEmpty()) {
            return order == null ? "Order " + id + " not found" : "A status is needed";
        }
        if (order.optString("status").matches("(?i)Cancelled|Rejected|Delivered|Expired")) {
            return "Order " + id + " is " + order.optString("status");
        }
        order.put("status", status);
        if (order.optJSONArray("orderDeliveryTracker") == null) {
            order.put("orderDeliveryTracker", new JSONArray());
        }
        order.getJSONArray("orderDeliveryTracker").put(Answer.object("proformaInvoiceID", id, "orderStatus", status,
                "storeID", request.field("storeID"), "productCount", request.body.optInt("productCount"), "amount",
                request.body.optDouble("amount", 0), "logTimeLocal", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        if (!request.field("message").isEmpty()) {
            order.put("cancelMessage", request.field("message"));
        }
        return null;
    }

    private static JSONObject coupon(Records records, String code) {
        for (JSONObject coupon : records.all("coupons")) {
            if (!code.isEmpty() && code.equalsIgnoreCase(coupon.optString("couponCode"))) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * An uploaded order's customers added on the bill (customerID -1: the app keeps them only on the order) become the
     * chain's customers, one phone number, one customer; the order keeps each one's customerID.
     */
    static void keepCustomers(Records records, JSONObject order) throws Exception {
        for (JSONObject customer : list(order, "customers")) {
            String phone = customer.optString("phone");
            if (customer.optInt("customerID", -1) > 0 || phone.isEmpty()) {
                continue;
            }
            JSONObject held = records.first("customers", "phone", phone);
            if (held == null) {
                held = copy(customer);
                Records.set(held, "chainID", order.optString("chainID"));
                held.remove("customerID");
                records.put("customers", held, "customerID");
                Records.set(held, "customerAccountID", held.get("customerID"));
            }
            customer.put("customerID", held.get("customerID"));
        }
    }

    /** The customer with the phone: the one held, else the one the uploaded orders carry; a copy, or null. */
    private static JSONObject customer(Records records, String phone) throws Exception {
        if (phone.isEmpty()) {
            return null;
        }
        JSONObject held = records.first("customers", "phone", phone);
        if (held != null) {
            return copy(held);
        }
        for (JSONObject order : ordersOf(records, phone)) {
            for (JSONObject customer : list(order, "customers")) {
                if (phone.equals(customer.optString("phone"))) {
                    return copy(customer);
                }
            }
        }
        return null;
    }

    private static String phoneOf(JSONObject order) {
        List<JSONObject> customers = list(order, "customers");
        return customers.isEmpty() ? "" : customers.get(0).optString("phone");
    }

    /** An uploaded order's payment status: the one it carries, else UNPAID while an amount is due, else PAID. */
    private static String paymentStatus(JSONObject order) {
        return first(order.optString("paymentStatus"), order.optDouble("amountDue", 0) > 0.001 ? "UNPAID" : "PAID");
    }

    private static List<JSONObject> ordersOf(Records records, String phone) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : records.all("orders")) {
            if (!phone.isEmpty() && phone.equals(phoneOf(order))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Points from the loyalty settings held (purchasePoints per purchaseAmount of each paid order at or over the
     * minimum, registrationPoints for a held customer), less the points paid with (PAYMENT_LOYALTY at redeemAmount
     * per redeemPoints) or given as the loyalty discount (id -999).
     */
    private static double points(Records records, String phone) throws Exception {
        JSONObject settings = loyalty(records);
        if (settings == null || phone.isEmpty()) {
            return 0;
        }
        double perAmount = settings.optDouble("purchaseAmount", 0);
        double pointValue = pointValue(records);
        double points = records.first("customers", "phone", phone) != null ? settings.optDouble("registrationPoints", 0) : 0;
        for (JSONObject order : ordersOf(records, phone)) {
            if ("ORST_CANCELLED".equals(order.optString("Status"))) {
                continue;
            }
            double gross = order.optDouble("grossBill", 0);
            if (perAmount > 0 && gross >= settings.optDouble("minimumOrderValueToEarnPoints", 0) && "PAID".equals(paymentStatus(order))) {
                points += Math.floor(gross / perAmount) * settings.optDouble("purchasePoints", 0);
            }
            double redeemed = 0;
            for (JSONObject payment : list(order, "paymentList")) {
                if ("PAYMENT_LOYALTY".equals(payment.optString("paymentType"))) {
                    redeemed += payment.optDouble("amount", 0);
                }
            }
            for (JSONObject item : list(order, "productsList")) {
                for (JSONObject discount : list(item, "discounts")) {
                    if (discount.optInt("discountID") == -999) {
                        redeemed += discount.optDouble("discountPrice", 0);
                    }
                }
            }
            if (pointValue > 0) {
                points -= redeemed / pointValue;
            }
        }
        return Math.max(0, Math.round(points * 100) / 100.0);
    }

    /**
     * The customer's credit notes: the top-ups held, and one per refund to credit note on an uploaded order
     * (a negative PAYMENT_CREDIT_NOTE payment) or on a refund, made the first time they are asked for.
     */
    private static List<JSONObject> creditNotes(Records records, String phone) {
        for (JSONObject order : ordersOf(records, phone)) {
            List<JSONObject> refunds = new ArrayList<>(List.of(order));
            refunds.addAll(records.where("refunds", "orderID", order.optString("orderID")));
            for (JSONObject source : refunds) {
                double credit = 0;
                for (JSONObject payment : list(source, source == order ? "paymentList" : "refundPayments")) {
                    if ("PAYMENT_CREDIT_NOTE".equals(payment.optString("paymentType"))) {
                        credit += source == order ? -payment.optDouble("amount", 0) : Math.abs(payment.optDouble("amount", 0));
                    }
                }
                String sourceID = source == order ? order.optString("orderID") : "refund " + source.optString("refundID");
                if (credit > 0.001 && records.first("creditNotes", "source", sourceID) == null) {
                    records.put("creditNotes", Answer.object("mobile", phone, "amount", credit, "used", 0, "source", sourceID,
                            "creditNoteType", "ORDER", "creditPaymentTimeLocal", order.optString("orderCreationTimeLocal")),
                            "creditNoteID");
                }
            }
        }
        return records.where("creditNotes", "mobile", phone);
    }

    /**
     * What an uploaded order pays by credit note (a PAYMENT_CREDIT_NOTE payment, its transactionID the note's id) is used
     * off the customer's notes: the note it names first, then the oldest; what an OTP redemption for the order took counts once.
     */
    static void spendCreditNotes(Records records, JSONObject order) {
        String phone = phoneOf(order);
        List<JSONObject> notes = creditNotes(records, phone);
        double redeemed = 0;
        for (JSONObject held : records.where("creditNoteRedemptions", "orderID", order.optString("orderID"))) {
            redeemed += held.optDouble("amount", 0);
        }
        for (JSONObject payment : list(order, "paymentList")) {
            double spend = "PAYMENT_CREDIT_NOTE".equals(payment.optString("paymentType")) ? payment.optDouble("amount", 0) : 0;
            double counted = Math.min(redeemed, Math.max(0, spend));
            redeemed -= counted;
            spend -= counted;
            List<JSONObject> named = records.where("creditNotes", "creditNoteID", payment.optString("transactionID"));
            named.retainAll(notes);
            named.addAll(notes);
            for (JSONObject note : named) {
                double used = Math.min(spend, note.optDouble("amount", 0) - note.optDouble("used", 0));
                if (used > 0.001) {
                    Records.set(note, "used", note.optDouble("used", 0) + used);
                    spend -= used;
                }
            }
        }
    }

    private static double balance(Records records, String phone) {
        double balance = 0;
        for (JSONObject note : creditNotes(records, phone)) {
            balance += note.optDouble("amount", 0) - note.optDouble("used", 0);
        }
        return Math.round(balance * 100) / 100.0;
    }

    /** A 4-digit OTP for the mobile, kept to check and written to the log in place of the SMS. */
    private static String otp(Records records, String mobile, String purpose) {
        String otp = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        records.remove("otps", "mobile", mobile);
        records.put("otps", Answer.object("mobile", mobile, "otp", otp), null);
        // The OTP reaches only the log, where a live scheme would send it by SMS to the mobile. A
        // new OTP replaces the one held for that mobile, so only the latest one matches.
        Backend.log("SMS to " + mobile + ": OTP " + otp + " for " + purpose);
        return otp;
    }

    /** An uploaded order as orderDetail answers it: its summary, lines, payments and customers. */
    static JSONObject detail(JSONObject order) throws Exception {
        JSONArray payments = new JSONArray();
        list(order, "paymentList").forEach(payment -> payments.put(scalars(payment)));
        return Answer.object("orderSummary", new JSONArray().put(scalars(order)), "orderDetail", lines(order),
                "orderPayment", payments, "customerInfo", customers(order));
    }

    /** A proforma as oldPIDetail and onlineSinglePIDetail answer it: its summary, lines and customers. */
    private static JSONObject proforma(JSONObject estimate) throws Exception {
        return Answer.object("PISummary", new JSONArray().put(piSummary(estimate)), "PIDetail", lines(estimate),
                "customerInfo", customers(estimate));
    }

    private static JSONArray lines(JSONObject order) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject item : list(order, "productsList")) {
            items.put(line(item));
        }
        return items;
    }

    private static JSONArray customers(JSONObject order) {
        JSONArray customers = new JSONArray();
        list(order, "customers").forEach(customer -> customers.put(scalars(customer)));
        return customers;
    }

    /** An order line as OrderJsonParser reads it: its plain fields, and its taxes and discounts as parallel lists. */
    private static JSONObject line(JSONObject item) throws Exception {
        JSONObject line = scalars(item);
        for (String key : new String[]{"taxIDs", "taxValues", "taxPercentages", "additionalChargeIDs", "additionalChargePrices",
                "additionalChargeValues", "discountIDs", "discountTotalValue", "discountValues", "discountNames", "discountType"}) {
            line.remove(key);
        }
        List<String[]> taxes = new ArrayList<>();
        for (JSONObject tax : list(item, "orderTaxList")) {
            taxes.add(new String[]{tax.optString("taxID"), tax.optString("taxValue"), tax.optDouble("taxPercent", 0) + "%"});
        }
        if (!taxes.isEmpty()) {
            line.put("taxIDs", join(taxes, 0)).put("taxValues", join(taxes, 1)).put("taxPercentages", join(taxes, 2));
        }
        List<String[]> discounts = new ArrayList<>();
        for (JSONObject discount : list(item, "discounts")) {
            discounts.add(new String[]{discount.optString("discountID"), discount.optString("discountPrice"),
                    discount.optString("discountValue"), discount.optString("discountName").replace(",", " "),
                    discount.optString("discountType")});
        }
        if (!discounts.isEmpty()) {
            line.put("discountIDs", join(discounts, 0)).put("discountTotalValue", join(discounts, 1))
                    .put("discountValues", join(discounts, 2)).put("discountNames", join(discounts, 3))
                    .put("discountType", join(discounts, 4));
        }
        return line;
    }

    private static String join(List<String[]> rows, int column) {
        StringBuilder joined = new StringBuilder();
        for (String[] row : rows) {
            joined.append(joined.length() == 0 ? "" : ",").append(row[column]);
        }
        return joined.toString();
    }

    /** A proforma's plain fields, with its taxes as the three parallel lists the app reads together once PITaxIDs is there. */
    private static JSONObject piSummary(JSONObject estimate) throws Exception {
        JSONObject summary = scalars(estimate);
        if (!summary.has("PITaxValues")) {
            List<String[]> taxes = new ArrayList<>();
            for (JSONObject tax : list(estimate, "taxList")) {
                taxes.add(new String[]{tax.optString("taxID"), tax.optString("taxValue"), tax.optString("taxPercent")});
            }
            summary.put("PITaxIDs", join(taxes, 0)).put("PITaxValues", join(taxes, 1)).put("PITaxPercentages", join(taxes, 2));
        }
        return summary;
    }

    /** The record's plain fields (text, number; a boolean as 1 or 0, as the app's parsers take it). */
    private static JSONObject scalars(JSONObject record) {
        JSONObject plain = new JSONObject();
        for (java.util.Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = record.opt(key);
            if (value instanceof Boolean) {
                Records.set(plain, key, (Boolean) value ? 1 : 0);
            } else if (!(value instanceof JSONObject) && !(value instanceof JSONArray) && value != JSONObject.NULL) {
                Records.set(plain, key, value);
            }
        }
        return plain;
    }

    static List<JSONObject> list(JSONObject record, String key) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = record.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                items.add(array.optJSONObject(i));
            }
        }
        return items;
    }

    private static JSONObject copy(JSONObject record) throws Exception {
        return new JSONObject(record.toString());
    }

    private static String first(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A one-page A4 PDF (PDF 1.4, Courier) under the title, listing the order's lines, total and payments. */
    static byte[] invoice(String title, JSONObject order) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add(first(order.optString("orderCreationTimeLocal"), order.optString("PICreationTimeLocal")));
        lines.add("");
        for (JSONObject item : list(order, "productsList")) {
            lines.add(String.format(Locale.ROOT, "%-34s %8s x %10s %12s", item.optString("productName"),
                    fmt0(item.optDouble("quantityOrdered", 0)), fmt(item.optDouble("productActualPrice", 0)),
                    fmt(item.optDouble("productValue", 0))));
        }
        lines.add("");
        lines.add(String.format(Locale.ROOT, "%-60s %12s", "Total", fmt(order.optDouble("grossBill", 0))));
        for (JSONObject payment : list(order, "paymentList")) {
            lines.add(String.format(Locale.ROOT, "%-60s %12s", "Paid " + first(payment.optString("accountName"),
                    payment.optString("paymentType")), fmt(payment.optDouble("amount", 0))));
        }
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 12 TL 50 790 Td\n");
        for (String line : lines.subList(0, Math.min(lines.size(), 60))) {
            StringBuilder escaped = new StringBuilder();
            for (char c : line.toCharArray()) {
                escaped.append(c == '(' || c == ')' || c == '\\' ? "\\" + c : c < 32 || c > 126 ? "?" : String.valueOf(c));
            }
            text.append('(').append(escaped).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.size()));
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = pdf.size();
        write(pdf, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    private static String fmt0(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }
}
