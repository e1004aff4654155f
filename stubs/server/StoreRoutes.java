/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of the e-store, booking, spa appointment, report, setup and support calls (jobs 47-51, 73-80), the
 * global types and treatment types every chain has, the attendance and aggregator-platform calls (jobs 5, 13, 74),
 * each answered from
 * what the records hold: the uploaded orders ("orders"), stock transactions ("stockTransactions"), products
 * ("products") and what these calls store themselves (online settings, online catalogue, reservations and their
 * slots, appointments, stock audits, settings, printers, receipt layout, users, remarks, expenses, chat messages, fingerprints,
 * the stores' aggregator platforms).
 * E-store credit purchases answer unpaid; e-mails are written to the log.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreRoutes {

    private static final String M = "* v1/merchant/{chain}/";

    private StoreRoutes() {
    }

    static void register(Paths paths) {
        eStore(paths);
        bookings(paths);
        appointments(paths);
        salesReports(paths);
        stockReports(paths);
        setup(paths);

        // Attendance (job 13): a registered fingerprint is kept per employee ("fingerprints"); the day's punches are
        // the "attendance" records the queued userPunchIn/userPunchOut rows store, the newest last (isActive 1: in).
        paths.handle(M + "registerFingrePrint", (request, records) -> {
            if (records.first("employees", "ID", request.field("userID")) == null) {
                return Answer.refuse("No such user");
            }
            records.remove("fingerprints", "userID", request.field("userID"));
            records.put("fingerprints", keyed(request.body, "chainID", request.var("chain")), "ID");
            return done("Fingerprint registered");
        });
        paths.handle(M + "getAttendance", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject punch : records.all("attendance")) {
                boolean in = punch.has("logInTime");
                String time = punch.optString(in ? "logInTime" : "logoutTime");
                if (sameStore(punch.optString("storeID"), store(request)) && within(time, request)) {
                    data.put(Answer.object("ID", punch.opt("ID"), "userID", punch.optString("userID"),
                            "deviceID", punch.optString("deviceID"), "logInTimeLocal", time, "isActive", in ? 1 : 0));
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        // Aggregator (job 5, 74): the platforms the backend's aggregator link serves, as the app's order screens
        // tell them apart; each store's action per platform ("storePlatforms", disabled until the store enables it).
        paths.handle("GET v1/merchant/storeDeliveryPlatforms", (request, records) -> {
            JSONArray data = new JSONArray();
            for (String platform : new String[]{"swiggy", "zomato", "ubereats"}) {
                data.put(platform(records, store(request), platform));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle("POST v1/urbanpiper/{chain}/manageStorePlatforms", (request, records) -> {
            String action = request.field("action").toLowerCase(Locale.ROOT);
            JSONArray platforms = request.list("platforms");
            if (!action.equals("enable") && !action.equals("disable")) {
                return Answer.ok(Answer.object("status", false, "message", "Unknown action " + action));
            }
            if (platforms.length() == 0) { // the whole store
                for (JSONObject store : records.where("stores", "storeID", store(request))) {
                    store.put("showStoreOnDeliveryPlatform", action.equals("enable") ? 1 : 0);
                }
            }
            for (int i = 0; i < platforms.length(); i++) {
                if (!List.of("swiggy", "zomato", "ubereats").contains(platforms.getString(i).toLowerCase(Locale.ROOT))) {
                    return Answer.ok(Answer.object("status", true, "response", Answer.object("status", "failure",
                            "message", "Unknown platform " + platforms.getString(i))));
                }
                platform(records, store(request), platforms.getString(i).toLowerCase(Locale.ROOT)).put("action", action);
            }
            return Answer.ok(Answer.object("status", true, "response", Answer.object("status", "success", "message",
                    "Store " + action + "d on " + (platforms.length() == 0 ? "the delivery platforms" : platforms.join(", ").replace("\"", "")))));
        });
        paths.handle("POST v1/urbanpiper/{chain}/changeItemStatus", (request, records) -> {
            JSONArray items = request.list("items");
            int changed = 0;
            for (int i = 0; i < items.length(); i++) {
                for (JSONObject product : records.where("products", "productID", items.getString(i))) {
                    if (sameStore(product.optString("storeID"), store(request))) {
                        product.put("sellOnStore", request.field("action").equalsIgnoreCase("enable") ? 1 : 0);
                        changed++;
                    }
                }
            }
            return Answer.ok(Answer.object("status", true, "response", changed == 0
                    ? Answer.object("status", "failure", "message", "None of the items is in this store's catalogue")
                    : Answer.object("status", "success", "message", changed + " items " + request.field("action") + "d")));
        });
    }

    /** The store's record of one aggregator platform (kind "storePlatforms"), made disabled on first use. */
    private static JSONObject platform(Records records, String store, String platform) {
        for (JSONObject held : records.where("storePlatforms", "storeID", store)) {
            if (held.optString("platform").equals(platform)) {
                return held;
            }
        }
        return records.put("storePlatforms", Answer.object("storeID", store, "platform", platform, "action", "disable"), null);
    }

    // ---- e-store (job 73, 74) ----

    private static void eStore(Paths paths) {
        paths.handle(M + "getOnlineChainSettingsApp", (request, records) ->
                listed(chainSettings(request, records)));
        paths.handle(M + "editOnlineChainSettingsApp", (request, records) -> {
            JSONObject settings = chainSettings(request, records);
            merge(settings, request.body);
            // The expiry is sent as typed (blank too); it is kept as the number the app reads back.
            settings.put("automaticEcomOrderExpiryDuration", (int) number(settings.optString("automaticEcomOrderExpiryDuration")));
            return done("Settings updated");
        });
        paths.handle(M + "getOnlineStoreSettingsApp", (request, records) ->
                listed(storeSettings(request, records, store(request))));
        paths.handle(M + "editOnlineStoreSettingsApp", (request, records) -> {
            JSONObject settings = storeSettings(request, records, store(request));
            merge(settings, request.body);
            settings.put("url", storeUrl(settings.optString("storeHandle")));
            return done("Settings updated");
        });
        paths.handle(M + "estoreStatsApp", (request, records) -> {
            int orders = 0;
            int invoices = 0;
            double amount = 0;
            for (JSONObject order : orders(records, request)) {
                if (order.optBoolean("isOnlineOrder") || !order.optString("deliveryPlatform").isEmpty()) {
                    orders++;
                    if (!cancelled(order)) {
                        invoices++;
                        amount += order.optDouble("netBill", 0);
                    }
                }
            }
            return Answer.ok(Answer.object("status", true, "data", new JSONArray().put(Answer.object(
                    "totalOrder", orders, "totalInvoice", invoices, "totalInvoiceAmount", amount))));
        }).status(201);
        // Credits are bought only through a purchase, and no purchase is paid here.
        paths.handle(M + "qbOnlineOrderCreditsInfoApp", (request, records) -> Answer.ok(Answer.object("status", true,
                "credits", new JSONArray().put(Answer.object("creditsPurchased", 0, "creditsConsumed", 0, "creditsLeft", 0)))));
        paths.handle(M + "getChainCreditPackagesApp", (request, records) ->
                Answer.ok(Answer.object("status", true, "data", new JSONArray())));
        paths.handle(M + "renewQBOnlineOrderCreditsApp", (request, records) -> Answer.refuse("Unpaid: no payment was received"));
        paths.handle(M + "saveQBOnlineOrderPaymentApp", (request, records) -> Answer.refuse("Unpaid: no payment was received"));
        paths.handle(M + "chainInquiryMailApp", (request, records) -> {
            Backend.log("e-mail (chain inquiry): " + request.body);
            return done("Your inquiry has been sent");
        });

        // The customers the catalogue is shared with (CustomerListForShareCatalogueActivity).

        paths.handle(M + "getOnlineStoreProdsApp", (request, records) -> {
            String store = store(request);
            JSONArray data = new JSONArray();
            // The asking store's products (a product record is held per store, by storeID).
            for (JSONObject product : records.where("products", "storeID", store)) {
                JSONObject item = new JSONObject(product.toString());
                JSONObject online = online(records, store, product.optString("productID"), product.optString("variantID", "0"));
                item.put("onlinePrice", online.optDouble("onlinePrice", price(product)));
                item.put("sellOnline", online.optInt("sellOnline", 0));
                item.put("urbanPiperPrice", online.optDouble("urbanpiperPrice", price(product)));
                item.put("sellOnUrbanPiper", online.optInt("sellOnUrbanPiper", 0));
                data.put(item);
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(M + "updateBulkStoreOnlineCatalogueApp", (request, records) -> {
            JSONArray products = request.list("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject line = products.getJSONObject(i);
                merge(online(records, store(request), line.optString("productID"), line.optString("variantID", "0")), line);
            }
            return done("Catalogue updated");
        });
        paths.handle(M + "editOnlineSingleProdCatalogueApp", (request, records) -> {
            merge(online(records, store(request), request.field("productID"), request.field("variantID")), request.body);
            return done("Product updated");
        });
        paths.handle(M + "updateStoreUrbpiperPricesApp", (request, records) -> {
            JSONArray stores = request.list("storeList");
            for (int i = 0; i < stores.length(); i++) {
                JSONArray products = stores.getJSONObject(i).optJSONArray("products");
                for (int j = 0; products != null && j < products.length(); j++) {
                    JSONObject line = products.getJSONObject(j);
                    merge(online(records, stores.getJSONObject(i).optString("storeID"), line.optString("productID"),
                            line.optString("variantID", "0")), line);
                }
            }
            return done("Prices updated");
        });
    }

    private static JSONObject chainSettings(Request request, Records records) throws Exception {
        JSONObject settings = records.first("onlineChainSettings", "chainID", request.var("chain"));
        if (settings == null) {
            settings = records.put("onlineChainSettings", Answer.object("chainID", request.var("chain"),
                    "allowOnlineOrdering", 0, "showImageOnOnlineStore", 0, "automaticEcomOrderExpiryDuration", "24",
                    "enableQBEcomOnlinePayment", 0), null);
        }
        return settings;
    }

    private static JSONObject storeSettings(Request request, Records records, String store) throws Exception {
        JSONObject settings = null;
        for (JSONObject found : records.where("onlineStoreSettings", "storeID", store)) {
            settings = found;
        }
        if (settings == null) {
            settings = records.put("onlineStoreSettings", Answer.object("storeID", store,
                    "allowOnlineOrderingForStore", 0, "allowPickUpFromStore", 1, "allowCashOnDelivery", 1,
                    "storeHandle", "store" + store, "url", storeUrl("store" + store)), null);
        }
        // The chain's switch rides along with the store's settings, as the dashboard reads both from here.
        settings.put("allowOnlineOrdering", chainSettings(request, records).optInt("allowOnlineOrdering"));
        return settings;
    }

    /**
     * The store's e-store page, of the shape the app reads: a host ending in ".com" (the app cuts the address from
     * after "//" to the "co" of it) and the handle after the last "/", as the app edits it. Nothing serves it: the
     * host is under example.com, kept for examples, with no "co" before its ".com".
     */
    private static String storeUrl(String handle) {
        return "http://estore.example.com/" + handle;
    }

    /** The online catalogue row of a store's product (kind "onlineCatalogue"), made on first use. */
    private static JSONObject online(Records records, String store, String product, String variant) throws Exception {
        String key = store + "/" + product + "/" + (variant.isEmpty() ? "0" : variant);
        JSONObject row = records.first("onlineCatalogue", "key", key);
        return row != null ? row : records.put("onlineCatalogue", Answer.object("key", key, "storeID", store), null);
    }

    // ---- bookings (job 50, 51) ----

    private static void bookings(Paths paths) {
        paths.handle(M + "getReservationSettingsApp", (request, records) ->
                listed(reservationSettings(records, store(request))));
        paths.handle(M + "updateReservationSettingsApp", (request, records) -> {
            JSONObject settings = reservationSettings(records, store(request));
            merge(settings, request.body);
            // The form sends its counts as typed; they are kept as the numbers the app reads back.
            for (String key : new String[]{"slotDuration", "bookingPerSlot", "minGuestPerBooking", "maxGuestPerBooking",
                    "reservationSlotDays", "allowOnlineReservationForStore"}) {
                settings.put(key, (int) number(settings.optString(key)));
            }
            return done("Reservation settings updated");
        });
        paths.handle(M + "generateReservationSlots", (request, records) -> {
            JSONObject settings = reservationSettings(records, store(request));
            int days = Math.max(1, (int) number(request.field("reservationDays")));
            settings.put("reservationSlotDays", days);
            settings.put("lastBookingDate", LocalDate.now().plusDays(days - 1).toString());
            return done("Slots generated");
        });
        paths.handle(M + "activeSlotsApp", (request, records) -> {
            JSONArray data = new JSONArray();
            for (LocalDate day = date(request.field("fromDate")); day != null && !day.isAfter(date(request.field("toDate")));
                 day = day.plusDays(1)) {
                for (JSONObject slot : slots(records, store(request), day)) {
                    data.put(slot);
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(M + "updateReservationSlotDetail", (request, records) -> {
            JSONObject slot = records.first("reservationSlots", "slotID", request.field("slotID"));
            if (slot == null) {
                return Answer.refuse("No such slot");
            }
            for (String key : new String[]{"bookingsAllowed", "minGuestPerBooking", "maxGuestPerBooking", "availableForBooking"}) {
                slot.put(key, (int) number(request.field(key)));
            }
            return done("Slot updated");
        });
        paths.handle(M + "listOfReservationsApp", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject reservation : reservations(records, request)) {
                data.put(Answer.object("reservationID", reservation.optString("reservationID"),
                        "slotID", reservation.optInt("slotID"), "slotStartTime", reservation.optString("slotStartTime"),
                        "slotEndTime", reservation.optString("slotEndTime"), "contactName", reservation.optString("contactName"),
                        "phone", reservation.optString("contactPhone"), "guestCount", reservation.optInt("guestCount")));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(M + "reservationDetailsApp", (request, records) -> invoices(reservations(records, request)));
        paths.handle(M + "singleReservationDetailsApp", (request, records) -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject reservation : reservations(records, null)) {
                if (reservation.optString("reservationID").equalsIgnoreCase(request.field("reservationID"))) {
                    found.add(reservation);
                }
            }
            return invoices(found);
        });
        paths.handle(M + "updateReservationStatusApp", (request, records) ->
                setStatus(records, request.field("reservationID"), request.field("bookingStatus")));
        paths.handle(M + "updateReservationTicketStatus", (request, records) ->
                setStatus(records, request.field("reservationID"), request.field("orderStatus")));
        paths.handle(M + "fetchTicketData", (request, records) -> {
            JSONArray data = new JSONArray();
            String status = request.field("filterStatus");
            String channel = request.field("channelID");
            for (JSONObject reservation : reservations(records, request)) {
                if ((status.isEmpty() || status.equalsIgnoreCase("ALL") || status.equalsIgnoreCase(reservation.optString("bookingStatus")))
                        && (channel.isEmpty() || channel.equalsIgnoreCase("ALL") || channel.equals(reservation.optString("channelID")))) {
                    data.put(Answer.object("reservationID", reservation.optString("reservationID"),
                            "ecomOrderID", reservation.opt("ecomOrderID"), "storeID", reservation.optInt("storeID"),
                            "contactName", reservation.optString("contactName"), "phone", reservation.optString("contactPhone"),
                            "reservationDate", reservation.optString("slotDate"), "reservationTime", reservation.optString("slotStartTime"),
                            "slotDate", reservation.optString("slotDate"), "slotDay", reservation.optString("slotDay"),
                            "slotStartTime", reservation.optString("slotStartTime"), "slotEndTime", reservation.optString("slotEndTime"),
                            "channelName", reservation.optString("channelName"), "bookingAmount", reservation.optDouble("bookingAmount", 0),
                            "bookingStatus", reservation.optString("bookingStatus")));
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
    }

    private static JSONObject reservationSettings(Records records, String store) throws Exception {
        JSONObject settings = records.first("reservationSettings", "storeID", store);
        // Until the store sets it up: no days, no hours, no online reservation.
        return settings != null ? settings : records.put("reservationSettings", Answer.object("storeID", store,
                "slotDuration", 0, "bookingPerSlot", 0, "minGuestPerBooking", 0, "maxGuestPerBooking", 0,
                "reservationSlotDays", 0, "isActive", 1, "disabledSlots", "", "allowOnlineReservationForStore", 0), "ID");
    }

    /**
     * The store's slots on a day, from its reservation settings (active days, opening and closing time, slot length,
     * up to the last booking date), each kept as a "reservationSlots" record so its own edits stay; the bookings
     * held for it are counted in.
     */
    static List<JSONObject> slots(Records records, String store, LocalDate day) throws Exception {
        List<JSONObject> slots = new ArrayList<>();
        JSONObject settings = reservationSettings(records, store);
        String dayName = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        int length = settings.optInt("slotDuration");
        int open = minutes(settings.optString("storeBookingOpeningTime"));
        int close = minutes(settings.optString("storeBookingClosingTime"));
        LocalDate last = date(settings.optString("lastBookingDate"));
        if (length <= 0 || open < 0 || close <= open || !settings.optString("activeDays").toLowerCase().contains(dayName.toLowerCase())
                || last != null && day.isAfter(last)) {
            return slots;
        }
        List<JSONObject> booked = reservations(records, null);
        for (int start = open, index = 1; start + length <= close; start += length, index++) {
            int id = Integer.parseInt(day.toString().substring(2).replace("-", "")) * 100 + index;
            JSONObject slot = records.first("reservationSlots", "slotID", id);
            if (slot == null) {
                slot = records.put("reservationSlots", Answer.object("slotID", id,
                        "storeID", (int) number(store), "slotDate", day.toString(), "slotDay", dayName,
                        "slotStartTime", day + " " + time(start), "slotEndTime", day + " " + time(start + length), "slotDuration", length,
                        "minGuestPerBooking", settings.optInt("minGuestPerBooking"),
                        "maxGuestPerBooking", settings.optInt("maxGuestPerBooking"),
                        "bookingsAllowed", settings.optInt("bookingPerSlot"), "isActive", 1,
                        "availableForBooking", disabled(settings.optString("disabledSlots"), start) ? 0 : 1), null);
            }
            int active = 0;
            for (JSONObject reservation : booked) {
                if (reservation.optString("slotID").equals(slot.optString("slotID")) && !cancelled(reservation.optString("bookingStatus"))) {
                    active++;
                }
            }
            slot.put("activeBookings", active);
            slots.add(slot);
        }
        return slots;
    }

    /** Whether the settings' disabled slots ("10:00 AM-11:00 AM,...") hold the slot starting at the minute. */
    private static boolean disabled(String slots, int start) {
        for (String slot : slots.split(",")) {
            if (!slot.trim().isEmpty() && minutes(slot.split("-")[0]) == start) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reservations held (kind "reservationBookings", apart from the store's reservation products, kind
     * "reservations"): each booking line of an uploaded order (its items' reservationList) becomes one on first
     * sight, under an id of its own (the order's id, the item's and the line's place: the app sends the product's
     * id as the line's reservationID, so two sold slots of one product are two bookings); then those of the
     * request's store and dates, or all.
     */
    private static List<JSONObject> reservations(Records records, Request request) throws Exception {
        for (JSONObject order : records.all("orders")) {
            JSONArray items = order.optJSONArray("productsList");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONArray lines = items.getJSONObject(i).optJSONArray("reservationList");
                for (int j = 0; lines != null && j < lines.length(); j++) {
                    JSONObject line = lines.getJSONObject(j);
                    String id = order.optString("orderID") + "-" + i + "-" + j;
                    if (records.first("reservationBookings", "reservationID", id) == null) {
                        JSONObject reservation = new JSONObject(line.toString());
                        reservation.put("reservationID", id);
                        reservation.put("ecomOrderID", order.optString("orderID"));
                        if (reservation.optInt("storeID") <= 0) {
                            reservation.put("storeID", order.optInt("storeID"));
                        }
                        if (reservation.optString("bookingStatus").isEmpty()) {
                            reservation.put("bookingStatus", "RESERVED");
                        }
                        reservation.put("reservationTracker", new JSONArray().put(Answer.object("reservationStatus",
                                reservation.optString("bookingStatus"), "logTimeLocal", order.optString("orderCreationTimeLocal"))));
                        records.put("reservationBookings", reservation, null);
                    }
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject reservation : records.all("reservationBookings")) {
            if (request == null || sameStore(reservation.optString("storeID"), store(request))
                    && within(reservation.optString("slotDate"), request)) {
                found.add(reservation);
            }
        }
        return found;
    }

    /** The booking list's shape: invoice[] of customerInfo, reservationSummary and reservationTracker. */
    private static Answer invoices(List<JSONObject> reservations) throws Exception {
        JSONArray invoices = new JSONArray();
        for (JSONObject reservation : reservations) {
            JSONObject summary = Answer.object("reservationID", reservation.optString("reservationID"),
                    "contactName", reservation.optString("contactName"), "contactPhone", reservation.optString("contactPhone"),
                    "guestCount", reservation.optInt("guestCount"), "storeName", reservation.optString("storeName"),
                    "slotDate", reservation.optString("slotDate"), "slotDay", reservation.optString("slotDay"),
                    "slotStartTime", reservation.optString("slotStartTime"), "slotEndTime", reservation.optString("slotEndTime"),
                    "bookingAmount", reservation.optDouble("bookingAmount", 0), "bookingStatus", reservation.optString("bookingStatus"));
            invoices.put(Answer.object("customerInfo", new JSONArray().put(Answer.object("firstName",
                    reservation.optString("contactName"), "phone", reservation.optString("contactPhone"))),
                    "reservationSummary", new JSONArray().put(summary),
                    "reservationTracker", reservation.optJSONArray("reservationTracker")));
        }
        return Answer.ok(Answer.object("status", true, "reservationList", invoices.length(), "invoice", invoices));
    }

    private static Answer setStatus(Records records, String reservationID, String status) throws Exception {
        for (JSONObject reservation : reservations(records, null)) {
            if (reservation.optString("reservationID").equalsIgnoreCase(reservationID)) {
                reservation.put("bookingStatus", status);
                reservation.getJSONArray("reservationTracker").put(Answer.object("reservationStatus", status,
                        "logTimeLocal", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
                return done("Reservation status updated");
            }
        }
        return Answer.refuse("No such reservation");
    }

    // ---- spa appointments (jobs 47-49) ----

    /** The treatment groups a service is typed by (ServiceFragment's treatment type), each with its treatments. */
    private static final String[][] TREATMENTS = {{"Hair", "Haircut", "Hair colour", "Hair spa", "Blow dry"},
            {"Skin", "Facial", "Clean-up", "Waxing", "Threading"}, {"Body", "Massage", "Body scrub", "Steam"},
            {"Nails", "Manicure", "Pedicure", "Nail art"}};

    private static void appointments(Paths paths) {
        paths.handle("GET v1/merchant/{chain}/treatmentTypes", (request, records) -> {
            JSONArray data = new JSONArray();
            for (int group = 0; group < TREATMENTS.length; group++) {
                JSONArray treatments = new JSONArray();
                for (int i = 1; i < TREATMENTS[group].length; i++) {
                    treatments.put(Answer.object("treatmentType", group + 1, "treatmentID", (group + 1) * 100 + i,
                            "treatmentName", TREATMENTS[group][i]));
                }
                data.put(Answer.object("ID", group + 1, "typeName", TREATMENTS[group][0], "treatments", treatments));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        // Appointments are kept as the app sends them ("appointments", one record per appointmentID, the app's
        // own "AP<device>-<n>" ids); a status patch and a deletion change the held record.
        paths.handle("GET v1/merchant/{store}/lastAppointment", (request, records) -> {
            JSONObject last = null;
            String prefix = "AP" + request.header("deviceID") + "-";
            for (JSONObject appointment : records.all("appointments")) {
                String id = appointment.optString("appointmentID");
                if (id.startsWith(prefix) && (last == null
                        || number(id.substring(prefix.length())) > number(last.optString("appointmentID").substring(prefix.length())))) {
                    last = appointment;
                }
            }
            return Answer.ok(Answer.object("status", true, "data", last == null ? new JSONArray()
                    : new JSONArray().put(Answer.object("appointmentID", last.optString("appointmentID")))));
        });
        paths.handle("POST v1/merchant/{chain}/appointments", (request, records) -> {
            JSONArray data = new JSONArray();
            for (JSONObject appointment : records.all("appointments")) {
                if (sameStore(appointment.optString("storeID"), request.header("storeID"))
                        && (request.field("requestedAll").equals("1") || appointment.optString("deviceID").equals(request.field("deviceID")))) {
                    data.put(appointment);
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        Paths.Handler save = (request, records) -> {
            if (request.field("appointmentID").isEmpty()) {
                return Answer.refuse("The appointment has no appointmentID");
            }
            records.put("appointments", new JSONObject(request.body.toString()), "appointmentID");
            return done("Appointment saved");
        };
        paths.handle("POST v1/merchant/{chain}/createAppointment", save);
        paths.handle("POST v1/merchant/{chain}/updateAppointment", save);
        paths.handle("POST v1/merchant/{chain}/patchAppointment", (request, records) -> {
            JSONObject appointment = records.first("appointments", "appointmentID", request.field("appointmentID"));
            if (appointment == null) {
                return Answer.refuse("No such appointment");
            }
            appointment.put("status", request.field("status"));
            appointment.put("cancellationReason", request.field("cancellationReason"));
            return done("Appointment " + request.field("status").toLowerCase(Locale.ROOT));
        });
        paths.handle("POST v1/merchant/{chain}/deleteAppointment", (request, records) ->
                records.remove("appointments", "appointmentID", request.field("appointmentID")) > 0
                        ? done("Appointment deleted") : Answer.refuse("No such appointment"));
        paths.handle("POST v1/merchant/{chain}/sendAppointmentAcknowledgement", (request, records) -> {
            JSONObject appointment = records.first("appointments", "appointmentID", request.field("appointmentID"));
            if (appointment == null) {
                return Answer.refuse("No such appointment");
            }
            Backend.log("SMS to " + request.field("mobile") + " and e-mail to " + request.field("email") + ": appointment "
                    + appointment.optString("appointmentID") + " on " + appointment.optString("startTimeLocal"));
            return done("Appointment details sent");
        });
    }

    // ---- sales reports (job 75) ----

    private static void salesReports(Paths paths) {
        paths.handle(M + "productSalesApp", (request, records) -> {
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            double regularQty = 0;
            double orderValue = 0;
            int orderCount = 0;
            for (JSONObject order : orders(records, request)) {
                if (cancelled(order) || !request.field("billingUsername").isEmpty()
                        && !request.field("billingUsername").equalsIgnoreCase("All")
                        && !request.field("billingUsername").equalsIgnoreCase(order.optString("billingUsername"))) {
                    continue;
                }
                boolean counted = false;
                for (JSONObject item : items(order)) {
                    if (!matches(request, "category", item, "categoryID") || !matches(request, "brand", item, "brandID")
                            || !matches(request, "manufacturerID", item, "manufacturerID")) {
                        continue;
                    }
                    counted = true;
                    JSONObject row = rows.get(item.optString("productID") + "/" + item.optString("variantID"));
                    if (row == null) {
                        row = Answer.object("productID", item.optInt("productID"), "variantID", item.optInt("variantID"),
                                "productName", item.optString("productName"), "variantName", item.optString("variantName"),
                                "category", item.optString("categoryName"), "subCategory", item.optString("subCategoryName"),
                                "brandID", item.optInt("brandID"), "brandName", item.optString("brandName"),
                                "manufacturerName", item.optString("manufacturerName"), "barcode", item.optString("barcode"),
                                "sku", item.optString("sku"), "HSNOrSACCode", item.optString("HSNOrSACCode"),
                                "size", item.optString("sizeName"), "style", item.optString("styleName"),
                                "colour", item.optString("colourName"), "unitName", item.optString("displayUnitName"),
                                "weightUnit", item.optString("weightUnit"), "weightUnitName", item.optString("weightUnit"));
                        for (String key : new String[]{"grossSales", "netSales", "discounts", "totalTaxes", "totalCharges",
                                "totalCost", "NCAmount", "NCCount", "variantCount", "orderCount", "orderRegularValue",
                                "totalVoidAmount", "voidCount", "totalWeightSold"}) {
                            row.put(key, 0.0);
                        }
                        rows.put(item.optString("productID") + "/" + item.optString("variantID"), row);
                    }
                    double sold = item.optDouble("quantityOrdered", 0) - item.optDouble("voidQuantity", 0);
                    double value = value(item, sold);
                    add(row, "totalVoidAmount", value(item, item.optDouble("voidQuantity", 0)));
                    add(row, "voidCount", item.optDouble("voidQuantity", 0) > 0 ? 1 : 0);
                    add(row, "orderCount", 1);
                    add(row, "totalCost", item.optDouble("costPrice", 0) * sold);
                    if (order.optBoolean("isNoCharge") || item.optBoolean("noCharge")) {
                        add(row, "NCAmount", value);
                        add(row, "NCCount", sold);
                        continue;
                    }
                    double discount = item.optDouble("discountValues", 0);
                    add(row, "variantCount", sold);
                    add(row, "grossSales", value);
                    add(row, "discounts", discount);
                    add(row, "totalCharges", item.optDouble("additionalChargeValue", 0));
                    add(row, "totalTaxes", Math.max(0, item.optDouble("itemsSales", 0) - item.optDouble("taxableValue", 0)));
                    add(row, "netSales", value - discount);
                    add(row, "orderRegularValue", value - discount);
                    regularQty += sold;
                }
                if (counted && !order.optBoolean("isNoCharge")) {
                    orderCount++;
                    orderValue += order.optDouble("netBill", 0);
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject row : rows.values()) {
                double count = row.getDouble("variantCount");
                double profit = row.getDouble("netSales") - row.getDouble("totalCost");
                row.put("avgSellingPrice", count > 0 ? row.getDouble("netSales") / count : 0);
                row.put("avgCost", count > 0 ? row.getDouble("totalCost") / count : 0);
                row.put("avgCostSale", row.getDouble("totalCost"));
                row.put("avgProfitPerVariant", profit);
                row.put("avgProfitPerUnitVariant", count > 0 ? profit / count : 0);
                row.put("avgVariantProfitPerc", row.getDouble("netSales") > 0 ? profit * 100 / row.getDouble("netSales") : 0);
                row.put("inventryLevel", level(records, store(request), row.optString("productID"), row.optString("variantID")));
                data.put(row);
            }
            return Answer.ok(Answer.object("status", true, "data", data, "totalOrderCount", orderCount,
                    "totalRegularQty", regularQty, "avgProductQty", orderCount > 0 ? regularQty / orderCount : 0,
                    "avgOrderValue", orderCount > 0 ? orderValue / orderCount : 0));
        });
        paths.handle(M + "fetchManufacturersApp", (request, records) -> {
            Map<String, JSONObject> found = new LinkedHashMap<>();
            List<JSONObject> sources = new ArrayList<>(records.all("products"));
            for (JSONObject order : records.all("orders")) {
                sources.addAll(items(order));
            }
            for (JSONObject source : sources) {
                if (source.optInt("manufacturerID") > 0 && !found.containsKey(source.optString("manufacturerID"))) {
                    found.put(source.optString("manufacturerID"), Answer.object("manufacturerID", source.optInt("manufacturerID"),
                            "manufacturerName", source.optString("manufacturerName")));
                }
            }
            return Answer.ok(Answer.object("status", true, "data", Records.array(new ArrayList<>(found.values()))));
        });
        paths.handle(M + "employeeSalesApp", (request, records) -> {
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject order : orders(records, request)) {
                String user = order.optString("billingUsername", order.optString("userName"));
                JSONObject row = rows.get(user);
                if (row == null) {
                    row = Answer.object("storeID", (int) number(store(request)), "billingUsername", user);
                    for (String key : new String[]{"orderCount", "netSales", "sales", "taxes", "charges", "discounts",
                            "grossSales", "ProductCount", "no", "voidCount", "voidSales", "NCCount", "NCSales", "rounding"}) {
                        row.put(key, 0.0);
                    }
                    rows.put(user, row);
                }
                if (cancelled(order)) {
                    add(row, "voidCount", 1);
                    add(row, "voidSales", order.optDouble("grossBill", 0));
                    continue;
                }
                if (order.optBoolean("isNoCharge")) {
                    add(row, "NCCount", 1);
                    add(row, "NCSales", order.optDouble("grossBill", 0));
                    continue;
                }
                add(row, "orderCount", 1);
                add(row, "netSales", order.optDouble("netBill", 0));
                add(row, "grossSales", order.optDouble("grossBill", 0));
                add(row, "sales", order.optDouble("netBill", 0));
                add(row, "taxes", order.optDouble("taxes", 0));
                add(row, "charges", order.optDouble("totalChargeValue", 0));
                add(row, "discounts", order.optDouble("discountValue", 0));
                add(row, "rounding", order.optDouble("rounding", 0));
                for (JSONObject item : items(order)) {
                    add(row, "ProductCount", item.optDouble("quantityOrdered", 0) - item.optDouble("voidQuantity", 0));
                }
            }
            for (JSONObject row : rows.values()) {
                double count = row.getDouble("orderCount");
                row.put("orderCount", (int) count);
                row.put("ATV", count > 0 ? row.getDouble("grossSales") / count : 0);
                row.put("UPT", count > 0 ? row.getDouble("ProductCount") / count : 0);
            }
            return Answer.ok(Answer.object("status", true, "message", "Employee sales", "storeCondition", "",
                    "data", Records.array(new ArrayList<>(rows.values()))));
        }).status(201);
        paths.handle(M + "getDSR", (request, records) -> {
            JSONObject day = Answer.object("Sales", 0.0, "discounts", 0.0, "charges", 0.0, "taxes", 0.0,
                    "grossSales", 0.0, "roundingAmount", 0.0, "regularOrderCount", 0, "voidOrderCount", 0,
                    "ncOrderCount", 0, "totalVoidAmount", 0.0, "totalNCAmount", 0.0, "totalNCVoidAmount", 0.0,
                    "totalItemQuantity", 0.0, "totalOnlineOrders", 0, "totalOnlineGrossAmt", 0.0,
                    "creditPayment", 0.0, "onlinewallet", 0.0, "nocharge", 0.0, "Loyalty", 0.0, "creditNote", 0.0);
            JSONArray wallets = new JSONArray();
            JSONArray cards = new JSONArray();
            for (JSONObject order : orders(records, request)) {
                if (!request.field("deviceID").isEmpty() && !request.field("deviceID").equals(order.optString("deviceID"))
                        || !request.field("userName").isEmpty() && !request.field("userName").equalsIgnoreCase("All")
                        && !request.field("userName").equalsIgnoreCase(order.optString("billingUsername"))) {
                    continue;
                }
                if (cancelled(order)) {
                    add(day, "voidOrderCount", 1);
                    add(day, order.optBoolean("isNoCharge") ? "totalNCVoidAmount" : "totalVoidAmount", order.optDouble("grossBill", 0));
                    continue;
                }
                if (order.optBoolean("isNoCharge")) {
                    add(day, "ncOrderCount", 1);
                    add(day, "totalNCAmount", order.optDouble("grossBill", 0));
                    add(day, "nocharge", order.optDouble("grossBill", 0));
                    continue;
                }
                add(day, "regularOrderCount", 1);
                add(day, "Sales", order.optDouble("netBill", 0) - order.optDouble("totalChargeValue", 0) + order.optDouble("discountValue", 0));
                add(day, "discounts", order.optDouble("discountValue", 0));
                add(day, "charges", order.optDouble("totalChargeValue", 0));
                add(day, "taxes", order.optDouble("taxes", 0));
                add(day, "grossSales", order.optDouble("grossBill", 0));
                add(day, "roundingAmount", order.optDouble("rounding", 0));
                if (order.optBoolean("isOnlineOrder")) {
                    add(day, "totalOnlineOrders", 1);
                    add(day, "totalOnlineGrossAmt", order.optDouble("grossBill", 0));
                }
                for (JSONObject item : items(order)) {
                    add(day, "totalItemQuantity", item.optDouble("quantityOrdered", 0) - item.optDouble("voidQuantity", 0));
                }
                JSONArray payments = order.optJSONArray("paymentList");
                for (int i = 0; payments != null && i < payments.length(); i++) {
                    JSONObject payment = payments.getJSONObject(i);
                    double amount = payment.optDouble("amount", 0);
                    String type = payment.optString("paymentType").replace("PAYMENT_", "");
                    String key = type.equals("CREDIT") ? "creditPayment" : type.equals("WALLET") ? "onlinewallet"
                            : type.equals("LOYALTY") ? "Loyalty" : type.equals("CREDIT_NOTE") ? "creditNote"
                            : type.equals("NO_CHARGE") ? "nocharge" : type.replace("_", "").toLowerCase();
                    add(day, key, amount);
                    if (type.equals("WALLET") || type.equals("CARD")) {
                        (type.equals("WALLET") ? wallets : cards).put(Answer.object("name",
                                payment.optString(type.equals("CARD") ? "cardType" : "accountName", payment.optString("accountName")), "amount", amount));
                    }
                }
            }
            double orders = day.getDouble("regularOrderCount");
            day.put("regularOrderCount", (int) orders);
            day.put("voidOrderCount", (int) day.getDouble("voidOrderCount"));
            day.put("ncOrderCount", (int) day.getDouble("ncOrderCount"));
            day.put("totalOnlineOrders", (int) day.getDouble("totalOnlineOrders"));
            day.put("averageTransactionValue", orders > 0 ? day.getDouble("grossSales") / orders : 0);
            day.put("unitsPerTransaction", orders > 0 ? day.getDouble("totalItemQuantity") / orders : 0);
            day.put("wallet", wallets);
            day.put("cardTypes", cards);
            return Answer.ok(Answer.object("status", true, "data", new JSONArray().put(day)));
        });
        paths.handle(M + "mailRTP", (request, records) -> {
            Backend.log("e-mail (sales report): " + request.body);
            return done("Report sent");
        });
    }

    // ---- stock reports (job 76) ----

    private static void stockReports(Paths paths) {
        paths.handle(M + "inventoryLevel", (request, records) -> {
            String store = request.field("sourceType").equalsIgnoreCase("STORE") ? request.field("sourceID") : "";
            JSONArray variants = new JSONArray();
            List<JSONObject> moves = moves(records);
            for (JSONObject product : catalogue(records)) {
                double level = level(records, store, product.optString("productID"), product.optString("variantID", "0"));
                variants.put(Answer.object("productID", product.optInt("productID"), "variantID", product.optInt("variantID"),
                        "productName", product.optString("productName"), "barcode", product.optString("barcode"),
                        "sku", product.optString("sku"), "unitName", product.optString("unitName"),
                        "brandName", product.optString("brandName"), "categoryName", product.optString("categoryName"),
                        "inventory", level, "inventoryCost", level * cost(moves, store, product)));
            }
            return Answer.ok(Answer.object("status", true, "variantList", variants));
        });
        paths.handle(M + "stockMovementApp", (request, records) -> {
            JSONArray variants = new JSONArray();
            for (JSONObject row : movement(records, request.field("sourceID"), date(request.field("fromDate")),
                    date(request.field("toDate")))) {
                variants.put(row);
            }
            return Answer.ok(Answer.object("status", true, "variantList", variants));
        });
        paths.handle(M + "prodStockOutSummary", (request, records) -> {
            String store = request.field("source").replace("STORE_", "");
            String remarks = "," + request.field("remarks").replace(", ", ",") + ",";
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject move : moves(records)) {
                if (move.optString("kind").equals("out") && sameStore(move.optString("storeID"), store)
                        && within(move.optString("date"), request)
                        && (remarks.equals(",,") || remarks.contains(",All,") || remarks.contains("," + move.optString("remarks") + ","))) {
                    JSONObject product = move.getJSONObject("product");
                    String key = product.optString("productID") + "/" + product.optString("variantID");
                    JSONObject row = rows.get(key);
                    if (row == null) {
                        row = Answer.object("productID", product.optInt("productID"), "variantID", product.optInt("variantID"),
                                "productName", product.optString("productName"), "variantName", product.optString("variantName"),
                                "barcode", product.optString("barcode"), "sku", product.optString("sku"),
                                "brandID", product.optInt("brandID"), "brandName", product.optString("brandName"),
                                "HSNOrSACCode", product.optString("HSNOrSACCode"), "unitName", product.optString("unitName"),
                                "stockOutQuantity", 0.0);
                        rows.put(key, row);
                    }
                    add(row, "stockOutQuantity", -move.getDouble("quantity"));
                }
            }
            return Answer.ok(Answer.object("status", true, "count", rows.size(), "data", Records.array(new ArrayList<>(rows.values()))));
        });
        // A stock audit is a store's closing of one day on which stock moved (kind "stockAudits", made on first sight).
        paths.handle(M + "stockAuditSummary", (request, records) -> {
            List<String> days = new ArrayList<>();
            for (JSONObject move : moves(records)) {
                String day = move.optString("date");
                if (sameStore(move.optString("storeID"), store(request)) && within(day, request) && !days.contains(day)) {
                    days.add(day);
                }
            }
            days.sort(null);
            JSONArray data = new JSONArray();
            for (String day : days) {
                JSONObject audit = null;
                for (JSONObject held : records.where("stockAudits", "posDate", day)) {
                    audit = held.optString("storeID").equals(store(request)) ? held : audit;
                }
                data.put(audit != null ? audit : records.put("stockAudits", Answer.object("storeID", store(request), "posDate", day), "ID"));
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(M + "stockAuditDetail", (request, records) -> {
            JSONObject audit = records.first("stockAudits", "ID", request.field("stockAuditSummaryID"));
            if (audit == null) {
                return Answer.refuse("No such stock audit");
            }
            LocalDate day = date(audit.optString("posDate"));
            JSONArray data = new JSONArray();
            for (JSONObject row : movement(records, audit.optString("storeID"), day, day)) {
                row.put("timezone", "");
                row.put("dump", row.getDouble("wastage"));
                row.put("billableQuantity", row.getDouble("stockOrder"));
                data.put(row);
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(M + "mailSLR", (request, records) -> {
            Backend.log("e-mail (stock level to " + request.field("mailIDs") + "): " + request.body);
            return Answer.ok(Answer.object("status", true, "mailStatus", 1, "mailMessage", "Stock level report sent"));
        }).status(201);
    }

    /**
     * Every change of stock the records hold, oldest first: {storeID, date, kind (in, out, transfer, validation,
     * order), quantity (+ in, - out), cost, remarks, product}. From the stock transactions as the app sends them
     * (transactionProducts or productsList) and the items of the uploaded orders that were not cancelled.
     */
    private static List<JSONObject> moves(Records records) throws Exception {
        List<JSONObject> moves = new ArrayList<>();
        for (JSONObject transaction : records.all("stockTransactions")) {
            JSONArray lines = transaction.optJSONArray("transactionProducts");
            if (lines == null) {
                lines = transaction.optJSONArray("productsList");
            }
            String type = transaction.optString("transactionType");
            String date = day(transaction.optString("posDate", transaction.optString("transactionTimeLocal")));
            if (date.isEmpty()) {
                date = day(transaction.optString("transactionTimeLocal"));
            }
            boolean sourceStore = transaction.optString("sourceType").equalsIgnoreCase("STORE");
            boolean destinationStore = transaction.optString("destinationType").equalsIgnoreCase("STORE");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                double quantity = line.optDouble("quantity", 0);
                if (type.equals("STOCK_VALIDATION")) {
                    moves.add(move(countedStore(transaction), date, "validation",
                            line.optDouble("newQuantity", quantity) - line.optDouble("oldQuantity", 0), transaction, line));
                } else if (type.equals("STOCK_TRANSFER")) {
                    if (sourceStore) {
                        moves.add(move(transaction.optString("sourceID"), date, "transfer", -quantity, transaction, line));
                    }
                    if (destinationStore) {
                        moves.add(move(transaction.optString("destinationID"), date, "transfer", quantity, transaction, line));
                    }
                } else if (type.equals("STOCK_IN") || type.equals("PURCHASE_ORDER")) {
                    moves.add(move(transaction.optString(destinationStore ? "destinationID" : "sourceID"), date, "in", quantity, transaction, line));
                } else if (type.startsWith("STOCK_")) {
                    moves.add(move(transaction.optString("sourceID"), date, "out", -quantity, transaction, line));
                }
            }
        }
        for (JSONObject order : records.all("orders")) {
            if (!cancelled(order)) {
                for (JSONObject item : items(order)) {
                    JSONObject sold = move(order.optString("storeID"), day(order.optString("posDate", order.optString("orderCreationTimeLocal"))),
                            "order", -(item.optDouble("quantityOrdered", 0) - item.optDouble("voidQuantity", 0)), order, item);
                    moves.add(sold);
                }
            }
        }
        return moves;
    }

    private static JSONObject move(String store, String date, String kind, double quantity, JSONObject from, JSONObject line) {
        return Answer.object("storeID", store, "date", date, "kind", kind, "quantity", quantity,
                "cost", line.optDouble("costPrice", 0), "remarks", from.optString("remarks"), "product", line);
    }

    /** The store a count (STOCK_VALIDATION) is for: the place picked (destinationID), else the device's store (sourceID). */
    static String countedStore(JSONObject transaction) {
        return transaction.optString(transaction.optInt("destinationID") > 0 ? "destinationID" : "sourceID");
    }

    /**
     * The stock of a product at a store ("": every store): the quantity the store's record holds (which stock
     * transactions move as they arrive), plus the sales.
     */
    static double level(Records records, String store, String product, String variant) throws Exception {
        double level = 0;
        for (JSONObject held : records.where("products", "productID", product)) {
            if ((held.optString("variantID", "0").equals(variant) || held.optInt("variantID") == (int) number(variant))
                    && sameStore(held.optString("storeID"), store)) {
                level += held.optDouble("inventoryQuantity", held.optDouble("inventory", 0));
            }
        }
        for (JSONObject move : moves(records)) {
            JSONObject line = move.getJSONObject("product");
            if (move.optString("kind").equals("order") && line.optString("productID").equals(product)
                    && line.optInt("variantID") == (int) number(variant)
                    && (store.isEmpty() || sameStore(move.optString("storeID"), store))) {
                level += move.getDouble("quantity");
            }
        }
        return level;
    }

    /** Opening, in, out, transfer, validation, sales and closing of each product at a store over the days. */
    private static List<JSONObject> movement(Records records, String store, LocalDate from, LocalDate to) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> moves = moves(records);
        for (JSONObject product : catalogue(records)) {
            String id = product.optString("productID");
            int variant = product.optInt("variantID");
            double opening = level(records, store, id, String.valueOf(variant));
            JSONObject row = Answer.object("productName", product.optString("productName"),
                    "variantName", product.optString("variantName"), "barcode", product.optString("barcode"),
                    "sku", product.optString("sku"), "brandName", product.optString("brandName"),
                    "unitName", product.optString("unitName"), "HSNOrSACCode", product.optString("HSNOrSACCode"),
                    "stockIn", 0.0, "stockOut", 0.0, "stockTransfer", 0.0, "stockValidation", 0.0, "stockOrder", 0.0,
                    "wastage", 0.0);
            boolean moved = false;
            for (JSONObject move : moves) {
                JSONObject line = move.getJSONObject("product");
                LocalDate day = date(move.optString("date"));
                if (!line.optString("productID").equals(id) || line.optInt("variantID") != variant
                        || !sameStore(move.optString("storeID"), store) || day == null || from != null && day.isBefore(from)) {
                    continue;
                }
                double quantity = move.getDouble("quantity");
                opening -= quantity;
                if (to != null && day.isAfter(to)) {
                    continue;
                }
                moved = true;
                switch (move.optString("kind")) {
                    case "in": add(row, "stockIn", quantity); break;
                    case "out": add(row, "stockOut", -quantity); add(row, "wastage", -quantity); break;
                    case "transfer": add(row, "stockTransfer", quantity); break;
                    case "validation": add(row, "stockValidation", quantity); break;
                    default: add(row, "stockOrder", -quantity); break;
                }
            }
            double net = row.getDouble("stockIn") - row.getDouble("stockOut") + row.getDouble("stockTransfer")
                    + row.getDouble("stockValidation") - row.getDouble("stockOrder");
            double cost = cost(moves, store, product);
            row.put("stockOpening", opening);
            row.put("stockNet", net);
            row.put("stockClosing", opening + net);
            row.put("avgCost", cost);
            row.put("stockClosingCost", (opening + net) * cost);
            double average = (opening + opening + net) / 2;
            row.put("itr", average > 0 ? Math.round(row.getDouble("stockOrder") / average * 100) / 100.0 : 0);
            row.put("dsi", row.getDouble("stockOrder") > 0 ? Math.round(average / row.getDouble("stockOrder") * 100) / 100.0 : 0);
            if (moved || opening != 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** What a unit of a product's stock at a store cost: the average cost of its stock-ins there, else the product's cost price. */
    private static double cost(List<JSONObject> moves, String store, JSONObject product) throws Exception {
        double quantity = 0;
        double value = 0;
        for (JSONObject move : moves) {
            JSONObject line = move.getJSONObject("product");
            if (move.optString("kind").equals("in") && move.optDouble("cost", 0) > 0 && sameStore(move.optString("storeID"), store)
                    && line.optString("productID").equals(product.optString("productID")) && line.optInt("variantID") == product.optInt("variantID")) {
                quantity += move.getDouble("quantity");
                value += move.getDouble("quantity") * move.getDouble("cost");
            }
        }
        return quantity > 0 ? Math.round(value / quantity * 100) / 100.0 : product.optDouble("costPrice", 0);
    }

    /** The products held, one row per product and variant; those only named by stock moves or orders come too. */
    private static List<JSONObject> catalogue(Records records) throws Exception {
        Map<String, JSONObject> found = new LinkedHashMap<>();
        for (JSONObject product : records.all("products")) {
            found.put(product.optString("productID") + "/" + product.optInt("variantID"), product);
        }
        for (JSONObject move : moves(records)) {
            JSONObject line = move.getJSONObject("product");
            String key = line.optString("productID") + "/" + line.optInt("variantID");
            if (!found.containsKey(key)) {
                found.put(key, Answer.object("productID", line.optInt("productID"), "variantID", line.optInt("variantID"),
                        "productName", line.optString("productName"), "variantName", line.optString("variantName"),
                        "barcode", line.optString("barcode"), "sku", line.optString("sku"),
                        "costPrice", line.optDouble("costPrice", 0), "brandName", line.optString("brandName"),
                        "categoryName", line.optString("categoryName"), "HSNOrSACCode", line.optString("HSNOrSACCode")));
            }
        }
        return new ArrayList<>(found.values());
    }

    // ---- settings, printers, receipt, users, remarks, expenses, update check, chat (jobs 77-80) ----

    /**
     * The global types every chain has, as the app's code looks them up: table types (typeID 15, TableFragment
     * gives a new table the first) and a service's extra time (EXTRA_TIME_TYPES, ServiceFragment); each value's
     * globalTypeID is typeID * 100 + its place.
     */
    private static final String[][] GLOBAL_TYPES = {{"15", "TABLE_TYPE", "REGULAR", "Regular", "BOOTH", "Booth", "BAR", "Bar counter"},
            {"16", "EXTRA_TIME_TYPES", "NO_EXTRA_TIME", "No extra time", "PROCESSING_TIME", "Processing time", "BLOCKED_TIME", "Blocked time"}};

    private static void setup(Paths paths) {
        paths.handle("GET v1/merchant/{store}/global", (request, records) -> {
            JSONArray types = new JSONArray();
            for (String[] type : GLOBAL_TYPES) {
                JSONArray values = new JSONArray();
                for (int i = 2; i < type.length; i += 2) {
                    values.put(Answer.object("globalTypeID", Integer.parseInt(type[0]) * 100 + i / 2, "value", type[i],
                            "description", type[i + 1], "printName", type[i + 1], "isActive", 1));
                }
                types.put(Answer.object("typeID", Integer.parseInt(type[0]), "type", type[1], "isTypeActive", 1, "typeValues", values));
            }
            return Answer.ok(Answer.object("status", true, "globalTypeInformation", types));
        });
        paths.handle(M + "updateAppSettings", (request, records) -> {
            records.put("appSettings", keyed(request.body, "deviceID"), "deviceID");
            return done("Settings updated");
        });
        paths.handle(M + "createPrinter", (request, records) -> {
            JSONObject printer = new JSONObject(request.body.toString());
            printer.remove("printerID");
            records.put("printers", printer, "printerID");
            return Answer.ok(Answer.object("status", true, "message", "Printer added",
                    "data", Answer.object("printerID", printer.opt("printerID"))));
        });
        paths.handle(M + "updatePrinter", (request, records) -> {
            JSONObject printer = records.first("printers", "printerID", request.field("printerID"));
            if (printer == null) {
                return Answer.refuse("No such printer");
            }
            merge(printer, request.body);
            return Answer.ok(Answer.object("status", true, "message", "Printer updated",
                    "data", Answer.object("printerID", printer.opt("printerID"))));
        });
        paths.handle(M + "deletePrinter", (request, records) ->
                records.remove("printers", "printerID", request.field("printerID")) > 0 ? done("Printer deleted")
                        : Answer.refuse("No such printer"));
        paths.handle(M + "updatePrintReceiptSettingsApp", (request, records) -> {
            records.put("receiptSettings", keyed(request.body, "chainID", request.var("chain")), "chainID");
            return done("Receipt settings updated");
        });

        paths.handle(M + "addUser", (request, records) -> {
            String name = request.field("userName");
            if (name.isEmpty() || records.first("employees", "userName", name) != null) {
                return Answer.refuse(name.isEmpty() ? "A user name is needed" : "The user name " + name + " is taken");
            }
            JSONObject employee = new JSONObject(request.body.toString());
            employee.remove("ID");
            employee.remove("confirmPassword");
            employee.put("password", AccountRoutes.digest(request.field("password")));
            employee.put("chainID", request.var("chain"));
            employee.put("isActive", 1);
            // Its own permissions beside its role's (the employee download lists them): none yet.
            employee.put("permissions", "");
            JSONArray stores = request.body.optJSONArray("stores");
            employee.put("storeList", stores == null ? store(request) : stores.join(","));
            records.put("employees", employee, "ID");
            return Answer.ok(Answer.object("status", true, "message", "User added", "user", employee.getInt("ID"),
                    "password", employee.getString("password")));
        });
        // An edited user (AddUserFragment): the profile fields and role; the password and store list stay as held.
        paths.handle(M + "editUser", (request, records) -> {
            JSONObject employee = records.first("employees", "ID", request.field("user"));
            if (employee == null || !employee.optString("chainID").equals(request.var("chain"))) {
                return Answer.refuse("No such user");
            }
            for (String key : new String[]{"firstName", "lastName", "phone", "phoneCode", "email", "gender", "roleID"}) {
                Records.set(employee, key, request.body.opt(key));
            }
            return done("User updated");
        });
        // A role with its permissions (permissionID), as the app's role editor queues it.
        paths.handle(M + "editRole", (request, records) -> {
            records.put("roles", keyed(request.body, "roleID"), "roleID");
            return done("Role updated");
        });

        paths.handle(M + "getRemarksApp", (request, records) -> {
            JSONArray types = new JSONArray();
            // The remark types this backend knows: the kinds of remark the app asks for.
            for (String[] type : new String[][]{{"ORDER", "Order"}, {"ORDER_CANCEL", "Order cancel"},
                    {"NO_CHARGE", "No charge"}, {"VOID", "Void reasons"}, {"STOCK_IN", "Stock in"},
                    {"STOCK_OUT", "Stock out"}, {"STOCK_VARIANCE", "Stock variance"}, {"PURCHASE_ORDER", "Purchase order"}}) {
                types.put(Answer.object("value", type[0], "printName", type[1]));
            }
            if (records.where("remarks", "chainID", request.var("chain")).isEmpty()) {
                // A new chain's remarks, one of each type, as the backend sets them up (the screen edits a type's list).
                String[] first = {"Customer request", "Customer changed their mind", "Complimentary", "Wrong item entered",
                        "Received from vendor", "Damaged", "Count differs", "Regular order"};
                for (int i = 0; i < types.length(); i++) {
                    records.put("remarks", Answer.object("chainID", request.var("chain"), "remarkType",
                            types.getJSONObject(i).getString("printName"), "remarkTypeVal", types.getJSONObject(i).getString("value"),
                            "remark", first[i], "isActive", 1), "ID");
                }
            }
            return Answer.ok(Answer.object("status", true, "remarkTypes", types,
                    "data", Records.array(records.where("remarks", "chainID", request.var("chain")))));
        });
        paths.handle(M + "updateRemarkApp", (request, records) -> {
            JSONArray remarks = request.list("remarkList");
            for (int i = 0; i < remarks.length(); i++) {
                records.remove("remarks", "remarkTypeVal", remarks.getJSONObject(i).optString("remarkTypeVal"));
            }
            for (int i = 0; i < remarks.length(); i++) {
                JSONObject remark = Answer.object("chainID", request.var("chain"));
                merge(remark, remarks.getJSONObject(i));
                remark.remove("isSelected");
                if (remark.optInt("ID") < 0) { // a remark added on the device: it gets its id here
                    remark.remove("ID");
                }
                records.put("remarks", remark, "ID");
            }
            return done("Remarks updated");
        });

        paths.handle(M + "fetchExpenseCategory", (request, records) -> {
            if (records.where("expenseCategories", "chainID", request.var("chain")).isEmpty()) {
                // A new chain's expense heads, as the backend sets them up.
                for (String name : new String[]{"Rent", "Salaries", "Electricity", "Repairs", "Transport", "Other"}) {
                    records.put("expenseCategories", Answer.object("chainID", request.var("chain"), "categoryName", name,
                            "categoryType", "EXPENSE", "isActive", 1), "categoryID");
                }
            }
            return Answer.ok(Answer.object("status", true,
                    "data", Records.array(records.where("expenseCategories", "chainID", request.var("chain")))));
        });
        paths.handle(M + "expenseOrderApp", (request, records) -> saveExpense(request, records, true));
        paths.handle(M + "updateExpenseOrder", (request, records) -> saveExpense(request, records, false));
        paths.handle(M + "productExpenseOrderInfoApp", (request, records) -> {
            JSONArray data = new JSONArray();
            String store = request.field("source").replace("STORE_", "");
            int category = (int) number(request.field("categoryID"));
            for (JSONObject expense : records.all("expenses")) {
                if (!sameStore(expense.optString("sourceID"), store) || !within(expense.optString("posDate"), request)) {
                    continue;
                }
                JSONArray lines = expense.optJSONArray("expensesList");
                double amount = 0;
                String account = "";
                int count = 0;
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    if (category <= 0 || line.optInt("accountID") == category) {
                        amount += line.optDouble("expenseAmount", 0);
                        account = account.isEmpty() ? line.optString("accountName") : account;
                        count++;
                    }
                }
                if (count > 0) {
                    String time = expense.optString("expenseTimeLocal");
                    data.put(Answer.object("expenseOrderID", expense.optLong("expenseOrderID"), "accountName", account,
                            "orderDate", expense.optString("posDate"), "orderTime", time.contains(" ") ? time.substring(time.indexOf(' ') + 1) : time,
                            "expenseAmount", (int) Math.round(amount), "itemCount", count));
                }
            }
            return Answer.ok(Answer.object("status", true, "data", data));
        });
        paths.handle(M + "expenseOrderDetailApp", (request, records) -> {
            JSONObject expense = records.first("expenses", "expenseOrderID", request.field("expenseOrderID"));
            JSONArray detail = new JSONArray();
            JSONArray lines = expense == null ? null : expense.optJSONArray("expensesList");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = new JSONObject(lines.getJSONObject(i).toString());
                line.put("expenseOrderID", expense.optString("expenseOrderID"));
                line.put("expenseOrderSubID", i + 1);
                detail.put(line);
            }
            return Answer.ok(Answer.object("status", true, "orderDetail", detail));
        });

        // The replacement holds no newer build than the one asking: the version it answers is the caller's own.
        paths.handle("* v1/merchant/checkAppUpdate", (request, records) -> {
            JSONObject answer = Answer.object("status", false, "message", "The app is up to date");
            if (!request.field("appVersion").isEmpty()) {
                answer.put("appVersion", request.field("appVersion"));
            }
            return Answer.ok(answer);
        });
        paths.handle("* v1/merchant/sendChatMessage", (request, records) -> {
            JSONObject message = records.put("chatMessages", new JSONObject(request.body.toString()), "messageID");
            Backend.log("chat from " + request.field("fromUserID") + " to [" + request.field("toUserIDs") + "]: " + request.field("message"));
            return Answer.ok(Answer.object("status", true, "message", "Sent", "messageID", message.opt("messageID")));
        });
    }

    private static Answer saveExpense(Request request, Records records, boolean isNew) throws Exception {
        String id = request.field("expenseOrderID");
        if (!isNew && records.first("expenses", "expenseOrderID", id) == null) {
            return Answer.refuse("The expense is either removed or does not exist");
        }
        if (isNew && records.first("expenses", "expenseOrderID", id) != null) {
            return Answer.refuse("The expense is already present");
        }
        records.put("expenses", new JSONObject(request.body.toString()), "expenseOrderID");
        return done(isNew ? "Expense saved" : "Expense updated");
    }

    // ---- shared ----

    /** The request's store: the body's storeID, else the storeID header. */
    private static String store(Request request) {
        String store = request.field("storeID");
        return store.isEmpty() ? request.header("storeID") : store;
    }

    /** A store held as "-1", "0" or "" was not named by the app: it counts as any store. */
    private static boolean sameStore(String held, String asked) {
        return asked.isEmpty() || held.isEmpty() || held.equals("-1") || held.equals("0") || (int) number(held) == (int) number(asked);
    }

    /** The uploaded orders of the request's store whose POS date lies within its fromDate and toDate. */
    private static List<JSONObject> orders(Records records, Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : records.all("orders")) {
            if (sameStore(order.optString("storeID"), store(request))
                    && within(order.optString("posDate", order.optString("orderCreationTimeLocal")), request)) {
                found.add(order);
            }
        }
        return found;
    }

    private static List<JSONObject> items(JSONObject order) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        JSONArray list = order.optJSONArray("productsList");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(list.getJSONObject(i));
        }
        return items;
    }

    static boolean cancelled(JSONObject order) {
        return cancelled(order.optString("Status", order.optString("status")));
    }

    private static boolean cancelled(String status) {
        return status.toUpperCase().contains("CANCEL") || status.equalsIgnoreCase("VOID");
    }

    /** The request's filter of key (-1, "" or ALL: any) matches the item's field. */
    private static boolean matches(Request request, String key, JSONObject item, String field) {
        String wanted = request.field(key);
        return wanted.isEmpty() || wanted.equals("-1") || wanted.equalsIgnoreCase("ALL") || wanted.equals(item.optString(field));
    }

    /** A sold line's value: its product value, else its price times the quantity. */
    private static double value(JSONObject item, double quantity) {
        double ordered = item.optDouble("quantityOrdered", 0);
        double value = item.optDouble("productValue", 0);
        return value > 0 && ordered > 0 ? value * quantity / ordered : item.optDouble("productActualPrice", 0) * quantity;
    }

    private static double price(JSONObject product) {
        return product.optDouble("price", product.optDouble("productPrice", 0));
    }

    private static boolean within(String when, Request request) {
        LocalDate day = date(when);
        LocalDate from = date(request.field("fromDate"));
        LocalDate to = date(request.field("toDate"));
        return day == null ? from == null && to == null : (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** A date as the app writes it ("2026-12-16", "2026-1-5", "2026-12-16 10:00:00"), or null. */
    private static LocalDate date(String text) {
        String[] parts = text.trim().split("[ T]")[0].split("-");
        try {
            return parts.length == 3 ? LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String day(String text) {
        LocalDate date = date(text);
        return date == null ? "" : date.toString();
    }

    /** "10:30" or "10:30 AM" as minutes of the day, or -1. */
    private static int minutes(String text) {
        String[] parts = text.trim().toUpperCase().split("[: ]");
        try {
            int hours = Integer.parseInt(parts[0]) % (text.toUpperCase().matches(".*[AP]M.*") ? 12 : 24);
            return (text.toUpperCase().contains("PM") ? 12 + hours : hours) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A slot's time as the slot screens parse it: "10:00:00". */
    private static String time(int minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    /** The text as a number, 0 where it is none. */
    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void add(JSONObject row, String key, double amount) {
        Records.set(row, key, row.optDouble(key, 0) + amount);
    }

    /** Copies the fields over the record; true and false become 1 and 0, as the app reads these flags as numbers. */
    private static void merge(JSONObject into, JSONObject from) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            into.put(key, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
    }

    /** A copy of the body with key set (to the value given, else as sent). */
    private static JSONObject keyed(JSONObject body, String key, Object... value) throws Exception {
        JSONObject copy = new JSONObject(body.toString());
        if (value.length > 0) {
            copy.put(key, value[0]);
        }
        return copy;
    }

    private static Answer listed(JSONObject record) {
        return Answer.ok(Answer.object("status", true, "data", new JSONArray().put(record)));
    }

    private static Answer done(String message) {
        return Answer.ok(Answer.object("status", true, "message", message));
    }


}
