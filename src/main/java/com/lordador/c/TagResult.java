/*
 * Carries one decoded tag number and the buffer index right after its bytes, where TlvCodec.getLen
 * resumes reading.
 */
package com.lordador.c;

/**
 * TlvList解析报文后得到的tag字段，使用TlvCodec解析。
 * <br>
 * tagValue 为tag值，nextIndex为tag字段的结尾位置，也是length字段的起始位置。
 * */
public class TagResult {

    /**获取的Tag值，如9F06=>(0x9F<<8)+0x06=40710*/
    public int tagValue;

    /**tag字段结尾位置，也是length字段的起始位置*/
    public int nextIndex;

    public TagResult(int tagValue, int tagIndex){
        this.tagValue = tagValue;
        this.nextIndex = tagIndex;
    }
}
