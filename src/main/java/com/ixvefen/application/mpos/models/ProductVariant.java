/*
 * Holds one product variant's attributes in a mutable object that Android can pass between
 * components as a Parcelable. All fields are strings except three Boolean flags: isProgrammable,
 * isWithBox and isActive. The no-arg constructor fills defaults, the Parcel constructor and
 * writeToParcel move every field in one fixed order, and CREATOR ties the reading side into the
 * framework. getFields and setFields reach any field by a text key equal to its name, so callers
 * can loop over attributes by name, with the three flags turned into text and back.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields have no access modifier, so any class in this package can read or assign them directly
 * without the setters. The string-key accessors at the end only go through the getters and
 * setters.
 */
public class ProductVariant implements Parcelable {
    /**
     * Set to "-1" by the no-arg constructor, not to the empty string used for most other text
     * fields. getFields("variantID") returns that value unchanged.
     */
    String variantID ;
    /**
     * Also starts as "-1" in the no-arg constructor. Like every string field, it can become null
     * through its setter or a parcel that carried null.
     */
    String productID ;
    String modelName ;
    String colorName ;
    String eyeSize ;
    String templeSize ;
    String bridgeSize ;
    String baseCurve ;
    String axisSize ;
    String sphericalPower ;
    String cylindricalPower ;
    String lensIndex ;
    String lensDiameter ;
    String date ;
    String gender ;
    String material ;
    String frontsMaterial ;
    String sidesMaterial ;
    String mountings ;
    String swaroskis ;
    String frontColor ;
    String sideColor ;
    String frameType ;
    String noseBridge ;
    String frameDesign ;
    String lensesType ;

    public String getVariantID() {
        return variantID;
    }

    public void setVariantID(String variantID) {
        this.variantID = variantID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getEyeSize() {
        return eyeSize;
    }

    public void setEyeSize(String eyeSize) {
        this.eyeSize = eyeSize;
    }

    public String getTempleSize() {
        return templeSize;
    }

    public void setTempleSize(String templeSize) {
        this.templeSize = templeSize;
    }

    public String getBridgeSize() {
        return bridgeSize;
    }

    public void setBridgeSize(String bridgeSize) {
        this.bridgeSize = bridgeSize;
    }

    public String getBaseCurve() {
        return baseCurve;
    }

    public void setBaseCurve(String baseCurve) {
        this.baseCurve = baseCurve;
    }

    public String getAxisSize() {
        return axisSize;
    }

    public void setAxisSize(String axisSize) {
        this.axisSize = axisSize;
    }

    public String getSphericalPower() {
        return sphericalPower;
    }

    public void setSphericalPower(String sphericalPower) {
        this.sphericalPower = sphericalPower;
    }

    public String getCylindricalPower() {
        return cylindricalPower;
    }

    public void setCylindricalPower(String cylindricalPower) {
        this.cylindricalPower = cylindricalPower;
    }

    public String getLensIndex() {
        return lensIndex;
    }

    public void setLensIndex(String lensIndex) {
        this.lensIndex = lensIndex;
    }

    public String getLensDiameter() {
        return lensDiameter;
    }

    public void setLensDiameter(String lensDiameter) {
        this.lensDiameter = lensDiameter;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getFrontsMaterial() {
        return frontsMaterial;
    }

    public void setFrontsMaterial(String frontsMaterial) {
        this.frontsMaterial = frontsMaterial;
    }

    public String getSidesMaterial() {
        return sidesMaterial;
    }

    public void setSidesMaterial(String sidesMaterial) {
        this.sidesMaterial = sidesMaterial;
    }

    public String getMountings() {
        return mountings;
    }

    public void setMountings(String mountings) {
        this.mountings = mountings;
    }

    public String getSwaroskis() {
        return swaroskis;
    }

    public void setSwaroskis(String swaroskis) {
        this.swaroskis = swaroskis;
    }

    public String getFrontColor() {
        return frontColor;
    }

    public void setFrontColor(String frontColor) {
        this.frontColor = frontColor;
    }

    public String getSideColor() {
        return sideColor;
    }

    public void setSideColor(String sideColor) {
        this.sideColor = sideColor;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getNoseBridge() {
        return noseBridge;
    }

    public void setNoseBridge(String noseBridge) {
        this.noseBridge = noseBridge;
    }

    public String getFrameDesign() {
        return frameDesign;
    }

    public void setFrameDesign(String frameDesign) {
        this.frameDesign = frameDesign;
    }

    public String getLensesType() {
        return lensesType;
    }

    public void setLensesType(String lensesType) {
        this.lensesType = lensesType;
    }

    public String getLensesColorType() {
        return lensesColorType;
    }

    public void setLensesColorType(String lensesColorType) {
        this.lensesColorType = lensesColorType;
    }

    public String getLensesQuantity() {
        return lensesQuantity;
    }

    public void setLensesQuantity(String lensesQuantity) {
        this.lensesQuantity = lensesQuantity;
    }

    public String getLensesColor() {
        return lensesColor;
    }

    public void setLensesColor(String lensesColor) {
        this.lensesColor = lensesColor;
    }

    public String getLensSize() {
        return lensSize;
    }

    public void setLensSize(String lensSize) {
        this.lensSize = lensSize;
    }

    public String getLensPower() {
        return lensPower;
    }

    public void setLensPower(String lensPower) {
        this.lensPower = lensPower;
    }

    public String getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(String lastNumber) {
        this.lastNumber = lastNumber;
    }

    public String getBarcodeDate() {
        return barcodeDate;
    }

    public void setBarcodeDate(String barcodeDate) {
        this.barcodeDate = barcodeDate;
    }

    /**
     * Returns the boxed flag, which can be null after setProgrammable(null) or after unparceling a
     * stored byte 2. A caller that unboxes it, as in if (v.getProgrammable()), then gets a
     * NullPointerException.
     */
    public Boolean getProgrammable() {
        return isProgrammable;
    }

    /**
     * Accepts null and stores it as is. writeToParcel keeps the null as byte 2, and
     * getFields("isProgrammable") reports it as the text "null".
     */
    public void setProgrammable(Boolean programmable) {
        isProgrammable = programmable;
    }

    public String getContactLensExpiryDate() {
        return contactLensExpiryDate;
    }

    public void setContactLensExpiryDate(String contactLensExpiryDate) {
        this.contactLensExpiryDate = contactLensExpiryDate;
    }

    public String getContactLensExpiryDays() {
        return contactLensExpiryDays;
    }

    public void setContactLensExpiryDays(String contactLensExpiryDays) {
        this.contactLensExpiryDays = contactLensExpiryDays;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getWeightGroup() {
        return weightGroup;
    }

    public void setWeightGroup(String weightGroup) {
        this.weightGroup = weightGroup;
    }

    public String getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(String prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    /**
     * Same three states as the other flags: false from the no-arg constructor, true or false from
     * setters, and null only when set or unparceled that way.
     */
    public Boolean getWithBox() {
        return isWithBox;
    }

    public void setWithBox(Boolean withBox) {
        isWithBox = withBox;
    }

    public String getCoating() {
        return coating;
    }

    public void setCoating(String coating) {
        this.coating = coating;
    }

    public String getRXStock() {
        return RXStock;
    }

    public void setRXStock(String RXStock) {
        this.RXStock = RXStock;
    }

    public String getTotalPowerMin() {
        return totalPowerMin;
    }

    public void setTotalPowerMin(String totalPowerMin) {
        this.totalPowerMin = totalPowerMin;
    }

    public String getTotalPowerMax() {
        return totalPowerMax;
    }

    public void setTotalPowerMax(String totalPowerMax) {
        this.totalPowerMax = totalPowerMax;
    }

    public String getCylinderMin() {
        return cylinderMin;
    }

    public void setCylinderMin(String cylinderMin) {
        this.cylinderMin = cylinderMin;
    }

    public String getCylinderMax() {
        return cylinderMax;
    }

    public void setCylinderMax(String cylinderMax) {
        this.cylinderMax = cylinderMax;
    }

    public String getFittingHeight() {
        return fittingHeight;
    }

    public void setFittingHeight(String fittingHeight) {
        this.fittingHeight = fittingHeight;
    }

    public String getBatteryCellNo() {
        return batteryCellNo;
    }

    public void setBatteryCellNo(String batteryCellNo) {
        this.batteryCellNo = batteryCellNo;
    }

    public String getSGGlassesColor() {
        return SGGlassesColor;
    }

    public void setSGGlassesColor(String SGGlassesColor) {
        this.SGGlassesColor = SGGlassesColor;
    }

    public String getSGGlassesPolaroid() {
        return SGGlassesPolaroid;
    }

    public void setSGGlassesPolaroid(String SGGlassesPolaroid) {
        this.SGGlassesPolaroid = SGGlassesPolaroid;
    }

    public String getConsigner() {
        return consigner;
    }

    public void setConsigner(String consigner) {
        this.consigner = consigner;
    }

    public String getLenseAdd() {
        return lenseAdd;
    }

    public void setLenseAdd(String lenseAdd) {
        this.lenseAdd = lenseAdd;
    }

    public String getTint() {
        return tint;
    }

    public void setTint(String tint) {
        this.tint = tint;
    }

    public String getWearabilityPeriod() {
        return wearabilityPeriod;
    }

    public void setWearabilityPeriod(String wearabilityPeriod) {
        this.wearabilityPeriod = wearabilityPeriod;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The only flag that defaults to true in the no-arg constructor. It is also the last value
     * written to and read from a parcel.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    /**
     * Second block of fields, declared after the accessors. Where a field is declared does not
     * matter to Java, but the parcel order is fixed only by the sequence in writeToParcel and the
     * Parcel constructor, and that sequence mixes both blocks.
     */
    String lensesColorType ;
    String lensesQuantity ;
    String lensesColor ;
    String lensSize ;
    String lensPower;
    String lastNumber ;
    String barcodeDate ;
    /**
     * Boxed Boolean rather than primitive boolean, so it has a third state, null. The parcel code
     * keeps that state with a separate byte value.
     */
    Boolean isProgrammable ;
    String contactLensExpiryDate ;
    String contactLensExpiryDays ;
    String modality ;
    String weightGroup ;
    String prescriptionType ;
    /**
     * Boxed for the same reason as isProgrammable. In the parcel it sits between prescriptionType
     * and coating.
     */
    Boolean isWithBox ;
    String coating ;
    String RXStock ;
    String  totalPowerMin ;
    String totalPowerMax ;
    String cylinderMin ;
    String cylinderMax ;
    String fittingHeight ;
    String  batteryCellNo ;
    String SGGlassesColor ;
    String SGGlassesPolaroid;
    String  consigner ;
    String lenseAdd ;
    String tint ;
    String wearabilityPeriod ;
    String remarks ;
    /**
     * Boxed flag, written last in writeToParcel and read last in the Parcel constructor. Any field
     * appended to the class must go after it in both methods, or the byte and the strings get
     * misread.
     */
    Boolean isActive ;


    /**
     * Builds a blank variant: ids "-1", quantity "0", flags false except isActive, and every other
     * text field empty. No field is left null here, so getFields on a fresh object never returns
     * null for a known key.
     */
    public ProductVariant(){
        variantID = "-1" ;
        productID = "-1" ;
        modelName = "" ;
        colorName = "" ;
        eyeSize = "" ;
        templeSize = "" ;
        bridgeSize = "" ;
        baseCurve = "" ;
        axisSize = "" ;
        sphericalPower = "" ;
        cylindricalPower = "" ;
        lensIndex = "" ;
        lensDiameter = "" ;
        date = "" ;
        gender = "" ;
        material = "" ;
        frontsMaterial = "" ;
        sidesMaterial = "" ;
        mountings = "" ;
        swaroskis = "" ;
        frontColor = "" ;
        sideColor = "" ;
        frameType = "" ;
        noseBridge = "" ;
        frameDesign = "" ;
        lensesType = "" ;
        lensesColorType = "" ;
        // The only text field other than the two ids with a non-empty default. A fresh variant
        // reports a quantity of "0", not "".
        lensesQuantity = "0" ;
        lensesColor = "" ;
        lensSize = "" ;
        lensPower = "" ;
        lastNumber = "" ;
        barcodeDate = "" ;
        // isProgrammable and isWithBox start false, while isActive starts true.
        isProgrammable = false ;
        contactLensExpiryDate = "" ;
        contactLensExpiryDays = "" ;
        modality = "" ;
        weightGroup = "" ;
        prescriptionType = "" ;
        isWithBox = false ;
        coating = "" ;
        RXStock = "" ;
        totalPowerMin = "" ;
        totalPowerMax = "" ;
        cylinderMin = "" ;
        cylinderMax = "" ;
        fittingHeight = "" ;
        batteryCellNo = "" ;
        SGGlassesColor = "" ;
        SGGlassesPolaroid = "" ;
        consigner = "" ;
        lenseAdd = "" ;
        tint = "" ;
        wearabilityPeriod = "" ;
        remarks = "" ;
        isActive = true ;
    }
    /**
     * Rebuilds an instance from a Parcel by reading values in exactly the order writeToParcel
     * wrote them. Parcel data has no field names, so inserting, removing or reordering one read
     * without the matching write shifts every later value. For example, one missing readString
     * would make the isProgrammable byte read land in the middle of string data.
     */
    protected ProductVariant(Parcel in) {
        // readString returns null when writeString was given null, so a null variantID survives
        // the round trip and does not become "".
        variantID = in.readString();
        productID = in.readString();
        modelName = in.readString();
        colorName = in.readString();
        eyeSize = in.readString();
        templeSize = in.readString();
        bridgeSize = in.readString();
        baseCurve = in.readString();
        axisSize = in.readString();
        sphericalPower = in.readString();
        cylindricalPower = in.readString();
        lensIndex = in.readString();
        lensDiameter = in.readString();
        date = in.readString();
        gender = in.readString();
        material = in.readString();
        frontsMaterial = in.readString();
        sidesMaterial = in.readString();
        mountings = in.readString();
        swaroskis = in.readString();
        frontColor = in.readString();
        sideColor = in.readString();
        frameType = in.readString();
        noseBridge = in.readString();
        frameDesign = in.readString();
        lensesType = in.readString();
        lensesColorType = in.readString();
        lensesQuantity = in.readString();
        lensesColor = in.readString();
        lensSize = in.readString();
        lensPower = in.readString();
        lastNumber = in.readString();
        barcodeDate = in.readString();
        // Flags come back from one byte each. 2 means null, 0 means false, and any other value
        // means true. For example, a true flag was written as 1, and 1 != 0 gives true.
        byte tmpIsProgrammable = in.readByte();
        // The ternary yields a Boolean because one branch is null. Byte 2 therefore gives a null
        // reference rather than a NullPointerException from unboxing.
        isProgrammable = tmpIsProgrammable == 2 ? null : tmpIsProgrammable != 0;
        contactLensExpiryDate = in.readString();
        contactLensExpiryDays = in.readString();
        modality = in.readString();
        weightGroup = in.readString();
        prescriptionType = in.readString();
        // Read at the same position where writeToParcel wrote the isWithBox byte: after
        // prescriptionType and before coating.
        byte tmpIsWithBox = in.readByte();
        isWithBox = tmpIsWithBox == 2 ? null : tmpIsWithBox != 0;
        coating = in.readString();
        RXStock = in.readString();
        totalPowerMin = in.readString();
        totalPowerMax = in.readString();
        cylinderMin = in.readString();
        cylinderMax = in.readString();
        fittingHeight = in.readString();
        batteryCellNo = in.readString();
        SGGlassesColor = in.readString();
        SGGlassesPolaroid = in.readString();
        consigner = in.readString();
        lenseAdd = in.readString();
        tint = in.readString();
        wearabilityPeriod = in.readString();
        remarks = in.readString();
        // Final read. After it, the parcel position sits just past this object's data, ready for
        // whatever the caller wrote next.
        byte tmpIsActive = in.readByte();
        isActive = tmpIsActive == 2 ? null : tmpIsActive != 0;
    }

    /**
     * Writes all fields in the fixed order that the Parcel constructor reads them, and ignores the
     * flags argument. Strings go through writeString, which keeps null. Each Boolean becomes a
     * single byte so that null, false and true all fit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, matching the first readString in the Parcel constructor.
        dest.writeString(variantID);
        dest.writeString(productID);
        dest.writeString(modelName);
        dest.writeString(colorName);
        dest.writeString(eyeSize);
        dest.writeString(templeSize);
        dest.writeString(bridgeSize);
        dest.writeString(baseCurve);
        dest.writeString(axisSize);
        dest.writeString(sphericalPower);
        dest.writeString(cylindricalPower);
        dest.writeString(lensIndex);
        dest.writeString(lensDiameter);
        dest.writeString(date);
        dest.writeString(gender);
        dest.writeString(material);
        dest.writeString(frontsMaterial);
        dest.writeString(sidesMaterial);
        dest.writeString(mountings);
        dest.writeString(swaroskis);
        dest.writeString(frontColor);
        dest.writeString(sideColor);
        dest.writeString(frameType);
        dest.writeString(noseBridge);
        dest.writeString(frameDesign);
        dest.writeString(lensesType);
        dest.writeString(lensesColorType);
        dest.writeString(lensesQuantity);
        dest.writeString(lensesColor);
        dest.writeString(lensSize);
        dest.writeString(lensPower);
        dest.writeString(lastNumber);
        dest.writeString(barcodeDate);
        // Three-state encoding: byte 2 for null, otherwise 1 for true and 0 for false. The reading
        // side reverses it with == 2 and != 0.
        if (isProgrammable == null) {
            dest.writeByte((byte) 2);
        } else {
            // The ternary unboxes isProgrammable, which is safe here only because the null case
            // was handled just above.
            dest.writeByte((byte) (isProgrammable ? 1 : 0));
        }
        dest.writeString(contactLensExpiryDate);
        dest.writeString(contactLensExpiryDays);
        dest.writeString(modality);
        dest.writeString(weightGroup);
        dest.writeString(prescriptionType);
        // Same three-state byte as isProgrammable, placed between prescriptionType and coating.
        // The Parcel constructor reads it at that same point.
        if (isWithBox == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isWithBox ? 1 : 0));
        }
        dest.writeString(coating);
        dest.writeString(RXStock);
        dest.writeString(totalPowerMin);
        dest.writeString(totalPowerMax);
        dest.writeString(cylinderMin);
        dest.writeString(cylinderMax);
        dest.writeString(fittingHeight);
        dest.writeString(batteryCellNo);
        dest.writeString(SGGlassesColor);
        dest.writeString(SGGlassesPolaroid);
        dest.writeString(consigner);
        dest.writeString(lenseAdd);
        dest.writeString(tint);
        dest.writeString(wearabilityPeriod);
        dest.writeString(remarks);

        // Written last, so it must remain the last read in the Parcel constructor.
        if (isActive == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isActive ? 1 : 0));
        }
    }

    /**
     * Returns 0 because the object holds only strings and flags and no file descriptors. That is
     * the value the Parcelable contract asks for in that case.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling, so the name and static
     * modifier must stay. It creates single instances through the Parcel constructor and empty
     * arrays through newArray.
     */
    public static final Creator<ProductVariant> CREATOR = new Creator<ProductVariant>() {
        @Override
        public ProductVariant createFromParcel(Parcel in) {
            // Hands straight to the protected Parcel constructor, which does all the field
            // reading.
            return new ProductVariant(in);
        }

        @Override
        public ProductVariant[] newArray(int size) {
            // Returns an array of the given size with every slot null. The framework fills the
            // slots as it unparcels each element.
            return new ProductVariant[size];
        }
    };
   /**
    * Returns the text value of the field whose name equals key, using the exact, case-sensitive
    * field name such as "RXStock" or "isActive". An unknown key falls through to null. A null key
    * throws NullPointerException, because a Java switch on a String calls hashCode on it.
    */
   public String getFields(String key){

       switch (key){
           case "variantID":
               // String cases return the stored reference as is. A field set to null gives null
               // here, just as an unknown key does.
               return getVariantID();

           case "productID":
               return getProductID();

           case "modelName":
               return getModelName();

           case "colorName":
               return getColorName();

           case "eyeSize":
               return getEyeSize();

           case "templeSize":
               return getTempleSize();

           case "bridgeSize":
               return getBridgeSize();

           case "baseCurve":
               return getBaseCurve();

           case "axisSize":
               return getAxisSize();

           case "sphericalPower":
               return getSphericalPower();

           case "cylindricalPower":
               return getCylindricalPower();

           case "lensIndex":
               return getLensIndex();

           case "lensDiameter":
               return getLensDiameter();

           case "date":
               return getDate();

           case "gender":
               return getGender();

           case "material":
               return getMaterial();

           case "frontsMaterial":
               return getFrontsMaterial();

           case "sidesMaterial":
               return getSidesMaterial();

           case "mountings":
               return getMountings();

           case "swaroskis":
               return getSwaroskis();

           case "frontColor":
               return getFrontColor();

           case "sideColor":
               return getSideColor();

           case "frameType":
               return getFrameType();

           case "noseBridge":
               return getNoseBridge();

           case "frameDesign":
               return getFrameDesign();

           case "lensesType":
               return getLensesType();

           case "lensesColorType":
               return getLensesColorType();

           case "lensesQuantity":
               return getLensesQuantity();

           case "lensesColor":
               return getLensesColor();

           case "lensSize":
               return getLensSize();

           case "lensPower":
               return getLensPower();

           case "lastNumber":
               return getLastNumber();

           case "barcodeDate":
               return getBarcodeDate();

           // Concatenating with "" turns the flag into "true", "false" or "null". A null Boolean
           // therefore becomes the four-letter text "null" and not a null reference.
           case "isProgrammable":
               return getProgrammable()+"";

           case "contactLensExpiryDate":
               return getContactLensExpiryDate();

           case "contactLensExpiryDays":
               return getContactLensExpiryDays();

           case "modality":
               return getModality();

           case "weightGroup":
               return getWeightGroup();

           case "prescriptionType":
               return getPrescriptionType();

           case "isWithBox":
               // Same conversion as isProgrammable, so a variant fresh from the no-arg constructor
               // reports "false".
               return getWithBox()+"";

           case "coating":
               return getCoating();

           case "RXStock":
               return getRXStock();

           case "totalPowerMin":
               return getTotalPowerMin();

           case "totalPowerMax":
               return getTotalPowerMax();

           case "cylinderMin":
               return getCylinderMin();

           case "cylinderMax":
               return getCylinderMax();

           case "fittingHeight":
               return getFittingHeight();

           case "batteryCellNo":
               return getBatteryCellNo();

           case "SGGlassesColor":
               return getSGGlassesColor();

           case "SGGlassesPolaroid":
               return getSGGlassesPolaroid();

           case "consigner":
               return getConsigner();

           case "lenseAdd":
               return getLenseAdd();

           case "tint":
               return getTint();

           case "wearabilityPeriod":
               return getWearabilityPeriod();

           case "remarks":
               return getRemarks();

           case "isActive":
               // A fresh variant gives "true", because the constructor sets isActive to true.
               return getActive()+"";

       }

       // Reached only when key matches no case. Callers cannot tell this apart from a known string
       // field whose value is null.
       return null;
   }

  /**
   * Assigns value to the field named by key, with the same case-sensitive names as getFields. An
   * unknown key changes nothing and raises no error, while a null key throws NullPointerException
   * from the switch. String fields store value unchanged, including null, and the three flags are
   * parsed from text.
   */
  public void setFields( String key, String value ){
      switch (key){
          case "variantID":
               // Each case ends with break. Without it, control would fall into the next case and
               // also overwrite the following field with the same value.
               setVariantID(value);
               break;

          case "productID":
               setProductID(value);
               break;

          case "modelName":
               setModelName(value);
               break;

          case "colorName":
               setColorName(value);
               break;

          case "eyeSize":
               setEyeSize(value);
               break;

          case "templeSize":
               setTempleSize(value);
               break;

          case "bridgeSize":
               setBridgeSize(value);
               break;

          case "baseCurve":
               setBaseCurve(value);
               break;

          case "axisSize":
               setAxisSize(value);
               break;

          case "sphericalPower":
               setSphericalPower(value);
               break;

          case "cylindricalPower":
               setCylindricalPower(value);
               break;

          case "lensIndex":
               setLensIndex(value);
               break;

          case "lensDiameter":
               setLensDiameter(value);
               break;

          case "date":
               setDate(value);
               break;

          case "gender":
               setGender(value);
               break;

          case "material":
               setMaterial(value);
               break;

          case "frontsMaterial":
               setFrontsMaterial(value);
               break;

          case "sidesMaterial":
               setSidesMaterial(value);
               break;

          case "mountings":
               setMountings(value);
               break;

          case "swaroskis":
               setSwaroskis(value);
               break;

          case "frontColor":
               setFrontColor(value);
               break;

          case "sideColor":
               setSideColor(value);
               break;

          case "frameType":
               setFrameType(value);
               break;

          case "noseBridge":
               setNoseBridge(value);
               break;

          case "frameDesign":
               setFrameDesign(value);
               break;

          case "lensesType":
               setLensesType(value);
               break;

          case "lensesColorType":
               setLensesColorType(value);
               break;

          case "lensesQuantity":
               setLensesQuantity(value);
               break;

          case "lensesColor":
               setLensesColor(value);
               break;

          case "lensSize":
               setLensSize(value);
               break;

          case "lensPower":
               setLensPower(value);
               break;
          case "lastNumber":
               setLastNumber(value);
               break;
          case "barcodeDate":
               setBarcodeDate(value);
               break;

          case "isProgrammable":
               // Boolean.parseBoolean returns true only for "true" in any letter case, such as
               // "TRUE". Anything else, including null, "1", "yes" or the text "null", gives
               // false. So getFields followed by setFields turns a null flag into false.
               setProgrammable(Boolean.parseBoolean(value));
               break;

          case "contactLensExpiryDate":
               setContactLensExpiryDate(value);
               break;

          case "contactLensExpiryDays":
               setContactLensExpiryDays(value);
               break;

          case "modality":
               setModality(value);
               break;

          case "weightGroup":
               setWeightGroup(value);
               break;

          case "prescriptionType":
               setPrescriptionType(value);
               break;

          case "isWithBox":
               // Parsed the same way. "True" sets the flag to true, while "y" or an empty string
               // sets it to false.
               setWithBox(Boolean.parseBoolean(value));
               break;

          case "coating":
               setCoating(value);
               break;

          case "RXStock":
               setRXStock(value);
               break;

          case "totalPowerMin":
               setTotalPowerMin(value);
               break;

          case "totalPowerMax":
               setTotalPowerMax(value);
               break;

          case "cylinderMin":
               setCylinderMin(value);
               break;

          case "cylinderMax":
               setCylinderMax(value);
               break;

          case "fittingHeight":
               setFittingHeight(value);
               break;

          case "batteryCellNo":
               setBatteryCellNo(value);
               break;

          case "SGGlassesColor":
               setSGGlassesColor(value);
               break;

          case "SGGlassesPolaroid":
               setSGGlassesPolaroid(value);
               break;

          case "consigner":
               setConsigner(value);
               break;

          case "lenseAdd":
               setLenseAdd(value);
               break;

          case "tint":
               setTint(value);
               break;

          case "wearabilityPeriod":
               setWearabilityPeriod(value);
               break;

          case "remarks":
               setRemarks(value);
               break;

          case "isActive":
               // Also parsed with parseBoolean, so text other than a case-insensitive "true"
               // clears isActive, even though the constructor default is true. For example,
               // setFields("isActive", "") makes the variant inactive.
               setActive(Boolean.parseBoolean(value));
               break;
      }
  }

}
