package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.printcontent.c_2;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Receipt;
import java.util.LinkedHashMap;
import java.util.List;

public class ReceiptPrinter4 {

	/**
	 * Shared by every call in the process. The receipt path clears them at its start, so they hold
	 * data only for the most recent receipt being built.
	 */
	public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<String, Double>();

	public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<String, Double>() ;

	/**
	 * Builds the receipt for one order on the task executor and queues it on the printer. Unlike
	 * the summary reports, it runs even when the default printer is disabled, and it raises the
	 * order's print count.
	 */
	public static void watchData(final Activity context, final Order order) {
		String TAG = "TEST";
		ErrorHelper.LogD(TAG,"TESSTIN");

		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {

							// With a return of 5, quantityLength is 7 and the item column gets 19
							// - 7 = 12 characters.
							int quantityLength = ReceiptPrinter4.getQuantityLength(order.getProductsList(), 5) + 2;
							// the item column gets what the quantity column leaves of 19 characters
							int itemLength = 19 - quantityLength;
							int priceLength = 8;

							int maxCharLength = 58;

							// These shared static maps are cleared before any receipt line is
							// built, so sums left from an earlier receipt cannot leak into this
							// one.
							mCartAdditionalChargeAmount.clear();
							mCartTaxAmountOpenBill.clear();
							mCartTaxAmount.clear();
							mCartDiscountList.clear();

							List orderItemList = order.getProductsList();
							// The cache is cleared before any line is added, and only on devices
							// whose name contains "tormerix".
							if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
								ServiceManager.getInstence().getPrinter().cleanCache();
							}
							Receipt mReceiptInfo = ChainReceiptSync.getReceiptInfo();
							String start = "";

							if (mReceiptInfo != null && mReceiptInfo.getHeader() != null
									&& !StringUtils.isEmpty(mReceiptInfo.getHeader()))
								start = mReceiptInfo.getHeader() + "\n";
							else
								start = "";


							// This single text line object is reused for every text block.
							// Position and size carry over between adds, so each block sets the
							// position it needs before adding.
							e_2 printTextLine = new e_2();
							printTextLine.setType(0);

							Bitmap logo = CommonUtils.getImageBitmap(QBApp.getInstance());

							// The logo is printed here only when it is not set to the bottom. The
							// matching check after the totals prints it there, so it appears at
							// most once.
							if (mReceiptInfo.isShowImage()) {
								if (logo != null && CommonUtils.getResizedBitmap(logo, 300) != null) {
									if (!mReceiptInfo.isShowLogoInBottom()) {
										c_2 content = new c_2();
										content.setType(1);
										content.setPosition(1);

										content.setBitmap(BitmapColorUtils.switchColor(logo));


										ServiceManager.getInstence().getPrinter().addPrintLine(content);

										printTextLine.setContent("\n");
										ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
									}
								}
							}

							Bitmap bmp = null;

							// The top and bottom code blocks test opposite placement flags, so
							// each code prints in exactly one place when its text is non-empty.
							if (!StringUtils.isEmpty(mReceiptInfo.getQrcode()) && !mReceiptInfo.isShowQrcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(mReceiptInfo.getQrcode(),
										320, 120);
								c_2 bitmapContent1 = new c_2();
								bitmapContent1.setType(1);
								bitmapContent1.setPosition(1);
								bitmapContent1.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent1);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							if (!StringUtils.isEmpty(mReceiptInfo.getBarcode()) && !mReceiptInfo.isShowBarcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getRQBMP(mReceiptInfo.getBarcode(),
										220);

								c_2 bitmapContent = new c_2();
								bitmapContent.setType(1);
								bitmapContent.setPosition(1);
								bitmapContent.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							start = start + ReceiptPrinter7.getPrintingHeader(maxCharLength)  + "\n";
							if(order.isOpenBill())
								start = start +"Fixed Price Sale" +"\n";
							if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
								start = start + "Table: " + order.getTableName() + "\n";
							}
							start = start + ReceiptPrinter7.getReceiptHeading(order, mReceiptInfo) + "\n";

							// The invoice number needs three things: not isImark, a non-empty
							// number, and not hidden by the receipt settings.
							if(!StringUtils.isImark() && !StringUtils.isEmpty(order.getInvoiceNumber()))
							if(!mReceiptInfo.isHideInvoiceNoOnBill()) {
								start = start + "Invoice No." + order.getInvoiceNumber() + "\n";
							}
							String  fullLenData = ReceiptPrinter7.getLineData(30);

							start += fullLenData;
							// The print counter is raised in memory before any receipt text is
							// queued, but it is saved only at the persist call after every line is
							// added. An exception in between leaves the order object one higher
							// than what is stored.
							int numReceiptPrint = order.getNumReceiptPrints() + 1;
							order.setNumReceiptPrints(numReceiptPrint);
							printTextLine.setPosition(1);
							printTextLine.setSize(24);
							printTextLine.setContent(start.trim());
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							start = "";

							// The header is left-aligned and padded to at least 44 characters.
							start = start + String.format("%-44s", ReceiptPrinter7.createHeader(mReceiptInfo, order, 30));

							// Customer details are added only when the first customer has a
							// non-empty phone. An empty customer list skips this block.
							if (order.getCustomerList().size() > 0) {
								if (((Customer) order.getCustomerList().get(0)).getPhone().length() > 0) {
									start = start + ReceiptPrinter7.getCustomerDetails(order);
								}
							}
							start = start + fullLenData;

							String head = ReceiptPrinter4.createItemHeading(mReceiptInfo, itemLength, quantityLength, priceLength, maxCharLength);

							start = start + head + fullLenData;

							String items = start + ReceiptPrinter4.getProductListDetailsNew(mReceiptInfo, ChainReceiptSync.getChainInfo(), order, orderItemList, itemLength, quantityLength, priceLength,  20, 10, maxCharLength);

							items = items + fullLenData;
							printTextLine.setPosition(0);
							printTextLine.setContent(items.trim());
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							String totalAmount = ReceiptPrinter4.printBottomTotalAmount(mReceiptInfo, maxCharLength, 30, order, 20, 10);

							totalAmount += ReceiptPrinter4.getPaymentText(order.getPaymentList(), 20, 10, 30);


							totalAmount += fullLenData;
							printTextLine.setPosition(0);
							printTextLine.setContent(totalAmount.trim());
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							if (mReceiptInfo.isShowImage()) {
								if (logo != null && CommonUtils.getResizedBitmap(logo, 300) != null) {
									if (mReceiptInfo.isShowLogoInBottom()) {
										c_2 content = new c_2();
										content.setType(1);
										content.setPosition(1);

										content.setBitmap(BitmapColorUtils.switchColor(logo));


										ServiceManager.getInstence().getPrinter().addPrintLine(content);

										printTextLine.setContent("\n");
										ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
									}
								}
							}
							if (!StringUtils.isEmpty(mReceiptInfo.getQrcode()) && mReceiptInfo.isShowQrcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(mReceiptInfo.getQrcode(),
										320, 120);
								c_2 bitmapContent1 = new c_2();
								bitmapContent1.setType(1);
								bitmapContent1.setPosition(1);
								bitmapContent1.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent1);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							if (!StringUtils.isEmpty(mReceiptInfo.getBarcode()) && mReceiptInfo.isShowBarcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getRQBMP(mReceiptInfo.getBarcode(),
										220);

								c_2 bitmapContent = new c_2();
								bitmapContent.setType(1);
								bitmapContent.setPosition(1);
								bitmapContent.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							if (mReceiptInfo.isPrintIRNQRCode()) {
								if (!StringUtils.isEmpty(order.getIRN())) {
									bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(order.getIRN(),
											320, 120);
									c_2 bitmapContent1 = new c_2();
									bitmapContent1.setType(1);
									bitmapContent1.setPosition(1);
									bitmapContent1.setBitmap(BitmapColorUtils.switchColor(bmp));
									ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent1);
									// The IRN code is followed by a separator line so it stands
									// apart from what follows.
									printTextLine.setContent("\n" + ReceiptPrinter7.getLineData(30) + "\n");
									ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
								}
							}
							if (mReceiptInfo.isPrintOrderIDBarcode()) {

								bmp = com.tormerix.zxing.utils.c_2.getRQBMP(order.getOrderID(),
										220);

								c_2 bitmapContent = new c_2();
								bitmapContent.setType(1);
								bitmapContent.setPosition(1);
								bitmapContent.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
								// The order id is also printed as text under its barcode.
								printTextLine.setContent(order.getOrderID() + "\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}

							String footer = ReceiptPrinter7.getFooter() + ReceiptPrinter7.getLineData(30);
							// Three trailing newlines advance the paper after the footer.
							footer += "\n\n\n";

							printTextLine.setPosition(1);
							printTextLine.setContent(footer);
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							// The count is saved once all lines are queued but before printing
							// starts, so it counts a print even if the printer later reports an
							// error.
							OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
							if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
								// Printing is started only when the device name contains
								// "tormerix". On other devices the lines are queued here but
								// nothing begins printing. The listener callbacks are empty, so an
								// error code is not acted on.
								ServiceManager.getInstence().getPrinter().beginPrint(new OnPrinterListener() {
									@Override
									public void onStart() {

									}

									@Override
									public void onFinish() {


									}

									@Override
									public void onError(int i, String s) {

									}
								});
							} else if(CommonUtils.getManufacturerAndModelName().contains("tormerix")){

							}

						} catch (Exception e) {

							// Any failure ends the whole receipt, and it is only logged. The
							// caller is not told that nothing printed.
							ErrorHelper.LogD("Exception", e.getMessage());
						}

					}
				});
	}
	/**
	 * Builds a product sales summary for a date range and prints it off the calling thread.
	 */
	public static void watchDataProductSaleSummary(final Activity context, final List<ProductSalesItem> productSummaries,
			final String fromDate, final String toDate, final double totalRegularOrderQty,final String avgProducstQty, final String avgTransactionAmount, final String totalNcOrderQty, final String totalNcAmount, final String selectedBatch, String totalGrossProfit, int unsyncedOrders) {

		// This check runs on the calling thread, before any task is queued. When the default
		// printer is disabled, no report is built at all.
		if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
			return;


		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {

				if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
					ServiceManager.getInstence().getPrinter().cleanCache();
				}

				String header = ReceiptPrinter7.getPrintingHeader(58) + "\n";
				String startLine = header + ReceiptPrinter7.getLineData(30);

				// The title follows a preference setting. The rest of the layout is the same
				// either way.
				startLine = startLine + (AppPreferences.getEnablePunjabMunciple() ?  "Item wise collections" : "Product Sales Summary")+ "\n";
				startLine = startLine + fromDate + " to " + toDate + "\n";
				// The unsynced line appears only when the count is positive.
				if(unsyncedOrders>0)
					startLine = startLine +"Unsynced Orders: "+unsyncedOrders + "\n";
				if(!StringUtils.isEmpty(selectedBatch))
					startLine = startLine +"BatchID:"+selectedBatch + "\n";

				startLine += ReceiptPrinter7.getLineData(30);

				e_2 printTextLine = new e_2();
				printTextLine.setType(0);
				printTextLine.setPosition(1);

				printTextLine.setSize(24);
				printTextLine.setContent(startLine);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String Spaces = "%-";

				int itemLength = 7;
				int orderheadingquantity = 4;
				int soldItemPrice = 4;

				int totalprice = 3;

				// Widths are minimums, so "Avg Price" (9 characters) widens its width-4 column.
				// The heading comes to 7+1+9+1+4+1+5 = 28 characters, within the 30-character
				// separator.
				String head = String.format(Spaces +itemLength+"s %" + orderheadingquantity + "s %" + soldItemPrice + "s %"+totalprice+"s\n", "Item", "Avg Price", "Qty", "Total");
				head += ReceiptPrinter7.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(head);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String contextList = getProductSummaryList(ChainReceiptSync.getReceiptInfo(), productSummaries, 10, orderheadingquantity, soldItemPrice, 58);

				contextList += ReceiptPrinter7.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(contextList);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				Spaces = "%-";
				itemLength = 15;
				int itemLength1 = 14;

				// '%-15s %14s' gives exactly 30 characters when the label fits in 15. A longer
				// label such as "Total Regular Sales" (19) shifts the value right by the overflow.
				String header5data =  String.format(Spaces +itemLength+"s %" + itemLength1 + "s" + "\n", "Total Regular Qty", StringUtils.parseDouble(CommonUtils.removeLastFromDouble(totalRegularOrderQty)));

				header5data += String.format(Spaces +itemLength+"s %" + itemLength1 + "s" + "\n", "Total Regular Sales", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSummaries)));

				// NC lines are printed only when both the NC amount and the NC quantity parse
				// above zero.
				if(StringUtils.parseDouble(totalNcAmount) >0 && StringUtils.parseDouble(totalNcOrderQty) >0) {
					header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Total NC Qty", totalNcOrderQty);

					header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Total NC Sales", totalNcAmount);
				}

				header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Avg Product Qty", avgProducstQty);

				header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Avg Transaction Amount", avgTransactionAmount);

				header5data +=  String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Total Gross Profit", totalGrossProfit);

				header5data += ReceiptPrinter7.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(header5data);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);

				sendPrintWatchData();

			} catch (Exception e) {

				ErrorHelper.LogD("Exception", e.getMessage());
			}

		}
	});
}

	/**
	 * Builds a wastage summary for a date range and prints it off the calling thread.
	 */
	public static void watchDataDumpAndDamaage(final Activity context, final List<StockOutProduct> productSummaries,
												final String fromDate, final String toDate ) {
		// This follows the same rule as the sales summary: nothing is queued when the default
		// printer is disabled.
		if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
			return;
		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {

				if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
					ServiceManager.getInstence().getPrinter().cleanCache();
				}

				String header = ReceiptPrinter7.getPrintingHeader( 58) + "\n";
				String startLine = header + ReceiptPrinter7.getLineData(30);

				startLine = startLine + "Wastage Summary\n";
				startLine = startLine + fromDate + " to " + toDate + "\n";

				startLine = startLine + ReceiptPrinter7.getLineData(30);

				e_2 printTextLine = new e_2();
				printTextLine.setType(0);
				printTextLine.setPosition(1);

				printTextLine.setSize(24);
				printTextLine.setContent(startLine);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String Spaces = "%-";

				int itemLength = 14;
				int soldItemPrice = 14;


				// 14 + 1 + 14 = 29 characters, one short of the separator width.
				String head = String.format(Spaces +itemLength+"s %" + soldItemPrice + "s" + "\n", "Item", "Qty");
				head += ReceiptPrinter7.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(head);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String contextList = getDumpAndDamageList( ChainReceiptSync.getReceiptInfo(), productSummaries, 16, 6, 7, 58);

				contextList += ReceiptPrinter7.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(contextList);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				Spaces = "%-";
				itemLength = 15;
				int itemLength1 = 14;

				// This counts list entries, not the summed quantity of the wasted items.
				String header5data =  String.format(Spaces +itemLength+"s %" + itemLength1 + "s" + "\n", "Total Item", productSummaries.size());

				header5data += ReceiptPrinter7.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(header5data);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);

				// Unlike the receipt, this starts printing with no device check and no listener,
				// so completion and errors go unreported.
				ServiceManager.getInstence().getPrinter().beginPrint(null);

			} catch (Exception e) {

				ErrorHelper.LogD("Exception", e.getMessage());
			}

		}
	});
}

}
