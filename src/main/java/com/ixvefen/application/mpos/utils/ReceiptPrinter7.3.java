package com.ixvefen.application.mpos.utils;

import android.bluetooth.BluetoothSocket;
import android.text.Html;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.OrderPayment;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class ReceiptPrinter7 {

	public static void printCreditInvoiceOther(final BluetoothSocket bluetoothSPP, List<String> btDevice, final double discount, final List<OrderPayment> paymentList, final double changeBack, final CreditInvoice creditInvoice, final double totalAmount) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = getPrintingHeader(58) + "\n";
						BILL = BILL + CommonUtils.getCurrentDate() + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Credit Settlement\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String BILL1 = "Customer Name: " + creditInvoice.getName() + "\n";
						BILL1 = BILL1 + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
						BILL1 = BILL1 + "";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(BILL1.getBytes());
						os.flush();

						String PAYMENTMETHOD = "";
						for (OrderPayment orderPayment : paymentList) {
							String header = "";
							PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, CommonUtils.getPaymentName(orderPayment.getPaymentType()), StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
							if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
								if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card No.", orderPayment.getLastFourDigits());
								}

								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card Type", orderPayment.getCardType());
								}

								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Transaction ID", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Wallet ", orderPayment.getCardType());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Cheque No. ", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Voucher Code ", orderPayment.getTransactionID());
								}
							}
						}

						PAYMENTMETHOD = PAYMENTMETHOD + "";

						String payment = String.format("",
								"Amount Paid: ", StringUtils.roundDouble(discount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Total Amount Due: ", StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Change Back(Cash): ", StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER));
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n\n";

						PAYMENTMETHOD = PAYMENTMETHOD + "\n\n ";
						os.write(PAYMENTMETHOD.getBytes());
						// trailing printer control bytes
						os.write(intToByteArray(29));
						os.write(intToByteArray(104));
						os.write(intToByteArray(162));
						os.write(intToByteArray(29));
						os.write(intToByteArray(119));
						os.write(intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	public static void printCreditInvoiceOtherForTwoInch(final BluetoothSocket bluetoothSPP, List<String> btDevice, final double discount, final List<OrderPayment> paymentList, final double changeBack, final CreditInvoice creditInvoice, final double totalAmount) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = getPrintingHeader(58) + "\n";
						BILL = BILL + CommonUtils.getCurrentDate() + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Credit Settlement\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String BILL1 = "Customer Name: " + creditInvoice.getName() + "\n";
						BILL1 = BILL1 + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
						BILL1 = BILL1 + "";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(BILL1.getBytes());
						os.flush();

						String PAYMENTMETHOD = "";
						for (OrderPayment orderPayment : paymentList) {
							String header = "";
							PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, CommonUtils.getPaymentName(orderPayment.getPaymentType()), StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
							if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
								if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card No.", orderPayment.getLastFourDigits());
								}

								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card Type", orderPayment.getCardType());
								}

								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Transaction ID", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Wallet ", orderPayment.getCardType());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Cheque No. ", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Voucher Code ", orderPayment.getTransactionID());
								}
							}
						}

						PAYMENTMETHOD = PAYMENTMETHOD + "";

						String payment = String.format("",
								"Amount Paid: ", StringUtils.roundDouble(discount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Total Amount Due: ", StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Change Back(Cash): ", StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER));
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n\n";

						PAYMENTMETHOD = PAYMENTMETHOD + "\n\n ";

						byte[] senBliegh2 = {};
						os.write(senBliegh2);
						os.write(PAYMENTMETHOD.getBytes());

						// trailing printer control bytes
						os.write(intToByteArray(29));
						os.write(intToByteArray(104));
						os.write(intToByteArray(162));
						os.write(intToByteArray(29));
						os.write(intToByteArray(119));
						os.write(intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	public static void printReportWithOther(final BluetoothSocket bluetoothSPP, final String cashierName, final LinkedHashMap<String, String> dashboardSummary, final LinkedHashMap<String, String> paymentSummary) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = getPrintingHeader(58) + "\n";
						BILL = BILL + cashierName + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Sales Summary\n\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String sales = "";
						Iterator iterator = dashboardSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							sales = sales + String.format("", key, Html.fromHtml(dashboardSummary.get(key)));
						}

						sales = sales + "";
						sales = sales + "Payment Summary\n\n";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(sales.getBytes());
						os.flush();

						String paymentList = "";
						iterator = paymentSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String paymentDetails = paymentSummary.get(key);
							paymentDetails.indexOf(".");
							paymentList = paymentList + String.format("", key, Html.fromHtml(paymentSummary.get(key)));
						}

						paymentList = paymentList + "\n\n ";

						os.write(paymentList.getBytes());

						// trailing printer control bytes
						os.write(intToByteArray(29));
						os.write(intToByteArray(104));
						os.write(intToByteArray(162));
						os.write(intToByteArray(29));
						os.write(intToByteArray(119));
						os.write(intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	public static void printReportWithOtherForTwoInch(final BluetoothSocket bluetoothSPP, final String cashierName, final LinkedHashMap<String, String> dashboardSummary, final LinkedHashMap<String, String> paymentSummary) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = getPrintingHeader(58) + "\n";
						BILL = BILL + cashierName + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Sales Summary\n\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String sales = "";
						Iterator iterator = dashboardSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							sales = sales + String.format("", key, Html.fromHtml(dashboardSummary.get(key)));
						}

						sales = sales + "";
						sales = sales + "Payment Summary\n\n";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(sales.getBytes());
						os.flush();

						String paymentList = "";
						iterator = paymentSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String paymentDetails = paymentSummary.get(key);
							paymentDetails.indexOf(".");
							paymentList = paymentList + String.format("", key, Html.fromHtml(paymentSummary.get(key)));
						}

						byte[] senBliegh2 = {};
						os.write(senBliegh2);

						paymentList = paymentList + "\n\n ";
						os.write(paymentList.getBytes());
						// trailing printer control bytes
						os.write(intToByteArray(29));
						os.write(intToByteArray(104));
						os.write(intToByteArray(162));
						os.write(intToByteArray(29));
						os.write(intToByteArray(119));
						os.write(intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	public static String removeLastFromDouble(double data) {
		return CommonUtils.arabicToEnglish(new DecimalFormat("0.####").format(data));
	}
}
