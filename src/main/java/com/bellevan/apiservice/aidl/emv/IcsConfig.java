/*
 * Carries sixty-seven configuration values across processes as a Parcelable, for IEMV.setICS.
 * Sixty-six of them are booleans, each written as one byte set to 1 or 0 and read back as true for
 * any nonzero byte. flag26 alone is a full byte passed through unchanged. writeToParcel and the
 * Parcel constructor walk the fields in the same fixed order, flag1 to flag67. That order is the
 * whole wire format: no names, counts or markers are written, so both sides must be built from the
 * same field list.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class IcsConfig implements Parcelable {
    /**
     * Nothing in this class assigns these fields except the Parcel constructor. An instance from
     * the no-arg constructor has every boolean false and flag26 at 0.
     */
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    private boolean flag8;
    private boolean flag9;
    private boolean flag10;
    private boolean flag11;
    private boolean flag12;
    private boolean flag13;
    private boolean flag14;
    private boolean flag15;
    private boolean flag16;
    private boolean flag17;
    private boolean flag18;
    private boolean flag19;
    private boolean flag20;
    private boolean flag21;
    private boolean flag22;
    private boolean flag23;
    private boolean flag24;
    private boolean flag25;
    /**
     * flag26 is the only non-boolean field and keeps all 256 byte values. For example, 5 survives
     * as 5, whereas a boolean flag would turn it into true.
     */
    private byte flag26;
    /**
     * flag26 is also written with a single writeByte, so flag27 stays in slot 27 and no later
     * position is shifted by the change of type.
     */
    private boolean flag27;
    private boolean flag28;
    private boolean flag29;
    private boolean flag30;
    private boolean flag31;
    private boolean flag32;
    private boolean flag33;
    private boolean flag34;
    private boolean flag35;
    private boolean flag36;
    private boolean flag37;
    private boolean flag38;
    private boolean flag39;
    private boolean flag40;
    private boolean flag41;
    private boolean flag42;
    private boolean flag43;
    private boolean flag44;
    private boolean flag45;
    private boolean flag46;
    private boolean flag47;
    private boolean flag48;
    private boolean flag49;
    private boolean flag50;
    private boolean flag51;
    private boolean flag52;
    private boolean flag53;
    private boolean flag54;
    private boolean flag55;
    private boolean flag56;
    private boolean flag57;
    private boolean flag58;
    private boolean flag59;
    private boolean flag60;
    private boolean flag61;
    private boolean flag62;
    private boolean flag63;
    private boolean flag64;
    private boolean flag65;
    private boolean flag66;
    /**
     * This is the last slot. A new field has to go at the same position in both writeToParcel and
     * the constructor, or the receiver reads the wrong byte into every field after it.
     */
    private boolean flag67;

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is not
     * needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 67 entries, one per field, in declaration order. The flags argument is unused because
     * no field is a nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are encoded by hand as 1 or 0; for example, flag1 true writes 1, and the
        // constructor turns it back with != 0.
        dest.writeByte(this.flag1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag4 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag5 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag6 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag7 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag8 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag9 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag10 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag11 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag12 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag13 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag14 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag15 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag16 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag17 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag18 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag19 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag20 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag21 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag22 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag23 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag24 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag25 ? (byte) 1 : (byte) 0);
        // flag26 is written raw, with no ternary, to match the raw readByte in the constructor.
        dest.writeByte(this.flag26);
        dest.writeByte(this.flag27 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag28 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag29 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag30 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag31 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag32 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag33 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag34 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag35 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag36 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag37 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag38 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag39 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag40 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag41 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag42 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag43 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag44 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag45 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag46 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag47 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag48 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag49 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag50 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag51 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag52 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag53 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag54 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag55 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag56 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag57 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag58 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag59 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag60 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag61 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag62 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag63 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag64 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag65 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag66 ? (byte) 1 : (byte) 0);
        // This is the last write, so the parcel now holds exactly the 67 entries that the
        // constructor reads back.
        dest.writeByte(this.flag67 ? (byte) 1 : (byte) 0);
    }

    /**
     * Public no-arg constructor for callers that build a config before passing it to setICS.
     */
    public IcsConfig() {
    }

    /**
     * Reads exactly 67 values in the order writeToParcel wrote them. The constructor is protected,
     * so code outside the package and its subclasses rebuilds instances through CREATOR.
     */
    protected IcsConfig(Parcel in) {
        // Any nonzero byte reads as true, so a sender writing 2 or -1 still yields true here; only
        // 0 yields false.
        this.flag1 = in.readByte() != 0;
        this.flag2 = in.readByte() != 0;
        this.flag3 = in.readByte() != 0;
        this.flag4 = in.readByte() != 0;
        this.flag5 = in.readByte() != 0;
        this.flag6 = in.readByte() != 0;
        this.flag7 = in.readByte() != 0;
        this.flag8 = in.readByte() != 0;
        this.flag9 = in.readByte() != 0;
        this.flag10 = in.readByte() != 0;
        this.flag11 = in.readByte() != 0;
        this.flag12 = in.readByte() != 0;
        this.flag13 = in.readByte() != 0;
        this.flag14 = in.readByte() != 0;
        this.flag15 = in.readByte() != 0;
        this.flag16 = in.readByte() != 0;
        this.flag17 = in.readByte() != 0;
        this.flag18 = in.readByte() != 0;
        this.flag19 = in.readByte() != 0;
        this.flag20 = in.readByte() != 0;
        this.flag21 = in.readByte() != 0;
        this.flag22 = in.readByte() != 0;
        this.flag23 = in.readByte() != 0;
        this.flag24 = in.readByte() != 0;
        this.flag25 = in.readByte() != 0;
        // A raw read keeps flag26's full value; a != 0 test here would keep only whether it was
        // zero.
        this.flag26 = in.readByte();
        // The boolean pattern resumes here; flag27 reads the 27th entry.
        this.flag27 = in.readByte() != 0;
        this.flag28 = in.readByte() != 0;
        this.flag29 = in.readByte() != 0;
        this.flag30 = in.readByte() != 0;
        this.flag31 = in.readByte() != 0;
        this.flag32 = in.readByte() != 0;
        this.flag33 = in.readByte() != 0;
        this.flag34 = in.readByte() != 0;
        this.flag35 = in.readByte() != 0;
        this.flag36 = in.readByte() != 0;
        this.flag37 = in.readByte() != 0;
        this.flag38 = in.readByte() != 0;
        this.flag39 = in.readByte() != 0;
        this.flag40 = in.readByte() != 0;
        this.flag41 = in.readByte() != 0;
        this.flag42 = in.readByte() != 0;
        this.flag43 = in.readByte() != 0;
        this.flag44 = in.readByte() != 0;
        this.flag45 = in.readByte() != 0;
        this.flag46 = in.readByte() != 0;
        this.flag47 = in.readByte() != 0;
        this.flag48 = in.readByte() != 0;
        this.flag49 = in.readByte() != 0;
        this.flag50 = in.readByte() != 0;
        this.flag51 = in.readByte() != 0;
        this.flag52 = in.readByte() != 0;
        this.flag53 = in.readByte() != 0;
        this.flag54 = in.readByte() != 0;
        this.flag55 = in.readByte() != 0;
        this.flag56 = in.readByte() != 0;
        this.flag57 = in.readByte() != 0;
        this.flag58 = in.readByte() != 0;
        this.flag59 = in.readByte() != 0;
        this.flag60 = in.readByte() != 0;
        this.flag61 = in.readByte() != 0;
        this.flag62 = in.readByte() != 0;
        this.flag63 = in.readByte() != 0;
        this.flag64 = in.readByte() != 0;
        this.flag65 = in.readByte() != 0;
        this.flag66 = in.readByte() != 0;
        // This is the final read. A parcel written with a different field list would be misaligned
        // from the first differing position onward.
        this.flag67 = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to unmarshal an IcsConfig, such as
     * the argument setICS receives.
     */
    public static final Parcelable.Creator<IcsConfig> CREATOR = new Parcelable.Creator<IcsConfig>() {
        @Override
        public IcsConfig createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads all 67 values from source.
            return new IcsConfig(source);
        }

        @Override
        public IcsConfig[] newArray(int size) {
            // Allocates an array of nulls only; the Parcel fills in the elements when it reads an
            // array of IcsConfig.
            return new IcsConfig[size];
        }
    };
}
