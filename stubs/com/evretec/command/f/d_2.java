// Stand-in for com.evretec.command.f.d_2 of the evretec smart-POS SDK (not served by any registry): the MIFARE Plus
// commands of the RF command layer, sent to the terminal's secure processor. No secure processor is attached here, so
// every command fails with a communication error, as Transfer's do.
package com.evretec.command.f;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.card.rf.MifarePlusCommInfo;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    private static SDKException noDevice() {
        return new SDKException(SDKException.COMMUNICATE_ERROR_IO_ERROR);
    }

    /** Detects a card in the field. */
    public MifarePlusCommInfo a_7() throws SDKException {
        throw noDevice();
    }

    /** Reads or writes a block. */
    public MifarePlusCommInfo a(byte operateBlockType, byte block, byte keyType, byte keyNo, byte[] authKey,
                                byte securityLevel, byte[] data) throws SDKException {
        throw noDevice();
    }

    /** Sets, increases or decreases a value block. */
    public byte a(byte operateDataType, byte block, byte[] valueBlock, byte[] data) throws SDKException {
        throw noDevice();
    }

    /** Activates the card. */
    public MifarePlusCommInfo b() throws SDKException {
        throw noDevice();
    }

    /** Authenticates against the card. */
    public MifarePlusCommInfo a(byte protocolType, byte authType, byte keyType, byte[] authKey, byte[] uid,
                                byte[] block, byte[] random) throws SDKException {
        throw noDevice();
    }

    /** Ends writing the control blocks. */
    public byte a(byte writeKeyType) throws SDKException {
        throw noDevice();
    }

    /** Reads the card state. */
    public MifarePlusCommInfo c() throws SDKException {
        throw noDevice();
    }

    /** Initialises the reader for MIFARE Plus. */
    public byte a_6() throws SDKException {
        throw noDevice();
    }

    /** Powers the card off. */
    public byte b_4() throws SDKException {
        throw noDevice();
    }

    /** Writes a control block. */
    public byte a(byte writeKeyType, byte[] authKey, byte[] data) throws SDKException {
        throw noDevice();
    }
}
