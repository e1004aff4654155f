/*
 * Decodes a buffer made only of consecutive tag fields, with no lengths or values, into an ordered
 * list of tag numbers via TlvCodec.getTag.
 */
package com.lordador.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 报文中按顺序排列的tag列表，不包含tag对应的length和value。
 * */
public class TagList {

    private List<Integer> tags = new ArrayList<>();

    /**
     * 根据TagList中Tag的顺序生成Tag数组。
     * @return Tag数组
     */
    public int[] getTagList(){
        int[] TagList = new int[tags.size()];
        for(int i=0; i<tags.size(); i++){
            TagList[i] = tags.get(i);
        }
        return  TagList;
    }

    /**
     * 解析数据到Tag List。
     * @param buffer 输入数据
     * @return 解析结果,0:成功
     */
    public int parse(byte[] buffer){
        int index=0;
        // Repeated calls append because the list is never cleared; the loop always ends since
        // getTag advances at least one byte.
        while(index<buffer.length){
            TagResult ret = TlvCodec.getInstance().getTag(buffer, index);
            tags.add(ret.tagValue);
            index = ret.nextIndex;
        }
        return 0;
    }
}
