package com.lordador.c;

/**
 * TlvList解析报文后得到的Tag Length字段，使用TlvCodec解析。
 * <br>
 * length为tag value的长度，nextIndex为length字段的结尾，也是tag value的起始位置。
 * */
public class LenResult {

    /**Tag Value长度*/
    public int length;

    /**Tag Value起始位置（length字段已读完）*/
    public int nextIndex;

    /**
     * Holds a decoded length and the offset where the value begins.
     */
    public LenResult(int length, int nextIndex){
        this.length = length;
        this.nextIndex = nextIndex;
    }
}
