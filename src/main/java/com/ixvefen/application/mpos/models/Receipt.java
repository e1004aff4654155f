/*
 * A mutable, serializable settings object that controls what goes on a printed receipt: which
 * sections, codes and product details to show, and which text to use for headings and labels.
 * Every field starts from a declared default. Callers can change fields through the typed setters,
 * or through setField, which takes a key string and a raw string value, converts the value where
 * needed and passes it to the matching setter. Unknown keys leave the object unchanged. Repeated
 * keys overwrite each other, so the last value applied wins.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;

import com.ixvefen.application.mpos.error.StringUtils;

/**
 * A plain holder of values with no checks between fields, so any combination of flags can be
 * stored. The fields have package-private access, so code in the same package can bypass the
 * setters and read or write them directly.
 */
public class Receipt implements Serializable{
    /**
     * Company name, brand name, store name and store address print by default. Images, codes,
     * company address and the tax and registration numbers start switched off.
     */
    boolean showImage = false, showQrCode = false, showBarcode = false, showCompanyName = true, 
            showBrandName = true, showStoreName = true, showCompanyAddress = false, showStoreAddress = true, 
            showTinNumber = false, showCinNumber = false, showGSTNumber = false;
    
    /**
     * Text settings start as empty strings rather than null, except receiptHeading. The setters
     * store whatever they are given, so null only appears if a caller passes it in.
     */
    String header = "", footer = "", receiptHeading = "Tax Invoice", qrcode= "", barcode="",  imageType = "";
    
      //indicate whether to show contact number in print
    boolean showContactInfo = true;
    
      //either show billing address in print
    boolean showCustomerBillingAddress = false;
    
     //either show shipping address in print
    boolean showCustomerShippingAddress = true;
    	
     //either show print barcode/qrcode on bottom background 
    boolean printLogoInBottom = false, printBarcodeInBottom = false, printQrcodeInBottom = false;
    			
        //to carry stored imager location 
    String imageLocation = "";
    	
    	//chain id on which template is saved
    int chainID = -1;
    
    /**
     * Controls whether each product line carries its own barcode. It is set through the
     * "showProductBarcode" key.
     */
    boolean showProductBarcode = false;
    
    /**
     * Per-product size and HSN/SAC code flags. Both start false and have separate setField keys.
     */
    boolean showProductSize = false, showProductHsnSacCode = false;
    
    /**
     * No initializer, so this starts false by the Java field default, the same as the explicitly
     * initialized flags around it.
     */
    boolean showMRP;
    /**
     * Like showMRP, this starts false by the Java default. The "showProductSKU" key toggles it.
     */
    boolean showProductSKU;
    
    boolean showPrintTime = false;

    boolean showBillingUser = false;
    
    /**
     * Flag read through isShowItemPriceIncludesTaxes. It is independent of the tax summary and
     * product-wise tax flags below.
     */
    boolean showItemPriceIncludesTaxes = false;
    
    boolean showOrderType = false;
    
    /**
     * One of the few item-section flags that defaults to true, alongside showTotalMRPSaving,
     * showChangeAmount, showQtyInReceipt and printTaxInfoOnBill.
     */
    boolean showSubTotal = true;
    
    /**
     * Can be written through setField or setRemoveImage. The only other place it is touched here
     * is its initializer.
     */
    boolean removeImage = false;
    
    boolean showTotalMRPSaving = true;
    
    /**
     * Change amount prints by default, while the tender amount on the next field does not. The two
     * are switched separately.
     */
    boolean showChangeAmount = true;

    boolean showTenderAmount = false;
    
    boolean showProductWiseTaxes = false;
    
    /**
     * Independent per-item identifier flags. Turning one on leaves the other as it was.
     */
    boolean printImeiNumber = false;
    boolean printSerialNumber = false;
    
    boolean printGroupBarcode = false;
    
    boolean showTaxSummary = false;
    
    boolean printeStoreUrl = false;

    boolean printComboProductPrice = false;

    /**
     * Stored independently of showQrCode, printInvoiceQRCode, printZatcaQrCode and printIRNQRCode.
     * Nothing in this class stops several QR options from being enabled together.
     */
    boolean enableDynamicQRCode = false;

    boolean printInvoiceQRCode = false;

    boolean hideInvoiceNoOnBill = false;

    boolean showDiscountOnProduct = false;

    boolean printZatcaQrCode = false;

    /**
     * Starts true, unlike the other print options nearby, so tax information appears until it is
     * turned off.
     */
    boolean printTaxInfoOnBill = true;
    boolean printIRNQRCode = false;
    boolean printOrderIDBarcode = false;
    /**
     * Empty by default. Set through the "duplicateInvoiceLabel" key or its setter, and stored
     * verbatim.
     */
    String duplicateInvoiceLabel = "";
    String taxNumberLabel="";
    /**
     * Default column headings for the item table. Each can be replaced through setField with
     * "productNameHeading", "qtyHeading" or "priceHeading".
     */
    String productNameHeading = "Item", qtyHeading = "Qty", priceHeading = "Amount";
    /**
     * Quantity is shown by default. printWeightInProductsQty is kept as a separate flag.
     */
    boolean showQtyInReceipt = true;
    boolean printWeightInProductsQty = false;
    /**
     * Defaults to "Bill". The "orderIDLabel" key or setOrderIDLabel replaces it with the given
     * string as is.
     */
    String orderIDLabel = "Bill";

    /**
     * Applies one setting by name, typically while loading stored key/value pairs. Boolean keys go
     * through StringUtils.parseBoolean, chainID goes through StringUtils.parseInt, and text keys
     * are stored unchanged. For example, setField("showMRP", value) parses value and calls
     * setShowMRP, while setField("footer", value) calls setFooter(value) directly.
     */
    public void setField(String field, String value) {
        // Keys are matched exactly and case-sensitively. "ShowMRP" would fall through to default.
        // Because this is a switch on a String, a null field throws a NullPointerException before
        // any case is checked.
        switch (field) {
            case "showImage":
                setShowImage(StringUtils.parseBoolean(value));
                break;
            case "showBarcode":
                setShowBarcode(StringUtils.parseBoolean(value));
                break;
            case "showQrCode":
                setShowQrCode(StringUtils.parseBoolean(value));
                break;
            case "showContactInfo":
                setShowContactInfo(StringUtils.parseBoolean(value));
                break;
            case "showCompanyName":
                setShowCompanyName(StringUtils.parseBoolean(value));
                break;
            case "showTinNumber":
                setShowTinNumber(StringUtils.parseBoolean(value));
                break;
            case "showCompanyAddress":
                setShowCompanyAddress(StringUtils.parseBoolean(value));
                break;
            case "showGSTNumber":
                // The key "showGSTNumber" matches the field name, but the accessor pair is
                // setShowGstNo and isShowGstNo. Callers must use the key spelling here.
                setShowGstNo(StringUtils.parseBoolean(value));
                break;
            case "showBrandName":
                setShowBrandName(StringUtils.parseBoolean(value));
                break;
            case "showStoreName":
                setShowStoreName(StringUtils.parseBoolean(value));
                break;
            case "showCinNumber":
                setShowCinNumber(StringUtils.parseBoolean(value));
                break;
            // Text keys skip any parsing. The raw value, including null or whitespace, replaces
            // the current header.
            case "header":
                setHeader(value);
                break;
            case "receiptHeading":
                setReceiptHeading(value);
                break;
            case "showChangeAmount":
                setShowChangeAmount(StringUtils.parseBoolean(value));
                break;
            case "footer":
                setFooter(value);
                break;
            case "showStoreAddress":
                setShowStoreAddress(StringUtils.parseBoolean(value));
                break;
            case "barcode":
                setBarcode(value);
                break;
            case "qrcode":
                setQrcode(value);
                break;
            case "chainID":
                // The only numeric key. Its result depends entirely on StringUtils.parseInt, and
                // it overwrites the -1 default.
                setChainID(StringUtils.parseInt(value));
                break;
            case "imageLocation":
                setImageLocation(value);
                break;
            case "imageType":
                setImageType(value);
                break;
            // Writes removeImage only. showImage, imageLocation and imageType keep their values.
            case "removeImage":
                setRemoveImage(StringUtils.parseBoolean(value));
                break;
            case "showTenderAmount":
                setShowTenderAmount(StringUtils.parseBoolean(value));
                break;
            case "showCustomerBillingAddress":
                setShowCustomerBillingAddress(StringUtils.parseBoolean(value));
                break;
            case "showCustomerShippingAddress":
                setShowCustomerShippingAddress(StringUtils.parseBoolean(value));
                break;
            // The three "...InBottom" keys match the field names, but the methods are named
            // setShowBarcodeInBottom, setShowQrcodeInBottom and setShowLogoInBottom.
            case "printBarcodeInBottom":
                setShowBarcodeInBottom(StringUtils.parseBoolean(value));
                break;
            case "printQrcodeInBottom":
                setShowQrcodeInBottom(StringUtils.parseBoolean(value));
                break;
            case "printLogoInBottom":
                setShowLogoInBottom(StringUtils.parseBoolean(value));
                break;
            case "showProductBarcode":
                setShowProductBarcode(StringUtils.parseBoolean(value));
                break;
            case "showProductSize":
                setShowProductSize(StringUtils.parseBoolean(value));
                break;
            case "showProductSKU":
                setShowProductSKU(StringUtils.parseBoolean(value));
                break;
            case "showProductHsnSacCode":
                setShowProductHsnSacCode(StringUtils.parseBoolean(value));
                break;
            case "showMRP":
                setShowMRP(StringUtils.parseBoolean(value));
                break;
            case "showPrintTime":
                setShowPrintTime(StringUtils.parseBoolean(value));
                break;
            case "showBillingUser":
                setShowBillingUser(StringUtils.parseBoolean(value));
                break;
            case "showItemPriceIncludesTaxes":
                setShowItemPriceIncludesTaxes(StringUtils.parseBoolean(value));
                break;
            case "showOrderType":
                setShowOrderType(StringUtils.parseBoolean(value));
                break;
            case "showSubTotal":
                setShowSubTotal(StringUtils.parseBoolean(value));
                break;
            case "showTotalMRPSaving":
                setShowTotalMRPSaving(StringUtils.parseBoolean(value));
                break;
            case "showProductWiseTaxes":
                setShowProductWiseTaxes(StringUtils.parseBoolean(value));
                break;
            case "printImeiNumber":
                setPrintImeiNumber(StringUtils.parseBoolean(value));
                break;
            case "printSerialNumber":
                setPrintSerialNumber(StringUtils.parseBoolean(value));
                break;
            case "printGroupBarcode":
                setPrintGroupBarcode(StringUtils.parseBoolean(value));
                break;
            case "showTaxSummary":
                setShowTaxSummary(StringUtils.parseBoolean(value));
                break;
            // The key is spelled "printeStoreUrl", matching the field exactly, so "printStoreUrl"
            // would be ignored.
            case "printeStoreUrl":
                setPrinteStoreUrl(StringUtils.parseBoolean(value));
                break;
            case "printComboProductPrice":
                // The key matches the field, but the setter starts with a lowercase "set" followed
                // by a lowercase "print".
                setprintComboProductPrice(StringUtils.parseBoolean(value));
                break;
            case "enableDynamicQRCode":
                setEnableDynamicQRCode(StringUtils.parseBoolean(value));
                break;
            case "printInvoiceQRCode":
                setPrintInvoiceQRCode(StringUtils.parseBoolean(value));
                break;
            case "hideInvoiceNoOnBill":
                setHideInvoiceNoOnBill(StringUtils.parseBoolean(value));
                break;
            case "showDiscountOnProduct":
                setShowDiscountOnProduct(StringUtils.parseBoolean(value));
                break;
            case "printZatcaQrCode":
                setPrintZatcaQrCode(StringUtils.parseBoolean(value));
                break;
            case "printTaxInfoOnBill":
                setPrintTaxInfoOnBill(StringUtils.parseBoolean(value));
                break;
            case "printIRNQRCode":
                setPrintIRNQRCode(StringUtils.parseBoolean(value));
                break;
            case "taxNumberLabel":
                setTaxNumberLabel(value);
                break;
            case "printOrderIDBarcode":
                setPrintOrderIDBarcode(StringUtils.parseBoolean(value));
                break;
            case "duplicateInvoiceLabel":
                setDuplicateInvoiceLabel(value);
                break;
            case "productNameHeading":
                setProductNameHeading(value);
                break;
            case "qtyHeading":
                setQtyHeading(value);
                break;
            case "priceHeading":
                setPriceHeading(value);
                break;
            case "showQtyInReceipt":
                setShowQtyInReceipt(StringUtils.parseBoolean(value));
                break;
            case "printWeightInProductsQty":
                setPrintWeightInProductsQty(StringUtils.parseBoolean(value));
                break;
            case "orderIDLabel":
                setOrderIDLabel(value);
                break;
            // Unrecognized keys are ignored with no exception and no log. A misspelled key leaves
            // the earlier value in place.
            default:
                break;
        }
    }
    
    /**
     * Does nothing itself. All starting values come from the field initializers above.
     */
    public Receipt() {
	}

	/**
	 * Returns "Bill" until it is changed.
	 */
	public String getOrderIDLabel() {
		return orderIDLabel;
	}
	public void setOrderIDLabel(String orderIDLabel) {
		this.orderIDLabel = orderIDLabel;
	}
	/**
	 * Returns the stored label, which is an empty string until it is set.
	 */
	public String getDuplicateInvoiceLabel() {
		return duplicateInvoiceLabel;
	}
	public void setDuplicateInvoiceLabel(String duplicateInvoiceLabel) {
		this.duplicateInvoiceLabel = duplicateInvoiceLabel;
	}
	public String getTaxNumberLabel() {
		return taxNumberLabel;
	}
	public void setTaxNumberLabel(String taxNumberLabel) {
		this.taxNumberLabel = taxNumberLabel;
	}
	/**
	 * Defaults to true, so this returns true for a fresh instance.
	 */
	public boolean isPrintTaxInfoOnBill() {
		return printTaxInfoOnBill;
	}
	public void setPrintTaxInfoOnBill(boolean printTaxInfoOnBill) {
		this.printTaxInfoOnBill = printTaxInfoOnBill;
	}
	
		/**
		 * Set through the "printZatcaQrCode" key. Kept separate from the other QR flags.
		 */
		public boolean isPrintZatcaQrCode() {
		return printZatcaQrCode;
	}
		
	public void setPrintZatcaQrCode(boolean printZatcaQrCode) {
		this.printZatcaQrCode = printZatcaQrCode;
	}

		public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public void setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public boolean isShowCompanyName() {
        return showCompanyName;
    }

    public void setShowCompanyName(boolean showCompanyName) {
        this.showCompanyName = showCompanyName;
    }

    public boolean isShowBrandName() {
        return showBrandName;
    }

    public void setShowBrandName(boolean showBrandName) {
        this.showBrandName = showBrandName;
    }

    public boolean isShowStoreName() {
        return showStoreName;
    }

    public void setShowStoreName(boolean showStoreName) {
        this.showStoreName = showStoreName;
    }

    public boolean isShowCompanyAddress() {
        return showCompanyAddress;
    }

    public void setShowCompanyAddress(boolean showCompanyAddress) {
        this.showCompanyAddress = showCompanyAddress;
    }

    public boolean isShowStoreAddress() {
        return showStoreAddress;
    }

    public void setShowStoreAddress(boolean showStoreAddress) {
        this.showStoreAddress = showStoreAddress;
    }

    public boolean isShowTinNumber() {
        return showTinNumber;
    }

    public void setShowTinNumber(boolean showTinNumber) {
        this.showTinNumber = showTinNumber;
    }

    public boolean isShowCinNumber() {
        return showCinNumber;
    }

    public void setShowCinNumber(boolean showCinNumber) {
        this.showCinNumber = showCinNumber;
    }

    /**
     * Reads the showGSTNumber field, even though the method name says GstNo.
     */
    public boolean isShowGstNo() {
        return showGSTNumber;
    }

    /**
     * Writes showGSTNumber. setField routes the "showGSTNumber" key here.
     */
    public void setShowGstNo(boolean showGSTNumber) {
        this.showGSTNumber = showGSTNumber;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getReceiptHeading() {
        return receiptHeading;
    }

    public void setReceiptHeading(String receiptHeading) {
        this.receiptHeading = receiptHeading;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Stores the barcode text as given, with no format check. Whether it is printed is governed
     * separately by the barcode flags.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getQrcode() {
        return qrcode;
    }

    /**
     * Stores the QR code text unchanged. The showQrCode and printQrcodeInBottom flags decide how
     * it is used.
     */
    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public boolean isShowContactInfo() {
        return showContactInfo;
    }

    public void setShowContactInfo(boolean showContactInfo) {
        this.showContactInfo = showContactInfo;
    }
     
    public boolean isShowCustomerBillingAddress() {
        return showCustomerBillingAddress;
    }

    public void setShowCustomerBillingAddress(boolean showCustomerBillingAddress) {
        this.showCustomerBillingAddress = showCustomerBillingAddress;
    }     
    public boolean isShowCustomerShippingAddress() {
        return showCustomerShippingAddress;
    }

    public void setShowCustomerShippingAddress(boolean showCustomerShippingAddress) {
        this.showCustomerShippingAddress = showCustomerShippingAddress;
    }
         
    /**
     * Returns the printBarcodeInBottom field, despite the "Show" wording in the method name.
     */
    public boolean isShowBarcodeInBottom() {
        return printBarcodeInBottom;
    }

    public void setShowBarcodeInBottom(boolean printBarcodeInBottom) {
        this.printBarcodeInBottom = printBarcodeInBottom;
    }
             
    /**
     * Returns printLogoInBottom, which defaults to false.
     */
    public boolean isShowLogoInBottom() {
        return printLogoInBottom;
    }

    public void setShowLogoInBottom(boolean printLogoInBottom) {
        this.printLogoInBottom = printLogoInBottom;
    }
         
    /**
     * Returns printQrcodeInBottom, which is set through the "printQrcodeInBottom" key.
     */
    public boolean isShowQrcodeInBottom() {
        return printQrcodeInBottom;
    }

    public void setShowQrcodeInBottom(boolean printQrcodeInBottom) {
        this.printQrcodeInBottom = printQrcodeInBottom;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    /**
     * Holds the stored image path as given. It is not cleared when removeImage is set.
     */
    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Returns -1 for a fresh instance until a chain ID is applied through setChainID or the
     * "chainID" key.
     */
    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public boolean isShowProductBarcode() {
        return showProductBarcode;
    }

    public void setShowProductBarcode(boolean showProductBarcode) {
        this.showProductBarcode = showProductBarcode;
    }
    
    public boolean isShowProductSize() {
        return showProductSize;
    }
    
    public void setShowProductSize(boolean showProductSize) {
        this.showProductSize = showProductSize;
    }
        
    /**
     * Returns false until set, because the field has no explicit initializer.
     */
    public boolean isShowProductSKU() {
        return showProductSKU;
    }
        
    public void setShowProductSKU(boolean showProductSKU) {
        this.showProductSKU = showProductSKU;
    }
    
	public boolean isShowProductHsnSacCode() {
		return showProductHsnSacCode;
	}

	public void setShowProductHsnSacCode(boolean showProductHsnSacCode) {
		this.showProductHsnSacCode = showProductHsnSacCode;
	}

	/**
	 * Returns false for a fresh instance by the Java field default.
	 */
	public boolean isShowMRP() {
        return showMRP;
    }

    public void setShowMRP(boolean showMRP) {
        this.showMRP = showMRP;
    }

    public boolean isShowPrintTime() {
        return showPrintTime;
    }

    public void setShowPrintTime(boolean showPrintTime) {
        this.showPrintTime = showPrintTime;
    }

    public boolean isShowBillingUser() {
        return showBillingUser;
    }

    public void setShowBillingUser(boolean showBillingUser) {
        this.showBillingUser = showBillingUser;
    }

    public boolean isShowItemPriceIncludesTaxes() {
        return showItemPriceIncludesTaxes;
    }

    public void setShowItemPriceIncludesTaxes(boolean showItemPriceIncludesTaxes) {
        this.showItemPriceIncludesTaxes = showItemPriceIncludesTaxes;
    }

    public boolean isShowOrderType() {
        return showOrderType;
    }

    public void setShowOrderType(boolean showOrderType) {
        this.showOrderType = showOrderType;
    }

    public boolean isShowSubTotal() {
        return showSubTotal;
    }

    public void setShowSubTotal(boolean showSubTotal) {
        this.showSubTotal = showSubTotal;
    }

    /**
     * Only a setter is declared for removeImage here. Reading it requires direct field access from
     * the same package.
     */
    public void setRemoveImage(boolean removeImage) {
        this.removeImage = removeImage;
    }

    public boolean isShowTotalMRPSaving() {
        return showTotalMRPSaving;
    }

    public void setShowTotalMRPSaving(boolean showTotalMRPSaving) {
        this.showTotalMRPSaving = showTotalMRPSaving;
    }

    public boolean isShowChangeAmount() {
        return showChangeAmount;
    }

    public void setShowChangeAmount(boolean showChangeAmount) {
        this.showChangeAmount = showChangeAmount;
    }

    public boolean isShowTenderAmount() {
        return showTenderAmount;
    }

    public void setShowTenderAmount(boolean showTenderAmount) {
        this.showTenderAmount = showTenderAmount;
    }

    public boolean isShowProductWiseTaxes() {
        return showProductWiseTaxes;
    }

    public void setShowProductWiseTaxes(boolean showProductWiseTaxes) {
        this.showProductWiseTaxes = showProductWiseTaxes;
    }

    public boolean isPrintImeiNumber() {
        return printImeiNumber;
    }

    public void setPrintImeiNumber(boolean printImeiNumber) {
        this.printImeiNumber = printImeiNumber;
    }

    public boolean isPrintSerialNumber() {
        return printSerialNumber;
    }

    public void setPrintSerialNumber(boolean printSerialNumber) {
        this.printSerialNumber = printSerialNumber;
    }

    public boolean isPrintGroupBarcode() {
        return printGroupBarcode;
    }

    public void setPrintGroupBarcode(boolean printGroupBarcode) {
        this.printGroupBarcode = printGroupBarcode;
    }

    public boolean isShowTaxSummary() {
        return showTaxSummary;
    }

    public void setShowTaxSummary(boolean showTaxSummary) {
        this.showTaxSummary = showTaxSummary;
    }

    /**
     * The accessor names keep the field's spelling, so the property is printeStoreUrl, not
     * printStoreUrl.
     */
    public boolean isPrinteStoreUrl() {
        return printeStoreUrl;
    }

    public void setPrinteStoreUrl(boolean printeStoreUrl) {
        this.printeStoreUrl = printeStoreUrl;
    }


    /**
     * Unlike the other accessors, this getter and its setter use a lowercase letter after "is" and
     * "set".
     */
    public boolean isprintComboProductPrice() {
        return printComboProductPrice;
    }

    public void setprintComboProductPrice(boolean printComboProductPrice) {
        this.printComboProductPrice = printComboProductPrice;
    }


	public boolean isEnableDynamicQRCode() {
		return enableDynamicQRCode;
	}

	/**
	 * Only stores the flag. It does not read or change the qrcode text field.
	 */
	public void setEnableDynamicQRCode(boolean enableDynamicQRCode) {
		this.enableDynamicQRCode = enableDynamicQRCode;
	}

	public boolean isPrintInvoiceQRCode() {
		return printInvoiceQRCode;
	}

	public void setPrintInvoiceQRCode(boolean printInvoiceQRCode) {
		this.printInvoiceQRCode = printInvoiceQRCode;
	}

	/**
	 * Defaults to false, so the invoice number is not hidden unless this is set.
	 */
	public boolean isHideInvoiceNoOnBill() {
		return hideInvoiceNoOnBill;
	}

	public void setHideInvoiceNoOnBill(boolean hideInvoiceNoOnBill) {
		this.hideInvoiceNoOnBill = hideInvoiceNoOnBill;
	}

	public boolean isShowDiscountOnProduct() {
		return showDiscountOnProduct;
	}

	public void setShowDiscountOnProduct(boolean showDiscountOnProduct) {
		this.showDiscountOnProduct = showDiscountOnProduct;
	}

	/**
	 * Set through the "printOrderIDBarcode" key. Independent of printGroupBarcode and showBarcode.
	 */
	public boolean isPrintOrderIDBarcode() {
		return printOrderIDBarcode;
	}

	public void setPrintOrderIDBarcode(boolean printOrderIDBarcode) {
		this.printOrderIDBarcode = printOrderIDBarcode;
	}

	public boolean isPrintIRNQRCode() {
		return printIRNQRCode;
	}

	public void setPrintIRNQRCode(boolean printIRNQRCode) {
		this.printIRNQRCode = printIRNQRCode;
	}

	/**
	 * Returns "Item" until it is replaced.
	 */
	public String getProductNameHeading() {
		return productNameHeading;
	}

	public void setProductNameHeading(String productNameHeading) {
		this.productNameHeading = productNameHeading;
	}

	/**
	 * Returns "Qty" by default. This is kept separate from the showQtyInReceipt flag.
	 */
	public String getQtyHeading() {
		return qtyHeading;
	}

	public void setQtyHeading(String qtyHeading) {
		this.qtyHeading = qtyHeading;
	}

	/**
	 * Returns "Amount" by default.
	 */
	public String getPriceHeading() {
		return priceHeading;
	}

	public void setPriceHeading(String priceHeading) {
		this.priceHeading = priceHeading;
	}

	/**
	 * Defaults to true, one of the few item-table flags that starts on.
	 */
	public boolean isShowQtyInReceipt() {
		return showQtyInReceipt;
	}

	public void setShowQtyInReceipt(boolean showQtyInReceipt) {
		this.showQtyInReceipt = showQtyInReceipt;
	}

	/**
	 * Starts false. Set through the "printWeightInProductsQty" key.
	 */
	public boolean isPrintWeightInProductsQty() {
		return printWeightInProductsQty;
	}

	public void setPrintWeightInProductsQty(boolean printWeightInProductsQty) {
		this.printWeightInProductsQty = printWeightInProductsQty;
	}
}
