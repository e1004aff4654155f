/*
 * Holds one payment of an order (account, amounts, card and terminal details, tender and change
 * figures) as a mutable bean that can cross Android components as a Parcel or go through Java
 * serialization. Instances start from the no-arg constructor and are filled by setters or by
 * setField. setField maps string keys, the ones getColumsNames lists, to typed setters. The copy
 * constructor duplicates another instance through its getters. equals and hashCode use only
 * accountId and paymentSubID, and writeToParcel and the Parcel constructor must keep one shared
 * field order.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Being Serializable as well as Parcelable means every instance field also belongs to the default
 * Java serialized form; the static CREATOR does not.
 */
public class OrderPayment implements Parcelable, Serializable {
    /**
     * The no-arg constructor sets -1 as the unset value; together with paymentSubID this field
     * alone decides equality.
     */
    int accountId;
    String accountName;
    /**
     * The amount fields are boxed Doubles so they can hold null, which the Parcel format keeps
     * with a presence byte before each value.
     */
    Double amount;
    String referenceId;
    String transactionID;
    String cardType;
    String lastFourDigits;
    String paymentType;
    /**
     * Nullable; equals compares it with Objects.equals, so two payments whose sub ID is null on
     * both sides match when their accountId matches.
     */
    Integer paymentSubID;
    Double convertedAmount;
    Double newAmount;
    /**
     * partyID and userID also start at -1 in the no-arg constructor.
     */
    int partyID;
    String partyName;
    String partType;
    String posDate;
    String paymentTerminal;
    String accountType;
    String transactionType;
    String orderTimeLocal;
    int userID;
    String purchaseOrderID;
    String cardHolderName;
    String expDate;
    String acquiringBankCode;
    String batchID;
    String userName;
    /**
     * These three get no value in the no-arg constructor, so they stay null until a setter,
     * setField or the copy constructor assigns them.
     */
    String roc, batchNo, approvalCode;
    /**
     * Boxed flags can hold null, which the Parcel format writes as byte 2 so it is told apart from
     * false.
     */
    Boolean pinVerified;
    Boolean isSignatureRequired;
    String uniqueReferenceID;
    private Boolean isNoInvoiceSale;

    /**
     * The tender and change group is left null by the no-arg constructor, unlike amount, newAmount
     * and shortAmount, which start at 0.0; each CF Double sits beside its currency code.
     */
    Double tenderedAmount;
    String tenderedAmountCurrency;
    Double tenderedAmountCurrencyCF;
    Double changeAmount;
    String changeAmountCurrency;
    Double changeAmountCurrencyCF;
    Double shortAmount;
    String walletType;
    String bankRRN;
    Boolean manualEntry;


    public Double getShortAmount() {
        return shortAmount;
    }

    public void setShortAmount(Double shortAmount) {
        this.shortAmount = shortAmount;
    }

    /**
     * The tender accessors say TenderAmount but read and write the tenderedAmount fields; setField
     * and getColumsNames use the field spelling, tenderedAmount.
     */
    public Double getTenderAmount() {
        return tenderedAmount;
    }

    public void setTenderAmount(Double tenderedAmount) {
        this.tenderedAmount = tenderedAmount;
    }

    public String getTenderAmountCurrency() {
        return tenderedAmountCurrency;
    }

    public void setTenderAmountCurrency(String tenderedAmountCurrency) {
        this.tenderedAmountCurrency = tenderedAmountCurrency;
    }

    public Double getTenderAmountCurrencyCF() {
        return tenderedAmountCurrencyCF;
    }

    public void setTenderAmountCurrencyCF(Double tenderedAmountCurrencyCF) {
        this.tenderedAmountCurrencyCF = tenderedAmountCurrencyCF;
    }

    public Double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(Double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getChangeAmountCurrency() {
        return changeAmountCurrency;
    }

    public void setChangeAmountCurrency(String changeAmountCurrency) {
        this.changeAmountCurrency = changeAmountCurrency;
    }

    public Double getChangeAmountCurrencyCF() {
        return changeAmountCurrencyCF;
    }

    public void setChangeAmountCurrencyCF(Double changeAmountCurrencyCF) {
        this.changeAmountCurrencyCF = changeAmountCurrencyCF;
    }

    /**
     * Changing accountId or paymentSubID on an instance already held in a HashSet or used as a
     * HashMap key changes its hash, so the collection may no longer find it.
     */
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Stores into referenceId; the setField key is that field name, referenceId, not the
     * accessor's ID spelling.
     */
    public void setReferenceID(String referenceID) {
        this.referenceId = referenceID;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setTransactionID(String txnID) {
        this.transactionID = txnID;
    }

    public void setRoc(String roc) {
        this.roc = roc;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * The parameter is a primitive boolean, so this setter never stores null; a null can still
     * arrive through the Parcel constructor when the flag byte is 2.
     */
    public void setIsNoInvoiceSale(boolean isNoInvoiceSale) {
        this.isNoInvoiceSale = isNoInvoiceSale;
    }
    /**
     * walletType is carried by the copy constructor and the Parcel format, but setField has no key
     * for it and getColumsNames does not list it.
     */
    public void setWalletType(String walletType) {this.walletType = walletType;}

    public String getWalletType() {return walletType;}

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getReferenceID() {
        return referenceId;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getPaymentSubID() {
        return paymentSubID;
    }

    /**
     * Like accountId, this value feeds hashCode, so changing it moves the instance to a different
     * hash bucket.
     */
    public void setPaymentSubID(Integer paymentSubID) {
        this.paymentSubID = paymentSubID;
    }

    public Double getNewAmount() {
        return newAmount;
    }

    public void setNewAmount(Double newAmount) {
        this.newAmount = newAmount;
    }

    public int getPartyID() {
        return partyID;
    }

    public void setPartyID(int partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public String getPaymentTerminal() {
        return paymentTerminal;
    }

    public void setPaymentTerminal(String paymentTerminal) {
        this.paymentTerminal = paymentTerminal;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Backed by orderTimeLocal, which is also the setField key and column name.
     */
    public String getOrderTime() {
        return orderTimeLocal;
    }

    public void setOrderTime(String orderTime) {
        this.orderTimeLocal = orderTime;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getPurchaseOrderID() {
        return purchaseOrderID;
    }

    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getAcquiringBankCode() {
        return acquiringBankCode;
    }

    public void setAcquiringBankCode(String acquiringBankCode) {
        this.acquiringBankCode = acquiringBankCode;
    }

    public String getRoc() {
        return roc;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isPinVerified() {
        return pinVerified;
    }

    /**
     * Takes a primitive, so calls through this setter always leave a non-null flag.
     */
    public void setPinVerified(boolean pinVerified) {
        this.pinVerified = pinVerified;
    }

    public boolean isSignatureRequired() {
        return isSignatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        isSignatureRequired = signatureRequired;
    }

    public String getUniqueReferenceID() {
        return uniqueReferenceID;
    }

    public void setUniqueReferenceID(String uniqueReferenceID) {
        this.uniqueReferenceID = uniqueReferenceID;
    }

    public boolean getIsNoInvoiceSale() {
        return isNoInvoiceSale;
    }

    public String getBankRRN() {
        return bankRRN;
    }

    public void setBankRRN(String bankRRN) {
        this.bankRRN = bankRRN;
    }

    public boolean isManualEntry() {
        return manualEntry;
    }

    public void setManualEntry(boolean manualEntry) {
    }

    /**
     * Every String starts at the empty string, IDs at -1 and amount, newAmount and shortAmount at
     * 0.0. approvalCode, roc, batchNo, convertedAmount and the tender and change fields are not
     * assigned and remain null.
     */
    public OrderPayment() {
        accountId = -1;
        accountName = "";
        amount = 0.0;
        referenceId = "";
        transactionID = "";
        cardType = "";
        lastFourDigits = "";
        paymentType = "";
        paymentSubID = -1;
        newAmount = 0.0;
        partyID = -1;
        partyName = "";
        partType = "";
        posDate = "";
        paymentTerminal = "";
        accountType = "";
        transactionType = "";
        orderTimeLocal = "";
        userID = -1;
        purchaseOrderID = "";
        cardHolderName = "";
        expDate = "";
        acquiringBankCode = "";
        batchID = "";
        userName = "";
        pinVerified=false;
        isSignatureRequired=false;
        uniqueReferenceID="";
        isNoInvoiceSale = false;
        shortAmount = 0.0;
        walletType="";
        bankRRN = "";
        manualEntry=false;
    }

    /**
     * Builds a field-by-field copy through the source's getters. Strings and boxed numbers are
     * immutable, so sharing the references keeps the copy independent of later setter calls on the
     * source. The boolean getters unbox, so the source's pinVerified, isSignatureRequired,
     * isNoInvoiceSale and manualEntry must be non-null.
     */
    public OrderPayment(OrderPayment orderPayment) {
        accountId = orderPayment.getAccountId();
        accountName = orderPayment.getAccountName();
        amount = orderPayment.getAmount();
        referenceId = orderPayment.getReferenceID();
        transactionID = orderPayment.getTransactionID();
        cardType = orderPayment.getCardType();
        lastFourDigits = orderPayment.getLastFourDigits();
        paymentType = orderPayment.getPaymentType();
        paymentSubID = orderPayment.getPaymentSubID();
        newAmount = orderPayment.getNewAmount();
        partyID = orderPayment.getPartyID();
        partyName = orderPayment.getPartyName();
        partType = orderPayment.getPartType();
        posDate = orderPayment.getPosDate();
        paymentTerminal = orderPayment.getPaymentTerminal();
        accountType = orderPayment.getAccountType();
        transactionType = orderPayment.getTransactionType();
        orderTimeLocal = orderPayment.getOrderTime();
        userID = orderPayment.getUserID();
        purchaseOrderID = orderPayment.getPurchaseOrderID();
        expDate = orderPayment.getExpDate();
        cardHolderName = orderPayment.getCardHolderName();
        approvalCode = orderPayment.getApprovalCode();
        acquiringBankCode = orderPayment.getAcquiringBankCode();
        batchID = orderPayment.getBatchID();
        roc = orderPayment.getRoc();
        batchNo = orderPayment.getBatchNo();
        userName = orderPayment.getUserName();
        pinVerified = orderPayment.isPinVerified();
        isSignatureRequired = orderPayment.isSignatureRequired();
        uniqueReferenceID = orderPayment.getUniqueReferenceID();
        isNoInvoiceSale = orderPayment.getIsNoInvoiceSale();
        tenderedAmount = orderPayment.getTenderAmount();
        tenderedAmountCurrency = orderPayment.getTenderAmountCurrency();
        tenderedAmountCurrencyCF = orderPayment.getTenderAmountCurrencyCF();
        changeAmount = orderPayment.getChangeAmount();
        changeAmountCurrency = orderPayment.getChangeAmountCurrency();
        changeAmountCurrencyCF = orderPayment.getChangeAmountCurrencyCF();
        shortAmount = orderPayment.getShortAmount();
        walletType = orderPayment.getWalletType();
        bankRRN = orderPayment.getBankRRN();
        manualEntry = orderPayment.isManualEntry();
    }

    /**
     * Two payments are equal when accountId and paymentSubID match, whatever their other fields.
     * Example: accountId 5 and sub ID 2 with amounts 10.0 and 20.0 are equal, so a HashSet keeps
     * only the first one added.
     */
    @Override
    public boolean equals(Object obj) {

        // instanceof is false for null, so equals(null) returns false without a null check.
        if (obj instanceof OrderPayment) {
            OrderPayment obj1 = (OrderPayment) obj;
            if ((this.accountId == obj1.accountId) && Objects.equals(this.paymentSubID, obj1.getPaymentSubID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(accountId, paymentSubID);
    }

    /**
     * Applies one named string value to its field. Numeric and flag keys pass through the
     * StringUtils parsers before the typed setter runs, and the way those parsers treat malformed
     * text decides what is stored. A key that no case matches falls to the default branch and is
     * ignored without error. walletType and shortAmount have no key, so an instance filled only
     * this way keeps their constructor defaults.
     */
    public void setField(String key, String value) {
        switch(key) {
            case "paymentType" : setPaymentType(value); break;
            case "paymentSubID" : setPaymentSubID(StringUtils.parseInt(value)); break;
            case "accountId" : setAccountId(StringUtils.parseInt(value)); break;
            case "accountName" : setAccountName(value); break;
            case "amount" : setAmount(StringUtils.parseDouble(value)); break;
            case "newAmount" : setNewAmount(StringUtils.parseDouble(value)); break;
            case "referenceId" : setReferenceID(value); break;
            case "transactionID" : setTransactionID(value); break;
            case "cardType" : setCardType(value); break;
            case "lastFourDigits" : setLastFourDigits(value); break;
            case "partyID" : setPartyID(StringUtils.parseInt(value)); break;
            case "partyName" : setPartyName(value); break;
            // Both "partyType" and "partType", the name getColumsNames lists, set partType.
            case "partyType" : setPartType(value); break;
            case "partType" : setPartType(value); break;
            case "posDate" : setPosDate(value); break;
            case "paymentTerminal" : setPaymentTerminal(value); break;
            case "accountType" : setAccountType(value); break;
            case "transactionType" : setTransactionType(value); break;
            case "orderTimeLocal" : setOrderTime(value); break;
            case "userID" : setUserID(StringUtils.parseInt(value)); break;
            case "purchaseOrderID" : setPurchaseOrderID(value); break;
            case "cardHolderName" : setCardHolderName(value); break;
            case "expDate" : setExpDate(value); break;
            case "approvalCode" : setApprovalCode(value); break;
            case "acquiringBankCode" : setAcquiringBankCode(value); break;
            case "roc" : setRoc(value); break;
            case "batchNo" : setBatchNo(value); break;
            case "batchID" : setBatchID(value); break;
            case "userName" : setUserName(value); break;
            case "pinVerified" : setPinVerified(StringUtils.parseBoolean(value)); break;
            case "isSignatureRequired" : setSignatureRequired(StringUtils.parseBoolean(value)); break;
            case "tenderedAmount" : setTenderAmount(StringUtils.parseDouble(value)); break;
            case "tenderedAmountCurrency" : setTenderAmountCurrency(value); break;
            case "tenderedAmountCurrencyCF" : setTenderAmountCurrencyCF(StringUtils.parseDouble(value)); break;
            case "changeAmount" : setChangeAmount(StringUtils.parseDouble(value)); break;
            case "changeAmountCurrency" : setChangeAmountCurrency(value); break;
            case "changeAmountCurrencyCF" : setChangeAmountCurrencyCF(StringUtils.parseDouble(value)); break;
            case "isNoInvoiceSale" : setIsNoInvoiceSale(StringUtils.parseBoolean(value)); break;
            // paymentBatchID is a second key for batchID; both write the same field, so whichever
            // is applied later wins.
            case "paymentBatchID" : setBatchID(value); break;
            case "uniqueReferenceID" : setUniqueReferenceID(value); break;
            case "bankRRN" : setBankRRN(value); break;
            case "manualEntry" : setManualEntry(StringUtils.parseBoolean(value)); break;
            default : {}
        }
    }

    /**
     * Builds a new list on each call, so callers may change it freely. It holds every key setField
     * handles except partyType, in an order that differs from the Parcel order.
     */
    public static List<String> getColumsNames() {
        List<String> data =  new ArrayList<>();
        data.add("accountId");
        data.add("accountName");
        data.add("amount");
        data.add("referenceId");
        data.add("approvalCode");
        data.add("acquiringBankCode");
        data.add("transactionID");
        data.add("cardType");
        data.add("lastFourDigits");
        data.add("paymentType");
        data.add("paymentSubID");
        data.add("partyID");
        data.add("newAmount");
        data.add("partyName");
        data.add("partType");
        data.add("posDate");
        data.add("paymentTerminal");
        data.add("accountType");
        data.add("transactionType");
        data.add("orderTimeLocal");
        data.add("userID");
        data.add("purchaseOrderID");
        data.add("cardHolderName");
        data.add("expDate");
        data.add("roc");
        data.add("batchNo");
        data.add("batchID");
        data.add("userName");
        data.add("pinVerified");
        data.add("isSignatureRequired");
        data.add("uniqueReferenceID");
        data.add("tenderedAmount");
        data.add("tenderedAmountCurrency");
        data.add("tenderedAmountCurrencyCF");
        data.add("changeAmount");
        data.add("changeAmountCurrency");
        data.add("changeAmountCurrencyCF");
        data.add("isNoInvoiceSale");
        // Placed after batchID, so a caller applying the columns in list order lets the
        // paymentBatchID value replace the batchID value.
        data.add("paymentBatchID");
        data.add("bankRRN");
        data.add("manualEntry");
        return data;
    }

    // Nullable numbers are prefixed by a presence byte (0 = null); nullable booleans use 2 for null.
    protected OrderPayment(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
        // names, so moving or adding a read on one side only shifts every later value into the
        // wrong field. Example: a null amount was written as a lone 0 byte, so the flag for
        // newAmount is read straight after it.
        accountId = in.readInt();
        // A 0 flag means null and no int follows; any other flag means the int comes next.
        paymentSubID = in.readByte() == 0x00 ? null : in.readInt();
        accountName = in.readString();
        accountType = in.readString();
        amount = in.readByte() == 0x00 ? null : in.readDouble();
        newAmount = in.readByte() == 0x00 ? null : in.readDouble();
        referenceId = in.readString();
        transactionID = in.readString();
        cardType = in.readString();
        lastFourDigits = in.readString();
        paymentType = in.readString();
        partyID = in.readInt();
        partyName = in.readString();
        partType = in.readString();
        posDate = in.readString();
        paymentTerminal = in.readString();
        transactionType = in.readString();
        orderTimeLocal = in.readString();
        purchaseOrderID = in.readString();
        userID = in.readInt();
        cardHolderName = in.readString();
        expDate = in.readString();
        approvalCode = in.readString();
        acquiringBankCode = in.readString();
        batchNo = in.readString();
        roc = in.readString();
        batchID = in.readString();
        userName = in.readString();
        byte tmpPinVerified = in.readByte();
        // Byte 2 maps back to null, 0 to false and any other byte to true, mirroring the three
        // values writeToParcel emits.
        pinVerified = tmpPinVerified == 0x02 ? null : tmpPinVerified != 0x00;
        byte tmpIsSignatureRequired = in.readByte();
        isSignatureRequired = tmpIsSignatureRequired == 0x02 ? null : tmpIsSignatureRequired != 0x00;
        uniqueReferenceID=in.readString();
        byte tmpIsNoInvoiceSale = in.readByte();
        isNoInvoiceSale = tmpIsNoInvoiceSale == 0x02 ? null : tmpIsNoInvoiceSale != 0x00;
        // walletType and bankRRN sit between the isNoInvoiceSale and manualEntry flags here and in
        // the writer.
        walletType=in.readString();
        bankRRN = in.readString();
        byte tmpmanualEntry = in.readByte();
        manualEntry = tmpmanualEntry == 0x02 ? null : tmpmanualEntry != 0x00;
        // The tender, change and short amounts come last, in the same order as the tail of
        // writeToParcel.
        tenderedAmount = in.readByte() == 0x00 ? null : in.readDouble();
        tenderedAmountCurrency = in.readString();
        tenderedAmountCurrencyCF = in.readByte() == 0x00 ? null : in.readDouble();
        changeAmount = in.readByte() == 0x00 ? null : in.readDouble();
        changeAmountCurrency = in.readString();
        changeAmountCurrencyCF = in.readByte() == 0x00 ? null : in.readDouble();
        shortAmount = in.readByte() == 0x00 ? null : in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives are written without a marker, and Strings go through writeString, which also
        // carries null. Each nullable number or flag gets a marker byte first. Example: amount
        // 12.5 writes byte 1 and then the double, while a null amount writes byte 0 alone.
        dest.writeInt(accountId);
        if (paymentSubID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(paymentSubID);
        }
        dest.writeString(accountName);
        dest.writeString(accountType);
        if (amount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(amount);
        }
        if (newAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(newAmount);
        }
        dest.writeString(referenceId);
        dest.writeString(transactionID);
        dest.writeString(cardType);
        dest.writeString(lastFourDigits);
        dest.writeString(paymentType);
        dest.writeInt(partyID);
        dest.writeString(partyName);
        dest.writeString(partType);
        dest.writeString(posDate);
        dest.writeString(paymentTerminal);
        dest.writeString(transactionType);
        dest.writeString(orderTimeLocal);
        dest.writeString(purchaseOrderID);
        dest.writeInt(userID);
        dest.writeString(cardHolderName);
        dest.writeString(expDate);
        dest.writeString(approvalCode);
        dest.writeString(acquiringBankCode);
        dest.writeString(batchNo);
        dest.writeString(roc);
        dest.writeString(batchID);
        dest.writeString(userName);
        // Flags use three byte values, 2 for null, 1 for true and 0 for false, so a null flag
        // comes back as null and not as false.
        if (pinVerified == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (pinVerified ? 0x01 : 0x00));
        }
        if (isSignatureRequired == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isSignatureRequired ? 0x01 : 0x00));
        }
        dest.writeString(uniqueReferenceID);
        if (isNoInvoiceSale == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isNoInvoiceSale ? 0x01 : 0x00));
        }
        dest.writeString(walletType);
        dest.writeString(bankRRN);
        if (manualEntry == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (manualEntry? 0x01 : 0x00));
        }
        if (tenderedAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(tenderedAmount);
        }
        dest.writeString(tenderedAmountCurrency);
        if (tenderedAmountCurrencyCF == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(tenderedAmountCurrencyCF);
        }
        if (changeAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(changeAmount);
        }
        dest.writeString(changeAmountCurrency);
        if (changeAmountCurrencyCF == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(changeAmountCurrencyCF);
        }
        // shortAmount is the last value written; the Parcel constructor reads it last, and earlier
        // positions stay aligned only while both sides keep the same sequence.
        if (shortAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(shortAmount);
        }
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field; newArray
     * supplies typed arrays when lists or arrays of payments are parcelled.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderPayment> CREATOR = new Parcelable.Creator<OrderPayment>() {
        @Override
        public OrderPayment createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new OrderPayment(in);
        }

        @Override
        public OrderPayment[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new OrderPayment[size];
        }
    };
}
