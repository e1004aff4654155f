package com.ixvefen.application.mpos.utils;

import android.os.Build;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.ReservationAttribute;
import com.ixvefen.application.mpos.models.Tax;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ProductRepository {

	/**
	 * These maps are static and shared. printBottomTotalAmount prints their entries in insertion
	 * order, one line per key.
	 */
	public static LinkedHashMap<String,Double> mCartAdditionalChargeAmount = new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String,Double> mCartTaxAmountOpenBill= new LinkedHashMap<String, Double>();
	public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();
    /**
     * Maps a bundle sub ID to the child items printed under that bundle.
     */
    public static HashMap<Integer,List<OrderItem>> productBundleMap = new HashMap<>();

public static String printComboData(Receipt receipt ,int printerWiSize ,OrderItem orderItem, int characterForColum1,
		int characterForColum2, int characterForColum3) {

	String productData = "";

	if (orderItem.getProductType() != null && orderItem.getProductType().equalsIgnoreCase("COMBO")
			&& orderItem.getComboProductsList() != null && orderItem.getComboProductsList().size() > 0) {

		for (OrderItem2 comboProduct : orderItem.getComboProductsList()) {
			String productName = comboProduct.getComboProductName();
			// Printed quantity is the parent quantity times the per-combo quantity, e.g. 2 combos
			// holding 3 units each print 6.
			String productQuantity = PrintUtils.removeLastFromDouble(orderItem.getQuantityOrdered() * comboProduct.getQuantity());
			String productPrice = "";
			if (receipt != null && receipt.isprintComboProductPrice()) {
				productPrice = PrintUtils
						.removeLastFromDouble(comboProduct.getSellingPrice());
			}
			// On 80-wide paper the four-column layout leaves the second column empty, and the
			// width arguments go in the order 1, 3, 2, 3.
			if (printerWiSize == 80) {
				productData = productData
						+ createMultiPleLinePrintOutputForFourColoumn("  ",
						productName, "", productQuantity, productPrice,
						characterForColum1, characterForColum3,
						characterForColum2, characterForColum3);
			} else {
				productData = productData
						+ createMultiPleLinePrintOutputforThreeColoumn("  ",
						productName, productQuantity, productPrice,
						characterForColum1, characterForColum2,
						characterForColum3);
			}
			if(comboProduct.getModifierArrayList()!=null) {
				for (Modifier modifier : comboProduct.getModifierArrayList()) {
					if (printerWiSize == 80) {
						// Modifier price is scaled by both quantities, e.g. 10 × 3 per combo × 2
						// combos prints 60.
						productData = productData
								+ createMultiPleLinePrintOutputForFourColoumn("  ",
								modifier.getModifierName(), "", "", StringUtils
										.displayDouble(modifier.getModifierPrice() * comboProduct.getQuantity() * orderItem.getQuantityOrdered()),
								characterForColum1, characterForColum3,
								characterForColum2, characterForColum3);
					} else {
						productData = productData
								+ createMultiPleLinePrintOutputforThreeColoumn("  ",
								modifier.getModifierName(), "", StringUtils
										.displayDouble(modifier.getModifierPrice() * comboProduct.getQuantity() * orderItem.getQuantityOrdered()),
								characterForColum1, characterForColum2,
								characterForColum3);
					}

				}
			}
		}
	}

	if (orderItem.getProductType() != null && orderItem.getProductType().equalsIgnoreCase("BUNDLE")) {

		// Bundle children come from productBundleMap keyed by the item's bundle sub ID, so that
		// map has to be filled before printing.
		for (OrderItem comboProduct : productBundleMap.get(orderItem.getBundleSubID())) {
			String productName = comboProduct.getProductName();
			String productQuantity = PrintUtils.removeLastFromDouble(comboProduct.getQuantityOrdered());

			if (printerWiSize == 80) {
				// On 80-wide paper bundle children use three columns, with the first widened by
				// column 3's width and the price column left blank.
				productData = productData
						+ createMultiPleLinePrintOutputforThreeColoumn("  ",
						productName, productQuantity, "",
						characterForColum1 + characterForColum3, characterForColum2,
						characterForColum3);
			} else {
				productData = productData
						+ createMultiPleLinePrintOutputforThreeColoumn("  ",
						productName, productQuantity + " ", "",
						characterForColum1, characterForColum2,
						characterForColum3);
			}
		}
	}

	return productData;
}

	public static String additionalData(Receipt receipt,int printerWiSize ,OrderItem orderItem, int characterForColum1,
	int characterForColum2,
			int characterForColum3, int characterForColum4, int characterForColum5) {

		String extraData = "";
		// Promotional products get no discount, tax or item total lines.
		if (!orderItem.getIsPromotionalProduct()) {
			if (receipt != null && receipt.isShowDiscountOnProduct() && orderItem.getDiscountValues() > 0) {
				for (Discount discount : orderItem.getDiscounts()) {
					extraData = extraData + createMultiPlinePrintOutputforTwoColoumn(
							"   " + discount.getDiscountName(),
							StringUtils.displayDouble(StringUtils.roundDouble(
									discount.getDiscountPrice(),
									CommonUtils.ROUNDING_NUMBER)), characterForColum4,
							characterForColum5);

					if (!StringUtils.isEmpty(discount.getDiscountRemarks())) {
						extraData = extraData + discount.getDiscountRemarks() + "\n";
					}
				}
			}

			if (receipt != null && receipt.isShowProductWiseTaxes() &&
					receipt.isPrintTaxInfoOnBill()) {
				if (orderItem.getOrderTaxList() != null && orderItem.getOrderTaxList().size() > 0) {
					// Taxable value is base price × quantity − discount, e.g. 100 × 2 − 20 = 180.
					extraData = extraData
							+ createMultiPlinePrintOutputforTwoColoumn("   Taxable Val",
							StringUtils.displayDouble(StringUtils.roundDouble(
									(orderItem.getProductBasePrice() * orderItem
											.getQuantityOrdered())
											- orderItem.getDiscountValues(),
									CommonUtils.ROUNDING_NUMBER)), characterForColum4,
							characterForColum5);

				}

				for (Tax tax : orderItem.getOrderTaxList()) {
					// Zero-valued taxes are skipped, and a non-empty bill name replaces the tax
					// name.
					if (tax.getTaxValue() > 0) {
						String tempTaxName = tax.getTaxName();
						if (!StringUtils.isEmpty(tax.getNameOnBill())) {
							tempTaxName = tax.getNameOnBill();
						}
						extraData = extraData + createMultiPlinePrintOutputforTwoColoumn("   "
								+ tempTaxName,
								StringUtils.displayDouble(tax.getTaxValue()), characterForColum4,
								characterForColum5);
					}
				}


			}


			// Item Total is printed whenever the tax header or any discount line above was
			// printed. These conditions mirror those blocks.
			if( (receipt != null && receipt.isShowProductWiseTaxes() &&
					receipt.isPrintTaxInfoOnBill() && orderItem.getOrderTaxList() != null && orderItem.getOrderTaxList().size() > 0)
                || (receipt != null && receipt.isShowDiscountOnProduct() && orderItem.getDiscountValues() > 0)){
				extraData = extraData + createMultiPlinePrintOutputforTwoColoumn("   Item Total",
						StringUtils.displayDouble(StringUtils.roundDouble((
										orderItem.getProductValue()),
										CommonUtils.ROUNDING_NUMBER)),
						characterForColum4, characterForColum5);

			}
		}
		return extraData;
	}

	public static String getExtraValueForProduct(OrderItem orderItem, Receipt receipt,int characterForColum1,
	int characterForColum2,
							  int characterForColum3){

		String itemName = "";

		// The Imark branch takes precedence and prints "Rate" from the base price. It does not
		// need an MRP value, unlike the MRP branch.
		if(StringUtils.isImark() && receipt != null && receipt.isShowMRP() && !orderItem.getIsPromotionalProduct()){
			itemName = "  Rate: " + StringUtils.displayDouble(orderItem.getProductBasePrice()) + "\n";
		}
		else if(receipt != null && receipt.isShowMRP() && !orderItem.getIsPromotionalProduct()
				&& !StringUtils.isEmpty(orderItem.getMRP())){
			itemName = "  MRP: " + StringUtils.displayDouble(orderItem.getMRP()) + "\n";
		}


		if(receipt != null && receipt.isShowProductSize() && !StringUtils.isEmpty(orderItem.getVariantName())){
			itemName = itemName + "  Size: " + orderItem.getVariantName()+ "\n";
		}

		if(receipt != null && receipt.isShowProductHsnSacCode() && !StringUtils.isEmpty(orderItem.getHSNOrSACCode())){
			itemName = itemName + "  HSN/SAC Code: " + orderItem.getHSNOrSACCode() + "\n";
		}

		if(receipt != null && receipt.isShowProductBarcode() && !StringUtils.isEmpty(orderItem.getBarcode())){
			itemName = itemName + "  Barcode: " + orderItem.getBarcode() + "\n";
		}

        StringBuilder attributeValue = new StringBuilder();

		if (orderItem.getAttributes() != null
				&& orderItem.getAttributes().size() > 0) {
			for (CustomAttributes attributes : orderItem.getAttributes()) {
				// Only attributes flagged for printing, in the STOCK category and with a value are
				// listed.
				if (attributes.getPrintOnBill() > 0
						&& attributes.getCategory().equals("STOCK")
						&& !StringUtils.isEmpty(attributes.getAttibuteValue())) {
                    attributeValue.append("  "+attributes.getName() + ": " + attributes.getAttibuteValue() + "\n");
                }
            }
        }

            // The attribute block is followed by one extra blank line.
            if(!StringUtils.isEmpty(attributeValue.toString())){
            itemName = itemName + attributeValue.toString()+ "\n";
        }


		// The billing user line needs both the app preference and the receipt flag.
		if(AppPreferences.getShowBillingUserOnProduct(QBApp.getInstance())
				&& receipt.isShowBillingUser()){
			itemName = itemName + "  "+orderItem.getBillingUsername()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getKotRemarks())){
			itemName = itemName  + "  Remarks: "+ orderItem.getKotRemarks()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getImeiNumber())){
			itemName = itemName + "   IMEI: "+ orderItem.getImeiNumber()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getSerialNumber())){
			itemName = itemName + "  Sno.: "+ orderItem.getSerialNumber()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getProductGroupBarcode())){
			itemName = itemName + "  P.G.Barcode.: "+ orderItem.getProductGroupBarcode()+ "\n";
		}

		itemName = itemName + printReservationData(orderItem, characterForColum1, characterForColum2, characterForColum3);
		return  itemName;
	}


	public static String printReservationData(OrderItem item, int characterForColum1,
											   int characterForColum2, int characterForColum3){
		String reservationString = "";
		if(AppPreferences.getEnableEcomReservtion() &&
				item.getReservationList().size() > 0){
			for(ReservationAttribute attribute : item.getReservationList()){
				// Booking IDs are comma-separated, and each ID gets its own full block, so "A1,A2"
				// prints the date, time and guest lines twice.
				String[] strings = attribute.getBookingIDs().split(",");
				List<String> bookingList = Arrays.asList(strings);
				for(String booking  : bookingList) {
					reservationString = reservationString + "Booking ID:" +
							booking + "\n";
					reservationString = reservationString + "Date: " +
							attribute.getSlotDay() + " " +
							CommonUtils.changeDateFormatNew(attribute.getSlotDate()) + "\n";
					reservationString = reservationString + "Time: " +
							CommonUtils.changeTimeFormatIn12hours(attribute.getSlotStartTime()) +
							" to " +
							CommonUtils.changeTimeFormatIn12hours(attribute.getSlotEndTime()) + "\n";
					// Division binds before concatenation, so this prints guests per ticket, e.g.
					// 6 guests over 3 tickets prints 2.
					reservationString = reservationString + "Guest: " +
							StringUtils.parseInt(attribute.getGuestCount()) / attribute.getTicketCount() + "\n";
					// The separator spans the combined width of all three columns.
					reservationString = reservationString + PrintUtils.getLineData(characterForColum3
							+ characterForColum2 + characterForColum1);
				}
			}

		}

		return reservationString;
	}

	/**
	 * Print tax info on Bill
	 * @param receipt
	 * @param orderItemList
	 * @param printerWiseSize
	 * @param characterForColum1
	 * @param characterForColum2
	 * @param printerWiSize
	 * @return
	 */

	public static String printTaxSummaryDetail(Receipt receipt, List<OrderItem> orderItemList,
											   int printerWiseSize,
											   int characterForColum1, int characterForColum2,
											   int printerWiSize) {
		String bValue = "";
		// printerWiseSize sets the separator width, and printerWiSize only selects the 80-wide
		// header offsets.
		if (receipt.isShowTaxSummary() && receipt.isPrintTaxInfoOnBill()) {
			HashMap<String, Double> tempmap = new HashMap<>();
			HashMap<String, Double> individiualTaxAmount = getIndividiualTaxAmount(orderItemList);
			Set<String> set = individiualTaxAmount.keySet();
			HashMap<String, Double> tempMap2 = getTaxMapForSummary(orderItemList);

			// The header and closing separator print only when both maps have entries, so an order
			// without taxes adds nothing.
			if (set.size() > 0 && tempMap2.size() > 0) {
				// Header widths differ from row widths: column 1 is reduced by 12 on 80-wide paper
				// and 14 otherwise, while rows use 10.
				bValue = bValue + createMultiPleLinePrintOutputforThreeColoumn2("Tax", "Taxable Amt", "Tax Value",
						characterForColum1 - (printerWiSize == 80 ? 12 : 14), 8, characterForColum2);

				bValue = bValue + PrintUtils.getLineData(printerWiseSize);

			}
			// Rows appear only for tax names present in both maps. HashMap iteration gives no
			// fixed row order.
			for (String key : set) {
				if (tempMap2.containsKey(key)) {
					bValue = bValue + createMultiPleLinePrintOutputforThreeColoumn2(key,
							StringUtils.displayDouble(StringUtils.roundDouble(individiualTaxAmount.get(key), CommonUtils.ROUNDING_NUMBER)),
							StringUtils.displayDouble(StringUtils.roundDouble(tempMap2.get(key), CommonUtils.ROUNDING_NUMBER)),
							characterForColum1 - 10, 10, characterForColum2);
				}
			}

			if (set.size() > 0 && tempMap2.size() > 0) {
				bValue = bValue + PrintUtils.getLineData(printerWiseSize);
			}
		}
		return bValue;
	}

	public static String printLoyaltySummaryDetails(List<OrderItem> orderItemList, int printerWiseSize, int characterForColum1
			, int characterForColum2, int printerWiSize) {

		Discount discount = null;
		for (OrderItem item : orderItemList) {
			if (item.getAppliedDiscount() != null && item.getAppliedDiscount().size() > 0) {
				for (Discount discount1 : item.getAppliedDiscount()) {
					// The discount is matched by name, and the last match across all items wins.
					if (discount1.getDiscountName().equalsIgnoreCase("Loyalty Discount")
							|| discount1.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
						discount = discount1;
					}
				}
			}
		}

		String loyaltyString = "";

		if (discount != null) {
			if (discount.getLoyaltyPointsUsed() > 0) {

				// The summary prints only when points were both redeemed and left over.
				if (discount != null && discount.getLoyaltyPointsUsed() > 0 && discount.getLoyaltyPointsBalance() > 0) {
					loyaltyString = "Loyalty Points" + "\n";

					loyaltyString = loyaltyString + createMultiPleLinePrintOutputforThreeColoumn2("Available", "Redeemed", "Balance",
							characterForColum1 - (printerWiSize == 80 ? 13 : 11), 8, characterForColum2);

					loyaltyString = loyaltyString + PrintUtils.getLineData(printerWiseSize);

					// Available is redeemed plus balance, e.g. 50 redeemed and 150 left prints
					// 200.
					loyaltyString = loyaltyString + createMultiPleLinePrintOutputforThreeColoumn2("" + (discount.getLoyaltyPointsUsed() + discount.getLoyaltyPointsBalance()),
							"" + discount.getLoyaltyPointsUsed(), "" + discount.getLoyaltyPointsBalance(),
							characterForColum1 - (printerWiSize == 80 ? 13 : 11), 8, characterForColum2);

					loyaltyString = loyaltyString + PrintUtils.getLineData(printerWiseSize);

				}
			}
		}
		return loyaltyString;
	}

	public static String printBottomTotalAmount(Receipt receipt, int printerWiSize, int printerWiseSize,
												 Order order, int characterForColum1, int characterForColum2) {

		String totalAmount = "";


		if (!order.isOpenBill()) {
			// Item count and totals come from the bundle-wise list: values[0] is the subtotal and
			// values[1] the total quantity.
			List<OrderItem> tempOrderList = createBundleWiseData(order.getProductsList());
			Double[] values = getItemSales(order.getProductsList(), tempOrderList);
			 totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(
					createBundleWiseData(order.getProductsList()).size()
							+ " Items(" + CommonUtils.removeLastFromDouble(values[1]) + " "+ receipt.getQtyHeading()+")",
					receipt.isShowSubTotal() ?
							"" + StringUtils.displayDouble(Double.valueOf(StringUtils.roundDouble(
									(values[0]), CommonUtils.ROUNDING_NUMBER))) : "",
					characterForColum1, characterForColum2);

			for (String key : mCartDiscountList.keySet()) {
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(key,
						"(-)"+ StringUtils.displayDouble(StringUtils.roundDouble(
								mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER)),
						characterForColum1, characterForColum2);
			}


			// Taxable and non-taxable amounts print only for Imark with VAT registration and a
			// non-zero tax.
			if (StringUtils.isImark() && order.getTaxes() > 0
					&&  AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")){
				Double[] vatAmountNonVatableAmount = getVatAndNonVatebleAmount(order.getProductsList());
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Taxable Amount",
						"" + StringUtils.roundDouble((vatAmountNonVatableAmount[0]), CommonUtils.ROUNDING_NUMBER),
						characterForColum1, characterForColum2);
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Non Taxable Amount",
						"" + StringUtils.roundDouble((vatAmountNonVatableAmount[1]), CommonUtils.ROUNDING_NUMBER),
						characterForColum1, characterForColum2);
			}

			for (String key : mCartAdditionalChargeAmount.keySet()) {
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(key,
						StringUtils.displayDouble(StringUtils
										.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER)),
								characterForColum1, characterForColum2);
			}
		}
		else {
			
			 // This call must run before the loop below reads mCartTaxAmountOpenBill.
			 createTaxMapForOpenBill(order.getOpenBill());
			 totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(
					 order.getProductsList().size() + " Items",
						 StringUtils.displayDouble
						 (StringUtils.roundDouble((order.getNetBill()),
								 CommonUtils.ROUNDING_NUMBER)),
								 characterForColum1, characterForColum2);

			
		for (String key : mCartTaxAmountOpenBill.keySet()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(key,StringUtils.displayDouble(StringUtils.roundDouble(
					mCartTaxAmountOpenBill.get(key), CommonUtils.ROUNDING_NUMBER)),
					characterForColum1, characterForColum2);
			}		
			
		}

		if (StringUtils.isImark() && order.getTaxes() == 0
				&&  AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {

				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("VAT",
						StringUtils.displayDouble(order.getTaxes()),
						characterForColum1, characterForColum2);
		}

		if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Rounding",
					StringUtils.displayDouble(order.getRounding()),
					characterForColum1, characterForColum2);
		}
		totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Total Amount",
				StringUtils.displayDouble(order.getGrossBill()),
				characterForColum1, characterForColum2);

		// The words line needs API level 24 or higher. The total passes through displayDouble
		// first, so the words match the printed figure.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && StringUtils.isImark()){
			totalAmount = totalAmount + "(" + CustomerDetailsFragment.NumberToWords
					.toWords(StringUtils.parseDouble(StringUtils.displayDouble(order.getGrossBill())), "en", "US") + " only)\n";
		}

		// Card balance is shown only when the first payment is of type PAYMENT_MYSQUARE.
		if (order.getPaymentList() != null && order.getPaymentList().size() > 0
				&& order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Card Balance",
					StringUtils.displayDouble(order.getCardBalance()),
					characterForColum1, characterForColum2);
		}

		if (order.getCashTendered() > 0 && receipt.isShowTenderAmount()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Tender Amount",
					StringUtils.displayDouble(order.getCashTendered()),
					characterForColum1, characterForColum2);
		}
		if (order.getChangeAmount() > 0 && receipt.isShowChangeAmount()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Change Amount",
					StringUtils.displayDouble(order.getChangeAmount()),
					characterForColum1, characterForColum2);
		}

		double mrpTotal = getSavedAmount(order.getProductsList());
		// Total MRP and savings print only when something was saved and the receipt enables it.
		if (mrpTotal > 0 && receipt.isShowTotalMRPSaving()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Total MRP"
					, ""+CommonUtils.getTotalMRP(order.getProductsList()), characterForColum1, characterForColum2);

			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("You Saved"
					, ""+mrpTotal , characterForColum1, characterForColum2);
		}

		// This separator ends the totals block, and the loyalty and tax summaries follow it.
		totalAmount = totalAmount + PrintUtils.getLineData(printerWiseSize);

		if(CommonUtils.isLoyaltyDiscountAdded(order.getProductsList()))
			totalAmount = totalAmount+printLoyaltySummaryDetails(order.getProductsList(),printerWiseSize,characterForColum1
			, characterForColum2,printerWiSize);

		totalAmount = totalAmount + printTaxSummaryDetail(receipt, order.getProductsList(),printerWiseSize,characterForColum1
				, characterForColum2,printerWiSize);

		return totalAmount;
	}


}
