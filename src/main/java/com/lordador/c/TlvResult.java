package com.lordador.c;

/**
 * TlvList解析报文后得到的Tlv节点，使用TlvCodec解析。
 * <br>
 * tlv 为tag length value字段，nextOffset为value字段的结尾位置，也是下一个TLV的起始位置。
 * */
public class TlvResult {

    public Tlv tlv;

    /**value字段结尾位置，也是下一个Tlv的起始位置*/
    public int nextOffset;

    /**
     * Pairs a decoded node with the offset of the next one.
     */
    public TlvResult(Tlv tlv, int nextOffset) {
        this.tlv = tlv;
        this.nextOffset = nextOffset;
    }
}
