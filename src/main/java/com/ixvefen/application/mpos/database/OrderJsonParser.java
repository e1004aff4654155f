/*
 * Turns order JSON into app state: numbering counters kept in AppPreferences, and Order objects
 * with customer, items, taxes, charges, discounts, modifiers and payments. The two counter methods
 * take the numeric part of each identifier and store it. getOrderDetails and saveOrderDetails walk
 * the orderSummary, orderDetail, orderPayment and optional customerInfo arrays, matching tax,
 * charge and payment-type IDs against reference lists and building new entries that hold the
 * per-order values. getOrderDetails loads its reference lists from the repositories and rewrites
 * an order of this device that is already stored. saveOrderDetails takes them from the caller and
 * stores only orders not yet in the database. ParseModifiers and setOrderLevelAdditionalCharges
 * are helpers called from the item and summary steps.
 */
package com.ixvefen.application.mpos.database;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and the class has no fields, so calls share state only through
 * AppPreferences and the repositories they write to.
 */
public class OrderJsonParser {
	/**
	 * Each recognised key is read as a string. When it contains a dash, only the part after a dash
	 * is parsed; otherwise the whole value is read with getInt. A missing key usually resets its
	 * counter to 0, but queueNumber and transactionID leave the stored value untouched. All steps
	 * share one try block, so the first failing key stops the remaining saves and only JsonMissing
	 * is logged. A null argument saves nothing.
	 */
	public static void saveLastOrderDetails(JSONObject lastOrderDetails) {
		int number;
		// Logged before the null check; String.valueOf turns a null object into the text null.
		ErrorHelper.LogD("LAST_ORDER", String.valueOf(lastOrderDetails));
		try {
			if (lastOrderDetails != null) {
				String temp;
				if (lastOrderDetails.has("orderID")) {
					temp = lastOrderDetails.getString("orderID");
					if (temp.contains("-")) {
						// lastIndexOf keeps only the tail after the final dash, e.g. A-B-57 gives
						// 57.
						number = temp.lastIndexOf("-") + 1;
						AppPreferences.saveLastOrderNumber(QBApp.getInstance(),
								StringUtils.parseInt(temp.substring(number)));
					} else {
											// getInt also accepts a numeric string such as 57, and
											// throws if the value is not a number.
											AppPreferences.saveLastOrderNumber(QBApp.getInstance(),
								lastOrderDetails.getInt("orderID"));
					}
				} else
					AppPreferences.saveLastOrderNumber(QBApp.getInstance(), 0);
				if (lastOrderDetails.has("invoiceNo")) {
					temp = lastOrderDetails.getString("invoiceNo");
					if (temp.contains("-")) {
						// Unlike orderID, the cut here is after the first dash. INV-12 gives 12,
						// but a value with two dashes leaves a remainder that still holds a dash.
						number = StringUtils.parseInt(temp.substring(temp
								.indexOf("-") + 1));
						AppPreferences.saveLastInvoiceNumber(QBApp.getInstance(),
								number);
					} else {
						AppPreferences.saveLastInvoiceNumber(QBApp.getInstance(),
								lastOrderDetails.getInt("invoiceNo"));
					}

				} else
					AppPreferences.saveLastInvoiceNumber(QBApp.getInstance(), 0);
				if (lastOrderDetails.has("queueNumber")) {
					temp = lastOrderDetails.getString("queueNumber");
					if (temp.contains("-")) {
						// There is no else branch for a missing key, so an absent queueNumber
						// keeps whatever queue number is already stored.
						AppPreferences.setQueueNumber(StringUtils
								.parseInt(temp.substring(temp.indexOf("-") + 1)));
					}
					else {
						AppPreferences.setQueueNumber(
								lastOrderDetails.getInt("queueNumber"));
					}

				}
				if (lastOrderDetails.has("NCorderID")) {
					// keep only the number after the -
					temp = lastOrderDetails.getString("NCorderID");
					if (temp.contains("-")) {
						number = StringUtils.parseInt(temp.substring(temp
								.indexOf("-") + 1));
						AppPreferences.saveLastNoChargeOrderNumber(QBApp.getInstance(),
								number);
					} else
						AppPreferences.saveLastNoChargeOrderNumber(QBApp.getInstance(),
								lastOrderDetails.getInt("NCorderID"));
				} else
					AppPreferences.saveLastNoChargeOrderNumber(QBApp.getInstance(), 0);

				//last order ID for SWI refund without invoice
				if (lastOrderDetails.has("NSorderID")) {
					// Cut after the last dash, as for orderID, rather than after the first dash as
					// for invoiceNo and NCorderID.
					temp = lastOrderDetails.getString("NSorderID");
					if (temp.contains("-")) {
						number = StringUtils.parseInt(temp.substring(temp
								.lastIndexOf("-") + 1));
						AppPreferences.saveSWIRefundWithoutInvoice(QBApp.getInstance(),
								number);
					} else
						AppPreferences.saveSWIRefundWithoutInvoice(QBApp.getInstance(),
								lastOrderDetails.getInt("NSorderID"));
				} else
					AppPreferences.saveSWIRefundWithoutInvoice(QBApp.getInstance(), 0);


				//last refund without invoice order ID and invoice number
				if (lastOrderDetails.has("refundOrderIDNS")) {
					String orderIDNS = lastOrderDetails.getString("refundOrderIDNS");
					// When StringUtils.isEmpty reports the value empty, 0 is stored, the same as
					// for an absent key. This check is made only for refundOrderIDNS and
					// NSInvoiceNumber.
					if (!StringUtils.isEmpty(orderIDNS)) {
						if (orderIDNS.contains("-")) {
							number = StringUtils.parseInt(orderIDNS.substring(orderIDNS
									.lastIndexOf("-") + 1));
							AppPreferences.setLastRWIWithOutInvoice(QBApp.getInstance(),
									number);
						} else
							AppPreferences.setLastRWIWithOutInvoice(QBApp.getInstance(),
									lastOrderDetails.getInt("refundOrderIDNS"));
					} else {
						AppPreferences.setLastRWIWithOutInvoice(QBApp.getInstance(),
								0);
					}

				} else
					AppPreferences.setLastRWIWithOutInvoice(QBApp.getInstance(), 0);

				if (lastOrderDetails.has("NSInvoiceNumber")) {
					String orderIDNS = lastOrderDetails.getString("NSInvoiceNumber");
					if (!StringUtils.isEmpty(orderIDNS)) {
						if (orderIDNS.contains("-")) {
							number = StringUtils.parseInt(orderIDNS.substring(orderIDNS
									.lastIndexOf("-") + 1));
							AppPreferences.setLastSWIInvoiceNoWithOutInvoice(QBApp.getInstance(),
									number);
						} else
							AppPreferences.setLastSWIInvoiceNoWithOutInvoice(QBApp.getInstance(),
									lastOrderDetails.getInt("NSInvoiceNumber"));
					} else {
						AppPreferences.setLastSWIInvoiceNoWithOutInvoice(QBApp.getInstance(),
								0);
					}

				} else
					AppPreferences.setLastSWIInvoiceNoWithOutInvoice(QBApp.getInstance(), 0);
				

				// Only dashed values are saved; an absent or undashed transactionID leaves the
				// stored id unchanged.
				if (lastOrderDetails.has("transactionID")) {
					temp = lastOrderDetails.getString("transactionID");
					if (temp.contains("-")) {
						number = temp.lastIndexOf("-") + 1;
						AppPreferences.setLastKhataTransactionId(QBApp.getInstance(),
								StringUtils.parseInt(temp.substring(number)));
					}
				}
				
				if (lastOrderDetails.has("refundOrderID")) {
					// keep only the number after the - or after the device ID
					temp = lastOrderDetails.getString("refundOrderID");
					if (temp.contains("-")) {
						number = temp.lastIndexOf("-") + 1;
						AppPreferences.setLastRefundOrderNumber(QBApp
										.getInstance(), StringUtils
										.parseInt(temp.substring(number)));
					} else {
						// Without a dash, the number is taken to follow this device's ID. With
						// device ID D7 and refundOrderID D7123, INDEX is 0 and the substring from
						// 2 is 123. The value must contain the device ID for this cut to land on
						// the number.
						int INDEX;
						String deviceID = AppPreferences
								.getDeviceID(QBApp.getInstance());
						INDEX = lastOrderDetails.getString("refundOrderID")
								.indexOf(deviceID);
						temp = lastOrderDetails.getString("refundOrderID")
								.substring(INDEX + deviceID.length());
						AppPreferences.setLastRefundOrderNumber(
								QBApp.getInstance(),
								StringUtils.parseInt(temp));
					}

				} else
					AppPreferences.setLastRefundOrderNumber(QBApp.getInstance(), 0);
			}
		} catch (Exception e) {
			// Counters saved before the failing key stay saved; the later ones keep their previous
			// values.
			ErrorHelper.JsonMissing("ParseOrderDetail", "last order");
		}
	}

	/**
	 * Gson variant of the counter update. orderID and refundOrderID are read without a has check,
	 * and only dashed values are saved. Unlike saveLastOrderDetails, absent keys never reset a
	 * counter to 0, and queueNumber and the refund-without-invoice keys are not read. A missing
	 * orderID or refundOrderID makes get return null, the call on it throws, and the catch skips
	 * every later key.
	 */
	public static void saveLastOrderDetailsUpdated(JsonObject lastOrderDetails) {
		int number;
		if (lastOrderDetails != null) {
			try {
				String temp;

				temp = lastOrderDetails.get("orderID").getAsString();
				if (temp.contains("-")) {
					number = temp.lastIndexOf("-") + 1;
					AppPreferences.saveLastOrderNumber(QBApp.getInstance(),
							StringUtils.parseInt(temp.substring(number)));
				}

				temp = lastOrderDetails.get("refundOrderID").getAsString();
				if (temp.contains("-")) {
					number = temp.lastIndexOf("-") + 1;
					AppPreferences.setLastRefundOrderNumber(QBApp
							.getInstance(), StringUtils.parseInt(temp
							.substring(number)));
				}
				// invoiceNo and NCorderID are cut after the first dash, as in
				// saveLastOrderDetails.
				if (lastOrderDetails.has("invoiceNo")) {
					temp = lastOrderDetails.get("invoiceNo").getAsString();
					if (temp.contains("-")) {
						number = StringUtils.parseInt(temp.substring(temp
								.indexOf("-") + 1));
						AppPreferences.saveLastInvoiceNumber(QBApp.getInstance(),
								number);
					} else {
						AppPreferences.saveLastInvoiceNumber(QBApp.getInstance(),
								lastOrderDetails.get("invoiceNo").getAsInt());
					}

				}
				if (lastOrderDetails.has("NCorderID")) {
					// keep only the number after the -
					temp = lastOrderDetails.get("NCorderID").getAsString();
					if (temp.contains("-")) {
						number = StringUtils.parseInt(temp.substring(temp
								.indexOf("-") + 1));
						AppPreferences.saveLastNoChargeOrderNumber(QBApp.getInstance(),
								number);
					} else
						AppPreferences.saveLastNoChargeOrderNumber(QBApp.getInstance(),
								lastOrderDetails.get("NCorderID").getAsInt());
				}
				if (lastOrderDetails.has("transactionID")) {
					temp = lastOrderDetails.get("transactionID").getAsString();
					if (temp.contains("-")) {
						number = temp.lastIndexOf("-") + 1;
						AppPreferences.setLastKhataTransactionId(QBApp.getInstance(),
								StringUtils.parseInt(temp.substring(number)));
					}
				}
			} catch (Exception e) {
				ErrorHelper.JsonMissing("ParseOrderDetail", "last order");
			}
		}
		// Logged whether the argument was null, parsed or failed.
		ErrorHelper.LogD("LAST_SYNC1", System.currentTimeMillis() + "");
	}

	/**
	 * Copies every Order column present in json as a string through setProductFields. Nested
	 * arrays are not read, and a null json yields an empty Order.
	 */
	public static Order getCreditOrder(JSONObject json) throws Exception {
		Order orderDetails = new Order();
		if (json != null) {
			List<String> columns = Order.getColumns();
			for (String column : columns) {
				if (json.has(column)) {
					orderDetails.setProductFields(column,
							(json.getString(column)), null);
				}
			}
		}
		return orderDetails;
	}


	/**
	 * Builds an Order from a JSON object and, when the order belongs to this device and already
	 * exists in the database, rewrites it there too. Reference taxes, charges and payment types
	 * come from the repositories. A null jsonObject yields an empty Order.
	 */
	public static Order getOrderDetails(JSONObject jsonObject) throws Exception {
		Order order = new Order();
		if (jsonObject != null) {
			// load taxes, charges and payment types from the database for
			// matching
			List<Tax> taxList0 = TaxRepository.getTaxList();
			List<OrderItem> productsList0 = new ArrayList<OrderItem>();
			List<AdditionalCharge> chargeList0 = TaxRepository
					.getAdditionalChargesList();
			List<PaymentTypeInfo> paymentTypeList0 = PaymentTypeDao
					.getPaymentTypes();
			List<OrderPayment> paymentArraylist0 = new ArrayList<OrderPayment>();
			// refformatpaymentlist keeps every payment row as received, while paymentArraylist0
			// merges equal payments. The order gets the merged list, but the database step below
			// uses the unmerged one.
			List<OrderPayment> refformatpaymentlist = new ArrayList<OrderPayment>();
			// orderSummary, orderDetail and orderPayment must all be present, since get throws
			// JSONException for a missing key and the casts expect arrays.
			JSONArray array = (JSONArray) jsonObject.get("orderSummary");
			JSONArray prodarray = (JSONArray) jsonObject.get("orderDetail");
			JSONArray paymentarray = (JSONArray) jsonObject
					.get("orderPayment");
			JSONArray customerArray = null;
			List<Customer> customerList = new ArrayList<Customer>();
			if (jsonObject.has("customerInfo"))
				customerArray = (JSONArray) jsonObject
						.get("customerInfo");
			List<String> columns = Customer.getListOfAllField();
			if (customerArray != null && customerArray.length() > 0) {
				// Only the first customerInfo entry is used; any further entries are ignored.
				JSONObject json = (JSONObject) customerArray.get(0);
				Customer customer = new Customer();
				for (String column : columns) {
					if (json.has(column)) {
						customer.setField(column,
								(json.getString(column)));
					}
				}
				customerList.add(customer);
				order.setCustomerList(customerList);
			}

			columns = Order.getColumns();
			// Only the first orderSummary entry is read, and an empty array makes get(0) throw.
			JSONObject json = (JSONObject) array.get(0);

			for (String column : columns) {
				if (json.has(column)) {
					order.setProductFields(column,
							(json.getString(column)), null);
				}
			}

			// Set after the column loop, so this parsed value is the last write to the order's
			// discount value.
			if (json.has("discountTotalValue"))
				order.setDiscountValue(StringUtils.parseDouble(json.getString(
						"discountTotalValue")));

			// parse the order level additional charges
			if (json.has("additionalChargeIDs")) {
				// The order-level charge keys share the summary object. Their value list is read
				// from additionalChargeValue, not the item-level additionalChargeValues.
				setOrderLevelAdditionalCharges(order, json, chargeList0);
			}

			if (json.has("isOpenBill")) {
				// Any positive isOpenBill creates an open bill; 0 or a negative value leaves the
				// order without one.
				if (json.getInt("isOpenBill") > 0) {
					OpenBill openBill = new OpenBill();
					//above code in condition will parse the input dictionary only if OpenBill option is Enabled

					//parse if there is an amount then only set this field
					if (json.has("openBillAmount")) {
						openBill.setAmount(json.getDouble("openBillAmount"));
					}

					//parse if there is key named isPriceInclusive in the input dictionary
					if (json.has("isPriceInclusive")) {
						boolean isPriceInclusive = json.getInt("isPriceInclusive") > 0;
						openBill.setPriceInclusive(isPriceInclusive);
					}

					//parse if there exist openBill Tax IDs then only parse
					List<Tax> openBillTaxes = new ArrayList<>();
					if (json.has("openBillTaxIDs")) {
						// openBillTaxIDs and openBillTaxValues are parallel comma lists matched by
						// position. With IDs 3,5 and values 1.2,0.8, tax 3 gets 1.2 and tax 5 gets
						// 0.8. IDs not found in taxList0 are skipped, and the values list must be
						// at least as long as the IDs list.
						List<String> openBillTaxIDs = Arrays.asList(json.getString("openBillTaxIDs").split(","));
						List<String> openBillTaxPrices = Arrays.asList(json.getString("openBillTaxValues").split(","));

						for (int i = 0; i < openBillTaxIDs.size(); i++) {
							for (Tax tax : taxList0) {
								if (tax.getTaxID() == StringUtils.parseInt(openBillTaxIDs.get(i))) {
									// A new Tax is built from the reference entry, so the
									// per-order value is set on that new object rather than on the
									// entry in taxList0.
									Tax openBillTax = new Tax(tax);
									openBillTax.setTaxValue(StringUtils.parseDouble(openBillTaxPrices.get(i)));
									openBillTaxes.add(openBillTax);
									break;
								}
							}
						}
						//set the openBillTaxes in the openBill
						openBill.setOpenBillTaxes(openBillTaxes);
					}
					//set the openBill in the order
					order.setOpenBill(openBill);
				}
			}

			// Must run after the summary columns are applied, because it reads net bill and taxes
			// from them. The gross is their sum, e.g. 100 + 18 = 118.
			order.setGrossAmountDecimal((order.getNetBill() + order.getTaxes()));

			columns = OrderPayment.getColumsNames();
			for (int i = 0; i < paymentarray.length(); i++) {
				json = (JSONObject) paymentarray.get(i);
				OrderPayment op = new OrderPayment();
				for (String column : columns) {
					// When the column loop reaches accountName, the account is found by matching
					// the payment type key case-insensitively against paymentType, which every
					// payment row must contain or getString throws. The row's own value for the
					// column, if present, is applied just after.
					if (column.equalsIgnoreCase("accountName")) {
						for (PaymentTypeInfo pi : paymentTypeList0) {
							String key = pi.getKey();
							if (key
									.equalsIgnoreCase(json
											.getString("paymentType"))) {
								op.setAccountId(pi.getAccount()
										.getAccountID());
								op.setAccountName(pi.getAccount()
										.getAccountName());
								op.setAccountType(pi.getAccount()
										.getAccountType());
								break;
							}
						}
					}
					if (json.has(column)) {
						op.setField(column, (json.getString(column)));
					}
				}

				refformatpaymentlist.add(new OrderPayment(op));
				// contains and indexOf rely on OrderPayment equality. A payment equal to one
				// already listed adds its amount to that entry instead of being appended, e.g.
				// equal rows of 50 and 30 become one entry of 80.
				if (paymentArraylist0.contains(op)) {
					OrderPayment temp = paymentArraylist0.get(paymentArraylist0
							.indexOf(op));
					temp.setAmount(temp.getAmount() + op.getAmount());
				} else {
					paymentArraylist0.add(op);
				}

			}

			// OrderItem list
			columns = OrderItem.getColumnNames();
			for (int i = 0; i < prodarray.length(); i++) {
				OrderItem item = new OrderItem();
				json = (JSONObject) prodarray.get(i);

				List<Tax> orderTaxList = new ArrayList<Tax>();
				List<Discount> orderDiscountList = new ArrayList<Discount>();
				List<AdditionalCharge> additionalChargeList = new ArrayList<AdditionalCharge>();

				for (String column : columns) {
					if (json.has(column)) {
						// Each column is checked on its own. The tax, charge and discount columns
						// are parsed into lists here, and the raw string is still passed to
						// setProductFields at the end of the loop.
						if (column.equalsIgnoreCase("taxIDs")) {

							orderTaxList.clear();
							// taxIDs, taxValues and taxPercentages are parallel lists by position,
							// and the other two must have at least as many entries as taxIDs. IDs
							// not in taxList0 add no tax.
							List<String> orderTaxID = Arrays.asList(json
									.getString("taxIDs").split(","));
							List<String> orderTaxPrice = Arrays.asList(json
									.getString("taxValues").split(","));
							List<String> orderTaxPercent = Arrays.asList(json
									.getString("taxPercentages").split(","));
							for (int j = 0; j < orderTaxID.size(); j++) {
								for (Tax tax : taxList0) {
									if (tax.getTaxID() == StringUtils
											.parseInt(orderTaxID.get(j))) {
										Tax orderTax = new Tax(tax);
										orderTax.setTaxValue(StringUtils
												.parseDouble(orderTaxPrice
														.get(j)));
										// The percentage must contain %, because only the text
										// before it is parsed. 12.5% gives index 4 and percent
										// 12.5; without a % the index is -1 and substring throws.
										int index = orderTaxPercent.get(j)
												.indexOf("%");
										orderTax.setTaxPercent(StringUtils
												.parseDouble(orderTaxPercent
														.get(j).substring(0,
																index)));
										orderTaxList.add(orderTax);
										break;
									}
								}
							}
							item.setOrderTaxList(new ArrayList<Tax>(
									orderTaxList));
						}

						// additional charges
						if (column.equalsIgnoreCase("additionalChargeIDs")) {
							additionalChargeList.clear();
							List<String> orderAdditionalChargeID = Arrays
									.asList(json
											.getString("additionalChargeIDs")
											.split(","));
							List<String> orderAdditionalChargePrice = Arrays
									.asList(json.getString(
											"additionalChargePrices").split(
											","));
							List<String> orderAdditionalChargeprecentageandtotalvalue = Arrays
									.asList(json.getString(
											"additionalChargeValues").split(
											","));
							for (int j = 0; j < orderAdditionalChargeID.size(); j++) {
								for (AdditionalCharge addcharge : chargeList0) {
									if (addcharge
											.getAdditionalChargeID()
											.intValue() == StringUtils
											.parseInt(orderAdditionalChargeID
													.get(j))) {
										AdditionalCharge orderAdditionalCharge = new AdditionalCharge(
												addcharge);
										orderAdditionalCharge
												.setChargePrice(StringUtils
														.parseDouble(orderAdditionalChargePrice
																.get(j)));
										String totalvalueandpercentage = orderAdditionalChargeprecentageandtotalvalue
												.get(j);
										// A trailing % marks a percentage charge, e.g. 10% gives
										// value 10 and type Percentage. Otherwise the first
										// character is dropped and the rest is parsed as an
										// Absolute value, e.g. a5.00 gives 5.00.
										if (totalvalueandpercentage
												.endsWith("%")) {
											orderAdditionalCharge
													.setChargeValue(StringUtils
															.parseDouble(totalvalueandpercentage
																	.substring(
																			0,
																			totalvalueandpercentage
																					.indexOf("%"))));
											orderAdditionalCharge
													.setChargeType("Percentage");
										} else {
											orderAdditionalCharge
													.setChargeValue(StringUtils
														.parseDouble(totalvalueandpercentage
																.substring(1)));
											orderAdditionalCharge
													.setChargeType("Absolute");
										}
										additionalChargeList.add(orderAdditionalCharge);
										break;
									}
								}
							}
							item.setOrderAdditionalChargeList(new ArrayList<AdditionalCharge>(
									additionalChargeList));
						}

						if (column.equalsIgnoreCase("discountIDs")) {

							orderDiscountList.clear();
							List<String> orderDiscountId = Arrays.asList(json
									.getString("discountIDs").split(","));
							List<String> orderTotalDiscount = Arrays.asList(json
									.getString("discountTotalValue").split(
											","));
							List<String> orderDiscountValue = Arrays.asList(json
									.getString("discountValues").split(","));
							List<String> orderDiscountName = Arrays.asList(json
									.getString("discountNames").split(","));
							List<String> orderDiscountType = Arrays.asList(json
									.getString("discountType").split(","));
							for (int j = 0; j < orderDiscountId.size(); j++) {
								// An ID of -1 adds no discount. IDs below -999 use the
								// RuntimeDiscount account; others look up the account by the name
								// with spaces removed and lowercased, e.g. Staff Offer becomes
								// staffoffer. discountTotalValue, discountValues, discountNames
								// and discountType need an entry at every kept position.
								if (StringUtils.parseInt(orderDiscountId
										.get(j)) != -1) {
									AccountInfo discountAccountFinal = new AccountInfo();
									if (StringUtils.parseInt(orderDiscountId
											.get(j)) < -999) {
										discountAccountFinal = AccountDataStore
												.getDiscountAccount("RuntimeDiscount");
									} else {
										discountAccountFinal = AccountDataStore
												.getDiscountAccount(orderDiscountName
														.get(j)
														.replace(" ", "")
														.toLowerCase());
									}

									Discount orderDiscount = new Discount();
									orderDiscount.setAccountID(discountAccountFinal
											.getAccountID());
									orderDiscount
											.setAccountName(discountAccountFinal
													.getAccountName());
									orderDiscount.setDiscountId(StringUtils
											.parseInt(orderDiscountId.get(j)));
									orderDiscount.setDiscountName(orderDiscountName
											.get(j));
									orderDiscount
											.setDiscountType(orderDiscountType
													.get(j));
									orderDiscount
											.setDiscountValue(StringUtils
													.parseDouble(orderDiscountValue
															.get(j)));
									orderDiscount.setDiscountPrice(StringUtils
											.parseDouble(orderTotalDiscount
													.get(j)));
									orderDiscountList.add(orderDiscount);
								}

								// Runs on every position, so after the last one the item's single
								// discount is the first kept discount, or an empty Discount when
								// every ID was -1.
								if (orderDiscountList.size() > 0)
									item.setDiscount(orderDiscountList.get(0));
								else
									item.setDiscount(new Discount());

								item.setDiscounts(new ArrayList<Discount>(
										orderDiscountList));
							}

						}

						item.setProductFields(column,
								(json.getString(column)));

					}

				}
				// Items with a quantity of 0 or less are left out of the order's list; their
				// modifiers are still parsed below, but only onto the dropped item.
				double proQTY = item.getQuantityOrdered();
				if (proQTY > 0)
					productsList0.add(item);

				if (json.has("modifierArrayList")) {
					// Runs after the item is added, and the list holds the same object, so the
					// modifiers still reach the listed item.
					ParseModifiers(item, json.getJSONArray("modifierArrayList"));
				}

			}

			order.setProductsList(productsList0);
			order.setPaymentList(paymentArraylist0);

			// update an existing order of this device
			if (order.getOrderID().length() > 0
					&& order.getDeviceID().equalsIgnoreCase(DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID())
					&& OrderRepository.isOrderExist(order
					.getOrderID())) {
				// Reached only when the orderID is non-empty, the device ID matches this device's
				// ID case-insensitively, and OrderRepository already has the order. The order is
				// then serialized with the shared Gson for storage.
				String getJsonOfAddedObj = GsonFactory
						.getGson().toJson(order);
				try {
					OrderRepository.updateInOrderInfo(getJsonOfAddedObj,
							order);
					// Each unmerged payment row is updated when a payment with the same
					// paymentSubID already exists for this order, and inserted otherwise.
					for (OrderPayment op : refformatpaymentlist) {
						if (OrderRepository.isOrderPaymentExist(
								order.getOrderID(), op.getPaymentSubID())) {
							OrderRepository.updatePayment(op,
									order.getOrderID(), order.getUserName());

						} else {
							OrderRepository.insertPayment(op,
									order.getOrderID(), op.getOrderTime(),
									order.getUserName());

						}
					}
				} catch (Exception e) {
					// A storage failure is only logged; the parsed order is still returned.
					ErrorHelper.LogD("Exception", e.getMessage());
				}
			}

		}
		return order;
	}


	/**
	 * Same parsing as getOrderDetails, with these differences. The reference lists, and the
	 * account for runtime discounts, come from the caller. Each payment takes the order's POS
	 * date, and customer addresses and phoneCode are read. Order-level additional charges are not
	 * parsed. Only an order with a non-empty ID that is not yet stored is saved with its payments.
	 */
	public static Order saveOrderDetails(JSONObject jsonObject,
										 List<Tax> taxList0, List<AdditionalCharge> chargeList0,
										 List<PaymentTypeInfo> paymentTypeList0, AccountInfo defaultCashAccount)
			throws Exception {

		Order order = new Order();

		if (jsonObject != null) {
			// copies of the given taxes, charges and payment types for
			// matching
			List<Tax> taxList = new ArrayList<Tax>(taxList0);
			List<OrderItem> productsList = new ArrayList<OrderItem>();
			List<AdditionalCharge> chargeList = new ArrayList<AdditionalCharge>(
					chargeList0);
			List<PaymentTypeInfo> paymentTypeList = new ArrayList<PaymentTypeInfo>(
					paymentTypeList0);
			List<OrderPayment> paymentArraylist = new ArrayList<OrderPayment>();
			List<OrderPayment> refformatpaymentlist = new ArrayList<OrderPayment>();

			JSONArray array = (JSONArray) jsonObject.get("orderSummary");
			JSONArray prodarray = (JSONArray) jsonObject.get("orderDetail");
			JSONArray paymentarray = (JSONArray) jsonObject.get("orderPayment");
			JSONArray customerArray = null;
			List<Customer> customerList = new ArrayList<Customer>();
			if (jsonObject.has("customerInfo"))
				customerArray = (JSONArray) jsonObject.get("customerInfo");
			List<String> columns = Customer.getListOfAllField();
			if (customerArray != null && customerArray.length() > 0) {
				JSONObject json = (JSONObject) customerArray.get(0);
				Customer customer = new Customer();

				for (String column : columns) {
					if (json.has(column)) {
						customer.setField(column, (json.getString(column)));
					}
					// Checked after the column's own value is set, so a phoneCode overrides any
					// countryCode for the customer.
					if (column.equalsIgnoreCase("countryCode")&&json.has("phoneCode")) {
						customer.setField("countryCode", (json.getString("phoneCode")));
					}
				}

				if (json.has("customerAddress")) {
					Gson gson = new Gson();
					try {
						JSONArray addressLit = json.getJSONArray("customerAddress");
						// The address array is turned back into text and read by Gson as a list of
						// CustomerAddress through a TypeToken. A failure is logged and leaves the
						// customer without addresses, while the rest of the order still parses.
						List<CustomerAddress> customerAddresses = gson.fromJson(addressLit.toString(), new TypeToken<List<CustomerAddress>>() {
						}.getType());
						customer.setAddressList(customerAddresses);
					}catch(Exception e){
						ErrorHelper.LogD("Exception",e.getMessage());
					}
				}
				customerList.add(customer);
				order.setCustomerList(customerList);
			}

			columns = Order.getColumns();
			JSONObject json = (JSONObject) array.get(0);
			for (String column : columns) {
				if (json.has(column)) {
					order.setProductFields(column, (json.getString(column)),
							null);
				}
			}

			if (json.has("discountTotalValue"))
				order.setDiscountValue(StringUtils.parseDouble(json.getString("discountTotalValue")));

			if (json.has("isOpenBill")) {
				if (json.getInt("isOpenBill") > 0) {
					OpenBill openBill = new OpenBill();
					//above code in condition will parse the input dictionary only if OpenBill option is Enabled

					//parse if there is an amount then only set this field
					if (json.has("openBillAmount")) {
						openBill.setAmount(json.getDouble("openBillAmount"));
					}

					//parse if there is key named isPriceInclusive in the input dictionary
					if (json.has("isPriceInclusive")) {
						boolean isPriceInclusive = json.getInt("isPriceInclusive") > 0;
						openBill.setPriceInclusive(isPriceInclusive);
					}

					//parse if there exist openBill Tax IDs then only parse
					List<Tax> openBillTaxes = new ArrayList<>();
					if (json.has("openBillTaxIDs")) {
						List<String> openBillTaxIDs = Arrays.asList(json.getString("openBillTaxIDs").split(","));
						List<String> openBillTaxPrices = Arrays.asList(json.getString("openBillTaxValues").split(","));

						for (int i = 0; i < openBillTaxIDs.size(); i++) {
							for (Tax tax : taxList) {
								if (tax.getTaxID() == StringUtils.parseInt(openBillTaxIDs.get(i))) {
									Tax openBillTax = new Tax(tax);
									openBillTax.setTaxValue(StringUtils.parseDouble(openBillTaxPrices.get(i)));
									openBillTaxes.add(openBillTax);
									break;
								}
							}
						}
						//set the openBillTaxes in the openBill
						openBill.setOpenBillTaxes(openBillTaxes);
					}
					//set the openBill in the order
					order.setOpenBill(openBill);
				}
			}

			order.setGrossAmountDecimal((order.getNetBill() + order.getTaxes()));

			columns = OrderPayment.getColumsNames();
			for (int i = 0; i < paymentarray.length(); i++) {
				json = (JSONObject) paymentarray.get(i);
				OrderPayment op = new OrderPayment();

				for (String column : columns) {
					if (column.equalsIgnoreCase("accountName")) {
						for (PaymentTypeInfo pi : paymentTypeList) {
							String key = pi.getKey();
							if (key.equalsIgnoreCase(json
									.getString("paymentType"))) {
								op.setAccountId(pi.getAccount().getAccountID());
								op.setAccountName(pi.getAccount()
										.getAccountName());
								op.setAccountType(pi.getAccount()
										.getAccountType());
								break;

							}
						}
					}

					if (json.has(column)) {
						op.setField(column, (json.getString(column)));
					}
					// Inside the column loop, so it is set once per column. Every payment ends up
					// with the order's POS date, which is why the summary is parsed first.
					op.setPosDate(order.getPosDate());
				}

				refformatpaymentlist.add(new OrderPayment(op));
				if (paymentArraylist.contains(op)) {
					OrderPayment temp = paymentArraylist.get(paymentArraylist.indexOf(op));
					temp.setAmount(temp.getAmount() + op.getAmount());
				} else {
					paymentArraylist.add(op);
				}

			}

			// OrderItem list
			columns = OrderItem.getColumnNames();
			for (int i = 0; i < prodarray.length(); i++) {
				OrderItem item = new OrderItem();
				json = (JSONObject) prodarray.get(i);

				List<Tax> orderTaxList = new ArrayList<Tax>();
				List<Discount> orderDiscountList = new ArrayList<Discount>();
				List<AdditionalCharge> additionalChargeList = new ArrayList<AdditionalCharge>();

				for (String column : columns) {
					if (json.has(column)) {
						if (column.equalsIgnoreCase("taxIDs")) {

							orderTaxList.clear();
							List<String> orderTaxID = Arrays.asList(json
									.getString("taxIDs").split(","));
							List<String> orderTaxPrice = Arrays.asList(json
									.getString("taxValues").split(","));
							List<String> orderTaxPercent = Arrays.asList(json
									.getString("taxPercentages").split(","));
							for (int j = 0; j < orderTaxID.size(); j++) {
								// Matched against the copy of the caller's taxes, not against the
								// repository.
								for (Tax tax : taxList) {
									if (tax.getTaxID() == StringUtils
											.parseInt(orderTaxID.get(j))) {
										Tax orderTax = new Tax(tax);
										orderTax.setTaxValue(StringUtils
												.parseDouble(orderTaxPrice
														.get(j)));
										int index = orderTaxPercent.get(j).indexOf("%");
										orderTax.setTaxPercent(StringUtils.parseDouble(orderTaxPercent.get(j).substring(0, index)));
										orderTaxList.add(orderTax);
										break;
									}
								}
							}
							item.setOrderTaxList(new ArrayList<Tax>(
									orderTaxList));
						}

						// additional charges
						if (column.equalsIgnoreCase("additionalChargeIDs")) {
							additionalChargeList.clear();
							List<String> orderAdditionalChargeID = Arrays
									.asList(json
											.getString("additionalChargeIDs")
											.split(","));
							List<String> orderAdditionalChargePrice = Arrays
									.asList(json.getString(
											"additionalChargePrices").split(
											","));
							List<String> orderAdditionalChargeprecentageandtotalvalue = Arrays
									.asList(json.getString(
											"additionalChargeValues").split(
											","));
							for (int j = 0; j < orderAdditionalChargeID.size(); j++) {
								for (AdditionalCharge addcharge : chargeList) {
									if (addcharge
											.getAdditionalChargeID()
											.intValue() == StringUtils
											.parseInt(orderAdditionalChargeID
													.get(j))) {
										AdditionalCharge orderAdditionalCharge = new AdditionalCharge(
												addcharge);
										orderAdditionalCharge
												.setChargePrice(StringUtils
														.parseDouble(orderAdditionalChargePrice
																.get(j)));
										String totalvalueandpercentage = orderAdditionalChargeprecentageandtotalvalue
												.get(j);
										// Same rule as the item charges in getOrderDetails: a
										// trailing % means Percentage, otherwise the first
										// character is dropped and the value is Absolute.
										if (totalvalueandpercentage
												.endsWith("%")) {
											orderAdditionalCharge
													.setChargeValue(StringUtils
															.parseDouble(totalvalueandpercentage
																	.substring(
																			0,
																			totalvalueandpercentage
																					.indexOf("%"))));
											orderAdditionalCharge
													.setChargeType("Percentage");
										} else {
											orderAdditionalCharge
													.setChargeValue(StringUtils
														.parseDouble(totalvalueandpercentage
																.substring(1)));
											orderAdditionalCharge
													.setChargeType("Absolute");
										}
										additionalChargeList.add(orderAdditionalCharge);
										break;
									}
								}
							}
							item.setOrderAdditionalChargeList(new ArrayList<AdditionalCharge>(
									additionalChargeList));
						}

						if (column.equalsIgnoreCase("discountIDs")) {
							// Starts empty, and discountPrices replaces discountTotalValue when
							// both keys exist. One of them must be present for any kept discount,
							// because get(j) is called on this list below.
							List<String> orderTotalDiscount = new ArrayList<String>();
							List<String> orderDiscountId = Arrays.asList(json
									.getString("discountIDs").split(","));
							if (json.has("discountTotalValue"))
								orderTotalDiscount = Arrays.asList(json
										.getString("discountTotalValue").split(
												","));
							if (json.has("discountPrices"))
								orderTotalDiscount = Arrays.asList(json
										.getString("discountPrices").split(","));
							List<String> orderDiscountValue = Arrays.asList(json
									.getString("discountValues").split(","));
							List<String> orderDiscountName = Arrays.asList(json
									.getString("discountNames").split(","));
							List<String> orderDiscountType = Arrays.asList(json
									.getString("discountType").split(","));
							for (int j = 0; j < orderDiscountId.size(); j++) {
								if (StringUtils.parseInt(orderDiscountId
										.get(j)) != -1) {
									AccountInfo discountAccountFinal = new AccountInfo();
									if (StringUtils.parseInt(orderDiscountId
											.get(j)) < -999) {
										// Runtime discounts, with IDs below -999, take the
										// caller's defaultCashAccount. It must not be null,
										// because its account ID and name are read below.
										discountAccountFinal = defaultCashAccount;
									} else {
										discountAccountFinal = AccountDataStore
												.getDiscountAccount(orderDiscountName
														.get(j)
														.replace(" ", "")
														.toLowerCase());
									}

									Discount orderDiscount = new Discount();
									orderDiscount.setAccountID(discountAccountFinal
											.getAccountID());
									orderDiscount
											.setAccountName(discountAccountFinal
													.getAccountName());
									orderDiscount.setDiscountId(StringUtils
											.parseInt(orderDiscountId.get(j)));
									orderDiscount.setDiscountName(orderDiscountName
											.get(j));
									orderDiscount
											.setDiscountType(orderDiscountType
													.get(j));
									orderDiscount
											.setDiscountValue(StringUtils
													.parseDouble(orderDiscountValue
															.get(j)));
									orderDiscount.setDiscountPrice(StringUtils
											.parseDouble(orderTotalDiscount
													.get(j)));
									orderDiscountList.add(orderDiscount);
								}

								// Same per-position update as in getOrderDetails: the first kept
								// discount becomes the item's single discount.
								if (orderDiscountList.size() > 0)
									item.setDiscount(orderDiscountList.get(0));
								else
									item.setDiscount(new Discount());

								item.setDiscounts(new ArrayList<Discount>(
										orderDiscountList));
							}

						}

						item.setProductFields(column,
								(json.getString(column)));

					}

				}
				double proQTY = item.getQuantityOrdered();
				if (proQTY > 0)
					productsList.add(item);

				if (json.has("modifierArrayList")) {
					ParseModifiers(item, json.getJSONArray("modifierArrayList"));
				}

			}

			order.setProductsList(productsList);
			order.setPaymentList(paymentArraylist);

			// for fresh order
			if (order.getOrderID().length() > 0
					&& !OrderRepository.isOrderExist(order.getOrderID())) {
				// Stored only when the orderID is non-empty and not yet in OrderRepository, with
				// no device check. An existing order is returned parsed but is not written again.
				String getJsonOfAddedObj = GsonFactory.getGson().toJson(
						order);
				try {
					OrderRepository.storeInDBSyncWithSyncTrue(getJsonOfAddedObj, order);
					// Every unmerged payment row is inserted, each with its own order time.
					for (OrderPayment asd : refformatpaymentlist) {
						OrderRepository.insertPayment(asd, order.getOrderID(),
								asd.getOrderTime(), order.getUserName());
					}
				} catch (Exception e) {

					// A storage failure is only logged; the parsed order is still returned to the
					// caller.
					ErrorHelper.LogD("Exception", e.getMessage());
				}
			}

		}
		return order;
	}

	/**
	 * Builds one Modifier per array entry from the fields in Modifier.modifierFields, passing each
	 * value through StringUtils.checkNull. It then stores the list, and the sum of modifier
	 * prices, on the item, e.g. prices 1.5 and 2 give 3.5. An empty array sets an empty list and a
	 * value of 0.
	 */
	public static void ParseModifiers(OrderItem item, JSONArray jsonObject) throws JSONException {
		List<Modifier> modifiers = new ArrayList<>();
		double modifier_prices = 0;
		for (int i = 0; i<jsonObject.length(); i++){
			Modifier modifier = new Modifier();
			JSONObject json  = (JSONObject)jsonObject.get(i);
			for (String column : Modifier.modifierFields()) {

				if (json.has(column)) {
					modifier.setFields(column, StringUtils.checkNull(json.getString(column)));
				}
			}

			modifier_prices += modifier.getModifierPrice();
			modifiers.add(modifier);
		}
		item.setModifierValue(modifier_prices);
		item.setOrderModifierList(modifiers);
	}

	/**
	 * Reads three parallel comma lists from the summary: additionalChargeIDs,
	 * additionalChargePrices and additionalChargeValue. Each ID found in chargeList0 yields a new
	 * charge carrying its price, and IDs not found are skipped. The prices list must cover every
	 * matched position. The result replaces the order's charge list.
	 */
	public static void setOrderLevelAdditionalCharges(Order order, JSONObject jsonObject, List<AdditionalCharge> chargeList0) throws Exception {

		List<AdditionalCharge> additionalChargeList = new ArrayList<AdditionalCharge>();
		List<String> orderAdditionalChargeID = Arrays.asList(jsonObject
				.getString("additionalChargeIDs").split(","));
		List<String> orderAdditionalChargePrice = Arrays.asList(jsonObject.getString(
						"additionalChargePrices").split(",") );
		List<String> orderAdditionalChargeprecentageandtotalvalue = Arrays.asList(jsonObject.getString(
						"additionalChargeValue").split(",") );

		for (int j = 0; j < orderAdditionalChargeID.size(); j++) {
			for (AdditionalCharge addcharge : chargeList0) {
				if (addcharge.getAdditionalChargeID().intValue() == StringUtils.parseInt(orderAdditionalChargeID.get(j))) {
					AdditionalCharge orderAdditionalCharge = new AdditionalCharge(addcharge);
					orderAdditionalCharge.setChargePrice(StringUtils.parseDouble(orderAdditionalChargePrice.get(j)));

					// The values list may be shorter than the IDs. With IDs 4,7 and values 10%
					// only, ID 7 gets an empty string and is left out of the list. An entry of 10%
					// gives value 10 as Percentage; any other entry loses its first character and
					// is read as Absolute.
					String totalvalueandpercentage = j<orderAdditionalChargeprecentageandtotalvalue.size()?
							orderAdditionalChargeprecentageandtotalvalue.get(j):"";

					if (!totalvalueandpercentage.isEmpty()) {
						if (totalvalueandpercentage.endsWith("%")) {
							orderAdditionalCharge.setChargeValue(StringUtils.parseDouble(totalvalueandpercentage.substring(0,
									totalvalueandpercentage.indexOf("%"))));
							orderAdditionalCharge.setChargeType("Percentage");
						} else {
							orderAdditionalCharge.setChargeValue(StringUtils.parseDouble(totalvalueandpercentage.substring(1)));
							orderAdditionalCharge.setChargeType("Absolute");
						}
						additionalChargeList.add(orderAdditionalCharge);
					}

					// Stops at the first matching reference charge, so each ID position yields at
					// most one charge.
					break;
				}
			}
		}
		order.setAdditionalChargeList(new ArrayList<AdditionalCharge>(additionalChargeList));
	}
}
