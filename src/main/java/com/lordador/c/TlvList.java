/*
 * Keeps TLV nodes in message order, parsed from a byte buffer, and serializes them back for the
 * kernel library. parse walks the buffer through parseOneTlv, which chains TlvCodec.getTag, getLen
 * and a value copy. packet sizes the whole output first and then writes each node with packetTag,
 * packetLen and packetValue. find and deleteFirstTag act only on the first node with a matching
 * tag, so later duplicates remain.
 */
package com.lordador.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 报文中按顺序排列的Tlv节点列表。
 * <br>
 * 可以用于删除、查找节点，解析报文及拼装报文。
 * */
public class TlvList {

    private List<Tlv> tlvs = new ArrayList<Tlv>();

    /**
     * 删除第一个tag号相等的节点。
     * @param tag
     * @return 已删除的节点，未找到返回null
     */
    public Tlv deleteFirstTag(int tag){
        for(int i=0; i<tlvs.size(); i++){
            if(tlvs.get(i).getTag() == tag){
                return tlvs.remove(i);
            }
        }
        return null;
    }

    /**
     * 根据tag,查找第一个相同的节点。
     * @param tag
     * @return 已找到的节点，未找到返回null
     */
    public Tlv find(int tag){
        for(int i=0; i<tlvs.size(); i++){
            if(tlvs.get(i).getTag() == tag){
                return tlvs.get(i);
            }
        }
        return null;
    }

    /**
     * 拼装TlvList为byte[]，用于发送到kernel库。
     * @return 拼装结果，null表示拼装失败
     */
    public byte[] packet()
    {
        int size=0;
        // The first pass sums tag, length-field and value sizes so the array is allocated once.
        for(int i=0; i<tlvs.size(); i++){
            int tag = tlvs.get(i).getTag();
            int len = tlvs.get(i).getLen();
            size += TlvCodec.getInstance().getTagSize(tag) + TlvCodec.getInstance().getLenSize(len) + len;
        }
        byte[] buff = new byte[size];
        int ret=0,index=0;
        for(int i=0; i<tlvs.size(); i++){
            int tag = tlvs.get(i).getTag();
            int len = tlvs.get(i).getLen();
            byte[] value = tlvs.get(i).getValue();
            // A node with no value bytes is written as its tag plus a zero length field, whatever
            // getLen reports.
            if(value == null || value.length == 0){//len==0时，不处理value
                len=0;
            }
            ret = TlvCodec.getInstance().packetTag(tag, buff, index);
            // Any negative offset from the codec abandons the whole result and returns null.
            if(ret < 0){
                return null;
            }
            index = ret;
            ret = TlvCodec.getInstance().packetLen(len, buff, index);
            if(ret < 0){
                return null;
            }
            index = ret;
            if(len > 0){
                ret = TlvCodec.getInstance().packetValue(value, len, buff, index);
                if(ret < 0){
                    return null;
                }
                index = ret;
            }
        }
        return buff;
    }

    /**
     * 解析报文到Tlv List。
     * @param buffer 报文输入数据
     * @return 解析结果,0:成功
     */
    public int parse(byte[] buffer){
        // Clears earlier nodes, then stops at the first node that cannot be decoded, keeping the
        // nodes before it; the result is 0 either way.
        tlvs.clear();
        int offset = 0;
        while(offset < buffer.length){
            TlvResult result = parseOneTlv(buffer, offset);
            if(result == null){
                break;
            }
            tlvs.add(result.tlv);
            offset = result.nextOffset;
        }
        return 0;
    }

    /**
     * 解析一个Tlv节点
     * @param buff 报文输入数据
     * @param index 从index开始解析
     * @return 解析结果
     */
    public TlvResult parseOneTlv(byte[] buff, int index){
        TagResult tagresult = TlvCodec.getInstance().getTag(buff, index);
        if(tagresult == null) {
            return null;
        }
        index = tagresult.nextIndex;
        LenResult lenresult = TlvCodec.getInstance().getLen(buff, index);
        if(lenresult == null) {
            return null;
        }

        index = lenresult.nextIndex;
        // Rejects a negative length or one running past the buffer, e.g. 9F 06 05 with only two
        // bytes left after the length field.
        if(lenresult.length < 0 || index + lenresult.length > buff.length){
            return null;
        }
        byte[] value = new byte[lenresult.length];
        for(int i=0; i<lenresult.length; i++){
            value[i] = buff[index+i];
        }

        Tlv tlv = new Tlv(tagresult.tagValue, lenresult.length, value);
        return new TlvResult(tlv, index+lenresult.length);
    }
}
