package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Receipt;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptPrinter4 {

	public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<String, Double>();
	/**
	 * Builds one print request out of a list of typed blocks: logo, codes, header, items, totals,
	 * taxes, payments and footer. It hands the request to the calling activity. It does nothing
	 * when the default printer is disabled.
	 */
	public static void PrintThroughPinelabDevice(Activity activity, Order sOrder) {

		int mItemNameLength = 0;
		int mTaxLength = 0;
		int mQtyLength = 0;
		int mAmountLength = 0;
		int mLineLength = 0;

		if (!AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {

			// mAmountLength doubles as the layout flag: the checks "mAmountLength == 31" at lines
			// 138, 146, 217, 225 and 231 pick the narrow widths. Changing 31 here without changing
			// those checks would switch the narrow layout to wide widths.
			if (CommonUtils.getManufacturerAndModelName().contains("PAX E700")) {
				mItemNameLength = 8;
				mTaxLength = 18;
				mQtyLength = 12;
				mAmountLength = 47;
				mLineLength = 32;

			} else {
				mItemNameLength = 5;
				mTaxLength = 15;
				mQtyLength = 10;
				mAmountLength = 31;
				mLineLength = 20;
			}

			// These maps are static and shared across calls. They are emptied before every receipt
			// so amounts from the previous order do not carry over.
			mCartAdditionalChargeAmount.clear();
			mCartTaxAmountOpenBill.clear();
			mCartTaxAmount.clear();
			mCartDiscountList.clear();
			sOrder.getProductsList();

			JSONObject mainOBJ = new JSONObject();

			JSONArray dataArray = new JSONArray();

			JSONObject footerOBJ = new JSONObject();
			JSONObject headerOBJ = new JSONObject();

			JSONObject logoOBJ = new JSONObject();
			JSONObject qrCodeOBJ = new JSONObject();

			JSONObject stpreUrlOBJ = new JSONObject();
			JSONObject barCodeOBJ = new JSONObject();

			JSONObject InvoiceOBJ = new JSONObject();
			JSONObject drawerOBJ = new JSONObject();
			JSONObject textOBJ = new JSONObject();
			JSONObject taxHeadingOBJ = new JSONObject();
			JSONObject taxTextOBJ = new JSONObject();
			JSONObject sTextOBJ = new JSONObject();
			JSONObject sFooterOBJ = new JSONObject();
			JSONObject outSTandingOBJ = new JSONObject();
			JSONObject mTextOBJ = new JSONObject();


			try {

				Receipt mReceipt = ChainReceiptSync.getReceiptInfo();
				String mImagePath = "";

				// The assignment inside this test runs only when isShowImage holds, and it runs
				// before the bottom-logo check. That keeps mImagePath filled for the bottom logo
				// at line 440 too. If isShowImage is false, mImagePath stays empty and neither
				// logo block prints.
				if (mReceipt.isShowImage()
						&& !StringUtils.isEmpty((mImagePath = CommonUtils.saveImageInLocalStorage()))
						&& !mReceipt.isShowLogoInBottom()) {

					// PrintDataType follows its use in this method: "1" for images, "4" for QR
					// content, "3" for barcodes and "0" for text.
					logoOBJ.put("PrintDataType", "1");
					logoOBJ.put("PrinterWidth", "32");
					logoOBJ.put("IsCenterAligned", true);
					logoOBJ.put("DataToPrint", mImagePath);
					logoOBJ.put("ImagePath", mImagePath);
					logoOBJ.put("ImageData", "0");
					dataArray.put(logoOBJ);

				}
				if (!StringUtils.isEmpty(mReceipt.getQrcode()) && !mReceipt.isShowQrcodeInBottom()) {
					qrCodeOBJ.put("PrintDataType", "4");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", true);
					qrCodeOBJ.put("DataToPrint", mReceipt.getQrcode());
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);
				}

				if (!StringUtils.isEmpty(mReceipt.getBarcode()) && !mReceipt.isShowBarcodeInBottom()) {

					barCodeOBJ.put("PrintDataType", "3");
					barCodeOBJ.put("PrinterWidth", "32");
					barCodeOBJ.put("IsCenterAligned", true);
					barCodeOBJ.put("DataToPrint", mReceipt.getBarcode());
					barCodeOBJ.put("ImagePath", "0");
					barCodeOBJ.put("ImageData", "0");
					dataArray.put(barCodeOBJ);
				}

				StringBuilder strBuilder = new StringBuilder();
				StringBuilder mHeader = new StringBuilder();

				if (mReceipt != null && mReceipt.getHeader() != null
						&& !StringUtils.isEmpty(mReceipt.getHeader())) {
					mHeader.append(mReceipt.getHeader() + "\n");
				}
				mHeader.append(ReceiptPrinter7.getPrintingHeader(58));
				headerOBJ.put("PrintDataType", "0");
				// Block widths: narrow layout uses 32 for the header and 24 for the heading text,
				// wide layout uses 48 and 32.
				headerOBJ.put("PrinterWidth", mAmountLength == 31 ? "32" : "48");
				headerOBJ.put("IsCenterAligned", true);
				headerOBJ.put("DataToPrint", mHeader.toString().trim());
				headerOBJ.put("ImagePath", "0");
				headerOBJ.put("ImageData", "0");
				dataArray.put(headerOBJ);

				textOBJ.put("PrintDataType", "0");
				textOBJ.put("PrinterWidth", mAmountLength == 31 ? "24" : "32");
				textOBJ.put("IsCenterAligned", true);
				textOBJ.put("DataToPrint", (ReceiptPrinter7.getReceiptHeading(sOrder, ChainReceiptSync.getReceiptInfo()) + "\n").trim());
				textOBJ.put("ImagePath", "0");
				textOBJ.put("ImageData", "0");
				dataArray.put(textOBJ);


				StringBuilder strBuilderTextValue = new StringBuilder();
				if (!StringUtils.isEmpty(sOrder.getInvoiceNumber()) && !mReceipt.isHideInvoiceNoOnBill()) {
					strBuilderTextValue.append("Invoice No."+ sOrder.getInvoiceNumber() + "\n");
				}

				if (sOrder.isOpenBill()) {
					strBuilderTextValue.append("Fixed Price Sale" + "\n");
				}

				if (CommonUtils.isIndustryFineDine() && sOrder.getOrderType().equalsIgnoreCase("Dine In")) {
					strBuilderTextValue.append("Table: "+ sOrder.getTableName() + "\n");
				}

				// The invoice block always uses a 23-wide line and width "24", whatever the
				// layout.
				strBuilderTextValue.append(ReceiptPrinter7.getLineData(23));
				// The count is raised in memory here but written only at line 549. An exception
				// anywhere in between leaves the stored count unchanged.
				sOrder.setNumReceiptPrints((sOrder.getNumReceiptPrints() + 1));

				InvoiceOBJ.put("PrintDataType", "0");
				InvoiceOBJ.put("PrinterWidth", "24");
				InvoiceOBJ.put("IsCenterAligned", true);
				InvoiceOBJ.put("DataToPrint", strBuilderTextValue.toString().trim());
				InvoiceOBJ.put("ImagePath", "0");
				InvoiceOBJ.put("ImageData", "0");
				dataArray.put(InvoiceOBJ);


				strBuilder.append("");

				// %-44s pads the order header to at least 44 characters and never cuts it.
				String mOrderInfoHeader = String.format("%-" + 44 + "s", ReceiptPrinter7.createHeader(mReceipt, sOrder, mAmountLength));
				strBuilder.append("" + mOrderInfoHeader);

				// The size check guards get(0). The customer block prints only when the first
				// customer has a phone number.
				if (sOrder.getCustomerList().size() > 0 && ((Customer) sOrder.getCustomerList().get(0)).getPhone().length() > 0) {
					strBuilder.append(ReceiptPrinter7.getLineData(mAmountLength));
					strBuilder.append(ReceiptPrinter7.getCustomerDetails(sOrder));
				}

				strBuilder.append(ReceiptPrinter7.getLineData(mAmountLength));
				String mItemNameHeading = "";
				String mItemDescValue = "";

				// tamil_nadu prints a three-column installment table, uppcl prints no items, and
				// AUM prints items without the heading row. All other cases print the heading, a
				// line and the items.
				if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {

					mItemNameHeading = createMultiPleLinePrintOutputforThreeColoumnTmc("S.No", "Period", "Amount", 4, mTaxLength, 10);
					strBuilder.append(mItemNameHeading);
					strBuilder.append(ReceiptPrinter7.getLineData(mAmountLength));


					// getTmcPaymentDetails must hold a JSON array. Any other content throws and
					// goes to the catch at line 565.
					JsonArray jsonArray = new JsonParser().parse(sOrder.getTmcPaymentDetails()).getAsJsonArray();
					// Each entry prints from the first key pair it has. Entries with none of the
					// three pairs print nothing, but they still use up an index, so serial numbers
					// can skip (1, 3, ...).
					for (int i = 0; i < jsonArray.size(); i++) {
						if (jsonArray.get(i).getAsJsonObject().has("InstallmentDesc") && jsonArray.get(i).getAsJsonObject().has("CollectValue")) {
							mItemDescValue = createMultiPleLinePrintOutputforThreeColoumnTmc((i + 1) + "", jsonArray.get(i).getAsJsonObject().get("InstallmentDesc").getAsString(), jsonArray.get(i).getAsJsonObject().get("CollectValue").getAsString(), 4, mTaxLength, 10);
							strBuilder.append(mItemDescValue);
						} else if (jsonArray.get(i).getAsJsonObject().has("InstallmentName") && jsonArray.get(i).getAsJsonObject().has("TotalAmount")) {
							mItemDescValue = createMultiPleLinePrintOutputforThreeColoumnTmc((i + 1) + "", jsonArray.get(i).getAsJsonObject().get("InstallmentName").getAsString(), jsonArray.get(i).getAsJsonObject().get("TotalAmount").getAsString(), 4, mTaxLength, 10);
							strBuilder.append(mItemDescValue);
						} else if (jsonArray.get(i).getAsJsonObject().has("ServiceName") && jsonArray.get(i).getAsJsonObject().has("ReceiptAmount")) {
							mItemDescValue = createMultiPleLinePrintOutputforThreeColoumnTmc((i + 1) + "", jsonArray.get(i).getAsJsonObject().get("ServiceName").getAsString(), jsonArray.get(i).getAsJsonObject().get("ReceiptAmount").getAsString(), 4, mTaxLength, 10);
							strBuilder.append(mItemDescValue);
						}
					}
				} else if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
					// no item list is printed for this municipal type
				} else {
					if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
						mItemDescValue = getProductListDetailsNew(mReceipt, ChainReceiptSync.getChainInfo(), sOrder, sOrder.getProductsList(), mTaxLength + 1, mItemNameLength, mItemNameLength, mLineLength, mQtyLength, mAmountLength == 31 ? 58 : 80);
						strBuilder.append(mItemDescValue);
					} else {

						mItemNameHeading = createItemHeading(mReceipt, mTaxLength, mItemNameLength, 8, 58);
						strBuilder.append(mItemNameHeading);
						strBuilder.append(ReceiptPrinter7.getLineData(mAmountLength));

						mItemDescValue = getProductListDetailsNew(mReceipt, ChainReceiptSync.getChainInfo(), sOrder, sOrder.getProductsList(), mTaxLength + 1, mItemNameLength, mItemNameLength, mLineLength, mQtyLength, mAmountLength == 31 ? 58 : 80);
						strBuilder.append(mItemDescValue);
					}
				}

				sTextOBJ.put("PrintDataType", "0");
				sTextOBJ.put("PrinterWidth", mAmountLength == 31 ? "32" : "48");
				sTextOBJ.put("IsCenterAligned", false);
				sTextOBJ.put("DataToPrint", strBuilder.toString().trim());
				sTextOBJ.put("ImagePath", "0");
				sTextOBJ.put("ImageData", "0");
				dataArray.put(sTextOBJ);

				StringBuilder mCartDetails = new StringBuilder();
				mCartDetails.append("");

				mCartDetails.append(ReceiptPrinter7.getLineData(mAmountLength));


				// tamil_nadu and AUM print no subtotal. Open bills get a subtotal only when tax
				// info is printed on the bill.
				if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM"))) {
					//remove sub total
				} else {
					if (!sOrder.isOpenBill()) {
						double mTotal = StringUtils.roundDouble(getItemSales(sOrder.getProductsList())[0], CommonUtils.ROUNDING_NUMBER);
						// Subtotal uses widths one smaller than the other rows. Narrow layout
						// gives 19 + 1 + 9 = 29 columns, against 20 + 1 + 10 = 31 for the rows
						// below. Wide layout gives 31 + 1 + 11 = 43, against 45.
						mCartDetails.append(String.format("%-" + (mLineLength - 1) + "s %" + (mQtyLength - 1) + "s\n",
								mReceipt.isShowSubTotal() ? "Subtotal(" + sOrder.getProductsList().size() + "Items)" : sOrder.getProductsList().size() + "Items",
								(mReceipt.isShowSubTotal() ? "" + StringUtils.displayDouble(StringUtils.roundDouble(mTotal, CommonUtils.ROUNDING_NUMBER)) : "")));
						// The returned string replaces the whole buffer after setLength(0), so the
						// subtotal line just appended survives only if it comes back in that
						// string.
						String mDiscountAndCharges = printDiscountAndCharges(mCartDetails.toString(), mLineLength, mQtyLength, sOrder.getProductsList());
						mCartDetails.setLength(0);
						mCartDetails.append(mDiscountAndCharges);
					} else if (mReceipt.isPrintTaxInfoOnBill()) {
						createTaxMapForOpenBill(sOrder.getOpenBill());
						String mNetAmountPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								sOrder.getProductsList().size() + " Items", StringUtils.displayDouble(StringUtils.roundDouble(sOrder.getNetBill(), CommonUtils.ROUNDING_NUMBER)));
						mCartDetails.append(mNetAmountPartial);
						// Open-bill tax rows are ten columns wider than the other rows: 30 + 1 +
						// 20 in the narrow layout.
						String mOpenBillTaxAndCharges = printOpenBillTaxAndCharges(mCartDetails.toString(), mLineLength + 10, mQtyLength + 10);
						mCartDetails.setLength(0);
						mCartDetails.append(mOpenBillTaxAndCharges);
					}
				}

				String mTaxPartial = "";
				if (mReceipt.isShowTaxSummary() && mReceipt.isPrintTaxInfoOnBill()) {
					mTaxPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total Tax", StringUtils.displayDouble(StringUtils.roundDouble(sOrder.getTaxes(), CommonUtils.ROUNDING_NUMBER)));
					mCartDetails.append(mTaxPartial);
				}
				if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
					// Rounding shows only when positive and only outside the municipal modes.
					// Negative or zero rounding is never printed.
					if (!AppPreferences.getEnablePunjabMunciple()&&sOrder.getRounding() > 0) {
						mCartDetails.append(String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								"Rounding", StringUtils.displayDouble(sOrder.getRounding())));
					}
				}

				mTextOBJ.put("PrintDataType", "0");
				mTextOBJ.put("PrinterWidth", "32");
				mTextOBJ.put("IsCenterAligned", false);
				mTextOBJ.put("DataToPrint", mCartDetails.toString().trim());
				mTextOBJ.put("ImagePath", "0");
				mTextOBJ.put("ImageData", "0");
				dataArray.put(mTextOBJ);


				String mGrandTotalPartial = "";
				StringBuilder mCartInfoGrandTotal = new StringBuilder();

				// AUM receipts print three blocks: paid amount, total bill amount from
				// getNetAmount, and outstanding amount. Other receipts print a single total from
				// getGrossBill.
				if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
					if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
						mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								"Paid Amount", StringUtils.displayDouble(sOrder.getGrossBill()));
					} else {
						mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								"Total Amount", StringUtils.displayDouble(sOrder.getGrossBill()));
					}
					mCartInfoGrandTotal.append(mGrandTotalPartial);
					if (!AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnablePunjabMunciple() || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
					} else {
						mCartInfoGrandTotal.append(ReceiptPrinter7.getLineData(mAmountLength));
					}

					sFooterOBJ.put("PrintDataType", "0");
					sFooterOBJ.put("PrinterWidth", "32");
					sFooterOBJ.put("IsCenterAligned", false);
					sFooterOBJ.put("DataToPrint", mCartInfoGrandTotal.toString().trim());
					sFooterOBJ.put("ImagePath", "0");
					sFooterOBJ.put("ImageData", "0");
					dataArray.put(sFooterOBJ);


					double billbal = sOrder.getNetAmount();
					mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total Bill Amt", StringUtils.displayDouble(billbal));

					StringBuilder mCartInfo = new StringBuilder();
					mCartInfo.append(mGrandTotalPartial);

					JSONObject tbalOBJ = new JSONObject();
					tbalOBJ.put("PrintDataType", "0");
					tbalOBJ.put("PrinterWidth", "32");
					tbalOBJ.put("IsCenterAligned", false);
					tbalOBJ.put("DataToPrint", mCartInfo.toString().trim());
					tbalOBJ.put("ImagePath", "0");
					tbalOBJ.put("ImageData", "0");
					dataArray.put(tbalOBJ);



					mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Outstanding Amt", StringUtils.displayDouble(sOrder.getOutstandingAmount()));

					StringBuilder mCartInfoOutStandingGrandTotal = new StringBuilder();
					mCartInfoOutStandingGrandTotal.append(mGrandTotalPartial);
					mCartInfoOutStandingGrandTotal.append(ReceiptPrinter7.getLineData(mAmountLength));

					outSTandingOBJ.put("PrintDataType", "0");
					outSTandingOBJ.put("PrinterWidth", "32");
					outSTandingOBJ.put("IsCenterAligned", false);
					outSTandingOBJ.put("DataToPrint", mCartInfoOutStandingGrandTotal.toString().trim());
					outSTandingOBJ.put("ImagePath", "0");
					outSTandingOBJ.put("ImageData", "0");
					dataArray.put(outSTandingOBJ);
				} else {
					mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total Amount", StringUtils.displayDouble(sOrder.getGrossBill()));
					mCartInfoGrandTotal.append(mGrandTotalPartial);

					// This branch is reached only for types other than AUM, so the separator line
					// is always appended here.
					if (!AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnablePunjabMunciple() || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
					} else {
						mCartInfoGrandTotal.append(ReceiptPrinter7.getLineData(mAmountLength));
					}
					sFooterOBJ.put("PrintDataType", "0");
					sFooterOBJ.put("PrinterWidth", "32");
					sFooterOBJ.put("IsCenterAligned", false);
					sFooterOBJ.put("DataToPrint", mCartInfoGrandTotal.toString().trim());
					sFooterOBJ.put("ImagePath", "0");
					sFooterOBJ.put("ImageData", "0");
					dataArray.put(sFooterOBJ);
				}

				StringBuilder strBuilderTaxSummary = new StringBuilder();
				String mTotalTaxValue = "";
				if (mReceipt.isShowTaxSummary() && mReceipt.isPrintTaxInfoOnBill()) {
					HashMap<String, Double> mTaxMap = new HashMap<String, Double>();
					mTaxMap = getIndividiualTaxAmount(sOrder.getProductsList());
					Set<String> mTTaxDetails = mTaxMap.keySet();

					if (mTTaxDetails.size() > 0) {

						mTotalTaxValue = String.format("%-" + (mTaxLength - 8) + "s %" + mItemNameLength + "s %10s\n",
								"Tax", "Taxable Amt", "Tax Value");
						strBuilderTaxSummary.append(mTotalTaxValue);
						strBuilderTaxSummary.append(ReceiptPrinter7.getLineData(mAmountLength) + "\n");

						HashMap<String, Double> mTaxSummaryMap = getTaxMapForSummary(sOrder.getProductsList());
						// A tax row prints only when its key is present in both maps. The %s
						// widths are minimums, so longer values widen a row instead of being cut.
						for (String key : mTTaxDetails) {

							if (mTaxSummaryMap.containsKey(key)) {
								mTotalTaxValue = String.format("%-" + (mTaxLength - 4) + "s %" + mItemNameLength + "s %10s\n",
										key, StringUtils.roundDouble(mTaxMap.get(key), CommonUtils.ROUNDING_NUMBER),
										StringUtils.roundDouble((mTaxSummaryMap.get(key)), CommonUtils.ROUNDING_NUMBER));
								strBuilderTaxSummary.append(mTotalTaxValue);
							}
						}
						strBuilderTaxSummary.append(ReceiptPrinter7.getLineData(mAmountLength) + "\n\n");
					}
				}

				// This block is added even when the tax summary is off. Its text is then empty.
				taxHeadingOBJ.put("PrintDataType", "0");
				taxHeadingOBJ.put("PrinterWidth", "32");
				taxHeadingOBJ.put("IsCenterAligned", false);
				taxHeadingOBJ.put("DataToPrint", strBuilderTaxSummary.toString().trim());
				taxHeadingOBJ.put("ImagePath", "0");
				taxHeadingOBJ.put("ImageData", "0");
				dataArray.put(taxHeadingOBJ);

				String mCartInfoPayment = "\n";
				mCartInfoPayment += getPaymentText(sOrder.getPaymentList(), mLineLength, mQtyLength, mAmountLength);

				// Tender and change lines need both a positive amount and the matching receipt
				// flag.
				if (sOrder.getCashTendered() > 0 && mReceipt.isShowTenderAmount()) {
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Tender Amount", StringUtils.roundDouble(sOrder.getCashTendered(), CommonUtils.ROUNDING_NUMBER));
				}

				if (sOrder.getChangeAmount() > 0 && mReceipt.isShowChangeAmount()) {
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + (mQtyLength - 3) + "s\n",
							"Change Back(Cash)", StringUtils.roundDouble(sOrder.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
				}

				if (CommonUtils.isLoyaltyDiscountAdded(sOrder.getProductsList())) {
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Loyalty Points Used ",
							CommonUtils.getLoyaltyPointsUsed(sOrder.getProductsList()) + "\n\n");
				}

				double mSave = getSavedAmount(sOrder.getProductsList());
				// The savings lines need a positive saving and the MRP flag. mSave goes through
				// %s, so it prints as Double.toString gives it, e.g. 12.5, not rounded.
				if (mSave > 0 && mReceipt.isShowTotalMRPSaving()) {
					mCartInfoPayment += "\n";
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total MRP",
							CommonUtils.getTotalMRP(sOrder.getProductsList()));
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"You Saved", mSave);

				}
				mCartInfoPayment += ReceiptPrinter7.getLineData(mAmountLength) + "\n\n";

				JSONObject paymentOBJ = new JSONObject();
				paymentOBJ.put("PrintDataType", "0");
				paymentOBJ.put("PrinterWidth", "32");
				paymentOBJ.put("IsCenterAligned", false);
				paymentOBJ.put("DataToPrint", mCartInfoPayment.trim());
				paymentOBJ.put("ImagePath", "0");
				paymentOBJ.put("ImageData", "0");
				dataArray.put(paymentOBJ);

				if (!StringUtils.isEmpty(mImagePath) && mReceipt.isShowImage() && mReceipt.isShowLogoInBottom()) {
					// logoOBJ is added at most once: the top block at line 95 requires
					// isShowLogoInBottom to be false, and this one requires it true. The QR and
					// barcode blocks below are split the same way.
					logoOBJ.put("PrintDataType", "1");
					logoOBJ.put("PrinterWidth", "32");
					logoOBJ.put("IsCenterAligned", true);
					logoOBJ.put("DataToPrint", "");
					logoOBJ.put("ImagePath", mImagePath);
					logoOBJ.put("ImageData", "0");
					dataArray.put(logoOBJ);
				}

				if (!StringUtils.isEmpty(mReceipt.getQrcode()) && mReceipt.isShowQrcodeInBottom()) {
					qrCodeOBJ.put("PrintDataType", "4");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", true);
					qrCodeOBJ.put("DataToPrint", mReceipt.getQrcode());
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);
				}

				if (!StringUtils.isEmpty(mReceipt.getBarcode()) && mReceipt.isShowBarcodeInBottom()) {

					barCodeOBJ.put("PrintDataType", "3");
					barCodeOBJ.put("PrinterWidth", "32");
					barCodeOBJ.put("IsCenterAligned", true);
					barCodeOBJ.put("DataToPrint", mReceipt.getBarcode());
					barCodeOBJ.put("ImagePath", "0");
					barCodeOBJ.put("ImageData", "0");
					dataArray.put(barCodeOBJ);
				}

				if (mReceipt.isPrintIRNQRCode() && !StringUtils.isEmpty(sOrder.getIRN())) {
					qrCodeOBJ.put("PrintDataType", "4");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", true);
					qrCodeOBJ.put("DataToPrint", sOrder.getIRN());
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);


					qrCodeOBJ.put("PrintDataType", "0");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", false);
					qrCodeOBJ.put("DataToPrint", "\n" + ReceiptPrinter7.getLineData(mAmountLength) + "\n");
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);
				}

				if (mReceipt.isPrintOrderIDBarcode()) {

					barCodeOBJ.put("PrintDataType", "3");
					barCodeOBJ.put("PrinterWidth", "32");
					barCodeOBJ.put("IsCenterAligned", true);
					barCodeOBJ.put("DataToPrint", sOrder.getOrderID());
					barCodeOBJ.put("ImagePath", "0");
					barCodeOBJ.put("ImageData", "0");
					dataArray.put(barCodeOBJ);

					JSONObject barOrderIDCodeOBJ = new JSONObject();
					barOrderIDCodeOBJ.put("PrintDataType", "0");
					barOrderIDCodeOBJ.put("PrinterWidth", "32");
					barOrderIDCodeOBJ.put("IsCenterAligned", true);
					barOrderIDCodeOBJ.put("DataToPrint", sOrder.getOrderID());
					barOrderIDCodeOBJ.put("ImagePath", "0");
					barOrderIDCodeOBJ.put("ImageData", "0");
					dataArray.put(barOrderIDCodeOBJ);
				}

				if (!StringUtils.isEmpty(AppPreferences.getEStoreUrl()) && mReceipt.isPrinteStoreUrl()) {
					stpreUrlOBJ.put("PrintDataType", "4");
					stpreUrlOBJ.put("PrinterWidth", "32");
					stpreUrlOBJ.put("IsCenterAligned", true);
					stpreUrlOBJ.put("DataToPrint", AppPreferences.getEStoreUrl());
					stpreUrlOBJ.put("ImagePath", "0");
					stpreUrlOBJ.put("ImageData", "0");
					dataArray.put(stpreUrlOBJ);
				}

				JSONObject mTextFooterOBJ = new JSONObject();
				String mFooter = "Thank you for visiting!\n";
				// The fixed thank-you line is used only when getFooter is empty.
				if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
					mFooter = ReceiptPrinter7.getFooter();
				}
				mTextFooterOBJ.put("PrintDataType", "0");
				mTextFooterOBJ.put("PrinterWidth", "32");
				mTextFooterOBJ.put("IsCenterAligned", true);
				// Other devices get two blank lines after the footer. The model matched at line 45
				// gets none.
				mTextFooterOBJ.put("DataToPrint", !CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? mFooter + "\n\n" : mFooter);
				mTextFooterOBJ.put("ImagePath", "0");
				mTextFooterOBJ.put("ImageData", "0");
				dataArray.put(mTextFooterOBJ);

				Chain mChain = ChainReceiptSync.getChainInfo();

				JSONObject headerObj = new JSONObject();
				headerObj.put("ApplicationId", mChain.getPineLabsApiKey());
				headerObj.put("UserId", "DemoPosUser");
				headerObj.put("MethodId", "1002");
				headerObj.put("VersionNo", "1.0");

				JSONObject mainObj = new JSONObject();
				// The reference is the current time in milliseconds, so two requests built in the
				// same millisecond share it.
				mainObj.put("PrintRefNo", System.currentTimeMillis());
				mainObj.put("SavePrintData", false);
				mainObj.put("Data", dataArray);

				mainOBJ.put("Header", headerObj);
				mainOBJ.put("Detail", mainObj);

				// The count is written before the request is handed off, so it goes up even if the
				// device never prints.
				OrderRepository.updateNumReceiptPrints(sOrder.getOrderID(), sOrder.getNumReceiptPrints());

				// Only these activity types receive the request. Any other activity still gets its
				// print count written at line 549, but nothing is sent.
				if (activity instanceof MainActivity) {
					((MainActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof OrderHistoryActivity) {
					((OrderHistoryActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof InprogressOrderHistoryActivity) {
					((InprogressOrderHistoryActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof CustomerListActivity) {
					((CustomerListActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof CreditInvoiceHistory) {
					((CreditInvoiceHistory) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof AdvanceSearchActivity) {
					((AdvanceSearchActivity) activity).sendPrintData(mainOBJ);
				}

			} catch (Exception e) {
				// Any failure, such as bad JSON or a missing value, ends the whole receipt. Only
				// the message is logged, and the caller is not told.
				ErrorHelper.LogD("Exception", e.getMessage());
			}
		}
	}



}
