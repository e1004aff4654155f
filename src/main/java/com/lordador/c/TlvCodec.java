/*
 * Decodes and encodes the tag and length fields of BER-TLV style data and copies value bytes,
 * working on caller-supplied arrays and offsets. Readers return a result object holding the
 * decoded number and the next index. Writers return the new offset, or -1 when the array is too
 * short, so callers chain them in the order tag, length, value. getInstance hands out one shared
 * instance that keeps no per-call state.
 */
package com.lordador.c;

/**
 * tlv对象报文解析器。
 *<br>
 * 用于解析放回的Tag,Len,Value各字段。提供打包Tag,Len,Value成一个byte数组的功能。
 * */
public class TlvCodec {

    private static volatile TlvCodec INSTANCE;
    public TlvCodec(){}

    public static TlvCodec getInstance() {
        synchronized(TlvCodec.class)
        {
            if(INSTANCE==null)
            {
                INSTANCE=new TlvCodec();

            }
            return INSTANCE;
        }
    }

    /**Tag:首字节bit0~4全为1时Tag字段有后续字节(长Tag)*/
    final byte TAG_MASK = 0x1F;

    /**Tag:后续字节bit7, 为1时Tag字段还有后续字节(长Tag)*/
    final byte TAG_LONG_MASK = (byte)0x80;

    /**Length:首字节bit7, 为1时Length字段有后续字节(长Length)*/
    final byte LEN_LONG_MASK = (byte)0x80;

    /**
     * 解析Length字段的内容。
     * @param buff 报文输入数据
     * @param index Length在buff中的起始位置
     * @return 解析的Length结构,参照结构说明
     * */
    public LenResult getLen(byte[] buff, int index){
        int len = 0;
        if(index >= buff.length)
        {
            return null;
        }
        // Short form has bit 7 clear, so the byte itself is the length, 0 to 127.
        if((buff[index] & LEN_LONG_MASK) == 0)
        {//长度字节只有一个字节
            len = (buff[index] & 0xFF);
            ++index;
        }
        else
        {//长度超过一个字节
            // Long form: the low seven bits count the length bytes that follow, e.g. 82 01 2C
            // gives count 2, length 0x012C = 300 and nextIndex three past the start. Only the
            // first four bytes are combined and the index skips the full count, so nextIndex can
            // pass the buffer end or the length can turn negative; TlvList.parseOneTlv rejects
            // both.
            int offset = (buff[index] & 0x7f);
            ++index;
            for(int i=0; i<offset && i<4 && index+i < buff.length; i++)
            {
                len = (len<<8) | (buff[index+i] & 0xFF);
            }
            index += offset;
        }
        return new LenResult(len, index);
    }

    /**
     * 解析Tag字段的内容。
     * @param buff 报文输入数据
     * @param index Tag在buff中的起始位置
     * @return 解析的Tag结构,参照结构说明
     * */
    public TagResult getTag(byte[] buff, int index){
        int tag = 0;

        // Low five bits all set mean more tag bytes: for 9F 06, 0x9F & 0x1F = 0x1F; byte 06 has
        // bit 7 clear, so the loop stops and 06 is appended as the last byte, giving 0x9F06 =
        // 40710.
        if((buff[index] & TAG_MASK) == TAG_MASK)
        {//Tag值超过1个字节
            tag = (buff[index] & 0xFF);
            while(++index < buff.length && (buff[index] & TAG_LONG_MASK) == TAG_LONG_MASK)
            {//bit7为1，后续字节
                tag = (tag<<8) | (buff[index] & 0xFF);
            }
            // If the buffer ends on a continuation byte there is no last byte to append, and
            // nextIndex equals the buffer length.
            if(index < buff.length)
            {
                tag = (tag<<8) | (buff[index] & 0xFF);
                index++;
            }
        }
        else
        {
            tag = (buff[index] & 0xFF);
            index++;
        }

        return new TagResult(tag, index);
    }

    /**
     * 获取tag占用的字节数。
     * @param tag 获取的Tag值。
     * @return 占用的字节数
     */
    public int getTagSize(int tag){
        int[] mask={0xFF000000,0x00FF0000,0x0000FF00,0x000000FF};
        // Counts leading zero bytes from the top, so 0x9F06 gives 4 - 2 = 2 bytes and a tag of 0
        // gives 0 bytes.
        int size=0;
        for(int i=0; i<4; i++){
            if((mask[i] & tag) != 0){
                break;
            }
            size++;
        }
        return 4-size;
    }

    /**
     * 获取Length占用的字节数。
     * @param len Tag Value的长度值
     * @return 占用的字节数
     */
    public int getLenSize(int len)
    {
        if(len < 0)
        {//错误
            return -1;
        }
        else if(len < 0x80)
        {//单字节表示
            return 1;
        }
        else if(len < 0x100)
        {//双字节表示
            return 2;
        }
        else if(len < 0x10000)
        {//三字节表示
            return 3;
        }

        return 4;
    }

    /**
     * 打包tlv为byte数组，打包length字段。
     * @param len tlv的length值
     * @param buff 打包的结果存放位置
     * @param offset 打包写入的位置
     * @return 写入buff后的偏移值，负值表示失败
     */
    public int packetLen(int len, byte[] buff, int offset){
        int lenSize = getLenSize(len);
        if(lenSize < 0){
            return -1;
        }
        if(buff.length < offset+lenSize){
            return -1;
        }
        if(len < 0x80){//单字节表示
            buff[offset] = (byte)(len&0xFF & 0x7f);
            return offset+1;
        }
        if(len < 0x100){//双字节表示
            buff[offset] = (byte)(0x80|0x01);
            buff[offset+1] = (byte)(len&0xFF);
            return offset+2;
        }
        // For example 300 is below 0x10000, so it is written as 82 01 2C and the offset advances
        // by three.
        if(len < 0x10000){//三字节表示
            buff[offset] = (byte)(0x80|0x02);
            buff[offset+1] = (byte)((len>>8)&0xFF);
            buff[offset+2] = (byte)(len&0xFF);
            return offset+3;
        }
        if(len < 0x1000000){//四字节表示
            buff[offset] = (byte)(0x80|0x03);
            buff[offset+1] = (byte)((len>>16)&0xFF);
            buff[offset+2] = (byte)((len>>8)&0xFF);
            buff[offset+3] = (byte)(len&0xFF);
            return offset+4;
        }
        //五字节表示
        buff[offset] = (byte)(0x80|0x04);
        buff[offset+1] = (byte)((len>>24)&0xFF);
        buff[offset+2] = (byte)((len>>16)&0xFF);
        buff[offset+3] = (byte)((len>>8)&0xFF);
        buff[offset+4] = (byte)(len&0xFF);
        return offset+5;
    }

    /**
     * 打包tlv为byte数组，打包tag字段。
     * @param tag tlv的tag值
     * @param buff 打包的结果存放位置
     * @param offset 打包写入的位置
     * @return 写入buff后的偏移值，负值表示失败
     */
    public int packetTag(int tag, byte[] buff, int offset){
        int tagSize = getTagSize(tag);
        if(buff.length < offset+tagSize){
            return -1;
        }
        for(int i=0; i<tagSize; i++){
            buff[offset+i] = (byte)((tag>>((tagSize-i-1)*8))&0xFF);
        }
        return offset+tagSize;
    }

    /**
     * 打包tlv为byte数组，打包value字段。
     * @param src 需要打包的value值
     * @param len tlv的value的长度
     * @param buff 打包的结果存放位置
     * @param offset 打包写入的位置
     * @return 写入buff后的偏移值，负值表示失败
     */
    public int packetValue(byte[] src, int len, byte[] buff, int offset){
        if(buff.length < offset+len){
            return -1;
        }
        for(int i=0; i<len; i++){
            buff[offset+i] = src[i];
        }
        return offset+len;
    }
}
